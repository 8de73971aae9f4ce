/*
 * Edits a report's start times for three shifts, a tolerance in kilograms, and a flag that turns
 * off difference calculation, each kept under a fixed parameter key of the Report. The
 * Report-taking constructor builds the absolutely positioned widgets in jbInit and then fills them
 * in init, which also supplies a default tolerance for reports not stored yet. dataHasChanged
 * copies the widget values back into the report before asking whether it changed, and saveData
 * stores it. Widgets are created lazily by their getters and cached, so every method shares the
 * same instances.
 */
package frontoffice.Gui.Reporting.ParaPanel;

import frontoffice.Database.Reporting.Report;
import frontoffice.Gui.DBInputPanel;
import frontoffice.Gui.MyFont;
import frontoffice.Gui.Tools.RTDoubleField;
import frontoffice.Gui.Tools.RTIntField;

import java.util.ResourceBundle;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.UIManager;
import javax.swing.border.TitledBorder;

public class SallerSchichtSpezParaPanel extends DBInputPanel
{
  /**
   * Shared by all instances; supplies the localized label texts that the getters look up by key.
   */
  static ResourceBundle res = 
    ResourceBundle.getBundle("res.frontoffice.Gui.Reporting.Res");

  private static final long serialVersionUID = 4842695358897727994L;
  /**
   * Stays null with the no-argument constructor; init, dataHasChanged and saveData all dereference
   * it, so they need the Report-taking constructor.
   */
  Report report = null;
  private JLabel lblNewLabel;
  private RTIntField rtSchicht1Hour;
  private RTIntField rtSchicht1Minute;
  private JLabel lblNewLabel_1;
  private JLabel lblNewLabel_2;
  private JLabel lblSchicht;
  private RTIntField rtSchicht2Hour;
  private RTIntField rtSchicht2Minute;
  private JLabel lblSchicht_1;
  private RTIntField rtSchicht3Hour;
  private RTIntField rtSchicht3Minute;
  private JPanel panel;
  private JLabel lMindest;
  private RTDoubleField rtToleranz;
  private JLabel lblNewLabel_3;
  private JCheckBox cbNotCalcDif; 

  /**
   * Builds the widgets only; no report is attached and no values are loaded.
   */
  public SallerSchichtSpezParaPanel()
  {
    try {
      this.jbInit();
    }
    catch (Exception exception) {
      exception.printStackTrace();
    }
  }
  /**
   * The report must be set before init, which reads every parameter from it; an exception in
   * either step is printed and leaves the panel partly set up.
   */
  public SallerSchichtSpezParaPanel(Report report) {
    try {
      this.report = report;
      jbInit();
      init();
    } catch (Exception exception) {
      exception.printStackTrace();
    }
  }

  public void init()
  {
    // The shift values are all read first, so a failing read leaves init before any field is
    // filled.
    int schicht1Stunde = report.getParaInt("SCHICHT1_HOUR");
    int schicht1Minute = report.getParaInt("SCHICHT1_MINUTE");
    int schicht2Stunde = report.getParaInt("SCHICHT2_HOUR"); 
    int schicht2Minute = report.getParaInt("SCHICHT2_MINUTE"); 
    int schicht3Stunde = report.getParaInt("SCHICHT3_HOUR"); 
    int schicht3Minute = report.getParaInt("SCHICHT3_MINUTE"); 

    // This is read and applied outside the try block, so an exception here leaves init before any
    // shift or tolerance field is set and is caught by the constructor.
    getCbNotCalcDif().setSelected(report.getParaBoolean("NOT_CALC_DIF"));

    // A failing setValue skips the rest of the block, including the tolerance.
    try {
      getRtSchicht1Hour().setValue(schicht1Stunde);
      getRtSchicht1Minute().setValue(schicht1Minute);
      getRtSchicht2Hour().setValue(schicht2Stunde);
      getRtSchicht2Minute().setValue(schicht2Minute);
      getRtSchicht3Hour().setValue(schicht3Stunde);
      getRtSchicht3Minute().setValue(schicht3Minute);

      // A missing tolerance comes back as null and is treated as 0 before the default check.
      Double t = report.getParaDoubleOrNull("TOLERANZ");
      double toleranz = 0;  
      if (t != null) {
        toleranz = t;  
      }
      // new reports without a positive tolerance start with 50 kg
      if (!report.exists() && toleranz <= 0) {
        toleranz = 50;    
      }

      // Examples: a new report with no stored value goes from null to 0 to 50; an existing report
      // storing 0 keeps 0, because the default applies only while exists() is false.
      getRtToleranz().setValue(toleranz); 

    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }

  private void jbInit()
    throws Exception
  {
    // With a null layout each component is placed only by the pixel bounds its getter sets.
    setLayout(null);
    add(getPanel());
    add(getLMindest());
    add(getRtToleranz());
    add(getLblNewLabel_3());
    add(getCbNotCalcDif());

  }

  /**
   * Besides checking for changes, this first writes every widget value into the report under the
   * keys init reads, so a later saveData stores only edits that passed through here. A failure
   * partway skips the remaining writes, but the dirty check still runs.
   */
  public boolean dataHasChanged() {
    try {
      report.setPara("SCHICHT1_HOUR", getRtSchicht1Hour()
        .getValue());
      report.setPara("SCHICHT1_MINUTE", getRtSchicht1Minute()
        .getValue());
      report.setPara("SCHICHT2_HOUR", getRtSchicht2Hour()
        .getValue());
      report.setPara("SCHICHT2_MINUTE", getRtSchicht2Minute()
        .getValue());
      report.setPara("SCHICHT3_HOUR", getRtSchicht3Hour()
        .getValue());
      report.setPara("SCHICHT3_MINUTE", getRtSchicht3Minute()
        .getValue());
      // The tolerance is written from the field, so a 50 defaulted in init also reaches the report
      // here even if the user never edits it.
      report.setPara("TOLERANZ", getRtToleranz()
        .getValue());
      report.setPara("NOT_CALC_DIF", getCbNotCalcDif()
        .isSelected());    
    } catch (Exception ex) {
      ex.printStackTrace();
    }

    // A report that does not exist yet yields false whatever was edited; an existing one answers
    // with its own dirty flag.
    if (report.exists()) return report.isDirty();
    return false;
  }

  /**
   * Persists the report as it stands; dataHasChanged must run first for the widget values to be in
   * it.
   */
  public void saveData() {
    try {
      report.store();
    } catch (Exception ex) {
      ex.printStackTrace();
    }
  }
  /**
   * Each getter creates its widget on the first call, positions it in pixels and caches it; later
   * calls return the same instance.
   */
  protected JLabel getLblNewLabel() {
    if (this.lblNewLabel == null) {
      this.lblNewLabel = new JLabel(res.getString("schicht") + " 1:");
      this.lblNewLabel.setFont(MyFont.getDefault());
      this.lblNewLabel.setBounds(42, 74, 75, 14);
    }
    return this.lblNewLabel;
  }
  /**
   * The hour and minute fields of a row share its y position; hours sit at x 139 and minutes at x
   * 216, under their column labels.
   */
  protected RTIntField getRtSchicht1Hour() {
    if (this.rtSchicht1Hour == null) {
      this.rtSchicht1Hour = new RTIntField();
      this.rtSchicht1Hour.setBounds(139, 69, 50, 25);
    }
    return this.rtSchicht1Hour;
  }
  protected RTIntField getRtSchicht1Minute() {
    if (this.rtSchicht1Minute == null) {
      this.rtSchicht1Minute = new RTIntField();
      this.rtSchicht1Minute.setBounds(216, 69, 50, 25);
    }
    return this.rtSchicht1Minute;
  }
  protected JLabel getLblNewLabel_1() {
    if (this.lblNewLabel_1 == null) {
      this.lblNewLabel_1 = new JLabel(res.getString("stunde"));
      this.lblNewLabel_1.setFont(MyFont.getDefault());
      this.lblNewLabel_1.setBounds(139, 43, 46, 14);
    }
    return this.lblNewLabel_1;
  }
  protected JLabel getLblNewLabel_2() {
    if (this.lblNewLabel_2 == null) {
      this.lblNewLabel_2 = new JLabel(res.getString("minute"));
      this.lblNewLabel_2.setFont(MyFont.getDefault());
      this.lblNewLabel_2.setBounds(216, 43, 46, 14);
    }
    return this.lblNewLabel_2;
  }
  /**
   * Rows are spaced about 46 to 47 pixels apart, with labels at y 74, 121 and 167.
   */
  protected JLabel getLblSchicht() {
    if (this.lblSchicht == null) {
      this.lblSchicht = new JLabel(res.getString("schicht") + " 2:");
      this.lblSchicht.setFont(MyFont.getDefault());
      this.lblSchicht.setBounds(42, 121, 75, 14);
    }
    return this.lblSchicht;
  }
  protected RTIntField getRtSchicht2Hour() {
    if (this.rtSchicht2Hour == null) {
      this.rtSchicht2Hour = new RTIntField();
      this.rtSchicht2Hour.setBounds(139, 116, 50, 25);
    }
    return this.rtSchicht2Hour;
  }
  protected RTIntField getRtSchicht2Minute() {
    if (this.rtSchicht2Minute == null) {
      this.rtSchicht2Minute = new RTIntField();
      this.rtSchicht2Minute.setBounds(216, 116, 50, 25);
    }
    return this.rtSchicht2Minute;
  }
  protected JLabel getLblSchicht_1() {
    if (this.lblSchicht_1 == null) {
      this.lblSchicht_1 = new JLabel(res.getString("schicht") + " 3:");
      this.lblSchicht_1.setFont(MyFont.getDefault());
      this.lblSchicht_1.setBounds(42, 167, 75, 14);
    }
    return this.lblSchicht_1;
  }
  protected RTIntField getRtSchicht3Hour() {
    if (this.rtSchicht3Hour == null) {
      this.rtSchicht3Hour = new RTIntField();
      this.rtSchicht3Hour.setBounds(139, 162, 50, 25);
    }
    return this.rtSchicht3Hour;
  }
  protected RTIntField getRtSchicht3Minute() {
    if (this.rtSchicht3Minute == null) {
      this.rtSchicht3Minute = new RTIntField();
      this.rtSchicht3Minute.setBounds(216, 162, 50, 25);
    }
    return this.rtSchicht3Minute;
  }
  /**
   * Groups the three shift rows under a titled border; its null layout makes the child bounds
   * relative to this group.
   */
  protected JPanel getPanel() {
    if (this.panel == null) {
      this.panel = new JPanel();
      // 4 and 2 are the TitledBorder constants for LEADING justification and TOP position; the
      // null font and colour fall back to the look-and-feel defaults.
      this.panel.setBorder(new TitledBorder(UIManager.getBorder("TitledBorder.border"), res.getString("schichtbeginn"), 4, 2, null, null));
      this.panel.setBounds(10, 22, 326, 219);
      this.panel.setLayout(null);
      this.panel.add(getLblNewLabel_1());
      this.panel.add(getLblNewLabel_2());
      this.panel.add(getLblNewLabel());
      this.panel.add(getRtSchicht1Hour());
      this.panel.add(getRtSchicht1Minute());
      this.panel.add(getLblSchicht());
      this.panel.add(getRtSchicht2Hour());
      this.panel.add(getRtSchicht2Minute());
      this.panel.add(getLblSchicht_1());
      this.panel.add(getRtSchicht3Hour());
      this.panel.add(getRtSchicht3Minute());
    }
    return this.panel;
  }
  /**
   * Caption for the tolerance field below it; at 413 pixels it is wider than the 326-pixel shift
   * group above.
   */
  protected JLabel getLMindest() {
    if (this.lMindest == null) {
      this.lMindest = new JLabel(res.getString("mindestentnahme_berechnung_beruesichtigt"));
      this.lMindest.setFont(MyFont.getDefault());
      this.lMindest.setBounds(10, 279, 413, 14);
    }
    return this.lMindest;
  }
  /**
   * Double-valued field for the TOLERANZ parameter; the kg label to its right at x 111 names the
   * unit.
   */
  protected RTDoubleField getRtToleranz() {
    if (this.rtToleranz == null) {
      this.rtToleranz = new RTDoubleField();
      this.rtToleranz.setBounds(10, 304, 91, 29);
    }
    return this.rtToleranz;
  }
  protected JLabel getLblNewLabel_3() {
    if (this.lblNewLabel_3 == null) {
      this.lblNewLabel_3 = new JLabel("kg");
      this.lblNewLabel_3.setFont(MyFont.getDefault());
      this.lblNewLabel_3.setBounds(111, 311, 46, 14);
    }
    return this.lblNewLabel_3;
  }
  /**
   * Uses fixed text rather than the resource bundle; its state is the NOT_CALC_DIF parameter.
   */
  protected JCheckBox getCbNotCalcDif() {
    if (this.cbNotCalcDif == null) {
      this.cbNotCalcDif = new JCheckBox("Keine Differenz bilden");
      this.cbNotCalcDif.setBounds(10, 355, 239, 23);
    }
    return this.cbNotCalcDif;
  }
}
