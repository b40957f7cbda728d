/*
 * Simulates one ball on a side-view court. launch sets the velocity, bounce mode and floor
 * friction and switches state to 1; only then does update apply gravity, move the ball, bounce it
 * off the floor, the right wall and two rim edges, and detect a basket. The flags scored, wallHit
 * and rimTouched describe the current shot and are cleared by launch. Several reset checks at the
 * end of update return state to 0, which freezes the physics until the next launch. Every
 * horizontal landmark is shifted left by offset.
 */
package com.bravevan.basketballblack;

import com.game.engine.framework.MovingObject;

public class Ball extends MovingObject
{
	float elapsed;
	float pushSpeed;
	float gravity;
	float floorLevel;
	int combo;
	int rimTouched;
	float offset;

	int spare;

	int state;
	int active;
	int bounceType;
	float impact;
	int scored;
	int wallHit;
	int fastForward;
	/**
	 * Stays 0 until launch sets it; a floor bounce outside bounce mode 1 multiplies velocity.x by
	 * it.
	 */
	float friction;

	public Ball (float x, float y)
	{
		// The extents 0.62 and 0.75 are twice the 0.31 and 0.375 margins that the collision tests
		// in update add to or subtract from position.
		super(x, y, 0.62f, 0.75f);

		elapsed = 0;

		velocity.y = 0;
		velocity.x = 0;
		pushSpeed = 0;
		gravity = -10;
		floorLevel = 1.29f;

		combo = 0;
		rimTouched = 0;

		offset = 0;

		spare = 0;

		state = 0;
		active = 1;
		bounceType = 0;
		impact = 0;
		scored = 0;

		wallHit = 0;
	}

	public void update(float delta)
	{
		// An inactive ball neither moves nor updates its bounds or elapsed time.
		if (active == 0) return;

		if (state == 1)
		{
			if (velocity.x != 0)
			{
				// velocity.x/Math.abs(velocity.x) is the sign of the horizontal motion, so
				// pushSpeed adds speed in the direction the ball already travels; the else branch
				// avoids dividing zero by zero. pushSpeed starts at 0 and this class never changes
				// it.
				velocity.add(pushSpeed * delta * (velocity.x/Math.abs(velocity.x)), gravity * delta);
			} else
			{
				velocity.add(0, gravity * delta);
			}


			position.add (velocity.x * delta, velocity.y * delta);

			// Bounce mode 1 keeps horizontal speed on the floor, the other branch scales it by
			// friction. Both halve and reverse vertical speed: velocity.y -8 becomes 4, so impact
			// is 0.8 and the tap sound plays at that volume.
			if (position.y < floorLevel && bounceType == 1)
			{

				position.y = floorLevel;
				velocity.y = -1 * velocity.y / 2;

				impact = velocity.y / 5;
				if (impact < 0)
					impact = -impact;
				if (impact > 1)
					impact = 1;

				if (impact > 0.1f)
					GameAssets.playSound(GameAssets.ballTapSound, impact);

			} else
			{
				if (position.y < floorLevel)
				{
					position.y = floorLevel;
					velocity.y = -1 * velocity.y / 2;
					velocity.x *= friction;

					impact = velocity.y / 5;
					if (impact < 0)
						impact = -impact;
					if (impact > 1)
						impact = 1;

					if (impact > 0.1f)
						GameAssets.playSound(GameAssets.ballTapSound, impact);
				}
			}

			// With offset 0 the ball is held at x 10.54, and velocity.x 6 rebounds as -4.
			if (position.x > 10.85f - offset - 0.31f)
			{
				position.x = 10.85f - offset - 0.31f;
				velocity.x = (-1 * velocity.x / 1.5f);

				impact = velocity.x / 5;
				if (impact < 0)
					impact = -impact;
				if (impact > 1)
					impact = 1;

				if (impact > 0.1f)
					GameAssets.playSound(GameAssets.ballTapSound, impact);
			}

			// Only a falling, unscored ball overlapping the strip from 9.45 to 9.5 (minus offset),
			// with centre y between 4.67 and 4.975, is deflected here.
			if ((position.x + 0.31f > 9.45f - offset && position.x - 0.31f < 9.5f - offset
				&& position.y - 0.375f < 4.6f && position.y > 4.67f) && scored != 1 && velocity.y < 0)
			{
				// Centre left of the rim edge: the ball is sent back leftward, and wallHit lets
				// the final reset stop it once it drifts left of 7 - offset.
				if (position.x < 9.45f - offset)
				{
					velocity.x -= velocity.x * (((position.x - (9.45f - offset)) / 1.0f) * 3);
					if (velocity.x > 0)
						velocity.x *= -1;
					velocity.y = -velocity.y / 1.5f;

					wallHit = 1;
				} else
				{
					// d = position.x - (9.45 - offset) picks one of three bands, each damping
					// velocity by a different multiple of d. In the outer band d 0.25 turns
					// velocity (3, -4) into (2.25, 2). A ball moving left is instead moved to 9.81
					// - offset and reflected.
					if ((position.x - (9.45f - offset)) > 0.20666666f)
					{
						if (velocity.x > 0)
						{
							velocity.x = velocity.x - velocity.x * (((position.x - (9.45f - offset)) / 1.0f) * 1);
							velocity.y = velocity.y - velocity.y * (((position.x - (9.45f - offset)) / 1.0f) * 2);
							velocity.y = -velocity.y;
						} else
						{
							velocity.x = -velocity.x / 1.5f;
							position.x = 9.5f - offset + 0.31f;
							velocity.y -= 0.1f;
						}
					} else
						if ((position.x - (9.45f - offset)) > 0.10333333f)
					{
						if (velocity.x > 0)
						{
							velocity.x = velocity.x - velocity.x * (((position.x - (9.45f - offset)) / 1.0f) * 2);
							velocity.y = velocity.y - velocity.y * (((position.x - (9.45f - offset)) / 1.0f) * 1);
							velocity.y = -velocity.y;
						} else
						{
							velocity.x = -velocity.x / 1.5f;
							position.x = 9.5f - offset + 0.31f;
							velocity.y -= 0.1f;
						}
					} else
					{
						if (velocity.x > 0)
						{
							velocity.x = velocity.x - velocity.x * (((position.x - (9.45f - offset)) / 1.0f) * 3);
							velocity.y = velocity.y - velocity.y * (((position.x - (9.45f - offset)) / 2) * 1);
							velocity.y = -velocity.y;
						} else
						{
							velocity.x = -velocity.x / 1.5f;
							position.x = 9.5f - offset + 0.31f;
							velocity.y -= 0.1f;
						}
					}
				}

				rimTouched = 1;

				// Dividing by 2 instead of 5 makes rim hits louder than floor hits of the same
				// speed.
				impact = velocity.y / 2;
				if (impact < 0)
					impact = -impact;
				if (impact > 1)
					impact = 1;

				if (impact > 0.1f)
					GameAssets.playSound(GameAssets.ballTapSound, impact);

			} else
			{
				// Second rim: the strip from 10.6 to 10.8 (minus offset), centre y between 4.52
				// and 5.045, again only for a falling, unscored ball.
				if (position.x + 0.31f > 10.6f - offset && position.x - 0.31f < 10.8f - offset
					&& position.y - 0.375f < 4.67f && position.y > 4.52f && scored != 1 && velocity.y < 0)
				{

					if (position.y > 4.67f)
					{
						if (position.x < 10.6f - offset)
						{
							velocity.x = velocity.x - velocity.x * ((10.6f - (position.x + offset)) / (10.6f - offset));
							if (velocity.x > 0)
								velocity.x *= -1;
							velocity.y = -velocity.y;

							wallHit = 1;
						} else
						{
							velocity.y = -velocity.y / 2;
						}
					} else
					{
						// At or below 4.67 the ball is pinned at y 4.52 with no vertical speed and
						// half its horizontal speed, reversed.
						velocity.x = -velocity.x / 2;
						velocity.y = 0;
						position.y = 4.52f;
					}

					rimTouched = 1;

					impact = velocity.x / 5;
					if (impact < 0)
						impact = -impact;
					if (impact > 1)
						impact = 1;

					if (impact > 0.1f)
						GameAssets.playSound(GameAssets.ballTapSound, impact);
				} else
				{
					// A basket needs the ball fully between the rims, or within 0.03 of the front
					// rim while moving left, with centre y between 3.8 and 4.72.
					if (position.x + 0.31f < 10.6f - offset && (position.x - 0.31f > 9.45f - offset
						|| (position.x - 0.31f > 9.42f - offset && velocity.x < 0))
						&& position.y < 4.72f && position.y > 3.8f && scored == 0)
					{

						scored = 1;
						GameAssets.playSound(GameAssets.arrowHitSound);
						// The new horizontal speed steers the ball toward the band from 9.8 to
						// 10.2 (minus offset).
						if (position.x > 10.2f - offset)
							velocity.x = -0.5f;
						else if (position.x < 9.8f - offset)
							velocity.x = 0.5f;
						else
							velocity.x = 0;

						combo += 2;
						// combo goes up 2 per score and is capped at 16.
						if (combo > 16)
							combo = 16;
					}
				}

			}
		}

		if (position.y < 2 && scored == 1)
		{
			velocity.x = 0;
		}

		// Leaving past x -0.5, or dropping to y 1.6 left of 8 - offset, parks the ball at (-0.5,
		// 0) and ends the shot; active stays 1.
		if (position.x < -0.5f || (position.x < (8 - offset) && position.y <= (1.6f)))
		{
			position.x = -0.5f;
			velocity.x = 0;
			velocity.y = 0;
			position.y = 0;
			state = 0;
			bounceType = 0;
			scored = 0;
			wallHit = 0;
		}

		// The next check relies on this snapping small speeds to exactly 0.
		if (velocity.x < 0.2f && velocity.x > -0.2f)
		{
			velocity.x = 0;
		}

		// Ends the shot when a ball with no horizontal motion is rising between heights 2 and 3,
		// or when a ball that hit a rim edge has come back left of 7 - offset.
		if ((velocity.x == 0 && position.y > 2f && position.y < 3f && velocity.y > 0) || (wallHit == 1 && position.x < (7 - offset)))
		{
			velocity.x = 0;
			position.y = 0;
			state = 0;
			velocity.y = 0;
			bounceType = 0;
			scored = 0;
			wallHit = 0;
		}

		// Keeps the bounds box centred on position.
		bounds.lowerLeft.set(position).sub(bounds.width / 2, bounds.height / 2);

		elapsed += delta;
	}

	/**
	 * Launching clears all per-shot flags, so a new shot can score again.
	 */
	public void launch(float velocityX, float velocityY, int bounceType, float friction)
	{
		this.velocity.set(velocityX, velocityY);

		state = 1;
		scored = 0;
		wallHit = 0;
		rimTouched = 0;
		this.bounceType = bounceType;
		this.friction = friction;
		active = 1;
	}

}
