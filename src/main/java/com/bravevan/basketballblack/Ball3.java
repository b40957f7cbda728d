package com.bravevan.basketballblack;

import com.game.engine.framework.MovingObject;

/**
 * A ball at a spot on the screen; the kind that its callers give is not kept.
 */
public class Ball3 extends MovingObject
{
	public Ball3(final float pX, final float pY, final int pKind)
	{
		// Bounds are a 1 by 1 square centred on the spot; pKind is dropped.
		super(pX, pY, 1, 1);
	}
}
