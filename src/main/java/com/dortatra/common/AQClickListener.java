/*
 * One callback that receives the clicked AQItem and returns a boolean.
 */
package com.dortatra.common;

public interface AQClickListener {
	boolean onClickAction(AQItem clickItem);
}
