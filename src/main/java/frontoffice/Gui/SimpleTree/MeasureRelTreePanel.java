/*
 * Panel that shows the usage tree of one measure position, built by MeasureRelNode and rooted at
 * that position.
 */
package frontoffice.Gui.SimpleTree;

import frontoffice.Database.DBFactory;
import frontoffice.Database.Measure.MeasurePos;

import java.awt.Dimension;
import java.util.ResourceBundle;

public class MeasureRelTreePanel extends SimpleTreePanel {
  private static final long serialVersionUID = -437323592819198011L;
  static ResourceBundle res = ResourceBundle.getBundle("res.frontoffice.Gui.SimpleTree.Res");

  /**
   * Sets no root node; only the position constructor fills the tree.
   */
  public MeasureRelTreePanel(DBFactory factory) {
    super(factory);
  }

  @Override
  public void addNode(Object node) {
    // Adding nodes has no effect here: the call only prints the current stack trace.
    Thread.dumpStack();
  }

  public MeasureRelTreePanel(MeasurePos measurePos) {
    super(measurePos.getDBFactory());
    setRootTreeNode(new MeasureRelNode(measurePos, true));
    setMinimumSize(new Dimension(20, 50));
    setPreferredSize(new Dimension(300, 250));
  }
}
