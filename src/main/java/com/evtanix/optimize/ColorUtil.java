package com.evtanix.optimize;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;

import com.evtanix.plat.android.CaiFuSecurity.R;

/** Maps the server's colour codes to the theme's colours. */
public class ColorUtil
{
	/** Colour code of a value that went up. */
	public static final int COLOR_UP = 1;

	/** Colour code of a value that went down. */
	public static final int COLOR_DOWN = 2;

	/** True for null or "". */
	public static boolean isEmpty(String text)
	{
		return text == null || text.length() == 0;
	}

	/**
	 * Reads a query reply of key=value lines: action, code and message, then the records, each
	 * a run of key=value lines closed by an empty line.
	 */
	public static void parse(InputStream in, QueryAccountResult result)
	{
		try
		{
			BufferedReader reader = new BufferedReader(new InputStreamReader(in,
					StandardCharsets.UTF_8));
			HashMap<String, Object> record = null;
			for (String line = reader.readLine(); line != null; line = reader.readLine())
			{
				int eq = line.indexOf('=');
				if (eq <= 0)
				{
					record = null;
					continue;
				}
				String key = line.substring(0, eq);
				String value = line.substring(eq + 1);
				if (record == null && key.equals("action"))
				{
					result.action = value;
				}
				else if (record == null && key.equals("code"))
				{
					result.code = value;
				}
				else if (record == null && key.equals("message"))
				{
					result.message = value;
				}
				else
				{
					if (record == null)
					{
						record = new HashMap<String, Object>();
						result.records.add(record);
					}
					record.put(key, value);
				}
			}
		}
		catch (IOException e)
		{
			LogUtil.warn("ColorUtil", "unreadable reply: " + e);
		}
	}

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
