/*
 * Runs the match-setup screen on a 12 by 8 world, sharing its state through public static fields.
 * Each update handles a deferred back press, clamps the frame time and animates the fade and a
 * pulse scale. It then holds while connecting or while an ad is still loading, shows a pending ad
 * once, and switches to GameScene when startGame or onlineStarted is 1. Only after all that are
 * finger presses turned into a request code, which is stored in GameSave.serviceRequest and posted
 * through MainActivity. present shows a pulsing wait notice until loading ends, then the buttons
 * or a lone sign-in label.
 */
package com.bravevan.basketballblack;

import com.game.engine.framework.Game;
import com.game.engine.framework.graphics.Scroller;
import com.game.engine.framework.graphics.SpriteRenderer;
import com.game.engine.framework.input.TouchEvent;
import com.game.engine.framework.math.OverlapTester;
import com.game.engine.framework.math.Rectangle;
import com.game.engine.framework.math.Vector2;
import com.game.engine.framework.gl.GLScreen;
import java.util.List;
import java.util.Random;

import javax.microedition.khronos.opengles.GL11;

public class MatchScreen
extends GLScreen {
   /**
    * These statics are class-wide, and each new MatchScreen sets all of them except
    * selectedRequest in its constructor.
    */
   public static int signedOut = 0;
   public static int connecting = 0;
   public static int sceneActive;
   public static int onlineStarted = 0;
   public static int selectedRequest = 0;
   public static int randomSeed = 0;
   public static int startGame = 0;
   public static Random random = null;
   public static Boolean adPending;
   public static GLScreen instance = null;
   List<TouchEvent> touchEvents;
   TouchEvent touchEvent;
   int touchCount;
   int i;
   GL11 gl;
   /**
    * Stays 1 until update gets past the ad wait; present shows the wait notice while it is 1.
    */
   int firstFrame = 1;
   float elapsedTime = 0.0f;
   float pulseScale;
   float pulseDirection;
   Scroller viewport;
   Vector2 touchPoint;
   SpriteRenderer spriteBatch;
   Wiper fadeTween;
   Rectangle randomButton;
   Rectangle invitesButton;
   Rectangle friendButton;
   Rectangle signInButton;
   int pendingTransition;

   public MatchScreen(Game game, int signedOut, int connecting) {
      super(game);
      MatchScreen.startGame = 0;
      this.pulseScale = 1.0f;
      this.pulseDirection = -1.0f;
      MatchScreen.instance = this;
      this.viewport = new Scroller(glGraphics, 12.0f, 8.0f);
      this.touchPoint = new Vector2();
      this.spriteBatch = new SpriteRenderer(glGraphics, 2000);
      this.fadeTween = new Wiper(2.0f, 0.0f);
      this.fadeTween.start(0.5f, 0);
      MatchScreen.random = new Random();
      MatchScreen.randomSeed = MatchScreen.random.nextInt(100000);
      MatchScreen.sceneActive = 1;
      MatchScreen.onlineStarted = 0;
      MatchScreen.signedOut = signedOut;
      MatchScreen.connecting = connecting;
      this.randomButton = new Rectangle(2.6f, 2.0f, 3.25f, 1.0f);
      this.invitesButton = new Rectangle(4.38f, 3.2f, 3.25f, 1.0f);
      this.friendButton = new Rectangle(6.1f, 2.0f, 3.25f, 1.0f);
      this.signInButton = new Rectangle(0.0f, 0.0f, 12.0f, 1.2f);
      // Posts request code 0 as soon as the screen is built.
      GameSave.serviceRequest = 0;
      MainActivity.instance.postServiceRequest();
      MatchScreen.adPending = true;
      // When a sign-in client exists but no one is signed in, adPending starts false, so the ad
      // branch in update is skipped while it stays false.
      if (MainActivity.instance.signInClient != null && !MainActivity.instance.isSignedIn()) {
         MatchScreen.adPending = false;
      }
      MainActivity.adManager.load();
      GameState.opponentSeriesWins = 0;
      GameState.playerSeriesWins = 0;
      this.pendingTransition = 0;
   }

   @Override
   public void update(float f) {
      // The back press is deferred to here: it clears sceneActive and onlineStarted, posts a room
      // leave, and returns to GameScene.
      if (this.pendingTransition == 1) {
         this.pendingTransition = 0;
         MatchScreen.sceneActive = 0;
         MatchScreen.onlineStarted = 0;
         MainActivity.instance.postLeaveRoom();
         this.game.setScreen(new GameScene(this.game, 0, 1, true));
         return;
      }
      // Frame time is capped at 0.017 s, so a 0.1 s stall advances the timers by only 0.017, and
      // the 5-second wait below needs at least 295 updates.
      if (f > 0.017f) {
         f = 0.017f;
      }
      this.fadeTween.update(f);
      // The pulse moves 0.1 per second in pulseDirection and bounces between 0.9 and 1.0, so each
      // sweep takes about a second; at f = 0.017 one step is 0.0017.
      this.pulseScale = (float)(this.pulseScale + 0.1 * f * this.pulseDirection);
      if (this.pulseScale < 0.9f) {
         this.pulseScale = 0.9f;
         this.pulseDirection = 1.0f;
      } else if (this.pulseScale > 1.0f) {
         this.pulseScale = 1.0f;
         this.pulseDirection = -1.0f;
      }
      // While connecting is 1, the timer is held at 0 and update returns before the ad, transition
      // and input steps.
      if (MatchScreen.connecting == 1) {
         this.elapsedTime = 0.0f;
         return;
      } else {
         this.elapsedTime += f;
      }
      // on the first frames wait up to five seconds while the ad is still loading
      if (!(this.firstFrame != 1 || !(this.elapsedTime < 5.0f) || MainActivity.adManager.loaded || MainActivity.adManager.loading == 0)) {
         return;
      }
      // Past this point the wait is over for good, and present stops showing the wait notice
      // unless connecting is 1.
      this.firstFrame = 0;
      // The ad is shown at most once, since adPending is cleared after; that frame returns
      // before input is read.
      if (MainActivity.adManager.loaded && MatchScreen.adPending.booleanValue() && MatchScreen.onlineStarted != 1) {
         if (!GameSave.adsRemoved) {
            MainActivity.adManager.show(2);
         }
         MatchScreen.adPending = false;
         return;
      }
      // startGame is checked before onlineStarted, so it wins if both are 1. It opens GameScene
      // with gameType 0, while an online start uses gameType 2 and passes false as the last
      // argument.
      if (MatchScreen.startGame == 1) {
         GameSave.gameType = 0;
         this.game.setScreen(new GameScene(this.game, 0, 1, true));
         return;
      }
      if (MatchScreen.onlineStarted == 1) {
         GameSave.gameType = 2;
         if (GameSave.bestScore == 0) {
            AppActions.eventName = "OnlineGameStartedFirst";
            AppActions.logFirstEvent();
         } else {
            AppActions.eventName = "OnlineGameStarted";
            AppActions.logFirstEvent();
         }
         this.game.setScreen(new GameScene(this.game, 0, 1, false));
         return;
      }
      this.touchEvents = this.game.getInput().getTouchEvents();
      this.game.getInput().getKeyEvents();
      this.touchCount = this.touchEvents.size();
      this.i = 0;
      while (this.i < this.touchCount) {
         this.touchEvent = this.touchEvents.get(this.i);
         // Unlike the main menu, this screen acts on finger presses, not releases.
         if (this.touchEvent.type == TouchEvent.TOUCH_DOWN) {
            this.touchPoint.set(this.touchEvent.x, this.touchEvent.y);
            this.viewport.touchToWorld(this.touchPoint);
            // Rectangles take a lower-left corner and a size, and they do not overlap.
            // invitesButton covers the upper badge at (6.0, 3.65), randomButton the left badge at
            // (4.3, 2.4), friendButton the right badge at (7.7, 2.4), and signInButton the whole
            // bottom strip up to y 1.2.
            if (OverlapTester.pointInRectangle(this.invitesButton, this.touchPoint) || OverlapTester.pointInRectangle(this.friendButton, this.touchPoint) || OverlapTester.pointInRectangle(this.randomButton, this.touchPoint) || OverlapTester.pointInRectangle(this.signInButton, this.touchPoint)) {
               if (OverlapTester.pointInRectangle(this.invitesButton, this.touchPoint)) {
                  GameAssets.playSound(GameAssets.pretapSound);
                  MatchScreen.selectedRequest = 2;
               } else if (OverlapTester.pointInRectangle(this.friendButton, this.touchPoint)) {
                  GameAssets.playSound(GameAssets.pretapSound);
                  MatchScreen.selectedRequest = 4;
               } else if (OverlapTester.pointInRectangle(this.randomButton, this.touchPoint)) {
                  GameAssets.playSound(GameAssets.pretapSound);
                  MatchScreen.selectedRequest = 3;
               } else if (OverlapTester.pointInRectangle(this.signInButton, this.touchPoint)) {
                  GameAssets.playSound(GameAssets.pretapSound);
                  // The bottom button toggles: mode 1 when signedOut is 0, otherwise mode 0.
                  MatchScreen.selectedRequest = MatchScreen.signedOut == 0 ? 1 : 0;
               }
               // In signedOut 1 only the bottom button takes effect; match choices above 1 are
               // dropped without dispatch.
               if (MatchScreen.signedOut == 1 && MatchScreen.selectedRequest > 1) {
                  return;
               }
               // Each path returns at once, so at most one request is posted per update.
               GameSave.serviceRequest = MatchScreen.selectedRequest;
               MainActivity.instance.postServiceRequest();
               return;
            }
         }
         this.i++;
      }
   }

   @Override
   public void backPressed() {
      this.pendingTransition = 1;
   }

   @Override
   public void present(float f) {
      try {
         this.gl = glGraphics.getGL();
         this.gl.glClear(GL11.GL_COLOR_BUFFER_BIT);
         this.gl.glEnable(GL11.GL_TEXTURE_2D);
         this.viewport.setViewportAndMatrices();
         this.gl.glEnable(GL11.GL_BLEND);
         this.gl.glBlendFunc(GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA);
         this.spriteBatch.beginBatch(GameAssets.mainAtlas);
         // The panel fills the 12 by 8 world, and the 12 by 1.2 bottom strip centered at y 0.6
         // lies over signInButton.
         this.spriteBatch.drawSprite(6.0f, 4.0f, 12.0f, 8.0f, GameAssets.courtPanel);
         this.spriteBatch.drawSprite(6.0f, 0.6f, 12.0f, 1.2f, GameAssets.courtLine);
         // The hoop panel pulses only once loading is over and no connection is in progress;
         // pulseScale also scales its size and is passed as the last argument.
         if (MatchScreen.connecting == 0 && this.firstFrame == 0) {
            this.spriteBatch.drawSprite(6.0f, 6.15f, 4.1f * this.pulseScale, 2.81f * this.pulseScale, GameAssets.hoopPanel, this.pulseScale);
         } else {
            this.spriteBatch.drawSprite(6.0f, 6.15f, 4.1f, 2.81f, GameAssets.hoopPanel);
         }
         if (MatchScreen.connecting == 0 && this.firstFrame == 0) {
            if (MatchScreen.signedOut == 1) {
               // Labels are centered by hand as x = center - (length / 2) * 0.225 with integer
               // division, so "Sign In" (7 characters) starts at 6.0 - 3 * 0.225 = 5.325.
               GameAssets.timerDigits.drawText(this.spriteBatch, "Sign In", 6.0f - ("Sign In".length() / 2) * 0.225f, 0.6f, 0.225f, 0.3f, 0.9f);
            } else {
               this.spriteBatch.drawSprite(4.3f, 2.4f, 3.25f, 0.7f, GameAssets.bonusBadge);
               this.spriteBatch.drawSprite(6.0f, 3.65f, 3.25f, 0.7f, GameAssets.bonusBadge);
               this.spriteBatch.drawSprite(7.7f, 2.4f, 3.25f, 0.7f, GameAssets.bonusBadge);
               GameAssets.timerDigits.drawText(this.spriteBatch, "See Invites", 4.3f - ("See Invites".length() / 2) * 0.225f, 2.4f, 0.225f, 0.3f, 0.9f);
               GameAssets.timerDigits.drawText(this.spriteBatch, "vs Friend", 6.0f - ("vs Friend".length() / 2) * 0.225f, 3.65f, 0.225f, 0.3f, 0.9f);
               GameAssets.timerDigits.drawText(this.spriteBatch, "vs Random", 7.7f - ("vs Random".length() / 2) * 0.225f, 2.4f, 0.225f, 0.3f, 0.9f);
               GameAssets.timerDigits.drawText(this.spriteBatch, "Sign Out", 6.0f - ("Sign Out".length() / 2) * 0.225f, 0.6f, 0.225f, 0.3f, 0.9f);
            }
         } else {
            this.spriteBatch.drawSprite(6.0f, 3.68f, 3.25f * this.pulseScale, 0.7f * this.pulseScale, GameAssets.bonusBadge);
            GameAssets.timerDigits.drawText(this.spriteBatch, "Please wait", 6.0f - ("Please wait".length() / 2) * (0.225f * this.pulseScale), 3.68f, 0.225f * this.pulseScale, 0.3f * this.pulseScale, 0.7f);
         }
         // The fade overlay is drawn last so it covers the whole scene while the tween is active.
         if (this.fadeTween.active != 0) {
            this.spriteBatch.drawSprite(6.0f, 4.0f, 12.0f, 8.0f, GameAssets.courtLine, this.fadeTween.alpha);
         }
         this.spriteBatch.endBatch();
         this.gl.glDisable(GL11.GL_BLEND);
      }
      catch (Exception ignored) {
      }
   }

   @Override
   public void resume() {
   }

   @Override
   public void pause() {
   }

   @Override
   public void dispose() {
   }
}
