/*
 * Forwards close-button clicks, which jbInit routes here, to
 * ReportRightPanel.jBClose_actionPerformed, which disposes the owning dialog.
 */
package frontoffice.Gui.Security.NameRight;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class NameRightPanel_jBClose_actionAdapter implements ActionListener 
	{
    private ReportRightPanel adaptee;
    NameRightPanel_jBClose_actionAdapter(ReportRightPanel adaptee) 
     	{
        this.adaptee = adaptee;
    	}

    public void actionPerformed(ActionEvent e) 
    	{
    	adaptee.jBClose_actionPerformed(e);
    	}
	}
