/*
 * Builds dialogs from the shared dialog_frame layout. createOkDialog wraps a plain message in a
 * padded TextView and passes it to createDialog, which inflates the frame, fills the title and
 * content slot and wires the buttons. Both buttons share one listener that only dismisses the
 * dialog, so any other button action must be added by the caller after the dialog is returned.
 * Callers also call show() themselves.
 */
package com.evtanix.optimize;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.evtanix.plat.android.CaiFuSecurity.R;

/** Builds the app's dialogs, not yet shown. */
public class DialogFactory {
    /** A message with one button, R.id.ok_btn, that closes it. */
    public static Dialog createOkDialog(Context context, String title, String message,
            String okText) {
        // The message is turned into an ordinary view so that createDialog can treat it like any
        // other content.
        TextView text = new TextView(context);
        text.setText(message);
        text.setTextColor(ThemeResources.getColor(context, R.color.text_dark));
        // View.setPadding takes raw pixels, so this padding does not scale with screen density.
        text.setPadding(24, 24, 24, 24);
        // Passing null as cancelText makes createDialog hide the cancel button, leaving OK as the
        // only button.
        return createDialog(context, title, text, null, okText);
    }

    /**
     * A dialog of a title, a content view and its buttons: R.id.ok_btn and, when cancelText is
     * given, R.id.cancel_btn. Both close it.
     */
    public static Dialog createDialog(Context context, String title, View content,
            String cancelText, String okText) {
        final Dialog dialog = new Dialog(context, R.style.JiaoYiDialog);
        // Inflated with no parent, so the frame's root layout parameters only take effect once
        // setContentView attaches it.
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_frame, null);
        ((TextView) view.findViewById(R.id.dialog_title)).setText(title);
        ((ViewGroup) view.findViewById(R.id.dialog_content)).addView(content);
        // One listener serves both buttons; it captures the dialog, which is why dialog is
        // declared final.
        View.OnClickListener close = new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
            }
        };
        Button ok = (Button) view.findViewById(R.id.ok_btn);
        ok.setText(okText);
        ok.setOnClickListener(close);
        Button cancel = (Button) view.findViewById(R.id.cancel_btn);
        // The layout must contain cancel_btn even for one-button dialogs, because the result of
        // findViewById is used in both branches.
        if (cancelText != null) {
            cancel.setText(cancelText);
            cancel.setOnClickListener(close);
        } else {
            // GONE rather than INVISIBLE, so the hidden button takes up no space next to OK.
            cancel.setVisibility(View.GONE);
        }
        dialog.setContentView(view);
        return dialog;
    }
}
