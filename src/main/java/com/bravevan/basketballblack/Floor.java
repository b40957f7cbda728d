package com.bravevan.basketballblack;

import com.game.engine.framework.MovingObject;

/**
 * Court floor line that the ball trail runs on.
 */
public class Floor extends MovingObject
{
	public Floor(final float pX, final float pY)
	{
		// Bounds are a 1 by 1 square centred on (pX, pY).
		super(pX, pY, 1, 1);
	}
}
