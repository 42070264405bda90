/*
 * Checks the rules the game screens rest on: Board's flood fill and move count on a hand-made
 * grid, the score row's order and rejection of entries through the scores object's offer in a
 * running emulator, and how Utils.split handles empty pieces.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

import org.junit.Test;

/** The rules that the jobs rest on. */
public class RulesTest {
	@Test
	public void floodFillsTheJoinedRegionUntilSolved() throws Exception {
		Board board = new Board(3);
		byte[][] cells = { { 0, 0, 1 }, { 1, 2, 0 }, { 0, 0, 0 } };
		// The test keeps its own reference to the array it sets, so fill must change cells in
		// place for the later asserts to see it.
		Phone.set(board, "cells", cells);
		// (1,2) and the last column are 0 too, but not joined to the top-left region
		board.fill((byte) 1);
		assertArrayEquals(new byte[][] { { 1, 1, 1 }, { 1, 2, 0 }, { 0, 0, 0 } }, cells);
		// Repeating the region's colour and a negative colour both leave the move count at 1.
		board.fill((byte) 1);
		board.fill((byte) -1);
		assertEquals(1, Phone.get(board, "moves"));
		// Colour 2 recolours the four cells of 1, which then join the 2 beside them; colour 0 then
		// floods the whole grid.
		board.fill((byte) 2);
		assertArrayEquals(new byte[][] { { 2, 2, 2 }, { 2, 2, 0 }, { 0, 0, 0 } }, cells);
		assertFalse(board.isSolved());
		board.fill((byte) 0);
		assertTrue(board.isSolved());
		assertEquals(3, Phone.get(board, "moves"));
	}

	@Test
	public void scoreRowKeepsTheFiveBestWorstFirst() throws Exception {
		Phone p = Phone.start();
		Object scores = p.main("scores");
		// Row 0 is size 5; the first five offers beat the empty 999 slots, so 70 still gets in,
		// while 80 and the second 70 are not below the worst kept 70, and 30 pushes 70 out.
		int[] offers = { 50, 40, 60, 45, 70, 80, 70, 30 };
		for (int i = 0; i < offers.length; i ++) {
			p.call(scores, "offer", 5, offers[i]);
			p.sync();
			if (offers[i] >= 70 && i >= 5) {
				// no better than the worst kept score: no form
				assertSame(p.main("menu"), p.current());
				continue;
			}
			Form form = (Form) Phone.waitFor(() -> p.current() instanceof Form ? p.current() : null);
			((TextField) form.get(0)).setString("P" + offers[i]);
			p.ok(form);
			p.waitForScreen(p.main("menu"));
		}
		assertArrayEquals(new int[] { 60, 50, 45, 40, 30 }, ((int[][]) Phone.get(scores, "scores"))[0]);
		assertArrayEquals(new String[] { "P60", "P50", "P45", "P40", "P30" }, ((String[][]) Phone.get(scores, "names"))[0]);
	}

	@Test
	public void splitKeepsEmptyPiecesBetweenAndAfterSeparators() {
		assertArrayEquals(new String[] { "a", "", "b" }, Utils.split("a  b", " "));
		assertArrayEquals(new String[] { "a", "b", "" }, Utils.split("a\nb\n", "\n"));
		assertArrayEquals(new String[] { "" }, Utils.split("", "\n"));
	}
}
