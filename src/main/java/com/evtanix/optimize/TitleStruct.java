/*
 * A page fills it, and UiManager.updateTitle reads it. The right view goes into the title bar's
 * right slot, isTitleVisible switches the title text on or off, and the custom view is centred in
 * the bar. The enable, centre and menu setters keep nothing.
 */
package com.evtanix.optimize;

import android.view.View;

/**
 * What a page shows in the host's title bar.
 */
public class TitleStruct {
    private View rightView;

    /**
     * Starts as true, so the title text shows unless a page hides it.
     */
    private boolean titleVisible = true;

    private View customView;

    public void setRightView(View rightView) {
        this.rightView = rightView;
    }

    /** The app has no title-bar menu: a page that hides it changes nothing. */
    public void setMenuVisible(boolean visible) {
    }

    public View getRightView() {
        return rightView;
    }

    /** Whether the host shows the frame's title text. */
    public void setTitleVisible(boolean visible) {
        titleVisible = visible;
    }

    public void setDefaultTitleVisible(boolean visible) {
        setTitleVisible(visible);
    }

    public boolean isTitleVisible() {
        return titleVisible;
    }

    /** A view the host shows in the middle of the title bar. */
    public void setCustomView(View view) {
        customView = view;
    }

    public View getCustomView() {
        return customView;
    }

    /** The custom view is always shown, centred, when one is set. */
    public void setCustomViewEnabled(boolean enabled) {
    }

    public void setCustomViewCentered(boolean centered) {
    }
}
