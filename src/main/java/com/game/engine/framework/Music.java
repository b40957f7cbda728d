package com.game.engine.framework;

/** A streamed piece of music. */
public interface Music {
    /** Starts playing unless already playing. */
    void play();

    /** Stops and rewinds, so that play starts again from the beginning. */
    void stop();

    void setLooping(boolean looping);

    /** Volume from 0 to 1. */
    void setVolume(float volume);

    /**
     * True only while sound is actually playing.
     */
    boolean isPlaying();
}
