/*
 * Binds one MenuItemInfo to the row's icon, name and selected state; setValue needs the row's
 * child views to be inflated already.
 */
package com.evtanix.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtanix.optimize.MenuItemInfo;
import com.evtanix.plat.android.CaiFuSecurity.R;

/**
 * One row of the broker menu: its icon and name.
 */
public class ListMenuItem extends LinearLayout {
	public ListMenuItem(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setValue(MenuItemInfo info) {
		ImageView icon = (ImageView) findViewById(R.id.menu_icon);
		// An image id of 0 keeps whatever icon the view already shows.
		if (info.imageId != 0) {
			icon.setImageResource(info.imageId);
		}
		((TextView) findViewById(R.id.menu_name)).setText(info.name);
		setSelected(info.selected);
	}
}
