package frontoffice.Gui.Communication.ChannelList;

import frontoffice.Database.Communication.Device;
import frontoffice.Database.DBFactory;
import frontoffice.Database.TestFactory;
import frontoffice.Gui.Tools.ButtonFactory;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.print.PrinterException;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

/**
 * Mit diesem Frame kann man alle Kanaele eines Geraetes anzeigen, speichern und drucken.
 */
public class ChannelListFrame extends JFrame {
	private static final long serialVersionUID = -2812511659749857715L;
	Device device = null;
	/** Table of the data */
	ChannelListTable channelListTable = null;
	/** model of the table */
	ChannelListTableModel model = null;

	/**
	 * @param device the device whose channels are shown
	 */
	public ChannelListFrame(Device device) {
		// A null device throws on getName below and is caught there, so neither the buttons nor
		// the table are built.
		this.device = device;
		try {
			setTitle("Gerät: " + device.getName());
			// jbInit must run before the thread starts, because init() sets the model on
			// channelListTable, which only exists once jbInit has created it.
			jbInit();
			// load the channels in a separate thread
			Thread t = new Thread("ChannelIstInit") {
				@Override
				public void run() {
					ChannelListFrame.this.init();
				}
			};
			// Loading the channels in a separate thread lets the constructor return before
			// device.channels() finishes. Until then the table shows no rows from this device.
			t.start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// Component initialization
	public void init() {
		// model with the data
		model = new ChannelListTableModel(device);
		// set model into table and validate it on the Swing event thread
		SwingUtilities.invokeLater(() -> {
			channelListTable.setModel(model);
			channelListTable.validate();
		});

	}

	// Component initialization
	private void jbInit() throws Exception {
		JPanel panel = new JPanel();
		panel.setPreferredSize(new Dimension(10, 50));
		getContentPane().add(panel, BorderLayout.NORTH);
		// With a null layout, the buttons are placed only by their setBounds values. The panel
		// height of 50 leaves room for the 23 pixel buttons placed at y 11.
		panel.setLayout(null);

		JButton btnSpeichern = ButtonFactory.getButton(ButtonFactory.SAVE);
		btnSpeichern.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent arg0) {
				save();
			}
		});
		btnSpeichern.setBounds(10, 11, 117, 23);
		panel.add(btnSpeichern);

		JButton btnDrucken = ButtonFactory.getButton(ButtonFactory.PRINT);
		btnDrucken.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent arg0) {
				print();
			}
		});
		btnDrucken.setBounds(153, 11, 123, 23);
		panel.add(btnDrucken);

		JButton btnBeenden = ButtonFactory.getButton(ButtonFactory.END);
		btnBeenden.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent arg0) {
				// close the window
				dispose();
			}
		});
		btnBeenden.setBounds(343, 11, 123, 23);
		panel.add(btnBeenden);

		JScrollPane scrollPane = new JScrollPane();
		getContentPane().add(scrollPane, BorderLayout.CENTER);

		// create new table
		channelListTable = new ChannelListTable();

		// add table into pane
		scrollPane.setViewportView(channelListTable);

	}

	/**
	 * saves the list of channels to a external file.
	 * 
	 */
	public void save() {
		String rootName = "" + File.separator;

		channelListTable.saveToFile(rootName);
	}

	/**
	 * print the list to a printer.
	 * 
	 */
	public void print() {

		try {
			channelListTable.print();
		} catch (PrinterException e) {
			e.printStackTrace();
		}

	}

	// main method
	public static void main(String[] args) {
		// Test entry that opens the frame for the device "testc" from TestFactory.
		Device device = null;

		try {
			DBFactory factory = TestFactory.getFactory();
			device = factory.findDevice("testc");
			ChannelListFrame frame = new ChannelListFrame(device);
			frame.setBounds(100, 100, 500, 400);
			frame.setVisible(true);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

}
