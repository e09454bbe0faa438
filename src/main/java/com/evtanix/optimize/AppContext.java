/*
 * Holds one process-wide AppContext, built lazily or by AppController.init, and forwards every
 * state query to AppController; all the handler getters return one and the same
 * PersonalCapitalHandler.
 */
package com.evtanix.optimize;

/**
 * The app's state as the pages read it. getInstance() and current() are the same object; its
 * trade-login state is AppController's PersonalCapitalHandler.
 */
public class AppContext {
    private static AppContext instance;

    private final AppConfig appConfig = new AppConfig();

    /** The request path runs in-process, so the app is connected once it has started. */
    static synchronized void start() {
        // Replaces any existing instance, so after a new init callers get a fresh AppConfig.
        instance = new ConnectedState();
    }

    public static synchronized AppContext getInstance() {
        // Lazy creation lets pages read the context even before AppController.init has run.
        if (instance == null) {
            start();
        }
        return instance;
    }

    public static AppContext current() {
        return getInstance();
    }

    public AppConfig getAppConfig() {
        return appConfig;
    }

    public PersonalCapitalHandler getPersonalCapitalHandler() {
        // Null until AppController.init has created the handler.
        return AppController.getPersonalCapitalHandler();
    }

    public PersonalCapitalHandler getCapitalHandler() {
        return getPersonalCapitalHandler();
    }

    /** The running app, whose isLogin() is the trade-login state. */
    public AppSession getSession() {
        return AppController.getSession();
    }

    /** The trade-login state (the PersonalCapitalHandler). */
    public PersonalCapitalHandler getTradeState() {
        return getPersonalCapitalHandler();
    }

    public PersonalCapitalHandler getUserInfo() {
        return getPersonalCapitalHandler();
    }
}
