/*
 * Runs the main menu on a 480 by 320 world. Each update first handles a deferred back press, then
 * advances the fade-in, gives 40 Bouncer objects random starts once and steps them, and finally
 * hit-tests finger releases against fixed button rectangles. A hit plays a click and then flips a
 * GameSave setting, posts a request code through MainActivity, or switches to another screen. It
 * returns at once, so at most one button acts per update. present draws the background, the sound
 * and music buttons whose frames follow GameSave.soundOn and musicOn, the login-dependent buttons,
 * and the fade overlay last.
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

public class MainMenuScreen
extends GLScreen {
   float particleSpeedX;
   float particleSpeedY;
   List<TouchEvent> touchEvents;
   TouchEvent touchEvent;
   int touchCount;
   GL11 gl;
   float particleX;
   float particleY;
   Scroller viewport = new Scroller(glGraphics, 480.0f, 320.0f);
   Vector2 touchPoint = new Vector2();
   SpriteRenderer spriteBatch = new SpriteRenderer(glGraphics, 2000);
   /**
    * Rectangles take a lower-left corner and a size in world units: soundToggle spans x 55–125 and
    * y 160–230, and its center (90, 195) is where drawMenuButtons draws its sprite.
    */
   Rectangle soundToggle = new Rectangle(55.0f, 160.0f, 70.0f, 70.0f);
   Rectangle musicToggle = new Rectangle(135.0f, 160.0f, 70.0f, 70.0f);
   Rectangle creditsButton = new Rectangle(55.0f, 85.0f, 70.0f, 70.0f);
   Rectangle shareButton = new Rectangle(135.0f, 85.0f, 70.0f, 70.0f);
   Rectangle leaderboardButton = new Rectangle(356.0f, 66.0f, 36.0f, 28.0f);
   Rectangle achievementsButton = new Rectangle(282.0f, 61.0f, 32.0f, 34.0f);
   Rectangle shopButton = new Rectangle(317.0f, 210.0f, 42.0f, 50.0f);
   Rectangle loginButton = new Rectangle(238.0f, 161.0f, 184.0f, 38.0f);
   Rectangle inviteButton = new Rectangle(238.0f, 112.0f, 184.0f, 38.0f);
   int loginPending = 0;
   /**
    * The constructor fills all 40 slots, so every slot is non-null before update calls start and
    * update on it.
    */
   Bouncer[] particles = new Bouncer[40];
   int particleIndex = 0;
   int needsParticleInit;
   Random random;
   Wiper fadeTween;
   int pendingTransition;

   public MainMenuScreen(Game game) {
      super(game);
      while (this.particleIndex < 40) {
         this.particles[this.particleIndex] = new Bouncer(0.0f, 0.0f);
         ++this.particleIndex;
      }
      // Flags the one-time random placement that the first update performs.
      this.needsParticleInit = 1;
      this.random = new Random();
      // The tween is started here and advanced only in update; present draws the full-screen
      // overlay with its alpha while active is nonzero.
      this.fadeTween = new Wiper(2.0f, 0.0f);
      this.fadeTween.start(0.5f, 0);
      this.pendingTransition = 0;
   }

   @Override
   public void update(float f) {
      // backPressed only sets this flag; the save and screen switch happen here at the start of
      // the next update, which returns so nothing else runs on the screen being left.
      if (this.pendingTransition == 1) {
         this.pendingTransition = 0;
         GameSave.save(this.game.getFileIO(), GameSave.bestScore);
         this.game.setScreen(new GameScene(this.game, 0, 1, true));
         return;
      }
      this.fadeTween.update(f);
      if (this.needsParticleInit == 1) {
         this.particleIndex = 0;
         while (this.particleIndex < 40) {
            // Each particle gets a random position in the world and a speed in [10, 60) per axis;
            // nextFloat 0.4 gives 0.4 * 50 + 10 = 30, negated when the following sign test passes,
            // so each axis can move either way.
            this.particleX = 480.0f * this.random.nextFloat();
            this.particleY = 320.0f * this.random.nextFloat();
            this.particleSpeedX = this.random.nextFloat() * 50.0f + 10.0f;
            this.particleSpeedY = this.random.nextFloat() * 50.0f + 10.0f;
            if (this.random.nextFloat() > 0.5f) {
               this.particleSpeedX = - this.particleSpeedX;
            }
            if (this.random.nextFloat() < 0.5f) {
               this.particleSpeedY = - this.particleSpeedY;
            }
            this.particles[this.particleIndex].start(this.particleX, this.particleY, this.particleSpeedX, this.particleSpeedY, this.random.nextInt(5));
            ++this.particleIndex;
         }
         this.needsParticleInit = 0;
      }
      this.particleIndex = 0;
      while (this.particleIndex < 40) {
         this.particles[this.particleIndex].update(f);
         ++this.particleIndex;
      }
      this.touchEvents = this.game.getInput().getTouchEvents();
      this.game.getInput().getKeyEvents();
      this.touchCount = this.touchEvents.size();
      // particleIndex is reused here as the touch-event index, since the particle loops above are
      // done with it.
      this.particleIndex = 0;
      while (this.particleIndex < this.touchCount) {
         this.touchEvent = this.touchEvents.get(this.particleIndex);
         // Only finger releases act; presses and drags are skipped.
         if (this.touchEvent.type == TouchEvent.TOUCH_UP) {
            this.touchPoint.set(this.touchEvent.x, this.touchEvent.y);
            // Converts screen pixels into 480 by 320 world units so the hit tests match the
            // rectangle coordinates.
            this.viewport.touchToWorld(this.touchPoint);
            // Every branch below returns right after acting, so later events in this list are not
            // looked at in this update.
            if (OverlapTester.pointInRectangle(this.soundToggle, this.touchPoint)) {
               GameAssets.playSound(GameAssets.arrowHitSound);
               if (GameSave.soundOn) {
                  GameSave.soundOn = false;
                  return;
               }
               GameSave.soundOn = true;
               return;
            }
            // Besides flipping the flag, the music toggle stops or starts backgroundMusic to match
            // it.
            if (OverlapTester.pointInRectangle(this.musicToggle, this.touchPoint)) {
               GameAssets.playSound(GameAssets.arrowHitSound);
               if (GameSave.musicOn) {
                  GameSave.musicOn = false;
                  GameAssets.backgroundMusic.stop();
                  return;
               }
               GameSave.musicOn = true;
               GameAssets.backgroundMusic.play();
               return;
            }
            if (OverlapTester.pointInRectangle(this.shareButton, this.touchPoint)) {
               GameAssets.playSound(GameAssets.arrowHitSound);
               AppActions.shareText();
               return;
            }
            if (OverlapTester.pointInRectangle(this.creditsButton, this.touchPoint)) {
               GameAssets.playSound(GameAssets.arrowHitSound);
               this.game.setScreen(new TitleScene(this.game));
               return;
            }
            // Sets the shared request code before postServiceRequest is called; the leaderboard
            // uses 7 and achievements use 6.
            if (OverlapTester.pointInRectangle(this.leaderboardButton, this.touchPoint)) {
               GameAssets.playSound(GameAssets.arrowHitSound);
               GameSave.serviceRequest = 7;
               MainActivity.instance.postServiceRequest();
               return;
            }
            if (OverlapTester.pointInRectangle(this.achievementsButton, this.touchPoint)) {
               GameAssets.playSound(GameAssets.arrowHitSound);
               // Achievement progress is written to file before the request is posted.
               GameSave.saveAchievements(GameAssets.game.getFileIO());
               GameSave.serviceRequest = 6;
               MainActivity.instance.postServiceRequest();
               return;
            }
            if (OverlapTester.pointInRectangle(this.shopButton, this.touchPoint)) {
               GameAssets.playSound(GameAssets.arrowHitSound);
               this.game.setScreen(new ShopScreen(this.game, 0));
               return;
            }
            // With facebookLoggedIn at 0 a login starts and loginPending becomes 1; otherwise
            // logout runs. Exceptions from either call are caught, and the tap is consumed either
            // way.
            if (OverlapTester.pointInRectangle(this.loginButton, this.touchPoint)) {
               GameAssets.playSound(GameAssets.arrowHitSound);
               try {
                  if (MainActivity.facebookLoggedIn == 0) {
                     this.loginPending = 1;
                     AppActions.loginWithFacebook();
                     return;
                  }
                  AppActions.logoutFacebook();
               }
               catch (Exception ignored) {}
               return;
            }
            if (OverlapTester.pointInRectangle(this.inviteButton, this.touchPoint)) {
               GameAssets.playSound(GameAssets.arrowHitSound);
               // Invites need the logged-in state; otherwise a toast asks the player to log in and
               // nothing else happens.
               if (MainActivity.facebookLoggedIn == 0) {
                  AppActions.showToast("Please log in with Facebook first");
                  return;
               }
               try {
                  this.glGame.runOnUiThread(AppActions.inviteFriendsTask);
               }
               catch (Exception ignored) {
               }
               // Clearing the list drops the rest of this batch's events once the invite task has
               // been handed to the UI thread.
               this.touchEvents.clear();
               return;
            }
         }
         ++this.particleIndex;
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
         // The background is 490 by 330, centered at (240, 160), and reaches 5 units past each
         // edge of the world, so no border shows.
         this.spriteBatch.drawSprite(240.0f, 160.0f, 490.0f, 330.0f, GameAssets.playerSprite);
         this.drawMenuButtons();
         this.spriteBatch.drawSprite(364.0f, 79.0f, 34.0f, 26.0f, GameAssets.netSprite, 0.7f);
         this.spriteBatch.drawSprite(298.0f, 78.0f, 30.0f, 32.0f, GameAssets.netBottom, 0.7f);
         this.spriteBatch.drawSprite(331.0f, 242.0f, 42.0f, 50.0f, GameAssets.actionIcon, 0.7f);
         // The upper wide button's sprite follows the login state; its center (330, 180) is the
         // center of loginButton.
         if (MainActivity.facebookLoggedIn == 0) {
            this.spriteBatch.drawSprite(330.0f, 180.0f, 184.0f, 38.0f, GameAssets.optionButtonOne);
            this.spriteBatch.drawSprite(330.0f, 133.0f, 184.0f, 38.0f, GameAssets.optionButtonFour);
         } else {
            this.spriteBatch.drawSprite(330.0f, 180.0f, 184.0f, 38.0f, GameAssets.optionButtonTwo);
            this.spriteBatch.drawSprite(330.0f, 133.0f, 184.0f, 38.0f, GameAssets.optionButtonFour);
         }
         // The overlay is drawn last in the batch so it fades over everything else.
         if (this.fadeTween.active != 0) {
            this.spriteBatch.drawSprite(240.0f, 160.0f, 490.0f, 326.0f, GameAssets.courtLine, this.fadeTween.alpha);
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

   /**
    * Draws the four left buttons, frame first and then icon so each icon lands on top. The sound
    * and music frames switch between two sprites by their GameSave flags, while the credits and
    * share frames always use the first.
    */
   void drawMenuButtons() {
      if (GameSave.soundOn) {
         this.spriteBatch.drawSprite(90.0f, 195.0f, 70.0f, 70.0f, GameAssets.playerPortraitOne);
      } else {
         this.spriteBatch.drawSprite(90.0f, 195.0f, 70.0f, 70.0f, GameAssets.playerPortraitTwo);
      }
      this.spriteBatch.drawSprite(90.0f, 195.0f, 40.0f, 40.0f, GameAssets.mascot);
      if (GameSave.musicOn) {
         this.spriteBatch.drawSprite(170.0f, 195.0f, 70.0f, 70.0f, GameAssets.playerPortraitOne);
      } else {
         this.spriteBatch.drawSprite(170.0f, 195.0f, 70.0f, 70.0f, GameAssets.playerPortraitTwo);
      }
      this.spriteBatch.drawSprite(170.0f, 195.0f, 40.0f, 40.0f, GameAssets.mascotSmall);
      this.spriteBatch.drawSprite(90.0f, 120.0f, 70.0f, 70.0f, GameAssets.playerPortraitOne);
      this.spriteBatch.drawSprite(90.0f, 120.0f, 40.0f, 40.0f, GameAssets.ballMedium);
      this.spriteBatch.drawSprite(170.0f, 120.0f, 70.0f, 70.0f, GameAssets.playerPortraitOne);
      this.spriteBatch.drawSprite(170.0f, 120.0f, 60.0f, 60.0f, GameAssets.ballLarge, 0.9f);
   }
}
