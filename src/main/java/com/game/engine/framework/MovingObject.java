package com.game.engine.framework;

import com.game.engine.framework.math.Rectangle;
import com.game.engine.framework.math.Vector2;

/** An object with a centre position, a velocity and bounds around the centre. */
public class MovingObject {
    public final Vector2 position;
    public final Vector2 velocity;
    public final Rectangle bounds;

    /** (x, y) is the centre; the bounds are width by height around it. */
    public MovingObject(float x, float y, float width, float height) {
        position = new Vector2(x, y);
        velocity = new Vector2();
        // Example: centre (5, 3) with size 2 by 4 gives lower left (4, 1). Later moves of position
        // do not move the bounds.
        bounds = new Rectangle(x - width / 2, y - height / 2, width, height);
    }
}
