package com.bravevan.basketballblack;

import com.game.engine.framework.MovingObject;
import com.game.engine.framework.math.Vector2;

import java.util.Random;

/**
 * Aim line that swings while a shot is charged and projects a 100-point trail of where the ball
 * would go. The base class fields velocity and position are used only through the calls shown here.
 */
public class ShotTrajectory extends MovingObject
{
    // ===========================================================
    // Fields
    // ===========================================================

	//Traj movement direction
	int direction;
	//Trajectory velocity for X n Y axis, then the trail position
	float velocity_x, velocity_y, trail_x, trail_y;
	public float restX, restY;
	//Whether active in screen or not
	int active;
	//Accumulated power
	float acc_power;
	//Random number of warm-up steps
	Random rand;
	//Trail points
	public Vector2[] trail;
	//Indx trail, warm-up step counter
	int trail_indx, warmUpStep, trail_length;
	
	float shooterOffset;

    // ===========================================================
    // Constructors
    // ===========================================================

    public ShotTrajectory(final float pX, final float pY )
    {
        super(pX, pY, 1,1);
        restX = 0.2f;
        restY = 0.2f;
        
        active = 0;
        acc_power = 0;
        
        direction = 1;
        rand = new Random();
        trail = new Vector2[100];
        trail_indx = 0;
        while(trail_indx < trail.length)
        {
     	   trail[trail_indx] = new Vector2();   	   
     	   trail_indx++;
        }
        trail_length = 0;
        shooterOffset = 0;
    }

    // ===========================================================
    // Methods
    // ===========================================================
    
    public void shoot(float dt, int hiddenPoints, float difficultyBonus, float randomOffset, int type_shot)
    {
    	if(active != 0)
    	{
	    	// A larger shooterOffset speeds up the whole step. With an offset of 2, dt is scaled by 1.4.
	    	dt = dt*(1.0f + shooterOffset * 0.20f);
	    	//Power added in this step
	    	float step;
	    	// Shot types 0, 4, 1 and 2 use their own base rate and gravity share; any other value
	    	// falls to the last branch.
	    	if(type_shot == 0)
	    		step = dt*(0.4f + difficultyBonus + randomOffset*0.5f);
	    	else if(type_shot == 4)
	    		step = dt*(0.5f + difficultyBonus + randomOffset*0.5f);
	    	else if(type_shot == 1)
	    		step = dt*(0.7f + difficultyBonus + randomOffset*0.5f);
	    	else if(type_shot == 2)
	    		step = dt*(0.8f + difficultyBonus + randomOffset*0.4f);
	    	else
	    		step = dt*(0.9f + difficultyBonus + randomOffset*0.3f);
	    	acc_power += step;
	    	
	    	velocity.add(((5 - shooterOffset)*direction*step), ((-direction*1*step)));
	    	
	    	// Direction flips when velocity.x leaves the band from 5-shooterOffset to
	    	// 9-1.5*shooterOffset. With an offset of 2 the band is 3 to 6.
	    	if(velocity.x < (5-shooterOffset)) direction = 1;
	    	else if(velocity.x > (9 - shooterOffset*1.5f)) direction = -1;
	    	updateTrail(hiddenPoints);
    	}    	
    }
    
    /**
     * Steps the trail forward 100 times at 1/30 of the velocity and takes 10/30 off the vertical
     * speed on each step.
     */
    public void updateTrail(int hiddenPoints)
    {
 	   velocity_x = velocity.x;
 	   velocity_y = velocity.y;
 	   
 	   trail_x = position.x;
 	   trail_y = position.y;
 	   
 	   trail_indx = 0;
     
 	   while(trail_indx < trail.length)
     {
  	   trail_x = trail_x + velocity_x/30;
  	   trail_y = trail_y + velocity_y/30;
  	   trail[trail_indx].x = trail_x;	
  	   trail[trail_indx].y = trail_y;
  	   
  	   velocity_y = velocity_y - 10f/30f;
  	   
  	   // The point that drops below the start height is still written before the loop breaks, so
  	   // the trail ends at about launch level.
  	   if(trail_y < position.y) break;	   
    	   
  	   trail_indx++;
  	}
     // The shown length is cut short by hiddenPoints. It can go negative if hiddenPoints is larger
     // than the number of steps taken.
     trail_length = trail_indx-1 - hiddenPoints;
    	   
    }

    public void start(Vector2 pos, Vector2 vel, float shooterOffset)
    {
    	this.shooterOffset = shooterOffset;
    	position.set(pos.x + this.shooterOffset, pos.y);
    	velocity.set(vel.x - this.shooterOffset, vel.y);
    	
    	// Runs 0 to 99 fixed 0.017 swing steps so each shot starts at a random spot in the swing,
    	// using the same band rule as shoot.
    	trail_indx = rand.nextInt(100);
    	warmUpStep = 0;
    	 
    	while(warmUpStep < trail_indx)
    	{
 		 velocity.add(((5 - this.shooterOffset)*direction*0.017f), ((-direction*1*0.017f)));
       	   
       	   if(velocity.x < (5-this.shooterOffset)) direction = 1;
       	   else if(velocity.x > (9 - this.shooterOffset*1.5f)) direction = -1;
       	   warmUpStep++;
       }
       trail_indx = 0;
       
       // Only the first 40 trail points are reset to the start position; the others keep their old
       // values until updateTrail runs.
       while(trail_indx < 40)
       {
    	   trail[trail_indx].x = position.x;
    	   trail[trail_indx].y = position.y;
    	   trail_indx++;
       }
    	
    	acc_power = 0;
    	active = 1;
    }
}
