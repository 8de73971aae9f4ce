/*
 * Shows a calendar tree on the left of a split pane and an editor for the selected entry on the
 * right. The panel listens to the tree: selecting a calendar shows a DBCalendarInputPanel, and
 * selecting a month shows a DBMonthPanel. Each swap first calls checkSave on the editor being
 * replaced. A right-click popup offers "new calendar" on a String node and "delete" on a calendar
 * node, reached through the two adapter classes. saveData and dataHasChanged forward to the last
 * calendar editor and month editor held in fields.
 */
package frontoffice.Gui.Common;

import frontoffice.Database.Common.DBCalendar;
import frontoffice.Database.Common.DBCalendarMonth;
import frontoffice.Database.Common.DBCalendarYear;
import frontoffice.Database.DBFactory;
import frontoffice.Gui.DBInputPanel;
import frontoffice.Gui.SimpleTree.DBCalendarTreePanel;
import frontoffice.Gui.SimpleTree.SimpleTreeListener;
import frontoffice.Gui.Tools.DelOkDialog;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.util.ResourceBundle;

import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JSplitPane;

public class DBCalendarPanel 
  extends DBInputPanel 
  implements SimpleTreeListener{
  
  private static final long serialVersionUID = -1934945032966430766L;
  BorderLayout borderLayout1 = new BorderLayout();
  JSplitPane jSplitPane1 = new JSplitPane();
  /**
   * Placeholder with no factory. The two-argument constructor replaces it before jbInit adds it to
   * the split pane, and the no-argument constructor keeps it.
   */
  DBCalendarTreePanel dBCalendarTreePanel1 = new DBCalendarTreePanel((DBFactory)null);
  /**
   * Starts as an empty month panel, so saveData and dataHasChanged can always call it; the empty
   * panel reports no change and stores nothing.
   */
  DBMonthPanel dBMonthPanel = new DBMonthPanel();

  /**
   * Stays null until a calendar is first selected or created.
   */
  DBCalendarInputPanel dbCalendarInputPanel = null;
  DBFactory factory = null;
  JPanel jPInput = new JPanel();
  JPopupMenu jPMTree = new JPopupMenu();
  JMenuItem jMINewCalendar = new JMenuItem();
  JMenuItem jMIDelete = new JMenuItem();
  JFrame mainFrame = null;
  static ResourceBundle res = ResourceBundle.getBundle(
    "res.frontoffice.Gui.Common.Res");
  BorderLayout borderLayout2 = new BorderLayout();

  public DBCalendarPanel() {
    try {
      jbInit();
    }
    catch (Exception exception) {
      exception.printStackTrace();
    }
  }

  public DBCalendarPanel(JFrame mainFrame, DBFactory factory) {
    this.factory = factory;
    this.mainFrame = mainFrame;
    
    try {
      // The tree must exist and have this panel as listener before jbInit, because jbInit places
      // the current tree field into the split pane.
      dBCalendarTreePanel1 = new DBCalendarTreePanel(factory);
      dBCalendarTreePanel1.addListener(this);
      jbInit();
    }
    catch (Exception exception) {
      exception.printStackTrace();
    }

  }

  private void jbInit() throws Exception {
    this.setLayout(borderLayout1);
    jMINewCalendar.setText(res.getString("neuer_kalendar"));
    jMINewCalendar.addActionListener(new
      DBCalendarPanel_jMINewCalendar_actionAdapter(this));
    jMIDelete.setText(res.getString("loeschen"));
    jMIDelete.addActionListener(new DBCalendarPanel_jMIDelete_actionAdapter(this));
    jPInput.setLayout(borderLayout2);
    add(jSplitPane1, BorderLayout.CENTER);
    jSplitPane1.add(dBCalendarTreePanel1, JSplitPane.LEFT);
    jSplitPane1.add(jPInput, JSplitPane.RIGHT);
    jPMTree.add(jMINewCalendar);
    jPMTree.add(jMIDelete);
  }

  /**
   * Wird nach einem Mausklick im Tree aufgerufen. Zeigt je nach Auswahl
   * den Kalender oder den Monat an; ein Jahr zeigt nichts an.
   */
  public void simpleTreeValueChanged(Object source) {
    // Selecting a year leaves whatever editor is showing unchanged.
    if (source instanceof DBCalendar) {
      setDBCalendarPanel((DBCalendar) source);
    }
    else if (source instanceof DBCalendarYear){
    	
    }
    else if (source instanceof DBCalendarMonth) {
      setDBMonthPanel((DBCalendarMonth)source);
    }
  }
  
 
  public void simpleTreeDoubleClick(MouseEvent e, Object source) {
   
  }

  public void simpleTreeRightMouse(MouseEvent e, Object source) {
    // The menu depends on the tree's current object, not on the source argument. Other node types
    // get no popup at all.
    Object o = dBCalendarTreePanel1.getCurrentObject();
    if (o instanceof String) {
      jMINewCalendar.setVisible(true);
      jMIDelete.setVisible(false);
      jPMTree.show( (Component) e.getSource(), e.getX(), e.getY());
    }
    else if (o instanceof DBCalendar) {
      jMINewCalendar.setVisible(false);
      jMIDelete.setVisible(true);
      jPMTree.show( (Component) e.getSource(), e.getX(), e.getY());
    }
  }

  public void jMINewCalendar_actionPerformed(ActionEvent e) {
    Object o = dBCalendarTreePanel1.getCurrentObject();
    if (o instanceof String) {
      DBCalendar c = null;
      // If creation fails, the error is printed and neither the editor nor the tree changes.
      try {
        c = factory.createDBCalendar();
      }
      catch (Exception ex) {
        ex.printStackTrace();
        return;
      }
      setDBCalendarPanel(c);
      dBCalendarTreePanel1.addNode(c);
    }
  }

  public void jMIDelete_actionPerformed(ActionEvent e) {
    Object o = dBCalendarTreePanel1.getCurrentObject();
    if (o instanceof DBCalendar) {
      // The answer is read as soon as setVisible returns, and deletion goes ahead only if the
      // dialog reports OK.
      DelOkDialog d = new DelOkDialog(mainFrame, res.getString("loeschen"), true);
      d.setLocation(mainFrame.getX() + 100, mainFrame.getY() + 50);
      d.setVisible(true);
      if (d.isOK()) {
        try {
          // The node is removed from the tree first, then the calendar is deleted; any exception
          // from either step is only printed.
          dBCalendarTreePanel1.deleteNode();
          ( (DBCalendar) o).forceDelete();
        }
        catch (Exception ex) {
          ex.printStackTrace();
        }
      }
    }
  }

  protected void setDBMonthPanel(DBCalendarMonth dbCalendarMonth) {
    // The right panel holds at most one editor. Calling checkSave on it before replacing it keeps
    // its pending edits from being dropped silently.
    if (jPInput.getComponentCount() > 0) {
      Object o = jPInput.getComponent(0);
      if (o instanceof DBInputPanel) {
      	((DBInputPanel)o).checkSave();
      }
    }
    jPInput.removeAll();
    // A new month panel is built for every selection. The calendar editor field keeps its last
    // panel, so saveData stores both.
    dBMonthPanel = new DBMonthPanel(dbCalendarMonth);
    jPInput.add(dBMonthPanel, BorderLayout.CENTER);

    // Re-lays out the panel after its child component was swapped.
    this.validate();
  }
  
  protected void setDBCalendarPanel(DBCalendar dbCalendar) {
    if (jPInput.getComponentCount() > 0) {
      Object o = jPInput.getComponent(0);
      if (o instanceof DBInputPanel) {
        ( (DBInputPanel) o).checkSave();
      }
    }
    jPInput.removeAll();
    dbCalendarInputPanel = new DBCalendarInputPanel(dbCalendar);
    jPInput.add(dbCalendarInputPanel, BorderLayout.CENTER);

    this.validate();
  }

  public DBInputPanel getInputPanel() {
    DBInputPanel p = null;
    if (jPInput.getComponentCount() > 0) {
      // The cast holds because only DBInputPanel subclasses are ever added to jPInput.
      p = (DBInputPanel) jPInput.getComponent(0);
    }
    return p;
  }

  public void saveData() {
    // Each of the two editors is stored independently, and the tree path is reloaded after each
    // one so that changed names show in the tree.
    if (dbCalendarInputPanel != null) {
    	dbCalendarInputPanel.saveData();
    	dBCalendarTreePanel1.reloadCurrentPath();
    }
    if (dBMonthPanel != null) {
    	dBMonthPanel.saveData();
    	dBCalendarTreePanel1.reloadCurrentPath();

    }
  }

  public boolean dataHasChanged() {
  	boolean ret = false;
  	if (dbCalendarInputPanel != null) {
  		ret = dbCalendarInputPanel.dataHasChanged();  	
  	}
  	if (dBMonthPanel != null) {
  		// Evaluated in its own statement so the month check runs even when the calendar already
  		// reported a change.
  		boolean monthChanged = dBMonthPanel.dataHasChanged();
  		ret = ret || monthChanged;
  	}
  	
    return ret;
  }

	public void simpleTreeNameChanged(Object source) {
	}

	public void simpleTreeOneClick(MouseEvent e, Object source) {
	}
	

}
