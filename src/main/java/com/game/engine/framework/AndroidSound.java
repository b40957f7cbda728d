package com.game.engine.framework;

import android.media.SoundPool;

/** A sound loaded into a SoundPool; id 0 (not loaded) plays nothing. */
final class AndroidSound implements Sound {
    private final SoundPool soundPool;
    private final int soundId;

    AndroidSound(SoundPool soundPool, int soundId) {
        this.soundPool = soundPool;
        this.soundId = soundId;
    }

    @Override
    public void play(float volume) {
        // Priority 0, no loop, normal rate; id 0 plays nothing.
        soundPool.play(soundId, volume, volume, 0, 0, 1);
    }
}
