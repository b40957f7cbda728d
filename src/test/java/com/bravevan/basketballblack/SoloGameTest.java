/*
 * Checks solo play: a full round of ten shots and the saved best score with its checksum, dragging
 * the aim, scoring rules with bonus shots, coins, rejection of a tampered checksum, and pause and
 * back. soloGame starts a game from the title. Some tests build a GameState directly and call
 * update on it, while others go through GameHost frames and taps. GameScene.currentState and
 * GameScene.instance are read after each step, since a restart replaces the state.
 */
package com.bravevan.basketballblack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;

import com.game.engine.framework.math.Vector2;

import java.io.IOException;
import java.io.OutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SoloGameTest
{
	/**
	 * Reused for screen-to-world conversion; it is also passed to update as both touch points.
	 */
	final Vector2 touch = new Vector2();

	/** Starts the game and taps the title's middle: a solo game begins with the opening shot. */
	static GameHost soloGame()
	{
		GameHost host = GameHost.title();
		host.tap(240, 160);
		return host;
	}

	@Test
	public void tenShotsEndTheRoundAndSaveTheBestScoreWithItsChecksum()
	{
		GameHost host = soloGame();
		assertEquals(0, GameSave.gameType);
		GameState state = GameScene.currentState;
		// Taps to shoot each time the ball is ready, waiting at most 1200 frames per shot and
		// stopping at game over or after 100 taps.
		for (int i = 0; i < 100 && GameScene.instance.mode != 4; i++)
		{
			assertTrue(host.until(() -> GameScene.instance.mode == 4 || GameHost.ready(state), 1200));
			if (GameScene.instance.mode != 4)
				host.tap(240, 160);
		}
		assertEquals(4, GameScene.instance.mode);
		assertEquals(0, state.shotsLeft);
		// At least ten shots, since streaks can add bonus shots.
		assertTrue(state.shotsTaken >= 10);
		String[] settings = host.file("settings").split("\n");
		assertEquals(state.score, Integer.parseInt(settings[5]));
		assertEquals(state.score > 0 ? GameSave.checksum(state.score) : 0, Integer.parseInt(settings[4]));
		host.frames(40);
		// A tap on the game-over panel starts a new round in mode 1 with 10 shots.
		host.tap(240, 160);
		assertEquals(1, GameScene.instance.mode);
		assertEquals(10, GameScene.currentState.shotsLeft);
	}

	@Test
	public void aDragSetsTheDragPointAndItsReleaseTheSwipeDirection()
	{
		GameHost host = soloGame();
		GameScene scene = GameScene.instance;
		// A press at y 100 dragged to y 250: the drag point must follow the finger in world
		// coordinates, and the release sets swipeDirection 4.
		host.touch(MotionEvent.ACTION_DOWN, 240, 100);
		host.frame();
		host.touch(MotionEvent.ACTION_MOVE, 240, 250);
		host.frame();
		touch.set(240, 250);
		scene.court.camera.touchToWorld(touch);
		assertEquals(touch.y, scene.dragPoint.y, 0.001f);
		host.touch(MotionEvent.ACTION_UP, 240, 250);
		host.frame();
		assertEquals(4, scene.swipeDirection);
	}

	@Test
	public void aParticleWithNoLifetimeNeitherShrinksNorFades()
	{
		FadingParticle particle = new FadingParticle(0, 0);
		particle.init(touch, 320, 160, 31, 90, 0);
		// After half a second with these arguments, both scale and fade stay at 1.
		particle.update(0.5f);
		assertEquals(1, particle.scaleFactor, 0);
		assertEquals(1, particle.decayFactor, 0);
	}

	/** A ball dropping through the middle of the hoop, touching the rim first or not. */
	void dropThroughHoop(GameState s, boolean rimTouched)
	{
		// The ball moves straight down from (10, 4.5) with offset 0, so a single 0.017 s update
		// drops it through the hoop.
		s.ball.launch(0, -1, 1, 1);
		s.ball.offset = 0;
		s.ball.position.set(10f, 4.5f);
		s.ball.rimTouched = rimTouched ? 1 : 0;
		s.update(0.017f, 0, 0, touch, touch);
	}

	@Test
	public void swishScoresTwoRimTouchOneAndStreaksGiveBonusShots()
	{
		// Constructed for the set-up it does; the state is then built and updated directly without
		// frames.
		new GameHost();
		GameSave.gameType = 0;
		GameState s = new GameState(null, false);
		dropThroughHoop(s, false);
		// A clean drop scores 2 and leaves shotsLeft at 10.
		assertEquals(2, s.score);
		assertEquals(10, s.shotsLeft);
		GameHost.rest(s);
		dropThroughHoop(s, true);
		// A drop that touched the rim scores 1 but adds a shot: 11.
		assertEquals(3, s.score);
		assertEquals(11, s.shotsLeft);
		GameHost.rest(s);
		dropThroughHoop(s, false);
		// A third scoring drop adds 2 points to reach 5 and raises shotsLeft to 13, with 2
		// bonusPoints for the streak.
		assertEquals(5, s.score);
		assertEquals(13, s.shotsLeft);
		assertEquals(2, s.bonusPoints);
		GameHost.rest(s);
		// rest puts the ball back at (1.85, 4.1).
		assertEquals(1.85f, s.ball.position.x, 0);
		assertEquals(4.1f, s.ball.position.y, 0);
	}

	@Test
	public void coinsFollowTheScore()
	{
		GameHost host = soloGame();
		GameScene.currentState.score = 60;
		GameScene.currentState.roundState = 2;
		host.frame();
		assertEquals(200, GameSave.shopPoints);
		assertEquals("200", host.file("shop").split("\n")[3]);
		host.frames(40);
		host.tap(240, 160);
		GameScene.currentState.score = 20;
		GameScene.currentState.roundState = 2;
		host.frame();
		// A second game scoring 20 adds 20, giving 220.
		assertEquals(220, GameSave.shopPoints);
	}

	@Test
	public void aBestScoreWhoseChecksumDoesNotMatchIsDropped() throws IOException
	{
		GameHost host = new GameHost();
		GameSave.bestScore = 0;
		GameSave.save(host.activity.getFileIO(), 42);
		GameSave.load(host.activity.getFileIO());
		assertEquals(42, GameSave.bestScore);
		// Only the checksum line is replaced, since the match includes its line break.
		String settings = host.file("settings").replace(GameSave.checksum(42) + "\n", "12345\n");
		try (OutputStream out = host.activity.getFileIO().writeFile("settings"))
		{
			out.write(settings.getBytes());
		}
		GameSave.load(host.activity.getFileIO());
		// On load, a best score whose checksum does not match is dropped to 0.
		assertEquals(0, GameSave.bestScore);
	}

	@Test
	public void pauseOpensTheMenuAndBackEndsTheGameThenLeavesTheTitle()
	{
		GameHost host = soloGame();
		host.frames(10);
		host.pause();
		// Pause opens the menu (mode 2), and the button at (440, 103) resumes (mode 1).
		assertEquals(2, GameScene.instance.mode);
		host.tap(440, 103);
		assertEquals(1, GameScene.instance.mode);
		GameState playing = GameScene.currentState;
		// Back ends the game and builds a new title state with shotsMade -1, without closing the
		// activity.
		host.back();
		host.frame();
		assertTrue(GameScene.currentState != playing);
		assertEquals(-1, GameScene.currentState.shotsMade);
		assertFalse(host.activity.isFinishing());
		host.activity.postSignIn();
		host.frame();
		// Back on the title finishes the activity and signs out, clearing apiClient.
		host.back();
		assertTrue(host.activity.isFinishing());
		assertFalse(host.activity.isSignedIn());
		assertNull(MainActivity.gameServices.apiClient);
	}
}
