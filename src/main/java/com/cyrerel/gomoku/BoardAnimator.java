/*
 * Draws the menu screen on each frame: a full-screen background, then four panels, each drawn
 * still or pulsing depending on whether its sprite is active. After a pulse step, the panel's
 * isActive flag is read again. If the pulse has just ended, the first three panels report to the
 * listener given to setRenderer, the fourth switches the shared GameState flags to show the board,
 * and busy is cleared. initSprites must run with the projection matrix before updateAnimation. The
 * listener must be set before any panel pulses, because renderer is used without a null check.
 */
package com.cyrerel.gomoku;

public class BoardAnimator {
    /**
     * Cleared here whenever a panel's pulse ends; nothing in this class sets it to true.
     */
    boolean busy = false;
    Sprite backgroundSprite = new Sprite();
    Sprite firstPanelSprite = new Sprite();
    Sprite secondPanelSprite = new Sprite();
    Sprite thirdPanelSprite = new Sprite();
    Sprite fourthPanelSprite = new Sprite();
    interface AnimationListener {
        void onFirstDone();
        void onSecondDone();
        void onThirdDone();
        void onPanelPulsing();
    }
    AnimationListener renderer;

    /**
     * Each panel is handled the same way, in order one to four, after the background is drawn
     * without blending; loopTimer goes unchanged to every animatePulse call.
     */
    public synchronized void updateAnimation(long loopTimer) {
        boolean firstPanelAnimating=false;
        boolean secondPanelAnimating=false;
        boolean thirdPanelAnimating=false;
        boolean fourthPanelAnimating=false;
        backgroundSprite.drawSpriteNoBlend(GameState.sharedTextures.menuBackgroundTexture);

        if (!firstPanelSprite.isActive) {
            firstPanelSprite.drawSprite(GameState.sharedTextures.infoPanelTexture);
        }
        else {
            // All four panels use the same pulse arguments; the isActive check that follows
            // catches the frame in which this pulse step left the sprite inactive.
            firstPanelSprite.animatePulse(GameState.sharedTextures.infoPanelTexture, 1.2f, 300.0f, 100.0f, loopTimer);
                    firstPanelAnimating= true;
            if (!firstPanelSprite.isActive) {
                renderer.onFirstDone();
                busy=false;
            }
        }

        if (!secondPanelSprite.isActive) {
            secondPanelSprite.drawSprite(GameState.sharedTextures.moreGamesPanelTexture);
        }
        else {
            secondPanelSprite.animatePulse(GameState.sharedTextures.moreGamesPanelTexture, 1.2f, 300.0f, 100.0f, loopTimer);
                    secondPanelAnimating= true;
            if (!secondPanelSprite.isActive) {
                renderer.onSecondDone();
                busy=false;
            }
        }

        if (!thirdPanelSprite.isActive) {
            thirdPanelSprite.drawSprite(GameState.sharedTextures.privacyPanelTexture);
        }
        else {
            thirdPanelSprite.animatePulse(GameState.sharedTextures.privacyPanelTexture, 1.2f, 300.0f, 100.0f, loopTimer);
                    thirdPanelAnimating= true;
            if (!thirdPanelSprite.isActive) {
                renderer.onThirdDone();
                busy=false;
            }
        }

        if (!fourthPanelSprite.isActive) {
            fourthPanelSprite.drawSprite(GameState.sharedTextures.playPanelTexture);
        }
        else {
            fourthPanelSprite.animatePulse(GameState.sharedTextures.playPanelTexture, 1.2f, 300.0f, 100.0f, loopTimer);
                    fourthPanelAnimating= true;
            if (!fourthPanelSprite.isActive) {
                // The fourth panel has no listener callback; it sets the shared GameState flags
                // directly, so the board is shown once its pulse ends.
                GameState.boardShown = true;
                GameState.flagC = false;
                GameState.flagD = false;
                busy = false;
            }
        }

        // Fires on every frame in which any panel was pulsing.
        if (firstPanelAnimating || secondPanelAnimating || thirdPanelAnimating || fourthPanelAnimating) {
            renderer.onPanelPulsing();
        }
    }

    void setRenderer(AnimationListener renderer) {
        this.renderer = renderer;
    }

    public void initSprites(float[] mProjMatrix){
        // The background uses depth value -9 and every panel uses -3. Each panel is 0.18 tall (for
        // example 0.60 - 0.42), stacked at 0.60, 0.30, 0.00 and -0.35. The fourth panel is
        // narrower, at ±0.34 instead of ±0.44.
        backgroundSprite.init(-1.0f,1.0f,1.0f,-1.0f,-9.0f, mProjMatrix);
        firstPanelSprite.init(-0.44f,0.44f,0.59999996f,0.42f,-3.0f, mProjMatrix);
        secondPanelSprite.init(-0.44f,0.44f,0.30f,0.12f,-3.0f, mProjMatrix);
        thirdPanelSprite.init(-0.44f,0.44f,0.00f,-0.18f,-3.0f, mProjMatrix);
        fourthPanelSprite.init(-0.34f,0.34f,-0.35000002f,-0.53f,-3.0f, mProjMatrix);
    }
}
