/*
 * Bottom action bar for a stock page. After inflation it wires click handlers onto whichever of
 * its child buttons exist. It takes the current stock from parseRuntimeParam, and clicks turn into
 * requests sent through AppController, anchored popups, or a launch or download of an external
 * app. stockInfo is shared state: onClick reads its fields directly, so a StockCodeParams must
 * have arrived before the first click. addView and subView start as the bar's own views and are
 * swapped for the popup's views each time the more popup is built. onForeground registers this
 * instance with AppController and onRemove unregisters it.
 */
package com.evtanix.android.component;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evtanix.optimize.NetworkState;
import com.evtanix.optimize.DownloadTask;
import com.evtanix.optimize.ThemeResources;
import com.evtanix.optimize.PageComponent;
import com.evtanix.optimize.EventReceiver;
import com.evtanix.optimize.ApkDownloader;
import com.evtanix.optimize.ToastBuilder;
import com.evtanix.optimize.FunctionConfig;
import com.evtanix.optimize.PersonalCapitalHandler;
import com.evtanix.optimize.OrderRequestPacket;
import com.evtanix.optimize.RequestMessage;
import com.evtanix.optimize.RequestPacket;
import com.evtanix.optimize.RuntimeParamHolder;
import com.evtanix.optimize.StockCodeParams;
import com.evtanix.optimize.StockCodeParam;
import com.evtanix.optimize.ApiException;
import com.evtanix.optimize.AppController;
import com.evtanix.optimize.InstanceManager;
import com.evtanix.optimize.Event;
import com.evtanix.optimize.SelfStockChangeListener;
import com.evtanix.optimize.ColorUtil;
import com.evtanix.optimize.GGButtonPopupDismissListener;
import com.evtanix.optimize.GGButtonPopupTouchListener;
import com.evtanix.optimize.GGButtonBuyClickListener;
import com.evtanix.optimize.GGButtonSaleClickListener;
import com.evtanix.optimize.GGButtonWithdrawClickListener;
import com.evtanix.optimize.GGButtonSelfStockRunnable;
import com.evtanix.optimize.GGButtonDownloadCancelListener;
import com.evtanix.optimize.GGButtonDownloadConfirmListener;
import com.evtanix.optimize.ToastHandler;
import com.evtanix.plat.android.CaiFuSecurity.R;

import java.util.Arrays;
import java.util.List;

public class GGButton extends LinearLayout implements View.OnClickListener, PageComponent, EventReceiver, SelfStockChangeListener
{
    AnimationLabelNaviBar naviBar;
    private LinearLayout xiadanLayout;
    private LinearLayout yuJingLayout;
    private LinearLayout zhenguLayout;
    private StockCodeParams stockInfo;
    private PopupWindow tradePopup;
    private PopupWindow morePopup;
    private RelativeLayout ssjpLayout;
    /**
     * Stock codes for which onForeground shows the ssjp button and a click on it may open or
     * download the external app.
     */
    private String[] indexCodes = {"1A0001", "399001", "399006"};
    /**
     * Fixed-size list view over indexCodes, used only for contains checks against the current
     * stock code.
     */
    private List indexCodeList = Arrays.asList(indexCodes);
    /**
     * The four jump fields stay empty until an ssjp click loads them from resources;
     * isAppInstalled, launchApp and startDownloadApk read them, so they only hold meaningful
     * values after that click.
     */
    private String jumpPackageName = "";
    private String jumpClassNameTo = "";
    private String jumpClassName = "";
    private String jumpAppName = "";
    /**
     * Text views recolored by refreshTextColors; any id missing from the inflated layout is
     * skipped.
     */
    private int[] buttonTextIds = {R.id.zhengu_text, R.id.yujing_text, R.id.xiadan_text, R.id.more_text};
    /**
     * Caches the last id returned by InstanceManager; keeps its previous value (0 at first) when
     * the lookup throws.
     */
    private int instanceId;
    /**
     * Refreshed in onForeground and passed to createMoreView so the popup opens with the matching
     * add or remove item.
     */
    public boolean isSelfStock = false;
    /**
     * Initially bound to the bar's own add/sub views in bindViews, then replaced by the popup's
     * views in createMoreView, so later visibility updates act on the most recently built popup.
     */
    private View addView;
    private View subView;
    protected ToastHandler toastHandler;

    public GGButton(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    /**
     * LayoutInflater calls this constructor for views declared in XML, so an inflated bar is the
     * variant that gets a toastHandler.
     */
    public GGButton(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        toastHandler = new ToastHandler();
    }

    public GGButton(Context context)
    {
        super(context);
    }

    /**
     * Inflates a fresh buy/sell/withdraw panel on every call and gives each item its own listener
     * holding this GGButton. Icons, text, divider and background colors come from ThemeResources,
     * so a rebuilt panel follows the current theme.
     */
    private View createTradeView()
    {
        // "layout_inflater" is the value of Context.LAYOUT_INFLATER_SERVICE.
        LayoutInflater layoutinflater = (LayoutInflater)getContext().getSystemService("layout_inflater");
        // Inflating with a null parent ignores the root's layout params; the popup is sized by
        // WRAP_CONTENT in createPopupWindow instead.
        View view = layoutinflater.inflate(R.layout.view_ggbutton_weituo, null);
        View buyView = view.findViewById(R.id.ggbutton_buy);
        buyView.setOnClickListener(new GGButtonBuyClickListener(this));
        View saleView = view.findViewById(R.id.ggbutton_sale);
        saleView.setOnClickListener(new GGButtonSaleClickListener(this));
        View withdrawView = view.findViewById(R.id.ggbutton_chedan);
        withdrawView.setOnClickListener(new GGButtonWithdrawClickListener(this));
        ImageView buyImage = (ImageView)buyView.findViewById(R.id.buy_img);
        ImageView saleImage = (ImageView)saleView.findViewById(R.id.sale_img);
        ImageView withdrawImage = (ImageView)withdrawView.findViewById(R.id.chedan_img);
        buyImage.setImageResource(ThemeResources.getDrawableRes(getContext(), R.drawable.buy));
        saleImage.setImageResource(ThemeResources.getDrawableRes(getContext(), R.drawable.sale));
        withdrawImage.setImageResource(ThemeResources.getDrawableRes(getContext(), R.drawable.chedan));
        int textColor = ThemeResources.getColor(getContext(), R.color.new_while);
        ((TextView)buyView.findViewById(R.id.buy_text)).setTextColor(textColor);
        ((TextView)saleView.findViewById(R.id.sale_text)).setTextColor(textColor);
        ((TextView)withdrawView.findViewById(R.id.chedan_text)).setTextColor(textColor);
        int dividerColor = ThemeResources.getColor(getContext(), R.color.wd_divider);
        view.findViewById(R.id.divider0).setBackgroundColor(dividerColor);
        view.findViewById(R.id.divider1).setBackgroundColor(dividerColor);
        view.setBackgroundResource(ThemeResources.getDrawableRes(getContext(), R.drawable.xiadan_dialog));
        return view;
    }
    
    /**
     * Builds the more panel. addView and subView are repointed at this panel, so later
     * updateAddSubVisibility calls from setMoreMode or onForeground change the popup rather than
     * the bar.
     */
    private View createMoreView(boolean isSelfStock)
    {
        LayoutInflater layoutinflater = (LayoutInflater)getContext().getSystemService("layout_inflater");
        View view = layoutinflater.inflate(R.layout.view_ggbutton_more, null);
        addView = view.findViewById(R.id.add);
        addView.setOnClickListener(this);
        subView = view.findViewById(R.id.sub);
        subView.setOnClickListener(this);
        // 控制自选股 add 按钮是否显示
        updateAddSubVisibility(isSelfStock);
        
        View shareView = view.findViewById(R.id.ggbutton_share);
        shareView.setOnClickListener(this);
        
        // Searches from the window's root view for the navigation bar that the share item calls;
        // if none is found, naviBar keeps whatever it held before.
        ViewGroup root = (ViewGroup) getRootView();
        findNaviBar(root);
        
        int dividerColor = ThemeResources.getColor(getContext(), R.color.wd_divider);
        view.findViewById(R.id.divider0).setBackgroundColor(dividerColor);
        view.setBackgroundResource(ThemeResources.getDrawableRes(getContext(), R.drawable.xiadan_dialog));
        return view;
    }
    
    /**
     * The non-null background lets touches outside the popup dismiss it. The
     * popup is returned even if showing throws BadTokenException, for example when the window
     * token is no longer valid.
     */
    private PopupWindow createPopupWindow(View view, View anchor) {
        PopupWindow popupwindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupwindow.setBackgroundDrawable(new BitmapDrawable());
        popupwindow.setOutsideTouchable(true);
        popupwindow.setAnimationStyle(android.R.style.Animation_Dialog);
        popupwindow.setFocusable(true);
        popupwindow.setTouchable(true);
        try {
        	showPopupAbove(anchor, popupwindow);
            // The dismiss and touch listeners are attached only after showing succeeds; if
            // showPopupAbove throws, the returned popup has neither.
            popupwindow.setOnDismissListener(new GGButtonPopupDismissListener(this));
            popupwindow.getContentView().setOnTouchListener(new GGButtonPopupTouchListener(this, popupwindow ));
        } catch (WindowManager.BadTokenException ex) {
        	ex.printStackTrace();
        }
        
       return popupwindow;
    }

    /**
     * Static accessors like this one expose private state of the given instance to code outside
     * this class.
     */
    public static StockCodeParams getStockInfo(GGButton ggbutton)
    {
        return ggbutton.stockInfo;
    }

    /**
     * The confirm listener receives the prepared task; the cancel listener receives only this
     * view.
     */
    private void showDownloadDialog(Context context, DownloadTask task)
    {
        new AlertDialog.Builder(context).setTitle(R.string.revise_notice).setMessage(R.string.dialog_loading_message).setPositiveButton(R.string.button_ok, new GGButtonDownloadConfirmListener(this, task)).setNegativeButton(R.string.button_cancel, new GGButtonDownloadCancelListener(this)).create().show();
    }

    private void showTradePopup(View view)
    {
        // A new popup is built only when none exists or the previous one is no longer showing, so
        // repeated taps while it is open don't stack popups.
        if (tradePopup == null || !tradePopup.isShowing())
            tradePopup = createPopupWindow(createTradeView(), view);
    }

    /**
     * measure(0, 0) uses UNSPECIFIED specs so the height is known before the popup is shown.
     * NO_GRAVITY positions from the screen's top-left. Example: an anchor top at y=1800 with a
     * 300px popup shows it at y=1500, directly above the anchor.
     */
    private void showPopupAbove(View view, PopupWindow popupwindow)
    {
        int location[] = new int[2];
        view.getLocationOnScreen(location);
        popupwindow.getContentView().measure(0, 0);
        int popupHeight = popupwindow.getContentView().getMeasuredHeight();
        if (location != null)
            popupwindow.showAtLocation(view, Gravity.NO_GRAVITY, location[0], location[1] - popupHeight);
    }
    
    /**
     * Depth-first search over the view tree that does not descend into a matched bar. The return
     * only ends the current level, so enclosing levels keep scanning their remaining children, and
     * a later match overwrites naviBar.
     */
    private void findNaviBar(ViewGroup root) {
    	int count = root.getChildCount();
    	for (int i = 0; i < count; i ++) {
    		View child = root.getChildAt(i);
    		if (child instanceof ViewGroup) {
    			if (child instanceof AnimationLabelNaviBar) {
    				naviBar = (AnimationLabelNaviBar) child;
    				return;
    			}
    			findNaviBar((ViewGroup) child);
    		}
    	}
    	
    }

    public static void sendTradeRequest(GGButton ggbutton, String stockCode, String stockName, int pageId) {
        ggbutton.sendTradeRequest(stockCode, stockName, pageId);
    }

    public static void setMoreMode(GGButton ggbutton, boolean flag) {
        ggbutton.updateAddSubVisibility(flag);
    }

    /**
     * When the user is logged in to trading, this sends either the quick-trade message or an order
     * packet, each carrying pageId under key 2607, or it opens the alternate page via 2647. When not
     * logged in, the stock is stored as pending on the handler before 2602 is sent.
     */
    private void sendTradeRequest(String stockCode, String stockName, int pageId)
    {
        PersonalCapitalHandler capitalHandler = AppController.getPersonalCapitalHandler();
        if (capitalHandler != null && capitalHandler.isTradeLoggedIn())
        {
            if (!capitalHandler.useAlternateTradePage())
            {
                if (ColorUtil.useQuickTrade())
                {
                    // Quick-trade path: a RequestMessage whose packet carries the stock and
                    // pageId. The else branch sends the same payload wrapped in an
                    // OrderRequestPacket.
                    RequestMessage tradeMessage = new RequestMessage(0, 2607);
                    StockCodeParam param = new StockCodeParam(stockCode, stockName);
                    param.putExtra(2607, pageId);
                    tradeMessage.setRequestPacket(new RequestPacket(21, param));
                    AppController.executeAction(tradeMessage);
                } else {
                    OrderRequestPacket orderpacket = new OrderRequestPacket(1, 2607, (byte)1, 0);
                    StockCodeParam params = new StockCodeParam(stockCode, stockName);
                    params.putExtra(2607, pageId);
                    orderpacket.setRequestPacket(new RequestPacket(21, params));
                    AppController.executeAction(orderpacket);
                }
            }
            else
            {
                RequestMessage msg = new RequestMessage(0, 2647);
                msg.setRequestPacket(new RequestPacket(0, "xyyyb"));
                AppController.executeAction(msg);
            }
        } else {
            // With no handler at all, the 2602 message is still sent but no pending stock is
            // recorded.
            if (capitalHandler != null) {
                capitalHandler.setPendingTrade(true);
                StockCodeParam pending = new StockCodeParam(stockCode, stockName);
                pending.putExtra(2607, pageId);
                capitalHandler.setPendingStock(pending);
            }
            RequestMessage message = new RequestMessage(1, 2602);
            AppController.executeAction(message);
        }
    }
    
    /**
     * Any nonzero result from checkAppInstalled counts as installed. It checks the jump fields, so
     * the ssjp click must load them first.
     */
    private boolean isAppInstalled(Context context) {
    	int ret = ColorUtil.checkAppInstalled(jumpPackageName, jumpClassName, context);
    	if (ret == 0) {
    		return false;
    	} else {
    		return true;
    	}
    }
    
    /**
     * Both strings must be non-null and non-empty, and they are rejected only when both are "--".
     * Example: ("10.50", "--") is valid, ("--", "--") is not, and ("", "1.2") is not.
     */
    private boolean isPriceValid(String price, String zhangdiefu) {
    	boolean isValid = false;
    	if (price != null && price.length() != 0 
    			&& zhangdiefu != null && zhangdiefu.length() != 0) {
    		System.out.println("price:"+price+", zhangdiefu:"+zhangdiefu);
    		if ("--".equals(price) && "--".equals(zhangdiefu)) {
    			isValid = false;
    		} else {
    			isValid = true;
    		}
    	}
    	return isValid;
    }

    public static PopupWindow getTradePopup(GGButton ggbutton)
    {
        return ggbutton.tradePopup;
    }

	/**
	 * Runs once after inflation and null-checks every lookup, so a layout may omit any of these
	 * views.
	 */
	private void bindViews() {
		// A missing config, or a "double_authentication" value equal to the default 10000, leaves
		// flag at 0. Any other value makes it 1. Example: a value of 1 gives flag 1 and keeps the
		// alert, zhengu and ssjp buttons visible.
		int flag = 0;
		FunctionConfig config = AppController.getFunctionConfig();
		if (config != null) {
        	flag = config.getInt("double_authentication", 10000);
        	if (flag == 10000) {
        		flag = 0;
        	} else {
        		flag = 1;
        	}
        }
		xiadanLayout = (LinearLayout) findViewById(R.id.xiadan);
		if (xiadanLayout != null) {
			xiadanLayout.setOnClickListener(this);
		}
		 View moreLayout = findViewById(R.id.more);
		 if(moreLayout != null) {
			 moreLayout.setOnClickListener(this);
		 }
			//预警
		yuJingLayout = (LinearLayout) findViewById(R.id.yu_jing);
		if (yuJingLayout != null) {
			if (flag == 0) {
				// INVISIBLE keeps the button's space in the row; its click listener is still
				// attached below.
				yuJingLayout.setVisibility(View.INVISIBLE);
			}
			yuJingLayout.setOnClickListener(this);
		}
		zhenguLayout = (LinearLayout) findViewById(R.id.zhengu);
		if (zhenguLayout != null) {
			if (flag == 0) {
				zhenguLayout.setVisibility(View.INVISIBLE);
			}
			zhenguLayout.setOnClickListener(this);
		}
		addView = findViewById(R.id.add);
		if (addView != null) {
			addView.setOnClickListener(this);
		}
		subView = findViewById(R.id.sub);
		if (subView != null) {
			subView.setOnClickListener(this);
		}
		ssjpLayout = (RelativeLayout) findViewById(R.id.ssjp);
		if (ssjpLayout != null) {
			if (flag == 0) {
				ssjpLayout.setVisibility(View.INVISIBLE);
			}
			ssjpLayout.setOnClickListener(this);
		}
	}
	
	private void showMorePopup(View view) {
		if (morePopup == null || !morePopup.isShowing())
			morePopup = createPopupWindow(createMoreView(isSelfStock), view);
	}
	
	/**
	 * 更新自选股按钮显示状态
	 */
	private void updateAddSubVisibility(boolean isSelfStock) {
		// No-op until both views have been found, either in the bar or in the more popup.
		if (addView == null || subView == null) 
			return;
		// Exactly one of add or remove is shown; GONE also frees the hidden one's space.
		if (isSelfStock) {
			addView.setVisibility(View.GONE);
			subView.setVisibility(View.VISIBLE);
		} else {
			addView.setVisibility(View.VISIBLE);
			subView.setVisibility(View.GONE);
		}
		
	}

	public static RelativeLayout getSsjpLayout(GGButton ggbutton) {
		return ggbutton.ssjpLayout;
	}
	
	/**
	 * Applies the themed new_blue color to every label in buttonTextIds; it is called from
	 * onForeground so theme changes show when the page returns.
	 */
	private void refreshTextColors(){
		int color = ThemeResources.getColor(this.getContext(), R.color.new_blue);
		
		for (int i = 0; i < buttonTextIds.length; i ++ ) {
			TextView tv = (TextView) findViewById(buttonTextIds[i]);
			if (tv != null) {
				tv.setTextColor(color);
			}
		}
	}
	
	/**
	 * The error toast appears both when the app is not installed and when launching it failed.
	 */
	private void jumpToApp() {
		boolean isInstall = isAppInstalled(this.getContext());
		boolean bret = false;
		if (isInstall) {
			bret = launchApp();
		} 
		if (!bret) {
	        Toast.makeText(this.getContext(), R.string.jump_application_error, Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * Returns true only after startActivity returns without an ActivityNotFoundException. The
	 * target receives "actionFrom" and the configured "classNameTo" as extras and starts in a new
	 * task.
	 */
	private boolean launchApp() {
		boolean bret = false;
		int ret = ColorUtil.checkAppInstalled(jumpPackageName, jumpClassName, this.getContext());
    	if (ret != 0) {
    		PackageManager pm = this.getContext().getPackageManager();  
    		Intent it = pm.getLaunchIntentForPackage(jumpPackageName); 
    		// Bundle: 分别传递字符串数据
    		Bundle bundle = new Bundle();
    		bundle.putString("actionFrom", "com.evtanix.plat.android");
    		bundle.putString("classNameTo", jumpClassNameTo);
    		it.putExtras(bundle);
    		try {
    			it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    			this.getContext().startActivity(it);
    			bret = true;
    		} catch(ActivityNotFoundException e) {
    			e.printStackTrace();
    		} 
    		
    	} 
		
		return bret;
	}
	
    /**
     * Looks the id up again on every call; if InstanceManager throws, the last cached value is
     * returned.
     */
    private int getInstanceId(){
        try{
            instanceId = InstanceManager.getInstanceId(this);
        }catch (ApiException e)
        {
            e.printStackTrace();
        }
        return instanceId;
    }
    
    //空实现
    public int OnNotifyProcess(String s)
    {
        return 0;
    }
    
    public void clear()
    {
    	
    }

	public void lock() {
	}
	
	public void onActivity() {
	}

	public void onBackground() {
	}
	
	/**
	 * Code and name are read from stockInfo before the switch, so every case, including the popup
	 * ones, depends on parseRuntimeParam having supplied a stock.
	 */
	public void onClick(View view) {
        int id = view.getId();
        String stockCode = stockInfo.stockCode;
        String stockName = stockInfo.stockName;
        switch (id)
        {
            case R.id.xiadan:
                showTradePopup(view);
                break;
            // Needs a non-empty code, an available network and an entry for the code in the
            // handler's price map, read as [price, change]. A missing entry, or a price and change
            // that are both "--", shows the not-supported toast instead.
            case R.id.zhengu:
            	if (stockCode != null && stockCode.length() > 0) {
            		if (NetworkState.isNetworkAvailable()) {
            			PersonalCapitalHandler fundhandler = AppController.getPersonalCapitalHandler();
	                	String[] priceInfo = fundhandler == null ? null : (String[]) fundhandler.getStockPriceMap().get(stockCode);
	                	if(priceInfo == null) {
	                		showToast(getContext().getResources().getString(R.string.zhengu_notsupport), false, false);
	                		return;
	                	}
	                	String price = priceInfo[0];
	                	String zhangdiefu = priceInfo[1];
	                	if (isPriceValid(price, zhangdiefu)) {
	                		String zhenguUrl = getContext().getString(R.string.zhengu_url);
	                		if (zhenguUrl != null) {
	                			// The code replaces every "%s" in the template, then
	                			// "&price&change" is appended. Example: template "A%sB", code
	                			// "600000", price "10.50", change "1.20" gives
	                			// "A600000B&10.50&1.20".
	                			StringBuffer sb = new StringBuffer(zhenguUrl.replaceAll("%s", stockCode));
	                			sb.append("&").append(price).append("&").append(zhangdiefu);
	                			RequestPacket requestpacket = new RequestPacket(39, sb.toString());
	                			RequestMessage msg = new RequestMessage(1, 2799);
	                			msg.setRequestPacket(requestpacket);
	                			AppController.executeAction(msg);
	                		}
	                	} else {
	                		showToast(getContext().getResources().getString(R.string.zhengu_notsupport), false, false);
	                	}
            		} else {
            			showToast(getContext().getResources().getString(R.string.network_not_avaliable), false, false);
            		}
            	}
            	
                break;
            case R.id.yu_jing:
            	// Needs both code and name non-empty; a stock whose type fails
            	// isPriceWarningSupported gets a toast and no request.
            	if (stockCode != null && !"".equals(stockCode) && stockName != null && !"".equals(stockName)) {
            		String stocktype = AppController.getStockType(stockCode);
            		if (stockName != null && stockCode != null && !ColorUtil.isPriceWarningSupported(stocktype)) {
            			showToast(getContext().getResources().getString(R.string.price_warning_notice13), false, false);
            			break;
            		}
            		OrderRequestPacket orderrequest = new OrderRequestPacket(1, 2104, (byte) 1, 0);
            		StockCodeParam param = new StockCodeParam(stockCode, stockName);
            		orderrequest.setRequestPacket(new RequestPacket(21, param));
            		AppController.executeAction(orderrequest);
            	}
                break;
            case R.id.more:
            	 showMorePopup(view);
                break;
            case R.id.add:
            {
                if (stockCode != null && !"".equals(stockCode))
                {
                	// A false result from addSelfStock is reported with the duplicate-add message;
                	// true shows the success toast. The list change itself comes back through
                	// selfStockChange.
                	if (!AppController.addSelfStock(2205, getInstanceId(), stockCode, stockName)) {
                        Resources resources = getContext().getResources();
                        String text = resources.getString(R.string.tip_add_selfstock_repeat);
                        ToastBuilder.makeText(getContext(), text, 2000, 0).show();
                	} else {
                		Resources resources = getContext().getResources();
                		String text = resources.getString(R.string.selfstock_add_success);
                		ToastBuilder.makeText(getContext(), text, 2000, 0).show();
                	}
                }
                break;
            }
            case R.id.sub:
            {
            	if (stockCode != null && !"".equals(stockCode))
                {
                	if (!AppController.deleteSelfStock(2205, getInstanceId(), stockCode)) {
                        Resources resources = getContext().getResources();
                        String text = resources.getString(R.string.tip_del_selfstock_repeat);
                        ToastBuilder.makeText(getContext(), text, 2000, 0).show();
                	} else {
                		Resources resources = getContext().getResources();
                		String text = resources.getString(R.string.selfstock_delete_success);
                		ToastBuilder.makeText(getContext(), text, 2000, 0).show();
                	}
                }
                break;
            }
            // The jump fields are reloaded from resources on every click, before isAppInstalled
            // reads them. Only codes in indexCodeList act: an installed app is launched, otherwise
            // its package is downloaded.
            case R.id.ssjp: {
            	jumpPackageName = this.getResources().getString(R.string.mpackagename);
            	jumpClassName = this.getResources().getString(R.string.mclassname);
            	jumpClassNameTo = this.getResources().getString(R.string.classnameto);
            	jumpAppName = this.getResources().getString(R.string.appname);
            	if (indexCodeList.contains(stockCode)) {
            		if (isAppInstalled(this.getContext())) {
            			jumpToApp();
            		} else {
            			// download package
            			String downloadUrl = getContext().getResources().getString(R.string.dapanjumpapp_download_url);
            			startDownloadApk(downloadUrl);
            		}
            	}
            	break;
            }
            case R.id.ggbutton_share: {
            	// naviBar is only set once the more popup has been built, so sharing does nothing
            	// until then or if no bar was found.
            	if (naviBar != null) {
            		naviBar.weixinShare();
            	}
            	break;
            }
        }
    }
	
	/**
	 * Children exist only after inflation finishes, so binding views earlier would find nothing.
	 */
	protected void onFinishInflate() {
        super.onFinishInflate();
        bindViews();

    }
	
	/**
	 * Without a stock, only the theme refresh runs. With one, self-stock state is reread so
	 * add/remove matches any changes made while the page was hidden. The ssjp button is shown and
	 * clickable only for index codes and is GONE otherwise.
	 */
	public void onForeground() {
		if (stockInfo != null) {
			AppController.addListener(this);
			String stockCode = stockInfo.stockCode;
            if (stockCode != null && !"".equals(stockCode)) {
            	isSelfStock = AppController.isSelfStock(stockCode); 
            	updateAddSubVisibility(isSelfStock);
            }
            if (indexCodeList.contains(stockCode)) {
            	ssjpLayout.setVisibility(View.VISIBLE);
            	ssjpLayout.setClickable(true);
            } else {
            	if (ssjpLayout != null) {
        			ssjpLayout.setVisibility(View.GONE);
        		}
            }
		}
		refreshTextColors();
		setBackgroundResource(ThemeResources.getDrawableRes(getContext(), R.drawable.bg_stockprice_bottom));
	}

	public void onPageFinishInflate() {
	}

	/**
	 * Undoes onForeground's registration and drops this view's InstanceManager entry.
	 */
	public void onRemove() {
		AppController.removeListener(this);
        InstanceManager.removeInstance(this);

	}

    /**
     * Only StockCodeParams values are accepted; anything else leaves stockInfo unchanged.
     */
    public void parseRuntimeParam(RuntimeParamHolder holder)
    {
        Object param = holder.getValue();
        if(param instanceof StockCodeParams){
            stockInfo = (StockCodeParams)param;
            if(xiadanLayout != null){
                String stocktype = AppController.getStockType(stockInfo.stockCode);
                // The trade button is hidden for stock type "177" or any code beginning with "HK",
                // and shown again for other stocks.
                if ((stocktype != null && stocktype.equals("177")) || stockInfo.stockCode.startsWith("HK")) {
                    xiadanLayout.setVisibility(View.INVISIBLE);
                } else {
                    xiadanLayout.setVisibility(View.VISIBLE);
                }
            }
        }
    }
	
	public void receive(Event event) {
	}

	public void request() {
	}
	
	/**
	 * 自选股变化（加入或删除）回调
	 */
	public void selfStockChange(boolean exist, String stockCode) {
		if (stockInfo != null) {
			// View.post runs the runnable on the UI thread. It gets both the changed code and this
			// page's code; changes arriving before a stock is set are ignored.
			post(new GGButtonSelfStockRunnable(this, stockCode, stockInfo.stockCode, exist));
		}
	}
	
	/**
	 * The bundle keys must match what ToastHandler reads. Only the two-argument
	 * constructor creates toastHandler; otherwise this call does nothing.
	 */
	public void showToast(String content, boolean isLenShort, boolean isCenter) {
		Message message = new Message();
		Bundle bun = new Bundle();
		bun.putString("toastBody", content);
		bun.putBoolean("toastLengthShort", isLenShort);
		bun.putBoolean("toastInCenter", isCenter);
		message.obj = bun;
		message.what = ToastHandler.SHOW_TOAST;
		if (toastHandler != null)
			toastHandler.sendMessage(message);
	}
	
	/**
	 * Requires an SD card path. The task is named with jumpAppName, so it depends on the ssjp
	 * click having loaded the jump fields.
	 */
	public void startDownloadApk(String url) {
		if (ColorUtil.getSdcardPath() != null) {
			String title = getContext().getResources().getString(R.string.mtitle_download);
			DownloadTask task = ColorUtil.createDownloadTask(url, jumpAppName, title, null);
			try {
				// Either asks for confirmation, with the dialog's listener handling the task, or
				// queues it directly. In the direct case the ssjp button is made unclickable so
				// further taps don't queue it again, and it stays that way until onForeground
				// re-enables it for an index code.
				if(ColorUtil.needDownloadConfirm(getContext())) {
					showDownloadDialog(getContext(), task);
				} else {
					ApkDownloader download = AppController.getApkDownloader();
					if (download != null) {
						download.addTask(task);
						ssjpLayout.setClickable(false);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			Toast.makeText(this.getContext(), R.string.needSdcard, Toast.LENGTH_SHORT).show();
		}
	}

	public void syncSelfStockSuccess() {
		
	}

	public void unlock() {
	}
}
