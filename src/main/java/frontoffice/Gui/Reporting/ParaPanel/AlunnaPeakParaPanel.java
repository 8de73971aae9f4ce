/*
 * Edits three report parameters: two display flags through checkboxes and ALUNNA_PEAK_COUNT
 * through an integer field. jbInit builds all widgets at fixed positions, and init loads the saved
 * values into them. dataHasChanged copies the widget values back and returns the report's dirty
 * flag, and saveData stores the report. Because these methods share the widget fields, jbInit must
 * run before init.
 */
package frontoffice.Gui.Reporting.ParaPanel;

import frontoffice.Database.Reporting.Report;
import frontoffice.Gui.DBInputPanel;
import frontoffice.Gui.MyFont;
import frontoffice.Gui.Tools.RTIntField;

import java.awt.Rectangle;
import java.util.ResourceBundle;

import javax.swing.JCheckBox;
import javax.swing.JLabel;

public class AlunnaPeakParaPanel extends DBInputPanel {

	static ResourceBundle res = ResourceBundle.getBundle("res.frontoffice.Gui.Reporting.Res");

	private static final long serialVersionUID = 4842693358897727994L;

	Report report = null;

	JLabel jLabel3 = new JLabel();

	JCheckBox cbShowSum = null;

	JCheckBox cbFromTill = null;
	private JLabel lblNewLabel;
	private RTIntField rtCount;
	private JLabel lblNewLabel_1;

	public AlunnaPeakParaPanel()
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

	public AlunnaPeakParaPanel(Report report)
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
		cbShowSum.setSelected(report.getParaBoolean("SHOW_SUM"));
		cbFromTill.setSelected(report.getParaBoolean("SHOW_FROM_TILL"));     
		// rtCount is read through the field, not the getter; it is non-null here only because
		// jbInit has already called getRtCount.
		rtCount.setValue(report.getParaInt("ALUNNA_PEAK_COUNT"));
	}


	private void jbInit() throws Exception
	{
		this.setLayout(null);
		this.jLabel3.setFont(MyFont.getDefault());
		this.jLabel3.setText(res.getString("exportparameter_"));
		this.jLabel3.setBounds(new Rectangle(18, 28, 302, 23));
		this.add(this.jLabel3, null);

		cbShowSum = new JCheckBox(res.getString("summe_anzeigen"));
		cbShowSum.setFont(MyFont.getDefault());
		cbShowSum.setBounds(141, 68, 191, 23);
		this.add(cbShowSum,null);

		cbFromTill = new JCheckBox(res.getString("von_bis_anzeigen"));
		cbFromTill.setFont(MyFont.getDefault());
		cbFromTill.setBounds(141, 94, 242, 23);
		this.add(cbFromTill,null);
		add(getLblNewLabel());
		add(getRtCount());
		add(getLblNewLabel_1());  
	}


	public boolean dataHasChanged()
	{
		try
		{
			report.setPara("SHOW_SUM",cbShowSum.isSelected());
			report.setPara("SHOW_FROM_TILL",cbFromTill.isSelected());
			// All three values are written before isDirty is asked, so the result covers edits to
			// any of them.
			report.setPara("ALUNNA_PEAK_COUNT", rtCount.getValue());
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
	protected JLabel getLblNewLabel() {
		if(lblNewLabel == null) {
			lblNewLabel = new JLabel("Maximale Anzahl:");
			lblNewLabel.setFont(MyFont.getDefault());
			lblNewLabel.setBounds(18, 160, 120, 14);
		}
		return lblNewLabel;
	}
	/**
	 * Created lazily once; init and dataHasChanged read this same instance through the rtCount
	 * field.
	 */
	protected RTIntField getRtCount() {
		if(rtCount == null) {
			rtCount = new RTIntField();
			rtCount.setBounds(141, 155, 53, 25);
		}
		return rtCount;
	}
	protected JLabel getLblNewLabel_1() {
		if(lblNewLabel_1 == null) {
			// This hint sits to the right of the count field at about the same height (field at y
			// 155, hint at y 161).
			lblNewLabel_1 = new JLabel("0 um alle anzuzeigen");
			lblNewLabel_1.setFont(MyFont.getDefault());
			lblNewLabel_1.setBounds(215, 161, 181, 14);
		}
		return lblNewLabel_1;
	}
}
