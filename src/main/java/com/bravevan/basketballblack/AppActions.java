package com.bravevan.basketballblack;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.widget.Toast;

/**
 * Android-side actions the screens ask for: toasts, sharing, the promo buttons, Facebook, the
 * analytics events and the exit. Everything that touches Android views runs on the UI thread.
 */
public class AppActions
{
	/**
	 * Empty until set; logFirstEvent sends whatever name is here at the time of the call.
	 */
	public static String eventName = "";
	public static String eventNameSecond = "";
	public static final Runnable inviteFriendsTask = () -> MainActivity.facebook.invite();

	public static boolean isOnline()
	{
		ConnectivityManager cm = (ConnectivityManager) MainActivity.context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo network = cm.getActiveNetworkInfo();
		// getActiveNetworkInfo gives null when no network is active, which counts as offline.
		return network != null && network.isConnected();
	}

	public static void showToast(final String text)
	{
		// Callers run on the GL thread, and the toast is built on the UI thread.
		MainActivity.instance.runOnUiThread(() -> Toast.makeText(MainActivity.context, text, Toast.LENGTH_SHORT).show());
	}

	public static void shareText()
	{
		// The text is built when this is called, so it carries the best score of that moment.
		final Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT,
				"My best basketball score is " + GameSave.bestScore + ". Can you beat it? " + storePage());
		MainActivity.instance.runOnUiThread(() -> MainActivity.instance.startActivity(Intent.createChooser(send, "Share")));
	}

	/** The right-hand promo button: opens the game's store page to rate it, then hides for good (launchCount 78). */
	public static void onRateButtonTapped()
	{
		openPage(storePage());
		// Saved straight away with the current best score, so the hidden state is kept with the
		// save.
		GameSave.launchCount = 78;
		GameSave.save(GameAssets.game.getFileIO(), GameSave.bestScore);
	}

	/**
	 * The top-left banner: opens the game's store page, then hides for good (bannerState 2), leaving
	 * launchCount to the right-hand button.
	 */
	public static void onBannerTapped()
	{
		openPage(storePage());
		GameSave.bannerState = 2;
		GameSave.save(GameAssets.game.getFileIO(), GameSave.bestScore);
	}

	static String storePage()
	{
		return "https://play.google.com/store/apps/details?id=" + MainActivity.context.getPackageName();
	}

	static void openPage(String address)
	{
		final Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(address));
		MainActivity.instance.runOnUiThread(() -> MainActivity.instance.startActivity(view));
	}

	public static void logFirstEvent()
	{
		MainActivity.analytics.logEvent(eventName);
	}

	public static void logSecondEvent()
	{
		MainActivity.analytics.logEvent(eventNameSecond);
	}

	public static void loginWithFacebook()
	{
		// facebookLoggedIn turns 1 only when logIn runs the callback.
		MainActivity.instance.runOnUiThread(() -> MainActivity.facebook.logIn(() -> MainActivity.facebookLoggedIn = 1));
	}

	public static void logoutFacebook()
	{
		MainActivity.facebook.logOut();
		// Unlike login, this runs on the calling thread and clears the flag at once.
		MainActivity.facebookLoggedIn = 0;
	}

	/** Leaves the game from the title when an exit ad is ready: the ad shows, then the title exits as it does without one. */
	public static void requestExit()
	{
		// The ad is asked for before endGame, so it is not left waiting behind the exit.
		MainActivity.gameHelper.show(1);
		GameScene.instance.endGame();
	}
}
