/*
 * A list page with a single toggle, 隐藏总资产, whose state is kept under one boolean key in a private
 * SharedPreferences file. The constructor loads the saved flag, styles the list and attaches the
 * adapter. A tap on row 0 flips the flag, saves it and updates the row's check mark. The static
 * isHideProperty(Context) reads the same file, so other views see the setting without needing an
 * instance of this page.
 */
package com.evtanix.android.component.caifu;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.evtanix.optimize.ThemeResources;
import com.evtanix.optimize.PageComponent;
import com.evtanix.optimize.RuntimeParamHolder;
import com.evtanix.optimize.SaftySettingAdapter;
import com.evtanix.optimize.SaftySettingItem;
import com.evtanix.plat.android.CaiFuSecurity.R;

public class SaftySetting extends ListView implements AdapterView.OnItemClickListener, PageComponent {
	private static final String SAFTYSETTING_DATA_FILE_NAME = "safty_setting.dat";
	private static final String ISHIDEPROPERTY = "ishideproperty";

	/**
	 * Field initialisers run before the constructor body, so this array already exists when init
	 * hands it to the adapter.
	 */
	private final SaftySettingItem items[] = { 
			new SaftySettingItem(this, "隐藏总资产")
			};
	private SaftySettingAdapter adapter;
	/**
	 * In-memory copy of the saved flag; it is false when the key has never been written.
	 */
	private boolean hideProperty;

	public SaftySetting(Context context) {
		this(context, null);
	}

	public SaftySetting(Context context, AttributeSet set) {
		this(context, set, 0);
	}

	public SaftySetting(Context context, AttributeSet set, int defStyle) {
		super(context, set, defStyle);
		// 获取储存
		init();
	}

	private void init() {
		// The saved flag is loaded before the adapter is built.
		getInitInfo();
		this.setBackgroundColor(ThemeResources.getColor(getContext(),R.color.global_bg));
		this.setDivider(new ColorDrawable(ThemeResources.getColor(getContext(),R.color.list_divide_color)));
		this.setDividerHeight(1);
		adapter = new SaftySettingAdapter(this);
		adapter.setItems(items);
		this.setAdapter(adapter);
		this.setOnItemClickListener(this);
	}

	public int OnNotifyProcess(String s) {
		return 0;
	}

	public void getInitInfo() {
		SharedPreferences settingdat = 
				getContext().getSharedPreferences(SAFTYSETTING_DATA_FILE_NAME, Context.MODE_PRIVATE);
		if (settingdat != null) {
			hideProperty = settingdat.getBoolean(ISHIDEPROPERTY, false);
		}
	}
	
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

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		switch (position) {
		case 0:
			hideProperty = !hideProperty;
			// The flag is saved with commit, which writes synchronously, so a later read of the
			// file, such as the static isHideProperty, sees the new value.
			setInitInfo(ISHIDEPROPERTY, hideProperty);
			// Only a LinearLayout row is expected to hold the R.id.check view. For any other row
			// type the flag still toggles and is saved, but the row's display is not updated.
			if (view instanceof LinearLayout) {
				CheckedTextView checked = (CheckedTextView) view.findViewById(R.id.check);
				checked.setChecked(hideProperty);
			}
			break;
		default:
			break;
		}
	}

	public void setInitInfo(String key, boolean value) {
		SharedPreferences settingdat = getContext().getSharedPreferences(SAFTYSETTING_DATA_FILE_NAME, Context.MODE_PRIVATE);
		if (settingdat != null) {
			SharedPreferences.Editor edit = settingdat.edit();
			edit.putBoolean(key, value);
			edit.commit();
		}
	}

	@Override
	public void onPageFinishInflate() {

	}

	@Override
	public void onRemove() {

	}

	@Override
	public void parseRuntimeParam(RuntimeParamHolder paramHolder) {

	}

	@Override
	public void unlock() {

	}

	public static boolean isHideProperty(SaftySetting saftySetting) {
		return saftySetting.hideProperty;
	}

	/** The saved 隐藏总资产 flag, as the 财富 header reads it. */
	public static boolean isHideProperty(Context context) {
		return context.getSharedPreferences(SAFTYSETTING_DATA_FILE_NAME, Context.MODE_PRIVATE)
				.getBoolean(ISHIDEPROPERTY, false);
	}
	
}
