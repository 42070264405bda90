/*
 * Builds an n by n grid of cube scenes spaced 30 units apart around the centre. setCells recolours
 * them from a byte map, and draw renders every cell with one shared view transform.
 */
import javax.microedition.lcdui.Graphics;

public final class BoardRenderer {
  private Scene[][] cells;
  public BoardRenderer(int n) {
    cells = new Scene[n][n];
    for (int i = 0; i < n; i++) {
      for (int j = 0; j < n; j++) {
        cells[i][j] = new Cube()
          .build(0);
          
        // With n = 14, i = 0 gives x = -210 and i = 13 gives 180; y is negated below, so higher j
        // lies lower.
        int x = (i - n / 2) * 30;
        int y = (j - n / 2) * 30;
        
        cells[i][j].update(x, -y);
      }
    }
  }
  
  /**
   * map must be no larger than the board. Each byte indexes Main.COLORS.
   */
  public final void setCells(
    final byte[][] map) {
      
    // map.length bounds both loops, so the map must be square.
    final int n = map.length;
    
    for (int i = 0; i < n; i++) {
      for (int j = 0; j < n; j++) {
        final byte c = map[i][j];
        
        cells[i][j] = Utils.setAllValues(cells[i][j],
          Main.COLORS[c]);
      }
    }
  }
  
  public final void draw(
    Graphics g, Transform view) {
      
    final int n = cells.length;
    
    for (int i = 0; i < n; i++) {
      for (int j = 0; j < n; j++) {
        cells[i][j].draw(g, view);
      }
    }
  }
  
}
