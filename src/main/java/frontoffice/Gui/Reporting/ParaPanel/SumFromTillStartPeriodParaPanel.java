/*
 * Edits three boolean report parameters, SHOW_SUM, SHOW_FROM_TILL and USE_START_PERIOD, through
 * checkboxes. The report constructor runs jbInit to build the widgets and init to load them.
 * dataHasChanged copies them back into the report and returns its dirty flag, and saveData stores
 * the report. The third checkbox is created lazily by its getter, so every method works on one
 * instance.
 */
package frontoffice.Gui.Reporting.ParaPanel;

import frontoffice.Database.Reporting.Report;
import frontoffice.Gui.DBInputPanel;
import frontoffice.Gui.MyFont;

import java.awt.Rectangle;
import java.util.ResourceBundle;

import javax.swing.JCheckBox;
import javax.swing.JLabel;

public class SumFromTillStartPeriodParaPanel extends DBInputPanel
{
    static ResourceBundle res = ResourceBundle.getBundle("res.frontoffice.Gui.Reporting.Res");

	private static final long serialVersionUID = 4842693358897727994L;
    Report report = null;
    JLabel jLabel3 = new JLabel();
    JCheckBox cbShowSum = null;
    JCheckBox cbFromTill = null;

    public SumFromTillStartPeriodParaPanel()
    {
        try
        {
            jbInit();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    public SumFromTillStartPeriodParaPanel(Report report)
    {
        try
        {
            // The report must be set before init, which reads its parameters only after jbInit has
            // built the first two checkboxes.
            this.report = report;
            jbInit();
            init();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    public void init()
    {
        cbShowSum.setSelected(report.getParaBoolean("SHOW_SUM"));
        cbFromTill.setSelected(report.getParaBoolean("SHOW_FROM_TILL"));
        getCbStartPeriod().setSelected(report.getParaBoolean("USE_START_PERIOD"));
    }

    private void jbInit() throws Exception
    {
        // Absolute placement: the sum checkbox sits at y 68 and from-till at y 94, while the
        // start-period checkbox gets y 142 in its getter.
        this.setLayout(null);
        jLabel3.setFont(MyFont.getDefault());
        jLabel3.setText(res.getString("exportparameter_"));
        jLabel3.setBounds(new Rectangle(18, 28, 302, 23));
        
        add(jLabel3);
        cbShowSum = new JCheckBox(res.getString("summe_anzeigen"));
        cbShowSum.setFont(MyFont.getDefault());
        cbShowSum.setBounds(104, 68, 191, 23);
        
        add(cbShowSum);
        cbFromTill = new JCheckBox(res.getString("von_bis_anzeigen"));
        cbFromTill.setFont(MyFont.getDefault());
        cbFromTill.setBounds(104, 94, 242, 23);
        
        add(cbFromTill);
        add(getCbStartPeriod());
    }

    public boolean dataHasChanged()
    {

        try{

                // The writes go in order; an exception from one skips the later keys and is
                // printed, and isDirty still decides the result.
                report.setPara("SHOW_SUM",cbShowSum.isSelected());
                report.setPara("SHOW_FROM_TILL",cbFromTill.isSelected());
                report.setPara("USE_START_PERIOD",getCbStartPeriod().isSelected());

        }
        catch(Exception ex){ex.printStackTrace();}

        return report.isDirty();

    }


    public void saveData()
    {
        try
        {
            report.store();
        }
        catch(Exception ex){ex.printStackTrace();}
    }

	/**
	 * Shares its name with the getter below, which Java allows because fields and methods have
	 * separate namespaces. It stays null until that getter first runs.
	 */
	private JCheckBox getCbStartPeriod;
	protected JCheckBox getCbStartPeriod() {
		if (getCbStartPeriod == null) {
			getCbStartPeriod = new JCheckBox(res.getString("anfang_der_messperiode_fuer_den_zeitstempel_verwenden"));
			// At 410 pixels it is the widest of the three checkboxes; no font is set, so it keeps
			// the look-and-feel default.
			getCbStartPeriod.setBounds(104, 142, 410, 23);
		}
		return getCbStartPeriod;
	}
}
