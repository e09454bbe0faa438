package com.evtanix.optimize;

import android.content.Context;

import com.evtanix.plat.android.CaiFuSecurity.R;

/** Maps the server's colour codes to the theme's colours. */
public class ColorUtil
{
	/** Colour code of a value that went up. */
	public static final int COLOR_UP = 1;

	/** Colour code of a value that went down. */
	public static final int COLOR_DOWN = 2;

	public static int getColor(int colourType, Context context)
	{
		switch (colourType)
		{
			case COLOR_UP:
				return ThemeResources.getColor(context, R.color.new_red);
			case COLOR_DOWN:
				return ThemeResources.getColor(context, R.color.new_green);
			default:
				return ThemeResources.getColor(context, R.color.text_dark);
		}
	}
}
