/*
 * Gathers the text of every visible TextView under this bar, walking child groups depth first in
 * child order, and hands it as plain text to the system share chooser. collectLabels does the walk
 * and weixinShare builds and starts the intent.
 */
package com.evtanix.android.component;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtanix.plat.android.CaiFuSecurity.R;

/**
 * The stock page's title bar: the labels of the shown stock (name, code, price, change).
 * weixinShare() shares them through Android's share sheet.
 */
public class AnimationLabelNaviBar extends LinearLayout {
	public AnimationLabelNaviBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void weixinShare() {
		StringBuilder text = new StringBuilder();
		collectLabels(this, text);
		Intent send = new Intent(Intent.ACTION_SEND);
		send.setType("text/plain");
		send.putExtra(Intent.EXTRA_SUBJECT, getContext().getString(R.string.app_name));
		send.putExtra(Intent.EXTRA_TEXT, text.toString().trim());
		Intent chooser = Intent.createChooser(send, getContext().getString(R.string.ggbutton_share));
		// The bar's Context need not be an Activity, and Android requires FLAG_ACTIVITY_NEW_TASK
		// to start an activity from a non-Activity context.
		chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		getContext().startActivity(chooser);
	}

	private static void collectLabels(ViewGroup group, StringBuilder text) {
		for (int i = 0; i < group.getChildCount(); i++) {
			View child = group.getChildAt(i);
			// Each label adds its text and one space, so two labels give "A B " and trim drops the
			// last space. Visibility is tested only on the TextView itself, not on the groups
			// around it.
			if (child instanceof TextView && child.getVisibility() == View.VISIBLE) {
				text.append(((TextView) child).getText()).append(' ');
			} else if (child instanceof ViewGroup) {
				collectLabels((ViewGroup) child, text);
			}
		}
	}
}
