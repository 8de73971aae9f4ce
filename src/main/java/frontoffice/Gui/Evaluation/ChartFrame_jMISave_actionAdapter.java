/*
 * Routes the Save menu item's action events to ChartDialog.jMISave_actionPerformed.
 */
package frontoffice.Gui.Evaluation;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ChartFrame_jMISave_actionAdapter implements ActionListener
{
    private ChartDialog adaptee;

    ChartFrame_jMISave_actionAdapter(ChartDialog adaptee)
    {
	this.adaptee = adaptee;
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
	this.adaptee.jMISave_actionPerformed(e);
    }
}
