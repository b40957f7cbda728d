package com.game.engine.framework.graphics;

/** A rectangle of a loaded texture, given in texture pixels and kept as texture coordinates. */
public final class TextureRegion {
    public final float u1;
    public final float v1;
    public final float u2;
    public final float v2;

    /** (x, y) is the region's top-left corner in pixels, with y growing downwards. */
    public TextureRegion(Texture texture, float x, float y, float width, float height) {
        this.u1 = x / texture.width;
        // A texture that has not been loaded has width and height 0, so the coordinates come out
        // infinite or NaN.
        this.v1 = y / texture.height;
        this.u2 = u1 + width / texture.width;
        this.v2 = v1 + height / texture.height;
    }
}
