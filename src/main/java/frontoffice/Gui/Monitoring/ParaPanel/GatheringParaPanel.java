/*
 * Edits how long a monitoring entry may go without a reading, as a days field and an hours field
 * bound to the DAYS and HOURS parameters. The Monitoring constructor builds the layout and then
 * loads the values. dataHasChanged copies the field texts back with setPara and returns isDirty,
 * after which saveData calls store and reports a failure in a dialog.
 */
package frontoffice.Gui.Monitoring.ParaPanel;

import frontoffice.Database.Monitoring.Monitoring;
import frontoffice.Gui.DBInputPanel;
import frontoffice.Gui.MyFont;
import frontoffice.Gui.Tools.RTIntField;

import java.awt.Rectangle;
import java.util.ResourceBundle;

import javax.swing.JLabel;
import javax.swing.JOptionPane;

public class GatheringParaPanel extends DBInputPanel{
  static ResourceBundle res;
  static {
    res = ResourceBundle.getBundle("res.frontoffice.Gui.Monitoring.Res");
  }

  private static final long serialVersionUID = 4842695358897727994L;
  Monitoring monitoring = null;
  JLabel jLabel1 = new JLabel();
  RTIntField jTFDays = new RTIntField();
  JLabel jLabel2 = new JLabel();
  RTIntField jTFHours = new RTIntField();
  JLabel jLabel3 = new JLabel();
  
  /**
   * Builds only the layout; monitoring stays null and no values are loaded.
   */
  public GatheringParaPanel() {
    try {
      jbInit();
    }
    catch(Exception e) {
      e.printStackTrace();
    }
  }
  
  public GatheringParaPanel(Monitoring monitoring) {
    try {
      this.monitoring = monitoring;
      jbInit();
      init();
    }
    catch(Exception e) {
      e.printStackTrace();
    }
  }

  public void init() {
    int d = monitoring.getParaInt("DAYS");
    // A DAYS value of 0 or less shows an empty field instead of a number, while HOURS is shown as
    // its raw text.
    if(d > 0) {
      jTFDays.setValue(d);
    }
    else {
      jTFDays.setText("");
    }
    jTFHours.setText(monitoring.getPara("HOURS"));
  }
  
  private void jbInit() throws Exception {

    setLayout(null);
    jLabel1.setFont(MyFont.getDefault());
    jLabel1.setText(res.getString("tage_"));
    jLabel1.setBounds(new Rectangle(19, 57, 55, 22));
    jTFDays.setBounds(new Rectangle(75, 56, 63, 25));
    jLabel2.setFont(MyFont.getDefault());
    jLabel2.setText(res.getString("stunden_"));
    jLabel2.setBounds(new Rectangle(166, 57, 67, 22));
    jTFHours.setBounds(new Rectangle(239, 56, 68, 25));
    jLabel3.setFont(MyFont.getDefault());
    jLabel3.setText(res.getString("erlaubter_zeitraum_ohne_auslesung_"));
    jLabel3.setBounds(new Rectangle(18, 28, 302, 23));
    add(jLabel3);
    add(jTFDays);
    add(jLabel1);
    add(jLabel2);
    add(jTFHours);
  }
  
  public boolean dataHasChanged() {
    try {
      // The texts are passed exactly as entered, so a blank days field is handed to setPara as an
      // empty string.
      monitoring.setPara("DAYS",jTFDays.getText());
      monitoring.setPara("HOURS",jTFHours.getText());
    }
    catch(Exception ex) {
      ex.printStackTrace();
    }
    return monitoring.isDirty();
  }
  
  /**
   * A failure to store is printed and shown in an error dialog.
   */
  public void saveData() {
    try {
      monitoring.store();
    }
    catch(Exception ex) {
      ex.printStackTrace();
      JOptionPane.showMessageDialog(getFrame(), ex.toString(), res.getString("speichern"), JOptionPane.ERROR_MESSAGE);
    }
  }
}
