package com.game.engine.framework.graphics;

import android.opengl.GLSurfaceView;
import javax.microedition.khronos.opengles.GL11;

/** The GL of the current context and the size of the view it draws into. */
public final class GLGraphics {
    private final GLSurfaceView glView;
    /**
     * This is null until setGL is called. Scroller and SpriteRenderer fetch it on each use rather
     * than keep it.
     */
    private GL11 gl;

    public GLGraphics(GLSurfaceView glView) {
        this.glView = glView;
    }

    public GL11 getGL() {
        return gl;
    }

    public void setGL(GL11 gl) {
        this.gl = gl;
    }

    public int getWidth() {
        return glView.getWidth();
    }

    public int getHeight() {
        return glView.getHeight();
    }
}
