package com.evtanix.optimize;

/**
 * The trade account's state: whether the trade login has been made. Every page that asks for the
 * trade-login state reads it here.
 */
public class PersonalCapitalHandler
{
	private boolean loggedIn;

	public boolean isLoggedIn()
	{
		return loggedIn;
	}

	public void setLoggedIn(boolean loggedIn)
	{
		this.loggedIn = loggedIn;
	}
}
