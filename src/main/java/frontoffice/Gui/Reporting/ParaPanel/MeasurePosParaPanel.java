/*
 * A parameter panel with two check boxes, each mapped to a boolean report parameter: SHOW_SUM and
 * SHOW_FROM_TILL. The report constructor first builds the boxes in jbInit, then lets init load
 * their states from the report. dataHasChanged copies the box states into the report and returns
 * the report's dirty flag. saveData stores the report.
 */
package frontoffice.Gui.Reporting.ParaPanel;

import frontoffice.Database.Reporting.Report;
import frontoffice.Gui.DBInputPanel;
import frontoffice.Gui.MyFont;

import java.awt.Rectangle;
import java.util.ResourceBundle;

import javax.swing.JCheckBox;
import javax.swing.JLabel;

public class MeasurePosParaPanel extends DBInputPanel {
    static ResourceBundle res = ResourceBundle.getBundle("res.frontoffice.Gui.Reporting.Res");
	private static final long serialVersionUID = 4842693358897727994L;
	Report report = null;
   

    JLabel jLabel3 = new JLabel();
    /**
     * Both check boxes stay null until jbInit creates them, so init may only run after jbInit.
     */
    JCheckBox cbShowSum = null;
    JCheckBox cbFromTill = null;
    public MeasurePosParaPanel() {
	try {
	    jbInit();
	}
	catch (Exception exception) {
	    exception.printStackTrace();
	}
  }

  public MeasurePosParaPanel(Report report)
   {
        try {
            this.report = report;
            jbInit();
            // init reads report, so report must be assigned first, which the line above does.
            init();
        }
        catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    public void init() {
        cbShowSum.setSelected(report.getParaBoolean("SHOW_SUM"));
        cbFromTill.setSelected(report.getParaBoolean("SHOW_FROM_TILL"));
    }
    private void jbInit() throws Exception {
        this.setLayout(null);
        jLabel3.setFont(MyFont.getDefault());
        jLabel3.setText(res.getString("exportparameter_"));
        jLabel3.setBounds(new Rectangle(18, 28, 302, 23));
        this.add(jLabel3);
        cbShowSum = new JCheckBox(res.getString("summe_anzeigen"));
        cbShowSum.setFont(MyFont.getDefault());
        cbShowSum.setBounds(104, 68, 191, 23);
        this.add(cbShowSum);
        cbFromTill = new JCheckBox(res.getString("von_bis_anzeigen"));
        cbFromTill.setFont(MyFont.getDefault());
        cbFromTill.setBounds(104, 94, 242, 23);
        this.add(cbFromTill);
    }

	/**
	 * Writes both parameters every time it is called, whether the user toggled them or not.
	 * Whether that makes the report dirty is decided by Report.
	 */
	public boolean dataHasChanged()

   {
	   try{
	   report.setPara("SHOW_SUM", cbShowSum.isSelected());
	   report.setPara("SHOW_FROM_TILL", cbFromTill.isSelected());
	   }catch (Exception ex) {
	       ex.printStackTrace();
	   }	
	return report.isDirty();
   }

   /**
    * A store failure is printed; the panel reports no error to its caller.
    */
   public void saveData()
   {
       try{
	report.store();
       }catch (Exception ex) {
	   ex.printStackTrace();
       }
   }
}
