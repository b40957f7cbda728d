/*
 * Keeps settings, progress, shop and resume data in static fields and moves them to and from the
 * line-per-value text files settings, shop and savegame through the given FileIO. load resets most
 * fields to defaults and then reads the files in that order, so whatever is not read keeps its
 * default; the save methods write the same values in the same order. It also holds the best-score
 * checksum, music volume ramps and the achievement ladder.
 */
package com.bravevan.basketballblack;

import com.game.engine.framework.FileIO;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.List;

public class GameSave 
{
	/**
	 * load does not reset these three flags before reading, so they keep their current values if
	 * the settings file cannot be read.
	 */
	public static boolean soundOn = true;
	public static boolean musicOn = true;
	public static boolean vibrationOn = true;
	public static int launchCount;
	public static boolean hintsOn;
    public static int chaseTargetBase;
    public static int cupsWon;
    public static int savedLevelA;
    public static int savedLevelB;
    public static int savedLives;
    public static int capsWon;
    public static int savedLosses; 
    public static int savedWins;
    public static int shopPoints;
    public static int weeklyRanks;
    public static int savedRank;
    public static int gamesFinished;
    
    public static int gameType;
    
    public static int trialCount;
    public static int leaveReason;

    public static int bestScore;
    /**
     * load accepts the stored best score only when this equals checksum(bestScore); save
     * recomputes it whenever bestScore rises.
     */
    public static int bestChecksum;
    public static int savedTargetScore; public static int savedShotsLeft;
    public static int savedChaseScore; public static int outOfLives; 
    public static int savedShotsTaken; 
    public static int bestTime;
	/**
	 * load replaces a bannerState of 3 with 0 once launchCount is above 3.
	 */
	public static int bannerState = 3;
    
	public static int shopSlotA, shopSlotB, shopSlotC;
    
    public static int savedStage;
    public static int serviceRequest;
    
	public static int difficulty = 2;
	public static boolean tutorialDone;
	public static boolean proMode;
	/**
	 * load creates this array with 15 entries and saveShop reads every one, so load must run
	 * before save or saveShop.
	 */
	public static int[] shopItems;
	public static int launchCount_app_count;
	public static int lives_unused_placeholder;

    public static Boolean musicEnabled = true;
    
    /**
     * Music level from 0 to 1; the fade methods move it by volumeStep per second times their own
     * factor, and restoreVolume brings it back to 0.6.
     */
    public static float volume = 0.6f;
    public static float volumeStep = 0.1f;
    
    public static int achievementLevel;
    public static List<String> pendingAchievements;
    
    public static boolean firstPlay = true;
    public static boolean adsRemoved;
    public static int selectedBall, comboStreak, runStreak, newBest;

    public static String lastError = "";
    /**
     * Scratch fields shared by all static methods here; i is also the loop counter in load and
     * saveShop.
     */
    private static int textLength; private static int i, ch;
    /**
     * Returns true as soon as any char is below 32 or at or above 127, that is outside printable
     * ASCII; an empty string returns false.
     */
    public static Boolean compareToNonAscii(String sm)
    {
    	Boolean t = false;
    	textLength = sm.length();
    	i = 0;
     while(i < textLength)
     {
 		ch = sm.charAt(i);
 		if(ch < 32 || ch >= 127)
 		{
 			t = true;
 			break;
 		}
 		
 		i = i + 1;
     }  	     
     return t;
    }
    
    //Anti-cheat checksum of the best score
    public static int checksum(int num)
    {
        String data = "";
    	int i = 0, temp = 0, sum = 0;
        // (num*737) - (712*num) is 25*num, so temp is (num+25) * 25*num * (num+1449) in wrapping
        // int arithmetic. For num 1 that is 942500, whose digit char codes sum to 308, giving
        // 308*712 + 942500 = 1161796; for num 0 the result is 48*712 = 34176.
        temp = (num + 25)  *((num * 737) - (712 * num));
        temp *= (num + 1449);
        data = data + temp;
        while(i < data.length())
        {
     		sum += data.charAt(i);
     		
     		i += 1;
        }
        return sum*712 + temp;
    }
    
	public static void load(FileIO storage)
	{
		BufferedReader reader = null;
		// Defaults are set before any file is opened, so each value not read below keeps them.
		launchCount = 0; savedWins = 0; savedTargetScore = 0; savedShotsLeft = 0; savedChaseScore = 0; savedLives = 0; outOfLives = 0;
		gamesFinished = 0; bannerState = 3; trialCount = 0; chaseTargetBase = 0;
	    cupsWon = 0; savedLevelA = 0;
	    savedLevelB = 0; capsWon = 0;
	    savedStage = 0; serviceRequest = 0; gameType = 0;
	    bestScore = 0; bestChecksum = 0; bestTime = 1000;
	    shopItems = new int[15];
	    i = 0;
	    while(i < 15)
	    {
	    	shopItems[i] = 0;
	    	i++;
	    }
	    hintsOn = true;
	    difficulty = 3;
	    weeklyRanks = 0;
	    savedRank = 0;
	    savedLosses = 0;
	    leaveReason = 0;
	    launchCount_app_count = 0;
	    lives_unused_placeholder = 0;
	    GameState.game_points = 0;
	    GameState.combo_multiply_for_next_game_points = 0;
	    
	    shopSlotA = 0; shopSlotB = 0;
	    shopSlotC = 0;
	    shopPoints = 0;
	    pendingAchievements = new ArrayList<String>();
	    achievementLevel = 0;
		try
		{
			lastError = ""; 
			// These lines must stay in the order save writes them; a failure here also skips the
			// shop and savegame files.
			reader = new BufferedReader(new InputStreamReader(storage.readFile("settings")));
			
			soundOn = Boolean.parseBoolean(reader.readLine());
			musicOn = Boolean.parseBoolean(reader.readLine());
			vibrationOn = Boolean.parseBoolean(reader.readLine());
			launchCount = Integer.parseInt(reader.readLine());
			//Anti-cheat check
			bestChecksum = Integer.parseInt(reader.readLine());
			bestScore = Integer.parseInt(reader.readLine());
			// A best score whose checksum does not match is dropped together with the checksum.
			if(checksum(bestScore) != bestChecksum)
			{
				bestScore = 0;
				bestChecksum = 0;
			}
				
			bestTime = (Integer.parseInt(reader.readLine()));
			hintsOn = Boolean.parseBoolean(reader.readLine());
			
	        chaseTargetBase = (Integer.parseInt(reader.readLine()));
	        cupsWon = (Integer.parseInt(reader.readLine()));
	        
	        savedLevelA = (Integer.parseInt(reader.readLine()));
	        savedLevelB = (Integer.parseInt(reader.readLine()));
	        
	        savedLives =(Integer.parseInt(reader.readLine()));
	        capsWon = (Integer.parseInt(reader.readLine()));
	        
	        bannerState = (Integer.parseInt(reader.readLine()));
	        
			reader.close();
			
			//File 2
			try
			{
				// The shop file has its own handler catching any Exception, so a missing or short
				// shop file still lets the savegame file be read; items read before the failure
				// keep their values.
				reader = new BufferedReader(new InputStreamReader(storage.readFile("shop")));
				
				//Shop savedata
				shopSlotA = (Integer.parseInt(reader.readLine()));
		        shopSlotB = (Integer.parseInt(reader.readLine()));
		        shopSlotC = (Integer.parseInt(reader.readLine()));
		        shopPoints = (Integer.parseInt(reader.readLine()));
				
			    i = 0;
			    while(i < 15)
			    {
			    	shopItems[i] = (Integer.parseInt(reader.readLine()));
			    	i++;
			    }

				reader.close();
			}
			catch (Exception e)
			{
				reader.close();
			}
			
			//File 3
			reader = new BufferedReader(new InputStreamReader(storage.readFile("savegame")));
			savedTargetScore = (Integer.parseInt(reader.readLine()));
			savedShotsLeft = (Integer.parseInt(reader.readLine()));
			savedChaseScore = (Integer.parseInt(reader.readLine()));
			outOfLives = (Integer.parseInt(reader.readLine()));
			savedShotsTaken = (Integer.parseInt(reader.readLine()));
		}
		catch(IOException e)
		{
							
		}
		catch(NumberFormatException e)
		{
			
		}
		finally
		{
			// Closes whichever reader was opened last; an IOException or NumberFormatException
			// from the settings or savegame reads ends loading quietly with the values read so
			// far.
			if(reader != null)
			{
				try
				{
					reader.close();
				}
				catch(IOException e)
		        {
		           //Do nothing    
		        }
			}
			
		}
		// These run even when reading failed. On a first run launchCount is 0, so difficulty stays
		// 3 and the count becomes 1; a later load with a stored count above 0 sets difficulty to
		// 0. The count stops growing at 22.
		if(launchCount > 0) difficulty = 0;
		if(launchCount <=21) launchCount++;
		if(launchCount > 3 && bannerState == 3) bannerState = 0;
	}

	public static void save(FileIO storage, int score)
	{
		BufferedWriter writer = null;
		// Only a higher score replaces the best, and the checksum is recomputed with it so the
		// next load accepts it.
		if(score > bestScore)
		{
			bestScore = score;
			bestChecksum = checksum(bestScore);
		}
		// The shop file is written before settings; the savegame file is not written here.
		saveShop(storage);
		
		try
		{
			writer = new BufferedWriter(new OutputStreamWriter(storage.writeFile("settings")));
			writer.write(Boolean.toString(soundOn));
			writer.write("\n");
			writer.write(Boolean.toString(musicOn));
			writer.write("\n");
			writer.write(Boolean.toString(vibrationOn));
	        writer.write("\n");
	        
	        writer.write(Integer.toString(launchCount));
	        writer.write("\n");
	        
	        writer.write(Integer.toString(bestChecksum));
	        writer.write("\n");
	        writer.write(Integer.toString(bestScore));
	        writer.write("\n");
	        
	        writer.write(Integer.toString(bestTime));
	        writer.write("\n");
	        
	        writer.write(Boolean.toString(hintsOn));
	        writer.write("\n");
	        
	        writer.write(Integer.toString(chaseTargetBase));
	        writer.write("\n");
	        writer.write(Integer.toString(cupsWon));
	        writer.write("\n");
	        
	        writer.write(Integer.toString(savedLevelA));
	        writer.write("\n");
	        writer.write(Integer.toString(savedLevelB));
	        writer.write("\n");
	        
	        writer.write(Integer.toString(savedLives));
	        writer.write("\n");
	        writer.write(Integer.toString(capsWon));
	        writer.write("\n");
	        
	        writer.write(Integer.toString(bannerState));
	        
		}
		catch(IOException e)
		{
		}
		finally
		{
			if(writer != null)
			{
				try
				{
					writer.close();
				}
				catch(IOException e)
		        {
		           //Do nothing    
		        }
			}
		}
	}
	
	public static void saveShop(FileIO storage)
	{
		BufferedWriter writer = null;
		
		try
		{
			writer = new BufferedWriter(new OutputStreamWriter(storage.writeFile("shop")));
			writer.write(Integer.toString(shopSlotA));
			writer.write("\n");
			writer.write(Integer.toString(shopSlotB));
			writer.write("\n");
			writer.write(Integer.toString(shopSlotC));
			writer.write("\n");
			writer.write(Integer.toString(shopPoints));
			
		    // Each of the 15 items is preceded by a newline, so the file has 19 lines and no
		    // newline after the last.
		    i = 0;
		    while(i < 15)
		    {
		    	writer.write("\n");
		    	writer.write(Integer.toString(shopItems[i]));
		    	i++;
		    }
		}
		catch(IOException e)
		{
		}
		finally
		{
			if(writer != null)
			{
				try
				{
					writer.close();
				}
				catch(IOException e)
		        {
		           //Do nothing    
		        }
			}
		}
		
	}
	
	public static void saveSavegame(FileIO storage, int targetScore, int shotsLeft, int score, int shotsTaken)
	{
		BufferedWriter writer = null;
		savedTargetScore = targetScore;
		savedShotsLeft = shotsLeft;
		savedChaseScore = score;
		savedShotsTaken = shotsTaken;
		try
		{
			writer = new BufferedWriter(new OutputStreamWriter(storage.writeFile("savegame")));
			writer.write(Integer.toString(targetScore));
			writer.write("\n");
			writer.write(Integer.toString(shotsLeft));
			writer.write("\n");
			writer.write(Integer.toString(score));
			writer.write("\n");
			// outOfLives is written from the stored field, not from a parameter.
			writer.write(Integer.toString(outOfLives));
			writer.write("\n");
			writer.write(Integer.toString(shotsTaken));
		}
		catch(IOException e)
		{
		}
		finally
		{
			if(writer != null)
				try
				{
					writer.close();
				}
				catch(IOException e)
		        {
		           //Do nothing    
		        }	
		}
	}
	
	public static void fadeIn(float dt)
	{
		// The level applied is the one from before this step, so the music trails by one call;
		// with volumeStep 0.1 a fade from 0.6 to 1 takes four seconds of dt and stops once clamped
		// to exactly 1.
		if(volume != 1)
		{
			GameAssets.backgroundMusic.setVolume(volume);
			volume = volume + volumeStep * dt;
			if(volume > 1) volume = 1;
		}
		
	}
	
	public static void fastFadeIn(float dt)
	{
		if(volume != 1)
		{
			GameAssets.backgroundMusic.setVolume(volume);
			// Four times the fadeIn rate: 0.6 to 1 in one second with volumeStep 0.1.
			volume = volume + volumeStep  *4 * dt;
			if(volume > 1) volume = 1;
		}
	}
	
	public static void fadeOut(float dt)
	{
		if(volume != 0)
		{
			// A step below 0 is set to 0 before it is applied, and the next call then stops.
			volume = volume - volumeStep  *2 *dt;
			if(volume < 0) volume = 0; 
			GameAssets.backgroundMusic.setVolume(volume);
		}
	}
	
	public static void restoreVolume(float dt)
	{
		// Rises at a fixed 0.02 per second, so 0.5 reaches 0.6 after five seconds of dt; a level
		// above 0.6 is applied once and then clamped down to 0.6.
		if(volume != 0.6f)
		{
			GameAssets.backgroundMusic.setVolume(volume);
			volume = volume + 0.02f * dt;
			//0.6 is the resting volume level
			if(volume > 0.6f) volume = 0.6f;
		}
	}
	
	public static void saveAchievements(FileIO storage) 
	{
		// Nothing happens, not even the file write, unless online and signed in to the game
		// services; level 7 is the top of the ladder and ends further checks.
		if(AppActions.isOnline() && MainActivity.gameServices.apiClient != null && MainActivity.gameServices.isSignedIn())
		{
			if(achievementLevel != 7)
			{
				pendingAchievements.clear();
				// Thresholds are checked in rising order against the level just set, so one call
				// can climb several steps: a bestScore of 35 at level 0 queues three achievements
				// and ends at level 3.
				if(bestScore >= 10 && achievementLevel == 0)
				{
					achievementLevel = 1;
					pendingAchievements.add(MainActivity.context.getResources().getString(R.string.achievement_newbie));
				} 
				if(bestScore >= 20 && achievementLevel == 1)
				{
					achievementLevel = 2;
					pendingAchievements.add(MainActivity.context.getResources().getString(R.string.achievement_newbie_plus));
				}
				if(bestScore >= 30 && achievementLevel == 2)
				{
					achievementLevel = 3;
					pendingAchievements.add(MainActivity.context.getResources().getString(R.string.achievement_expert));
				}
				if(bestScore >= 40 && achievementLevel == 3)
				{
					achievementLevel = 4;
					pendingAchievements.add(MainActivity.context.getResources().getString(R.string.achievement_expert_plus));
				}
				if(bestScore >= 50 && achievementLevel == 4)
				{
					achievementLevel = 5;
					pendingAchievements.add(MainActivity.context.getResources().getString(R.string.achievement_champ));
				}
				if(bestScore >= 75 && achievementLevel == 5)
				{
					achievementLevel = 6;
					pendingAchievements.add(MainActivity.context.getResources().getString(R.string.achievement_champ_plus));
				}
				if(bestScore >= 100 && achievementLevel == 6)
				{
					achievementLevel = 7;
					pendingAchievements.add(MainActivity.context.getResources().getString(R.string.achievement_ultimate_champion));
				}
				
				if(pendingAchievements.size() > 0)
				{
					MainActivity.gameServices.unlockPendingAchievements();
				}
				
				BufferedWriter writer = null;
				try
				{
					writer = new BufferedWriter(new OutputStreamWriter(storage.writeFile("achievements")));
					writer.write(Integer.toString(achievementLevel));
					writer.write("\n");
				}
				catch(IOException e)
				{
				}
				finally
				{
					if(writer != null)
					{
						try
						{
							writer.close();
						}
						catch(IOException e)
				        {
				           //Do nothing    
				        }
					}
				}
			}
		}
	}
}
