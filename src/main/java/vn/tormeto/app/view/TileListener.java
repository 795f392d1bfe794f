package vn.tormeto.app.view;

import vn.tormeto.app.pianotiles.BlockEvent;

/**
 * Listener for how a round goes: its first tap, and how it ends.
 */
public interface TileListener {
	/**
	 * Notifies that the round is lost, with its score.
	 */
	void onGameLost(long score, BlockEvent reason);

	/**
	 * Notifies that the round has finished, with its score.
	 */
	void onGameFinished(long score, BlockEvent reason);

	/**
	 * Notifies that the first tap has hit the start tile.
	 */
	void onFirstTap();
}
