package com.bravevan.basketballblack;

import com.a.a.a.b_2;

import java.util.Random;

/**
 * Holds only the starting state. a.d starts at 4 and a.c at 0.
 */
public class Player extends b_2
{
    // ===========================================================
    // Fields
    // ===========================================================

    public final Random random;
    
    float startSpeed, posTimer;
    
    int frame, pose, facing; 

    // ===========================================================
    // Constructors
    // ===========================================================

	public Player(float pX, float pY)
    {
        super(pX, pY, 0.8f, 0.8f);
        
        // a.d is given before a.c; the order does not matter because both are plain field writes.
        a.d = 4;
        
        posTimer = 0;
        a.c = 0;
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
