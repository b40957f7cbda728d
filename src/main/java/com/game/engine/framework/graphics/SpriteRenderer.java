package com.game.engine.framework.graphics;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;
import javax.microedition.khronos.opengles.GL10;

/**
 * Collects textured quads from one texture and draws them with a single glDrawElements call. Each
 * vertex holds x, y, r, g, b, a, u, v, so every sprite has its own alpha. A full batch is drawn
 * and the batch continues.
 */
public final class SpriteRenderer {
    private static final int FLOATS_PER_VERTEX = 8;
    private static final int FLOATS_PER_SPRITE = 4 * FLOATS_PER_VERTEX;
    /**
     * 8 floats of 4 bytes each put 32 bytes between vertices; the position, colour and texture
     * arrays share this stride.
     */
    private static final int STRIDE = FLOATS_PER_VERTEX * Float.BYTES;

    private final GLGraphics glGraphics;
    private final int maxSprites;
    private final float[] vertexData;
    private final FloatBuffer vertices;
    private final ShortBuffer indices;
    private int bufferIndex;
    private int numSprites;

    public SpriteRenderer(GLGraphics glGraphics, int maxSprites) {
        this.glGraphics = glGraphics;
        this.maxSprites = maxSprites;
        // Sprites are written to this array and copied into the direct buffer only when a batch is
        // drawn.
        this.vertexData = new float[maxSprites * FLOATS_PER_SPRITE];
        this.vertices = ByteBuffer.allocateDirect(vertexData.length * Float.BYTES)
                .order(ByteOrder.nativeOrder()).asFloatBuffer();
        this.indices = ByteBuffer.allocateDirect(maxSprites * 6 * Short.BYTES)
                .order(ByteOrder.nativeOrder()).asShortBuffer();
        // The indices never change: sprite i uses vertices 4i to 4i+3 as triangles (0,1,2) and
        // (2,3,0). They are read as unsigned shorts, so vertex numbers up to 65535 fit, which
        // allows 16384 sprites.
        for (int i = 0, vertex = 0; i < maxSprites; i++, vertex += 4) {
            indices.put((short) vertex).put((short) (vertex + 1)).put((short) (vertex + 2))
                    .put((short) (vertex + 2)).put((short) (vertex + 3)).put((short) vertex);
        }
    }

    /** Binds the texture and starts an empty batch. */
    public void beginBatch(Texture texture) {
        texture.bind();
        // Sprites added since the last endBatch are dropped here.
        numSprites = 0;
        bufferIndex = 0;
    }

    /** Draws what the batch holds and empties it. */
    public void endBatch() {
        // An empty batch makes no GL calls.
        if (numSprites == 0) {
            return;
        }
        GL10 gl = glGraphics.getGL();
        vertices.clear();
        vertices.put(vertexData, 0, bufferIndex);
        gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
        gl.glEnableClientState(GL10.GL_COLOR_ARRAY);
        gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
        // Each pointer starts at its own float offset in the same interleaved buffer: position at
        // 0, colour at 2, texture coordinates at 6.
        vertices.position(0);
        gl.glVertexPointer(2, GL10.GL_FLOAT, STRIDE, vertices);
        vertices.position(2);
        gl.glColorPointer(4, GL10.GL_FLOAT, STRIDE, vertices);
        vertices.position(6);
        gl.glTexCoordPointer(2, GL10.GL_FLOAT, STRIDE, vertices);
        indices.position(0);
        // Six indices per sprite; only the indices of the first numSprites sprites are used.
        gl.glDrawElements(GL10.GL_TRIANGLES, numSprites * 6, GL10.GL_UNSIGNED_SHORT, indices);
        gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
        gl.glDisableClientState(GL10.GL_COLOR_ARRAY);
        gl.glDisableClientState(GL10.GL_VERTEX_ARRAY);
        numSprites = 0;
        bufferIndex = 0;
    }

    /** Adds an opaque, unrotated sprite centred on (x, y). */
    public void drawSprite(float x, float y, float width, float height, TextureRegion region) {
        drawSprite(x, y, width, height, 0, region, 1);
    }

    /** Adds an unrotated sprite with an alpha from 0 (invisible) to 1. */
    public void drawSprite(float x, float y, float width, float height, TextureRegion region, float alpha) {
        drawSprite(x, y, width, height, 0, region, alpha);
    }

    /** Adds an opaque sprite rotated by angle degrees. */
    public void drawSprite(float x, float y, float width, float height, float angle, TextureRegion region) {
        drawSprite(x, y, width, height, angle, region, 1);
    }

    /**
     * Adds a sprite centred on (x, y), rotated counterclockwise by angle degrees about its centre,
     * with the given alpha. A negative width or height mirrors the sprite.
     */
    public void drawSprite(float x, float y, float width, float height, float angle, TextureRegion region,
            float alpha) {
        // A full batch is drawn here and filling starts again. The texture stays bound, so the
        // caller's batch goes on.
        if (numSprites == maxSprites) {
            endBatch();
        }
        double radians = Math.toRadians(angle);
        float cos = (float) Math.cos(radians);
        float sin = (float) Math.sin(radians);
        // Half-extents along the sprite's rotated x and y axes.
        float ax = width / 2 * cos;
        float ay = width / 2 * sin;
        float bx = -height / 2 * sin;
        float by = height / 2 * cos;
        // The corners run counterclockwise from the bottom left. They take v2, since region v
        // grows downwards. At angle 0 with width 2 and height 4, the corners span (x-1, y-2) to
        // (x+1, y+2).
        putVertex(x - ax - bx, y - ay - by, alpha, region.u1, region.v2);
        putVertex(x + ax - bx, y + ay - by, alpha, region.u2, region.v2);
        putVertex(x + ax + bx, y + ay + by, alpha, region.u2, region.v1);
        putVertex(x - ax + bx, y - ay + by, alpha, region.u1, region.v1);
        numSprites++;
    }

    private void putVertex(float x, float y, float alpha, float u, float v) {
        vertexData[bufferIndex++] = x;
        vertexData[bufferIndex++] = y;
        // The colour is always white, so only alpha changes what the texture shows.
        vertexData[bufferIndex++] = 1;
        vertexData[bufferIndex++] = 1;
        vertexData[bufferIndex++] = 1;
        vertexData[bufferIndex++] = alpha;
        vertexData[bufferIndex++] = u;
        vertexData[bufferIndex++] = v;
    }
}
