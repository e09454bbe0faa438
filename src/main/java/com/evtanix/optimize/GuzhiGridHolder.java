/*
 * Holds only the grid view; the package-private constructor keeps creation inside this package.
 */
package com.evtanix.optimize;

import com.evtanix.android.view.ExpandAllGridView;

/**
 * Tag for type 0 grid children. It is separate from GridHolder so each tag matches its type.
 */
public class GuzhiGridHolder {
    ExpandAllGridView gridView;

    GuzhiGridHolder() {}
}
