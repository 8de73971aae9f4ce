/*
 * Opens an always-on-top window where the user picks a time range and a nonzero factor for one
 * channel, then recalculates that channel's raw data in RawDataThread. The calculate button is
 * disabled while the worker runs and is re-enabled through setReady. Only the quit button asks the
 * parent dialog to reload; the window's close box just disposes the window.
 */
package frontoffice.Gui.CheckData.RawData;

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
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

public class RawDataFrame extends JFrame {
	static ResourceBundle res = ResourceBundle.getBundle("res.frontoffice.Gui.CheckData.Res");


	private JPanel contentPane;
	DataBasicDialog dataBasicDialog = null;
	Channel channel = null;
	JButton btnAddieren = null;
	RTDoubleField doubleField = null;
	JXDateTimePicker jxFrom  = null;
	JXDateTimePicker jxTill  = null;
	long from = 0;
	long till = 0;

	/**
	 * Create the frame.
	 */
	public RawDataFrame(DataBasicDialog dataBasicDialog,Channel channel,long from,long till) {

		setAlwaysOnTop(true);
		this.dataBasicDialog=dataBasicDialog;
		
		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		this.channel=channel;
		this.from=from;
		this.till=till;
		
		setTitle(res.getString("rohdaten_fuer")+" "+channel.getName()+" "+res.getString("neu_berechnen"));
		setBounds(100, 100, 579, 300);
		
		contentPane = new JPanel();
		contentPane.setBorder(new EmptyBorder(5, 5, 5, 5));
		contentPane.setLayout(new BorderLayout(0, 0));
		setContentPane(contentPane);
		
		JPanel panel = new JPanel();
		contentPane.add(panel, BorderLayout.CENTER);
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
		
		JLabel lblWert = new JLabel(res.getString("faktor_"));
		lblWert.setBounds(10, 92, 46, 14);
		panel.add(lblWert);
		
		doubleField = new RTDoubleField();
		doubleField.setBounds(67, 87, 138, 25);
		panel.add(doubleField);
		
		btnAddieren = new JButton(res.getString("berechnen"));
		btnAddieren.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				calcFactor();
			}
		});
		btnAddieren.setBounds(67, 144, 89, 26);
		panel.add(btnAddieren);
		
		JButton btnAbbrechen = new JButton(res.getString("beenden"));
		btnAbbrechen.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				close();
			}
		});
		btnAbbrechen.setBounds(266, 144, 89, 26);
		panel.add(btnAbbrechen);
		
		JLabel lblFaktorRohdaten = new JLabel(res.getString("faktor_rohdaten"));
		lblFaktorRohdaten.setBounds(10, 115, 265, 14);
		panel.add(lblFaktorRohdaten);
		
		// Both pickers show and parse dates as day.month.year hours:minutes, set here once the
		// widgets exist.
		DateFormat format = new SimpleDateFormat("dd.MM.yyyy HH:mm");
		jxFrom.setFormats(new DateFormat[] {format});
		jxTill.setFormats(new DateFormat[] {format});
		
	}

	public void close()
	{
		dispose();
		dataBasicDialog.reload();
	}
	
	public void calcFactor()
	{
		// Range and factor come from the widgets at click time, not from the constructor
		// arguments.
		long from = jxFrom.getDate().getTime();
		long till = jxTill.getDate().getTime();
		double value = doubleField.getValue();
		
		// A factor within 1e-11 of zero, including exactly 0, is refused with a message; a factor
		// such as 0.5 or -2 starts the worker.
		if ((value<-0.00000000001)||(value>0.00000000001))
		{
			// Stays disabled until RawDataThread calls setReady, so this button cannot start a
			// second run while one is going.
			btnAddieren.setEnabled(false);

			RawDataThread t = new RawDataThread(this,channel,from,till,value);
			t.start();
		}
		else
		{
			JOptionPane.showMessageDialog(this,"Faktor darf nich 0 sein.");
		}
		
	}
	public void setReady() {
		btnAddieren.setEnabled(true);
	}
}
