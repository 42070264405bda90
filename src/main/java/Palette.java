/*
 * Holds six cubes, coloured by Main.COLORS entries 0 to 5, each with its own rotation. draw shows
 * them as equal-width previews in a row across the bottom of the clip area.
 */
import javax.microedition.lcdui.Graphics;

public final class Palette {
	private Scene[] boards = new Scene[6];

	private Transform[] views;
	private double[][] angles;

	public Palette() {
		views = new Transform[boards.length];
		angles = new double[boards.length][];

		for (int i = 0; i < boards.length; i++) {
			boards[i] = new Cube()
					.build(Main.COLORS[i]);

			views[i] = new Transform();

			angles[i] = new double[] {
					0.0, 0.0, 0.0 };
		}
	}

	/**
	 * Viewport.width and Viewport.height are temporarily set to one preview's size and restored at the end. For
	 * example, clip width 240 over 6 boards gives 40.
	 */
	public final void draw(Graphics g, byte id) {
		int H = g.getClipHeight();
		int w = Viewport.width;
		int h = Viewport.height;

		Viewport.width = g.getClipWidth() /
				boards.length;

		Viewport.height = H / boards.length;

		for (int i = 0; i < boards.length; i++) {

			views[i].reset();
			views[i].rotateX(angles[i][1]);
			views[i].rotateY(angles[i][0]);
			views[i].rotateZ(angles[i][2]);
			views[i].translate(0, 0,
					550);

			// Only the cube at id spins, or every cube when id is -1; each axis angle grows by 5
			// per call and wraps to 1 above 360.
			if ((i == id) || (id == -1)) {
				for (int j = 0; j <= 2; j++) {
					angles[i][j] += 5;

					if (angles[i][j] > 360)
						angles[i][j] = 1;
				}
			}

			// Preview i sits i widths from the left and i pixels higher than the bottom slot; e.g.
			// H 320, preview height 53 and i 2 put it at y 265.
			g.translate(i * Viewport.width,
					H - Viewport.height - i);
			boards[i].draw(g, views[i]);

			// Undoes the translate, so the next preview starts from the original origin.
			g.translate(-i * Viewport.width,
					-(H - Viewport.height - i));
		}

		Viewport.width = w;
		Viewport.height = h;
	}
}
