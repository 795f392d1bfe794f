/*
 * Runs posted tasks one after another on a single background HandlerThread that is created on
 * first use.
 */
package vn.tormeto.app.cache;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Process;

public class BackgroundThread extends HandlerThread {

	private static BackgroundThread instance;
	private static Handler handler;

	public BackgroundThread() {
		super("BackgroundThread", Process.THREAD_PRIORITY_DEFAULT);
	}

	/**
	 * The class lock makes the first call create and start the thread exactly once, and getLooper
	 * waits until the looper is ready.
	 */
	public static void post(final Runnable runnable) {
		synchronized (BackgroundThread.class) {
			if (instance == null) {
				instance = new BackgroundThread();
				instance.start();
				handler = new Handler(instance.getLooper());
			}
			handler.post(runnable);
		}
	}

}
