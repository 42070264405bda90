/*
 * Turns a string into a block of cubes. The text is drawn white on black into an image, and pixels
 * brighter than the image's mean become cubes coloured from Main.COLORS, laid out 30 units apart
 * around the centre. draw renders the cubes that exist. build must run before draw, because cells
 * is created there.
 */
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class TextBanner {
  private Scene[][] cells;
  
  public final void build(String text) {
    Font fnt = Font.getFont(
      Font.FACE_SYSTEM,
      Font.STYLE_PLAIN,
      Font.SIZE_SMALL);
      
    final int w = fnt.
      stringWidth(text);
      
    final int h = fnt.getHeight();
    
    Image img = Image.createImage(
      w, h);
    Graphics buffer = img.getGraphics();
    buffer.setColor(0x000000);
    buffer.fillRect(0, 0, w, h);
    buffer.setFont(fnt);
    buffer.setColor(0xffffff);
    buffer.drawString(text, 0, 0,
      Graphics.TOP | Graphics.LEFT);
    
    final int W = img.getWidth();
    final int H = img.getHeight();
     
    int[] pixels = new int[W * H];
    img.getRGB(pixels, 0, W, 0, 0,
      W, H);
      
    // Indexed by row and then column; unlit cells stay null, and draw skips them.
    cells = new Scene[H][W];
    
    float sum = 0;
    
    for (int i = 0; i < pixels.length; i++) {
      // sum ends as the mean grey level; e.g. 100 pixels with 20 white and the rest black give 51,
      // so the white ones (255) pass the test below.
      sum += 
        (((pixels[i] >> 16) &
          0xff) +
        ((pixels[i] >> 8) & 0xff) +
        (pixels[i] & 0xff)) / 3.0f /
        pixels.length;
    }
    
    boolean[] filtered = new boolean[pixels.length];
    
    for (int i = 0; i < pixels.length; i++) {
      filtered[i] =   
        (((pixels[i] >> 16) &
          0xff) +
        ((pixels[i] >> 8) & 0xff) +
        (pixels[i] & 0xff)) / 3.0f >
        sum;
    }
    
    for(int y = 0; y < H; y++) {
      for (int x = 0; x < W; x++) {
        if (filtered[y *
          W + x]) {
          
          // Each lit cell takes the Main.COLORS colour at the index returned by Utils.rollDie().
          final int c = Main.COLORS[Utils.rollDie()];
          
          cells[y][x] = new Cube()
            .build(c);
          
          // Pixel (0,0) in a 40 by 12 image lands at dx -600 and dy -180; dy is negated, so rows
          // further down the image get lower y.
          int dx = (x - W / 2) * 30;
          int dy = (y - H / 2) * 30;
          
          cells[y][x].update(dx, -dy);
        }
      }
    }
  }
  
  public final void draw(Graphics g,
    Transform view) {
    for(int i = 0; i < cells.length;
      i++) {
      for(int j = 0; j <
        cells[i].length; j++) {
        
        if (cells[i][j] != null)
          
          cells[i][j].draw(g, view);
      }
    }
  }
}
