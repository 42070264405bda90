import javax.microedition.lcdui.Graphics;

public final class Face extends e {
  private t vertex0, vertex1, vertex2, vertex3;
  
  private float nx = 0;
  private float ny = 0;
  private float nz = 0;
  private float viewZ = 0;
  private float brightness;
  
	/**
	 * Integer average of the four vertices' ___ values. Scene sorts on this.
	 */
	public final int ___2() {
		return (vertex0.___ +
      vertex1.___ +
      vertex2.___ +
      vertex3.___) / 4;
	}

	public final void ___3(Graphics g, boolean shade) {
		if (shade) {
			final float view = viewZ;

			// brightness is -|viewZ| capped at -1, so each channel is scaled by a factor between 0
			// and 1. For example, viewZ 0.5 turns channel 200 into 100.
			brightness = (view > 0) ?
				-view : view;
			if (brightness < -1) {brightness = -1;}

			// Each byte goes back to the same bit position, so channel order is kept whatever the
			// local names say.
			final int r = (___2 >> 16) & 0xff;
			final int b = ( ___2 >> 8) & 0xff;
			final int g_1 = ___2 & 0xff;

			___4(g, ((int)(r * -brightness) << 16) |
				((int)(b * -brightness) << 8) |
				((int)(g_1 * -brightness)));
		} else {
			___4(g, ___2);
		}
	}

	public final void ___4(Graphics g, int colour) {
		// Skip the face if any vertex has ___ below 0, if all exceed c.___, or if all lie past the
		// same screen edge.
		if (!((vertex0.___ >= 0 && vertex1.___ >= 0 &&
        vertex2.___ >= 0 && vertex3.___ >= 0) &&
      !(vertex0.___ > c.___ &&
            vertex1.___ > c.___ &&
            vertex2.___ > c.___ &&
            vertex3.___ > c.___) &&
      !(vertex0.___2 <= 0 && vertex1.___2 <= 0 && vertex2.___2 <= 0 && vertex3.___2 <= 0) &&
      !(vertex0.___2 >= c.___2 &&
        vertex1.___2 >= c.___2 &&
        vertex2.___2 >= c.___2 &&
        vertex3.___2 >= c.___2) &&
      !(vertex0.__ <= 0 && vertex1.__ <= 0 && vertex2.__ <= 0 && vertex3.__ <= 0) &&
      !(vertex0.__ >= c.__ && vertex1.__ >= c.__ && vertex2.__ >= c.__ && vertex3.__ >= c.__)))
			return;
  
		g.setColor(colour);
		// The quad is filled as two triangles that share vertex0 and vertex2.
		g.fillTriangle(vertex0.___2, vertex0.__, vertex1.___2, vertex1.__, vertex2.___2, vertex2.__);
		g.fillTriangle(vertex0.___2, vertex0.__, vertex2.___2, vertex2.__, vertex3.___2, vertex3.__);
	}
  
  public final void ___6(j view) {
    vertex0.___2(view);
    vertex1.___2(view);
    vertex2.___2(view);
    vertex3.___2(view);
    
    // viewZ is the dot product of the face normal with the view's three fields.
    viewZ = nx * view.__l__ +
      ny * view._ll_ +
      nz * view.__ll_;
  }
  
  public final void ___5(int dx, int dy) {
    vertex0.___3(dx, dy);
    vertex1.___3(dx, dy);
    vertex2.___3(dx, dy);
    vertex3.___3(dx, dy);
  }
  
	/**
	 * The vertex fields are borrowed to take the normals of triangles (s,u,v) and (s,t,u). Only
	 * the final assignment sets the real order. If three points are collinear, f is 0 and the
	 * normal becomes NaN.
	 */
	public Face(t v, t u, t t, t s, int c) {
		vertex0 = s; vertex1 = u; vertex2 = v; ___2 = c;
    
    float ux = vertex0._____ - vertex1._____;
	  float uy = vertex0._l_ - vertex1._l_;
	  float uz = vertex0.____ - vertex1.____;
    
	  float vx = vertex1._____ - vertex2._____;
	  float vy = vertex1._l_ - vertex2._l_;
	  float vz = vertex1.____ - vertex2.____;
    
    float nx = (ux * vy) - (uy * vx);
	  float ny = (uy * vz) - (uz * vy);
	  float nz = (uz * vx) - (ux * vz);
    
    double f = Math.sqrt(nx * nx + ny * ny + nz * nz);
    
    nx /= f;
    ny /= f;
    nz /= f;
    
    vertex0 = s; vertex1 = t; vertex2 = u;
    
    ux = vertex0._____ - vertex1._____;
	  uy = vertex0._l_ - vertex1._l_;
	  uz = vertex0.____ - vertex1.____;
    
	  vx = vertex1._____ - vertex2._____;
	  vy = vertex1._l_ - vertex2._l_;
	  vz = vertex1.____ - vertex2.____;
    
    float nx2 = (ux * vy) - (uy * vx);
	  float ny2 = (uy * vz) - (uz * vy);
	  float nz2 = (uz * vx) - (ux * vz);
    
    f = Math.sqrt(nx2 * nx2 + ny2 * ny2 + nz2 * nz2);
    
    nx2 /= f;
    ny2 /= f;
    nz2 /= f;
    
    // average normal of the two triangles
    this.nx = (nx + nx2) / 2;
    this.ny = (ny + ny2) / 2;
    this.nz = (nz + nz2) / 2;
    
    // viewZ is valid before the first ___6 call.
    viewZ = this.nz;
    
		vertex0 = v; vertex1 = u; vertex2 = t; vertex3 = s;
	}
}
