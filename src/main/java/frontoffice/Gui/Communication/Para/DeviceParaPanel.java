/*
 * Shows a device's parameters in a table under a heading label. Each call to createTable builds a
 * fresh model from the device and a fresh table, then swaps the table into the scroll pane; init,
 * the combo-box listener and jBRead_actionPerformed all take this path. The device is set once in
 * the constructor and used by every rebuild.
 */
package frontoffice.Gui.Communication.Para;

import frontoffice.Database.Communication.Device;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class DeviceParaPanel extends JPanel {
  static ResourceBundle res = ResourceBundle
      .getBundle("res.frontoffice.Gui.Communication.Res");
  private JComboBox cbIndex;
  private static final long serialVersionUID = 1828917475458695196L;
  private Device device = null;
  BorderLayout borderLayout1 = new BorderLayout();
  JPanel jPanel1 = new JPanel();
  JScrollPane jSPTable = new JScrollPane();
  JLabel jLabel2 = new JLabel();
  DeviceParaTableModel model=null;
  DeviceParaTable table=null;

  public DeviceParaPanel() {
    try {
      jbInit();
    }
    catch (Exception exception) {
      exception.printStackTrace();
    }
  }

  public DeviceParaPanel(JFrame frame, Device device) {

    this.device = device;
    try {
      cbIndex=new JComboBox();
      cbIndex.addActionListener(new CbIndexActionListener());
      jbInit();
    }
    catch (Exception exception) {
      exception.printStackTrace();
    }
  }

  /**
   * Must be called after construction, because the constructors only lay out the panel and leave
   * the scroll pane empty.
   */
  public void init() {
    createTable();
  }

  public String getPanelName(){
    return res.getString("parameter");
  }

  public void save(){
  }

  /**
   * Returns 0 when the text is not a whole number, e.g. "abc" or null, because Integer.parseInt
   * throws NumberFormatException for both.
   */
  public int getInt(String s){
    int ret=0;
    try{
      ret=Integer.parseInt(s);
    }catch(NumberFormatException ex){
    }
    return ret;
  }

  private class CbIndexActionListener implements  ActionListener{
    public void actionPerformed(ActionEvent e) {
      createTable();
    }
  }

  protected void createTable(){
    model=new DeviceParaTableModel(device);
    table=new DeviceParaTable();
    table.invalidate();
    table.setModel(model);
    table.initColumnSizes();
    table.validate();
    // The viewport is emptied before the new table is added so that only one table shows;
    // invalidate and validate around the swap make the scroll pane lay itself out again.
    jSPTable.invalidate();
    jSPTable.getViewport().removeAll();
    jSPTable.getViewport().add(table);
    jSPTable.validate();
  }

  private void jbInit() throws Exception {
    setLayout(borderLayout1);
    jPanel1.setBorder(BorderFactory.createEtchedBorder());
    jPanel1.setPreferredSize(new Dimension(10, 40));
    jPanel1.setLayout(null);
    jLabel2.setText(res.getString("daten_vom_comserver"));
    jLabel2.setBounds(new Rectangle(141, 10, 157, 20));
    add(jPanel1, BorderLayout.NORTH);
    jPanel1.add(jLabel2);
    // the no-argument constructor creates no combo box
    if (cbIndex != null) {
      cbIndex.setBounds(new Rectangle(382, 10, 119, 22));
    }
    add(jSPTable, BorderLayout.CENTER);
  }

  public void jBRead_actionPerformed(ActionEvent e) {
    createTable();
  }
}
