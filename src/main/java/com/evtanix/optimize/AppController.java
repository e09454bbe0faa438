/*
 * Acts as the static hub that every page calls, and init must run first because it sets the
 * context and the main-thread handler that navigation and reply delivery depend on. A text request
 * records its sender in channelOwners, asks BrokerServer for an answer and posts any reply to the
 * receiver that InstanceManager holds under the sender's id. Binary packets reuse that recorded
 * owner, and binary and SyncMessage replies also reach AutoReloginManager. Navigation goes to the
 * UiManager the host sets, either directly on the main thread or through the handler. Self-stock
 * changes are made on BrokerServer and then passed on to the registered listeners.
 */
package com.evtanix.optimize;

import android.content.Context;
import android.os.Handler;
import android.content.pm.ApplicationInfo;
import android.os.Looper;
import android.util.Log;
import android.util.SparseIntArray;

import com.evtanix.standin.BrokerServer;

import java.util.ArrayList;

/**
 * The app's facade: navigation through the page host, the one request path to the broker's
 * server, whose replies reach the sending component on the main thread, the self-stock list and
 * the app's preferences.
 */
public class AppController {
    private static final String PREFERENCES = "hexin_preferences";

    /**
     * Set only by init; isDebugMode and the preference methods read it, so they fail with
     * NullPointerException before init.
     */
    private static Context context;

    /**
     * Bound to the main looper in init; every posted navigation and every reply runs through it,
     * so requests made before init fail.
     */
    private static Handler mainHandler;

    private static UiManager uiManager;

    private static ListRequest stockList;

    private static PersonalCapitalHandler personalCapitalHandler;

    private static ApkDownloader apkDownloader;

    private static final AccountInfo accountInfo = new AccountInfo();

    private static final AppSession session = new AppSession();

    /** Instance id of the last text request of each frame and page: it owns their binary replies. */
    private static final SparseIntArray channelOwners = new SparseIntArray();

    /**
     * Each listener is kept once; notifications walk over a copy of this list.
     */
    private static final ArrayList<SelfStockListener> selfStockListeners = new ArrayList<SelfStockListener>();

    /** Called once by the application when it starts. */
    public static void init(Context appContext) {
        // Resets the static state so a second call starts clean: the host and stock list stay null
        // until set again, and the new PersonalCapitalHandler drops any trade login, while
        // accountInfo and session are final and kept.
        context = appContext;
        mainHandler = new Handler(Looper.getMainLooper());
        uiManager = null;
        stockList = null;
        personalCapitalHandler = new PersonalCapitalHandler();
        apkDownloader = new ApkDownloader(appContext);
        selfStockListeners.clear();
        channelOwners.clear();
        // Replaces the AppContext instance, so its AppConfig is also new after each init.
        AppContext.start();
        WeituoInfoManager.release();
        SyncService.release();
    }

    public static Context getContext() {
        return context;
    }

    public static FunctionConfig getFunctionConfig() {
        return getConfig();
    }

    public static ApkDownloader getApkDownloader() {
        return apkDownloader;
    }

    /** The stock's type as the quote server gives it ("1" Shanghai A share, "16" index, ...). */
    public static String getStockType(String code) {
        // Asked of BrokerServer on every call; nothing is cached here.
        return BrokerServer.getInstance().stockType(code);
    }

    public static void setUiManager(UiManager manager) {
        uiManager = manager;
    }

    public static UiManager getUiManager() {
        return uiManager;
    }

    /** The trade account's state. */
    public static PersonalCapitalHandler getPersonalCapitalHandler() {
        return personalCapitalHandler;
    }

    public static PersonalCapitalHandler getPersonalCapital() {
        return getPersonalCapitalHandler();
    }

    /** Marks the trade login as made: the same state as PersonalCapitalHandler's. */
    public static void setLoggedIn(boolean loggedIn) {
        personalCapitalHandler.setLoggedIn(loggedIn);
    }

    /** The app user's account. */
    public static AccountInfo getAccountInfo() {
        return accountInfo;
    }

    /** The account trades are made for (the app user's account). */
    public static AccountInfo getCurrentAccount() {
        return getAccountInfo();
    }

    public static AppSession getSession() {
        return session;
    }

    /** The running app (the same as getSession()). */
    public static AppSession getRuntime() {
        return session;
    }

    public static Config getConfig() {
        // Each call builds a new Config, and getConfigManager, getPreferences and
        // getFunctionConfig do the same through this method.
        return new Config();
    }

    public static Config getConfigManager() {
        return getConfig();
    }

    public static Config getPreferences() {
        return getConfig();
    }

    /** The broker's build parameters. */
    public static AppConfig getRuntimeConfig() {
        return AppContext.getInstance().getAppConfig();
    }

    public static Settings getSettings() {
        return new Settings();
    }

    public static AccountValidator getValidator() {
        return new AccountValidator();
    }

    public static boolean isDebugMode() {
        // Reads the flag from the context that init stored.
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    /** The broker's id (qsid) of this build. */
    public static String getQsid() {
        // Parses the whole parameter string again on every call.
        return new QsidParser(AppContext.getInstance().getAppConfig().getParamString())
                .getValue("qsid");
    }

    /** The branch list of this build, or null. */
    public static String getYybList() {
        return new QsidParser(AppContext.getInstance().getAppConfig().getParamString())
                .getValue("yyblist");
    }

    /**
     * Login status of the trade login: 2 an earlier attempt's timeout replaced, 3 no reply within
     * 20 s, 4 a login reply without data.
     */
    public static void notifyStatus(int status, int arg) {
        // Only logs the status; nothing is stored or passed on.
        Log.i("AppController", "login status " + status);
    }

    /**
     * A signal to the connection centre: 1 the trade login must be made again (opens the
     * trade-login page); 5 (the trade channel is down) and 6 (it is ready) ask nothing here.
     */
    public static void dispatch(int signal, int arg) {
        if (signal == 1) {
            // Goes through dispatch(Request), so the login page opens at once when this runs on
            // the main thread with a host set.
            dispatch(new RequestMessage(0, 2602));
        }
    }

    public static PageBase getCurrentPage() {
        // Null until the host has called setUiManager.
        return uiManager != null ? uiManager.getCurrentPage() : null;
    }

    // ---- navigation ----

    /** Opens the page of the request's frame from the main thread's queue. */
    public static void postRequest(final Request request) {
        mainHandler.post(new Runnable() {
            public void run() {
                // Checked when the runnable runs, not when it is posted, so a request whose host
                // is still missing at that moment is dropped.
                if (uiManager != null) {
                    uiManager.navigate(request);
                }
            }
        });
    }

    public static void executeAction(Request request) {
        dispatch(request);
    }

    /** Moves in the back stack: type 1 goes back one page. */
    public static void executeAction(NavigationAction action) {
        // Any other type does nothing, and a back while no host is set is ignored too.
        if (action.getType() == NavigationAction.BACK && uiManager != null) {
            uiManager.back();
        }
    }

    public static void dispatch(NavigationAction action) {
        executeAction(action);
    }

    public static void executeRequest(Request request) {
        postRequest(request);
    }

    /** Runs a navigation at once on the main thread, else posts it there. */
    public static void dispatch(Request request) {
        // On the main thread with a host set, the page opens before this returns; from any other
        // thread, or before setUiManager, the request is queued and opens later or not at all.
        if (Looper.myLooper() == Looper.getMainLooper() && uiManager != null) {
            uiManager.navigate(request);
        } else {
            postRequest(request);
        }
    }

    public static void sendMessage(RequestMessage message) {
        dispatch(message);
    }

    public static void postMessage(RequestMessage message) {
        postRequest(message);
    }

    /** The list of stocks that the next stock page was opened from. */
    public static void setStockList(ListRequest list) {
        stockList = list;
    }

    // ---- requests ----

    /**
     * Sends a text request of a frame and page; the reply is handed to the receiver registered
     * under instanceId, on the main thread.
     */
    public static void sendRequest(int frameId, int pageId, int instanceId, String text) {
        // Key example: frame 2204, page 7 gives 220400007. Keys stay distinct only while pageId is
        // below 100000. The owner is replaced before the answer is asked for, so later binary
        // packets here go to this instance even when no reply comes.
        channelOwners.put(frameId * 100000 + pageId, instanceId);
        // The answer comes back from this call itself; a null reply means nothing is delivered.
        Event reply = BrokerServer.getInstance().answer(frameId, pageId, text);
        if (reply != null) {
            // A SyncMessage reply is also passed to AutoReloginManager as a notice of the trade
            // channel.
            deliver(instanceId, reply, reply instanceof SyncMessage);
        }
    }

    /** The same request with the flags word of the transport, which is ignored. */
    public static void sendRequest(int frameId, int pageId, int instanceId, int flags, String text) {
        sendRequest(frameId, pageId, instanceId, text);
    }

    public static void request(int frameId, int pageId, int instanceId, String text) {
        sendRequest(frameId, pageId, instanceId, text);
    }

    public static void requestImmediately(int frameId, int pageId, int instanceId, String text) {
        sendRequest(frameId, pageId, instanceId, text);
    }

    public static void send(int frameId, int pageId, int instanceId, String text) {
        sendRequest(frameId, pageId, instanceId, text);
    }

    /**
     * Sends a binary packet (request code and bytes) on the trade channel of a frame and page.
     * The reply goes to the receiver of the last text request there, and, as a notice of the
     * trade channel, to AutoReloginManager.
     */
    public static void sendRequest(int frameId, int pageId, int instanceId, int code, byte[] data) {
        // Binary replies always go to AutoReloginManager as well.
        Event reply = BrokerServer.getInstance().answer(frameId, pageId, code, data);
        if (reply != null) {
            deliver(instanceId, reply, true);
        }
    }

    public static void requestBinary(int frameId, int pageId, int code, byte[] data, int offset,
            int length, boolean flag1, boolean flag2, boolean flag3) {
        // Copies data[offset] to data[offset + length - 1]; System.arraycopy throws
        // IndexOutOfBoundsException when that range lies outside data.
        byte[] packet = new byte[length];
        System.arraycopy(data, offset, packet, 0, length);
        // Gives -1 as the owner when no text request has been sent on this frame and page since
        // init.
        sendRequest(frameId, pageId, channelOwners.get(frameId * 100000 + pageId, -1), code,
                packet);
    }

    public static void sendPacket(int frameId, int pageId, int code, byte[] data, int offset,
            int length, boolean flag1, boolean flag2, boolean flag3) {
        requestBinary(frameId, pageId, code, data, offset, length, flag1, flag2, flag3);
    }

    public static void requestData(int frameId, int pageId, int instanceId, String text) {
        sendRequest(frameId, pageId, instanceId, text);
    }

    public static void sendTextRequest(int frameId, int pageId, int instanceId, String text) {
        sendRequest(frameId, pageId, instanceId, text);
    }

    public static void sendRefreshRequest(int frameId, int pageId, int instanceId, String text) {
        sendRequest(frameId, pageId, instanceId, text);
    }

    public static void forceRequest(int frameId, int pageId, int instanceId, String text) {
        sendRequest(frameId, pageId, instanceId, text);
    }

    /** toChannel: the reply is also a notice of the trade channel for AutoReloginManager. */
    private static void deliver(final int instanceId, final Event reply, final boolean toChannel) {
        // Posting even from the main thread means a receiver never gets a reply inside its own
        // sendRequest call.
        mainHandler.post(new Runnable() {
            public void run() {
                // Looked up when the runnable runs, so the reply goes to whatever InstanceManager
                // holds under the id at that moment.
                Object receiver = InstanceManager.getInstance(instanceId);
                // Stamped at delivery, after the wait in the queue, not when BrokerServer
                // answered.
                reply.setReceiveTime(System.currentTimeMillis());
                if (receiver instanceof EventReceiver) {
                    ((EventReceiver) receiver).receive(reply);
                }
                AutoReloginManager channel = AutoReloginManager.getInstance(context);
                // Skipped when AutoReloginManager is itself the receiver, so it never gets the
                // same reply twice.
                if (toChannel && receiver != channel) {
                    channel.receive(reply);
                }
            }
        });
    }

    /** Whether a change notice of a page concerns a live receiver of the shown frame. */
    public static boolean needsRefresh(int frameId, int instanceId, String pageId) {
        PageBase page = getCurrentPage();
        // pageId is only checked for null; its value is never compared.
        return page != null && page.getFrameId() == frameId && pageId != null
                && InstanceManager.getInstance(instanceId) != null;
    }

    public static void showLoading(LoadingIndicator indicator) {
        // Does nothing before the host is set; the indicator argument is not consulted.
        if (uiManager != null) {
            uiManager.setLoading(true);
        }
    }

    public static void finishLoading(LoadingIndicator indicator) {
        if (uiManager != null) {
            uiManager.setLoading(false);
        }
    }

    // ---- self stocks ----

    public static void addSelfStockListener(SelfStockListener listener) {
        // contains uses equals, so a second add of an equal listener is ignored and the listener
        // is notified once per change.
        if (!selfStockListeners.contains(listener)) {
            selfStockListeners.add(listener);
        }
    }

    public static void removeSelfStockListener(SelfStockListener listener) {
        selfStockListeners.remove(listener);
    }

    public static void addListener(SelfStockChangeListener listener) {
        addSelfStockListener(listener);
    }

    public static void removeListener(SelfStockChangeListener listener) {
        removeSelfStockListener(listener);
    }

    /** Adds a stock to the self-stock list; false when it is in the list already. */
    public static boolean addSelfStock(int frameId, int instanceId, String code, String name) {
        // Listeners hear only of real changes; a repeated add returns false and notifies nobody.
        boolean added = BrokerServer.getInstance().addSelfStock(code);
        if (added) {
            notifySelfStockChange(true, code);
        }
        return added;
    }

    /** Removes a stock from the self-stock list; false when it is not in the list. */
    public static boolean deleteSelfStock(int frameId, int instanceId, String code) {
        return deleteSelfStock(code);
    }

    public static boolean deleteSelfStock(String code) {
        boolean removed = BrokerServer.getInstance().removeSelfStock(code);
        if (removed) {
            notifySelfStockChange(false, code);
        }
        return removed;
    }

    public static boolean isSelfStock(String code) {
        return BrokerServer.getInstance().isSelfStock(code);
    }

    private static void notifySelfStockChange(boolean exist, String code) {
        // Walking a copy lets a listener add or remove listeners inside its callback without a
        // ConcurrentModificationException.
        for (SelfStockListener listener : new ArrayList<SelfStockListener>(selfStockListeners)) {
            listener.selfStockChange(exist, code);
        }
    }

    /** Tells the listeners that the self-stock list was synced with the server. */
    static void notifySelfStockSynced() {
        // Uses a copy of the list for the same reason as notifySelfStockChange.
        for (SelfStockListener listener : new ArrayList<SelfStockListener>(selfStockListeners)) {
            listener.syncSelfStockSuccess();
        }
    }

    // ---- preferences ----

    public static void setPreference(String key, boolean value) {
        // Stored under PREFERENCES through SharedPrefs, using the context that init set.
        SharedPrefs.putBoolean(context, PREFERENCES, key, value);
    }

    public static boolean getPreference(String key, boolean defaultValue) {
        return SharedPrefs.getBoolean(context, PREFERENCES, key, defaultValue);
    }
}
