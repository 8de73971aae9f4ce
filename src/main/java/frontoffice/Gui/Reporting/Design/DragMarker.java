/*
 * Describes one resize handle of a design object in the object's own coordinates: a small square
 * to draw, a larger hit area and the matching resize cursor.
 */
package frontoffice.Gui.Reporting.Design;

import frontoffice.Gui.Reporting.Design.Objects.DesignObject;

import java.awt.Cursor;
import java.awt.Point;
import java.awt.Rectangle;

public class DragMarker {
	public static final int MARKER_NONE = 0;
	public static final int MARKER_MOVE = 1;
	public static final int MARKER_WEST = 2;
	public static final int MARKER_EAST = 3;
	public static final int MARKER_NORTH = 4;
	public static final int MARKER_SOUTH = 5;
	Rectangle rectangle  = null;
	Rectangle rectangleMark  = null;
	Cursor cursor = null;
	int type = MARKER_NONE;
	
	/**
	 * Sizes are taken from the object once, at construction. Each handle is a 4x4 square centred
	 * on its side, and each hit area is 10 deep and spans half the side. For height 40,
	 * MARKER_WEST gives the handle (0,18,4,4) and the hit area (0,10,10,20). MARKER_MOVE,
	 * MARKER_NONE and unknown types leave both rectangles and the cursor null.
	 */
	public DragMarker(DesignObject designObject, int type) {
		this.type = type;
		int h = designObject.getHeight();
		int hM = designObject.getHeight()/4;
		int w = designObject.getWidth();
		int wM = designObject.getWidth()/4;
        switch (type) {
		case MARKER_WEST:
			rectangle = new Rectangle(0, h/2-2, 4, 4);
			rectangleMark = new Rectangle(0, h/2-hM, 10, 2*hM);
			cursor = Cursor.getPredefinedCursor(Cursor.W_RESIZE_CURSOR);
			break;
		case MARKER_EAST:
			rectangle = new Rectangle(w-4, h/2-2, 4, 4);
			rectangleMark = new Rectangle(w-10, h/2-hM, 10, 2*hM);
			cursor = Cursor.getPredefinedCursor(Cursor.E_RESIZE_CURSOR);
			break;
		case MARKER_NORTH:
			rectangle = new Rectangle(w/2-2, 0, 4, 4);
			rectangleMark = new Rectangle(w/2-wM, 0, 2*wM, 10);
			cursor = Cursor.getPredefinedCursor(Cursor.N_RESIZE_CURSOR);
			break;
		case MARKER_SOUTH:
			rectangle = new Rectangle(w/2-2, h-4, 4, 4);
			rectangleMark = new Rectangle(w/2-wM, h-10, 2*wM, 10);
			cursor = Cursor.getPredefinedCursor(Cursor.S_RESIZE_CURSOR);
			break;
		default:
			break;
		}
	}

	/**
	 * The rectangles start from the object's top-left corner at (0,0), so x and y must be given in
	 * the object's own coordinates.
	 */
	public boolean isIn(int x, int y) {
        	return rectangleMark.contains(new Point(x, y));
	}
	
 
	public Rectangle getRectangle() {
		return rectangle;
	}

	public Cursor getCursor() {
		return cursor;
	}

	public int getType() {
		return type;
	}
        
}
