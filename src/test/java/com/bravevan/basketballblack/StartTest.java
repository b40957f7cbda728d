/*
 * Starts the game from nothing and checks that it passes through LoadingScene to the title
 * GameScene within 600 frames. It also checks that frames were drawn and that the settings file
 * was written.
 */
package com.bravevan.basketballblack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest
{
	@Test
	public void startReachesTheTitleThroughLoadingWithSettingsLoaded()
	{
		GameHost host = new GameHost();
		assertTrue(host.activity.getCurrentScreen() instanceof LoadingScene);
		assertTrue(host.until(GameScene.class, 600));
		host.frames(5);
		assertEquals(-1, GameScene.currentState.shotsMade);
		assertTrue(GLStandIn.drawCalls > 0);
		// The screen log shows the loading scene directly followed by the game scene.
		assertEquals("LoadingScene\nGameScene\n", host.screens.toString());
		String[] settings = host.file("settings").split("\n");
		assertEquals("1", settings[3]);
		assertEquals(15, settings.length);
	}
}
