package com.cyrerel.gomoku;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.view.MotionEvent;

/**
 * OpenGL ES 2.0 view of the game. Frames are drawn only on request; taps are handed to the
 * renderer, which holds the board.
 */
public class GameSurfaceView extends GLSurfaceView {

	/**
	 * What the game asks of its host. Calls may come from the UI thread or the GL thread.
	 */
	interface GameListener {
		void onInfoRequested();
		void onSaveSettingsRequested();
		void onDeveloperRequested();
		void onNewGameRequested();
		void onPrivacyRequested();
		void onStopSoundRequested();
	}

	static boolean soundEnabled = true;
	// The result sound that is playing: win, loss or draw.
	static boolean winSoundPlaying, lossSoundPlaying, drawSoundPlaying;
	static boolean playerWon, computerWon, gameDrawn, resultShowing;
	/**
	 * A game has ended; the next one starts when resumeAfterAd is called.
	 */
	static boolean newGamePending;
	/**
	 * The 81 board cells, each two triangles of three vertices of x, y, z, u, v.
	 */
	static float[] boardVertices = new float[81 * 30];

	int moveIndex;	//Stones on the board.
	/**
	 * False until a frame has cleared the board.
	 */
	boolean ready;
	GameListener listener;
	final GameRenderer renderer;

	public GameSurfaceView(Context context) {
		super(context);
		setEGLContextClientVersion(2);
		renderer = new GameRenderer(this);
		setRenderer(renderer);
		setRenderMode(RENDERMODE_WHEN_DIRTY);
	}

	void setGameListener(GameListener listener) {
		this.listener = listener;
	}

	/**
	 * Starts the next game once an ended game has its result shown and dismissed.
	 */
	void resumeAfterAd() {
		synchronized (renderer) {
			if (newGamePending) {
				playerWon = false;
				computerWon = false;
				gameDrawn = false;
				resultShowing = false;
				winSoundPlaying = false;
				lossSoundPlaying = false;
				drawSoundPlaying = false;
				moveIndex = 0;
				newGamePending = false;
				ready = false;
				requestRender();
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			// Map the tap to the projection's space, where x and y run from -1 to 1 and y points up.
			renderer.onTap(2f * event.getX() / getWidth() - 1f, 1f - 2f * event.getY() / getHeight());
		}
		return true;
	}
}
