/*
 * Every test starts on the find tab and checks its login header, its title-driven rows and what
 * each row opens: the login page, a web page, the settings page and the external SDK Activity with
 * its type extra. The settings test restarts the app within the test to show the choice is kept.
 */
package com.evtanix.plat.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.CheckedTextView;
import android.widget.ListView;
import android.widget.TextView;

import com.evtanix.optimize.AppController;
import com.evtanix.optimize.PageItem;
import com.evtanix.plat.android.CaiFuSecurity.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

/** The 发现 tab (3901): the user header, its rows and the settings page 2282. */
public class FindTest extends AppTestBase {
	@Override
	protected void launch() {
		super.launch();
		activity.findViewById(R.id.tab_find).performClick();
		idle();
	}

	private String text(int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private void tapRow(String title) {
		ListView list = (ListView) activity.findViewById(R.id.find_page);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (((PageItem) list.getAdapter().getItem(i)).title.equals(title)) {
				// The row's child view is taken at the same index as the adapter position, which
				// relies on the row being on screen.
				list.performItemClick(list.getChildAt(i), i, i);
				idle();
				return;
			}
		}
		throw new AssertionError("no row " + title);
	}

	private Intent sdk() {
		// This takes the oldest Activity start not read yet and checks it targets the SDK's main
		// Activity.
		Intent intent = shadowOf(activity.getApplication()).getNextStartedActivity();
		assertEquals("com.cairh.app.sjkh.MainActivity", intent.getComponent().getClassName());
		return intent;
	}

	@Test
	public void headerAsksForTheLoginThenWelcomes() {
		assertEquals(3901, frame());
		assertEquals("未登录", text(R.id.text));
		assertEquals("立即登录，拥抱财富", text(R.id.text2));
		activity.findViewById(R.id.weituo_user_info).performClick();
		idle();
		// When nobody is logged in, the header is clickable and leads to login frame 2602.
		assertEquals(2602, frame());
		login();
		activity.findViewById(R.id.tab_find).performClick();
		idle();
		assertEquals("欢迎您", text(R.id.text));
		// The number shown keeps its first two and last two characters with four stars between,
		// and the header stops being clickable.
		assertEquals("客户号：88****34", text(R.id.text2));
		assertFalse(activity.findViewById(R.id.weituo_user_info).isClickable());
	}

	@Test
	public void aShortCustomerNumberIsShownWhole() {
		AppController.getPersonalCapitalHandler().setLoggedIn(true);
		AppController.getPersonalCapitalHandler().setUserId("1234");
		activity.findViewById(R.id.tab_find).performClick();
		idle();
		// A four-character number is shown whole with no masking.
		assertEquals("客户号：1234", text(R.id.text2));
	}

	@Test
	public void rowsFollowTheTitleArray() {
		ListView list = (ListView) activity.findViewById(R.id.find_page);
		String[] titles = activity.getResources().getStringArray(R.array.caifu_find_page_title);
		assertEquals(titles.length, list.getAdapter().getCount());
		for (int i = 0; i < titles.length; i++) {
			assertEquals(titles[i], ((PageItem) list.getAdapter().getItem(i)).title);
		}
		// The adapter has the fourth row set as disabled, so it cannot be tapped.
		assertFalse(list.getAdapter().isEnabled(3));
		tapRow("资讯研报");
		// Frame 1564 is not in this program, so the host only logs the request.
		assertTrue(logged(1564));
	}

	@Test
	public void sdkRowsStartTheAccountOpeningSdk() {
		tapRow("财富宝");
		Intent full = sdk();
		// Each SDK row sends its own type (2, 1 or 0). No username is sent when nobody is logged
		// in.
		assertEquals(2, full.getIntExtra("type", -1));
		assertNull(full.getStringExtra("username"));
		tapRow("业务办理");
		assertEquals(1, sdk().getIntExtra("type", -1));
		tapRow("开户转户");
		assertEquals(0, sdk().getIntExtra("type", -1));
	}

	@Test
	public void aGuestIsAskedToLogInFirst() {
		activity.getSharedPreferences("user_account", Context.MODE_PRIVATE).edit()
				.putBoolean("guest", true).commit();
		tapRow("财富宝");
		// For a guest, this row starts nothing and shows an alert instead.
		assertNull(shadowOf(activity.getApplication()).getNextStartedActivity());
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		tapRow("开户转户");
		// The account-opening row ignores the guest flag and still starts the SDK.
		assertEquals(0, sdk().getIntExtra("type", -1));
	}

	@Test
	public void inviteOpensTheBrowserPage() {
		tapRow("邀请小伙伴");
		assertEquals(2804, frame());
		assertEquals("邀请小伙伴", text(R.id.title_text));
		// The invite page shows a web view that loads the URL from the url_invite_friends_lezhuan
		// string.
		assertEquals(activity.getString(R.string.url_invite_friends_lezhuan),
				shadowOf((android.webkit.WebView) activity.findViewById(R.id.browser_webview))
						.getLastLoadedUrl());
	}

	@Test
	public void settingHidesTheTotalAcrossRestarts() {
		tapRow("设置");
		assertEquals(2282, frame());
		ListView list = (ListView) activity.findViewById(R.id.safty_setting);
		CheckedTextView check = (CheckedTextView) list.getChildAt(0).findViewById(R.id.check);
		// The first row's check starts off, and tapping it stores "ishideproperty" as true in
		// "safty_setting.dat".
		assertFalse(check.isChecked());
		list.performItemClick(list.getChildAt(0), 0, 0);
		assertTrue(check.isChecked());
		assertTrue(activity.getSharedPreferences("safty_setting.dat", Context.MODE_PRIVATE)
				.getBoolean("ishideproperty", false));
		// The app is destroyed and launched again in the same test, so only state kept in
		// preferences can explain the row still being checked.
		stopApp();
		launch();
		tapRow("设置");
		list = (ListView) activity.findViewById(R.id.safty_setting);
		assertTrue(((CheckedTextView) list.getChildAt(0).findViewById(R.id.check)).isChecked());
		// the 财富 header masks the total while the setting is on, and shows it when it is off
		login();
		activity.findViewById(R.id.tab_caifu).performClick();
		idle();
		// While the setting is on, the total on the 财富 tab is replaced by four stars.
		assertEquals("****", text(R.id.total_asset_value));
		activity.findViewById(R.id.tab_find).performClick();
		idle();
		tapRow("设置");
		list = (ListView) activity.findViewById(R.id.safty_setting);
		list.performItemClick(list.getChildAt(0), 0, 0);
		activity.findViewById(R.id.tab_caifu).performClick();
		idle();
		// Turning the setting off shows the formatted total from the server again.
		assertEquals("154,860.60", text(R.id.total_asset_value));
	}
}
