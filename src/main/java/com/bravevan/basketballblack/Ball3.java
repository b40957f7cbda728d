package com.bravevan.basketballblack;

import com.game.engine.framework.MovingObject;

/**
 * A ball of the given kind at a spot on the screen.
 */
public class Ball3 extends MovingObject
{
	int kind;

	public Ball3(final float pX, final float pY, final int pKind)
	{
		super(pX, pY, 1, 1);
		kind = pKind;
	}
}
