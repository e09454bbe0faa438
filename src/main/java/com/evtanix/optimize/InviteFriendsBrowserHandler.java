package com.evtanix.optimize;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * The invite page's browser handler: web links stay in the page; the page's invite links (sms:,
 * mailto:, another app's scheme) go to the app that handles them.
 */
public class InviteFriendsBrowserHandler extends WebViewClient {
    private final Context context;

    public InviteFriendsBrowserHandler(Context context) {
        this.context = context;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (url == null || url.startsWith("http://") || url.startsWith("https://")) {
            return false;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        return true;
    }
}
