/*
 * Edits three boolean report parameters, SHOW_SUM, SHOW_FROM_TILL and USE_START_PERIOD, through
 * checkboxes placed under a heading label. The Report-taking constructor creates and places the
 * components in jbInit and then loads the flags in init. dataHasChanged writes them back and
 * returns the report's dirty flag, and saveData stores the report.
 */
package frontoffice.Gui.Reporting.ParaPanel;

import frontoffice.Database.Reporting.Report;
import frontoffice.Gui.DBInputPanel;
import frontoffice.Gui.MyFont;

import java.awt.Rectangle;
import java.util.ResourceBundle;

import javax.swing.JCheckBox;
import javax.swing.JLabel;

public class StructureParaPanel extends DBInputPanel
{
  static ResourceBundle res = 
    ResourceBundle.getBundle("res.frontoffice.Gui.Reporting.Res");

  private static final long serialVersionUID = 4842695358897727994L;
  Report report = null;
  /**
   * Created together with the panel; jbInit only sets its text, font and bounds.
   */
  JLabel jLabel3 = new JLabel();
  /**
   * These stay null until jbInit runs, so init and dataHasChanged need jbInit first, which the
   * Report-taking constructor does.
   */
  JCheckBox cbShowSum = null;
  JCheckBox cbFromTill = null;
  private JCheckBox cbUsePeriodStart;

  public StructureParaPanel()
  {
    try {
      this.jbInit();
    }
    catch (Exception exception) {
      exception.printStackTrace();
    }
  }
  public StructureParaPanel(Report report) {
    try {
      this.report = report;
      jbInit();
      init();
    } catch (Exception exception) {
      exception.printStackTrace();
    }
  }

  /**
   * Needs both the report and the checkboxes built in jbInit; the period-start box comes from its
   * lazy getter instead.
   */
  public void init()
  {
    this.cbShowSum.setSelected(this.report.getParaBoolean("SHOW_SUM"));
    this.cbFromTill.setSelected(this.report
      .getParaBoolean("SHOW_FROM_TILL"));
    
    getCbUsePeriodStart().setSelected(this.report
    		  .getParaBoolean("USE_START_PERIOD"));

  }

  private void jbInit()
    throws Exception
  {
    setLayout(null);

    this.jLabel3.setFont(MyFont.getDefault());
    this.jLabel3.setText(res.getString("exportparameter_"));
    this.jLabel3.setBounds(new Rectangle(18, 28, 302, 23));
    add(this.jLabel3);

    this.cbShowSum = new JCheckBox(res.getString("summe_anzeigen"));
    this.cbShowSum.setFont(MyFont.getDefault());
    this.cbShowSum.setBounds(104, 68, 191, 23);
    add(this.cbShowSum);
    this.cbFromTill = new JCheckBox(
      res.getString("von_bis_anzeigen"));
    this.cbFromTill.setFont(MyFont.getDefault());
    this.cbFromTill.setBounds(104, 94, 242, 23);
    add(this.cbFromTill);
    
    this.add(getCbUsePeriodStart());

  }

  /**
   * Copies the three flags into the report, then returns isDirty directly, with no exists() check.
   */
  public boolean dataHasChanged() {
    try {
      this.report.setPara("SHOW_SUM", this.cbShowSum.isSelected());
      this.report
        .setPara("SHOW_FROM_TILL", this.cbFromTill.isSelected());
      this.report.setPara("USE_START_PERIOD", getCbUsePeriodStart().isSelected() );
    } catch (Exception ex) {
      ex.printStackTrace();
    }
    return this.report.isDirty();
  }

  /**
   * Stores the report, which holds the checkbox states only after dataHasChanged has copied them
   * in.
   */
  public void saveData() {
    try {
      this.report.store();
    } catch (Exception ex) {
      ex.printStackTrace();
    }
  }
  /**
   * Created on the first call and cached; its text is fixed rather than taken from the resource
   * bundle, and no font is set.
   */
  protected JCheckBox getCbUsePeriodStart() {
    if (this.cbUsePeriodStart == null) {
      this.cbUsePeriodStart = new JCheckBox("Zeitstempel Start der Messperiode");
      this.cbUsePeriodStart.setBounds(104, 135, 302, 18);
    }
    return this.cbUsePeriodStart;
  }
}
