/*
 * Thin wrappers over the Context private-file API. openOutput and openInput use the context they
 * are given, while exists resolves the path through the HexinApplication instance and so needs no
 * context argument. Callers must close the streams they receive.
 */
package com.evtanix.optimize;

import android.content.Context;

import com.evtanix.plat.android.HexinApplication;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/** The app's private files. */
public class FileStore {
    /** Creates or truncates the file. */
    public static OutputStream openOutput(Context context, String name) throws IOException {
        return context.openFileOutput(name, Context.MODE_PRIVATE);
    }

    /** Throws when the file is missing. */
    public static InputStream openInput(Context context, String name) throws IOException {
        return context.openFileInput(name);
    }

    public static boolean exists(String name) {
        return HexinApplication.getInstance().getFileStreamPath(name).exists();
    }
}
