package frontoffice.Gui.Structure.ViewEditor;

import frontoffice.Database.Common.Picture;
import frontoffice.Database.DBObject;
import frontoffice.Database.FODebug;
import frontoffice.Database.Structure.Structure;
import frontoffice.Database.Structure.StructureDataSource;
import frontoffice.Gui.Common.MyTextField;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.awt.geom.RoundRectangle2D;

import javax.swing.ImageIcon;
import javax.swing.JPanel;

/**
 * Shows a structure's or data source's picture as a panel that the user can move or resize with
 * the mouse inside a StructureDesignPanel. A mouse press focuses the panel and makes it the design
 * panel's current picture. getMousePosition then picks move or a resize edge from where the press
 * landed. Drag events go to the design panel's pictureMoveMouse, while changePosition applies the
 * active mode and mirrors the bounds into the Picture. Release clears all modes, and save persists
 * the bounds and reattaches the picture to a Structure.
 */
public class PicturePanel extends JPanel {
	
	
	/**
	 * These type codes decide which cast and which picture reloadIcon uses: the structure's
	 * picture, its sub-picture, or the data source's picture.
	 */
	public static final int TYPE_STRUCTURE=1;
	public static final int TYPE_SUB_STRUCTURE=2;
	public static final int TYPE__STRUCTURE_DATA_SOURCE=3;
	
	/**
	 * Area codes returned by getMousePosition; each non-centre code selects one resize edge.
	 */
	public static final int MOUSE_NORTH=1;
	public static final int MOUSE_SOUTH=2;
	public static final int MOUSE_WEST=3;
	public static final int MOUSE_EAST=4;
	public static final int MOUSE_CENTER=5;
	
	/**
	 * Raw image bytes from the picture; icon is decoded from them.
	 */
	protected byte[] pictureData=null;
	protected Picture picture=null;
	protected Image icon=null;
	/**
	 * When true, every resize keeps the panel square, using the changed dimension for both sides.
	 */
	protected boolean resizeWidthAndHeight=false;
	
	/**
	 * At most one of these mode flags is true, set on press and cleared on release.
	 */
	protected boolean moveMode=false;
	protected boolean resizeNorthMode=false;
	protected boolean resizeSouthMode=false;
	protected boolean resizeWestMode=false;
	protected boolean resizeEastMode=false;
	
	/**
	 * Press offset inside the panel, so a move keeps the grab point under the cursor.
	 */
	protected int currentX=0;
	protected int currentY=0;
	
	protected DBObject dbObject=null;
	protected MyTextField jTFValue=null;
	
	protected boolean border=false;
	
	protected CloseThread closeThread=null;
	private static final long serialVersionUID = -1610926395305731305L;
	
	protected StructureDesignPanel structureDesignPanel=null;
	
	public DBObject getDbObject() {
		return dbObject;
	}
	public void setDbObject(DBObject dbObject) {
		this.dbObject = dbObject;
	}
	boolean mouseIn=false;
	boolean focus=false;
	boolean dragActive=false;
	int type=0;
	public PicturePanel() {
	}

	public PicturePanel(StructureDesignPanel structurePicturePanel,DBObject object,int type) {
		this.type=type;
		structureDesignPanel=structurePicturePanel;
		dbObject=object;
		setName(object.getName());
		setToolTipText(object.getName());
		// The icon is loaded before the listeners are attached, so the first paint already has it.
		reloadIcon();
		jbInit();
	}
	
	/**
	 * When picture data is missing or empty, icon keeps its previous value. A null picture only
	 * prints the current stack trace.
	 */
	public void reloadIcon() {
		if (type==TYPE_STRUCTURE) {
			picture=((Structure)dbObject).getPicture();
		}
		else
		if (type==TYPE_SUB_STRUCTURE) {
			picture=((Structure)dbObject).getSubPicture();
		}
		else
		if (type==TYPE__STRUCTURE_DATA_SOURCE) {
			picture=((StructureDataSource)dbObject).getPicture();
		}
		if (picture!=null) {
			pictureData=picture.getData();
			
			if (pictureData!=null && pictureData.length>0) {
				icon=new ImageIcon(pictureData).getImage();
			}
		}
		else Thread.dumpStack();
	}
	
	
	protected void jbInit() {
		addMouseMotionListener(new MouseMotionAdapter() {
			public void mouseDragged(MouseEvent e) {
				structureDesignPanel.pictureMoveMouse(e);
			}
			public void mouseMoved(MouseEvent arg0) {
			}
		
		});
		addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent arg0) {
				// Focus and current-picture registration happen before the mode is chosen, so the
				// design panel knows which panel the following drags belong to.
				setFocus();
				setCurrent();
				
				dragActive=true;
				currentX=arg0.getX();
				currentY=arg0.getY();

				
				moveMode=false;
				resizeNorthMode=false;
				resizeSouthMode=false;
				resizeWestMode=false;
				resizeEastMode=false;
				
				// the pressed area decides whether the panel is moved or resized
				int type=getMousePosition(arg0);
				if (type==MOUSE_CENTER) {
					setCursor(Cursor.getPredefinedCursor(Cursor.MOVE_CURSOR));
					moveMode=true;
				}
				else
				if (type==MOUSE_NORTH) {
					setCursor(Cursor.getPredefinedCursor(Cursor.N_RESIZE_CURSOR));
					resizeNorthMode=true;
				}
				else
				if (type==MOUSE_SOUTH) {
					setCursor(Cursor.getPredefinedCursor(Cursor.S_RESIZE_CURSOR));
					resizeSouthMode=true;
				}
				else
				if (type==MOUSE_WEST) {
					setCursor(Cursor.getPredefinedCursor(Cursor.W_RESIZE_CURSOR));
					resizeWestMode=true;
				}
				else
				if (type==MOUSE_EAST) {
					setCursor(Cursor.getPredefinedCursor(Cursor.E_RESIZE_CURSOR));
					resizeEastMode=true;
				}
				

			}
			
			public void mouseReleased(MouseEvent e) {
				dragActive=false;
				setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		
				moveMode=false;
				resizeNorthMode=false;
				resizeSouthMode=false;
				resizeWestMode=false;
				resizeEastMode=false;
				repaint();
			
			}
			
			public void mouseEntered(MouseEvent arg0) {
				mouseIn=true;
			}

			// Clears only the flags; the border stays until lostFocus is called.
			public void mouseExited(MouseEvent e) {
				mouseIn=false;
				focus=false;
			}
		
		
		});
}
	
	/**
	 * Any running CloseThread is stopped before a new one starts, so at most one is active per
	 * panel.
	 */
	public void setFocus() {
		if (closeThread!=null) closeThread.stopIt();
		closeThread=new CloseThread(this);
		closeThread.start();
		
		border=true;
		repaint();
	}

	public void lostFocus() {
		border=false;
		repaint();
	}


	public void setCurrent() {
		structureDesignPanel.setCurrentPicture(this);
	}	

	
	public void paint(Graphics go) {
		Graphics2D g=(Graphics2D)go;
		int w=getWidth();
		int h=getHeight();
		g.clearRect(0, 0, w, h);
		// Scales the icon to the panel's current size, so resizing stretches the image.
		g.drawImage(icon, 0, 0, w, h, this);
		// A focused panel draws a 4-pixel outline; an unfocused sub-structure panel draws its
		// outline plus its name at (20, 20).
		if (border) {
			g.setStroke(new BasicStroke(4.0f)); 
	        RoundRectangle2D rect = new RoundRectangle2D.Double(0.0, 0.0, w, h, 2, 2);
	        g.draw(rect);
		    g.setPaint(new GradientPaint(0, 0, Color.blue, 50, 25, Color.green, true));
		} else
		if (type==TYPE_SUB_STRUCTURE) {
			g.setColor(Color.blue);
			g.setStroke(new BasicStroke(4.0f)); 
			g.drawString(dbObject.getName(),20,20);
	        RoundRectangle2D rect = new RoundRectangle2D.Double(0.0, 0.0, w, h, 2, 2);
	        g.draw(rect);
		    g.setPaint(new GradientPaint(0, 0, Color.blue, 50, 25, Color.green, true));
		}
	}
	
	/**
	 * Works on fractions of the size. For a 100x100 panel, a press at (15, 50) is WEST and one at
	 * (50, 90) is SOUTH. The horizontal bands are tested first, so corners count as WEST or EAST.
	 */
	public int getMousePosition(MouseEvent ev) {
		int ret=0;
		double x=ev.getX();
		double y=ev.getY();
		double w=getWidth();
		double h=getHeight();
		
		// outer 20% of each side are resize handles, the rest is the move area
		double px=x/w;
		double py=y/h;
		if (px<0.2)
			ret=MOUSE_WEST;
		else
		if (px>0.8)
			ret=MOUSE_EAST;
		else
		if (py<0.2)
			ret=MOUSE_NORTH;
		else
		if (py>0.8)
			ret=MOUSE_SOUTH;
		else ret=MOUSE_CENTER;

		return ret;
	}
	
	/**
	 * Returns true only when the bounds changed. Resizes below 11 pixels are refused, but the
	 * picture still receives the current bounds on every call.
	 */
	public boolean changePosition(int x,int y) {
		boolean ret=false;

		if (moveMode) {
			setLocation(x-currentX, y-currentY);
			ret=true;
		}
		else
		if (resizeEastMode) {
			// The left edge stays fixed: with getX()=100 and x=160, the width becomes 60.
			int width=x-getX();
			if (width>10) {
				if (resizeWidthAndHeight) setSize(width,width);
				else setSize(width,getHeight());
				ret=true;
			}
		}
		else
		if (resizeWestMode) {
			// The right edge stays fixed: with getX()=100, width 80 and x=120, the new bounds
			// start at 120 with width 60.
			int width=getX()+getWidth()-x;
			if (width>10) {
				if (resizeWidthAndHeight) setBounds(x, getY(), width, width);
				else setBounds(x, getY(), width, getHeight());
				ret=true;
			}
		}
		else
		if (resizeNorthMode) {
			// The bottom edge stays fixed while the top follows y.
			int height=getY()+getHeight()-y;
			if (height>10) {
				if (resizeWidthAndHeight) setBounds(getX(), y, height, height);
				else setBounds(getX(), y, getWidth(), height);
				ret=true;
			}
		}
		else
		if (resizeSouthMode) {
			int height=y-getY();
			if (height>10) {
				if (resizeWidthAndHeight) setSize(height,height);
				else setSize(getWidth(),height);
				ret=true;
			}
		}	
		
		picture.setPosX(getX());
		picture.setPosY(getY());
		picture.setHeight(getHeight());
		picture.setWidth(getWidth());
		return ret;
	}	
	
	/**
	 * Exceptions from either store propagate. For a Structure the picture is set back on it and
	 * the structure is stored as well.
	 */
	public void save() throws Exception {
		picture.setName(dbObject.getName());
		FODebug.println("Picture:"+picture.getName());
		picture.setPosX(getX());
		picture.setPosY(getY());
		picture.setHeight(getHeight());
		picture.setWidth(getWidth());
		picture.store();
		if (dbObject instanceof Structure) {
			Structure structure=(Structure)dbObject;
			structure.setPicture(picture);
			structure.store();
		}
	}
	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
	public Picture getPicture() {
		return picture;
	}
	
}
