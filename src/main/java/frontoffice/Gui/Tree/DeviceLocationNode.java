/*
 * Builds a two-level tree of device locations: a node made from a label string gets every location
 * from the factory as a child node. Each location node is built through the DBObject constructor,
 * which runs defineChildNodes but adds nothing, because its node is not a string.
 */
package frontoffice.Gui.Tree;

import frontoffice.Database.Communication.Device;
import frontoffice.Database.Communication.DeviceLocation;
import frontoffice.Database.DBFactory;
import frontoffice.Database.DBObject;

public class DeviceLocationNode extends MarkNode {

  private static final long serialVersionUID = 1362100719923152647L;

  public DeviceLocationNode(DBFactory dbFactory, String node) {
    super(dbFactory, node);
    defineChildNodes();
  }

  public DeviceLocationNode(DBObject dbObject) {
    super(dbObject);
    if (dbObject instanceof DeviceLocation) {
      defineChildNodes();
    }
  }

  public DeviceLocationNode() {
  }


  /**
   * Only Device nodes count as leaves, so location nodes show as expandable even though this class
   * gives them no children.
   */
  public boolean isLeaf() {
    if (node instanceof Device) {
      return true;
    }
    else {
      return false;
    }

  }

  protected void defineChildNodes() {
    areChildrenDefined = false;
		isExpanded = true;
    try {
      if (node instanceof String) {
        addRoot();
      }
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  protected void addRoot() throws Exception {
    for (DeviceLocation d : factory.deviceLocations()) {
      add(new DeviceLocationNode(d));
    }
  }
}
