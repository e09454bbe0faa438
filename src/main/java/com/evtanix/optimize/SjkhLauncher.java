/*
 * Starts a MainActivity component by a fixed class name inside this app's own package, with a
 * "type" extra of 0 from start and startWithChannel, 1 from startWithQuickLogin, and 2 from
 * startWithFullLogin. Each entry point packs LoginInfo fields into a Bundle, and launchActivity
 * copies them into Intent extras. The feature flag reports the feature as off;
 * LoginGuard.launchSjkhIfNeeded consults isFeatureDisabled.
 */
package com.evtanix.optimize;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.evtanix.plat.android.CaiFuSecurity.R;

public class SjkhLauncher {
    public static boolean isFeatureEnabled() {
        return false;
    }

    public static boolean isFeatureDisabled() {
        return !SjkhLauncher.isFeatureEnabled();
    }

    /**
     * A null bundle sends only the channel extra. Otherwise every key is copied even when absent,
     * as 0 for type and null for the strings. FLAG_ACTIVITY_NEW_TASK lets a non-activity context,
     * such as an application context, start the activity.
     */
    private static void launchActivity(Context context, Bundle bundle) {
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(context.getPackageName(), "com.cairh.app.sjkh.MainActivity"));
        intent.setAction(Intent.ACTION_MAIN);
        if (bundle != null) {
            intent.putExtra("type", bundle.getInt("type"));
            intent.putExtra("channel", bundle.getString("channel"));
            intent.putExtra("mobileNo", bundle.getString("mobileNo"));
            intent.putExtra("username", bundle.getString("username"));
            intent.putExtra("password", bundle.getString("password"));
            intent.putExtra("nextActivityName", bundle.getString("nextActivityName"));
        }
        // the configured SDK channel always overrides the one from the bundle
        intent.putExtra("channel", context.getString(R.string.sdk_channel));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * With a null loginInfo only type 0 is put, so mobileNo goes out as a null extra.
     */
    public static void startWithChannel(Context context, LoginInfo loginInfo) {
        Bundle bundle = new Bundle();
        bundle.putInt("type", 0);
        if (loginInfo != null) {
            bundle.putString("channel", loginInfo.channel);
            bundle.putString("mobileNo", loginInfo.mobileNo);
        }
        launchActivity(context, bundle);
    }

    public static String getChannel() {
        return null;
    }

    public static String getMobileNo() {
        return null;
    }

    /**
     * Same as startWithChannel with no LoginInfo: type 0 and a null mobileNo.
     */
    public static void start(Context context) {
        startWithChannel(context, null);
    }

    /**
     * Also forwards userId as "username", userToken as "password" and nextActivityName; the type
     * value of 1 is the only difference from startWithFullLogin.
     */
    public static void startWithQuickLogin(Context context, LoginInfo loginInfo) {
        Bundle bundle = new Bundle();
        bundle.putInt("type", 1);
        if (loginInfo != null) {
            bundle.putString("channel", loginInfo.channel);
            bundle.putString("mobileNo", loginInfo.mobileNo);
            bundle.putString("username", loginInfo.userId);
            bundle.putString("password", loginInfo.userToken);
            bundle.putString("nextActivityName", loginInfo.nextActivityName);
        }
        launchActivity(context, bundle);
    }

    public static void startWithFullLogin(Context context, LoginInfo loginInfo) {
        Bundle bundle = new Bundle();
        bundle.putInt("type", 2);
        if (loginInfo != null) {
            bundle.putString("channel", loginInfo.channel);
            bundle.putString("mobileNo", loginInfo.mobileNo);
            bundle.putString("username", loginInfo.userId);
            bundle.putString("password", loginInfo.userToken);
            bundle.putString("nextActivityName", loginInfo.nextActivityName);
        }
        launchActivity(context, bundle);
    }
}
