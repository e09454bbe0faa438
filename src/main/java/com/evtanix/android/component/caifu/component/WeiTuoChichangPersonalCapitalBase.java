/*
 * Requests and caches the replies for three pages of account capital data. Each page index picks a
 * request id and reqctrl string from parallel arrays, and each reply is stored by page index. Only
 * replies for the first page are wrapped in a PersonalCapitalMessage and added to MessageCache.
 * Switching to a page replays its cached reply instead of requesting again. Requests go out only
 * while the session is logged in, and the cache is emptied when the view comes to the foreground
 * logged out.
 */
package com.evtanix.android.component.caifu.component;

import android.content.Context;
import android.util.AttributeSet;

import com.evtanix.android.view.base.MLinearLayout;
import com.evtanix.optimize.AppContext;
import com.evtanix.optimize.AppController;
import com.evtanix.optimize.Event;
import com.evtanix.optimize.MessageCache;
import com.evtanix.optimize.PersonalCapitalMessage;
import com.evtanix.optimize.StockListData;

import java.util.ArrayList;

public class WeiTuoChichangPersonalCapitalBase extends MLinearLayout {

	public static final int RMB = 0;
	public static final int DOLLOR = 1;
	public static final int HKD = 2;

	/**
	 * The five reply column ids, exposed to subclasses by the figure each holds.
	 */
	protected static final int[] columnIds = new int[] { 
		0x8F14, 
		0x8F15, 
		0x8F11, 
		0x8F12, 
		0x8F0F };
	protected static final int marketValueColumnId = columnIds[0];
	protected static final int profitColumnId = columnIds[1];
	protected static final int availableColumnId = columnIds[2];
	protected static final int totalAssetColumnId = columnIds[3];
	protected static final int withdrawableColumnId = columnIds[4];
	/**
	 * Index i here pairs with index i of reqctrlParams and with slot i of pageResponses, so valid
	 * page indexes run from 0 to 2.
	 */
	private static final int[] requestIds = new int[] { 0x0A2D, 0x0A44, 0x0A45 };
	
	private static final String[] reqctrlParams = new String[] { "reqctrl=2012",
			"reqctrl=2013", "reqctrl=2014" };
	private int currentRequestId = requestIds[0];
	private String currentReqctrl = reqctrlParams[0];
	private int currentPageIndex = 0;
	private ArrayList pageResponses = new ArrayList(requestIds.length);

	public WeiTuoChichangPersonalCapitalBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		
	}

	@Override
	public void onFinishInflate() {
		super.onFinishInflate();
		clearSL();
	}

	@Override
	public void initRequest() {

	}

	/**
	 * Puts one null per request id into the cache. The list is created with a capacity only, so
	 * without these placeholders, set and get by page index would throw. A null slot means that
	 * page has not been fetched.
	 */
	public void clearSL() {
		pageResponses.clear();
		int size = requestIds.length;
		for (int index = 0; index < size; index++) {
			pageResponses.add(null);
		}
	}
	
	@Override
	public void onForeground() {
		super.onForeground();
		if (!AppContext.getInstance().getSession().isLogin()) {
			clearSL();
		}
	}

	@Override
	public void request() {
		requestCurrentPageData();
	}

	@Override
	public void handleTableDataReply(StockListData data) {
		// Stores the reply under whichever page was current when it arrived.
		pageResponses.set(currentPageIndex, data);
		if (currentRequestId == requestIds[0]) {
			resolvePersonalCapital(data);
		}
	}

	public void requestCurrentPageData() {
		// 请求之前判断是否登录，未登录则不请求
		if (AppContext.getInstance().getSession().isLogin()) {
			AppController.requestData(currentRequestId, // 请求的stockcomponent 对象id
					0x070F, // 请求的帧ID
					instanceId, currentReqctrl);
		}
	}

	public void resolvePersonalCapital(StockListData data) {
		PersonalCapitalMessage message = new PersonalCapitalMessage();
		message.setData(data);
		message.setAccount(MessageCache.getAccount());
		MessageCache.getInstance().add(message);
	}

	public void setCurrentPage(int pageIndex) {
		currentPageIndex = pageIndex;
		currentRequestId = requestIds[currentPageIndex];
		currentReqctrl = reqctrlParams[currentPageIndex];
		if (AppContext.getInstance().getSession().isLogin()) {
			if (pageResponses.get(currentPageIndex) == null) {
				requestCurrentPageData();
			} else
				receive((Event) pageResponses.get(currentPageIndex));
		}
	}

}
