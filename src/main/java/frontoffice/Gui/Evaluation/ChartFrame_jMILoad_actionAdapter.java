/*
 * Routes the Load menu item's action events to ChartDialog.jMILoad_actionPerformed.
 */
package frontoffice.Gui.Evaluation;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ChartFrame_jMILoad_actionAdapter implements ActionListener
{
    private ChartDialog adaptee;

    ChartFrame_jMILoad_actionAdapter(ChartDialog adaptee)
    {
	this.adaptee = adaptee;
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
	this.adaptee.jMILoad_actionPerformed(e);
    }
}
