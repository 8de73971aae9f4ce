/*
 * Shows four buttons that each insert a fixed function call text into a FormulaPanel through its
 * write method. Clicks reach the handlers below through one adapter class per button.
 * setFormulaPanel must be called before any button is clicked, because every handler calls write
 * on that panel and would throw NullPointerException while it is still null. The constructor lays
 * out the buttons and prints, rather than rethrows, any exception from that setup.
 */
package frontoffice.Gui.Measure.Formula;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;

import javax.swing.JButton;
import javax.swing.JPanel;

public class ProEnergyPanel
    extends JPanel {

  private static final long serialVersionUID = -3088064748156554242L;
  JButton jBTankNau = new JButton();

  /**
   * Set only through setFormulaPanel; every handler writes into it.
   */
  FormulaPanel panel = null;
  JButton jBTankTen = new JButton();
  JButton jBTank5Tsd = new JButton();
  JButton jBTankTenRichter = new JButton();
  GridBagLayout gridBagLayout1 = new GridBagLayout();

  public ProEnergyPanel() {
    try {
      jbInit();
    }
    catch (Exception exception) {
      exception.printStackTrace();
    }
  }

  public void setFormulaPanel(FormulaPanel panel) {
    this.panel = panel;
  }

  /**
   * Grid: the 5,000, 10,000 and 100,000 buttons in row 0, and the Richter button in row 1 spanning
   * two columns.
   */
  private void jbInit() throws Exception {
    this.setLayout(gridBagLayout1);
    jBTankNau.setText("Tank100.000");
    jBTankNau.addActionListener(new ProEnergyPanel_jBTankNau_actionAdapter(this));
    jBTankTen.setText("Tank10.000");
    jBTankTen.addActionListener(new ProEnergyPanel_jBTankTen_actionAdapter(this));
    jBTank5Tsd.setText("Tank5.000");
    jBTank5Tsd.addActionListener(new ProEnergyPanel_jBTank5Tsd_actionAdapter(this));
    jBTankTenRichter.setText("Tank10.000 Richter");
    jBTankTenRichter.addActionListener(new
        ProEnergyPanel_jBTankTenRichter_actionAdapter(this));
    this.add(jBTank5Tsd, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                                                GridBagConstraints.CENTER,
                                                GridBagConstraints.NONE,
                                                new Insets(7, 6, 0, 0), 6, 0));
    this.add(jBTankTen, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
                                               GridBagConstraints.CENTER,
                                               GridBagConstraints.NONE,
                                               new Insets(7, 19, 0, 0), 12,
                                               0));
    this.add(jBTankNau, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0,
                                               GridBagConstraints.CENTER,
                                               GridBagConstraints.NONE,
                                               new Insets(7, 12, 0, 21), 18,
                                               0));
    this.add(jBTankTenRichter, new GridBagConstraints(0, 1, 2, 1, 0.0, 0.0,
                                                      GridBagConstraints.CENTER,
                                                      GridBagConstraints.NONE,
                                                      new Insets(8, 6, 8, 71),
                                                      13, -1));
  }

  /**
   * Writes a literal call text; the panel decides where it goes.
   */
  public void jBTankNau_actionPerformed(ActionEvent e) {
    panel.write("Tank100Tsd()");
  }

  public void jBTankTen_actionPerformed(ActionEvent e) {
    panel.write("Tank10Tsd()");
  }

  public void jBTank5Tsd_actionPerformed(ActionEvent e) {
    panel.write("Tank5Tsd()");
  }

  public void jBTankTenRichter_actionPerformed(ActionEvent e) {
    panel.write("Tank10TsdRichter()");
  }

}
