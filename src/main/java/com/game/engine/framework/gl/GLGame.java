package com.game.engine.framework.gl;

import android.app.Activity;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.SystemClock;
import com.game.engine.framework.AndroidAudio;
import com.game.engine.framework.AndroidFileIO;
import com.game.engine.framework.Audio;
import com.game.engine.framework.FileIO;
import com.game.engine.framework.Game;
import com.game.engine.framework.Input;
import com.game.engine.framework.Screen;
import com.game.engine.framework.graphics.GLGraphics;
import com.game.engine.framework.input.AndroidInput;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

/**
 * An activity that shows a GLSurfaceView and runs the current screen on its GL thread. The screen
 * is only touched while holding {@code screenLock}, because the UI thread (back key, pause) and the
 * GL thread (frames) both reach it.
 */
public abstract class GLGame extends Activity implements Game, GLSurfaceView.Renderer {
    private final Object screenLock = new Object();
    private GLSurfaceView glView;
    private GLGraphics glGraphics;
    private FileIO fileIO;
    private Audio audio;
    private Input input;
    private Screen screen;
    private long lastFrameTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        glView = new GLSurfaceView(this);
        glView.setRenderer(this);
        setContentView(glView);
        glGraphics = new GLGraphics(glView);
        fileIO = new AndroidFileIO(this);
        audio = new AndroidAudio(this);
        input = new AndroidInput(this, glView);
    }

    /**
     * Takes the new GL. The first time, shows the start screen; after the context was recreated,
     * resumes the current screen.
     */
    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        // Set before the screen is shown or resumed, so it can use the new GL at once.
        glGraphics.setGL((GL11) gl);
        synchronized (screenLock) {
            if (screen == null) {
                setScreen(getStartScreen());
            } else {
                screen.resume();
            }
            // Restarted so the first frame after a new surface does not count the time spent away.
            lastFrameTime = SystemClock.elapsedRealtimeNanos();
        }
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        synchronized (screenLock) {
            long now = SystemClock.elapsedRealtimeNanos();
            // Nanoseconds to seconds: 16,666,667 ns is about 0.0167 s.
            float deltaTime = (now - lastFrameTime) / 1000000000f;
            lastFrameTime = now;
            // A screen is always set in onSurfaceCreated before the first frame.
            screen.update(deltaTime);
            screen.present(deltaTime);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        glView.onResume();
    }

    /** Pauses the GL thread first (glView.onPause waits for it), then the screen. */
    @Override
    protected void onPause() {
        glView.onPause();
        synchronized (screenLock) {
            if (screen != null) {
                screen.pause();
                // Disposed only when finishing; otherwise it is kept and resumed with the next
                // surface.
                if (isFinishing()) {
                    screen.dispose();
                }
            }
        }
        super.onPause();
    }

    /** Hands the back key to the current screen instead of closing the activity. */
    @Override
    @SuppressWarnings("deprecation")
    public void onBackPressed() {
        synchronized (screenLock) {
            if (screen != null) {
                // super is never called, so the back key alone never closes the activity; with no
                // screen it does nothing.
                screen.backPressed();
            }
        }
    }

    /**
     * Pauses and disposes the current screen, then resumes the new one and updates it once with a
     * zero delta. The new screen is current before it is resumed, so it may itself switch screens.
     */
    @Override
    public void setScreen(Screen newScreen) {
        synchronized (screenLock) {
            if (screen != null) {
                screen.pause();
                // The old screen is fully disposed before the new one resumes.
                screen.dispose();
            }
            screen = newScreen;
            // screenLock is reentrant, so resume or update on this thread may call setScreen
            // again.
            newScreen.resume();
            // A zero delta lets the screen set itself up without advancing time.
            newScreen.update(0);
        }
    }

    @Override
    public Screen getCurrentScreen() {
        synchronized (screenLock) {
            return screen;
        }
    }

    @Override
    public Input getInput() {
        return input;
    }

    @Override
    public FileIO getFileIO() {
        return fileIO;
    }

    @Override
    public Audio getAudio() {
        return audio;
    }

    public GLGraphics getGLGraphics() {
        return glGraphics;
    }
}
