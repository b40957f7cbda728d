package com.bravevan.basketballblack;

import com.game.engine.framework.MovingObject;

import java.util.Random;

/**
 * Holds only the starting state. velocity.y starts at 4 and velocity.x at 0.
 */
public class Player extends MovingObject
{
    // ===========================================================
    // Fields
    // ===========================================================

    public final Random random;
    
    float startSpeed, posTimer;
    
    int frame, pose, facing; 
    int active;

    // ===========================================================
    // Constructors
    // ===========================================================

	public Player(float pX, float pY)
    {
        super(pX, pY, 0.8f, 0.8f);
        
        // velocity.y is given before velocity.x; the order does not matter because both are plain field writes.
        velocity.y = 4;
        
        posTimer = 0;
        velocity.x = 0;
        //Random generator
        random = new Random();	
        //Player speed
        startSpeed = -5;
        
        //Frames for animation
        frame = 0;
        pose = 0;
        
        facing = 1;
    }
}
