package com.evtanix.optimize;

import android.view.MenuItem;

/**
 * The view of a page that tells the host how to show its title bar and bottom tab bar.
 */
public interface ComponentContainerListener {
    void onComponentContainerForeground();

    void onComponentContainerBackground();

    void onComponentContainerRemove();

    boolean getBottomVisiable();

    TitleStruct getTitleStruct();

    boolean onMenuItemSelected(MenuItem item);
}
