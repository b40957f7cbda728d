// Stand-in for the analytics service, which cannot be had here: it keeps the logged event names.
package com.bravevan.basketballblack;

import java.util.ArrayList;
import java.util.List;

public class AnalyticsStandIn
{
	public final List<String> events = new ArrayList<>();

	public void logEvent(String name)
	{
		events.add(name);
	}
}
