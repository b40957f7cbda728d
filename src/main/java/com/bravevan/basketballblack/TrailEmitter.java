/*
 * Simulates a firework in two phases, both driven by update after launch. The rocket first rises
 * at a constant upward velocity until timer reaches the fuse. It then bursts: every piece starts
 * at the rocket's position and flies outward, evenly spaced round a circle. Once fuse plus
 * lifetime seconds have passed since launch, state returns to 0 and the emitter idles until the
 * next launch.
 */
package com.bravevan.basketballblack;

import com.game.engine.framework.MovingObject;
import com.game.engine.framework.math.Vector2;

/**
 * Firework: launch sends it up from a spot; after the fuse time it bursts into pieceMax pieces
 * (frame 1) that spread at burstSpeed and are gone after lifetime, when state returns to 0.
 */
public class TrailEmitter extends MovingObject
{
	public int state, frame, pieceCount;
	public float timer, width, height;
	public final Vector2[] pieces;
	final Vector2[] speeds;
	float fuse, lifetime, burstSpeed;

	public TrailEmitter(final float pX, final float pY, final float pTimer, final float pLifetime, final int pPieceMax, final float pBurstSpeed)
	{
		super(pX, pY, 0.3f, 0.6f);
		timer = pTimer;
		lifetime = pLifetime;
		burstSpeed = pBurstSpeed;
		width = 0.3f;
		height = 0.6f;
		pieces = new Vector2[pPieceMax];
		speeds = new Vector2[pPieceMax];
		for(int i = 0; i < pPieceMax; i++)
		{
			pieces[i] = new Vector2();
			speeds[i] = new Vector2();
		}
	}

	public void launch(Vector2 from, float speed, float fuse)
	{
		position.set(from);
		velocity.set(0, speed);
		this.fuse = fuse;
		timer = 0;
		frame = 0;
		pieceCount = 0;
		state = 1;
	}

	public void update(float dt)
	{
		if(state == 0) return;
		timer += dt;
		if(frame == 0)
		{
			position.add(velocity.x * dt, velocity.y * dt);
			if(timer >= fuse)
			{
				frame = 1;
				pieceCount = pieces.length;
				for(int i = 0; i < pieceCount; i++)
				{
					// Pieces are spaced evenly by angle; with 8 pieces, piece 2 gets 2π·2/8, which
					// is 90 degrees, so it flies straight up.
					double rad = 2 * Math.PI * i / pieceCount;
					pieces[i].set(position);
					speeds[i].set(burstSpeed * (float) Math.cos(rad), burstSpeed * (float) Math.sin(rad));
				}
			}
		}
		else
		{
			for(int i = 0; i < pieceCount; i++)
				pieces[i].add(speeds[i].x * dt, speeds[i].y * dt);
			// timer keeps counting from launch and is not reset at the burst, so the pieces fly
			// for lifetime seconds; with fuse 1 and lifetime 2 the burst ends at timer 3.
			if(timer >= fuse + lifetime)
			{
				state = 0;
				pieceCount = 0;
				timer = 0;
			}
		}
	}
}
