/*
 * Opens one stock from a grid cell by sending a request built from the name and code captured when
 * the cell was bound; unlike GroupItemClickListener, it stores no stock list first.
 */
package com.evtanix.optimize;

import android.view.View;

class StockItemClickListener implements View.OnClickListener {
    final StockListAdapter adapter;
    final String name, code;

    StockItemClickListener(StockListAdapter adapter, String name, String code) {
        this.adapter = adapter;
        this.name = name;
        this.code = code;
    }

    @Override
    public void onClick(View v) {
        Request request = new Request(1, 2205, (byte) 1);
        StockCodeParams paramsCode = new StockCodeParams(code, name);
        RequestPacket reqPacket = new RequestPacket(1, paramsCode);
        reqPacket.prepare();
        request.setParam(reqPacket);
        AppController.executeRequest(request);
    }
}
