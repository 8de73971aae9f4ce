/*
 * Forwards remove-button clicks to ReportRightPanel.jBRemove_actionPerformed, which deletes the
 * selected rights rows from the table.
 */
package frontoffice.Gui.Security.NameRight;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class NameRightPanel_jBRemove_actionAdapter implements ActionListener 
	{
    private ReportRightPanel adaptee;
    NameRightPanel_jBRemove_actionAdapter(ReportRightPanel adaptee) 
     	{
        this.adaptee = adaptee;
    	}

    public void actionPerformed(ActionEvent e) 
    	{
    	adaptee.jBRemove_actionPerformed(e);
    	}
	}
