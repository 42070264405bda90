public final class Point3D
{
	public int x;

	public int y;

	public int z;

	private int camX, camY;

	private static int viewScaleX = 300, viewScaleY = 300;

	public int camZ;

	/**
	 * Creates a new Point3D object.
	 *
	 * @param x int
	 * @param y int
	 * @param z int
	 */
	public Point3D( int x, int y, int z )
	{
		this.x = x;
		this.y = y;
		this.z = z;
	}

	/**
	 * Transforms the point into camera space and projects it onto the screen.
	 *
	 * @param matrix j
	 */
	public final void project( j matrix )
	{
		camX = ( int )( x * matrix.___2 + y * matrix.__ + z * matrix.___ );
		camY = ( int )( x * matrix._____ + y * matrix._l_ + z * matrix._l__ );
		camZ = ( int )( x * matrix.__l__ + y * matrix._ll_ + z * matrix.__ll_ );

		// Translation is added after rotation, so it applies in camera space.
		camX = ( int )( camX + matrix.____ );
		camY = ( int )( camY + matrix.__l_ );
		camZ = ( int )( camZ + matrix._ll__ );

		// points at or behind the camera use a divisor of -1
		final int fieldOr = camZ > 0 ? camZ : -1;
		// camY is subtracted, so a positive camY moves up the screen. With scale 300, camX 100 at
		// camZ 300 gives an offset of 100.
		this.screenX = c.___2 / 2 + camX * viewScaleX / fieldOr;
		this.screenY = c.__ / 2 - camY * viewScaleY / fieldOr;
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
		z = z;
	}
}
