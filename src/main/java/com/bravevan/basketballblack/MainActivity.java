package com.bravevan.basketballblack;

import android.content.Context;
import android.os.Bundle;

import com.game.engine.framework.Screen;
import com.game.engine.framework.gl.GLGame;

import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * The game's activity. It loads the settings and the assets, starts with LoadingScene, and joins the
 * screens to the outside services: sign-in, leaderboard and achievements, the online room, ads,
 * Facebook and analytics. Screens call the post methods from the GL thread; the work runs on the UI
 * thread, and room messages come back to the GL thread through the inbox.
 */
public class MainActivity extends GLGame implements RoomStandIn.Listener
{
	/** The game's link to the games service: its client while signed in, and achievements. */
	public static class GameServices
	{
		public PlayGamesStandIn apiClient;

		public boolean isSignedIn()
		{
			return apiClient != null && apiClient.isSignedIn();
		}

		public void unlockPendingAchievements()
		{
			// Call only while signed in: apiClient is null otherwise.
			for (String id : GameSave.pendingAchievements)
				apiClient.unlock(id);
		}
	}

	/**
	 * The first byte of every message tells a game message from a control message.
	 */
	static final byte GAME = 'G', CONTROL = 'C';

	public static MainActivity instance;
	public static Context context;
	public static AdStandIn gameHelper = new AdStandIn();
	public static AdStandIn adManager = new AdStandIn();
	public static GameServices gameServices = new GameServices();
	public static FacebookStandIn facebook = new FacebookStandIn();
	public static AnalyticsStandIn analytics = new AnalyticsStandIn();
	public static int facebookLoggedIn;

	public PlayGamesStandIn signInClient;
	public RoomStandIn room;
	public int leaderboardStatus;
	public int myRank = -2;
	public String player1Label = "", player2Label = "", player3Label = "";
	public int firstScore, secondScore, thirdScore;
	public String myRankText = "";
	public String opponentName = "";
	final Queue<byte[]> inbox = new ConcurrentLinkedQueue<>();

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// Set before super.onCreate, so whatever super builds can already reach instance and
		// context.
		instance = this;
		context = this;
		super.onCreate(savedInstanceState);
		signInClient = new PlayGamesStandIn("You");
		// Starts without a games client; signIn sets it.
		gameServices.apiClient = null;
		room = new RoomStandIn(this);
	}

	@Override
	public Screen getStartScreen()
	{
		return new LoadingScene(this);
	}

	/**
	 * The first time: settings, shop and savegame are read and the launch is counted and saved, the
	 * loading screen's atlas is loaded and the other assets load in the background. Later times the
	 * GL context was lost, so the textures are uploaded again.
	 */
	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config)
	{
		// No screen yet means this is the first surface, not a recreated GL context.
		if (getCurrentScreen() == null)
		{
			GameSave.load(getFileIO());
			// Written back at once, before any screen runs.
			GameSave.save(getFileIO(), GameSave.bestScore);
			// Cleared before the loader thread starts, so the loading screen waits for it.
			GameAssets.assetsLoaded = false;
			// super shows LoadingScene here, so the settings are read before it and its atlas just
			// after.
			super.onSurfaceCreated(gl, config);
			GameAssets.loadListAtlas(this);
			new Thread(() -> GameAssets.loadAssets(this)).start();
		}
		else
		{
			super.onSurfaceCreated(gl, config);
			GameAssets.updateMusic();
		}
	}

	@Override
	public void onDrawFrame(GL10 gl)
	{
		// Messages are applied before the screen updates, so this frame already sees them.
		receive();
		super.onDrawFrame(gl);
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		if (GameAssets.backgroundMusic != null)
			GameAssets.backgroundMusic.stop();
	}

	public boolean isSignedIn()
	{
		return signInClient.isSignedIn();
	}

	void signIn()
	{
		signInClient.signIn();
		gameServices.apiClient = signInClient;
	}

	public void postSignIn()
	{
		runOnUiThread(this::signIn);
	}

	public void postSignOut()
	{
		runOnUiThread(() -> {
			signInClient.signOut();
			gameServices.apiClient = null;
		});
	}

	/**
	 * Acts on GameSave.serviceRequest: 0 sign in (the lobby), 1 sign out, 2 see invites, 3 vs
	 * Random, 4 vs Friend, 6 achievements, 7 leaderboard.
	 */
	public void postServiceRequest()
	{
		// Copied now, because the field may change before the UI thread runs the request.
		final int request = GameSave.serviceRequest;
		runOnUiThread(() -> {
			switch (request)
			{
			case 0:
				signIn();
				// Set from the outcome of signIn, not from the request.
				MatchScreen.signedOut = isSignedIn() ? 0 : 1;
				MatchScreen.connecting = 0;
				break;
			case 1:
				signInClient.signOut();
				gameServices.apiClient = null;
				MatchScreen.signedOut = 1;
				break;
			case 2:
			case 3:
			case 4:
				if (isSignedIn())
				{
					MatchScreen.connecting = 1;
					room.join();
				}
				break;
			case 6:
			case 7:
				// Signs in first, so the screen can open without a separate sign-in step.
				if (!isSignedIn())
					signIn();
				signInClient.show(request == 6 ? "achievements" : "leaderboard");
				break;
			default:
				break;
			}
		});
	}

	/** Submits GameSave.savedWins to the leaderboard and loads the ranks again. */
	public void postSubmitScore()
	{
		// Copied now, so the score sent is the one at the time of the call.
		final int score = GameSave.savedWins;
		runOnUiThread(() -> {
			if (isSignedIn())
				signInClient.submitScore(signInClient.playerName, score, System.currentTimeMillis());
		});
		// Posted after the submit to the same UI thread, so the ranks load after the new score is
		// sent.
		refreshScoreboard();
	}

	/**
	 * Loads the day's scores (the week's while the day has fewer than three, weeklyRanks 1) and fills
	 * the game-over panel's three rows around the player.
	 */
	public void refreshScoreboard()
	{
		runOnUiThread(() -> {
			if (!isSignedIn())
				return;
			long now = System.currentTimeMillis();
			List<PlayGamesStandIn.Score> rows = signInClient.loadScores(now - PlayGamesStandIn.DAY);
			GameSave.weeklyRanks = 0;
			// Fewer than three daily rows would leave panel rows empty, so the week is used
			// instead.
			if (rows.size() < 3)
			{
				rows = signInClient.loadScores(now - 7 * PlayGamesStandIn.DAY);
				GameSave.weeklyRanks = 1;
			}
			fillRanks(rows, signInClient.playerName);
			// Stays at its earlier value when signed out, since the early return skips it.
			leaderboardStatus = 1;
		});
	}

	/**
	 * Three rows from the ranked list: the player's row between its neighbours (first or last row at
	 * either end). myRank is the player's row as drawn: 1 top, 0 middle, -1 bottom, -2 not ranked. A
	 * row's score is -1 for the leader and -2 for the last place, which the panel marks.
	 */
	void fillRanks(List<PlayGamesStandIn.Score> rows, String me)
	{
		// If the player appears more than once, the last row wins; -1 means not in the list.
		int mine = -1;
		for (int i = 0; i < rows.size(); i++)
			if (rows.get(i).player.equals(me))
				mine = i;
		// Three rows starting one above the player, kept inside the list. With 10 rows: mine 4
		// gives 3 (rows 3 to 5), mine 0 gives 0, mine 9 gives 7. With fewer than 3 rows, or when
		// the player is not ranked, it is 0.
		int first = Math.max(0, Math.min(mine - 1, rows.size() - 3));
		String[] labels = new String[3];
		int[] scores = new int[3];
		for (int i = 0; i < 3; i++)
		{
			int r = first + i;
			labels[i] = "";
			if (r < rows.size())
			{
				PlayGamesStandIn.Score row = rows.get(r);
				// Names are cut to 10 characters to fit the panel.
				String name = row.player.length() > 10 ? row.player.substring(0, 10) : row.player;
				labels[i] = (r + 1) + " " + name + " " + row.score;
				// With a single row the leader mark wins. Rows past the list end keep score 0 and
				// an empty label.
				scores[i] = r == 0 ? -1 : r == rows.size() - 1 ? -2 : (int) row.score;
			}
		}
		player1Label = labels[0];
		player2Label = labels[1];
		player3Label = labels[2];
		firstScore = scores[0];
		secondScore = scores[1];
		thirdScore = scores[2];
		// Examples: mine 4, first 3 gives 0 (middle); mine 0, first 0 gives 1 (top); mine 9, first
		// 7 gives -1 (bottom).
		myRank = mine < 0 ? -2 : 1 - (mine - first);
		// 1-based, as in the labels.
		myRankText = mine < 0 ? "-" : String.valueOf(mine + 1);
	}

	/**
	 * Sends the online message for GameState.messageType: 0 ready (the lobby's random seed, which
	 * decides who shoots first, and the shop selections, caps and coins), 1 shot (launch velocity,
	 * launch spot, shooter x and hoop shift), 2 shot-clock tick, 3 ball cleared.
	 */
	public void postGameMessage()
	{
		GameState s = GameScene.currentState;
		// The largest message is 2 header bytes plus six 4-byte values, 26 bytes, which fits in
		// 32.
		ByteBuffer b = ByteBuffer.allocate(32).put(GAME).put((byte) s.messageType);
		// The order here must match apply: the seed, then slot B, C, A, caps and points.
		if (s.messageType == 0)
			b.putInt(MatchScreen.randomSeed).putInt(GameSave.shopSlotB).putInt(GameSave.shopSlotC)
					.putInt(GameSave.shopSlotA).putInt(GameSave.capsWon).putInt(GameSave.shopPoints);
		else if (s.messageType == 1)
			b.putFloat(s.sentVelocityX).putFloat(s.sentVelocityY).putFloat(s.sentLaunchX).putFloat(s.sentLaunchY)
					.putFloat(s.sentShooterX).putFloat(s.sentHoopShift);
		else if (s.messageType == 2)
			b.putFloat(s.shotClock);
		// Only the bytes written are sent.
		post(Arrays.copyOf(b.array(), b.position()));
	}

	/** Control message: type 0 carries the leaveReason the other side sets (1: player left). */
	public void postControl(int type, int value)
	{
		// type and value are cast to bytes, so only their low 8 bits arrive.
		post(new byte[] { CONTROL, (byte) type, (byte) value });
	}

	void post(final byte[] message)
	{
		// Sent from the UI thread, like every other room call.
		runOnUiThread(() -> room.sendReliable(message));
	}

	public void postLeaveRoom()
	{
		runOnUiThread(room::leave);
	}

	@Override
	public void onConnected(String opponent)
	{
		opponentName = opponent;
		MatchScreen.connecting = 0;
		MatchScreen.onlineStarted = 1;
	}

	@Override
	public void onMessage(byte[] data)
	{
		// The concurrent queue hands the message to the GL thread, which reads it in receive.
		inbox.add(data);
	}

	@Override
	public void onPeerLeft()
	{
		// Coded as control type 0, so a lost peer sets leaveReason 1, the same as a sent leave.
		inbox.add(new byte[] { CONTROL, 0, 1 });
	}

	@Override
	public void onDisconnected()
	{
		// leaveReason 2 tells a dropped connection from a peer that left.
		inbox.add(new byte[] { CONTROL, 0, 2 });
	}

	/** Decodes the waiting messages on the GL thread, in order; game messages wait for a running online game. */
	void receive()
	{
		// A message is removed only once applied. One that must wait stays at the head and holds
		// back those behind it until a later frame, which keeps the order.
		for (byte[] m = inbox.peek(); m != null && apply(ByteBuffer.wrap(m), GameScene.currentState); m = inbox.peek())
			inbox.poll();
	}

	boolean apply(ByteBuffer b, GameState s)
	{
		// Control messages apply at any time, even with no game running.
		if (b.get() == CONTROL)
		{
			// Other control types are read and dropped.
			if (b.get() == 0)
				GameSave.leaveReason = b.get();
			return true;
		}
		// false keeps the message queued for a later frame.
		if (s == null || GameSave.gameType != 2 || s.roundState == 2)
			return false;
		switch (b.get())
		{
		case 0:
			int seed = b.getInt();
			// Both sides run this with the seeds swapped, so with different seeds or names they
			// get opposite values. A seed tie is settled by name order.
			GameState.pendingTurnType = seed < MatchScreen.randomSeed
					|| (seed == MatchScreen.randomSeed && signInClient.playerName.compareTo(opponentName) > 0) ? 0 : 1;
			// Read in the order sent: slot B is the ball colour, C the start button, A the tabs,
			// then caps and coins.
			s.opponentBallColour = b.getInt();
			s.opponentStartButton = b.getInt();
			s.opponentTabs = b.getInt();
			s.opponentCaps = b.getInt();
			s.opponentCoins = b.getInt();
			break;
		case 1:
			s.receivedVelocityX = b.getFloat();
			s.receivedVelocityY = b.getFloat();
			s.receivedLaunchX = b.getFloat();
			s.receivedLaunchY = b.getFloat();
			s.receivedShooterX = b.getFloat();
			s.receivedHoopShift = b.getFloat();
			s.receivedShotPending = 1;
			break;
		case 2:
			// The clock is taken only while currentTurnType is 1, but the shot timer restarts on
			// every tick.
			if (s.currentTurnType == 1)
				s.shotClock = b.getFloat();
			s.shotTimer = 0;
			break;
		case 3:
			s.receivedBallCleared = 1;
			break;
		default:
			break;
		}
		return true;
	}
}
