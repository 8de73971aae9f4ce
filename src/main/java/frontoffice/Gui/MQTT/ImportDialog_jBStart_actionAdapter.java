/*
 * Forwards clicks on the import dialog's start button to MQTTImportDialog.jBStart_actionPerformed,
 * which keeps the handling inside the dialog.
 */
package frontoffice.Gui.MQTT;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ImportDialog_jBStart_actionAdapter implements ActionListener
{
	MQTTImportDialog adaptee;

	ImportDialog_jBStart_actionAdapter(MQTTImportDialog adaptee)
	{
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e)
	{
		adaptee.jBStart_actionPerformed(e);
	}
}
