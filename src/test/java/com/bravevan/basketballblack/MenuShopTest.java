/*
 * Drives the title, main menu, credits and shop screens through taps on a GameHost, then checks
 * what those taps leave behind: the static GameSave and MainActivity fields, the saved files, the
 * started intents and the toasts. menu() is the common start for the tests that begin at the main
 * menu. Because GameSave's values are static and shared across tests, the tests set the values
 * they depend on, such as soundOn or shopPoints, before tapping.
 */
package com.bravevan.basketballblack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MenuShopTest
{
	/**
	 * Taps from the title to the main menu and fails at once if that screen did not open, then
	 * runs 40 frames before the first tap.
	 */
	static GameHost menu()
	{
		GameHost host = GameHost.title();
		host.tap(238, 300);
		assertTrue(host.activity.getCurrentScreen() instanceof MainMenuScreen);
		host.frames(40);
		return host;
	}

	@Test
	public void menuTogglesSoundAndMusicSharesShowsTheServicesAndSavesOnBack()
	{
		GameHost host = menu();
		// Both are forced on so each of the next taps can be checked as turning its setting off,
		// whatever an earlier test left.
		GameSave.soundOn = true;
		GameSave.musicOn = true;
		host.tap(90, 125);
		assertFalse(GameSave.soundOn);
		host.tap(170, 125);
		assertFalse(GameSave.musicOn);
		assertFalse(GameAssets.backgroundMusic.isPlaying());
		// A second tap on the music button turns it back on and restarts the music, so the button
		// toggles both the flag and the playback.
		host.tap(170, 125);
		assertTrue(GameAssets.backgroundMusic.isPlaying());

		host.tap(170, 200);
		// The share button starts a chooser whose EXTRA_INTENT holds the ACTION_SEND intent; its
		// text must carry the current bestScore.
		Intent chooser = shadowOf(host.activity).getNextStartedActivity();
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("score is " + GameSave.bestScore));

		host.tap(374, 240);
		host.tap(298, 242);
		// The two taps must show the leaderboard and then the achievements, in that order; the
		// achievements file then holds 0.
		assertEquals("[leaderboard, achievements]", host.activity.signInClient.shown.toString());
		assertEquals("0\n", host.file("achievements"));

		// Inviting before logging in only shows the toast.
		host.tap(330, 189);
		assertEquals("Please log in with Facebook first", ShadowToast.getTextOfLatestToast());
		host.tap(330, 140);
		assertEquals(1, MainActivity.facebookLoggedIn);
		// The count is read first so the next check only needs the invite to add one, whatever
		// earlier tests sent.
		int invites = MainActivity.facebook.invitesSent;
		host.tap(330, 189);
		assertEquals(invites + 1, MainActivity.facebook.invitesSent);
		// The login button toggles: the second tap logs out and resets facebookLoggedIn to 0.
		host.tap(330, 140);
		assertEquals(0, MainActivity.facebookLoggedIn);

		host.back();
		assertTrue(host.activity.getCurrentScreen() instanceof GameScene);
		// Going back saves settings whose first two lines match the state left here: sound off,
		// music back on after its two taps.
		assertTrue(host.file("settings").startsWith("false\ntrue\n"));
	}

	@Test
	public void creditsDriftLoopTheirBurstsAndGoBackToTheMenu()
	{
		GameHost host = menu();
		host.tap(90, 200);
		// The credits run as a TitleScene, so its particles and sprays can be read directly.
		TitleScene credits = (TitleScene) host.activity.getCurrentScreen();
		host.frame();
		float x = credits.particles[0].position.x, y = credits.particles[0].position.y;
		boolean rose = false, again = false;
		// Runs up to 400 frames. top is the highest y among the left spray's particles, and rose
		// records that it once passed 1.5. again becomes true once top is back at exactly 0.6 with
		// the spray in state 1, so the burst has started over.
		for (int i = 0; i < 400 && !again; i++)
		{
			host.frame();
			float top = 0;
			for (int p = 0; p < credits.leftSpray.particleCount; p++)
				top = Math.max(top, credits.leftSpray.positions[p].y);
			rose |= top > 1.5f;
			again = rose && top == 0.6f && credits.leftSpray.state == 1;
		}
		assertTrue(again);
		// Both coordinates are joined into one string so a single assertion catches movement on
		// either axis.
		assertNotEquals(x + "," + y, credits.particles[0].position.x + "," + credits.particles[0].position.y);
		assertEquals(0, credits.fadeTween.active);
		host.back();
		assertTrue(host.activity.getCurrentScreen() instanceof MainMenuScreen);
	}

	@Test
	public void buyingTakesTheCoinsSelectsAndSavesAndAnOwnedItemToggles()
	{
		GameHost host = GameHost.title();
		host.tap(460, 20);
		assertTrue(host.activity.getCurrentScreen() instanceof ShopScreen);
		GameSave.shopPoints = 600;
		// Item 0 costs 500 here: 600 points leave 100, and the item is owned and placed in slot A
		// as 4.
		host.tap(76, 60);
		assertEquals(100, GameSave.shopPoints);
		assertEquals(1, GameSave.shopItems[0]);
		assertEquals(4, GameSave.shopSlotA);
		// The first line holds slot A's 4, the fourth the 100 points left and the fifth item 0's
		// owned flag.
		assertTrue(host.file("shop").startsWith("4\n0\n0\n100\n1\n"));
		// Tapping an owned item clears its slot again and charges nothing.
		host.tap(76, 60);
		assertEquals(0, GameSave.shopSlotA);
		// With only 100 points left, item 1 stays unowned and a toast is shown.
		host.tap(156, 60);
		assertEquals("More Coins Needed", ShadowToast.getTextOfLatestToast());
		assertEquals(0, GameSave.shopItems[1]);
		host.back();
		assertTrue(host.activity.getCurrentScreen() instanceof GameScene);
	}

	@Test
	public void theLastItemNeedsAllOthersAndTheMenuShopGoesBackToTheMenu()
	{
		GameHost host = menu();
		host.tap(338, 85);
		assertTrue(host.activity.getCurrentScreen() instanceof ShopScreen);
		GameSave.shopPoints = 10000;
		// The last item is refused while any other item is unowned, and the points stay untouched.
		host.tap(340, 204);
		assertEquals("You must buy other items first", ShadowToast.getTextOfLatestToast());
		assertEquals(10000, GameSave.shopPoints);
		// Items 0 to 6 are marked owned directly instead of being bought.
		for (int i = 0; i < 7; i++)
			GameSave.shopItems[i] = 1;
		// Now the purchase goes through: 10000 minus 7000 leaves 3000, and the item goes into slot
		// C.
		host.tap(340, 204);
		assertEquals(3000, GameSave.shopPoints);
		assertEquals(1, GameSave.shopItems[7]);
		assertEquals(1, GameSave.shopSlotC);
		host.tap(340, 204);
		assertEquals(0, GameSave.shopSlotC);
		// A shop opened from the menu returns to the menu, while the one opened from the title
		// returns to the game scene.
		host.back();
		assertTrue(host.activity.getCurrentScreen() instanceof MainMenuScreen);
	}
}
