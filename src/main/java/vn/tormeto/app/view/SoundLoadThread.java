package vn.tormeto.app.view;

final class SoundLoadThread extends Thread {
	final SoundManager owner;

	SoundLoadThread(SoundManager owner) {
		super();

		this.owner = owner;
	}

	/**
	 * Loads the sounds in the background.
	 */
	@Override
	public void run() {
		// Loads sounds off the caller's thread. release() joins this thread.
		this.owner.loadSounds();
	}
}
