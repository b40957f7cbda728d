package com.bravevan.basketballblack;

import com.game.engine.framework.MovingObject;

/**
 * The left rim's spot on the court.
 */
public class Rim extends MovingObject
{
	public Rim(final float pX, final float pY)
	{
		// Bounds are a 1 by 1 square centred on the spot.
		super(pX, pY, 1, 1);
	}
}
