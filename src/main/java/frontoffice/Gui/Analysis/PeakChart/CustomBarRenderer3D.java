package frontoffice.Gui.Analysis.PeakChart;

import java.awt.Color;
import java.awt.Paint;
import java.util.HashMap;

import org.jfree.chart.renderer.category.BarRenderer;

/**
 * Subclass of {@link BarRenderer} for red and green bar colors.<br>
 *
 */
public class CustomBarRenderer3D extends BarRenderer {

	private static final long serialVersionUID = -4896775849279273289L;

	HashMap<Integer, Color> map = new HashMap<Integer, Color>();
	/**
     * Default constructor.
     */
    public CustomBarRenderer3D() {
    	
    }
    
    /**
     * Day 1 and 7 give red, other days green. A later call for the same column overwrites its
     * colour.
     */
    public void set(int column, int day){
    	// red for day 1 and 7, green otherwise
    	if(day == 1 || day == 7){
    		map.put(column, Color.red);
    	} else {
    		map.put(column, Color.green);
    	}
    }
    
    /**
     * Returns the color assigned to the column, or black if none is assigned.
     * 
     * @param row  the row index (zero-based).
     * @param column  the column index (zero-based).
     * 
     * @return The item paint.
     */
    public Paint getItemPaint(int row, int column) {
    	// The colour depends only on the column, so every row in a column shares it. Columns never
    	// set are drawn black.
    	Color c = map.get(column);
    	if(c == null) c = Color.BLACK;
        return c;
    }
	
	/**
	 * Returns the color assigned to the column, or black if none is assigned.
	 * 
	 * @param row  the row index (zero-based).
	 * @param column  the column index (zero-based).
	 * 
	 * @return The item fill paint.
	 */
	public Paint getItemFillPaint(int row, int column) {
		
		 	// The fill colour follows the same column map as the item colour.
		 	Color c = map.get(column);
		   	if(c == null) c = Color.BLACK;
	       return c;
	    }
}
