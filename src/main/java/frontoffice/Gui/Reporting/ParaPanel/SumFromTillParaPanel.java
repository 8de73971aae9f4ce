/*
 * Lets the user toggle two boolean report parameters, SHOW_SUM and SHOW_FROM_TILL. The report
 * constructor builds both checkboxes in jbInit, then init loads their state. dataHasChanged writes
 * them back and returns the report's dirty flag, and saveData stores the report.
 */
package frontoffice.Gui.Reporting.ParaPanel;

import frontoffice.Database.Reporting.Report;
import frontoffice.Gui.DBInputPanel;
import frontoffice.Gui.MyFont;

import java.awt.Rectangle;
import java.util.ResourceBundle;

import javax.swing.JCheckBox;
import javax.swing.JLabel;

public class SumFromTillParaPanel extends DBInputPanel
{
    static ResourceBundle res = ResourceBundle.getBundle("res.frontoffice.Gui.Reporting.Res");

	private static final long serialVersionUID = 4842693358897727994L;
    Report report = null;
    JLabel jLabel3 = new JLabel();
    JCheckBox cbShowSum = null;
    JCheckBox cbFromTill = null;

    public SumFromTillParaPanel()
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

    public SumFromTillParaPanel(Report report)
    {
        try
        {
            // init needs the checkboxes that jbInit creates, so these calls keep this order; an
            // exception is printed and leaves the panel partly built.
            this.report = report;
            jbInit();
            init();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    public void init()
    {
        cbShowSum.setSelected(report.getParaBoolean("SHOW_SUM"));
        cbFromTill.setSelected(report.getParaBoolean("SHOW_FROM_TILL"));
    }

    private void jbInit() throws Exception
    {
        // Null layout: the positions are absolute, with the two checkboxes 26 pixels apart at y 68
        // and 94.
        this.setLayout(null);
        jLabel3.setFont(MyFont.getDefault());
        jLabel3.setText(res.getString("exportparameter_"));
        jLabel3.setBounds(new Rectangle(18, 28, 302, 23));
        
        add(jLabel3);
        cbShowSum = new JCheckBox(res.getString("summe_anzeigen"));
        cbShowSum.setFont(MyFont.getDefault());
        cbShowSum.setBounds(104, 68, 191, 23);
        
        add(cbShowSum);
        cbFromTill = new JCheckBox(res.getString("von_bis_anzeigen"));
        cbFromTill.setFont(MyFont.getDefault());
        cbFromTill.setBounds(104, 94, 242, 23);
        
        add(cbFromTill);
    }

    public boolean dataHasChanged()
    {

        try{

                // If the first setPara throws, SHOW_FROM_TILL is not written; the exception is
                // printed and the dirty flag is still returned.
                report.setPara("SHOW_SUM",cbShowSum.isSelected());
                report.setPara("SHOW_FROM_TILL",cbFromTill.isSelected());



        }
        catch(Exception ex){ex.printStackTrace();}

        return report.isDirty();

    }


    public void saveData()
    {
        try
        {
            // A failure is printed and not passed on to the caller.
            report.store();
        }
        catch(Exception ex){ex.printStackTrace();}
    }


}
