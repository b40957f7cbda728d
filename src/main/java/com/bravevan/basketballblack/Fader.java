package com.bravevan.basketballblack;

/**
 * The meter that GameState runs each frame and stops at each shot; nothing in the game reads it.
 */
public class Fader
{
	/**
	 * Empty: per-frame updates and stops change nothing.
	 */
	public void update(float dt)
	{
	}

	public void stop()
	{
	}
}
