/*
 * Drives the trade login on this page. startLogin checks the fields and sends a first login of an
 * account through the reserved-information dialog. It then hands the account and password to
 * WeituoLoginManager and checks the outcome in a posted runnable. receive handles the
 * reserved-information replies and restarts the login once they succeed. Static fields and helpers
 * let the runnables and the login manager reach the page that is shown, which onForeground and
 * onBackground keep in shown. The flags pendingLogin, ylxxModifyOnly and loggingIn carry state
 * between the button handlers, the dialog and the replies.
 */
package com.evtanix.android.weituo.component;

import android.app.Dialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtanix.optimize.AppController;
import com.evtanix.optimize.ApiException;
import com.evtanix.optimize.BindMobileDialogRunnable;
import com.evtanix.optimize.DialogFactory;
import com.evtanix.optimize.ErrorMessage;
import com.evtanix.optimize.Event;
import com.evtanix.optimize.EventReceiver;
import com.evtanix.optimize.HideLoginViewRunnable;
import com.evtanix.optimize.InstanceManager;
import com.evtanix.optimize.MessageDialogRunnable;
import com.evtanix.optimize.PageComponent;
import com.evtanix.optimize.PersonalCapitalHandler;
import com.evtanix.optimize.RequestMessage;
import com.evtanix.optimize.RequestPacket;
import com.evtanix.optimize.SelfListSyncTask;
import com.evtanix.optimize.SendRequest3074Runnable;
import com.evtanix.optimize.SharedPrefs;
import com.evtanix.optimize.ShowYlxxDialogRunnable;
import com.evtanix.optimize.WeituoLoginManager;
import com.evtanix.plat.android.CaiFuSecurity.R;

import java.util.Timer;

/**
 * The trade-login page (frame 2602): account, password and login. A first login of an account
 * asks for its reserved information (预留信息, ylxx) before it is sent; WeituoLoginManager sends
 * it, and its messages and the bind-mobile prompt are shown here.
 */
public class WeituoLogin extends LinearLayout implements PageComponent, EventReceiver {
	/** Accounts whose reserved information is set. */
	private static final String YLXX_FILE = "weituo_ylxx";

	/**
	 * One timer thread shared by every instance, used for the delayed self-list sync after a
	 * login.
	 */
	private static final Timer syncTimer = new Timer("timer_WeituoLogin_sync");

	/** The login page that is shown, or null. */
	private static WeituoLogin shown;

	/**
	 * Public so dialog code can set it; while it is true, showYlxxDialog posts nothing.
	 */
	public boolean ylxxDialogShowing;

	private View loginView;

	private EditText accountField;

	private EditText passwordField;

	private TextView progress;

	private TextView loggedInView;

	private Dialog bindMobileDialog;

	/**
	 * True while a login waits for the reserved-information dialog.
	 */
	private boolean pendingLogin;

	/**
	 * True when the reserved-information button opened the dialog, and false when a first login
	 * did.
	 */
	private boolean ylxxModifyOnly;

	private boolean loggingIn;

	public WeituoLogin(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void onPageFinishInflate() {
		loginView = findViewById(R.id.weituo_login_view);
		accountField = (EditText) findViewById(R.id.weituo_account);
		passwordField = (EditText) findViewById(R.id.weituo_password);
		progress = (TextView) findViewById(R.id.weituo_login_progress);
		loggedInView = (TextView) findViewById(R.id.weituo_logged_in);
		findViewById(R.id.weituo_login_btn).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				startLogin(false, accountField.getText().toString().trim());
			}
		});
		findViewById(R.id.weituo_ylxx_btn).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// Marks the dialog as opened by this button rather than by a login; the account is
				// stored first because receive reads it back from AccountInfo.
				ylxxModifyOnly = true;
				AppController.getAccountInfo().setAccount(accountField.getText().toString().trim());
				showYlxxDialog();
			}
		});
	}

	/**
	 * Logs the account in with the typed password. direct skips the reserved-information step
	 * that the first login of an account takes.
	 */
	public void startLogin(boolean direct, String account) {
		String password = passwordField.getText().toString();
		// An empty account or password stops here and clears any progress shown.
		if (account == null || account.length() == 0 || password.length() == 0) {
			resetLoginState(this);
			return;
		}
		AppController.getAccountInfo().setAccount(account);
		// An account not yet flagged in YLXX_FILE goes through the dialog first; receive later
		// calls back in with direct set.
		if (!direct && !SharedPrefs.getBoolean(getContext(), YLXX_FILE, account, false)) {
			ylxxModifyOnly = false;
			pendingLogin = true;
			showYlxxDialog();
			return;
		}
		pendingLogin = false;
		loggingIn = true;
		showLoginProgress(this);
		WeituoLoginManager.getInstance(getContext()).login(account, password);
		// runs after the replies the login's requests have queued
		post(new Runnable() {
			public void run() {
				onLoginReplied();
			}
		});
	}

	private void onLoginReplied() {
		// Progress is cleared whatever the outcome; only a valid login hides the form.
		resetLoginState(this);
		if (isLoginValid()) {
			post(new HideLoginViewRunnable(this));
			loggedInView.setVisibility(View.VISIBLE);
			String qsid = AppController.getQsid();
			// The self list is synced one second after login, and only for these two qsid values.
			if ("166".equals(qsid) || "11".equals(qsid)) {
				syncTimer.schedule(new SelfListSyncTask(this), 1000);
			}
			// A trade queued before the login is opened only once the login is valid.
			openPendingTrade();
		}
	}

	/** Logged in, and no forced re-login is asked for. */
	private static boolean isLoginValid() {
		PersonalCapitalHandler handler = AppController.getPersonalCapitalHandler();
		return handler.isLoggedIn() && !handler.isNeedRelogin();
	}

	/** A trade asked for before the login (GGButton) opens the trade page with its stock. */
	private static void openPendingTrade() {
		PersonalCapitalHandler handler = AppController.getPersonalCapitalHandler();
		if (handler.isPendingTrade()) {
			RequestMessage trade = new RequestMessage(0, 2607);
			// Parameter type 21 carries the queued stock to trade frame 2607.
			trade.setRequestPacket(new RequestPacket(21, handler.getPendingStock()));
			trade.setBackFlag(false);
			// The pending trade is cleared before the dispatch, so a later call finds nothing
			// queued and the trade opens once.
			handler.setPendingTrade(false);
			handler.setPendingStock(null);
			AppController.dispatch(trade);
		}
	}

	private void showYlxxDialog() {
		if (!ylxxDialogShowing) {
			// Posted, so the dialog is built on the UI thread after the current event finishes.
			post(new ShowYlxxDialogRunnable(this));
		}
	}

	/** Replies to the reserved-information requests (2602/1840 and 2602/20306). */
	public void receive(Event event) {
		// Only ErrorMessage events are handled; every other event is ignored.
		if (!(event instanceof ErrorMessage)) {
			return;
		}
		ErrorMessage message = (ErrorMessage) event;
		if (message.getErrorCode() == 3074) {
			// Error code 3074 sets off a follow-up request from a posted runnable.
			post(new SendRequest3074Runnable(this));
		} else if (message.getErrorCode() == 0 && message.getPageId() == 20306) {
			String account = AppController.getAccountInfo().getAccount();
			SharedPrefs.putBoolean(getContext(), YLXX_FILE, account, true);
			startLogin(true, account);
		} else {
			// Any other reply is shown as a message dialog.
			post(new MessageDialogRunnable(this, message.getCaption(), message.getContent()));
		}
	}

	public void request() {
	}

	/** Shows a message of the login on the shown login page. */
	public static void showMessage(CharSequence caption, CharSequence content) {
		// With no login page in the foreground, the message is dropped.
		if (shown != null) {
			resetLoginState(shown);
			shown.post(new MessageDialogRunnable(shown, caption, content));
		}
	}

	/** Prompts to bind a mobile to the account, on the shown login page. */
	public static void showBindMobile(String title) {
		if (shown != null) {
			shown.post(new BindMobileDialogRunnable(shown, title));
		}
	}

	public static void prepareBindMobile(WeituoLogin login) {
		// Clears the progress and closes any open bind-mobile dialog before a new one is shown.
		resetLoginState(login);
		if (login.bindMobileDialog != null) {
			login.bindMobileDialog.dismiss();
		}
	}

	public static Context getUiContext() {
		// Falls back to the session's context when no login page is shown.
		return shown != null ? shown.getContext() : AppController.getSession().getContext();
	}

	public static void setBindMobileDialog(WeituoLogin login, Dialog dialog) {
		login.bindMobileDialog = dialog;
	}

	public static Dialog getBindMobileDialog(WeituoLogin login) {
		return login.bindMobileDialog;
	}

	public static View getLoginView(WeituoLogin login) {
		return login.loginView;
	}

	/** The reserved-information dialog, not yet shown: R.id.ylxx_et and R.id.ok_btn. */
	public static Dialog createYlxxDialog(WeituoLogin login, Context context) {
		View content = View.inflate(context, R.layout.dialog_ylxx, null);
		return DialogFactory.createDialog(context, context.getString(R.string.ylxx_title),
				content, context.getString(R.string.button_cancel),
				context.getString(R.string.button_ok));
	}

	/** Reserved information goes into a key=value line: no line breaks, no '='. */
	public static boolean isValidYlxx(WeituoLogin login, String text) {
		// For example, "abc" passes, while "a=b" and any multi-line text fail.
		return text.indexOf('\n') < 0 && text.indexOf('\r') < 0 && text.indexOf('=') < 0;
	}

	public static void setPendingLogin(WeituoLogin login, boolean pending) {
		login.pendingLogin = pending;
	}

	public static boolean isPendingLogin(WeituoLogin login) {
		return login.pendingLogin;
	}

	public static boolean isYlxxModifyOnly(WeituoLogin login) {
		return login.ylxxModifyOnly;
	}

	public static int getInstanceId(WeituoLogin login) {
		try {
			// Returns -1 when no id can be had.
			return InstanceManager.getInstanceId(login);
		} catch (ApiException e) {
			return -1;
		}
	}

	public static void resetLoginState(WeituoLogin login) {
		login.loggingIn = false;
		// Needs onPageFinishInflate to have run, because progress is looked up there.
		login.progress.setVisibility(View.GONE);
	}

	public static void showLoginProgress(WeituoLogin login) {
		login.progress.setVisibility(View.VISIBLE);
	}

	public static void setLoggingIn(WeituoLogin login, boolean loggingIn) {
		login.loggingIn = loggingIn;
	}

	public void onForeground() {
		// This page becomes the target of the static message and bind-mobile helpers.
		shown = this;
		boolean loginValid = isLoginValid();
		// Exactly one of the login form and the logged-in view is shown.
		loginView.setVisibility(loginValid ? View.GONE : View.VISIBLE);
		loggedInView.setVisibility(loginValid ? View.VISIBLE : View.GONE);
	}

	public void onBackground() {
		// shown is cleared only if it is still this page, so a newer page that came forward first
		// keeps its place.
		if (shown == this) {
			shown = null;
		}
	}

	public void onRemove() {
		InstanceManager.releaseInstanceId(this);
	}
}
