/*
 * Container for the wealth tab. It finds the personal capital header and the trading host among
 * its inflated children and registers itself with WeituoLoginManager as the login listener. On
 * login it posts a LoginRefreshRunnable to its own message queue, so the refresh runs later on the
 * UI thread. Static accessors hand the two children to other classes.
 */
package com.evtanix.android.component.caifu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import com.evtanix.android.weituo.component.WeituoHostCF;
import com.evtanix.optimize.ThemeAwarePage;
import com.evtanix.optimize.ComponentContainerListener;
import com.evtanix.optimize.TitleStruct;
import com.evtanix.optimize.LoginRefreshRunnable;
import com.evtanix.optimize.WeituoLoginManager;
import com.evtanix.optimize.LoginListener;
import com.evtanix.plat.android.CaiFuSecurity.R;

public class Wealth extends LinearLayout implements ThemeAwarePage,ComponentContainerListener,LoginListener {

	public Wealth(Context context) {
		super(context);
	}

	public Wealth(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
  
	private WeiTuoChichangPersonalCapitalCaiFuWealth personalCapital;
	 
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		personalCapital = (WeiTuoChichangPersonalCapitalCaiFuWealth) this
				.findViewById(R.id.chicang_personal_capital);
		// Both children must exist in the layout. They are looked up only here, so the accessors
		// return null until inflation has finished.
		host = (WeituoHostCF) this.findViewById(R.id.weituo_host);
		WeituoLoginManager.getInstance(getContext())
				.setLoginListener(this); 
	}
	
	@Override
	public boolean getBottomVisiable() {
		return true;
	}

	@Override
	public TitleStruct getTitleStruct() {
		TitleStruct title = new TitleStruct(); 
		// A fresh navigation bar is inflated with no parent on every call and shown centred in
		// place of the default title.
		View view = LayoutInflater.from(getContext()).inflate(
				R.layout.component_weituo_caifu_navibar, null);
		title.setDefaultTitleVisible(false);
		title.setCustomViewEnabled(true);
		title.setCustomView(view);
		title.setCustomViewCentered(true);
		return title;
	}

	@Override
	public boolean onMenuItemSelected(MenuItem item) {
		return false;
	}

	@Override
	public void notifyThemeChanged() {
		
	}

	@Override
	public void onComponentContainerBackground() {
		
	}

	@Override
	public void onComponentContainerForeground() {
		
	}

	@Override
	public void onComponentContainerRemove() {
		
	}

	@Override
	public void onLogin() {
		post(new LoginRefreshRunnable(this));
	}
	 
	private WeituoHostCF host;
	
	public static WeiTuoChichangPersonalCapitalCaiFuWealth getPersonalCapital(Wealth wealth)
	{
		return wealth.personalCapital;
	}
	
	public static WeituoHostCF getHost(Wealth wealth)
	{
		
		return wealth.host;
	}
}
