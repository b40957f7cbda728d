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
			System.out.println("  intent: " + intent + (intent.hasExtra(Intent.EXTRA_INTENT) ? " " + intent.getParcelableExtra(Intent.EXTRA_INTENT).toString() : ""));
	}
}
