package com.evtanix.optimize;

import android.content.Context;

/** Resolves colours and drawables for the current theme; the app has one theme. */
public class ThemeResources
{
	public static int getColor(Context context, int colorRes)
	{
		return context.getResources().getColor(colorRes, null);
	}

	public static int getDrawableRes(Context context, int drawableRes)
	{
		return drawableRes;
	}
}
