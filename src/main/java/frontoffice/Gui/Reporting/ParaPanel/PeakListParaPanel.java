/*
 * Edits three on/off export options of a report through check boxes tied to the SHOW_SUM,
 * SHOW_FROM_TILL and SORT_BY_PEAK parameters. The report constructor builds the fixed-position
 * controls, then init copies the stored flags into them. dataHasChanged writes the boxes back into
 * the report and returns its dirty state, and saveData stores it.
 */
package frontoffice.Gui.Reporting.ParaPanel;

import frontoffice.Database.Reporting.Report;
import frontoffice.Gui.DBInputPanel;
import frontoffice.Gui.MyFont;

import java.awt.Rectangle;
import java.util.ResourceBundle;

import javax.swing.JCheckBox;
import javax.swing.JLabel;

public class PeakListParaPanel extends DBInputPanel {
	
	
	static ResourceBundle res = ResourceBundle.getBundle("res.frontoffice.Gui.Reporting.Res");
	private static final long serialVersionUID = 4842693358897727994L;
	Report report=null;
	JLabel jLabel3 = new JLabel();
	JCheckBox cbShowSum = null;
	JCheckBox cbFromTill = null;
	private JCheckBox cbSortByPeak;
	
	
	
	
	
	
	
	/**
	 * Builds only the controls; with no report, init, dataHasChanged and saveData must not be
	 * called on this instance.
	 */
	public PeakListParaPanel() {
		super();		
		try{
			jbInit();
		}catch(Exception ex){
			ex.printStackTrace();
		}		
	}
	
	public PeakListParaPanel(Report report) {
		super();			
		try{
			this.report=report;		
			jbInit();
			// Runs after jbInit because init sets the check boxes that jbInit creates.
			init();
		}catch(Exception ex){
			ex.printStackTrace();
		}		
	}
	
	
	public void init(){
		this.cbShowSum.setSelected(report.getParaBoolean("SHOW_SUM"));
		this.cbFromTill.setSelected(report.getParaBoolean("SHOW_FROM_TILL"));
		this.cbSortByPeak.setSelected(report.getParaBoolean("SORT_BY_PEAK"));
	}
	
	
	
	
	
	
	
	
	
	
	private  void jbInit()throws Exception {
		// With no layout manager, each component keeps exactly the bounds set here.
		this.setLayout(null);
		jLabel3.setFont(MyFont.getDefault());
		jLabel3.setText(res.getString("exportparameter_"));
		jLabel3.setBounds(new Rectangle(18, 28, 302, 23));
		this.add(jLabel3);
		cbShowSum = new JCheckBox(res.getString("summe_anzeigen"));
		cbShowSum.setFont(MyFont.getDefault());
		cbShowSum.setBounds((104), 68, (191), 23);
		this.add(cbShowSum);
		cbFromTill = new JCheckBox(res.getString("von_bis_anzeigen"));
		cbFromTill.setFont(MyFont.getDefault());
		cbFromTill.setBounds((104), 94, (242), 23);
		this.add(cbFromTill);
		// Goes through the lazy getter, which creates the box on first use; init relies on it
		// already existing.
		this.add(getCbSortByPeak());
	}
	
	
	
	
	
	
	
	
	
	

	
	public
	boolean dataHasChanged() {
		try{
			// Copies the current box states into the report first, so the dirty check below
			// reflects edits made on screen. A failure while copying is printed, and the check
			// still runs.
			report.setPara("SHOW_SUM",cbShowSum.isSelected());
			report.setPara("SHOW_FROM_TILL",cbFromTill.isSelected());
			report.setPara("SORT_BY_PEAK",cbSortByPeak.isSelected());
		}catch(Exception ex){
			ex.printStackTrace();
		}
		return report.isDirty();
	}
	
	public
	void saveData() {
		try{
			report.store();
		}catch(Exception ex){
			ex.printStackTrace();
		}
	}
	protected JCheckBox getCbSortByPeak() {
		if (cbSortByPeak == null) {
			cbSortByPeak = new JCheckBox(res.getString("nach_hoechster_spitze_sortieren"));
			cbSortByPeak.setBounds((104), 132, (261), 23);
		}
		return cbSortByPeak;
	}
}
