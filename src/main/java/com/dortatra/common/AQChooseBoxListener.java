/*
 * Callbacks through which AQChooseBox reports focus moves and deleted rows.
 */
package com.dortatra.common;

public interface AQChooseBoxListener {
	/**
	 * @param focusIndex
	 *            给出所选择的主要项
	 */
	public void focusingOnItem(int focusIndex);
	
	/**
	 * deleteIndex is the row's position before it was removed.
	 */
	public void deleteItem(int deleteIndex);
}
