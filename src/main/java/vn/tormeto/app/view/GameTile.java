package vn.tormeto.app.view;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

/**
 * One cell of the scrolling grid. The vertical position is kept in top, so scrolling moves the
 * tile without changing column or row.
 */
final class GameTile {
	/** The view this tile is part of */
	final BwGameView view;

	/** Tile kind, selects the paint and what is drawn */
	int kind = 0;

	/** The last time the tile colour has blinked */
	long lastBlink = 0;

	/** The inset of the inner outline rectangle */
	int padding = 10;

	/** The bounding rectangle */
	RectF bounds = new RectF();

	/** The vertical position of the tile in the grid */
	int row = 0;

	/** The horizontal position of the tile in the grid */
	int column = 0;

	/** The tile index */
	int index = 0;

	/** The top of the tile in the scrollable view */
	private float top = 0;

	/**
	 * Constructs a new tile
	 * 
	 * @param view
	 *            The view the tile is being created for
	 */
	public GameTile(BwGameView view) {
		this.view = view;
		// Copied once, so later changes to view.tilePadding never reach this tile. A padding of 0
		// turns the outline off.
		this.padding = this.view.tilePadding;
	}

	/**
	 * Sets the position of the tile (will later be scaled to pixel position)
	 * 
	 * @param row
	 *            The grid position that sets the top of the tile
	 * @param column
	 *            The grid position that sets the left of the tile
	 */
	public final void setPosition(int row, int column) {
		this.row = row;
		this.column = column;
		// row sets the start height. For row 2 and tileHeight 100, top starts at 200.
		this.top = row * BwGameView.tileHeight;
	}

	/**
	 * Updates the bounds of this tile based on the position and the given size
	 * 
	 * @param width
	 *            The width of the tile on screen
	 * @param height
	 *            The height of the tile on screen
	 */
	public final void updateBounds(int width, int height) {
		float left = column * BwGameView.tileWidth;
		// The right edge is pulled in by scaleFactor. For example, column 2, tileWidth 100, width
		// 100 and scaleFactor 2 give left 200 and right 298, just short of the next column at 300.
		bounds.set(left, top, left + width - this.view.scaleFactor, top + height);
	}

	/**
	 * Draws the tile onto the canvas
	 * 
	 * @param canvas
	 *            The canvas to draw onto
	 */
	public final void draw(Canvas canvas) {
		if (isBonus()) {
			// Bonus tile is full width
			updateBounds(this.view.getWidth(), BwGameView.tileHeight);
			canvas.drawRect(bounds, pickPaint());
		}

		else {
			// Normal tile
			canvas.drawRect(bounds, pickPaint());

			// Draw die icon
			if (kind == 4 || kind == 3) {
				if (kind == 3) {
					if (this.view.dieIcon != null) {
						// Centres the icon in the tile. For tileWidth 120 and an icon 40 wide, it
						// starts 40 in from bounds.left.
						float left = bounds.left + ((BwGameView.tileWidth - this.view.dieIcon.getWidth()) / 2);
						float top = bounds.top + ((BwGameView.tileHeight - this.view.dieIcon.getHeight()) / 2);
						canvas.drawBitmap(this.view.dieIcon, left, top, pickPaint());
					}
				}

				// Blink the tile for "dead" effect
				long now = System.currentTimeMillis();
				// Kinds 3 and 4 swap at most once per 200 ms, so the tile alternates between red
				// and white. The swap happens after drawing, so the new kind shows on the next
				// frame.
				if (now - lastBlink >= 200) {
					lastBlink = now;
					if (kind == 4)
						kind = 3;
					else if (kind == 3)
						kind = 4;
				}
			}

			// Draw the start text
			if (kind == 5) {

				float x = 0.0f;

				// Draw the icon
				if (this.view.arrowIcon != null) {
					float iconLeft = bounds.left + ((BwGameView.tileWidth - this.view.arrowIcon.getWidth()) / 2);
					float iconTop = bounds.top + (BwGameView.tileHeight / 2) - this.view.arrowIcon.getHeight() - this.view.margin / 2;

					// Figure out where to place the text
					Paint textPaint = this.view.textPaint;
					// The text width is the sum of each glyph width rounded up, so widths 10.2 and
					// 9.5 count as 11 + 10 = 21.
					if (this.view.startText != null && this.view.startText.length() > 0) {
						float widths[] = new float[this.view.startText.length()];
						textPaint.getTextWidths(this.view.startText, widths);
						int length = 0;
						for (float width : widths)
							length += (int) Math.ceil(width);
						x = (float) length;
					}

					// Centering uses integer division
					x = bounds.left + ((BwGameView.tileWidth - (int) x) / 2);
					Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
					// The text baseline sits half a margin below the tile's middle, lowered by the
					// full text height. The icon's bottom sits half a margin above the middle.
					float y = fontMetrics.descent - fontMetrics.ascent + bounds.top + (BwGameView.tileHeight / 2) + this.view.margin / 2;
					// Draw both text and icon
					canvas.drawBitmap(this.view.arrowIcon, iconLeft, iconTop, pickPaint());
					if (this.view.rotation == 1) {
						// Draw start text upside down
						canvas.save();
						// The canvas is rotated 180 degrees about the view centre. The text
						// position is mirrored with getWidth() - x and getHeight() - y and shifted
						// by 52 scaled by density, so it lands inside this tile upright for the
						// other side. save and restore keep the rotation out of later draws.
						canvas.rotate(180.0f, this.view.getWidth() / 2, this.view.getHeight() / 2);
						canvas.drawText(this.view.startText, this.view.getWidth() - x - 52.0f * BwGameView.getDensity(this.view.getContext()), this.view.getHeight() - y, this.view.textPaint);
						canvas.rotate(-180.0f, this.view.getWidth() / 2, this.view.getHeight() / 2);
						canvas.restore();
					} else {
						// NORMAL - draw start text normally
						canvas.drawText(this.view.startText, x, y, this.view.textPaint);
					}
				}
			}

			// Draw outline
			if (hasOutline()) {
				// Outline is black outside, gray inside
				canvas.drawRect(bounds, BwGameView.blackPaint);
				// The inner rectangle is inset by padding on all four sides and drawn over the
				// black fill in gray.
				RectF inner = new RectF(bounds.left + padding, bounds.top + padding, bounds.right - padding, bounds.bottom - this.padding);
				canvas.drawRect(inner, BwGameView.grayPaint);
			}

			// Draw bottom border (ALWAYS)
			canvas.drawLine(bounds.left, bounds.bottom, bounds.right, bounds.bottom, BwGameView.strokePaint);
			if (column != 3) {
				// Draw right border for all except column 3
				canvas.drawLine(bounds.right, bounds.top, bounds.right, bounds.bottom,
						(column == 1)
								// Column 1 uses the outline paint
								? BwGameView.outlinePaint
								// Other columns use the stroke paint
								: BwGameView.strokePaint);
			}
		}
	}

	/**
	 * Checks if this tile has an outline around it
	 * 
	 * @return True if tile has outline
	 */
	public final boolean hasOutline() {
		// Only kinds 6 and 2 get an outline, and never when padding is 0.
		return (kind == 6 || kind == 2) && padding != 0;
	}

	/**
	 * Picks a paint based on tile kind
	 * 
	 * @return A paint
	 */
	private Paint pickPaint() {
		// Just choose a color based on kind
		switch (kind) {
		// Any unlisted kind, including 6, is drawn white.
		default:
		case 0:
			return BwGameView.whitePaint;
		case 1:
			return BwGameView.blackPaint;
		case 2:
			return BwGameView.grayPaint;
		case 3:
			return BwGameView.redPaint;
		case 4:
			return BwGameView.whitePaint;
		case 5:
			return BwGameView.blackPaint;
		case 7:
			return BwGameView.yellowPaint;
		case 8:
			return BwGameView.blackPaint;
		}
	}

	/**
	 * Checks if this is a bonus tile
	 * 
	 * @return True if bonus
	 */
	private boolean isBonus() {
		return kind == 8;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final String toString() {
		// Just return index, tile[row, column]
		String p = String.format("[BOUNDS] : %d [%d, %d]", index, row, column);
		return p + " | " + bounds.toShortString() + " SCREEN : H=" + this.view.getHeight();
	}

	/**
	 * Checks if the grid view is done scrolling this tile
	 * 
	 * @return True if tile is off the bottom of the screen
	 */
	public final boolean isOffScreen() {
		// The tile counts as off screen only once its top is a full tile height below the view's
		// bottom.
		return top >= this.view.getHeight() + bounds.height();
	}

	/**
	 * Scrolls this tile on the Y axis
	 * 
	 * @param offset
	 *            The amount to scroll by
	 */
	public final void scrollBy(float offset) {
		top += offset;
		// Scrolling resets the width to tileWidth. For bonus tiles, draw widens it again.
		updateBounds(BwGameView.tileWidth, BwGameView.tileHeight);
	}

	/**
	 * Checks if the tile has moved down one tile height, so the next row fits above it. If it has
	 * and the view is holding, a wrong tap is used up or the board waits for the next tap
	 * 
	 * @return True if the tile has moved far enough for the next row
	 */
	public final boolean updatePassed() {

		// Check if moved
		boolean passed = top + this.view.speed - bounds.height() > 0.0F;
		// passed is true once top is greater than height minus speed. For height 300 and speed 20,
		// that is any top above 280. In that case the offset one tile above is recorded.
		if (passed) {
			this.view.lastTileOffset = top - BwGameView.tileHeight;
		}

		// Check if did not cross
		if (passed && this.view.holding) {
			// While holding, each passed tile uses up one tap made while the board moved. With none
			// left the board waits for the next tap, so wrongTaps never drops below 0 here.
			if (this.view.wrongTaps == 0) {
				// No tap in hand - wait
				this.view.waiting = true;
			} else {
				this.view.wrongTaps--;
			}
		}

		return passed;
	}

	/**
	 * Checks if a [x,y] coordinate hits this tile
	 * 
	 * @param x
	 *            Position on the x axis
	 * @param y
	 *            Position on the y axis
	 * @return True if tile was hit
	 */
	public final boolean hitTest(int x, int y) {
		// Bonus tiles are not hit
		if (isBonus())
			return false;

		// Find the first tile of kind 1 or 5
		GameTile target = null;
		// The target is the first tile of kind 1 or 5 in list order, not the lowest one on screen.
		if (this.view.tiles != null) {
			for (int i = 0; i < this.view.tiles.size(); i++) {
				GameTile tile = this.view.tiles.get(i);
				if (tile.kind == 1 || tile.kind == 5) {
					target = tile;
					break;
				}
			}
		}

		if (target != null) {
			// Check if the tap is near that tile
			boolean hit = false;
			if (target != null) {
				// Extend the tile by half a tile height above and below
				RectF area = new RectF(target.bounds);
				// The target's hit area is widened by half a tile height above and below, on a
				// copy, so the drawn bounds are untouched.
				area.top -= BwGameView.tileHeight / 2;
				area.bottom += BwGameView.tileHeight / 2;
				// When rotated, the top is widened by another half tile. The tap is then mirrored
				// across the screen width and shifted by the scroll offset before the test.
				if (this.view.rotation == 1) {
					area.top -= BwGameView.tileHeight / 2;
					hit = area.contains(BwGameView.screenWidth - x, BwGameView.screenHeight + BwGameView.getScrollOffset() + BwGameView.tileHeight / 2 - y);
					area.top += BwGameView.tileHeight / 2;
				} else {
					hit = area.contains(x, y);
				}
			}

			// If the tap is near that tile, only that tile is hit
			if (hit) {
				// When a tap lands near the target, only the target reports a hit. Every other
				// tile returns false, even if the tap is inside it.
				return target.hashCode() == this.hashCode();
			}
		}

		// Just check the "simple" case, hitting inner area for touch
		if (this.view.rotation == 1) {
			// Temporarily extend the top bound by half a tile height
			this.bounds.top -= BwGameView.tileHeight / 2;

			// Test the mirrored screen coordinate, shifted by the scroll offset
			boolean result = this.bounds.contains(BwGameView.screenWidth - x, BwGameView.screenHeight + BwGameView.getScrollOffset() + BwGameView.tileHeight / 2 - y);
			// The shared bounds must be put back, because draw and the other tests use them.
			this.bounds.top += BwGameView.tileHeight / 2;
			return result;
		}

		// Portrait logic - just verify the tap bounds are contained
		return this.bounds.contains(x, y);
	}
}
