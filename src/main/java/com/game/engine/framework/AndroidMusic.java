/*
 * Wraps one MediaPlayer for one music asset. The constructor sets the data source and prepares the
 * player, and the prepared flag guards play and stop so start is only called on a prepared player.
 * A failed open releases the player and sets it to null. A failed prepare keeps the player but
 * blocks play and stop.
 */
package com.game.engine.framework;

import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.MediaPlayer;
import android.util.Log;
import java.io.IOException;

/**
 * Music streamed by a MediaPlayer. If the player cannot be set up, the failure is logged and every
 * method does nothing.
 */
final class AndroidMusic implements Music {
    private static final String TAG = "AndroidMusic";

    private MediaPlayer player;
    private boolean prepared;

    AndroidMusic(AssetManager assets, String assetName) {
        player = new MediaPlayer();
        try (AssetFileDescriptor descriptor = assets.openFd(assetName)) {
            player.setDataSource(descriptor);
        } catch (IOException | IllegalArgumentException e) {
            Log.w(TAG, "Cannot open music " + assetName, e);
            player.release();
            player = null;
            return;
        }
        prepared = prepare();
    }

    @Override
    public void play() {
        if (player != null && prepared && !player.isPlaying()) {
            player.start();
        }
    }

    @Override
    public void stop() {
        if (player != null && prepared) {
            player.stop();
            // A stopped MediaPlayer must be prepared again before it can start, so stop prepares
            // it here, and the next play starts from the beginning.
            prepared = prepare();
        }
    }

    @Override
    public void setLooping(boolean looping) {
        if (player != null) {
            player.setLooping(looping);
        }
    }

    @Override
    public void setVolume(float volume) {
        if (player != null) {
            player.setVolume(volume, volume);
        }
    }

    @Override
    public boolean isPlaying() {
        return player != null && player.isPlaying();
    }

    /**
     * Prepares synchronously, so the calling thread blocks until the asset is ready.
     */
    private boolean prepare() {
        try {
            player.prepare();
            return true;
        } catch (IOException e) {
            Log.w(TAG, "Cannot prepare music", e);
            return false;
        }
    }
}
