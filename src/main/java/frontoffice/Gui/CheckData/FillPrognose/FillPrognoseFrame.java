/*
 * A Swing window that lets the user pick a time range for one channel and start a background
 * FillPrognoseThread, which replaces zero readings with forecast values. The constructor places
 * two date-time pickers, prefilled from the given range, and start and close buttons on an
 * absolute layout. Start reads the pickers, disables itself and launches the thread, and the
 * thread calls setReady when it ends to enable the button again. Closing disposes the window and
 * then calls reload on the owning dialog.
 */
package frontoffice.Gui.CheckData.FillPrognose;

import frontoffice.Database.Communication.Channel;
import frontoffice.Database.DBFactory;
import frontoffice.Database.FODebug;
import frontoffice.Database.TestFactory;
import frontoffice.Gui.CheckData.DataBasicDialog;
import frontoffice.Gui.Tools.JXDateTimePicker;
import frontoffice.Gui.Tools.RTDoubleField;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.ResourceBundle;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

/**
 * Fuellt Nullwerte eines Kanals mit Prognosewerten
 */
public class FillPrognoseFrame extends JFrame
{
	/**
	 * Localized texts for title, labels and buttons, loaded once for all instances.
	 */
	static ResourceBundle res = ResourceBundle.getBundle("res.frontoffice.Gui.CheckData.Res");
	private JPanel contentPane;
	DataBasicDialog dataBasicDialog = null;
	Channel channel = null;
	JButton btnStart = null;
	RTDoubleField doubleField = null;
	JXDateTimePicker jxFrom = null;
	JXDateTimePicker jxTill = null;
	/**
	 * The initial range in epoch milliseconds only prefills the pickers, and addValues reads the
	 * pickers again.
	 */
	long from = 0;
	long till = 0;
	
	ButtonGroup group = new ButtonGroup();
	


	/**
	 * Create the frame.
	 */
	public FillPrognoseFrame(DataBasicDialog dataBasicDialog, Channel channel, long from, long till)
	{
		setAlwaysOnTop(true);
		this.dataBasicDialog = dataBasicDialog;
		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		this.channel = channel;
		this.from = from;
		this.till = till;
		
		setTitle(res.getString("wert_fuer_kanal_") +" "+channel.getName() + " "+ res.getString("korrigieren"));
		
		setBounds(100, 100, 519, 300);
		contentPane = new JPanel();
		contentPane.setBorder(new EmptyBorder(5, 5, 5, 5));
		contentPane.setLayout(new BorderLayout(0, 0));
		setContentPane(contentPane);
		
		JPanel panel = new JPanel();
		contentPane.add(panel, BorderLayout.CENTER);
		// With no layout manager, every component below is positioned by its own setBounds call.
		panel.setLayout(null);
		
		JLabel lblVon = new JLabel( res.getString("von_"));
		lblVon.setBounds(22, 39, 46, 14);
		panel.add(lblVon);

		jxFrom = new JXDateTimePicker();
		jxFrom.setDate( new java.util.Date(from));
		jxFrom.setBounds(67, 34, 159, 25);
		panel.add(jxFrom);
		
		jxTill = new JXDateTimePicker();
		jxTill.setDate( new java.util.Date(till));
		jxTill.setBounds(276, 34, 159, 25);
		panel.add(jxTill);
		
		JLabel lblBis = new JLabel( res.getString("bis_"));
		lblBis.setBounds(236, 39, 39, 14);
		panel.add(lblBis);
		
		btnStart = new JButton( res.getString("start"));
		btnStart.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0)
			{
				addValues();
			  }
		});
		btnStart.setBounds(67, 144, 89, 26);
		panel.add(btnStart);	
		
		
		JButton btnAbbrechen = new JButton( res.getString("beenden"));
		btnAbbrechen.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0)
			{
				close();
			  }
		});
		btnAbbrechen.setBounds(266, 144, 89, 26);
		panel.add(btnAbbrechen);	
		
		// Pickers show and parse day, month, year, hours and minutes, so seconds cannot be entered
		// and come out as whatever the picker holds.
		DateFormat format = new SimpleDateFormat("dd.MM.yyyy HH:mm");
		jxFrom.setFormats( new DateFormat[] {format} );
		jxTill.setFormats( new DateFormat[] {format} );
	}
	
	public void close()
	{
		dispose();
		// dataBasicDialog must be non-null here, because reload is called on it after the window
		// is disposed.
		dataBasicDialog.reload();
	}

	public void addValues()
	{
		// The range comes from the pickers, not from the constructor fields, so the user's edits
		// take effect.
		long from = jxFrom.getDate().getTime();
		long till = jxTill.getDate().getTime();
		int type = 0;
		// Disabling the button prevents a second run from starting while the thread works, and
		// setReady enables it again.
		btnStart.setEnabled(false);
		FillPrognoseThread t = new FillPrognoseThread(this, channel, from, till, type);
		t.start();
	}
	
	/**
	 * Called from FillPrognoseThread's own thread when its run finishes, also after an exception.
	 */
	public void setReady()
	{
		btnStart.setEnabled(true);
	}
	
	/**
	 * A test entry point that opens the frame for a fixed channel through the test factory and
	 * keeps the process alive for a while before exiting. Calendar months are zero-based, so 10
	 * selects the eleventh month.
	 */
	public static void main(String[] args)
	{
		FODebug.init();
		try
		{
			DBFactory factory = TestFactory.getFactory();
			Channel channel = Channel.find(factory, "MSL2-FW", "Au\u00dfentemperatur");

			Calendar c = Calendar.getInstance();
			c.set(Calendar.YEAR,2014);
			c.set(Calendar.MONTH, 10);
			c.set(Calendar.DATE,20);
			c.set(Calendar.HOUR_OF_DAY, 15);
			c.set(Calendar.MINUTE, 00);
			c.set(Calendar.SECOND, 0);
			c.set(Calendar.MILLISECOND, 0);

			long from = c.getTimeInMillis();
			c.set(Calendar.DATE,24);
			c.set(Calendar.HOUR_OF_DAY, 10);
			c.set(Calendar.MINUTE, 45);
			long till = c.getTimeInMillis();

			FillPrognoseFrame frame = new FillPrognoseFrame(null, channel, from, till);
			frame.setBounds(100, 50, 1000, 700);
			frame.setVisible(true);
			
			// The sleep keeps the window usable for fifty seconds, and System.exit then ends the
			// process whatever the window's state.
			Thread.sleep(50000);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		System.exit(0);
	}
}
