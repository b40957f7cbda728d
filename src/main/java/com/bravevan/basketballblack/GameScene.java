/*
 * Runs one basketball shooting screen as a state machine keyed on the mode field: update advances
 * one fixed step for the current mode, and present draws the court and then the overlay for that
 * mode. While playing, each step turns raw touch events into a touch code (press, drag, tap or
 * swipe direction) and feeds it with the accelerometer X value into GameState.update. It then
 * reacts to the round state that comes back: it shows score popups, and at round end it awards
 * coins, saves and logs events before switching to the result mode. Static fields in GameSave and
 * GameState carry game type, lives, streaks and series wins across screens. The screen restarts
 * itself by building a new GameScene.
 */
package com.bravevan.basketballblack;

import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

import com.game.engine.framework.Game;
import com.game.engine.framework.graphics.Scroller;
import com.game.engine.framework.graphics.SpriteRenderer;
import com.game.engine.framework.gl.GLScreen;
import com.game.engine.framework.input.TouchEvent;
import com.game.engine.framework.math.OverlapTester;
import com.game.engine.framework.math.Rectangle;
import com.game.engine.framework.math.Vector2;

/**
 * Two coordinate spaces are in play: camera is the 480 by 320 UI space used for buttons and the
 * HUD, while court.camera maps touches that drive the shot. Mode codes: 0 ready, 1 playing, 2 and
 * 5 menu, 3 score, 4 and 6 result.
 */
public class GameScene extends GLScreen {
	/**
	 * Starts at 0, and the first update moves it to 1 through updateReady. update and present both
	 * dispatch on it with the same case grouping, so a new mode needs a case in both switches.
	 */
	int mode = 0;
	/**
	 * Buttons and menu rectangles are hit-tested after touchToWorld on this camera, and present
	 * switches to it after the court render so every HUD sprite is placed in its 480 by 320 space.
	 */
	Scroller camera = new Scroller(this.glGraphics, 480.0F, 320.0F);
	Vector2 touchPoint = new Vector2();
	Vector2 dragPoint = new Vector2();
	Vector2 tmpPointA = new Vector2();
	Vector2 touchDownPoint = new Vector2();
	/**
	 * One batch with room for 2000 sprites is shared with the court renderer, so HUD and court
	 * sprites go through the same renderer.
	 */
	SpriteRenderer spriteBatch = new SpriteRenderer(this.glGraphics, 2000);
	Ball3 windPosition = new Ball3(0.0F, 0.0F, 0);
	Shaker wobble = new Shaker(0.0F, 0.0F);
	int gameMode;
	/**
	 * Unboxed by the constructor's if, so a null argument throws there; every caller in this class
	 * passes false or true.
	 */
	Boolean resetGame;
	/**
	 * Set to 1 at round end when the score is at least 3 and above the stored best. drawGameOver
	 * then shows the title banner instead of the BEST line.
	 */
	int newBestShown;
	int roundIndex;
	/**
	 * Set by backPressed and consumed at the end of update, after the mode step. endGame therefore
	 * runs on the update path and not inside the back callback.
	 */
	int pendingExit;
	int turnCounter;
	int shotCount;
	/**
	 * Doubles as the alpha of the full-screen message overlay. update lowers it by 0.3 per second,
	 * so a message set to 1.0 stays visible for about 3.3 seconds.
	 */
	float messageTimer;
	String message;
	int forfeitFlag;
	static int tapCount;
	/**
	 * pulseScale swings between 0.9 and 1.0 at 0.1 per second and scales the start panel and cup
	 * or cap icons. bobOffset swings between -20 and 20 at 10 per second. Each Dir field flips
	 * sign at its bound.
	 */
	float pulseScale;
	float pulseDir;
	float bobOffset;
	float bobDir;
	int restartFlag;
	int pendingCount;
	FadingParticle particles;
	Vector2 effectOrigin;
	/**
	 * The four popups are stepped every playing step. drawPlaying reads their active flag,
	 * position and alpha to place the floating "+1"/"+2" text.
	 */
	public Ball2 scorePopup;
	public Ball2 targetPopup;
	public Ball2 opponentScorePopup;
	public Ball2 bonusPopup;
	Vector2 titlePos;
	String scoreDelta;
	String opponentScoreDelta;
	String opponentScoreText;
	List<Ball3> fallingObjects;
	/**
	 * Set from cpuMode == 1. The pause menu's restart button reads it, so a restart keeps the same
	 * CPU flag.
	 */
	Boolean isCpuGame;

	GL11 gl;
	GameState.GameListener listener;
	GameState state;
	GameRenderer court;
	List<TouchEvent> touches;
	TouchEvent touch;
	float startX;
	float currentX;
	float startY;
	float currentY;
	String bestText;
	int touchCount;
	/**
	 * Loop counter for touch events and, in the draw methods, for shot markers and life slots.
	 * Each loop resets it to 0 before use, so values left by drawing do not affect input handling.
	 */
	int touchIndex;
	/**
	 * Code passed to GameState.update each playing step: 0 no event, 1 press, 2 drag, -1 tap
	 * (release within 0.5 units of the press), and 3, 4, 5 or 6 for a swipe. With several events
	 * in one step, the last one decides the value.
	 */
	int touchState;
	/**
	 * 3 when the release Y is not below the press Y, 4 when it is below, 5 when leftward X travel
	 * exceeds the vertical travel, and 6 when rightward X travel does.
	 */
	int swipeDirection;
	/**
	 * Hit rectangles in UI camera space. Each pair of leaderboard and shop rectangles matches one
	 * of the result-screen layouts drawn by drawGameOver.
	 */
	Rectangle backButton;
	Rectangle resumeButton;
	Rectangle restartButton;
	Rectangle exitButton;
	Rectangle playButton;
	Rectangle leaderboardButtonBottom;
	Rectangle shopButtonBottom;
	Rectangle leaderboardButtonTop;
	Rectangle shopButtonTop;
	Rectangle leaderboardButtonMid;
	Rectangle shopButtonMid;
	Rectangle menuButton;
	Rectangle rateButton;

	/**
	 * Last score seen by updatePlaying. A change in state.score produces a "+N" delta string and
	 * launches scorePopup, then this catches up.
	 */
	int scoreShown;
	int opponentScoreShown;
	String scoreText;
	/**
	 * Stays 1 until the first non-online result step, which shows the helper and skips input and
	 * particles for that step.
	 */
	int firstFrame;
	int startedFlag;
	/**
	 * screenFade starts at once and, while active, its alpha tints a full-screen sprite drawn over
	 * everything in present.
	 */
	Wiper screenFade;
	Wiper flashB;
	Wiper flashC;
	/**
	 * Grows by windMeter's Y velocity times the step while scrollMode is 0, and is reset at each
	 * press. The release Y has it subtracted, so a swipe's vertical travel excludes the drift
	 * built up since the press.
	 */
	float windOffset;

	/**
	 * Length of the vertical travel of the last swipe. Horizontal travel must exceed it for the
	 * swipe to count as left or right.
	 */
	float swipeDistance;
	/**
	 * Points at the GameState of the newest screen so other code can reach it. endGame clears it.
	 */
	public static GameState currentState = null;
	static GameScene instance = null;
	/**
	 * Advanced 0.017 per update and reset to 0 on entering the result mode. The result screen
	 * ignores taps until it reaches 0.5, which is about 30 updates.
	 */
	float elapsed;

	/**
	 * The reset flag goes to GameState and forces GameSave.gameType to 0. The constructor also
	 * clears tutorialDone and selectedBall, and resets a decided series. Callers replace the
	 * current screen with a new instance, so every restart path runs all of this.
	 */
	public GameScene(Game game, int cpuMode, int gameMode,
			Boolean reset) {
		super(game);
		this.gameMode = gameMode;
		this.resetGame = reset;

		if (this.resetGame)
			GameSave.gameType = 0;

		// Published before GameState is built so the static points at the newest screen during its
		// setup.
		instance = this;
		this.newBestShown = 0;
		this.roundIndex = 0;
		this.pendingExit = 0;
		this.turnCounter = 0;
		this.shotCount = 0;
		this.messageTimer = 0.0F;
		this.message = "";
		this.forfeitFlag = 0;
		tapCount = 0;
		this.pulseScale = 1.0F;
		this.pulseDir = -1.0F;
		this.bobOffset = 0.0F;
		this.bobDir = -1.0F;
		this.restartFlag = 0;
		this.pendingCount = 0;
		this.particles = new FadingParticle(0.0F, 0.0F);
		this.effectOrigin = new Vector2(0.0F, 0.0F);
		this.scorePopup = new Ball2(0.0F, 0.0F);
		this.targetPopup = new Ball2(0.0F, 0.0F);
		this.opponentScorePopup = new Ball2(0.0F, 0.0F);
		this.bonusPopup = new Ball2(0.0F, 0.0F);
		this.titlePos = new Vector2(180.0F, 240.0F);
		this.scoreDelta = " ";
		this.opponentScoreDelta = " ";
		this.opponentScoreText = "0";
		this.fallingObjects = new ArrayList<Ball3>();

		if (cpuMode == 1)
			isCpuGame = true;
		else
			isCpuGame = false;

		// Anonymous listener that overrides nothing, so GameState's callbacks fall back to the
		// interface's own bodies.
		this.listener = new GameState.GameListener() {
		};
		// State must exist before the renderer because GameRenderer receives it, and the renderer
		// shares spriteBatch with the HUD.
		this.state = new GameState(this.listener, reset);
		currentState = this.state;
		this.court = new GameRenderer(this.glGraphics, this.spriteBatch, this.state);
		this.backButton = new Rectangle(288.0F, 448.0F, 32.0F, 32.0F);
		this.resumeButton = new Rectangle(416.0F, 195.0F, 48.0F, 44.0F);
		this.restartButton = new Rectangle(156.0F, 132.0F, 70.0F, 80.0F);
		this.exitButton = new Rectangle(264.0F, 132.0F, 70.0F, 80.0F);
		this.playButton = new Rectangle(35.0F, 278.0F, 250.0F, 44.0F);
		this.leaderboardButtonBottom = new Rectangle(325.0F, 65.0F, 36.0F, 28.0F);
		this.shopButtonBottom = new Rectangle(115.0F, 62.0F, 32.0F, 34.0F);
		this.leaderboardButtonTop = new Rectangle(325.0F, 245.0F, 36.0F, 28.0F);
		this.shopButtonTop = new Rectangle(115.0F, 242.0F, 32.0F, 34.0F);
		this.leaderboardButtonMid = new Rectangle(325.0F, 125.0F, 36.0F, 28.0F);
		this.shopButtonMid = new Rectangle(115.0F, 122.0F, 32.0F, 34.0F);
		this.menuButton = new Rectangle(220.0F, 4.0F, 36.0F, 38.0F);
		this.rateButton = new Rectangle(360.0F, 200.0F, 120.0F, 60.0F);
		this.scoreShown = 0;
		this.opponentScoreShown = 0;
		this.scoreText = "0";
		this.firstFrame = 1;
		this.startedFlag = 0;
		this.screenFade = new Wiper(2.0F, 0.0F);
		// Only screenFade and flashC are started here; flashB is created idle.
		this.screenFade.start(0.5F, 0);
		this.flashB = new Wiper(2.0F, 0.0F);
		this.flashC = new Wiper(2.0F, 0.0F);
		this.flashC.start(3.0F, 1);

		GameSave.tutorialDone = false;
		GameSave.selectedBall = 0;

		// A series is decided once three games are played or one side leads by two. Example:
		// player 2, opponent 0 gives a difference of -2 and is cleared; 1 each with 2 played is
		// kept for the next game.
		if (GameState.opponentSeriesWins + GameState.playerSeriesWins >= 3
				|| GameState.opponentSeriesWins - GameState.playerSeriesWins == -2
				|| GameState.opponentSeriesWins - GameState.playerSeriesWins == 2) {
			GameState.opponentSeriesWins = 0;
			GameState.playerSeriesWins = 0;
		}
	}

	/**
	 * Mode 0 lasts one update, so drawTapToStart shows only if present runs before that first
	 * update.
	 */
	private void updateReady(float delta) {
		this.mode = 1;
	}

	/**
	 * While the start panel is up (shotsMade == -1), a press is first tested against the panel
	 * buttons, and any match returns at once. Otherwise every event becomes touch state for
	 * GameState.update. Round-state changes afterwards drive popups, the score mode or the
	 * one-time round-end work.
	 */
	private void updatePlaying(float deltaTime) {
		this.touches = this.game.getInput().getTouchEvents();
		this.touchCount = this.touches.size();
		// Cleared each step so that a step with no events reports 0 to GameState.update.
		this.touchState = 0;
		this.swipeDirection = 0;

		if (this.state.scrollMode == 0) {
			this.windOffset += this.state.windMeter.velocity.y * deltaTime;
		}

		// Volume follows the score while a round runs: (score - 2) / 70 from a score of 2, capped
		// at 1. Example: a score of 37 gives 0.5, and 72 or more gives 1.0. Below 2 it fades out.
		if (this.state.shotsMade == -1) {
			GameSave.fastFadeIn(deltaTime);
		} else {
			if (this.state.score >= 2) {
				GameSave.volume = (this.state.score - 2.0F) / 70.0F;
				if (GameSave.volume <= 1.0F)
					GameAssets.backgroundMusic.setVolume(GameSave.volume);
				else {
					GameSave.volume = 1.0F;
					GameAssets.backgroundMusic.setVolume(1.0F);
				}
			} else {
				GameSave.fadeOut(deltaTime);
			}
		}

		this.touchIndex = 0;

		while (this.touchIndex < this.touchCount) {
			this.touch = this.touches.get(this.touchIndex);
			if (this.touch.type == TouchEvent.TOUCH_DOWN) {
				// Panel buttons use UI camera space. A matched button returns before state.update,
				// so the remaining events of this step and the state update are skipped for that
				// frame.
				if (this.state.shotsMade == -1) {
					this.touchPoint.set(this.touch.x, this.touch.y);
					this.camera.touchToWorld(this.touchPoint);

					if (OverlapTester.pointInRectangle(this.menuButton, this.touchPoint)) {
						GameAssets.playSound(GameAssets.arrowHitSound);
						this.game.setScreen(new MainMenuScreen(this.game));
						return;
					}
					
					// Same launchCount condition under which drawPlaying draws the sprite in this
					// corner, so the tap area matches what is shown.
					if (OverlapTester.pointInRectangle(this.rateButton, this.touchPoint)
							&& GameSave.launchCount >= 3
							&& GameSave.launchCount != 78) {
						GameAssets.playSound(GameAssets.arrowHitSound);
						AppActions.onRateButtonTapped();
						return;
					}

					// The banner tap needs bannerState 0, although drawPlaying draws the banner
					// for any bannerState below 2.
					if (this.touchPoint.x < 125.0F
							&& this.touchPoint.y > 270.0F
							&& GameSave.launchCount > 3 && GameSave.bannerState == 0
							&& GameSave.launchCount != 77) {
						GameAssets.playSound(GameAssets.arrowHitSound);
						AppActions.onBannerTapped();
						return;
					}
					
					// Top-right corner, where drawPlaying puts actionIcon at (448, 288); opens the
					// shop.
					if (this.touchPoint.x > 427.0F
							&& this.touchPoint.y > 263.0F) {
						GameAssets.playSound(GameAssets.arrowHitSound);
						this.game.setScreen(new ShopScreen(this.game, 1));
						return;
					}

					// Mode choice is taken only while leftRim's X velocity is exactly zero.
					// Otherwise the press falls through as plain gameplay input.
					if (this.state.leftRim.velocity.x == 0.0F) {
						// The bottom strip up to Y 48 is split at X 240: the left half starts a
						// chase game (type 3) and the right half goes online (type 2). These match
						// the "Chase Target" and "Play Online" labels drawn at Y 24. Any other
						// press starts a solo game (type 0) with 10 shots.
						if ((this.touchPoint.x < 240.0F)
								&& (this.touchPoint.y <= 48.0F)) {
							GameSave.gameType = 3;

							// A saved target of 0 means no saved chase, so a new target is rolled;
							// otherwise the saved chase is resumed.
							if (GameSave.savedTargetScore == 0) {
								this.state.rollTargetScore();
							} else {
								this.state.targetScore = GameSave.savedTargetScore;
							}

							GameState.opponentSeriesWins = 0;
							GameState.playerSeriesWins = 0;
							GameAssets.playSound(GameAssets.arrowHitSound);
							// With cups or levels on record and no saved chase, the tap opens the
							// progress view: mode jumps to 4 with roundState 2. The return comes
							// before the round-end block below, and mode 4 keeps updatePlaying
							// from running again, so no coins or save happen. Lives of 7 or more
							// wrap to 0.
							if ((GameSave.cupsWon + GameSave.savedLevelA != 0)
									&& (GameSave.savedTargetScore == 0)) {
								GameState.progressShown = 1;
								this.state.shotsMade = 1;
								this.state.roundState = 2;
								this.mode = 4;
								if (GameSave.savedLives >= 7)
									GameSave.savedLives = 0;
								this.touches.clear();
								return;
							} else if (GameSave.savedTargetScore == 0) {
								GameSave.savedLevelA++;
								GameSave.savedLives--;
								if (GameSave.savedLives < 0) {
									GameSave.outOfLives = 1;
									GameSave.savedLives = 0;
								} else {
									GameSave.outOfLives = 0;
								}
								GameSave.save(GameAssets.game.getFileIO(),
										GameSave.bestScore);
							} else {
								// The saved chase is copied into the state and the saved fields
								// are zeroed, so a save resumes only once; endGame writes them
								// when a chase is left early.
								this.state.shotsLeft = GameSave.savedShotsLeft;
								this.state.score = GameSave.savedChaseScore;
								this.state.shotsTaken = GameSave.savedShotsTaken;
								GameSave.savedTargetScore = 0;
								GameSave.savedShotsLeft = 0;
								GameSave.savedChaseScore = 0;
								GameSave.savedShotsTaken = 0;
								AppActions.showToast("Game Continued...");
							}
						} else if ((this.touchPoint.x >= 240.0F)
								&& (this.touchPoint.y <= 48.0F)) {
							GameAssets.playSound(GameAssets.arrowHitSound);
							GameSave.gameType = 2;
							// Both sides get 5 shots before the match screen takes over; this path
							// returns without calling announceStart.
							this.state.shotsLeft = 5;
							this.state.opponentShotsLeft = 5;
							AppActions.eventName = "OnlineClicked";
							AppActions.logFirstEvent();
							this.game.setScreen(new MatchScreen(this.game, 0, 1));
							this.touches.clear();
							return;
						} else {
							GameSave.gameType = 0;
							this.state.shotsLeft = 10;
						}
						// Not followed by a return, so the same press also falls through below and
						// reaches GameState as a touch-down in this step.
						announceStart();
					}
				}
			}

			// Gameplay touches use court.camera, unlike the panel buttons above.
			if (this.touch.type == TouchEvent.TOUCH_DOWN) {
				this.touchState = 1;
				this.touchPoint.set(this.touch.x, this.touch.y);
				this.court.camera.touchToWorld(this.touchPoint);
				this.touchDownPoint.set(this.touchPoint);
				this.startX = this.touchPoint.x;
				this.startY = this.touchPoint.y;
				// Reset at the press so the drift removed from the release Y is measured from this
				// press.
				this.windOffset = 0.0F;
			} else if (this.touch.type == TouchEvent.TOUCH_UP) {
				this.touchPoint.set(this.touch.x, this.touch.y);
				this.court.camera.touchToWorld(this.touchPoint);
				this.currentX = this.touchPoint.x;
				this.currentY = (this.touchPoint.y - this.windOffset);

				// Any axis moving more than 0.5 units counts as a swipe. Example: press (5, 2),
				// release (5.2, 4): the Y travel is 2, the release is not below the press, so the
				// code is 3 with distance 2. The X travel of 0.2 does not exceed 2, so it stays 3.
				if ((this.currentX - this.startX > 0.5F)
						|| (this.startX - this.currentX > 0.5F)
						|| (this.startY - this.currentY > 0.5F)
						|| (this.currentY - this.startY > 0.5F)) {
					if (this.startY - this.currentY > 0.0F) {
						this.swipeDirection = 4;
						this.swipeDistance = (this.startY - this.currentY);
					} else {
						this.swipeDirection = 3;
						this.swipeDistance = (this.currentY - this.startY);
					}

					if (this.startX - this.currentX > 0.0F) {
						if (this.startX - this.currentX > this.swipeDistance)
							this.swipeDirection = 5;
					} else if (this.currentX - this.startX > this.swipeDistance)
						this.swipeDirection = 6;

					this.touchState = this.swipeDirection;
					// touchPoint ends at the press position after a release, whether tap or swipe.
					this.touchPoint.set(this.startX, this.startY);
				} else {
					this.touchState = -1;
					this.touchPoint.set(this.startX, this.startY);
				}
			} else if (this.touch.type == TouchEvent.TOUCH_DRAGGED) {
				this.dragPoint.set(this.touch.x, this.touch.y);
				this.court.camera.touchToWorld(this.dragPoint);
				this.touchState = 2;
			}

			this.touchIndex += 1;
		}

		// Called once per step after all events, with the last event's touch state and the most
		// recent press and drag points.
		this.state.update(deltaTime, this.game.getInput().getAccelX(), this.touchState, this.touchDownPoint,
				this.dragPoint);
		this.opponentScorePopup.update(deltaTime);
		this.scorePopup.update(deltaTime);
		this.targetPopup.update(deltaTime);
		this.bonusPopup.update(deltaTime);

		// The popup shows the difference since the last step. Example: 4 shown and 7 now gives
		// "+3". Both popups launch from (340, 170).
		if (this.state.opponentScore != this.opponentScoreShown) {
			this.opponentScoreDelta = ("+" + (this.state.opponentScore - this.opponentScoreShown));
			this.opponentScorePopup.launch(new Vector2(340.0F, 170.0F), 3);
			this.opponentScoreShown = this.state.opponentScore;
			this.opponentScoreText = ("" + this.opponentScoreShown);
		}

		if (this.state.score != this.scoreShown) {
			this.scoreDelta = ("+" + (this.state.score - this.scoreShown));
			this.scorePopup.launch(new Vector2(340.0F, 170.0F), 3);
			this.scoreShown = this.state.score;
			this.scoreText = ("" + this.scoreShown);

			// Calls gameHelper.load when fewer than 7 shots remain outside online play, and either
			// difficulty is 0 or the type is neither solo nor chase. Example: a CPU game (type 1)
			// loads whatever the difficulty.
			if ((this.state.shotsLeft < 7)
					&& (GameSave.gameType != 2)
					&& ((GameSave.difficulty == 0) || ((GameSave.gameType != 0) && (GameSave.gameType != 3)))) {
				MainActivity.gameHelper.load();
			}

			// Once the streak has reached 3, a round scoring above 10 resets the streak and sets
			// musicEnabled before refreshing the scoreboard.
			if (this.state.score > 10 && GameSave.comboStreak == 3) {
				GameSave.comboStreak = 0;
				GameSave.musicEnabled = true;
				MainActivity.instance.refreshScoreboard();
			}
		}

		// Mode 3 lasts a single step, because updateScore sets mode back to 1.
		if (this.state.roundState == 1) {
			this.mode = 3;
		}

		// Round end. The block sets mode 4 before finishing, so it runs once per round; the one
		// exception is mode 6 set further down in the same step.
		if (this.state.roundState == 2) {
			GameSave.selectedBall = 0;

			// Streak is capped at 3; the score check above consumes it.
			if (GameSave.comboStreak < 3)
				GameSave.comboStreak += 1;

			this.state.leftConfetti.spray(new Vector2(1.0F, 1.0F), 5.0F, 12.0F, 30,
					45.0F);
			this.state.rightConfetti.spray(new Vector2(11.0F, 1.0F), 5.0F, 12.0F, 30,
					90.0F);

			// The effective test is a score above the stored best and at least 3. Scores above 150
			// still need to beat the best. Applause plays only for new bests below 20.
			if (this.scoreShown > GameSave.bestScore || this.scoreShown > 150) {
				if (this.scoreShown >= 3) {
					if (this.scoreShown > GameSave.bestScore) {
						this.newBestShown = 1;

						if (this.scoreShown < 20)
							GameAssets.playSound(GameAssets.clapsSound);
					}
				}
			}

			// Solo games, and chase games that were won, take the score formula below. Online wins
			// with no leave reason earn 50 coins, online losses cost 50, and online draws, CPU
			// games and lost chases change nothing.
			if ((GameSave.gameType != 0)
					&& ((GameSave.gameType != 3) || (this.state.winnerIndex != 1))) {
				if (GameSave.gameType == 2) {
					if ((this.state.winnerIndex == 1) && (GameSave.leaveReason == 0)) {
						this.state.coinsWon = 50;
						GameSave.shopPoints += this.state.coinsWon;
						this.message = this.state.coinsWon + " COINS WON";
						this.messageTimer = 1.0F;
						GameAssets.playSound(GameAssets.clapsSound);
					} else if (this.state.winnerIndex == 0) {
						this.state.coinsWon = 0;
						GameSave.shopPoints -= 50;

						// Coins cannot go negative. Example: 30 coins minus 50 gives -20, which is
						// clamped to 0 with the "YOU GOT NO COIN" message.
						if (GameSave.shopPoints < 0) {
							GameSave.shopPoints = 0;
							this.message = "YOU GOT NO COIN";
							this.messageTimer = 1.0F;
						} else {
							this.message = "50 COINS LOST";
							this.messageTimer = 1.0F;
						}
					}
				}
			} else {
				// Integer division: 50 coins per full 30 points, multiplied by 2 per full 50
				// points when that factor is positive, with a floor of 20 from a score of 20.
				// Examples: 25 gives 20; 45 gives 50; 65 gives 100 × 2 = 200; 100 gives 150 × 4 =
				// 600.
				this.state.coinsWon = (this.scoreShown / 30 * 50);

				if (this.scoreShown / 50 * 2 > 0)
					this.state.coinsWon *= this.scoreShown / 50 * 2;

				if ((this.state.coinsWon == 0) && (this.scoreShown >= 20))
					this.state.coinsWon = 20;

				GameSave.shopPoints += this.state.coinsWon;

				if (this.state.coinsWon > 0) {
					this.message = this.state.coinsWon + " COINS WON";
					this.messageTimer = 1.0F;
					GameAssets.playSound(GameAssets.clapsSound);
				}
			}

			GameSave.save(GameAssets.game.getFileIO(), this.scoreShown);

			// Each finished round lowers difficulty by one, down to 0, which feeds the load
			// condition above.
			GameSave.difficulty--;

			if (GameSave.difficulty < 0)
				GameSave.difficulty = 0;

			// savedWins holds the highest submitted score here; a higher one replaces it and posts
			// a submission.
			if (this.scoreShown > GameSave.savedWins) {
				GameSave.savedWins = this.scoreShown;
				GameSave.musicEnabled = true;
				MainActivity.instance.postSubmitScore();
			}

			GameSave.saveAchievements(GameAssets.game.getFileIO());
			// elapsed restarts so the result screen ignores taps for its first 0.5.
			this.mode = 4;
			this.elapsed = 0.0F;
			GameSave.gamesFinished += 1;
			
			// One milestone event each at 1, 2, 3, 5, 7, 10 and 20 finished games; other counts
			// log nothing.
			if (GameSave.gamesFinished == 1) {
				AppActions.eventName = "Games1C";
				AppActions.logFirstEvent();
			} else if (GameSave.gamesFinished == 2) {
				AppActions.eventName = "Games2C";
				AppActions.logFirstEvent();
			} else if (GameSave.gamesFinished == 3) {
				AppActions.eventName = "Games3C";
				AppActions.logFirstEvent();
			} else if (GameSave.gamesFinished == 5) {
				AppActions.eventName = "Games5C";
				AppActions.logFirstEvent();
			} else if (GameSave.gamesFinished == 7) {
				AppActions.eventName = "Games7C";
				AppActions.logFirstEvent();
			} else if (GameSave.gamesFinished == 10) {
				AppActions.eventName = "Games10C";
				AppActions.logFirstEvent();
			} else if (GameSave.gamesFinished == 20) {
				AppActions.eventName = "Games20C";
				AppActions.logFirstEvent();
			}

			if (GameSave.gameType == 0) {
				AppActions.eventNameSecond = "SoloGameDone";
				AppActions.logSecondEvent();
			} else if (GameSave.gameType == 3) {
				AppActions.eventNameSecond = "ChaseGameDone";
				AppActions.logSecondEvent();
			} else if (GameSave.gameType == 2) {
				AppActions.eventNameSecond = "OnlineGameDone";
				AppActions.logSecondEvent();
			}
		}

		// Mode 6 runs the same result step and drawing as mode 4, without the round-end awards.
		if (this.state.roundState == 3) {
			this.mode = 6;
			return;
		}
	}

	/**
	 * The result step keeps the physics running with no touch input, fades the result overlay in
	 * through fadeTimer, and eases the court camera back. The first step only shows the helper;
	 * later steps, after a 0.5 delay, handle leaderboard, shop, sign-in and retry taps.
	 */
	private void updateResult(float deltaTime) {
		// drawGameOver uses 1 - fadeTimer as alpha, so elements fade in as this drops to 0.
		this.state.fadeTimer -= deltaTime;

		if (this.state.fadeTimer < 0.0F) {
			this.state.fadeTimer = 0.0F;
		}

		this.state.update(deltaTime, this.game.getInput().getAccelX(), 0, this.touchDownPoint, this.dragPoint);

		// Zoom rises at 1 per second to 1.0, and camera Y falls at 4 per second to 4. Example:
		// zoom 0.5 reaches 1.0 after 0.5 seconds, about 30 steps of 0.017.
		if ((this.court.camera.zoom < 1.0F) || (this.court.camera.position.y > 4.0F)) {
			this.court.camera.zoom += deltaTime;

			if (this.court.camera.zoom > 1.0F) {
				this.court.camera.zoom = 1.0F;
			}

			this.court.camera.position.y -= 4.0F * deltaTime;

			if (this.court.camera.position.y < 4.0F) {
				this.court.camera.position.y = 4.0F;
			}
		}
		// A streak of 0 stays idle. Any other value counts up one per result step, and on the step
		// after it reaches 10 it resets and posts inviteFriendsTask to the UI thread. Example: 1
		// takes nine steps to reach 10.
		if (GameSave.runStreak == 0)
			;
		else if (GameSave.runStreak == 10) {
			GameSave.runStreak = 0;
			GameAssets.game.runOnUiThread(AppActions.inviteFriendsTask);
		} else {
			GameSave.runStreak += 1;
		}

		// Online games skip this branch, so firstFrame stays 1 there and the else branch runs from
		// the first step. The progress view sets progressShown to 1 and does not show the helper.
		if ((this.firstFrame == 1) && (GameSave.gameType != 2)) {
			this.firstFrame = 0;

			if (GameState.progressShown != 1)
				MainActivity.gameHelper.show(0);
		} else {
			this.particles.update(deltaTime);

			// One-shot flag: the particle burst starts once at (160, 300) and the flag is cleared.
			if (GameSave.newBest == 1) {
				GameSave.newBest = 0;
				this.particles.init(this.effectOrigin.set(160.0F, 300.0F), 320.0F,
						160.0F, 31.0F, 90.0F, 3.0F);
			}

			this.touches = this.game.getInput().getTouchEvents();
			this.touchCount = this.touches.size();

			if (!(this.elapsed < 0.5F)) {
				this.touchIndex = 0;

				while (this.touchIndex < this.touchCount) {
					this.touch = this.touches.get(this.touchIndex);

					if (this.touch.type == TouchEvent.TOUCH_DOWN) {
						this.touchPoint.set(this.touch.x, this.touch.y);
						this.camera.touchToWorld(this.touchPoint);

						// Leaderboard and shop taps apply only to solo games. The pair tested
						// depends on leaderboardStatus, matching the icon positions drawGameOver
						// uses for each layout.
						if ((GameSave.gameType == 0)
								&& ((this.touch.type == TouchEvent.TOUCH_DOWN) || (this.touch.type == TouchEvent.TOUCH_DRAGGED))) {
							if (MainActivity.instance.leaderboardStatus == 1) {
								if (OverlapTester.pointInRectangle(this.leaderboardButtonTop, this.touchPoint)) {
									GameAssets.playSound(GameAssets.arrowHitSound);
									GameSave.serviceRequest = 7;
									MainActivity.instance.postServiceRequest();
									return;
								}

								if (OverlapTester.pointInRectangle(this.shopButtonTop, this.touchPoint)) {
									GameAssets.playSound(GameAssets.arrowHitSound);
									this.game.setScreen(new ShopScreen(this.game, 1));
									return;
								}
							} else {
								if (OverlapTester.pointInRectangle(this.leaderboardButtonMid, this.touchPoint)) {
									GameAssets.playSound(GameAssets.arrowHitSound);
									GameSave.serviceRequest = 7;
									MainActivity.instance.postServiceRequest();
									return;
								}

								if (OverlapTester.pointInRectangle(this.shopButtonMid, this.touchPoint)) {
									GameAssets.playSound(GameAssets.arrowHitSound);
									this.game.setScreen(new ShopScreen(this.game, 1));
									return;
								}

								// When not signed in, the band X 105 to 388 and Y 50 to 90 covers
								// the "CHECK YOUR GLOBAL RANK" text and sends the same service
								// request. Any exception from the sign-in query just means no hit.
								try {
									if (!MainActivity.instance.isSignedIn()
											|| MainActivity.instance.signInClient == null) {
										if ((this.touchPoint.x > 105.0F)
												&& (this.touchPoint.x < 388.0F)
												&& (this.touchPoint.y > 50.0F)
												&& (this.touchPoint.y < 90.0F)) {
											GameAssets.playSound(GameAssets.arrowHitSound);
											GameSave.serviceRequest = 7;
											MainActivity.instance.postServiceRequest();
											return;
										}
									}
								} catch (Exception ignored) {
								}
							}
						}

						// Any press that no button took restarts play. A nonzero selectedBall
						// resumes the round in place in mode 1; otherwise a new screen is built.
						if ((this.touch.type == TouchEvent.TOUCH_DOWN) || (this.touch.type == TouchEvent.TOUCH_DRAGGED)) {
							if (this.startedFlag == 0)
								this.startedFlag = 1;
							
							if (GameSave.selectedBall != 0) {
								this.state.replayIndex = 1;
								this.state.leftRim.active = 1;
								this.state.ballPower = 2.0F;
								this.state.recoilX = 0.0F;
								this.state.recoilY = 0.0F;
								this.turnCounter = 0;
								this.state.roundState = 0;
								this.mode = 1;
								GameSave.selectedBall = 0;
								return;
							} else {
								announceStart();

								// reset false keeps the current game type for the next game. After
								// an online opponent has left, the leave reason is cleared and
								// reset true forces type 0.
								if (GameSave.gameType != 2)
									this.game.setScreen(new GameScene(this.game, 0, 1,
											false));
								else if (GameSave.leaveReason == 0)
									this.game.setScreen(new GameScene(this.game, 0, 1,
											false));
								else {
									GameSave.leaveReason = 0;
									this.game.setScreen(new GameScene(this.game, 0, 1,
											true));
								}
							}
						}
					}

					this.touchIndex += 1;
				}
			}
		}
	}

	/**
	 * Logs one start event named for the game type, using the "First" names while the stored best
	 * is still 0. Type 1 and any other type log nothing.
	 */
	private void announceStart() {
		if (GameSave.bestScore == 0) {
			if (GameSave.gameType == 0) {
				AppActions.eventName = "SoloGameStartedFirst";
				AppActions.logFirstEvent();
			} else if (GameSave.gameType == 3) {
				AppActions.eventName = "ChaseGameStartedFirst";
				AppActions.logFirstEvent();
			} else if (GameSave.gameType == 2) {
				AppActions.eventName = "OnlineGameStartedFirst";
				AppActions.logFirstEvent();
			}
		} else if (GameSave.gameType == 0) {
			AppActions.eventName = "SoloGameStarted";
			AppActions.logFirstEvent();
		} else if (GameSave.gameType == 3) {
			AppActions.eventName = "ChaseGameStarted";
			AppActions.logFirstEvent();
		} else if (GameSave.gameType == 2) {
			AppActions.eventName = "OnlineGameStarted";
			AppActions.logFirstEvent();
		}
	}

	private void drawTapToStart(float deltaTime) {
		this.spriteBatch.drawSprite(240.0F, 250.0F, 140.0F, 80.0F,
				GameAssets.hoopPanel);
		this.spriteBatch.drawSprite(240.0F, 150.0F, 130.0F, 20.0F, GameAssets.courtLine);
		GameAssets.timerDigits.drawText(this.spriteBatch, "Tap To Start", 185.0F,
				146.0F, 10.0F, 14.0F);
	}

	/**
	 * Pause menu input. It reacts to releases in UI space and only while mode is 2, so in mode 5
	 * the loop runs but nothing matches. Each matched button returns at once.
	 */
	private void handleMenuTouch() {
		this.touches = this.game.getInput().getTouchEvents();
		this.touchCount = this.touches.size();
		this.touchIndex = 0;

		while (this.touchIndex < this.touchCount) {
			this.touch = this.touches.get(this.touchIndex);
			if (this.touch.type == TouchEvent.TOUCH_UP) {
				this.touchPoint.set(this.touch.x, this.touch.y);
				this.camera.touchToWorld(this.touchPoint);

				if (this.mode == 2) {
					// Resuming clears forfeitFlag and restarts music only when the music setting
					// is on.
					if (OverlapTester.pointInRectangle(this.resumeButton, this.touchPoint)) {
						this.forfeitFlag = 0;
						this.mode = 1;

						if (GameSave.musicOn)
							GameAssets.backgroundMusic.play();

						return;
					}

					// Restart passes reset false, so the game type and series counts carry over to
					// the new screen.
					if (OverlapTester.pointInRectangle(this.restartButton, this.touchPoint)) {
						if (isCpuGame)
							this.game.setScreen(new GameScene(this.game, 1, 1,
									false));
						else
							this.game.setScreen(new GameScene(this.game, 0, 1,
									false));
						return;
					}

					// Exit shows the helper before endGame, which rebuilds the screen or closes
					// the app.
					if (OverlapTester.pointInRectangle(this.exitButton, this.touchPoint)) {
						if (GameSave.musicOn)
							GameAssets.backgroundMusic.play();

						MainActivity.gameHelper.show(0);
						endGame();
						return;
					}
				}
			}

			this.touchIndex += 1;
		}
	}

	/**
	 * Returns to playing after one step, so the score mode and drawScore last a single frame.
	 */
	private void updateScore() {
		this.mode = 1;
	}

	/**
	 * With shotsMade at -1 it draws the start panel and returns. Otherwise it draws the HUD: score
	 * and shot markers, the wind label, floating score popups and the turn banner for CPU or
	 * online play. During the opening shot the panel fades out by introAlpha while the HUD fades
	 * in by 1 - introAlpha.
	 */
	private void drawPlaying() {
		if (this.state.shotsMade == -1) {
			this.spriteBatch.drawSprite(238.0F, 244.0F,
					175.0F * this.pulseScale, 120.0F * this.pulseScale,
					GameAssets.hoopPanel, this.pulseScale);
			this.spriteBatch.drawSprite(448.0F, 288.0F, 42.0F, 50.0F, GameAssets.actionIcon);

			if (GameSave.launchCount > 3 && GameSave.bannerState < 2 && GameSave.launchCount != 77) {
				this.spriteBatch.drawSprite(56.0F, 295.0F, 118.0F, 50.0F, GameAssets.scoreBanner);
			}

			this.spriteBatch.drawSprite(240.0F, 130.0F, 148.0F, 2.0F,
					GameAssets.courtLine);
			GameAssets.scoreDigits.drawText(this.spriteBatch, "TAP TO SHOOT", 181.0F,
					144.0F, 10.88F, 14.5F);
			this.spriteBatch.drawSprite(240.0F, 158.0F, 148.0F, 2.0F,
					GameAssets.courtLine);
			
			// Same condition as the rate button's tap test, so the drawn button and its hit area
			// appear together.
			if (GameSave.launchCount >= 3  && GameSave.launchCount != 78) {
				this.spriteBatch.drawSprite(420.0F, 220.0F, 120.0F, 60.0F, GameAssets.playButton);
			}

			this.spriteBatch.drawSprite(237.0F, 24.0F, 25.0F, 28.0F, GameAssets.ballShadow, 0.7F);
			
			// Centering uses integer half-length. Example: "Chase Target" has 12 characters,
			// giving 6 × 10.5 = 63 and X 56. While targetPopup is active, "Play With CPU" is drawn
			// at the popup position in both fonts.
			if (this.targetPopup.active != 1) {
				GameAssets.timerDigits.drawText(this.spriteBatch,
						"Chase Target",
						119.0F - "Chase Target".length() / 2 * 10.5F, 24.0F,
						10.5F, 14.0F, 0.8F);
			} else {
				GameAssets.timerDigits.drawText(this.spriteBatch,
						"Play With CPU", this.targetPopup.position.x - "Play With CPU".length() / 2
								* 9, this.targetPopup.position.y, 9.0F,
						12.0F, this.targetPopup.alpha * 0.7F);
				GameAssets.scoreDigits.drawText(this.spriteBatch,
						"Play With CPU", this.targetPopup.position.x - "Play With CPU".length() / 2
								* 9, this.targetPopup.position.y, 9.0F,
						12.0F, this.targetPopup.alpha * 0.7F);
			}

			GameAssets.timerDigits.drawText(this.spriteBatch,
					"Play Online", 355.0F - "Play Online".length() / 2
							* 10.5F, 24.0F, 10.5F, 14.0F, 0.8F);

			// A negative best hides the best number and label; the early return also skips nothing
			// else, since this is the panel's last element.
			if (GameSave.bestScore < 0) {
				return;
			}

			this.bestText = ("" + GameSave.bestScore);

			// X = 240 - length × 9 plus an offset chosen by value: 6.6 above 99, 7.0 from 20 to
			// 99, and 5.17 below 20. Example: best 150 gives 240 - 27 + 6.6 = 219.6. The returns
			// keep the three cases exclusive.
			if (GameSave.bestScore > 99) {
				GameAssets.scoreDigits.drawText(this.spriteBatch, this.bestText,
						240 - this.bestText.length() * 9 + 6.6F, 100.0F,
						18.0F, 24.0F, 0.9F);
				GameAssets.scoreDigits.drawText(this.spriteBatch, "Best", 224.85F,
						77.0F, 9.0F, 12.0F, 0.9F);
				return;
			}

			if (GameSave.bestScore > 19) {
				GameAssets.scoreDigits.drawText(this.spriteBatch, this.bestText,
						240 - this.bestText.length() * 9 + 7.0F, 100.0F,
						18.0F, 24.0F, 0.9F);
				GameAssets.scoreDigits.drawText(this.spriteBatch, "Best", 224.85F,
						77.0F, 9.0F, 12.0F, 0.9F);
				return;
			}

			GameAssets.scoreDigits.drawText(this.spriteBatch, this.bestText,
					240 - this.bestText.length() * 9 + 5.17F, 100.0F,
					18.0F, 24.0F, 0.9F);
			GameAssets.scoreDigits.drawText(this.spriteBatch, "Best", 224.85F,
					77.0F, 9.0F, 12.0F, 0.9F);
			return;
		}

		if (this.state.openingShot == 1) {
			this.spriteBatch.drawSprite(238.0F, 244.0F, 175.0F, 120.0F,
					GameAssets.hoopPanel, this.state.introAlpha);
			if (GameSave.launchCount > 3 && GameSave.bannerState < 2 && GameSave.launchCount != 77) {
				this.spriteBatch.drawSprite(56.0F, 295.0F, 118.0F, 50.0F, GameAssets.scoreBanner, this.state.introAlpha);
			}
			this.spriteBatch.drawSprite(240.0F, 130.0F, 148.0F, 2.0F,
					GameAssets.courtLine, this.state.introAlpha);
			GameAssets.scoreDigits.drawText(this.spriteBatch, "TAP TO SHOOT", 181.0F,
					144.0F, 10.88F, 14.5F, this.state.introAlpha);
			this.spriteBatch.drawSprite(240.0F, 158.0F, 148.0F, 2.0F,
					GameAssets.courtLine, this.state.introAlpha);
		}

		this.scoreText = ("" + this.state.score);
		// Two-player HUD for types 1 and 2, with the player at X about 54 and the opponent dimmed
		// at about 129, shown only for a turn type of 0 or more. Shot markers are 6 apart around
		// the center: X = 52 - n × 3 + i × 6. Example: n = 5 gives 37, 43, 49, 55 and 61.
		if ((GameSave.gameType == 1)
				|| (GameSave.gameType == 2)) {
			if (this.state.currentTurnType >= 0) {
				GameAssets.scoreDigits.drawText(this.spriteBatch, this.scoreText,
						54 - this.scoreText.length() * 10 / 2, 286.0F, 12.85F,
						18.0F, 1.0F - this.state.introAlpha);

				if (this.state.shotsLeft > 0) {
					this.touchIndex = 0;
					while (this.touchIndex < this.state.shotsLeft) {
						this.spriteBatch.drawSprite(52 - this.state.shotsLeft * 3
								+ this.touchIndex * 6, 267.0F, 5.0F, 6.0F,
								GameAssets.checkIconOn, 1.0F - this.state.introAlpha);

						this.touchIndex += 1;
					}
				} else {
					GameAssets.scoreDigits.drawText(this.spriteBatch, "DONE", 39.5F,
							267.0F, 6.0F, 8.0F);
				}

				this.spriteBatch.drawSprite(49.0F, 257.0F, 27.130001F, 1.0F,
						GameAssets.courtLine, 1.0F - this.state.introAlpha);
				// The two leading spaces are part of the measured length, so the coin icon and
				// count shift left as the count grows.
				this.spriteBatch.drawSprite(53.0F - ("  " + GameSave.shopPoints).length() * 4.5F,
						240.0F, 11.25F, 12.0F, GameAssets.coinIcon, 0.5F);

				GameAssets.scoreDigits.drawText(this.spriteBatch, "  " + GameSave.shopPoints,
						51.0F - ("  " + GameSave.shopPoints).length() * 4.5F, 240.0F,
						9.0F, 12.0F, 0.3F);
				
				GameAssets.scoreDigits.drawText(this.spriteBatch, this.opponentScoreText,
						129 - this.opponentScoreText.length() * 10 / 2, 286.0F,
						12.85F, 18.0F, 0.6F * (1.0F - this.state.introAlpha));

				if (this.state.opponentShotsLeft > 0) {
					this.touchIndex = 0;
					while (this.touchIndex < this.state.opponentShotsLeft) {
						this.spriteBatch.drawSprite(127 - this.state.opponentShotsLeft * 3
								+ this.touchIndex * 6, 267.0F, 5.0F, 6.0F,
								GameAssets.checkIconOn, 0.6F * (1.0F - this.state.introAlpha));

						this.touchIndex += 1;
					}
				} else {
					GameAssets.scoreDigits.drawText(this.spriteBatch, "DONE", 114.5F,
							267.0F, 6.0F, 8.0F, 0.7F * (1.0F - this.state.introAlpha));
				}

				this.spriteBatch.drawSprite(124.0F, 257.0F, 27.130001F, 1.0F,
						GameAssets.courtLine, 0.6F * (1.0F - this.state.introAlpha));
				this.spriteBatch.drawSprite(128.0F - ("  " + this.state.opponentCoins).length() * 4.5F,
						240.0F, 11.25F, 12.0F, GameAssets.coinIcon, 0.4F);

				GameAssets.scoreDigits.drawText(this.spriteBatch, "  " + this.state.opponentCoins,
						126.0F - ("  " + this.state.opponentCoins).length() * 4.5F, 240.0F,
						9.0F, 12.0F, 0.2F);
			}
		} else {
			// Single-player HUD. Markers are 12 apart: X = 120 - n × 6 + i × 12. Example: n = 10
			// gives 60 up to 168.
			GameAssets.scoreDigits.drawText(this.spriteBatch, this.scoreText,
					124 - this.scoreText.length() * 20 / 2, 284.0F, 20.0F,
					28.0F, 1.0F - this.state.introAlpha);

			if (this.state.shotsLeft > 0) {
				this.touchIndex = 0;
				while (this.touchIndex < this.state.shotsLeft) {
					if (GameSave.gameType == 3) {
						this.spriteBatch.drawSprite(120 - this.state.shotsLeft * 6
								+ this.touchIndex * 12, 254.0F, 10.0F, 12.0F,
								GameAssets.checkIconOn, 1.0F - this.state.introAlpha);
					} else {
						this.spriteBatch.drawSprite(120 - this.state.shotsLeft * 6
								+ this.touchIndex * 12, 254.0F, 10.0F, 12.0F,
								GameAssets.checkIconOn, 1.0F - this.state.introAlpha);
					}

					this.touchIndex += 1;
				}
			} else {
				if (GameSave.gameType == 3) {
					GameAssets.scoreDigits.drawText(this.spriteBatch, "DONE", 96.0F,
							254.0F, 12.0F, 16.0F);
				} else {
					GameAssets.scoreDigits.drawText(this.spriteBatch, "DONE", 96.0F,
							250.0F, 12.0F, 16.0F);
				}
			}

			// Chase shows the target under the score; the underline is 20 + length × 11.42 wide
			// and the text is centered on 120.
			if (GameSave.gameType == 3) {
				this.scoreText = ("TARGET " + this.state.targetScore);
				this.spriteBatch.drawSprite(114.0F, 240.0F, 20.0F + this.scoreText
						.length() * 11.42F, 2.0F, GameAssets.courtLine, 1.0F - this.state.introAlpha);
				GameAssets.scoreDigits.drawText(this.spriteBatch, this.scoreText,
						120.0F - this.scoreText.length() * 11.42F / 2.0F,
						224.0F, 11.42F, 16.0F, 1.0F - this.state.introAlpha);
			}
		}

		// Shown only on the player's turn, after the start, and with hints on. Speed is cut to one
		// decimal: 3.47 gives (int) 34.7 = 34, shown as 3.4. Zero or negative speed prints the
		// magnitude and draws the dot sprite flipped with a negative height.
		if ((this.state.currentTurnType == 0) && (this.state.shotsMade >= 0) && (GameSave.hintsOn)) {
			if (this.state.windSpeed > 0.0F) {
				GameAssets.timerDigits.drawText(this.spriteBatch, "WIND  "
						+ (int) (this.state.windSpeed * 10.0F) / 10.0F
						+ "km/h", this.state.windLabelX, 24.0F,
						12.0F, 16.0F, this.state.windAlpha);
				this.spriteBatch.drawSprite(54.0F + this.state.windLabelX, 24.0F, 12.0F,
						16.0F, GameAssets.dotOff, this.state.windAlpha);
			} else {
				GameAssets.timerDigits
						.drawText(this.spriteBatch, "WIND  "
								+ (int) (-this.state.windSpeed * 10.0F) / 10.0F
								+ "km/h",
								state.windLabelX, 24.0F, 12.0F, 16.0F,
								state.windAlpha);
				this.spriteBatch.drawSprite(54.0F + this.state.windLabelX, 23.0F, 12.0F,
						-16.0F, GameAssets.dotOff, this.state.windAlpha);
			}
		}

		// The popup text depends only on whether the ball touched the rim: "+1" if it did, "+2" if
		// not. bonusPoints 1 adds one check above it, 2 adds two side by side, and any other value
		// adds none.
		if (this.scorePopup.active == 1) {
			if (this.state.bonusPoints == 1) {
				if (this.state.ball.rimTouched != 0) {
					GameAssets.scoreDigits.drawText(this.spriteBatch, " +1 ",
							this.scorePopup.position.x - 36.0F, this.scorePopup.position.y,
							18.0F, 28.0F, this.scorePopup.alpha);
				} else {
					GameAssets.scoreDigits.drawText(this.spriteBatch, " +2 ",
							this.scorePopup.position.x - 36.0F, this.scorePopup.position.y,
							18.0F, 28.0F, this.scorePopup.alpha);
				}

				this.spriteBatch.drawSprite(this.scorePopup.position.x - 9.0F,
						this.scorePopup.position.y + 38.0F, 12.35F, 15.0F,
						GameAssets.checkIconOn, this.scorePopup.alpha);
			} else if (this.state.bonusPoints == 2) {
				if (this.state.ball.rimTouched != 0) {
					GameAssets.scoreDigits.drawText(this.spriteBatch, " +1 ",
							this.scorePopup.position.x - 36.0F, this.scorePopup.position.y,
							18.0F, 28.0F, this.scorePopup.alpha);
				} else {
					GameAssets.scoreDigits.drawText(this.spriteBatch, " +2 ",
							this.scorePopup.position.x - 36.0F, this.scorePopup.position.y,
							18.0F, 28.0F, this.scorePopup.alpha);
				}

				this.spriteBatch.drawSprite(this.scorePopup.position.x - 19.0F,
						this.scorePopup.position.y + 38.0F, 12.35F, 15.0F,
						GameAssets.checkIconOn, this.scorePopup.alpha);
				this.spriteBatch.drawSprite(this.scorePopup.position.x + 1.0F,
						this.scorePopup.position.y + 38.0F, 12.35F, 15.0F,
						GameAssets.checkIconOn, this.scorePopup.alpha);
			} else {
				if (this.state.ball.rimTouched != 0) {
					GameAssets.scoreDigits.drawText(this.spriteBatch, " +1 ",
							this.scorePopup.position.x - 36.0F, this.scorePopup.position.y,
							18.0F, 28.0F, this.scorePopup.alpha);
				} else {
					GameAssets.scoreDigits.drawText(this.spriteBatch, " +2 ",
							this.scorePopup.position.x - 36.0F, this.scorePopup.position.y,
							18.0F, 28.0F, this.scorePopup.alpha);
				}
			}
		}

		// The turn banner appears for CPU or online play when shooter.mode is 1, the opponent has
		// left, or the turn type is -1. Online games add a shot-clock bar 10 × shotClock wide.
		if (((GameSave.gameType == 1) || (GameSave.gameType == 2))
				&& ((this.state.shooter.mode == 1) || (GameSave.leaveReason != 0) || (this.state.currentTurnType == -1))) {
			if (this.state.currentTurnType == 0) {
				if (GameSave.leaveReason == 0) {
					GameAssets.timerDigits.drawText(this.spriteBatch, "Your Turn", 30.0F,
							24.0F, 12.0F, 16.0F, 0.5F);
				} else {
					GameAssets.timerDigits.drawText(this.spriteBatch, "Player Left", 30.0F,
							24.0F, 12.0F, 16.0F, 0.3F);
				}

				if (GameSave.gameType == 2) {
					this.spriteBatch.drawSprite(78.0F, 8.0F, 10.0F * this.state.shotClock, 4.0F,
							GameAssets.playerSprite, 0.3F);
				}
			} else {
				if (this.state.currentTurnType == 1) {
					if (GameSave.gameType == 1) {
						GameAssets.timerDigits.drawText(this.spriteBatch, "CPU Turn", 30.0F,
								24.0F, 12.0F, 16.0F, 0.5F);
					} else if (GameSave.leaveReason == 0) {
						// After 20 seconds of shotTimer on the opponent's online turn, the name
						// and clock give way to a connection warning. The warning is right-aligned
						// at 470 - length × 10.
						if (this.state.shotTimer > 20.0F) {
							GameAssets.timerDigits.drawText(this.spriteBatch,
									"Slow/Bad Connection - You may wait or quit",
									470 - "Slow/Bad Connection - You may wait or quit".length() * 10,
									26.0F, 10.0F, 12.0F, 0.6F);
						} else {
							GameAssets.timerDigits.drawText(this.spriteBatch,
									MainActivity.instance.opponentName, 30.0F, 24.0F, 12.0F,
									16.0F, 0.3F);
							// The clock bar starts after the opponent's name: length × 6 + 24.
							this.spriteBatch.drawSprite(MainActivity.instance.opponentName.length()
									* 6 + 24, 8.0F, 10.0F * this.state.shotClock, 4.0F,
									GameAssets.playerSprite, 0.3F);
						}
					} else {
						GameAssets.timerDigits.drawText(this.spriteBatch, "Player Left", 30.0F,
								24.0F, 12.0F, 16.0F, 0.3F);
					}
				} else if (GameSave.leaveReason == 0) {
					// Before the first turn is known, "Wait..." shows until firstTurnWait.lagTime
					// passes 10 seconds, then the same warning appears.
					if (this.state.firstTurnWait.lagTime > 10.0F) {
						GameAssets.timerDigits.drawText(this.spriteBatch,
								"Slow/Bad Connection - You may wait or quit", 470
										- "Slow/Bad Connection - You may wait or quit"
												.length() * 10, 26.0F, 10.0F,
								12.0F, 0.6F);
					} else {
						GameAssets.timerDigits.drawText(this.spriteBatch, "Wait...", 30.0F, 24.0F,
								12.0F, 16.0F, 0.3F);
					}
				} else {
					GameAssets.timerDigits.drawText(this.spriteBatch, "Player Left", 30.0F,
							24.0F, 12.0F, 16.0F, 0.3F);
				}
			}
		}

		// Mirror of the player popup, drawn only during the opponent's turn in CPU or online play.
		if (((GameSave.gameType == 1) || (GameSave.gameType == 2))
				&& (this.state.currentTurnType == 1) && (this.opponentScorePopup.active == 1)) {
			if (this.state.bonusPoints == 1) {
				if (this.state.ball.rimTouched != 0) {
					GameAssets.scoreDigits.drawText(this.spriteBatch, " +1 ",
							this.opponentScorePopup.position.x - 36.0F, this.opponentScorePopup.position.y,
							18.0F, 28.0F, this.opponentScorePopup.alpha);
				} else {
					GameAssets.scoreDigits.drawText(this.spriteBatch, " +2 ",
							this.opponentScorePopup.position.x - 36.0F, this.opponentScorePopup.position.y,
							18.0F, 28.0F, this.opponentScorePopup.alpha);
				}

				this.spriteBatch.drawSprite(this.opponentScorePopup.position.x - 9.0F,
						this.opponentScorePopup.position.y + 38.0F, 12.35F, 15.0F,
						GameAssets.checkIconOn, this.opponentScorePopup.alpha);
			} else if (this.state.bonusPoints == 2) {
				if (this.state.ball.rimTouched != 0) {
					GameAssets.scoreDigits.drawText(this.spriteBatch, " +1 ",
							this.opponentScorePopup.position.x - 36.0F, this.opponentScorePopup.position.y,
							18.0F, 28.0F, this.opponentScorePopup.alpha);
				} else {
					GameAssets.scoreDigits.drawText(this.spriteBatch, " +2 ",
							this.opponentScorePopup.position.x - 36.0F, this.opponentScorePopup.position.y,
							18.0F, 28.0F, this.opponentScorePopup.alpha);
				}

				this.spriteBatch.drawSprite(this.opponentScorePopup.position.x - 19.0F,
						this.opponentScorePopup.position.y + 38.0F, 12.35F, 15.0F,
						GameAssets.checkIconOn, this.opponentScorePopup.alpha);
				this.spriteBatch.drawSprite(this.opponentScorePopup.position.x + 1.0F,
						this.opponentScorePopup.position.y + 38.0F, 12.35F, 15.0F,
						GameAssets.checkIconOn, this.opponentScorePopup.alpha);
			} else {
				if (this.state.ball.rimTouched != 0) {
					GameAssets.scoreDigits.drawText(this.spriteBatch, " +1 ",
							this.opponentScorePopup.position.x - 36.0F, this.opponentScorePopup.position.y,
							18.0F, 28.0F, this.opponentScorePopup.alpha);
				} else {
					GameAssets.scoreDigits.drawText(this.spriteBatch, " +2 ",
							this.opponentScorePopup.position.x - 36.0F, this.opponentScorePopup.position.y,
							18.0F, 28.0F, this.opponentScorePopup.alpha);
				}
			}
		}
	}

	/**
	 * Menu modes 2 and 5 draw only a blank glyph, so the frame shows the court plus any fade or
	 * message overlay.
	 */
	private void drawBlank() {
		GameAssets.timerDigits.drawText(this.spriteBatch, " ", 0.0F, 0.0F, 4.0F, 4.0F);
	}

	private void drawScore() {
		GameAssets.scoreDigits.drawText(this.spriteBatch, this.scoreText, 16.0F,
				465.0F, 14.0F, 14.0F);
	}

	/**
	 * Picks one of three result layouts. Solo (type 0) shows the score and either a three-row
	 * leaderboard or the best with a sign-in prompt. Types other than 1 and 2 show the chase
	 * layout with cups, caps and the lives gauge. CPU and online show the series: the game result
	 * while the series is undecided, otherwise the series outcome.
	 */
	private void drawGameOver() {
		if (GameSave.gameType == 0) {
			this.scoreText = ("" + this.state.score);
			GameAssets.scoreDigits.drawText(
					this.spriteBatch,
					this.scoreText,
					240 - this.scoreText.length() * 28 / 2 + 15,
					258.0F,
					24.5F,
					32.0F);

			// leaderboardStatus 1 selects the board layout, whose icon positions match the top
			// leaderboard and shop rectangles tested in updateResult.
			if (MainActivity.instance.leaderboardStatus == 1) {
				this.spriteBatch.drawSprite(344.0F, 260.0F, 34.0F, 26.0F,
						GameAssets.netSprite, 0.7F * (1.0F - this.state.fadeTimer));
				this.spriteBatch.drawSprite(132.0F, 258.0F, 28.6F, 34.0F,
						GameAssets.actionIcon, 0.7F * (1.0F - this.state.fadeTimer));
				this.spriteBatch.drawSprite(240.0F, 210.0F, 274.0F, 25.0F, GameAssets.courtLine);
				
				if (GameSave.weeklyRanks == 1) {
					GameAssets.timerDigits.drawText(this.spriteBatch,
							"Weekly Global Score", 132.0F, 210.0F, 12.0F, 15.0F);
				} else {
					GameAssets.timerDigits.drawText(this.spriteBatch,
							"Daily Global Score", 138.0F, 210.0F, 12.0F, 15.0F);
				}
				
				this.spriteBatch.drawSprite(240.0F, 180.0F, 274.0F, 25.0F,
						GameAssets.courtLine, 0.4F);
				this.spriteBatch.drawSprite(240.0F, 155.0F, 274.0F, 25.0F,
						GameAssets.courtLine, 0.4F);
				this.spriteBatch.drawSprite(240.0F, 130.0F, 274.0F, 25.0F,
						GameAssets.courtLine, 0.4F);

				// Rows sit at Y 180, 155 and 130. The highlight is at myRank × 25 + 155: myRank 1
				// gives 180 (first row), 0 gives 155 and -1 gives 130. -2 draws no highlight. The
				// row matching myRank also uses the brighter font.
				if (MainActivity.instance.myRank != -2) {
					this.spriteBatch.drawSprite(240.0F,
							(MainActivity.instance.myRank * 25) + 155,
							274.0F, 25.0F, GameAssets.courtLine);
				}

				if (MainActivity.instance.myRank == 1) {
					GameAssets.timerDigits.drawText(
							this.spriteBatch,
									MainActivity.instance.player1Label,
							114.0F, 180.0F, 12.0F, 16.0F);
				} else {
					GameAssets.scoreDigits.drawText(
							this.spriteBatch,
									MainActivity.instance.player1Label,
							114.0F, 180.0F, 12.0F, 15.0F, 0.7F);
				}

				if (MainActivity.instance.firstScore == -1) {
					if (MainActivity.instance.myRank == 1) {
						this.spriteBatch.drawSprite(340.0F, 180.0F, 12.0F, 15.0F,
								GameAssets.dotOn);
					} else {
						this.spriteBatch.drawSprite(340.0F, 180.0F, 12.0F, 15.0F,
								GameAssets.dotOn, 0.4F);
					}
				}

				if (MainActivity.instance.myRank == 0) {
					GameAssets.timerDigits.drawText(
							this.spriteBatch,
							MainActivity.instance.player2Label, 114.0F, 155.0F, 12.0F,
							16.0F);
				} else {
					GameAssets.scoreDigits.drawText(
							this.spriteBatch,
							MainActivity.instance.player2Label, 114.0F, 155.0F, 12.0F,
							15.0F, 0.7F);
				}

				if (MainActivity.instance.secondScore == -1) {
					if (MainActivity.instance.myRank == 0) {
						this.spriteBatch.drawSprite(340.0F, 155.0F, 12.0F, 15.0F,
								GameAssets.dotOn);
					} else {
						this.spriteBatch.drawSprite(340.0F, 155.0F, 12.0F, 15.0F,
								GameAssets.dotOn, 0.4F);
					}
				} else if (MainActivity.instance.secondScore == -2) {
					if (MainActivity.instance.myRank == 0) {
						this.spriteBatch.drawSprite(340.0F, 155.0F, 12.0F, -15.0F,
								GameAssets.dotOn);
					} else {
						this.spriteBatch.drawSprite(340.0F, 155.0F, 12.0F, -15.0F,
								GameAssets.dotOn, 0.4F);
					}
				}

				if (MainActivity.instance.myRank == -1) {
					GameAssets.timerDigits.drawText(
							this.spriteBatch,
							MainActivity.instance.player3Label, 114.0F, 130.0F, 12.0F,
							16.0F);
				} else {
					GameAssets.scoreDigits.drawText(
							this.spriteBatch,
							MainActivity.instance.player3Label, 114.0F, 130.0F, 12.0F,
							15.0F, 0.7F);
				}

				if (MainActivity.instance.thirdScore == -2) {
					if (MainActivity.instance.myRank == -1) {
						this.spriteBatch.drawSprite(340.0F, 130.0F, 12.0F, -15.0F,
								GameAssets.dotOn);
					} else {
						this.spriteBatch.drawSprite(340.0F, 130.0F, 12.0F, -15.0F,
								GameAssets.dotOn, 0.4F);
					}
				}

				// "RANK " adds 5 characters to the centering width. Example: rank text "12" gives
				// 245 - 7 × 8 = 189.
				GameAssets.scoreDigits
						.drawText(this.spriteBatch,
								"RANK "
										+ MainActivity.instance.myRankText,
								245 - (MainActivity.instance.myRankText.length() + 5) * 8,
								82.0F, 16.0F, 20.0F, (1.0F - this.state.fadeTimer) * 0.8F);
				GameAssets.timerDigits.drawText(this.spriteBatch, "Tap To Retry", 184.0F,
						26.0F, 9.6F, 12.0F, (1.0F - this.state.fadeTimer) * 0.8F);

				// When a new best was set the banner at the end takes this spot instead.
				if (this.newBestShown == 0) {
					this.bestText = ("BEST " + GameSave.bestScore);
					this.spriteBatch.drawSprite(240.0F, 290.0F, 16 + this.bestText.length() * 10,
							22.0F, GameAssets.courtLine, 1.0F - this.state.fadeTimer);
					GameAssets.timerDigits.drawText(this.spriteBatch, this.bestText,
							244.5F - this.bestText.length() * 5, 290.0F, 10.0F,
							12.0F, 0.9F * (1.0F - this.state.fadeTimer));
				}
			} else {
				this.spriteBatch.drawSprite(240.0F, 225.0F, 270.0F, 10.0F, GameAssets.courtLine,
						0.4F * (1.0F - this.state.fadeTimer));
				this.spriteBatch.drawSprite(347.0F, 140.0F, 34.0F, 26.0F, GameAssets.netSprite,
						0.7F * (1.0F - this.state.fadeTimer));
				this.spriteBatch.drawSprite(132.0F, 139.0F, 28.6F, 34.0F, GameAssets.actionIcon,
						0.7F * (1.0F - this.state.fadeTimer));

				if (GameSave.bestScore > 0) {
					this.bestText = ("" + GameSave.bestScore);
					GameAssets.scoreDigits.drawText(this.spriteBatch, this.bestText,
							240.0F - this.bestText.length() * 7.5F + 3.4F, 185.0F, 15.0F,
							20.0F, 0.7F * (1.0F - this.state.fadeTimer));
					GameAssets.scoreDigits.drawText(this.spriteBatch, "Best", 222.8F, 162.0F,
							10.0F, 10.0F, 0.7F * (1.0F - this.state.fadeTimer));
				}

				this.spriteBatch.drawSprite(240.0F, 105.0F, 270.0F, 10.0F, GameAssets.courtLine,
						0.4F * (1.0F - this.state.fadeTimer));

				// Any exception from the sign-in check falls back to the signed-in layout with
				// "Tap To Retry" at Y 74.
				try {
					if (MainActivity.instance.isSignedIn()
							&& MainActivity.instance.signInClient != null) {
						GameAssets.scoreDigits.drawText(this.spriteBatch, "Tap To Retry",
								172.0F, 74.0F, 12.0F, 15.0F,
								0.8F * (1.0F - this.state.fadeTimer));
					} else {
						GameAssets.scoreDigits.drawText(this.spriteBatch,
								"CHECK YOUR GLOBAL RANK", 114.0F, 74.0F, 12.0F, 15.0F,
								0.8F * (1.0F - this.state.fadeTimer));
						GameAssets.timerDigits.drawText(this.spriteBatch, "Tap To Retry",
								184.0F, 26.0F, 9.6F, 12.0F,
								0.8F * (1.0F - this.state.fadeTimer));
					}
				} catch (Exception ignored) {
					GameAssets.scoreDigits.drawText(this.spriteBatch, "Tap To Retry",
							172.0F, 74.0F, 12.0F, 15.0F,
							(1.0F - this.state.fadeTimer) * 0.8F);
				}
			}
		} else if ((GameSave.gameType != 1)
				&& (GameSave.gameType != 2)) {
			// Chase result. Shot markers are centered on 240 with X = 240 - n × 6 + i × 12, and
			// the cup and cap totals sit in badges. The cap icon tier is plain up to 1 cap, blue
			// at 2 and gold at 3 or more.
			this.scoreText = ("" + this.state.score);
			GameAssets.scoreDigits.drawText(this.spriteBatch, this.scoreText,
					244 - this.scoreText.length() * 20 / 2, 284.0F, 20.0F,
					28.0F, 0.4F);

			if (this.state.shotsLeft > 0) {
				this.touchIndex = 0;
				while (this.touchIndex < this.state.shotsLeft) {
					this.spriteBatch.drawSprite(240 - this.state.shotsLeft * 6
							+ this.touchIndex * 12, 250.0F, 10.0F, 12.0F,
							GameAssets.checkIconOn, 0.4F);

					this.touchIndex += 1;
				}
			} else {
				GameAssets.scoreDigits.drawText(this.spriteBatch, "DONE", 216.0F,
						250.0F, 12.0F, 16.0F, 0.4F);
			}

			this.spriteBatch.drawSprite(110.0F, 170.0F, 76.0F, 80.0F,
					GameAssets.bonusBadge);
			GameAssets.timerDigits.drawText(this.spriteBatch, "" + GameSave.cupsWon,
					118 - ("" + GameSave.cupsWon).length() * 9, 170.0F,
					18.0F, 24.0F, 0.9F);
			this.spriteBatch.drawSprite(364.0F, 170.0F, 76.0F, 80.0F,
					GameAssets.bonusBadge);
			GameAssets.timerDigits.drawText(this.spriteBatch, "" + GameSave.capsWon,
					372 - ("" + GameSave.capsWon).length() * 9, 170.0F,
					18.0F, 24.0F, 0.9F);
			this.spriteBatch.drawSprite(110.0F, 233.0F, 25.0F, 30.0F,
					GameAssets.cupIcon, 1.0F - this.state.fadeTimer);

			if (GameSave.capsWon <= 1) {
				this.spriteBatch.drawSprite(364.0F, 232.0F, 40.0F, 20.0F, 10.0F,
						GameAssets.capIcon, 1.0F - this.state.fadeTimer);
			} else if (GameSave.capsWon <= 2) {
				this.spriteBatch.drawSprite(364.0F, 232.0F, 40.0F, 20.0F, 10.0F,
						GameAssets.blueCapIcon, 1.0F - this.state.fadeTimer);
			} else {
				this.spriteBatch.drawSprite(364.0F, 232.0F, 40.0F, 20.0F, 10.0F,
						GameAssets.goldCapIcon, 1.0F - this.state.fadeTimer);
			}

			// a finished cup run shows the cap (every third cup) or the cup
			if (GameSave.savedLives >= 7 && GameSave.cupsWon % 3 == 0
					&& GameSave.capsWon > 0) {
				if (GameSave.capsWon <= 1) {
					this.spriteBatch.drawSprite(232.0F, 130.0F, 80.0F * this.pulseScale,
							40.0F * this.pulseScale, 10.0F, GameAssets.capIcon);
				} else if (GameSave.capsWon <= 2) {
					this.spriteBatch.drawSprite(232.0F, 130.0F, 80.0F * this.pulseScale,
							40.0F * this.pulseScale, 10.0F, GameAssets.blueCapIcon);
				} else {
					this.spriteBatch.drawSprite(232.0F, 130.0F, 80.0F * this.pulseScale,
							40.0F * this.pulseScale, 10.0F, GameAssets.goldCapIcon);
				}
			} else if (GameSave.savedLives >= 7) {
				this.spriteBatch.drawSprite(232.0F, 120.0F, 36.0F * this.pulseScale,
						44.0F * this.pulseScale, 10.0F, GameAssets.cupIcon);
			}

			// Below 7 lives the gauge marker moves along the track at X = lives × 68.57 + 10.
			// Example: 3 lives give 215.7. At 7 or more the gauge is drawn mirrored at the right
			// end beside a cup.
			if (GameSave.savedLives < 7) {
				this.spriteBatch.drawSprite(468.0F, 71.0F, 20.0F, 32.0F,
						GameAssets.cupIcon);
				this.spriteBatch.drawSprite(GameSave.savedLives * 68.57F + 10.0F, 75.5F,
						18.75F, 50.0F, GameAssets.gaugeBar,
						1.0F - this.state.fadeTimer);
				this.spriteBatch.drawSprite(GameSave.savedLives * 68.57F + 10.0F, 81.5F,
						4.6875F, 45.0F, -250.0F, GameAssets.gaugeLine,
						1.0F - this.state.fadeTimer);
			} else {
				this.spriteBatch.drawSprite(468.0F, 75.5F, -18.75F, 50.0F,
						GameAssets.gaugeBar, 1.0F - this.state.fadeTimer);
				this.spriteBatch.drawSprite(468.0F, 81.5F, -4.6875F, 45.0F, 250.0F,
						GameAssets.gaugeLine, 1.0F - this.state.fadeTimer);
				this.spriteBatch.drawSprite(448.0F, 101.0F, 20.0F, 32.0F,
						GameAssets.cupIcon);
			}

			this.spriteBatch.drawSprite(240.0F, 53.0F, 490.0F, 5.0F, GameAssets.courtLine);

			// Seven slots at X = i × 68.57. Slots up to and including savedLives use the off icon
			// and later slots the on icon. Example: 2 lives give off at 0, 1 and 2, and on at 3 to
			// 6.
			this.touchIndex = 0;
			while (this.touchIndex < 7) {
				if (this.touchIndex <= GameSave.savedLives) {
					this.spriteBatch.drawSprite(this.touchIndex * 68.57F, 53.0F, 10.76F,
							10.0F, GameAssets.checkIconOff);
				} else {
					this.spriteBatch.drawSprite(this.touchIndex * 68.57F, 53.0F, 10.76F,
							10.0F, GameAssets.checkIconOn);
				}

				this.touchIndex += 1;
			}

			if (this.state.winnerIndex == 0) {
				GameAssets.scoreDigits.drawText(this.spriteBatch, "YOU LOST", 193.0F,
						170.0F, 12.0F, 16.0F);
			} else if (GameState.progressShown == 0) {
				if (GameSave.savedLives < 7) {
					GameAssets.scoreDigits.drawText(this.spriteBatch, "YOU WON", 198.0F,
							170.0F, 12.0F, 16.0F);
				} else if (GameSave.cupsWon % 3 == 0 && GameSave.capsWon > 0) {
					GameAssets.scoreDigits.drawText(this.spriteBatch, "CAP WON", 198.0F,
							180.0F, 12.0F, 16.0F);
				} else {
					GameAssets.scoreDigits.drawText(this.spriteBatch, "CUP WON", 198.0F,
							180.0F, 12.0F, 16.0F);
				}
			} else {
				GameAssets.scoreDigits.drawText(this.spriteBatch, "YOUR STATS", 182.0F,
						170.0F, 12.0F, 16.0F);
			}

			// The hint names the next cap tier until 3 caps are won; otherwise ">>>" is shown.
			if (GameSave.savedLives >= 7 && GameSave.capsWon < 3) {
				if (GameSave.capsWon < 1) {
					GameAssets.timerDigits.drawText(this.spriteBatch,
							"WIN 3 CUPS TO GET A CAP", 31.0F, 24.0F, 19.0F, 24.0F,
							0.8F * (1.0F - this.state.fadeTimer));
				} else if (GameSave.capsWon < 2) {
					GameAssets.timerDigits.drawText(this.spriteBatch,
							"WIN 6 CUPS FOR BLUE CAP", 31.0F, 24.0F, 19.0F, 24.0F,
							0.8F * (1.0F - this.state.fadeTimer));
				} else if (GameSave.capsWon < 3) {
					GameAssets.timerDigits.drawText(this.spriteBatch,
							"WIN 9 CUPS FOR GOLD CAP", 31.0F, 24.0F, 19.0F, 24.0F,
							0.8F * (1.0F - this.state.fadeTimer));
				}
			} else {
				GameAssets.timerDigits.drawText(this.spriteBatch, ">>>", 210.0F, 23.0F,
						24.0F, 30.0F, 0.8F * (1.0F - this.state.fadeTimer));
			}
		} else if ((GameState.opponentSeriesWins + GameState.playerSeriesWins < 3)
				&& (GameState.opponentSeriesWins - GameState.playerSeriesWins > -2)
				&& (GameState.opponentSeriesWins - GameState.playerSeriesWins < 2)) {
			this.scoreText = ("" + this.state.score);
			GameAssets.scoreDigits.drawText(this.spriteBatch, this.scoreText,
					244 - this.scoreText.length() * 20 / 2, 284.0F, 20.0F,
					28.0F, 0.4F);

			if (this.state.shotsLeft > 0) {
				this.touchIndex = 0;
				while (this.touchIndex < this.state.shotsLeft) {
					this.spriteBatch.drawSprite(240 - this.state.shotsLeft * 6
							+ this.touchIndex * 12, 250.0F, 10.0F, 12.0F,
							GameAssets.checkIconOn, 0.4F);

					this.touchIndex += 1;
				}
			} else {
				GameAssets.scoreDigits.drawText(this.spriteBatch, "DONE", 216.0F,
						250.0F, 12.0F, 16.0F, 0.4F);
			}

			if (GameSave.gameType != 3) {
				GameAssets.scoreDigits.drawText(this.spriteBatch, this.opponentScoreText,
						244 - this.opponentScoreText.length() * 20 / 2, 100.0F,
						20.0F, 28.0F, 0.4F);

				if (this.state.opponentShotsLeft > 0) {
					this.touchIndex = 0;
					while (this.touchIndex < this.state.opponentShotsLeft) {
						this.spriteBatch.drawSprite(240 - this.state.opponentShotsLeft * 6
								+ this.touchIndex * 12, 66.0F, 10.0F, 12.0F,
								GameAssets.checkIconOn, 0.4F);

						this.touchIndex += 1;
					}
				} else {
					GameAssets.scoreDigits.drawText(this.spriteBatch, "DONE", 216.0F,
							66.0F, 12.0F, 16.0F, 0.4F);
				}
			}

			if (this.state.winnerIndex == 0) {
				GameAssets.scoreDigits.drawText(this.spriteBatch, "YOU LOST", 198.0F,
						170.0F, 12.0F, 16.0F);
			} else if (this.state.winnerIndex == 1) {
				GameAssets.scoreDigits.drawText(this.spriteBatch, "YOU WON", 198.0F,
						170.0F, 12.0F, 16.0F);
			} else {
				GameAssets.scoreDigits.drawText(this.spriteBatch, "MATCH DRAW",
						180.0F, 170.0F, 12.0F, 16.0F);
			}

			this.spriteBatch.drawSprite(120.0F, 170.0F, 76.0F, 80.0F,
					GameAssets.bonusBadge);
			GameAssets.timerDigits.drawText(this.spriteBatch,
					"" + GameState.playerSeriesWins, 128.0F
							- (""
									+ GameState.playerSeriesWins)
									.length()
							* 7.5F, 170.0F, 18.0F, 24.0F, 0.9F);
			this.spriteBatch.drawSprite(360.0F, 170.0F, 76.0F, 80.0F,
					GameAssets.bonusBadge);
			GameAssets.timerDigits.drawText(this.spriteBatch, "" + GameState.opponentSeriesWins,
					368.0F - (GameState.opponentSeriesWins + "").length() * 7.5F,
					170.0F, 18.0F, 24.0F, 0.9F);

			if (GameSave.gameType != 3) {
				GameAssets.scoreDigits.drawText(this.spriteBatch, "YOU", 108.0F, 226.0F,
						12.0F, 16.0F, 0.9F);
			} else {
				GameAssets.scoreDigits.drawText(this.spriteBatch, "WON", 108.0F, 226.0F,
						12.0F, 16.0F, 0.9F);
			}

			// The opponent label follows the game type: CPU for type 1, NET for type 2.
			if (GameSave.gameType == 1) {
				GameAssets.scoreDigits.drawText(this.spriteBatch, "CPU", 348.0F, 226.0F,
						12.0F, 16.0F, 0.9F);
			} else if (GameSave.gameType == 2) {
				GameAssets.scoreDigits.drawText(this.spriteBatch, "NET", 348.0F, 226.0F,
						12.0F, 16.0F, 0.9F);
			}

			GameAssets.timerDigits.drawText(this.spriteBatch, "SERIES OF 3 GAMES",
					142.0F, 24.0F, 12.0F, 15.0F,
					0.8F * (1.0F - this.state.fadeTimer));
		} else if (GameState.playerSeriesWins > GameState.opponentSeriesWins) {
			this.spriteBatch.drawSprite(114.0F, 146.0F, 170.0F, 200.0F,
					GameAssets.crowdSprite);
			GameAssets.scoreDigits.drawText(this.spriteBatch, "SERIES WON", 240.0F,
					148.0F, 16.0F, 20.0F, 0.9F);

			if (GameSave.leaveReason == 0) {
				GameAssets.scoreDigits.drawText(this.spriteBatch, "New Series", 276.0F,
						110.0F, 9.6F, 12.0F, 0.4F * (1.0F - this.state.fadeTimer));
			} else {
				GameAssets.scoreDigits.drawText(this.spriteBatch, "Player Left", 280.8F,
						110.0F, 9.6F, 12.0F, 0.4F * (1.0F - this.state.fadeTimer));
			}
		} else if (GameState.playerSeriesWins < GameState.opponentSeriesWins) {
			this.spriteBatch.drawSprite(120.0F, 148.0F, 170.0F, 200.0F, 30.0F,
					GameAssets.crowdSprite);
			GameAssets.scoreDigits.drawText(this.spriteBatch, "SERIES LOST", 234.0F,
					164.0F, 16.0F, 20.0F, 0.9F);

			if (GameSave.leaveReason == 0) {
				GameAssets.scoreDigits.drawText(this.spriteBatch, "New Series", 272.0F,
						126.0F, 9.6F, 12.0F, 0.4F * (1.0F - this.state.fadeTimer));
			} else {
				GameAssets.scoreDigits.drawText(this.spriteBatch, "Disconnected",
						281.6F, 126.0F, 9.6F, 12.0F, 0.4F * (1.0F - this.state.fadeTimer));
			}
		} else {
			this.spriteBatch.drawSprite(104.0F, 148.0F, 170.0F, 200.0F, -30.0F,
					GameAssets.crowdSprite);
			GameAssets.scoreDigits.drawText(this.spriteBatch, "SERIES DRAW", 240.0F,
					148.0F, 16.0F, 20.0F, 0.9F);
			GameAssets.scoreDigits.drawText(this.spriteBatch, "New Series", 278.0F,
					110.0F, 9.6F, 12.0F, 0.4F * (1.0F - this.state.fadeTimer));
		}

		// New-best banner for solo games, sitting where the BEST line would be.
		if ((this.newBestShown == 1) && (GameSave.gameType == 0)) {
			this.spriteBatch.drawSprite(240.0F, 290.0F, 80.0F, 27.0F, GameAssets.titleBanner);
		}
	}

	/**
	 * Only playing pauses into the menu; other modes are left as they are.
	 */
	@Override
	public void pause() {
		if (this.mode == 1) {
			this.mode = 2;
		}
	}

	/**
	 * The restart flag short-circuits the whole frame into a new screen. Then animations and music
	 * run, and one fixed mode step follows inside a try block.
	 */
	@Override
	public void update(float deltaTime) {
		if (this.restartFlag == 1) {
			this.game
					.setScreen(new GameScene(this.game, 0, 1, Boolean
							.valueOf(false)));
			return;
		}

		// These timers use the real frame delta, unlike the mode step below, which advances 0.017
		// per call whatever the frame time.
		this.screenFade.update(deltaTime);
		this.flashB.update(deltaTime);
		this.flashC.update(deltaTime);
		this.wobble.update(deltaTime);
		// A full swing between 0.9 and 1.0 takes 1 second each way.
		this.pulseScale += 0.1F * deltaTime * this.pulseDir;

		if (this.pulseScale < 0.9F) {
			this.pulseScale = 0.9F;
			this.pulseDir = 1.0F;
		} else if (this.pulseScale > 1.0F) {
			this.pulseScale = 1.0F;
			this.pulseDir = -1.0F;
		}

		if (this.messageTimer > 0.0F) {
			this.messageTimer -= 0.3F * deltaTime;

			if (this.messageTimer < 0.0F) {
				this.messageTimer = 0.0F;
			}

		}

		// Each leg between -20 and 20 takes 4 seconds.
		this.bobOffset += 10.0F * deltaTime * this.bobDir;

		if (this.bobOffset < -20.0F) {
			this.bobOffset = -20.0F;
			this.bobDir = 1.0F;
		} else if (this.bobOffset > 20.0F) {
			this.bobOffset = 20.0F;
			this.bobDir = -1.0F;
		}

		// Outside the result modes, volume fades out below a score of 3 and is restored above it;
		// updatePlaying also sets the volume from the score. In the result modes it fades in.
		if (GameSave.musicOn) {
			if (this.mode != 4) {
				if (this.state.score < 3)
					GameSave.fadeOut(deltaTime);
				else
					GameSave.restoreVolume(deltaTime);
			} else {
				GameSave.fadeIn(deltaTime);
			}
		}
			
		try {
			// the game advances in fixed steps
			this.elapsed += 0.017F;
			// Mode 5 shares the pause menu step and mode 6 the result step.
			switch (this.mode) {
			case 0:
				updateReady(0.017F);
				break;
			case 1:
				updatePlaying(0.017F);
				break;
			case 5:
			case 2:
				handleMenuTouch();
				break;
			case 3:
				updateScore();
				break;
			case 6:
			case 4:
				updateResult(0.017F);
				break;
			default:
				break;
			} 
			
			// Handled after the mode step so a back press acts on the state that step left.
			if (this.pendingExit == 1) {
				this.pendingExit = 0;
				this.endGame();
			}
		} catch (Exception ignored) {
		}
	}

	/**
	 * Defers to update, which calls endGame after the current step.
	 */
	@Override
	public void backPressed() {
		this.pendingExit = 1;
	}

	/**
	 * Court first with its own camera and no blending. Then the UI camera, alpha blending and one
	 * sprite batch over mainAtlas for the mode overlay. The fade and message overlays come last so
	 * they sit above everything. An exception ends the frame's drawing early.
	 */
	@Override
	public void present(float deltaTime) {
		try {
			this.gl = this.glGraphics.getGL();
			
			this.gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
			this.gl.glEnable(GL10.GL_TEXTURE_2D);
			
			this.court.render(deltaTime);
			this.camera.setViewportAndMatrices();
			
			this.gl.glEnable(GL10.GL_BLEND);
			this.gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
			this.spriteBatch.beginBatch(GameAssets.mainAtlas);
			
			switch (this.mode) {
			case 0:
				drawTapToStart(deltaTime);
				break;
			case 1:
				drawPlaying();
				break;
			case 5:
			case 2:
				drawBlank();
				break;
			case 3:
				drawScore();
				break;
			case 6:
			case 4:
				drawGameOver();
				break;
			default:
				break;
			} 
			
			if (this.screenFade.active != 0) {
				this.spriteBatch.drawSprite(240.0F, 160.0F, 490.0F, 326.0F, GameAssets.courtLine,
						this.screenFade.alpha);
			}
			if (this.messageTimer > 0.0F) {
				this.spriteBatch.drawSprite(240.0F, 160.0F, 490.0F, 326.0F, GameAssets.playerSprite,
						this.messageTimer);
				// Message X is 250 - length × 15. Example: "50 COINS LOST" (13 characters) starts
				// at 55. Its alpha is messageTimer, fading with the full-screen tint behind it.
				GameAssets.scoreDigits.drawText(this.spriteBatch, this.message,
						250 - this.message.length() * 15, 160.0F, 30.0F, 50.0F,
						this.messageTimer);
			}
			this.spriteBatch.endBatch();
			this.gl.glDisable(GL10.GL_BLEND);
		} catch (Exception ignored) {
		}
	}

	/**
	 * Returning to the app from pause goes straight back to playing without a menu tap.
	 */
	@Override
	public void resume() {
		if (this.mode == 2)
			this.mode = 1;
	}

	@Override
	public void dispose() {
	}

	/**
	 * From the start panel it leaves the app: requestExit when the helper has loaded, otherwise
	 * sign out, stop music, clear the series, save and finish. During a game it leaves online
	 * rooms, saves an unfinished chase, clears the static links and game flags, and replaces the
	 * screen with a reset one.
	 */
	public void endGame() {
		if (this.state.shotsMade == -1) {
			if (MainActivity.gameHelper.loaded) {
				AppActions.requestExit();
			}
			else {
				MainActivity.instance.postSignOut();
				if (GameSave.musicOn && GameAssets.backgroundMusic.isPlaying())
					GameAssets.backgroundMusic.stop();
				
				GameState.opponentSeriesWins = 0;
				GameState.playerSeriesWins = 0;
				GameSave.save(GameAssets.game.getFileIO(), GameSave.bestScore);
				this.glGame.finish();
			}
		} else {
			GameAssets.backgroundMusic.setVolume(1.0F);

			if (GameSave.gameType == 2) {
				// Leaving a live online round sends a message, records leave reason 3 and returns
				// without replacing the screen. Otherwise the room is left and onlineState is set
				// to -1.
				if ((this.state.roundState != 2)
						&& (this.state.firstTurnWait.pendingState == 0)
						&& (this.state.shotTimer <= 20.0F)) {
					this.state.sendMessage(0, 1);
					GameSave.leaveReason = 3;
					MainActivity.instance.postLeaveRoom();
					return;
				}

				MainActivity.instance.postLeaveRoom();
				GameState.onlineState = -1;
			}
			
			// An unfinished chase is saved here and resumed by the start panel's chase tap, which
			// then zeroes the saved fields.
			if (GameSave.gameType == 3 && this.state.roundState != 2) {
				GameSave.saveSavegame(GameAssets.game.getFileIO(),
						this.state.targetScore, this.state.shotsLeft, this.state.score, this.state.shotsTaken);
				AppActions.showToast("Game Saved");
			}

			GameSave.selectedBall = 0;
			instance = null;
			// Set before the new screen takes over, so if this instance gets another frame it
			// reacts to no taps and draws only the blank overlay.
			this.mode = 5;
			GameSave.save(GameAssets.game.getFileIO(), this.scoreShown);
			currentState = null;
			GameSave.gameType = 0;
			GameSave.leaveReason = 0;
			
			// reset true makes the new constructor force game type 0.
			this.game.setScreen(new GameScene(this.game, 0, 1, true));
		}
	}
}
