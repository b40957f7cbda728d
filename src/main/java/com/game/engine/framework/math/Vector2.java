/*
 * Holds x and y as public fields changed in place; set, add and sub return this same object, so
 * Scroller.touchToWorld chains add(position).sub(...) to turn one touch vector into world units.
 */
package com.game.engine.framework.math;

/** A mutable 2D vector; the mutators return this so that calls can be chained. */
public class Vector2 {
    public float x;
    public float y;

    /**
     * Starts at (0, 0).
     */
    public Vector2() {
    }

    public Vector2(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public Vector2 set(float x, float y) {
        this.x = x;
        this.y = y;
        return this;
    }

    public Vector2 set(Vector2 other) {
        return set(other.x, other.y);
    }

    public Vector2 add(float x, float y) {
        this.x += x;
        this.y += y;
        return this;
    }

    public Vector2 add(Vector2 other) {
        return add(other.x, other.y);
    }

    public Vector2 sub(float x, float y) {
        this.x -= x;
        this.y -= y;
        return this;
    }
}
