package com.bravevan.basketballblack;

import com.game.engine.framework.MovingObject;
import com.game.engine.framework.math.Vector2;

/**
 * Ball that falls under gravity once launched. The flight ends when time runs out.
 */
public class Ball2 extends MovingObject
{
    // ===========================================================
    // Fields
    // ===========================================================
	float endY;
	int active;
	
	float alpha, elapsedTime;	
	int bonus, gravationDelayTimer;
	
	float gravity;

    // ===========================================================
    // Constructors
    // ===========================================================

    public Ball2(final float pX, final float pY )
    {
        super(pX, pY, 32, 40);
        //Falling
        active = 0;
        //Launch height
        endY = 0;
        
        bonus = 0;
        gravationDelayTimer = 0;
        
        gravity = -7;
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
	   if(active != 0)
	   { 
		   // Gravity is scaled by 40 into velocity per second. With gravity -6 that is -240 per
		   // second.
		   velocity.add(0, (gravity*40) * dt);

		   position.add(velocity.x*dt, velocity.y*dt);
		   
		   bounds.lowerLeft.set(position).sub(bounds.width/2,    bounds.height/2);
		   
		   // alpha starts at 1 in launch, so a normal flight lasts one second and a bonus flight
		   // half a second.
		   alpha = alpha - (dt);
		   
		   //Bonus shot runs out twice as fast
		   if(bonus == 1f) alpha = alpha - (dt);
		   
		   if(alpha <= 0f)
		   {
			   reset();		   
		   }
		   
		   elapsedTime += ((1.0f / 2.0f)   *   (dt) );
		   
	   }    
    }
    
    public void launch(Vector2 posXY, int type_shooting)
    {
    	// A launch is ignored while the ball is already active.
    	if(active != 1)
    	{
    		alpha = 1;
    		endY = posXY.y;
    		position.set(posXY.x,posXY.y);
    		   bonus = 0;
    		   
    		if(type_shooting == 1)
    		{
    			velocity.set(240, 600);
    			bonus = 1;
    			
    		}
    		else if(type_shooting == 2)
    		{
    			velocity.set(-120, 240);
    		}
    		else velocity.set(0, 40);
    		   
    		   // Gravity is set to -6 on every launch, so the -7 set in the constructor is used
    		   // only before the first launch.
    		   gravity = -6;
			
			active = 1;
    	}
		
    }
}
