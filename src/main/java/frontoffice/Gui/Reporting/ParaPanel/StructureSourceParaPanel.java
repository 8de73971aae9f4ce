/*
 * Shows eight checkboxes that mirror boolean parameters of a Report and writes them back. The
 * report constructor first builds the widgets in jbInit, then init copies each parameter into its
 * checkbox. Later, dataHasChanged copies every checkbox into the report under the same key and
 * returns the report's dirty flag, and saveData stores the report. Six of the checkboxes come from
 * lazy getters, so jbInit, init and dataHasChanged reach the same instance whichever of them calls
 * first.
 */
package frontoffice.Gui.Reporting.ParaPanel;

import frontoffice.Database.Reporting.Report;
import frontoffice.Gui.DBInputPanel;
import frontoffice.Gui.MyFont;

import java.awt.Font;
import java.awt.Rectangle;
import java.util.ResourceBundle;

import javax.swing.JCheckBox;
import javax.swing.JLabel;

/**
 * <p>Title: StructureSourceParaPanel</p>
 */
public class StructureSourceParaPanel extends DBInputPanel
{
    /**
     * Supplies the text of the heading label and of the sum, from-till and min-max checkboxes; the
     * other five checkboxes use fixed German text.
     */
    static ResourceBundle res = ResourceBundle.getBundle("res.frontoffice.Gui.Reporting.Res");

	private static final long serialVersionUID = 4842695358897727994L;
    /**
     * Source and target of every parameter; it stays null with the no-argument constructor, which
     * does not run init.
     */
    Report report = null;
    JLabel jLabel3 = new JLabel();
    JCheckBox cbShowSum = null;
    JCheckBox cbFromTill = null;

    public StructureSourceParaPanel()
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

    /**
     * The order matters: init reads cbShowSum and cbFromTill, which exist only after jbInit. An
     * exception is printed and leaves the panel partly built.
     */
    public StructureSourceParaPanel(Report report)
    {
        try
        {
            this.report = report;
            jbInit();
            init();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Each key maps to one checkbox, and dataHasChanged writes the same eight keys back.
     * SHOW_MIN_MAX is the only read that passes an explicit false as a second argument.
     */
    public void init()
    {
        cbShowSum.setSelected(report.getParaBoolean("SHOW_SUM"));
        cbFromTill.setSelected(report.getParaBoolean("SHOW_FROM_TILL"));
        getCbMinMax().setSelected(report.getParaBoolean("SHOW_MIN_MAX",false));
        getCbUsePeriodStart().setSelected(report.getParaBoolean("USE_START_PERIOD"));
        getCbSumGes().setSelected(report.getParaBoolean("SHOW_SUM_GES"));
        getCbDateHeader().setSelected(report.getParaBoolean("DATE_TOP"));
        getCbShowSumObject().setSelected(report.getParaBoolean("SHOW_SUM_OBJECT"));
        getCbObjectName().setSelected(report.getParaBoolean("PARA_SHOW_OBJECT_NAME"));
    }

    /**
     * With a null layout every widget keeps the absolute bounds given here. The checkboxes form
     * one column at x 104, ordered by y: sum 70, total sum 95, from-till 120, min-max 145, period
     * start 170, date header 191, object sum 217, object name 243.
     */
    private void jbInit() throws Exception
    {
        this.setLayout(null);
        jLabel3.setFont(MyFont.getDefault());
        jLabel3.setText(res.getString("exportparameter_"));
        jLabel3.setBounds(new Rectangle(18, 28, 302, 23));
        
        add(jLabel3);
        cbShowSum = new JCheckBox(res.getString("summe_anzeigen"));
        cbShowSum.setFont(MyFont.getDefault());
        cbShowSum.setBounds(104, 70, 191, 23);
        
        add(cbShowSum);
        cbFromTill = new JCheckBox(res.getString("von_bis_anzeigen"));
        cbFromTill.setFont(MyFont.getDefault());
        cbFromTill.setBounds(104, 120, 242, 23);
        
        add(cbFromTill);
        add(getCbMinMax());
        add(getCbUsePeriodStart());
        add(getCbSumGes());
        add(getCbDateHeader());
        add(getCbShowSumObject());
        add(getCbObjectName());
    }

    /**
     * The writes run in a fixed order inside one try. If setPara throws, the keys after it are not
     * written and the exception is only printed; the result is still whatever isDirty reports.
     */
    public boolean dataHasChanged()
    {
        try
        {
            report.setPara("SHOW_SUM", cbShowSum.isSelected());
            report.setPara("SHOW_SUM_GES", getCbSumGes().isSelected());
            report.setPara("SHOW_FROM_TILL", cbFromTill.isSelected());
            report.setPara("SHOW_MIN_MAX", getCbMinMax().isSelected());
            report.setPara("USE_START_PERIOD", getCbUsePeriodStart().isSelected());
            report.setPara("DATE_TOP", getCbDateHeader().isSelected());
            report.setPara("SHOW_SUM_OBJECT", getCbShowSumObject().isSelected());
            report.setPara("PARA_SHOW_OBJECT_NAME", getCbObjectName().isSelected());
            }
        catch(Exception ex)
        {
            ex.printStackTrace();
        }
        return report.isDirty();
    }

    /**
     * Persists the values set by dataHasChanged; a failure is printed and not passed to the
     * caller.
     */
    public void saveData()
    {
        try
        {
            report.store();
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
        }
    }

	/**
	 * Each field is null until its getter first runs, which in the report constructor happens in
	 * jbInit.
	 */
	private JCheckBox cbMinMax;
	private JCheckBox cbUsePeriodStart;
	private JCheckBox cbSumGes;
	private JCheckBox cbDateHeader;
	private JCheckBox cbShowSumObject;
	private JCheckBox cbObjectName;
	protected JCheckBox getCbMinMax() {
		if (cbMinMax == null) {
			cbMinMax = new JCheckBox(res.getString("min_max_anzeigen"));
			cbMinMax.setFont(MyFont.getDefault());
			cbMinMax.setBounds(104, 145, 271, 23);
		}
		return cbMinMax;
	}
	protected JCheckBox getCbUsePeriodStart() {
		if (cbUsePeriodStart == null) {
			cbUsePeriodStart = new JCheckBox("Zeitstempel Start der Messperiode");
			cbUsePeriodStart.setFont(MyFont.getDefault());
			cbUsePeriodStart.setBounds(104, 170, 302, 18);
		}
		return cbUsePeriodStart;
	}
	protected JCheckBox getCbSumGes() {
		if (cbSumGes == null) {
			cbSumGes = new JCheckBox("Summe gesamt anzeigen");
			cbSumGes.setFont(MyFont.getDefault());
			cbSumGes.setBounds(104, 95, 216, 23);
		}
		return cbSumGes;
	}
	protected JCheckBox getCbDateHeader() {
		// This checkbox and the object-name checkbox set no font, so they keep the look-and-feel
		// default. The object-sum checkbox uses a fixed Arial 12 instead of MyFont.
		if (cbDateHeader == null) {
			cbDateHeader = new JCheckBox("Datum in der Kopfzeile");
			cbDateHeader.setBounds(104, 191, 242, 23);
		}
		return cbDateHeader;
	}
	protected JCheckBox getCbShowSumObject() {
		if (cbShowSumObject == null) {
			cbShowSumObject = new JCheckBox("Summe Objekt anzeigen");
			cbShowSumObject.setFont(new Font("Arial", Font.PLAIN, 12));
			cbShowSumObject.setBounds(104, 217, 191, 23);
		}
		return cbShowSumObject;
	}
	protected JCheckBox getCbObjectName() {
		if (cbObjectName == null) {
			cbObjectName = new JCheckBox("Objekt-Namen verwenden");
			cbObjectName.setBounds(104, 243, 205, 23);
		}
		return cbObjectName;
	}
}
