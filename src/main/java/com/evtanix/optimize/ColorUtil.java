package com.evtanix.optimize;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.evtanix.plat.android.CaiFuSecurity.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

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

	public static int getTextColor(int colourType, Context context)
	{
		return getColor(colourType, context);
	}

	/** The display text of a quote value, "--" when there is none; also appended to out. */
	public static String formatValue(String raw, StringBuffer out)
	{
		String text = raw == null || raw.trim().length() == 0 ? "--" : raw.trim();
		if (out != null)
		{
			out.append(text);
		}
		return text;
	}

	/** The largest power of two that keeps the decoded image at least reqWidth x reqHeight. */
	public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth,
			int reqHeight)
	{
		int sampleSize = 1;
		if (reqWidth > 0 && reqHeight > 0)
		{
			while (options.outWidth / (sampleSize * 2) >= reqWidth
					&& options.outHeight / (sampleSize * 2) >= reqHeight)
			{
				sampleSize *= 2;
			}
		}
		return sampleSize;
	}

	/** Fetches and decodes the image at url; null on any failure. Blocks: call off the main thread. */
	public static Bitmap downloadBitmap(String url)
	{
		try
		{
			URLConnection connection = new URL(url).openConnection();
			connection.setConnectTimeout(15000);
			connection.setReadTimeout(15000);
			try (InputStream in = connection.getInputStream())
			{
				return BitmapFactory.decodeStream(in);
			}
		}
		catch (Exception e)
		{
			LogUtil.error("ColorUtil", "download failed: " + url + " " + e);
			return null;
		}
	}

	/** Writes the bitmap to file as a PNG, making its folders; false on failure. */
	public static boolean saveBitmapToFile(Bitmap bitmap, File file, Context context)
	{
		File dir = file.getParentFile();
		if (dir != null && !dir.exists() && !dir.mkdirs())
		{
			return false;
		}
		try (OutputStream out = new FileOutputStream(file))
		{
			return bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		catch (Exception e)
		{
			LogUtil.error("ColorUtil", "save failed: " + file + " " + e);
			return false;
		}
	}
}
