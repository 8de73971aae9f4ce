/*
 * Panel showing a DeviceLocationNode tree. The root is either a label from the resource bundle
 * with every location beneath it, or one given location.
 */
package frontoffice.Gui.Tree;

import frontoffice.Database.Communication.DeviceLocation;
import frontoffice.Database.DBFactory;

import java.awt.Dimension;
import java.util.ResourceBundle;

public class DeviceLocationTreePanel extends MarkTreePanel {
  private static final long serialVersionUID = -4063257391386247713L;
  static ResourceBundle res = ResourceBundle.getBundle(
    "res.frontoffice.Gui.SimpleTree.Res");

  public DeviceLocationTreePanel(DBFactory dbFactory) {
    super(dbFactory);
    // With a null factory no root is set and the panel keeps its default sizes.
    if (dbFactory != null) {
      setRootTreeNode(new DeviceLocationNode(dbFactory,  res.getString("geraete")));
      setMinimumSize(new Dimension(20, 50));
      setPreferredSize(new Dimension(300, 250));
    }
  }

  public DeviceLocationTreePanel(DeviceLocation deviceLocation) {
    super(deviceLocation.getDBFactory());
    setRootTreeNode(new DeviceLocationNode(deviceLocation));
    setMinimumSize(new Dimension(20, 50));
    setPreferredSize(new Dimension(300, 250));
  }

}
