package com.evtanix.optimize;

import android.content.Context;

import java.util.ArrayList;

/** Resolves colours and drawables for the current theme; the app has one theme. */
public class ThemeResources
{
	private static final ArrayList<ThemeAwarePage> listeners = new ArrayList<ThemeAwarePage>();

	public static int getColor(Context context, int colorRes)
	{
		return context.getResources().getColor(colorRes, null);
	}

	public static int getDrawableRes(Context context, int drawableRes)
	{
		return drawableRes;
	}

	/** Registers a page for notifyThemeChanged. */
	public static void addListener(ThemeAwarePage page)
	{
		if (!listeners.contains(page))
		{
			listeners.add(page);
		}
	}

	public static void removeListener(ThemeAwarePage page)
	{
		listeners.remove(page);
	}
}
