/*
 * Backs menu-like list pages. A subclass fills items in initItems, which runs once on inflate
 * before the adapter is set. Each row then renders one PageItem in that item's own layout. A tap
 * dispatches the item's prepared action through AppController, and getEQAction is the helper for
 * building those actions. The container and lifecycle callbacks do nothing here.
 */
package com.evtanix.android.component.hangqing;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.evtanix.optimize.AppController;
import com.evtanix.optimize.ComponentContainerListener;
import com.evtanix.optimize.PageComponent;
import com.evtanix.optimize.PageItem;
import com.evtanix.optimize.RequestMessage;
import com.evtanix.optimize.RequestPacket;
import com.evtanix.optimize.RuntimeParamHolder;
import com.evtanix.optimize.TitleStruct;
import com.evtanix.plat.android.CaiFuSecurity.R;

/**
 * A page that lists PageItems (icon and title); a tap runs the item's navigation.
 */
public abstract class RightClickBasePage extends ListView implements AdapterView.OnItemClickListener,
		PageComponent, ComponentContainerListener {
	/**
	 * Empty until initItems runs; null entries act as disabled rows.
	 */
	protected PageItem[] items = new PageItem[0];

	public RightClickBasePage(Context context) {
		super(context);
	}

	public RightClickBasePage(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public RightClickBasePage(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/** Fills items. */
	protected abstract void initItems();

	/** Opens frameId with its parameter; null for -1, a row the page handles itself. */
	protected RequestMessage getEQAction(int frameId, RuntimeParamHolder param) {
		if (frameId == -1) {
			return null;
		}
		// Builds a type 0 message for the frame; a runtime parameter, if there is one, is copied
		// into a request packet with the same type and value.
		RequestMessage message = new RequestMessage(0, frameId);
		if (param != null) {
			message.setParam(new RequestPacket(param.getType(), param.getValue()));
		}
		return message;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// items must be filled before the adapter is created, because the adapter reads the array
		// directly and is never notified of later changes.
		initItems();
		setAdapter(new ItemAdapter());
		setOnItemClickListener(this);
	}

	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// A row with no action, such as a heading, does nothing on tap.
		PageItem item = items[position];
		if (item != null && item.action != null) {
			AppController.dispatch(item.action);
		}
	}

	private class ItemAdapter extends BaseAdapter {
		public int getCount() {
			return items.length;
		}

		public Object getItem(int position) {
			return items[position];
		}

		public long getItemId(int position) {
			return position;
		}

		@Override
		public boolean isEnabled(int position) {
			// A null entry or one with an empty title is disabled, so the list sends it no clicks.
			return items[position] != null && items[position].title.length() > 0;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			PageItem item = items[position];
			int layout = item != null ? item.layoutId : R.layout.label_bar_blank;
			// A new row is inflated on every call and convertView is not reused, since each item
			// may use a different layout.
			View row = LayoutInflater.from(getContext()).inflate(layout, parent, false);
			TextView title = (TextView) row.findViewById(R.id.item_title);
			// A layout may lack a title view; it is then left unset.
			if (title != null) {
				title.setText(item.title);
			}
			ImageView icon = (ImageView) row.findViewById(R.id.item_icon);
			// A layout may lack an icon view, and the default image id leaves the layout's own
			// icon in place.
			if (icon != null && item.imageId != PageItem.DEFAULT_IMAGE_ID) {
				icon.setImageResource(item.imageId);
			}
			return row;
		}
	}

	public TitleStruct getTitleStruct() {
		// Returns an empty title struct on every call.
		return new TitleStruct();
	}

	public boolean getBottomVisiable() {
		// The bottom bar is always shown for these pages.
		return true;
	}

	public boolean onMenuItemSelected(MenuItem item) {
		return false;
	}

	public void onComponentContainerForeground() {
	}

	public void onComponentContainerBackground() {
	}

	public void onComponentContainerRemove() {
	}

	public void onRemove() {
	}
}
