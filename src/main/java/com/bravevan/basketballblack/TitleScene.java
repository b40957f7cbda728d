/*
 * Runs the title screen in a 12 by 8 world: a backdrop with a pulsing alpha, two sprays of icons
 * that restart whenever they finish, and an overlay drawn while fadeTween is active. update
 * advances the tween, the sprays, the pulse and forty Bouncer particles and reads touch input,
 * while present draws the scene in one batch from the main atlas. A back press only sets
 * pendingTransition, and the next update replaces the screen with MainMenuScreen before doing
 * anything else.
 */
package com.bravevan.basketballblack;

import java.util.List;
import java.util.Random;

import javax.microedition.khronos.opengles.GL11;

import com.game.engine.framework.Game;
import com.game.engine.framework.gl.GLScreen;
import com.game.engine.framework.graphics.Scroller;
import com.game.engine.framework.graphics.SpriteRenderer;
import com.game.engine.framework.input.TouchEvent;
import com.game.engine.framework.math.Vector2;

public class TitleScene extends GLScreen {
	int pendingTransition;
	Scroller viewport = new Scroller(this.glGraphics, 12.0f, 8.0f);
	Vector2 touchPoint = new Vector2();
	SpriteRenderer spriteBatch = new SpriteRenderer(this.glGraphics, 2000);
	int particleIndex = 0;
	Bouncer[] particles = new Bouncer[40];
	/**
	 * One counter is shared by every loop in this class, so each loop resets it to 0 before use.
	 */
	int index = 0;
	List<TouchEvent> touchEvents;
	TouchEvent touchEvent;
	int touchCount;
	GL11 gl;
	float particleX;
	float particleY;
	float particleVx;
	float particleVy;
	int needsInit;
	Random random;
	Wiper fadeTween;
	float pulseAlpha;
	float pulseDirection;
	SprayBurst leftSpray;
	SprayBurst rightSpray;

	public TitleScene(Game engine) {
		super(engine);
		// All 40 Bouncers start at the origin; their real positions and velocities are set on the
		// first update, while needsInit is 1.
		while (this.index < 40) {
			this.particles[this.index] = new Bouncer(0.0f, 0.0f);
			this.index++;
		}
		this.needsInit = 1;
		this.random = new Random();
		this.fadeTween = new Wiper(2.0f, 0.0f);
		this.fadeTween.start(0.5f, 0);
		this.pulseAlpha = 1.0f;
		this.pulseDirection = -1.0f;
		this.leftSpray = new SprayBurst(0.0f, 0.0f);
		this.rightSpray = new SprayBurst(0.0f, 0.0f);
		// The sprays start at x 1 and x 11, both at y 0.6, near the bottom corners of the 12-unit
		// view; update re-fires them with these same arguments.
		this.leftSpray.spray(new Vector2(1.0f, 0.6f), 5.0f, 12.0f, 26, 45.0f);
		this.rightSpray.spray(new Vector2(11.0f, 0.6f), 5.0f, 12.0f, 26, 90.0f);
		this.pendingTransition = 0;
	}

	@Override
	public void pause() {
	}

	@Override
	public void update(float deltaTime) {
		if (this.pendingTransition == 1) {
			this.pendingTransition = 0;
			// Returning at once skips updating a screen that has just been replaced.
			this.game.setScreen(new MainMenuScreen(this.game));
			return;
		}
		this.fadeTween.update(deltaTime);
		this.leftSpray.update(deltaTime);
		this.rightSpray.update(deltaTime);
		// A spray with state 0 is not drawn, so re-firing it here keeps both sprays running for as
		// long as the screen is shown.
		if (this.leftSpray.state == 0) {
			this.leftSpray.spray(new Vector2(1.0f, 0.6f), 5.0f, 12.0f, 26, 45.0f);
		}
		if (this.rightSpray.state == 0) {
			this.rightSpray.spray(new Vector2(11.0f, 0.6f), 5.0f, 12.0f, 26, 90.0f);
		}
		// Example: at 60 fps the alpha moves by 0.2 × 0.0167, about 0.0033 per frame. The full 0.4
		// to 1.0 sweep takes about 3 seconds.
		this.pulseAlpha = (float) (this.pulseAlpha + (0.2d * deltaTime * this.pulseDirection));
		// Clamping and flipping the direction together keeps the alpha within 0.4 to 1.0.
		if (this.pulseAlpha < 0.4f) {
			this.pulseAlpha = 0.4f;
			this.pulseDirection = 1.0f;
		} else if (this.pulseAlpha > 1.0f) {
			this.pulseAlpha = 1.0f;
			this.pulseDirection = -1.0f;
		}
		if (this.needsInit == 1) {
			this.index = 0;
			while (this.index < 40) {
				this.particleX = 480.0f * this.random.nextFloat();
				this.particleY = 320.0f * this.random.nextFloat();
				// Each speed component is 10 to 60 in magnitude with a random sign; for example,
				// nextFloat 0.5 gives 35 before any flip.
				this.particleVx = (50.0f * this.random.nextFloat()) + 10.0f;
				this.particleVy = (50.0f * this.random.nextFloat()) + 10.0f;
				if (this.random.nextFloat() > 0.5f) {
					this.particleVx = -this.particleVx;
				}
				if (this.random.nextFloat() < 0.5f) {
					this.particleVy = -this.particleVy;
				}
				this.particles[this.index].start(this.particleX, this.particleY, this.particleVx, this.particleVy, this.random.nextInt(5));
				this.index++;
			}
			this.needsInit = 0;
		}
		this.index = 0;
		while (this.index < 40) {
			this.particles[this.index].update(deltaTime);
			this.index++;
		}
		this.touchEvents = this.game.getInput().getTouchEvents();
		this.game.getInput().getKeyEvents();
		this.touchCount = this.touchEvents.size();
		this.index = 0;
		while (this.index < this.touchCount) {
			this.touchEvent = this.touchEvents.get(this.index);
			if (this.touchEvent.type == TouchEvent.TOUCH_DOWN) {
				this.touchPoint.set(this.touchEvent.x, this.touchEvent.y);
				this.viewport.touchToWorld(this.touchPoint);
			}
			this.index++;
		}
	}

	@Override
	public void backPressed() {
		// Only flags the change, so the screen switch happens inside update rather than in the
		// back-key handler.
		this.pendingTransition = 1;
	}

	@Override
	public void present(float deltaTime) {
		try {
			this.gl = this.glGraphics.getGL();
			this.gl.glClear(GL11.GL_COLOR_BUFFER_BIT);
			this.gl.glEnable(GL11.GL_TEXTURE_2D);
			this.viewport.setViewportAndMatrices();
			this.gl.glEnable(GL11.GL_BLEND);
			// Source-alpha blending lets alpha values fade sprites.
			this.gl.glBlendFunc(GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA);
			this.spriteBatch.beginBatch(GameAssets.mainAtlas);
			// Drawn back to front: the full-screen image, the bottom strip, the pulsing backdrop,
			// the spray icons, then the overlay, which covers everything beneath it while
			// fadeTween is active.
			this.spriteBatch.drawSprite(6.0f, 4.0f, 14.0f, 9.0f, GameAssets.playerSprite);
			this.spriteBatch.drawSprite(6.0f, 0.3f, 12.0f, 0.6f, GameAssets.courtLine);
			this.spriteBatch.drawSprite(6.05f, 4.1f, 6.0f, 5.0f, GameAssets.courtBackdrop, this.pulseAlpha);
			if (this.leftSpray.state != 0) {
				this.index = 0;
				while (this.index < this.leftSpray.particleCount) {
					// Each particle is a 0.28 by 0.26 icon rotated 45 degrees, and only the first
					// particleCount positions are drawn.
					this.spriteBatch.drawSprite(this.leftSpray.positions[this.index].x, this.leftSpray.positions[this.index].y, 0.28f, 0.26f, 45.0f, GameAssets.checkIconOn);
					this.index++;
				}
			}
			if (this.rightSpray.state != 0) {
				this.index = 0;
				while (this.index < this.rightSpray.particleCount) {
					this.spriteBatch.drawSprite(this.rightSpray.positions[this.index].x, this.rightSpray.positions[this.index].y, 0.28f, 0.26f, 45.0f, GameAssets.checkIconOn);
					this.index++;
				}
			}
			if (this.fadeTween.active != 0) {
				this.spriteBatch.drawSprite(6.0f, 4.0f, 14.0f, 9.0f, GameAssets.courtLine, this.fadeTween.alpha);
			}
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
