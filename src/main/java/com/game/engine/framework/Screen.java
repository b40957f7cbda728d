package com.game.engine.framework;

/** One state of the game, updated and drawn once per frame. */
public abstract class Screen {
    protected final Game game;

    protected Screen(Game game) {
        this.game = game;
    }

    /** Advances the screen by deltaTime seconds. */
    public abstract void update(float deltaTime);

    /** Draws the screen. */
    public abstract void present(float deltaTime);

    /**
     * May be followed by dispose, when the screen is replaced or the activity is finishing.
     */
    public abstract void pause();

    /**
     * Called when the screen is first shown and again after the GL context was recreated, when the
     * textures must be uploaded again.
     */
    public abstract void resume();

    public abstract void dispose();

    /** Called when the user presses the back key. */
    public abstract void backPressed();
}
