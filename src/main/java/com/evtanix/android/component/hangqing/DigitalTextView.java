/*
 * Uses a monospace typeface and one line from its constructor on, so digits keep an equal width
 * and figures do not wrap.
 */
package com.evtanix.android.component.hangqing;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A text view for quote figures: monospaced digits on one line.
 */
public class DigitalTextView extends TextView {
	public DigitalTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setTypeface(Typeface.MONOSPACE);
		setSingleLine(true);
	}
}
