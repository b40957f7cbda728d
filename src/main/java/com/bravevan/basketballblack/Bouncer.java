/*
 * Moves a point in a straight line at its velocity once start has been called, putting it on the
 * opposite edge when it leaves the maxX by maxY area (480 by 320 by default), while spinAngle
 * turns 360 degrees a second and bounceOffset sweeps between about 0.05 and 0.5.
 */
package com.bravevan.basketballblack;

import com.game.engine.framework.MovingObject;

public class Bouncer extends MovingObject
{
    // ===========================================================
    // Fields
    // ===========================================================
	public float maxX, maxY;
	int moving, kind;
	float time, spinRate, bounceOffset, spinAngle;
	int bounceDirection;

    // ===========================================================
    // Constructors
    // ===========================================================

    public Bouncer(final float pX, final float pY )
    {
        super(pX, pY, 1, 1);
        maxX = 480;
        maxY = 320;
        
        moving = 0;
        time = 0;
        
        spinRate = 0;
        bounceDirection = 0;
        kind = 0;
    }
    
    // ===========================================================
    // Methods
    // ===========================================================
    public void update(float dt)
    {
    	// time advances on every update, even before start, and start does not clear it.
    	time = time + dt;
    	
	   	 if(moving != 0)
         {
        	 position.x = position.x + velocity.x *dt;
        	 position.y = position.y + velocity.y *dt;
        	 
 			spinAngle = spinAngle + 360 * dt;      			
 			
 			// bounceDirection and bounceOffset both start at 0, so the first moving update sets
 			// the direction to 1; at a third of a unit per second one sweep from 0.05 to 0.5 takes
 			// 1.35 seconds.
 			if(bounceOffset <= 0.05f) bounceDirection = 1;
 			if(bounceOffset >= 0.5f) bounceDirection = -1;
 			
 			bounceOffset = bounceOffset + (dt/3) * bounceDirection;
 			
 			//Wrap around the screen edges
 			if(position.x < 0) position.x = maxX;
 			if(position.y < 0) position.y = maxY;
 			
 			if(position.x > maxX) position.x = 0;
 			if(position.y > maxY) position.y = 0;
         }
    }
    
    public void start(float startX, float startY, float velX, float velY, int type)
    {
        // start leaves bounceOffset, bounceDirection and time as they were, so a restarted object
        // carries them on.
        position.set(startX,startY);
        velocity.set(velX, velY);
        spinAngle = 0;
        kind = type;
        moving = 1;
    }
}
