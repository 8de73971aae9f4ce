/*
 * Panel showing a DeviceNode tree. The root is either a resource-bundle label with all matching
 * locations beneath it, or one given location, and the tree can be filtered by device type.
 */
package frontoffice.Gui.Tree;

import frontoffice.Database.Communication.DeviceLocation;
import frontoffice.Database.DBFactory;

import java.awt.Dimension;
import java.util.ResourceBundle;

public class DeviceTreePanel extends MarkTreePanel {

	private static final long serialVersionUID = -4063457391386247713L;
  static ResourceBundle res = ResourceBundle.getBundle(
    "res.frontoffice.Gui.SimpleTree.Res");
  int deviceType = 0;
  
  public DeviceTreePanel(DBFactory dbFactory) {
    super(dbFactory);
    if (dbFactory != null) {
      setRootTreeNode(new DeviceNode(dbFactory,  res.getString("geraete")));
      setMinimumSize(new Dimension(20, 50));
      setPreferredSize(new Dimension(300, 250));
    }
  }

  /**
   * Unlike the single-argument constructor, this one sets the root and sizes without checking the
   * factory for null.
   */
  public DeviceTreePanel(DBFactory dbFactory, int deviceType) {
    super(dbFactory);
    this.deviceType=deviceType;
      setRootTreeNode(new DeviceNode(dbFactory,  res.getString("geraete"),deviceType));
      setMinimumSize(new Dimension(20, 50));
      setPreferredSize(new Dimension(300, 250));
  }
  
  /**
   * The root built here keeps deviceType 0, so no devices are filtered out.
   */
  public DeviceTreePanel(DeviceLocation deviceLocation) {
    super(deviceLocation.getDBFactory());
    setRootTreeNode(new DeviceNode(deviceLocation));
    setMinimumSize(new Dimension(20, 50));
    setPreferredSize(new Dimension(300, 250));
  }

}
