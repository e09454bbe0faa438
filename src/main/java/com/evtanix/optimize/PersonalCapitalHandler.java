/*
 * Holds the trade account's login flags, a pending-trade hand-off and a shared quote map in plain
 * fields, with no synchronization. isTradeLoggedIn, isLogin, isTradeLogin and isSessionValid all
 * read the single loggedIn flag, and isRzrqLogin reads the credit flag. Setting either flag
 * therefore changes every one of its aliases at once. setWeituoLogin(true) also clears
 * needRelogin, while false leaves it unchanged.
 */
package com.evtanix.optimize;

import java.util.HashMap;
import java.util.Map;

/**
 * The trade account's state: whether the trade login has been made. Every page that asks for the
 * trade-login state reads it here.
 */
public class PersonalCapitalHandler {
    private boolean loggedIn;

    private String userId;

    private boolean needReload;

    private boolean relogin;

    private boolean creditLogin;

    private boolean reloginPending;

    private boolean needRelogin;

    private boolean secondLoginDone;

    private boolean pendingTrade;

    private StockCodeParams pendingStock;

    /** Quotes the stock pages received: code -> { price, change % }. */
    private final Map<String, String[]> stockPriceMap = new HashMap<String, String[]>();

    public boolean isLoggedIn() {
        return loggedIn;
    }

    public void setLoggedIn(boolean loggedIn) {
        this.loggedIn = loggedIn;
    }

    public boolean isTradeLoggedIn() {
        return isLoggedIn();
    }

    public boolean isLogin() {
        return isLoggedIn();
    }

    public boolean isTradeLogin() {
        return isLoggedIn();
    }

    /** The customer number of the trade login: its user id. */
    public String getCustomerId() {
        return getUserId();
    }

    /** Whether the login was made to the margin (credit) account, whose trade page is 2647. */
    public boolean useAlternateTradePage() {
        return creditLogin;
    }

    /** The trade login was made (another name of setLoggedIn); a made login ends a forced re-login. */
    public void setWeituoLogin(boolean login) {
        setLoggedIn(login);
        if (login) {
            needRelogin = false;
        }
    }

    /** A logged-in trade session is valid for keep-alive. */
    public boolean isSessionValid() {
        return isLoggedIn();
    }

    /** The bind-mobile message instead of the bind dialog: config "is_bind_mobile" = 10000. */
    public boolean isBindMobileEnabled() {
        // The config is read on every call rather than cached. A missing key gives 0, which is not
        // 10000, so the message is off.
        return AppController.getConfig().getInt("is_bind_mobile", 0) == 10000;
    }

    /** The trade account that is logged in. */
    public String getUserId() {
        // Null until setUserId is called; getCustomerId returns the same value.
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /** Another name of setNeedReload. */
    public void setNeedRefresh(boolean needRefresh) {
        setNeedReload(needRefresh);
    }

    public void setNeedReload(boolean needReload) {
        this.needReload = needReload;
    }

    public void setRelogin(boolean relogin) {
        this.relogin = relogin;
    }

    public void setCreditLogin(boolean creditLogin) {
        this.creditLogin = creditLogin;
    }

    /** Whether the margin (融资融券) account is logged in: the credit login's flag. */
    public boolean isRzrqLogin() {
        return useAlternateTradePage();
    }

    public boolean isReloginPending() {
        return reloginPending;
    }

    public void setReloginPending(boolean reloginPending) {
        this.reloginPending = reloginPending;
    }

    public void setNeedRelogin(boolean needRelogin) {
        this.needRelogin = needRelogin;
    }

    /** The trade channel dropped past its window: the login page asks for the login again. */
    public boolean isNeedRelogin() {
        return needRelogin;
    }

    public void setSecondLoginDone(boolean done) {
        secondLoginDone = done;
    }

    /** A trade asked for before the login: after it, the trade page opens for this stock. */
    public void setPendingTrade(boolean pendingTrade) {
        this.pendingTrade = pendingTrade;
    }

    public boolean isPendingTrade() {
        return pendingTrade;
    }

    /**
     * Independent of setPendingTrade: setting a stock does not raise the flag, so a deferred trade
     * needs both to be set, and both to be cleared afterwards.
     */
    public void setPendingStock(StockCodeParams pendingStock) {
        this.pendingStock = pendingStock;
    }

    public StockCodeParams getPendingStock() {
        return pendingStock;
    }

    /**
     * Returns the live map, not a copy, so every page reads and writes the same entries; nothing
     * here removes them.
     */
    public Map<String, String[]> getStockPriceMap() {
        return stockPriceMap;
    }
}
