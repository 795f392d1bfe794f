/*
 * Plays the game's audio through one shared SoundPool. A background thread loads a note sound for
 * each letter A to Z plus an error and a cheer sound. TickRunnable plays melody notes one per
 * tick, and the error and cheer sounds restart the melody position. The context must be set before
 * loading, setMelody must run before ticking, and startLoadingSounds must run before release.
 * Error, cheer and tick sounds play only while the sound setting is on.
 */
package vn.tormeto.app.view;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.util.Log;

import java.util.HashMap;

import vn.tormeto.app.cache.BackgroundThread;
import vn.tormeto.app.cache.Tracer;
import vn.tormeto.app.pianotiles.R;
import vn.tormeto.app.pianotiles.prefs.SettingsStore;

public final class SoundManager {
	/**
	 * Created eagerly when the class loads, so getInstance always returns this same object.
	 */
	private static SoundManager instance = new SoundManager();
	private static int defaultIndex = 1;
	public static String ERROR_KEY = "ER";
	public static String CHEER_KEY = "CH";

	private AudioManager audioManager;

	private SoundPool soundPool = null;
	private HashMap<String, Integer> soundIds;

	/**
	 * Read by TickRunnable modulo its length, and null until setMelody runs.
	 */
	static String currentMelody;

	Context context;

	/**
	 * Position of the next melody note. TickRunnable post-increments it; error, cheer and release
	 * reset it to 1, so the next tick plays the character at index 1.
	 */
	int nextIndex = defaultIndex;
	Thread loadThread = null;
	Object lock = new Object();

	private SoundManager() {
	}

	public synchronized static SoundManager getInstance() {
		return instance;
	}

	public static void setMelody(int duplication) {
		currentMelody = MelodyBank.randomMelody(duplication);
	}

	public final void playError() {
		if (SettingsStore.getInstance(context).isSoundOpen()) {
			// Loop 1 makes SoundPool repeat the error sound once after the first play; the cheer
			// passes 0 and plays once.
			playSound(ERROR_KEY, 1);
			nextIndex = defaultIndex;
		}
	}

	public final void playCheer() {
		if (SettingsStore.getInstance(context).isSoundOpen()) {
			playSound(CHEER_KEY, 0);
			nextIndex = defaultIndex;
		}
	}

	public final void startTicking() {
		BackgroundThread.post(new TickRunnable(this));
	}

	public final void startLoadingSounds() {
		loadThread = new SoundLoadThread(this);
		loadThread.start();
	}

	public synchronized final void loadSounds() {
		Tracer t = new Tracer("SOUND POOL");
		t.mark("INIT");
		audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		soundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 100);

		t.mark("LOAD.1");
		// Maps each letter a melody uses to the ID SoundPool returns. load is asynchronous, so a
		// key can be present before its sound is ready to play.
		soundIds = new HashMap<String, Integer>();
		soundIds.put("A", soundPool.load(context, R.raw.sounda, 1));
		soundIds.put("B", soundPool.load(context, R.raw.soundb, 1));
		soundIds.put("C", soundPool.load(context, R.raw.soundc, 1));
		soundIds.put("D", soundPool.load(context, R.raw.soundd, 1));
		soundIds.put("E", soundPool.load(context, R.raw.sounde, 1));
		soundIds.put("F", soundPool.load(context, R.raw.soundf, 1));
		soundIds.put("G", soundPool.load(context, R.raw.soundg, 1));
		soundIds.put("H", soundPool.load(context, R.raw.soundh, 1));
		soundIds.put("I", soundPool.load(context, R.raw.soundi, 1));
		soundIds.put("J", soundPool.load(context, R.raw.soundj, 1));
		soundIds.put("K", soundPool.load(context, R.raw.soundk, 1));
		soundIds.put("L", soundPool.load(context, R.raw.soundl, 1));
		soundIds.put("M", soundPool.load(context, R.raw.soundm, 1));
		soundIds.put("N", soundPool.load(context, R.raw.soundn, 1));
		soundIds.put("O", soundPool.load(context, R.raw.soundo, 1));
		soundIds.put("P", soundPool.load(context, R.raw.soundp, 1));
		soundIds.put("Q", soundPool.load(context, R.raw.soundq, 1));
		soundIds.put("R", soundPool.load(context, R.raw.soundr, 1));
		soundIds.put("S", soundPool.load(context, R.raw.sounds, 1));
		soundIds.put("T", soundPool.load(context, R.raw.soundt, 1));
		soundIds.put("U", soundPool.load(context, R.raw.soundu, 1));
		soundIds.put("V", soundPool.load(context, R.raw.soundv, 1));
		soundIds.put("W", soundPool.load(context, R.raw.soundw, 1));
		soundIds.put("X", soundPool.load(context, R.raw.soundx, 1));
		soundIds.put("Y", soundPool.load(context, R.raw.soundy, 1));
		soundIds.put("Z", soundPool.load(context, R.raw.soundz, 1));

		t.mark("LOAD.2");
		soundIds.put(ERROR_KEY, soundPool.load(context, R.raw.error, 1));

		t.mark("LOAD.3");
		soundIds.put(CHEER_KEY, soundPool.load(context, R.raw.cheer, 1));

		Log.e("bbc", "Init ok");
	}

	/**
	 * Failures are swallowed: before loadSounds, after release, or for a key with no sound, the
	 * call plays nothing.
	 */
	final void playSound(String key, int loop) {
		try {
			// The max volume divided by itself gives 1.0 whenever the max is nonzero, so both
			// channels play at full relative volume.
			float volume = (float) audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC)
					/ audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);

			soundPool.play(soundIds.get(key), volume, volume, 1, loop, 1f);
		} catch (Exception e) {
		}
	}

	public final void release() {
		try {
			// Waits for the loading thread so the pool is not released while sounds are still
			// being loaded into it. startLoadingSounds must have run first.
			loadThread.join();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		nextIndex = defaultIndex;
		// The null check keeps a second release from releasing the pool twice.
		if (soundPool != null) {
			soundPool.release();
			soundPool = null;
		}
	}

	/**
	 * Must be set before loadSounds, playError, playCheer or a tick runs, since each of these
	 * reads this context.
	 */
	public final void setContext(Context context) {
		this.context = context;
	}
}
