/*
 * On click, saves the font settings through the layout and then dismisses the dialog, so closing
 * follows the save.
 */
package com.evtanix.optimize;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.component.FontSettingLayout;

final class FontSaveClickListener implements View.OnClickListener {
	final FontSettingLayout layout;
	final Dialog dialog;

	FontSaveClickListener(FontSettingLayout layout, Dialog dialog) {
		this.layout = layout;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {

		layout.saveFontData();

		dialog.dismiss();
	}
}
