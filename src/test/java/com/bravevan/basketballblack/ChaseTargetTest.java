/*
 * Plays game type 3 through GameHost. One test goes from the title to a saved, continued and won
 * game. Two others call GameHost.rest on a GameState built with no shots left and check the
 * counters that a finished game writes to GameSave. The last checks where rolled targets fall.
 * GameSave's fields are static and outlive each host, so every test sets the ones it asserts
 * before acting.
 */
package com.bravevan.basketballblack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ChaseTargetTest
{
	@Test
	public void backSavesTheChaseGameTheNextStartContinuesItAndAWinRaisesTheProgress()
	{
		GameHost host = GameHost.title();
		host.tap(100, 300);
		assertEquals(3, GameSave.gameType);
		int target = GameScene.currentState.targetScore;
		assertTrue(target >= 7 && target <= 9);
		host.frames(150);
		host.tap(240, 160);
		host.frames(150);
		GameState played = GameScene.currentState;
		host.back();
		assertEquals("Game Saved", ShadowToast.getTextOfLatestToast());
		// The saved game is five lines: target, shots left, score, the value 1, then shots taken.
		assertEquals(target + "\n" + played.shotsLeft + "\n" + played.score + "\n1\n" + played.shotsTaken, host.file("savegame"));

		host.frames(60);
		host.tap(100, 300);
		GameState continued = GameScene.currentState;
		assertEquals("Game Continued...", ShadowToast.getTextOfLatestToast());
		assertEquals(3, GameSave.gameType);
		assertEquals(target, continued.targetScore);
		assertEquals(played.shotsLeft, continued.shotsLeft);
		assertEquals(played.score, continued.score);
		assertEquals(played.shotsTaken, continued.shotsTaken);

		// Raising the score to the target lets the remaining play end in a win; frames run in
		// steps of 30, at most 1200, until mode 4.
		continued.score = target;
		for (int i = 0; i < 40 && GameScene.instance.mode != 4; i++)
			host.frames(30);
		assertEquals(4, GameScene.instance.mode);
		assertEquals(1, continued.winnerIndex);
		String[] settings = host.file("settings").split("\n");
		assertTrue(Integer.parseInt(settings[8]) >= target);
		assertEquals("1", settings[12]);
		// After the win the saved game holds zeros except the fourth line.
		assertEquals("0\n0\n0\n1\n0", host.file("savegame"));
	}

	/** A Chase game whose last shot has been played, with the given score against the target. */
	GameState finishedChase(int score, int target)
	{
		GameSave.gameType = 3;
		GameState s = new GameState(null, false);
		s.targetScore = target;
		s.score = score;
		s.shotsLeft = 0;
		return s;
	}

	@Test
	public void aWinAtSevenLivesCountsACupAndEveryThirdCupACap()
	{
		new GameHost();
		GameState s = finishedChase(20, 20);
		// Worked case: a score of 20 reaching a target of 20 moves the base from 20 to 22 and
		// lives from 5 to 7, and the third cup adds a cap.
		GameSave.chaseTargetBase = 20;
		GameSave.savedLives = 5;
		GameSave.outOfLives = 0;
		GameSave.cupsWon = 2;
		GameSave.capsWon = 0;
		GameSave.savedWins = 0;
		GameHost.rest(s);
		assertEquals(2, s.roundState);
		assertEquals(1, s.winnerIndex);
		assertEquals(22, GameSave.chaseTargetBase);
		assertEquals(7, GameSave.savedLives);
		assertEquals(3, GameSave.cupsWon);
		assertEquals(1, GameSave.capsWon);
		assertEquals(1, GameSave.savedWins);
	}

	@Test
	public void aWinAfterRunningOutOfLivesRestoresOneAndALossCutsTheTargetBase()
	{
		new GameHost();
		GameState win = finishedChase(9, 8);
		GameSave.chaseTargetBase = 0;
		GameSave.savedLives = 0;
		GameSave.outOfLives = 1;
		GameSave.cupsWon = 0;
		GameSave.capsWon = 0;
		GameHost.rest(win);
		assertEquals(1, GameSave.savedLives);
		assertEquals(0, GameSave.outOfLives);
		assertEquals(8, GameSave.chaseTargetBase);

		GameState loss = finishedChase(10, 30);
		GameSave.chaseTargetBase = 25;
		GameSave.savedLives = 3;
		GameHost.rest(loss);
		assertEquals(0, loss.winnerIndex);
		// A loss at 10 against 30 lowers a base of 25 to 18 and leaves lives at 3.
		assertEquals(18, GameSave.chaseTargetBase);
		assertEquals(3, GameSave.savedLives);
	}

	@Test
	public void theTargetIsRolledAroundTheTargetBase()
	{
		new GameHost();
		GameState s = finishedChase(0, 0);
		for (int i = 0; i < 200; i++)
		{
			GameSave.chaseTargetBase = 100;
			s.rollTargetScore();
			assertTrue(s.targetScore >= 80 && s.targetScore <= 125);
		}
	}
}
