/*
 * Callback with one method, called when media playback starts.
 */
package com.dortatra;

public abstract interface MediaListener {
	public void startPlay();
}
