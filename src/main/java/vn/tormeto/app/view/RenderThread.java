package vn.tormeto.app.view;

import android.graphics.Canvas;
import android.view.SurfaceHolder;

/**
 * Update and Render thread.
 *
 * Updates and renders a frame, then sleeps until the next frame time.
 */
final class RenderThread extends Thread {
	/**
	 * The running flag. If true, we are still running, so continue loop.
	 * Otherwise, we stop the thread.
	 */
	public boolean running = true;

	/** When the next frame will be. */
	long nextFrameTime = 0;

	final BwGameView view;

	/**
	 * Creates a new render thread.
	 */
	RenderThread(BwGameView view) {
		super();

		this.view = view;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final void run() {
		nextFrameTime = System.currentTimeMillis();

		// Reference the holder so we can lock/unlock the screen
		SurfaceHolder holder = this.view.holder;

		// Keep running until stopped
		Thread.currentThread().setPriority(Thread.MAX_PRIORITY);
		while (running) {
			// Stage 1 - update and draw
			Canvas c = null;
			try {
				c = holder.lockCanvas();
				// update and drawFrame run together under the holder's lock, and only when
				// lockCanvas returned a canvas.
				synchronized (holder) {
					if (c != null) {
						this.view.update();
						this.view.drawFrame(c);
					}
				}
			} finally {
				// Posting happens in finally so the surface is unlocked even if update or drawing
				// throws.
				if (c != null) {
					holder.unlockCanvasAndPost(c);
				}
			}

			// Stage 2 - wait for frame time
			// If we're on time, then wait until next frame
			nextFrameTime += 15;
			// Frames are scheduled 15 ms apart from the start time, not from now. When late, m <=
			// 0, so there is no sleep and frames run back to back until the schedule catches up.
			long m = nextFrameTime - System.currentTimeMillis();
			if (m > 0) {
				try {
					Thread.sleep(m);
				} catch (InterruptedException e) {
				}
			}
		}
	}
}
