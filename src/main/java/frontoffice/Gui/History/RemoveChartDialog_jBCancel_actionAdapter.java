/*
 * Forwards clicks of the HistoryDialog cancel button to its jBCancel_actionPerformed method, which
 * closes the dialog and leaves any earlier selection as it is.
 */
package frontoffice.Gui.History;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RemoveChartDialog_jBCancel_actionAdapter implements
        ActionListener {
  private HistoryDialog adaptee;

  /**
   * Konstruktor
   * 
   * @param adaptee
   */
  RemoveChartDialog_jBCancel_actionAdapter(HistoryDialog adaptee) {
    this.adaptee = adaptee;
  }

  /*
   * (non-Javadoc)
   * 
   * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
   */
  public void actionPerformed(ActionEvent e) {
    adaptee.jBCancel_actionPerformed(e);
  }

}
