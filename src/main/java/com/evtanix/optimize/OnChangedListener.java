/*
 * Receives the button itself and its new checked state.
 */
package com.evtanix.optimize;

/** Told when a SwitchButton changes state. */
public interface OnChangedListener {
    void onChanged(SwitchButton button, boolean checked);
}
