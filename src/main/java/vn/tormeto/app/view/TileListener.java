package vn.tormeto.app.view;

import vn.tormeto.app.pianotiles.BlockEvent;

/**
 * Listener for when tiles are hit.
 */
public interface TileListener {
	/**
	 * Notifies that a tile is pressed.
	 */
	void onTileDown(long tileId, BlockEvent it);

	/**
	 * Notifies that a tile is released.
	 */
	void onTileUp(long tileId, BlockEvent te);

	/**
	 * Notifies when game board is reset.
	 */
	void onReset();
}
