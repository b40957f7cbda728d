/*
 * Plays online games against a scripted other player by delivering messages into
 * host.activity.room and recording everything the game sends in sent. Each game message is 'G'
 * followed by a type byte: 0 is the ready message with six ints, 1 a shot with six floats, 2 a
 * shot-clock float. lobbyVsRandom reaches the game through the match screen. playGame plays one
 * game: shoot makes the local throws, waiting until aimGoesIn, which flies a copy of the aimed
 * ball, agrees with the wanted outcome; the other side's turns are delivered as messages. The
 * tests then check scores, coins, turn order and what happens when a player leaves.
 */
package com.bravevan.basketballblack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OnlineMatchTest
{
	/**
	 * Every outgoing message in send order. lastSent scans it from the end, and one test reads its
	 * first entry.
	 */
	final List<byte[]> sent = new ArrayList<>();

	/** The other player's ready message, as its copy of the game sends it. */
	static byte[] ready(int seed, int ball, int start, int tabs, int caps, int coins)
	{
		// 26 bytes: 'G', the type 0 and six 4-byte ints.
		return ByteBuffer.allocate(26).put((byte) 'G').put((byte) 0).putInt(seed).putInt(ball).putInt(start)
				.putInt(tabs).putInt(caps).putInt(coins).array();
	}

	GameHost lobbyVsRandom()
	{
		GameHost host = GameHost.title();
		// The outgoing hook is replaced before the lobby opens, so the first message the game
		// sends is recorded too.
		host.activity.room.outgoing = sent::add;
		host.tap(380, 300);
		assertTrue(host.activity.getCurrentScreen() instanceof MatchScreen);
		host.frames(10);
		// Picks a random opponent in the match screen; two frames later the game scene must be
		// running.
		host.tap(169, 220);
		host.frames(2);
		assertTrue(host.activity.getCurrentScreen() instanceof GameScene);
		return host;
	}

	/** The other player's shot message for a throw that drops clean through the hoop. */
	static byte[] swish()
	{
		// Tries vx and vy from 4 up to just under 9 in steps of 0.05, flying each throw from (2.5,
		// 4.2) for at most 400 steps of 0.017 s. It returns the first one that scores without
		// touching the rim, packed as 'G', type 1 and six floats in 26 bytes.
		for (float vx = 4; vx < 9; vx += 0.05f)
			for (float vy = 4; vy < 9; vy += 0.05f)
			{
				Ball ball = new Ball(0, 0);
				ball.position.set(2.5f, 4.2f);
				ball.launch(vx, vy, 1, 1);
				for (int i = 0; i < 400 && ball.state == 1 && ball.scored == 0; i++)
					ball.update(0.017f);
				if (ball.scored == 1 && ball.rimTouched == 0)
					return ByteBuffer.allocate(26).put((byte) 'G').put((byte) 1).putFloat(vx).putFloat(vy).putFloat(2.5f)
							.putFloat(4.2f).putFloat(2f).putFloat(0).array();
			}
		// Fails the test when no throw in the searched range goes in cleanly.
		throw new AssertionError("no clean throw found");
	}

	byte[] lastSent(int type)
	{
		// Returns the newest recorded game message of that type, or null when none was sent.
		for (int i = sent.size() - 1; i >= 0; i--)
			if (sent.get(i)[0] == 'G' && sent.get(i)[1] == type)
				return sent.get(i);
		return null;
	}

	/** Whether the throw that the aim gives now goes in, as the ball flies it. */
	static boolean aimGoesIn(GameState s)
	{
		Ball ball = new Ball(0, 0);
		// The copy starts at the aim's first trail point with the aim's velocity and the state's
		// hoopShift, so it flies as the real shot would. It is stepped 0.016 s at a time for up to
		// 400 steps.
		ball.position.set(s.trajectory.trail[0]);
		ball.offset = s.hoopShift;
		ball.launch(s.trajectory.velocity.x, s.trajectory.velocity.y, 1, 1);
		for (int i = 0; i < 400 && ball.state == 1 && ball.scored == 0; i++)
			ball.update(0.016f);
		return ball.scored == 1;
	}

	/** As a player watching the aim: taps once the aim has gone in (or not) for two frames running. */
	static void shoot(GameHost host, GameState s, boolean in)
	{
		// seen counts frames in a row where the aim's outcome matches in and drops to 0 on any
		// mismatch. After two matching frames, or 500 frames in all, it taps the middle to shoot.
		for (int seen = 0, i = 0; seen < 2 && i < 500; i++)
		{
			host.frame();
			seen = aimGoesIn(s) == in ? seen + 1 : 0;
		}
		host.tap(240, 160);
	}

	/**
	 * Plays one game of the series out: the local player aims every throw in or out; the other
	 * player throws the local player's first throw back, then throws its own every turn.
	 */
	GameState playGame(GameHost host, boolean localIn, byte[] othersThrow)
	{
		// A ready message with seed -1 leaves the local player shooting first, as the next
		// assertion requires.
		host.activity.room.deliver(ready(-1, 1, 0, 2, 1, 700));
		host.frame();
		GameState s = GameScene.currentState;
		assertEquals(0, s.currentTurnType);
		for (int turn = 0; turn < 40 && s.roundState != 2; turn++)
		{
			if (s.currentTurnType == 0)
				shoot(host, s, localIn);
			else
			{
				// On turn 1 the other side's shot is the local player's own last shot sent back,
				// so both scores must be equal afterwards; later turns use othersThrow.
				host.activity.room.deliver(turn == 1 ? lastSent(1) : othersThrow);
				host.frames(2);
			}
			// Each turn must end within 1200 frames, either with the round over or with the ball
			// ready for the next throw.
			assertTrue(host.until(() -> s.roundState == 2 || GameHost.ready(s), 1200));
			if (turn == 1)
				assertEquals(s.score, s.opponentScore);
		}
		// mode 4 is the mode these tests wait for once a game is over.
		assertTrue(host.until(() -> GameScene.instance.mode == 4, 1200));
		return s;
	}

	@Test
	public void theOtherPlayersShotsAreReplayedAndAWinGivesFiftyCoinsALossTakesFifty()
	{
		GameHost host = lobbyVsRandom();
		assertEquals(2, GameSave.gameType);
		assertEquals("Player 2", host.activity.opponentName);
		// 100 points make both changes visible: plus 50 for the win, minus 50 for the loss.
		GameSave.shopPoints = 100;
		// A weak throw of vx 1 and vy 1 from x 2, which the other side uses to miss on every turn
		// after the echoed one.
		byte[] miss = ByteBuffer.allocate(26).put((byte) 'G').put((byte) 1).putFloat(1).putFloat(1).putFloat(2)
				.putFloat(4.2f).putFloat(2).putFloat(0).array();
		// The local player scores on every throw while the other misses: winnerIndex is 1 and the
		// points become 150.
		GameState won = playGame(host, true, miss);
		assertEquals(1, won.winnerIndex);
		assertEquals(150, GameSave.shopPoints);

		host.frames(40);
		// After the game-over panel has run 40 frames, a tap starts the next game of the series,
		// still as game type 2.
		host.tap(240, 160);
		assertEquals(2, GameSave.gameType);
		// Now the local player misses and the other swishes every time: winnerIndex 0, and 150
		// drops back to 100.
		GameState lost = playGame(host, false, swish());
		assertEquals(0, lost.winnerIndex);
		assertEquals(100, GameSave.shopPoints);
	}

	@Test
	public void theReadyMessagesMakeExactlyOneSideShootFirstAndCarryTheShopSelections()
	{
		GameHost host = lobbyVsRandom();
		host.frame();
		// The first message sent is the local ready message: 'G', type 0, MatchScreen.randomSeed
		// and then shopSlotB.
		ByteBuffer mine = ByteBuffer.wrap(sent.get(0));
		assertEquals('G', mine.get());
		assertEquals(0, mine.get());
		assertEquals(MatchScreen.randomSeed, mine.getInt());
		assertEquals(GameSave.shopSlotB, mine.getInt());
		GameState s = GameScene.currentState;
		host.frames(30);
		// Until the other side's ready message arrives, neither side has the turn.
		assertEquals(-1, s.currentTurnType);
		// Given the seed randomSeed + 1, the other side shoots first. The remaining ints fill the
		// opponent's ball colour, start button, tabs, caps and coins, checked together as one
		// string.
		host.activity.room.deliver(ready(MatchScreen.randomSeed + 1, 1, 0, 2, 1, 700));
		host.frame();
		assertEquals(1, s.currentTurnType);
		assertEquals("1 0 2 1 700", s.opponentBallColour + " " + s.opponentStartButton + " " + s.opponentTabs + " " + s.opponentCaps + " " + s.opponentCoins);

		// A type 2 message is 6 bytes: the header and one float, here the shot clock 4.5.
		host.activity.room.deliver(ByteBuffer.allocate(6).put((byte) 'G').put((byte) 2).putFloat(4.5f).array());
		s.shotTimer = 15;
		host.frame();
		assertEquals(4.5f, s.shotClock, 0.02f);
		// shotTimer was set to 15 before the frame and holds only about one frame's 0.017 after
		// it, so the message restarts the timer.
		assertEquals(0.017f, s.shotTimer, 0.001f);
	}

	@Test
	public void anIdleLocalPlayerShootsWhenTheShotClockRunsOut()
	{
		GameHost host = lobbyVsRandom();
		host.activity.room.deliver(ready(-1, 0, 0, 0, 0, 0));
		host.frame();
		GameState s = GameScene.currentState;
		// The local player taps once to shoot; the turn must then pass to the other side.
		host.tap(240, 160);
		assertTrue(host.until(() -> s.currentTurnType == 1, 1200));
		host.activity.room.deliver(swish());
		assertTrue(host.until(() -> s.currentTurnType == 0, 1200));
		// The other side's clean throw scores 2.
		assertEquals(2, s.opponentScore);
		int shots = s.shotsLeft;
		// The local player now does nothing, so a throw is taken once the shot clock reaches 0.
		assertTrue(host.until(() -> s.shotsLeft < shots, 1200));
		assertEquals(0, s.shotClock, 0);
		// Exactly two shot messages were sent: the tapped throw and the one taken when the clock
		// ran out.
		assertEquals(2, sent.stream().filter(m -> m[0] == 'G' && m[1] == 1).count());
	}

	@Test
	public void theOtherPlayerLeavingEndsTheGameAndBackSendsTheLeaveMessage()
	{
		GameHost host = lobbyVsRandom();
		host.activity.room.deliver(ready(-1, 0, 0, 0, 0, 0));
		host.frame();
		GameState s = GameScene.currentState;
		// When the other player leaves, the game ends with leaveReason 1 and the local player as
		// winner with 2 series wins.
		host.activity.room.peerLeft();
		assertTrue(host.until(() -> GameScene.instance.mode == 4, 1200));
		assertEquals(1, GameSave.leaveReason);
		assertEquals(1, s.winnerIndex);
		assertEquals(2, GameState.playerSeriesWins);

		host.frames(40);
		host.tap(240, 160);
		// The tap after the game-over panel returns to solo play, game type 0; the next taps open
		// a fresh online game.
		assertEquals(0, GameSave.gameType);
		host.tap(380, 300);
		host.frames(10);
		host.tap(169, 220);
		host.frames(2);
		host.activity.room.deliver(ready(-1, 0, 0, 0, 0, 0));
		host.frame();
		// Cleared so that the first entry afterwards is the message that back sends.
		sent.clear();
		host.back();
		host.frame();
		// Back during an online game sends the control message 'C', 0, 1.
		assertEquals("C 0 1", (char) sent.get(0)[0] + " " + sent.get(0)[1] + " " + sent.get(0)[2]);
		// The same control arriving from the other side sends nothing more and still ends the
		// game.
		host.activity.postControl(0, 1);
		assertEquals(1, sent.size());
		assertTrue(host.until(() -> GameScene.instance.mode == 4, 1200));
		host.back();
		host.frame();
		// Back from the game-over panel returns to the title, whose state has shotsMade -1.
		assertEquals(-1, GameScene.currentState.shotsMade);
	}
}
