/*
 * Created eagerly once; getCurrentSession reads AppController's single session each time, so it
 * always shows the current login state.
 */
package com.evtanix.optimize;

/** The app's environment: its current session (the same as AppController.getSession()). */
public class AppEnvironment {
    private static final AppEnvironment instance = new AppEnvironment();

    public static AppEnvironment getInstance() {
        return instance;
    }

    public AppSession getCurrentSession() {
        return AppController.getSession();
    }
}
