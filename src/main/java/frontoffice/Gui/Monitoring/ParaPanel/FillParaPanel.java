/*
 * Edits the valid range and the replacement rule of a monitoring entry, using a minimum field and
 * a maximum field plus two checkboxes that choose between a fixed replacement value and averaging.
 * The Monitoring constructor builds the layout with jbInit and then fills it with init from the
 * MINV, MAXV, CTF and CV parameters. dataHasChanged writes the fields back through setPara and
 * returns isDirty, and saveData then calls store. The two checkboxes are kept opposite each other
 * through their action adapters.
 */
package frontoffice.Gui.Monitoring.ParaPanel;

import frontoffice.Database.Monitoring.Monitoring;
import frontoffice.Gui.Common.MyTextField;
import frontoffice.Gui.DBInputPanel;
import frontoffice.Gui.MyFont;

import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;

public class FillParaPanel extends DBInputPanel{
  static ResourceBundle res;
  static {
    res = ResourceBundle.getBundle("res.frontoffice.Gui.Monitoring.Res");
  }
  
  private static final long serialVersionUID = -3724422429242241376L;
  Monitoring monitoring = null;
  JLabel jLabel1 = new JLabel();
  MyTextField jTFMin = new MyTextField();
  JLabel jLabel2 = new JLabel();
  MyTextField jTFMax = new MyTextField();
  JCheckBox jCBFixValue = new JCheckBox();
  MyTextField jTFCorrect = new MyTextField();
  JCheckBox jCBAverage = new JCheckBox();
  JLabel jLabel3 = new JLabel();
  JLabel jLabel4 = new JLabel();
  private JButton bCalcMax;
  
  /**
   * Builds only the layout; monitoring stays null and no values are loaded.
   */
  public FillParaPanel() {
    try {
      jbInit();
    }
    catch(Exception e) {
      e.printStackTrace();
    }
  }
  
  public FillParaPanel(Monitoring monitoring) {
    try {
      this.monitoring = monitoring;
      // jbInit must run before init because it sets jTFCorrect to "0", and that text is what stays
      // shown when CTF is false.
      jbInit();
      init();
    }
    catch(Exception e) {
      e.printStackTrace();
    }
  }

  public void init() {
    jTFMin.setText(monitoring.getPara("MINV"));
    jTFMax.setText(monitoring.getPara("MAXV"));
    // When CTF is true, the stored CV appears as the fixed value. Otherwise averaging is selected
    // and the correction field keeps its current text.
    if(monitoring.getParaBoolean("CTF")) {
      jTFCorrect.setText(monitoring.getPara("CV"));
      jCBAverage.setSelected(false);
      jCBFixValue.setSelected(true);
    }
    else {
      jCBAverage.setSelected(true);
      jCBFixValue.setSelected(false);
    }
  }
  
  private void jbInit() throws Exception {

    setLayout(null);
    jLabel1.setFont(MyFont.getDefault());
    jLabel1.setText(res.getString("min_"));
    jLabel1.setBounds(new Rectangle(19, 57, 55, 22));
    jTFMin.setBounds(new Rectangle(75, 56, 63, 25));
    jLabel2.setFont(MyFont.getDefault());
    jLabel2.setText(res.getString("max_"));
    jLabel2.setBounds(new Rectangle(166, 57, 40, 22));
    jTFMax.setBounds(new Rectangle(216, 56, 68, 25));
    jCBFixValue.setFont(MyFont.getDefault());
    jCBFixValue.setText(res.getString("fester_wert_"));
    jCBFixValue.setBounds(new Rectangle(19, 143, 107, 26));
    jCBFixValue.addActionListener(new FillParaPanel_jCBFixValue_actionAdapter(this));
    jTFCorrect.setText("0");
    jTFCorrect.setBounds(new Rectangle(136, 144, 79, 25));
    jCBAverage.setFont(MyFont.getDefault());
    jCBAverage.setText(res.getString("mittelwert_bilden"));
    jCBAverage.setBounds(new Rectangle(19, 186, 147, 20));
    jCBAverage.addActionListener(new FillParaPanel_jCBAverage_actionAdapter(this));
    jLabel3.setFont(MyFont.getDefault());
    jLabel3.setText(res.getString("gueltiger_bereich"));
    jLabel3.setBounds(new Rectangle(18, 28, 422, 23));
    jLabel4.setFont(MyFont.getDefault());
    jLabel4.setText(res.getString("ersetzen_mit_"));
    jLabel4.setBounds(new Rectangle(19, 115, 295, 23));
    add(jTFCorrect);
    add(jCBFixValue);
    add(jLabel3);
    add(jTFMin);
    add(jLabel1);
    add(jLabel2);
    add(jTFMax);
    add(jLabel4);
    add(jCBAverage);
  }
  
  /**
   * Parses min, max and the fixed value with commas turned into dots, so "1,5" becomes 1.5, and
   * treats an empty fixed value as 0. With min 0, max 100 and value 150, 150 > 100, so a message
   * is shown. A field that cannot be parsed, such as an empty min, ends in the catch and shows the
   * same message. Nothing is checked while averaging is chosen.
   */
  public void checkCorrectValue() {
    if(jCBFixValue.isSelected()) {
      try {
        double min = Double.parseDouble(jTFMin.getText().trim().replace(',','.'));
        double max = Double.parseDouble(jTFMax.getText().trim().replace(',','.'));
        String t = jTFCorrect.getText().trim();
        if(t.length() == 0) { t = "0"; }
        double v = Double.parseDouble(t.replace(',','.'));
        if((v < min) || (v > max)) {
          JOptionPane.showMessageDialog(this,"Ungültiger Wert: "+jTFCorrect.getText());
        }
      }
      catch(Exception ex) {
        ex.printStackTrace();
        JOptionPane.showMessageDialog(this,"Ungültiger Wert: "+jTFCorrect.getText());
      }
    }
  }
  
  public boolean dataHasChanged() {
    try {
      // The check only shows a message; the values below are written whatever its outcome.
      checkCorrectValue();
      monitoring.setPara("MINV",jTFMin.getText());
      monitoring.setPara("MAXV",jTFMax.getText());
      if(jCBFixValue.isSelected()) {
        monitoring.setPara("CV",jTFCorrect.getText());
        monitoring.setPara("CTF",true);
      }
      else {
        // With averaging chosen, CV is not written.
        monitoring.setPara("CTF",false);
      }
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
  
  /**
   * Sets averaging to the opposite of fixed value, so unticking one checkbox ticks the other.
   */
  public void jCBFixValue_actionPerformed(ActionEvent e) {
    jCBAverage.setSelected(!jCBFixValue.isSelected());
  }
  
  public void jCBAverage_actionPerformed(ActionEvent e) {
    jCBFixValue.setSelected(!jCBAverage.isSelected());
  }
}
