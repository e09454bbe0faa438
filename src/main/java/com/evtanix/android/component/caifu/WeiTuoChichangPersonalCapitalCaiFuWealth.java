/*
 * Header showing the total and available assets for one currency account, with a bank-transfer
 * button. parseRuntimeParam picks RMB, DOLLAR or HK, sets the flag, the label and the base class's
 * current page, and refreshes the login prompt. Table replies then go through
 * handleTableDataReply, which resets both figures and writes the first value of each column,
 * masked when 隐藏总资产 is on. While logged out, the total-asset text reads 请登录 and stays enabled, so
 * a tap asks for a login. The transfer button opens a dialog whose four entries are handled by
 * separate listener classes.
 */
package com.evtanix.android.component.caifu;

import android.app.Dialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.evtanix.android.component.caifu.component.WeiTuoChichangPersonalCapitalBase;
import com.evtanix.optimize.AppContext;
import com.evtanix.optimize.PersonalCapitalHandler;
import com.evtanix.optimize.RuntimeParamHolder;
import com.evtanix.optimize.StockListData;
import com.evtanix.optimize.TransferInClickListener;
import com.evtanix.optimize.TransferOutClickListener;
import com.evtanix.optimize.TransferQueryClickListener;
import com.evtanix.optimize.DismissDialogClickListener;
import com.evtanix.optimize.LoginGuard;
import com.evtanix.optimize.PriceFormatter;
import com.evtanix.plat.android.CaiFuSecurity.R;

public class WeiTuoChichangPersonalCapitalCaiFuWealth extends
		WeiTuoChichangPersonalCapitalBase implements View.OnClickListener {

	/**
	 * Shared placeholder for the total when no figure is known.
	 */
	public static final CharSequence DEFAULT_Dec2NumShow = PriceFormatter
			.formatValue("--");
	private TextView currencyText;
	private ImageView flagImage;
	private TextView totalAssetView;
	private TextView enableAssetView;
	private Button bankTransferButton;

	public WeiTuoChichangPersonalCapitalCaiFuWealth(Context context,
			AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void onFinishInflate() {
		super.onFinishInflate();
		this.setBackgroundColor(this.getResources().getColor(
				R.color.titlebar_background));
		flagImage = (ImageView) this.findViewById(R.id.flag_image);
		currencyText = (TextView) this.findViewById(R.id.currency_text);
		bankTransferButton = (Button) this.findViewById(R.id.bank_transfer);
		bankTransferButton.setOnClickListener(this);
		totalAssetView = (TextView) this.findViewById(R.id.total_asset_value);
		totalAssetView.setOnClickListener(this);
		enableAssetView = (TextView) this.findViewById(R.id.enable_asset_value);
		enableAssetView.setOnClickListener(this);
	}

	private void updateLoginState() {
		final PersonalCapitalHandler personalCapitalHandler = AppContext.getInstance()
				.getPersonalCapitalHandler();
		// Only the logged-out case writes text. When logged in, the figures are left to
		// handleTableDataReply, and the total is only disabled so that taps no longer request a
		// login.
		if (!personalCapitalHandler.isLoggedIn()) {
			totalAssetView.setText("请登录");
			totalAssetView.setEnabled(true);

			enableAssetView.setText("可用 --");

		} else {
			totalAssetView.setEnabled(false);
		}
	}

	@Override
	public void lock() {

	}

	@Override
	public void onActivity() {

	}

	@Override
	public void onBackground() {

	}

	@Override
	public void onForeground() {
		super.onForeground();
		// Runs after the base class's foreground handling, so the login prompt reflects the
		// current state each time the header is shown.
		updateLoginState();
	}

	@Override
	public void onClick(View view) {
		if (view == bankTransferButton) {
			showdialog();
		} else if (view == totalAssetView) {
			// Reached only while the total is enabled: after updateLoginState found no login and
			// before any table reply disabled it.
			LoginGuard.getInstance().requestLoginIfNeeded();
		}
	}

	@Override
	public void onPageFinishInflate() {

	}

	@Override
	public void onRemove() {
		super.onRemove();
	}

	@Override
	public void parseRuntimeParam(RuntimeParamHolder paramHolder) {
		super.parseRuntimeParam(paramHolder);
		updateLoginState();
		Object obj = null;
		if (paramHolder != null) {
			obj = paramHolder.getValue();
		}
		// A missing holder or a non-String value falls back to RMB. An unknown string such as
		// "EUR" matches no branch, so the flag and label keep their previous content and page 0 is
		// selected.
		String currency = "RMB";
		if (obj instanceof String) {
			currency = (String) obj;
		}
		int selectPageIndex = 0;
		if (currency.equals("RMB")) {
			flagImage.setImageDrawable(getResources().getDrawable(
					R.drawable.jiaoyi_account_icon_rmb));
			currencyText.setText("人民币账户总资产(￥)");
			selectPageIndex = 0;
		} else if (currency.equals("DOLLAR")) {
			flagImage.setImageDrawable(getResources().getDrawable(
					R.drawable.jiaoyi_account_icon_usa));
			currencyText.setText("美元账户总资产($)");
			selectPageIndex = 1;
		} else if (currency.equals("HK")) {
			flagImage.setImageDrawable(getResources().getDrawable(
					R.drawable.jiaoyi_account_icon_hk));
			currencyText.setText("港币账户总资产(HK$)");
			selectPageIndex = 2;
		}
		this.setCurrentPage(selectPageIndex);
	}

	@Override
	public int OnNotifyProcess(String s) {
		return 0;
	}

	@Override
	public void handleTableDataReply(StockListData stockListData) {
		super.handleTableDataReply(stockListData);
		// The reset comes before the null check, so a null reply leaves the placeholder, "可用 --"
		// and a disabled total, which also clears any 请登录 prompt.
		totalAssetView.setText(DEFAULT_Dec2NumShow);
		totalAssetView.setEnabled(false);

		enableAssetView.setText("可用 --");

		if (stockListData == null) {
			return;
		}

		String totalAsset[] = stockListData.getColumnValues(totalAssetColumnId);
		if (totalAsset != null) {
			totalAssetView.setText(PriceFormatter.formatValue(totalAsset[0]));
		}
		// 隐藏总资产 (SaftySetting) puts a mask in place of the figure.
		if (SaftySetting.isHideProperty(getContext())) {
			totalAssetView.setText("****");
		}
		String enableAsset[] = stockListData.getColumnValues(availableColumnId);
		if (enableAsset != null) {
			// The available figure goes through formatAmount, unlike the total, and is prefixed
			// with "可用 ". The hide setting does not affect it.
			enableAssetView.setText("可用 "
					+ PriceFormatter.formatAmount(enableAsset[0]));
		}
	}

	@Override
	public void unlock() {

	}
	
	public void  showdialog(){
		Dialog dialog = new Dialog(getContext(),R.style.MiddleTipDialog);  
		//设置没有标题栏  
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE); 
			//设置内容  
			dialog.setContentView(R.layout.bank_transfer_securities); 
			Window window = dialog.getWindow(); 
			WindowManager.LayoutParams wl = window.getAttributes();
			window.setAttributes(wl);
			 
			TextView transferInText =(TextView) dialog.findViewById(R.id.zhuan_ru); 
			// Each listener receives both this header and the dialog itself.
			transferInText.setOnClickListener(new TransferInClickListener(this,dialog));
			TextView transferOutText =(TextView) dialog.findViewById(R.id.zhuan_chu); 
			transferOutText.setOnClickListener(new TransferOutClickListener(this,dialog));
			TextView queryText =(TextView) dialog.findViewById(R.id.query); 
			queryText.setOnClickListener(new TransferQueryClickListener(this,dialog));
			TextView cancelText =(TextView) dialog.findViewById(R.id.qu_xiao); 
			cancelText.setOnClickListener(new DismissDialogClickListener(this,dialog));
			dialog.show();
			
		}
}
