package com.game.engine.framework;

/** A game: owns the input, file, audio services and the screen being shown. */
public interface Game {
    Input getInput();

    FileIO getFileIO();

    Audio getAudio();

    /** Replaces the current screen; the old one is paused and disposed. */
    void setScreen(Screen screen);

    /**
     * null until the first screen is set.
     */
    Screen getCurrentScreen();

    /** The screen shown once the rendering surface first exists. */
    Screen getStartScreen();
}
