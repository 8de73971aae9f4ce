/*
 * Base panel for an element on a report design page that the user can move and resize with the
 * mouse, with a parameter list that each subclass supplies. The handlers added by createListener
 * drive a small drag state machine. A press records the press point and picks a drag mode from the
 * border markers, drags then move or resize the panel, and a release snaps the bounds to even
 * pixels. Focus changes, clicks, releases, key releases and layer changes go to the registered
 * DesignObjectEventListener instances through notifyListener. Subclasses provide designParas() and
 * lay themselves out in doResize(), which runs on each resize before the markers are rebuilt.
 */
package frontoffice.Gui.Reporting.Design.Objects;

import frontoffice.Database.DBFactory;
import frontoffice.Database.DBObject;
import frontoffice.Database.FODebug;
import frontoffice.Gui.Reporting.Design.DesignClipBoard;
import frontoffice.Gui.Reporting.Design.DragMarker;
import frontoffice.Gui.Reporting.Design.Para.DesignPara;
import frontoffice.Gui.Reporting.Design.Para.DesignTimeRange;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.util.ArrayList;
import java.util.Date;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

public abstract class DesignObject extends JPanel {
	/**
	 * Marker rectangles for the resizable borders; createMarker clears and refills this list after
	 * each resize.
	 */
	ArrayList<DragMarker> markerList = new ArrayList<DragMarker>();
	/**
	 * Receivers of notifyListener; removeListener takes entries out of this list only after a
	 * delay.
	 */
	ArrayList<DesignObjectEventListener> listenerList = new ArrayList<DesignObjectEventListener>();
	
	protected ArrayList<DesignPara> paraMeterList = null;
	/**
	 * True while the pointer is over the panel; paint draws the outline, the markers and the drag
	 * readout only then.
	 */
	boolean mouseIn = false;
	// 1 = move, 2 = left border, 3 = right border, 4 = top border, 5 = bottom border
	int dragMode = 1;
	/**
	 * Set on press and cleared on release; while it is true, paint shows the position readout.
	 */
	boolean dragActive = false;
	/**
	 * Press point in the coordinates of the component that got the press; changePosition measures
	 * drag offsets from it.
	 */
	int currentX = 0;
	int currentY = 0;
	protected boolean designMode = true;
	
	DBFactory dbFactory = null;
	
	Date fromReport = null;
	Date tillReport = null;
	DBObject dbObjectReport = null;
	DesignTimeRange timeRangeReport = null;
	
	public final static Integer LAYER_BACKGROUND = 1;
	public final static Integer LAYER_MIDDLE = 2;
	public final static Integer LAYER_TOP = 3;
	
	/**
	 * Starts at the middle layer; setLayer copies changes into the "Layer" parameter.
	 */
	Integer layer = LAYER_MIDDLE;
	
	public DesignObject(DBFactory dbFactory, boolean designMode) {
		super();
		this.dbFactory = dbFactory;
		this.designMode = designMode;
		jbInit();
	}
	private void jbInit() {
		// Initial size of 122 x 83 pixels, set before the resize listener exists.
		this.setSize(new Dimension(122, 83));
		
		createListener(this);
		// The resize listener is added after the setSize above, so the first markers are built
		// here directly.
		createMarker();
	}

	/**
	 * Takes any component, so the same handlers can be added to child components and their events
	 * are handled by this object.
	 */
	public void createListener(JComponent component) {
		component.addKeyListener(new KeyAdapter() {
			public void keyTyped(KeyEvent e) { doKeyTyped(e); }
			public void keyReleased(KeyEvent e) { doKeyReleased(e); }
		});
		
		component.addComponentListener(new ComponentAdapter() {
			public void componentResized(ComponentEvent e) { doComponentResized(e); }
		});
		
		component.addMouseMotionListener(new MouseMotionAdapter() {
			public void mouseMoved(MouseEvent e) { doMouseMove(e); }
			public void mouseDragged(MouseEvent e) { doMouseDragged(e); checkFocus(true); }
		});
		
		component.addMouseListener(new MouseAdapter() {
			public void mouseEntered(MouseEvent e) { doMouseEntered(e); }
			public void mouseExited(MouseEvent e) { doMouseExited(e); checkFocus(false); }
			public void mousePressed(MouseEvent e) { doMousePressed(e); checkFocus(true); }
			public void mouseReleased(MouseEvent e) { doMouseReleased(e); notifyListener(DesignObjectEventListener.MOUSE_RELEASED, e, null); }
			public void mouseClicked(MouseEvent e) { doMouseClicked(e); notifyListener(DesignObjectEventListener.MOUSE_CLICKED, e, null); checkFocus(true); }
		});
	}
	
	boolean focus = false;
	/**
	 * Sends GET_FOCUS only on a false-to-true change and LOST_FOCUS only on a true-to-false
	 * change; repeated calls with the same value send nothing.
	 */
	public void checkFocus(boolean focus) {
		if(!this.focus && focus) notifyListener(DesignObjectEventListener.GET_FOCUS, null, null);
		else if(this.focus && !focus) notifyListener(DesignObjectEventListener.LOST_FOCUS, null, null);
		this.focus = focus;
	}
	public void doComponentResized(ComponentEvent e) {
		doResize();
		createMarker();
	}
	public void doKeyReleased(KeyEvent e) {
		FODebug.println("KeyEvent:" + e.getKeyCode());
		// Key releases are reported under the KEY_TYPED code with only the key event set, because
		// keyTyped itself does nothing.
		notifyListener(DesignObjectEventListener.KEY_TYPED, null, e);
	}
	public void doKeyTyped(KeyEvent e) { }
	
	public void doMouseClicked(MouseEvent e) {
		FODebug.println("doMouseClicked:" + DesignClipBoard.getDesignObject());
		// Sends MOUSE_CLICKED only while the clipboard holds a design object.
		if(DesignClipBoard.getDesignObject() != null) notifyListener(DesignObjectEventListener.MOUSE_CLICKED, e, null);
	}
	public void doMousePressed(MouseEvent e) {
		// Each press starts as a move (mode 1), and a press on a marker switches to that marker's
		// type; if markers overlap, the last match in markerList wins.
		dragMode = 1;
		dragActive = true;
		FODebug.println("DragMode." + dragMode);
		
		currentX = e.getX();
		currentY = e.getY();
		for(DragMarker marker : markerList)
			if(marker.isIn(currentX, currentY)) {
				setCursor(marker.getCursor());
				dragMode = marker.getType();
			}
	}
	public void doMouseReleased(MouseEvent e) {
		notifyListener(DesignObjectEventListener.MOUSE_RELEASED, e, null);
		dragActive = false;
		// Snaps location and size to even pixels; for example, bounds (7, 13, 101, 50) become (6,
		// 12, 100, 50).
		setBounds(roundBounds(getBounds()));
	}
	
	public int round(double v) {
		// Truncates toward zero to an even integer: 7.9 gives 3.95, then 3, then 6; -3 gives -1.5,
		// then -1, then -2.
		return 2*((int)(v/2));
	}
	
	public Rectangle roundBounds(Rectangle r) {
		// Changes and returns the rectangle it is passed rather than a new one.
		r.setBounds(round(r.getBounds().getX()), round(r.getBounds().getY()), round(r.getBounds().getWidth()), round(r.getBounds().getHeight()));
		return r;
	}
	public void doMouseExited(MouseEvent e) { mouseIn = false; focus = false; repaint(); setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR)); }
	public void doMouseEntered(MouseEvent m) { mouseIn = true; repaint(); requestFocus(); }
	public void doMouseDragged(MouseEvent m) { changePosition(m.getX(), m.getY()); }
	public void doMouseMove(MouseEvent m) { 
		int mx = m.getX();
		int my = m.getY();
		int mx2 = getX();
		int my2 = getY();
		int mx3 = getWidth();
		int my3 = getHeight();
		
		// The move cursor is the default, and a marker's cursor replaces it while the pointer is
		// on that marker.
		setCursor(Cursor.getPredefinedCursor(Cursor.MOVE_CURSOR));
		for(DragMarker marker : markerList)
			if(marker.isIn(mx, my)) setCursor(marker.getCursor());	
	}
	public void doPageMouseMove(MouseEvent m) {
		
	}
	
	public void changePosition(int x, int y) {
		// dx and dy are offsets from the press point, not from the previous drag event; a move
		// still works because the panel moves with the pointer and keeps the press point under it.
		int dx = x-currentX;
		int dy = y-currentY;
		if(dragMode == 1) setLocation(getX()+dx, getY()+dy);
		else if(dragMode == 2) {
			int width = getWidth()-dx;
			if(width > 10) setBounds(getX()+dx, getY(), width, getHeight());
		} else if(dragMode == 3) {
			// Right border: the pointer's x, measured from the left edge, becomes the new width
			// directly.
			int width = x;
			if(width > 10) setSize(width, getHeight());
		} else if(dragMode == 4) {
			// Top border: works like the left border, but vertically.
			int height = getHeight()-dy;
			if(height > 10) setBounds(getX(), getY()+dy, getWidth(), height);
		} else if(dragMode == 5) {
			// Bottom border: the pointer's y, measured from the top edge, becomes the new height.
			int height = y;
			if(height > 10) setSize(getWidth(), height);
		}
	}
	public void createMarker() {
		// Markers are created with the drag-mode codes 5, 2, 3 and 4; there is none for mode 1, so
		// a press outside all of them moves the panel.
		markerList.clear();
		markerList.add(new DragMarker(this, 5));
		markerList.add(new DragMarker(this, 2));
		markerList.add(new DragMarker(this, 3));
		markerList.add(new DragMarker(this, 4));
	}
	
	public void paint(Graphics g) {
		super.paint(g);
		
		Graphics2D g2d = (Graphics2D)g;
		// While the pointer is over the panel, paint draws the outline and marker rectangles, and
		// during a drag an XOR-mode bar with x, y, width and height; the early return leaves out
		// the dashed border.
		if(mouseIn) {
			g2d.drawRect(0, 0, getWidth()-1, getHeight()-1);
			for(DragMarker m : markerList) {
				g2d.drawRect((int)m.getRectangle().getX(), (int)m.getRectangle().getY(), (int)m.getRectangle().getWidth(), (int)m.getRectangle().getHeight());
			}
			if(dragActive) {
				g2d.setColor(Color.black);
				g2d.setXORMode(Color.black);
				g2d.drawRect(4, 4, 800, 16);
				g.fillRect(4, 4, 800, 16);
				
				g2d.setColor(Color.white);
				g2d.drawString("x:" + getX() + " y:" + getY() + " w:" + getWidth() + " h:" + getHeight(), 5, 16);
			}
			return;
		}
		
		// The dashed outline is drawn only in design mode and only while the pointer is outside
		// the panel.
		if(designMode) {
			float[] dash = { 5.0f };
			g2d.setStroke(new BasicStroke(0.0f, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 5.0f, dash, 0.0f));
			g2d.drawRect(0, 0, getWidth()-1, getHeight()-1);
		}
	}
	
	public void addListener(DesignObjectEventListener listener) { listenerList.add(listener); }
	
	/**
	 * After about 20 ms a separate thread hands the removal of this listener to the event thread,
	 * so the listener can still receive events in that window.
	 */
	public void removeListener(DesignObjectEventListener listener) {
		Thread t = new Thread() {
			public void run() {
				try { sleep(20); } catch (InterruptedException e) { e.printStackTrace(); }
				SwingUtilities.invokeLater(new Runnable() { public void run() { listenerList.remove(listener); } });
			}
		};
		t.start();
	}
	
	public void notifyListener(int type, MouseEvent me, KeyEvent ke) {
		// Iterates over a copy, so listeners can add or remove listeners during dispatch without a
		// ConcurrentModificationException.
		ArrayList<DesignObjectEventListener> lx = new ArrayList<DesignObjectEventListener>(listenerList);
		for(DesignObjectEventListener l : lx) l.designObjectEvent(this, type, me, ke);
	}
	
	public Date getFromReport() { return fromReport; }
	public void setFromReport(long fromReport) { setFromReport(new Date(fromReport)); }
	/**
	 * Null is ignored, so these setters never clear a date once it has been set.
	 */
	public void setFromReport(Date fromReport) { if(fromReport != null) this.fromReport = fromReport; }
	public Date getTillReport() { return tillReport; }
	public void setTillReport(long tillReport) { setTillReport(new Date(tillReport)); }
	public void setTillReport(Date tillReport) { if(tillReport != null) this.tillReport = tillReport; }
	public DBObject getDBObjectReport() { return dbObjectReport; }
	public void setDBObjectReport(DBObject dbObject) { this.dbObjectReport = dbObject; }
	
	public DesignTimeRange getTimeRangeReport() { return timeRangeReport; }
	public void setTimeRangeReport(DesignTimeRange timeRangeReport) { this.timeRangeReport = timeRangeReport; }
	
	public Integer getLayer() { return layer; }
	public void setLayer(Integer layer) {
		boolean changed = this.layer != layer;
		this.layer = layer; 
		if(changed) {
			setParaInt("Layer", this.layer);
			notifyListener(DesignObjectEventListener.LAYER_CHANGED, null, null);
		}
	}
	
	public abstract int getType();
	public abstract ArrayList<DesignPara> designParas();
	public abstract void initDesignPara();
	public void setDesignPara(String name, int type, String value) {
		// Unlike the setPara methods, this updates every parameter whose name matches ignoring
		// case, not just the first one.
		for(DesignPara p : designParas()) {
			if(p.getName().equalsIgnoreCase(name)) {
				p.setType(type);
				p.setValue(value);
			}
		}
	}
	/**
	 * Returns the first parameter whose name matches ignoring case, or null if none matches.
	 */
	public DesignPara getDesignPara(String name) {
		DesignPara ret = null;
		for(DesignPara p : designParas()) {
			if(p.getName().equalsIgnoreCase(name)) {
				ret = p;
				break;
			}
		}
		return ret;
	}
	
	/**
	 * Values of 36000 or less clear the date by passing null; the long overload of
	 * setParaIfNullDate has no such check.
	 */
	public void setParaDate(String name, long value) { if(value > 36000L) setParaDate(name, new Date(value)); else setParaDate(name, (Date)null); }
	public void setParaIfNullDate(String name, long value) { setParaIfNullDate(name, new Date(value)); }
	public void setParaDate(String name, Date value) {
		for(DesignPara p : designParas()) {
			if(p.getName().equalsIgnoreCase(name)) {
				p.setDate(value);
				break;
			}
		}
	}
	
	public void setParaIfNullDate(String name, Date value) {
		for(DesignPara p : designParas()) {
			// Writes into the first parameter that both matches the name and has no date yet; a
			// matching parameter that already has a date is skipped and the search goes on.
			if(p.getName().equalsIgnoreCase(name) && p.getDate() == null) {
				p.setDate(value);
				break;
			}
		}
	}
	
	public void setParaDBObject(String name, DBObject value) {
		for(DesignPara p : designParas()) {
			if(p.getName().equalsIgnoreCase(name)) {
				p.setDBObject(value);
				break;
			}
		}
	}
	
	public void setParaIfNullDBObject(String name, DBObject value) {
		for(DesignPara p : designParas()) {
			if(p.getName().equalsIgnoreCase(name) && (p.getDBObject() == null)) {
				p.setDBObject(value);
				break;
			}
		}
	}
	
	public void setParaString(String name, String value) {
		for(DesignPara p : designParas()) {
			if(p.getName().equalsIgnoreCase(name)) {
				p.setValue(value);
				break;
			}
		}
	}
	
	public void setParaDouble(String name, double value) {
		for(DesignPara p : designParas()) {
			if(p.getName().equalsIgnoreCase(name)) {
				// Stored as text, so 2.5 becomes "2.5" and 1 becomes "1.0".
				p.setValue(""+value);
				break;
			}
		}
	}
	
	public void setParaInt(String name, int value) {
		for(DesignPara p : designParas()) {
			if(p.getName().equalsIgnoreCase(name)) {
				p.setValue(""+value);
				break;
			}
		}
	}

	
	public abstract void doResize();
	public DBFactory getDBFactory() { return dbFactory; }
	public boolean isDesignMode() { return designMode; }
	public void setDesignMode(boolean designMode) { this.designMode = designMode; }
	public boolean isFocus() { return focus; }
	public void setFocus(boolean focus) { this.focus = focus; }
}
