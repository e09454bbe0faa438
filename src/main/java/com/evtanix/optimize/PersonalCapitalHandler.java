package com.evtanix.optimize;

import java.util.HashMap;
import java.util.Map;

/**
 * The trade account's state: whether the trade login has been made. Every page that asks for the
 * trade-login state reads it here.
 */
public class PersonalCapitalHandler
{
	private boolean loggedIn;

	private boolean creditLogin;

	private boolean pendingTrade;

	private StockCodeParams pendingStock;

	/** Quotes the stock pages received: code -> { price, change % }. */
	private final Map<String, String[]> stockPriceMap = new HashMap<String, String[]>();

	public boolean isLoggedIn()
	{
		return loggedIn;
	}

	public void setLoggedIn(boolean loggedIn)
	{
		this.loggedIn = loggedIn;
	}

	public boolean isTradeLoggedIn()
	{
		return isLoggedIn();
	}

	/** Whether the login was made to the margin (credit) account, whose trade page is 2647. */
	public boolean useAlternateTradePage()
	{
		return creditLogin;
	}

	public void setCreditLogin(boolean creditLogin)
	{
		this.creditLogin = creditLogin;
	}

	/** A trade asked for before the login: after it, the trade page opens for this stock. */
	public void setPendingTrade(boolean pendingTrade)
	{
		this.pendingTrade = pendingTrade;
	}

	public boolean isPendingTrade()
	{
		return pendingTrade;
	}

	public void setPendingStock(StockCodeParams pendingStock)
	{
		this.pendingStock = pendingStock;
	}

	public StockCodeParams getPendingStock()
	{
		return pendingStock;
	}

	public Map<String, String[]> getStockPriceMap()
	{
		return stockPriceMap;
	}
}
