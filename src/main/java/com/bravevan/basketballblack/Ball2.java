package com.bravevan.basketballblack;

import com.a.a.a.b_2;

/**
 * Ball that falls under gravity once launched. The flight ends when time runs out.
 */
public class Ball2 extends b_2
{
    // ===========================================================
    // Fields
    // ===========================================================
	float endY;
	int falling;
	
	float time, elapsedTime;	
	int bonus, gravationDelayTimer;
	
	float gravity;

    // ===========================================================
    // Constructors
    // ===========================================================

    public Ball2(final float pX, final float pY )
    {
        super(pX, pY, 32, 40);
        //Falling
        falling = 0;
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
	  a.a(0, 0);
	  falling = 0;
    }
    
    public void update(float dt)
    {
	   if(falling != 0)
	   { 
		   // Gravity is scaled by 40 into velocity per second. With gravity -6 that is -240 per
		   // second.
		   a.b(0, (gravity*40) * dt);

		   c.b(a.c*dt, a.d*dt);
		   
		   d.a.a(c).c(d.b/2,    d.c/2);
		   
		   // time starts at 1 in launch, so a normal flight lasts one second and a bonus flight
		   // half a second.
		   time = time - (dt);
		   
		   //Bonus shot runs out twice as fast
		   if(bonus == 1f) time = time - (dt);
		   
		   if(time <= 0f)
		   {
			   reset();		   
		   }
		   
		   elapsedTime += ((1.0f / 2.0f)   *   (dt) );
		   
	   }    
    }
    
    public void launch(com.a.a.a.c.c posXY, int type_shooting)
    {
    	// A launch is ignored while the ball is already falling.
    	if(falling != 1)
    	{
    		time = 1;
    		endY = posXY.d;
    		c.a(posXY.c,posXY.d);
    		   bonus = 0;
    		   
    		if(type_shooting == 1)
    		{
    			a.a(240, 600);
    			bonus = 1;
    			
    		}
    		else if(type_shooting == 2)
    		{
    			a.a(-120, 240);
    		}
    		else a.a(0, 40);
    		   
    		   // Gravity is set to -6 on every launch, so the -7 set in the constructor is used
    		   // only before the first launch.
    		   gravity = -6;
			
			falling = 1;
    	}
		
    }
}
