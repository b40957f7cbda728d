package com.bravevan.basketballblack;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Starts the game under Robolectric and plays the steps given in the system property "steps":
 * a number runs that many frames (a 60th of a second each); "tap X Y" is a finger down and up at
 * screen pixels (480 x 320, from the top left); "back", "pause" and "resume" are Android's. It
 * prints each screen change, toasts and started intents, and at the end the saved files.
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
		System.out.println("screen: LoadingScene");
		String[] steps = System.getProperty("steps", "300").trim().split("\\s+");
		for (int i = 0; i < steps.length; i++)
		{
			switch (steps[i])
			{
			case "tap":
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
			default:
				host.frames(Integer.parseInt(steps[i]));
				break;
			}
			report(host);
		}
		for (String name : host.activity.fileList())
			System.out.println("file " + name + ":\n" + host.file(name).replace("\n", " ") + "\n");
	}

	private String lastToast;

	private void report(GameHost host)
	{
		String toast = ShadowToast.getTextOfLatestToast();
		if (toast != null && !toast.equals(lastToast))
			System.out.println("  toast: " + toast);
		lastToast = toast;
		for (Intent intent = shadowOf(host.activity).getNextStartedActivity(); intent != null; intent = shadowOf(host.activity).getNextStartedActivity())
		{
			Intent inner = intent.getParcelableExtra(Intent.EXTRA_INTENT);
			System.out.println("  intent: " + intent.getAction() + " " + (inner == null ? intent.getDataString()
					: inner.getAction() + " \"" + inner.getStringExtra(Intent.EXTRA_TEXT) + "\""));
		}
		PlayGamesStandIn games = host.activity.signInClient;
		for (; shown < games.shown.size(); shown++)
			System.out.println("  games service shows: " + games.shown.get(shown));
		for (; unlocked < games.unlocked.size(); unlocked++)
			System.out.println("  achievement unlocked: " + games.unlocked.get(unlocked));
	}

	private int shown, unlocked;
}
