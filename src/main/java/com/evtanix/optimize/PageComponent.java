/*
 * Lets the host call any life-cycle hook on any component without checking which hooks it handles.
 * Every hook except onRemove has an empty default, so an implementer must supply at least
 * onRemove.
 */
package com.evtanix.optimize;

/**
 * A view of a page that the host drives through the page's life: inflated, handed its navigation
 * parameter, brought to the foreground, covered and removed. A step a page has nothing for is
 * left to the empty default.
 */
public interface PageComponent {
    default void lock() {
    }

    default void unlock() {
    }

    default void onActivity() {
    }

    default void onBackground() {
    }

    default void onForeground() {
    }

    default void onPageFinishInflate() {
    }

    void onRemove();

    default void parseRuntimeParam(RuntimeParamHolder param) {
    }

    default int OnNotifyProcess(String reqIdStr) {
        return 0;
    }
}
