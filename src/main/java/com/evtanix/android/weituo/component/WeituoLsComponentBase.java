/*
 * Shows a history table for a date range and sends a text query with that range. When the trade
 * state is logged in, request sets the end date to today and the start date to the first of the
 * month, fills both fields and sends the query. When it is not logged in, request signals the
 * handler and dispatches a back request instead. Each date is held twice, as yyyyMMdd for requests
 * and comparison and as yyyy-MM-dd for display. bindViews, run from onPageFinishInflate, must come
 * before request, date picking or receive, since they use the views, listeners and handler it
 * creates. Table data and error text come in through receive.
 */
package com.evtanix.android.weituo.component;

import android.app.DatePickerDialog;
import android.content.Context;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.evtanix.android.component.ColumnDragableListView;
import com.evtanix.android.component.ColumnDragableTableWeiTuo;
import com.evtanix.android.component.DragableListViewItemExtWeiTuo;
import com.evtanix.optimize.PageComponent;
import com.evtanix.optimize.EventReceiver;
import com.evtanix.optimize.StartDateSetListener;
import com.evtanix.optimize.EndDateSetListener;
import com.evtanix.optimize.ResultMessageRunnable;
import com.evtanix.optimize.PageState;
import com.evtanix.optimize.ListHandler;
import com.evtanix.optimize.AppContext;
import com.evtanix.optimize.BackAction;
import com.evtanix.optimize.RequestMessage;
import com.evtanix.optimize.RuntimeParamHolder;
import com.evtanix.optimize.ApiException;
import com.evtanix.optimize.AppController;
import com.evtanix.optimize.InstanceManager;
import com.evtanix.optimize.Event;
import com.evtanix.optimize.StockListData;
import com.evtanix.optimize.ErrorMessage;
import com.evtanix.optimize.ResultListAdapter;
import com.evtanix.plat.android.CaiFuSecurity.R;

import java.util.Calendar;

/**
 * 历史查询
 */
public class WeituoLsComponentBase extends ColumnDragableTableWeiTuo implements
		View.OnClickListener, View.OnFocusChangeListener ,AdapterView.OnItemClickListener , PageComponent , EventReceiver {
	/**
	 * Public, mutable static ids used by every query and load-more request this class sends.
	 */
	public static int DRWT_FRAME_ID = 2604;
	public static int DRWT_PAGE_ID = 2032;
	/**
	 * Created in the constructor; its offset and size describe the window of rows already loaded,
	 * which checkLoadMore compares against the visible rows.
	 */
	private PageState pageState;
	/**
	 * The compact yyyyMMdd forms used in requests and comparisons; null until request runs or a
	 * date is picked, and showDatePicker falls back to today while null.
	 */
	private String startDate = null;
	private String endDate = null;
	private String startDateText = null;
	private String endDateText = null;

	/**
	 * Holds the content of the last ErrorMessage for ResultMessageRunnable to read through
	 * getResultMessage.
	 */
	private String resultMessage = "";
	private EditText startTimeEditText;
	private EditText endTimeEditText;
	private ImageView startTimeImageView;
	private ImageView endTimeImageView;
	private Button queryButton;

	private DatePickerDialog.OnDateSetListener startDatePickerListener;
	private DatePickerDialog.OnDateSetListener endDatePickerListener;

	private int instanceId;

	private ListHandler handler;
	
	public static final int UPDATE_TABLE_DATA = 1;
	/**
	 * Joined by buildRequestText as BUTTON_REQUEST_1 + start + BUTTON_REQUEST_2 + end, so the
	 * start date fills control 36633 and the end date fills control 36634.
	 */
	public static final String BUTTON_REQUEST_1 = "reqctrl=2032\nctrlcount=2\nctrlid_0=36633\nctrlvalue_0=";
	public static final String BUTTON_REQUEST_2 = "\nctrlid_1=36634\nctrlvalue_1=";

	public static final int HANDLER_LOGIN_FIRST = 2;

	public WeituoLsComponentBase(Context context) {
		// Delegates to the two-argument constructor so pageState is always created.
		this(context, null);
	}

	public WeituoLsComponentBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		pageState = new PageState(this);// 做上下拉加载用使用
	}

	private static String twoDigitString(int n) {
		// Pads one digit to two: 7 gives "07" and 12 gives "12".
		return (n < 10) ? ("0" + String.valueOf(n)) : String.valueOf(n);
	}

	private String compactDate(int year, int monthOfYear, int dayOfMonth) {
		// monthOfYear is zero-based as in Calendar and DatePickerDialog, hence +1: year Y, month
		// 2, day 5 gives Y + "0305".
		return year + twoDigitString(monthOfYear + 1)
				+ twoDigitString(dayOfMonth);
	}

	private String dashedDate(int year, int monthOfYear, int dayOfMonth) {
		return year + "-" + twoDigitString(monthOfYear + 1)
				+ "-" + twoDigitString(dayOfMonth);
	}

	public int OnNotifyProcess(String message) {
		return 0;
	}

	@Override
	protected void checkLoadMore() {
		// Nothing happens while pageState is null.
		if (pageState != null) {
			super.checkLoadMore();
			int firstPosition = listview.getFirstVisiblePosition();
			int lastPosition = listview.getLastVisiblePosition();
			// && binds tighter than ||, so a request goes out when the first visible row is before
			// offset, or when the last visible row is at or past offset+size with size above 0.
			// With offset 20 and size 30, rows 20 to 49 are loaded, and a first row of 15 or a
			// last row of 50 triggers a load.
			int firstAllPosition = pageState.offset;
			// 可见范围超出已加载数据时请求新数据
			if (firstPosition < firstAllPosition
					|| lastPosition >= pageState.size + firstAllPosition && pageState.size > 0) {
				mBusy = true;
				// The base getRequestText returns null, so paging sends a real body only when a
				// subclass overrides it.
				AppController.sendTextRequest(DRWT_FRAME_ID, DRWT_PAGE_ID, getInstanceId(),
						getRequestText());
			}

		}
	}

	protected void sendQueryRequest(String dateStart, String dateEnd) {
		StringBuffer request = buildRequestText(dateStart, dateEnd);

		AppController.sendTextRequest(DRWT_FRAME_ID, DRWT_PAGE_ID, getInstanceId(),
				request.toString());
	}

	protected StringBuffer buildRequestText(String dateStart, String dateEnd) {
		// Returned as a StringBuffer so subclasses can append further control values before
		// sending.
		StringBuffer request = new StringBuffer(BUTTON_REQUEST_1);
		request.append(dateStart).append(BUTTON_REQUEST_2).append(dateEnd);
		return request;
	}

	protected int getInstanceId() {
		int id = -1;
		// The id is looked up again on each call and cached in the field; it is -1 if the lookup
		// throws.
		try {
			id = InstanceManager.getInstanceId(this); // 所解析数据的上下文标识
		} catch (ApiException e1) {
			e1.printStackTrace();
		}
		instanceId = id;
		return id;
	}

	/**
	 * 获取请求文本
	 * 
	 * @return
	 */
	protected String getRequestText() {
		return null;
	}

	private void bindViews() {
		// Every id looked up here must exist in the inflated layout, or the listener calls that
		// follow throw.
		startTimeImageView = (ImageView) findViewById(R.id.start_date_iv);
		startTimeImageView.setOnClickListener(this);
		endTimeImageView = (ImageView) findViewById(R.id.end_date_iv);
		endTimeImageView.setOnClickListener(this);
		startTimeEditText = (EditText) findViewById(R.id.start_date_et);
		startTimeEditText.setOnClickListener(this);
		startTimeEditText.setOnFocusChangeListener(this);
		endTimeEditText = (EditText) findViewById(R.id.end_date_et);
		endTimeEditText.setOnClickListener(this);
		endTimeEditText.setOnFocusChangeListener(this);
		queryButton = (Button) findViewById(R.id.btn_cx);
		queryButton.setOnClickListener(this);

		simpleListAdapter = new ResultListAdapter(this);
		listview = (ColumnDragableListView) findViewById(R.id.dragable_listview);
		listview.setAdapter(simpleListAdapter);
		listview.setOnScrollListener(this);
		listview.setOnItemClickListener(this);
		listview.setDragableListViewTouchListener(this);
		header = (DragableListViewItemExtWeiTuo) findViewById(R.id.dragable_listview_header);
		header.setSortable(false);
		header.setMhandler(sortHandler);// 点击排序列标题回调到linearlistview中的事件

		// handler and the two date listeners exist only after this runs, and request, receive and
		// showDatePicker depend on them.
		handler = new ListHandler(this);
		startDatePickerListener = new StartDateSetListener(this);
		endDatePickerListener = new EndDateSetListener(this);// 设置结束时间

	}

	/**
	 * 选择日期对话框
	 * 
	 * @param flag
	 *            1 表示开始 ；2 表示结束
	 */
	private void showDatePicker(int flag) {
		// The picker defaults to today. An existing compact date is split by position into year (0
		// to 4), month (4 to 6, minus 1 for the picker) and day (6 to 8).
		Calendar cal = Calendar.getInstance();
		int year = cal.get(Calendar.YEAR);
		int month = cal.get(Calendar.MONTH);
		int day = cal.get(Calendar.DATE);
		DatePickerDialog datePickerDialog = null;
		// A flag other than 1 or 2 builds no dialog, so nothing is shown.
		if (flag == 1) {
			if (startDate != null) {
				year = Integer.parseInt(startDate.substring(0, 4));
				month = Integer.parseInt(startDate.substring(4, 6)) - 1;
				day = Integer.parseInt(startDate.substring(6, 8));
			}
			datePickerDialog = new DatePickerDialog(getContext(),
					startDatePickerListener, year, month, day);
		} else if (flag == 2) {

			if (endDate != null) {
				year = Integer.parseInt(endDate.substring(0, 4));
				month = Integer.parseInt(endDate.substring(4, 6)) - 1;
				day = Integer.parseInt(endDate.substring(6, 8));
			}
			datePickerDialog = new DatePickerDialog(getContext(),
					endDatePickerListener, year, month, day);

		}
		if (datePickerDialog != null) {
			datePickerDialog.show();
		}

	}

	/**
	 * 判断开始和结束时间后发送查询请求
	 */
	private void queryByDateRange() {
		// Both dates must be set. Comparing yyyyMMdd as integers follows calendar order, and equal
		// dates are allowed through.
		if (Integer.parseInt(startDate) > Integer
				.parseInt(endDate)) {

			Toast.makeText(getContext(), "开始时间不能大于结束时间", Toast.LENGTH_LONG)
					.show();
		} else {
			sendQueryRequest(startDate, endDate);
		}
	}

	@Override
	public void onClick(View v) {
		// The icon and the text field for each date open the same picker; btnFh dispatches
		// BackAction(1).
		switch (v.getId()) {
		case R.id.btnFh:
			AppController.dispatch(new BackAction(1));
			break;
		case R.id.start_date_iv:
			showDatePicker(1);
			break;
		case R.id.start_date_et:
			showDatePicker(1);
			break;
		case R.id.end_date_iv:
			showDatePicker(2);
			break;
		case R.id.end_date_et:
			showDatePicker(2);
			break;
		case R.id.btn_cx:
			queryByDateRange();
			break;
		}
		
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// Gaining focus on either date field opens its picker just as a click does; losing focus
		// does nothing.
		if (hasFocus) {
			int id = v.getId();
			switch (id) {
			case R.id.start_date_et:
				showDatePicker(1);
				break;
			case R.id.end_date_et:
				showDatePicker(2);
				break;
			}
		}
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
	}

	@Override
	public void request() {
		if(!AppContext.getInstance().getTradeState().isLoggedIn()){
			requestRefresh();
		}else{
			instanceId = getInstanceId();
			// 初始化时间
			Calendar cal = Calendar.getInstance();
			int year = cal.get(Calendar.YEAR);
			int month = cal.get(Calendar.MONTH);
			int day = cal.get(Calendar.DATE);

			endDate = compactDate(year, month, day);
			// 显示时间格式 yyyy-MM-dd
			endDateText = dashedDate(year, month, day);
			endTimeEditText.setText(endDateText);

			// 开始日期选月初
			startDate = compactDate(year, month, 1);
			// 显示时间格式 yyyy-MM-dd
			startDateText = dashedDate(year, month, 1);
			startTimeEditText.setText(startDateText);
			queryByDateRange();
		}
	}

	private void requestRefresh() {
		// Posts HANDLER_LOGIN_FIRST to the handler, then dispatches page request 2602 with the
		// back flag cleared.
		Message message = new Message();
		message.what = HANDLER_LOGIN_FIRST;
		handler.sendMessage(message);
		// 设置返回标识
		RequestMessage request = new RequestMessage(0, 2602);
		request.setBackFlag(false);
		AppController.dispatch(request);
	}

	@Override
	public void parseRuntimeParam(RuntimeParamHolder paramHolder) {
	}

	@Override
	public void onForeground() {
	}

	@Override
	public void onActivity() {
	}

	@Override
	public void onRemove() {
		// Releases this component's instance id when the page is removed.
		InstanceManager.removeInstance(this); // 所解析数据的上下文标识
	}

	@Override
	public void onBackground() {
	}

	@Override
	public void unlock() {
	}

	@Override
	public void lock() {
	}

	@Override
	public void onPageFinishInflate() {
		bindViews();
	}

	@Override
	public void receive(Event event) {
		// Table data is handed to the handler as UPDATE_TABLE_DATA instead of being applied here,
		// so the handler performs the table update.
		if(event instanceof StockListData){
			StockListData tableEntityStruct = (StockListData)event;
			 Message m = new Message();
			 m.what = UPDATE_TABLE_DATA;
			 m.obj = tableEntityStruct;
			 handler.sendMessage(m);
		}else if (event instanceof ErrorMessage) {
			ErrorMessage errorMessage = (ErrorMessage) event;
			// The text is stored before the runnable is posted, so the runnable reads the new
			// message.
			resultMessage = errorMessage.getContent();
            post(new ResultMessageRunnable(this));
		}
	}

	/**
	 * Static accessors let the helpers that receive this table (date listeners, handler,
	 * ResultMessageRunnable) reach its private fields.
	 */
	public static PageState getPageState(WeituoLsComponentBase table) {
		return table.pageState;
	}

	public static String getResultMessage(WeituoLsComponentBase table) {
		return table.resultMessage;
	}

	/**
	 * Called by the start-date listener; it updates both date forms and the field together so they
	 * stay in step.
	 */
	public static void setStartDate(WeituoLsComponentBase table, int year, int monthOfYear,
			int dayOfMonth) {
		table.startDate = table.compactDate(year, monthOfYear, dayOfMonth);
		table.startDateText = table.dashedDate(year, monthOfYear, dayOfMonth);
		table.startTimeEditText.setText(table.startDateText);
	}

	public static void setEndDate(WeituoLsComponentBase table, int year, int monthOfYear,
			int dayOfMonth) {
		table.endDate = table.compactDate(year, monthOfYear, dayOfMonth);
		table.endDateText = table.dashedDate(year, monthOfYear, dayOfMonth);
		table.endTimeEditText.setText(table.endDateText);
	}
}
