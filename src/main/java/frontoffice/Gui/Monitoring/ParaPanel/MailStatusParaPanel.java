/*
 * Edits how long a monitoring entry may go without a status mail, using a days text field and an
 * hours text field bound to the DAYS and HOURS parameters. The Monitoring constructor lays out the
 * fields and then loads them. dataHasChanged writes the texts back with setPara and returns
 * isDirty, and saveData calls store. Unlike the reading-gap panel, both values are shown as raw
 * text with no blanking of zero, and a failure to store is only printed.
 */
package frontoffice.Gui.Monitoring.ParaPanel;

import frontoffice.Database.Monitoring.Monitoring;
import frontoffice.Gui.Common.MyTextField;
import frontoffice.Gui.DBInputPanel;
import frontoffice.Gui.MyFont;

import java.awt.Rectangle;
import java.util.ResourceBundle;

import javax.swing.JLabel;

public class MailStatusParaPanel extends DBInputPanel{
  static ResourceBundle res;
  static {
    res = ResourceBundle.getBundle("res.frontoffice.Gui.Monitoring.Res");
  }

  private static final long serialVersionUID = 4842695358897727994L;
  Monitoring monitoring = null;
  JLabel jLabel1 = new JLabel();
  MyTextField jTFDays = new MyTextField();
  JLabel jLabel2 = new JLabel();
  MyTextField jTFHours = new MyTextField();
  JLabel jLabel3 = new JLabel();
  
  /**
   * Builds only the layout; monitoring stays null and no values are loaded.
   */
  public MailStatusParaPanel() {
    try {
      jbInit();
    }
    catch(Exception e) {
      e.printStackTrace();
    }
  }
  
  public MailStatusParaPanel(Monitoring monitoring) {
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
    jTFDays.setText(monitoring.getPara("DAYS"));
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
    jLabel3.setText(res.getString("erlaubter_zeitraum_ohne_status_mail_"));
    jLabel3.setBounds(new Rectangle(18, 28, 302, 23));
    add(jLabel3);
    add(jTFDays);
    add(jLabel1);
    add(jLabel2);
    add(jTFHours);
  }
  
  public boolean dataHasChanged() {
    try {
      // Writes the raw field texts without any range or number check.
      monitoring.setPara("DAYS",jTFDays.getText());
      monitoring.setPara("HOURS",jTFHours.getText());
    }
    catch(Exception ex) {
      ex.printStackTrace();
    }
    return monitoring.isDirty();
  }
  
  public void saveData() {
    try {
      monitoring.store();
    }
    catch(Exception ex) {
      ex.printStackTrace();
    }
  }
}
