/*
 * Builds a tree of monitoring types and their monitorings. A label-string root lists the types
 * returned by MonitoringType.list(false, dbFactory), a type node lists its monitorings, and a
 * monitoring is always a leaf. Children are built immediately only for root nodes; other nodes get
 * them when defineChildNodes runs on them.
 */
package frontoffice.Gui.SimpleTree;

import frontoffice.Database.DBFactory;
import frontoffice.Database.DBObject;
import frontoffice.Database.Monitoring.Monitoring;
import frontoffice.Database.Monitoring.MonitoringType;

public class MonitoringNode extends SimpleNode {
  private static final long serialVersionUID = -5260516035354304767L;

  public MonitoringNode(DBFactory dbFactory, String node, boolean isRoot) {
    super(dbFactory, node, isRoot);
    if (isRoot)
      defineChildNodes();
  }

  /**
   * Used for a tree rooted at one type, whose defineChildNodes then lists only that type's
   * monitorings.
   */
  public MonitoringNode(MonitoringType node, boolean isRoot) {
    super(node, isRoot);
    if (isRoot)
      defineChildNodes();
  }

  public MonitoringNode(DBObject dbObject, boolean isRoot) {
    super(dbObject, isRoot);
    if (isRoot)
      defineChildNodes();
  }

  @Override
  public boolean isLeaf() {
    boolean ret = false;
    if (node instanceof MonitoringType) {
      MonitoringType t = (MonitoringType)node;
      // This lookup is not wrapped in a try, so any runtime exception from monitorings() reaches
      // the caller of isLeaf.
      ret = t.monitorings().size() == 0;
    }
    else if (node instanceof Monitoring)
      ret = true;
    return ret;
  }

  @Override
  protected void defineChildNodes() {
    isExpanded = true;
    try {
      if (node instanceof String)
        addRoot();
      else if (node instanceof MonitoringType)
        addMonitoringType((MonitoringType)node);
    }
    catch (Exception ex) {
      // An error while loading is printed, and the children added before it remain.
      ex.printStackTrace();
    }
  }

  @SuppressWarnings("unchecked")
  protected void addRoot() throws Exception {
    for (MonitoringType monitoringType : MonitoringType.list(false, dbFactory))
      add(new MonitoringNode(monitoringType, false));
  }

  @SuppressWarnings("unchecked")
  protected void addMonitoringType(MonitoringType monitoringType) throws Exception {
    for (Monitoring monitoring : monitoringType.monitorings())
      add(new MonitoringNode(monitoring, false));
  }
}
