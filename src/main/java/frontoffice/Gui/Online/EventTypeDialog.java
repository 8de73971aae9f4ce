/*
 * Shows a split dialog with an event-type tree on the left and an editor for the selected event
 * type on the right, plus a toolbar with save and exit buttons. The tree panel reports selections
 * through simpleTreeValueChanged, which calls checkSave on the current editor and then swaps in a
 * fresh EventTypeInputPanel. The save button forwards to that editor's save. Only the constructor
 * taking a DBFactory builds and listens to the tree, so the other constructors leave the left side
 * empty.
 */
package frontoffice.Gui.Online;

import frontoffice.Database.DBFactory;
import frontoffice.Database.EventType;
import frontoffice.Gui.DBChangeListener;
import frontoffice.Gui.DBInputPanel;
import frontoffice.Gui.SimpleTree.EventTypeTreePanel;
import frontoffice.Gui.SimpleTree.SimpleTreeListener;
import frontoffice.Gui.Tools.ButtonFactory;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JToolBar;

public class EventTypeDialog extends JDialog implements SimpleTreeListener, DBChangeListener {
	private static final long serialVersionUID = 3007554557188700052L;
	JPanel panel1 = new JPanel();
  BorderLayout borderLayout1 = new BorderLayout();
  JSplitPane jSplitPane1 = new JSplitPane();
  JScrollPane jSPTree = new JScrollPane();
  JPanel jPInput = new JPanel();
  EventTypeTreePanel eventTypeTreePanel1 = new EventTypeTreePanel(null);
  DBFactory factory = null;
  JToolBar jToolBar1 = new JToolBar();
  JButton jBSave = new JButton();
  JButton jBExit = new JButton();
  JPanel jPanel1 = new JPanel();
  BorderLayout borderLayout2 = new BorderLayout();

  /**
   * Gets the buttons from ButtonFactory before jbInit, because jbInit attaches listeners to, and
   * places, whichever button objects the fields hold at that point.
   */
  public EventTypeDialog(Frame frame, String title, boolean modal) {
    super(frame, title, modal);
    try {
      jBSave=ButtonFactory.getButton(ButtonFactory.SAVE);
      jBExit=ButtonFactory.getButton(ButtonFactory.END);

      jbInit();
      pack();
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }
  }
  public EventTypeDialog(Frame frame, String title, boolean modal, DBFactory factory) {
    super(frame, title, modal);
    this.factory = factory;
    try {
     // Replaces the field's factory-less default tree panel and registers this dialog, so
     // selection changes reach simpleTreeValueChanged.
     eventTypeTreePanel1=new EventTypeTreePanel(factory);
     eventTypeTreePanel1.addListener(this);
     jSPTree.getViewport().add(eventTypeTreePanel1);
     jBSave=ButtonFactory.getButton(ButtonFactory.SAVE);
     jBExit=ButtonFactory.getButton(ButtonFactory.END);
      jbInit();
      pack();
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }
  }
  public EventTypeDialog() {
    this(null, "", false);
  }
  private void jbInit() throws Exception {
    panel1.setLayout(borderLayout1);
    // Each button gets two identical adapters, so one click calls its handler twice with the same
    // event time; jBSave_actionPerformed drops the repeat by comparing that time.
    jBSave.addActionListener(new EventTypeDialog_jBSave_actionAdapter(this));
    jBSave.addActionListener(new EventTypeDialog_jBSave_actionAdapter(this));
    jBExit.addActionListener(new EventTypeDialog_jBExit_actionAdapter(this));
    jBExit.addActionListener(new EventTypeDialog_jBExit_actionAdapter(this));
    jPInput.setLayout(borderLayout2);
    getContentPane().add(panel1);
    panel1.add(jSplitPane1, BorderLayout.CENTER);
    jSplitPane1.add(jSPTree, JSplitPane.LEFT);
    jSplitPane1.add(jPInput, JSplitPane.RIGHT);
    jPInput.add(jPanel1, BorderLayout.CENTER);
    panel1.add(jToolBar1, BorderLayout.NORTH);
    jToolBar1.add(jBSave, null);
    jToolBar1.add(jBExit, null);
  }

  void jBExit_actionPerformed(ActionEvent e) {
    dispose();  
  }
  /**
   * Only an EventType selection replaces the editor. Any other source keeps the current panel,
   * which still gets its checkSave call.
   */
  public void simpleTreeValueChanged(Object source) {
    if (jPInput.getComponentCount()>0) {
      Object o=jPInput.getComponent(0);
      if (o instanceof DBInputPanel) ((DBInputPanel)o).checkSave();          
    }
    if (source instanceof EventType) {
      EventType eventType=(EventType)source;
      EventTypeInputPanel p=new EventTypeInputPanel(eventType);
      jPInput.removeAll();
      jPInput.add(p,BorderLayout.CENTER);
      jPInput.validate();
    }
  }
  public void simpleTreeDoubleClick(MouseEvent e, Object source) {}
  public void simpleTreeOneClick(MouseEvent e, Object source) {}
  public void simpleTreeRightMouse(MouseEvent e, Object source) {}
  public void simpleTreeNameChanged(Object source) {}
  
  
  public void dataChanged() {}
  
  long lastEventTime=0;
  /**
   * Runs the save only when this event's timestamp differs from the last one seen, so two listener
   * calls for one click save once; lastEventTime is updated either way. Example: both adapters
   * deliver when=1000; the first saves and records 1000, and the second sees 1000 and skips. Save
   * errors are only printed.
   */
  void jBSave_actionPerformed(ActionEvent e) {
    if (e.getWhen()!=lastEventTime) {
      if (jPInput.getComponentCount()>0) {        
        if (jPInput.getComponent(0) instanceof EventTypeInputPanel) {
          EventTypeInputPanel p=(EventTypeInputPanel) jPInput.getComponent(0);
          try {
            p.save();
          }
          catch (Exception e1) {
            e1.printStackTrace();	
          }
        }        
      }
    }
    lastEventTime=e.getWhen();
  }
}
