import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.TextField;

/**
 * High score table with loading and saving
 */
public final class ScoreTable {
	/** Scores table (moves): [scores][position] */
	private int[][] scores;
	/** Names table: [scores][position] */
	private String[][] names;

	/** Create the table */
	public ScoreTable() {
		// 21 rows cover board sizes 5 to 25 (row = size - 5), with 5 entries in each row.
		this.scores = new int[21][5];
		this.names = new String[21][5];
		// Only on the first run is there no stored table, so it starts with every entry at 999 and
		// an empty name.
		if (Settings.firstRun) { this.reset(); }
	}
	/** Reset the table (set all values, names) */
	public final void reset() {
		for (int i = 0; i < this.scores.length; i ++) {
			for (int j = 0; j < this.scores[0].length; j ++) {
				// 999 is a placeholder for the worst score, so any finished game with fewer moves
				// qualifies.
				this.scores[i][j] = 999;
				this.names[i][j] = "";
			}
		}
	}
	/**
	 * Offer a score result - save (if it is in the highest 5 table)
	 * @param size the field size
	 * @param moves the player moves
	 */
	public final void offer(int size, int moves) {
		size -= 5;
		// check the moves compared to the worst record of the row
		if (moves < this.scores[size][0]) {
			// This is kept so that the name form can return to this screen.
			Displayable current = Main.instance.display.getCurrent();
			// form to edit the name
			Form form = new Form(Lang.get(Lang.SCORE_RESULT) + moves);
			// The name is limited to 12 characters and prefilled with the last name used. A
			// constraint of 0 means any text is allowed.
			TextField field = new TextField(Lang.get(Lang.NAME), Settings.playerName, 12, 0);
			Command ok = new Command(Lang.get(Lang.OK), Command.OK, 1);
			form.append(field);
			form.addCommand(ok);
			form.setCommandListener(new ScoreNameListener(this, ok, field, size, moves, current));
			// set display to the form
			Main.instance.display.setCurrent(form);
		}
	}
	/**
	 * Draw the current records to a graphic device
	 * (in fact only from the 5 highest records for one board size)
	 * @param g the graphic device
	 * @param size the selected board size
	 */	
	public final void drawScores(Graphics g, int size) {
		int row = size - 5;
		int w = g.getClipWidth();
		int h = g.getClipHeight();
		int margin = w / 16;
		// The entries fill the lower third of the clip. For example, 132x176 gives margin 8, space
		// 11, and the size label at y 102.
		int space = (h / 3) / 5;
		int y = h - margin - space * 6;
		g.setGrayScale(250);
		g.drawString(String.valueOf(size), w / 2, y,
			Graphics.HCENTER | Graphics.BOTTOM);
		for (int j = 0; j < this.scores[row].length; j ++) {
			// Entry 0 (the worst) is drawn lowest and darkest (150). Entry 4 is at the top and
			// brightest (230).
			g.setGrayScale(150 + j * 20);
			y = h - margin - j * space;
			// name
			String name;
			// An empty name is shown as the localized unknown label.
			if ((name = this.names[row][j]).length() == 0) {
				name = Lang.get(Lang.UNKNOWN);
			}
			g.drawString(name, margin, y,
				Graphics.LEFT | Graphics.BOTTOM);
			g.drawString(String.valueOf(this.scores[row][j]), w - margin,
				y, Graphics.RIGHT | Graphics.BOTTOM);
		}
	}
	/**
	 * Store the high score table to the stream
	 * @param dos the output stream
	 * @throws IOException
	 */
	public final void save(DataOutputStream dos) throws IOException {
		// save high scores table
		for (int i = 0; i < this.scores.length; i ++) {
			// load must read in exactly this order: row by row, an int and then a UTF name for
			// each entry, 105 entries in all.
			for (int j = 0; j < this.scores[i].length; j ++) {
				dos.writeInt(this.scores[i][j]);
				dos.writeUTF(this.names[i][j]);
			}
		}
	}
	/**
	 * Load the high score table from the stream
	 * @param dis the input stream
	 * @throws IOException
	 */
	public final void load(DataInputStream dis) throws IOException {
		// load high scores table
		for (int i = 0; i < this.scores.length; i ++) {
			for (int j = 0; j < this.scores[i].length; j ++) {
				this.scores[i][j] = dis.readInt();
				this.names[i][j] = dis.readUTF();
			}
		}
	}
	/** Access the scores table of a score table */
	static int[][] scores(ScoreTable table) {
		// These accessors are package-private so that ScoreNameListener can change the table.
		return table.scores;
	}
	/** Access the names table of a score table */
	static String[][] names(ScoreTable table) {
		return table.names;
	}
	/**
	 * Sort a row in descending order (the worst score first),
	 * moving the names along with the scores
	 * @param table the score table
	 * @param row the row index
	 */
	static void sortRow(ScoreTable table, int row) {
		// Selection sort in descending order. Each name is swapped together with its score so the
		// pairs stay matched.
		int[] values = table.scores[row];
		for (int i = 0; i < values.length; i ++) {
			int max = i;
			for (int j = i + 1; j < values.length; j ++) {
				if (values[j] > values[max]) { max = j; }
			}
			int value = values[max];
			values[max] = values[i];
			values[i] = value;
			String name = table.names[row][max];
			table.names[row][max] = table.names[row][i];
			table.names[row][i] = name;
		}
		table.scores[row] = values;
	}
}
