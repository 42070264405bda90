import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Full-screen text page with a fixed header line on top and a word-wrapped, clipped and scrollable
 * body below it.
 */
public final class AboutScreen extends Canvas {
	/** The background image */
	private Image background;
	/** The text font */
	private Font font;
	/** The text lines vector */
	private Vector lines;
	/** The screen width */
	private int width;
	/** The screen height */
	private int height;
	/** The total height of all text lines */
	private int contentHeight;
	/** The text lines height */
	private int lineHeight;
	/** The text view height */
	private int viewHeight;
	/** The line by line scroll distance */
	private int scrollStep;
	/** The current scroll position */
	private int scrollY;
	/**
	 * Create the screen
	 * @param text the text data
	 */
	public AboutScreen(String text) {
		this.setFullScreenMode(true); // fullscreen
		this.width = this.getWidth(); // screen size
		this.height = this.getHeight();
		
		this.font = Font.getDefaultFont(); // get font info
		this.lineHeight = this.font.getHeight() + 2;
		this.scrollStep = this.lineHeight;
		// The header takes one line plus one pixel and the rest is the text view. For example, a
		// 176 px screen with a 14 px font gives lines of 16 and a view of 159.
		this.viewHeight = this.height - this.lineHeight - 1;
		
		// lay out the text to the lines of max. width
		this.layoutText(text);
	}
	/**
	 * Set screen background image
	 * @param image the image
	 */
	public final void setBackground(Image image) {
		this.background = Utils.blur(image);
	}
	/**
	 * Canvas paint
	 * @param g the graphics device
	 */
	protected final void paint(Graphics g) {
		g.drawImage(this.background, 0, 0, Graphics.LEFT | Graphics.TOP);
		g.setFont(this.font);
		
		// header
		g.setColor(0xffffff);
		g.drawString("Flood-It", this.width / 2, 1, Graphics.HCENTER | Graphics.TOP);
		
		// content text
		g.setClip(0, this.lineHeight + 1, this.width, this.viewHeight); // clip text
		// scrollY is zero or negative, so the lines move up as it falls.
		int y = this.scrollY;
		for (int j = 0; j < this.lines.size(); j ++) {
			// Lines wholly above the view are skipped, and the loop stops once it is past the
			// bottom.
			if (y + this.lineHeight > 0) {
				g.drawString(this.lines.elementAt(j).toString(), 1, this.lineHeight + 5 + y, Graphics.LEFT | Graphics.TOP);
			}
			y += this.lineHeight;
			if (y > this.viewHeight) { break; }
		}
		// The full clip is restored so that later drawing is not confined to the text area.
		g.setClip(0, 0, this.width, this.height);
	}
	/**
	 * Handle key down events
	 * @param i the key code
	 */
	protected final void keyPressed(int i) {
		int code;
		if ((code = this.getGameAction(i)) == Canvas.UP) {
			// Scrolling applies only when the text is taller than the view. scrollY then stays
			// within [viewHeight - contentHeight, 0].
			if (this.contentHeight > this.viewHeight) { // scroll content
				this.scrollY += this.scrollStep;
				if (this.scrollY > 0) { this.scrollY = 0; }
			}
		} else if (code == Canvas.DOWN) {
			if (this.contentHeight > this.viewHeight) {
				this.scrollY -= this.scrollStep;
				if (this.viewHeight - this.scrollY > this.contentHeight) {
					this.scrollY = this.viewHeight - this.contentHeight;
				}
			}
		} else if (code == Canvas.LEFT) {
			// Left and right scroll by a whole page (the view height) instead of one line.
			if (this.contentHeight > this.viewHeight) {
				this.scrollY += this.viewHeight;
				if (this.scrollY > 0) { this.scrollY = 0; }
			}
		} else if (code == Canvas.RIGHT) {
			if (this.contentHeight > this.viewHeight) {
				this.scrollY -= this.viewHeight;
				if (this.viewHeight - this.scrollY > this.contentHeight) {
					this.scrollY = this.viewHeight - this.contentHeight;
				}
			}
		} else if ((code == Canvas.FIRE) ||
			(i == -6) || (i == -7) || (i == KEY_STAR)) { // soft keys or star
			// back to menu
			MainMenu.back();
		}
		// Every key repaints, including keys that change nothing.
		this.repaint();
	}
	/**
	 * Lay out the text in the canvas by the width
	 * @param text the text
	 */
	private void layoutText(String text) {
		this.lines = new Vector();
		String[] input = Utils.split(Utils.readResource(text, true), "\n");
		for (int row = 0; row < input.length; row ++) {
			String line = input[row];
			int pos = 0, from = 0, wtotal = 0;
			int len = line.length();
			boolean again = true;
			this.scrollY = 0;
			while (again) {
				// the next word ends at the next space (or at the line end)
				int next;
				// indexOf gives -1 when no space follows, which is never above pos, so the last
				// word runs to the end of the line.
				if ((next = line.indexOf(" ", pos + 1)) <= pos) {
					next = len;
					again = false;
				}
				int w = this.font.stringWidth(line.substring(pos, next));
				// Words after the first are measured with their leading space. A word that would
				// reach the screen width closes the line so far.
				if (wtotal + w < this.width) {
					wtotal += w;
				} else {
					this.lines.addElement(line.substring(from, pos));
					// The space at pos is left out of the next line.
					from = pos + 1;
					wtotal = w; 
					// A single word wider than the screen is cut into pieces that each fit.
					if (w > this.width) {
						int i = pos;
						while (wtotal > this.width) { // split the word by characters
							int w1 = 0;
							// The piece grows until it reaches the width, and then its last
							// character is dropped.
							while (w1 < this.width) {
								i ++;
								w1 = this.font.stringWidth(line.substring(from, i));
							}
							i --;
							w1 = this.font.stringWidth(line.substring(from, i));
							this.lines.addElement(line.substring(from, i));
							wtotal -= w1;
							pos = from = i;
						}
						wtotal = 0;
						// The loop goes on without pos = next, so the rest of the cut word is
						// measured again from the cut point.
						continue;
					}
				}
				pos = next;
			}
			// The rest of the row becomes a line, so an empty row still takes one line.
			this.lines.addElement(line.substring(from, len));
		}
		// total height of the laid out text
		this.contentHeight = this.lines.size() * this.lineHeight;
	}
}
