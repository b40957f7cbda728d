package com.game.engine.framework;

/** Creates music and sounds from assets. */
public interface Audio {
    /** Streamed music, for long pieces played one at a time. */
    Music newMusic(String assetName);

    /** A short sound held in memory; priority is the sound pool's load priority. */
    Sound newSound(String assetName, int priority);
}
