/*
 * Edits parameters of one Monitoring record: two measure types chosen from the database, a
 * function chosen in SelectFunction, and a limit. The Monitoring constructor takes the DBFactory
 * first, then jbInit builds the selectors with it, and init selects the stored MEASURETYP_1,
 * MEASURETYP_2, FUNCTION_1 and LIMES1. dataHasChanged writes the selections back through setPara
 * and returns isDirty, and saveData persists them via store.
 */
package frontoffice.Gui.Monitoring.ParaPanel;

import frontoffice.Database.DBFactory;
import frontoffice.Database.FODebug;
import frontoffice.Database.Measure.MeasureType;
import frontoffice.Database.Monitoring.Monitoring;
import frontoffice.Gui.DBInputPanel;
import frontoffice.Gui.Tools.MeasureTypeSelect;
import frontoffice.Gui.Tools.RTDoubleField;

import java.awt.Rectangle;
import java.util.ResourceBundle;

import javax.swing.JLabel;

public class DifferenceParaPanel extends DBInputPanel {

	static ResourceBundle res = ResourceBundle.getBundle("res.frontoffice.Gui.Monitoring.Res");

	private static final long serialVersionUID = 4842695358897727994L;
	Monitoring monitoring = null;  
	JLabel jLabel3 = new JLabel();  

	/**
	 * Must be set before jbInit, because the lazy MeasureTypeSelect getters construct their
	 * selectors with it. With the no-argument constructor it stays null.
	 */
	DBFactory factory =null;
	private MeasureTypeSelect measureTypeSelect1;
	private JLabel lblMesstyp;
	private MeasureTypeSelect measureTypeSelect2;
	private SelectFunction selectFunction1;
	private RTDoubleField rtLimes1;
	private JLabel lblNewLabel;
	private JLabel lblNewLabel_1;

	/**
	 *  Constructor for the DifferenceParaPanel object
	 */
	public DifferenceParaPanel() {
		try {
			jbInit();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}


	/**
	 *  Konstruktor
	 */
	public DifferenceParaPanel(Monitoring monitoring) {
		try {
			this.monitoring = monitoring;
			factory = monitoring.getDBFactory();
			jbInit();
			init();  
		} catch (Exception ex) {
			ex.printStackTrace(); 
		}
	}


	/**
	 *  Annzeigen.
	 */
	public void init() {
		try {
			// Stored ids are looked up through the factory. An id of 0, which dataHasChanged
			// writes when nothing is selected, goes to MeasureType.get like any other id.
			long id1 = monitoring.getParaLong("MEASURETYP_1");
			long id2 = monitoring.getParaLong("MEASURETYP_2");
			MeasureType measureType1 = MeasureType.get(factory, id1);
			MeasureType measureType2 = MeasureType.get(factory, id2);
			FODebug.p("id1: " + id1 + " measureType1:" + measureType1);
			getMeasureTypeSelect1().select(measureType1);
			getMeasureTypeSelect2().select(measureType2);
			
			int function1 = monitoring.getParaInt("FUNCTION_1");
			getSelectFunction1().select(function1);
			double limes1 = monitoring.getParaDouble("LIMES1");
			getRtLimes1().setValue(limes1);
		}catch(Exception exc) {
			exc.printStackTrace();
		}
	}


	/**
	 *  Initialisierung der Oberfläche
	 */
	private void jbInit() throws Exception {
		this.setLayout(null);
		jLabel3.setText(res.getString("messtyp1_")); //$NON-NLS-1$
		jLabel3.setBounds(new Rectangle(10, 56, 73, 25));
		this.add(jLabel3, null);
		this.add(getMeasureTypeSelect1());
		this.add(getLblMesstyp());
		this.add(getMeasureTypeSelect2());
		this.add(getSelectFunction1());
		this.add(getRtLimes1());
		this.add(getLblNewLabel());
		this.add(getLblNewLabel_1());
	}


	/**
	 *  Wurde was geändert?
	 *
	 * @return    geändert. ja oder nein
	 */
	public boolean dataHasChanged() { 
		try {
			// A missing selection is stored as 0L, so MEASURETYP_1 and MEASURETYP_2 always receive
			// a long id.
			if(getMeasureTypeSelect1().getMeasureType()!=null) monitoring.setPara("MEASURETYP_1",getMeasureTypeSelect1().getMeasureType().getid());
			else monitoring.setPara("MEASURETYP_1",0L);
			
			if(getMeasureTypeSelect2().getMeasureType()!=null) monitoring.setPara("MEASURETYP_2",getMeasureTypeSelect2().getMeasureType().getid());
			else monitoring.setPara("MEASURETYP_2",0L);
		
			// The function code and the limit are taken from the selector and the field as read,
			// with no range check here.
			monitoring.setPara("FUNCTION_1",getSelectFunction1().getFunction());
			monitoring.setPara("LIMES1",getRtLimes1().getValue());
		} catch (Exception ex) {
		    ex.printStackTrace(); 
		}
		return monitoring.isDirty();
	} 


	/**
	 *  Daten speichern
	 */
	public void saveData() {

		try {
			monitoring.store();
		} catch (Exception ex) 
		{ 
			ex.printStackTrace();
		}

	}
	/**
	 * Each getter creates its component on the first call. jbInit adds them, and init and
	 * dataHasChanged later reach the same instances through these getters.
	 */
	protected MeasureTypeSelect getMeasureTypeSelect1() {
		if(measureTypeSelect1 == null) {
			measureTypeSelect1 = new MeasureTypeSelect(factory);
			measureTypeSelect1.setBounds(96, 56, 136, 25);
		}
		return measureTypeSelect1;
	}
	protected JLabel getLblMesstyp() {
		if(lblMesstyp == null) {
			lblMesstyp = new JLabel();
			lblMesstyp.setText(res.getString("messtyp2_")); //$NON-NLS-1$
			lblMesstyp.setBounds(new Rectangle(18, 28, 73, 23));
			lblMesstyp.setBounds(10, 90, 73, 25);
		}
		return lblMesstyp;
	}
	protected MeasureTypeSelect getMeasureTypeSelect2() {
		if(measureTypeSelect2 == null) {
			measureTypeSelect2 = new MeasureTypeSelect(factory);
			measureTypeSelect2.setBounds(96, 90, 136, 25);
		}
		return measureTypeSelect2;
	}
	protected SelectFunction getSelectFunction1() {
		if(selectFunction1 == null) {
			selectFunction1 = new SelectFunction();
			selectFunction1.setBounds(96, 136, 66, 25);
		}
		return selectFunction1;
	}
	protected RTDoubleField getRtLimes1() {
		if(rtLimes1 == null) {
			rtLimes1 = new RTDoubleField();
			rtLimes1.setBounds(172, 136, 60, 25);
		}
		return rtLimes1;
	}
	protected JLabel getLblNewLabel() {
		if(lblNewLabel == null) {
			// Wrapping the text in html tags lets the JLabel break it across lines within its
			// 430-pixel width.
			lblNewLabel = new JLabel("<html>" + res.getString("messtypen_in_verwaltung_messtypen") + "</html>"); //$NON-NLS-1$ //$NON-NLS-2$
			lblNewLabel.setBounds(10, 0, 430, 53);
		}
		return lblNewLabel;
	}
	protected JLabel getLblNewLabel_1() {
		if(lblNewLabel_1 == null) {
			lblNewLabel_1 = new JLabel(res.getString("differenz_")); //$NON-NLS-1$
			lblNewLabel_1.setBounds(10, 141, 73, 14);
		}
		return lblNewLabel_1;
	}
}
