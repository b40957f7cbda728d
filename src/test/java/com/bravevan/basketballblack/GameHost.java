package com.bravevan.basketballblack;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.game.engine.framework.Screen;
import com.game.engine.framework.math.Vector2;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import javax.microedition.khronos.opengles.GL11;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * The host's part under Robolectric: creates MainActivity as Android does, calls its renderer once a
 * frame (a 60th of a second of clock) with the GL stand-in, and delivers touches as MotionEvents on
 * the game's view (screen pixels, 480 x 320) and back presses.
 */
class GameHost
{
	final ActivityController<MainActivity> controller;
	final MainActivity activity;
	final GL11 gl = GLStandIn.create();
	final View view;
	final StringBuilder screens = new StringBuilder();
	/** Also print each screen change and game mode change (the launcher). */
	boolean echo;
	private Screen shown;
	/**
	 * -1 makes the first GameScene state print.
	 */
	private int mode = -1, step = -1;

	GameHost()
	{
		this(true);
	}

	/** A start of the game; a fresh one begins with no app files, as after a new install. */
	GameHost(boolean fresh)
	{
		// Every media source reports a duration of 3600000 ms (an hour) and no preparation delay.
		// Without media info, Robolectric's MediaPlayer rejects the data source.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3600000, 0));
		// Deleting every app file makes the start behave like a first launch.
		if (fresh)
			for (String name : RuntimeEnvironment.getApplication().fileList())
				RuntimeEnvironment.getApplication().deleteFile(name);
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		activity = controller.get();
		// The game's view is the first child of the content frame, and touches are dispatched to
		// it.
		view = ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		// Robolectric runs no GL thread, so the surface callback is called here.
		activity.onSurfaceCreated(gl, null);
		note();
		// the assets load in the background in real time, as on a device, while frames go on
		for (int i = 0; i < 3000 && !GameAssets.assetsLoaded; i++)
		{
			try
			{
				Thread.sleep(10);
			}
			catch (InterruptedException e)
			{
				throw new IllegalStateException(e);
			}
		}
	}

	/** A started game showing the title. */
	static GameHost title()
	{
		GameHost host = new GameHost();
		// Up to 600 frames, 10 s of clock, to reach the title.
		host.until(GameScene.class, 600);
		host.frames(30);
		return host;
	}

	void frame()
	{
		// Advancing the main looper first lets posted work and toasts run before the frame.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
		activity.onDrawFrame(gl);
		note();
	}

	void frames(int count)
	{
		for (int i = 0; i < count; i++)
			frame();
	}

	/** Runs frames until the current screen is of the given class; false if it never came. */
	boolean until(Class<? extends Screen> screen, int maxFrames)
	{
		for (int i = 0; i < maxFrames && !screen.isInstance(activity.getCurrentScreen()); i++)
			frame();
		// Checked again, so a screen that appears on the last frame still counts.
		return screen.isInstance(activity.getCurrentScreen());
	}

	/** Runs frames until the condition holds; false if it never did. */
	boolean until(BooleanSupplier condition, int maxFrames)
	{
		for (int i = 0; i < maxFrames && !condition.getAsBoolean(); i++)
			frame();
		return condition.getAsBoolean();
	}

	/** The ball of a game is at rest on the start spot, ready for the next shot. */
	static boolean ready(GameState s)
	{
		// The floats are compared exactly, so the ball must have been set on the spot, not moved
		// near it.
		return s.ball.velocity.x == 0 && s.ball.velocity.y == 0 && s.ball.position.x == 1.85f && s.ball.position.y == 4.1f;
	}

	/** A finger down, then up in the next frame, at screen pixels (x, y) from the top left. */
	void tap(float x, float y)
	{
		touch(MotionEvent.ACTION_DOWN, x, y);
		// A frame between down and up delivers them in separate polls.
		frame();
		touch(MotionEvent.ACTION_UP, x, y);
		frame();
	}

	void touch(int action, float x, float y)
	{
		long now = SystemClock.uptimeMillis();
		MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
		view.dispatchTouchEvent(event);
		event.recycle();
	}

	void pause()
	{
		controller.pause();
	}

	/** Android resumes the activity, and the GL surface comes back with a new context. */
	void resume()
	{
		controller.resume();
		// A new surface means a new GL context, so the game has to set up its graphics again.
		activity.onSurfaceCreated(gl, null);
		frame();
	}

	/**
	 * The user closes the game: Android pauses, stops and destroys the activity. Then the game is
	 * started again, with the app's files and the process (its static fields) kept.
	 */
	GameHost relaunch()
	{
		controller.pause().stop().destroy();
		// false keeps the app files, so the new start reads what the last run saved.
		return new GameHost(false);
	}

	void back()
	{
		activity.onBackPressed();
		frame();
	}

	/** The ball of a game comes to rest on the floor, so the game sets up the next shot. */
	static void rest(GameState s)
	{
		s.ball.state = 0;
		s.ball.velocity.set(0, 0);
		s.ball.position.set(9f, 1.29f);
		// One update of 0.017 s, about a frame, with no input lets the game react to the resting
		// ball.
		s.update(0.017f, 0, 0, new Vector2(), new Vector2());
	}

	String file(String name)
	{
		try (InputStream in = activity.openFileInput(name))
		{
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			in.transferTo(out);
			return out.toString();
		}
		catch (IOException e)
		{
			// null when the file does not exist.
			return null;
		}
	}

	private void note()
	{
		Screen now = activity.getCurrentScreen();
		if (now != shown)
		{
			shown = now;
			// A new screen resets mode, so its first mode is printed.
			mode = -1;
			screens.append(now == null ? "none" : now.getClass().getSimpleName()).append('\n');
			if (echo)
				System.out.println("screen: " + now.getClass().getSimpleName());
		}
		if (echo && now instanceof GameScene && (((GameScene) now).mode != mode || GameSave.gameType != step))
		{
			GameScene scene = (GameScene) now;
			mode = scene.mode;
			step = GameSave.gameType;
			System.out.println("  GameScene mode " + mode + ", gameType " + step + ", score " + scene.state.score
					+ ", shots left " + scene.state.shotsLeft + (step == 3 ? ", target " + scene.state.targetScore : "")
					+ (step == 2 ? ", other player " + scene.state.opponentScore + " (" + scene.state.opponentShotsLeft + " left)" : ""));
		}
	}
}
