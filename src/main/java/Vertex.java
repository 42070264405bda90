public final class Vertex
{
	public int x;

	public int y;

	public int z;

	private int camX, camY;

	private static int viewScaleX = 300, viewScaleY = 300;

	public int camZ;

	/**
	 * Creates a new Vertex object.
	 *
	 * @param x int
	 * @param y int
	 * @param z int
	 */
	public Vertex( int x, int y, int z )
	{
		this.x = x;
		this.y = y;
		this.z = z;
	}

	/**
	 * Transforms the point into camera space and projects it onto the screen.
	 *
	 * @param matrix Transform
	 */
	public final void project( Transform matrix )
	{
		camX = ( int )( x * matrix.m00 + y * matrix.m01 + z * matrix.m02 );
		camY = ( int )( x * matrix.m10 + y * matrix.m11 + z * matrix.m12 );
		camZ = ( int )( x * matrix.m20 + y * matrix.m21 + z * matrix.m22 );

		// Translation is added after rotation, so it applies in camera space.
		camX = ( int )( camX + matrix.m03 );
		camY = ( int )( camY + matrix.m13 );
		camZ = ( int )( camZ + matrix.m23 );

		// points at or behind the camera use a divisor of -1
		final int divisor = camZ > 0 ? camZ : -1;
		// camY is subtracted, so a positive camY moves up the screen. With scale 300, camX 100 at
		// camZ 300 gives an offset of 100.
		this.screenX = Viewport.width / 2 + camX * viewScaleX / divisor;
		this.screenY = Viewport.height / 2 - camY * viewScaleY / divisor;
	}

	public int screenX;

	public int screenY;

	/**
	 * @param dx int
	 * @param dy int
	 */
	public final void move( int dx, int dy )
	{
		x += dx;
		y += dy;
	}
}
