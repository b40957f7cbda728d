// Stand-in for a full-screen (interstitial) ad network, which cannot be had here: load() prepares an
// ad at once, show() uses it up and counts it; no ad content exists.
package com.bravevan.basketballblack;

import android.util.Log;

public class AdStandIn
{
	public boolean loaded;
	public int loading;
	public int shown;

	public void load()
	{
		loaded = true;
	}

	public void show(int placement)
	{
		if(loaded)
		{
			loaded = false;
			shown++;
			Log.i("AdStandIn", "ad shown at placement " + placement);
		}
	}
}
