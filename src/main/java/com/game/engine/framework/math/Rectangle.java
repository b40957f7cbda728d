package com.game.engine.framework.math;

/** An axis-aligned rectangle given by its lower-left corner and size. */
public class Rectangle {
    /**
     * The reference is final but the corner is mutable; set it to move the rectangle.
     */
    public final Vector2 lowerLeft;
    public float width;
    public float height;

    public Rectangle(float x, float y, float width, float height) {
        this.lowerLeft = new Vector2(x, y);
        this.width = width;
        this.height = height;
    }
}
