/*
 * initRequest runs in the constructor, before any subclass field initialisers, and sets the frame
 * and page. request sends them with instanceId and an empty body. receive passes StockListData to
 * handleTableDataReply, which subclasses override. instanceId is taken in onForeground, so a
 * request sent before then goes out with -1.
 */
package com.evtanix.android.view.base;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.evtanix.optimize.ApiException;
import com.evtanix.optimize.AppController;
import com.evtanix.optimize.Event;
import com.evtanix.optimize.EventReceiver;
import com.evtanix.optimize.InstanceManager;
import com.evtanix.optimize.PageComponent;
import com.evtanix.optimize.StockListData;

/**
 * A page component that requests one table (FRAME_ID, PAGE_ID, set by initRequest) and hands
 * its reply to handleTableDataReply.
 */
public abstract class MLinearLayout extends LinearLayout implements PageComponent, EventReceiver {
	protected int FRAME_ID;

	protected int PAGE_ID;

	/** The id replies to this component are sent under, taken when it comes to the foreground. */
	protected int instanceId = -1;

	public MLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		initRequest();
	}

	/** Sets FRAME_ID and PAGE_ID of the request. */
	public abstract void initRequest();

	public void request() {
		AppController.sendRequest(FRAME_ID, PAGE_ID, instanceId, "");
	}

	public void receive(Event event) {
		if (event instanceof StockListData) {
			handleTableDataReply((StockListData) event);
		}
	}

	public void handleTableDataReply(StockListData data) {
	}

	public void onForeground() {
		try {
			instanceId = InstanceManager.getInstanceId(this);
		} catch (ApiException e) {
			// A failed lookup falls back to -1, the same as before the first foregrounding.
			instanceId = -1;
		}
	}

	public void onRemove() {
		InstanceManager.removeInstance(this);
	}
}
