/**
 * Builds a cube centred on the origin, stored as six four-vertex faces, and turns it into a Scene
 * whose Face entities all share one color; the constructor fills the faces, and build can then be
 * called for any color.
 */
public final class Cube {

	/** The model faces */
	private Vertex[][] faces;
	/** The cube size */
	private int size = 30;
	
	/** Create the model */
	public Cube() {
		this.faces = new Vertex[6][];
		// Half the edge length, so each coordinate is ±15 for size 30; integer division would turn
		// an odd size such as 31 into 15.
		int cs = this.size / 2;
		
		// cube model
		this.faces[0] = new Vertex[] {
			new Vertex(-cs, -cs, -cs),
			new Vertex(-cs, -cs,  cs),
			new Vertex( cs, -cs,  cs),
			new Vertex( cs, -cs, -cs),
		};
		// Faces 0 and 1 lie in the planes y = -cs and y = +cs, 2 and 3 in z = ±cs, 4 and 5 in x =
		// ±cs.
		this.faces[1] = new Vertex[] {
			new Vertex(-cs,  cs, -cs),
			new Vertex(-cs,  cs,  cs),
			new Vertex( cs,  cs,  cs),
			new Vertex( cs,  cs, -cs),
		};
		this.faces[2] = new Vertex[] {
			new Vertex( cs, -cs,  cs),
			new Vertex(-cs, -cs,  cs),
			new Vertex(-cs,  cs,  cs),
			new Vertex( cs,  cs,  cs),
		};
		this.faces[3] = new Vertex[] {
			new Vertex(-cs, -cs, -cs),
			new Vertex( cs, -cs, -cs),
			new Vertex( cs,  cs, -cs),
			new Vertex(-cs,  cs, -cs),
		};
		this.faces[4] = new Vertex[] {
			new Vertex(-cs, -cs, -cs),
			new Vertex(-cs, -cs,  cs),
			new Vertex(-cs,  cs,  cs),
			new Vertex(-cs,  cs, -cs),
		};
		this.faces[5] = new Vertex[] {
			new Vertex(cs, -cs, -cs),
			new Vertex(cs, -cs,  cs),
			new Vertex(cs,  cs,  cs),
			new Vertex(cs,  cs, -cs),
		};
	}
	/**
	 * Build the model to a polygon description
	 * @param color the color
	 * @return the shape
	 */
	public final Scene build(int color) {
		Scene shape = new Scene();
		for (int i = 0; i < this.faces.length; i ++) {
			// Each call builds new Face objects from the same Vertex instances.
			Face polygon = new Face(this.faces[i][0], this.faces[i][1],
									this.faces[i][2], this.faces[i][3], color);
			shape.entities.addElement(polygon); 
		}
		return shape;
	}
}
