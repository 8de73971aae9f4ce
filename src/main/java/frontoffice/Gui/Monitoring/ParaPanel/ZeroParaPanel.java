/*
 * Edits how a monitoring corrects zero values: a fixed value, an average, or the previous value,
 * chosen by three check boxes kept exclusive by a button group, plus a flag to also correct
 * negative values. init copies the parameters CTF, CV, CBV and PARA_MINUS_VALUES_TO into the
 * controls, dataHasChanged writes them back and reports whether the monitoring is dirty, and
 * saveData stores it. The constructor taking a Monitoring runs jbInit before init, so the controls
 * exist before they are filled.
 */
package frontoffice.Gui.Monitoring.ParaPanel;

import frontoffice.Database.Monitoring.Monitoring;
import frontoffice.Gui.Common.MyTextField;
import frontoffice.Gui.DBInputPanel;

import java.awt.Rectangle;
import java.util.ResourceBundle;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JLabel;

public class ZeroParaPanel extends DBInputPanel {
  /**
   * Supplies the label texts used in jbInit.
   */
  static           ResourceBundle res      = ResourceBundle.getBundle("res.frontoffice.Gui.Monitoring.Res");
  private static final long serialVersionUID = -3724422429242241376L;
  Monitoring monitoring                    = null;
  JCheckBox   jCBFixValue          = new JCheckBox();
  MyTextField jTFCorrect           = new MyTextField();
  JCheckBox   jCBAverage        = new JCheckBox();
  JLabel      jLabel3           = new JLabel();
  JLabel jLabel4 = new JLabel();
  /**
   * Filled only in init, so the check boxes are exclusive only after the monitoring constructor
   * has run.
   */
  ButtonGroup g = new ButtonGroup();
  private JCheckBox jCBBeforeValue;
  private JCheckBox cbMinusValuesTo;


  /**
   * Only lays out the controls; monitoring stays null and init is not called.
   */
  public ZeroParaPanel() {
    try {
      jbInit();
    }
    catch (Exception exception) {
      exception.printStackTrace();
    }
  }
  public ZeroParaPanel(Monitoring monitoring){
    try {
      this.monitoring   = monitoring;
      jbInit();
      init();
    }
    catch (Exception exception) {
      exception.printStackTrace();
    }
  }

  /**
   * CTF takes priority over CBV; when neither is set, average is selected. The fixed value text is
   * loaded from CV only when CTF is set, otherwise the field keeps the "0" from jbInit.
   */
  public void init(){
    g.add(jCBAverage);
    g.add(jCBFixValue);
    g.add(getJCBBeforeValue());
    if (monitoring.getParaBoolean("CTF")){
      jTFCorrect.setText(monitoring.getPara("CV"));
      jCBAverage.setSelected(false);
      jCBFixValue.setSelected(true);
    }
    else if (monitoring.getParaBoolean("CBV")){
        getJCBBeforeValue().setSelected(true);      
    }
    else{
      jCBAverage.setSelected(true);
      jCBFixValue.setSelected(false);
    }
    getCbMinusValuesTo().setSelected(monitoring.getParaBoolean("PARA_MINUS_VALUES_TO"));   
  }

  private void jbInit() throws Exception {
    // Null layout, so every control is placed by the absolute bounds set below.
    this.setLayout(null);
    jCBFixValue.setText(res.getString("fester_wert_"));
    jCBFixValue.setBounds(new Rectangle(19, 143, 107, 26));
    jTFCorrect.setText("0");
    jTFCorrect.setBounds(new Rectangle(136, 144, 79, 25));
    jCBAverage.setText(res.getString("mittelwert_bilden"));
    jCBAverage.setBounds(new Rectangle(19, 186, 147, 20));
    jLabel3.setText(res.getString("nullwerte_korrigieren"));
    jLabel3.setBounds(new Rectangle(18, 28, 273, 23));
    jLabel4.setText(res.getString("ersetzen_mit_"));
    jLabel4.setBounds(new Rectangle(19, 115, 295, 23));
    this.add(jTFCorrect, null);
    this.add(jCBFixValue, null);
    this.add(jLabel3, null);
    this.add(jLabel4, null);
    this.add(jCBAverage, null);
    this.add(getJCBBeforeValue(), null);
    this.add(getCbMinusValuesTo(), null);
  }
  
  /**
   * Fixed value writes CV from the text field with CTF true and CBV false; previous value sets CTF
   * false and CBV true; average clears both. CV is written only for fixed value. Exceptions are
   * printed and isDirty is still returned.
   */
  public boolean dataHasChanged() {
    try  {
      if (jCBFixValue.isSelected()){
        monitoring.setPara("CV",jTFCorrect.getText());
        monitoring.setPara("CTF",true);
        monitoring.setPara("CBV",false);  
        
      }
      else {
        if (this.getJCBBeforeValue().isSelected()){
          
          monitoring.setPara("CTF",false);
          monitoring.setPara("CBV",true);                    
        }
        else{
          monitoring.setPara("CTF",false); 
          monitoring.setPara("CBV",false);
        }
        
      }
      monitoring.setPara("PARA_MINUS_VALUES_TO", this.getCbMinusValuesTo().isSelected());
    }
    catch(Exception ex){
      ex.printStackTrace();
    }
    return monitoring.isDirty();
  }
  public void saveData(){
    try {
      monitoring.store();
    }
    catch(Exception ex){
      ex.printStackTrace();
    }
  }

  /**
   * Created lazily so jbInit and init share one instance.
   */
  protected JCheckBox getJCBBeforeValue() {
    if (jCBBeforeValue == null){
      jCBBeforeValue = new JCheckBox("Vorwert");
      jCBBeforeValue.setBounds(19, 227, 97, 23);
    }
    return jCBBeforeValue;
  }

protected JCheckBox getCbMinusValuesTo() {
	if (cbMinusValuesTo == null){
		cbMinusValuesTo = new JCheckBox("auch negative Werte korrigieren");
		cbMinusValuesTo.setBounds(19, 62, 323, 23);
	}
	return cbMinusValuesTo;
}

}
