/*
 * Holds every texture region, font, sound and the music for the game as static fields, filled in
 * three stages that must run in order. loadListAtlas loads the small atlas the loading screen
 * draws and records the game. loadAssets creates the main atlas object, the music and the sounds,
 * then raises assetsLoaded. buildSprites, which LoadingScene calls once it sees that flag, loads
 * the main atlas pixels and cuts every region and both digit fonts from it. updateMusic reloads
 * both atlases and restarts the music, and the playSound overloads gate each sound on the saved
 * sound setting.
 */
package com.bravevan.basketballblack;

import com.game.engine.framework.Music;
import com.game.engine.framework.Sound;
import com.game.engine.framework.gl.GLGame;
import com.game.engine.framework.graphics.BitmapFont;
import com.game.engine.framework.graphics.Texture;
import com.game.engine.framework.graphics.TextureRegion;

public class GameAssets {
	public static TextureRegion playerSprite;
	public static TextureRegion pauseButton;
	public static TextureRegion playButton;
	public static TextureRegion hoopPanel;
	public static TextureRegion bonusBadge;
	public static TextureRegion crowdSprite;
	public static TextureRegion coachSprite;
	public static TextureRegion menuItemTop;
	public static TextureRegion menuItemBottom;
	public static TextureRegion menuItemLeft;
	public static TextureRegion tabOne;
	public static TextureRegion tabTwo;
	public static TextureRegion tabThree;
	public static TextureRegion tabFour;
	public static TextureRegion coinIcon;
	public static TextureRegion toggleOn;
	public static TextureRegion toggleOff;
	public static TextureRegion rotateButton;
	public static TextureRegion sidePanel;
	public static TextureRegion arrowUp;
	public static TextureRegion arrowDown;
	public static TextureRegion ballIconRed;
	public static TextureRegion ballIconBlue;
	public static TextureRegion ballIconGreen;
	public static TextureRegion ballIconYellow;
	public static TextureRegion startButton;
	/**
	 * Created by loadAssets without being loaded; its pixels are loaded only by buildSprites and
	 * reloaded by updateMusic.
	 */
	public static Texture mainAtlas;
	public static TextureRegion cornerBadge;
	public static TextureRegion sliderKnob;
	/**
	 * Loaded at once by loadListAtlas, so the loading screen can draw from it before the main
	 * atlas is built.
	 */
	public static Texture listAtlas;
	public static TextureRegion loadingBackground;
	public static TextureRegion loadingLogo;
	public static TextureRegion sideBannerLeft;
	public static TextureRegion sideBannerRight;
	public static TextureRegion gaugeBar;
	public static TextureRegion gaugeLine;
	public static TextureRegion gaugePole;
	public static BitmapFont scoreDigits;
	public static BitmapFont timerDigits;
	public static Music backgroundMusic;
	public static Sound pretapSound;
	public static Sound arrowSound;
	public static Sound arrowHitSound;
	public static Sound whistleOverSound;
	public static Sound whistleStartSound;
	public static Sound crowdCheerSound;
	public static Sound ballTapSound;
	public static Sound ballerSound;
	public static Sound clapsSound;
	/**
	 * Set by loadListAtlas; LoadingScene passes this stored game to buildSprites, so loadListAtlas
	 * has to run before the sprites are built.
	 */
	public static GLGame game;
	public static TextureRegion playerPortraitOne;
	public static TextureRegion playerPortraitTwo;
	public static TextureRegion scoreBanner;
	public static TextureRegion courtPanel;
	public static TextureRegion checkIconOn;
	public static TextureRegion checkIconOff;
	public static TextureRegion titleBanner;
	public static TextureRegion dotOn;
	public static TextureRegion dotOff;
	public static TextureRegion pointer;
	public static TextureRegion ballShadow;
	public static TextureRegion netSprite;
	public static TextureRegion netBottom;
	public static TextureRegion mascotSmall;
	public static TextureRegion mascot;
	public static TextureRegion optionButtonOne;
	public static TextureRegion optionButtonTwo;
	public static TextureRegion optionButtonThree;
	public static TextureRegion optionButtonFour;
	public static TextureRegion ballLarge;
	public static TextureRegion ballMedium;
	public static TextureRegion courtBackdrop;
	public static TextureRegion logoTitle;
	public static TextureRegion courtLine;
	public static TextureRegion infoPanel;
	public static TextureRegion actionIcon;
	public static TextureRegion cupIcon;
	public static TextureRegion capIcon;
	public static TextureRegion blueCapIcon;
	public static TextureRegion goldCapIcon;
	/**
	 * Handoff flag: loadAssets sets it true as its last step, and LoadingScene builds the sprites
	 * when it reads true and then resets it to false. It is a boxed Boolean that LoadingScene
	 * unboxes in a condition, so assigning null would make that read throw.
	 */
	public static Boolean assetsLoaded = false;
	static String pendingText = "";
	static float scaleX = 1.0f;
	static float scaleY = 1.0f;

	// Reloads both atlases and resumes the music when enabled
	public static void updateMusic() {
		// Both atlases are reloaded whatever the music setting.
		mainAtlas.reload(1);
		listAtlas.reload(1);
		// Music restarts only when music is enabled, a GameScene instance exists and its
		// forfeitFlag is 0; with no GameScene, nothing plays.
		if (GameSave.musicOn && GameScene.instance != null) {
			if (GameScene.instance == null) {
				backgroundMusic.play();
			} else if (GameScene.instance.forfeitFlag == 0) {
				backgroundMusic.play();
			}
		}
	}

	public static void loadListAtlas(GLGame glGame) {
		game = glGame;
		listAtlas = new Texture(glGame, "lsitems.png", 1, 1);
		// load() runs here, unlike mainAtlas in loadAssets, so the two loading regions below can
		// be drawn right away.
		listAtlas.load();
		// Region arguments read as atlas x, y, width and height: the background is a 40 by 40
		// patch that LoadingScene stretches to 490 by 330, and the logo is 400 by 226.
		loadingBackground = new TextureRegion(listAtlas, 100.0f, 266.0f, 40.0f, 40.0f);
		loadingLogo = new TextureRegion(listAtlas, 48.0f, 12.0f, 400.0f, 226.0f);
	}

	/**
	 * Plays at full volume, 1.0, and does nothing while GameSave.soundOn is false; the second
	 * overload takes the volume from the caller under the same check.
	 */
	public static void playSound(Sound sound) {
		if (GameSave.soundOn) {
			sound.play(1.0f);
		}
	}

	public static void playSound(Sound sound, float vol) {
		if (GameSave.soundOn) {
			sound.play(vol);
		}
	}

	public static void loadAssets(GLGame glGame) {
		mainAtlas = new Texture(glGame, "myitems.png", 1, 1);
		// The music loops at full volume so it keeps playing until paused; it is started
		// elsewhere, by LoadingScene or updateMusic.
		backgroundMusic = glGame.getAudio().newMusic("music.ogg");
		backgroundMusic.setLooping(true);
		backgroundMusic.setVolume(1.0f);
		arrowSound = glGame.getAudio().newSound("arrow.ogg", 1);
		arrowHitSound = glGame.getAudio().newSound("arrowhit.ogg", 1);
		whistleOverSound = glGame.getAudio().newSound("whistleover.ogg", 3);
		whistleStartSound = glGame.getAudio().newSound("whistlestart.ogg", 3);
		crowdCheerSound = glGame.getAudio().newSound("crowdcheer.ogg", 2);
		pretapSound = glGame.getAudio().newSound("pretap.ogg", 1);
		ballTapSound = glGame.getAudio().newSound("balltap.ogg", 2);
		ballerSound = glGame.getAudio().newSound("baller.ogg", 2);
		clapsSound = glGame.getAudio().newSound("claps1.ogg", 2);
		// Set last, after mainAtlas and every sound have been created; LoadingScene reads this
		// flag to decide when buildSprites may run.
		assetsLoaded = true;
	}

	public static void buildSprites(GLGame glGame) {
		// Loads the atlas that loadAssets only created, so loadAssets must have run first or
		// mainAtlas is still null here.
		mainAtlas.load();
		courtPanel = new TextureRegion(mainAtlas, 1148.0f, 22.0f, 826.0f, 318.0f);
		coinIcon = new TextureRegion(mainAtlas, 1470.0f, 350.0f, 30.0f, 30.0f);
		toggleOn = new TextureRegion(mainAtlas, 862.0f, 12.0f, 78.0f, 78.0f);
		toggleOff = new TextureRegion(mainAtlas, 780.0f, 12.0f, 78.0f, 78.0f);
		rotateButton = new TextureRegion(mainAtlas, 764.0f, 100.0f, 114.0f, 114.0f);
		sidePanel = new TextureRegion(mainAtlas, 1700.0f, 1000.0f, 118.0f, 338.0f);
		arrowUp = new TextureRegion(mainAtlas, 1820.0f, 1000.0f, 86.0f, 58.0f);
		arrowDown = new TextureRegion(mainAtlas, 1820.0f, 1062.0f, 86.0f, 58.0f);
		// The four ball icons are 106-pixel squares in one row 110 pixels apart: red spans x 1550
		// to 1656 and blue starts at 1660, a 4-pixel gap, so widening one past 110 would overlap
		// its neighbour.
		ballIconRed = new TextureRegion(mainAtlas, 1550.0f, 1386.0f, 106.0f, 106.0f);
		ballIconBlue = new TextureRegion(mainAtlas, 1660.0f, 1386.0f, 106.0f, 106.0f);
		ballIconGreen = new TextureRegion(mainAtlas, 1770.0f, 1386.0f, 106.0f, 106.0f);
		ballIconYellow = new TextureRegion(mainAtlas, 1880.0f, 1386.0f, 106.0f, 106.0f);
		startButton = new TextureRegion(mainAtlas, 810.0f, 1370.0f, 186.0f, 104.0f);
		cornerBadge = new TextureRegion(mainAtlas, 0.0f, 810.0f, 250.0f, 250.0f);
		sideBannerLeft = new TextureRegion(mainAtlas, 1414.0f, 952.0f, 168.0f, 416.0f);
		sideBannerRight = new TextureRegion(mainAtlas, 1862.0f, 544.0f, 168.0f, 416.0f);
		gaugeBar = new TextureRegion(mainAtlas, 984.0f, 814.0f, 62.0f, 154.0f);
		gaugeLine = new TextureRegion(mainAtlas, 120.0f, 1886.0f, 14.0f, 144.0f);
		gaugePole = new TextureRegion(mainAtlas, 72.0f, 1730.0f, 33.0f, 308.0f);
		checkIconOn = new TextureRegion(mainAtlas, 1398.0f, 350.0f, 30.0f, 30.0f);
		checkIconOff = new TextureRegion(mainAtlas, 1432.0f, 350.0f, 30.0f, 30.0f);
		titleBanner = new TextureRegion(mainAtlas, 1500.0f, 580.0f, 284.0f, 80.0f);
		playerPortraitOne = new TextureRegion(mainAtlas, 46.0f, 46.0f, 170.0f, 192.0f);
		scoreBanner = new TextureRegion(mainAtlas, 1510.0f, 374.0f, 352.0f, 150.0f);
		hoopPanel = new TextureRegion(mainAtlas, 1430.0f, 690.0f, 360.0f, 230.0f);
		crowdSprite = new TextureRegion(mainAtlas, 700.0f, 650.0f, 270.0f, 318.0f);
		coachSprite = new TextureRegion(mainAtlas, 980.0f, 650.0f, 100.0f, 118.0f);
		menuItemTop = new TextureRegion(mainAtlas, 1224.0f, 348.0f, 148.0f, 76.0f);
		menuItemBottom = new TextureRegion(mainAtlas, 1224.0f, 426.0f, 148.0f, 76.0f);
		menuItemLeft = new TextureRegion(mainAtlas, 1074.0f, 426.0f, 148.0f, 76.0f);
		// The four tabs share x 680 and a 76 by 40 size and are stacked down the atlas at y 4, 46,
		// 90 and 132.
		tabOne = new TextureRegion(mainAtlas, 680.0f, 4.0f, 76.0f, 40.0f);
		tabTwo = new TextureRegion(mainAtlas, 680.0f, 46.0f, 76.0f, 40.0f);
		tabThree = new TextureRegion(mainAtlas, 680.0f, 90.0f, 76.0f, 40.0f);
		tabFour = new TextureRegion(mainAtlas, 680.0f, 132.0f, 76.0f, 40.0f);
		ballShadow = new TextureRegion(mainAtlas, 170.0f, 1798.0f, 150.0f, 150.0f);
		bonusBadge = new TextureRegion(mainAtlas, 344.0f, 816.0f, 116.0f, 116.0f);
		netSprite = new TextureRegion(mainAtlas, 336.0f, 1800.0f, 150.0f, 120.0f);
		netBottom = new TextureRegion(mainAtlas, 510.0f, 1800.0f, 102.0f, 146.0f);
		playerPortraitTwo = new TextureRegion(mainAtlas, 46.0f, 270.0f, 170.0f, 192.0f);
		dotOn = new TextureRegion(mainAtlas, 340.0f, 134.0f, 48.0f, 34.0f);
		dotOff = new TextureRegion(mainAtlas, 390.0f, 134.0f, 48.0f, 34.0f);
		pointer = new TextureRegion(mainAtlas, 778.0f, 1290.0f, 28.0f, 28.0f);
		playButton = new TextureRegion(mainAtlas, 1214.0f, 560.0f, 274.0f, 120.0f);
		mascot = new TextureRegion(mainAtlas, 526.0f, 250.0f, 110.0f, 110.0f);
		mascotSmall = new TextureRegion(mainAtlas, 528.0f, 378.0f, 94.0f, 120.0f);
		// The option buttons form one column of 334 by 62 strips at y 272, 350, 428 and 504, about
		// 78 pixels apart.
		optionButtonOne = new TextureRegion(mainAtlas, 676.0f, 272.0f, 334.0f, 62.0f);
		optionButtonTwo = new TextureRegion(mainAtlas, 676.0f, 350.0f, 334.0f, 62.0f);
		optionButtonThree = new TextureRegion(mainAtlas, 676.0f, 428.0f, 334.0f, 62.0f);
		optionButtonFour = new TextureRegion(mainAtlas, 676.0f, 504.0f, 334.0f, 62.0f);
		ballLarge = new TextureRegion(mainAtlas, 60.0f, 646.0f, 150.0f, 150.0f);
		ballMedium = new TextureRegion(mainAtlas, 240.0f, 646.0f, 150.0f, 150.0f);
		courtBackdrop = new TextureRegion(mainAtlas, 34.0f, 1182.0f, 436.0f, 320.0f);
		logoTitle = new TextureRegion(mainAtlas, 330.0f, 4.0f, 330.0f, 60.0f);
		courtLine = new TextureRegion(mainAtlas, 366.0f, 844.0f, 40.0f, 40.0f);
		infoPanel = new TextureRegion(mainAtlas, 40.0f, 1546.0f, 400.0f, 226.0f);
		playerSprite = new TextureRegion(mainAtlas, 252.0f, 314.0f, 60.0f, 70.0f);
		pauseButton = new TextureRegion(mainAtlas, 70.0f, 510.0f, 40.0f, 40.0f);
		sliderKnob = new TextureRegion(mainAtlas, 868.0f, 580.0f, 60.0f, 108.0f);
		actionIcon = new TextureRegion(mainAtlas, 960.0f, 20.0f, 42.0f, 50.0f);
		cupIcon = new TextureRegion(mainAtlas, 1012.0f, 20.0f, 25.0f, 30.0f);
		capIcon = new TextureRegion(mainAtlas, 960.0f, 84.0f, 40.0f, 20.0f);
		blueCapIcon = new TextureRegion(mainAtlas, 1010.0f, 84.0f, 40.0f, 20.0f);
		goldCapIcon = new TextureRegion(mainAtlas, 1060.0f, 84.0f, 40.0f, 20.0f);
		// Both digit fonts are cut from mainAtlas, so text drawn with them belongs in a batch
		// begun with mainAtlas.
		scoreDigits = new BitmapFont(mainAtlas, 772, 1552, 21, 60, 95);
		timerDigits = new BitmapFont(mainAtlas, 780, 1050, 21, 30, 47);
	}
}
