package com.bravevan.basketballblack;

import com.game.engine.framework.MovingObject;

/**
 * Wobble clock: counts the time that a wobbling sprite follows.
 */
public class Shaker extends MovingObject
{
	float time;

	public Shaker(final float pX, final float pY)
	{
		super(pX, pY, 1, 1);
	}

	public void update(float dt)
	{
		time += dt;
	}
}
