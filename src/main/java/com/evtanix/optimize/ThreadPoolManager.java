/*
 * A lazily created singleton around a fixed pool of three threads. execute queues any task that
 * arrives while three are already running, and the shown code never shuts the pool down.
 */
package com.evtanix.optimize;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** The app's background threads. */
public class ThreadPoolManager {
    private static ThreadPoolManager instance;

    private final ExecutorService pool = Executors.newFixedThreadPool(3);

    public static synchronized ThreadPoolManager getInstance() {
        if (instance == null) {
            instance = new ThreadPoolManager();
        }
        return instance;
    }

    public void execute(Runnable task) {
        pool.execute(task);
    }
}
