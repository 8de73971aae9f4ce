/*
 * Hosts an AddressChartPanel for one Address in a window that is disposed on close. main obtains a
 * DBFactory from initFactory and shows the chart for the first address of that factory. It sets
 * the frame to 800 by 600, replacing the bounds set in the constructor.
 */
package frontoffice.Gui.AddressBook.Chart;

import frontoffice.Database.AddressBook.Address;
import frontoffice.Database.DBCallCenter;
import frontoffice.Database.DBFactory;

import java.awt.BorderLayout;

import javax.swing.JFrame;

public class AddressChartFrame extends JFrame {
  Address address = null;

  private static final long serialVersionUID = 1847405751213135141L;

  public static void main(String[] args) {
    DBFactory factory = null;

    try {
      factory = initFactory();
      Address address = factory.addresses().get(0);
      AddressChartFrame frame = new AddressChartFrame(address);
      frame.setBounds(100, 100, 800, 600);
      frame.setVisible(true);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public static DBFactory initFactory() {
    DBFactory factory = null;
    try {
      DBCallCenter c = DBCallCenter.getCenter("localhost", "webdb", "web",
          "<password>");
      factory = c.getFactory();
    } catch (Exception ex) {
      ex.printStackTrace();
      // Returns null when the connection fails; main then fails at factory.addresses() and only
      // prints that exception.
      factory = null;
    }
    return factory;
  }

  /**
   * Create the frame.
   */
  public AddressChartFrame(Address address) {
    // address must be set before jbInit, because the panel is built from it.
    this.address = address;
    setBounds(100, 100, 500, 375);
    setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
    jbInit();
  }

  private AddressChartPanel addressChartPanel = null;

  private void jbInit() {
    addressChartPanel = new AddressChartPanel(this, address);
    getContentPane().add(addressChartPanel, BorderLayout.CENTER);
  }
}
