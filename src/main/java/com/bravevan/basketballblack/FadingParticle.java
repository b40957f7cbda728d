/*
 * Animates a particle that, after init, moves minBound and maxBound together at velocity.y,
 * turning back when minBound passes upperLimit or lowerLimit, while angle turns at rotSpeed
 * degrees a second. With a nonzero lifetime it shrinks, fades and then resets itself. reset leaves
 * scaleFactor and decayFactor as they are, and init sets them back to 1.
 */
package com.bravevan.basketballblack;

import com.game.engine.framework.MovingObject;
import com.game.engine.framework.math.Vector2;

public class FadingParticle extends MovingObject
{
    // ===========================================================
    // Fields
    // ===========================================================
	public float minBound, maxBound;
	//Appearing or not
	int active;
	//Elapsed time
	float time;
	//Limits at which the vertical speed reverses
	float upperLimit, lowerLimit;
	//Rotation
	float angle, rotSpeed;
	//Lifetime, 0 for no limit
	float timeTilDecay;
	//Size decay
	float scaleFactor;
	//Fade decay
	float decayFactor;

    // ===========================================================
    // Constructors
    // ===========================================================

	public FadingParticle(final float pX, final float pY)
	{
        super(pX, pY, 1, 1);
        maxBound = 0.2f;
        minBound = 0.2f;
        
        active = 0;
        angle = 0;
        upperLimit = 0;
        lowerLimit = 0;
        time = 0;
        timeTilDecay = 0;
        rotSpeed = 360;
        decayFactor = 1f;
        
        scaleFactor = 1f;
    }
    
    // ===========================================================
    // Methods
    // ===========================================================

    public void reset()
    {
    	velocity.set(0, 0);
    	active = 0;
    	time = 0;
	}

    public void update(float dt)
    {
        if(active != 0)
        {
        	time += dt;
        	
        	// Both turn checks use minBound from before this step's move and are strict, so a
        	// particle started exactly at lowerLimit is not flipped on its first update.
        	if(minBound > upperLimit) velocity.y = -velocity.y;
        	if(minBound < lowerLimit) velocity.y = -velocity.y;
	          	  		
          	 minBound += velocity.y  *dt;
          	 maxBound += velocity.y  *dt;
          	 
          	 angle += rotSpeed * dt;
          	 
          	 // A lifetime of 0 means it never resets, shrinks or fades.
          	 if(timeTilDecay != 0 && time >= timeTilDecay) reset();
          	 
          	 //Shrink after a fifth of the lifetime, fade near its end
          	 if(timeTilDecay != 0 && time > timeTilDecay/5f) scaleFactor -= dt/(timeTilDecay - timeTilDecay/2.2f);
          	 // With a lifetime of 1, shrinking starts after 0.2 s at about 1.83 per second (1
          	 // divided by 1 - 1/2.2), and fading starts after about 0.77 s at 1 per second. The
          	 // reset above sets time to 0 first, so neither line runs on the update that resets.
          	 if(timeTilDecay != 0 && time > timeTilDecay/1.3f) decayFactor -= dt;
        }
    }
    
    public void init(Vector2 pos, float y_speed, float upperLimit, float lowerLimit, float rotSpeed, float timeTilDecay)
    {
    	// Calls made while the particle is active do nothing, so it keeps its settings until it
    	// resets.
    	if(this.active != 1)
    	{
    		this.position.set(pos.x,pos.y);
	    	this.velocity.set(0, y_speed);
	    	this.minBound = lowerLimit;
	    	this.maxBound = lowerLimit;
	    	this.upperLimit = upperLimit;
	    	this.lowerLimit = lowerLimit;
	    	this.timeTilDecay = timeTilDecay;
	    	this.rotSpeed = rotSpeed;
	    	this.scaleFactor = 1;
	    	this.decayFactor = 1;
	    	this.time = 0;
	    	
	    	active = 1;   	
    	}
    }
}
