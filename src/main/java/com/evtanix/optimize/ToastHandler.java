/*
 * Bound to the main looper, so toasts posted from any thread are shown there. Each toast is built
 * on AppController's context from the three Bundle keys.
 */
package com.evtanix.optimize;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.widget.Toast;

/**
 * Shows the toasts a component posts as what 2 with a Bundle: "toastBody", "toastLengthShort",
 * "toastInCenter".
 */
public class ToastHandler extends Handler {
    public static final int SHOW_TOAST = 2;

    public ToastHandler() {
        super(Looper.getMainLooper());
    }

    @Override
    public void handleMessage(Message msg) {
        // Messages with other codes or non-Bundle payloads are dropped silently.
        if (msg.what != SHOW_TOAST || !(msg.obj instanceof Bundle)) {
            return;
        }
        Bundle bundle = (Bundle) msg.obj;
        // A missing toastLengthShort reads as false, so the default is a long toast; a missing
        // toastInCenter keeps the default position.
        Toast toast = Toast.makeText(AppController.getContext(), bundle.getString("toastBody"),
                bundle.getBoolean("toastLengthShort") ? Toast.LENGTH_SHORT : Toast.LENGTH_LONG);
        if (bundle.getBoolean("toastInCenter")) {
            toast.setGravity(Gravity.CENTER, 0, 0);
        }
        toast.show();
    }
}
