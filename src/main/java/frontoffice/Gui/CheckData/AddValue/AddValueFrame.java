/*
 * Shows a small window where the user picks a time range and a number, then adds that number to
 * the raw values of one channel in that range. The constructor fills the two date pickers from the
 * given start and end times and places every field at fixed pixel positions. Clicking the add
 * button calls addValues, which starts an AddValuesThread and disables the button until that
 * thread calls setReady. Closing through the end button disposes the window and makes the owning
 * DataBasicDialog reload its data.
 */
package frontoffice.Gui.CheckData.AddValue;

import frontoffice.Database.Communication.Channel;
import frontoffice.Gui.CheckData.DataBasicDialog;
import frontoffice.Gui.Tools.JXDateTimePicker;
import frontoffice.Gui.Tools.RTDoubleField;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

public class AddValueFrame extends JFrame {
	static ResourceBundle res = ResourceBundle.getBundle("res.frontoffice.Gui.CheckData.Res");
	private JPanel contentPane;
	DataBasicDialog dataBasicDialog = null;
	Channel channel = null;
	JButton btnAddieren = null;
	RTDoubleField doubleField = null;
	JXDateTimePicker jxFrom = null;
	JXDateTimePicker jxTill = null;
	
	/**
	 * Start and end in epoch milliseconds as passed to the constructor; they only seed the
	 * pickers, and addValues reads the pickers instead, so any edits the user makes take effect.
	 */
	long from = 0;
	long till = 0;

	public AddValueFrame(DataBasicDialog dataBasicDialog, Channel channel, long from, long till) {
		setAlwaysOnTop(true);
		this.dataBasicDialog = dataBasicDialog;
		this.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		this.channel = channel;
		this.from = from;
		this.till = till;
		setTitle(res.getString("wert_fuer_kanal_") + " " + channel.getName()+ " " + res.getString("addieren"));
		setBounds(100, 100, 579, 300);
		contentPane = new JPanel();
		contentPane.setBorder(new EmptyBorder(5, 5, 5, 5));
		contentPane.setLayout(new BorderLayout(0, 0));
		setContentPane(contentPane);
		
		JPanel panel = new JPanel();
		contentPane.add(panel, BorderLayout.CENTER);
		// With a null layout every child is placed only by its own setBounds call, so a newly
		// added field needs explicit bounds or it will not appear.
		panel.setLayout(null);
		
		JLabel lblVon = new JLabel(res.getString("von_"));
		lblVon.setBounds(22, 39, 46, 14);
		panel.add(lblVon);
		
		jxFrom = new JXDateTimePicker();
		jxFrom.setDate(new Date(from));
		jxFrom.setBounds(67, 34, 159, 25);
		panel.add(jxFrom);
		
		jxTill = new JXDateTimePicker();
		jxTill.setDate(new Date(till));
		jxTill.setBounds(276, 34, 159, 25);
		panel.add(jxTill);
		
		JLabel lblBis = new JLabel(res.getString("bis_"));
		lblBis.setBounds(236, 39, 39, 14);
		panel.add(lblBis);
		
		JLabel lblWert = new JLabel(res.getString("wert_"));
		lblWert.setBounds(10, 92, 46, 14);
		panel.add(lblWert);
		
		doubleField = new RTDoubleField();
		doubleField.setBounds(67, 87, 138, 25);
		panel.add(doubleField);
		
		btnAddieren = new JButton(res.getString("addieren"));
		btnAddieren.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				addValues();
			}
		});
		btnAddieren.setBounds(67, 144, 89, 26);
		panel.add(btnAddieren);
		
		JButton btnAbbrechen = new JButton(res.getString("beenden"));
		btnAbbrechen.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				close();
			}
		});
		btnAbbrechen.setBounds(266, 144, 89, 26);
		panel.add(btnAbbrechen);
		
		JLabel lblderWertWird = new JLabel(res.getString("der_wert_wird_auf_die_rohdaten_addiert"));
		lblderWertWird.setBounds(10, 115, 265, 14);
		panel.add(lblderWertWird);
		
		// Set format of date fields
		DateFormat format = new SimpleDateFormat("dd.MM.yyyy HH:mm");
		// Both pickers display and parse dates to the minute, so seconds in the initial times are
		// not shown and a re-parsed date has none.
		jxFrom.setFormats(new DateFormat[]{format});
		jxTill.setFormats(new DateFormat[]{format});
	}
	
	public void close() {
		this.dispose();
		// Asks the owning dialog to reload so its view reflects the corrections stored so far.
		this.dataBasicDialog.reload();
	}
	
	public void addValues() {
		long from = this.jxFrom.getDate().getTime();
		long till = this.jxTill.getDate().getTime();
		double value = this.doubleField.getValue();
		// The button stays disabled until the worker's finally block calls setReady, so a second
		// click cannot start another run while one is going. The worker stores (raw + value) ×
		// channel factor with corrected type 2; for example raw 10, value 1.5 and factor 2 give
		// 23.
		btnAddieren.setEnabled(false);
		AddValuesThread t = new AddValuesThread(this, this.channel, from, till, value);
		t.start();
				
	}
	
	/**
	 * Called from AddValuesThread when its run finishes, also after a failed store.
	 */
	public void setReady() {
		btnAddieren.setEnabled(true);
	}

}
