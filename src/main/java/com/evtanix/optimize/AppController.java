package com.evtanix.optimize;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.evtanix.standin.BrokerServer;

import java.util.ArrayList;

/**
 * The app's facade: navigation through the page host, the one request path to the broker's
 * server, whose replies reach the sending component on the main thread, the self-stock list and
 * the app's preferences.
 */
public class AppController
{
	private static final String PREFERENCES = "hexin_preferences";

	private static Context context;

	private static Handler mainHandler;

	private static UiManager uiManager;

	private static ListRequest stockList;

	private static PersonalCapitalHandler personalCapitalHandler;

	private static FunctionConfig functionConfig;

	private static ApkDownloader apkDownloader;

	private static final ArrayList<SelfStockListener> selfStockListeners = new ArrayList<SelfStockListener>();

	/** Called once by the application when it starts. */
	public static void init(Context appContext)
	{
		context = appContext;
		mainHandler = new Handler(Looper.getMainLooper());
		uiManager = null;
		stockList = null;
		personalCapitalHandler = new PersonalCapitalHandler();
		functionConfig = new FunctionConfig(appContext);
		apkDownloader = new ApkDownloader(appContext);
		selfStockListeners.clear();
	}

	public static Context getContext()
	{
		return context;
	}

	public static FunctionConfig getFunctionConfig()
	{
		return functionConfig;
	}

	public static ApkDownloader getApkDownloader()
	{
		return apkDownloader;
	}

	/** The stock's type as the quote server gives it ("1" Shanghai A share, "16" index, ...). */
	public static String getStockType(String code)
	{
		return BrokerServer.getInstance().stockType(code);
	}

	public static void setUiManager(UiManager manager)
	{
		uiManager = manager;
	}

	public static UiManager getUiManager()
	{
		return uiManager;
	}

	/** The trade account's state. */
	public static PersonalCapitalHandler getPersonalCapitalHandler()
	{
		return personalCapitalHandler;
	}

	public static PageBase getCurrentPage()
	{
		return uiManager != null ? uiManager.getCurrentPage() : null;
	}

	// ---- navigation ----

	/** Opens the page of the request's frame from the main thread's queue. */
	public static void postRequest(final Request request)
	{
		mainHandler.post(new Runnable()
		{
			public void run()
			{
				if (uiManager != null)
				{
					uiManager.navigate(request.getFrameId(), request.getParam());
				}
			}
		});
	}

	/** Opens the request's page at once on the main thread, else through its queue. */
	public static void executeAction(Request request)
	{
		if (Looper.myLooper() != Looper.getMainLooper())
		{
			postRequest(request);
		}
		else if (uiManager != null)
		{
			uiManager.navigate(request.getFrameId(), request.getParam());
		}
	}

	/** Moves in the back stack: type 1 goes back one page. */
	public static void executeAction(NavigationAction action)
	{
		if (action.getType() == NavigationAction.BACK && uiManager != null)
		{
			uiManager.back();
		}
	}

	public static void executeRequest(Request request)
	{
		postRequest(request);
	}

	public static void postMessage(RequestMessage message)
	{
		postRequest(message);
	}

	public static void sendMessage(RequestMessage message)
	{
		postRequest(message);
	}

	/** The list of stocks that the next stock page was opened from. */
	public static void setStockList(ListRequest list)
	{
		stockList = list;
	}

	public static ListRequest getStockList()
	{
		return stockList;
	}

	// ---- requests ----

	/**
	 * Sends a text request of a frame and page; the reply is handed to the receiver registered
	 * under instanceId, on the main thread.
	 */
	public static void sendRequest(int frameId, int pageId, int instanceId, String text)
	{
		Event reply = BrokerServer.getInstance().answer(frameId, pageId, text);
		if (reply != null)
		{
			deliver(instanceId, reply);
		}
	}

	public static void forceRequest(int frameId, int pageId, int instanceId, String text)
	{
		sendRequest(frameId, pageId, instanceId, text);
	}

	private static void deliver(final int instanceId, final Event reply)
	{
		mainHandler.post(new Runnable()
		{
			public void run()
			{
				Object receiver = InstanceManager.getInstance(instanceId);
				if (receiver instanceof EventReceiver)
				{
					reply.setReceiveTime(System.currentTimeMillis());
					((EventReceiver) receiver).receive(reply);
				}
			}
		});
	}

	/** Whether a change notice of a page concerns a live receiver of the shown frame. */
	public static boolean needsRefresh(int frameId, int instanceId, String pageId)
	{
		PageBase page = getCurrentPage();
		return page != null && page.getFrameId() == frameId && pageId != null
				&& InstanceManager.getInstance(instanceId) != null;
	}

	public static void showLoading(LoadingIndicator indicator)
	{
		if (uiManager != null)
		{
			uiManager.setLoading(true);
		}
	}

	public static void finishLoading(LoadingIndicator indicator)
	{
		if (uiManager != null)
		{
			uiManager.setLoading(false);
		}
	}

	// ---- self stocks ----

	public static void addSelfStockListener(SelfStockListener listener)
	{
		if (!selfStockListeners.contains(listener))
		{
			selfStockListeners.add(listener);
		}
	}

	public static void removeSelfStockListener(SelfStockListener listener)
	{
		selfStockListeners.remove(listener);
	}

	public static void addListener(SelfStockChangeListener listener)
	{
		addSelfStockListener(listener);
	}

	public static void removeListener(SelfStockChangeListener listener)
	{
		removeSelfStockListener(listener);
	}

	/** Adds a stock to the self-stock list; false when it is in the list already. */
	public static boolean addSelfStock(int frameId, int instanceId, String code, String name)
	{
		boolean added = BrokerServer.getInstance().addSelfStock(code);
		if (added)
		{
			notifySelfStockChange(true, code);
		}
		return added;
	}

	/** Removes a stock from the self-stock list; false when it is not in the list. */
	public static boolean deleteSelfStock(int frameId, int instanceId, String code)
	{
		return deleteSelfStock(code);
	}

	public static boolean deleteSelfStock(String code)
	{
		boolean removed = BrokerServer.getInstance().removeSelfStock(code);
		if (removed)
		{
			notifySelfStockChange(false, code);
		}
		return removed;
	}

	public static boolean isSelfStock(String code)
	{
		return BrokerServer.getInstance().isSelfStock(code);
	}

	private static void notifySelfStockChange(boolean exist, String code)
	{
		for (SelfStockListener listener : new ArrayList<SelfStockListener>(selfStockListeners))
		{
			listener.selfStockChange(exist, code);
		}
	}

	/** Tells the listeners that the self-stock list was synced with the server. */
	static void notifySelfStockSynced()
	{
		for (SelfStockListener listener : new ArrayList<SelfStockListener>(selfStockListeners))
		{
			listener.syncSelfStockSuccess();
		}
	}

	// ---- preferences ----

	private static SharedPreferences preferences()
	{
		return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
	}

	public static void setPreference(String key, boolean value)
	{
		preferences().edit().putBoolean(key, value).apply();
	}

	public static boolean getPreference(String key, boolean defaultValue)
	{
		return preferences().getBoolean(key, defaultValue);
	}
}
