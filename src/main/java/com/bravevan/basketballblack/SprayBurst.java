package com.bravevan.basketballblack;

import com.game.engine.framework.MovingObject;
import com.game.engine.framework.math.Vector2;

import java.util.Random;

/**
 * Confetti burst: count pieces thrown from one spot up to 45 degrees either side of the given
 * angle, at speeds between minSpeed and maxSpeed, falling under gravity. state goes back to 0
 * once every piece has dropped below the spot.
 */
public class SprayBurst extends MovingObject
{
	public int state, particleCount;
	public Vector2[] positions = new Vector2[0];
	Vector2[] speeds = new Vector2[0];
	final Random random = new Random();

	public SprayBurst(final float pX, final float pY)
	{
		super(pX, pY, 1, 1);
	}

	public void spray(Vector2 origin, float minSpeed, float maxSpeed, int count, float angle)
	{
		// The arrays only grow and are reused for smaller bursts, so read only the first
		// particleCount entries.
		if(positions.length < count)
		{
			positions = new Vector2[count];
			speeds = new Vector2[count];
			for(int i = 0; i < count; i++)
			{
				positions[i] = new Vector2();
				speeds[i] = new Vector2();
			}
		}
		position.set(origin);
		for(int i = 0; i < count; i++)
		{
			// The angle is in degrees and spread by ±45; an angle of 90 throws between 45 and 135.
			double rad = Math.toRadians(angle + (random.nextFloat() - 0.5f) * 90);
			float speed = minSpeed + random.nextFloat() * (maxSpeed - minSpeed);
			positions[i].set(origin);
			speeds[i].set(speed * (float) Math.cos(rad), speed * (float) Math.sin(rad));
		}
		particleCount = count;
		state = 1;
	}

	public void update(float dt)
	{
		if(state != 0)
		{
			boolean landed = true;
			for(int i = 0; i < particleCount; i++)
			{
				speeds[i].add(0, -9.8f * dt);
				positions[i].add(speeds[i].x * dt, speeds[i].y * dt);
				// Any piece still at or above the spot keeps the burst alive. With count 0 the
				// burst ends on the next update.
				if(positions[i].y >= position.y) landed = false;
			}
			if(landed) state = 0;
		}
	}
}
