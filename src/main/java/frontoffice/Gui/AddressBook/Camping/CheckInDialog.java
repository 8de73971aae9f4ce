/*
 * Modal dialog that checks a guest in by reading the device behind the address's first data source
 * and showing its output lines in a scrolling text pane. The constructor resolves the channel and
 * device, then starts checkIn on a thread after half a second; checkIn starts a DeviceReader with
 * this dialog as its WriteListener and kind 1. Each text passed to write is appended and the view
 * is scrolled to the end; text containing READY turns the close button green and disposes the
 * dialog two seconds later.
 */
package frontoffice.Gui.AddressBook.Camping;

import frontoffice.Database.AddressBook.Address;
import frontoffice.Database.AddressBook.AddressDataSource;
import frontoffice.Database.Communication.Channel;
import frontoffice.Database.Communication.Device;
import frontoffice.Gui.MainFrame;
import frontoffice.Service.DeviceReader;
import frontoffice.Util.WriteListener;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.text.BadLocationException;

public class CheckInDialog extends JDialog implements WriteListener {

	private JButton beendenButton;
	private JPanel panel_1;
	private JTextPane textPane;
	private JScrollPane scrollPane;
	private JPanel panel;
	MainFrame frame = null;
	Address address = null;
	Device device = null;
	Channel channel = null;
	static ResourceBundle res = ResourceBundle.getBundle("res.frontoffice.Gui.AddressBook.Res");

	private static final long serialVersionUID = 8705309474588350168L;

	/**
	 * Konstruktor CheckInDialog
	 *  
	 */
	public CheckInDialog() {
		jbInit();
	}

	public CheckInDialog(MainFrame frame, Address address) {
		super(frame);
		this.frame = frame;
		this.address = address;
		this.setModal(true);
		jbInit();
		AddressDataSource s = null;
		try {
			// Only the first data source is used; when there is none, or its channel is null,
			// checkIn clears the pane and returns without reading.
			if (address.addressDataSources().size() > 0) {
				s = address.addressDataSources().get(0);
				channel = s.getChannel();
				if (channel != null) {
					device = channel.getDevice();
				}
			}
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		Thread t = new Thread("CheckInDialogCI") { //$NON-NLS-1$
			public void run() {
				try {
					sleep(500);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				checkIn();
			}
		};
		t.start();
	}

	/**
	 * checkIn
	 *  
	 */
	public void checkIn() {
		textPane.setText(""); //$NON-NLS-1$
		if (channel == null)
			return;
		DeviceReader r = new DeviceReader(this, device, 0L, System.currentTimeMillis(), 1, channel.getChannelNr());
		r.start();
	}

	/**
	 * Waits two seconds on a separate thread before disposing, so the final READY line stays
	 * visible briefly.
	 */
	public void close() {
		Thread t = new Thread("CheckInDialogClose") { //$NON-NLS-1$
			public void run() {
				try {
					sleep(2000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				dispose();
			}

		};
		t.start();
	}

	/**
	 * write Write to the Panel.
	 * 
	 * @param s
	 *                         the panel content.
	 */
	public void write(Object source, String s) {
		try {
			if (s != null && s.indexOf("READY") >= 0) { //$NON-NLS-1$
				beendenButton.setBackground(Color.GREEN);
				close();
			}
			String t = s;
			if (t.indexOf("\n") < 0) //$NON-NLS-1$
				t += "\n"; //$NON-NLS-1$
			textPane.getDocument().insertString(textPane.getDocument().getLength(), t, null);
		} catch (BadLocationException ex) {
			ex.printStackTrace();
		}
		Thread t = new Thread("CheckInDialogWrite") { //$NON-NLS-1$
			public void run() {
				try {
					sleep(1000);
				} catch (InterruptedException e) {
				}
				refreshPanel();
			}
		};
		t.setPriority(Thread.MAX_PRIORITY);
		t.start();
		refreshPanel();
	}

    /**
	 * refreshPanel	 
	 */
	public void refreshPanel() {
		scrollPane.invalidate();
		scrollPane.getVerticalScrollBar().setValue(1000);
		Rectangle rect = scrollPane.getViewport().getViewRect();
		int delta = rect.height - rect.y;
		rect.height = textPane.getHeight();
		rect.y = rect.height - delta;
		try {
			scrollPane.scrollRectToVisible(rect);
			textPane.scrollRectToVisible(rect);
		} catch (Exception e) {
			e.printStackTrace();
			update(getGraphics());
			textPane.update(textPane.getGraphics());
		}
		scrollPane.validate();
	}

	/**
	 * Main-Methode     
	 * 
	 * @param args	 
	 */
	public static void main(String[] args) {
	}

	/**
	 * jbInit
	 */
	private void jbInit() {
		this.setTitle("Einbuchen");
		panel = new JPanel();
		panel.setLayout(new BorderLayout());
		getContentPane().add(panel, BorderLayout.CENTER);
		scrollPane = new JScrollPane();
		scrollPane.setPreferredSize(new Dimension(0, 200));
		panel.add(scrollPane);
		textPane = new JTextPane();
		scrollPane.setViewportView(textPane);
		panel_1 = new JPanel();
		panel_1.setPreferredSize(new Dimension(0, 100));
		panel_1.setLayout(null);
		panel.add(panel_1, BorderLayout.SOUTH);
		beendenButton = new JButton();
		beendenButton.setPreferredSize(new Dimension(0, 100));
		beendenButton.addActionListener(new BeendenButtonActionListener());
		beendenButton.setText(res.getString("beenden")); //$NON-NLS-1$
		beendenButton.setBounds(189, 42, 93, 23);
		panel_1.add(beendenButton);
	}
	private class BeendenButtonActionListener implements
			ActionListener {
		public void actionPerformed(ActionEvent arg0) {
			dispose();
		}
	}

}
