import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextField;

/** Listener of the player name form */
final class ScoreNameListener implements CommandListener {
	/** The score result */
	private final int score;
	/** The field index */
	private final int row;
	/** The score table it belongs to */
	private final ScoreTable table;
	/** The name text field */
	private final TextField field;
	/** The displayable to return to */
	private final Displayable previous;
	/** The ok command */
	private final Command ok;
	/**
	 * Initialize the listener
	 * @param table the score table
	 * @param cmd the ok command
	 * @param field the name text field
	 * @param row the field index
	 * @param score the result moves
	 * @param previous the displayable to return to
	 */
	ScoreNameListener(ScoreTable table, Command cmd, TextField field,
				int row, int score, Displayable previous) {
		this.table = table;
		this.ok = cmd;
		this.field = field;
		this.row = row;
		this.score = score;
		this.previous = previous;
	}
	/** The command handler */
	public final void commandAction(Command c, Displayable d) {
		String name;
		// An empty name does nothing, so the form stays on screen until a name is entered.
		if ((c == this.ok) && ((name = this.field.getString()).length() > 0)) {
			// set the name and sort the row
			Settings.playerName = name;
			// Slot 0 holds the worst entry. Writing over it and sorting again keeps the row in
			// descending order.
			ScoreTable.scores(this.table)[this.row][0] = this.score;
			ScoreTable.names(this.table)[this.row][0] = name;
			ScoreTable.sortRow(this.table, this.row);
			// This goes back to the screen that was showing when the score was offered.
			Main.instance.display.setCurrent(this.previous);
		}
	}
}
