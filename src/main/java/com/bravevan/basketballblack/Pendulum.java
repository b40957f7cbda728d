/*
 * While active, moves minBound and maxBound by velocity.y, adding it in phase 0 and subtracting it
 * otherwise, and deactivates itself on reaching phase 2; time counts on every update whether
 * active or not.
 */
package com.bravevan.basketballblack;

import com.game.engine.framework.MovingObject;

public class Pendulum extends MovingObject
{
    // ===========================================================
    // Fields
    // ===========================================================

	public float maxBound, minBound;
	int active, phase, count;
	float angle, time;

    // ===========================================================
    // Constructors
    // ===========================================================

    public Pendulum(final float pX, final float pY )
    {
        super(pX, pY, 1, 1); 
        maxBound = 0.2f;
        minBound = 0.2f;
        
        active = 0;
        angle = 0;
        time = 0;
        phase = 0;
        count = 0;
    }
    
    // ===========================================================
    // Methods
    // ===========================================================

    public void reset()
    {
    	velocity.set(0, 0);
    	active = 0;
	}

    public void update(float dt)
    {
    	time += dt;
    	
        if(active != 0)
        {
       	 
       	 // angle is 0 in the shown code, so this switches once maxBound goes below 0, which needs
       	 // a negative velocity.y.
       	 if(maxBound > angle && phase == 0)
       	 {
       		 // From the constructor values (maxBound 0.2, angle 0) the first active update lands
       		 // here and sets maxBound to 0; the branch below then subtracts velocity.y*dt, and the
       		 // next update resets once maxBound is at most 0.05.
       		 phase = 1;
       		 maxBound = angle;
       	 }
       	 else if(maxBound <= 0.05f && phase == 1)
       	 {
       		 phase = 2;
       		// reset leaves phase at 2, and nothing in this class sets it back to 0.
       		reset();
       	 }
       	 
       	 if(phase == 0)
       	 {
       		 maxBound = maxBound + velocity.y  *dt;
       		 minBound += velocity.y  *dt;
       	 }
       	 else
       	 {
       		 maxBound = maxBound - velocity.y  *dt;
       		 minBound -= velocity.y  *dt;
       	 }
        }
    }
}
