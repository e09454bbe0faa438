/*
 * Reads the parameter string from the app's resources on every call and returns it unparsed; both
 * getters give the same text, which AppController reads key by key through QsidParser.
 */
package com.evtanix.optimize;

import com.evtanix.plat.android.CaiFuSecurity.R;
import com.evtanix.plat.android.HexinApplication;

/** The broker's build parameters (qsid, channelid, svnver ...), from R.string.qs_params. */
public class AppConfig {
    public String getParamString() {
        return HexinApplication.getInstance().getString(R.string.qs_params);
    }

    public String getQsConfig() {
        return getParamString();
    }
}
