/*
 * Plays each mode through Board on the game page of a new install, then checks the result page's
 * mode title, score, best and background colour. Further tests check the bests stored per mode and
 * variant, the sounds played, the wake lock and paused clock, the interstitial count and which
 * taps score. The result page shows only after the main looper has run about 2 s past a round's
 * end, so tests idle it through result or miss.
 */
package vn.tormeto.app.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.ColorDrawable;
import android.media.SoundPool;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowSoundPool;

import vn.tormeto.app.cache.BackgroundThread;
import vn.tormeto.app.pianotiles.AppTestBase;
import vn.tormeto.app.pianotiles.BlockEvent;
import vn.tormeto.app.pianotiles.BwApplication;
import vn.tormeto.app.pianotiles.GameResultView;
import vn.tormeto.app.pianotiles.R;
import vn.tormeto.app.pianotiles.prefs.SettingsStore;

public class GameTest extends AppTestBase {
	/**
	 * Result backgrounds: GREEN after a new record, RED after a white tap, BLACK for any other
	 * finish seen here.
	 */
	static final int RED = 0xFFE53935, GREEN = 0xFF43A047, BLACK = 0xFF000000;

	Board open(int menuButton) {
		// Tests that change settings first launch the activity themselves, and open then reuses
		// it.
		if (activity == null)
			launch();
		activity.findViewById(menuButton).performClick();
		return new Board(activity);
	}

	/** The result page, 2 s after the round ended. */
	void result() {
		// 100 ms past the 2 s delay, so the switch to page 2 has run.
		ShadowLooper.idleMainLooper(2100, TimeUnit.MILLISECONDS);
		assertEquals(2, activity.viewFlipper.getDisplayedChild());
	}

	String text(int id) {
		return ((TextView) activity.resultView.findViewById(id)).getText().toString();
	}

	int colour() {
		return ((ColorDrawable) activity.resultView.findViewById(R.id.root).getBackground()).getColor();
	}

	/** Plays until the board lets a black tile out. */
	void miss(Board board) {
		// Each pass runs one frame and 10 ms of looper time, at most 2000 passes, until the
		// untapped black tile scrolls out and the page leaves 1.
		for (int i = 0; i < 2000 && activity.viewFlipper.getDisplayedChild() == 1; i++) {
			board.frame();
			ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
		}
		assertEquals(2, activity.viewFlipper.getDisplayedChild());
	}

	@Test
	public void classicFiftyTapsAgainstTheClockKeepsTheBestAndAWhiteTileFails() throws Exception {
		Board board = open(R.id.classic_play_tv);
		// the board waits for the first tap, and before it no time runs
		board.frames(300);
		assertEquals(1, activity.viewFlipper.getDisplayedChild());
		for (int i = 0; i < 50; i++)
			board.tapRight();
		result();
		assertEquals("Classic", text(R.id.play_mode_tv));
		assertEquals("New record", text(R.id.current_score_tv));
		String best = text(R.id.highest_score_tv);
		// Classic shows seconds with three decimals and a seconds mark, such as 7.123".
		assertTrue(best, best.matches("\\d+\\.\\d{3}\""));
		assertEquals(GREEN, colour());

		activity.findViewById(R.id.restart_layout).performClick();
		board = new Board(activity);
		for (int i = 0; i < 50; i++) {
			board.tapRight();
			// After the second tap the test sleeps for the stored best, kept in milliseconds, plus
			// 300 ms, so this run is surely slower than the best and no record.
			if (i == 1)
				Thread.sleep(SettingsStore.getInstance(activity).getClassicHighestScore() + 300);
		}
		result();
		assertTrue(text(R.id.current_score_tv).matches("\\d+\\.\\d{3}\""));
		assertEquals("Best: " + best, text(R.id.highest_score_tv));
		assertEquals(BLACK, colour());

		activity.findViewById(R.id.restart_layout).performClick();
		board = new Board(activity);
		board.tapRight();
		board.tap(board.white());
		result();
		// A white tap in classic shows Failed instead of a time and hides the best line.
		assertEquals("Failed", text(R.id.current_score_tv));
		assertEquals(RED, colour());
		assertEquals(View.GONE, activity.resultView.findViewById(R.id.highest_score_tv).getVisibility());
	}

	@Test
	public void arcadeEndsOnAMissOrAWhiteTapAndABetterScoreIsARecord() {
		Board board = open(R.id.arcade_play_tv);
		for (int i = 0; i < 3; i++)
			board.tapRight();
		miss(board);
		assertEquals("Arcade", text(R.id.play_mode_tv));
		assertEquals("New record", text(R.id.current_score_tv));
		assertEquals("3", text(R.id.highest_score_tv));
		assertEquals(GREEN, colour());

		activity.findViewById(R.id.restart_layout).performClick();
		board = new Board(activity);
		board.tapRight();
		miss(board);
		// A score of 1 is below the best of 3, so the score shows with Best: 3 on black.
		assertEquals("1", text(R.id.current_score_tv));
		assertEquals("Best: 3", text(R.id.highest_score_tv));
		assertEquals(BLACK, colour());

		activity.findViewById(R.id.restart_layout).performClick();
		board = new Board(activity);
		board.tapRight();
		board.tapRight();
		board.tap(board.white());
		result();
		// In arcade a white tap still shows the 2 tiles scored, on red.
		assertEquals("2", text(R.id.current_score_tv));
		assertEquals(RED, colour());
	}

	@Test
	public void guideTipsShowUntilTheFirstRightTapWhichTurnsTheGuideOff() {
		Board board = open(R.id.zen_play_tv);
		// The tips view is the game page's second child, after the board's view.
		TextView tips = (TextView) ((ViewGroup) board.view.getParent()).getChildAt(1);
		assertEquals(activity.getString(R.string.zen_tips), tips.getText().toString());
		assertEquals(View.VISIBLE, tips.getVisibility());
		board.tapRight();
		assertEquals(View.GONE, tips.getVisibility());
		assertEquals("Guide: off", ((TextView) activity.findViewById(R.id.guide_tv)).getText().toString());
		assertFalse(SettingsStore.getInstance(activity).isGuideOpen());
	}

	@Test
	public void rushScoresTilesPerSecond() {
		Board board = open(R.id.rush_play_tv);
		board.tapRight();
		board.tapRight();
		miss(board);
		assertEquals("Rush", text(R.id.play_mode_tv));
		// Tiles per second with three decimals and a /s suffix, such as 2.500/s.
		assertTrue(text(R.id.highest_score_tv), text(R.id.highest_score_tv).matches("\\d+\\.\\d{3}/s"));
	}

	/** Counts down from the first right tap; time-up is a normal finish, on black. */
	void countdown(int menuButton, long limit, boolean fastForward) throws Exception {
		Board board = open(menuButton);
		board.frames(100);
		assertEquals(limit, board.view.timeLimit);
		for (int i = 0; i < 3; i++)
			board.tapRight();
		// The remaining time falls with wall time alone, with no frames run and no looper idled,
		// so a 300 ms sleep must lower it.
		Thread.sleep(300);
		assertTrue(board.view.timeLimit < limit);
		// 1000 ms leaves one second to run, so the zen limit of 30 s need not be waited out.
		if (fastForward)
			board.view.timeLimit = 1000;
		// Up to 300 passes of 100 ms of sleep and 100 ms of looper time, about 30 s at most, until
		// the result page shows.
		for (int i = 0; i < 300 && activity.viewFlipper.getDisplayedChild() == 1; i++) {
			Thread.sleep(100);
			ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
		}
		assertEquals(0, board.view.timeLimit);
		assertEquals(2, activity.viewFlipper.getDisplayedChild());
		// Three right taps score 3, and with the best set to 100 by the caller that is no record,
		// so the page is black.
		assertEquals("3", text(R.id.current_score_tv));
		assertEquals(BLACK, colour());
	}

	@Test
	public void relayCountsTenSecondsDownToANormalFinish() throws Exception {
		launch();
		// A best of 100 makes the countdown's score of 3 no record; open then reuses this activity
		// instead of launching again.
		SettingsStore.getInstance(activity).setRelayHighestScore(100);
		countdown(R.id.relay_play_tv, 10000, false);
		assertEquals("Relay", text(R.id.play_mode_tv));
	}

	@Test
	public void zenCountsThirtySecondsDownToANormalFinish() throws Exception {
		launch();
		SettingsStore.getInstance(activity).setZenHighestScore(100);
		// Zen fast-forwards its last second, while relay waits out its full 10 s.
		countdown(R.id.zen_play_tv, 30000, true);
		assertEquals("Zen", text(R.id.play_mode_tv));
	}

	@Test
	public void rerunIsArcadeUpsideDownWithItsOwnBest() {
		Board board = open(R.id.rerun_play_tv);
		// Rotation 1 is the upside-down board, and Board.tap mirrors its taps to match.
		assertEquals(1, board.view.rotation);
		for (int i = 0; i < 4; i++)
			board.tapRight();
		miss(board);
		assertEquals("Rerun", text(R.id.play_mode_tv));
		assertEquals("4", text(R.id.highest_score_tv));
		assertEquals(4, SettingsStore.getInstance(activity).getRerunHighestScore());
		// -1 is the arcade best of a new install, untouched by rerun.
		assertEquals(-1, SettingsStore.getInstance(activity).getArcadeHighestScore());
	}

	@Test
	public void resultPageAgainReplaysTheModeAndHomeReturnsToTheMenu() {
		Board board = open(R.id.arcade_play_tv);
		board.tapRight();
		board.tap(board.white());
		result();
		activity.findViewById(R.id.restart_layout).performClick();
		// Again goes straight back to the game page, on the same mode 1002, without passing the
		// menu.
		assertEquals(1, activity.viewFlipper.getDisplayedChild());
		board = new Board(activity);
		assertEquals(1002, board.view.mode);
		board.tapRight();
		board.tap(board.white());
		result();
		assertEquals("Arcade", text(R.id.play_mode_tv));
		activity.findViewById(R.id.exit_tv).performClick();
		assertEquals(0, activity.viewFlipper.getDisplayedChild());
	}

	/** Waits until the sounds posted to the background thread so far have played. */
	static void drainBackground() throws InterruptedException {
		// The latch count-down is posted after the sounds already queued; waiting at most 5 s, a
		// timeout fails the test.
		CountDownLatch ticks = new CountDownLatch(1);
		BackgroundThread.post(ticks::countDown);
		assertTrue(ticks.await(5, TimeUnit.SECONDS));
	}

	static int playbacks(ShadowSoundPool pool, int resId) {
		return pool.getResourcePlaybacks(resId).size();
	}

	@Test
	public void soundPlaysTheMelodyOnRightTapsTheErrorOnALossAndTheCheerOnARecord() throws Exception {
		launch();
		// Sounds load on SoundLoadThread; joining it makes sure the pool holds them before any
		// tap.
		SoundManager.getInstance().loadThread.join();
		// The pool is a private field, read by reflection so its shadow can report playbacks by
		// resource id.
		Field field = SoundManager.class.getDeclaredField("soundPool");
		field.setAccessible(true);
		ShadowSoundPool pool = shadowOf((SoundPool) field.get(SoundManager.getInstance()));
		Board board = open(R.id.arcade_play_tv);
		String melody = SoundManager.currentMelody;
		int first = SoundManager.getInstance().nextIndex;
		for (int i = 0; i < 3; i++)
			board.tapRight();
		drainBackground();
		board.tap(board.white());
		// For each letter, the expected count is how often it occurs in the three melody
		// characters from the start index; if those were C, E, C, soundc would play twice and
		// sounde once.
		for (char note = 'A'; note <= 'Z'; note++) {
			int expected = 0;
			for (int i = first; i < first + 3; i++)
				if (melody.charAt(i) == note)
					expected++;
			int resId = activity.getResources().getIdentifier("sound" + Character.toLowerCase(note), "raw",
					activity.getPackageName());
			assertEquals("note " + note, expected, playbacks(pool, resId));
		}
		// The white tap plays the error once, and the result page then plays the cheer once.
		assertEquals(1, playbacks(pool, R.raw.error));
		result();
		assertEquals(1, playbacks(pool, R.raw.cheer));

		pool.clearPlayed();
		activity.findViewById(R.id.exit_tv).performClick();
		// With sound toggled off in the menu, the next round must play no error, cheer or note.
		activity.findViewById(R.id.sound_tv).performClick();
		board = open(R.id.arcade_play_tv);
		for (int i = 0; i < 3; i++)
			board.tapRight();
		board.tap(board.white());
		drainBackground();
		result();
		assertEquals(0, playbacks(pool, R.raw.error) + playbacks(pool, R.raw.cheer)
				+ playbacks(pool, activity.getResources().getIdentifier("sound" + Character.toLowerCase(
						SoundManager.currentMelody.charAt(1)), "raw", activity.getPackageName())));
	}

	@Test
	public void leavingPausesTheClockAndComingBackResumesItWithTheScreenKeptOn() throws Exception {
		Board board = open(R.id.classic_play_tv);
		assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
		board.tapRight();
		Thread.sleep(200);
		controller.pause();
		assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
		// Classic's score is elapsed milliseconds; 49 ms of slack allows for a tick after the
		// pause, while 400 ms after resuming must add more than that.
		long paused = board.view.score;
		Thread.sleep(400);
		assertTrue(board.view.score <= paused + 49);
		controller.resume();
		assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
		Thread.sleep(400);
		assertTrue(board.view.score > paused + 49);
	}

	int interstitials() {
		return ShadowLog.getLogsForTag("InterstitialAd").size();
	}

	@Test
	public void interstitialOnEveryFifthResultAndOnLeavingAResultAfter15Seconds() throws Exception {
		Board board = open(R.id.classic_play_tv);
		for (int round = 1; round <= 10; round++) {
			board.tapRight();
			board.tap(board.white());
			result();
			// Integer division gives one more interstitial at rounds 5 and 10: 4/5 is 0, 5/5 and
			// 9/5 are 1, 10/5 is 2.
			assertEquals(round / 5, interstitials());
			if (round == 1) {
				// under 15 s since the start: leaving shows none
				activity.findViewById(R.id.exit_tv).performClick();
				assertEquals(0, interstitials());
				activity.findViewById(R.id.classic_play_tv).performClick();
			} else {
				activity.findViewById(R.id.restart_layout).performClick();
			}
			board = new Board(activity);
		}
		// The eleventh result is no multiple of five, so the count stays 2; only leaving after 15
		// s of real sleep adds the third.
		board.tapRight();
		board.tap(board.white());
		result();
		assertEquals(2, interstitials());
		Thread.sleep(15000);
		pressBack(activity);
		assertEquals(0, activity.viewFlipper.getDisplayedChild());
		assertEquals(3, interstitials());
	}

	@Test
	public void recordsAreLowerInClassicHigherElsewhereAndKeptPerModeAndVariant() {
		launch();
		GameResultView result = activity.resultView;
		SettingsStore store = SettingsStore.getInstance(activity);
		result.showResult(1001, 5000, BlockEvent.NORMAL_FINISH, 0);
		// Classic keeps the lower time: 6000 after 5000 keeps 5000 while the score line shows
		// 6.000", and 4000 then replaces it.
		result.showResult(1001, 6000, BlockEvent.NORMAL_FINISH, 0);
		assertEquals(5000, store.getClassicHighestScore());
		assertEquals("6.000\"", text(R.id.current_score_tv));
		result.showResult(1001, 4000, BlockEvent.NORMAL_FINISH, 0);
		assertEquals(4000, store.getClassicHighestScore());
		// For 1002 the variant picks the store: 0 arcade, 1 rerun, 2 task. 1003 is rush, 1004
		// relay and 1005 zen, and each keeps the higher score.
		result.showResult(1002, 10, BlockEvent.MISS_BLOCK, 0);
		result.showResult(1002, 5, BlockEvent.MISS_BLOCK, 0);
		result.showResult(1002, 3, BlockEvent.MISS_BLOCK, 1);
		result.showResult(1002, 2, BlockEvent.MISS_BLOCK, 2);
		result.showResult(1003, 1500, BlockEvent.MISS_BLOCK, 0);
		result.showResult(1004, 7, BlockEvent.NORMAL_FINISH, 0);
		result.showResult(1005, 8, BlockEvent.NORMAL_FINISH, 0);
		result.showResult(1005, 9, BlockEvent.NORMAL_FINISH, 0);
		assertEquals(10, store.getArcadeHighestScore());
		assertEquals(3, store.getRerunHighestScore());
		assertEquals(2, store.getTaskHighestScore());
		assertEquals(1500, store.getRushHighestScore());
		assertEquals(7, store.getRelayHighestScore());
		assertEquals(9, store.getZenHighestScore());
		BwApplication app = (BwApplication) activity.getApplication();
		// getHighestScore takes the application's mode numbers: 2 arcade, 6 rerun, 7 task, 3 zen.
		assertEquals(10, app.getHighestScore(2));
		assertEquals(3, app.getHighestScore(6));
		assertEquals(2, app.getHighestScore(7));
		assertEquals(9, app.getHighestScore(3));
	}

	@Test
	public void aTapCountsOnlyOnTheLowestUntappedBlackTile() {
		Board board = open(R.id.arcade_play_tv);
		board.tapRight();
		assertEquals(1, board.view.score);
		// A tap on the black tile one row up neither scores nor ends the round, so finishReason
		// stays null.
		board.tap(board.nextBlack());
		assertEquals(1, board.view.score);
		assertEquals(null, board.view.finishReason);
		board.tapRight();
		assertEquals(2, board.view.score);
	}
}
