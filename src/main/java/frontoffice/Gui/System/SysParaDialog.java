/*
 * Shows a dialog for editing a fixed set of system parameters that are stored through SysPara with
 * the given DBFactory. These cover chart and channel options, the day start hour, the web server
 * host and port, the Modbus port and a few switches. The constructor builds the controls in
 * jbInit, loads the stored values into them in init, then packs. Each control is created lazily by
 * its getter and placed at absolute coordinates. OK writes every value back in save and then
 * closes the dialog, while Cancel closes it without writing.
 */
package frontoffice.Gui.System;

import frontoffice.Database.DBFactory;
import frontoffice.Database.FODate;
import frontoffice.Database.SysPara;
import frontoffice.Database.Toolbox;
import frontoffice.Gui.Common.MyTextField;
import frontoffice.Gui.MyFont;
import frontoffice.Gui.Tools.RTIntField;
import frontoffice.Util.Check;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.io.File;
import java.net.UnknownHostException;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class SysParaDialog extends JDialog {
  private JCheckBox nurNamenImCheckBox;
  private JCheckBox abrechnungCampingCheckBox;
  private JCheckBox cbAutoMeterCount;
  private JCheckBox cbChannelSort;
  private static final long serialVersionUID = -3112731245633131249L;
  /**
   * Content panel with no layout manager; its 500 by 500 preferred size is what pack uses to size
   * the dialog.
   */
  JPanel panel1 = new JPanel();
  JButton jBOK = new JButton();
  JButton jBCancel = new JButton();
  DBFactory factory = null;
  private JCheckBox cbSummeChart;
  /**
   * True when a file named wrapperrmi.conf exists in the process working directory; it is checked
   * once, in the main constructor.
   */
  boolean rmiActive = false;
  private JLabel lblNewLabel;
  private RTIntField rtHour;
  private JLabel lblNewLabel_1;
  private JLabel lblNewLabel_2;
  private MyTextField jTFTomcatServer;
  private RTIntField intField;
  static ResourceBundle res = ResourceBundle.getBundle("res.frontoffice.Gui.System.Res");
  private JCheckBox cbReadMSL4Event;
  private JCheckBox cbReportActive;
  private JLabel lblNewLabel_3;
  private RTIntField rtModBusPort;

  /**
   * Constructs a {@code Dialog} with the specified title and modality.
   */
  public SysParaDialog(Frame owner, String title, boolean modal, DBFactory factory) {
    super(owner, title, modal);
    this.factory = factory;
    try {
      this.rmiActive = new File("wrapperrmi.conf").exists();
      // jbInit must run before init, because init calls setSelected and setValue directly on
      // fields such as cbChannelSort and rtHour, and only the getters called by jbInit create
      // them. An exception from any of the three steps is printed and leaves the dialog partly set
      // up.
      jbInit();
      init();
      pack();

    } catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  /**
   * Builds the same controls without a factory and without calling init, so the controls keep
   * their initial values.
   */
  public SysParaDialog() {
    this.getContentPane().setBounds(new Rectangle(0, 0, 500, 500));
    try {
      jbInit();
      pack();
    } catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  /**
   * Creates the buttons and adds every control to panel1. Each getter creates its control on first
   * call, so calling them here fixes the instances that init and save later use.
   */
  private void jbInit() throws Exception {

    panel1.setPreferredSize(new Dimension(500, 500));
    panel1.setBounds(new Rectangle(0, 0, 500, 500));
    panel1.setLayout(null);
    this.jBOK.setFont(MyFont.getDefault());
    this.jBOK.setBounds(new Rectangle(25, 399, 142, 30));
    this.jBOK.setText("OK");
    this.jBOK.addActionListener(new SysParaDialog_jBOK_actionAdapter(this));
    jBCancel.setFont(MyFont.getDefault());
    jBCancel.setBounds(new Rectangle(196, 399, 142, 30));
    jBCancel.setText(res.getString("abbrechen"));
    jBCancel.addActionListener(new SysParaDialog_jBCancel_actionAdapter(this));
    this.getContentPane().add(panel1);
    panel1.add(jBOK, null);
    panel1.add(jBCancel, null);
    panel1.add(getCbChannelSort());
    panel1.add(getCbAutoMeterCount());
    panel1.add(getAbrechnungCampingCheckBox());
    panel1.add(getNurNamenImCheckBox());
    panel1.add(getCbSummeChart());
    panel1.add(getLblNewLabel());
    panel1.add(getRtHour());
    panel1.add(getLblNewLabel_1());
    panel1.add(getLblNewLabel_2());
    panel1.add(getJTFTomcatServer());
    panel1.add(getWebServerPort());
    panel1.add(getCbReadMSL4Event());
    panel1.add(getCbReportActive());
    panel1.add(getLblNewLabel_3());
    panel1.add(getRtModBusPort());
  }

  /**
   * Reads each parameter from SysPara and sets the matching control. All reads share one try
   * block, so the first exception stops the loading and every later control keeps its current
   * value.
   */
  public void init() {
    boolean b;
    try {
      b = SysPara.getBooleanValue(factory, "CHANNEL_SORT");
      cbChannelSort.setSelected(b);

      // Unlike most flags, this read passes an explicit default (false here, and true for
      // REPORT_JOB_DEFAULT_ACTIVE) to the SysPara overload.
      b = SysPara.getBooleanValue(factory, "AUTO_FILL_METERCOUNT", false);
      cbAutoMeterCount.setSelected(b);

      b = SysPara.getBooleanValue(factory, "CAMPING_VERSION");
      this.getAbrechnungCampingCheckBox().setSelected(b);

      b = SysPara.getBooleanValue(factory, "CHART_SHOW_ONLY_NAME");
      this.getNurNamenImCheckBox().setSelected(b);

      b = SysPara.getBooleanValue(factory, "CHART_SHOW_SUM_MEDIUM");
      this.getCbSummeChart().setSelected(b);

      // Report Job Default Aktiv
      this.getCbReportActive().setSelected(SysPara.getBooleanValue(factory, "REPORT_JOB_DEFAULT_ACTIVE", true));

      int hour = SysPara.getIntValue(factory, "DAY_START_HOUR");
      // Only negative hours are raised to 0, so -1 becomes 0. Values above 23 are passed unchanged
      // to the field built with bounds 0 and 23.
      if (hour < 0) {
        hour = 0;
      }

      this.rtHour.setValue(hour);

      String webServer = SysPara.getStringValue(factory, "WEBSERVER");
      // When no server is stored, the local host address from Toolbox.getHost is offered instead.
      // If that lookup throws UnknownHostException, the value is shown as it was read. Because
      // save writes this text field back, pressing OK stores the substituted address.
      if (Check.isEmpty(webServer)) {
        try {
          webServer = Toolbox.getHost().getHostAddress();
        } catch (UnknownHostException e) {
          e.printStackTrace();
        }
      }

      this.getJTFTomcatServer().setText(webServer);

      int webServerPort = SysPara.getIntValue(factory, "WEBSERVER_PORT");
      // A stored port below 1, such as 0, is shown as 80.
      if (webServerPort < 1) {
        webServerPort = 80;
      }

      this.getWebServerPort().setValue(webServerPort);

      // MSL4 Events auslesen
      this.getCbReadMSL4Event().setSelected(SysPara.getBooleanValue(factory, "READ_MSL4_EVENTS"));

      // ModBus Port
      this.getRtModBusPort().setValue(SysPara.getIntValue(factory, "MODBUS_PORT", 502));

    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Writes each control's value back under the same key that init reads. All writes share one try
   * block, so a failure stops the remaining writes and FODate.init. FODate.init runs only after
   * DAY_START_HOUR and the other values have been written.
   */
  public void save() {
    try {
      SysPara.setValue(factory, "WEBSERVER", this.getJTFTomcatServer().getText());
      SysPara.setValue(factory, "CHANNEL_SORT", cbChannelSort.isSelected());
      SysPara.setValue(factory, "AUTO_FILL_METERCOUNT", cbAutoMeterCount.isSelected());
      SysPara.setValue(factory, "CAMPING_VERSION", this.getAbrechnungCampingCheckBox().isSelected());
      SysPara.setValue(factory, "CHART_SHOW_ONLY_NAME", this.getNurNamenImCheckBox().isSelected());
      SysPara.setValue(factory, "CHART_SHOW_SUM_MEDIUM", this.getCbSummeChart().isSelected());
      SysPara.setValue(factory, "DAY_START_HOUR", this.rtHour.getValue());
      SysPara.setValue(factory, "WEBSERVER_PORT", this.getWebServerPort().getValue());
      SysPara.setValue(factory, "READ_MSL4_EVENTS", this.getCbReadMSL4Event().isSelected());
      SysPara.setValue(factory, "REPORT_JOB_DEFAULT_ACTIVE", this.getCbReportActive().isSelected());
      SysPara.setValue(factory, "MODBUS_PORT", this.getRtModBusPort().getValue());
      FODate.init(factory);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  void jBCancel_actionPerformed(ActionEvent e) {
    dispose();
  }

  /**
   * Saves, then disposes; the dialog closes even when save has printed an exception.
   */
  void jBOK_actionPerformed(ActionEvent e) {
    save();
    dispose();
  }

  /**
   * Each getter from here on creates its control on first call, sets its font, text and absolute
   * bounds in panel1, and afterwards returns the same instance.
   */
  protected JCheckBox getCbChannelSort() {
    if (cbChannelSort == null) {
      cbChannelSort = new JCheckBox();
      cbChannelSort.setFont(MyFont.getDefault());
      cbChannelSort.setText(res.getString("kanaele_nach_namen_sortieren"));
      cbChannelSort.setBounds(24, 33, 270, 23);
    }
    return cbChannelSort;
  }

  protected JCheckBox getCbAutoMeterCount() {
    if (cbAutoMeterCount == null) {
      cbAutoMeterCount = new JCheckBox();
      cbAutoMeterCount.setFont(MyFont.getDefault());
      cbAutoMeterCount.setText(res.getString("tanks_im_formeleditor_anzeigen"));
      cbAutoMeterCount.setBounds(25, 62, 469, 23);
    }
    return cbAutoMeterCount;
  }

  protected JCheckBox getAbrechnungCampingCheckBox() {
    if (abrechnungCampingCheckBox == null) {
      abrechnungCampingCheckBox = new JCheckBox();
      abrechnungCampingCheckBox.setFont(MyFont.getDefault());
      abrechnungCampingCheckBox.setText(res.getString("abrechnungstyp_camping"));
      abrechnungCampingCheckBox.setBounds(25, 91, 269, 24);
    }
    return abrechnungCampingCheckBox;
  }

  protected JCheckBox getNurNamenImCheckBox() {
    if (nurNamenImCheckBox == null) {
      nurNamenImCheckBox = new JCheckBox();
      nurNamenImCheckBox.setFont(MyFont.getDefault());
      nurNamenImCheckBox.setText(res.getString("nur_namen_im_chart_anzeigen"));
      nurNamenImCheckBox.setBounds(25, 7, 294, 24);
    }
    return nurNamenImCheckBox;
  }

  private JCheckBox getCbSummeChart() {
    if (cbSummeChart == null) {
      cbSummeChart = new JCheckBox(res.getString("summe_fuer_medium_im_chart_anzeigen"));
      cbSummeChart.setFont(MyFont.getDefault());
      cbSummeChart.setBounds(25, 119, 317, 23);
    }
    return cbSummeChart;
  }

  protected JLabel getLblNewLabel() {
    if (lblNewLabel == null) {
      lblNewLabel = new JLabel(res.getString("tagesbegin_"));
      lblNewLabel.setFont(MyFont.getDefault());
      lblNewLabel.setBounds(25, 332, 79, 25);
    }
    return lblNewLabel;
  }

  protected RTIntField getRtHour() {
    if (rtHour == null) {
      // Built with bounds 0 and 23 for the day start hour that init reads.
      rtHour = new RTIntField(0, 23);
      rtHour.setBounds(114, 332, 38, 25);
    }
    return rtHour;
  }

  protected JLabel getLblNewLabel_1() {
    if (lblNewLabel_1 == null) {
      lblNewLabel_1 = new JLabel(res.getString("stunde"));
      lblNewLabel_1.setFont(MyFont.getDefault());
      lblNewLabel_1.setBounds(163, 337, 46, 14);
    }
    return lblNewLabel_1;
  }

  protected JLabel getLblNewLabel_2() {
    if (lblNewLabel_2 == null) {
      lblNewLabel_2 = new JLabel(res.getString("tomcat_server_port"));
      lblNewLabel_2.setFont(MyFont.getDefault());
      lblNewLabel_2.setBounds(25, 256, 234, 14);
    }
    return lblNewLabel_2;
  }

  protected MyTextField getJTFTomcatServer() {
    if (jTFTomcatServer == null) {
      jTFTomcatServer = new MyTextField();
      jTFTomcatServer.setBounds(25, 275, 252, 25);
      jTFTomcatServer.setColumns(10);
    }
    return jTFTomcatServer;
  }

  /**
   * Returns the web server port field, which is held in the field named intField.
   */
  protected RTIntField getWebServerPort() {
    if (intField == null) {
      intField = new RTIntField();
      intField.setBounds(281, 275, 38, 25);
    }
    return intField;
  }

  protected JCheckBox getCbReadMSL4Event() {
    if (cbReadMSL4Event == null) {
      cbReadMSL4Event = new JCheckBox("MSL4-Events lesen");
      cbReadMSL4Event.setFont(new Font("Arial", Font.PLAIN, 12));
      cbReadMSL4Event.setBounds(25, 145, 317, 23);
    }
    return cbReadMSL4Event;
  }

  protected JCheckBox getCbReportActive() {
    if (cbReportActive == null) {
      cbReportActive = new JCheckBox("Report Job Default Aktiv");
      cbReportActive.setBounds(25, 171, 313, 23);
    }
    return cbReportActive;
  }

  protected JLabel getLblNewLabel_3() {
    if (lblNewLabel_3 == null) {
      lblNewLabel_3 = new JLabel("Modbus-Port:");
      lblNewLabel_3.setBounds(25, 217, 97, 14);
    }
    return lblNewLabel_3;
  }

  protected RTIntField getRtModBusPort() {
    if (rtModBusPort == null) {
      rtModBusPort = new RTIntField();
      rtModBusPort.setBounds(145, 212, 64, 25);
    }
    return rtModBusPort;
  }
}
