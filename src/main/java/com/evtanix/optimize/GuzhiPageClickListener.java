/*
 * Sends a page request when clicked: mode 0 asks for page id 4057 and any other mode for 4058.
 * Each click builds the request with the same fixed header values.
 */
package com.evtanix.optimize;

import android.view.View;

import com.evtanix.android.component.hangqing.GuzhiPage;

public class GuzhiPageClickListener implements View.OnClickListener {
    final GuzhiPage page;
    final int mode;

    public GuzhiPageClickListener(GuzhiPage page, int mode) {
        this.page = page;
        this.mode = mode;
    }

    @Override
    public void onClick(View v) {
        int pageid = 4057;
        if (mode == 0) {
            pageid = 4057;
        } else {
            pageid = 4058;
        }

        Request request = new Request(1, 2202, (byte) 2);
        RequestPacket reqPacket = new RequestPacket(40, pageid);
        reqPacket.prepare();
        request.setParam(reqPacket);
        AppController.executeRequest(request);
    }
}
