/*
 * A modal dialog that lets the user pick one M-Bus reading of a device, together with a valid-from
 * time. The constructor lays out the widgets, presets the date field, fills the combo box from
 * device.mBusDevices() and builds the first table. Choosing another device in the combo rebuilds
 * the table for that device. Accept or a double click on a row stores the selected reading and
 * closes the dialog, while cancel clears it; after the modal call returns, callers read
 * getMBusData and getValidFrom.
 */
package frontoffice.Gui.Communication.MBusRel;

import frontoffice.Database.Communication.Device;
import frontoffice.Database.Communication.MBusData;
import frontoffice.Database.Communication.MBusDevice;
import frontoffice.Database.DBObjectList;
import frontoffice.Gui.MyFont;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFormattedTextField;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.text.DateFormatter;

public class SelectMBusDataDialog extends JDialog 
{	
	static ResourceBundle res = java.util.ResourceBundle.getBundle("res.frontoffice.Gui.Communication.Res");

	private static final long	serialVersionUID	= 6199191838759645015L;
	
	private MBusTable busTable;
	private JScrollPane scrollPane;
	private JButton abbrechenButton;
	private JButton acceptButton;
	private JLabel label_1;
	private JFormattedTextField jFTValidFrom;
	private JLabel label;
	private JComboBox cbMBusDevice;
	private JPanel panel_2;
	private JPanel panel_1;
	private JPanel panel;
	
	Device 						device 			= null;
	/**
	 * Filled by initCBMBus in the same order as the combo box items, so a combo index is also an
	 * index into this list.
	 */
	DBObjectList<MBusDevice> 	mBusDeviceList 	= null;
	MBusTableModel				model 			= null;
	/**
	 * The reading chosen on close; it is null after cancel or when no row was selected.
	 */
	MBusData					mBusData		= null;
	JFrame						frame			= null;
	

	public SelectMBusDataDialog(JFrame frame, Device device) 
	{
		super(frame);
		
		// Being modal, showing the dialog blocks the caller until one of the close paths calls
		// dispose.
		setModal(true);
		
		this.device = device;
		
		setBounds(100, 100, 500, 511);
		// jbInit must come first, because initTime and initCBMBus write into the widgets it
		// creates.
		jbInit();
		
		initTime();
		initCBMBus();
		
		// With no devices, no table model is set and the table stays empty.
		if (mBusDeviceList.size() > 0) {
			createTable();
		}
	}
	
	/**
	 * Sets the field to midnight on the first day of the month two months back. Called on the 17th
	 * of month M, it yields the 1st of month M-2 at 00:00, and Calendar.add carries into the
	 * previous year, so from January it gives the 1st of November.
	 */
	public void initTime()
	{
		Calendar c = Calendar.getInstance();
		
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.HOUR_OF_DAY, 0);
		c.set(Calendar.DAY_OF_MONTH, 1);
		c.add(Calendar.MONTH, -2);
		
		jFTValidFrom.setValue(c.getTime());
		
		validate();
	}
	
	/**
	 * Returns the field's parsed Date as epoch milliseconds, the form that
	 * ChannelMBusRelTableModel.createNew takes.
	 */
	public long getValidFrom()
	{
		long ret = ((Date)jFTValidFrom.getValue()).getTime();
		return ret;
	}
	
	public void initCBMBus() 
	{
		try {
			mBusDeviceList = device.mBusDevices();
			
			for (MBusDevice mBusDevice : mBusDeviceList) 
			{
				// The label joins address, name and counter number; it is for display only, since
				// the selection is resolved by index.
				cbMBusDevice.addItem(mBusDevice.getAddress() + " " + mBusDevice.getName() + " R.Nr.:" + mBusDevice.getCounterNr());
			}
		} 
		catch (Exception e) 
		{
			// On failure the combo keeps whatever items were added before the error.
			e.printStackTrace();
		}
	}
	
	private void jbInit() 
	{				
		panel = new JPanel();
		panel.setLayout(null);
		panel.setPreferredSize(new Dimension(300, 80));
		
		getContentPane().add(panel, BorderLayout.NORTH);
		
		{
			cbMBusDevice = new JComboBox();
			cbMBusDevice.setFont(MyFont.getDefault());
			cbMBusDevice.addActionListener(new CbMBusDeviceActionListener());
			cbMBusDevice.setBounds(10, 27, 214, 25);
			panel.add(cbMBusDevice);
		}
		{
			label = new JLabel();
			label.setFont(MyFont.getDefault());
			label.setText(res.getString("geraet_auswaehlen_"));
			label.setBounds(10, 7, 200, 14);
			panel.add(label);
		}
		{
			// The field parses and shows day.month.year hours:minutes, so typed input carries no
			// seconds.
			final DateFormat format = new SimpleDateFormat("dd.MM.yyyy HH:mm");            
			final DateFormatter df = new DateFormatter(format);            
			jFTValidFrom = new JFormattedTextField(df);
			jFTValidFrom.setFont(MyFont.getDefault());
			jFTValidFrom.setBounds(236, 27, 129, 25);
			panel.add(jFTValidFrom);
		}
		{
			label_1 = new JLabel();
			label_1.setFont(MyFont.getDefault());
			label_1.setText(res.getString("gueltig_ab_"));
			label_1.setBounds(236, 7, 129, 14);
			panel.add(label_1);
		}
		{
			panel_1 = new JPanel();
			panel_1.setPreferredSize(new Dimension(0, 300));
			panel_1.setLayout(new BorderLayout());
			
			getContentPane().add(panel_1, BorderLayout.CENTER);
			{
				scrollPane = new JScrollPane();
				
				panel_1.add(scrollPane, BorderLayout.CENTER);
				
				busTable = new MBusTable();
				busTable.addMouseListener(new BusTableMouseListener());
				
				scrollPane.setViewportView(busTable);
			}
		}
		{
			panel_2 = new JPanel();
			
			getContentPane().add(panel_2, BorderLayout.SOUTH);
			panel_2.setPreferredSize(new Dimension(0, 60));
			panel_2.setLayout(null);
			{
				acceptButton = new JButton();
				acceptButton.setFont(MyFont.getDefault());
				acceptButton.addActionListener(new AcceptButtonActionListener());
				acceptButton.setText(res.getString("uebernehmen"));
				acceptButton.setBounds(74, 10, 152, 23);
				panel_2.add(acceptButton);
			}
			{
				abbrechenButton = new JButton();
				abbrechenButton.setFont(MyFont.getDefault());
				abbrechenButton.addActionListener(new AbbrechenButtonActionListener());
				abbrechenButton.setText(res.getString("abbrechen"));
				abbrechenButton.setBounds(306, 10, 124, 23);
				panel_2.add(abbrechenButton);
			}
		}
	}
		
	/**
	 * Builds a fresh MBusTableModel for the device at the combo's selected index and installs it
	 * in the table. If the lookup throws, the error is printed and m stays null, which gives an
	 * empty model.
	 */
	protected void createTable() 
	{
		int index = cbMBusDevice.getSelectedIndex();		
		MBusDevice m = null;
		
		try {
			m = mBusDeviceList.get(index);
		}
		catch (Exception e) {
			e.printStackTrace();;
		}

		model = new MBusTableModel(m);			
		busTable.invalidate();
		busTable.setModel(model);
		// Column sizes are reapplied after each setModel, since setting a model can rebuild the
		// table's columns.
		busTable.initColumnSizes();
		busTable.validate();
				
		scrollPane.invalidate();
		scrollPane.getViewport().removeAll();
		scrollPane.setViewportView(busTable);
		scrollPane.validate();
	}
	
	private class CbMBusDeviceActionListener implements ActionListener {
	
		public void actionPerformed(ActionEvent e) 
		{
			createTable();
		}
	}
	
	private class AcceptButtonActionListener implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			close();
		}
	}
	
	public MBusData getMBusData() {
		return mBusData;
	}
	
	
	public void close() {

		// The returned index goes straight to model.getRow; a negative value means no selection
		// and leaves the result null.
		int row = busTable.getRealSelectedRow();
		
		if (row >= 0) {
			mBusData = model.getRow(row);
		}
		else {
			mBusData = null;
		}	
		
		dispose();
	}
	
	private class AbbrechenButtonActionListener implements ActionListener {

		public void actionPerformed(ActionEvent e) 
		{
			// Cancel clears any earlier choice, so getMBusData returns null.
			mBusData = null;
			dispose();
		}
	}
	
	private class BusTableMouseListener extends MouseAdapter {

		public void mouseClicked(MouseEvent e) 
		{
			// A double click accepts the clicked row in the same way as the accept button.
			if (e.getClickCount() == 2) 
			{
				close();
			}
		}		
	}

	
}
