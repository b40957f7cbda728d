package com.game.engine.framework.graphics;

import com.game.engine.framework.math.Vector2;
import javax.microedition.khronos.opengles.GL10;

/**
 * A 2D camera showing frustumWidth by frustumHeight world units, times zoom, centred on position.
 * World y grows upwards.
 */
public final class Scroller {
    public final Vector2 position;
    public float zoom = 1;
    private final GLGraphics glGraphics;
    private final float frustumWidth;
    private final float frustumHeight;

    /** The camera starts centred on the frustum, so the world origin is at the bottom left. */
    public Scroller(GLGraphics glGraphics, float frustumWidth, float frustumHeight) {
        this.glGraphics = glGraphics;
        this.frustumWidth = frustumWidth;
        this.frustumHeight = frustumHeight;
        this.position = new Vector2(frustumWidth / 2, frustumHeight / 2);
    }

    /** Covers the whole view, projects the camera's area orthographically and resets the modelview. */
    public void setViewportAndMatrices() {
        GL10 gl = glGraphics.getGL();
        gl.glViewport(0, 0, glGraphics.getWidth(), glGraphics.getHeight());
        gl.glMatrixMode(GL10.GL_PROJECTION);
        gl.glLoadIdentity();
        // A zoom above 1 shows more of the world: a 10 by 15 frustum at zoom 2 spans 20 by 30
        // units.
        float halfWidth = frustumWidth * zoom / 2;
        float halfHeight = frustumHeight * zoom / 2;
        gl.glOrthof(position.x - halfWidth, position.x + halfWidth,
                position.y - halfHeight, position.y + halfHeight, 1, -1);
        gl.glMatrixMode(GL10.GL_MODELVIEW);
        gl.glLoadIdentity();
    }

    /** Converts, in place, view pixels (origin top left, y down) to world units. */
    public void touchToWorld(Vector2 touch) {
        // A touch at pixel 240 of a 480-wide view with frustum width 10 maps to 5 before centring.
        touch.x = (touch.x / glGraphics.getWidth()) * frustumWidth * zoom;
        // This flips y so that world y grows upwards: pixel 0 at the top gives the full visible
        // height.
        touch.y = (1 - touch.y / glGraphics.getHeight()) * frustumHeight * zoom;
        // This moves from the camera's bottom-left corner to world coordinates around position.
        touch.add(position).sub(frustumWidth * zoom / 2, frustumHeight * zoom / 2);
    }
}
