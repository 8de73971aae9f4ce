/*
 * Forwards each save button click to the package-private jBSave_actionPerformed of the
 * ClearingPanel given at construction.
 */
package frontoffice.Gui.Clearing;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ClearingPanel_jBSave_actionAdapter implements ActionListener
{
    ClearingPanel adaptee;

    ClearingPanel_jBSave_actionAdapter(ClearingPanel adaptee)
    {
      this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e)
    {
      adaptee.jBSave_actionPerformed(e);
    }
  }
