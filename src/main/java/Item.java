import javax.microedition.lcdui.Graphics;

/**
 * Basic menu item class
 */
public class Item {
	/** The value */
	public int value;
	
	/**
	 * Every method here does nothing (getValue gives 0), so a subclass need override only the ones
	 * it uses.
	 */
	public Item() {
		// no-op
	}
	/**
	 * Get current item value
	 * @return the value (e.g. index)
	 */
	public int getValue() {
		return 0;
	}
	/**
	 * Draw the item focus
	 * @param g the Graphics object
	 * @param fill draw rect fill or outline
	 */
	public void drawFocus(Graphics g, boolean fill) {
		// no-op
	}
	/**
	 * Draw the item
	 * @param g the Graphics object
	 * @param x the draw x position
	 */
	public void drawItem(Graphics g, int x) {
		// no-op
	}
	/**
	 * Resize the item
	 * @param w the new width
	 * @param h the new height
	 */
	public void resize(int w, int h) {
		// no-op
	}
	/**
	 * Apply a transformation to the item
	 * @param tm the transformation matrix
	 */
	public void transform(Transform tm) {
		// no-op
	}
}
