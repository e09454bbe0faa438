/*
 * Splits the parameter text into lines at runs of CR and LF and maps each key to its value,
 * trimming both. Only the first '=' splits a line, so "a=b=c" stores a -> "b=c".
 */
package com.evtanix.optimize;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

/**
 * Reads the broker's key=value build parameters (qsid, channelid, svnver ...); null for a key
 * that is absent.
 */
public class QsidParser {
    private final Map<String, String> values = new HashMap<String, String>();

    /** The app's own parameters; the Activity may be null. */
    public QsidParser(Activity activity) {
        this(AppContext.getInstance().getAppConfig().getParamString());
    }

    public QsidParser(String params) {
        if (params != null) {
            for (String line : params.split("[\r\n]+")) {
                int eq = line.indexOf('=');
                // eq > 0 skips lines with no '=' and lines that start with '=', which would give
                // an empty key. For a repeated key the last line wins.
                if (eq > 0) {
                    values.put(line.substring(0, eq).trim(), line.substring(eq + 1).trim());
                }
            }
        }
    }

    public String getValue(String key) {
        return values.get(key);
    }

    public String getConfigValue(String key) {
        return getValue(key);
    }
}
