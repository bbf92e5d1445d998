/*
 * Drives the app under Robolectric. start builds MainActivity, finds its GameSurfaceView, then
 * calls the renderer's surface callbacks and one frame by hand, since no GL thread runs. Taps
 * enter through the view's onTouchEvent, converted from the renderer's -1..1 space. frames
 * advances the main looper 100 ms before each onDrawFrame, so animation time and posted work move
 * together. The game's flags are static in GameSurfaceView and GameState, so every test resets
 * them first, and setBoard writes positions straight into the renderer's board.
 */
package com.cyrerel.gomoku;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.media.SoundPool;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.google.android.gms.ads.AdView;
import com.google.android.ump.ConsentInformation;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

/**
 * The app's jobs, through MainActivity as the host starts it, its game view and the renderer,
 * whose GL callbacks are called here as the GL thread would call them.
 */
@RunWith(RobolectricTestRunner.class)
public class GomokuTest {
	// Tap points in the -1..1 space: the menu panels and the board screen's buttons.
	private static final float[] PANEL_Y = {0.51f, 0.21f, -0.09f, -0.44f};
	/**
	 * Each point is the middle of its sprite in onSurfaceChanged: y 0.875 between 0.95 and 0.8,
	 * and x -0.65 in -0.95..-0.35, 0 in -0.3..0.3, and 0.65 in 0.35..0.95.
	 */
	private static final float BUTTON_Y = 0.875f, NEW_X = -0.65f, SOUND_X = 0f, MENU_X = 0.65f;

	/**
	 * Set by start; a test that starts the activity again replaces all three.
	 */
	private ActivityController<MainActivity> controller;
	private MainActivity activity;
	private GameSurfaceView view;

	/**
	 * Consent answer 1 is the status under which start runs with ads, as
	 * consentStatusesTurnAdsOnOrOff checks.
	 */
	@Before
	public void resetStatics() {
		ConsentInformation.answer = 1;
		GameState.boardShown = false;
		GameSurfaceView.soundEnabled = true;
		GameSurfaceView.playerWon = GameSurfaceView.computerWon = GameSurfaceView.gameDrawn = GameSurfaceView.resultShowing = false;
		GameSurfaceView.winSoundPlaying = GameSurfaceView.lossSoundPlaying = GameSurfaceView.drawSoundPlaying = false;
		GameSurfaceView.newGamePending = false;
	}

	/**
	 * The consent answer is static, so a test that changes it would leave later tests starting
	 * offline.
	 */
	@After
	public void resetConsent() {
		ConsentInformation.answer = 1;
	}

	private void start() {
		// idle then runs what setup posted to the main looper before the view is looked up.
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		activity = controller.get();
		idle();
		view = null;
		// The last GameSurfaceView child wins; with none, view stays null and the next call fails.
		for (int i = 0; i < activity.layout.getChildCount(); i++) {
			if (activity.layout.getChildAt(i) instanceof GameSurfaceView) {
				view = (GameSurfaceView) activity.layout.getChildAt(i);
			}
		}
		// onSurfaceChanged must run before any cell tap: it sets boardLeft, boardTop and the cell
		// size that onTap uses to find the cell.
		view.renderer.onSurfaceCreated(null, null);
		view.renderer.onSurfaceChanged(null, view.getWidth(), view.getHeight());
		// The first frame sees ready false, empties the board and sets ready, without which onTap
		// ignores cell taps.
		frames(1);
	}

	private static void idle() {
		shadowOf(getMainLooper()).idle();
	}

	/** Draws frames 100 ms apart, running what the main looper has due between them. */
	private void frames(int count) {
		for (int i = 0; i < count; i++) {
			// Robolectric's clock moves with the looper, so each onDrawFrame sees 100 ms elapsed,
			// the renderer's cap.
			shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
			view.renderer.onDrawFrame(null);
		}
		idle();
	}

	/** A tap at x and y in the -1..1 space, sent to the view as the UI thread would. */
	private void tap(float x, float y) {
		// The inverse of onTouchEvent's mapping: on a view 800 pixels high, y 0.875 becomes pixel
		// row (1 - 0.875) / 2 * 800 = 50.
		MotionEvent event = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN,
				(x + 1f) / 2f * view.getWidth(), (1f - y) / 2f * view.getHeight(), 0);
		view.onTouchEvent(event);
		event.recycle();
	}

	/** A tap on the centre of a board cell: 9 square cells across 9/10 of min(width, 0.7 height). */
	private void tapCell(int row, int column) {
		// Same cell size as onSurfaceChanged; the board is centred, so column 4 sits at mid-width.
		// For a 320 by 470 view, min(320, 329) / 10 gives 32-pixel cells, and column 8's centre is
		// at 160 + 4 * 32 = 288.
		float cell = Math.min(view.getWidth(), view.getHeight() * 0.7f) / 10f;
		float x = view.getWidth() / 2f + (column - 4) * cell, y = view.getHeight() / 2f + (row - 4) * cell;
		tap(2f * x / view.getWidth() - 1f, 1f - 2f * y / view.getHeight());
	}

	private void tapPanel(int panel) {
		// The six 100 ms frames are the time the tests allow a panel's animation before checking
		// what it opened.
		tap(0f, PANEL_Y[panel]);
		frames(6);
	}

	private void showBoard() {
		tapPanel(3);
		assertTrue(GameState.boardShown);
	}

	/** Sets the board from rows of '.', 'x' (black) and 'o' (white), with moveIndex to match. */
	private void setBoard(String... rows) {
		// ".xo".indexOf maps '.' to 0, 'x' to 1 and 'o' to 2, the renderer's EMPTY, BLACK and
		// WHITE. moveIndex must match the stones, since place calls a draw when it reaches 81.
		// Stones set here are not marked active, so they draw without scaling in.
		view.moveIndex = 0;
		for (int i = 0; i < 81; i++) {
			view.renderer.board[i] = ".xo".indexOf(rows[i / 9].charAt(i % 9));
			view.moveIndex += view.renderer.board[i] == 0 ? 0 : 1;
		}
	}

	/**
	 * Counts the board itself, apart from moveIndex, so a test can check both.
	 */
	private int stones() {
		int count = 0;
		for (int cell : view.renderer.board) {
			count += cell == 0 ? 0 : 1;
		}
		return count;
	}

	/**
	 * Robolectric's SoundPool shadow records each resource played; the pool must already be
	 * created.
	 */
	private static boolean played(SoundPool pool, int sound) {
		return shadowOf(pool).wasResourcePlayed(sound);
	}

	/**
	 * The latest dialog may already be dismissed; callers check isShowing where it matters.
	 */
	private static AlertDialog latestDialog() {
		return (AlertDialog) ShadowAlertDialog.getLatestDialog();
	}

	/**
	 * idle runs what the button's handler posted.
	 */
	private static void click(AlertDialog dialog, int button) {
		dialog.getButton(button).performClick();
		idle();
	}

	private boolean hasBanner() {
		for (int i = 0; i < activity.layout.getChildCount(); i++) {
			if (activity.layout.getChildAt(i) instanceof AdView) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void startAddsGameViewAndBanner() {
		start();
		assertNotNull(view);
		assertTrue(activity.glReady);
		assertFalse(MainActivity.offlineMode);
		assertTrue(hasBanner());
		assertEquals(View.VISIBLE, view.getVisibility());
		assertFalse(GameState.boardShown);
	}

	@Test
	public void menuPanelsOpenInfoDeveloperPrivacyAndBoard() {
		start();
		tapPanel(0);
		assertTrue(latestDialog().isShowing());
		click(latestDialog(), DialogInterface.BUTTON_POSITIVE);
		tapPanel(1);
		assertTrue(shadowOf(activity).getNextStartedActivity().getData().toString().contains("developer"));
		tapPanel(2);
		assertTrue(shadowOf(activity).getNextStartedActivity().getData().toString().contains("privacypolicy"));
		assertFalse(GameState.boardShown);
		showBoard();
	}

	/**
	 * The first tap sets menu.busy before any frame, so the second tap finds it set; only the
	 * developer page opens and the board stays hidden.
	 */
	@Test
	public void menuIgnoresTapsWhileAPanelPulses() {
		start();
		tap(0f, PANEL_Y[1]);
		tap(0f, PANEL_Y[3]);
		frames(6);
		assertNotNull(shadowOf(activity).getNextStartedActivity());
		assertFalse(GameState.boardShown);
	}

	@Test
	public void tapPlacesBlackAndComputerAnswersWhite() {
		start();
		showBoard();
		// Cell (4, 4) is index 4 * 9 + 4 = 40; the computer's reply makes moveIndex 2.
		tapCell(4, 4);
		assertEquals(1, view.renderer.board[40]);
		assertEquals(2, view.moveIndex);
		assertEquals(2, stones());
		assertTrue(played(MainActivity.blackStoneSoundPool, R.raw.pop0));
		assertTrue(played(MainActivity.whiteStoneSoundPool, R.raw.pop1));
		// Scaling in changes only drawing, so the count stays 2.
		frames(3);
		assertEquals(2, stones());
	}

	@Test
	public void tapsOnTakenCellOrWhileResultShowsPlaceNothing() {
		start();
		showBoard();
		tapCell(4, 4);
		tapCell(4, 4);
		assertEquals(2, view.moveIndex);
		// Black at (0, 4) makes five in row 0, so the game ends at 9 stones with no white reply.
		setBoard("xxxx.....", "oooo.....", ".........", ".........", ".........",
				".........", ".........", ".........", ".........");
		tapCell(0, 4);
		assertTrue(GameSurfaceView.resultShowing);
		assertEquals(9, view.moveIndex);
		// With the result showing, this tap only dismisses it.
		tapCell(8, 8);
		assertEquals(9, stones());
		// The result is dismissed; until the next game starts, the ended board takes no stones.
		tapCell(8, 8);
		assertEquals(9, stones());
	}

	@Test
	public void winShowsResultAndNextTapStartsTheNextGame() {
		start();
		showBoard();
		setBoard(".........", ".xxxx....", ".oooo....", ".........", ".........",
				".........", ".........", ".........", ".........");
		tapCell(1, 5);
		assertTrue(GameSurfaceView.playerWon);
		assertTrue(GameSurfaceView.resultShowing);
		assertTrue(GameSurfaceView.winSoundPlaying);
		assertTrue(played(MainActivity.winSoundPool, R.raw.pop4));
		assertEquals(9, view.moveIndex);
		tapCell(8, 8);
		assertFalse(GameSurfaceView.resultShowing);
		// idle runs the resumption posted after the dismissal; the board keeps its stones until
		// the next frame empties it because ready is false.
		idle();
		assertFalse(GameSurfaceView.newGamePending);
		assertFalse(GameSurfaceView.playerWon || GameSurfaceView.winSoundPlaying);
		assertEquals(0, view.moveIndex);
		frames(1);
		assertEquals(0, stones());
		tapCell(0, 0);
		assertEquals(2, stones());
	}

	@Test
	public void lossAndDrawEndTheGameWithTheirSounds() {
		start();
		showBoard();
		setBoard("oooo.....", ".........", ".........", ".........", ".........",
				".........", ".........", ".........", ".........");
		// For cell 4, white's own line is 5, so its score is 5 * 2 + 1 = 11, above any other empty
		// cell.
		tapCell(5, 5);
		assertEquals(2, view.renderer.board[4]);
		assertTrue(GameSurfaceView.computerWon && GameSurfaceView.resultShowing && GameSurfaceView.lossSoundPlaying);
		assertFalse(GameSurfaceView.playerWon);
		assertTrue(played(MainActivity.lossSoundPool, R.raw.pop3));
		tapCell(8, 8);
		idle();
		frames(1);
		String[] rows = new String[9];
		for (int row = 0; row < 9; row++) {
			// Alternating row patterns fill 80 cells with no five; black at (8, 8) fills the 81st,
			// so moveIndex reaches 81 and the game is drawn with no white reply.
			rows[row] = row % 2 == 0 ? "xxooxxoox" : "ooxxooxxo";
		}
		rows[8] = "xxooxxoo.";
		setBoard(rows);
		tapCell(8, 8);
		assertTrue(GameSurfaceView.gameDrawn && GameSurfaceView.drawSoundPlaying && GameSurfaceView.newGamePending);
		assertFalse(GameSurfaceView.playerWon || GameSurfaceView.computerWon);
		assertEquals(81, view.moveIndex);
		assertTrue(played(MainActivity.drawSoundPool, R.raw.pop2));
	}

	@Test
	public void fiveInEveryDirectionWinsAndFourIsBlocked() {
		start();
		showBoard();
		String[][] fours = {
				{".........", "xxxx....."},
				{"x........", "x........", "x........", "x........"},
				{"x........", ".x.......", "..x......", "...x....."},
				{"....x....", "...x.....", "..x......", ".x......."}};
		int[][] fifth = {{1, 4}, {4, 0}, {4, 4}, {4, 0}};
		for (int direction = 0; direction < 4; direction++) {
			String[] rows = {".........", ".........", ".........", ".........", ".........",
					".........", ".........", ".........", "........."};
			System.arraycopy(fours[direction], 0, rows, 0, fours[direction].length);
			setBoard(rows);
			tapCell(fifth[direction][0], fifth[direction][1]);
			assertTrue("direction " + direction, GameSurfaceView.playerWon);
			// Clearing resultShowing and calling resumeAfterAd resets the flags; the frame then
			// empties the board for the next direction.
			GameSurfaceView.resultShowing = false;
			view.resumeAfterAd();
			frames(1);
		}
		setBoard("xxx......", ".........", ".........", ".........", ".........",
				".........", ".........", ".........", ".........");
		// Black's line through cell 4 would be 5, scoring 10, while white has no stones there, so
		// white blocks at index 4.
		tapCell(0, 3);
		assertFalse(GameSurfaceView.playerWon || GameSurfaceView.newGamePending);
		assertEquals(2, view.renderer.board[4]);
	}

	@Test
	public void computerTakesItsOwnWinBeforeBlocking() {
		start();
		showBoard();
		setBoard(".xxxx....", ".........", ".........", ".........", ".........",
				".........", ".........", ".........", ".oooo....");
		// Black could complete five at cell 0 or 5, scoring 10, but white's five at (8, 0) or (8,
		// 5) scores 11, so white wins and both black ends stay empty.
		tapCell(4, 4);
		assertTrue(GameSurfaceView.computerWon);
		assertEquals(0, view.renderer.board[0]);
		assertEquals(0, view.renderer.board[5]);
	}

	@Test
	public void newGameAsksAndYesResetsWhileNoKeeps() {
		start();
		showBoard();
		tapCell(4, 4);
		tap(NEW_X, BUTTON_Y);
		idle();
		// The negative button keeps the game, so the two stones survive the frame.
		click(latestDialog(), DialogInterface.BUTTON_NEGATIVE);
		frames(1);
		assertEquals(2, stones());
		tap(NEW_X, BUTTON_Y);
		idle();
		AlertDialog dialog = latestDialog();
		assertTrue(dialog.isShowing());
		click(dialog, DialogInterface.BUTTON_POSITIVE);
		assertFalse(dialog.isShowing());
		assertEquals(0, view.moveIndex);
		frames(1);
		assertEquals(0, stones());
		tap(NEW_X, BUTTON_Y);
		idle();
		assertTrue(latestDialog() != dialog && latestDialog().isShowing());
	}

	@Test
	public void soundButtonMutesAndTheNextStartLoadsIt() {
		start();
		showBoard();
		tap(SOUND_X, BUTTON_Y);
		assertFalse(GameSurfaceView.soundEnabled);
		idle();
		tapCell(4, 4);
		assertFalse(played(MainActivity.blackStoneSoundPool, R.raw.pop0));
		// Destroying and starting again reloads the saved preference, which overrides the true set
		// just before.
		controller.pause().stop().destroy();
		GameSurfaceView.soundEnabled = true;
		start();
		assertFalse(GameSurfaceView.soundEnabled);
		// Set directly to skip the menu's panel animation.
		GameState.boardShown = true;
		tap(SOUND_X, BUTTON_Y);
		assertTrue(GameSurfaceView.soundEnabled);
		idle();
		assertTrue(activity.getSharedPreferences("prefSound", 0).getBoolean("prefSound", false));
	}

	@Test
	public void menuButtonReturnsToMenuAndPlayBackToTheGame() {
		start();
		showBoard();
		tapCell(4, 4);
		tap(MENU_X, BUTTON_Y);
		assertFalse(GameState.boardShown);
		showBoard();
		assertEquals(2, stones());
	}

	@Test
	public void backAsksBeforeLeaving() {
		start();
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		click(latestDialog(), DialogInterface.BUTTON_NEGATIVE);
		assertFalse(activity.isFinishing());
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AlertDialog dialog = latestDialog();
		assertTrue(dialog.isShowing());
		click(dialog, DialogInterface.BUTTON_POSITIVE);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void pauseDismissesDialogsWhichOpenAgainAfterResume() {
		start();
		tapPanel(0);
		AlertDialog info = latestDialog();
		SoundPool pool = MainActivity.blackStoneSoundPool;
		// Pausing dismisses the open dialog and clears infoDialog; resuming creates new sound
		// pools.
		controller.pause();
		assertFalse(info.isShowing());
		assertNull(activity.infoDialog);
		controller.resume();
		assertNotSame(pool, MainActivity.blackStoneSoundPool);
		tapPanel(0);
		assertNotSame(info, latestDialog());
		assertTrue(latestDialog().isShowing());
	}

	@Test
	public void consentStatusesTurnAdsOnOrOff() {
		// Statuses 0, 2 and 3 each start offline with no banner; each activity is destroyed before
		// the next start.
		for (int status : new int[]{0, 2, 3}) {
			ConsentInformation.answer = status;
			start();
			assertTrue(MainActivity.offlineMode);
			assertFalse(hasBanner());
			controller.pause().stop().destroy();
		}
		ConsentInformation.answer = 1;
		start();
		assertFalse(MainActivity.offlineMode);
		assertTrue(hasBanner());
		assertEquals(320, activity.getAdSize().getWidth());
	}

	@Test
	public void interstitialShowsAtTheFirstAndFifthGameEndOnly() {
		start();
		showBoard();
		int[] countsAfterEachEnd = new int[6];
		for (int game = 0; game < 6; game++) {
			// Each round reuses the same position, so every game ends on black's first tap and the
			// next tap dismisses the result.
			setBoard("xxxx.....", "oooo.....", ".........", ".........", ".........",
					".........", ".........", ".........", ".........");
			tapCell(0, 4);
			assertTrue(GameSurfaceView.newGamePending);
			tapCell(8, 8);
			idle();
			// resumeAfterAd starts the next game whether or not an ad was shown.
			assertFalse(GameSurfaceView.newGamePending);
			frames(1);
			countsAfterEachEnd[game] = MainActivity.adShowCount;
		}
		// A shown ad's dismissal counts once more.
		assertEquals("[2, 3, 4, 6, 7, 8]", java.util.Arrays.toString(countsAfterEachEnd));
	}
}
