// Stand-in for the Facebook login and app-invite SDK, which cannot be had here: log in and out
// succeed at once; an invite is counted.
package com.bravevan.basketballblack;

public class FacebookStandIn
{
	private boolean loggedIn;
	public int invitesSent;

	public void logIn(Runnable onLoggedIn)
	{
		loggedIn = true;
		onLoggedIn.run();
	}

	public void logOut()
	{
		loggedIn = false;
	}

	public void invite()
	{
		if(loggedIn) invitesSent++;
	}
}
