package com.game.engine.framework.gl;

import com.game.engine.framework.Game;
import com.game.engine.framework.Screen;
import com.game.engine.framework.graphics.GLGraphics;

/** A screen of a {@link GLGame}, with direct access to the game's graphics. */
public abstract class GLScreen extends Screen {
    protected final GLGraphics glGraphics;
    protected final GLGame glGame;

    /** game must be a GLGame. */
    protected GLScreen(Game game) {
        super(game);
        // The cast throws ClassCastException for any other Game before the graphics are read.
        glGame = (GLGame) game;
        glGraphics = glGame.getGLGraphics();
    }
}
