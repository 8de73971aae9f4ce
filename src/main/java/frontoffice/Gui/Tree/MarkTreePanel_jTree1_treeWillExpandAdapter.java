/*
 * Forwards only will-expand events of the tree to MarkTreePanel.jTree1_treeWillExpand; collapse is
 * ignored.
 */
package frontoffice.Gui.Tree;

import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeWillExpandListener;
import javax.swing.tree.ExpandVetoException;

class MarkTreePanel_jTree1_treeWillExpandAdapter implements TreeWillExpandListener {
  MarkTreePanel adaptee;

  MarkTreePanel_jTree1_treeWillExpandAdapter(MarkTreePanel adaptee) {
	this.adaptee = adaptee;
  }
  public void treeWillCollapse(TreeExpansionEvent e) {
  }
  /**
   * An ExpandVetoException from the panel cancels the expansion.
   */
  public void treeWillExpand(TreeExpansionEvent e) throws ExpandVetoException {
	adaptee.jTree1_treeWillExpand(e);
  }
}
