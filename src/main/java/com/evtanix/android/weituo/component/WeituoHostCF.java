/*
 * Builds a vertical menu of trading pages from three parallel resource arrays and runs a
 * credit-account relogin dialog. initMenuItems runs once inflation finishes and turns each name,
 * image and page id into a clickable ListMenuItem row, or into a blank filler row when the page id
 * is 0, with a one-pixel divider after every row. showReloginDialog wires the dialog's fields and
 * buttons to helper listeners that take this host and reach its private state through the static
 * accessors at the end of the class. receive sorts ErrorMessage events by error id and posts the
 * matching runnable. On id 3044 it first marks the trade state logged in and stores or clears the
 * saved account according to the checkbox.
 */
package com.evtanix.android.weituo.component;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtanix.android.view.ListMenuItem;
import com.evtanix.optimize.ThemeResources;
import com.evtanix.optimize.PageComponent;
import com.evtanix.optimize.ComponentContainerListener;
import com.evtanix.optimize.EventReceiver;
import com.evtanix.optimize.TitleStruct;
import com.evtanix.optimize.MenuItemInfo;
import com.evtanix.optimize.TradeSession;
import com.evtanix.optimize.DialogFactory;
import com.evtanix.optimize.LoginSuccessRunnable;
import com.evtanix.optimize.TradeLoginClickListener;
import com.evtanix.optimize.DialogDismissClickListener;
import com.evtanix.optimize.HideSoftInputRunnable;
import com.evtanix.optimize.QsidCheckRunnable;
import com.evtanix.optimize.SendRequest3010Runnable;
import com.evtanix.optimize.ConfirmDialogRunnable;
import com.evtanix.optimize.AlertWithCancelRunnable;
import com.evtanix.optimize.SingleButtonDialogRunnable;
import com.evtanix.optimize.MenuItemClickListener;
import com.evtanix.optimize.FillAccountRunnable;
import com.evtanix.optimize.FocusAccountRunnable;
import com.evtanix.optimize.ItemHolder;
import com.evtanix.optimize.WeituoHostHandler;
import com.evtanix.optimize.AppContext;
import com.evtanix.optimize.AccountInfo;
import com.evtanix.optimize.NoLoginAction;
import com.evtanix.optimize.RequestMessage;
import com.evtanix.optimize.RuntimeParamHolder;
import com.evtanix.optimize.SharedPrefs;
import com.evtanix.optimize.ApiException;
import com.evtanix.optimize.AppController;
import com.evtanix.optimize.InstanceManager;
import com.evtanix.optimize.Event;
import com.evtanix.optimize.ErrorMessage;
import com.evtanix.optimize.ColorUtil;
import com.evtanix.optimize.SjkhLauncher;
import com.evtanix.optimize.LoginGuard;
import com.evtanix.optimize.WeituoLoginManager;
import com.evtanix.plat.android.CaiFuSecurity.R;
import com.evtanix.plat.android.HexinApplication;

import java.util.ArrayList;

/**
 * 券商主页面
 */
public class WeituoHostCF extends LinearLayout implements View.OnClickListener
		, View.OnFocusChangeListener , View.OnKeyListener , CompoundButton.OnCheckedChangeListener , PageComponent , ComponentContainerListener , EventReceiver{
	/**
	 * Filled from InstanceManager in initMenuItems and keeps its previous value, 0 at first, if
	 * that lookup throws; helpers read and write it through getInstanceId and setInstanceId.
	 */
	private int instanceId;
	private final int frameId = 2037;
	
	public WeituoHostCF(Context context) {
		super(context);
	}

	/**
	 * Only this constructor, the one layout inflation calls, initializes the application's trade
	 * config; the one- and three-argument constructors skip that step.
	 */
	public WeituoHostCF(Context context, AttributeSet attrs) {
		super(context, attrs);
		((HexinApplication)AppController.getUiManager().getActivity().getApplicationContext()).initTradeConfig();
	}

	public WeituoHostCF(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void onFinishInflate() {
		// Because this runs after XML inflation, the rows built here are appended after any
		// children declared in the layout.
		initMenuItems();
	}

	private LinearLayout accountLayout;
	private CheckBox saveAccountCheckBox;
	private View dialogView;
	private String savedAccount;
	/**
	 * Starts true, so a successful login stores the account unless the user unchecks the box in
	 * the relogin dialog.
	 */
	private boolean saveAccountChecked = true;
	private String[] itemNames;
	private String[] itemImages;
	private int[] itemPageIds;
	/**
	 * Holds ItemHolder entries, each pairing a TradeSession with its view and index;
	 * logoutAllItems and selectMatchingItem walk it and skip null holders or sessions.
	 */
	private ArrayList itemList;// 列表选项相关信息

	/**
	 * 初始化默认列表选项内容
	 */
	private void initMenuItems() {
		try {
			instanceId = InstanceManager.getInstanceId(this);
		} catch (ApiException e) {
			e.printStackTrace();
		}
		MenuItemInfo[] menuItems = null;
		Context theContext = getContext();
		Resources resources = theContext.getResources();
		// The three arrays are read as parallel by index and itemNames sets the loop length, so
		// the image and page id arrays must be at least as long.
		itemNames = resources.getStringArray(R.array.weituo_host_item_names);// 名称
		itemImages = resources.getStringArray(R.array.weituo_host_item_images);// 图标
		itemPageIds = resources.getIntArray(R.array.weituo_host_item_pageids);// 点击后跳转的页面ID

		menuItems = new MenuItemInfo[itemNames.length];
		for (int i = 0; i < itemNames.length; i++) {
			String name = itemNames[i];
			// getIdentifier returns 0 when no drawable has that name, so a misspelled image name
			// gives a row without a resource rather than an exception.
			int image = resources.getIdentifier(itemImages[i], "drawable", theContext.getPackageName());
			int pageId = itemPageIds[i];
			menuItems[i] = new MenuItemInfo(name, image, pageId, false);
		}
		setOrientation(VERTICAL);

		// 加个分隔行
		TextView splitLine = new TextView(theContext);
		// This first divider sits above the first row; every later row adds its own divider below
		// itself.
		splitLine.setHeight(1);
		splitLine.setBackgroundColor(getResources().getColor(R.color.cflengcolco));
		addView(splitLine);

		for (int i = 0; i < menuItems.length; i++) {
			// 没有跳转页面的，用空行填补
			int jumpId = menuItems[i].pageId;
			// Example: page ids {5, 0, 7} give divider, row(5), divider, blank, divider, row(7),
			// divider.
			if (jumpId != 0) {
				ListMenuItem listMenuItem = (ListMenuItem) LayoutInflater.from(
						theContext).inflate(R.layout.view_list_menu_item, null);
				listMenuItem.setValue(menuItems[i]);// MenuItemInfo
				// Each row's listener is given this host and the row's page id.
				listMenuItem.setOnClickListener(new MenuItemClickListener(this,
						jumpId));
				addView(listMenuItem);

				splitLine = new TextView(theContext);
				splitLine.setHeight(1);
				splitLine.setBackgroundColor(getResources().getColor(R.color.cflengcolco));
				addView(splitLine);
			} else {
				// The filler has no explicit height, and its cfcolco background marks it as a gap
				// rather than a divider.
				TextView emptyLine = new TextView(theContext);
				emptyLine.setBackgroundColor(getResources().getColor(R.color.cfcolco));
				addView(emptyLine);

				splitLine = new TextView(theContext);
				splitLine.setHeight(1);
				splitLine.setBackgroundColor(getResources().getColor(R.color.cflengcolco));
				addView(splitLine);
			}

		}

	}

	/**
	 * Handler message codes; 3051 and 3052 are error ids passed to showReloginDialog, and 3052
	 * alone hides the account field.
	 */
	public static final int SHOW_RZRQ_RELOGIN_DIALOG = 1;
	public static final int HIDE_RELOGIN_DIALOG_ACCOUNT = 2; // 隐藏信用账号登录对话框的账号输入框
	public static final int SHOW_RELOGIN_DIALOG_ACCOUNT = 3; // 显示信用账号登录对话框的账号输入框
	public static final int SHOW_RELOGIN_ACCOUNT = 4;
	public static final int RZRQ_RELOGIN_DIALOG_WITH_ACCOUNT = 3051; // 有账号错误
	public static final int RZRQ_RELOGIN_DIALOG_WITHOUT_ACCOUNT = 3052; // 无账号错误
	public WeituoHostHandler handler = new WeituoHostHandler(this);

	public boolean isSkipRzrqLogin() {
		// Any nonzero value of skip_rzrq_khjy means skip, and a missing key reads as 0, so the
		// default is false.
		return AppController.getConfigManager().getInt("skip_rzrq_khjy", 0) != 0;
	}
	private void showReloginDialog(int errorID) {

		// Each call inflates a new dialog view and overwrites dialogView, accountLayout and
		// saveAccountCheckBox, so the static getters return the views of the most recent dialog.
		dialogView = LayoutInflater.from(getContext()).inflate(R.layout.component_weituo_rzrq_relogin_confirmdialog, null);
		accountLayout = (LinearLayout) dialogView.findViewById(R.id.account_layout);
		saveAccountCheckBox = (CheckBox) dialogView.findViewById(R.id.save_account_cb);
		saveAccountCheckBox.setOnCheckedChangeListener(this);

		EditText accountEditText = (EditText) dialogView
				.findViewById(R.id.account_et);
		// onClick and onFocusChange are empty here, so of the three listeners on each field only
		// onKey acts, on the back key.
		accountEditText.setOnKeyListener(this);
		accountEditText.setOnFocusChangeListener(this);
		accountEditText.setOnClickListener(this);

		EditText passwordEditText = (EditText) dialogView
				.findViewById(R.id.tranction_password_et);
		passwordEditText.setOnKeyListener(this);
		passwordEditText.setOnFocusChangeListener(this);
		passwordEditText.setOnClickListener(this);

		//如果不是新的登录界面样式（新的一级账号登录界面取手机号）
		if(AppController.getConfigManager().getInt("is_rzrq_login_style", 0)==0){
			// The field is prefilled only when is_rzrq_login_style is 0, its default. The account
			// is the phone number with "80" appended (phone 12345 gives 1234580), else the stored
			// account, else "".
			String lastAccount = null;
			String phoneNo = LoginGuard.getInstance().getAccountPhone();
			//如果取到了一级账号，拼接成信用账号，并显示出来
			if(phoneNo!=null){
				lastAccount = phoneNo+"80";
			}else{
				lastAccount = SharedPrefs.getString(getContext(),"_sp_save_rzrq_relogin_account", "rzrq_relogin_account");
				if(lastAccount==null){
					lastAccount = "";
				}
			}
			// lastAccount cannot be null at this point. An empty value focuses the account field;
			// otherwise the account is filled in and the password field is handed over as well.
			if (lastAccount == null || "".equals(lastAccount)) {// 账号输入框为空
				post(new FocusAccountRunnable(this, accountEditText));

			} else {
				post(new FillAccountRunnable(this, accountEditText, lastAccount, passwordEditText));
			}
		}

		// Only the no-account error 3052 hides the account input; 3051 and any other id show it.
		if (RZRQ_RELOGIN_DIALOG_WITHOUT_ACCOUNT == errorID) {// 若为无账号错误
			handler.sendEmptyMessage(HIDE_RELOGIN_DIALOG_ACCOUNT);
		} else {
			handler.sendEmptyMessage(SHOW_RELOGIN_DIALOG_ACCOUNT);

		}

		Dialog confirmDialog = DialogFactory.createDialog(getContext(), "信用账号登录", dialogView
				, "取消", "确定");

		// The factory dialog must contain ok_btn and cancel_btn, or these listener assignments
		// throw.
		final Button okButton = (Button) confirmDialog
				.findViewById(R.id.ok_btn);
		final Button cancelButton = (Button) confirmDialog
				.findViewById(R.id.cancel_btn);

		// The confirm listener gets the error id, both fields and the dialog, so it can read input
		// and dismiss.
		okButton.setOnClickListener(
				new TradeLoginClickListener(this, errorID
						, passwordEditText, confirmDialog, accountEditText));

		cancelButton.setOnClickListener(new DialogDismissClickListener(this, confirmDialog));

		confirmDialog.show();
	}

	private void logoutAllItems() {
		// Each non-null session is logged out and then refreshed; a null or empty list does
		// nothing.
		if (itemList != null && itemList.size() > 0) {
			for (int i = 0; i < itemList.size(); i++) {
				ItemHolder holder = (ItemHolder) itemList.get(i);
				if (holder != null) {
					TradeSession item = holder.item;
					if (item != null) {
						item.logout();// 注销
						item.refresh();
					}
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
	}

	/**
	 * 根据指定的View状态改变列表选项中Item的登录状态
	 */
	private int selectMatchingItem(View view) {
		// Returns the index of the last holder whose session was logged in and got logged out
		// here, or -1 if there was none. Example: holders 0, 1, 2 with view matching holder 1 and
		// sessions 0 and 2 logged in: 1 is asked to log in, 0 and 2 are logged out, and the result
		// is 2. A null view matches any holder whose own view is null.
		int currentIndex = -1;
		if (itemList != null && itemList.size() > 0) {
			for (int i = 0; i < itemList.size(); i++) {
				ItemHolder holder = (ItemHolder) itemList.get(i);
				if (holder != null) {
					TradeSession item = holder.item;
					if (item != null) {
						if (holder.view == view) {
							post(new HideSoftInputRunnable(this, view));
							requestLogin(item);
							// Below API 14 the matched field also gets TYPE_NULL as its raw input
							// type; AutoCompleteTextView is an EditText, so both branches make the
							// same call.
							if (Build.VERSION.SDK_INT < 14) {
								if (view instanceof AutoCompleteTextView) {
									((AutoCompleteTextView) view).setRawInputType(InputType.TYPE_NULL);
								} else if (view instanceof EditText) {
									((EditText) view).setRawInputType(InputType.TYPE_NULL);
								}
							}
						} else if (logoutIfLoggedIn(item)) {
							currentIndex = holder.index;
						}
					}
				}
			}
		}
		
		return currentIndex;
	}

	private void requestLogin(TradeSession item) {
		// A login request goes out only when the session is not already logged in.
		if (!item.isLoggedIn()) {
			item.connect(true, getContext());// 发登录请求
		}
	}

	private boolean logoutIfLoggedIn(TradeSession item) {
		boolean result = false;
		if (item.isLoggedIn()) {
			item.logout();
			result = true;
		}
		return result;
	}

	/**
	 * 账户为空或为临时账户时发出未登录动作；密码为空时也需要重新登录
	 */
	private boolean checkNeedLogin(AccountInfo accountInfo) {
		// A null or temporary account dispatches NoLoginAction and returns true. For a real
		// account it returns true only when the password is null or empty and
		// ColorUtil.isDefaultAccount rejects the account.
		boolean result = false;
		if (accountInfo != null && !accountInfo.isTemporary()) {
			if ((accountInfo.getPassword() == null || accountInfo.getPassword().length() == 0)
					&& !ColorUtil.isDefaultAccount(accountInfo.getAccount())) {
				result = true;
			}
		} else {
			AppController.dispatch(new NoLoginAction(1, 0, false));
			result = true;
		}
		return result;
	}

	private void sendBackRequest() {
		// 设置返回标识,跳转页面
		RequestMessage request = new RequestMessage(0, 2602);
		request.setBackFlag(false);
		AppController.dispatch(request);
	}

	/**
	 * Sends the quit request with the fixed frame, page and instance values shown and an empty
	 * body; reached through sendQuitRequestFor.
	 */
	private void sendQuitRequest() {
		// 退出账号
		AppController.sendRequest(2602, 20307, 10000, 1310720, "");
	}
	
	@Override
	public void request() {
	}

	@Override
	public void parseRuntimeParam(RuntimeParamHolder paramHolder) {
	}

	@Override
	public void onForeground() {
		// The background is re-read from the theme on every foreground, so theme changes show on
		// return.
		setBackgroundColor(ThemeResources
				.getColor(getContext(), R.color.global_bg));
		AccountInfo accountinfo = AppController.getAccountInfo();
		// Automatic login needs all four conditions: an account exists, it is not temporary, the
		// trade state is not logged in, and the SjkhLauncher feature is enabled.
		if (accountinfo != null
				&& !accountinfo.isTemporary()
				&& !AppContext.getInstance().getTradeState()
						.isLoggedIn()
				&& SjkhLauncher.isFeatureEnabled()) {
			WeituoLoginManager.getInstance(getContext()).login(
					SjkhLauncher.getChannel(), SjkhLauncher.getMobileNo());
		}
	}

	@Override
	public void onActivity() {
	}

	@Override
	public void onRemove() {
	}

	public int OnNotifyProcess(String message) {
		return 0;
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
	public void onComponentContainerForeground() {
		// Every time the container comes to the foreground, the shared static frame id is set to
		// 2680.
		WeiTuoActionbarFrame.curFrameid = 2680;
	}

	@Override
	public void onComponentContainerBackground() {
	}

	@Override
	public void onComponentContainerRemove() {
	}

	@Override
	public void onCheckedChanged(CompoundButton button, boolean isChecked) {
		if (isChecked) {
			saveAccountChecked = true;
		} else {
			saveAccountChecked = false;
		}
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		boolean result = false;
		// Only key-down events are handled, and super.onKeyDown supplies the default result. On
		// back, selectMatchingItem(null) logs out the logged-in sessions, and the key counts as
		// consumed only when the index it returns is 0.
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			result = super.onKeyDown(keyCode, event);
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				int currentIndex = selectMatchingItem(null);
				if (currentIndex == 0) {
					result = true;
				}
			} 
		}
			return result;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
	}

	@Override
	public TitleStruct getTitleStruct() {
		// The page asks its container to hide the title bar; getBottomVisiable likewise hides the
		// bottom bar.
		TitleStruct titleStruct = new TitleStruct();
		titleStruct.setTitleVisible(false);
		return titleStruct;
	}

	@Override
	public void onPageFinishInflate() {
	}

	@Override
	public boolean getBottomVisiable() {
		return false;
	}

	@Override
	public boolean onMenuItemSelected(MenuItem item) {
		return false;
	}
	/**
	 * Set from every ErrorMessage before any branch, so the posted runnables read the current
	 * title and content through getReloginMessage and getReloginDetail.
	 */
	private String reloginMessage = null;
	private String reloginDetail = null;
	@Override
	public void receive(Event event) {
		if(event instanceof ErrorMessage){
			ErrorMessage errorMessage = (ErrorMessage)event;
			int errorCode = errorMessage.getErrorId();
			reloginMessage = errorMessage.getTitle();
			reloginDetail = errorMessage.getContent();
			if (errorCode == 3044) {
				AppContext.getInstance().getTradeState().setLoggedIn(true);
				if(saveAccountChecked){
					// The account is stored only if setSavedAccount gave one; an unchecked box
					// removes the stored account in every case.
					if(savedAccount!=null){
						SharedPrefs.putString(getContext(),"_sp_save_rzrq_relogin_account", "rzrq_relogin_account",savedAccount);
					}
				}else{
					SharedPrefs.remove(getContext(), "_sp_save_rzrq_relogin_account", "rzrq_relogin_account");
				}
				post(new LoginSuccessRunnable(this));
			} else if (errorCode == 3058 || errorCode == 3049) {
				post(new QsidCheckRunnable(this));
			} else if (errorCode == 36807) {
				post(new SendRequest3010Runnable(this));
			} else if(errorCode == 3073 || errorCode == 3074){
				post(new ConfirmDialogRunnable(this, errorCode));
			} else if(errorCode == 3100){
				post(new AlertWithCancelRunnable(this));
			} else {
				post(new SingleButtonDialogRunnable(this));
			}
		}
	}

	/**
	 * These static bridges let listener and runnable classes that receive the host call its
	 * private methods and fields.
	 */
	public static boolean needsReloginFor(WeituoHostCF host, AccountInfo accountInfo) {
		return host.checkNeedLogin(accountInfo);
	}

	public static void sendBackRequestFor(WeituoHostCF host) {
		host.sendBackRequest();
	}

	public static void sendQuitRequestFor(WeituoHostCF host) {
		host.sendQuitRequest();
	}

	public static int getInstanceId(WeituoHostCF host) {
		return host.instanceId;
	}

	public static void setInstanceId(WeituoHostCF host, int instanceId) {
		host.instanceId = instanceId;
	}

	public static void showReloginDialogFor(WeituoHostCF host, int errorID) {
		host.showReloginDialog(errorID);
	}

	public static String getReloginMessage(WeituoHostCF host) {
		return host.reloginMessage;
	}

	public static String getReloginDetail(WeituoHostCF host) {
		return host.reloginDetail;
	}

	public static void logoutAllItems(WeituoHostCF host) {
		host.logoutAllItems();
	}

	public static void setSavedAccount(WeituoHostCF host, String account) {
		host.savedAccount = account;
	}

	public static int selectItemForView(WeituoHostCF host, View view) {
		return host.selectMatchingItem(view);
	}

	public static CheckBox getSaveAccountCheckBox(WeituoHostCF host) {
		return host.saveAccountCheckBox;
	}

	public static LinearLayout getAccountLayout(WeituoHostCF host) {
		return host.accountLayout;
	}
}
