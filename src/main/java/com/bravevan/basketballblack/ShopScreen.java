/*
 * Shows a shop of eight purchasable items and acts on taps. update fades the on-screen effects,
 * reads touch events, converts each TOUCH_DOWN into world units through the scroller and passes it
 * to handleTouch. handleTouch either buys the tapped item by deducting GameSave.shopPoints and
 * saving, or toggles it in or out of one of three selection fields: shopSlotA, shopSlotB or
 * shopSlotC. present draws the grid from those same GameSave values, so a change shows up on the
 * next frame. backPressed only sets a flag, and the screen switch happens at the start of the next
 * update.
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

public class ShopScreen extends GLScreen {

	/**
	 * Set by backPressed and consumed at the start of the next update.
	 */
	int pendingTransition = 0;

	/**
	 * Leaving the shop opens a GameScene when mode is 1; any other value returns to the main menu.
	 */
	int mode;

	Scroller scroller;
	SpriteRenderer renderer;
	Wiper wiper;

	GL11 gl;

	/**
	 * pulse moves between 0.4 and 1; pulseDir (+1 or -1) gives the direction.
	 */
	float pulse;
	float pulseDir;

	SprayBurst leftSpray;
	SprayBurst rightSpray;

	/**
	 * fadeLevel cycles between 0 and 1; fadeDirection 1 means it is falling, and it also picks
	 * which footer message present draws.
	 */
	float fadeLevel;
	float fadeDirection;
	/**
	 * Set to 1 by each purchase and lowered by 0.3 per second in update, so the overlay lasts
	 * about 3.3 seconds.
	 */
	float celebrateAlpha;
	String message;

	/**
	 * Loop counters kept as fields; present reuses index for its particle loops.
	 */
	int index;
	int touchCount;

	public ShopScreen(Game game, int mode) {
		super(game);
		this.mode = mode;

		// The world units set here match the coordinates used by handleTouch and present, such as
		// the backdrop centred at (6, 4).
		scroller = new Scroller(glGraphics, 12, 8);
		position = new Vector2();
		renderer = new SpriteRenderer(glGraphics, 2000);

		random = new Random();

		// present draws a full-screen overlay at wiper.alpha while wiper.active is non-zero.
		wiper = new Wiper(2, 0);
		wiper.start(0.5f, 0);

		pulse = 1;
		pulseDir = -1;

		// Both bursts start at the origin; present draws their particles only while their state is
		// non-zero.
		leftSpray = new SprayBurst(0, 0);
		rightSpray = new SprayBurst(0, 0);

		fadeLevel = 1;
		fadeDirection = 1;
		celebrateAlpha = 0;
		message = "";
	}

	@Override
	public void pause() {
	}

	Vector2 position;
	Random random;
	List<TouchEvent> touchEvents;
	TouchEvent touchEvent;

	@Override
	public void update(float delta) {
		// The return skips all effects and touch handling for the frame in which the screen is
		// switched.
		if (pendingTransition == 1) {
			pendingTransition = 0;
			if (mode == 1) {
				game.setScreen(new GameScene(game, 0, 1, true));
			} else {
				game.setScreen(new MainMenuScreen(game));
			}
			return;
		}

		wiper.update(delta);

		leftSpray.update(delta);
		rightSpray.update(delta);

		if (celebrateAlpha > 0) {
			celebrateAlpha -= delta * 0.3f;
			if (celebrateAlpha < 0) {
				celebrateAlpha = 0;
			}
		}

		// At 0.2 per second, each pass from 1 down to 0.4 or back takes 3 seconds, so a full cycle
		// takes 6.
		pulse = (float) (pulse + 0.2 * delta * pulseDir);
		if (pulse < 0.4f) {
			pulse = 0.4f;
			pulseDir = 1;
		} else if (pulse > 1) {
			pulse = 1;
			pulseDir = -1;
		}

		// Falls to 0 in about 3.3 seconds, then rises back to 1; reaching either end flips
		// fadeDirection.
		if (fadeLevel > 0 && fadeDirection == 1) {
			fadeLevel -= delta * 0.3f;
			if (fadeLevel <= 0) {
				fadeLevel = 0;
				fadeDirection = 0;
			}
		} else {
			fadeLevel += delta * 0.3f;
			if (fadeLevel >= 1) {
				fadeLevel = 1;
				fadeDirection = 1;
			}
		}

		touchEvents = game.getInput().getTouchEvents();
		game.getInput().getKeyEvents();
		touchCount = touchEvents.size();
		for (index = 0; index < touchCount; index++) {
			touchEvent = touchEvents.get(index);
			// Only TOUCH_DOWN is handled, so a drag or a release never buys anything. position.x
			// and position.y are read after touchToWorld, which converts the vector to world
			// units.
			if (touchEvent.type == TouchEvent.TOUCH_DOWN) {
				position.set(touchEvent.x, touchEvent.y);
				scroller.touchToWorld(position);
				handleTouch(position.x, position.y);
			}
		}
	}

	/**
	 * Tests the tapped point against each item rectangle in turn and returns after the first hit;
	 * a tap outside all of them changes only message. message is reset on every tap, but it is
	 * drawn only while celebrateAlpha is positive.
	 */
	public void handleTouch(float x, float y) {
		message = "CONGRATS";
		Rectangle itemBounds = null;

		// each slot: buy it when enough coins are saved, otherwise toggle its selection
		itemBounds = new Rectangle(1, 5.6f, 1.8f, 1.8f);
		if (OverlapTester.pointInRectangle(itemBounds, x, y)) {
			if (GameSave.shopItems[0] == 0) {
				if (GameSave.shopPoints >= 500) {
					GameSave.shopPoints -= 500;
					GameSave.shopItems[0] = 1;
					GameSave.shopSlotA = 4;
					celebrateAlpha = 1;
					// Only a purchase saves here; a toggle changes the GameSave fields without
					// calling saveShop.
					GameSave.saveShop(GameAssets.game.getFileIO());
					GameAssets.playSound(GameAssets.clapsSound);
				} else {
					AppActions.showToast("More Coins Needed");
					GameAssets.playSound(GameAssets.pretapSound);
				}
			} else {
				if (GameSave.shopSlotA == 4) {
					GameSave.shopSlotA = 0;
				} else {
					GameSave.shopSlotA = 4;
				}
			}
			return;
		}
		// Items 0 to 3 all write shopSlotA (values 4, 1, 2, 3), so selecting one replaces the
		// previous choice.
		itemBounds = new Rectangle(3, 5.6f, 1.8f, 1.8f);
		if (OverlapTester.pointInRectangle(itemBounds, x, y)) {
			if (GameSave.shopItems[1] == 0) {
				if (GameSave.shopPoints >= 1000) {
					GameSave.shopPoints -= 1000;
					GameSave.shopItems[1] = 1;
					GameSave.shopSlotA = 1;
					celebrateAlpha = 1;
					GameSave.saveShop(GameAssets.game.getFileIO());
					GameAssets.playSound(GameAssets.clapsSound);
				} else {
					AppActions.showToast("More Coins Needed");
					GameAssets.playSound(GameAssets.pretapSound);
				}
			} else {
				if (GameSave.shopSlotA == 1) {
					GameSave.shopSlotA = 0;
				} else {
					GameSave.shopSlotA = 1;
				}
			}
			return;
		}

		itemBounds = new Rectangle(5, 5.6f, 1.8f, 1.8f);
		if (OverlapTester.pointInRectangle(itemBounds, x, y)) {
			if (GameSave.shopItems[2] == 0) {
				if (GameSave.shopPoints >= 2000) {
					GameSave.shopPoints -= 2000;
					GameSave.shopItems[2] = 1;
					GameSave.shopSlotA = 2;
					celebrateAlpha = 1;
					GameSave.saveShop(GameAssets.game.getFileIO());
					GameAssets.playSound(GameAssets.clapsSound);
				} else {
					AppActions.showToast("More Coins Needed");
					GameAssets.playSound(GameAssets.pretapSound);
				}
			} else {
				if (GameSave.shopSlotA == 2) {
					GameSave.shopSlotA = 0;
				} else {
					GameSave.shopSlotA = 2;
				}
			}
			return;
		}

		itemBounds = new Rectangle(7, 5.6f, 1.8f, 1.8f);
		if (OverlapTester.pointInRectangle(itemBounds, x, y)) {
			if (GameSave.shopItems[3] == 0) {
				if (GameSave.shopPoints >= 3000) {
					GameSave.shopPoints -= 3000;
					GameSave.shopItems[3] = 1;
					GameSave.shopSlotA = 3;
					celebrateAlpha = 1;
					GameSave.saveShop(GameAssets.game.getFileIO());
					GameAssets.playSound(GameAssets.clapsSound);
				} else {
					AppActions.showToast("More Coins Needed");
					GameAssets.playSound(GameAssets.pretapSound);
				}
			} else {
				if (GameSave.shopSlotA == 3) {
					GameSave.shopSlotA = 0;
				} else {
					GameSave.shopSlotA = 3;
				}
			}
			return;
		}

		// Items 4 to 6 share shopSlotB with values 1, 2 and 3, priced from 4000 to 6000.
		itemBounds = new Rectangle(9, 5.6f, 1.8f, 1.8f);
		if (OverlapTester.pointInRectangle(itemBounds, x, y)) {
			if (GameSave.shopItems[4] == 0) {
				if (GameSave.shopPoints >= 4000) {
					GameSave.shopPoints -= 4000;
					GameSave.shopItems[4] = 1;
					GameSave.shopSlotB = 1;
					celebrateAlpha = 1;
					GameSave.saveShop(GameAssets.game.getFileIO());
					GameAssets.playSound(GameAssets.clapsSound);
				} else {
					AppActions.showToast("More Coins Needed");
					GameAssets.playSound(GameAssets.pretapSound);
				}
			} else {
				if (GameSave.shopSlotB == 1) {
					GameSave.shopSlotB = 0;
				} else {
					GameSave.shopSlotB = 1;
				}
			}
			return;
		}

		itemBounds = new Rectangle(1, 3.3f, 1.8f, 1.8f);
		if (OverlapTester.pointInRectangle(itemBounds, x, y)) {
			if (GameSave.shopItems[5] == 0) {
				if (GameSave.shopPoints >= 5000) {
					GameSave.shopPoints -= 5000;
					GameSave.shopItems[5] = 1;
					GameSave.shopSlotB = 2;
					celebrateAlpha = 1;
					GameSave.saveShop(GameAssets.game.getFileIO());
					GameAssets.playSound(GameAssets.clapsSound);
				} else {
					AppActions.showToast("More Coins Needed");
					GameAssets.playSound(GameAssets.pretapSound);
				}
			} else {
				if (GameSave.shopSlotB == 2) {
					GameSave.shopSlotB = 0;
				} else {
					GameSave.shopSlotB = 2;
				}
			}
			return;
		}
		itemBounds = new Rectangle(3, 3.3f, 1.8f, 1.8f);
		if (OverlapTester.pointInRectangle(itemBounds, x, y)) {
			if (GameSave.shopItems[6] == 0) {
				if (GameSave.shopPoints >= 6000) {
					GameSave.shopPoints -= 6000;
					GameSave.shopItems[6] = 1;
					GameSave.shopSlotB = 3;
					celebrateAlpha = 1;
					GameSave.saveShop(GameAssets.game.getFileIO());
					GameAssets.playSound(GameAssets.clapsSound);
				} else {
					AppActions.showToast("More Coins Needed");
					GameAssets.playSound(GameAssets.pretapSound);
				}
			} else {
				if (GameSave.shopSlotB == 3) {
					GameSave.shopSlotB = 0;
				} else {
					GameSave.shopSlotB = 3;
				}
			}
			return;
		}

		// the last item can only be bought once all the others are owned
		itemBounds = new Rectangle(7, 1.9f, 3, 2);
		// The 7000 price is checked only once all seven other items are owned. After purchase,
		// taps flip shopSlotC between 1 and 0.
		if (OverlapTester.pointInRectangle(itemBounds, x, y)) {
			if (GameSave.shopItems[0] == 1
					&& GameSave.shopItems[1] == 1
					&& GameSave.shopItems[2] == 1
					&& GameSave.shopItems[3] == 1
					&& GameSave.shopItems[4] == 1
					&& GameSave.shopItems[5] == 1
					&& GameSave.shopItems[6] == 1) {
				if (GameSave.shopItems[7] == 0) {
					if (GameSave.shopPoints >= 7000) {
						GameSave.shopPoints -= 7000;
						GameSave.shopItems[7] = 1;
						GameSave.shopSlotC = 1;
						celebrateAlpha = 1;
						GameSave.saveShop(GameAssets.game.getFileIO());
						GameAssets.playSound(GameAssets.clapsSound);
					} else {
						AppActions.showToast("More Coins Needed");
						GameAssets.playSound(GameAssets.pretapSound);
					}
				} else {
					if (GameSave.shopSlotC == 1) {
						GameSave.shopSlotC = 0;
					} else {
						GameSave.shopSlotC = 1;
					}
				}
			} else {
				AppActions.showToast("You must buy other items first");
				GameAssets.playSound(GameAssets.pretapSound);
			}
			return;
		}

	}

	@Override
	public void resume() {
	}

	@Override
	public void dispose() {
	}

	@Override
	public void backPressed() {
		pendingTransition = 1;
	}

	/**
	 * Layers are drawn back to front: backdrop, coin total, footer message, item grid, particles,
	 * wiper overlay, celebration. An exception thrown while drawing is caught and ignored.
	 */
	@Override
	public void present(float delta) {

		try {

			gl = glGraphics.getGL();

			gl.glClear(GL11.GL_COLOR_BUFFER_BIT);

			gl.glEnable(GL11.GL_TEXTURE_2D);
			scroller.setViewportAndMatrices();

			gl.glEnable(GL11.GL_BLEND);
			gl.glBlendFunc(GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA);
			renderer.beginBatch(GameAssets.mainAtlas);

			renderer.drawSprite(6, 4, 14, 9, GameAssets.playerSprite);
			renderer.drawSprite(6, 0.5f, 12, 1, GameAssets.courtLine);
			renderer.drawSprite(6, 7.7f, 12, 0.6f, GameAssets.courtLine);


			// The coin total shifts left 0.165 per digit around x 6: 1250 coins (4 digits) start
			// the text at 5.34 and put the icon at 4.99.
			renderer.drawSprite(6 - ("" + GameSave.shopPoints).length() * 0.165f - 0.35f, 7.7f, 0.32f, 0.4f, GameAssets.coinIcon);
			GameAssets.timerDigits.drawText(renderer, "" + GameSave.shopPoints, 6 - ("" + GameSave.shopPoints).length() * 0.165f, 7.71f, 0.264f, 0.4f);

			// Only one footer message is drawn at a time. The second one fades in during the half
			// where the first is hidden.
			if (fadeDirection == 1) {
				// Each footer message is shifted left 0.16 per character, half the 0.32 glyph
				// width, which centres it on x 6.
				GameAssets.timerDigits.drawText(renderer,
						"EVERY 30 POINTS EARN 50 COINS",
						6 - "EVERY 30 POINTS EARN 50 COINS".length() * 0.16f,
						0.5f, 0.32f, 0.5f, fadeLevel);
			} else {
				GameAssets.timerDigits.drawText(renderer,
						"EVERY 50 POINTS EARN BONUS COINS",
						6 - "EVERY 50 POINTS EARN BONUS COINS".length() * 0.16f,
						0.5f, 0.32f, 0.5f, fadeLevel);
			}


			renderer.drawSprite(1.8f, 6.7f, 0.8f, 0.4f, GameAssets.tabOne);
			renderer.drawSprite(1.82f, 5.8f, 1.4f, 0.54f, GameAssets.courtLine);

			renderer.drawSprite(1.33f, 5.8f, 0.2f, 0.25f, GameAssets.coinIcon);

			// An owned item shows a toggle that reflects its slot field; an unowned one shows its
			// price next to the coin icon.
			if (GameSave.shopItems[0] == 1) {

				if (GameSave.shopSlotA == 4) {
					renderer.drawSprite(1.92f, 5.8f, 0.48f, 0.6f, GameAssets.toggleOn);
				} else {
					renderer.drawSprite(1.92f, 5.8f, 0.48f, 0.6f, GameAssets.toggleOff);
				}
			} else {
				GameAssets.timerDigits.drawText(renderer, "  500 ", 1.31f, 5.8f, 0.2f, 0.3f);
			}

			renderer.drawSprite(3.8f, 6.7f, 0.8f, 0.4f, GameAssets.tabTwo);
			renderer.drawSprite(3.82f, 5.8f, 1.4f, 0.54f, GameAssets.courtLine);

			renderer.drawSprite(3.33f, 5.8f, 0.2f, 0.25f, GameAssets.coinIcon);

			if (GameSave.shopItems[1] == 1) {

				if (GameSave.shopSlotA == 1) {
					renderer.drawSprite(3.92f, 5.8f, 0.48f, 0.6f, GameAssets.toggleOn);
				} else {
					renderer.drawSprite(3.92f, 5.8f, 0.48f, 0.6f, GameAssets.toggleOff);
				}
			} else {
				GameAssets.timerDigits.drawText(renderer, "  1000", 3.31f, 5.8f, 0.2f, 0.3f);
			}

			renderer.drawSprite(5.8f, 6.7f, 0.8f, 0.4f, GameAssets.tabThree);
			renderer.drawSprite(5.82f, 5.8f, 1.4f, 0.54f, GameAssets.courtLine);

			renderer.drawSprite(5.33f, 5.8f, 0.2f, 0.25f, GameAssets.coinIcon);

			if (GameSave.shopItems[2] == 1) {

				if (GameSave.shopSlotA == 2) {
					renderer.drawSprite(5.92f, 5.8f, 0.48f, 0.6f, GameAssets.toggleOn);
				} else {
					renderer.drawSprite(5.92f, 5.8f, 0.48f, 0.6f, GameAssets.toggleOff);
				}
			} else {
				GameAssets.timerDigits.drawText(renderer, "  2000", 5.31f, 5.8f, 0.2f, 0.3f);
			}

			renderer.drawSprite(7.8f, 6.7f, 0.8f, 0.4f, GameAssets.tabFour);
			renderer.drawSprite(7.82f, 5.8f, 1.4f, 0.54f, GameAssets.courtLine);

			renderer.drawSprite(7.33f, 5.8f, 0.2f, 0.25f, GameAssets.coinIcon);

			if (GameSave.shopItems[3] == 1) {

				if (GameSave.shopSlotA == 3) {
					renderer.drawSprite(7.92f, 5.8f, 0.48f, 0.6f, GameAssets.toggleOn);
				} else {
					renderer.drawSprite(7.92f, 5.8f, 0.48f, 0.6f, GameAssets.toggleOff);
				}
			} else {
				GameAssets.timerDigits.drawText(renderer, "  3000", 7.31f, 5.8f, 0.2f, 0.3f);
			}

			renderer.drawSprite(9.82f, 6.65f, 0.5f, 0.565f, GameAssets.ballIconYellow);
			renderer.drawSprite(9.82f, 5.8f, 1.4f, 0.54f, GameAssets.courtLine);

			renderer.drawSprite(9.33f, 5.8f, 0.2f, 0.25f, GameAssets.coinIcon);

			if (GameSave.shopItems[4] == 1) {

				if (GameSave.shopSlotB == 1) {
					renderer.drawSprite(9.92f, 5.8f, 0.48f, 0.6f, GameAssets.toggleOn);
				} else {
					renderer.drawSprite(9.92f, 5.8f, 0.48f, 0.6f, GameAssets.toggleOff);
				}
			} else {
				GameAssets.timerDigits.drawText(renderer, "  4000", 9.31f, 5.8f, 0.2f, 0.3f);
			}

			renderer.drawSprite(1.82f, 4.35f, 0.5f, 0.56f, GameAssets.ballIconGreen);
			renderer.drawSprite(1.82f, 3.5f, 1.4f, 0.54f, GameAssets.courtLine);

			renderer.drawSprite(1.33f, 3.5f, 0.2f, 0.25f, GameAssets.coinIcon);

			if (GameSave.shopItems[5] == 1) {

				if (GameSave.shopSlotB == 2) {
					renderer.drawSprite(1.92f, 3.5f, 0.48f, 0.6f, GameAssets.toggleOn);
				} else {
					renderer.drawSprite(1.92f, 3.5f, 0.48f, 0.6f, GameAssets.toggleOff);
				}
			} else {
				GameAssets.timerDigits.drawText(renderer, "  5000", 1.31f, 3.5f, 0.2f, 0.3f);
			}

			renderer.drawSprite(3.82f, 4.35f, 0.5f, 0.56f, GameAssets.ballIconBlue);
			renderer.drawSprite(3.82f, 3.5f, 1.4f, 0.54f, GameAssets.courtLine);

			renderer.drawSprite(3.33f, 3.5f, 0.2f, 0.25f, GameAssets.coinIcon);

			if (GameSave.shopItems[6] == 1) {

				if (GameSave.shopSlotB == 3) {
					renderer.drawSprite(3.92f, 3.5f, 0.48f, 0.6f, GameAssets.toggleOn);
				} else {
					renderer.drawSprite(3.92f, 3.5f, 0.48f, 0.6f, GameAssets.toggleOff);
				}
			} else {
				GameAssets.timerDigits.drawText(renderer, "  6000", 3.31f, 3.5f, 0.2f, 0.3f);
			}

			renderer.drawSprite(7.8f, 3.6f, 2.67f, 1.5f, GameAssets.startButton);
			renderer.drawSprite(7.8f, 2.1f, 1.4f, 0.54f, GameAssets.courtLine);

			renderer.drawSprite(7.31f, 2.1f, 0.2f, 0.25f, GameAssets.coinIcon);

			// The last item's toggle depends only on shopSlotC, separate from the two shared slot
			// fields.
			if (GameSave.shopItems[7] == 1) {

				if (GameSave.shopSlotC == 1) {
					renderer.drawSprite(7.9f, 2.1f, 0.48f, 0.6f, GameAssets.toggleOn);
				} else {
					renderer.drawSprite(7.9f, 2.1f, 0.48f, 0.6f, GameAssets.toggleOff);
				}
			} else {
				GameAssets.timerDigits.drawText(renderer, "  7000", 7.29f, 2.1f, 0.2f, 0.3f);
			}

			// Only the first particleCount positions of each burst are drawn.
			if (leftSpray.state != 0) {
				for (index = 0; index < leftSpray.particleCount; index++) {
					renderer.drawSprite(leftSpray.positions[index].x, leftSpray.positions[index].y, 0.28f, 0.26f, 45, GameAssets.checkIconOn);
				}
			}
			if (rightSpray.state != 0) {
				for (index = 0; index < rightSpray.particleCount; index++) {
					renderer.drawSprite(rightSpray.positions[index].x, rightSpray.positions[index].y, 0.28f, 0.26f, 45, GameAssets.checkIconOn);
				}
			}

			if (wiper.active != 0) {
				renderer.drawSprite(6, 4, 14, 9, GameAssets.courtLine, wiper.alpha);
			}

			// The celebration repeats the backdrop at celebrateAlpha and then draws message at
			// 0.375 per character, half the 0.75 glyph width. CONGRATS (8 characters) starts at x
			// 3.25.
			if (celebrateAlpha > 0) {
				renderer.drawSprite(6, 4, 14, 9, GameAssets.playerSprite, celebrateAlpha);
				GameAssets.scoreDigits.drawText(renderer, message, 6.25f - (message.length() * 0.375f), 4, 0.75f, 1.25f, celebrateAlpha);
			}

			renderer.endBatch();

			gl.glDisable(GL11.GL_BLEND);
		} catch (Exception e) {

		}
	}

}
