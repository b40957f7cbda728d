package com.game.engine.framework.graphics;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLUtils;
import com.game.engine.framework.gl.GLGame;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import javax.microedition.khronos.opengles.GL10;

/**
 * A texture read from an image asset. Filters are given as 1 for linear and anything else for
 * nearest. Nothing is uploaded until {@link #load()}, which must run on the GL thread.
 */
public final class Texture {
    private final GLGraphics glGraphics;
    private final AssetManager assets;
    private final String fileName;
    /**
     * Not final, because reload replaces both filters.
     */
    private int minFilter;
    private int magFilter;
    private int textureId;
    /** Width and height in pixels, known once loaded. */
    int width;
    int height;

    public Texture(GLGame game, String fileName, int minFilter, int magFilter) {
        this.glGraphics = game.getGLGraphics();
        this.assets = game.getAssets();
        this.fileName = fileName;
        this.minFilter = minFilter;
        this.magFilter = magFilter;
    }

    /** Decodes the asset and uploads it as a new GL texture. */
    public void load() {
        Bitmap bitmap;
        // The stream is closed even when decoding throws.
        try (InputStream in = assets.open(fileName)) {
            bitmap = BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            // Callers get an unchecked exception that names the file.
            throw new UncheckedIOException("Cannot read texture " + fileName, e);
        }
        GL10 gl = glGraphics.getGL();
        int[] ids = new int[1];
        gl.glGenTextures(1, ids, 0);
        textureId = ids[0];
        gl.glBindTexture(GL10.GL_TEXTURE_2D, textureId);
        // The upload goes to the texture bound just above, so the bind must come first.
        GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, bitmap, 0);
        gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, glFilter(minFilter));
        gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, glFilter(magFilter));
        // No texture is left bound, so callers bind before drawing.
        gl.glBindTexture(GL10.GL_TEXTURE_2D, 0);
        // The size is read before recycle frees the bitmap. TextureRegion reads these fields.
        width = bitmap.getWidth();
        height = bitmap.getHeight();
        bitmap.recycle();
    }

    /**
     * Uploads the texture again, with the given filter for minification and magnification, and
     * binds it; used when the GL context was lost.
     */
    public void reload(int filter) {
        minFilter = filter;
        magFilter = filter;
        // load generates a new texture id, which replaces the old one.
        load();
        bind();
    }

    public void bind() {
        glGraphics.getGL().glBindTexture(GL10.GL_TEXTURE_2D, textureId);
    }

    private static float glFilter(int filter) {
        // Any value but 1, including 0, gives nearest.
        return filter == 1 ? GL10.GL_LINEAR : GL10.GL_NEAREST;
    }
}
