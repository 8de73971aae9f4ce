/*
 * Edits two boolean report parameters, SHOW_SUM and SHOW_FROM_TILL, through checkboxes. jbInit
 * creates and places the checkboxes, and init loads their state from the report. dataHasChanged
 * writes their state back and returns the report's dirty flag, and saveData stores the report.
 */
package frontoffice.Gui.Reporting.ParaPanel;

import frontoffice.Database.Reporting.Report;
import frontoffice.Gui.DBInputPanel;
import frontoffice.Gui.MyFont;

import java.awt.Rectangle;
import java.util.ResourceBundle;

import javax.swing.JCheckBox;
import javax.swing.JLabel;

public class AlunnaGasParaPanel extends DBInputPanel
{  
	
	static ResourceBundle res = ResourceBundle.getBundle("res.frontoffice.Gui.Reporting.Res");
     

  private static final long serialVersionUID = 4842693358897727994L;

  Report report = null;

  JLabel jLabel3 = new JLabel();
  
  JCheckBox cbShowSum = null;
  
  JCheckBox cbFromTill = null;

  public AlunnaGasParaPanel()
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

  public AlunnaGasParaPanel(Report report)
  {
    try
    {
       this.report = report;
      // The order matters because the checkboxes are created in jbInit. Calling init first would
      // fail on null fields, and the constructor would catch and print the exception, leaving the
      // panel only partly built.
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
  }


  public boolean dataHasChanged()
  {
    try
    {
       // Both states are written before isDirty is asked, so the answer covers the current edits.
       // Unlike the address panel, there is no exists() check here.
       report.setPara("SHOW_SUM",cbShowSum.isSelected());
       report.setPara("SHOW_FROM_TILL",cbFromTill.isSelected());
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
}
