/*
 * Callbacks a text field fires on focus, edit start and result pickup.
 */
package com.dortatra.common;

public interface AQTextFieldListener {
	public void editOverEvent(AQTextField text);
	public void editEvent(AQTextField text);
	public void focusingEvent(AQTextField text);
}
