package com.game.engine.framework.graphics;

/** A fixed-width font whose glyphs for ASCII 32 to 126 lie in a grid on a texture. */
public final class BitmapFont {
    private static final char FIRST = ' ';
    private static final char LAST = '~';

    /**
     * One region per character from ' ' to '~': 126 - 32 + 1 = 95 slots, indexed by c - FIRST.
     */
    private final TextureRegion[] glyphs = new TextureRegion[LAST - FIRST + 1];

    /**
     * The grid of glyphWidth by glyphHeight cells starts at (offsetX, offsetY) in texture pixels
     * and holds glyphsPerRow glyphs a row.
     */
    public BitmapFont(Texture texture, int offsetX, int offsetY, int glyphsPerRow, int glyphWidth,
            int glyphHeight) {
        for (int i = 0; i < glyphs.length; i++) {
            // Glyphs fill the grid row by row. With 16 glyphs a row, index 17 is column 1 of row
            // 1.
            int x = offsetX + (i % glyphsPerRow) * glyphWidth;
            int y = offsetY + (i / glyphsPerRow) * glyphHeight;
            // The texture must already be loaded, since each region divides by its width and
            // height.
            glyphs[i] = new TextureRegion(texture, x, y, glyphWidth, glyphHeight);
        }
    }

    /** Adds opaque text to the batch; see the variant with alpha. */
    public void drawText(SpriteRenderer batcher, String text, float x, float y, float glyphWidth,
            float glyphHeight) {
        drawText(batcher, text, x, y, glyphWidth, glyphHeight, 1);
    }

    /**
     * Adds the text to the batch: (x, y) is the centre of the first glyph and each next glyph is
     * glyphWidth further right. Characters outside ASCII 32 to 126 are skipped without advancing.
     */
    public void drawText(SpriteRenderer batcher, String text, float x, float y, float glyphWidth,
            float glyphHeight, float alpha) {
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            // Skipping before the lookup keeps c - FIRST inside the array, and x does not move, so
            // no gap is left.
            if (c < FIRST || c > LAST) {
                continue;
            }
            batcher.drawSprite(x, y, glyphWidth, glyphHeight, glyphs[c - FIRST], alpha);
            x += glyphWidth;
        }
    }
}
