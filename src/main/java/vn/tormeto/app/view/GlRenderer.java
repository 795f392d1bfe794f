/*
 * Renders nothing: each frame only clears the colour and depth buffers, and the viewport is reset
 * to the whole surface whenever its size changes.
 */
package vn.tormeto.app.view;

import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

final class GlRenderer implements GLSurfaceView.Renderer {
	final BwGameView view;

	GlRenderer(BwGameView view) {
		this.view = view;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final void onSurfaceCreated(GL10 gl, EGLConfig config) {
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final void onSurfaceChanged(GL10 gl, int width, int height) {
		// Maps GL output onto the full new surface size.
		gl.glViewport(0, 0, width, height);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final void onDrawFrame(GL10 gl) {
		gl.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);
	}
}
