/*
 * Tree cell editor that lets a user toggle a node's check mark by clicking. When editing starts it
 * remembers the node and its current status. A click cycles the status, and if the status changed,
 * stopCellEditing writes it to the node (which cascades to children and ancestors), repaints the
 * tree, flags the node as changed and reports it to the MarkTreePanel. setTree or setMarkTreePanel
 * must be called first, since stopCellEditing uses the panel stored there.
 */
package frontoffice.Gui.Tree;

import frontoffice.Main;

import java.awt.Component;
import java.awt.event.MouseEvent;
import java.util.EventObject;
import java.util.Vector;

import javax.swing.JTree;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeCellEditor;
import javax.swing.tree.TreePath;

public class MarkEditor extends MarkLabel implements TreeCellEditor {
  private static final long serialVersionUID = -1750443275883565742L;
	protected Vector<CellEditorListener> listeners =
      new Vector<CellEditorListener> ();
  /**
   * Status at the start of the current edit, compared with the new status to decide whether
   * anything changed.
   */
  int oldCheckStatus=0;
  MarkNode node = null;
	JTree tree=null;
	MarkTreePanel markTreePanel=null;
  
  
  public MarkEditor(boolean isShowCity) {
    super(isShowCity);
    try {
      jbInit();
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }


	public void setTree(MarkTreePanel markTreePanel,JTree tree){
		this.markTreePanel=markTreePanel;
		this.tree=tree;
	}
  public Component getTreeCellEditorComponent(JTree tree, Object value,
                                               boolean isSelected,
                                               boolean expanded, boolean leaf,
                                               int row) {
    node = (MarkNode) value;
    oldCheckStatus=node.getCheckStatus();
    setStatus(oldCheckStatus);
    init(node.getUserObject());
    // In look-and-feel mode 0 the editor takes the tree's background, matching the white that
    // MarkLabel sets in that mode.
    if(Main.getLookAndFeel()==0){
    	setBackground(tree.getBackground());}
    return this;
  }

  public Object getCellEditorValue() {
    node.setCheckStatus(getStatus());
    return node;
  }

  /**
   * Every event may start editing, so the editor is installed whenever the tree asks.
   */
  public boolean isCellEditable(EventObject anEvent) {
    return true;
  }

  public boolean shouldSelectCell(EventObject anEvent) {
    return true;
  }

  /**
   * setCheckStatus also sets every child for FULLCHECKED or UNCHECKED and recomputes each
   * ancestor, so checkTree runs afterwards to repaint the changed rows.
   */
  public boolean stopCellEditing() {
    if (getStatus()!=oldCheckStatus) {
    	node.setCheckStatus(getStatus());
        checkTree();
      node.setHasChanged(true);
      markTreePanel.noteChanged(node.getUserObject(),getStatus());
    }
    return true;
  }

  public DefaultMutableTreeNode getCurrentTreeNode() {
    TreePath treePath = tree.getSelectionPath();
    DefaultMutableTreeNode m = null;
    if (treePath != null) {
      m = (DefaultMutableTreeNode) treePath.getLastPathComponent();
    }
    return m;
  }

  /**
   * Collapses and re-expands the selected path and all its parents so the
   * changed check states are repainted.
   */
  public void checkTree() {
    // Needs a selected path: it walks from that path's parent up to the root, collapsing and
    // re-expanding each ancestor, then does the same for the selection itself.
    if(tree!=null){
      TreePath p = tree.getSelectionPath();
      TreePath pp = tree.getSelectionPath();
      while ((pp = pp.getParentPath()) != null) {
        tree.collapsePath(pp);
        tree.expandPath(pp);
      }
      tree.collapsePath(p);
      tree.expandPath(p);
    }
  }

  public void cancelCellEditing() {
    fireEditingCanceled();
  }

  public void addCellEditorListener(CellEditorListener l) {
    listeners.addElement(l);
  }

  public void removeCellEditorListener(CellEditorListener l) {
    listeners.removeElement(l);
  }

  protected void fireEditingCanceled() {
    ChangeEvent ce = new ChangeEvent(this);
    // Listeners are notified in reverse order of adding.
    for (int i = listeners.size() - 1; i >= 0; i--) {
      listeners.elementAt(i).editingCanceled(ce);
    }
  }

  protected void fireEditingStopped() {
    ChangeEvent ce = new ChangeEvent(node);
    for (int i = listeners.size() - 1; i >= 0; i--) {
      listeners.elementAt(i).editingStopped(ce);
    }
  }

  private void jbInit() throws Exception {
    this.addMouseListener(new MarkEditor_this_mouseAdapter(this));
  }
  
  public void setStatus() {
		  // Toggle rule: PARTIALCHECKED or FULLCHECKED become UNCHECKED, and UNCHECKED or
		  // ALLCHECKED become FULLCHECKED. For example, one click clears a partly checked folder.
		  if (getStatus() != MarkNode.UNCHECKED && getStatus() != MarkNode.ALLCHECKED ) {
		      setStatus(MarkNode.UNCHECKED);
		    }
		    else{
		      setStatus(MarkNode.FULLCHECKED);
		    }
  		if (oldCheckStatus != getStatus()) {
  			stopCellEditing();
  		}
  }
  
  /**
   * Same toggle as setStatus(), for clicks that reach the panel itself rather than the checkbox or
   * icon labels.
   */
  void this_mouseClicked(MouseEvent e) {
    if (getStatus() != MarkNode.UNCHECKED && getStatus() != MarkNode.ALLCHECKED ) {
      setStatus(MarkNode.UNCHECKED);
    }
    else{
      setStatus(MarkNode.FULLCHECKED);
    }
		if (oldCheckStatus != getStatus()) {
			stopCellEditing();
    }
  }

  void this_mouseEntered(MouseEvent e) {
    requestFocus();
  }
  public MarkTreePanel getMarkTreePanel() {
		return markTreePanel;
	}
	public void setMarkTreePanel(MarkTreePanel markTreePanel) {
		this.markTreePanel = markTreePanel;
	}
}

class MarkEditor_this_mouseAdapter
    extends java.awt.event.MouseAdapter {
  MarkEditor adaptee;
  MarkEditor_this_mouseAdapter(MarkEditor adaptee) {
    this.adaptee = adaptee;
  }
  public void mouseClicked(MouseEvent e) {
    adaptee.this_mouseClicked(e);
  }

  public void mouseEntered(MouseEvent e) {
    adaptee.this_mouseEntered(e);
  }
}
