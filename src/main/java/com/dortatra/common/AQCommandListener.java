/*
 * Callback that an AQCommand calls when one of its cells is activated.
 */
package com.dortatra.common;

public interface AQCommandListener {
	public void commandAction(AQCommand c);
}
