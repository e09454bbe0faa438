package com.evtanix.optimize;

/** What the account-opening SDK is started with. */
public class LoginInfo
{
	public String channel;

	public String mobileNo;

	public String username;

	public String password;

	public String nextActivityName;
}
