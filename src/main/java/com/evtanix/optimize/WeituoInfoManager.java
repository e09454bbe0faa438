/*
 * One process-wide instance mirrors the last trade login's record and two index values held in
 * preferences. The constructor loads them through refresh(). saveYybInfo only changes memory;
 * nothing reaches the preference files until commit(). setAccountTypeIndex is the one setter that
 * writes through at once.
 */
package com.evtanix.optimize;

import android.content.Context;

/**
 * The branch (yyb) and account record of the last trade login, kept in the preference files
 * "weituo_info" (the record) and "weituo_login_index" (its indexes).
 */
public class WeituoInfoManager {
    private static final String FILE = "weituo_info";

    private static final String INDEX_FILE = "weituo_login_index";

    private static WeituoInfoManager instance;

    private final Context context;

    private TransItem current;

    private int yybIndex;

    private int accountTypeIndex;

    /**
     * The first caller's context is the one kept; later calls return the same instance whatever
     * context they pass.
     */
    public static synchronized WeituoInfoManager getInstance(Context context) {
        if (instance == null) {
            instance = new WeituoInfoManager(context);
        }
        return instance;
    }

    /**
     * After this, the next getInstance builds a new manager, which reads the preference files
     * again.
     */
    static synchronized void release() {
        instance = null;
    }

    private WeituoInfoManager(Context context) {
        // The application context is kept rather than the caller's, so the singleton does not hold
        // on to an Activity.
        this.context = context != null ? context.getApplicationContext() : null;
        refresh();
    }

    /** The saved record, or null when none was saved. */
    public TransItem getCurrentYyb() {
        return current;
    }

    /**
     * Only memory changes here; call commit() to keep the values across restarts.
     */
    public void saveYybInfo(TransItem item, int yybIndex, int accountTypeIndex) {
        current = item;
        this.yybIndex = yybIndex;
        this.accountTypeIndex = accountTypeIndex;
    }

    /**
     * Unlike saveYybInfo, this writes the index to the index file immediately.
     */
    public void setAccountTypeIndex(int index) {
        accountTypeIndex = index;
        SharedPrefs.putInt(context, INDEX_FILE, "_key_wt_account_type_index", index);
    }

    /** Writes the record and its indexes. */
    public void commit() {
        if (current != null) {
            SharedPrefs.putString(context, FILE, "identifier", current.identifier);
            SharedPrefs.putString(context, FILE, "label", current.label);
            SharedPrefs.putString(context, FILE, "title", current.title);
            SharedPrefs.putInt(context, FILE, "position", current.position);
        }
        SharedPrefs.putInt(context, INDEX_FILE, "_key_wt_yyb_index", yybIndex);
        SharedPrefs.putInt(context, INDEX_FILE, "_key_wt_account_type_index", accountTypeIndex);
    }

    /** Reads the record and its indexes again. */
    public void refresh() {
        String identifier = SharedPrefs.getString(context, FILE, "identifier");
        // A missing identifier marks "nothing saved", so the record stays null even if the other
        // keys exist.
        current = null;
        if (identifier != null) {
            current = new TransItem();
            current.identifier = identifier;
            // footer mirrors identifier and content mirrors title, neither of which is written by
            // commit().
            current.footer = identifier;
            current.label = SharedPrefs.getString(context, FILE, "label");
            current.title = SharedPrefs.getString(context, FILE, "title");
            current.content = current.title;
            current.position = SharedPrefs.getInt(context, FILE, "position", 0);
        }
        // Missing indexes read back as 0.
        yybIndex = SharedPrefs.getInt(context, INDEX_FILE, "_key_wt_yyb_index", 0);
        accountTypeIndex = SharedPrefs.getInt(context, INDEX_FILE, "_key_wt_account_type_index", 0);
    }
}
