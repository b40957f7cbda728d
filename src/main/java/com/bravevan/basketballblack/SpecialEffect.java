/*
 * Moves an effect by its velocity while activeStatus is nonzero and runs the animation chosen by
 * mode: 1 spins through one turn and sets finished, 3 raises bounceAngle to a cap of 100, 4 swings
 * it between -20 and 0. Bounds are recentred on position after each step, and moveTo places it
 * without using velocity.
 */
package com.bravevan.basketballblack;

import com.game.engine.framework.MovingObject;

import java.util.Random;

public class SpecialEffect extends MovingObject
{
    // ===========================================================
    // Fields
    // ===========================================================

    public final Random random;
    float bounceAngle, spinAngle;
    int bounceDirection;
    float elapsedTime;
    
    float startSpeed;
    int frame, pose, activeStatus, finished, mode, variant;
    
    float radius, deltaRadius;

    // ===========================================================
    // Constructors
    // ===========================================================

	public SpecialEffect(final float pX, final float pY, int pVariant)
    {
        super(pX, pY, 1.21f, 3.25f);
        velocity.x = 0;
        velocity.y = 0;
        
        elapsedTime = 0;
        
        //Random generator
        random = new Random();	
        startSpeed = -5;
        
        //Frames for animation
        frame = 0;
        pose = 0;
        
        activeStatus = 1;
        
        radius = 3;
        deltaRadius = radius;
        
        mode = 1;
        
        variant = pVariant;
	    
	    finished = 0;
    }

    // ===========================================================
    // Methods
    // ===========================================================
    
    public void animate(float dt)
    {       
    	if(activeStatus != 0)
    	{       
	    	 position.add(velocity.x*dt, velocity.y*dt);
	    	 
	    	 //One full turn, then finished
	    	 if(mode == 1)
	    	 {
	    		 // At 2160 degrees a second a turn takes 1/6 s, about ten frames at 60 Hz; the
	    		 // angle then ends at 0, and finished stays 1 while the spin goes on in later
	    		 // updates.
	    		 spinAngle = spinAngle + 2160 * dt;
		         if(spinAngle >= 360)
		         {
		        	 spinAngle = 360;
		        	 finished = 1;
		        	 spinAngle = 0;
		        	 deltaRadius = 0;
		         }
	    	 }
	    	 
	    	if(mode == 3)  
	    	{
	    		// Rises at 1500 a second, so the cap of 100 is reached after 1/15 s.
	    		bounceAngle = bounceAngle + (500) *3 * dt;
		         if(bounceAngle >= 100)
		         {
		        	 bounceAngle = 100;
		        	 deltaRadius = 0;
		         }
	    	} 
	    	 
	    	 //Swing between -20 and 0
	    	 if(mode == 4)
	    	 {
	    		 // bounceDirection starts at 0, so the first update leaves bounceAngle at 0 and
	    		 // the check below sets the direction to -1; a sweep to -20 then takes half a
	    		 // second at 40 a second.
	    		 bounceAngle = bounceAngle + (40)*bounceDirection * dt;
		      
		         if(bounceAngle <= (-20))
		         {
		         	bounceDirection = 1;
		         }
		         else if(bounceAngle >= 0)
		         {
		         	bounceDirection = -1;
		         }
	    	 }
         
         bounds.lowerLeft.set(position).sub(bounds.width/2,    bounds.height/2);
         
         elapsedTime += dt;	     
    	}
	}
    
    public void moveTo(float pX, float pY)
    {
     position.x = pX;
     position.y = pY;
        
        bounds.lowerLeft.set(position).sub(bounds.width/2,    bounds.height/2);
        
    }
}
