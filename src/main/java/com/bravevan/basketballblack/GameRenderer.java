/*
 * Draws each frame of the shooting game with OpenGL ES 1.1 from the shared GameState plus static
 * GameSave and GameScene values, and writes nothing back to them. render applies the camera,
 * stores an x offset in cameraX and then calls drawScene. drawScene switches on alpha blending and
 * queues every sprite and text item into one batch on the main atlas before closing it. drawScene
 * calls drawPlayerIndicators, which calls drawTabs and drawCaps, so those three rely on the batch
 * drawScene has already begun. A currentTurnType of 0 makes the sprite choices read the human
 * player's saved values, and 1 makes them read the CPU's fields on GameState.
 */
package com.bravevan.basketballblack;

import java.util.Random;

import javax.microedition.khronos.opengles.GL11;

import com.game.engine.framework.graphics.GLGraphics;
import com.game.engine.framework.math.Vector2;
import com.game.engine.framework.graphics.Scroller;
import com.game.engine.framework.graphics.SpriteRenderer;

/**
 * None of the draw methods allocate objects; per-frame values such as cameraX, index and scale are
 * kept in fields and overwritten on each call.
 */
public class GameRenderer {
    Vector2 point;
    SpriteRenderer spriteRenderer;
    /**
     * Built in the constructor with the arguments 12 and 8; render reads its x position each frame
     * to derive cameraX.
     */
    Scroller camera;
    GLGraphics glGraphics;
    /**
     * Fetched again from glGraphics at the start of every drawScene, so its value is only set once
     * a frame has been drawn.
     */
    GL11 gl;
    
    /**
     * Read on every draw and never written here, so every position, mode and count shown comes
     * from whatever code updates this state.
     */
    GameState state;
    Random random;
    /**
     * Set by render to the camera's x minus 6. Sprites that must follow the camera (court panels,
     * fireworks, confetti, timer text) add it to their x, and sprites drawn at a raw world x do
     * not move with the camera.
     */
    float cameraX;
    
    float speed;
    float offsetY;
    float velocity;
    float rotation;
    /**
     * Loop counter shared by every loop in drawScene; each loop resets it to 0, so it carries
     * nothing from one loop or frame to the next.
     */
    int index;
    float shakeOffset;
    /**
     * Size factor for the moving ball, assigned 1.2 just before the ball is drawn.
     */
    float scale;
    
	
    /**
     * Keeps the given graphics, sprite renderer and shared state and builds its own Scroller; it
     * starts no batch and changes no GL state.
     */
    public GameRenderer(final GLGraphics glGraphics, final SpriteRenderer spriteRenderer, final GameState state) {
        this.speed = 3.0f;
        this.offsetY = 0.0f;
        this.velocity = 0.0f;
        this.rotation = 0.0f;
        this.shakeOffset = 0.0f;
        this.glGraphics = glGraphics;
        this.state = state;
        this.camera = new Scroller(this.glGraphics, 12.0f, 8.0f);
        this.spriteRenderer = spriteRenderer;
        this.random = new Random();
        this.cameraX = 0.0f;
        this.velocity = 0.0f;
        this.rotation = 0.0f;
        this.point = new Vector2(0.0f, 0.0f);
    }

    /**
     * Draws the side banner and gauge beside the shooter. States 0 and 4 show one long pole
     * (height 3.75). Every other state shows two shorter segments (2.1666665 each), where the
     * second one rotates with aimAngle and carries a ball icon.
     */
    public void drawPlayerIndicators() {
        // Modes 0 and 4 take the single long pole, and any other mode, negative values included,
        // takes the two-segment gauge with the ball icon.
        if (this.state.shooter.mode == 0 || this.state.shooter.mode == 4) {
            this.spriteRenderer.drawSprite(this.state.shooter.position.x, this.state.shooter.position.y, 1.21f, 3.25f, 5.0f, GameAssets.sideBannerRight, this.state.tint);
            // The pole starts 0.16 right and 0.3 above the shooter and is turned 135 degrees; the
            // first gauge segment below uses the same point and angle.
            this.spriteRenderer.drawSprite(this.state.shooter.position.x + 0.16f, this.state.shooter.position.y + 0.3f, 0.28809527f, 3.75f, 135.0f, GameAssets.gaugePole, this.state.tint);
            // Both branches end with tabs and caps at n 1, so this method only ever uses the n 1
            // layouts of drawTabs and drawCaps.
            this.drawTabs(1);
            this.drawCaps(1);
        }
        else {
            this.spriteRenderer.drawSprite(this.state.shooter.position.x, this.state.shooter.position.y, 1.21f, 3.25f, 5.0f, GameAssets.sideBannerRight, this.state.tint);
            // The second segment starts 0.668 right and 0.791 up from the shooter. With aimAngle 0
            // it sits 10 degrees below this fixed 135-degree segment, and at aimAngle 10 both
            // point the same way.
            this.spriteRenderer.drawSprite(this.state.shooter.position.x + 0.16f, this.state.shooter.position.y + 0.3f, 0.28809527f, 2.1666665f, 135.0f, GameAssets.gaugePole, this.state.tint);
            // The second segment's angle is 125 + aimAngle, so aimAngle directly drives how
            // far the gauge arm swings.
            this.spriteRenderer.drawSprite(this.state.shooter.position.x+0.668f, this.state.shooter.position.y+0.791f, 0.28809527f, 2.1666665f, 125.0f+this.state.aimAngle, GameAssets.gaugePole, this.state.tint);
            // The human player's ball colour comes from GameSave.shopSlotB and the CPU's from
            // state.opponentBallColour. Any value other than 1, 2 or 3 falls through to red. This mapping
            // must stay in step with the identical chain in drawScene.
            if ((GameSave.shopSlotB == 1 && this.state.currentTurnType == 0)||(this.state.currentTurnType == 1 && this.state.opponentBallColour == 1)) {
            	// The icon slides along a line of slope 1/2 as aimAngle changes, and it sits
            	// exactly at the base offset when aimAngle is 70. For example, aimAngle 0
            	// gives +0.8235 in x and +0.4118 in y.
            	this.spriteRenderer.drawSprite(this.state.shooter.position.x+0.786f+(70.0f-this.state.aimAngle)/85.0f, this.state.shooter.position.y+1.54f+(70.0f-this.state.aimAngle)/170.0f, 0.744f, 0.90000004f, GameAssets.ballIconYellow, this.state.tint);
            }else if ((GameSave.shopSlotB == 2 && this.state.currentTurnType == 0)||(this.state.currentTurnType == 1 && this.state.opponentBallColour == 2)) {
            	this.spriteRenderer.drawSprite(this.state.shooter.position.x+0.786f+(70.0f-this.state.aimAngle)/85.0f, this.state.shooter.position.y+1.54f+(70.0f-this.state.aimAngle)/170.0f, 0.744f, 0.90000004f, GameAssets.ballIconGreen, this.state.tint);
            }else if ((GameSave.shopSlotB == 3 && this.state.currentTurnType == 0)||(this.state.currentTurnType == 1 && this.state.opponentBallColour == 3)) {
            	this.spriteRenderer.drawSprite(this.state.shooter.position.x+0.786f+(70.0f-this.state.aimAngle)/85.0f, this.state.shooter.position.y+1.54f+(70.0f-this.state.aimAngle)/170.0f, 0.744f, 0.90000004f, GameAssets.ballIconBlue, this.state.tint);
            }else {
            	this.spriteRenderer.drawSprite(this.state.shooter.position.x+0.786f+(70.0f-this.state.aimAngle)/85.0f, this.state.shooter.position.y+1.54f+(70.0f-this.state.aimAngle)/170.0f, 0.744f, 0.90000004f, GameAssets.ballIconRed, this.state.tint);
            }
            this.drawTabs(1);
            this.drawCaps(1);
        }
    }
    
    public void render(final float deltaTime) {
        // The camera matrices are applied before any sprite is queued, so the coordinates used in
        // drawScene are read through this frame's camera.
        this.camera.setViewportAndMatrices();
        // With the camera at x 6, cameraX is 0, and a sprite placed at cameraX + 6 lands exactly
        // on the camera's x; with the camera at x 9, cameraX is 3 and the same sprite lands at 9.
        this.cameraX = this.camera.position.x - 6.0f;
        drawScene();
    }
    
    /**
     * Draws the pair of tabs showing the count. n == 0 and any other n use different offsets and
     * rotations. The human player is counted from GameSave.shopSlotA. The CPU is counted from
     * state.opponentTabs, but only while GameSave.gameType is 2. A count of 0 draws nothing.
     */
    public void drawTabs(final int n) {
        // With n 0 the tabs sit at offsets (-0.23, -1.345), turned 5 degrees, and (0.665, -0.99),
        // turned 50. Any other n uses (-0.245, -1.345) at 2 degrees and (0.465, -1.345) at 5, so
        // both tabs sit at one height.
        if (n == 0) {
            // The outer test admits a human turn when shopSlotA is above 0, and a CPU turn only
            // when opponentTabs is above 0 in gameType 2; a turn type other than 0 or 1 draws
            // nothing.
            if ((GameSave.shopSlotA > 0 && this.state.currentTurnType == 0) || (this.state.opponentTabs > 0 && this.state.currentTurnType == 1 && GameSave.gameType == 2)) {
                // Each inner test reads only the current side's count, so counts 1, 2, 3 and 4
                // pick tabTwo, tabThree, tabFour and tabOne. For example, shopSlotA 3 fails the
                // first two tests and draws tabFour. A count above 4 matches no branch, so no tab
                // is drawn.
                if ((GameSave.shopSlotA <= 1 && this.state.currentTurnType == 0) || (this.state.currentTurnType == 1 && this.state.opponentTabs <= 1)) {
                    this.spriteRenderer.drawSprite(this.state.shooter.position.x - 0.605f + 0.375f, this.state.shooter.position.y - 1.625f + 0.28f, 0.44f, 0.27f, 5.0f, GameAssets.tabTwo, this.state.tint);
                    this.spriteRenderer.drawSprite(this.state.shooter.position.x + 0.605f + 0.06f, this.state.shooter.position.y - 1.625f + 0.635f, 0.44f, 0.27f, 50.0f, GameAssets.tabTwo, this.state.tint);
                }
                else if ((GameSave.shopSlotA <= 2 && this.state.currentTurnType == 0) || (this.state.currentTurnType == 1 && this.state.opponentTabs <= 2)) {
                    this.spriteRenderer.drawSprite(this.state.shooter.position.x - 0.605f + 0.375f, this.state.shooter.position.y - 1.625f + 0.28f, 0.44f, 0.27f, 5.0f, GameAssets.tabThree, this.state.tint);
                    this.spriteRenderer.drawSprite(this.state.shooter.position.x + 0.605f + 0.06f, this.state.shooter.position.y - 1.625f + 0.635f, 0.44f, 0.27f, 50.0f, GameAssets.tabThree, this.state.tint);
                }
                else if ((GameSave.shopSlotA <= 3 && this.state.currentTurnType == 0) || (this.state.currentTurnType == 1 && this.state.opponentTabs <= 3)) {
                    this.spriteRenderer.drawSprite(this.state.shooter.position.x - 0.605f + 0.375f, this.state.shooter.position.y - 1.625f + 0.28f, 0.44f, 0.27f, 5.0f, GameAssets.tabFour, this.state.tint);
                    this.spriteRenderer.drawSprite(this.state.shooter.position.x + 0.605f + 0.06f, this.state.shooter.position.y - 1.625f + 0.635f, 0.44f, 0.27f, 50.0f, GameAssets.tabFour, this.state.tint);
                }
                else if ((GameSave.shopSlotA <= 4 && this.state.currentTurnType == 0) || (this.state.currentTurnType == 1 && this.state.opponentTabs <= 4)) {
                    this.spriteRenderer.drawSprite(this.state.shooter.position.x - 0.605f + 0.375f, this.state.shooter.position.y - 1.625f + 0.28f, 0.44f, 0.27f, 5.0f, GameAssets.tabOne, this.state.tint);
                    this.spriteRenderer.drawSprite(this.state.shooter.position.x + 0.605f + 0.06f, this.state.shooter.position.y - 1.625f + 0.635f, 0.44f, 0.27f, 50.0f, GameAssets.tabOne, this.state.tint);
                }
            }
        }
        else if ((GameSave.shopSlotA > 0 && this.state.currentTurnType == 0) || (this.state.opponentTabs > 0 && this.state.currentTurnType == 1 && GameSave.gameType == 2)) {
            // Uses the same count-to-sprite mapping as the n 0 branch; only the offsets and angles
            // differ.
            if ((GameSave.shopSlotA <= 1 && this.state.currentTurnType == 0) || (this.state.currentTurnType == 1 && this.state.opponentTabs <= 1)) {
                this.spriteRenderer.drawSprite(this.state.shooter.position.x - 0.605f + 0.36f, this.state.shooter.position.y - 1.625f + 0.28f, 0.44f, 0.27f, 2.0f, GameAssets.tabTwo, this.state.tint);
                this.spriteRenderer.drawSprite(this.state.shooter.position.x + 0.605f - 0.14f, this.state.shooter.position.y - 1.625f + 0.28f, 0.44f, 0.27f, 5.0f, GameAssets.tabTwo, this.state.tint);
            }
            else if ((GameSave.shopSlotA <= 2 && this.state.currentTurnType == 0) || (this.state.currentTurnType == 1 && this.state.opponentTabs <= 2)) {
                this.spriteRenderer.drawSprite(this.state.shooter.position.x - 0.605f + 0.36f, this.state.shooter.position.y - 1.625f + 0.28f, 0.44f, 0.27f, 2.0f, GameAssets.tabThree, this.state.tint);
                this.spriteRenderer.drawSprite(this.state.shooter.position.x + 0.605f - 0.14f, this.state.shooter.position.y - 1.625f + 0.28f, 0.44f, 0.27f, 5.0f, GameAssets.tabThree, this.state.tint);
            }
            else if ((GameSave.shopSlotA <= 3 && this.state.currentTurnType == 0) || (this.state.currentTurnType == 1 && this.state.opponentTabs <= 3)) {
                this.spriteRenderer.drawSprite(this.state.shooter.position.x - 0.605f + 0.36f, this.state.shooter.position.y - 1.625f + 0.28f, 0.44f, 0.27f, 2.0f, GameAssets.tabFour, this.state.tint);
                this.spriteRenderer.drawSprite(this.state.shooter.position.x + 0.605f - 0.14f, this.state.shooter.position.y - 1.625f + 0.28f, 0.44f, 0.27f, 5.0f, GameAssets.tabFour, this.state.tint);
            }
            else if ((GameSave.shopSlotA <= 4 && this.state.currentTurnType == 0) || (this.state.currentTurnType == 1 && this.state.opponentTabs <= 4)) {
                this.spriteRenderer.drawSprite(this.state.shooter.position.x - 0.605f + 0.36f, this.state.shooter.position.y - 1.625f + 0.28f, 0.44f, 0.27f, 2.0f, GameAssets.tabOne, this.state.tint);
                this.spriteRenderer.drawSprite(this.state.shooter.position.x + 0.605f - 0.14f, this.state.shooter.position.y - 1.625f + 0.28f, 0.44f, 0.27f, 5.0f, GameAssets.tabOne, this.state.tint);
            }
        }
    }
    
    /**
     * Queues the frame in a single batch in this order: backdrop panels, fireworks, confetti,
     * start button, aim dots, shooter gauge, side panel, moving ball, arrow, popups and the bottom
     * strip. Any new sprite has to be queued between beginBatch and endBatch.
     */
    public void drawScene() {
        this.gl = this.glGraphics.getGL();
        // Standard alpha blending (source alpha, one minus source alpha) is on for the whole batch
        // and is switched off again after endBatch, so later drawing starts with blending off.
        this.gl.glEnable(GL11.GL_BLEND);
        this.gl.glBlendFunc(GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA);
        this.spriteRenderer.beginBatch(GameAssets.mainAtlas);
        // The two 12.5 by 6.8 panels are drawn only in round 0. Centred at y 4.6 and 11.4, they
        // meet at y 8.0 (4.6 + 3.4 and 11.4 - 3.4) and together cover y 1.2 to 14.8.
        if (GameScene.instance.roundIndex == 0) {
            this.spriteRenderer.drawSprite(this.cameraX + 6.0f, 4.6f, 12.5f, 6.8f, GameAssets.courtPanel);
            this.spriteRenderer.drawSprite(this.cameraX + 6.0f, 11.4f, 12.5f, 6.8f, GameAssets.courtPanel);
        }
        // A firework in state 0 is skipped. With a pieceCount of 0 it is drawn as one sprite at
        // its own position and size, turned 90 degrees; otherwise each piece is drawn as a 0.28 by
        // 0.26 sprite turned 45 degrees.
        if (this.state.leftFirework.state != 0) {
            if (this.state.leftFirework.pieceCount == 0) {
                this.spriteRenderer.drawSprite(this.cameraX + this.state.leftFirework.position.x, this.state.leftFirework.position.y, this.state.leftFirework.width, this.state.leftFirework.height, 90.0f, GameAssets.checkIconOn);
            }
            else {
                for (this.index = 0; this.index < this.state.leftFirework.pieceCount; ++this.index) {
                    this.spriteRenderer.drawSprite(this.cameraX + this.state.leftFirework.pieces[this.index].x, this.state.leftFirework.pieces[this.index].y, 0.28f, 0.26f, 45.0f, GameAssets.checkIconOn);
                }
            }
        }
        // Follows the left firework, except that its pieces go through the drawSprite overload
        // that takes no angle.
        if (this.state.rightFirework.state != 0) {
            if (this.state.rightFirework.pieceCount == 0) {
                this.spriteRenderer.drawSprite(this.cameraX + this.state.rightFirework.position.x, this.state.rightFirework.position.y, this.state.rightFirework.width, this.state.rightFirework.height, 90.0f, GameAssets.checkIconOn);
            }
            else {
                for (this.index = 0; this.index < this.state.rightFirework.pieceCount; ++this.index) {
                    this.spriteRenderer.drawSprite(this.cameraX + this.state.rightFirework.pieces[this.index].x, this.state.rightFirework.pieces[this.index].y, 0.28f, 0.26f, GameAssets.checkIconOn);
                }
            }
        }
        // Confetti has no single-sprite form: while its state is non-zero only its particles are
        // drawn, each 0.28 by 0.26 at 45 degrees and offset by cameraX.
        if (this.state.leftConfetti.state != 0) {
            // Only the first particleCount entries of positions are read, so particleCount must not
            // exceed the array length.
            for (this.index = 0; this.index < this.state.leftConfetti.particleCount; ++this.index) {
                this.spriteRenderer.drawSprite(this.cameraX + this.state.leftConfetti.positions[this.index].x, this.state.leftConfetti.positions[this.index].y, 0.28f, 0.26f, 45.0f, GameAssets.checkIconOn);
            }
        }
        // Same as the left confetti loop, reading the right-hand particle set.
        if (this.state.rightConfetti.state != 0) {
            for (this.index = 0; this.index < this.state.rightConfetti.particleCount; ++this.index) {
                this.spriteRenderer.drawSprite(this.cameraX + this.state.rightConfetti.positions[this.index].x, this.state.rightConfetti.positions[this.index].y, 0.28f, 0.26f, 45.0f, GameAssets.checkIconOn);
            }
        }
        // The start button only appears in the human player's view when GameSave.shopSlotC is
        // 1, or in the CPU's view when opponentStartButton is 1. Stage 2 and a shotsMade of -1 both hide it.
        if (this.state.roundState != 2 && this.state.shotsMade != -1) {
        	// A currentTurnType other than 0 or 1 matches neither clause, so no button is drawn.
        	if ((GameSave.shopSlotC == 1 && this.state.currentTurnType == 0) || (this.state.currentTurnType == 1 && this.state.opponentStartButton == 1)) {
        		// Placed at fixed world coordinates (6.5, 1.68) without cameraX, so it stays at
        		// one point in the world when the camera moves.
        		this.spriteRenderer.drawSprite(6.5f, 1.68f, 1.78f, 1.0f, GameAssets.startButton, this.state.tint);
        	}
        }
        // The trail needs shotsMade not equal to -1, a stage other than 2 and an active
        // trajectory; trail_length sets how many trail entries are read.
        if (this.state.shotsMade != -1 && this.state.roundState != 2 && this.state.trajectory.active != 0) {
            for (this.index = 0; this.index < this.state.trajectory.trail_length; ++this.index) {
                // Aim dots are shown only while the ball is at rest. Dots at or beyond x = 10.8 -
                // hoopShift are skipped so the trail stops at the side panel. The dots use world
                // x, not cameraX.
                if ( this.state.ball.velocity.x == 0.0f && this.state.ball.velocity.y == 0.0f && this.state.trajectory.trail[this.index].x < 10.8f - this.state.hoopShift) {
                    this.spriteRenderer.drawSprite(this.state.trajectory.trail[this.index].x, this.state.trajectory.trail[this.index].y, 0.1f, 0.1f, GameAssets.courtLine);
                }
            }
        }
        // Stage 2 hides the gauge, the tabs, the caps and the side panel together.
        if (this.state.roundState != 2) {
            this.drawPlayerIndicators();
            // The reduced panel, 1.2 by 4.42 at y 3.0, is about 0.75 of the full 1.6 by 5.9 panel
            // at y 4.0 (1.6 × 0.75 = 1.2 and 5.9 × 0.75 ≈ 4.42), and both shift left by hoopShift.
            if (this.state.shotsMade != -1) {
                this.spriteRenderer.drawSprite(10.25f - this.state.hoopShift, 4.0f, 1.6f, 5.9f, GameAssets.sidePanel, this.state.tint);
            }
            else {
                this.spriteRenderer.drawSprite(10.25f - this.state.hoopShift, 3.0f, 1.2f, 4.42f, GameAssets.sidePanel, this.state.tint);
            }
        }
        // The ball sprite appears only while the ball moves, meaning either velocity component is
        // non-zero, and only when shotsMade is not -1; at rest the aim dots may be drawn instead.
        if ((this.state.ball.velocity.x != 0.0f || this.state.ball.velocity.y != 0.0f) && this.state.shotsMade != -1) {
            // With this factor the ball is 0.744 by 0.9 (0.62 × 1.2 and 0.75 × 1.2), the same size
            // as the ball icon on the gauge in drawPlayerIndicators.
            this.scale = 1.2f;
            // For example, a human turn with shopSlotB 2 fails the first test and draws
            // ballIconGreen, while a CPU turn reads only opponentBallColour.
            if ((GameSave.shopSlotB == 1 && this.state.currentTurnType == 0) || (this.state.currentTurnType == 1 && this.state.opponentBallColour == 1)) {
                this.spriteRenderer.drawSprite(this.state.ball.position.x, this.state.ball.position.y, 0.62f * this.scale, 0.75f * this.scale, GameAssets.ballIconYellow, this.state.tint);
            }
            else if ((GameSave.shopSlotB == 2 && this.state.currentTurnType == 0) || (this.state.currentTurnType == 1 && this.state.opponentBallColour == 2)) {
                this.spriteRenderer.drawSprite(this.state.ball.position.x, this.state.ball.position.y, 0.62f * this.scale, 0.75f * this.scale, GameAssets.ballIconGreen, this.state.tint);
            }
            else if ((GameSave.shopSlotB == 3 && this.state.currentTurnType == 0) || (this.state.currentTurnType == 1 && this.state.opponentBallColour == 3)) {
                this.spriteRenderer.drawSprite(this.state.ball.position.x, this.state.ball.position.y, 0.62f * this.scale, 0.75f * this.scale, GameAssets.ballIconBlue, this.state.tint);
            }
            else {
                this.spriteRenderer.drawSprite(this.state.ball.position.x, this.state.ball.position.y, 0.62f * this.scale, 0.75f * this.scale, GameAssets.ballIconRed, this.state.tint);
            }
        }
        // When shotsMade is -1 a smaller up arrow is drawn whatever the stage. Otherwise no arrow
        // is drawn in stage 2.
        if (this.state.shotsMade != -1) {
            if (this.state.roundState != 2) {
                // The down arrow shows only when the whole ball sits inside the box next to the
                // panel. The ball's half-width of 0.31 is added on both sides, so the box's x
                // range 9.45 to 10.6 (shifted by hoopShift) must fully contain it, with y
                // strictly between 3.4 and 4.2.
                if (this.state.ball.position.y < 4.2f && this.state.ball.position.y > 3.4f && this.state.ball.position.x + 0.31f < 10.6f - this.state.hoopShift && this.state.ball.position.x - 0.31f > 9.45f - this.state.hoopShift) {
                    this.spriteRenderer.drawSprite(10.03f - this.state.hoopShift, 4.122f, 1.166f, 1.012f, GameAssets.arrowDown, this.state.tint);
                }
                else {
                    this.spriteRenderer.drawSprite(10.03f - this.state.hoopShift, 4.122f, 1.166f, 1.012f, GameAssets.arrowUp, this.state.tint);
                }
            }
        }
        else {
            // This arrow, 0.874 by 0.758, is about 0.75 of the 1.166 by 1.012 arrow and sits
            // lower, at y 3.092 instead of 4.122, to go with the reduced side panel.
            this.spriteRenderer.drawSprite(10.086f - this.state.hoopShift, 3.092f, 0.874f, 0.758f, GameAssets.arrowUp, this.state.tint);
        }
        // The popup is anchored 1.2 units right of the left rim in world coordinates, with a width
        // of half of maxBound and a height of minBound; a count of 0 shows "-1" and any other
        // count shows "+1".
        if (this.state.deltaPopup.active != 0) {
            if (this.state.deltaPopup.count == 0) {
                GameAssets.scoreDigits.drawText(this.spriteRenderer, "-1", this.state.leftRim.position.x + 1.2f, this.state.leftRim.position.y, this.state.deltaPopup.maxBound / 2.0f, this.state.deltaPopup.minBound);
            }
            else {
                GameAssets.scoreDigits.drawText(this.spriteRenderer, "+1", this.state.leftRim.position.x + 1.2f, this.state.leftRim.position.y, this.state.deltaPopup.maxBound / 2.0f, this.state.deltaPopup.minBound);
            }
        }
        if (this.state.textPopup.active != 0) {
            // Style 0 draws with scoreDigits in world coordinates at the popup's full scale; any
            // other style draws with timerDigits offset by cameraX at half the scale, so a scale
            // of 2 is drawn at 1.
            if (this.state.textPopup.style == 0) {
                GameAssets.scoreDigits.drawText(this.spriteRenderer, this.state.textPopup.text, this.state.textPopup.position.x, this.state.textPopup.position.y, this.state.textPopup.width, this.state.textPopup.height, this.state.textPopup.scale);
            }
            else {
                GameAssets.timerDigits.drawText(this.spriteRenderer, this.state.textPopup.text, this.cameraX + this.state.textPopup.position.x, this.state.textPopup.position.y, this.state.textPopup.width, this.state.textPopup.height, 0.5f * this.state.textPopup.scale);
            }
        }
        // Queued last, after every other sprite: the 12.5 by 1.2 strip centred at y 0.6 covers y 0
        // to 1.2, reaching the lower edge of the round 0 court panels.
        this.spriteRenderer.drawSprite(this.cameraX + 6.0f, 0.6f, 12.5f, 1.2f, GameAssets.courtLine);
        this.spriteRenderer.endBatch();
        this.gl.glDisable(GL11.GL_BLEND);
    }
    
    /**
     * Draws one marker for the count. The human player is counted from GameSave.capsWon
     * and the CPU from state.opponentCaps, again only when gameType is 2. Counts of 1, 2 and 3
     * or more pick the Top, Bottom and Left sprites, and a count of 0 draws nothing.
     */
    public void drawCaps(final int n) {
        // Both n branches place the marker 1.465 above the shooter (1.625 - 0.16). n 0 uses an x
        // offset of -0.18, a width of 1.148 and 10 degrees, and any other n uses -0.107, a width
        // of -1.148 and 4 degrees.
        if (n == 0) {
            if ((GameSave.capsWon > 0 && this.state.currentTurnType == 0) || (this.state.opponentCaps > 0 && this.state.currentTurnType == 1 && GameSave.gameType == 2)) {
                // Once the outer test has passed, a turn type other than 0 can only be 1 with
                // gameType 2, so the chain after this block handles CPU turns alone.
                if (this.state.currentTurnType == 0) {
                    // For example, capsWon 2 fails this test and draws menuItemBottom, while 3, 7
                    // or any larger count draws menuItemLeft.
                    if (GameSave.capsWon <= 1) {
                        this.spriteRenderer.drawSprite(this.state.shooter.position.x - 0.18f, this.state.shooter.position.y + 1.625f - 0.16f, 1.148f, 0.6f, 10.0f, GameAssets.menuItemTop, this.state.tint);
                    }
                    else if (GameSave.capsWon <= 2) {
                        this.spriteRenderer.drawSprite(this.state.shooter.position.x - 0.18f, this.state.shooter.position.y + 1.625f - 0.16f, 1.148f, 0.6f, 10.0f, GameAssets.menuItemBottom, this.state.tint);
                    }
                    else {
                        this.spriteRenderer.drawSprite(this.state.shooter.position.x - 0.18f, this.state.shooter.position.y + 1.625f - 0.16f, 1.148f, 0.6f, 10.0f, GameAssets.menuItemLeft, this.state.tint);
                    }
                }
                else if (this.state.opponentCaps <= 1) {
                    this.spriteRenderer.drawSprite(this.state.shooter.position.x - 0.18f, this.state.shooter.position.y + 1.625f - 0.16f, 1.148f, 0.6f, 10.0f, GameAssets.menuItemTop, this.state.tint);
                }
                else if (this.state.opponentCaps <= 2) {
                    this.spriteRenderer.drawSprite(this.state.shooter.position.x - 0.18f, this.state.shooter.position.y + 1.625f - 0.16f, 1.148f, 0.6f, 10.0f, GameAssets.menuItemBottom, this.state.tint);
                }
                else {
                    this.spriteRenderer.drawSprite(this.state.shooter.position.x - 0.18f, this.state.shooter.position.y + 1.625f - 0.16f, 1.148f, 0.6f, 10.0f, GameAssets.menuItemLeft, this.state.tint);
                }
            }
        }
        else if ((GameSave.capsWon > 0 && this.state.currentTurnType == 0) || (this.state.opponentCaps > 0 && this.state.currentTurnType == 1 && GameSave.gameType == 2)) {
            // Picks the sprite the same way as the n 0 branch, using the negated width and this
            // branch's offset and angle.
            if (this.state.currentTurnType == 0) {
                if (GameSave.capsWon <= 1) {
                    this.spriteRenderer.drawSprite(this.state.shooter.position.x - 0.107f, this.state.shooter.position.y + 1.625f - 0.16f, -1.148f, 0.6f, 4.0f, GameAssets.menuItemTop, this.state.tint);
                }
                else if (GameSave.capsWon <= 2) {
                    this.spriteRenderer.drawSprite(this.state.shooter.position.x - 0.107f, this.state.shooter.position.y + 1.625f - 0.16f, -1.148f, 0.6f, 4.0f, GameAssets.menuItemBottom, this.state.tint);
                }
                else {
                    this.spriteRenderer.drawSprite(this.state.shooter.position.x - 0.107f, this.state.shooter.position.y + 1.625f - 0.16f, -1.148f, 0.6f, 4.0f, GameAssets.menuItemLeft, this.state.tint);
                }
            }
            else if (this.state.opponentCaps <= 1) {
                this.spriteRenderer.drawSprite(this.state.shooter.position.x - 0.107f, this.state.shooter.position.y + 1.625f - 0.16f, -1.148f, 0.6f, 4.0f, GameAssets.menuItemTop, this.state.tint);
            }
            else if (this.state.opponentCaps <= 2) {
                this.spriteRenderer.drawSprite(this.state.shooter.position.x - 0.107f, this.state.shooter.position.y + 1.625f - 0.16f, -1.148f, 0.6f, 4.0f, GameAssets.menuItemBottom, this.state.tint);
            }
            else {
                this.spriteRenderer.drawSprite(this.state.shooter.position.x - 0.107f, this.state.shooter.position.y + 1.625f - 0.16f, -1.148f, 0.6f, 4.0f, GameAssets.menuItemLeft, this.state.tint);
            }
        }
    }
}
