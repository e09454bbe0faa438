/*
 * Keeps one font size in SharedPreferences. onFinishInflate checks the radio button whose size
 * matches the saved value, and every change of the check resizes the sample line. Only
 * saveFontData writes the choice back, so leaving without calling it discards the change. SIZES
 * and BUTTONS are parallel arrays: index i links a button to its size in sp.
 */
package com.evtanix.android.component;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.evtanix.plat.android.CaiFuSecurity.R;

/**
 * The font setting shown in its dialog: small, middle or large text, with a sample line; the
 * chosen size is kept in the preferences by saveFontData.
 */
public class FontSettingLayout extends LinearLayout implements RadioGroup.OnCheckedChangeListener {
	/** Preference file and key of the chosen font size (sp). */
	public static final String PREFERENCES = "hexin_preferences";

	public static final String KEY_FONT_SIZE = "font_size";

	private static final int[] SIZES = { 14, 16, 20 };

	private static final int[] BUTTONS = { R.id.font_small, R.id.font_middle, R.id.font_large };

	private RadioGroup sizes;

	public FontSettingLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	private SharedPreferences preferences() {
		return getContext().getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		sizes = (RadioGroup) findViewById(R.id.font_sizes);
		// With nothing saved the default is 16. A saved size not in SIZES leaves no button
		// checked.
		int saved = preferences().getInt(KEY_FONT_SIZE, SIZES[1]);
		for (int i = 0; i < SIZES.length; i++) {
			if (SIZES[i] == saved) {
				sizes.check(BUTTONS[i]);
			}
		}
		sizes.setOnCheckedChangeListener(this);
		showSample();
	}

	public void onCheckedChanged(RadioGroup group, int checkedId) {
		showSample();
	}

	private int chosenSize() {
		for (int i = 0; i < BUTTONS.length; i++) {
			if (sizes.getCheckedRadioButtonId() == BUTTONS[i]) {
				return SIZES[i];
			}
		}
		// When no button is checked, the middle size, 16 sp, is used.
		return SIZES[1];
	}

	private void showSample() {
		((TextView) findViewById(R.id.font_sample)).setTextSize(TypedValue.COMPLEX_UNIT_SP,
				chosenSize());
	}

	/** Keeps the chosen font size. */
	public void saveFontData() {
		// apply updates the preferences in memory at once and writes them to disk in the
		// background.
		preferences().edit().putInt(KEY_FONT_SIZE, chosenSize()).apply();
	}
}
