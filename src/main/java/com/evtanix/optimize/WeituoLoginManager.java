/*
 * Singleton that drives the weituo login. login checks account state and config, then
 * doWeituoLogin builds a binary request through AutoReloginManager, sends it with AppController
 * and arms a 20-second timeout. receive cancels that timeout first, then routes ErrorMessage to
 * handleTextResponse, ResponseMessage to dispatchNetworkEvent and SyncMessage to
 * handleSyncResponse. Sync messages fill the yyb names, account types and serverFlag used by the
 * next login; a type 1 response reaches handleLoginSuccess, which saves the chosen yyb, marks
 * PersonalCapitalHandler logged in and dispatches the next request.
 */
package com.evtanix.optimize;

import android.content.Context;
import android.content.res.Resources;

import com.evtanix.android.weituo.component.WeituoLogin;
import com.evtanix.plat.android.CaiFuSecurity.R;
import com.evtanix.plat.android.HexinApplication;

import java.io.ByteArrayInputStream;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class WeituoLoginManager implements EventReceiver, SyncListener {
    private static WeituoLoginManager instance = null;
    private static Context appContext;
    private WeituoInfoManager weituoInfoManager;
    /**
     * Filled by handleSyncResponse from field 36609, one name per line; saveLoginInfo stores the
     * entry at yybIndex.
     */
    private String[] yybNames = null;
    private int yybIndex = 0;
    /**
     * Lines of field 36610 with each line's first character stripped by parseYybNames;
     * saveLoginInfo reads the entry at accountTypeIndex.
     */
    private String[] accountTypes = null;
    private int accountTypeIndex = 0;
    protected boolean loginInProgress = false;
    protected boolean guojinLoginPending = false;
    protected boolean restartLogin = false;
    protected String qsid;
    private boolean useWeituoLogin = true;
    private LoginListener loginListener;
    /**
     * The pending LoginTimeoutTask: set while a login reply is awaited and cleared by
     * cancelTimeout.
     */
    private TimerTask loginTimeoutTask;
    private Timer loginTimeoutTimer;
    /**
     * Set by handleSyncResponse when the first line of field 36642 parses to 1; doWeituoLogin then
     * uses request code 70034 instead of 70024.
     */
    private boolean serverFlag;
    /**
     * True while the second account query, sent once a bound mobile was found, awaits its reply;
     * dispatchNetworkEvent uses it to tell the two query_account replies apart.
     */
    protected boolean queryAccountPending = false;
    private String accountName;
    private long retryDelay = 1;
    private TimeUnit retryUnit = TimeUnit.SECONDS;
    private ScheduledExecutorService scheduler = null;
    private PhoneNumberStore phoneManager;

    protected String pendingTypeCode = null;
    /**
     * Cancels and forgets the pending timeout task but keeps the Timer thread for later logins;
     * with nothing pending the call does nothing.
     */
    protected void cancelTimeout() {
        if (loginTimeoutTask != null) {
            loginTimeoutTask.cancel();
            loginTimeoutTask = null;
        }
    }

    /**
     * One static timer thread shared by every instance and used only by scheduleSelfSync.
     */
    private static final Timer timer = new Timer("timer_AppNetOperationManager");


    /**
     * Runs a SelfSyncTask once after delay milliseconds; callers pass 1000 when qsid is "166" or
     * "11".
     */
    protected void scheduleSelfSync(long delay)
    {
        timer.schedule(new SelfSyncTask(this), delay);
    }

    /**
     * The first call's context goes into the static appContext and init runs once; later arguments
     * are ignored.
     */
    public static WeituoLoginManager getInstance(Context context) {
        if(instance == null) {
            instance = new WeituoLoginManager(context);
        }
        return instance;
    }

    private WeituoLoginManager(Context context) {
        appContext = context;
        init();
    }


    // splits each entry into its first character and the remaining text
    private YybNames parseYybNames(String[] yybinfos) {
        // Returns null for a null or empty array. Each entry must be at least one character long,
        // e.g. "1abc" gives code "1" and name "abc".
        YybNames res = null;
        if (yybinfos != null && yybinfos.length > 0) {
            res = new YybNames();
            res.names = new String[yybinfos.length];
            res.codes = new String[yybinfos.length];
            for (int i=0; i<yybinfos.length; i++) {
                res.names[i] = yybinfos[i].substring(1);
                res.codes[i] = yybinfos[i].substring(0, 1);
            }
        }
        return res;
    }

    /**
     * True only for a non-null, non-empty string; whitespace counts as content.
     */
    public static Boolean isNonEmpty(String text) {
        boolean flag = false;
        if (text != null && !text.equals("")) {
            flag = true;
        }
        return flag;
    }

    private void dispatchNetworkEvent(ResponseMessage message) {
        // Type 1 goes to handleLoginSuccess and type 4 is parsed as a query result; any other type
        // is dropped without tracking.
        switch (message.getType()) {
            case 1:
                handleLoginSuccess(message);
                LogUtil.trackComponent(2602, 1803, message.getInstanceId(), 10, "COMPONENT_SHOW_ENTILY");
                break;
            case 4:
                QueryAccountResult result = new QueryAccountResult();
                // Parses the reply bytes into result; only the "query_account" action is handled,
                // but the tracking call below runs for every type 4 reply.
                ColorUtil.parse(new ByteArrayInputStream(message.getData()), result);
                if (result.action != null && result.action.equals("query_account")) {
                    // The second reply of the query pair: code "0" stays silent, "-1" shows
                    // result.message in a toast and any other code is logged; in all cases the
                    // flag resets so the next reply counts as a first one again.
                    if (queryAccountPending) {
                        if (!"0".equals(result.code)) {
                            if ("-1".equals(result.code)) {
                                ToastBuilder.makeText(getContext(), result.message, 2000, 0).show();
                            } else {
                                LogUtil.warn("WeituoLogin", "unknown return code");
                            }
                        }
                        queryAccountPending = false;
                    } else {
                        // The first reply: the first record's "ckmobile" becomes the bound mobile,
                        // even when null or empty. With no records nothing changes.
                        Vector<HashMap<String, Object>> accountVector = result.records;
                        String ckmobileNo;
                        if (accountVector != null && accountVector.size() > 0) {
                            ckmobileNo = (String)accountVector.get(0).get("ckmobile");
                            AppController.getAccountInfo().setBoundMobile(ckmobileNo);
                            // No mobile bound: shows the bind prompt when PersonalCapitalHandler
                            // allows binding, otherwise onLoginFailed passes the title to
                            // WeituoLogin.showBindMobile.
                            if (ckmobileNo == null || ckmobileNo.length() == 0) {
                                PersonalCapitalHandler personalCapitalHandler = AppController.getPersonalCapitalHandler();
                                if (personalCapitalHandler != null && personalCapitalHandler.isBindMobileEnabled()) {
                                    showMessage(getResources().getString(R.string.mobile_bind_title), getResources().getString(R.string.mobile_bind_content));
                                } else {
                                    onLoginFailed(getContext().getResources().getString(R.string.mobile_bind_title));
                                }
                            } else {
                                // The flag is raised before the query is sent so its reply is
                                // handled as the second one; this query is keyed by the mobile
                                // just found.
                                queryAccountPending = true;
                                sendAccountQuery(true, ckmobileNo);
                            }
                        }
                    }
                }
                LogUtil.trackComponent(2016, 1002, message.getInstanceId(), 10, "COMPONENT_SHOW_ENTILY");
                break;
            default:
        }

    }

    /**
     * Builds a CRLF-separated key=value body, e.g. "reqctrl=1803\r\nmobile=X\r\nyyblist=Y";
     * yyblist is left out when yybCode is null or empty. direct chooses requestImmediately over
     * request.
     */
    private void sendRequest(boolean direct, int action, int function, int reqCtrl, String account, String yybCode){
        StringBuilder content = new StringBuilder();
            content.append("reqctrl=").append(reqCtrl).append("\r\nmobile=").append(account);
            if (yybCode == null || yybCode.length() <= 0) {
        } else {
                content.append("\r\nyyblist=").append(yybCode);
        }
        if (direct) {
            AppController.requestImmediately(action, function, getInstanceId(), content.toString());
                return;
        }
        AppController.request(action, function, getInstanceId(), content.toString());
    }

    /**
     * Keyed by a mobile number or, from onLoginStart, by the user name; the yyb list comes from
     * AppController.
     */
    protected void sendAccountQuery(boolean direct, String phoneNumber) {
        sendRequest(direct, 2616, 1803, 1803, phoneNumber, AppController.getYybList());
    }

    /**
     * Returns true when login must not go on: a missing or guest account dispatches NoLoginAction,
     * and a named account with no bound mobile starts the account query through onLoginStart. The
     * conditions match LoginGuard.promptLoginIfNeeded, without the dialog.
     */
    private boolean checkAccountState(AccountInfo accountInfo) {
        boolean pendYYBSelect = false;
        if (accountInfo == null || accountInfo.isGuest()) {
            AppController.dispatch(new NoLoginAction(1, 0, false));
            pendYYBSelect = true;
        } else if ((accountInfo.getBoundMobile() == null || accountInfo.getBoundMobile().length() == 0) && !ColorUtil.isEmpty(accountInfo.getUserName())) {
            onLoginStart();
            pendYYBSelect = true;
        }
        return pendYYBSelect;
    }

    private void handleLoginSuccess(ResponseMessage message) {
        // A missing reply or missing data shows the notice, reports status 4 and clears the saved
        // login info and last active time.
        if (message == null || message.getData() == null) {
            showMessage(getContext().getResources().getString(R.string.system_info), getContext().getResources().getString(R.string.weituo_notice));
            AppController.notifyStatus(4, -1);
            AutoReloginManager.getInstance(getContext()).setLoginInfo(null);
            AutoReloginManager.getInstance(getContext()).setLastActiveTime(0);
            return;
        }
        // qsid "166" or "11" schedules a SelfSyncTask one second later.
        if ("166".equals(qsid) || "11".equals(qsid)) {
            scheduleSelfSync(1000);
        }
        // saveLoginInfo runs before PersonalCapitalHandler is touched; when that handler is null
        // nothing below runs, the login listener included.
        saveLoginInfo();
        ((HexinApplication)getContext().getApplicationContext()).setCurrentAccount(null);
        PersonalCapitalHandler personalCapitalHandler = AppController.getPersonalCapitalHandler();
        if (personalCapitalHandler != null) {
            RequestMessage nextRequest = null;
            personalCapitalHandler.setWeituoLogin(true);
            String userId = AutoReloginManager.getInstance(getContext()).getUserId();
            personalCapitalHandler.setUserId(userId);
            // A restart-flagged login resets the EndState refresh flags and sets request 2250 at
            // index 0; it survives only when guojinLoginPending is also set, because the 2075 and
            // 3415 branches below overwrite it.
            if (restartLogin) {
                EndState endState = EndState.getInstance();
                endState.needRefresh = true;
                endState.refreshed = false;
                restartLogin = false;
                RequestMessage requestMessage = new RequestMessage(1, 2250);
                requestMessage.setIndex(0);
                nextRequest = requestMessage;
                personalCapitalHandler.setNeedReload(false);
                personalCapitalHandler.setRelogin(true);
            }
            // Config is_guojin 10000 plus a pending type code "2075" sends request 2075 and clears
            // the code; with guojinLoginPending set the flag is cleared and nextRequest stays as
            // it is; otherwise request 3415 goes out.
            int value = AppController.getConfig().getInt("is_guojin", 0);
            if (pendingTypeCode != null && value == 10000 && pendingTypeCode.equals(String.valueOf(2075))) {
                personalCapitalHandler.setUserId(userId);
                nextRequest = new RequestMessage(0, 2075);
                pendingTypeCode = null;
            } else if (guojinLoginPending) {
                guojinLoginPending = false;
                if (loginInProgress) {

                } else {

                }
            } else {
                nextRequest = new RequestMessage(0, 3415);
            }
            if (nextRequest != null) {
                nextRequest.setAnimated(false);
                AppController.dispatch(nextRequest);
            }
            // The listener is told only after the follow-up request has been dispatched.
            if (loginListener != null) {
                loginListener.onLogin();
            }
        }
    }

    public void showMessage(CharSequence caption, CharSequence content) {
        WeituoLogin.showMessage(caption, content);
    }

    /**
     * A null listener is ignored, so an installed listener cannot be cleared here.
     */
    public void setLoginListener(LoginListener listener) {
        if (listener != null) {
            loginListener = listener;
        }
    }

    private void doWeituoLogin(String accountNo, String password) {
        Context context = getContext();
        StringBuilder hybType = new StringBuilder();
        if (weituoInfoManager == null) {
            ErrorLogger.log("2.3 loginWeiTuo error weituoInfoManager is null");
        } else {
            TransItem yybInfo = weituoInfoManager.getCurrentYyb();
            if (yybInfo == null) {
                ErrorLogger.log("2.3 loginWeiTuo error yybInfo is null");
            } else {
                // hybType becomes detail#tip#level#time# from the current yyb, or stays empty when
                // none is selected.
                hybType.append(yybInfo.detail).append("#").append(yybInfo.tip).append("#").append(yybInfo.level).append("#").append(yybInfo.time).append("#");
            }
            AutoReloginManager autoLoginManager = AutoReloginManager.getInstance(context);
            if (autoLoginManager == null)
                ErrorLogger.log("2.3 loginWeiTuo error instance is null");
            else {
                accountName = accountNo;
                // A stored phone number becomes phoneInfo as "PHONE=" followed by the number; null
                // or empty is passed through unchanged.
                String phoneNo = phoneManager.getPhoneNumber();
                String key = phoneNo;
                StringBuilder debugInfo = new StringBuilder();
                if (yybNames == null) {
                    debugInfo.append('\n').append("mStrsYYB null");
                }
                if (key != null && !"".equals(key)) {
                    key = "PHONE=" + phoneNo;
                }
                // The indices go in as decimal strings, e.g. yybIndex 2 becomes "2"; the params
                // are saved in AutoReloginManager with the current time before anything is sent.
                LoginParams loginParams = new LoginParams(autoLoginManager, accountNo, password, "", yybIndex + "", accountTypeIndex + "", "", hybType.toString(), key, null);
                autoLoginManager.setLoginInfo(loginParams);
                autoLoginManager.setLastActiveTime(System.currentTimeMillis());
                String debug = "1";
                byte[] data;
                int code = 0;
                // debug is "0" in debug mode and "1" otherwise.
                if (AppController.isDebugMode()) {
                    debug = "0";
                }
                // Both branches build the same buffer; serverFlag only picks request code 70034
                // over 70024.
                if (serverFlag) {
                    data = autoLoginManager.buildRequestBuffer(loginParams.account, loginParams.password, loginParams.verifyCode, loginParams.yybIndex, loginParams.accountTypeIndex, loginParams.dynamicPassword, loginParams.yybInfo, getInstanceId()+ "", debug, null, loginParams.phoneInfo, loginParams.extraInfo);
                    code = 70034;
                } else {
                    data = autoLoginManager.buildRequestBuffer(loginParams.account, loginParams.password, loginParams.verifyCode, loginParams.yybIndex, loginParams.accountTypeIndex, loginParams.dynamicPassword, loginParams.yybInfo, getInstanceId()+ "", debug, null, loginParams.phoneInfo, loginParams.extraInfo);
                    code = 70024;
                }
                // An empty text request on the same frame and page goes out immediately, ahead of
                // the binary login buffer.
                AppController.requestImmediately(2602, 1803, getInstanceId(), "");
                AppController.requestBinary(2602, 1803, code, data, 0, data.length, true, false, true);
                // The timer thread is made once and reused; a still-pending timeout is cancelled
                // and status 2 reported before the new 20-second timeout is armed.
                if (loginTimeoutTimer == null) {
                    loginTimeoutTimer = new Timer("timer_WeituoLogin");
                }
                if (loginTimeoutTask != null) {
                    cancelTimeout();
                    AppController.notifyStatus(2, -1);
                }
                loginTimeoutTask = new LoginTimeoutTask(this);
                loginTimeoutTimer.schedule(loginTimeoutTask, 20000L);
            }
        }
    }

    private Context getContext() {
        return appContext;
    }
    private Resources getResources() {
        return getContext().getResources();
    }

    /**
     * Config weituo_login_to_user_login 10000 turns off useWeituoLogin, so login skips
     * checkAccountState; qsid is read from the app config's parameter string.
     */
    private void init() {
        phoneManager = new PhoneNumberStore(getContext());
        weituoInfoManager = WeituoInfoManager.getInstance(getContext());
        if (AppController.getConfig().getInt("weituo_login_to_user_login", 0) == 10000) {
            useWeituoLogin = false;
        }
        qsid = new QsidParser(AppContext.getInstance().getAppConfig().getParamString()).getValue("qsid");
    }

    /**
     * Saved yyb index from shared preferences, 0 when nothing is stored.
     */
    private int getYybIndex() {
        return SharedPrefs.getInt(getContext(), "weituo_login_index", "_key_wt_yyb_index", 0);
    }

    private int getAccountTypeIndex() {
        return SharedPrefs.getInt(getContext(), "weituo_login_index", "_key_wt_account_type_index", 0);
    }

    /**
     * Builds a TransItem for the current account and yyb and saves it with both indices. A null
     * accountName is stored as an empty string, and visible is set true here, so the save and
     * commit run on every call.
     */
    private void saveLoginInfo() {
        TransItem trd = new TransItem();
        trd.visible = true;
        trd.valid = false;
        String name;
        if (accountName != null) {
            name = accountName;
        } else {
            name = "";
        }
        trd.footer = name;
        trd.identifier = name;
        if (trd.valid) {

        }
        trd.extra = "";
        trd.position = accountTypeIndex;
        if (accountTypes != null) {
            trd.label = accountTypes[accountTypeIndex];
        }
        if (yybNames != null) {
            trd.title = yybNames[yybIndex];
            trd.content = yybNames[yybIndex];
        }
        if (trd.visible) {
            WeituoInfoManager.getInstance(getContext()).saveYybInfo(trd, yybIndex, accountTypeIndex);
            weituoInfoManager.commit();
        }
    }

    /**
     * Runs for a sync message with row count -1: marks the handler logged in, stores the restore
     * flag in shared preferences and dispatches request 2075 or 3415 by the same rule as
     * handleLoginSuccess.
     */
    private void onGuojinRestore() {
        ((HexinApplication)getContext().getApplicationContext()).setCurrentAccount(null);
        PersonalCapitalHandler personalCapitalHandler = AppContext.getInstance().getPersonalCapitalHandler();
        personalCapitalHandler.setWeituoLogin(true);
        SharedPrefs.putBoolean(getContext(), "is_restore_gj_zx_login", "_key_guojin_zx_autologin", true);
        personalCapitalHandler.setUserId(personalCapitalHandler.getUserId());
        int value = AppController.getConfig().getInt("is_guojin", 0);
        if (pendingTypeCode != null && value == 10000 && pendingTypeCode.equals(String.valueOf(2075))) {
            RequestMessage requestMessage = new RequestMessage(0, 2075);
            requestMessage.setAnimated(false);
            AppController.dispatch(requestMessage);
            pendingTypeCode = null;
            return;
        }
        RequestMessage msg = new RequestMessage(0, 3415);
        msg.setAnimated(false);
        AppController.dispatch(msg);
    }

    /**
     * Returns -1 when InstanceManager throws ApiException, after printing the stack trace.
     */
    private int getInstanceId() {
        int instanceId = -1;
        try {
            instanceId = InstanceManager.getInstanceId(this);
        } catch (ApiException exception) {
            exception.printStackTrace();
        }
        return instanceId;
    }

    protected void handleTextResponse(ErrorMessage textStruct) {
        int errorCode = textStruct.getErrorCode();
        // A non-empty caption from the message replaces this default.
        String msg = "提示";
        if (textStruct.getCaption() != null && !"".equals(textStruct.getCaption())) {
            msg = textStruct.getCaption();
        }
        String content = textStruct.getContent();
        LogUtil.info("WeituoLogin", "handleTextStruct##" + content);
        // For frames 2012, 2616, 2602, 1803, 1818 and 1817 the message is shown when content is
        // set; error codes 3026, 1026 and 1013 first dispatch NoLoginAction for a guest account.
        if (textStruct.getFrameId() == 2012 || textStruct.getFrameId() == 2616 ||
                textStruct.getFrameId() == 2602 ||
                textStruct.getFrameId() == 1803 ||
                textStruct.getFrameId() == 1818 ||
                textStruct.getFrameId() == 1817) {

            if (errorCode != 3026 && textStruct.getErrorCode() != 1026 && textStruct.getErrorCode() != 1013) { }
            else  {
                AccountInfo accountInfo = AppController.getAccountInfo();
                if (accountInfo.isGuest()) {
                    AppController.dispatch(new NoLoginAction(1, 0, false));
                } else if (!ColorUtil.isEmpty(accountInfo.getUserName()) && (accountInfo.getBoundMobile() == null || accountInfo.getBoundMobile().length() == 0) || errorCode != 3026) {
                }
            }
            if (msg != null && content != null) {
                showMessage(msg, content);
            }
        }  else if (errorCode == 3044) {
            if ("166".equals(qsid) || "11".equals(qsid)) {
                scheduleSelfSync(1000);
            }
            PersonalCapitalHandler personalCapitalHandler = AppController.getPersonalCapitalHandler();
            personalCapitalHandler.setCreditLogin(true);
            personalCapitalHandler.setWeituoLogin(true);
            personalCapitalHandler.setNeedReload(false);
            RequestMessage requestMessage = new RequestMessage(0, 2647);
            RequestPacket requestPacket = new RequestPacket(0, "xyyyb");
            requestMessage.setAnimated(false);
            requestMessage.setPacket(requestPacket);
            AppController.dispatch(requestMessage);
        } else if (errorCode == 3052 || errorCode == 3051) {
            showMessage(msg, content);
        } else if (msg != null && content != null) {
            showMessage(msg, content);
        }
        // Every text response is tracked, whichever branch ran.
        LogUtil.trackComponent(textStruct.getFrameId(), textStruct.getPageId(), textStruct.getInstanceId(), 10, "COMPONENT_SHOW_ENTILY");
    }

    /**
     * Needs a non-empty account and password and a non-null account info; otherwise nothing
     * happens.
     */
    public void login(String accountNo, String password) {
        if (isNonEmpty(accountNo) && isNonEmpty(password)) {
            AccountInfo accountInfo = AppController.getAccountInfo();
            if (accountInfo != null) {
                boolean yybVerify = true;
                int shouldVerify = AppController.getConfig().getInt("is_phone_num_verify", 0);
                // phoneManager.reset() is called first, and login goes on when it returns true or
                // when config is_phone_num_verify is not 10000; otherwise request 3060 is
                // dispatched. With useWeituoLogin on, checkAccountState must return false before
                // doWeituoLogin runs.
                if (phoneManager.reset() || shouldVerify != 10000) {
                    if (useWeituoLogin) {
                        yybVerify = checkAccountState(accountInfo);
                        if (!yybVerify) {
                            doWeituoLogin(accountNo, password);
                        }
                    } else {
                        doWeituoLogin(accountNo, password);
                    }
                } else if (shouldVerify == 10000) {
                    RequestMessage requestMessage = new RequestMessage(0, 3060);
                    AppController.dispatch(requestMessage);
                }

            }
        }
    }

    /**
     * Sends an immediate account query keyed by the current user name.
     */
    public void onLoginStart() {
        sendAccountQuery(true, AppController.getAccountInfo().getUserName());
    }

    public void onLoginFailed(String message) {
        WeituoLogin.showBindMobile(message);
    }

    /**
     * Any event cancels the pending login timeout before routing, so a reply of any kind stops the
     * 20-second timer.
     */
    @Override
    public void receive(Event event) {
        cancelTimeout();
        if (event instanceof ErrorMessage) {
            handleTextResponse((ErrorMessage) event);
        } else if (event instanceof ResponseMessage) {
            dispatchNetworkEvent((ResponseMessage) event);
        } else if (event instanceof SyncMessage) {
            handleSyncResponse((SyncMessage) event);
        }
    }

    @Override
    public void request() {
    }


    protected void handleSyncResponse(SyncMessage message) {
        // Row count -1 means restore, and all field parsing is skipped.
        if (message.getRowCount() == -1) {
            onGuojinRestore();
            return;
        }
        String yybNamesString = message.getData(36609);
        LogUtil.debug("LoginDebug", "content=" + yybNamesString);
        // Only the low 8 bits of the selected index are kept, e.g. 0x103 becomes 3.
        int yybIndex = message.getSelectedIndex(36609) & 0xff;
        if (yybNamesString != null) {
            yybNames = yybNamesString.split("\n");
        }
        int index = getYybIndex();
        if (yybIndex != index) {
            if (yybNames != null && yybNames.length > 0) {
            }
        }
        String accountTypesString = message.getData(36610);
        if (accountTypesString != null) {
            // Each line of field 36610 loses its first character through parseYybNames. The
            // server's selected index is applied only when it is non-zero and differs from the
            // saved one.
            accountTypes = parseYybNames(accountTypesString.split("\n")).names;
            int accountIndex = message.getSelectedIndex(36610) & 0xff;
            int savedIndex = getAccountTypeIndex();
            weituoInfoManager.refresh();
            if (accountIndex != savedIndex && accountIndex != 0) {
                weituoInfoManager.setAccountTypeIndex(accountIndex);
            }
        }
        String phoneVerify = null;
        // serverFlag is reset on every sync and set only when the first line of field 36642 parses
        // to 1; unparsable text leaves it false.
        serverFlag = false;
        phoneVerify = message.getData(36642);
            if (phoneVerify != null) {
            String[] verifies = phoneVerify.split("\n");
            if (verifies != null && verifies.length > 0) {
                try {
                    if (Integer.parseInt(verifies[0]) == 1) {
                        serverFlag = true;
                    }
                } catch (Exception e) {
                    serverFlag = false;
                }
            }
        }
    }
}
