import java.util.Random;

import javax.microedition.lcdui.Graphics;

/**
 * Square flood board whose cells hold palette indexes 0..COLORS.length-1. cells is set to null
 * once a solved board has been painted, and this marks it for scoring and a new board on the next
 * fill.
 */
public final class Board {
	/** The sizeXsize number of cells */
	private byte[][] cells;
	/** The board size (sizeXsize) */
	private int size;
	/** The board 3D renderer */
	private BoardRenderer renderer;
	/** The user moves */
	private int moves;
	/** The current selected cell color (to be flooded) */
	private byte target;
	
	/**
	 * Create the board by the size
	 * @param size the board size sizeXsize
	 */
	public Board(int size) {
		this.setSize(size);
	}
	/**
	 * Get the board size
	 * @return the size
	 */
	public final int getSize() {
		return this.size;
	}
	/**
	 * Set the board size 
	 * @param size the size sizeXsize
	 */
	public final void setSize(int size) {
		this.size = size;
		// The size is also stored in Settings so that it persists.
		Settings.boardSize = size; // store
		// recreate the renderer and fill the board by random colors
		this.renderer = new BoardRenderer(this.size); 
		this.moves = 0; // reset moves
		this.generate(); // fill the cell (to the random)
		// set the initial target color for the first flood move 
		this.target = this.cells[0][0];
	}
	/** Restart and refill (randomly) the current board */
	public final void restart() {
		this.generate(); // fill the cell (to the random)
	}
	/**
	 * Flood and recolor the board
	 * @param color the color to flood to
	 */
	public final void fill(byte color) {
		// a solved board has been cleared by paint()
		if (this.cells == null) {
			// store the score of the solved board
			Main.instance.scores.offer(this.size, this.moves);
			// generate resets moves, so the score must be offered before it.
			this.generate(); // fill the cell (to the random)
		}
		// A color outside the palette, such as the -1 used after solving, makes no move.
		if ((color < 0) || (color >= Main.COLORS.length)) { return; }
		this.target = this.cells[0][0];
		// The flood recolors the region joined to the top-left cell. Choosing that cell's own
		// color counts no move.
		if (this.target != color) {
			this.flood(0, 0, color);
			this.moves ++;
		}
		this.renderer.setCells(this.cells);
	}
	/**
	 * Paint the 3D camera view to the graphic device
	 * @param g the graphic device
	 * @param t transformation matrix
	 * @see Transform
	 */
	public final void paint(Graphics g, Transform t) {
		// The solved message is drawn once, and then cells are cleared so that the next fill
		// records the score.
		if (this.isSolved()) {
			int w = g.getClipWidth();
			int h = g.getClipHeight();
			g.setColor(0xffffff);
			g.drawString(Lang.get(Lang.SOLVED), w / 2, h / 2 - h / 16, Graphics.HCENTER | Graphics.BOTTOM);
			g.drawString(Lang.get(Lang.MOVES) + String.valueOf(this.moves), w / 2, h / 2 + h / 16, Graphics.HCENTER | Graphics.TOP);
			this.cells = null; // reset
			return;
		} else {
			this.renderer.draw(g, t);
		}
	}
	/** Initialize the board cells to random colors */
	private void generate() {
		this.cells = new byte[this.size][this.size];
		this.moves = 0;
		Random rnd = new Random();
		// fill the board with random colors
		for (int x = 0; x < this.size; x ++) {
			for (int y = 0; y < this.size; y ++) {
				// nextInt(6) gives 0..5, so every cell is a valid palette index.
				this.cells[x][y] = (byte) rnd.nextInt(Main.COLORS.length);
			}
		}
		this.renderer.setCells(this.cells);
	}
	/**
	 * Flood cells to the input color (by the current target color)
	 * @param x the current x index
	 * @param y the current y index
	 * @param color the color to flood to
	 */
	private void flood(int x, int y, byte color) {
		// The recursion depth grows with the flooded region, up to size*size cells.
		if ((x < 0) || (y < 0) || (x >= this.size) || (y >= this.size)) {
			return;
		}
		// fill passes a color different from target, so a recolored cell never matches again and
		// each cell is changed at most once.
		if (this.cells[x][y] != this.target) { return; }
		this.cells[x][y] = color;
		// flood nearby
		this.flood(x - 1, y, color);
		this.flood(x + 1, y, color);
		this.flood(x, y - 1, color);
		this.flood(x, y + 1, color);
	}
	/**
	 * Check the board if it is already solved,
	 * (all cells are the same color)
	 * @return true or false
	 */
	public final boolean isSolved() {
		// A cleared board counts as solved until the next fill makes a new one.
		if (this.cells == null) { return true; }
		// Every cell is compared with cells[0][0].
		int c = this.cells[0][0];
		for (int x = 0; x < this.size; x ++) {
			for (int y = 0; y < this.size; y ++) {
				if (this.cells[x][y] != c) { return false; }
			}
		}
		return true;
	}
}
