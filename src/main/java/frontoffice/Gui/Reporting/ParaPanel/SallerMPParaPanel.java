/*
 * Edits a start position, a character count and the EXPORT_SCHWELLE flag, stored as the report
 * parameters START_POSITION, CHAR_COUNT and EXPORT_SCHWELLE. The report constructor builds the
 * controls and then loads them with init. dataHasChanged copies the controls back and returns the
 * report's dirty state. saveData does not call report.store, so the values reach the report only
 * through dataHasChanged.
 */
package frontoffice.Gui.Reporting.ParaPanel;

import frontoffice.Database.Reporting.Report;
import frontoffice.Gui.DBInputPanel;
import frontoffice.Gui.MyFont;
import frontoffice.Gui.Tools.RTIntField;

import java.util.ResourceBundle;

import javax.swing.JCheckBox;
import javax.swing.JLabel;

public class SallerMPParaPanel  extends DBInputPanel {
	
	static ResourceBundle res = ResourceBundle.getBundle("res.frontoffice.Gui.Reporting.Res");
	private static final long serialVersionUID = 4842693358897727994L;
	Report report=null;
	private JLabel lblNewLabel;
	private RTIntField rtPosition;
	private JLabel lblNewLabel_1;
	private RTIntField rtCount;
	private JCheckBox cbSchwelle;
	
	

	/**
	 * Builds only the controls; with no report, init and dataHasChanged must not be called.
	 */
	public SallerMPParaPanel() {
		super();		
		try{
			jbInit();
		}catch(Exception ex){
			ex.printStackTrace();
		}		
	}
	
	public SallerMPParaPanel(Report report) {
		super();			
		try{
			this.report=report;		
			jbInit();
			init();
		}catch(Exception ex){
			ex.printStackTrace();
		}		
	}
	
	
	public void init(){
		// Uses the lazy getters, so it would also work if called before jbInit; still, the
		// controls are placed on the panel only by jbInit, which the report constructor runs
		// first.
		this.getRtPosition().setValue(report.getParaInt("START_POSITION"));
		this.getRtCount().setValue(report.getParaInt("CHAR_COUNT"));	
		this.getCbSchwelle().setSelected(report.getParaBoolean("EXPORT_SCHWELLE"));
	}
	
	
	
	
	
	
	
	
	
	
	private  void jbInit()throws Exception {
		// With no layout manager, each getter's setBounds decides where its control sits.
		this.setLayout(null);
		this.add(getLblNewLabel());
		this.add(getRtPosition());
		this.add(getLblNewLabel_1());
		this.add(getRtCount());
		this.add(getCbSchwelle());
	}
	
	
	
	
	
	
	
	
	
	

	
	public
	boolean dataHasChanged() {
		try{
			// The values are written into the report before isDirty is asked, so on-screen edits
			// count. A failure while writing is printed, and the check still runs.
			report.setPara("START_POSITION",getRtPosition().getValue());			
			report.setPara("CHAR_COUNT",getRtCount().getValue());
			report.setPara("EXPORT_SCHWELLE",getCbSchwelle().isSelected());
		}catch(Exception ex){
			ex.printStackTrace();
		}
		return report.isDirty();
	}
	
	public
	void saveData() {
	}
	protected JLabel getLblNewLabel() {
		if (lblNewLabel == null) {
			lblNewLabel = new JLabel(res.getString("anfangsposition_"));
			lblNewLabel.setFont(MyFont.getDefault());
			lblNewLabel.setBounds(40, 54, 120, 14);
		}
		return lblNewLabel;
	}
	protected RTIntField getRtPosition() {
		if (rtPosition == null) {
			rtPosition = new RTIntField();
			rtPosition.setBounds(186, 49, 58, 25);
		}
		return rtPosition;
	}
	protected JLabel getLblNewLabel_1() {
		if (lblNewLabel_1 == null) {
			lblNewLabel_1 = new JLabel(res.getString("anzahl_zeichen_"));
			lblNewLabel_1.setFont(MyFont.getDefault());
			lblNewLabel_1.setBounds(40, 94, 95, 14);
		}
		return lblNewLabel_1;
	}
	protected RTIntField getRtCount() {
		if (rtCount == null) {
			rtCount = new RTIntField();
			rtCount.setBounds(186, 89, 58, 25);
		}
		return rtCount;
	}
	protected JCheckBox getCbSchwelle() {
		if (cbSchwelle == null) {
			cbSchwelle = new JCheckBox("Schwellenwerte exportieren");
			cbSchwelle.setBounds(40, 146, 204, 23);
		}
		return cbSchwelle;
	}
}
