/*
 * Gathers the static helpers the pages share: colour lookup for up, down and neutral values, a
 * parser for key=value query replies, quote text formatting, checks on accounts, stock types,
 * installed apps and the network, image download, scaling and saving, and building DownloadTask
 * objects for ApkDownloader. Nothing here keeps state; the account and preference checks read
 * AppController, so they need its init first.
 */
package com.evtanix.optimize;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;

import com.evtanix.plat.android.CaiFuSecurity.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

/** Maps the server's colour codes to the theme's colours; small checks the pages share. */
public class ColorUtil {
    /** Colour code of a value that went up. */
    public static final int COLOR_UP = 1;

    /** Colour code of a value that went down. */
    public static final int COLOR_DOWN = 2;

    /** True for null or "". */
    public static boolean isEmpty(String text) {
        // Whitespace counts as text here; only formatValue trims.
        return text == null || text.length() == 0;
    }

    /**
     * The account the trade login offers by default (the one saved at its last login), or none:
     * it needs no password of the user's.
     */
    public static boolean isDefaultAccount(String account) {
        // An empty or null account counts as the default; any other account must equal the saved
        // one exactly, case included.
        return isEmpty(account) || account.equals(AppController.getAccountInfo().getAccount());
    }

    /**
     * Reads a query reply of key=value lines: action, code and message, then the records, each
     * a run of key=value lines closed by an empty line.
     */
    public static void parse(InputStream in, QueryAccountResult result) {
        // Trace: "action=q", "code=0", "message=ok" fill the header fields; "name=A" opens record
        // 1; an empty line closes it; "name=B" opens record 2, which ends at end of input.
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(in,
                    StandardCharsets.UTF_8));
            HashMap<String, Object> record = null;
            for (String line = reader.readLine(); line != null; line = reader.readLine()) {
                int eq = line.indexOf('=');
                // A blank line, a line without '=' or a line starting with '=' closes the open
                // record; several such lines in a row add no empty record.
                if (eq <= 0) {
                    record = null;
                    continue;
                }
                String key = line.substring(0, eq);
                // The value keeps everything after the first '=', so "memo=a=b" gives key memo and
                // value "a=b".
                String value = line.substring(eq + 1);
                // Header keys count only outside a record, so inside one "code" is a record field,
                // and a later "action" line after a closed record overwrites result.action.
                if (record == null && key.equals("action")) {
                    result.action = value;
                } else if (record == null && key.equals("code")) {
                    result.code = value;
                } else if (record == null && key.equals("message")) {
                    result.message = value;
                } else {
                    if (record == null) {
                        record = new HashMap<String, Object>();
                        result.records.add(record);
                    }
                    record.put(key, value);
                }
            }
        } catch (IOException e) {
            // On a read failure the header fields and records read so far stay in result.
            LogUtil.warn("ColorUtil", "unreadable reply: " + e);
        }
    }

    public static int getColor(int colourType, Context context) {
        // Any other code, including 0, gives the neutral text colour.
        switch (colourType) {
            case COLOR_UP:
                return ThemeResources.getColor(context, R.color.new_red);
            case COLOR_DOWN:
                return ThemeResources.getColor(context, R.color.new_green);
            default:
                return ThemeResources.getColor(context, R.color.text_dark);
        }
    }

    /** Stock types (AppController.getStockType) that take price alerts: the A-share boards. */
    private static final String[] PRICE_WARNING_TYPES = { "1", "2", "3" };

    public static boolean isPriceWarningSupported(String stockType) {
        // A null or unknown type gives false, since equals(null) is false.
        for (String type : PRICE_WARNING_TYPES) {
            if (type.equals(stockType)) {
                return true;
            }
        }
        return false;
    }

    /** Whether the trade page opens through the quick-trade message (setting "quick_trade"). */
    public static boolean useQuickTrade() {
        // Quick trade is on when the setting was never stored.
        return AppController.getPreference("quick_trade", true);
    }

    public static boolean isCustomSetting() {
        return useQuickTrade();
    }

    /** 1 when the app's activity pkg/cls is installed, else 0. */
    public static int checkAppInstalled(String pkg, String cls, Context context) {
        try {
            context.getPackageManager().getActivityInfo(new ComponentName(pkg, cls), 0);
            return 1;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    /** The SD card's path, or null when none is mounted. */
    public static String getSdcardPath() {
        // Read-only media also gives null, because only the MEDIA_MOUNTED state passes.
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return null;
        }
        return Environment.getExternalStorageDirectory().getPath();
    }

    public static DownloadTask createDownloadTask(String url, String appName, String title,
            String description) {
        // Values are copied as given; a null description is allowed, and ApkDownloader then shows
        // the name instead.
        DownloadTask task = new DownloadTask();
        task.url = url;
        task.name = appName;
        task.title = title;
        task.description = description;
        return task;
    }

    /** A download is asked for first unless the device is on Wi-Fi. */
    public static boolean needDownloadConfirm(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager != null ? manager.getActiveNetworkInfo() : null;
        // No ConnectivityManager or no active network also asks first, as does any network that is
        // not Wi-Fi.
        return info == null || info.getType() != ConnectivityManager.TYPE_WIFI;
    }

    public static int getTextColor(int colourType, Context context) {
        return getColor(colourType, context);
    }

    /** The display text of a quote value, "--" when there is none; also appended to out. */
    public static String formatValue(String raw, StringBuffer out) {
        // " 12.3 " gives "12.3"; null, "" or spaces only give "--".
        String text = raw == null || raw.trim().length() == 0 ? "--" : raw.trim();
        if (out != null) {
            out.append(text);
        }
        return text;
    }

    /** The largest power of two that keeps the decoded image at least reqWidth x reqHeight. */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth,
            int reqHeight) {
        int sampleSize = 1;
        if (reqWidth > 0 && reqHeight > 0) {
            // Trace for 4000x3000 with a request of 1000x750: 2000>=1000 and 1500>=750 give 2;
            // 1000 and 750 still pass, giving 4; 500<1000 stops, so the result is 4. Integer
            // division; a request of zero or less gives 1.
            while (options.outWidth / (sampleSize * 2) >= reqWidth
                    && options.outHeight / (sampleSize * 2) >= reqHeight) {
                sampleSize *= 2;
            }
        }
        return sampleSize;
    }

    /** Fetches and decodes the image at url; null on any failure. Blocks: call off the main thread. */
    public static Bitmap downloadBitmap(String url) {
        try {
            URLConnection connection = new URL(url).openConnection();
            // Each limit is 15 s, so a stalled connect or read ends in the catch below.
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            try (InputStream in = connection.getInputStream()) {
                // decodeStream gives null for data it cannot decode, so null covers that case as
                // well as network failure.
                return BitmapFactory.decodeStream(in);
            }
        } catch (Exception e) {
            LogUtil.error("ColorUtil", "download failed: " + url + " " + e);
            return null;
        }
    }

    /** Writes the bitmap to file as a PNG, making its folders; false on failure. */
    public static boolean saveBitmapToFile(Bitmap bitmap, File file, Context context) {
        File dir = file.getParentFile();
        // An existing folder is fine; when mkdirs fails, false is returned before the file is
        // opened.
        if (dir != null && !dir.exists() && !dir.mkdirs()) {
            return false;
        }
        try (OutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value 100 has no effect; the result is compress's
            // own success flag.
            return bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (Exception e) {
            LogUtil.error("ColorUtil", "save failed: " + file + " " + e);
            return false;
        }
    }
}
