package com.bravevan.basketballblack;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import java.nio.ByteBuffer;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Starts the game under Robolectric and plays the steps given in the system property "steps":
 * a number runs that many frames (a 60th of a second each); "tap X Y" is a finger down and up at
 * screen pixels (480 x 320, from the top left); "back", "pause" and "resume" are Android's. The
 * other online player, through the room stand-in: "ready SEED" (its ready message; the lower seed
 * shoots second), "shot VX VY X Y SHOOTERX SHIFT", "swish" (a clean throw), "mirror" (the last shot
 * this game sent, thrown back), "clear", "left" (it leaves the room), "drop" (the room drops);
 * "relaunch" closes the game as Android does and starts it again with its files kept; "coins N"
 * gives the player N coins;
 * "score NAME N" gives the leaderboard stand-in another player's score. It prints each screen
 * change, toasts, started intents, service screens, sign-in changes, achievements, ranks, ads,
 * analytics events, room messages sent and the activity finishing, and at the end the saved files.
 * Run: mvn -q test -Dtest=Launcher -Dsteps="..."
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher
{
	@Test
	public void run()
	{
		GameHost host = new GameHost();
		host.echo = true;
		// Messages the game sends to the room go to sent, which prints them.
		host.activity.room.outgoing = this::sent;
		started();
		// Without the property, only 300 frames (5 s) run.
		String[] steps = System.getProperty("steps", "300").trim().split("\\s+");
		for (int i = 0; i < steps.length; i++)
		{
			switch (steps[i])
			{
			case "tap":
				// Each step reads its own arguments by moving i forward.
				host.tap(Float.parseFloat(steps[++i]), Float.parseFloat(steps[++i]));
				break;
			case "back":
				host.back();
				break;
			case "pause":
				host.pause();
				break;
			case "resume":
				host.resume();
				break;
			case "relaunch":
				host = host.relaunch();
				host.echo = true;
				host.activity.room.outgoing = this::sent;
				// The counters and remembered states start again for the new host's activity and
				// services.
				shown = unlocked = 0;
				finished = signedIn = false;
				lastRanks = "";
				System.out.println("relaunch");
				started();
				break;
			case "coins":
				GameSave.shopPoints = Integer.parseInt(steps[++i]);
				break;
			case "ready":
				host.activity.room.deliver(OnlineMatchTest.ready(Integer.parseInt(steps[++i]), 0, 0, 0, 0, 0));
				break;
			case "shot":
				// 26 bytes: 'G', type 1 and six 4-byte floats, so 2 + 24.
				ByteBuffer shot = ByteBuffer.allocate(26).put((byte) 'G').put((byte) 1);
				for (int f = 0; f < 6; f++)
					shot.putFloat(Float.parseFloat(steps[++i]));
				host.activity.room.deliver(shot.array());
				break;
			case "swish":
				host.activity.room.deliver(OnlineMatchTest.swish());
				break;
			case "mirror":
				host.activity.room.deliver(lastShot);
				break;
			case "clear":
				// 'G' with type 3 is printed as a cleared ball by sent.
				host.activity.room.deliver(new byte[] { 'G', 3 });
				break;
			case "left":
				host.activity.room.peerLeft();
				break;
			case "drop":
				host.activity.room.disconnect();
				break;
			case "score":
				host.activity.signInClient.submitScore(steps[++i], Long.parseLong(steps[++i]), System.currentTimeMillis());
				break;
			default:
				// Any other word must be a frame count; otherwise parseInt throws
				// NumberFormatException.
				host.frames(Integer.parseInt(steps[i]));
				break;
			}
			report(host);
		}
		for (String name : host.activity.fileList())
			System.out.println("file " + name + ":\n" + host.file(name).replace("\n", " ") + "\n");
	}

	/** The first screen, and what the start read back from the app's files. */
	private void started()
	{
		System.out.println("screen: LoadingScene\n  loaded: launch " + GameSave.launchCount + ", best score " + GameSave.bestScore
				+ ", coins " + GameSave.shopPoints + ", shop items owned " + Arrays.toString(Arrays.copyOf(GameSave.shopItems, 8)));
	}

	private String lastToast;
	private byte[] lastShot;

	private void sent(byte[] message)
	{
		ByteBuffer m = ByteBuffer.wrap(message);
		// Byte 0 is the kind ('C' for control) and byte 1 the type. The layout of the rest depends
		// on both.
		char kind = (char) m.get();
		int type = m.get();
		if (kind == 'C')
			System.out.println("  sent: control " + type + " " + m.get() + (type == 0 ? " (this player left)" : ""));
		else if (type == 0)
			System.out.println("  sent: ready, seed " + m.getInt() + ", ball " + m.getInt() + ", start " + m.getInt()
					+ ", tabs " + m.getInt() + ", caps " + m.getInt() + ", coins " + m.getInt());
		else if (type == 1)
		{
			// Kept so that "mirror" can deliver this exact shot back.
			lastShot = message;
			System.out.println("  sent: shot, velocity " + m.getFloat() + " " + m.getFloat() + " from " + m.getFloat() + " "
					+ m.getFloat() + ", shooter x " + m.getFloat() + ", hoop shift " + m.getFloat());
		}
		else if (type == 2)
			System.out.println("  sent: shot clock " + m.getFloat());
		else
			System.out.println("  sent: ball cleared");
	}

	private void report(GameHost host)
	{
		// Each report prints only changes since the previous step, so every state is compared and
		// then stored.
		if (host.activity.isFinishing() != finished)
			System.out.println("  activity finishes");
		finished = host.activity.isFinishing();
		if (host.activity.isSignedIn() != signedIn)
			System.out.println("  games service: " + (host.activity.isSignedIn() ? "signed in" : "signed out"));
		signedIn = host.activity.isSignedIn();
		String toast = ShadowToast.getTextOfLatestToast();
		if (toast != null && !toast.equals(lastToast))
			System.out.println("  toast: " + toast);
		lastToast = toast;
		// This drains every intent started since the last step. A wrapped intent prints its action
		// and text instead of a data string.
		for (Intent intent = shadowOf(host.activity).getNextStartedActivity(); intent != null; intent = shadowOf(host.activity).getNextStartedActivity())
		{
			Intent inner = intent.getParcelableExtra(Intent.EXTRA_INTENT);
			System.out.println("  intent: " + intent.getAction() + " " + (inner == null ? intent.getDataString()
					: inner.getAction() + " \"" + inner.getStringExtra(Intent.EXTRA_TEXT) + "\""));
		}
		PlayGamesStandIn games = host.activity.signInClient;
		// shown and unlocked count the entries already printed, so only new ones appear.
		for (; shown < games.shown.size(); shown++)
			System.out.println("  games service shows: " + games.shown.get(shown));
		for (; unlocked < games.unlocked.size(); unlocked++)
			System.out.println("  achievement unlocked: " + games.unlocked.get(unlocked));
		MainActivity a = host.activity;
		// A leaderboardStatus of 0 prints no ranks.
		String ranks = a.leaderboardStatus == 0 ? "" : "rank " + a.myRankText + (GameSave.weeklyRanks == 1 ? " (week): " : " (day): ")
				+ a.player1Label + " | " + a.player2Label + " | " + a.player3Label;
		if (!ranks.equals(lastRanks))
			System.out.println("  leaderboard " + ranks);
		lastRanks = ranks;
		// The ads from both counters are summed into one running count.
		for (; ads < MainActivity.gameHelper.shown + MainActivity.adManager.shown; ads++)
			System.out.println("  ad shown");
		for (; events < MainActivity.analytics.events.size(); events++)
			System.out.println("  analytics event: " + MainActivity.analytics.events.get(events));
	}

	private int shown, unlocked, ads, events;
	private boolean finished, signedIn;
	private String lastRanks = "";
}
