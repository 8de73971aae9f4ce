/*
 * Forwards clicks on the import dialog's end button to MQTTImportDialog.jBEnd_actionPerformed,
 * which keeps the handling inside the dialog.
 */
package frontoffice.Gui.MQTT;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ImportDialog_jBEnd_actionAdapter implements ActionListener
{
	MQTTImportDialog adaptee;

	ImportDialog_jBEnd_actionAdapter(MQTTImportDialog adaptee)
	{
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e)
	{
		adaptee.jBEnd_actionPerformed(e);
	}
}
