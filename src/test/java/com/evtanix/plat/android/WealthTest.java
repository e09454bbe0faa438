/*
 * Robolectric tests for the 财富 tab: its header, the broker menu built inside weituo_host, the
 * credit re-login dialog, and the pages that menu rows open. tapMenu finds a menu row by its label
 * and clicks it, switching to the tab first when needed; the other helpers read the latest alert,
 * write SharedPreferences, and check the next started activity. Login state is read through the
 * PersonalCapitalHandler, and server answers come from BrokerServer. logged(id) from AppTestBase
 * confirms a target that is recorded rather than opened, while frame() confirms pages that are
 * actually shown.
 */
package com.evtanix.plat.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.evtanix.android.weituo.component.WeituoHostCF;
import com.evtanix.optimize.AppController;
import com.evtanix.optimize.AutoReloginManager;
import com.evtanix.optimize.ErrorMessage;
import com.evtanix.optimize.PersonalCapitalHandler;
import com.evtanix.optimize.RequestMessage;
import com.evtanix.optimize.RequestPacket;
import com.evtanix.plat.android.CaiFuSecurity.R;
import com.evtanix.standin.BrokerServer;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** The 财富 tab's broker menu, the credit re-login and its pages (2680, 3904, 3905, 3906). */
public class WealthTest extends AppTestBase {
	/**
	 * Holds the login flags (trade and credit) that the menu and dialogs update.
	 */
	static PersonalCapitalHandler state() {
		return AppController.getPersonalCapitalHandler();
	}

	private void tab(int id) {
		activity.findViewById(id).performClick();
		idle();
	}

	/** Taps the broker menu's row of that name. */
	private void tapMenu(String name) {
		// The menu lives on frame 2680; from any other frame, the 财富 tab is tapped first.
		if (frame() != 2680) {
			tab(R.id.tab_caifu);
		}
		ViewGroup host = (ViewGroup) activity.findViewById(R.id.weituo_host);
		for (int i = 0; i < host.getChildCount(); i++) {
			View row = host.getChildAt(i);
			TextView label = (TextView) row.findViewById(R.id.menu_name);
			// Separators and filler rows have no menu_name label and are skipped.
			if (label != null && label.getText().toString().equals(name)) {
				row.performClick();
				idle();
				return;
			}
		}
		// A missing label fails the test instead of silently tapping nothing.
		throw new AssertionError("no menu row " + name);
	}

	private WeituoHostCF host() {
		return (WeituoHostCF) activity.findViewById(R.id.weituo_host);
	}

	private Intent sdk() {
		// getNextStartedActivity removes the recorded intent, so each call checks the next start,
		// and the target class name must match.
		Intent intent = shadowOf(activity.getApplication()).getNextStartedActivity();
		assertEquals("com.cairh.app.sjkh.MainActivity", intent.getComponent().getClassName());
		return intent;
	}

	private static AlertDialog alert() {
		AlertDialog alert = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		// Fails unless the latest alert is still on screen, so a dismissed alert from an earlier
		// step is never read.
		assertTrue(alert.isShowing());
		return alert;
	}

	private static String alertText() {
		return shadowOf(alert()).getMessage().toString();
	}

	private void prefs(String file, String key, Object value) {
		android.content.SharedPreferences.Editor e = activity.getSharedPreferences(file,
				Context.MODE_PRIVATE).edit();
		// Integers go through putInt; any other value is cast to String. commit writes
		// synchronously, so the next step already sees the value.
		if (value instanceof Integer) {
			e.putInt(key, (Integer) value);
		} else {
			e.putString(key, (String) value);
		}
		e.commit();
	}

	private String text(int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void headerAsksForTheLoginAndRefreshesAfterIt() {
		tab(R.id.tab_caifu);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.tab_bar).getVisibility());
		assertEquals("财富", text(R.id.caifu_navibar_title));
		// Logged out, the header asks for a login and shows "--" for the available amount.
		assertEquals("请登录", text(R.id.total_asset_value));
		assertEquals("可用 --", text(R.id.enable_asset_value));
		View total = activity.findViewById(R.id.total_asset_value);
		total.performClick();
		idle();
		assertEquals(2602, frame());
		login();
		// Returning from login to 2680 refreshes the header with account values and disables the
		// total, so it no longer opens the login.
		activity.findViewById(R.id.title_back).performClick();
		idle();
		assertEquals(2680, frame());
		assertFalse(total.isEnabled());
		assertEquals("154,860.60", text(R.id.total_asset_value));
		assertEquals("可用 52,340.60", text(R.id.enable_asset_value));
	}

	@Test
	public void headerShowsTheCurrencyOfItsParameter() {
		tab(R.id.tab_caifu);
		RequestMessage message = new RequestMessage(0, 2680);
		RequestPacket packet = new RequestPacket(0, "DOLLAR");
		// The packet is marked as an update, so a re-dispatch to the frame already showing still
		// applies the currency parameter.
		packet.markUpdate();
		message.setPacket(packet);
		AppController.dispatch(message);
		idle();
		assertEquals("美元账户总资产($)", text(R.id.currency_text));
		assertEquals("请登录", text(R.id.total_asset_value));
		login();
		// After login the tab is tapped again and the message re-sent, so the header requests the
		// dollar account's values.
		tab(R.id.tab_caifu);
		AppController.dispatch(message);
		idle();
		assertEquals("1,200.00", text(R.id.total_asset_value));
		assertEquals(R.drawable.jiaoyi_account_icon_usa, shadowOf(((ImageView) activity
				.findViewById(R.id.flag_image)).getDrawable()).getCreatedFromResId());
	}

	@Test
	public void bankTransferDialogOpensTheTransfers() {
		tab(R.id.tab_caifu);
		activity.findViewById(R.id.bank_transfer).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		// Cancelling closes the dialog without opening the transfer page; confirming with zhuan_ru
		// logs 2642.
		dialog.findViewById(R.id.qu_xiao).performClick();
		idle();
		assertFalse(dialog.isShowing());
		assertFalse(logged(2642));
		activity.findViewById(R.id.bank_transfer).performClick();
		dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(R.id.zhuan_ru).performClick();
		idle();
		assertFalse(dialog.isShowing());
		assertTrue(logged(2642));
	}

	@Test
	public void brokerMenuShowsItsRowsAndFillers() {
		tab(R.id.tab_caifu);
		ViewGroup host = (ViewGroup) activity.findViewById(R.id.weituo_host);
		// The menu's page ids come from a resource array, so the expected child count follows its
		// length.
		int[] ids = activity.getResources().getIntArray(R.array.weituo_host_item_pageids);
		// a separator line, then each row (or filler) with its separator
		assertEquals(1 + ids.length * 2, host.getChildCount());
		assertEquals("买入", ((TextView) host.getChildAt(1).findViewById(R.id.menu_name)).getText());
		// Child 9 is a filler row, and it does not respond to clicks.
		assertFalse(host.getChildAt(9).isClickable());
	}

	@Test
	public void aLoggedOutAccountGoesToTheLogin() {
		// Both a plain trade row and the credit row send a logged-out user to the login frame
		// 2602.
		tapMenu("买入");
		assertEquals(2602, frame());
		tapMenu("融资融券");
		assertEquals(2602, frame());
	}

	@Test
	public void menuRowsOpenTheirPagesWhenLoggedIn() {
		login();
		tapMenu("买入");
		assertEquals(2607, frame());
		tapMenu("转账查询");
		assertTrue(logged(2642));
		tapMenu("新股申购");
		assertEquals(3063, frame());
		tapMenu("基金申购");
		assertTrue(logged(3005));
		tapMenu("资产明细");
		assertEquals(3903, frame());
		tapMenu("理财商城");
		assertEquals(3905, frame());
		assertEquals("财富", ((TextView) activity.findViewById(R.id.title_text)).getText());
		tapMenu("DDE排名");
		assertEquals(3906, frame());
		// the page's own navigation bar is its one title bar
		assertEquals(View.GONE, activity.findViewById(R.id.title_bar).getVisibility());
		activity.findViewById(R.id.btnBack).performClick();
		idle();
		assertEquals(2680, frame());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.title_bar).getVisibility());
	}

	@Test
	public void accountOpeningStartsTheSdkWithTheUsersLogin() {
		login();
		tapMenu("在线开户");
		// The SDK activity receives the re-login manager's user id as its "username" extra.
		assertEquals(AutoReloginManager.getInstance(activity).getUserId(),
				sdk().getStringExtra("username"));
	}

	@Test
	public void quitEndsTheTradeSession() {
		login();
		tapMenu("退出交易账号");
		assertFalse(state().isLoggedIn());
		assertEquals(2602, frame());
		// the server's session ended too: a credit login is refused
		assertEquals("交易账号未登录，请先登录", creditAnswer());
	}

	private String creditAnswer() {
		// Asks the server directly for a credit login and reads the refusal; the cast fails the
		// test if the server answers with anything but an ErrorMessage.
		return ((ErrorMessage) BrokerServer.getInstance().answer(2602, 1989,
				"reqctrl=2020\n")).getContent();
	}

	private Dialog openCreditDialog() {
		tapMenu("融资融券");
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		return dialog;
	}

	private static void typeIn(Dialog dialog, String account, String password) {
		((EditText) dialog.findViewById(R.id.account_et)).setText(account);
		((EditText) dialog.findViewById(R.id.tranction_password_et)).setText(password);
		// ok_btn validates the fields, and idle() lets the reply and any alert or toast appear.
		dialog.findViewById(R.id.ok_btn).performClick();
		idle();
	}

	@Test
	public void creditReloginWithTheAccountAndPassword() {
		login();
		Dialog dialog = openCreditDialog();
		// The account field is prefilled with the saved account, and the save box is shown and
		// checked.
		assertEquals("88000123480",
				((EditText) dialog.findViewById(R.id.account_et)).getText().toString());
		CheckBox save = (CheckBox) dialog.findViewById(R.id.save_account_cb);
		assertEquals(View.VISIBLE, save.getVisibility());
		assertTrue(save.isChecked());
		// An empty password gives a toast, and the dialog stays open.
		typeIn(dialog, "88000123480", "");
		assertEquals("账号或密码为空！", ShadowToast.getTextOfLatestToast());
		// A wrong password closes the dialog and shows the server's error in an alert, and the
		// credit flag stays false.
		typeIn(dialog, "88000123480", "111111");
		assertFalse(dialog.isShowing());
		assertEquals("信用账号或密码错误", alertText());
		assertFalse(state().isRzrqLogin());
		dialog = openCreditDialog();
		typeIn(dialog, "88000123480", "246801");
		assertTrue(state().isRzrqLogin());
		assertTrue(logged(2647));
		// With the save box checked, a successful credit login stores the account under this
		// preferences file and key.
		assertEquals("88000123480", activity.getSharedPreferences("_sp_save_rzrq_relogin_account",
				Context.MODE_PRIVATE).getString("rzrq_relogin_account", null));
		// Clearing the log proves that the second tap, once credit-logged-in, logs 2647 again.
		ShadowLog.reset();
		tapMenu("融资融券");
		assertTrue(logged(2647));
	}

	@Test
	public void creditReloginWithoutAccountSendsThePasswordAlone() {
		login();
		tab(R.id.tab_caifu);
		Message msg = new Message();
		msg.what = WeituoHostCF.SHOW_RZRQ_RELOGIN_DIALOG;
		msg.obj = WeituoHostCF.RZRQ_RELOGIN_DIALOG_WITHOUT_ACCOUNT;
		// The message type and the without-account variant go to the host's handler, which hides
		// the account field and asks for the password only.
		host().handler.sendMessage(msg);
		idle();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals(View.GONE, dialog.findViewById(R.id.account_layout).getVisibility());
		typeIn(dialog, "", "");
		assertEquals("请输入密码！", ShadowToast.getTextOfLatestToast());
		typeIn(dialog, "", "246801");
		assertTrue(state().isRzrqLogin());
	}

	@Test
	public void creditLoginSkipsTheDialogWhenConfigured() {
		// The flag is written before login, so tapping the credit row logs in directly without the
		// dialog.
		prefs("hexin_config", "skip_rzrq_khjy", 1);
		login();
		tapMenu("融资融券");
		assertTrue(state().isRzrqLogin());
		assertTrue(logged(2647));
	}

	@Test
	public void competenceCheckAsksForANewRiskAssessment() {
		login();
		tapMenu("精品理财");
		assertEquals("您的风险承受能力低于产品要求，是否重新测评？", alertText());
		// Accepting the alert opens the re-assessment (3008), not the product page (3010).
		alert().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertTrue(logged(3008));
		assertFalse(logged(3010));
		// After this stored value is set, the same row skips the alert and logs 3010 directly.
		prefs("hexin_config", "is_jhlc_competence_judge", 10000);
		tapMenu("精品理财");
		assertTrue(logged(3010));
	}

	@Test
	public void sdkPageTakesTheTitleOfItsParameter() {
		RequestMessage message = new RequestMessage(0, 3905);
		message.setPacket(new RequestPacket(0, "基金商城"));
		AppController.dispatch(message);
		idle();
		assertEquals(3905, frame());
		assertEquals("基金商城", text(R.id.title_text));
	}

	@Test
	public void serverNoticesPickTheirDialogOrPage() {
		tab(R.id.tab_caifu);
		// The host picks a handler from the notice's ids: this one raises a confirm alert whose
		// positive button logs 2642, while the next goes straight to 3010.
		host().receive(new ErrorMessage(3073, 2602, 1989, 0, "提示", "资金不足，是否转入？"));
		idle();
		assertEquals("资金不足，是否转入？", alertText());
		alert().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertTrue(logged(2642));
		host().receive(new ErrorMessage(36807, 2983, 20236, 0, "提示", "风险等级符合"));
		idle();
		assertTrue(logged(3010));
	}

	@Test
	public void contractCheckOpensTheQsidsPage() {
		login();
		tapMenu("电子合同");
		assertTrue(logged(3200));
	}

	@Test
	public void transferMenuOpensTheTransferGroup() {
		login();
		tapMenu("银证转账");
		assertEquals(3904, frame());
		ListView list = (ListView) activity.findViewById(R.id.sdxgl_firstpage_lv);
		// Item 0 of the transfer list is disabled; item 1 opens the transfers.
		assertFalse(list.getAdapter().isEnabled(0));
		list.performItemClick(list.getChildAt(1), 1, 1);
		idle();
		assertTrue(logged(2642));
	}
}
