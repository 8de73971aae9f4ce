/*
 * Provides the top input strip of the clearing view: year and month text fields and a start
 * button, all at fixed pixel positions. Pressing the button parses both fields and asks the owning
 * ClearingMainPanel to rebuild its table for that period.
 */
package frontoffice.Gui.Communication.Clearing;

import frontoffice.Gui.Common.MyTextField;

import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JPanel;

public class ClearingControlPanel extends JPanel {
  static ResourceBundle res = ResourceBundle.getBundle("res.frontoffice.Gui.Communication.Res");

  private static final long serialVersionUID = -6156431881563273365L;

  MyTextField jTFYear = new MyTextField();
  MyTextField jTFMonth = new MyTextField();
  JButton jBStart = new JButton();
  /**
   * Set only by the one-argument constructor; the no-argument form leaves it null.
   */
  ClearingMainPanel panel = null;

  public ClearingControlPanel() {
    try {
      jbInit();
    }
    catch (Exception exception) {
      exception.printStackTrace();
    }
  }

  public ClearingControlPanel(ClearingMainPanel panel) {
    this.panel = panel;
    try {
      jbInit();
    }
    catch (Exception exception) {
      exception.printStackTrace();
    }
  }

  private void jbInit() throws Exception {
    // With a null layout, each child's position comes only from its setBounds rectangle.
    this.setLayout(null);
    jTFYear.setText("2005");
    jTFYear.setBounds(new Rectangle(18, 10,50,25));
    jTFMonth.setText("1");
    jTFMonth.setBounds(new Rectangle(75, 10, 31, 25));
    jBStart.setBounds(new Rectangle(140, 10, 98, 25));
    jBStart.setText(res.getString("start"));
    jBStart.addActionListener(new ClearingControlPanel_jBStart_actionAdapter(this));
    this.add(jTFYear, null);
    this.add(jTFMonth, null);
    this.add(jBStart, null);
  }

  public void jBStart_actionPerformed(ActionEvent e) {
    // Integer.parseInt throws NumberFormatException for empty or non-numeric text, which
    // propagates out of the listener and leaves the current table in place.
    int year = Integer.parseInt(jTFYear.getText());
    int month = Integer.parseInt(jTFMonth.getText());
    panel.setVLTable(year, month);
  }
}
