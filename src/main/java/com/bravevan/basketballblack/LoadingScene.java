/*
 * Shows the loading screen, a pulsing logo over a background from the list atlas, until the main
 * sprites are built and the image has faded out, then switches to GameScene. update drives the
 * logo pulse, a one-time sprite build triggered by GameAssets.assetsLoaded, and a fade that starts
 * once the build is done and a second has passed; present draws both sprites with the shared fade
 * alpha.
 */
package com.bravevan.basketballblack;

import javax.microedition.khronos.opengles.GL11;

import com.game.engine.framework.Game;
import com.game.engine.framework.gl.GLScreen;
import com.game.engine.framework.graphics.Scroller;
import com.game.engine.framework.graphics.SpriteRenderer;

public class LoadingScene extends GLScreen {
	GL11 gl;
	Scroller camera = new Scroller(this.glGraphics, 480.0f, 320.0f);
	SpriteRenderer spriteBatch = new SpriteRenderer(this.glGraphics, 2000);
	float elapsed = 0.0f;
	float fadeAlpha = 1.0f;
	int loadStep = 0;
	float pulseScale = 0.9f;
	int pulseDirection = 1;
	int musicStarted = 0;

	public LoadingScene(Game engine) {
		super(engine);
		if (!GameSave.hintsOn) {
			MainActivity.instance.postSignIn();
		}
	}

	@Override
	public void pause() {
	}

	@Override
	public void update(float deltaTime) {
		// Steps are a fixed 0.017 per call rather than deltaTime, so timing follows the frame
		// count: elapsed passes 1.0 after 59 updates, and the logo scale moves 0.00085 per update,
		// about 353 updates from 0.9 to 1.2.
		this.elapsed += 0.017f;
		this.pulseScale += ((0.05f * 0.017f) * this.pulseDirection);
		if (this.pulseScale < 0.9f) {
			this.pulseScale = 0.9f;
			this.pulseDirection = 1;
		} else if (this.pulseScale > 1.2f) {
			this.pulseScale = 1.2f;
			this.pulseDirection = -1;
		}
		// Builds the sprites once, after the background load has finished
		if (GameAssets.assetsLoaded && this.loadStep == 0) {
			GameAssets.buildSprites(GameAssets.game);
			this.loadStep = 1;
			GameAssets.assetsLoaded = false;
		}
		// The switch is checked before the fade step, so GameScene appears one update after
		// fadeAlpha drops below 0.05; starting from 1.0 that takes 56 fade steps.
		if (this.fadeAlpha < 0.05f) {
			this.game.setScreen(new GameScene(this.game, 0, 1, true));
		} else if (this.loadStep == 1 && this.elapsed > 1.0f) {
			this.fadeAlpha -= 0.017f;
			if (this.fadeAlpha < 0.0f) {
				this.fadeAlpha = 0.0f;
			}
			// musicStarted makes the music start at most once, on the first fade step.
			if (GameSave.musicOn && this.musicStarted == 0) {
				this.musicStarted = 1;
				GameAssets.backgroundMusic.play();
			}
		}
	}

	@Override
	public void backPressed() {
	}

	@Override
	public void present(float deltaTime) {
		try {
			this.gl = this.glGraphics.getGL();
			this.gl.glClear(GL11.GL_COLOR_BUFFER_BIT);
			this.gl.glEnable(GL11.GL_TEXTURE_2D);
			this.camera.setViewportAndMatrices();
			this.gl.glEnable(GL11.GL_BLEND);
			this.gl.glBlendFunc(GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA);
			this.spriteBatch.beginBatch(GameAssets.listAtlas);
			// Both draws share fadeAlpha, so the background and logo fade out together.
			this.spriteBatch.drawSprite(240.0f, 160.0f, 490.0f, 330.0f, GameAssets.loadingBackground, this.fadeAlpha);
			this.spriteBatch.drawSprite(240.0f, 160.0f, 140.0f * this.pulseScale, 80.0f * this.pulseScale, GameAssets.loadingLogo, this.fadeAlpha);
			this.spriteBatch.endBatch();
			this.gl.glDisable(GL11.GL_BLEND);
		} catch (Exception e) {
		}
	}

	@Override
	public void resume() {
	}

	@Override
	public void dispose() {
	}
}
