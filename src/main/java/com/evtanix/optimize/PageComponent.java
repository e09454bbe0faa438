package com.evtanix.optimize;

/**
 * A view of a page that the host drives through the page's life: inflated, handed its navigation
 * parameter, brought to the foreground, covered and removed.
 */
public interface PageComponent {
    void lock();

    void unlock();

    void onActivity();

    void onBackground();

    void onForeground();

    void onPageFinishInflate();

    void onRemove();

    void parseRuntimeParam(RuntimeParamHolder param);

    int OnNotifyProcess(String reqIdStr);
}
