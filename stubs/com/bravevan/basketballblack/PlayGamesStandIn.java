// Stand-in for Google Play Games services (sign-in, leaderboards, achievements), which cannot be had
// here: it signs in one local player, keeps the best score each player submits with its time and
// ranks them, records unlocked achievements, and lists the screens it would show.
package com.bravevan.basketballblack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PlayGamesStandIn
{
	/** One leaderboard row. */
	public static class Score
	{
		public final String player;
		public final long score, time;

		Score(String player, long score, long time)
		{
			this.player = player;
			this.score = score;
			this.time = time;
		}
	}

	public static final long DAY = 24L * 3600 * 1000;
	public final String playerName;
	private boolean signedIn;
	private final Map<String, Score> best = new HashMap<>();
	public final List<String> unlocked = new ArrayList<>();
	public final List<String> shown = new ArrayList<>();

	public PlayGamesStandIn(String playerName)
	{
		this.playerName = playerName;
	}

	public void signIn()
	{
		signedIn = true;
	}

	public void signOut()
	{
		signedIn = false;
	}

	public boolean isSignedIn()
	{
		return signedIn;
	}

	/** Keeps a player's score when it beats the one kept for that player. */
	public void submitScore(String player, long score, long time)
	{
		Score kept = best.get(player);
		// No sign-in check here, unlike Play Games, which needs a signed-in player to submit
		// scores.
		if(kept == null || score > kept.score) best.put(player, new Score(player, score, time));
	}

	/** The scores submitted since the given time, best first; equal scores keep the earlier first. */
	public List<Score> loadScores(long since)
	{
		List<Score> rows = new ArrayList<>();
		for(Score s : best.values()) if(s.time >= since) rows.add(s);
		rows.sort((a, b) -> a.score != b.score ? Long.compare(b.score, a.score) : Long.compare(a.time, b.time));
		return rows;
	}

	public void unlock(String achievementId)
	{
		if(signedIn && !unlocked.contains(achievementId)) unlocked.add(achievementId);
	}

	public void show(String what)
	{
		shown.add(what);
	}
}
