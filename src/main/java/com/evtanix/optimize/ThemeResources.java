/*
 * getColor resolves a colour resource with no theme, and getDrawableRes returns its argument
 * unchanged. The listener methods keep nothing, so no result depends on earlier calls.
 */
package com.evtanix.optimize;

import android.content.Context;

/** Resolves colours and drawables for the current theme; the app has one theme. */
public class ThemeResources {
    public static int getColor(Context context, int colorRes) {
        return context.getResources().getColor(colorRes, null);
    }

    public static int getDrawableRes(Context context, int drawableRes) {
        return drawableRes;
    }

    /** The one theme never changes, so no page is told of a change. */
    public static void addListener(ThemeAwarePage page) {
    }

    public static void removeListener(ThemeAwarePage page) {
    }
}
