/*
 * Keeps one shared manager that remembers the last trading login and when trading was last active,
 * and uses these to keep the trading link alive and to restore it after a drop. SyncMessage events
 * drive keepAlive, which sends a heartbeat packet built by buildRequestBuffer only while the last
 * activity is under ten minutes old. ResponseMessage events with code 1 either mark the channel
 * ready and refresh the account state, or, when the response carries no data, go to
 * handleReloginFailed. setLoginInfo and setLastActiveTime must be called first, since without them
 * keepAlive sends nothing and isTimedOut reports true.
 */
package com.evtanix.optimize;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.evtanix.plat.android.HexinApplication;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * 维护交易的自动登录
 */
public class AutoReloginManager implements EventReceiver {

    /**
     * 属性
     *
     */
    private static AutoReloginManager instance;
    /**
     * Epoch milliseconds, compared against System.currentTimeMillis(). Zero or less means no
     * activity has been recorded, which both keepAlive and isTimedOut treat as expired.
     */
    private long lastActiveTime;// 上次交易活动时间

    /**
     * Filled only when getInstance first builds the singleton. receive compares it with "320" to
     * decide whether to restart the user login session.
     */
    private static String qsid;

    /**
     * Null until setLoginInfo is called, and null again after clearLoginInfo; keepAlive sends
     * nothing while it is null.
     */
    private LoginParams loginInfo;// 上次登录参数


    /**
     * 方法
     */


    private AutoReloginManager() {
    }

    /**
     * Synchronized so that concurrent first calls create only one manager. qsid is read from the
     * current session's activity on that first call, and is read again only after release().
     */
    public static synchronized AutoReloginManager getInstance(Context context) {
        if (AutoReloginManager.instance == null) {
            AutoReloginManager.instance = new AutoReloginManager();
            QsidParser qsidParser = new QsidParser(AppController.getSession().getActivity());
            qsid = qsidParser.getValue("qsid");
        }

        return AutoReloginManager.instance;
    }

    /**
     * Goes through sendRequest with frame 2616, page 1803 and reqctrl 1803, passing the
     * controller's qsid as the yyblist line.
     */
    public void sendRelogin() {
        /**
         * 发送 委托自动登录请求
         */
        sendRequest(2616, 1803, 1803, AppController.getQsid());

    }

    /**
     * Expects epoch milliseconds; keepAlive and isTimedOut measure their ten-minute window from
     * this value.
     */
    public void setLastActiveTime(long syncTime) {
        lastActiveTime = syncTime;
    }


    public void setLoginInfo(LoginParams loginParams) {
        this.loginInfo = loginParams;
    }

    /**
     * 构造交易保活请求包
     */
    public byte[] buildRequestBuffer(String userPhone, String token, String deviceId, String version,
                                     String platform, String
                                             mdn, String imsi, String extend1, String extend2, String extend3,
                                     String dyn0, String dyn1) {
        // After the header, each field is a tag byte, a big-endian two-byte length and the
        // string's bytes, and a null string goes out as length 0 with no bytes. Any exception
        // leaves buffer null, so null is returned.
        byte[] buffer = null;
        ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
        DataOutputStream pw = new DataOutputStream(byteStream);

        int hasQsid = 1;
        // This local hides the static qsid field, so the packet carries AppController's current
        // value rather than the one read in getInstance. hasQsid is 0 for null or empty.
        String qsid = AppController.getQsid();
        if (qsid == null || qsid.length() == 0) {
            hasQsid = 0;
        }

        try {
            // Three fixed header bytes come first, then version, which has only a length prefix
            // and no tag byte.
            pw.writeByte(19);
            pw.writeByte(2);
            pw.writeByte(0);
            if (version != null) {
                pw.writeShort(version.length());
                pw.write(version.getBytes());
            } else {
                pw.writeShort(0);
            }

            int i;
            pw.writeByte(1);
            if (platform != null) {
                pw.writeShort(platform.length());
                pw.write(platform.getBytes());
            } else {
                pw.writeShort(0);
            }

            pw.writeByte(2);
            if (userPhone != null) {
                pw.writeShort(userPhone.length());
                pw.write(userPhone.getBytes());
            } else {
                pw.writeShort(0);
            }

            pw.writeByte(3);
            if (token != null) {
                pw.writeShort(token.length());
                pw.write(token.getBytes());
            } else {
                pw.writeShort(0);
            }

            pw.writeByte(4);
            if (deviceId != null) {
                pw.writeShort(deviceId.length());
                pw.write(deviceId.getBytes());
            } else {
                pw.writeShort(0);
            }

            pw.write(5);
            if (mdn != null) {
                pw.writeShort(mdn.length());
                pw.write(mdn.getBytes());
            } else {
                pw.writeShort(0);
            }

            // Tags 6 and 7 go out empty; the loop leaves i at 2, so the next write is tag 8.
            for (i = 0; i < 2; ++i) {
                pw.write(i + 6);
                pw.writeShort(0);
            }

            // Tag 8 carries the one-character string "1" whenever mdn is non-null, not mdn itself.
            pw.write(i + 6);
            if (mdn != null) {
                pw.writeShort("1".length());
                pw.write("1".getBytes());
            } else {
                pw.writeShort(0);
            }
            // i + 7 is 9, so qsid goes out as tag 9 and dyn0 as tag 10.
            int tag = i + 7;
            pw.write(tag);
            if (hasQsid != 0) {
                pw.writeShort(qsid.length());
                pw.write(qsid.getBytes());
            } else {
                pw.writeShort(0);
            }

            pw.write(tag + 1);
            if (dyn0 != null) {
                pw.writeShort(dyn0.length());
                pw.write(dyn0.getBytes());
            } else {
                pw.writeShort(0);
            }


            for (i = 0; i < 3; ++i) {
                pw.write(tag + 2 + i);
                pw.writeShort(0);
            }
            // Tags 11 to 13 were sent empty, so tag becomes 14: extend3 is 14, dyn1 15, 16 is
            // empty, svnver 17 and channelid 18.
            tag += 5;

            pw.write(tag);
            if (extend3 != null) {
                pw.writeShort(extend3.length());
                pw.write(extend3.getBytes());
            } else {
                pw.writeShort(0);
            }

            pw.write(tag + 1);
            if (dyn1 != null) {
                pw.writeShort(dyn1.length());
                pw.write(dyn1.getBytes());
            } else {
                pw.writeShort(0);
            }

            pw.write(tag + 2);
            pw.writeShort(0);
            pw.write(tag + 3);
            // svnver is read with getConfigValue from the current session's activity and is
            // written only when non-empty; otherwise its length is 0.
            QsidParser phoneQsid = new QsidParser(AppEnvironment.getInstance().getCurrentSession().getActivity());
            if (phoneQsid != null) {
                String svnver = phoneQsid.getConfigValue("svnver");
                if (svnver != null && svnver.length() > 0) {
                    pw.writeShort(svnver.length());
                    pw.write(svnver.getBytes());
                } else {
                    pw.writeShort(0);
                }
            }

            pw.write(tag + 4);
            String channelId = null;
            if (phoneQsid != null) {
                // channelid is read with getValue, unlike svnver, and is written even when it is
                // an empty string.
                channelId = phoneQsid.getValue("channelid");
            }

            if (channelId != null) {
                pw.writeShort(channelId.length());
                pw.write(channelId.getBytes());
            } else {
                pw.writeShort(0);
            }

            //返回包
            buffer = byteStream.toByteArray();

        } catch (Exception ex) {
            // On failure the log line carries the user phone, and the method returns null.
            ErrorLogger.log("TransAutoReloginManager buildRequestBuffer 1 " + userPhone);
            Log.e("sendlog", "TransAutoReloginManager buildRequestBuffer 1 " + userPhone);
        } finally {
            try {
                pw.close();
            } catch (IOException ignored) {
            }

        }
        return buffer;
    }


    /**
     * 重写EventReceiver, 接收通知
     *
     * @param event
     */
    @Override
    public void receive(Event event) {


        // Only a ResponseMessage with code 1 is acted on; any other code is ignored.
        if (event instanceof ResponseMessage) {
            ResponseMessage message = (ResponseMessage) event;
            int status = message.getCode();

            if (1 == status) {

                // A code-1 response without data is treated as a channel failure: dispatch 5 runs,
                // then handleReloginFailed, which may request a forced relogin.
                if (message == null || message.getData() == null) {
                    // 通知连接中心通道不可用
                    AppController.dispatch(5, -1);
                    handleReloginFailed();
                    return;
                }


                // 交易通道准备就绪
                AppController.dispatch(6, -1);

                // Marks a relogin as pending, so that a later data-less response can escalate in
                // handleReloginFailed.
                PersonalCapitalHandler capital = AppController.getPersonalCapital();
                if (capital != null) {
                    capital.setReloginPending(true);
                }

                refreshAccountState();
                // For qsid "320" with a USER login type, the login manager is reset and a new
                // session is started with the stored user id, which is null if the login info was
                // cleared.
                if (qsid != null && "320".equals(qsid)) {
                    LoginManager loginManager = LoginManager.getInstance();
                    if (loginManager != null && LoginType.USER.equals(loginManager.getLoginType())) {
                        loginManager.reset();
                        loginManager.startSession(getUserId(), null);
                    }
                }

            }


        } else if (event instanceof SyncMessage) {
            // 发送心跳消息
            this.keepAlive();
        }
    }


    @Override
    public void request() {
        // Doing Nothing
    }

    /**
     * 交易心跳包
     */
    public void keepAlive() {


        // The preference defaults to true, so heartbeats stay on unless the setting has been
        // stored as false.
        if (loginInfo == null || !ConfigPrefs.getBoolean(HexinApplication.getInstance(), "_sp_config_transaction", "is_trans_auto_keep_alive", true)) {
            return;
        }


        // 距上次交易活动10分钟内才发送心跳
        long syncTime = System.currentTimeMillis();
        // 600000 ms is ten minutes. With lastActiveTime 1,000,000, heartbeats go out up to now =
        // 1,599,999 and stop from 1,600,000 on.
        if (lastActiveTime <= 0 || syncTime - lastActiveTime >= 600000) {
            return;
        }

        PersonalCapitalHandler capital = AppController.getPersonalCapital();
        Activity activity = AppController.getSession().getActivity();

        // A stored second-login flag takes priority. It is cleared first, so the next sync falls
        // back to the normal heartbeat, and a 2602 request is sent that expects no response.
        if (UserPrefs.getBoolean(activity, "is_second_login", "_key_second_login", false)) {
            UserPrefs.putBoolean(activity, "is_second_login", "_key_second_login", false);

            if (capital != null) {
                capital.setSecondLoginDone(false);
                capital.setReloginPending(false);
            }
            RequestMessage m = new RequestMessage(0, 2602);
            m.setNeedResponse(false);
            AppController.sendMessage(m);
        } else
        {
            // 心跳保活
            byte[] bytes;
            // The two branches differ only in the extend2 argument ("" versus "0") and the send
            // code (70034 versus 70024). extend1 is this manager's instance id as text.
            if (capital != null && capital.isSessionValid()) {
                String instanceId = "" + this.getInstanceId();
                bytes = buildRequestBuffer(loginInfo.userId, loginInfo.token, loginInfo.deviceId, loginInfo.version, loginInfo.platform, loginInfo.mdn, loginInfo.imsi, instanceId, "", null, loginInfo.dyn0, loginInfo.dyn1);

                AppController.sendPacket(2602, 1803, 70034, bytes, 0, bytes.length, true, false, true);
            } else {
                String instanceId = "" + this.getInstanceId();
                bytes = buildRequestBuffer(loginInfo.userId, loginInfo.token, loginInfo.deviceId, loginInfo.version, loginInfo.platform, loginInfo.mdn, loginInfo.imsi, instanceId, "0", null, loginInfo.dyn0, loginInfo.dyn1);
                AppController.sendPacket(2602, 1803, 70024, bytes, 0, bytes.length, true, false, true);
            }
        }
    }


    /**
     * 交易是否超时
     *
     * @return false ：没有超时
     */
    public boolean isTimedOut() {
        long syncTime = System.currentTimeMillis();// 同步时间
        // Reports a timeout when there is no login, no recorded activity, or ten minutes or more
        // have passed, which is the same window keepAlive uses.
        return loginInfo == null || lastActiveTime <= 0 || syncTime - lastActiveTime >= (10 * 60 * 1000);

    }


    /**
     * 清除登录信息
     */
    public void clearLoginInfo() {
        // Resetting lastActiveTime to 0 makes isTimedOut true and stops keepAlive until both
        // values are set again.
        loginInfo = null;
        lastActiveTime = 0;
    }


    /**
     * 获取登录信息-loginInfo.userId
     */
    public String getUserId() {
        return loginInfo == null ? null : loginInfo.userId;
    }

    /**
     * 获取登录信息-loginInfo.token
     */
    public String getUserToken() {
        return loginInfo == null ? null : loginInfo.token;
    }


    /**
     * 更新账户登录状态
     */
    private void refreshAccountState() {
        // Sets the account state to 6 and the logged-in flag only when session, validator and
        // account all exist and the validator accepts the account id; otherwise nothing changes.
        AppSession session = AppController.getSession();
        AccountValidator validator = AppController.getValidator();
        if (null != session && null != validator) {
            UserAccount account = session.getAccount();
            if (null != account && validator.isValid(account.getAccountId())) {
                account.setState(6);
                AppController.setLoggedIn(true);
            }

        }
    }

    /**
     * 掉线后强制重登
     */
    private void handleReloginFailed() {
        PersonalCapitalHandler capital = AppController.getPersonalCapital();
        if (capital != null) {
            Activity activity = AppController.getSession().getActivity();
            // Escalates only when a relogin was marked pending by an earlier successful response
            // and the activity window has expired. Clearing the pending flag first means one
            // pending mark dispatches 1 at most once.
            if (capital.isReloginPending() && getInstance(activity).isTimedOut()) {
                capital.setReloginPending(false);
                capital.setNeedRelogin(true);
                AppController.dispatch(1, -1);// 交易闪断后需要向服务器自动登录 信号
            }
        }
    }


    private int getInstanceId() {

        int instanceId;
        try {
            // Falls back to -1 on ApiException. The id goes into request bodies and is passed as
            // extend1 for heartbeats.
            instanceId = InstanceManager.getInstanceId(instance);
        } catch (ApiException e) {
            instanceId = -1;
            e.printStackTrace();
        }
        return instanceId;
    }

    private void sendRequest(int frameId, int pageId, int reqCtrl, String param) {
        AccountInfo accountInfo = AppController.getAccountInfo();

        // Example: reqCtrl 1803, mobile M and param Q give
        // "reqctrl=1803\r\nmobile=M\r\nyyblist=Q". The yyblist line is dropped when param is null
        // or empty.
        StringBuilder body = new StringBuilder();
        // Body lines are separated by CRLF; reqCtrl goes out as reqctrl.
        body.append("reqctrl=").append(reqCtrl).append("\r\n").append("mobile=").append(accountInfo
                .getMobile());
        if (param != null && param.length() > 0) {
            body.append("\r\n").append("yyblist=").append(param);
        }

        /**
         *  发送服务器请求
         */
        AppController.send(frameId, pageId, this.getInstanceId(), body.toString());
    }

    /**
     * 释放交易自动登录管理器
     */
    public static synchronized void release() {
        // Only drops the reference. The next getInstance builds a fresh manager that has no login
        // info and no activity time, and it rereads qsid.
        if (AutoReloginManager.instance != null) {
            instance = null;
        }
    }


}// class
