/*
 * Tab bar for the order pages that sets its focused button from runtime parameters and puts two
 * tabs behind an account check. parseRuntimeParam either finds a button by page id and clicks it,
 * or turns a page number or a raw index into a focus index. onClick lets the tabs with ids 1277
 * and 2813 switch only when there is a current account that needs no login. Otherwise it sends an
 * order request at once if the page is in the foreground, or posts a RetryOrderRunnable on
 * handler. onForeground, onBackground and onRemove keep state.pageState in step with the page
 * lifecycle, and retryWhenForeground reads it.
 */
package com.evtanix.android.weituo.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.evtanix.android.view.ButtonBar;
import com.evtanix.optimize.PageComponent;
import com.evtanix.optimize.ButtonBarState;
import com.evtanix.optimize.ButtonBarHandler;
import com.evtanix.optimize.RetryOrderRunnable;
import com.evtanix.optimize.AccountInfo;
import com.evtanix.optimize.DialogCallback;
import com.evtanix.optimize.NoLoginAction;
import com.evtanix.optimize.RequestPacket;
import com.evtanix.optimize.RuntimeParamHolder;
import com.evtanix.optimize.StockCodeParam;
import com.evtanix.optimize.AppController;

/**
 * 委托操作页头部栏目元素
 * 
 */
public class WeiTuoButtonBar extends ButtonBar implements PageComponent {
	/**
	 * Button index last passed to setButtonFocus by parseRuntimeParam.
	 */
	private int focusIndex = 0;
	/**
	 * Bound to this bar in init and used to post the delayed RetryOrderRunnable.
	 */
	private ButtonBarHandler handler = null;
	/**
	 * pageState is 3 after onForeground, 2 after onBackground and 4 after onRemove; only 3 lets
	 * sendOrder run at once.
	 */
	private ButtonBarState state;

	public WeiTuoButtonBar(Context context) {
		super(context);
		init();
	}

	public WeiTuoButtonBar(Context context, AttributeSet attritutes) {
		super(context, attritutes);
		init();
	}

	/**
	 * 初始化componentState&handler
	 */
	private void init() {
		// Both constructors call init, so handler and state exist as soon as the bar is built.
		handler = new ButtonBarHandler(this);
		state = new ButtonBarState();
	}

	@Override
	public int OnNotifyProcess(String message) {
		return 0;
	}

	/**
	 * 处理跳转后参数的传递
	 */
	@Override
	public void parseRuntimeParam(RuntimeParamHolder runtimeParamHolder) {
		// Type 21 carries a StockCodeParam; its page id selects a button by simulating a click, so
		// the account check in onClick still applies.
		if (runtimeParamHolder != null
				&& runtimeParamHolder.getType() == 21) {
			StockCodeParam param = (StockCodeParam) runtimeParamHolder.getObject();
			if (param != null) {
				selectByCode(param);
			}
		}
		// Type 5 carries a page number: the listed numbers become indices 0 to 3 (for example 2661
		// becomes 2), and any other number is used as the index unchanged.
		if (runtimeParamHolder != null && runtimeParamHolder.getType() == 5) {
			focusIndex = (Integer) runtimeParamHolder.getObject();
			// 将页面号映射为按钮下标
			if (focusIndex == 2648
					|| focusIndex == 2659) {
				focusIndex = 0;
			} else if (focusIndex == 2665
					|| focusIndex == 2660) {
				focusIndex = 1;
			} else if (focusIndex == 2666
					|| focusIndex == 2661
					|| focusIndex == 2948) {
				focusIndex = 2;
			} else if (focusIndex == 2667) {
				focusIndex = 3;
			}
			setButtonFocus(focusIndex);
		} else if (runtimeParamHolder.getType() == 34) {
			Object value = runtimeParamHolder.getObject();
			if (value instanceof Integer) {
				focusIndex = ((Integer) value).intValue();
				setButtonFocus(focusIndex);
			} else {
				throw new ClassCastException(
						"The index's value is not Integer");
			}
		}
	}

	/**
	 * 按页面号选中对应的按钮
	 */
	private void selectByCode(StockCodeParam param) {
		int code = param.getPageId();
		int size = this.dataModel.getCount();
		// Linear search over the dataModel ids: the first button whose id equals the page id wins;
		// with no match index stays -1 and nothing is clicked.
		int index = -1;
		for (int i = 0; i < size; i++) {
			if (code == this.dataModel.getId(i)) {
				index = i;
				break;
			}
		}
		if (index != -1) {
			onClick(buttons.get(index));
		}
	}

	/**
	 * 特定标签在没有可用账户时先发送请求，不切换页面
	 */
	@Override
	public void onClick(View child) {
		// Maps the clicked view back to its position, then to the tab id that the account gate
		// tests.
		int index = buttons.indexOf((TextView) child);
		int fenleiTypeId = getDataId(index);
		if (fenleiTypeId == 1277
				|| fenleiTypeId == 2813) {
			AccountInfo currentAccountInfo = AppController.getCurrentAccount();
			// With no current account, or one that needs login, the tab does not switch.
			if (currentAccountInfo == null || currentAccountInfo.needsLogin()) {
				retryWhenForeground();
			} else {
				super.onClick(child);
			}
		} else {
			super.onClick(child);
		}
	}

	/**
	 * 前台时直接发送请求，否则延迟一秒后重试
	 */
	private void retryWhenForeground() {
		// Only pageState 3 sends now; background (2), removed (4) or a bar never brought to the
		// foreground defers by 1000 ms through handler.
		switch (state.pageState) {
		case 3:
			sendOrder();
			break;
		default:
			handler.postDelayed(new RetryOrderRunnable(this), 1000);
			break;
		}
	}

	/**
	 * 组装请求包并提交执行
	 */
	private void sendOrder() {
		// Packet type 25 with no payload is attached to a NoLoginAction and handed to
		// AppController to execute.
		RequestPacket pack = new RequestPacket(25,
				null);
		DialogCallback callback = new NoLoginAction(1,
				0, false);
		callback.setParam(pack);
		AppController.executeAction(callback);
	}

	@Override
	public void onActivity() {

	}

	@Override
	public void onForeground() {
		// Marks the bar as foreground before reapplying the theme, so gated clicks from now on
		// send at once.
		state.pageState = 3;
		initThemeAndView();
	}

	@Override
	public void onBackground() {
		state.pageState = 2;
	}

	@Override
	public void onRemove() {
		state.pageState = 4;
	}

	@Override
	public void lock() {

	}

	@Override
	public void unlock() {

	}

	@Override
	public void onPageFinishInflate() {

	}

	/**
	 * 触发发送委托请求方法(供RetryOrderRunnable访问)
	 */
	public static void triggerSendOrder(WeiTuoButtonBar button) {
		// Calls sendOrder directly and skips the pageState check in retryWhenForeground.
		button.sendOrder();
	}
}
