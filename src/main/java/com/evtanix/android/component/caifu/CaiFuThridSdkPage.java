/*
 * Page shell whose only behaviour is to put a title on the host page's title bar when it comes to
 * the foreground. The title starts as "财富" and can be replaced by a runtime parameter.
 */
package com.evtanix.android.component.caifu;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.evtanix.optimize.PageComponent;
import com.evtanix.optimize.UiManager;
import com.evtanix.optimize.RuntimeParamHolder;
import com.evtanix.optimize.AppController;

public class CaiFuThridSdkPage extends LinearLayout implements PageComponent{

	public CaiFuThridSdkPage(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	String  title = "财富";
	
	@Override
	public void lock() {
		
	}

	@Override
	public void onActivity() {
		
	}

	@Override
	public void onBackground() {
		
	}

	@Override
	public void onForeground() {
		UiManager host = AppController.getUiManager();
		if (host != null && host.getHostPage() != null) {
			host.getHostPage().setTitleBarStruct(null, title);
		}
	}

	public int OnNotifyProcess(String s) {
		return 0;
	}

	@Override
	public void onPageFinishInflate() {
		
	}

	@Override
	public void onRemove() {
		
	}

	@Override
	public void parseRuntimeParam(RuntimeParamHolder paramHolder) {
		if(paramHolder != null){
			// The holder's value is cast to String, so it must be a String or null; a null value
			// leaves the title null.
			title = (String) paramHolder.getValue();
		}
	}

	@Override
	public void unlock() {
		
	}

}
