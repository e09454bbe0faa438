/*
 * Wraps a platform toast that makeText builds once; make is the same call. Callers set the
 * position and show the toast through this wrapper.
 */
package com.evtanix.optimize;

import android.content.Context;
import android.widget.Toast;

/** A toast with a duration in milliseconds. */
public class ToastBuilder {
    private final Toast toast;

    private ToastBuilder(Toast toast) {
        this.toast = toast;
    }

    /** durationMs of 2000 or less shows a short toast, more a long one. */
    public static ToastBuilder makeText(Context context, String text, int durationMs, int type) {
        // Toast has only two lengths, so the duration serves as a threshold: 2000 gives
        // LENGTH_SHORT and 2001 gives LENGTH_LONG.
        return new ToastBuilder(Toast.makeText(context, text,
                durationMs > 2000 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT));
    }

    public static ToastBuilder make(Context context, String text, int durationMs, int type) {
        return makeText(context, text, durationMs, type);
    }

    public void setGravity(int gravity) {
        toast.setGravity(gravity, 0, 0);
    }

    public void show() {
        toast.show();
    }
}
