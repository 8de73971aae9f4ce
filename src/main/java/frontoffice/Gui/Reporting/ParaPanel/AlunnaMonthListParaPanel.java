/*
 * Lets the user pick one Medium for a report and stores its id as PARA_MEDIUM_1. The Report
 * constructor takes the DBFactory and report type from the report, builds the selector, then
 * preselects the stored medium. dataHasChanged writes the selection back, and saveData stores the
 * report. The selector and the Medium lookups both use the shared factory field.
 */
package frontoffice.Gui.Reporting.ParaPanel;

import frontoffice.Database.DBFactory;
import frontoffice.Database.Measure.Medium;
import frontoffice.Database.Reporting.Report;
import frontoffice.Database.Reporting.ReportType;
import frontoffice.Gui.Communication.Search.SelectMedium;
import frontoffice.Gui.DBInputPanel;

import java.util.ResourceBundle;

import javax.swing.JLabel;

public class AlunnaMonthListParaPanel extends DBInputPanel  {

	static ResourceBundle res = ResourceBundle.getBundle("res.frontoffice.Gui.Reporting.Res");
	String templateFile = null;


	private static final long serialVersionUID = 4842695358897727994L;

	Report report = null;

	ReportType reportType = null;

	boolean hasChanged = false;

	DBFactory factory = null;

	private SelectMedium measureTypeSelect1;

	private JLabel lblNewLabel_2;


	public AlunnaMonthListParaPanel()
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

	public AlunnaMonthListParaPanel(Report report)
	{
		try
		{
			this.report = report;
			// The factory must be set before jbInit, because getSelectMedium passes it to the
			// SelectMedium it creates on its first call.
			this.factory = report.getDBFactory();
			reportType = report.getReportType();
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

		try {
			long mediumId1 = report.getParaLong("PARA_MEDIUM_1");
			Medium m = null;
			// Ids of zero or below fall back to the medium with id 1; for example, a stored value
			// of 0 selects medium 1.
			if (mediumId1 > 0)
				m = Medium.get(factory, mediumId1);
			else
				m=Medium.get(factory, 1); //Medium mit ID 1 als Standard
			getSelectMedium().select(m);
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}


	private void jbInit() throws Exception
	{
		this.setLayout(null);
		add(getSelectMedium());
		add(getLblNewLabel_2());

	}


	public boolean dataHasChanged()
	{
		try
		{

			// If nothing is selected, the parameter is left as it was rather than cleared.
			if (getSelectMedium().getMedium()!=null)
				report.setPara("PARA_MEDIUM_1", getSelectMedium().getMedium().getid());		
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}

		// Returns true only for an existing report that is dirty or flagged by hasChanged; a
		// report that does not exist counts as unchanged.
		if (report.exists())
		{
			if (report.isDirty() || hasChanged) return true;
			else return false;
		}
		else return false;
	}
	public void saveData()
	{
		try
		{
			report.store();
			// The local flag is cleared only after store returns; if store throws, the flag keeps
			// its value.
			hasChanged = false;
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
	}
	protected SelectMedium getSelectMedium() {
		if(measureTypeSelect1 == null) {
			measureTypeSelect1 = new SelectMedium(factory);
			measureTypeSelect1.setBounds(53, 46, 214, 24);
		}
		return measureTypeSelect1;
	}
	protected JLabel getLblNewLabel_2() {
		if(lblNewLabel_2 == null) {
			lblNewLabel_2 = new JLabel("Medium:");
			lblNewLabel_2.setBounds(53, 26, 214, 14);
		}
		return lblNewLabel_2;
	}
}
