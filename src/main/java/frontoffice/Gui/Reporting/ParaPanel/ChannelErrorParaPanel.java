/*
 * Edits one boolean report parameter, REPORT_MINUS_VALUES, with a single checkbox. init sets the
 * checkbox from the report, dataHasChanged writes it back and returns the report's dirty flag, and
 * saveData stores the report.
 */
package frontoffice.Gui.Reporting.ParaPanel;

import frontoffice.Database.Reporting.Report;
import frontoffice.Gui.DBInputPanel;

import java.util.ResourceBundle;

import javax.swing.JCheckBox;

public class ChannelErrorParaPanel extends DBInputPanel {

	static ResourceBundle res = ResourceBundle.getBundle("res.frontoffice.Gui.Reporting.Res");

	private static final long serialVersionUID = 4842693358897727994L;

	Report report = null;


	public ChannelErrorParaPanel()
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

	public ChannelErrorParaPanel(Report report)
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


	public  void init()
	{
		// Goes through the getter, so the checkbox is created on demand even if init ran before
		// jbInit.
		getCbReportMinusValues().setSelected(report.getParaBoolean("REPORT_MINUS_VALUES"));
	}


	private void jbInit() throws Exception
	{
		this.setLayout(null);
		add(getCbReportMinusValues());
	}


	public boolean dataHasChanged()
	{
		try
		{
			report.setPara("REPORT_MINUS_VALUES",getCbReportMinusValues().isSelected());
			}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
		return report.isDirty();
	}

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

	private JCheckBox cbReportMinusValues;
  /**
   * Created once on the first call. The field is declared after the methods that use it, which
   * Java allows for instance fields.
   */
  protected JCheckBox getCbReportMinusValues() {
		if(cbReportMinusValues == null) {
			cbReportMinusValues = new JCheckBox("Auch negative Werte anzeigen");
			cbReportMinusValues.setBounds(25, 61, 364, 23);
		}
		return cbReportMinusValues;
	}
}
