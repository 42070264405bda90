import javax.microedition.lcdui.Graphics;

public final class Previews {
	private Scene[] boards = new Scene[6];

	private j[] views;
	private double[][] angles;

	public Previews() {
		views = new j[boards.length];
		angles = new double[boards.length][];

		for (int i = 0; i < boards.length; i++) {
			boards[i] = new b()
					.___2(Main.___2[i]);

			views[i] = new j();

			angles[i] = new double[] {
					0.0, 0.0, 0.0 };
		}
	}

	/**
	 * c.___2 and c.__ are temporarily set to one preview's size and restored at the end. For
	 * example, clip width 240 over 6 boards gives 40.
	 */
	public final void draw(Graphics g, byte id) {
		int H = g.getClipHeight();
		int w = c.___2;
		int h = c.__;

		c.___2 = g.getClipWidth() /
				boards.length;

		c.__ = H / boards.length;

		for (int i = 0; i < boards.length; i++) {

			views[i].___4();
			views[i].__(angles[i][1]);
			views[i].___3(angles[i][0]);
			views[i].___(angles[i][2]);
			views[i].___2(0, 0,
					550);

			// An id of -1 spins every preview. Otherwise only the chosen one turns.
			if ((i == id) || (id == -1)) {
				for (int j = 0; j <= 2; j++) {
					angles[i][j] += 5;

					if (angles[i][j] > 360)
						angles[i][j] = 1;
				}
			}

			// Previews sit left to right along the bottom, each one pixel higher than the last.
			// The translate is undone afterwards.
			g.translate(i * c.___2,
					H - c.__ - i);
			boards[i].draw(g, views[i]);

			g.translate(-i * c.___2,
					-(H - c.__ - i));
		}

		c.___2 = w;
		c.__ = h;
	}
}
