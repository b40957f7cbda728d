package com.bravevan.basketballblack;

/**
 * Shot power level that runs down over time; stop empties it.
 */
public class Fader
{
	float level;

	public void update(float dt)
	{
		level = Math.max(0, level - dt);
	}

	public void stop()
	{
		level = 0;
	}
}
