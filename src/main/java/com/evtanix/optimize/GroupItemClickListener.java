/*
 * Opens one stock from a grouped list row. The click first stores every name and code in the row's
 * QuoteData, plus the clicked index, through AppController.setStockList. It then sends a request
 * built from the clicked row's code and name. The list is stored before the request is executed.
 */
package com.evtanix.optimize;

import android.view.View;

class GroupItemClickListener implements View.OnClickListener {
    final GHBPageAdapter adapter;
    final QuoteData data;
    final int index;

    GroupItemClickListener(GHBPageAdapter adapter, QuoteData data, int index) {
        this.adapter = adapter;
        this.data = data;
        this.index = index;
    }

    @Override
    public void onClick(View v) {
        String name = data.getValue(index, 55); // 55:股票名称
        String code = data.getValue(index, 4); // 4:股票代码

        ListRequest refreshRequest = new ListRequest();
        StringList namesTemp = new StringList();
        StringList codesTemp = new StringList();
        // Walks data.recordCount entries and keeps names and codes at matching positions, so
        // setIndex(index) points at the clicked stock in both lists.
        for (int i = 0; i < data.recordCount; i++) {
            namesTemp.add(data.getValue(i, 55)); // 55:股票名称
            codesTemp.add(data.getValue(i, 4)); // 4:股票代码
        }
        refreshRequest.setIndex(index);
        refreshRequest.setNames(namesTemp);
        refreshRequest.setCodes(codesTemp);
        AppController.setStockList(refreshRequest);

        Request request = new Request(1, 2205, (byte) 1);
        StockCodeParams paramsCode = new StockCodeParams(code, name);
        RequestPacket reqPacket = new RequestPacket(1, paramsCode);
        reqPacket.prepare();
        request.setParam(reqPacket);
        AppController.executeRequest(request);
    }
}
