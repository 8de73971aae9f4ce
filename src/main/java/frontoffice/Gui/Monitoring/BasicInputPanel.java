/*
 * Edits the general settings of one monitoring record: name, description, two e-mail addresses,
 * log file path, retry time, two mail flags and an optional manual start time. The monitoring
 * constructor reloads the record if it is dirty, creates the rights panel, lays out the
 * fixed-position components in jbInit, and then has init copy the record's values into them.
 * dataHasChanged writes the field contents back into the record and reports whether it is dirty.
 * saveData stores only what dataHasChanged has copied in, so it must run after that call.
 * checkStartTime separately pushes a chosen start time into every monitoring object and stores
 * each one at once.
 */
package frontoffice.Gui.Monitoring;

import frontoffice.Database.DBFactory;
import frontoffice.Database.Licence.LicenceCheck;
import frontoffice.Database.Monitoring.Monitoring;
import frontoffice.Database.Monitoring.MonitoringObject;
import frontoffice.Database.Monitoring.MonitoringType;
import frontoffice.Database.SysPara;
import frontoffice.Database.Toolbox;
import frontoffice.Gui.Common.MyCalendar.MyDateField;
import frontoffice.Gui.Common.MyTextField;
import frontoffice.Gui.Common.RTScrollText;
import frontoffice.Gui.DBInputPanel;
import frontoffice.Gui.MyFont;
import frontoffice.Gui.Security.RightPanel;

import java.awt.Component;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.util.Calendar;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;

/**
 * Shows the basic monitoring information and functions.
 */
public class BasicInputPanel extends DBInputPanel {
  /**
   * Shared by every instance for labels, button texts and the e-mail hint.
   */
  static ResourceBundle res =  ResourceBundle.getBundle( "res.frontoffice.Gui.Monitoring.Res" );

  private static final long serialVersionUID = -8109195924589098725L;
  //DB
  DBFactory factory = null;
  Monitoring monitoring = null;
  JLabel jLabel1 = new JLabel();
  MyTextField jTName = new MyTextField();
  JLabel jLabel2 = new JLabel();
  RTScrollText jTADescription = new RTScrollText();
  JFrame frame = null;
  RightPanel rightPanel1 = null;
  JLabel jLFile = new JLabel();
  MyTextField jTFFileName = new MyTextField();
  JButton jBFile = new JButton();
  JLabel jLFirstEMail = new JLabel();
  MyTextField jTFFirstEMail = new MyTextField();
  JLabel jLSecEMail = new JLabel();
  MyTextField jTFSecEMail = new MyTextField();
  JLabel jLRetryTime = new JLabel();
  MyTextField jTFRetryTime = new MyTextField();
  JLabel jLRetryTime2 = new JLabel();

  /**
   * Builds only the layout, without a monitoring record; init is not called, so the fields keep
   * the defaults set in jbInit.
   */
  public BasicInputPanel() {
    try {
      jbInit();
    } catch (Exception ex) {
      ex.printStackTrace();
    }
  }


  /**
   * Only direct children of this panel are visited; components nested inside child containers are
   * not disabled by this loop.
   */
  public void disableAll(){
    Component[] c = this.getComponents();
    for ( Component element:c){
      if ( element instanceof JComponent ){
        ((JComponent)element).setEnabled( false);
      }
    }
  }
  
  public BasicInputPanel(Monitoring monitoring) {
    this.monitoring = monitoring;
    factory = monitoring.getDBFactory();
    try {
      // A record with pending changes is reloaded first, so the fields filled by init show the
      // reloaded values.
      if (monitoring.isDirty()) {
        monitoring.reload();
      }
      // Must run before jbInit, because jbInit sets the bounds of rightPanel1 and adds it to the
      // panel.
      rightPanel1 = RightPanel.create(monitoring);
      jbInit();
      // Without an EMAILSERVER parameter, the first label becomes a hint and both address fields
      // become read-only. init runs afterwards and refills their text from the record, but they
      // stay non-editable.
      if (SysPara.getStringValue(factory, "EMAILSERVER") == null) {
        jLFirstEMail.setText(res.getString("fuer_email_erst_den_mailserver_eintragen"));
        jTFFirstEMail.setText("");
        jTFFirstEMail.setEditable(false);
        jTFSecEMail.setText("");
        jTFSecEMail.setEditable(false);

      }
      init();
      // only these monitoring types offer a manual start time
      if (monitoring.getType() == MonitoringType.CHANNEL_PEAK
          || monitoring.getType() == MonitoringType.DEVICE_PEAK
          || monitoring.getType() == MonitoringType.DEVICE_STRUCTURE_DIFFERENCE
          || monitoring.getType() == MonitoringType.DEVICE_STRUCTURE_RELATION
          || monitoring.getType() == MonitoringType.VALUERANGE
          || monitoring.getType() == MonitoringType.DEVICE_ZERO
          || monitoring.getType() == MonitoringType.CHANNEL_ZERO
          || monitoring.getType() == MonitoringType.DATAGAP
          || monitoring.getType() == MonitoringType.MIN_MAX_STRUCTURE
          || monitoring.getType() == MonitoringType.MIN_MAX_CHANNEL
          || monitoring.getType() == MonitoringType.MIN_MAX_MEASURE
          || monitoring.getType() == MonitoringType.SENSOR_CHANNEL
          || monitoring.getType() == MonitoringType.CHANNEL_MINUS
          || monitoring.getType() == MonitoringType.EQ_CHANNEL
          || monitoring.getType() == MonitoringType.EQ_STRUCTURE
      )
      {
        // Visibility here also decides whether checkStartTime acts at all, since that method tests
        // getJDTStart().isVisible().
        getLStart().setVisible(true);
        getJDTStart().setVisible(true);
      } else {
        getLStart().setVisible(false);
        getJDTStart().setVisible(false);
      }
    } catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  public void setFrame(JFrame frame) {
    this.frame = frame;
  }

  /**
   * Positions every component by absolute pixel bounds; the getters called at the end create their
   * components lazily, so each is added exactly once.
   */
  void jbInit() throws Exception {
    jLabel1.setFont(MyFont.getDefault());
    jLabel1.setText(res.getString("name_"));
    jLabel1.setBounds(new Rectangle(13, 11, 112, 15));
    // A null layout makes the setBounds calls the only thing that places the components.
    setLayout(null);
    jTName.setText("");
    jTName.setBounds(new Rectangle(13, 26, 256, 25));
    jLabel2.setFont(MyFont.getDefault());
    jLabel2.setText(res.getString("beschreibung_"));
    jLabel2.setBounds(new Rectangle(13, 48, 174, 22));
    jTADescription.setText("");
    jTADescription.setBounds(new Rectangle(13, 67, 256, 53));
    rightPanel1.setBounds(new Rectangle(340, 0, 350, 350));
    jLFile.setFont(MyFont.getDefault());
    jLFile.setText(res.getString("logdatei_"));
    jLFile.setBounds(new Rectangle(13, 466, 157, 18));
    jTFFileName.setText("");
    jTFFileName.setBounds(new Rectangle(13, 484, 527, 25));
    jBFile.setBounds(new Rectangle(550, 485, 127, 23));
    jBFile.setText(res.getString("auswahl"));
    // Clicking the button goes through the adapter to jBDir_actionPerformed, which opens the file
    // chooser.
    jBFile.addActionListener(new BasicInputPanel_jBDir_actionAdapter(this));
    jLFirstEMail.setFont(MyFont.getDefault());
    jLFirstEMail.setText(res.getString("emailadresse_1"));
    jLFirstEMail.setBounds(new Rectangle(13, 316, 692, 21));
    jTFFirstEMail.setBounds(new Rectangle(13, 339, 329, 25));
    jLSecEMail.setFont(MyFont.getDefault());
    jLSecEMail.setText(res.getString("emailadresse_2"));
    jLSecEMail.setBounds(new Rectangle(13, 364, 236, 25));
    jTFSecEMail.setBounds(new Rectangle(13, 391, 329, 25));
    jLRetryTime.setFont(MyFont.getDefault());
    jLRetryTime.setText(res.getString("zeit_nach_dem_das_ereignis_erneut"));
    jLRetryTime.setBounds(new Rectangle(13, 131, 268, 25));
    jLRetryTime2.setFont(new Font("Dialog", 0, 13));
    jLRetryTime2.setText(res.getString("protokolliert_wird_"));
    jLRetryTime2.setBounds(new Rectangle(13, 153, 256, 17));
    // With "0" as the default, Integer.parseInt in dataHasChanged succeeds even if init never
    // filled the field.
    jTFRetryTime.setText("0");
    jTFRetryTime.setBounds(new Rectangle(13, 178, 117, 25));
    add(rightPanel1, null);
    add(jTName, null);
    add(jLabel2, null);
    add(jTADescription, null);
    add(jLabel1, null);
    add(jTFFileName, null);
    add(jLFirstEMail);
    add(jTFFirstEMail);
    add(jLSecEMail);
    add(jTFSecEMail);
    add(jLFile, null);
    add(jBFile, null);
    add(jLRetryTime);
    add(jLRetryTime2);
    add(jTFRetryTime);
    add(getLStart());
    add(getJDTStart());
    add(getCbOnlyIncomingMail());
    add(getCbShortMail());
  }

  public void init() {
    LicenceCheck check = LicenceCheck.getDefault(factory);
    // The short-mail checkbox is shown only when the licence reports isSaller, but its selection
    // is loaded from PARA_SHORT_MAIL in every case and written back by dataHasChanged.
    getCbShortMail().setVisible(check.isSaller());
    getCbShortMail().setSelected(monitoring.getParaBoolean("PARA_SHORT_MAIL"));
    boolean isLightVersion = LicenceCheck.getDefault(factory).isLightVersion();
    // The light version hides the rights panel; it stays added to the layout.
    if (isLightVersion) {
      rightPanel1.setVisible(false);
    }
    jTName.setText(monitoring.getName());
    jTADescription.setText(monitoring.getDescription());
    jTFFirstEMail.setText(monitoring.getFirstEMail());
    jTFSecEMail.setText(monitoring.getSecEMail());
    jTFFileName.setText(monitoring.getFileName());
    // Concatenating with "" turns the int retry time into text, for example 30 becomes "30".
    jTFRetryTime.setText("" + monitoring.getRetryTime());

    boolean onlyIncomingMail = monitoring.getParaBoolean("PARA_ONLY_INCOMING_MAIL");
    getCbOnlyIncomingMail().setSelected(onlyIncomingMail);
    
    //the start time field always starts empty
    getJDTStart().setDate(null);
  }

  /**
   * Hides the retry-time labels and field only; dataHasChanged still parses and writes back the
   * field's value.
   */
  public void setRetryTimeOff() {
    jLRetryTime.setVisible(false);
    jLRetryTime2.setVisible(false);
    jTFRetryTime.setVisible(false);
  }

  /**
   * Copies every field into the record and returns the record's dirty flag. If the retry text is
   * not an integer, for example "abc", parseInt throws. In that case the two PARA flags are not
   * written, the earlier setters have already applied, and the result still reflects those earlier
   * changes.
   */
  public boolean dataHasChanged() {
    try {
      monitoring.setName(jTName.getText());
      monitoring.setDescription(jTADescription.getText());
      monitoring.setFirstEMail(jTFFirstEMail.getText());
      monitoring.setSecEMail(jTFSecEMail.getText());
      monitoring.setFileName(jTFFileName.getText());
      monitoring.setRetryTime(Integer.parseInt(jTFRetryTime.getText()));
      monitoring.setPara("PARA_ONLY_INCOMING_MAIL", getCbOnlyIncomingMail().isSelected());
      monitoring.setPara("PARA_SHORT_MAIL", getCbShortMail().isSelected());
    } catch (Exception ex) {
      ex.printStackTrace();
    }
    return monitoring.isDirty();
  }

  /**
   * Acts only for a record that already exists and only when the start field is visible; an empty
   * date changes nothing.
   */
  public void checkStartTime(){
    //ermittlung der start zeit
    try{
      if ( monitoring.exists() && getJDTStart().isVisible()){
        Calendar c = Calendar.getInstance();
        // The cutoff is the current time minus ten years. A chosen date must lie after it, so a
        // date eleven years back is ignored.
        c.add( Calendar.YEAR, -10);
        if ( getJDTStart().getDate()!= null && getJDTStart().getDate().getTime() > c.getTimeInMillis()){
          //es wird eine start zeit eingetragen.
          //die lastCheck Zeitens der MonitoringObject werden umgesetzt.
          for (MonitoringObject o : monitoring.monitoringObjects()) {
            // Each monitoring object gets its last-check time set to the chosen date in
            // milliseconds and is stored immediately, independently of saveData.
            o.setLastCheck( getJDTStart().getDate().getTime());
            o.store();
          }  
        }
      }
    }catch( Exception e){
      e.printStackTrace();
    }
  }

  /**
   * Persists the record as it stands; field edits reach it only through dataHasChanged.
   */
  public void saveData() {
    try {
      monitoring.store();
    } catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  /**
   * The chooser starts in the current file field text, or in "." when the field is empty, and its
   * result replaces the field's text.
   */
  void jBDir_actionPerformed(ActionEvent e) {
    String root = ".";
    if( jTFFileName.getText().length()>0) root= jTFFileName.getText();
    String d = Toolbox.selectFile(frame, root);
    jTFFileName.setText( d);
  }

  private JLabel lStart;
  private MyDateField jDTStart;
  private JCheckBox cbOnlyIncomingMail;
  private JCheckBox cbShortMail;

  /**
   * Created on first use and cached, so jbInit and the visibility code in the constructor work on
   * the same label.
   */
  protected JLabel getLStart() {
    if (lStart == null) {
      lStart = new JLabel( res.getString("manueller_start_der_naechsten_pruefung_vom_"));
      lStart.setFont(MyFont.getDefault());
      lStart.setBounds(13, 259, 280, 14);
    }
    return lStart;
  }



  protected MyDateField getJDTStart() {
    if (jDTStart == null) {
      jDTStart = new MyDateField();
      jDTStart.setBounds(13,279,256,25);
    }
    return jDTStart;
  }

  protected JCheckBox getCbOnlyIncomingMail() {
    if (cbOnlyIncomingMail == null) {
      cbOnlyIncomingMail = new JCheckBox("Keine OK-Meldung senden.");
      cbOnlyIncomingMail.setBounds(13, 210, 256, 23);
    }
    return cbOnlyIncomingMail;
  }

  protected JCheckBox getCbShortMail() {
    if (cbShortMail == null) {
      cbShortMail = new JCheckBox("Kurzes Mailformat");
      cbShortMail.setBounds(13, 425, 329, 18);
    }
    return cbShortMail;
  }
}
