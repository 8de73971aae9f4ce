/*
 * A panel for choosing up to six measure types for a report, stored as id parameters
 * PARA_MEASURETYP_1 to _6. The report constructor takes the DB factory from the report before
 * jbInit, because each lazily built MeasureTypeSelect is constructed with that factory. init reads
 * the six ids, resolves them with MeasureType.get and selects the results. dataHasChanged writes
 * each selection's id back, or 0 for an empty slot, and returns whether an existing report is
 * dirty or hasChanged is set. saveData stores the report and clears hasChanged.
 */
package frontoffice.Gui.Reporting.ParaPanel;

import frontoffice.Database.DBFactory;
import frontoffice.Database.Measure.MeasureType;
import frontoffice.Database.Reporting.Report;
import frontoffice.Database.Reporting.ReportType;
import frontoffice.Gui.DBInputPanel;
import frontoffice.Gui.Tools.MeasureTypeSelect;

import java.util.ResourceBundle;

import javax.swing.JLabel;

public class MeasureTypeParaPanel extends DBInputPanel {
	 static ResourceBundle res = ResourceBundle.getBundle("res.frontoffice.Gui.Reporting.Res");
	 String templateFile = null;
	private static final long serialVersionUID = 4842695358897727994L;
	Report report = null;
	ReportType reportType = null;
   /**
    * An extra change flag that dataHasChanged checks alongside report.isDirty(); saveData resets
    * it to false after a store.
    */
   boolean hasChanged = false;
   DBFactory factory = null;
   private MeasureTypeSelect measureTypeSelect1;
   private JLabel lblNewLabel_2;
   private MeasureTypeSelect measureTypeSelect2;
   private MeasureTypeSelect measureTypeSelect3;
   private MeasureTypeSelect measureTypeSelect4;
   private MeasureTypeSelect measureTypeSelect5;
   private MeasureTypeSelect measureTypeSelect6;
   
   public MeasureTypeParaPanel() {
	try {
	    jbInit();
	}
	catch (Exception exception) {
	    exception.printStackTrace();
	}
  }

  public MeasureTypeParaPanel(Report report)
   {
        try {
            this.report = report;
            // Must be set before jbInit: the getters pass factory into every MeasureTypeSelect
            // constructor. The no-arg constructor leaves it null.
            factory = report.getDBFactory();
            reportType=report.getReportType();
            jbInit();
            init();
        }
        catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    public void init(){
    	// All six lookups and selections share one try block, so an exception in any slot skips
    	// the slots after it.
    	try{
    	long id1 = report.getParaLong("PARA_MEASURETYP_1");
    	long id2 = report.getParaLong("PARA_MEASURETYP_2");
    	long id3 = report.getParaLong("PARA_MEASURETYP_3");
    	long id4 = report.getParaLong("PARA_MEASURETYP_4");
    	long id5 = report.getParaLong("PARA_MEASURETYP_5");
    	long id6 = report.getParaLong("PARA_MEASURETYP_6");
    	// Each stored id is resolved through the factory. What MeasureType.get returns for the 0
    	// stored for an empty slot depends on MeasureType.
    	MeasureType measureType1 = MeasureType.get(factory,id1);
    	MeasureType measureType2 = MeasureType.get(factory,id2);
    	MeasureType measureType3 = MeasureType.get(factory,id3);
    	MeasureType measureType4 = MeasureType.get(factory,id4);
    	MeasureType measureType5 = MeasureType.get(factory,id5);
    	MeasureType measureType6 = MeasureType.get(factory,id6);
    	getMeasureTypeSelect1().select(measureType1);
    	getMeasureTypeSelect2().select(measureType2);
    	getMeasureTypeSelect3().select(measureType3);
    	getMeasureTypeSelect4().select(measureType4);
    	getMeasureTypeSelect5().select(measureType5);
    	getMeasureTypeSelect6().select(measureType6);
    	}catch (Exception e) {
			e.printStackTrace();
		}
	}
    private void jbInit() throws Exception {
        this.setLayout(null);
        add(getMeasureTypeSelect1());
        add(getLblNewLabel_2());
        add(getMeasureTypeSelect2());
        add(getMeasureTypeSelect3());
        add(getMeasureTypeSelect4());
        add(getMeasureTypeSelect5());
        add(getMeasureTypeSelect6());
    }
    /**
     * überprüft ob sich die Parameter verändert haben
     */
    public boolean dataHasChanged()
   {
	   try{
		   // An empty selection is written as 0L rather than leaving the old id, so clearing a
		   // slot is persisted as 0.
		   if(this.getMeasureTypeSelect1().getMeasureType()!=null)
			   report.setPara("PARA_MEASURETYP_1",this.getMeasureTypeSelect1().getMeasureType().getid());
		   else report.setPara("PARA_MEASURETYP_1",0L);

		   if(this.getMeasureTypeSelect2().getMeasureType()!=null)
			   report.setPara("PARA_MEASURETYP_2",this.getMeasureTypeSelect2().getMeasureType().getid());
		   else report.setPara("PARA_MEASURETYP_2",0L);

		   if(this.getMeasureTypeSelect3().getMeasureType()!=null)
			   report.setPara("PARA_MEASURETYP_3",this.getMeasureTypeSelect3().getMeasureType().getid());
		   else report.setPara("PARA_MEASURETYP_3",0L);

		   if(this.getMeasureTypeSelect4().getMeasureType()!=null)
			   report.setPara("PARA_MEASURETYP_4",this.getMeasureTypeSelect4().getMeasureType().getid());
		   else report.setPara("PARA_MEASURETYP_4",0L);

		   if(this.getMeasureTypeSelect5().getMeasureType()!=null)
			   report.setPara("PARA_MEASURETYP_5",this.getMeasureTypeSelect5().getMeasureType().getid());
		   else report.setPara("PARA_MEASURETYP_5",0L);

		   if(this.getMeasureTypeSelect6().getMeasureType()!=null)
			   report.setPara("PARA_MEASURETYP_6",this.getMeasureTypeSelect6().getMeasureType().getid());
		   else report.setPara("PARA_MEASURETYP_6",0L);
	   }catch (Exception ex) {
	       ex.printStackTrace();
	   }
	   // A report that does not exist yet always yields false. For example, a new report with
	   // edited slots reports no change until it has been stored once.
	   if (report.exists()) {
		   if(report.isDirty()||hasChanged)
			   return true;
		   else return false;
	   }
	   return false;
   }

   public void saveData(){
	   try{
		   report.store();
		   hasChanged=false;
	   }catch (Exception ex) {
	       ex.printStackTrace();
	   }
   }
/**
 * The six selects share x=53 and width 214, and are stacked 35 pixels apart: y = 46, 81, 116, 151,
 * 186, 221.
 */
protected MeasureTypeSelect getMeasureTypeSelect1() {
	if (measureTypeSelect1 == null) {
		measureTypeSelect1 = new MeasureTypeSelect(factory);
		measureTypeSelect1.setBounds(53, 46, 214, 24);
	}
	return measureTypeSelect1;
}
protected JLabel getLblNewLabel_2() {
	if (lblNewLabel_2 == null) {
		// This label text is a literal, not a value from the resource bundle.
		lblNewLabel_2 = new JLabel("Auswahl Messtypen:");
		lblNewLabel_2.setBounds(53, 26, 214, 14);
	}
	return lblNewLabel_2;
}
protected MeasureTypeSelect getMeasureTypeSelect2() {
	if (measureTypeSelect2 == null) {
		measureTypeSelect2 = new MeasureTypeSelect(factory);
		measureTypeSelect2.setBounds(53, 81, 214, 24);
	}
	return measureTypeSelect2;
}
protected MeasureTypeSelect getMeasureTypeSelect3() {
	if (measureTypeSelect3 == null) {
		measureTypeSelect3 = new MeasureTypeSelect(factory);
		measureTypeSelect3.setBounds(53, 116, 214, 24);
	}
	return measureTypeSelect3;
}
protected MeasureTypeSelect getMeasureTypeSelect4() {
	if (measureTypeSelect4 == null) {
		measureTypeSelect4 = new MeasureTypeSelect(factory);
		measureTypeSelect4.setBounds(53, 151, 214, 24);
	}
	return measureTypeSelect4;
}
protected MeasureTypeSelect getMeasureTypeSelect5() {
	if (measureTypeSelect5 == null) {
		measureTypeSelect5 = new MeasureTypeSelect(factory);
		measureTypeSelect5.setBounds(53, 186, 214, 24);
	}
	return measureTypeSelect5;
}
protected MeasureTypeSelect getMeasureTypeSelect6() {
	if (measureTypeSelect6 == null) {
		measureTypeSelect6 = new MeasureTypeSelect(factory);
		measureTypeSelect6.setBounds(53, 221, 214, 24);
	}
	return measureTypeSelect6;
}
}
