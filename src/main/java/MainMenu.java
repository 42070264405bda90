/*
 * Full-screen menu canvas that draws into an offscreen image and, on its own thread, spins the
 * title banner and repaints every few milliseconds while the static running flag is set. A state
 * byte selects the main list, the options list, the scores view (DIFFICULTY) or the level preview
 * (BOARDSIZE). Key presses move the highlight, change state, adjust the two 5 to 25 values, or
 * hand the display to the game, the about screen or app shutdown. back turns the animation on
 * again when another screen returns here.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class MainMenu extends Canvas implements Runnable {

	/**
	 * Static so back can restart the animation; it is cleared before the game or the about screen
	 * takes the display.
	 */
	private static boolean running = false;

	private Image offscreen;
	private Graphics buffer;

	/**
	 * MENU and OPTIONS also index menus and selected.
	 */
	private final byte MENU = 0, OPTIONS = 1, DIFFICULTY = 2, BOARDSIZE = 3;

	private Font font;
	private int lineHeight;

	private Transform view;

	private TextBanner banner;

	private String[][] menus;

	private byte state;

	/**
	 * Highlighted row, one slot for MENU and one for OPTIONS.
	 */
	private int[] selected;

	private float angleX, angleY;

	private int width, height;

	private int boardSize, difficulty;

	public static void back() {
		running = true;
		Main.instance.display.setCurrent(Main.instance.menu);
	}

	private void loadMenus() {
		menus[MENU] = new String[] {
				Lang.get(0),
				Lang.get(2),
				Lang.get(1),
				Lang.get(3),
				Lang.get(4) };
		menus[OPTIONS] = new String[] {
				Lang.get(5),
				Lang.get(6),
				Lang.get(7),
				Lang.get(8) };
	}

	public MainMenu() {
		setFullScreenMode(true);

		width = getWidth();
		height = getHeight();

		offscreen = Image.createImage(width, height);
		buffer = offscreen.getGraphics();

		font = Font.getFont(Font.FACE_SYSTEM,
				Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
		lineHeight = font.getHeight() + 2;

		state = MENU;

		selected = new int[] {
				0, 0 };

		menus = new String[2][];
		loadMenus();

		angleX = angleY = 0;

		// Both values start from the stored board size and change only through adjust.
		boardSize = difficulty = Settings.boardSize;

		// Viewport is shared static state; Face.drawItem reads it for culling.
		Viewport.width = width;
		Viewport.height = height;
		Viewport.depth = 3000;
		view = new Transform();

		banner = new TextBanner();
		banner.build("Flood-It");

		// The loop polls running on each pass, so it starts animating once the flag below turns
		// true.
		new Thread(this).start();
		running = true;

	}

	public final void paint(Graphics g) {
		buffer.setColor(0x000000);
		buffer.fillRect(0, 0, width, height);

		if (state != BOARDSIZE)
			banner.draw(buffer, view);

		buffer.setFont(font);

		if (state == DIFFICULTY) {
			Main.instance.scores.drawScores(buffer, difficulty);
		} else if (state == BOARDSIZE) {
			Main.instance.game.drawLevel(buffer, boardSize);
		} else {

			// Lists sit at the bottom: with height 320, five items and lineHeight 18, top is 230,
			// and selected row 2 gets its grey bar at 266, half the screen wide and centred.
			int top = height -
					(menus[state].length * lineHeight);

			int w = width / 2;
			int x = width / 2 - w / 2;
			buffer.setGrayScale(100);
			buffer.fillRect(x, top + (selected[state] * lineHeight), w, lineHeight);

			buffer.setGrayScale(255);
			for (int i = 0; i < menus[state].length; i++) {
				buffer.drawString(menus[state][i], width / 2, top + (lineHeight * i), Graphics.TOP | Graphics.HCENTER);
			}
		}

		g.drawImage(offscreen, 0, 0, Graphics.LEFT | Graphics.TOP);
	}

	protected final void sizeChanged(int w, int h) {

		width = getWidth();
		height = getHeight();

		offscreen = Image.createImage(w, h);
		buffer = offscreen.getGraphics();

		super.sizeChanged(w, h);
	}

	protected final void keyPressed(int keyCode) {

		final int action = getGameAction(keyCode);

		// -7 and -6 are the soft keys
		if (state == BOARDSIZE) {
			// Fire, either soft key or star leaves the size editor for the options list; any other
			// key goes through adjust.
			if (action == Canvas.FIRE ||
					keyCode == -7 ||
					keyCode == -6 ||
					keyCode == Canvas.KEY_STAR) {
				state = OPTIONS;
			} else {
				boardSize = adjust(action, boardSize);
			}

			return;
		} else if (state == DIFFICULTY) {
			if (action == Canvas.FIRE ||
					keyCode == -7 ||
					keyCode == -6 ||
					keyCode == Canvas.KEY_STAR) {
				state = MENU;
			} else {
				difficulty = adjust(action, difficulty);
			}

			return;

		}

		switch (action) {
		case Canvas.UP:
		case Canvas.LEFT:
			// Moving past either end wraps, so UP on row 0 selects the last row.
			selected[state]--;
			if (selected[state] < 0)
				selected[state] = menus[state].length - 1;
			break;

		case Canvas.DOWN:
		case Canvas.RIGHT:
			selected[state]++;
			if (selected[state] >= menus[state].length)
				selected[state] = 0;
			break;

		case Canvas.FIRE:

			if (state == MENU) {
				switch (selected[state]) {
				case 0:
					// Stops the spin before the game takes the display with the chosen board size.
					running = false;
					Main.instance.game.board.setSize(boardSize);
					Main.instance.display.setCurrent(Main.instance.game);
					break;

				case 1:
					state = DIFFICULTY;
					break;

				case 2:
					state = OPTIONS;
					break;
				case 3:
					running = false;
					// The current offscreen frame is handed to the about screen as its background.
					Main.instance.about.setBackground(offscreen);
					Main.instance.display.setCurrent(Main.instance.about);
					break;

				case 4:
					Main.instance.destroyApp(true);
					break;
				}

				break;

			} else if (state == OPTIONS) {
				switch (selected[state]) {
				case 0:
					state = BOARDSIZE;
					break;

				case 1:
					// Switching language reloads both lists and rebuilds the about screen with
					// "about." plus the new language code.
					Lang.next();
					loadMenus();

					Main.instance.about = new AboutScreen("about." +
							Lang.current());
					break;

				case 2:
					// After resetting the scores, case 2 falls through into case 3 and returns to
					// the main menu.
					Main.instance.scores.reset();
				case 3:
					state = MENU;
					break;
				}

				break;
			}

		default:
			// Reached for unhandled actions: a soft key or star goes back to the main menu, or
			// exits the app from it.
			if (keyCode == -7 ||
					keyCode == -6 ||
					keyCode == Canvas.KEY_STAR) {
				if (state != MENU) {
					state = MENU;
				} else {
					Main.instance.destroyApp(true);
				}
			}

			break;
		}
	}

	protected final void keyRepeated(int keyCode) {
		keyPressed(keyCode);
	}

	public final void run() {
		while (true) {
			if (running) {
				view.reset();
				view.rotateY(angleX);
				view.rotateZ(angleY);
				// The angles step by 0.1 and 0.2 per pass and wrap to 1 once above 360.
				angleX += 0.1;
				angleY += 0.2;
				if (angleX > 360)
					angleX = 1;
				if (angleY > 360)
					angleY = 1;
				// Offsets the banner by the screen height on y and 1600 on z.
				view.translate(0, height, 1600);

				repaint();
			}

			try {
				// About 5 ms per pass; the thread keeps looping even while running is false.
				Thread.sleep(5);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * UP or RIGHT raises i up to 25, LEFT or DOWN lowers it down to 5, and other actions leave it
	 * alone; e.g. 25 stays 25 on UP.
	 */
	private static final int adjust(int action, int i) {
		switch (action) {
		case Canvas.UP:
		case Canvas.RIGHT:
			if (i < 25) {
				i++;
			}
			break;
		case Canvas.LEFT:
		case Canvas.DOWN:
			if (i > 5) {
				i--;
			}
			break;
		}

		return i;
	}
}
