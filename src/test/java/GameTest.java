/*
 * Drives the game end to end through Phone: each test starts a fresh MIDlet in the headless
 * emulator, presses keys by their codes, and then reads the game's private fields or calls its
 * methods by reflection to check the result. Key sequences walk MainMenu's lists by index, so they
 * depend on entry order and on each list's selection persisting within one run. Where a result
 * appears only after a later paint, such as the board-size preview resizing the board or the
 * solved message, the test polls with waitFor instead of asserting at once.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.Arrays;
import java.util.Locale;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.TextField;

import org.junit.Before;
import org.junit.Test;

/** One test for each job of the game, played through its keys as the emulator hands them on. */
public class GameTest {
	/**
	 * The arrow and fire codes are the emulator's negative key codes; SOFT is -6, which MainMenu
	 * treats as a back key, and STAR and POUND are the character codes of '*' and '#'.
	 */
	private static final int UP = Phone.UP, DOWN = Phone.DOWN, LEFT = Phone.LEFT, RIGHT = Phone.RIGHT,
		FIRE = Phone.FIRE;
	/**
	 * Order matters: MainMenu's FIRE handling treats index 0 as new game, 1 as high scores, 2 as
	 * options, 3 as about and 4 as exit.
	 */
	private static final String[] ENGLISH_MENU = { "New game", "High scores", "Options", "About", "Exit" };

	@Before
	public void englishDevice() {
		// The tests expect Lang to take its starting language from the default locale, so every
		// test but the save test runs in English.
		Locale.setDefault(Locale.ENGLISH);
	}

	@Test
	public void startShowsTheMenu() throws Exception {
		Phone p = Phone.start();
		Object menu = p.main("menu");
		assertSame(menu, p.current());
		assertArrayEquals(ENGLISH_MENU, ((String[][]) Phone.get(menu, "menus"))[0]);
		p.key(UP);
		// UP from entry 0 wraps to the last entry, 5 - 1 = 4, instead of stopping at 0.
		assertEquals(4, ((int[]) Phone.get(menu, "selected"))[0]);
	}

	@Test
	public void newGameStartsAFreshBoardOfTheChosenSize() throws Exception {
		Phone p = Phone.start();
		Object board = newGame(p);
		// Adding one modulo 6 picks a colour other than the top-left cell's, so the digit press
		// counts as exactly one move.
		p.key('1' + (cells(board)[0][0] + 1) % 6);
		assertEquals(1, Phone.get(board, "moves"));
		p.key(Phone.STAR);
		p.waitForScreen(p.main("menu"));
		newGame(p);
		// A second game must take its size from the menu's boardSize, here the default 14, and
		// start again at zero moves.
		assertEquals(Phone.get(p.main("menu"), "boardSize"), p.call(board, "getSize"));
		assertEquals(14, cells(board).length);
		assertEquals(0, Phone.get(board, "moves"));
	}

	@Test
	public void floodMovesRecolourTheTopLeftRegion() throws Exception {
		Phone p = Phone.start();
		Object board = newGame(p);
		byte colour = (byte) ((cells(board)[0][0] + 1) % 6);
		p.key('1' + colour);
		assertEquals(colour, cells(board)[0][0]);
		assertEquals(1, Phone.get(board, "moves"));
		// the top-left cell's own colour makes no move
		p.key('1' + colour);
		assertEquals(1, Phone.get(board, "moves"));
		// the arrows choose the next colour and fire plays it
		p.key(RIGHT, FIRE);
		assertEquals((colour + 1) % 6, cells(board)[0][0]);
		assertEquals(2, Phone.get(board, "moves"));
		byte[][] before = cells(board);
		// Pound is expected to deal a new cells array and clear the move count, hence
		// assertNotSame against the old array.
		p.key(Phone.POUND);
		assertNotSame(before, cells(board));
		assertEquals(0, Phone.get(board, "moves"));
	}

	@Test
	public void solvedBoardOffersTheScore() throws Exception {
		Phone p = Phone.start();
		Object game = p.main("game");
		Object board = newGame(p);
		// Cycling colours 0 to 5 keeps playing until isSolved is true; a colour equal to the
		// top-left one is just no move.
		for (int colour = 0; !(Boolean) p.call(board, "isSolved"); colour = (colour + 1) % 6) {
			p.key('1' + colour);
		}
		int moves = (Integer) Phone.get(board, "moves");
		// the solved message and the moves are white text above and below the middle
		Phone.waitFor(() -> whiteInTheMiddle((Image) Phone.get(game, "image")) ? true : null);
		p.key(FIRE);
		Form form = (Form) Phone.waitFor(() -> p.current() instanceof Form ? p.current() : null);
		assertEquals(p.call(p.type("Lang"), "get", 13) + String.valueOf(moves), form.getTitle());
		TextField name = (TextField) form.get(0);
		assertEquals("Player", name.getString());
		// An empty name is refused, so the form must still be current after OK.
		name.setString("");
		p.ok(form);
		assertSame(form, p.current());
		name.setString("Ann");
		p.ok(form);
		p.waitForScreen(game);
		Object scores = p.main("scores");
		// Row 14 - 5 holds board size 14, since rows start at the smallest size 5; 999 marks an
		// empty slot, and because the row is kept worst first the only real score lands last.
		assertArrayEquals(new int[] { 999, 999, 999, 999, moves }, ((int[][]) Phone.get(scores, "scores"))[14 - 5]);
		assertEquals("Ann", ((String[][]) Phone.get(scores, "names"))[14 - 5][4]);
		assertEquals("Ann", p.stat("Settings", "playerName"));
	}

	@Test
	public void zeroCyclesViewAndRotateModes() throws Exception {
		Phone p = Phone.start();
		newGame(p);
		Object game = p.main("game");
		p.key('0');
		assertEquals("View", Phone.get(game, "title"));
		p.key(RIGHT, UP);
		// The expected numbers are absolute, so they also fix the game's starting offsets and
		// angles; in Rotate mode RIGHT must change angleX but leave offsetX alone.
		assertEquals(10, Phone.get(game, "offsetX"));
		assertEquals(45, Phone.get(game, "offsetY"));
		assertEquals(15, Phone.get(game, "angleX"));
		p.key('0');
		assertEquals("Rotate", Phone.get(game, "title"));
		p.key(RIGHT);
		assertEquals(20, Phone.get(game, "angleX"));
		assertEquals(10, Phone.get(game, "offsetX"));
		p.key('0');
		assertEquals("Flood-It", Phone.get(game, "title"));
	}

	@Test
	public void softKeyOrStarGoesBackToTheMenu() throws Exception {
		Phone p = Phone.start();
		newGame(p);
		// Starting a game clears MainMenu.running, and MainMenu.back sets it again, which is what
		// restarts the banner animation.
		assertEquals(false, p.stat("MainMenu", "running"));
		p.key(Phone.SOFT);
		p.waitForScreen(p.main("menu"));
		assertEquals(true, p.stat("MainMenu", "running"));
		// The menu selection is still on New game, so FIRE starts another game.
		p.key(FIRE);
		p.waitForScreen(p.main("game"));
		p.key(Phone.STAR);
		p.waitForScreen(p.main("menu"));
	}

	@Test
	public void highScoreTableShowsOneSizeAtATime() throws Exception {
		Phone p = Phone.start();
		Object menu = p.main("menu");
		// Entry 1 opens the table in state 2 (DIFFICULTY), whose size starts from the saved 14, so
		// UP gives 15.
		p.key(DOWN, FIRE);
		assertEquals((byte) 2, Phone.get(menu, "state"));
		p.key(UP);
		assertEquals(15, Phone.get(menu, "difficulty"));
		// Twelve DOWNs from 15 reach the floor of 5 after ten presses and stay there; the 22
		// RIGHTs then climb 20 steps to 25 and stop.
		p.key(keys(DOWN, 12));
		assertEquals(5, Phone.get(menu, "difficulty"));
		p.key(keys(RIGHT, 22));
		assertEquals(25, Phone.get(menu, "difficulty"));
		p.key(FIRE);
		assertEquals((byte) 0, Phone.get(menu, "state"));
		assertSame(menu, p.current());
	}

	@Test
	public void boardSizeOptionWithPreview() throws Exception {
		Phone p = Phone.start();
		Object menu = p.main("menu");
		Object board = Phone.get(p.main("game"), "board");
		// Two DOWNs reach Options, the first FIRE enters it, and the second picks its entry 0,
		// state 3 (BOARDSIZE).
		p.key(DOWN, DOWN, FIRE, FIRE);
		assertEquals((byte) 3, Phone.get(menu, "state"));
		// From 14, ten LEFTs clamp at 5, 21 UPs clamp at 25, and 18 DOWNs from 25 give 7.
		p.key(keys(LEFT, 10));
		assertEquals(5, Phone.get(menu, "boardSize"));
		p.key(keys(UP, 21));
		assertEquals(25, Phone.get(menu, "boardSize"));
		p.key(keys(DOWN, 18));
		// The board changes size only when the preview is painted, so the test polls for 7.
		Phone.waitFor(() -> p.call(board, "getSize").equals(7) ? true : null);
		p.key(FIRE);
		assertEquals((byte) 1, Phone.get(menu, "state"));
		// UP wraps the options selection from 0 to 3, the entry that returns to the menu; two UPs
		// move the menu selection from Options back to New game.
		p.key(UP, FIRE, UP, UP, FIRE);
		p.waitForScreen(p.main("game"));
		assertEquals(7, cells(board).length);
		assertEquals(7, p.stat("Settings", "boardSize"));
	}

	@Test
	public void languageOptionSwitchesTextsAndAbout() throws Exception {
		Phone p = Phone.start();
		Object about = p.main("about");
		// Entry 1 of Options switches language, reloads the menu texts and replaces the about
		// screen, so the old about object must differ from the new one.
		p.key(DOWN, DOWN, FIRE, DOWN, FIRE);
		assertEquals("de", p.call(p.type("Lang"), "current"));
		assertArrayEquals(new String[] { "Neues Spiel", "Bestenliste", "Optionen", "Über", "Beenden" },
			((String[][]) Phone.get(p.main("menu"), "menus"))[0]);
		assertNotSame(about, p.main("about"));
		assertEquals("Ein Rätsel aus bunten Würfeln.", ((Vector<?>) Phone.get(p.main("about"), "lines")).elementAt(0));
	}

	@Test
	public void resetScoresOptionEmptiesTheTable() throws Exception {
		Phone p = Phone.start();
		Object scores = p.main("scores");
		((int[][]) Phone.get(scores, "scores"))[3][4] = 12;
		((String[][]) Phone.get(scores, "names"))[3][4] = "Ann";
		// One slot is filled first so the reset shows; entry 2 of Options resets and falls through
		// to entry 3, leaving state at MENU.
		p.key(DOWN, DOWN, FIRE, DOWN, DOWN, FIRE);
		for (int[] row : (int[][]) Phone.get(scores, "scores")) {
			assertArrayEquals(new int[] { 999, 999, 999, 999, 999 }, row);
		}
		for (String[] row : (String[][]) Phone.get(scores, "names")) {
			assertArrayEquals(new String[] { "", "", "", "", "" }, row);
		}
		assertEquals((byte) 0, Phone.get(p.main("menu"), "state"));
	}

	@Test
	public void aboutScrollsItsTextOverTheMenu() throws Exception {
		Phone p = Phone.start();
		Object about = p.main("about");
		// From entry 0, two UPs wrap to 4 and then 3, which is About.
		p.key(UP, UP, FIRE);
		p.waitForScreen(about);
		Image background = (Image) Phone.get(about, "background");
		int width = (Integer) Phone.get(about, "width");
		assertEquals(width, background.getWidth());
		int[] pixels = new int[width * background.getHeight()];
		background.getRGB(pixels, 0, width, 0, 0, width, background.getHeight());
		int lit = 0;
		for (int pixel : pixels) { lit |= pixel & 0xffffff; }
		// ORing the colour bits of every pixel gives nonzero only if at least one pixel of the
		// copied menu image is not black.
		assertTrue("the blurred menu shows through", lit != 0);
		Font font = (Font) Phone.get(about, "font");
		for (Object line : (Vector<?>) Phone.get(about, "lines")) {
			assertTrue(line.toString(), font.stringWidth(line.toString()) <= width);
		}
		int lineHeight = (Integer) Phone.get(about, "lineHeight");
		// bottom is the lowest scroll offset; it is below 0 only when the text is taller than the
		// view, which the clamping checks need.
		int bottom = (Integer) Phone.get(about, "viewHeight") - (Integer) Phone.get(about, "contentHeight");
		assertTrue(bottom < 0);
		p.key(DOWN);
		assertEquals(-lineHeight, Phone.get(about, "scrollY"));
		// Scrolling clamps at both ends: two UPs from -lineHeight stop at 0, ten RIGHTs reach
		// bottom, and one more DOWN stays there.
		p.key(UP, UP);
		assertEquals(0, Phone.get(about, "scrollY"));
		p.key(keys(RIGHT, 10));
		assertEquals(bottom, Phone.get(about, "scrollY"));
		p.key(DOWN);
		assertEquals(bottom, Phone.get(about, "scrollY"));
		p.key(FIRE);
		p.waitForScreen(p.main("menu"));
	}

	@Test
	public void exitSavesAndTheNextStartRestores() throws Exception {
		// Deleting the emulator's home folder starts the file-based record store empty, so the
		// first load finds no record.
		delete(new File(System.getProperty("user.home"), ".microemulator"));
		Locale.setDefault(Locale.GERMAN);
		Phone first = Phone.start("--rms", "file");
		assertEquals("de", first.call(first.type("Lang"), "current"));
		// Options: English, then board size 9 (kept once the preview has drawn it)
		first.key(DOWN, DOWN, FIRE, DOWN, FIRE, UP, FIRE);
		// From the default 14, five LEFTs give 9.
		first.key(keys(LEFT, 5));
		Object board = Phone.get(first.main("game"), "board");
		Phone.waitFor(() -> first.call(board, "getSize").equals(9) ? true : null);
		first.setStat("Settings", "playerName", "Kim");
		((int[][]) Phone.get(first.main("scores"), "scores"))[4][4] = 33;
		((String[][]) Phone.get(first.main("scores"), "names"))[4][4] = "Kim";
		// FIRE leaves the size screen, UP wraps options to entry 3 and FIRE returns to the menu,
		// whose selection is still Options at 2, so two DOWNs leave it on Exit for exit().
		first.key(FIRE, UP, FIRE, DOWN, DOWN);
		first.exit();

		Phone second = Phone.start("--rms", "file");
		assertEquals("en", second.call(second.type("Lang"), "current"));
		assertArrayEquals(ENGLISH_MENU, ((String[][]) Phone.get(second.main("menu"), "menus"))[0]);
		assertEquals(9, second.call(Phone.get(second.main("game"), "board"), "getSize"));
		assertEquals("Kim", second.stat("Settings", "playerName"));
		assertEquals(33, ((int[][]) Phone.get(second.main("scores"), "scores"))[4][4]);
		assertEquals("Kim", ((String[][]) Phone.get(second.main("scores"), "names"))[4][4]);
		// a later save writes over the first record
		second.key(DOWN, DOWN, FIRE, DOWN, FIRE, DOWN, DOWN, FIRE, DOWN, DOWN);
		second.exit();
		Phone third = Phone.start("--rms", "file");
		// German again shows the second save wrote over record 1, the only record load reads.
		assertEquals("de", third.call(third.type("Lang"), "current"));
	}

	/** Chooses New game from a menu that has just started, and returns the board. */
	private static Object newGame(Phone p) throws Exception {
		// FIRE starts a game only while the menu selection is still on entry 0.
		p.key(FIRE);
		p.waitForScreen(p.main("game"));
		return Phone.get(p.main("game"), "board");
	}

	private static byte[][] cells(Object board) throws Exception {
		return (byte[][]) Phone.get(board, "cells");
	}

	/**
	 * Repeats one key so key() presses them all before a single sync.
	 */
	private static int[] keys(int code, int times) {
		int[] codes = new int[times];
		Arrays.fill(codes, code);
		return codes;
	}

	/** Whether there is white text both just above and just below the middle of the image. */
	private static boolean whiteInTheMiddle(Image image) {
		// h is a quarter of the height, so the two strips are the second and third quarters; a
		// 320-high image checks rows 80 to 159 and 160 to 239.
		int w = image.getWidth(), h = image.getHeight() / 4;
		return whiteIn(image, w, h, h) && whiteIn(image, w, h, 2 * h);
	}

	private static boolean whiteIn(Image image, int w, int h, int top) {
		int[] pixels = new int[w * h];
		image.getRGB(pixels, 0, w, 0, top, w, h);
		for (int pixel : pixels) {
			// Only pure white counts; the alpha byte is masked off.
			if ((pixel & 0xffffff) == 0xffffff) { return true; }
		}
		return false;
	}

	private static void delete(File file) {
		// Children go first because File.delete does not remove a non-empty directory; listFiles
		// gives null for a plain file, which ends the recursion.
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) { delete(child); }
		}
		file.delete();
	}
}
