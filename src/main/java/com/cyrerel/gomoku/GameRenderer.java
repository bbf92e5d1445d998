package com.cyrerel.gomoku;

import android.media.SoundPool;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.opengl.Matrix;
import android.os.SystemClock;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Draws the menu or the board screen, and plays Gomoku on the 9x9 board: the player has black and
 * moves first, the computer answers each move with white. Taps and frames share this object's lock;
 * GL calls are made only on the GL thread.
 */
class GameRenderer implements GLSurfaceView.Renderer, BoardAnimator.AnimationListener {
	private static final int EMPTY = 0, BLACK = 1, WHITE = 2;
	// Row and column steps of the four line directions: across, down and both diagonals.
	private static final int[][] DIRECTIONS = {{0, 1}, {1, 0}, {1, 1}, {1, -1}};

	private final GameSurfaceView view;
	private final float[] projectionMatrix = new float[16];
	private final TexturedQuadRenderer cells = new TexturedQuadRenderer();
	private final BoardAnimator menu = new BoardAnimator();
	private final Sprite background = new Sprite();
	private final Sprite result = new Sprite();
	private final Sprite newButton = new Sprite();
	private final Sprite soundButton = new Sprite();
	private final Sprite menuButton = new Sprite();
	private final Sprite[] stones = new Sprite[81];
	final int[] board = new int[81];	//EMPTY, BLACK or WHITE for each cell, row by row from the top.
	private float boardLeft, boardTop, cellWidth, cellHeight;
	private long lastFrameTime;

	GameRenderer(GameSurfaceView view) {
		this.view = view;
		for (int i = 0; i < stones.length; i++) {
			stones[i] = new Sprite();
		}
	}

	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		GameState.sharedTextures.loadTextures(view.getContext());
	}

	@Override
	public synchronized void onSurfaceChanged(GL10 gl, int width, int height) {
		GLES20.glViewport(0, 0, width, height);
		// x and y run from -1 to 1; the camera looks down -z, so sprites at z -3 and -9 show.
		Matrix.orthoM(projectionMatrix, 0, -1f, 1f, -1f, 1f, 1f, 10f);
		// Square cells; the board takes 9/10 of the width, or of 7/10 of the height, whichever is
		// less, leaving room for the buttons above it and the result below it.
		float cellPixels = Math.min(width, height * 0.7f) / 10f;
		cellWidth = 2f * cellPixels / width;
		cellHeight = 2f * cellPixels / height;
		boardLeft = -4.5f * cellWidth;
		boardTop = 4.5f * cellHeight;
		for (int i = 0; i < 81; i++) {
			float left = boardLeft + (i % 9) * cellWidth, right = left + cellWidth;
			float top = boardTop - (i / 9) * cellHeight, bottom = top - cellHeight;
			// x, y, u, v of the two triangles' six vertices; z is -3 for all.
			float[] corners = {left, top, 0f, 0f, left, bottom, 0f, 1f, right, top, 1f, 0f,
					right, top, 1f, 0f, left, bottom, 0f, 1f, right, bottom, 1f, 1f};
			for (int v = 0; v < 6; v++) {
				int at = i * 30 + v * 5;
				GameSurfaceView.boardVertices[at] = corners[v * 4];
				GameSurfaceView.boardVertices[at + 1] = corners[v * 4 + 1];
				GameSurfaceView.boardVertices[at + 2] = -3f;
				GameSurfaceView.boardVertices[at + 3] = corners[v * 4 + 2];
				GameSurfaceView.boardVertices[at + 4] = corners[v * 4 + 3];
			}
			stones[i].init(left, right, top, bottom, -3f, projectionMatrix);
		}
		cells.init(projectionMatrix);
		menu.setRenderer(this);
		menu.initSprites(projectionMatrix);
		background.init(-1f, 1f, 1f, -1f, -9f, projectionMatrix);
		result.init(-0.6f, 0.6f, -0.72f, -0.95f, -3f, projectionMatrix);
		newButton.init(-0.95f, -0.35f, 0.95f, 0.8f, -3f, projectionMatrix);
		soundButton.init(-0.3f, 0.3f, 0.95f, 0.8f, -3f, projectionMatrix);
		menuButton.init(0.35f, 0.95f, 0.95f, 0.8f, -3f, projectionMatrix);
	}

	@Override
	public synchronized void onDrawFrame(GL10 gl) {
		// The animations' time: milliseconds since the last frame, at most 100, so that an
		// animation started after an idle spell still runs through its frames.
		long now = SystemClock.uptimeMillis();
		long elapsed = Math.min(now - lastFrameTime, 100);
		lastFrameTime = now;
		GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
		if (!view.ready) {
			for (int i = 0; i < 81; i++) {
				board[i] = EMPTY;
				stones[i].reset();
			}
			view.ready = true;
		}
		if (!GameState.boardShown) {
			menu.updateAnimation(elapsed);
			return;
		}
		TextureAtlas textures = GameState.sharedTextures;
		background.drawSpriteNoBlend(textures.boardBackgroundTexture);
		cells.draw(textures.cellTexture, 81, GameSurfaceView.boardVertices);
		boolean animating = false;
		for (int i = 0; i < 81; i++) {
			// Half 0 of the stones' texture is the black stone, half 1 the white one.
			if (board[i] != EMPTY && stones[i].isActive) {
				stones[i].animateScaleIn(textures.stonesTexture, board[i] - 1, 0f, 1f, 200f, 0f, elapsed);
				animating = true;
			} else if (board[i] != EMPTY) {
				stones[i].drawFromTable(textures.stonesTexture, 1, board[i] - 1);
			}
		}
		if (GameSurfaceView.resultShowing) {
			result.drawSprite(GameSurfaceView.playerWon ? textures.winResultTexture
					: GameSurfaceView.computerWon ? textures.lossResultTexture : textures.drawResultTexture);
		}
		newButton.drawSprite(textures.newButtonTexture);
		soundButton.drawSprite(GameSurfaceView.soundEnabled ? textures.soundOnTexture : textures.soundOffTexture);
		menuButton.drawSprite(textures.menuButtonTexture);
		if (animating) {
			view.requestRender();
		}
	}

	@Override
	public void onFirstDone() {
		view.listener.onInfoRequested();
	}

	@Override
	public void onSecondDone() {
		view.listener.onDeveloperRequested();
	}

	@Override
	public void onThirdDone() {
		view.listener.onPrivacyRequested();
	}

	@Override
	public void onPanelPulsing() {
		view.requestRender();
	}

	/**
	 * A tap at x and y, both from -1 to 1, on the menu or the board screen. Runs on the UI thread.
	 */
	synchronized void onTap(float x, float y) {
		if (!GameState.boardShown) {
			for (Sprite panel : new Sprite[]{menu.firstPanelSprite, menu.secondPanelSprite, menu.thirdPanelSprite, menu.fourthPanelSprite}) {
				if (!menu.busy && contains(panel, x, y)) {
					panel.isActive = true;
					menu.busy = true;
				}
			}
		} else if (contains(newButton, x, y)) {
			view.listener.onNewGameRequested();
		} else if (contains(soundButton, x, y)) {
			GameSurfaceView.soundEnabled = !GameSurfaceView.soundEnabled;
			view.listener.onSaveSettingsRequested();
		} else if (contains(menuButton, x, y)) {
			GameState.boardShown = false;
		} else if (GameSurfaceView.resultShowing) {
			GameSurfaceView.resultShowing = false;
			view.listener.onStopSoundRequested();
		} else if (view.ready && !GameSurfaceView.newGamePending) {
			int column = (int) Math.floor((x - boardLeft) / cellWidth);
			int row = (int) Math.floor((boardTop - y) / cellHeight);
			if (row >= 0 && row < 9 && column >= 0 && column < 9 && board[row * 9 + column] == EMPTY) {
				place(row * 9 + column, BLACK);
				if (!GameSurfaceView.newGamePending) {
					place(computerMove(), WHITE);
				}
			}
		}
		view.requestRender();
	}

	private static boolean contains(Sprite sprite, float x, float y) {
		return x >= sprite.left && x <= sprite.right && y <= sprite.top && y >= sprite.bottom;
	}

	/**
	 * Puts a stone on an empty cell with its sound, then ends the game on five or more in a row or
	 * on a full board.
	 */
	private void place(int cell, int color) {
		board[cell] = color;
		stones[cell].isActive = true;	//Scales in on the next frames.
		view.moveIndex++;
		if (color == BLACK) {
			MainActivity.blackStoneStreamId = play(MainActivity.blackStoneSoundPool, MainActivity.blackStoneSoundId);
		} else {
			MainActivity.whiteStoneStreamId = play(MainActivity.whiteStoneSoundPool, MainActivity.whiteStoneSoundId);
		}
		boolean five = longestLine(cell, color) >= 5;
		if (five && color == BLACK) {
			GameSurfaceView.playerWon = true;
			MainActivity.winStreamId = play(MainActivity.winSoundPool, MainActivity.winSoundId);
			GameSurfaceView.winSoundPlaying = MainActivity.winStreamId != 0;
		} else if (five) {
			GameSurfaceView.computerWon = true;
			MainActivity.lossStreamId = play(MainActivity.lossSoundPool, MainActivity.lossSoundId);
			GameSurfaceView.lossSoundPlaying = MainActivity.lossStreamId != 0;
		} else if (view.moveIndex == 81) {
			GameSurfaceView.gameDrawn = true;
			MainActivity.drawStreamId = play(MainActivity.drawSoundPool, MainActivity.drawSoundId);
			GameSurfaceView.drawSoundPlaying = MainActivity.drawStreamId != 0;
		} else {
			return;
		}
		GameSurfaceView.resultShowing = true;
		GameSurfaceView.newGamePending = true;
	}

	/**
	 * The computer's cell: of the empty cells, the one whose line through it would be the longest,
	 * for the computer or for the player, the computer's own line first on a tie. So it wins when
	 * it can, and blocks a line the player would complete.
	 */
	private int computerMove() {
		int best = -1, bestScore = -1;
		for (int i = 0; i < 81; i++) {
			if (board[i] == EMPTY) {
				int own = longestLine(i, WHITE), player = longestLine(i, BLACK);
				int score = Math.max(own, player) * 2 + (own >= player ? 1 : 0);
				if (score > bestScore) {
					best = i;
					bestScore = score;
				}
			}
		}
		return best;
	}

	/**
	 * The longest line of the color through the cell, in any of the four directions, counting the
	 * cell as that color.
	 */
	private int longestLine(int cell, int color) {
		int longest = 0;
		for (int[] step : DIRECTIONS) {
			longest = Math.max(longest, 1 + run(cell, color, step[0], step[1]) + run(cell, color, -step[0], -step[1]));
		}
		return longest;
	}

	// Stones of the color next to the cell and beyond, going one way along a line.
	private int run(int cell, int color, int rowStep, int columnStep) {
		int count = 0;
		for (int row = cell / 9 + rowStep, column = cell % 9 + columnStep;
				row >= 0 && row < 9 && column >= 0 && column < 9 && board[row * 9 + column] == color;
				row += rowStep, column += columnStep) {
			count++;
		}
		return count;
	}

	// Plays one of MainActivity's pools while sound is on; gives the stream id, 0 when none plays.
	private static int play(SoundPool pool, int soundId) {
		return GameSurfaceView.soundEnabled && pool != null ? pool.play(soundId, 1f, 1f, 1, 0, 1f) : 0;
	}
}
