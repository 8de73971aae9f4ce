/*
 * Non-modal dialog that shows a ManualMainPanel for one channel. A main method opens it against a
 * test database for trying it out by hand.
 */
package frontoffice.Gui.Communication.Manual;

import frontoffice.Database.Communication.Channel;
import frontoffice.Database.Communication.Device;
import frontoffice.Database.DBFactory;
import frontoffice.Database.FODebug;
import frontoffice.Database.TestFactory;

import java.awt.BorderLayout;
import java.awt.EventQueue;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JDialog;
import javax.swing.JFrame;

public class ManualDialog extends JDialog {
	private static final long serialVersionUID = 1L;
	private ManualMainPanel manualMainPanel;
	
	Channel channel = null;

	/**
	 * Create the dialog.
	 * 
	 * @param owner
	 */
	public ManualDialog(JFrame owner,Channel channel) {
		super(owner, "Manuelle Eingabe", false);
		// Must be set before jbInit, because the lazily created panel is built with this channel.
		this.channel = channel;
		
		jbInit();

	}

	/**
	 * Erzeugt die Gui-Komponenten
	 */
	private void jbInit() {
		setBounds(100, 100, 950, 900);
		
		getContentPane().add(getManualMainPanel(), BorderLayout.CENTER);
	}
	protected ManualMainPanel getManualMainPanel() {
		if (manualMainPanel == null) {
			manualMainPanel = new ManualMainPanel(channel);
		}
		return manualMainPanel;
	}
	/**
	 * On the event thread, loads channel 1 of a device found by a fixed name and exits the JVM
	 * when the window closes.
	 */
	public static void main(String[] args) {
		FODebug.init();
		EventQueue.invokeLater(new Runnable() {
			public void run() {
				try {
					DBFactory factory = TestFactory.getFactory();
					Device device = Device.find(factory, "TestM");
					Channel channel = device.getChannel(1);
					FODebug.p("Channel: "+channel);
					ManualDialog dialog = new ManualDialog(new JFrame(),channel);
					

					dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
					dialog.addWindowListener(new WindowAdapter() {
						public void windowClosing(WindowEvent e) {
							System.exit(0);
						}
					});
					dialog.setVisible(true);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		
		// Keeps the main thread alive for 100 seconds after scheduling the dialog.
		try{Thread.sleep(100000);}catch(InterruptedException e){e.printStackTrace();}
	}
}
