/*
 * Owns the activity's single content view and a back stack of pages, with the topmost page shown.
 * Every stack change (showTab, navigate, showInside, back, clear) follows the same pattern. It
 * attaches the page's view to the content area, delivers lifecycle calls, and ends with
 * updateTitle, which redraws the title bar and tab bar from the new top page. A page is created
 * only from the LAYOUTS table. A page that appears gets onCreate and then onForeground; a page
 * that leaves gets onBackground and then onRemove. Every method touches views, so all calls belong
 * on the main thread.
 */
package com.evtanix.optimize;

import android.app.Activity;
import android.util.Log;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtanix.plat.android.CaiFuSecurity.R;

import java.util.ArrayList;

/**
 * The page host: a title bar, the content area showing the top page of a back stack, and the
 * bottom tab bar. A page is the layout inflated for a frame id.
 */
public class UiManager {
    private static final String TAG = "UiManager";

    /** Frame ids of the bottom tabs: 自选, 行情, 财富, 发现. */
    public static final int[] TAB_FRAMES = { 2201, 3902, 2680, 3901 };

    /**
     * Parallel to TAB_FRAMES: the view at index i opens the frame at index i, so both arrays must
     * keep the same length and order.
     */
    private static final int[] TAB_IDS = { R.id.tab_selfcode, R.id.tab_hangqing, R.id.tab_caifu,
            R.id.tab_find };

    /** Layout of each frame that is part of this program. */
    private static final SparseIntArray LAYOUTS = new SparseIntArray();

    /** Default title of a frame. */
    private static final SparseIntArray TITLES = new SparseIntArray();

    static {
        // A frame id missing from this table reads as layout 0 from SparseIntArray, which inflate
        // and showInside treat as not part of this program. 2799 and 2804 share one layout but
        // remain separate frames.
        LAYOUTS.put(2201, R.layout.page_selfcode);
        LAYOUTS.put(2228, R.layout.page_selfcode_setting);
        LAYOUTS.put(2205, R.layout.page_stock_detail);
        LAYOUTS.put(2799, R.layout.page_browser);
        LAYOUTS.put(2804, R.layout.page_browser);
        LAYOUTS.put(3906, R.layout.page_dde_sort);
        LAYOUTS.put(3902, R.layout.page_hangqing);
        LAYOUTS.put(2202, R.layout.page_guzhi);
        LAYOUTS.put(3907, R.layout.page_chicang_set);
        LAYOUTS.put(2602, R.layout.page_weituo_login);
        LAYOUTS.put(2607, R.layout.page_weituo_host);
        LAYOUTS.put(2605, R.layout.page_weituo_chicang);
        LAYOUTS.put(2604, R.layout.page_weituo_ls);
        LAYOUTS.put(3903, R.layout.page_asset_details);
        LAYOUTS.put(3063, R.layout.page_xgpsqy);
        LAYOUTS.put(2680, R.layout.page_caifu);
        LAYOUTS.put(3901, R.layout.page_find);
        LAYOUTS.put(2282, R.layout.page_safty_setting);
        LAYOUTS.put(3904, R.layout.page_sdxgl);
        LAYOUTS.put(3905, R.layout.page_caifu_sdk);
        // TITLES has no entry for 2804 or 3905, so those pages show an empty title unless they set
        // one of their own.
        TITLES.put(2201, R.string.title_selfcode);
        TITLES.put(2228, R.string.title_selfcode_setting);
        TITLES.put(2205, R.string.title_stock_detail);
        TITLES.put(2799, R.string.title_zhengu);
        TITLES.put(3906, R.string.title_dde_sort);
        TITLES.put(2602, R.string.title_weituo_login);
        TITLES.put(2607, R.string.title_weituo_host);
        TITLES.put(2605, R.string.title_weituo_chicang);
        TITLES.put(2604, R.string.title_weituo_ls);
        TITLES.put(3903, R.string.title_asset_details);
        TITLES.put(3063, R.string.title_xgpsqy);
        TITLES.put(3902, R.string.tab_hangqing);
        TITLES.put(2202, R.string.title_guzhi);
        TITLES.put(3907, R.string.title_chicang_set);
        TITLES.put(2680, R.string.tab_caifu);
        TITLES.put(3901, R.string.tab_find);
        TITLES.put(2282, R.string.title_safty_setting);
        TITLES.put(3904, R.string.title_sdxgl);
    }

    private final Activity activity;

    private final FrameLayout content;

    private final TextView titleText;

    private final View titleBack;

    private final RelativeLayout titleBar;

    /** The shown page's own view in the middle of the title bar, or null. */
    private View customTitle;

    private final FrameLayout titleRight;

    private final View titleProgress;

    private final View tabBar;

    /**
     * The last element is the shown page and index 0 is the root of the current tab; a page
     * leaving the stack gets onRemove and is dropped.
     */
    private final ArrayList<PageBase> stack = new ArrayList<PageBase>();

    public UiManager(Activity activity) {
        this.activity = activity;
        // The layout must be set before the findViewById calls below, because they look up views
        // of this layout.
        activity.setContentView(R.layout.hexin);
        content = (FrameLayout) activity.findViewById(R.id.page_content);
        titleText = (TextView) activity.findViewById(R.id.title_text);
        titleBack = activity.findViewById(R.id.title_back);
        titleBar = (RelativeLayout) activity.findViewById(R.id.title_bar);
        titleRight = (FrameLayout) activity.findViewById(R.id.title_right);
        titleProgress = activity.findViewById(R.id.title_progress);
        tabBar = activity.findViewById(R.id.tab_bar);
        titleBack.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                back();
            }
        });
        // frameId is copied in each iteration, so each listener captures its own tab's frame.
        for (int i = 0; i < TAB_IDS.length; i++) {
            final int frameId = TAB_FRAMES[i];
            activity.findViewById(TAB_IDS[i]).setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    showTab(frameId);
                }
            });
        }
    }

    public Activity getActivity() {
        return activity;
    }

    /** The host as pages reach it for their title bar. */
    public UiManager getHostPage() {
        return this;
    }

    /** Gives the shown page a title of its own; it stays the page's title when it is shown again. */
    public void setTitleBarStruct(TitleStruct struct, String title) {
        // Only the top page changes, and an empty stack makes this call do nothing. updateTitle
        // takes the title struct from the page's container, not from this argument.
        PageBase page = getCurrentPage();
        if (page != null) {
            page.setTitle(title);
            updateTitle(page);
        }
    }

    public PageBase getCurrentPage() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1);
    }

    /** Clears the back stack and shows the root page of a tab. */
    public void showTab(int frameId) {
        // clear sends the old top page to the background and removes every page before the tab's
        // root is built, so the new tab starts with a one-page stack.
        clear();
        for (int i = 0; i < TAB_FRAMES.length; i++) {
            // Exactly one tab button is selected when frameId is a tab frame, and none otherwise.
            activity.findViewById(TAB_IDS[i]).setSelected(TAB_FRAMES[i] == frameId);
        }
        PageBase page = inflate(frameId);
        // A frame without a layout still gets a page backed by an empty FrameLayout, so a tab
        // switch never leaves the stack empty.
        if (page == null) {
            page = new ForegroundPage(frameId, new FrameLayout(activity));
        }
        push(page, null);
    }

    /**
     * Shows the page of a frame: the current page takes a new parameter; a page further down the
     * stack is returned to; any other frame of this program is opened on top. A frame that is not
     * part of this program is logged and the host stays where it is.
     */
    public void navigate(int frameId, RequestPacket param) {
        RuntimeParamHolder holder = param != null ? param.toHolder() : null;
        PageBase current = getCurrentPage();
        // When the frame is already on top, no page is built. The parameter is applied only when
        // the packet reports an update, and the page always requests its data again.
        if (current != null && current.getFrameId() == frameId) {
            if (holder != null && param.isUpdated()) {
                current.parseRuntimeParam(holder);
            }
            current.request();
            return;
        }
        // The search starts below the top page. On a match at index i, every page between it and
        // the top is removed, then pop drops the top and shows the match. With [A, B, C, D] and
        // frame B at index 1, C is removed, leaving [A, B, D], and pop then drops D and shows B.
        for (int i = stack.size() - 2; i >= 0; i--) {
            if (stack.get(i).getFrameId() == frameId) {
                while (stack.size() > i + 2) {
                    // Pages below the top went to the background when something was pushed over
                    // them, so here they get only onRemove.
                    stack.remove(stack.size() - 2).onRemove();
                }
                pop(holder);
                return;
            }
        }
        // Reached only for a frame that is not in the stack. The current page goes to the
        // background only once the new page exists, so an unknown frame leaves the host untouched.
        PageBase page = inflate(frameId);
        if (page == null) {
            Log.i(TAG, "frame " + frameId + " is not part of this program");
            return;
        }
        if (current != null) {
            current.onBackground();
        }
        push(page, holder);
    }

    /**
     * Shows the page of a frame inside a view of a page in the stack (a tab's page below its
     * button bar), in place of the one shown there before. A frame that is not part of this
     * program is logged and leaves the view empty.
     */
    public void showInside(View owner, ViewGroup container, int frameId) {
        // For each page, from the bottom of the stack up, owner and then each of its ancestors is
        // compared with the page's root view. Once a page matches, the host == null test stops
        // later pages from replacing it.
        PageBase host = null;
        for (PageBase page : stack) {
            for (View v = owner; v != null && host == null; v = v.getParent() instanceof View
                    ? (View) v.getParent() : null) {
                host = v == page.getView() ? page : null;
            }
        }
        int layout = LAYOUTS.get(frameId);
        // The old inner page is detached before the layout check. An unknown frame therefore still
        // empties the container, but only when a host page was found.
        if (host != null) {
            container.removeAllViews();
            host.setInner(null);
        }
        if (host == null || layout == 0) {
            Log.i(TAG, "frame " + frameId + " is not part of this program");
            return;
        }
        // The inflater uses container for layout params but does not attach the view; addView
        // attaches it. setInner then registers the page with its host before onCreate, which
        // receives no runtime parameter, and onForeground run.
        PageBase inner = new ForegroundPage(frameId,
                LayoutInflater.from(activity).inflate(layout, container, false));
        container.addView(inner.getView());
        host.setInner(inner);
        inner.onCreate(null);
        inner.onForeground();
    }

    /**
     * Shows the page of a request's frame; a RequestMessage with back flag false takes the place
     * of the page it was sent from.
     */
    public void navigate(Request request) {
        // The sender is captured before navigating, because navigate may replace the top page.
        PageBase from = getCurrentPage();
        navigate(request.getFrameId(), request.getParam());
        // The sender is removed only when it is still in the stack and no longer on top. For
        // example, B sending a non-back request to C turns [A, B, C] into [A, C]. The title is
        // then recomputed because the stack shrank.
        if (request instanceof RequestMessage && !((RequestMessage) request).getBackFlag()
                && from != null && getCurrentPage() != from && stack.contains(from)) {
            stack.remove(from);
            from.onRemove();
            updateTitle(getCurrentPage());
        }
    }

    /** Removes every page, the shown one going to the background first. */
    public void clear() {
        // Only the top page is sent to the background, since the pages below already were when
        // they were covered. Every page then gets onRemove, from the top down.
        if (!stack.isEmpty()) {
            getCurrentPage().onBackground();
        }
        while (!stack.isEmpty()) {
            stack.remove(stack.size() - 1).onRemove();
        }
    }

    /** Goes back one page; false when the current page is the root of its tab. */
    public boolean back() {
        // With one page or none there is nothing to return to; the title bar's back button also
        // calls this method.
        if (stack.size() < 2) {
            return false;
        }
        pop(null);
        return true;
    }

    private void pop(RuntimeParamHolder holder) {
        // Callers guarantee at least two pages, because previous would otherwise be null. The page
        // below receives the holder before onForeground, so it already has the new parameter when
        // it comes forward.
        PageBase page = stack.remove(stack.size() - 1);
        page.onBackground();
        page.onRemove();
        PageBase previous = getCurrentPage();
        show(previous);
        if (holder != null) {
            previous.parseRuntimeParam(holder);
        }
        previous.onForeground();
        updateTitle(previous);
    }

    private PageBase inflate(int frameId) {
        int layout = LAYOUTS.get(frameId);
        if (layout == 0) {
            return null;
        }
        // The view is inflated with content as its parent so its layout params suit a FrameLayout,
        // but it is not attached; show attaches it.
        View view = LayoutInflater.from(activity).inflate(layout, content, false);
        return new ForegroundPage(frameId, view);
    }

    private void push(PageBase page, RuntimeParamHolder holder) {
        // The page is added and attached before onCreate, so its view is in place while it
        // initialises. updateTitle runs last, after onCreate may have set a title or struct.
        stack.add(page);
        show(page);
        page.onCreate(holder);
        page.onForeground();
        updateTitle(getCurrentPage());
    }

    private void show(PageBase page) {
        // Only one page view is attached at a time. The previous view is removed but kept by its
        // page, so pop re-attaches the same View object.
        content.removeAllViews();
        content.addView(page.getView(), new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    private void updateTitle(PageBase page) {
        ComponentContainerListener container = page.getContainer();
        int title = TITLES.get(page.getFrameId());
        // Title precedence: a title set on the page wins, then the TITLES entry for its frame,
        // then empty text.
        if (page.getTitle() != null) {
            titleText.setText(page.getTitle());
        } else {
            titleText.setText(title != 0 ? activity.getString(title) : "");
        }
        // The back button shows exactly when there is a page below the top.
        titleBack.setVisibility(stack.size() > 1 ? View.VISIBLE : View.INVISIBLE);
        // a page with its own navigation bar (PageNavititle's back button) shows only that one
        titleBar.setVisibility(page.getView().findViewById(R.id.btnBack) != null ? View.GONE
                : View.VISIBLE);
        // The right slot is rebuilt on every update, so a previous page's right view never
        // lingers.
        titleRight.removeAllViews();
        TitleStruct struct = container != null ? container.getTitleStruct() : null;
        if (struct != null && struct.getRightView() != null) {
            titleRight.addView(struct.getRightView());
        }
        titleText.setVisibility(struct == null || struct.isTitleVisible() ? View.VISIBLE
                : View.INVISIBLE);
        // customTitle records the view that was added, so the next update removes exactly that
        // view from the shared title bar.
        if (customTitle != null) {
            titleBar.removeView(customTitle);
            customTitle = null;
        }
        if (struct != null && struct.getCustomView() != null) {
            customTitle = struct.getCustomView();
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
            titleBar.addView(customTitle, params);
        }
        // With a container, the container decides whether the tab bar shows; without one, only the
        // root page of a tab shows it.
        boolean bottom = container != null ? container.getBottomVisiable() : stack.size() == 1;
        tabBar.setVisibility(bottom ? View.VISIBLE : View.GONE);
    }

    /** Shows or hides the title bar's loading indicator. */
    public void setLoading(boolean loading) {
        titleProgress.setVisibility(loading ? View.VISIBLE : View.GONE);
    }
}
