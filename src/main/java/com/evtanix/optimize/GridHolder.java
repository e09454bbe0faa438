package com.evtanix.optimize;

import com.evtanix.android.view.ExpandAllGridView;

/**
 * Tag for type 2 grid children. It is kept separate from GuzhiGridHolder even though both use the
 * same layout.
 */
public class GridHolder {
    ExpandAllGridView gridView;

    GridHolder() {}
}
