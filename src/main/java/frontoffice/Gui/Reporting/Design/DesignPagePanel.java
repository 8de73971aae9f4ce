/*
 * A single report page in the designer: a fixed-size white panel whose whole area is a
 * JLayeredPane, on which design objects are placed at their own bounds and layer. Releasing the
 * mouse on the page, or on an object on it, drops whatever DesignClipBoard holds at that point and
 * then empties the clipboard, so one pick places one object. The page listens to every object it
 * adds and reacts to its events: focus forwards the object to the main page panel, Delete removes
 * it, and a layer change re-adds it to the pane. currentDesignObject is the object last added,
 * switched or reporting an event, and it is what removal and mouse-move forwarding act on.
 */
package frontoffice.Gui.Reporting.Design;

import frontoffice.Database.FODebug;
import frontoffice.Gui.Reporting.Design.Objects.DesignObject;
import frontoffice.Gui.Reporting.Design.Objects.DesignObjectEventListener;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.util.ArrayList;

import javax.swing.JLayeredPane;
import javax.swing.JPanel;
import javax.swing.RepaintManager;
import javax.swing.border.LineBorder;

public class DesignPagePanel extends JPanel implements DesignObjectEventListener {

  /**
   * Position of this page among its siblings, set by the owner; DesignPanel shows it 1-based, so
   * index 0 appears as page 1.
   */
  int index = 0;
  DesignMainPagePanel designMainPagePanel = null;
  /**
   * Object that removal, Delete and page mouse moves apply to; set on add, on layer switch and at
   * the start of every object event.
   */
  DesignObject currentDesignObject = null;
  JLayeredPane layeredPane = null;
  /**
   * Page size in pixels, used as the preferred size of both this panel and its layered pane.
   */
  int pageHeight = 840;
  int pageWidth = 592;

  /**
   * Kept in step with the objects added to and removed from layeredPane, so double buffering can
   * be toggled on each of them.
   */
  ArrayList<DesignObject> designObjectList = new ArrayList<DesignObject>();

  public DesignPagePanel(DesignMainPagePanel designMainPagePanel) {
    this.designMainPagePanel = designMainPagePanel;
    jbInit();
  }
  private void jbInit() {

    addMouseMotionListener(new MouseMotionAdapter() {
      public void mouseMoved(MouseEvent arg0) {
        doMouseMove(arg0);
      }

      public void mouseDragged(MouseEvent e) {
        doMouseDragged(e);
      }
    });

    addMouseListener(new MouseAdapter() {
      public void mouseClicked(MouseEvent arg0) {
        FODebug.println("Select " + getIndex());
        // Any click on the page makes it the current page of the main page panel.
        designMainPagePanel.setCurrentPage(DesignPagePanel.this);
      }

      public void mouseReleased(MouseEvent e) {
        // With an empty clipboard nothing is added, because the three-argument addDesignObject
        // ignores null.
        addDesignObject(e.getX(), e.getY());
      }
    });

    // BorderLayout with the pane in CENTER makes the layered pane fill the page inside its border.
    this.setLayout(new BorderLayout());

    this.setBorder(new LineBorder(new Color(0, 0, 0)));
    this.setPreferredSize(new Dimension(pageWidth, pageHeight));
    this.setBackground(Color.WHITE);

    layeredPane = new JLayeredPane();
    layeredPane.setPreferredSize(new Dimension(pageWidth, pageHeight));
    layeredPane.setBackground(Color.WHITE);

    this.add(layeredPane,BorderLayout.CENTER);

  }

  public int getIndex() {
    return index;
  }

  public void setIndex(int index) {
    this.index = index;
  }



  /**
   * Places the object currently held in DesignClipBoard with its top-left corner at (x, y) in page
   * coordinates.
   */
  public void addDesignObject (int x ,int y) {
    addDesignObject(x,y, DesignClipBoard.getDesignObject());
  }


  /**
   * Re-adds an object at the position it already carries, keeping its existing bounds.
   */
  public void addDesignObject (DesignObject designObject) {
    if (designObject != null) {
      addDesignObject(designObject.getX(),designObject.getY(), designObject);
    }
  }


  /**
   * Keeps the object's width and height and only moves it, so a 100x20 object dropped at (40, 60)
   * gets bounds (40, 60, 100, 20).
   */
  public void addDesignObject (int x ,int y, DesignObject designObject) {
    if (designObject != null) {

      currentDesignObject = designObject;

      currentDesignObject.setBounds(x,y, currentDesignObject.getWidth(), currentDesignObject.getHeight());
      layeredPane.invalidate();
      layeredPane.add(currentDesignObject,currentDesignObject.getLayer());
      // Registering this page as listener is what routes the object's mouse, key, focus and layer
      // events into designObjectEvent.
      currentDesignObject.addListener(this);
      layeredPane.validate();
      designObjectList.add(currentDesignObject);
      currentDesignObject.requestFocus();
      // The clipboard is emptied even when the object did not come from it, so the next release on
      // the page places nothing until a new type is picked.
      DesignClipBoard.setDesignObject(null);
    }
  }

  /**
   * Removes only the current object; it takes it out of the pane and the list and stops listening
   * to it.
   */
  public void removeDesignObject () {
    if (currentDesignObject != null) {
      layeredPane.invalidate();
      layeredPane.remove(currentDesignObject);
      currentDesignObject.removeListener(this);
      layeredPane.repaint();
      layeredPane.validate();
      layeredPane.repaint();
      DesignClipBoard.setDesignObject(null);

      designObjectList.remove(currentDesignObject);

    }
  }

  public void doMouseDragged (MouseEvent m) {
    FODebug.println("doMouseDraggedPage:"+m.getX()+" "+m.getY());
  }

  /**
   * Page mouse moves are passed to the current object, if there is one.
   */
  public void doMouseMove (MouseEvent arg0) {
    if (currentDesignObject != null)
      currentDesignObject.doPageMouseMove(arg0);
  }

  /**
   * The object is taken out and added again so the layered pane puts it at the layer it now
   * reports; it also becomes the current object.
   */
  public void switchLayer (DesignObject designObject) {
    layeredPane.remove(designObject);
    layeredPane.invalidate();
    layeredPane.add(designObject,designObject.getLayer());
    designObject.requestFocus();
    currentDesignObject = designObject;
    revalidate();
  }

  public void designObjectEvent (DesignObject o, int eventType, MouseEvent me, KeyEvent ke) {
    currentDesignObject = o;
    // A release over an object reports coordinates relative to that object, so its position is
    // added: an object at (100, 50) released at (10, 5) drops the clipboard object at (110, 55).
    if (eventType == MOUSE_RELEASED) {
      // place the clipboard object at the event position
      addDesignObject(o.getX()+me.getX(),o.getY()+me.getY());
    } else if (eventType == LAYER_CHANGED) {
      switchLayer(o);

      // After a layer change the parameter table is refreshed through the main page panel's
      // DesignPanel, when both are present.
      if (designMainPagePanel != null &&
          designMainPagePanel.getDesignPanel() != null) {
        designMainPagePanel.getDesignPanel().reloadParaTable();
      }

    } else if (eventType == KEY_TYPED) {
      // Delete removes o, since it was made the current object at the start of this method.
      if (ke.getKeyCode() == KeyEvent.VK_DELETE) {
        removeDesignObject();
      }
    } else if (eventType == GET_FOCUS) {
      designMainPagePanel.setCurrentDesignObject(currentDesignObject);
    } else if (eventType == LOST_FOCUS) {
    }  else if (eventType == MOUSE_CLICKED) {
      // right mouse button moves the object one layer down, wrapping to layer 2
      if (me.getButton() == 3) {
        // Traced: layer 3 becomes 2, layer 2 becomes 1, and layer 1 gives 0, which is replaced by
        // 2.
        Integer l = o.getLayer()-1;
        if (l < 1)
          l = 2;
        o.setLayer(l);
      }
    }
  }

  /**
   * Turns double buffering off on the RepaintManager returned for this page and for each of its
   * objects.
   */
  public void disableDoubleBuffering() {
    disableDoubleBuffering(this);
    for (DesignObject  o: designObjectList) {
      disableDoubleBuffering(o);
    }
  }

  public void enableDoubleBuffering() {
    enableDoubleBuffering(this);
    for (DesignObject  o: designObjectList) {
      enableDoubleBuffering(o);
    }
  }

  public void disableDoubleBuffering(Component c) {
    RepaintManager currentManager = RepaintManager.currentManager(c);
    currentManager.setDoubleBufferingEnabled(false);
  }

  public void enableDoubleBuffering(Component c) {
    RepaintManager currentManager = RepaintManager.currentManager(c);
    currentManager.setDoubleBufferingEnabled(true);
  }

  /**
   * Returns the live list, so changes made through it alter this page's record of its objects.
   */
  public ArrayList<DesignObject> designObjects() {
    return designObjectList;
  }

}
