/*
 * Forwards export-button clicks to ReportRightPanel.jBExport_actionPerformed, which writes the
 * table's rights to a chosen text file.
 */
package frontoffice.Gui.Security.NameRight;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class NameRightPanel_jBExport_actionAdapter implements ActionListener 
	{
    private ReportRightPanel adaptee;
    NameRightPanel_jBExport_actionAdapter(ReportRightPanel adaptee) 
     	{
        this.adaptee = adaptee;
    	}

    public void actionPerformed(ActionEvent e) 
    	{
    	adaptee.jBExport_actionPerformed(e);
    	}
	}
