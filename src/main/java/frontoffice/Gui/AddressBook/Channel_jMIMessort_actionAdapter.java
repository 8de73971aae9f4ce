/*
 * Forwards each action event it receives to jMIMessort_actionPerformed on the SelectChannelDialog
 * passed to its constructor.
 */
package frontoffice.Gui.AddressBook;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class Channel_jMIMessort_actionAdapter implements ActionListener
{
    private SelectChannelDialog adaptee;

    Channel_jMIMessort_actionAdapter(SelectChannelDialog adaptee)
    {
        this.adaptee = adaptee;
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        adaptee.jMIMessort_actionPerformed(e);
    }
}
