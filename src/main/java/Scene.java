/*
 * Keeps a list of drawable items. Each draw sorts the list by depth and then paints it from the
 * end of the list back to the start, projecting each item just before drawing it. update moves
 * every item by the same offset.
 */
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class Scene {
  private boolean shade = true;
  
  public Vector entities;
 
  
  /**
   * Shell-sort gap table ending in Integer.MAX_VALUE, so the search below stops for any list size.
   */
  private int[] gaps = {
    1,
    4,
    10,
    23,
    57,
    145,
    356,
    911,
    1968,
    4711,
    11969,
    27901,
    84801,
    213331,
    543749,
    1355339,
    3501671,
    8810089,
    21521774,
    58548857,
    157840433,
    410151271,
    1131376761,
    Integer.MAX_VALUE
  };
  
  public final void draw(
    Graphics g,
    Transform view) {
    
    Vector v = entities;
    
    if ((v.isEmpty()) ||
        (g == null) ||
        (view == null))
      return;
    
    Item entity = null;
    
    int s = 0;
    int h = 0;
    int i = 0;
    int k = 0;
    int p = 0;
    int key = 0;
    
    s = v.size();
    
    // For 6 items k stops at 2 (gap 10), so the passes use gaps 4 and then 1.
    while (gaps[k] < s)
      k++;
    
    // shell sort by depth
    while (--k >= 0) {
      i = h = gaps[k];
      
      while (i < s) {
        entity = (Item) v.elementAt(i);
        
        p = i;
        // The keys are camZ averages from the previous projection, since transform only runs in
        // the loop below.
        key = entity.getValue();
        
        while (p >= h &&
          ((Item)v.elementAt(p - h)).
          getValue() >
          key) {
          
          v.setElementAt(v.elementAt(p - h), p);
          p -= h;
        }
        
        v.setElementAt(entity, p);
        
        i++;
      }
    }
   
    
    // Items are sorted by ascending value and drawn from the highest down, so larger depth values
    // are painted first and nearer ones cover them.
    i = entities.size() - 1;
    
    while (i >= 0) {
      try {
        entity = (Item) entities.elementAt(i);
        entity.transform(view);
        entity.drawFocus(g, shade);
      } catch (Exception ex) { }
      i--;
    }
  }
  
  public final void update(int dx, int dy) {
    int i = 0;
    
    while (i < entities.size())
      ((Item)entities.elementAt(i++)).resize(dx, dy);
  }
  
  public Scene() {
    entities = new Vector();
  }
}
