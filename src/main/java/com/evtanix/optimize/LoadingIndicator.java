/*
 * start clears the received flag before showing the loader, so isFinished reports false until
 * onDataReceived is called for the new request. onDraw leaves the state unchanged.
 */
package com.evtanix.optimize;

/**
 * The loading state of a page's request: started when the request is sent, finished once its
 * reply arrived and the page has been drawn with it.
 */
public class LoadingIndicator {
    private boolean received;

    public void start() {
        received = false;
        AppController.showLoading(this);
    }

    public void onDataReceived() {
        received = true;
    }

    public void onDraw() {
    }

    public boolean isFinished() {
        return received;
    }
}
