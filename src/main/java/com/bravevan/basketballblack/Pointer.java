package com.bravevan.basketballblack;

import com.game.engine.framework.MovingObject;

/**
 * Marker placed at a spot for the coming shot, with the target x it was placed for. mode is 1
 * while it is placed and 0 once the ball is back at the start.
 */
public class Pointer extends MovingObject
{
	public float targetX;
	int mode;

	public Pointer(final float pX, final float pY, final float pSize)
	{
		super(pX, pY, pSize, pSize);
	}

	public void start(float pX, float pTargetX, float pY)
	{
		targetX = pTargetX;
		// targetX is set before the marker is placed.
		start(pX, pY);
	}

	public void start(float pX, float pY)
	{
		position.set(pX, pY);
		// Bounds are moved too, because MovingObject does not move them with position.
		bounds.lowerLeft.set(position).sub(bounds.width/2, bounds.height/2);
		mode = 1;
	}
}
