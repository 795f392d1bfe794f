package vn.tormeto.app.view;

/**
 * A <code>TimerThread</code> counts the game time up or down while the view
 * is running.
 */
final class TimerThread extends Thread {

	/** States */
	private Boolean paused = true;
	private int mode;
	private Integer lock = new Integer(0);

	final BwGameView view;

	/**
	 * Creates a new timer thread for the given mode.
	 */
	public TimerThread(BwGameView view, int mode) {
		super();

		this.view = view;
		this.mode = mode;
	}

	/**
	 * Sets the paused flag, so the thread waits before its next step.
	 */
	public final void pauseTimer() {
		synchronized (lock) {
			paused = true;
			lock.notify();
		}
	}

	/**
	 * Clears the paused flag and wakes the waiting thread.
	 */
	public final void resumeTimer() {
		synchronized (lock) {
			paused = false;
			lock.notify();
		}
	}

	@Override
	public final void start() {
		// Cleared before the thread runs, or it may wait on the lock with no one to wake it.
		paused = false;
		super.start();
	}

	@Override
	public final void run() {
		try {
			// Keep counting while the view is running
			while (this.view.running) {
				synchronized (lock) {
					while (paused) {
						lock.wait();
					}
				}


				// Mode 1001 adds to score, and modes 1004 and 1005 take from timeLimit. Any other
				// mode changes nothing.
				if (mode == 1001) {
					// COUNT UP: add 49ms each step
					Thread.sleep(49);
					this.view.score += 49;
				} else if (mode == 1005
						|| mode == 1004) {
					// COUNT DOWN: subtract 49ms each step
					Thread.sleep(49);
					this.view.timeLimit -= 49;
					// timeLimit is clamped at 0, so 30 left minus 49 becomes 0, not -19. The finish
					// is posted once to the UI thread, then the thread ends.
					if (this.view.timeLimit <= 0) {
						this.view.timeLimit = 0;
						this.view.sendFinishMessage();
						break;
					}
				}
			}
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}
}
