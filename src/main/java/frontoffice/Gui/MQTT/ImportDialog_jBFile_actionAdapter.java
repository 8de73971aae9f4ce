/*
 * Forwards clicks on the import dialog's file button to MQTTImportDialog.jBFile_actionPerformed,
 * which keeps the handling inside the dialog.
 */
package frontoffice.Gui.MQTT;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ImportDialog_jBFile_actionAdapter implements ActionListener
{
	MQTTImportDialog adaptee;

	ImportDialog_jBFile_actionAdapter(MQTTImportDialog adaptee)
	{
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e)
	{
		adaptee.jBFile_actionPerformed(e);
	}
}
