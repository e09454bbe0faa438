/*
 * Holds one entry per type in a SparseArray, and put and get lock the instance. Each entry carries
 * its own key, and get compares that key with the current login on every call. Nothing is cleared
 * on logout or on an account change, but entries of another account stop being returned.
 */
package com.evtanix.optimize;

import android.util.SparseArray;

/**
 * Replies kept per kind of entry for the trade account that is logged in; an entry of another
 * account is not returned.
 */
public class MessageCache {
    private static final MessageCache instance = new MessageCache();

    private final SparseArray<CachedMessage> entries = new SparseArray<CachedMessage>();

    public static MessageCache getInstance() {
        return instance;
    }

    /** The key of the current entries: the user id of the trade login, null while logged out. */
    public static String getCurrentKey() {
        PersonalCapitalHandler handler = AppController.getPersonalCapitalHandler();
        String id = handler.getUserId();
        // A login with a null user id gives the empty-string key; being logged out gives null,
        // which no entry can match.
        return handler.isLoggedIn() ? (id != null ? id : "") : null;
    }

    public static String getAccount() {
        return getCurrentKey();
    }

    /** Keeps the entry, replacing the earlier one of its kind. */
    public synchronized void put(CachedMessage message) {
        entries.put(message.getType(), message);
    }

    public void add(PersonalCapitalMessage message) {
        put(message);
    }

    /** The entry of a kind (2: personal capital) for the current account, or null. */
    public synchronized CachedMessage get(int type) {
        CachedMessage message = entries.get(type);
        String key = getCurrentKey();
        // For example, an entry saved under user A is returned while A is logged in; after
        // switching to B, get returns null until B's reply replaces it.
        return message != null && key != null && key.equals(message.getKey()) ? message : null;
    }
}
