package com.bravevan.basketballblack;

import com.game.engine.framework.MovingObject;

/**
 * Full-screen fade: type 0 clears from opaque to transparent over the duration, type 1 darkens
 * from transparent to opaque. active drops to 0 when the fade is done.
 */
public class Wiper extends MovingObject
{
	public int active;
	public float alpha;
	float duration, time;
	int type;

	public Wiper(final float pX, final float pY)
	{
		super(pX, pY, 1, 1);
	}

	public void start(float duration, int type)
	{
		this.duration = duration;
		this.type = type;
		time = 0;
		// Starts at the far end from where it goes, so the first frame draws no jump.
		alpha = type == 0 ? 1 : 0;
		active = 1;
	}

	public void update(float dt)
	{
		if(active != 0)
		{
			time += dt;
			// Clamped, so the last frame lands exactly on 0 or 1.
			float done = Math.min(time / duration, 1);
			alpha = type == 0 ? 1 - done : done;
			// active drops on the frame that reaches duration, with alpha already at its end
			// value.
			if(time >= duration) active = 0;
		}
	}
}
