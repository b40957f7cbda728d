package com.game.engine.framework;

/** A short sound effect. */
public interface Sound {
    /** Plays the sound once at the given volume, from 0 to 1. */
    void play(float volume);
}
