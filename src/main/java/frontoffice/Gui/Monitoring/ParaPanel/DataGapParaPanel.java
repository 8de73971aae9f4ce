/*
 * Edits the allowed data gap of one Monitoring record as days, hours and minutes, plus how gaps
 * are filled: with the average or with the previous value. init loads DAYS, HOURS, MINUTES, CAVG
 * and CBEFORE into the fields. dataHasChanged writes them back and returns isDirty, and saveData
 * calls store. The two fill check boxes exclude each other through item listeners, but both may be
 * unticked.
 */
package frontoffice.Gui.Monitoring.ParaPanel;

import frontoffice.Database.Monitoring.Monitoring;
import frontoffice.Gui.DBInputPanel;
import frontoffice.Gui.MyFont;
import frontoffice.Gui.Tools.RTIntField;

import java.awt.Rectangle;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ResourceBundle;

import javax.swing.JCheckBox;
import javax.swing.JLabel;

public class DataGapParaPanel extends DBInputPanel {
	 
	static ResourceBundle res = ResourceBundle.getBundle("res.frontoffice.Gui.Monitoring.Res");

	private RTIntField jTFMinute;
	private JLabel jLabel2_1;
	private static final long serialVersionUID = 4842695358897727994L;
	/**
	 * Null with the no-argument constructor, where init is not run; the other methods need it set.
	 */
	Monitoring monitoring = null;  
	JLabel jLabel1 = new JLabel();
	RTIntField jTFDays = new RTIntField();
	JLabel jLabel2 = new JLabel();   
	RTIntField jTFHours = new RTIntField();   
	JLabel jLabel3 = new JLabel();  
	JCheckBox cbFillAVG=null;   
	private JCheckBox cbFillBefore;

	/**
	 *  Constructor for the DataGapParaPanel object
	 */
	public DataGapParaPanel() {
		try {
			jbInit();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}


	/**
	 *  Konstruktor
	 */
	public DataGapParaPanel(Monitoring monitoring) {
		try {
			this.monitoring = monitoring;       
			// jbInit creates cbFillAVG and the lazy minute field, so init must follow it or it
			// would reach null components.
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
		int day = monitoring.getParaInt("DAYS");
		int hour = monitoring.getParaInt("HOURS"); 
		int minute = monitoring.getParaInt("MINUTES"); 
		
		//Ohne gesetzte Lücke 20min als Vorgabe anzeigen.
		if(day==0 && hour == 0 && minute == 0){minute = 20;}
		jTFDays.setValue(day); 
		jTFHours.setValue(hour);  
		jTFMinute.setValue(minute); 
		cbFillAVG.setSelected(monitoring.getParaBoolean("CAVG")); 
		getCbFillBefore().setSelected(monitoring.getParaBoolean("CBEFORE") ); 
	}


	/**
	 *  Initialisierung der Oberfläche
	 */
	private void jbInit() throws Exception {
		this.setLayout(null);
		jLabel1.setFont(MyFont.getDefault());
		jLabel1.setText(res.getString("tage_"));
		jLabel1.setBounds(new Rectangle(19, 58, 55, 22));
		jTFDays.setBounds(new Rectangle(91, 57, 63, 25));
		jLabel2.setFont(MyFont.getDefault());
		jLabel2.setText(res.getString("stunden_"));    
		jLabel2.setBounds(new Rectangle(18, 109, 67, 22));
		jTFHours.setBounds(new Rectangle(91, 108, 68, 25));
		jLabel3.setFont(MyFont.getDefault());  
		jLabel3.setText(res.getString("erlaubte_luecke_"));
		jLabel3.setBounds(new Rectangle(18, 28, 302, 23));
		this.add(jLabel3, null);
		this.add(jTFDays, null); 
		this.add(jLabel1, null);
		this.add(jLabel2, null); 
		this.add(jTFHours, null);   

		this.add(getJLabel2_1(), null);   
		this.add(getJTFMinute(), null);
		
		// cbFillAVG is created here, not at its declaration, so it is null until jbInit runs. The
		// listener in getCbFillBefore uses it and relies on it being set by the time a user
		// clicks.
		cbFillAVG = new JCheckBox(res.getString("luecken_mit_mittelwert_fuellen")); //$NON-NLS-1$
		cbFillAVG.addItemListener(new ItemListener() {
			public void itemStateChanged(final ItemEvent e) {
				 
				// Only SELECTED is acted on. Unticking the other box fires DESELECTED there, which
				// is ignored, so the two listeners do not call each other in a loop.
				if(e.getStateChange()==ItemEvent.SELECTED){
					getCbFillBefore().setSelected(false); 
				}

			}

		});
		cbFillAVG.setFont(MyFont.getDefault());
		cbFillAVG.setBounds(91, 212, 258, 23);
		add(cbFillAVG);
		add(getCbFillBefore());
	}


	/**
	 *  Wurde was geändert?
	 *
	 * @return    geändert. ja oder nein
	 */
	public boolean dataHasChanged() { 
		try {
			monitoring.setPara("DAYS", jTFDays.getText());
			monitoring.setPara("HOURS", jTFHours.getText()); 
			// Reverses the display default in init: 0 days, 0 hours and 20 minutes is stored as
			// MINUTES "0", so a record without a gap stays unset. A deliberately entered 20-minute
			// gap is stored the same way and shows as 20 again on reload.
			if(jTFDays.getText().equals("0") && jTFHours.getText().equals("0") && jTFMinute.getText().equals("20")){
				monitoring.setPara("MINUTES", "0");
			}else{
				monitoring.setPara("MINUTES", jTFMinute.getText()); 
			}
			monitoring.setPara("CAVG", cbFillAVG.isSelected());
			monitoring.setPara("CBEFORE", getCbFillBefore().isSelected());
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


	protected JLabel getJLabel2_1() {
		if(jLabel2_1 == null) {
			jLabel2_1 = new JLabel();
			jLabel2_1.setFont(MyFont.getDefault());
			jLabel2_1.setText(res.getString("minuten_"));
			jLabel2_1.setBounds(18, 159, 67, 22);

		}
		return jLabel2_1;
	}
	
	protected RTIntField getJTFMinute() {
		if(jTFMinute == null) {
			jTFMinute = new RTIntField();
			jTFMinute.setBounds(91, 158, 68, 25);
		}
		return jTFMinute;
	}
	
	/**
	 * Created lazily and added by jbInit. init and dataHasChanged reach it through this getter, so
	 * they share that instance.
	 */
	protected JCheckBox getCbFillBefore() {
		if(cbFillBefore == null) {
			cbFillBefore = new JCheckBox("L\u00FCcken mit Vorwert f\u00FCllen");
			cbFillBefore.addItemListener(new ItemListener() {
				public void itemStateChanged(final ItemEvent e) {
					 
					if(e.getStateChange()==ItemEvent.SELECTED){
						cbFillAVG.setSelected(false);
					}

				}

			});
			cbFillBefore.setBounds(91, 241, 203, 18);
		}
		return cbFillBefore;
	}
}
