package com.bravevan.basketballblack;

import com.game.engine.framework.MovingObject;

/**
 * Wobble clock that GameScene runs each frame; nothing in the game reads it.
 */
public class Shaker extends MovingObject
{
	public Shaker(final float pX, final float pY)
	{
		super(pX, pY, 1, 1);
	}

	/**
	 * Empty: running it each frame changes nothing.
	 */
	public void update(float dt)
	{
	}
}
