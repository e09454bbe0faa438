/*
 * Shows an editable list of the user's own stock codes: it requests the list, builds one
 * SelfcodeItem per response row in receive and hands the rows to the UI thread, then lets the user
 * reorder rows by drag-and-drop and delete checked rows from the button bar. Reordering sets the
 * shared modified flag. onClick and onRemove save the remaining codes through SyncService as a
 * "|"-joined string when rows were deleted or that flag is set, then clear the flag.
 * onFinishInflate creates listView, adapter and buttonBar, so it must run before drop, onClick,
 * receive or getReqStr touch them.
 */
package com.evtanix.android.component;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.SparseBooleanArray;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.evtanix.android.view.TouchInterceptor;
import com.evtanix.optimize.SyncService;
import com.evtanix.optimize.ThemeResources;
import com.evtanix.optimize.PageComponent;
import com.evtanix.optimize.ComponentContainerListener;
import com.evtanix.optimize.EventReceiver;
import com.evtanix.optimize.TitleStruct;
import com.evtanix.optimize.ToastBuilder;
import com.evtanix.optimize.DragListener;
import com.evtanix.optimize.RemoveListener;
import com.evtanix.optimize.DropListener;
import com.evtanix.optimize.RequestMessage;
import com.evtanix.optimize.RuntimeParamHolder;
import com.evtanix.optimize.ApiException;
import com.evtanix.optimize.AppController;
import com.evtanix.optimize.InstanceManager;
import com.evtanix.optimize.Event;
import com.evtanix.optimize.StockListData;
import com.evtanix.optimize.LogUtil;
import com.evtanix.optimize.SelfcodeItemClickListener;
import com.evtanix.optimize.SelfcodeListUpdater;
import com.evtanix.optimize.AddButtonClickListener;
import com.evtanix.optimize.SelfcodeAdapter;
import com.evtanix.optimize.SelfcodeItem;
import com.evtanix.optimize.TitleButtonFactory;
import com.evtanix.plat.android.CaiFuSecurity.R;

import java.util.ArrayList;

public class SelfcodeSetting extends RelativeLayout implements
		View.OnClickListener,
		PageComponent,
		ComponentContainerListener,
		EventReceiver,
		DragListener,
		RemoveListener,
		DropListener
{
	/**
	 * Drag-and-drop list found in the inflated layout. It runs in multiple-choice mode, and both
	 * drop and onClick read its checked positions.
	 */
	private TouchInterceptor listView;

	private SelfcodeAdapter adapter;

	private LinearLayout buttonBar;

	private String description = "SelfcodeSetting";

	/**
	 * Set by drop. onClick and onRemove save the code list while it is true and then reset it, so
	 * a reorder is saved once.
	 */
	private boolean modified = false;

	/**
	 * Refreshed by initRequestId before each request. If getInstanceId throws, it keeps its
	 * previous value, which is 0 before the first success.
	 */
	private int requestId;

	// 请求的列：代码、名称
	private static final int[] columnCodes = {
			4,
			55 };


	public SelfcodeSetting(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}

	public SelfcodeSetting(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public SelfcodeSetting(Context context)
	{
		super(context);

	}

	/**
	 * Static accessor that gives code holding a SelfcodeSetting reference access to its private
	 * list view.
	 */
	public static TouchInterceptor getListView(SelfcodeSetting setting)
	{
		return setting.listView;
	}

	/**
	 * Returns the value it stored, so a caller can set the flag and use the result in one
	 * expression.
	 */
	public static boolean setModified(SelfcodeSetting setting, boolean modified)
	{
		setting.modified = modified;
		return modified;
	}

	public static LinearLayout getButtonBar(SelfcodeSetting setting)
	{
		return setting.buttonBar;
	}

	public static SelfcodeAdapter getListAdapter(SelfcodeSetting setting)
	{
		return setting.adapter;
	}

	/**
	 * Called only from onRemove, after the codes have been saved locally.
	 */
	private void sendSyncRequest()
	{
		RequestMessage message = new RequestMessage(1, 2201);
		AppController.postMessage(message);
	}

	/**
	 * 弹出提示
	 * @param content 提示内容
	 */
	private void showToast(String content)
	{
		// 在屏幕的中央显示toast
		ToastBuilder toast = ToastBuilder.makeText(getContext(), content,
				4000, 0);
		toast.setGravity(Gravity.CENTER);
		toast.show();
	}


	@Override
	public void request()
	{
		// A fresh instance id is fetched first, so sendRequest carries this component's current
		// id. The body is CRLF-separated key=value lines, and it starts with a line break.
		initRequestId();
		StringBuffer buffer = new StringBuffer();
		buffer.append("\r\n");
		buffer.append("pageList=1254");
		buffer.append("\r\n");
		buffer.append("reqPage=1254");
		buffer.append("\r\n");
		buffer.append("reqPageCount=1");

		AppController.sendRequest(2228, 1254,
				requestId, buffer.toString());

	}

	/**
	 * Moving a row does nothing until it is dropped.
	 */
	public void drag(int from, int to)
	{
	}

	public void drop(int from, int to)
	{


		// Marks the list dirty, so the new order is written by the next delete click or by
		// onRemove.
		modified = true;

		// Checked state is keyed by list position, so it must move with the row or the checkmark
		// would stay on whatever row lands at the old position.
		SparseBooleanArray check = listView.getCheckedItemPositions();

		ArrayList datas = null;
		if (adapter != null)
		{
			datas = adapter.getItems();
		}
		int size = datas != null ? datas.size() : 0;
		//交换选择的
		if (check.size() > 0)
		{
			// Worked example: rows A,B,C with B checked, drop(1,0). checkArr is
			// [false,true,false]; remove(1) leaves [false,false]; add(0,true) gives
			// [true,false,false], so the check follows B to position 0.
			ArrayList checkArr = new ArrayList(size);
			for (int i = 0; i < size; i++)
			{
				checkArr.add(i, Boolean.valueOf(check.get(i)));
			}
			if (from < to)
			{
				Object obj = checkArr.remove(from);
				checkArr.add(to, obj);
			}
			else
			{
				Object obj = checkArr.remove(from);
				checkArr.add(to, obj);
			}
			for (int i = 0; i < size; i++)
			{
				check.put(i, (Boolean) checkArr.get(i));
			}
		}

		// The adapter is moved with the same from/to as the check array, which keeps rows and
		// checkmarks aligned.
		adapter.move(from, to);

	}

	/**
	 * 获取类型
	 */
	public int getClassType(){
		return 0;
		
	}

	@Override
	public void lock()
	{
	}

	@Override
	public void onActivity()
	{
	}

	@Override
	public void onBackground()
	{
	}

	public void onClick(View v)
	{
		// Only clicks on the button bar itself act; each checked row is removed both on the server
		// side and from the adapter.
		if (v == buttonBar)
		{
			SparseBooleanArray choice = listView.getCheckedItemPositions();
			boolean delete = false;
			// Keys are visited from highest to lowest so each removal only shifts rows already
			// handled. For example, with rows 1 and 3 checked, removing 3 first leaves row 1 where
			// it was.
			for (int i = choice.size() - 1; i >= 0; i--)
			{
				int pos = choice.keyAt(i);

				// The array can hold positions that were checked and then unchecked, stored as
				// false, so only true entries are deleted.
				if (choice.get(pos))
				{
					// 删除
					AppController.deleteSelfStock(((SelfcodeItem) adapter.getItem(pos)).getCode());
					adapter.remove(pos);
					delete = true;
				}
			}
			// Stored positions no longer match rows after removals, so all checks are dropped.
			listView.clearChoices();
			if (delete || modified)
			{
				SyncService ss = new SyncService();
				// Saves the full remaining code list; getReqStr yields null once every row is
				// gone.
				ss.saveSelfCodes(getReqStr());
				modified = false;
				
				//显示toast
				if (delete) {
					String toastStr = getContext().getResources().getString(R.string.selfcode_yishanchu);
					ToastBuilder toast = ToastBuilder.makeText(getContext(), toastStr,
							2000, 0);
					toast.show();
				}
			}
			else
			{	
				// The hint appears only when nothing was ever checked. If boxes were checked and
				// then unchecked, the array is non-empty and no toast is shown.
				if (choice.size() == 0)
				{
					//请选中要删除的股票
					String toastStr = getContext().getString(R.string.selfstock_del_note);
					showToast(toastStr);
				}
			}
		}
	}

	public void onComponentContainerBackground()
	{

	}

	public void onComponentContainerForeground()
	{

	}

	public void onComponentContainerRemove()
	{

	}

	public void onFinishInflate()
	{
		super.onFinishInflate();
		
		// 修改主题需
		setBackgroundColor(ThemeResources.getColor(getContext(), R.color.global_bg));
		
		listView = (TouchInterceptor) findViewById(R.id.touchInterceptor);
		if (listView != null)
		{
			adapter = new SelfcodeAdapter(this);
			listView.setAdapter(adapter);

			listView.setDropListener(this);
			listView.setRemoveListener(this);
			listView.setItemsCanFocus(false);
			// Multiple-choice mode is what makes getCheckedItemPositions meaningful for drop and
			// onClick.
			listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		}
		
		// 设置修改主题需
		Drawable divider = new ColorDrawable(ThemeResources.getColor(getContext(), R.color.list_divide_color));//颜色
		listView.setDivider(divider);
		listView.setDividerHeight(1);
		// 设置点击后高亮背景
		listView.setSelector(ThemeResources.getDrawableRes(getContext(), R.drawable.list_item_pressed_bg));
		
		// 为List增加监听
		listView.setOnItemClickListener(new SelfcodeItemClickListener(
				this));

		// The whole bar is the delete button; onClick compares the clicked view against this
		// reference.
		buttonBar = (LinearLayout) findViewById(R.id.selfstock_buttonbar2);
		buttonBar.setOnClickListener(this);
		buttonBar.setBackgroundResource(ThemeResources.getDrawableRes(getContext(), R.drawable.btn_deltbar));
		
		ImageView iv = (ImageView) findViewById(R.id.btn_selfcode_delete);
		iv.setBackgroundResource(ThemeResources.getDrawableRes(getContext(), R.drawable.selfcode_edit_delt) );
	}

	public void onForeground()
	{

	}

	public boolean onMenuItemSelected(MenuItem item)
	{

		return false;
	}

	public void onPageFinishInflate()
	{

	}

	public void onRemove()
	{

		// Unlike onClick, removal also posts the sync request after saving a pending reorder.
		if (modified)
		{
			SyncService ss = new SyncService();
			ss.saveSelfCodes(getReqStr());
			
			sendSyncRequest();

			modified = false;
		}

		// 释放requestId
		InstanceManager.releaseInstanceId(this);

		if (adapter != null)
		{
			// onFinishInflate is the only place an adapter is created for this instance.
			adapter = null;
		}

	}

	public int OnNotifyProcess(String reqIdStr)
	{

		return 0;
	}

	public void parseRuntimeParam(RuntimeParamHolder param)
	{
	}

	/**
	 * Builds one SelfcodeItem per response row. Column 4 fills the code and column 55 fills the
	 * name. Each data array is indexed up to getRowCount, so it must be at least that long.
	 */
	public void receive(Event entity)
	{
		if (entity instanceof StockListData)
		{
			StockListData stockData = (StockListData) entity;
			int maxRow = stockData.getRowCount();
			// /设置总行数
			ArrayList dataList = new ArrayList();
			for (int j = 0; j < maxRow; j++)
			{
				dataList.add(new SelfcodeItem(this));
			}
			for (int i = 0; i < columnCodes.length; i++)
			{

				String[] dataVector = stockData
						.getData(columnCodes[i]);
				if (dataVector != null)
				{
					for (int j = 0; j < maxRow; j++)
					{
						// Null, empty or literal "null" cells are written back into the response
						// array as "--" before they reach the item.
						if (dataVector[j] == null || dataVector[j].equals("")
								|| dataVector[j].equals("null"))
						{
							dataVector[j] = "--";
						}

						switch (columnCodes[i])
						{
							case 4:
								((SelfcodeItem) dataList.get(j))
										.setCode(dataVector[j]);
								break;
							case 55:
								((SelfcodeItem) dataList.get(j))
										.setName(dataVector[j]);
								break;
							default:
								break;

						}
					}
				}

			}

			// Posting through this view runs SelfcodeListUpdater on the view's UI thread.
			this.post(new SelfcodeListUpdater(this, dataList));
			LogUtil.logComponentShow(2228, 1254, entity.getReceiveTime(), 10, "COMPONENT_SHOW_ENTILY");
		}
	}

	/**
	 * Removes the row from the adapter only; unlike onClick, it does not call deleteSelfStock or
	 * set modified.
	 */
	public void remove(int which)
	{
		adapter.remove(which);
	}

	/**
	 * The title bar gets a right-hand text button whose click is handled by
	 * AddButtonClickListener.
	 */
	public TitleStruct getTitleStruct()
	{
		TitleStruct titleStruct = new TitleStruct();

		String title = "\u6dfb\u52a0";
		titleStruct.setRightView(TitleButtonFactory.createTextButton(getContext(), title,
				1,
				new AddButtonClickListener(this)));
		return titleStruct;
	}

	public void unlock()
	{

	}

	public boolean getBottomVisiable()
	{

		return false;
	}

	private void initRequestId()
	{
		// /设置序列号
		try
		{
			// On failure the stack trace is printed and requestId keeps its last value.
			requestId = InstanceManager.getInstanceId(this);
		}
		catch (ApiException e)
		{

			e.printStackTrace();
		}
	}

	public String getDescription()
	{

		return description;
	}

	public void setDescription(String description)
	{
		this.description = description;
	}
	
    public String getReqStr()
    {
        // Each code is followed by "|"; for codes A and B the result is "A|B|". An empty adapter
        // yields null rather than an empty string.
        StringBuffer cb = new StringBuffer();
        int size = adapter.getCount();
        if(size == 0)
        {
            return null;
        }
        for (int i = 0; i < size; i++)
        {
            SelfcodeItem temp = (SelfcodeItem)adapter.getItem(i);
            cb.append(temp.getCode()).append("|");
            
        }
  
        return cb.toString();
    }
}
