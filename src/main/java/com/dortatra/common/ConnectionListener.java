/*
 * Hooks for tracking a connection, handling its result and gallery saving.
 */
package com.dortatra.common;

public interface ConnectionListener {
	public boolean overConnection();
    public boolean handleConnectionResult(byte[] response);
    public boolean doingConnection();
    public boolean needToSaveGalleryData();
}
