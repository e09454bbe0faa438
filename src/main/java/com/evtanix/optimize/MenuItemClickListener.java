/*
 * Click handler for a menu entry, where the fixed action code decides what happens. If the host
 * needs a relogin for the current account, nothing is done. If the capital handler is not logged
 * in, every action except 1 and 2 only sends the host's back request. Otherwise, actions 1 and 2
 * launch SjkhLauncher's full or quick login, and a chain of code checks then dispatches messages
 * through AppController, sends raw requests, or posts a relogin prompt to the host's handler.
 */
package com.evtanix.optimize;

import android.os.Message;
import android.view.View;

import com.evtanix.android.view.ListMenuItem;
import com.evtanix.android.weituo.component.WeituoHostCF;

public class MenuItemClickListener implements View.OnClickListener{

    final WeituoHostCF host;
    /**
     * Code that selects the branch in onClick; most branches also forward it as the request code.
     */
    final int action;

    public MenuItemClickListener(WeituoHostCF host, int action){
        this.host = host;
        this.action = action;
    }

    @Override
    public void onClick(View view) {
        AccountInfo account = AppController.getAccountInfo();
        // If the host needs a relogin for this account, the click does nothing at all.
        if (!WeituoHostCF.needsReloginFor(host, account)) {
            // Capital handler of the current app context; its login state gates the branches
            // below.
            PersonalCapitalHandler personalCapital = AppContext.current().getCapitalHandler();
            // When not logged in, only the login launchers 1 and 2 go on; every other code falls
            // back to the host's back request.
            if (!personalCapital.isLogin() && action != 1
                    && action != 2) {
                WeituoHostCF.sendBackRequestFor(host);
            }
            else{

                if (action == 1) {
                    // The saved user id and token are passed only when already logged in;
                    // otherwise the launcher gets null.
                    LoginInfo loginInfo = null;
                    if (personalCapital.isLogin()) {
                        loginInfo = new LoginInfo();
                        loginInfo.userId = AutoReloginManager.getInstance(
                                host.getContext()).getUserId();
                        loginInfo.userToken = AutoReloginManager.getInstance(
                                host.getContext()).getUserToken();
                    }
                    SjkhLauncher.startWithFullLogin(host.getContext(), loginInfo);
                }
                else if (action == 2) {
                    LoginInfo loginInfo = null;
                    if (personalCapital.isLogin()) {
                        loginInfo = new LoginInfo();
                        loginInfo.userId = AutoReloginManager.getInstance(
                                host.getContext()).getUserId();
                        loginInfo.userToken = AutoReloginManager.getInstance(
                                host.getContext()).getUserToken();
                    }
                    SjkhLauncher.startWithQuickLogin(host.getContext(), loginInfo);
                }

                // Shared message with code 2602, reused by several branches below that set its
                // target and packet. Branches that do not dispatch it simply leave it unused.
                RequestMessage message = new RequestMessage(
                        0,
                        2602);

                // Codes 2682, 2604 and 2683 use a fresh message whose code is the action. It
                // carries a StockCodeParam mapping key 2607 to the action, wrapped in a packet
                // built with 21, and is aimed at target 2607.
                if (action == 2682
                        || action == 2604
                        || action == 2683) {
                    RequestMessage request = new RequestMessage(
                            0, action);
                    StockCodeParam codeParams = new StockCodeParam();
                    codeParams.setValue(2607, action);
                    RequestPacket reqPacket = new RequestPacket(
                            21,
                            codeParams);
                    request.setParam(reqPacket);
                    request.setTargetId(2607);
                    AppController.dispatch(request);
                }
                else if (action == 2642
                        || action == 2643
                        || action == 2668
                        || action == 10000) {
                    // Codes 2642, 2643, 2668 and 10000 send the shared 2602 message to target
                    // 2642, with the action in a packet built with 5.
                    RequestPacket reqPacket = new RequestPacket(
                            5, action);
                    message.setTargetId(2642);
                    message.setParam(reqPacket);
                    AppController.dispatch(message);
                }
                else if (action == 2647) {
                    // The host's instance id is refreshed first. If InstanceManager throws, the
                    // stack trace is printed and the id is left as it was.
                    try {
                        WeituoHostCF.setInstanceId(host, InstanceManager
                                .getInstanceId(host));
                    }
                    catch (ApiException e) {
                        e.printStackTrace();
                    }
                    // Next, a missing login sends the back request, and an rzrq login dispatches
                    // 2647. A host that skips rzrq login sends the reqctrl=2020 body with its
                    // instance id. Anything else posts message 1 with obj 3051, asking the host's
                    // handler to show the relogin dialog.
                    if (!personalCapital.isLogin()) {
                        WeituoHostCF.sendBackRequestFor(host);
                    }
                    else if (personalCapital.isRzrqLogin()) {
                        AppController
                                .dispatch(new RequestMessage(
                                        0,
                                        2647));
                    }
                    else if (host.isSkipRzrqLogin()) {
                        AppController.sendRequest(
                                2602,
                                1989,
                                WeituoHostCF.getInstanceId(host),
                                "reqctrl=2020\n");
                    }
                    else {
                        // Handled by WeituoHostHandler case 1, which casts obj to Integer, so obj
                        // must stay an Integer.
                        Message msg = new Message();
                        msg.obj = 3051;
                        msg.what = 1;
                        host.handler.sendMessage(msg);
                    }
                }
                else if (action == 65001) {
                    // Action 65001 sends the host's quit request and clears the stored auto-login
                    // flag. It then resets the TradeSession singleton, dispatches the shared 2602
                    // message, and asks LoginGuard to launch the sjkh flow if needed.
                    WeituoHostCF.sendQuitRequestFor(host);
                    // Read after the quit request. Because && binds tighter than ?:, this parses
                    // as (AppContext.current() != null && personalCapital != null) ? isLogin() :
                    // false.
                    boolean isKaihuLogin = AppContext.current() != null
                            && personalCapital != null ? personalCapital
                            .isLogin() : false;
                    SharedPrefs
                            .putBoolean(host.getContext(),
                                    "is_restore_gj_zx_login",
                                    "_key_guojin_zx_autologin", false);
                    TradeSession.getInstance().reset();
                    // Only when the login is still reported does the message get a packet carrying
                    // 2021 with 0; otherwise it is sent with no packet.
                    if (isKaihuLogin) {
                        message.setParam(new RequestPacket(
                                0,
                                new Integer(2021)));
                    }
                    AppController.dispatch(message);
                    LoginGuard.getInstance(host.getContext())
                            .launchSjkhIfNeeded();
                }
                else if (action == 3010) {
                    // Action 3010 refreshes the instance id as above. It then dispatches 3010
                    // directly when the preference is_jhlc_competence_judge equals 10000.
                    // Otherwise it sends a raw request built from 2983 and 20236 with the instance
                    // id and an empty body.
                    try {
                        WeituoHostCF.setInstanceId(host, InstanceManager
                                .getInstanceId(host));
                    }
                    catch (ApiException e) {
                        e.printStackTrace();
                    }
                    if (AppController.getPreferences().getInt(
                            "is_jhlc_competence_judge",
                            0) == 10000) {
                        AppController.dispatch(new RequestMessage(
                                0, action));
                    }
                    else {
                        AppController
                                .sendRequest(2983,
                                        20236,
                                        WeituoHostCF.getInstanceId(host),
                                        "");
                    }
                }
                else if (action == 3058
                        || action == 3056) {
                    // Codes 3058 and 3056 send the shared message to target 3063, with the action
                    // in a packet built with 5.
                    RequestPacket reqPacket = new RequestPacket(
                            5, action);
                    message.setTargetId(3063);
                    message.setParam(reqPacket);
                    AppController.dispatch(message);
                }
                else if (view instanceof ListMenuItem) {
                    // The remaining codes act only when the clicked view is a ListMenuItem. Codes
                    // 3200 and 3068 refresh the instance id and send a raw request built from 2604
                    // and 2037. Codes 3006 and 3008 go in a packet to target 3005. Any other code,
                    // including 1 and 2, is dispatched as a plain message.
                    if (action != 3200
                            && action != 3068) {
                        if (action != 3006
                                && action != 3008) {
                            AppController.dispatch(new RequestMessage(
                                    0, action));
                        }
                        else {
                            RequestPacket reqPacket = new RequestPacket(
                                    5, action);
                            message.setParam(reqPacket);
                            message.setTargetId(3005);
                            AppController.dispatch(message);
                        }
                    }
                    else {
                        // Here the send sits inside the try, so a failure to get the id also skips
                        // the request, unlike in the 2647 and 3010 branches.
                        try {
                            WeituoHostCF.setInstanceId(host, InstanceManager
                                    .getInstanceId(host));
                            AppController.sendRequest(2604, 2037,
                                    WeituoHostCF.getInstanceId(host), "");
                        }
                        catch (ApiException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
    }
}
