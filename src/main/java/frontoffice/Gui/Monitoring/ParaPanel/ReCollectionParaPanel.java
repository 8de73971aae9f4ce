/*
 * Edits the allowed gap before readings are collected again, as days, hours and minutes fields,
 * plus a number field stored as JOB_COUNT. The Monitoring constructor lays out the fields with
 * jbInit and fills them with init. dataHasChanged writes the fields back through setPara and
 * returns isDirty, and saveData calls store. A gap of all zeros is shown as 20 minutes and written
 * back as 0 minutes, so the zero gap survives a round trip.
 */
package frontoffice.Gui.Monitoring.ParaPanel;

import frontoffice.Database.Monitoring.Monitoring;
import frontoffice.Gui.DBInputPanel;
import frontoffice.Gui.MyFont;
import frontoffice.Gui.Tools.RTIntField;

import java.awt.Rectangle;
import java.util.ResourceBundle;

import javax.swing.JLabel;

public class ReCollectionParaPanel extends DBInputPanel{
  static ResourceBundle res;
  static {
    res = ResourceBundle.getBundle("res.frontoffice.Gui.Monitoring.Res");
  }
  
  private RTIntField jTFMinute;
  private JLabel jLabel2_1;

  private static final long serialVersionUID = 4842695358897727994L;
  Monitoring monitoring = null;
  JLabel jLabel1 = new JLabel();
  RTIntField jTFDays = new RTIntField();
  JLabel jLabel2 = new JLabel();
  RTIntField jTFHours = new RTIntField();
  
  JLabel jLabel3 = new JLabel();
  
  /**
   * Builds only the layout; monitoring stays null, so no values are loaded.
   */
  public ReCollectionParaPanel() {
    try {
      jbInit();
    }
    catch(Exception e) {
      e.printStackTrace();
    }
  }
  
  public ReCollectionParaPanel(Monitoring monitoring) {
    try {
      this.monitoring = monitoring;
      jbInit();
      // init needs jbInit to run first, because jTFMinute and rtJobCount are only created there.
      init();
    }
    catch(Exception e) {
      e.printStackTrace();
    }
  }

  public void init() {
    int day = monitoring.getParaInt("DAYS");
    int hour = monitoring.getParaInt("HOURS");
    int minute = monitoring.getParaInt("MINUTES");
    int jobCount = monitoring.getParaInt("JOB_COUNT");
    
    // no gap configured: show 20 minutes
    if((day == 0) && (hour == 0) && (minute == 0)) {
      minute = 20;
    }
    
    // A JOB_COUNT of 0 or less is shown as 2, and dataHasChanged writes back whatever the field
    // then holds.
    if(jobCount <= 0) {
      jobCount = 2;
    }
    
    jTFDays.setValue(day);
    jTFHours.setValue(hour);
    jTFMinute.setValue(minute);
    rtJobCount.setValue(jobCount);
  }
  
  private void jbInit() throws Exception {

    setLayout(null);
    jLabel1.setFont(MyFont.getDefault());
    jLabel1.setText(res.getString("tage_"));
    jLabel1.setBounds(new Rectangle(21, 110, 62, 22));
    jTFDays.setBounds(new Rectangle(93, 109, 63, 25));
    jLabel2.setFont(MyFont.getDefault());
    jLabel2.setText(res.getString("stunden_"));
    jLabel2.setBounds(new Rectangle(20, 161, 67, 22));
    jTFHours.setBounds(new Rectangle(93, 160, 68, 25));
    jLabel3.setFont(MyFont.getDefault());
    jLabel3.setText(res.getString("erlaubte_luecke_"));
    jLabel3.setBounds(new Rectangle(20, 80, 302, 23));
    add(jLabel3);
    add(jTFDays);
    add(jLabel1);
    add(jLabel2);
    add(jTFHours);
    add(getJLabel2_1());
    add(getJTFMinute());
    
    JLabel lblSindAlleWerte = new JLabel(res.getString("sind_alle_werte_so_wird_die_messperiode_des_geraets_uebernommen"));
    lblSindAlleWerte.setFont(MyFont.getDefault());
    lblSindAlleWerte.setBounds(20, 261, 388, 14);
    add(lblSindAlleWerte);
    lblAnzahlDerAuslesungen.setFont(MyFont.getDefault());
    lblAnzahlDerAuslesungen.setBounds(20, 29, 368, 14);
    add(lblAnzahlDerAuslesungen);
    
    // rtJobCount is assigned here rather than at its declaration. Its "= null" initializer runs
    // before the constructor body, so this assignment is the one that stays.
    rtJobCount = new RTIntField();
    rtJobCount.setBounds(398, 26, 55, 20);
    add(rtJobCount);
  }
  
  public boolean dataHasChanged() {
    try {
      // JOB_COUNT is passed through getValue, while the gap fields are passed as raw text.
      monitoring.setPara("JOB_COUNT", rtJobCount.getValue());
      monitoring.setPara("DAYS",jTFDays.getText());
      monitoring.setPara("HOURS",jTFHours.getText());
      
      // the shown default of 0/0/20 is stored as 0 minutes
      if(jTFDays.getText().equals("0") && jTFHours.getText().equals("0") && jTFMinute.getText().equals("20")) {
        // This also applies when 0/0/20 is typed by hand, so that entry is stored as 0 minutes
        // too.
        monitoring.setPara("MINUTES","0");
      }
      else {
        monitoring.setPara("MINUTES", jTFMinute.getText());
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
   * Instance initializers run in declaration order before any constructor body and after the
   * static res is set, so this label already exists when jbInit places it.
   */
  private final JLabel lblAnzahlDerAuslesungen = new JLabel(res.getString("anzahl_der_auslesungen_wirkend_werden_sollen_"));
  RTIntField rtJobCount = null;
  
  protected JLabel getJLabel2_1() {
    if (jLabel2_1 == null) {
      jLabel2_1 = new JLabel();
      jLabel2_1.setFont(MyFont.getDefault());
      jLabel2_1.setText(res.getString("minuten_"));
      jLabel2_1.setBounds(20, 211, 67, 22);
    }
    return jLabel2_1;
  }
  protected RTIntField getJTFMinute() {
    if (jTFMinute == null) {
      jTFMinute = new RTIntField();
      jTFMinute.setBounds(93, 210, 68, 25);
    }
    return jTFMinute;
  }
}
