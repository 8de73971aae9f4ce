/*
 * Panel for the MonitoringNode tree, rooted either at a localized label that lists all types or at
 * one given monitoring type.
 */
package frontoffice.Gui.SimpleTree;

import frontoffice.Database.DBFactory;
import frontoffice.Database.DBObject;
import frontoffice.Database.Monitoring.MonitoringType;

import java.awt.Dimension;

public class MonitoringTreePanel extends SimpleTreePanel {
  private static final long serialVersionUID = -299597252473099508L;

  public MonitoringTreePanel(DBFactory factory) {
    super(factory);
    // A null factory leaves the panel without a root or sizes.
    if (factory != null) {
      setRootTreeNode(new MonitoringNode(factory, res.getString("monitoring"), true));
      setMinimumSize(new Dimension(20, 50));
      setPreferredSize(new Dimension(300, 250));
    }
  }

  public MonitoringTreePanel(MonitoringType monitoringType) {
    // The factory comes from the type, which therefore must not be null.
    super(monitoringType.getFactory());
    setRootTreeNode(new MonitoringNode(monitoringType, true));
    setMinimumSize(new Dimension(20, 50));
    setPreferredSize(new Dimension(300, 250));
  }

  @Override
  public void addNode(Object node) {
    // New nodes are created as non-root, so they build no children when created.
    addNewTreeNode(new MonitoringNode((DBObject)node, false));
  }
}
