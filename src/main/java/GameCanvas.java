import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/** The game canvas with its rendering thread */
public final class GameCanvas extends Canvas implements Runnable {
	/** The off-screen image buffer */
	private Image image;
	/** The off-screen buffer graphics */
	private Graphics buffer;
	/** The screen size */
	private int width, height;
	/** The viewing transformation */
	private Transform transform;
	/** The rotation angles (in degrees) */
	private int angleX, angleY, angleZ;
	/** The viewport translation */
	private int offsetX, offsetY;
	/** The viewport scale */
	private int scale;
	/** The active color */
	private byte selected;
	/** The game palette */
	private Palette palette;
	/** The board object */
	public Board board;
	/** The manipulation mode (color, scale, view, etc.) */
	private int mode;
	/** The header label */
	private String title;

	/** Initialize the game canvas */
	public GameCanvas() {
		super();
		this.setFullScreenMode(true); //fullscreen
		this.width = this.getWidth();
		this.height = this.getHeight();
		// Frames are drawn into this image and copied to the screen in one step, so only finished
		// frames are shown.
		this.image = Image.createImage(this.width, this.height);
		this.buffer = this.image.getGraphics();

		// viewport config
		Viewport.width = this.width;
		Viewport.height = this.height;
		Viewport.depth = 5000;

		// create instances
		this.board = new Board(Settings.boardSize);
		this.transform = new Transform();

		// initial state
		this.angleX = 15;
		this.angleY = -15;
		this.angleZ = 0;
		this.offsetX = 5;
		this.offsetY = 40;
		// The z distance grows by 36 for each cell above 14. For example, 14 cells give 590 and 20
		// cells give 806.
		this.scale = 590 + (Settings.boardSize - 14) * 36;
		// The angles, offsets and scale must all be set before the matrix is built from them.
		this.updateTransform();

		// palette
		this.palette = new Palette();

		// manipulation mode (color, scale, view, etc.)
		this.mode = 0;
		this.title = "Flood-It";
		this.selected = 0;

		// start game thread
		new Thread(this).start();
	}
	/**
	 * Draw a game field to a graphic device (e.g. image)
	 * @param gr the graphic device
	 * @param l the board size
	 */
	public final void drawLevel(Graphics gr, int l) {
		// update and draw the board
		if (this.board.getSize() != l) {
			// setSize makes a new random board, so it runs only when the size really changes.
			this.board.setSize(l);
		}
		// This is the same formula as in the constructor, so previews and play use the same
		// distance.
		this.scale = 590 + (l - 14) * 36;
		this.updateTransform();

		gr.setGrayScale(250);
		gr.drawString(String.valueOf(l), this.width / 2, 5,
			Graphics.HCENTER | Graphics.TOP);
		this.board.paint(gr, this.transform);
	}
	/**
	 * The game thread painting method
	 * @param g the screen graphic object
	 */
	public final void paint(Graphics g) {
		// draw the board
		this.buffer.setColor(0x000000);
		// The buffer is cleared every frame because the board drawing only paints over what is
		// already there.
		this.buffer.fillRect(0, 0, this.width, this.height);
		this.board.paint(this.buffer, this.transform);
		// draw the palette
		this.palette.draw(this.buffer, this.selected);
		// draw the title
		this.buffer.setColor(0xffffff);
		this.buffer.drawString(this.title, this.width / 2, 0,
			Graphics.HCENTER | Graphics.TOP);
		// draw the off-screen buffer to the screen
		g.drawImage(this.image, 0, 0, Graphics.LEFT | Graphics.TOP);
	}
	/** Update the transformation matrix (by the current parameters) */
	private void updateTransform() {
		// The matrix is built again from scratch each time, so the angles are absolute and not
		// added to earlier ones.
		this.transform.reset();
		// angleY (up/down keys) tilts around the X axis,
		// angleX (left/right keys) turns around the Y axis
		this.transform.rotateX(this.angleY);
		this.transform.rotateY(this.angleX);
		this.transform.rotateZ(this.angleZ);
		// The translation comes last, so the offsets are not rotated. The scale is used as the z
		// distance.
		this.transform.translate(this.offsetX, this.offsetY, this.scale);
	}
	/**
	 * Handle size change event
	 * @param w the new width
	 * @param h the new height
	 */
	protected final void sizeChanged(int w, int h) {
		// A new buffer is made at the new size, because the old image cannot be resized.
		this.width = this.getWidth();
		this.height = this.getHeight();
		this.image = Image.createImage(w, h);
		this.buffer = this.image.getGraphics();
		super.sizeChanged(w, h);
	}
	/**
	 * Handle user key down events
	 * @param i the key code
	 */
	protected final void keyPressed(int i) {
		int code = this.getGameAction(i);
		// Key 0 cycles the modes 0, 1, 2 and back to 0. The render thread repaints, so returning
		// early still shows the new title.
		if (i == Canvas.KEY_NUM0) {
			this.mode ++; // change mode
			if (this.mode > 2) { this.mode = 0; }
			if (this.mode == 0) {
				this.title = "Flood-It";
			} else if (this.mode == 1) {
				this.title = Lang.get(Lang.VIEW);
			} else if (this.mode == 2) {
				this.title = Lang.get(Lang.ROTATE);
			}
			return;
		}
		// -6 and -7 are the soft key codes used by many handsets.
		if ((i == -7) || (i == -6) || (i == KEY_STAR)) { // soft keys or star
			 // back to menu
			MainMenu.back();
		}
		if (this.mode == 0) { // the main game mode
			// KEY_NUM1..KEY_NUM6 are consecutive character codes, so keys 1 to 6 map straight to
			// palette indexes 0 to 5.
			if ((i >= Canvas.KEY_NUM1) && (i <= Canvas.KEY_NUM6)) {
				// fill the board by the selected color immediately
				this.selected = (byte) (i - Canvas.KEY_NUM1);
				this.board.fill(this.selected);
			} else {
				switch (code) {
				// navigate the color palette left and right
				case Canvas.UP:
				case Canvas.LEFT:
					// The selection wraps within 0..5 in both directions.
					this.selected --;
					if (this.selected < 0) { this.selected = 5; }
					break;
				case Canvas.DOWN:
				case Canvas.RIGHT:
					this.selected ++;
					if (this.selected >= 6) { this.selected = 0; }
					break;
				// select the color
				case Canvas.FIRE:
					this.board.fill(this.selected);
					break;
				default:
					switch (i) {
					// restart the current field
					case Canvas.KEY_POUND:
						this.board.restart();
						break;
					}
				}
				// terminate the color selection
				if (this.board.isSolved() == true) {
					// -1 means no palette highlight once the board is solved. The first key press
					// on an unsolved board sets it back to 0.
					this.selected = -1;
				} else {
					if (this.selected == -1) { this.selected = 0; }
				}
			}
		} else if (this.mode == 1) { // scale and translate the viewport
			switch (code) { // translate
			case Canvas.UP:
				// Each key press moves the view by 5 units.
				this.offsetY += 5;
				break;
			case Canvas.DOWN:
				this.offsetY -= 5;
				break;
			case Canvas.LEFT:
				this.offsetX -= 5;
				break;
			case Canvas.RIGHT:
				this.offsetX += 5;
				break;
			default:
				switch (i) { // scaling
				case Canvas.KEY_NUM1:
					this.scale += 5;
					break;
				case Canvas.KEY_NUM3:
					this.scale -= 5;
					break;
				}
			}
		} else if (this.mode == 2) { // rotate (by 5 deg. steps)
			switch (code) {
			case Canvas.UP:
				this.angleY += 5;
				break;
			case Canvas.DOWN:
				this.angleY -= 5;
				break;
			case Canvas.LEFT:
				this.angleX -= 5;
				break;
			case Canvas.RIGHT:
				this.angleX += 5;
				break;
			default:
				switch (i) {
				case Canvas.KEY_NUM1:
					this.angleZ += 5;
					break;
				case Canvas.KEY_NUM3:
					this.angleZ -= 5;
					break;
				}
			}
			// Only angles above 360 wrap. Negative angles are kept as they are, because sine and
			// cosine handle them the same way.
			if (this.angleX > 360) { this.angleX = 1; }
			if (this.angleY > 360) { this.angleY = 1; }
			if (this.angleZ > 360) { this.angleZ = 1; }
		}
		// update transformations and repaint 
		this.updateTransform();
		this.repaint();
	}
	/** Handle the repeated key events (continual moves) */
	protected final void keyRepeated(int i) {
		// Holding a key repeats its action.
		this.keyPressed(i); // pass it to `keyPressed(int)`
	}
	/** The canvas thread task */
	public final void run() {
		// canvas render loop
		while (true) {
			// Repaints about every 5 ms whether or not there is input. The loop never ends, so the
			// thread lasts as long as the application.
			this.repaint(); // update with the current model state
			try { Thread.sleep(5L); } catch (InterruptedException e) { e.printStackTrace(); }
		}
	}
}
