/*
 * Holdings list view that requests position data, turns each StockListData event into StockRow
 * objects and draws them into fixed cells, while totalling the profit column. request() either
 * replays a cached personal capital message through receive or asks AppController for data.
 * receive caches each list event, rebuilds the rows in handleData and posts the new list to
 * handler, or shows an error dialog. Row views are filled by fillRow, which sizes each cell from
 * the screen width and shrinks the text until it fits. Tapping a row notifies the registered
 * StockSelectListeners while inTransaction is set, and otherwise dispatches a jump request that
 * carries the stock's code and name.
 */
package com.evtanix.android.weituo.component;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtanix.optimize.ThemeResources;
import com.evtanix.optimize.PageComponent;
import com.evtanix.optimize.EventReceiver;
import com.evtanix.optimize.FundPositionConnector;
import com.evtanix.optimize.LoginOutDialogRunnable;
import com.evtanix.optimize.ErrorDialogRunnable;
import com.evtanix.optimize.UpdateListRunnable;
import com.evtanix.optimize.DialogOkListener;
import com.evtanix.optimize.DialogDismissListener;
import com.evtanix.optimize.StockSelectListener;
import com.evtanix.optimize.ChicangStockListAdapter;
import com.evtanix.optimize.DataSuccessListener;
import com.evtanix.optimize.StockRow;
import com.evtanix.optimize.CachedMessage;
import com.evtanix.optimize.MessageCache;
import com.evtanix.optimize.PersonalCapitalMessage;
import com.evtanix.optimize.LoginState;
import com.evtanix.optimize.AppContext;
import com.evtanix.optimize.OrderRequestPacket;
import com.evtanix.optimize.RequestMessage;
import com.evtanix.optimize.RequestPacket;
import com.evtanix.optimize.RuntimeParamHolder;
import com.evtanix.optimize.StockCodeParams;
import com.evtanix.optimize.RuntimeParamId;
import com.evtanix.optimize.StockCodeParam;
import com.evtanix.optimize.ApiException;
import com.evtanix.optimize.AppController;
import com.evtanix.optimize.InstanceManager;
import com.evtanix.optimize.Event;
import com.evtanix.optimize.StockListData;
import com.evtanix.optimize.ErrorMessage;
import com.evtanix.optimize.ColorUtil;
import com.evtanix.plat.android.CaiFuSecurity.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class WeiTuoChicangStockList extends RelativeLayout implements
		AdapterView.OnItemClickListener, PageComponent, EventReceiver {

	/**
	 * Order matters: onItemClick reads index 0 as the code and index 8 as the name, fillRow draws
	 * only indices 0 to 7, and handleData sums column 2147.
	 */
	private static final int[] columnIds = new int[] { 2103, // 代码(0)
			2125, // 最新	(1)
			2147, // 盈亏	(2)
			3616,
			2117, // 持仓 (4)
			2121, // 持成本价 (5)
			2122, // 市值 (6)
			2124, // 可用数量 (7)
			2102, // 股票名称 (8)
			2172,
	};
	private ListView stockListView;
	private ChicangStockListAdapter adapter;
	/**
	 * Filled by setOnReceiveDataSuccessListener and dropped in onRemove.
	 */
	public ArrayList onReceiveListeners;
	/**
	 * Becomes true after the first event of any kind reaches receive; from then on, errors other
	 * than logout no longer open a dialog.
	 */
	private boolean dataReceived;

	private int rowsNum;

	/**
	 * Sum of the parsed profit column of the latest data; handleData resets it before adding.
	 */
	private double totalProfit = 0;

	private TextView marketValueView;
	private TextView profitView;
	private TextView holdingView;
	private TextView costView;
	private FundPositionConnector fundPositionConnector;

	/**
	 * The no-argument Handler binds to the looper of the thread that builds the view, so posted
	 * list updates run there.
	 */
	protected Handler handler = new Handler();

	/**
	 * Created on first add; each entry is told about a tapped row while inTransaction is true.
	 */
	private ArrayList clickListeners;
	/**
	 * Picks between notifying listeners and jumping to another page on a row tap, and suppresses
	 * non-logout error dialogs while true.
	 */
	private boolean inTransaction = false;
	private WindowManager windowManager = null;
	/**
	 * Filled in initViews from the default display; fillRow divides its widthPixels by 4.2 to get
	 * each cell width.
	 */
	private DisplayMetrics displayMetrics = null;

	public WeiTuoChicangStockList(Context context) {
		super(context);
	}

	public WeiTuoChicangStockList(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public WeiTuoChicangStockList(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	private LinearLayout titleBar;

	/**
	 * Config value "wenjiaosuo", default 10000, read in initTheme; a value of 0 changes the
	 * holding column header.
	 */
	private int wenjiaosuoLimit;

	/**
	 * Return Text Width outside the padding
	 * 
	 * @param tv
	 *            TextView
	 * @param text
	 *            input text
	 * @return text width
	 */
	private float measureTextWidth(TextView tv, String text) {
		// Without a view there is no paint to measure, so the width counts as 0.
		if (tv == null) {
			return 0.0f;
		}
		// ret = Paint.measureText() + Horizontal Padding
		return tv.getPaint().measureText(text)
				+ (tv.getPaddingLeft() + tv.getPaddingRight());
	}
	private int getInstanceId() {
		// Stays -1 when InstanceManager throws ApiException, and the request methods pass that
		// value on unchanged.
		int instanceID = -1;
		try {
			instanceID = InstanceManager.obtainInstanceId(this);
		} catch (ApiException e) {
			e.printStackTrace();
		}

		return instanceID;
	}

	private List getModel() {
		// Null once onRemove has cleared the adapter, which makes onItemClick ignore taps.
		return adapter == null ? null : adapter.getData();
	}

	public int OnNotifyProcess(String message) {
		return 0;
	}

	/**
	 * To avoid text size too large to show in a line, make a shrinkTextSize
	 * method.
	 * 
	 * @param tv
	 *            TextView
	 * @param text
	 *            input text
	 * @param textsize
	 *            input text size
	 * @param width
	 *            rect width
	 */
	protected void shrinkTextSize(TextView tv, String text, float textsize,
			float width) {
		// Recurses one pixel at a time until the text plus a 5 px margin is narrower than width:
		// with width 100 and text measuring 97, 102 >= 100, so the size drops by 1 and the text is
		// measured again.
		float len = this.measureTextWidth(tv, text);
		len += 5;
		if (len >= width) {
			textsize -= 1;
			tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, textsize);
			shrinkTextSize(tv, text, textsize, width);
		}
	}

	/**
	 * processs ui, text and colour
	 * 
	 * @param tv
	 *            TextView
	 * @param text
	 *            input text
	 * @param colourType
	 *            input color type
	 * @param width
	 *            rect width
	 */
	protected void setCell(TextView tv, String text, int colourType,
			float width, int index) {
		tv.setText(text);
		tv.setTextColor(ColorUtil.getColor(colourType, getContext()));
		// Shrinking starts from the size the view has now, which an earlier call may already have
		// reduced.
		this.shrinkTextSize(tv, text, tv.getTextSize(), width);
	}

	/**
	 * Rebuilds all rows from the event and resets totalProfit before summing. Zero rows empty the
	 * list.
	 */
	protected void handleData(StockListData stockListData) {
		ArrayList result = new ArrayList();
		// The row count is stored before the rows are built, so getRowsnum reflects the new data.
		int rows = stockListData.getRowCount();
		this.setRowsnum(rows);
		totalProfit = 0;
		for (int i = 0; i < rows; ++i) {
			StockRow stockRow = new StockRow(this);
			for (int j = 0; j < columnIds.length; ++j) {
				// Columns are looked up per row; a column with no data leaves value null, and one
				// with no colours leaves colour at -1.
				String[] data = stockListData.getData(columnIds[j]);
				int[] datacolour = stockListData.getDataColors(columnIds[j]);
				String value = null;
				int colour = -1;
				if (data != null && data.length > 0) {
					value = data[i];
					// A null entry in a column that exists is stored as an empty string; only a
					// column with no data stays null.
					if (value == null) {
						value = "";
					}
				}
				if (datacolour != null && datacolour.length > 0) {
					colour = datacolour[i];
				}
				// Example: profits "12.5", "-3" and "" give totalProfit 9.5, because the blank
				// value fails to parse.
				if (columnIds[j] == 2147 && value != null) {
					// A blank or placeholder profit adds nothing to the total; the row still shows.
					try {
						totalProfit += Double.parseDouble(value);
					} catch (NumberFormatException e) {
					}

				}
				stockRow.setValue(columnIds[j], value, colour);
			}
			result.add(stockRow);
		}
		// The adapter gets the new list through UpdateListRunnable on handler, not here.
		this.handler.post(new UpdateListRunnable(this, result));

	}

	private void fillRow(View rowView, StockRow stockRow) {
		if (columnIds == null || columnIds.length <= 0) {
			return;
		}
		// A null row leaves the cells as they are.
		if (stockRow == null) {

		} else {
			int colour = -1;
			float cellWidth = 0;
			if (displayMetrics != null) {
				// Example: a 1080 px wide screen gives 1080 / 4.2 ≈ 257.1 px per cell.
				cellWidth = displayMetrics.widthPixels * 1.0f / 4.2f;
			}

			// The loop stops before the last id, and index 8 falls to default with no view, so
			// only result0 to result7 are drawn; the name and 2172 stay in the row data.
			for (int listColIndex = 0; listColIndex < columnIds.length - 1; listColIndex++) {
				TextView textView = null;
				switch (listColIndex) {
				case 0:
					textView = (TextView) rowView.findViewById(R.id.result0);
					break;
				case 1:
					textView = (TextView) rowView.findViewById(R.id.result1);
					break;
				case 2:
					textView = (TextView) rowView.findViewById(R.id.result2);
					break;
				case 3:
					textView = (TextView) rowView.findViewById(R.id.result3);
					break;
				case 4:
					textView = (TextView) rowView.findViewById(R.id.result4);
					break;
				case 5:
					textView = (TextView) rowView.findViewById(R.id.result5);
					break;
				case 6:
					textView = (TextView) rowView.findViewById(R.id.result6);
					break;
				case 7:
					textView = (TextView) rowView.findViewById(R.id.result7);
					break;
				default:
					break;
				}

				String text = stockRow.getValue(columnIds[listColIndex]);
				if (text == null) {
					text = "";
				}
				// Values are trimmed before drawing, so padded data takes no extra width while
				// shrinking.
				text = text.trim();

				colour = stockRow.getColor(columnIds[listColIndex]);

				if (textView != null) {

					setCell(textView, text, colour, cellWidth, listColIndex);
				}
			}
		}
	}

	@Override
	public void onItemClick(AdapterView adapterView, View view, int position,
			long id) {
		// Without trade login, a tap sends a RequestMessage with 2602 and the row is never read.
		if (!AppContext.getInstance().getUserInfo()
				.isTradeLogin()) {
			AppController.executeAction(new RequestMessage(0,
					2602));
			return;
		}
		List model = this.getModel();
		// Taps with no model, an empty model or a position past its end are ignored.
		if (model == null) {
			return;
		}
		if (model.size() <= 0) {
			return;
		}
		if (position >= model.size()) {
			return;
		}
		StockRow row = (StockRow) model.get(position);
		String stockCode = row
				.getValue(columnIds[0]);
		String stockName = row.getValue(columnIds[8]);
		// Each listener receives its own notification in the order it was added.
		if (inTransaction) {
			StockCodeParams stockCodeParams = new StockCodeParams(stockCode,
					stockName);
			if (clickListeners != null) {
				if (clickListeners.size() > 0) {
					for (Iterator iterator = clickListeners.iterator(); iterator
							.hasNext();) {
						StockSelectListener clickListener = (StockSelectListener) iterator
								.next();
						clickListener.notifySelectStock(stockCodeParams);
					}
				}
			}
		} else {
			// Both branches build the same type 21 RequestPacket with page ids 2607 and 2604 and
			// markUpdate; only the object that carries it to AppController differs.
			if (ColorUtil.isCustomSetting()) {
				RequestMessage requestMessage = new RequestMessage(0,
						2607);
				StockCodeParam stockCodeParam = new StockCodeParam(stockCode,
						stockName);
				stockCodeParam.setPageIds(2607, 2604);
				RequestPacket jumpRequest = new RequestPacket(
						21, stockCodeParam);
				jumpRequest.markUpdate();
				requestMessage.setParam(jumpRequest);
				AppController.executeAction(requestMessage);
			} else {
				OrderRequestPacket orderRequestPacket = new OrderRequestPacket(
						1, 2607,
						(byte) 1, 0);
				StockCodeParam stockCodeParam = new StockCodeParam(stockCode,
						stockName);

				stockCodeParam.setPageIds(2607, 2604);
				RequestPacket jumpRequest = new RequestPacket(
						21, stockCodeParam);
				jumpRequest.markUpdate();
				orderRequestPacket.setParam(jumpRequest);
				AppController.executeAction(orderRequestPacket);
			}
		}
	}

	public void addItemClickStockSelectListner(StockSelectListener listener) {
		// ArrayList keeps duplicates, so a listener added twice is notified twice per tap.
		if (clickListeners == null) {
			clickListeners = new ArrayList();
		}
		clickListeners.add(listener);
	}

	public int getRowsnum() {
		return this.rowsNum;
	}

	public double getTotalProfit() {
		return this.totalProfit;
	}

	private void showDialog(String title, String content) {

		Context context = getContext();
		String ok = getResources().getString(R.string.label_ok_key);
		// The title gets ":" appended, and both OK and dismiss go to listeners built on this view.
		AlertDialog dialog = new AlertDialog.Builder(context).setTitle(
				title + ":").setMessage(content).setPositiveButton(ok,
				new DialogOkListener(this)).create();
		dialog.setOnDismissListener(new DialogDismissListener(this));
		dialog.show();
	}

	public void initTheme() {
		// Needs initViews to have run, since every view used below is bound there.
		wenjiaosuoLimit = AppController.getConfig().getInt(
				"wenjiaosuo", 10000);
		if (wenjiaosuoLimit == 0) {
			holdingView.setText("持仓/可卖");
		}
		int textColor = ThemeResources.getColor(this.getContext(),
				R.color.text_dark_color);
		titleBar.setBackgroundResource(ThemeResources.getDrawableRes(this.getContext(),
				R.drawable.jiaoyi_fenlei_title_bar_bg));
		marketValueView.setTextColor(textColor);
		profitView.setTextColor(textColor);
		holdingView.setTextColor(textColor);
		costView.setTextColor(textColor);
		findViewById(R.id.line1).setBackgroundColor(
				ThemeResources.getColor(this.getContext(), R.color.list_divide_color));
		findViewById(R.id.line2).setBackgroundColor(
				ThemeResources.getColor(this.getContext(), R.color.list_divide_color));
		findViewById(R.id.middle_line).setBackgroundColor(
				ThemeResources.getColor(this.getContext(), R.color.list_divide_color));
		stockListView.setDivider(new ColorDrawable(ThemeResources.getColor(this
				.getContext(), R.color.list_divide_color)));
		// One-pixel dividers in the theme's divide colour.
		stockListView.setDividerHeight(1);
		stockListView.setSelector(ThemeResources.getDrawableRes(this.getContext(),
				R.drawable.list_item_pressed_bg));
	}

	public boolean isReceiveDataSuccess() {
		return dataReceived;
	}

	public void lock() {

	}

	@Override
	protected void measureChild(View child, int parentWidthMeasureSpec,
			int parentHeightMeasureSpec) {
		try {
			super.measureChild(child, parentWidthMeasureSpec,
					parentHeightMeasureSpec);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onActivity() {

	}

	@Override
	public void onBackground() {

	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
	}

	@Override
	protected void onFinishInflate() {
		initViews();
		super.onFinishInflate();
	}

	@Override
	public void onForeground() {
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r,
			int b) {
		try {
			super.onLayout(changed, l, t, r, b);
		} catch (NullPointerException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		try {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		} catch (NullPointerException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onPageFinishInflate() {
	}

	@Override
	public void onRemove() {
		// Unregisters the instance, then detaches the list by setting a null adapter; getModel
		// returns null from now on.
		InstanceManager.removeInstance(this);
		this.adapter = null;
		if (stockListView != null) {
			stockListView.setAdapter(this.adapter);
		}
		if (this.onReceiveListeners != null) {
			this.onReceiveListeners.clear();
			this.onReceiveListeners = null;
		}
	}

	@Override
	public void parseRuntimeParam(RuntimeParamHolder runtimeParamHolder) {
		// Only type 30 with param id 6813 forces a refresh; other ids are ignored.
		if (runtimeParamHolder.getType() == 30) {
			RuntimeParamId id = (RuntimeParamId) runtimeParamHolder.getObject();
			switch (id.getParamId()) {
			case 6813:
				requestByRefresh();
				break;
			}
		}
	}

	@Override
	public void receive(Event event) {
		try {
			if (event instanceof StockListData) {
				StockListData data = (StockListData) event;
				CachedMessage cacheMessage = new CachedMessage();
				// The raw event is cached under the current key before rows are built, so the
				// cache entry is written even if handleData later throws.
				cacheMessage.setKey(MessageCache.getCurrentKey());
				cacheMessage.setData(event);
				MessageCache.getInstance().put(cacheMessage);
				if (columnIds != null && columnIds.length > 0) {
					handleData(data);
				}
			} else if (event instanceof ErrorMessage) {
				ErrorMessage errorMessage = (ErrorMessage) event;
				String title = errorMessage.getTitle();
				String content = errorMessage.getContent();
				int contentid = errorMessage.getId();
				// Logout error 3000 swaps in local title and content and is always shown; other
				// errors show only outside a transaction and before any event has arrived.
				if (contentid == 3000) {
					title = getResources().getString(R.string.system_info);
					content = getResources().getString(
							R.string.weituo_login_out);
				}
				if (contentid == 3000) {
					this.post(new LoginOutDialogRunnable(this, title, content));
				} else {
					if (!this.inTransaction && dataReceived == false) {
						this.post(new ErrorDialogRunnable(this, title, content));
					}
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		// Runs after every event, even when handling threw, because the exception is caught above.
		dataReceived = true;
	}

	public void removeItemClickStockSelectListner(StockSelectListener listener) {
		if (this.clickListeners != null) {
			this.clickListeners.remove(listener);
		}
	}

	public void removeOnReceiveDataSuccessListener(DataSuccessListener listener) {
		if (this.onReceiveListeners != null && listener != null) {
			this.onReceiveListeners.remove(listener);
		}
	}

	@Override
	public void request() {
		// With a connector and a login, a cached PersonalCapitalMessage that holds data is
		// replayed through receive with no request sent; otherwise 2605/1891 is requested. Without
		// a connector or a login, a refresh is forced instead.
		if (fundPositionConnector != null && LoginState.getInstance().isLoggedIn()) {
			PersonalCapitalMessage personalCapitalMessage = (PersonalCapitalMessage) MessageCache
					.getInstance().get(2);
			if (personalCapitalMessage != null && personalCapitalMessage.getData() != null) {
				this.receive(personalCapitalMessage.getData());
			} else {
				AppController.sendRequest(
						2605,
						1891, getInstanceId(), "");
			}
		} else {
			requestByRefreshByFrameid(2605, true);
		}
	}
	
	/**
	 * 强制刷新
	 */
	public void requestByRefresh() {
		// Same frame as the fallback in request(), with needBlock false.
		requestByRefreshByFrameid(2605, false);
	}
	
	/**
	 * 按页面号强制刷新
	 */
	public void requestByRefreshByFrameid(int frameId, boolean needBlock) {
		// Sends a refresh for the given frame with 1808 and this view's instance id.
		AppController.sendRefreshRequest(frameId, 1808,
				getInstanceId(), "");
	}

	public void resolvePersonalCapital(StockListData stockListData) {
		// Wraps the data as a PersonalCapitalMessage under the current cache key, the message type
		// that request() reads from the cache.
		PersonalCapitalMessage cacheMessage = new PersonalCapitalMessage();
		cacheMessage.setData(stockListData);
		cacheMessage.setKey(MessageCache.getCurrentKey());
		MessageCache.getInstance().put(cacheMessage);
	}

	public void setFundPositionConnector(FundPositionConnector fundPositionConnector) {
		this.fundPositionConnector = fundPositionConnector;
	}

	public void setInTransaction(boolean inTransaction) {
		this.inTransaction = inTransaction;
	}

	public void setOnReceiveDataSuccessListener(DataSuccessListener listener) {
		if (this.onReceiveListeners == null) {
			this.onReceiveListeners = new ArrayList();
		}
		if (listener != null) {
			this.onReceiveListeners.add(listener);
		}
	}

	public void setRowsnum(int rowsnum) {
		this.rowsNum = rowsnum;
	}

	public static ChicangStockListAdapter getAdapter(WeiTuoChicangStockList weiTuoChicangStockList) {
		return weiTuoChicangStockList.adapter;
	}

	public static void fillRowOf(WeiTuoChicangStockList weiTuoChicangStockList,
			View rowView, StockRow stockRow) {
		weiTuoChicangStockList.fillRow(rowView, stockRow);
	}

	private void initViews() {
		titleBar = (LinearLayout) findViewById(R.id.titlebar_layout);
		marketValueView = (TextView) findViewById(R.id.shizhi);
		profitView = (TextView) findViewById(R.id.yingkui);
		holdingView = (TextView) findViewById(R.id.chicangandcanuse);
		costView = (TextView) findViewById(R.id.chengbenandnewprice);
		stockListView = (ListView) findViewById(R.id.stockcodelist);
		// The adapter is created only once and starts with null data; later inflations keep the
		// same instance.
		if (adapter == null) {
			adapter = new ChicangStockListAdapter(this, null);
		}

		if (this.stockListView != null) {
			this.stockListView.setAdapter(this.adapter);
			this.stockListView.setOnItemClickListener(this);
		}

		displayMetrics = new DisplayMetrics();
		// The window manager comes from the application context and gives the display metrics that
		// fillRow uses.
		windowManager = (WindowManager) this.getContext()
				.getApplicationContext()
				.getSystemService(Context.WINDOW_SERVICE);
		windowManager.getDefaultDisplay().getMetrics(displayMetrics);

	}

	public static int[] getColumnIds() {
		return columnIds;
	}

	public static void showDialogOf(WeiTuoChicangStockList weiTuoChicangStockList,
			String title, String content) {
		// Static entry points like this and fillRowOf let other classes reach private members.
		weiTuoChicangStockList.showDialog(title, content);
	}

	@Override
	public void unlock() {

	}

}
