/*
 * Shows, in a scrollable text pane, the chain of objects through which a measure position uses one
 * device, one line per object indented by its nesting level. The constructor builds the layout
 * first and then starts a separate thread running init, which asks the measure position for the
 * device path, walks all its children and writes the assembled text into the pane; any exception
 * there is only printed.
 */
package frontoffice.Gui.Measure.RelDevices;

import frontoffice.Database.Communication.Device;
import frontoffice.Database.FODebug;
import frontoffice.Database.Measure.DeviceRelObject;
import frontoffice.Database.Measure.MeasurePos;

import java.awt.BorderLayout;
import java.awt.EventQueue;

import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JScrollPane;

public class DeviceRelDialog extends JDialog {

	private JScrollPane scrollPane;
	private JEditorPane editorPane;
	MeasurePos measurePos = null;
	Device device = null;
	
	public DeviceRelDialog(MeasurePos measurePos, Device device) {
		this.measurePos = measurePos;
		this.device = device;
		// jbInit must run before the thread starts, because init writes to editorPane, which is
		// only created lazily through getScrollPane here.
		jbInit();
		// The path is loaded in its own thread, so the constructor returns and the dialog can be
		// shown before the path has been computed.
		Thread t = new Thread() {
			public void run() {
				init();
			}
		};
		t.start();
	}
	
	private void jbInit()
	{
		setBounds(100, 100, 893, 481);
		getContentPane().add(getScrollPane(), BorderLayout.CENTER);
	}
	
	protected JScrollPane getScrollPane() {
		if (scrollPane == null) {
			scrollPane = new JScrollPane();
			scrollPane.setViewportView(getEditorPane());
		}
		return scrollPane;
	}
	protected JEditorPane getEditorPane() {
		if (editorPane == null) {
			editorPane = new JEditorPane();
		}
		return editorPane;
	}

	public void init()
	{
		try
		{
			FODebug.p("Device: " + device.getDeviceLocation().getName() + "/" + device.getName() + " " + measurePos.getName() + "\r\n");
			DeviceRelObject ret = measurePos.getDevicePath(device);
			String text = "";
			String t = "";
			for(DeviceRelObject o:ret.allChilds())
			{
				t="";
				// one tab per level of nesting
				for(int i=0; i < o.getLevel(); i++)
				{
					t += "\t";
				}
				FODebug.p(t + " " + o.getTypeName() + " : " + o.getObjectName());
				// For an object at level 2 the line is two tabs, a space, then "type : name" and a
				// CRLF; the same line also goes to the debug log.
				text += t + " " + o.getTypeName() + " : " + o.getObjectName() + "\r\n";
			}
			// The pane content is replaced once, after every line has been built.
			editorPane.setText(text);
		}
		 catch (Exception e) {
		     e.printStackTrace();
		 }
	}
	
	public static void main(String[] args) {
		EventQueue.invokeLater(new Runnable() {
			public void run() {
			}
		});
	}

}
