/**
 * Shared static screen size and depth; GameCanvas replaces these defaults at startup.
 */
public final class Viewport {

	public static int width = 132;
	public static int height = 176;
	public static int depth = 2000;
}
