/*
 * Shows a single line of status text at the bottom of the clearing view, starting as "Status"
 * until setText replaces it.
 */
package frontoffice.Gui.Communication.Clearing;

import java.awt.BorderLayout;
import java.util.ResourceBundle;

import javax.swing.JLabel;
import javax.swing.JPanel;

public class ClearingStatusPanel extends JPanel {
  static ResourceBundle res = ResourceBundle.getBundle("res.frontoffice.Gui.Communication.Res");

  private static final long serialVersionUID = -6920378199685728414L;
  BorderLayout borderLayout1 = new BorderLayout();
  JLabel jLabel1 = new JLabel();

  public ClearingStatusPanel() {
    try {
      jbInit();
    }
    catch (Exception exception) {
      exception.printStackTrace();
    }
  }

  private void jbInit() throws Exception {
    this.setLayout(borderLayout1);
    jLabel1.setText("Status");
    this.add(jLabel1, BorderLayout.CENTER);
  }

  /**
   * Overwrites the label text; no earlier messages are kept.
   */
  public void setText(String text)
  {
    jLabel1.setText(text);
  }
}
