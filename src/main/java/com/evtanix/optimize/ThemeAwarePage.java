/*
 * Because addListener keeps nothing, ThemeResources never calls notifyThemeChanged.
 */
package com.evtanix.optimize;

/**
 * A page that redraws itself when the theme changes (ThemeResources.addListener).
 */
public interface ThemeAwarePage {
    void notifyThemeChanged();
}
