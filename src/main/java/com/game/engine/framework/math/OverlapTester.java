package com.game.engine.framework.math;

/** Containment tests. */
public final class OverlapTester {
    private OverlapTester() {
    }

    public static boolean pointInRectangle(Rectangle rectangle, Vector2 point) {
        return pointInRectangle(rectangle, point.x, point.y);
    }

    /** The lower and left edges belong to the rectangle, the upper and right edges do not. */
    public static boolean pointInRectangle(Rectangle rectangle, float x, float y) {
        float left = rectangle.lowerLeft.x;
        float bottom = rectangle.lowerLeft.y;
        // The bounds are half-open: with left 0 and width 10, x 0 is inside and x 10 is not, so
        // neighbours share no point.
        return x >= left && x < left + rectangle.width && y >= bottom && y < bottom + rectangle.height;
    }
}
