/*
 * Checks the online services around the game through signInClient and the MainActivity fields:
 * leaderboard submission and the rows of the game-over panel, achievements, signing out and in
 * from the lobby, full-screen ads and analytics events, the promo buttons, the push messaging
 * service and a binder base class. endSoloGame ends a solo game by setting its state directly
 * instead of playing it out. fillRanks is called directly with boards built by board(), while
 * refreshScoreboard reads the scores of the signed-in client.
 */
package com.bravevan.basketballblack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.IBinder;
import android.os.Parcel;

import com.google.android.gms.internal.e.b;
import com.google.firebase.messaging.RemoteMessage;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ServicesTest
{
	/** Ends the running solo game with the given score, as the last shot would. */
	static void endSoloGame(GameHost host, int score)
	{
		// Setting roundState to 2 marks the round as over; the game-over handling runs during the
		// next two frames.
		GameScene.currentState.score = score;
		GameScene.currentState.roundState = 2;
		host.frames(2);
	}

	@Test
	public void aBetterScoreIsSubmittedAndRankedInTheGameOverPanel()
	{
		GameHost host = GameHost.title();
		// The player signs in before playing so the final score is submitted.
		host.activity.postSignIn();
		long now = System.currentTimeMillis();
		PlayGamesStandIn games = host.activity.signInClient;
		// Three other scores, 30, 20 and 10, so a final 25 places the player second.
		games.submitScore("Ann", 30, now);
		games.submitScore("Bob", 20, now);
		games.submitScore("Cid", 10, now);
		host.tap(240, 160);
		endSoloGame(host, 25);
		assertEquals(25, GameSave.savedWins);
		assertEquals(1, host.activity.leaderboardStatus);
		// Each row reads rank, name and score, with the local player shown as You between 30 and
		// 20.
		assertEquals("1 Ann 30|2 You 25|3 Bob 20", host.activity.player1Label + "|" + host.activity.player2Label + "|" + host.activity.player3Label);
		// myRank here is 0; the other placements the tests check give 1 for first place, -1 for
		// fourth of four and -2 when the player is absent.
		assertEquals(0, host.activity.myRank);
		assertEquals("2", host.activity.myRankText);
		assertEquals(-1, host.activity.firstScore);
		// With enough scores today, the daily board is kept and weeklyRanks stays 0.
		assertEquals(0, GameSave.weeklyRanks);
		host.frames(40);
		host.tap(343, 61);
		// After the panel has run 40 frames, its leaderboard button shows only the leaderboard.
		assertEquals(Collections.singletonList("leaderboard"), games.shown);
	}

	List<PlayGamesStandIn.Score> board(MainActivity activity, String... players)
	{
		// A fresh client where the named players score 100, 99, 98 and so on in the given order,
		// all at time 0.
		PlayGamesStandIn games = new PlayGamesStandIn("x");
		for (int i = 0; i < players.length; i++)
			games.submitScore(players[i], 100 - i, 0);
		return games.loadScores(0);
	}

	@Test
	public void theRowsFollowThePlayersPlaceAndTheWeekStandsInForAThinDay()
	{
		GameHost host = GameHost.title();
		MainActivity a = host.activity;
		// With You first of four, the rows start with You and thirdScore is the third player's 98.
		a.fillRanks(board(a, "You", "B", "C", "D"), "You");
		assertEquals(1, a.myRank);
		assertEquals("1 You 100|2 B 99|98", a.player1Label + "|" + a.player2Label + "|" + a.thirdScore);
		// With You fourth, the top row holds B at rank 2 and the third row holds You at rank 4;
		// thirdScore becomes -2.
		a.fillRanks(board(a, "A", "B", "C", "You"), "You");
		assertEquals(-1, a.myRank);
		assertEquals("2 B 99|4 You 97|-2|4", a.player1Label + "|" + a.player3Label + "|" + a.thirdScore + "|" + a.myRankText);
		// When You is not on a two-player board, the third row is empty, secondScore is -2 and the
		// rank text is a dash.
		a.fillRanks(board(a, "A", "B"), "You");
		assertEquals(-2, a.myRank);
		assertEquals("|-2|-", a.player3Label + "|" + a.secondScore + "|" + a.myRankText);

		a.postSignIn();
		a.signInClient.submitScore("You", 5, System.currentTimeMillis());
		// Today holds only the player's own 5, while 9 was scored three days ago;
		// refreshScoreboard then switches to the weekly board, where that older 9 leads.
		a.signInClient.submitScore("Old", 9, System.currentTimeMillis() - 3 * PlayGamesStandIn.DAY);
		a.refreshScoreboard();
		assertEquals(1, GameSave.weeklyRanks);
		assertEquals("1 Old 9", a.player1Label);
	}

	@Test
	public void achievementsUnlockByTheBestScoreOnlyWhenSignedIn()
	{
		GameHost host = GameHost.title();
		GameSave.bestScore = 35;
		// Without signing in, nothing is unlocked and no achievements file is written.
		GameSave.saveAchievements(host.activity.getFileIO());
		assertTrue(host.activity.signInClient.unlocked.isEmpty());
		assertNull(host.file("achievements"));
		host.activity.postSignIn();
		GameSave.saveAchievements(host.activity.getFileIO());
		// A best score of 35 unlocks three achievements, and the file holds their count.
		assertEquals(Arrays.asList("achievement_newbie", "achievement_newbie_plus", "achievement_expert"), host.activity.signInClient.unlocked);
		assertEquals("3\n", host.file("achievements"));
		GameSave.bestScore = 100;
		// A best score of 100 raises the count to seven.
		GameSave.saveAchievements(host.activity.getFileIO());
		assertEquals(7, host.activity.signInClient.unlocked.size());
		assertEquals("7\n", host.file("achievements"));
	}

	@Test
	public void theLobbySignsOutAndInAsOneState()
	{
		GameHost host = GameHost.title();
		host.tap(380, 300);
		host.frames(10);
		assertTrue(host.activity.isSignedIn());
		assertTrue(MainActivity.gameServices.isSignedIn());
		assertEquals(0, MatchScreen.signedOut);
		// The same lobby button signs out, which clears apiClient and sets signedOut to 1, then
		// signs back in on the next tap.
		host.tap(240, 300);
		assertFalse(host.activity.isSignedIn());
		assertNull(MainActivity.gameServices.apiClient);
		assertEquals(1, MatchScreen.signedOut);
		host.tap(240, 300);
		assertTrue(MainActivity.gameServices.isSignedIn());
		assertEquals(0, MatchScreen.signedOut);
	}

	@Test
	public void adsArePreparedAndShownWhereTheGameAsksAndTheExitAdClosesTheGame()
	{
		GameHost host = GameHost.title();
		int shown = MainActivity.gameHelper.shown;
		GameSave.difficulty = 0;
		// At difficulty 0, a game with 5 shots left and a score of 2 loads an ad within one frame,
		// and ending the game shows it.
		host.tap(240, 160);
		GameScene.currentState.shotsLeft = 5;
		GameScene.currentState.score = 2;
		host.frame();
		assertTrue(MainActivity.gameHelper.loaded);
		endSoloGame(host, 2);
		assertEquals(shown + 1, MainActivity.gameHelper.shown);
		assertTrue(MainActivity.analytics.events.containsAll(Arrays.asList("SoloGameStartedFirst", "Games1C", "SoloGameDone")));

		host.frames(40);
		// A new game is started and ended with back; after a fresh load, back on the title shows a
		// second ad and finishes the activity.
		host.tap(240, 160);
		host.back();
		MainActivity.gameHelper.load();
		host.back();
		assertEquals(shown + 2, MainActivity.gameHelper.shown);
		assertTrue(host.activity.isFinishing());
	}

	@Test
	public void thePromoButtonsOpenTheStorePageThenHideForGood()
	{
		GameHost host = GameHost.title();
		GameSave.launchCount = 5;
		GameSave.bannerState = 0;
		host.tap(60, 25);
		assertEquals(Intent.ACTION_VIEW, shadowOf(host.activity).getNextStartedActivity().getAction());
		assertEquals("2", host.file("settings").split("\n")[14]);
		// The store button sets launchCount to 78 and opens a link ending in the app's package
		// name.
		host.tap(420, 90);
		assertEquals(78, GameSave.launchCount);
		assertTrue(shadowOf(host.activity).getNextStartedActivity().getDataString().endsWith(host.activity.getPackageName()));
		// Once used, the banner opens nothing; shotsMade is 0 rather than the title's -1, so the
		// tap went to the game instead.
		host.tap(60, 25);
		assertNull(shadowOf(host.activity).getNextStartedActivity());
		assertEquals(0, GameScene.currentState.shotsMade);
		host.back();
		// The store button is gone too after going back.
		host.tap(420, 90);
		assertNull(shadowOf(host.activity).getNextStartedActivity());
	}

	@Test
	public void pushMessagesReachTheRegisteredServiceWhichIgnoresThem()
	{
		GameHost host = GameHost.title();
		// The messaging event must resolve, within the app's own package, to
		// MyFirebaseMessagingService.
		Intent event = new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(host.activity.getPackageName());
		assertEquals(MyFirebaseMessagingService.class.getName(),
				host.activity.getPackageManager().queryIntentServices(event, 0).get(0).serviceInfo.name);
		MyFirebaseMessagingService service = Robolectric.setupService(MyFirebaseMessagingService.class);
		// An empty message must be handled without throwing.
		service.onMessageReceived(new RemoteMessage());
	}

	@Test
	public void theBinderBaseChecksTheInterfaceBeforeItsHandler() throws Exception
	{
		List<Integer> handled = new ArrayList<>();
		// The anonymous subclass records each code that reaches its override and reports it as
		// handled.
		b binder = new b("com.example.IService")
		{
			@Override
			protected boolean a(int code, Parcel data, Parcel reply, int flags)
			{
				handled.add(code);
				return true;
			}
		};
		Parcel data = Parcel.obtain();
		data.writeInterfaceToken("com.example.IService");
		// The read position is reset so onTransact reads the token just written rather than the
		// end of the parcel.
		data.setDataPosition(0);
		assertTrue(binder.onTransact(1, data, Parcel.obtain(), 0));
		assertEquals(Collections.singletonList(1), handled);

		// A token for another interface must end in a SecurityException, and the override must not
		// see code 2.
		Parcel wrong = Parcel.obtain();
		wrong.writeInterfaceToken("com.example.Other");
		wrong.setDataPosition(0);
		try
		{
			binder.onTransact(2, wrong, Parcel.obtain(), 0);
			throw new AssertionError("a parcel for another interface was accepted");
		}
		catch (SecurityException expected)
		{
		}

		Parcel reply = Parcel.obtain();
		// The interface query must return true and answer with the interface name without reaching
		// the override, so handled still holds only code 1.
		assertTrue(binder.onTransact(IBinder.INTERFACE_TRANSACTION, Parcel.obtain(), reply, 0));
		reply.setDataPosition(0);
		assertEquals("com.example.IService", reply.readString());
		assertEquals(Collections.singletonList(1), handled);
	}
}
