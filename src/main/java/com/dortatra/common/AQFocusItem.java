package com.dortatra.common;

/**
 * One focusable area of an item: where it sits and how big it is.
 */
public class AQFocusItem {
	/**
	 * Plain public fields: callers may move or resize an area in place.
	 */
	public int x, y, width, height;

	public AQFocusItem(int x, int y, int width, int height) {
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
	}
}
