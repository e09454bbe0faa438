/*
 * Lazily created singleton that decides whether the current account may go on and, if not, prompts
 * for login. promptLoginIfNeeded reads AppController's account info; for no account or a guest it
 * either shows a confirm dialog whose OK button dispatches a NoLoginAction or dispatches that
 * action at once, chosen through checkLogin by the public enabled flag. requestLoginIfNeeded
 * builds on checkLogin. As an event receiver it answers an ErrorMessage whose content is "1" by
 * asking SyncService to sync.
 */
package com.evtanix.optimize;

import android.app.AlertDialog;
import android.content.Context;

import com.evtanix.plat.android.CaiFuSecurity.R;

public class LoginGuard implements EventReceiver {
    private static LoginGuard instance = null;
    private Context context = null;
    public boolean enabled = true;

    public static LoginGuard getInstance() {
        return getInstance(null);
    }

    private LoginGuard(Context context) {
        this.context = context;
    }

    /**
     * The first call fixes the context for the life of the singleton; a context passed on any
     * later call is ignored. With null, AppController's runtime context is used instead.
     */
    public static LoginGuard getInstance(Context context) {
        if (instance == null) {
            Context real_context;
            if (context == null) {
                real_context = AppController.getRuntime().getContext();
            } else {
                real_context = context;
            }
            instance = new LoginGuard(real_context);
        }
        return instance;
    }

    @Override
    public void request() {

    }

    /**
     * Builds and shows an AlertDialog on the stored context. A null positive_string falls back to
     * the button_ok resource; OK runs the callback through ConfirmClickListener, and Cancel runs
     * nothing further.
     */
    private void showConfirmDialog(String title, String message, String positive_string, DialogCallback callback) {
        ConfirmClickListener cListener = new ConfirmClickListener(this, callback);
        AlertDialog.Builder aBuilder =  new AlertDialog.Builder(getContext()).setTitle(title).setMessage(message);
        String ok_string;
        if (positive_string == null) {
            ok_string = getContext().getResources().getString(R.string.button_ok);
        } else {
            ok_string = positive_string;
        }
        aBuilder.setPositiveButton(ok_string, cListener);
        aBuilder.setNegativeButton(getContext().getResources().getString(R.string.button_cancel), new CancelClickListener(this));
        aBuilder.show();

    }

    private Context getContext() {
        return context;
    }

    /**
     * Returns true when the caller must stop. This happens when there is no account, a guest
     * account, or a named account with no bound mobile. Only the no-account and guest cases
     * prompt: with a dialog when showDialog is true, otherwise by dispatching directly.
     * showDialog is unboxed, so it must not be null.
     */
    public boolean promptLoginIfNeeded(Boolean showDialog) {
        boolean requireAccountStateCheck = false;
        AccountInfo accountInfo = AppController.getAccountInfo();
        if (accountInfo == null || accountInfo.isGuest())  {
            // The same action object is either the dialog callback or dispatched directly, so both
            // paths run the same action.
            NoLoginAction noLoginAction = new NoLoginAction(1, 0, false);
            if (showDialog) {
                showConfirmDialog("警告",
                        "尊敬的用户，您尚未登陆，点击确定按钮跳转到登陆界面。",
                        null,
                        noLoginAction
                        );
            } else  {
                AppController.dispatch(noLoginAction);
            }
            requireAccountStateCheck = true;
        } else if ((accountInfo.getBoundMobile() == null || accountInfo.getBoundMobile().length() == 0) && !ColorUtil.isEmpty(accountInfo.getUserName())){
            requireAccountStateCheck = true;
        }
        return requireAccountStateCheck;
    }

    public void requestLoginIfNeeded() {
        // checkLogin returns true when the caller must stop, so request 2602 is dispatched only
        // for an account that passed the check.
        if (!checkLogin()) {
            AppController.dispatch(new RequestMessage(0, 2602));
        }
    }

    /**
     * onLaunchDone runs before the SjkhLauncher check; isFeatureEnabled returns false, so
     * isFeatureDisabled is true and the method returns there.
     */
    public void launchSjkhIfNeeded() {
        onLaunchDone();
        if (SjkhLauncher.isFeatureDisabled()) {
            return;
        }
    }

    public void onLaunchDone() {

    }

    public void syncSelfList() {
        SyncService.getInstance().request();
    }

    /**
     * Returns the identifier of the current yyb entry from WeituoInfoManager, or null when there
     * is none.
     */
    public String getAccountPhone() {
        WeituoInfoManager weituoInfoManager = WeituoInfoManager.getInstance(getContext());
        TransItem account_info = weituoInfoManager.getCurrentYyb();
        if (account_info != null) {
            return account_info.identifier;
        }
        return null;
    }

    /**
     * Passes the enabled flag as showDialog, so with enabled set to false a check dispatches the
     * no-login action directly instead of showing a dialog.
     */
    public boolean checkLogin() {
        return promptLoginIfNeeded(enabled);
    }

    @Override
    public void receive(Event event) {
        // Only an ErrorMessage whose content is exactly "1" triggers a sync; the instanceof test
        // already rejects null.
        if (event != null && event instanceof ErrorMessage) {
            ErrorMessage errorMessage = (ErrorMessage) event;
            if (errorMessage.getContent() != null && errorMessage.getContent().equals("1")) {
                SyncService.getInstance().request();
            }
        }
    }
}
