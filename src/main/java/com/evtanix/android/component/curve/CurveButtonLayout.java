/*
 * Holds a header, an OrderList of item titles and a tappable footer for a list of CurveItems.
 * setData rebuilds the titles given to the OrderList and a parallel list of the CurveItems, so
 * getItemID can map a position back to an item id. A footer tap first notifies each registered
 * FooterClickListener, then sends a RequestMessage for 1724. The child views are found in
 * onFinishInflate, so the layout must be inflated before setData or setHeadTitle.
 */
package com.evtanix.android.component.curve;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtanix.android.component.OrderList;
import com.evtanix.optimize.AppController;
import com.evtanix.optimize.CurveItem;
import com.evtanix.optimize.FooterClickListener;
import com.evtanix.optimize.OrderItemClickListener;
import com.evtanix.optimize.OrderListItem;
import com.evtanix.optimize.RequestMessage;
import com.evtanix.plat.android.CaiFuSecurity.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

public class CurveButtonLayout extends LinearLayout implements View.OnClickListener {
	private OrderList orderList;
	private TextView footerView;
	private TextView headerView;
	private LinearLayout footerLayout;
	private Vector orderItems = new Vector();
	private List clickListeners = new ArrayList();
	private List dataItems = new ArrayList();

	public CurveButtonLayout(Context context) {
		super(context);
	}

	public CurveButtonLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		orderList = (OrderList) findViewById(R.id.curve_button_orderlist);
		footerView = (TextView) findViewById(R.id.curve_button_footer);
		footerView.setOnClickListener(this);

		headerView = (TextView) findViewById(R.id.curve_button_header);
		footerLayout = (LinearLayout)findViewById(R.id.curve_footer_layout);
	}

	@Override
	public void onClick(View v) {
		if (v == footerView) {
			// The loop runs inside the list's monitor and calls listeners in the order they were
			// added.
			synchronized (clickListeners) {
				if (clickListeners != null && !clickListeners.isEmpty()) {
					for (Iterator it = clickListeners.iterator(); it.hasNext();) {
						FooterClickListener fcl = (FooterClickListener) it.next();
						fcl.onFooterClick();
					}
				}
			}

			AppController.sendMessage(new RequestMessage(1, 1724, false));
		}
	}

	/**
	 * 添加点击监听器
	 * 
	 * @param fcl
	 */
	public void addClickListener(FooterClickListener fcl) {
		clickListeners.add(fcl);
	}

	/**
	 * 移除点击监听器
	 */
	public void removeListener() {
		clickListeners.clear();
	}

	/**
	 * Returns the id of the CurveItem at position, or -1 past the end of the last data set; with
	 * three items, position 3 gives -1.
	 */
	public int getItemID(int position) {
		if (dataItems != null && dataItems.size() > position) {
			CurveItem item = (CurveItem) dataItems.get(position);
			return item.getId();
		}
		return -1;
	}

	/**
	 * 添加点击监听
	 * 
	 * @param olcl
	 */
	public void setOrderListItemClickListener(OrderItemClickListener olcl) {
		if (orderList != null) {
			orderList.addClickListener(olcl);
		}
	}

	/**
	 * 移除点击监听器
	 */
	public void clearOrderListItemClickListener() {
		if (orderList != null) {
			orderList.removeListener();
		}
	}

	/**
	 * A null list leaves everything unchanged. An out-of-range selection falls back to the first
	 * item: with 4 items, itemSelected 4 or -1 both become 0.
	 */
	public void setData(List data, String title, int itemSelected, boolean isNeedFooter) {
		if (data != null) {
			if (itemSelected >= data.size()) {
				itemSelected = 0;
			} else if (itemSelected < 0) {
				itemSelected = 0;
			}

			setHeadTitle(title);

			dataItems.clear();
			orderItems.clear();

			for (int i = 0; i < data.size(); i++) {
				CurveItem item = (CurveItem) data.get(i);
				// 设置订单列表数据
				OrderListItem orderItem = new OrderListItem();
				orderItem.setTitle(item.getTitle());
				orderItems.add(orderItem);
			}
			// Passing false hides the footer layout; passing true leaves its visibility as it is.
			if(!isNeedFooter){
				setCurveFooterLayouGone();
			}
			dataItems.addAll(data);
			orderList.setData(orderItems);
			orderList.setCurrentSelected(itemSelected);
		}
	}

	/**
	 * 设置content的头部文字
	 * 
	 * @param title
	 */
	public void setHeadTitle(String title) {
		headerView.setText(title);
	}
	
	public void setCurveFooterLayouGone(){
		if(footerLayout != null){
			if(footerLayout.getVisibility() != GONE){
				footerLayout.setVisibility(GONE);
			}
		}
		
	}
}
