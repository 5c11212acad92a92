/*
 * Callback for a button's activation and for its gaining focus.
 */
package com.dortatra.common;

public interface AQButtonListener {
    public void buttonAction(AQButton button);

    public void buttonFocusing(AQButton button);
}
