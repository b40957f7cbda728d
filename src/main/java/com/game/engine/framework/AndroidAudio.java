package com.game.engine.framework;

import android.app.Activity;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.util.Log;
import java.io.IOException;

/** Music through MediaPlayer and sounds through one SoundPool, both read from assets. */
public final class AndroidAudio implements Audio {
    private static final String TAG = "AndroidAudio";
    private static final int MAX_STREAMS = 20;

    private final AssetManager assets;
    private final SoundPool soundPool;

    /** Also makes the volume keys control the music stream while the activity is shown. */
    public AndroidAudio(Activity activity) {
        activity.setVolumeControlStream(AudioManager.STREAM_MUSIC);
        assets = activity.getAssets();
        AudioAttributes attributes = new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_GAME)
                .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                .build();
        // At most 20 sounds play at once.
        soundPool = new SoundPool.Builder().setMaxStreams(MAX_STREAMS).setAudioAttributes(attributes).build();
    }

    @Override
    public Music newMusic(String assetName) {
        return new AndroidMusic(assets, assetName);
    }

    /** A sound whose asset cannot be opened is logged and stays silent. */
    @Override
    public Sound newSound(String assetName, int priority) {
        // Left at 0 if opening fails, which AndroidSound plays as nothing.
        int soundId = 0;
        // The descriptor is closed once load has taken it.
        try (AssetFileDescriptor descriptor = assets.openFd(assetName)) {
            soundId = soundPool.load(descriptor, priority);
        } catch (IOException e) {
            Log.w(TAG, "Cannot open sound " + assetName, e);
        }
        return new AndroidSound(soundPool, soundId);
    }
}
