/*
 * A parameter panel with two check boxes mapped to the boolean report parameters SHOW_SUM and
 * PARA_MEDIUM_ONE_SHEET. The report constructor creates the boxes in jbInit and then lets init
 * load their states. dataHasChanged writes the states back into the report and returns its dirty
 * flag. saveData stores the report.
 */
package frontoffice.Gui.Reporting.ParaPanel;

import frontoffice.Database.Reporting.Report;
import frontoffice.Gui.DBInputPanel;
import frontoffice.Gui.MyFont;

import java.awt.Rectangle;
import java.util.ResourceBundle;

import javax.swing.JCheckBox;
import javax.swing.JLabel;

public class ObjectMediumParaPanel extends DBInputPanel {
	 static ResourceBundle res = ResourceBundle.getBundle("res.frontoffice.Gui.Reporting.Res");
	private static final long serialVersionUID = 4842695358897727994L;
	Report report = null;
   

    JLabel jLabel3 = new JLabel();
    JCheckBox cbShowSum = null;
    JCheckBox cbFromTill = null;
    /**
     * Created in jbInit, not lazily, so it is null until jbInit runs.
     */
    private JCheckBox cbMediumOneSheet;
    public ObjectMediumParaPanel() {
	try {
	    jbInit();
	}
	catch (Exception exception) {
	    exception.printStackTrace();
	}
  }

  public ObjectMediumParaPanel(Report report)
   {
        try {
            this.report = report;
            jbInit();
            init();
        }
        catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    public void init() {
        // Both parameters are read with true passed as the default value.
        cbShowSum.setSelected(report.getParaBoolean("SHOW_SUM",true));
        cbMediumOneSheet.setSelected(report.getParaBoolean("PARA_MEDIUM_ONE_SHEET",true));
    }
    private void jbInit() throws Exception {
        this.setLayout(null);
        jLabel3.setFont(MyFont.getDefault());
        jLabel3.setText(res.getString("exportparameter_"));
        jLabel3.setBounds(new Rectangle(18, 28, 302, 23));
        this.add(jLabel3);
        cbShowSum = new JCheckBox(res.getString("summe_anzeigen"));
        cbShowSum.setFont(MyFont.getDefault());
        cbShowSum.setBounds(104, 68, 191, 23);
        this.add(cbShowSum);
        cbMediumOneSheet = new JCheckBox(res.getString("medien_eine_seite"));
        cbMediumOneSheet.setFont(MyFont.getDefault());
        cbMediumOneSheet.setBounds(104, 94, 242, 23);
        this.add(cbMediumOneSheet);
    }

	/**
	 * Both parameters are written on every call. The return value comes only from
	 * report.isDirty(); setPara errors are printed and ignored.
	 */
	public boolean dataHasChanged()

   {
	   try{
	   report.setPara("SHOW_SUM", cbShowSum.isSelected());
	   report.setPara("PARA_MEDIUM_ONE_SHEET",cbMediumOneSheet.isSelected());
	   }catch (Exception ex) {
	       ex.printStackTrace();
	   }	
	return report.isDirty();
   }

   /**
    * Persists the report; an exception is printed and not rethrown.
    */
   public void saveData()
   {
       try{
	report.store();
       }catch (Exception ex) {
	   ex.printStackTrace();
       }
   }
}
