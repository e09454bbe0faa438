/*
 * Collects, once at construction, every view in the page's tree that implements PageComponent,
 * ComponentContainerListener or EventReceiver, then passes each host life-cycle call on to them in
 * tree order. onCreate runs the inflate hook and then any navigation parameter. onForeground,
 * onBackground and onRemove notify the components first and then the inner page, so a nested tab
 * page follows its host. onForeground also has each EventReceiver request its data, and the
 * foreground flag stops a second start.
 */
package com.evtanix.optimize;

import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * A page of the host: the view inflated for a frame id and the components in it, driven through
 * their life by the host.
 */
public abstract class PageBase {
    private final int frameId;

    private final View view;

    /**
     * Filled only by the constructor's walk, so views added to the tree afterwards are never
     * driven.
     */
    private final List<View> components = new ArrayList<View>();

    private String title;

    /** The page shown inside this one (a tab's page), or null. */
    private PageBase inner;

    /** In the foreground: an inner page started while its host comes up is not started twice. */
    private boolean foreground;

    protected PageBase(int frameId, View view) {
        this.frameId = frameId;
        this.view = view;
        collect(view);
    }

    /**
     * Depth-first with the parent before its children, so a ViewGroup that is itself a component
     * comes before anything inside it. A view implementing several of the interfaces is still
     * added once.
     */
    private void collect(View v) {
        if (v instanceof PageComponent || v instanceof ComponentContainerListener
                || v instanceof EventReceiver) {
            components.add(v);
        }
        if (v instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) v;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i));
            }
        }
    }

    /** Puts a page inside this one, in place of the one before, which is removed. */
    void setInner(PageBase page) {
        // The old inner page gets onBackground and then onRemove before it is replaced. The new
        // page is not started here; it starts with the host's next onForeground.
        if (inner != null) {
            inner.onBackground();
            inner.onRemove();
        }
        inner = page;
    }

    public int getFrameId() {
        return frameId;
    }

    /** The title the page gave itself, or null for its frame's title. */
    public String getTitle() {
        return title;
    }

    void setTitle(String title) {
        this.title = title;
    }

    public View getView() {
        return view;
    }

    /** The first view of the page that describes its title and bottom bar, or null. */
    public ComponentContainerListener getContainer() {
        // Scans in collection order, so when several views implement the interface the outermost,
        // earliest one wins.
        for (View v : components) {
            if (v instanceof ComponentContainerListener) {
                return (ComponentContainerListener) v;
            }
        }
        return null;
    }

    void onCreate(RuntimeParamHolder param) {
        for (View v : components) {
            if (v instanceof PageComponent) {
                ((PageComponent) v).onPageFinishInflate();
            }
        }
        // A null parameter only skips parsing; the inflate hook has already run for every
        // component.
        if (param != null) {
            parseRuntimeParam(param);
        }
    }

    void parseRuntimeParam(RuntimeParamHolder param) {
        for (View v : components) {
            if (v instanceof PageComponent) {
                ((PageComponent) v).parseRuntimeParam(param);
            }
        }
    }

    void onForeground() {
        // A repeat call while in the foreground returns at once, so nothing is notified or
        // requested twice until onBackground clears the flag.
        if (foreground) {
            return;
        }
        foreground = true;
        for (View v : components) {
            if (v instanceof PageComponent) {
                ((PageComponent) v).onForeground();
            }
            if (v instanceof ComponentContainerListener) {
                ((ComponentContainerListener) v).onComponentContainerForeground();
            }
        }
        // Data is requested after every component has been started and before the inner page
        // starts.
        request();
        if (inner != null) {
            inner.onForeground();
        }
    }

    void request() {
        for (View v : components) {
            if (v instanceof EventReceiver) {
                ((EventReceiver) v).request();
            }
        }
    }

    void onBackground() {
        // Unlike onForeground there is no guard here, so each call notifies every component again.
        foreground = false;
        for (View v : components) {
            if (v instanceof PageComponent) {
                ((PageComponent) v).onBackground();
            }
            if (v instanceof ComponentContainerListener) {
                ((ComponentContainerListener) v).onComponentContainerBackground();
            }
        }
        if (inner != null) {
            inner.onBackground();
        }
    }

    void onRemove() {
        for (View v : components) {
            if (v instanceof PageComponent) {
                ((PageComponent) v).onRemove();
            }
            if (v instanceof ComponentContainerListener) {
                ((ComponentContainerListener) v).onComponentContainerRemove();
            }
        }
        if (inner != null) {
            inner.onRemove();
        }
    }
}
