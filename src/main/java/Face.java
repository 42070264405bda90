/*
 * A four-vertex face that projects its corners through a view, shades its colour by how far its
 * averaged normal points along the view's third row, and fills itself as two triangles unless it
 * lies off screen or behind the camera. The constructor derives the unit normal once from the
 * model-space vertices. transform must run before drawFocus, so that the screen coordinates and
 * viewZ it reads match the current view.
 */
import javax.microedition.lcdui.Graphics;

public final class Face extends Item {
  private Vertex vertex0, vertex1, vertex2, vertex3;
  
  /**
   * Unit normal: the mean of the two triangle normals computed in the constructor.
   */
  private float nx = 0;
  private float ny = 0;
  private float nz = 0;
  /**
   * Dot product of the normal with the view's m20, m21, m22 row; transform sets it for each view.
   */
  private float viewZ = 0;
  private float brightness;
  
	/**
	 * Integer average of the four vertices' camZ values. Scene sorts on this.
	 */
	public final int getValue() {
		return (vertex0.camZ +
      vertex1.camZ +
      vertex2.camZ +
      vertex3.camZ) / 4;
	}

	public final void drawFocus(Graphics g, boolean shade) {
		if (shade) {
			final float view = viewZ;

			// brightness becomes minus the absolute viewZ, capped at -1, so each channel is scaled
			// by a factor from 0 to 1; e.g. value 0xFF8000 with viewZ -0.5 gives red 127 and green
			// 64, drawn as 0x7F4000.
			brightness = (view > 0) ?
				-view : view;
			if (brightness < -1) {brightness = -1;}

			// value holds the packed 0xRRGGBB colour that the shifts split into channels.
			final int red = (value >> 16) & 0xff;
			final int green = ( value >> 8) & 0xff;
			final int blue = value & 0xff;

			drawItem(g, ((int)(red * -brightness) << 16) |
				((int)(green * -brightness) << 8) |
				((int)(blue * -brightness)));
		} else {
			drawItem(g, value);
		}
	}

	public final void drawItem(Graphics g, int colour) {
		// Skip the face if any vertex has camZ below 0, if all exceed Viewport.depth, or if all lie
		// past the same screen edge.
		if (!((vertex0.camZ >= 0 && vertex1.camZ >= 0 &&
        vertex2.camZ >= 0 && vertex3.camZ >= 0) &&
      !(vertex0.camZ > Viewport.depth &&
            vertex1.camZ > Viewport.depth &&
            vertex2.camZ > Viewport.depth &&
            vertex3.camZ > Viewport.depth) &&
      !(vertex0.screenX <= 0 && vertex1.screenX <= 0 && vertex2.screenX <= 0 && vertex3.screenX <= 0) &&
      !(vertex0.screenX >= Viewport.width &&
        vertex1.screenX >= Viewport.width &&
        vertex2.screenX >= Viewport.width &&
        vertex3.screenX >= Viewport.width) &&
      !(vertex0.screenY <= 0 && vertex1.screenY <= 0 && vertex2.screenY <= 0 && vertex3.screenY <= 0) &&
      !(vertex0.screenY >= Viewport.height && vertex1.screenY >= Viewport.height && vertex2.screenY >= Viewport.height && vertex3.screenY >= Viewport.height)))
			return;
  
		g.setColor(colour);
		// The quad is split along its v0 to v2 diagonal into two filled triangles.
		g.fillTriangle(vertex0.screenX, vertex0.screenY, vertex1.screenX, vertex1.screenY, vertex2.screenX, vertex2.screenY);
		g.fillTriangle(vertex0.screenX, vertex0.screenY, vertex2.screenX, vertex2.screenY, vertex3.screenX, vertex3.screenY);
	}
  
  public final void transform(Transform view) {
    vertex0.project(view);
    vertex1.project(view);
    vertex2.project(view);
    vertex3.project(view);
    
    viewZ = nx * view.m20 +
      ny * view.m21 +
      nz * view.m22;
  }
  
  public final void resize(int dx, int dy) {
    vertex0.move(dx, dy);
    vertex1.move(dx, dy);
    vertex2.move(dx, dy);
    vertex3.move(dx, dy);
  }
  
	public Face(Vertex v, Vertex u, Vertex t, Vertex s, int c) {
		vertex0 = s; vertex1 = u; vertex2 = v; value = c;
    
    // First triangle is s, u, v: its normal is the cross product of (s - u) and (u - v), divided
    // by its length.
    float ux = vertex0.x - vertex1.x;
	  float uy = vertex0.y - vertex1.y;
	  float uz = vertex0.z - vertex1.z;
    
	  float vx = vertex1.x - vertex2.x;
	  float vy = vertex1.y - vertex2.y;
	  float vz = vertex1.z - vertex2.z;
    
    float nx = (uy * vz) - (uz * vy);
	  float ny = (uz * vx) - (ux * vz);
	  float nz = (ux * vy) - (uy * vx);
    
    double f = Math.sqrt(nx * nx + ny * ny + nz * nz);
    
    nx /= f;
    ny /= f;
    nz /= f;
    
    // Second triangle is s, t, u, handled the same way.
    vertex0 = s; vertex1 = t; vertex2 = u;
    
    ux = vertex0.x - vertex1.x;
	  uy = vertex0.y - vertex1.y;
	  uz = vertex0.z - vertex1.z;
    
	  vx = vertex1.x - vertex2.x;
	  vy = vertex1.y - vertex2.y;
	  vz = vertex1.z - vertex2.z;
    
    float nx2 = (uy * vz) - (uz * vy);
	  float ny2 = (uz * vx) - (ux * vz);
	  float nz2 = (ux * vy) - (uy * vx);
    
    f = Math.sqrt(nx2 * nx2 + ny2 * ny2 + nz2 * nz2);
    
    nx2 /= f;
    ny2 /= f;
    nz2 /= f;
    
    // average normal of the two triangles
    this.nx = (nx + nx2) / 2;
    this.ny = (ny + ny2) / 2;
    this.nz = (nz + nz2) / 2;
    
    // viewZ is valid before the first transform call.
    viewZ = this.nz;
    
		// This final order v, u, t, s is the one that getValue, drawItem, transform and resize
		// use.
		vertex0 = v; vertex1 = u; vertex2 = t; vertex3 = s;
	}
}
