/*
 * Each test starts from a fresh app state. The BrokerServer state is reset, cached singletons and
 * messages are dropped, a hook runs for settings, and then the launcher Activity is started and
 * idled. Helpers read the current frame and title, check host log messages, find the selected tab
 * and run a full trade login.
 */
package com.evtanix.plat.android;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.evtanix.optimize.AppController;
import com.evtanix.optimize.AutoReloginManager;
import com.evtanix.optimize.LoginGuard;
import com.evtanix.optimize.MessageCache;
import com.evtanix.optimize.WeituoLoginManager;
import com.evtanix.plat.android.CaiFuSecurity.R;
import com.evtanix.standin.BrokerServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;

/**
 * Starts the app for each test as a new process would: the stand-in server's state loaded anew,
 * the process-wide singletons gone, then the launcher Activity.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
	protected ActivityController<Hexin> controller;

	protected Hexin activity;

	@Before
	public void startApp() throws Exception {
		// Resetting happens before beforeLaunch, so settings a subclass writes there are not
		// wiped.
		BrokerServer.reset();
		// The static instance fields are set to null through reflection, so the next getInstance
		// builds a new object instead of reusing one from the last test.
		for (Class<?> c : new Class<?>[] { WeituoLoginManager.class, LoginGuard.class }) {
			Field f = c.getDeclaredField("instance");
			f.setAccessible(true);
			f.set(null, null);
		}
		// MessageCache keeps its instance, but its SparseArray of entries is emptied so no message
		// carries over between tests.
		Field entries = MessageCache.class.getDeclaredField("entries");
		entries.setAccessible(true);
		((android.util.SparseArray<?>) entries.get(MessageCache.getInstance())).clear();
		AutoReloginManager.release();
		beforeLaunch();
		launch();
	}

	/** Settings that the app reads when it starts. */
	protected void beforeLaunch() {
	}

	protected void launch() {
		controller = Robolectric.buildActivity(Hexin.class).setup();
		activity = controller.get();
		idle();
	}

	@After
	public void stopApp() {
		// Running the lifecycle to destroy calls Hexin.onDestroy, which clears the page host.
		controller.pause().stop().destroy();
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	static int frame() {
		return AppController.getCurrentPage().getFrameId();
	}

	String title() {
		return ((TextView) activity.findViewById(R.id.title_text)).getText().toString();
	}

	/** Whether the host was asked for a frame that is not part of this program. */
	static boolean logged(int frame) {
		// This matches the exact message text the host logs under the "UiManager" tag, so a change
		// in wording makes it return false.
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("UiManager")) {
			if (item.msg.equals("frame " + frame + " is not part of this program")) {
				return true;
			}
		}
		return false;
	}

	/** The index of the bar's highlighted tab, or -1. */
	static int selectedTab(ViewGroup bar) {
		for (int i = 0; i < bar.getChildCount(); i++) {
			if (bar.getChildAt(i).isSelected()) {
				return i;
			}
		}
		return -1;
	}

	/** Logs in to the stand-in's trade account on the login page. */
	void login() {
		// This opens the login page. The idle lets it be shown before its fields are looked up.
		LoginGuard.getInstance().requestLoginIfNeeded();
		idle();
		((EditText) activity.findViewById(R.id.weituo_account)).setText("880001234");
		((EditText) activity.findViewById(R.id.weituo_password)).setText("135790");
		activity.findViewById(R.id.weituo_login_btn).performClick();
		idle();
		// After the login button, a dialog asks for the text in the ylxx_et field. The newest
		// dialog is taken to be that one.
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.ylxx_et)).setText("财富安全");
		dialog.findViewById(R.id.ok_btn).performClick();
		idle();
		assertTrue(AppController.getPersonalCapitalHandler().isLoggedIn());
	}
}
