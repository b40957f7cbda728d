package com.bravevan.basketballblack;

import com.game.engine.framework.MovingObject;

/**
 * Wait timer: while pendingState is 1 it counts the seconds since start in lagTime. It runs while
 * an online game waits for its first turn.
 */
public class Countdown extends MovingObject
{
	public int pendingState;
	public float lagTime;

	public Countdown(final float pX, final int pType)
	{
		super(pX, 0, 1, 1);
	}

	public void start(float pX, float pY, float pWidth, float pHeight, float pTime, int pType)
	{
		// The count starts at pTime, not at zero; the other arguments are ignored.
		lagTime = pTime;
		pendingState = 1;
	}

	public boolean isRunning()
	{
		return pendingState != 0;
	}

	public void reset()
	{
		// Stops the count and zeroes it, so isRunning is false until the next start.
		pendingState = 0;
		lagTime = 0;
	}

	public void update(float dt)
	{
		// Counts only while pending.
		if(pendingState != 0) lagTime += dt;
	}
}
