/*
 * Builds a menu list from two parallel resource arrays, titles and ids, once the page has
 * inflated, and turns item taps into requests. Only entries of type 2642, 2643 or 2668 send
 * anything. Each is sent as a RequestMessage in group 2642 carrying a RequestPacket of kind 5 for
 * that type. The other PageComponent and click callbacks do nothing.
 */
package com.evtanix.android.component.caifu;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.evtanix.optimize.AppController;
import com.evtanix.optimize.MenuAdapter;
import com.evtanix.optimize.MenuEntry;
import com.evtanix.optimize.PageComponent;
import com.evtanix.optimize.RequestMessage;
import com.evtanix.optimize.RequestPacket;
import com.evtanix.optimize.RuntimeParamHolder;
import com.evtanix.plat.android.CaiFuSecurity.R;

public class sdxglFirstPage extends LinearLayout implements View.OnClickListener, AdapterView.OnItemClickListener, PageComponent {

	private String[] titles;
	private int[] ids;
	private ListView listView;
	private MenuAdapter adapter;

	public sdxglFirstPage(Context context) {
		super(context);
	}

	public sdxglFirstPage(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	private void initView() {
		listView = (ListView) findViewById(R.id.sdxgl_firstpage_lv);
		listView.setOnItemClickListener(this);

		// A one-pixel-high footer in the line color is added below the last item.
		TextView footer = new TextView(getContext());
		footer.setHeight(1);
		footer.setBackgroundColor(getResources().getColor(R.color.cflengcolco));
		listView.addFooterView(footer);
		
		Resources resources = getContext().getResources();
		titles = resources.getStringArray(R.array.sdxgl_firstpage_title);
		ids = resources.getIntArray(R.array.sdxgl_firstpage_id);

		// ids is read by the same index as titles, so the id array needs at least as many entries
		// as the title array.
		int size = titles.length;
		MenuEntry[] items = new MenuEntry[size];
		for (int index = 0; index < size; index++) {
			items[index] = new MenuEntry(this, titles[index], ids[index]);
		}

		adapter = new MenuAdapter(this, null);
		adapter.setItems(items);
		listView.setAdapter(adapter);
	}

	public int OnNotifyProcess(String data) {
		return 0;
	}

	@Override
	public void lock() {

	}

	@Override
	public void unlock() {

	}

	@Override
	public void onClick(View v) {
		v.getId();
	}

	@Override
	public void onPageFinishInflate() {
		initView();
	}

	@Override
	public void onForeground() {

	}

	@Override
	public void onBackground() {

	}

	@Override
	public void onRemove() {

	}

	@Override
	public void onActivity() {

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The entry at the tapped position carries the menu type taken from the id array; type 0
		// sends nothing.
		MenuEntry mi = (MenuEntry) adapter.getItem(position);
		int type = mi.type;

		if (type != 0) {
			RequestMessage requestMessage = new RequestMessage(0, type);

			if (type == 2642 || type == 2643 || type == 2668) {
				requestMessage.setGroupId(2642);
				RequestPacket pack = new RequestPacket(5, type);
				requestMessage.setPacket(pack);
				AppController.sendMessage(requestMessage);
			}
		}
	}

	@Override
	public void parseRuntimeParam(RuntimeParamHolder paramHolder) {

	}
}
