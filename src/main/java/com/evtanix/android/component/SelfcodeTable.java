/*
 * Shows the user's stock table by requesting only a window of rows around the visible area,
 * together with sort and column-order parameters. Each StockListData response becomes a TableModel
 * whose startRow tells which list position its first row occupies, and that model is posted
 * through handler to replace the adapter's data. Item lookups and clicks subtract startRow to
 * reach model rows, and requestVisibleRows asks again once the visible range leaves the loaded
 * window. Sort changes, self-stock changes and sync success all funnel into request0. onForeground
 * starts the loading indicator and retry timer and registers the self-stock listener; onRemove
 * unregisters it and tears down the adapter, popup and timer.
 */
package com.evtanix.android.component;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.ContextMenu;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.PopupWindow;

import com.evtanix.android.view.SimpleTable;
import com.evtanix.optimize.SyncPcManager;
import com.evtanix.optimize.PageComponent;
import com.evtanix.optimize.EventReceiver;
import com.evtanix.optimize.PageBase;
import com.evtanix.optimize.ForegroundPage;
import com.evtanix.optimize.Request;
import com.evtanix.optimize.RequestPacket;
import com.evtanix.optimize.RuntimeParamHolder;
import com.evtanix.optimize.StockCodeParams;
import com.evtanix.optimize.ListRequest;
import com.evtanix.optimize.LoadingIndicator;
import com.evtanix.optimize.ApiException;
import com.evtanix.optimize.AppController;
import com.evtanix.optimize.InstanceManager;
import com.evtanix.optimize.Event;
import com.evtanix.optimize.StockListData;
import com.evtanix.optimize.SelfStockListener;
import com.evtanix.optimize.LogUtil;
import com.evtanix.optimize.StringList;
import com.evtanix.optimize.TitleChangeListener;
import com.evtanix.optimize.TableHandler;
import com.evtanix.optimize.PopupTouchListener;
import com.evtanix.optimize.RetryTask;
import com.evtanix.optimize.ModelUpdateTask;
import com.evtanix.optimize.TableAdapter;
import com.evtanix.optimize.TableModel;
import com.evtanix.optimize.TableCountListener;
import com.evtanix.plat.android.CaiFuSecurity.R;

import java.util.Timer;

/**
 * 自选股表格，按可见区域计算请求的行数，排序或自选股变化时重新请求
 */
public class SelfcodeTable extends SimpleTable implements View.OnClickListener,
		AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, PageComponent,
		EventReceiver, SelfStockListener
{
	/**
	 * Created in onFinishInflate and holds the current TableModel. onRemove sets it to null.
	 */
	private TableAdapter adapter;

	/**
	 * Sentinel value for stage meaning it has not been set.
	 */
	private static int unsetStage = -1;

	/**
	 * Requested columns in display order; 4 is read as the code and 55 as the name by getItemCode,
	 * getItemName and onItemClick.
	 */
	private static final int[] columnCodes = { 10,
			34818, 34821, 55,
			4 };

	private static final String logTag = "SelfcodeTable";

	/**
	 * -1 means no sort column. setSort changes it, and selfStockChange and syncSelfStockSuccess
	 * reset it.
	 */
	private int sortId = -1;

	private int sortOrder = -1;

	/**
	 * The '|'-joined synced column ids, sent as columnorder in every request text.
	 */
	private StringBuilder columnOrder = new StringBuilder();

	private TitleChangeListener titleListener;

	/**
	 * Written by onItemLongClick and read by fillContextMenu.
	 */
	private int pressedPosition;

	private StockListData lastResponse;

	private int scrollPosition;

	private PopupWindow popupWindow;

	private int noticeDuration = 4000;

	private int retryDelay = 100;

	/**
	 * Exists only after onForeground found a UI manager. request0 starts it, receive notifies it,
	 * and dispatchDraw drives it until it finishes.
	 */
	private LoadingIndicator requestTask;

	/**
	 * One timer per instance. Once onRemove cancels it, any later schedule call throws
	 * IllegalStateException.
	 */
	private Timer timer = new Timer();

	private String popupKey = "selfcode_por";

	/**
	 * Becomes true after onBackground has queued a dismiss message, so only one is sent until
	 * displayPopup resets it.
	 */
	private boolean noticeSent = false;

	/**
	 * onForeground increments it only while it differs from unsetStage and is below 3.
	 */
	private int stage = unsetStage;

	private TableCountListener countListener;

	private LayoutInflater inflater;

	private int[] syncedIds;

	public SyncPcManager selfCodeSyncPcManager;

	public static final int SHOW_POP_UP_NOTICE = 1;

	public static final int DISMISS_POP_UP_NOTICE = 2;

	/**
	 * onBackground sends DISMISS_POP_UP_NOTICE to this handler, and buildModel posts
	 * ModelUpdateTask to it.
	 */
	private Handler handler = new TableHandler(this);


	public SelfcodeTable(Context context)
	{
		super(context);
	}

	public SelfcodeTable(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		// Only this constructor sets inflater, selfCodeSyncPcManager and syncedIds and fills
		// columnOrder. With the other two constructors they stay null and columnOrder stays empty.
		inflater = (LayoutInflater) context.getSystemService("layout_inflater");
		selfCodeSyncPcManager = SyncPcManager.getInstance(context);
		syncedIds = selfCodeSyncPcManager.getColumnIds();
		buildColumnOrder();
	}

	public SelfcodeTable(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}

	/**
	 * 显示PopupWindow
	 */
	public static void showPopupWindow(SelfcodeTable st)
	{
		st.displayPopup();
	}

	/**
	 * 创建构造Model对象
	 * @param stockData 返回的表格数据
	 */
	private void buildModel(StockListData stockData)
	{

		// Model column i holds columnCodes[i]. A column whose data or colors are null stays null/0
		// in every row. Each returned vector must have at least getRowCount entries.
		int rows = stockData.getRowCount();
		int maxcols = columnCodes.length;

		String[][] models = new String[rows][maxcols];
		int[][] backIds = new int[rows][maxcols];
		// Taken from the response and stored as is, so it can differ from the number of columns
		// actually copied.
		int columnCount = stockData.getColumnCount();

		String[] headNames = stockData.getHeaders();
		for (int i = 0; i < maxcols; i++)
		{
			if (i < columnCodes.length)
			{
				int columnId = columnCodes[i];
				// /获取当前一维数组的值
				final String[] dataVector =stockData.getData(columnId);

				final int[] colorArray = stockData.getColors(columnId);

				if (dataVector != null && colorArray != null)
				{

					for (int j = 0; j < rows; j++)
					{
						models[j][i] = dataVector[j];
						backIds[j][i] = colorArray[j];
					}
				}

			}

		}

		TableModel model = new TableModel(this);
		model.columnIds = columnCodes;
		model.rowCount = rows;
		model.columnCount = columnCount;
		model.values = models;
		model.colors = backIds;
		model.headers = headNames;
		// totalRows and startRow are read only when the field type masked with 0x7000 equals
		// TYPE_INT; a null value becomes 0.
		if ((stockData.getFieldType(34056) & 0x7000) == StockListData.TYPE_INT)
		{
			Object obj = stockData.getExtraValue(34056);
			model.totalRows = obj != null ? ((Integer) obj).intValue() : 0;

		}
		if ((stockData.getFieldType(34055) & 0x7000) == StockListData.TYPE_INT)
		{
			Object obj = stockData.getExtraValue(34055);
			model.startRow = obj != null ? ((Integer) obj).intValue() : 0;

		}


		// The model is handed over through the handler instead of being set directly on the
		// adapter here.
		handler.post(new ModelUpdateTask(this, model));

	}

	public static boolean setNoticeSent(SelfcodeTable st, boolean noticeSent)
	{
		st.noticeSent = noticeSent;
		return noticeSent;
	}

	public static boolean isNoticeSent(SelfcodeTable st)
	{
		return st.noticeSent;
	}

	public static int[] getColumnCodes()
	{
		return columnCodes;
	}

	public static Handler getUiHandler(SelfcodeTable st)
	{
		return st.handler;
	}

	private void displayPopup()
	{
		try
		{
			// Any exception from inflating or showing is swallowed. In that case the preference is
			// not stored and noticeSent is not reset.
			popupWindow = new PopupWindow(inflater.inflate(R.layout.component_popup, null), ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			popupWindow.setOutsideTouchable(false);
			popupWindow.setAnimationStyle(android.R.style.Animation_Dialog);
			popupWindow.update();
			popupWindow.setTouchable(true);
			// The preference is stored only after the popup was shown without throwing.
			popupWindow.showAtLocation(this, Gravity.CENTER, 0, 0);
			AppController.setPreference(popupKey, true);
			noticeSent = false;
		}
		catch (Exception e)
		{
		}
		// The touch listener is attached whenever a popup object exists, even if showAtLocation
		// threw.
		if (popupWindow != null) {
			popupWindow.getContentView().setOnTouchListener(new PopupTouchListener(this));
		}
	}

	public static int getNoticeDuration(SelfcodeTable st)
	{
		return st.noticeDuration;
	}

	private void dismissPopup()
	{
		try
		{
			// A popup that exists but is not showing keeps its reference.
			if (popupWindow != null && popupWindow.isShowing())
			{
				popupWindow.dismiss();
				popupWindow = null;
			}
		}
		catch (Exception e)
		{
		}
	}

	public static Timer getTimer(SelfcodeTable st)
	{
		return st.timer;
	}

	private void initAdapter()
	{
		adapter = new TableAdapter(this);
		setAdapter(adapter);
		setOnItemClickListener(this);
		getResources().getString(R.string.list_notice);
	}

	/**
	 * 拼接列顺序
	 */
	private void buildColumnOrder()
	{
		// Clearing first lets repeated calls rebuild the string instead of appending to it; ids
		// {1,2} give "1|2|".
		columnOrder.delete(0, columnOrder.length());
		for (int i = 0; i < syncedIds.length; i++)
		{
			columnOrder.append(syncedIds[i]).append("|");
		}
	}

	/**
	 * 关闭PopupWindow
	 */
	public static void closePopup(SelfcodeTable st)
	{
		st.dismissPopup();
	}

	public static PopupWindow getPopupWindow(SelfcodeTable st)
	{
		return st.popupWindow;
	}

	/**
	 * 通过Model获取模型对象
	 * @return TableModel
	 *
	 */
	private TableModel getModel()
	{
		return adapter != null ? adapter.getModel() : null;
	}

	private String getRequestText()
	{

		// 当前可见的第一行
		int firstPosition = getFirstVisiblePosition();
		// 当前可见的最后一行
		int lastPosition = getLastVisiblePosition();
		StringBuilder request = new StringBuilder();
		// Until the minimum-count line, rowcount holds the last wanted row index; it is then
		// turned into a count. For scrollMode 0, last visible 15 and 100 rows, min(25,99)=25 gives
		// max(26,20)=26 rows from 0. For scrollMode 2, first 40 and last 55, startrow 30 and index
		// 65 give 36. With no model, index 19 gives 20.
		int startrow = 0;
		int rowcount = 0;
		TableModel model = getModel();
		if (model != null && model.rowCount > 0 && adapter != null)
		{
			if (scrollMode == 0)
			{
				// 可见的最后一行往后多取10行，但不超过最后一条的下标
				rowcount = lastPosition + 10;
				rowcount = Math.min(rowcount, adapter.getCount() - 1);

			}
			else
			{
				if (scrollMode == 2)
				{
					// 可见的第一行往前多取10行，最后一行往后多取10行
					startrow = Math.max(firstPosition - 10, 0);
					rowcount = Math.min(lastPosition + 10, adapter.getCount() - 1);

				}
				else
				{
					if (scrollMode == 1)
					{
						// 可见的第一行往前多取10行，最后一行往后多取10行
						startrow = Math.max(firstPosition - 10, 0);
						rowcount = Math.min(lastPosition + 10, adapter.getCount() - 1);
					}
				}
			}

		}
		else
		{
			// 没有数据时从下标0开始请求
			rowcount = 19;

		}
		//保证最小请求总数
		rowcount = Math.max(rowcount - startrow + 1, 20);

		// Produces newline-separated lines: rowcount, startrow, then the sort lines and, when not
		// blank, the columnorder line.
		request.append("rowcount=").append(rowcount).append("\n").append("startrow=").append(startrow).append("\n");
		request.append(getRequestInfoStr(sortId, sortOrder));
		String extrRequestStr = this.getExtrRequestStr();
		// getExtrRequestStr always begins with "columnorder=", so this branch is always taken.
		if (extrRequestStr != null && !"".equals(extrRequestStr.trim()))
		{
			request.append("\n").append(extrRequestStr);
		}

		return request.toString();

	}

	public static String getPopupKey(SelfcodeTable st)
	{
		return st.popupKey;
	}

	public static TableAdapter getTableAdapter(SelfcodeTable st)
	{
		return st.adapter;
	}

	public int OnNotifyProcess(String reqIdStr)
	{
		return 0;
	}


	@Override
	protected String getItemName(int position)
	{
		// Returns "" when there is no model. Otherwise the list position is shifted by startRow
		// and column 55 is read.
		String name = "";
		// /当前model
		TableModel model = getModel();
		//是否获取到
		if (model != null)
		{
			// 减去model的起始行得到model中的行号
			name = model.getValue(position - model.startRow,
					55);
		}

		return name;
	}

	/**
	 * 可见区域超出当前model的范围时重新请求
	 */
	@Override
	protected void requestVisibleRows()
	{
		super.requestVisibleRows();
		if (adapter != null)
		{
			// /获取当前显示的model
			TableModel model = adapter.getModel();
			// /不为空
			if (model != null)
			{
				// Stays -1 if getInstanceId throws.
				int requestId = -1;
				try
				{
					requestId = InstanceManager.getInstanceId(this);
				}
				catch (ApiException e)
				{
					e.printStackTrace();
				}

				int firstPosition = getFirstVisiblePosition();
				int lastPosition = getLastVisiblePosition();
				int startRow = model.startRow;
				// With startRow 20 and rowCount 30 the window covers positions 20 to 49, so a
				// first visible row of 15 or a last visible row of 50 triggers a request. With
				// rowCount 0, only the first condition can fire.
				if (firstPosition < startRow || (lastPosition >= (startRow + model.rowCount) && model.rowCount > 0))
				{
					AppController.forceRequest//
					(//
							2201, 1264, requestId,
							getRequestText() 
					);
				}
			}
		}



	}

 

	@Override
	protected void refreshIfNeeded(String pageId)
	{
		int requestId = -1;
		try
		{
			requestId = InstanceManager.getInstanceId(this);
		}
		catch (ApiException e)
		{

			e.printStackTrace();
		}
		//检测是否刷新
		boolean refreash = AppController.needsRefresh(2201, requestId, pageId);
		// When a refresh is due, the same text is sent twice, first with update=1 appended and
		// then plain, and both are forced.
		if (refreash)
		{
			AppController.forceRequest//
			(//
					2201, 1264, requestId,
					getRequestText() + "\nupdate=1\n" //
			);
			AppController.forceRequest//
			(//
					2201, 1264, requestId,
					getRequestText() 
			);
		}
	}


	/**
	 * 长按弹出的菜单
	 */
	@Override
	protected boolean fillContextMenu(ContextMenu menu)
	{
		// The menu header shows the code. false is returned only when the name is null, and
		// getItemName itself returns "" rather than null.
		String title = getItemName(pressedPosition);
		String code = getItemCode(pressedPosition);
		if (title == null)
		{
			return false;
		}
		menu.setHeaderTitle(code);
		return true;
	}

	//获取code
	@Override
	protected String getItemCode(int position)
	{

		String code = "";
		// /当前model
		TableModel model = getModel();
		//是否获取到
		if (model != null)
		{
			// 减去model的起始行得到model中的行号
			code = model.getValue(position - model.startRow,
					4);
		}

		return code;
	}



	@Override
	protected void dispatchDraw(Canvas canvas)
	{
		super.dispatchDraw(canvas);
		// Each draw pass advances the indicator. Once it finishes, it goes to finishLoading and is
		// dropped, so later draws skip it.
		if (requestTask != null)
		{
			requestTask.onDraw();
			if (requestTask.isFinished())
			{
				AppController.finishLoading(requestTask);
				requestTask = null;
			}
		}
	}

	public String getExtrRequestStr()
	{
		// ColumnOrder
		StringBuffer temp = new StringBuffer();
		temp.append("columnorder=").append(columnOrder);
		return temp.toString();
	}

	public String getRequestInfoStr(int sortId, int sortOrder)
	{

		StringBuffer temp = new StringBuffer();
		// marketid is always -1. sortId 3 with sortOrder 1 yields
		// "sortorder=1\nmarketid=-1\nsortid=3".
		temp.append("sortorder=").append(sortOrder).append("\n")//
				.append("marketid=").append(-1).append("\n")//
				.append("sortid=").append(sortId);
		return temp.toString();
	}

	@Override
	public void lock()
	{
		
	}

	/**
	 * 切入后台的时候 发送关闭窗口的消息
	 */
	public void onBackground()
	{
		if (AppController.getUiManager() != null)
		{
			if (lastResponse != null)
			{

			}
		}

		// 发送UI message 关闭 PopupWindow
		if (!noticeSent)
		{
			Message message = new Message();
			message.what = DISMISS_POP_UP_NOTICE;
			handler.sendMessage(message);
			noticeSent = true;
		}
		// Releases the instance id; the next request obtains one again through getInstanceId.
		InstanceManager.releaseInstanceId(this);

	}

	@Override
	public void onActivity()
	{

	}

	public void onClick(View v)
	{

		if (v != null)
		{
			// Any non-null view toggles the adapter's alternate display mode, redraws the rows and
			// reports the new mode with -1 to the title listener.
			adapter.alternateMode = !adapter.alternateMode;
			//refressh
			adapter.notifyDataSetChanged();

			if (titleListener != null)
			{
				titleListener.titleChange(adapter.alternateMode, -1);
			}
		}
	}

	@Override
	public void onFinishInflate()
	{
		super.onFinishInflate();
		initAdapter();
	}

	/**
	 * 接收到response请求回来的数据
	 */
	public void receive(Event entity)
	{
		if (requestTask != null)
		{
			// The indicator is notified for every event, including ones that are not tables.
			requestTask.onDataReceived();
		}
		//是否表格
		if (entity instanceof StockListData)
		{
			if (columnCodes != null)
			{
				lastResponse = (StockListData) entity;
				//获取Table的Model
				buildModel(lastResponse);
				LogUtil.logComponentShow(2201, 1264, entity.getReceiveTime(), 10, "COMPONENT_SHOW_ENTILY");
			}
		}
	}

	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount)
	{
		super.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState)
	{
		super.onScrollStateChanged(view, scrollState);
		//停止滚动 且当前位置不等于记录的位置
		if (scrollState == SCROLL_STATE_IDLE && scrollPosition != getFirstVisiblePosition())
		{
			// 当前的移动位置
			scrollPosition = getFirstVisiblePosition();
		}

	}


	@Override
	public void onForeground()
	{
		if (AppController.getUiManager() != null)
		{
			// Without a UI manager, no indicator is created and request0 starts nothing.
			requestTask = new LoadingIndicator();
		}

		PageBase pageBase = AppController.getCurrentPage();
		if (unsetStage == stage)
		{
		}

		// RetryTask runs once after retryDelay milliseconds, only while stage is below 3 and the
		// current page is a ForegroundPage.
		if (stage < 3 && pageBase instanceof ForegroundPage)
		{
			//间隔100ms 
			timer.schedule(new RetryTask(this), retryDelay);
		}

		if (unsetStage != stage && stage < 3 && pageBase instanceof ForegroundPage)
		{
			stage++;
		}
		//设置自选股监听
		AppController.addSelfStockListener(this);

	}

	//点击进入个股页面
	public void onItemClick(AdapterView adapterView, View v, int position,
			long id)
	{
		// /当前model
		TableModel model = getModel();
		//点击model范围之内的数据
		if (model != null && position >= model.startRow && position < model.startRow + model.rowCount)
		{

			String code = model.getValue(position - model.startRow, 4);
			String name = model.getValue(position - model.startRow, 55);
			Request request = new Request(1, 2205, (byte) 1);
			StockCodeParams stockParams = new StockCodeParams(code, name);
			ListRequest listRequest = new ListRequest();
			StringList stringList_code = new StringList();
			StringList stringList_name = new StringList();
			// The code and name lists cover only the loaded window, and the index is relative to
			// startRow so it matches those lists.
			for (int i = 0; i < model.rowCount; i++)
			{
				stringList_code.add(model.getValue(i, 4));
				stringList_name.add(model.getValue(i, 55));
			}
			listRequest.setIndex(position - model.startRow);
			listRequest.setCodes(stringList_code);
			listRequest.setNames(stringList_name);
			AppController.setStockList(listRequest);
			RequestPacket paramPacket = new RequestPacket(1, stockParams);
			paramPacket.markUpdate();
			request.setParam(paramPacket);
			AppController.postRequest(request);
		}
	}

	public boolean onItemLongClick(AdapterView adapterView, View v, int position,
			long id)
	{
		// Returns false so the long click is not consumed; the recorded position is used by
		// fillContextMenu.
		pressedPosition = position;
		return false;
	}


	@Override
	public void onPageFinishInflate()
	{

	}

	public void onRemove()
	{
		//移除自选股监听
		AppController.removeSelfStockListener(this);
		//释放自增id
		InstanceManager.releaseInstanceId(this);
		//释放adapter
		if (adapter != null)
		{
			adapter = null;
		}
		//移除popup window
		if (popupWindow != null)
		{
			popupWindow.dismiss();
			popupWindow = null;
		}
		//移除title listener
		if (titleListener != null)
		{
			titleListener = null;
		}
		//移除定时器
		if (timer != null)
		{
			timer.cancel();
		}

	}

	public void parseRuntimeParam(RuntimeParamHolder param)
	{
	}


	/**
	 * Clears the listener whatever argument is passed.
	 */
	public void removeGetTableCountListener(TableCountListener listener)
	{
		this.countListener = null;

	}

	@Override
	public void request()
	{
		request0();

	}


	public void request0()
	{

		//启动状态
		if (requestTask != null)
		{
			requestTask.start();
		}
		// Both requests share this id, which stays -1 if getInstanceId throws.
		int requestId = -1;
		try
		{
			requestId = InstanceManager.getInstanceId(this);
		}
		catch (ApiException e)
		{
			e.printStackTrace();
		}

		// The first request appends update=1 and is forced; the second uses the plain text and
		// goes through sendRequest.
		AppController.forceRequest//
		(//
				2201, 1264, requestId,
				getRequestText() + "\nupdate=1\n" //
		);

		AppController.sendRequest//
		(//
				2201, 1264, requestId,
				getRequestText() 
		);
	}

	public void selfStockChange(boolean exist, String stockCode)
	{
		//重置排序id 和 排序方式
		sortId = -1;
		sortOrder = -1;
		//发送获取
		request0();
	}

	public void setGetTableCountListener(TableCountListener countListener)
	{
		this.countListener = countListener;
	}

	public void setSort(int sortId, int sortOrder)
	{
		// Stores the new sort before request0, because getRequestText reads these fields.
		this.sortId = sortId;
		this.sortOrder = sortOrder;
		//按新的排序id 和 排序方式请求
		request0();
	}

	public void setTitleChangeListener(TitleChangeListener titleChangeListener)
	{
		this.titleListener = titleChangeListener;
	}



	public void syncSelfStockSuccess()
	{
		// Same reset as selfStockChange: drops sorting and requests again.
		sortId = -1;
		sortOrder = -1;
		//发送获取
		request0();

	}

	@Override
	public void unlock()
	{

	}

}
