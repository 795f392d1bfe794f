package vn.tormeto.app.view;

import android.graphics.Bitmap;
import android.os.SystemClock;
import android.view.MotionEvent;

import vn.tormeto.app.pianotiles.BlackWhiteGame2Activity;

/**
 * Plays the game page as a player would, with the host's part of the start: frames as
 * RenderThread runs them, taps where the tiles are drawn.
 */
final class Board {
	final BwGameView view;
	private final Bitmap surface;

	Board(BlackWhiteGame2Activity activity) {
		view = GameHost.gameView(activity);
		surface = GameHost.createSurface(view);
		for (int i = 0; i < 200 && !view.started; i++)
			frame();
	}

	void frame() {
		GameHost.frame(view, surface);
	}

	void frames(int count) {
		for (int i = 0; i < count; i++)
			frame();
	}

	/** The lowest untapped black tile, the start tile first. */
	GameTile target() {
		for (GameTile tile : view.tiles)
			if (tile.kind == 1 || tile.kind == 5)
				return tile;
		return null;
	}

	/** The first tile of the kind in the row rowsAbove rows above the target's. */
	private GameTile inRow(int rowsAbove, int kind) {
		int row = (view.tiles.indexOf(target()) / 4 + rowsAbove) * 4;
		for (int i = row; i < row + 4; i++)
			if (view.tiles.get(i).kind == kind)
				return view.tiles.get(i);
		return null;
	}

	/** A white tile beside the target. */
	GameTile white() {
		return inRow(0, 0);
	}

	/** The untapped black tile one row above the target. */
	GameTile nextBlack() {
		return inRow(1, 1);
	}

	/** Taps the tile's centre where drawFrame puts it, then runs the frame that takes the tap. */
	void tap(GameTile tile) {
		float x = tile.bounds.centerX();
		float y = tile.bounds.centerY() - BwGameView.getScrollOffset();
		if (view.rotation == 1) {
			x = view.getWidth() - x;
			y = view.getHeight() - y;
		}
		long now = SystemClock.uptimeMillis();
		view.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		frame();
	}

	/** A right tap; on a holding board, the frames until it waits again. */
	void tapRight() {
		tap(target());
		for (int i = 0; i < 100 && view.holding && !view.waiting; i++)
			frame();
	}
}
