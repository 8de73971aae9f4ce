/*
 * Opens an always-on-top window where the user picks a time range and a threshold for one channel,
 * then runs the peak correction in PeakValuesThread. About 200 ms after construction, a background
 * thread fills the threshold field with 99% of the highest value in the range. Start disables its
 * button and hands the current picker dates and field value to the worker, which calls setReady to
 * re-enable it. Only the quit button asks the parent dialog to reload; the window's close box just
 * disposes the window.
 */
package frontoffice.Gui.CheckData.Peak;

import frontoffice.Database.Communication.Channel;
import frontoffice.Gui.CheckData.DataBasicDialog;
import frontoffice.Gui.Tools.JXDateTimePicker;
import frontoffice.Gui.Tools.RTDoubleField;
import frontoffice.Util.FOFormat;
import frontoffice.Util.TimeValue;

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

public class PeakValueFrame extends JFrame {
	static ResourceBundle res = ResourceBundle.getBundle("res.frontoffice.Gui.CheckData.Res");


	private JPanel contentPane;
	DataBasicDialog dataBasicDialog = null;
	Channel channel = null;
	JButton btnAddieren = null;
	private JButton btnStart;
	RTDoubleField doubleField = null;
	JXDateTimePicker jxFrom  = null;
	JXDateTimePicker jxTill  = null;
	long from = 0;
	long till = 0;

	/**
	 * Create the frame.
	 */
	public PeakValueFrame(DataBasicDialog dataBasicDialog,Channel channel,long from,long till) {

		setAlwaysOnTop(true);
		this.dataBasicDialog=dataBasicDialog;
		
		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		this.channel=channel;
		this.from=from;
		this.till=till;
		
		setTitle(res.getString("schwelle_fuer_kanal_")+" "+channel.getName());
		setBounds(100, 100, 579, 300);
		
		contentPane = new JPanel();
		contentPane.setBorder(new EmptyBorder(5, 5, 5, 5));
		contentPane.setLayout(new BorderLayout(0, 0));
		setContentPane(contentPane);
		
		JPanel panel = new JPanel();
		contentPane.add(panel, BorderLayout.CENTER);
		panel.setLayout(null);
		
		JLabel lblVon = new JLabel(res.getString("von_"));
		lblVon.setBounds(10, 39, 46, 14);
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
		
		JLabel lblSchwelle = new JLabel(res.getString("wert_"));
		lblSchwelle.setBounds(10, 92, 68, 14);
		panel.add(lblSchwelle);
		
		doubleField = new RTDoubleField();
		doubleField.setBounds(88, 87, 138, 25);
		panel.add(doubleField);
		
		btnStart = new JButton(res.getString("start"));
		btnStart.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				startCorrect();
			}
		});
		btnStart.setBounds(67, 144, 89, 26);
		panel.add(btnStart);
		
		JButton btnAbbrechen = new JButton(res.getString("beenden"));
		btnAbbrechen.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				close();
			}
		});
		btnAbbrechen.setBounds(266, 144, 89, 26);
		panel.add(btnAbbrechen);
		
		JLabel lblSchwelleAufKorrekturtyp = new JLabel(res.getString("schwelle_auf_korrekturtype"));
		lblSchwelleAufKorrekturtyp.setBounds(10, 115, 514, 14);
		panel.add(lblSchwelleAufKorrekturtyp);
		
		// init runs on its own thread after a 200 ms pause, so the constructor returns and the
		// window can be shown before the channel's values are queried.
		Thread t = new Thread()
		{
			public void run()
			{
				try {
					sleep(200);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				PeakValueFrame.this.init();
			}
		};
		t.start();
	}
	
	public void init()
	{
		try
		{
			DateFormat format = new SimpleDateFormat("dd.MM.yyyy HH:mm");
			jxFrom.setFormats(new DateFormat[] {format});
			jxTill.setFormats(new DateFormat[] {format});
			// The range is read back from the pickers, which the constructor set from the from and
			// till arguments.
			long from = jxFrom.getDate().getTime();
			long till = jxTill.getDate().getTime();
			
			// max starts at 0, so an empty range, or one with only negative values, proposes 0 as
			// the threshold.
			double max = 0d;
			
			for(TimeValue t:channel.timeValues(from, till))
			{
				if (t.getValue()>max)
					max = t.getValue();
			}
			
			// The proposal sits just under the peak: a peak of 200 gives 198.0 before
			// FOFormat.round is called with 3.
			doubleField.setValue(FOFormat.round(max*0.99,3));
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void close()
	{
		dispose();
		dataBasicDialog.reload();
	}
	
	public void startCorrect()
	{
		// Dates and threshold are taken from the widgets at click time, so any edits made since
		// the frame opened are used.
		long from = jxFrom.getDate().getTime();
		long till = jxTill.getDate().getTime();
		double value = doubleField.getValue();
		
		// Stays disabled until PeakValuesThread calls setReady, so this button cannot start a
		// second run while one is going.
		btnStart.setEnabled(false);

		PeakValuesThread t = new PeakValuesThread(this,channel,from,till,value);
		t.start();
		
	}
	public void setReady() {
		btnStart.setEnabled(true);
	}
}
