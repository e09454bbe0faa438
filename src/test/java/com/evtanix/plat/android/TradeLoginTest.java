/*
 * Exercises the trade login page, frame 2602, against BrokerServer. It covers the normal login
 * with its reserved-information prompt, wrong and empty input, the 20-second timeout, the
 * bound-mobile checks and the reserved-information rules. It also covers phone verification
 * through PhoneNumberStore, the login packet's byte layout, keep-alive and relogin in
 * AutoReloginManager, the guest guard and the single sync after a login. Helpers write
 * preferences, fill the form, and read back dialog text or logged status lines; login() opens the
 * page through LoginGuard, taps login and answers the prompt. Several tests wait for real time to
 * pass by sleeping on the test thread.
 */
package com.evtanix.plat.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.evtanix.optimize.AppContext;
import com.evtanix.optimize.AppController;
import com.evtanix.optimize.AutoReloginManager;
import com.evtanix.optimize.LoginGuard;
import com.evtanix.optimize.LoginListener;
import com.evtanix.optimize.PhoneNumberStore;
import com.evtanix.optimize.ResponseMessage;
import com.evtanix.optimize.SelfStockListener;
import com.evtanix.optimize.SyncMessage;
import com.evtanix.optimize.WeituoLoginManager;
import com.evtanix.plat.android.CaiFuSecurity.R;
import com.evtanix.standin.BrokerServer;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/** The trade login (frame 2602), from the app's start. */
public class TradeLoginTest extends AppTestBase {
	/**
	 * Counts onLogin calls within one test; JUnit makes a fresh instance for each test, so it
	 * starts at 0.
	 */
	private int logins;

	/**
	 * Stores the value by its runtime type: Boolean and Integer get their typed put, anything else
	 * is cast to String; commit writes the value before the method returns.
	 */
	private void prefs(String file, String key, Object value) {
		android.content.SharedPreferences.Editor e = activity.getSharedPreferences(file,
				Context.MODE_PRIVATE).edit();
		if (value instanceof Boolean) {
			e.putBoolean(key, (Boolean) value);
		} else if (value instanceof Integer) {
			e.putInt(key, (Integer) value);
		} else {
			e.putString(key, (String) value);
		}
		e.commit();
	}

	/** A "login first" path: the guard opens 2602 for a user account. */
	private void openLogin() {
		// For the default account state the guard opens 2602, which the check right after
		// confirms.
		LoginGuard.getInstance().requestLoginIfNeeded();
		idle();
		assertEquals(2602, AppController.getCurrentPage().getFrameId());
	}

	private void type(int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	private void tapLogin(String account, String password) {
		type(R.id.weituo_account, account);
		type(R.id.weituo_password, password);
		activity.findViewById(R.id.weituo_login_btn).performClick();
		idle();
	}

	/** Answers the reserved-information prompt of a first login. */
	private void enterYlxx(String text) {
		// Takes the latest dialog to be the prompt holding ylxx_et and submits the text with its
		// ok button.
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.ylxx_et)).setText(text);
		dialog.findViewById(R.id.ok_btn).performClick();
		idle();
	}

	private void login(String account, String password) {
		openLogin();
		loginOnPage(account, password);
	}

	/**
	 * Every login made through this helper answers the first-login prompt with the same text.
	 */
	private void loginOnPage(String account, String password) {
		tapLogin(account, password);
		enterYlxx("财富安全");
	}

	/**
	 * Walks the view tree depth first and joins the text of every TextView, buttons and edit
	 * fields included, each followed by '|'.
	 */
	private static String texts(View v) {
		if (v instanceof TextView) {
			return ((TextView) v).getText() + "|";
		}
		StringBuilder b = new StringBuilder();
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				b.append(texts(((ViewGroup) v).getChildAt(i)));
			}
		}
		return b.toString();
	}

	private static String latestDialogText() {
		Dialog d = ShadowDialog.getLatestDialog();
		// Returns an empty string when no dialog exists or the latest one is closed, so the
		// contains checks fail instead of throwing.
		return d != null && d.isShowing() ? texts(d.getWindow().getDecorView()) : "";
	}

	/** Whether the trade login reported that status. */
	private static boolean statusLogged(int status) {
		// Scans the log lines under tag AppController for the exact text "login status N".
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("AppController")) {
			if (item.msg.equals("login status " + status)) {
				return true;
			}
		}
		return false;
	}

	private boolean loggedIn() {
		return AppController.getPersonalCapitalHandler().isLoggedIn();
	}

	@Test
	public void logInWithTheServersAccount() {
		WeituoLoginManager.getInstance(activity).setLoginListener(new LoginListener() {
			public void onLogin() {
				logins++;
			}
		});
		// Exactly one onLogin call is expected for one login.
		login("880001234", "135790");
		assertTrue(loggedIn());
		assertTrue(AppContext.getInstance().getPersonalCapitalHandler().isLoggedIn());
		assertEquals(View.GONE, activity.findViewById(R.id.weituo_login_view).getVisibility());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.weituo_logged_in).getVisibility());
		assertEquals(1, logins);
		assertTrue(logged(3415));
		AutoReloginManager relogin = AutoReloginManager.getInstance(activity);
		// The typed account and password are kept for relogin, and the account also becomes the
		// handler's user id and the guard's account phone.
		assertEquals("880001234", relogin.getUserId());
		assertEquals("135790", relogin.getUserToken());
		assertEquals("880001234", AppController.getPersonalCapitalHandler().getUserId());
		assertEquals("880001234", LoginGuard.getInstance().getAccountPhone());
		// the login page's sync gave the branches and account types the saved login keeps
		android.content.SharedPreferences info = activity.getSharedPreferences("weituo_info",
				Context.MODE_PRIVATE);
		assertEquals("1总部营业部", info.getString("title", null));
		assertEquals("资金账号", info.getString("label", null));
	}

	@Test
	public void wrongPasswordShowsTheServersMessage() {
		login("880001234", "000000");
		// A wrong password leaves the form visible and shows the server's error text in a dialog.
		assertTrue(latestDialogText().contains("资金账号或交易密码错误"));
		assertFalse(loggedIn());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.weituo_login_view).getVisibility());
	}

	@Test
	public void emptyAccountOrPasswordSendsNothing() {
		openLogin();
		// Each tap leaves one field empty: no dialog opens, nothing is kept for relogin and no
		// login happens.
		tapLogin("", "135790");
		tapLogin("880001234", "");
		assertNull(ShadowDialog.getLatestDialog());
		assertNull(AutoReloginManager.getInstance(activity).getUserId());
		assertFalse(loggedIn());
	}

	@Test
	public void noReplyWithin20SecondsReportsStatus3() throws InterruptedException {
		login("880001234", "000000");
		// the error reply cancelled the first timeout: no status 2 when the next one starts
		BrokerServer.getInstance().setOnline(false);
		tapLogin("880001234", "135790");
		assertFalse(statusLogged(2));
		// Real time passes here, 500 ms beyond the 20 s timeout, before the log is read, so this
		// test takes over 20 seconds.
		Thread.sleep(20500);
		assertTrue(statusLogged(3));
		assertFalse(loggedIn());
	}

	@Test
	public void accountWithoutBoundMobileGetsTheBindDialog() {
		openLogin();
		// The user_name is written after the page has opened; with this number the login stops at
		// a bind dialog, and cancelling it stores 1 under key "2016" in hexin_settings.
		prefs("user_account", "user_name", "13900000000");
		loginOnPage("880001234", "135790");
		Dialog bind = ShadowDialog.getLatestDialog();
		assertTrue(latestDialogText().contains("绑定手机号"));
		assertFalse(loggedIn());
		bind.findViewById(R.id.btn_cancel).performClick();
		idle();
		assertEquals(1, activity.getSharedPreferences("hexin_settings", Context.MODE_PRIVATE)
				.getInt("2016", 0));
	}

	@Test
	public void bindMobileConfigShowsTheMessageInstead() {
		openLogin();
		prefs("user_account", "user_name", "13900000000");
		// With is_bind_mobile set to 10000, the bind dialog gives way to a message asking to bind
		// first, and there is still no login.
		prefs("hexin_config", "is_bind_mobile", 10000);
		loginOnPage("880001234", "135790");
		assertTrue(latestDialogText().contains("请先绑定手机号"));
		assertFalse(loggedIn());
	}

	@Test
	public void boundMobileIsQueriedThenTheLoginGoesThrough() {
		openLogin();
		// With this number the first attempt only queries the bound mobile and stops; the second
		// tap then logs in.
		prefs("user_account", "user_name", "13800000000");
		loginOnPage("880001234", "135790");
		assertFalse(loggedIn());
		assertEquals("13800000000", AppController.getAccountInfo().getBoundMobile());
		tapLogin("880001234", "135790");
		assertTrue(loggedIn());
	}

	@Test
	public void ylxxTakesOneToTwentyValidCharacters() {
		openLogin();
		// an account the server doesn't hold: its reserved information is refused
		tapLogin("880009999", "135790");
		enterYlxx("财富安全");
		assertTrue(latestDialogText().contains("资金账号不存在"));
		assertFalse(loggedIn());
		// the modify-only prompt sets the reserved information of the account typed on the form
		type(R.id.weituo_account, "880001234");
		activity.findViewById(R.id.weituo_ylxx_btn).performClick();
		idle();
		Dialog dialog = ShadowDialog.getLatestDialog();
		// Twenty-one characters, one over the limit, give the invalid-input toast; '=' and blank
		// input are refused too, and the dialog stays open.
		enterYlxx("一二三四五六七八九十一二三四五六七八九十一");
		assertEquals("预留信息输入不合法", ShadowToast.getTextOfLatestToast());
		enterYlxx("a=b");
		enterYlxx("   ");
		assertTrue(dialog.isShowing());
		// Exactly twenty characters with a space on each side pass, so the spaces are trimmed
		// before the length is checked.
		enterYlxx(" 一二三四五六七八九十一二三四五六七八九十 ");
		assertFalse(dialog.isShowing());
		assertTrue(latestDialogText().contains("预留信息设置成功"));
	}

	@Test
	public void dismissingTheYlxxPromptRestartsThePendingLogin() {
		openLogin();
		tapLogin("880001234", "135790");
		assertFalse(loggedIn());
		// Cancelling the prompt does not drop the login; the pending login goes through to the
		// end.
		ShadowDialog.getLatestDialog().findViewById(R.id.cancel_btn).performClick();
		idle();
		assertTrue(loggedIn());
	}

	@Test
	public void phoneNumberStoreKeepsItsFileUnderTheDeviceId() {
		// reset() is false while nothing is saved and true on a second store with the same device
		// id once the first has saved; changing the id to 35000002 makes a new store's reset()
		// false.
		shadowOf(activity.getSystemService(TelephonyManager.class)).setDeviceId("35000001");
		PhoneNumberStore store = new PhoneNumberStore(activity);
		assertFalse(store.isSaved());
		assertFalse(store.reset());
		store.save("13900000000", "6251", false);
		assertTrue(store.isSaved());
		// verify fails on a wrong code and succeeds on the saved one.
		assertFalse(store.verify("13900000000", "0000"));
		assertTrue(store.verify("13900000000", "6251"));
		assertTrue(new PhoneNumberStore(activity).reset());
		assertEquals("13900000000", store.getPhoneNumber());
		shadowOf(activity.getSystemService(TelephonyManager.class)).setDeviceId("35000002");
		assertFalse(new PhoneNumberStore(activity).reset());
	}

	@Test
	public void phoneVerificationGatesTheLogin() {
		// With is_phone_num_verify set to 10000 the login stops short and keeps no relogin id;
		// saving and verifying a number lets the next tap log in.
		prefs("hexin_config", "is_phone_num_verify", 10000);
		login("880001234", "135790");
		assertFalse(loggedIn());
		assertNull(AutoReloginManager.getInstance(activity).getUserId());
		PhoneNumberStore store = new PhoneNumberStore(activity);
		store.save("13900000000", "6251", false);
		store.verify("13900000000", "6251");
		tapLogin("880001234", "135790");
		assertTrue(loggedIn());
	}

	@Test
	public void loginPacketLayout() throws IOException {
		// The buffer starts with a count byte of 19 and a byte of 2, then holds each field as a
		// tag byte, a big-endian short length and that many bytes.
		byte[] data = AutoReloginManager.getInstance(activity).buildRequestBuffer("880001234",
				"135790", "", "0", "1", "", "x#y#4##", "7", "1", null, "PHONE=139", null);
		DataInputStream in = new DataInputStream(new ByteArrayInputStream(data));
		assertEquals(19, in.readByte());
		assertEquals(2, in.readByte());
		List<String> fields = new ArrayList<String>();
		for (int tag = 0; tag < 19; tag++) {
			assertEquals(tag, in.readByte());
			byte[] value = new byte[in.readShort()];
			in.readFully(value);
			fields.add(new String(value));
		}
		// A read of -1 shows the buffer ends right after field 18.
		assertEquals(-1, in.read());
		assertEquals(List.of("0", "1", "880001234", "135790", "", "", "", "", "1", "166",
				"PHONE=139", "", "", "", "", "", "", "1", "8001"), fields);
	}

	@Test
	public void keepAliveOnlyWithinTenMinutesOfActivity() {
		login("880001234", "135790");
		AutoReloginManager relogin = AutoReloginManager.getInstance(activity);
		// SyncMessage(1) sends a keep-alive only while the last activity lies within ten minutes:
		// 599000 ms ago still sends one, and exactly 600000 ms does not.
		int before = BrokerServer.getInstance().keepAlives();
		relogin.receive(new SyncMessage(1));
		assertEquals(before + 1, BrokerServer.getInstance().keepAlives());
		relogin.setLastActiveTime(System.currentTimeMillis() - 599000);
		relogin.receive(new SyncMessage(1));
		assertEquals(before + 2, BrokerServer.getInstance().keepAlives());
		relogin.setLastActiveTime(System.currentTimeMillis() - 600000);
		relogin.receive(new SyncMessage(1));
		assertEquals(before + 2, BrokerServer.getInstance().keepAlives());
	}

	@Test
	public void channelDropAfterTheWindowForcesARelogin() {
		login("880001234", "135790");
		AutoReloginManager relogin = AutoReloginManager.getInstance(activity);
		activity.findViewById(R.id.tab_selfcode).performClick();
		idle();
		// A response with null data right after the login leaves the page on 2201; after 600000 ms
		// of inactivity, one with data followed by a null one opens 2602.
		relogin.receive(new ResponseMessage(2, 1, null, 0));
		idle();
		assertEquals(2201, AppController.getCurrentPage().getFrameId());
		relogin.setLastActiveTime(System.currentTimeMillis() - 600000);
		relogin.receive(new ResponseMessage(2, 1, "ok".getBytes(), 0));
		relogin.receive(new ResponseMessage(2, 1, null, 0));
		idle();
		assertEquals(2602, AppController.getCurrentPage().getFrameId());
		// the form is shown again until a login is made
		View form = activity.findViewById(R.id.weituo_login_view);
		assertEquals(View.VISIBLE, form.getVisibility());
		tapLogin("880001234", "000000");
		assertEquals(View.VISIBLE, form.getVisibility());
		tapLogin("880001234", "135790");
		assertEquals(View.GONE, form.getVisibility());
		// The successful login also clears the need-relogin flag.
		assertFalse(AppController.getPersonalCapitalHandler().isNeedRelogin());
	}

	@Test
	public void guardAsksAGuestToLogIn() {
		prefs("user_account", "guest", true);
		LoginGuard guard = LoginGuard.getInstance();
		// The guest flag makes checkLogin return true and show the prompt, and confirming it opens
		// 2602.
		assertTrue(guard.checkLogin());
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("尊敬的用户，您尚未登陆，点击确定按钮跳转到登陆界面。",
				shadowOf(dialog).getMessage().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals(2602, AppController.getCurrentPage().getFrameId());
		activity.findViewById(R.id.tab_selfcode).performClick();
		// With the guard disabled the page is still 2602 after the tab tap, the guard call and
		// idle().
		guard.enabled = false;
		guard.requestLoginIfNeeded();
		idle();
		assertEquals(2602, AppController.getCurrentPage().getFrameId());
	}

	@Test
	public void selfListIsSyncedOnceAfterLogin() throws InterruptedException {
		// the sync timers of earlier tests' logins (one second) have run out
		Thread.sleep(1100);
		idle();
		// A one-element array lets the anonymous listener increment the count.
		final int[] synced = new int[1];
		AppController.addSelfStockListener(new SelfStockListener() {
			public void selfStockChange(boolean exist, String code) {
			}

			public void syncSelfStockSuccess() {
				synced[0]++;
			}
		});
		login("880001234", "135790");
		// Real time passes for the sync started by this login, and the count must be exactly one.
		Thread.sleep(1500);
		idle();
		assertEquals(1, synced[0]);
	}
}
