/*
 * Hosts one WebView and loads whatever its runtime parameter names. That is either a URL string
 * (type 39) or an Entity (type 19), which can also swap in a WebViewClient, choose the cache mode
 * and set the host page's title before loading. Entities are made through
 * createCommonBrowserEnity, since Entity's constructor is package-private. onRemove destroys the
 * WebView, so the layout cannot load again after removal.
 */
package com.evtanix.android.component;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.evtanix.optimize.AppController;
import com.evtanix.optimize.PageComponent;
import com.evtanix.optimize.RuntimeParamHolder;
import com.evtanix.plat.android.CaiFuSecurity.R;

/**
 * The browser page (frames 2799 and 2804): a WebView showing the URL of its parameter, type 39
 * (a URL) or type 19 (an entity made by createCommonBrowserEnity: title, URL, the page's
 * WebViewClient and whether the page may come from the cache).
 */
public class CommonBrowserLayout extends LinearLayout implements PageComponent {
	/** What a type 19 parameter carries. */
	public static class Entity {
		public final String title;

		public final String url;

		public final WebViewClient handler;

		public final boolean useCache;

		Entity(String title, String url, WebViewClient handler, boolean useCache) {
			this.title = title;
			this.url = url;
			this.handler = handler;
			this.useCache = useCache;
		}
	}

	private WebView webView;

	public CommonBrowserLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public static Entity createCommonBrowserEnity(String title, String url, WebViewClient handler,
			Boolean useCache) {
		// A null Boolean counts as false, so the page loads with LOAD_NO_CACHE unless caching was
		// asked for.
		return new Entity(title, url, handler, useCache != null && useCache.booleanValue());
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		webView = (WebView) findViewById(R.id.browser_webview);
		webView.getSettings().setJavaScriptEnabled(true);
		// Links open inside the page, not in another browser.
		webView.setWebViewClient(new WebViewClient());
	}

	public void parseRuntimeParam(RuntimeParamHolder param) {
		Object value = param.getValue();
		// Any other type, or a value of the wrong class, leaves the page as it was.
		if (param.getType() == 39 && value instanceof String) {
			webView.loadUrl((String) value);
		} else if (param.getType() == 19 && value instanceof Entity) {
			Entity entity = (Entity) value;
			// A null handler keeps the default client set in onFinishInflate.
			if (entity.handler != null) {
				webView.setWebViewClient(entity.handler);
			}
			webView.getSettings().setCacheMode(entity.useCache ? WebSettings.LOAD_DEFAULT
					: WebSettings.LOAD_NO_CACHE);
			// The title is skipped when there is no UI manager; loading still goes ahead.
			if (entity.title != null && AppController.getUiManager() != null) {
				AppController.getUiManager().getHostPage().setTitleBarStruct(null, entity.title);
			}
			webView.loadUrl(entity.url);
		}
	}

	public void onRemove() {
		webView.destroy();
	}
}
