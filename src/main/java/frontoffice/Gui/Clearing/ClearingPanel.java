/*
 * Shows clearing groups and clearing points as a tree on the left and an editor for the selected
 * node on the right, with a toolbar and a right-click menu to create, delete and save. Tree events
 * arrive through the SimpleTreeListener methods: a selection swaps the right side to a new
 * ClearingGroupInputPanel or ClearingInputPanel and calls setOptions, which enables the actions
 * for that node kind unless the user's group is a web user or lacks write rights. Saving goes to
 * the editor currently shown and then reloads the tree. Buttons, menu items and Ctrl+S reach the
 * handlers through adapter and inner listener classes.
 */
package frontoffice.Gui.Clearing;

import frontoffice.Database.Clearing.ClearingGroup;
import frontoffice.Database.Clearing.ClearingPoint;
import frontoffice.Database.DBFactory;
import frontoffice.Database.DBObject;
import frontoffice.Database.Security.DBGroup;
import frontoffice.Gui.DBInputPanel;
import frontoffice.Gui.MyFont;
import frontoffice.Gui.SimpleTree.ClearingTreePanel;
import frontoffice.Gui.SimpleTree.SimpleTreeListener;
import frontoffice.Gui.Tools.ButtonFactory;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.ResourceBundle;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JSplitPane;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;

public class ClearingPanel extends DBInputPanel implements SimpleTreeListener, ActionListener {
  private JButton jBDelete;
  private JButton jBClearingPoint;
  private JButton jBClearingGroup;
  private static final long serialVersionUID = -8868375518765860823L;

  static ResourceBundle res = ResourceBundle.getBundle("res.frontoffice.Gui.Clearing.Res");

  BorderLayout borderLayout1 = new BorderLayout();
  DBFactory factory = null;
  JToolBar jToolBar1 = new JToolBar();
  JButton jBSave = new JButton();
  JSplitPane jSplitPane1 = new JSplitPane();
  /**
   * Built without a factory here; the constructors that take a factory replace it and register
   * this panel as its listener, so tree events reach this panel only in those cases.
   */
  ClearingTreePanel clearingTreePanel = new ClearingTreePanel((DBFactory) null);
  /**
   * Right side of the split pane; it holds at most one editor, swapped on each selection.
   */
  JPanel jPInput = new JPanel();
  JPopupMenu jPMTree = new JPopupMenu();
  JMenuItem jMINewClearingGroup = new JMenuItem();
  JMenuItem jMINewClearingPoint = new JMenuItem();
  JMenuItem jMIDelete = new JMenuItem();
  BorderLayout borderLayout2 = new BorderLayout();
  JFrame frame = null;
  ImageIcon imageSave;

  /**
   * Each keeps the last editor of its kind even after the other kind is shown, which is why
   * saveData checks which one is current.
   */
  ClearingGroupInputPanel clearingGroupInputPanel = null;
  ClearingInputPanel clearingInputPanel = null;

  public ClearingPanel() {
    try {
      jbInit();
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  public void setFrame(JFrame frame) {
    this.frame = frame;
  }

  /**
   * Read-only users get save and delete disabled at once, and Ctrl+S anywhere in the window is
   * routed to actionPerformed with command Save. setOptions(false, true, false, false) starts in
   * the state used for a String node, where only a new group can be made.
   */
  public ClearingPanel(JFrame frame, DBFactory factory) {
    this.frame = frame;
    this.factory = factory;
    clearingTreePanel = new ClearingTreePanel(factory);
    clearingTreePanel.addListener(this);
    this.setName(res.getString("kostenstellen"));
    try {
      jBSave = ButtonFactory.getButton(ButtonFactory.SAVE);
      if(factory.getDBUser().getDBGroup().getType() == DBGroup.WEBUSER || !factory.getDBUser().getDBGroup().canWrite()) {
        jBSave.setEnabled(false);
        jMIDelete.setEnabled(false);
      }
      KeyStroke save = KeyStroke.getKeyStroke(KeyEvent.VK_S, ActionEvent.CTRL_MASK);
      jBSave.registerKeyboardAction(this, "Save", save, JComponent.WHEN_IN_FOCUSED_WINDOW);
      jbInit();
      setOptions(false, true, false, false);
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  /**
   * Builds the same view without a frame and without the Ctrl+S binding; write rights are applied
   * only through setOptions.
   */
  public ClearingPanel(DBFactory factory) {
    this.factory = factory;
    this.setName(res.getString("kostenstellen"));
    clearingTreePanel = new ClearingTreePanel(factory);
    clearingTreePanel.addListener(this);
    try {
      jBSave = ButtonFactory.getButton(ButtonFactory.SAVE);
      jbInit();
      setOptions(false, true, false, false);
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  /**
   * The group, point and delete buttons are created lazily by their getters here; the split pane
   * shows the tree on the left and the editor on the right, with the divider at 230 pixels.
   */
  void jbInit() throws Exception {
    this.setLayout(borderLayout1);
    jBSave.addActionListener(new ClearingPanel_jBSave_actionAdapter(this));
    jMINewClearingGroup.setText(res.getString("neue_kostenstelle"));
    jMINewClearingGroup.addActionListener(new ClearingPanel_jMINewClearingGroup_actionAdapter(this));
    jMINewClearingPoint.setText(res.getString("neue"));
    jMINewClearingPoint.addActionListener(new ClearingPanel_jMINewClearingPoint_actionAdapter(this));
    jMIDelete.setText(res.getString("loeschen"));
    jMIDelete.addActionListener(new ClearingPanel_jMIDelete_actionAdapter(this));
    jPInput.setLayout(borderLayout2);
    jSplitPane1.setLastDividerLocation(350);
    this.add(jToolBar1, BorderLayout.NORTH);
    jToolBar1.setPreferredSize(new Dimension(0, 30));
    jToolBar1.add(jBSave, null);
    jToolBar1.add(getJBClearingGroup());
    jToolBar1.add(getJBClearingPoint());
    jToolBar1.add(getJBDelete());
    this.add(jSplitPane1, BorderLayout.CENTER);
    jSplitPane1.add(clearingTreePanel, "left");
    jSplitPane1.add(jPInput, "right");
    jPMTree.add(jMINewClearingGroup);
    jPMTree.add(jMINewClearingPoint);
    jPMTree.add(jMIDelete);

    jSplitPane1.setDividerLocation(230);
  }

  public void simpleTreeDoubleClick(MouseEvent e, Object source) {
  }

  public void simpleTreeOneClick(MouseEvent e, Object source) {
  }

  public void simpleTreeNameChanged(Object source) {
  }

  /**
   * Maps the node kind to the allowed actions as (save, newGroup, newClearingPoint, delete): a
   * String node allows only a new group, a group allows all four, a point allows save and delete,
   * and anything else allows none. Only group and point nodes also replace the editor.
   */
  public void simpleTreeValueChanged(Object source) {
    if (source instanceof String) {
      setOptions(false, true, false, false);
    }
    else if (source instanceof ClearingGroup) {
      setOptions(true, true, true, true);
      setClearingGroupPanel( (ClearingGroup) source);
    }
    else if (source instanceof ClearingPoint) {
      setOptions(true, false, false, true);
      setClearingPointPanel( (ClearingPoint) source);
    }
    else {
      setOptions(false, false, false, false);
    }
  }

  /**
   * Reads the tree's current object rather than source and shows the popup only for the three
   * known kinds; setOptions runs first so the menu entries match that node.
   */
  public void simpleTreeRightMouse(MouseEvent e, Object source) {
    Object o = clearingTreePanel.getCurrentObject();
    if (o instanceof String) {
      setOptions(false, true, false, false);
      jPMTree.show( (Component) e.getSource(), e.getX(), e.getY());
    }
    else if (o instanceof ClearingGroup) {
      setOptions(true, true, true, true);
      jPMTree.show( (Component) e.getSource(), e.getX(), e.getY());
    }
    else if (o instanceof ClearingPoint) {
      setOptions(true, false, false, true);
      jPMTree.show( (Component) e.getSource(), e.getX(), e.getY());
    }
  }

  /**
   * Rights are checked on each call: for a web user group, or a group without write access, every
   * action is switched off whatever was requested. The new-item menu entries are hidden rather
   * than disabled, while the delete entry is disabled. Any exception, for example from the user
   * lookup, is printed and leaves the controls as they were.
   */
  public void setOptions(boolean save, boolean newGroup, boolean newClearingPoint, boolean delete) {
    try {

      if( (factory.getDBUser().getDBGroup().getType() != DBGroup.WEBUSER &&
           factory.getDBUser().getDBGroup().canWrite())) {
        jBSave.setEnabled(save);
        jMIDelete.setEnabled(delete);
        getJBClearingGroup().setEnabled(newGroup);
        getJBClearingPoint().setEnabled(newClearingPoint);
        getJBDelete().setEnabled(delete);
        jMINewClearingGroup.setVisible(newGroup);
        jMINewClearingPoint.setVisible(newClearingPoint);
      }
      else {
        jBSave.setEnabled(false);
        jMIDelete.setEnabled(false);
        getJBClearingGroup().setEnabled(false);
        getJBClearingPoint().setEnabled(false);
        getJBDelete().setEnabled(false);
        jMINewClearingGroup.setVisible(false);
        jMINewClearingPoint.setVisible(false);
      }
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * A fresh editor is built for each selection; validate lays out the swapped content.
   */
  protected void setClearingGroupPanel(ClearingGroup clearingGroup) {
    clearingGroupInputPanel = new ClearingGroupInputPanel(clearingGroup);
    jPInput.removeAll();
    jPInput.add(clearingGroupInputPanel, BorderLayout.CENTER);
    this.validate();
  }

  /**
   * The old editor is removed before the new one is built; the new ClearingInputPanel may reload a
   * dirty point in its constructor.
   */
  protected void setClearingPointPanel(ClearingPoint clearingPos) {
    jPInput.removeAll();
    clearingInputPanel = new ClearingInputPanel(frame, clearingPos);
    clearingInputPanel.setFrame(frame);
    jPInput.add(clearingInputPanel, BorderLayout.CENTER);
    this.validate();
  }

  /**
   * Returns the editor shown on the right, or null when there is none; the cast holds because only
   * the two setters add to jPInput.
   */
  public DBInputPanel getInputPanel() {
    DBInputPanel p = null;
    if ( (jPInput.getComponentCount() > 0)) {
      p = (DBInputPanel) jPInput.getComponent(0);
    }

    return p;
  }

  /**
   * Only the editor currently shown is saved, tested by type for a group and by identity for a
   * point; the tree is then reloaded so it shows the stored data.
   */
  public void saveData() {
    if (clearingGroupInputPanel != null && getInputPanel() instanceof ClearingGroupInputPanel) {
      clearingGroupInputPanel.saveData();
      clearingTreePanel.reloadCurrentTree();
    }
    if (clearingInputPanel != null && getInputPanel() == clearingInputPanel) {
      clearingInputPanel.saveData();
      clearingTreePanel.reloadCurrentTree();
    }
  }

  /**
   * Asks both remembered editors, even one no longer shown; the point editor is called on its own
   * line, so it runs even when the group editor already reported a change.
   */
  public boolean dataHasChanged() {
    boolean ret = false;

    if (clearingGroupInputPanel != null) {
      ret = clearingGroupInputPanel.dataHasChanged();
    }
    if (clearingInputPanel != null) {
      boolean a = clearingInputPanel.dataHasChanged();
      ret = ret || a;
    }

    return ret;
  }

  /**
   * Reloads both remembered editors, whichever is currently shown.
   */
  public void reload() {
    if (clearingGroupInputPanel != null) {
      clearingGroupInputPanel.reload();
    }
        if (clearingInputPanel != null) {
          clearingInputPanel.reload();
        }
      }

  void jMINewClearingGroup_actionPerformed(ActionEvent e) {
    createClearingGroup();
  }

  /**
   * With no selection, the first node is selected first. A String node creates a top-level group
   * through the factory and a group node creates a child group; the result is added to the tree
   * and opened in the editor. Creation errors are printed.
   */
  public void createClearingGroup() {
    Object o = clearingTreePanel.getCurrentObject();
      if (o == null) {
        clearingTreePanel.selectFirstNode();
        o = clearingTreePanel.getCurrentObject();
      }
      ClearingGroup clearingGroup = null;
      if (o instanceof String) {
        try {
          clearingGroup = factory.createClearingGroup();
        }
        catch (Exception ex) {
          ex.printStackTrace();
        }
      }
      else if (o instanceof ClearingGroup) {
        ClearingGroup p = (ClearingGroup) o;
        try {
          clearingGroup = p.createClearingGroup();
        }
        catch (Exception ex) {
          ex.printStackTrace();
        }
      }

      clearingTreePanel.addNode(clearingGroup);

      setClearingGroupPanel(clearingGroup);
    }

  void jMINewClearingPoint_actionPerformed(ActionEvent e) {
    createClearingPoint();
  }

  /**
   * Expects a group to be selected, which setOptions arranges by enabling new point only for group
   * nodes; the new point is added to the tree and opened.
   */
  public void createClearingPoint() {
    ClearingGroup clearingGroup = (ClearingGroup) clearingTreePanel.getCurrentObject();
      ClearingPoint clearingPos = null;
      try {
        clearingPos = clearingGroup.createClearingPoint();
      }
      catch (Exception ex) {
        ex.printStackTrace();
      }
      clearingTreePanel.addNode(clearingPos);
      setClearingPointPanel(clearingPos);
    }

  void jMIDelete_actionPerformed(ActionEvent e) {
    delete();
  }

  /**
   * Force-deletes the selected object and then removes its tree node; delete is enabled only for
   * group and point nodes.
   */
  public void delete() {
    DBObject g = (DBObject) clearingTreePanel.getCurrentObject();
      try {
        g.forceDelete();
      }
      catch (Exception ex) {
        ex.printStackTrace();
      }
      clearingTreePanel.deleteNode();
    }

  /**
   * Save button handler; errors from the inherited save are printed.
   */
  void jBSave_actionPerformed(ActionEvent e) {
    try {
      save();
    }
    catch (Exception e1) {
      e1.printStackTrace();
    }
  }

  /**
   * Ctrl+S path: it does nothing while the save button is disabled, so the keystroke follows the
   * same rights and selection rules as the button.
   */
  public void actionPerformed(ActionEvent e) {
    if (jBSave.isEnabled()) {
      if (e.getActionCommand().compareTo("Save") == 0) {
        try {
          save();
        }
        catch (Exception e1) {
          e1.printStackTrace();
        }
      }
    }
  }

  /**
   * Lazy getter, also called by setOptions, so the button is created once and reused.
   */
  protected JButton getJBClearingGroup() {
    if(jBClearingGroup == null) {
      jBClearingGroup = ButtonFactory.getButton(ButtonFactory.NEW_GROUP);
      jBClearingGroup.setFont(MyFont.getDefault());
      jBClearingGroup.addActionListener(new JBClearingGroupActionListener());
      jBClearingGroup.setText(res.getString("neue_gruppe"));
    }
    return jBClearingGroup;
  }

  protected JButton getJBClearingPoint() {
    if(jBClearingPoint == null) {
      jBClearingPoint = ButtonFactory.getButton(ButtonFactory.NEW_CLEARINGPOINT);
      jBClearingPoint.setFont(MyFont.getDefault());
      jBClearingPoint.addActionListener(new JBClearingPointActionListener());
      jBClearingPoint.setText(res.getString("neue_kostenstelle"));
    }
    return jBClearingPoint;
  }

  /**
   * Unlike the other two getters, this one makes a plain JButton rather than taking one from
   * ButtonFactory.
   */
  protected JButton getJBDelete() {
    if(jBDelete == null) {
      jBDelete = new JButton();
      jBDelete.setFont(MyFont.getDefault());
      jBDelete.addActionListener(new JBDeleteActionListener());
      jBDelete.setText(res.getString("loeschen"));
    }
    return jBDelete;
  }

  /**
   * The inner listeners route toolbar clicks to the same methods the popup menu uses.
   */
  private class JBClearingGroupActionListener implements ActionListener {
    public void actionPerformed(ActionEvent e) {
      createClearingGroup();
    }
  }

  private class JBClearingPointActionListener implements ActionListener {
    public void actionPerformed(ActionEvent e) {
      createClearingPoint();
    }
  }

  private class JBDeleteActionListener implements ActionListener {
    public void actionPerformed(ActionEvent e) {
      delete();
    }

  }
}
