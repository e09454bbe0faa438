/*
 * Builds a clickable TextView for a page to place in its title bar. It has the light text colour,
 * 16sp text, centred gravity and only horizontal padding.
 */
package com.evtanix.optimize;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.evtanix.plat.android.CaiFuSecurity.R;

/** Builds the buttons that pages put into the title bar. */
public class TitleButtonFactory {
    public static View createTextButton(Context context, String text, int style,
            View.OnClickListener listener) {
        TextView button = new TextView(context);
        button.setText(text);
        button.setTextColor(ThemeResources.getColor(context, R.color.text_light));
        button.setTextSize(16);
        // Converts twelve density-independent pixels to pixels; at density 3.0 this gives 36,
        // applied on the left and right only.
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        button.setPadding(padding, 0, padding, 0);
        button.setGravity(android.view.Gravity.CENTER);
        button.setOnClickListener(listener);
        return button;
    }
}
