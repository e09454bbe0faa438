/*
 * Implementers report changes to one listener and support clear and initTheme.
 */
package com.evtanix.optimize;

/** A two-state button. */
public interface SwitchButton {
    void setOnChangedListener(OnChangedListener listener);

    void clear();

    void initTheme();
}
