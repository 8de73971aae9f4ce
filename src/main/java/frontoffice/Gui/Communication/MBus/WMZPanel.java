/*
 * Shows M-Bus data of a chosen sub-device in a WMZTable over a time range typed into two date
 * fields. The device-taking constructor builds the controls, lays them out, presets the range and
 * then calls init. init fills the combo box with the sub-devices and puts the single table into
 * the scroll pane. createTable is called from the Reload button, from both date fields on focus
 * loss and from the combo box. It builds a new WMZTableModel from the range and the selected
 * sub-device and sets it on that same table. A device without sub-devices gets no table content.
 */
package frontoffice.Gui.Communication.MBus;

import frontoffice.Database.Communication.Device;
import frontoffice.Database.Communication.MBusDevice;
import frontoffice.Database.FODebug;
import frontoffice.Database.Service.Job;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFormattedTextField;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.text.DateFormatter;

/**
 *
 *  <p>Einlesen der MBus Daten aus einer MBusDevice</p>
 * 
 */

public class WMZPanel extends JPanel
{
	/**
	 * Placed in the layout but never given text in this panel.
	 */
	private JLabel lText;
	private JComboBox cbIndex;
	
	//------------------------------------------------------------------------------    
	/**
	 * Holds the language en or ge.
	 */
	static ResourceBundle res  = ResourceBundle.getBundle(
		"res.frontoffice.Gui.Communication.Res");
	private static final long serialVersionUID = 1828917475458695146L;

	/**
	 * Here all Data, which are shown, are stored.
	 */
	WMZTable table = new WMZTable();
	/**
	 * Replaced on every createTable; stays null until the first build.
	 */
	WMZTableModel model = null;
	private Device device = null;
	BorderLayout borderLayout1 = new BorderLayout();
    JPanel jPanel1 = new JPanel();
    /**
     * Placeholder instances; the device-taking constructor replaces both date fields with
     * formatter-bound ones before jbInit places them.
     */
    JFormattedTextField jFTFrom = new JFormattedTextField();
    JFormattedTextField jFTTill = new JFormattedTextField();
    JScrollPane jSPTable = new JScrollPane();
    JLabel jLabel1 = new JLabel();
	JLabel jLabel2 = new JLabel();
    JButton jBRead = new JButton();

	/**
	 * Konstruktor.
	 */
	public WMZPanel()
	{
		super();
		try
		{
			jbInit();
		} catch (Exception exception)
		{
			exception.printStackTrace();
		}
	}
	
	/**
	 * Konstruktor.
	 */
	public WMZPanel(JFrame parentFrame, Device device)
	{
		super();
		this.device = device;
		// Both fields share this formatter, so values are typed and shown as day, month, year,
		// hours and minutes, and getValue yields a Date.
		DateFormat f = new SimpleDateFormat("dd.MM.yyyy HH:mm");
		DateFormatter df = new DateFormatter(f);
		jFTFrom = new JFormattedTextField(df);
		jFTFrom.addFocusListener(new JFTFromFocusListener());
		
		jFTTill = new JFormattedTextField(df);
		jFTTill.addFocusListener(new JFTTillFocusListener());
		
		try
		{
			// Must exist before jbInit, which positions it and adds it to the top panel.
			cbIndex = new JComboBox<>();
			// Attached before init fills the box, so adding the first item, which JComboBox
			// selects automatically, already triggers createTable.
			cbIndex.addActionListener(new CbIndexActionListener());
			
			jbInit();
			initTime();
			// init must follow initTime: filling the combo box fires its listener, and createTable
			// needs a Date in both fields.
			init();
		} catch (Exception exception)
		{
			exception.printStackTrace();
		}
	}
	
	/**
	 * Returns a name, for the window.
	 * @return String Name, which is written to the tab
	 */
	public String getPanelName()
	{
		return "WMZ";
	}
	
	/**
	 * Presets the time range, ending at the next full hour.
	 */
	public void initTime()
	{
		// From starts at today's midnight; example: with no extern job at 14:37, From becomes
		// yesterday 00:00 and Till today 15:00.
		Calendar gc = Calendar.getInstance();
		gc.set(Calendar.SECOND, 0);
		gc.set(Calendar.MINUTE, 0);
		gc.set(Calendar.HOUR_OF_DAY, 0);
		try
		{
			Job job = device.getJob(Job.JOBTYPE_EXTERN);
			if(job != null){
				// Only an extern job with minutely period and hour 0 keeps From at today's
				// midnight; any other job, or none, moves it back a day.
				if(job.getPeriod() != Job.JOB_MINUTELY || job.getHour() != 0){
					gc.add(Calendar.DAY_OF_YEAR, -1);
				}else{
					//job um 0 uhr eingelesen
				}
			}else{
				gc.add(Calendar.DAY_OF_YEAR, -1);
			}
		} catch (Exception e)
		{
			e.printStackTrace();
		}
		jFTFrom.setValue(gc.getTime());

		// The calendar is reused: reset to now, then rounded up to the next full hour.
		gc.setTimeInMillis(System.currentTimeMillis());
		gc.add(Calendar.HOUR_OF_DAY, 1);
		gc.set(Calendar.SECOND, 0);
		gc.set(Calendar.MINUTE, 0);
		jFTTill.setValue(gc.getTime());

		validate();
	}

	/**
	 * Initializing the panel
	 *  
	 */
	public void init() 
	{
		try
		{
			int size = device.mBusDevices().size();
			if (size > 0)
			{
				MBusDevice mBusDevice = null;
				for (int i=0; i<size; i++)
				{
					mBusDevice = device.mBusDevices().get(i);
					cbIndex.addItem(
						mBusDevice.getAddress() 
						+ " " + mBusDevice.getName()
						+ " R.Nr.:" + mBusDevice.getCounterNr());
				}
			}
			else
			{
				// With no sub-devices a hidden placeholder gives the box a selection; createTable
				// then finds no sub-device and leaves the table as it is.
				cbIndex.addItem("0");
				cbIndex.setVisible(false);
			}
			
			// The table is added once; later rebuilds only swap its model.
			jSPTable.getViewport().add(table);
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	public void save()
	{
		
	}

	/**
	 * Convert a String to an Int.
	 * @param   sVal	Convert this string to an int value.
	 * @return  the converted value
	 */
	public int getInt(String sVal)
	{
		// Unparsable input, including null, yields 0: "12" gives 12, "x" gives 0.
		int ret = 0;
		try
		{
			ret = Integer.parseInt(sVal);
		} catch (NumberFormatException nfe)
		{
			// do nothing
		}
		return ret;
	}

	/**
	 * 
	 * Create Table
	 * 
	 *
	 */
	protected void createTable()
	{
		Date dFrom = null;
		Date dTill = null;
		
		Calendar gcFrom = Calendar.getInstance();
		Calendar gcTill = Calendar.getInstance();
		
		// Both fields must already hold a Date, which initTime guarantees.
		dFrom = (Date) jFTFrom.getValue();
		gcFrom.setTime(dFrom);
		long from = gcFrom.getTimeInMillis();
		
		dTill = (Date) jFTTill.getValue();
		gcTill.setTime(dTill);
		long till = gcTill.getTimeInMillis();
		int index = cbIndex.getSelectedIndex();
		
		MBusDevice mBusDev = null;
		try
		{
			// Only sub-devices are shown; with none, mBusDev stays null and the table keeps its
			// current model.
			if (device.mBusDevices().size() > 0)
				mBusDev = device.mBusDevices().get(index);
		}catch (Exception e)
		{
			e.printStackTrace();
		}
		
		if (mBusDev != null)
		{
			jSPTable.invalidate();
			// The model is built from the range and sub-device, then set on the existing table.
			model = new WMZTableModel(mBusDev, from, till);
			table.setModel(model);
			jSPTable.validate();
		}	
	}
	
	/**
	 * From rebuilds on the event thread after a one-second pause on its own thread. Till and the
	 * combo box rebuild at once.
	 */
	private class JFTFromFocusListener extends FocusAdapter
	{
		public void focusLost(FocusEvent arg0)
		{
			FODebug.println("xxxxxxxxxxx" + jFTFrom.getText());
			Thread t = new Thread("MBusPanelFL")
			{
				public void run()
				{
					try
					{
						// An interrupted pause still goes on to rebuild.
						sleep(1000);
					} catch (InterruptedException e)
					{
						e.printStackTrace();
					}
					SwingUtilities.invokeLater(() -> createTable());
				}
			};
			t.start();
		}
	}
	
	private class JFTTillFocusListener extends FocusAdapter
	{
		public void focusLost(FocusEvent arg0)
		{
			createTable();
		}
	}
	
	private class CbIndexActionListener implements ActionListener
	{
		public void actionPerformed(ActionEvent arg0)
		{
			createTable();
		}
	}
	
    
    /**
     * Initializing Textfields and Buttons
     * @throws Exception
     */
    private void jbInit() throws Exception {
        this.setLayout(borderLayout1);
        jPanel1.setBorder(BorderFactory.createEtchedBorder());
        jPanel1.setPreferredSize(new Dimension(10, 70));
        // With a null layout the top strip's controls are placed by the absolute bounds below.
        jPanel1.setLayout(null);
        jFTTill.setBounds(new Rectangle(239, 9, 124, 25));
        jFTFrom.setBounds(new Rectangle(57, 9, 124, 25));
        jLabel1.setText(res.getString("von_"));
        jLabel1.setBounds(new Rectangle(7, 11, 37, 20));
        jLabel2.setText(res.getString("bis_"));
        jLabel2.setBounds(new Rectangle(196, 11, 38, 20));
        jBRead.setBounds(new Rectangle(382, 40, 90, 25));
        jBRead.setText("Reload");
        jBRead.addActionListener(new WMZPanel_jBRead_actionAdapter(this));
        this.add(jPanel1, BorderLayout.NORTH);
        jPanel1.add(jLabel1, null);
        jPanel1.add(jFTFrom, null);
        jPanel1.add(jFTTill, null);
        jPanel1.add(jLabel2, null);
        jPanel1.add(jBRead, null);
		cbIndex.setBounds(new Rectangle(
            382, 10, 236, 22));
		jPanel1.add(cbIndex, null);
		lText = new JLabel();
		lText.setBounds(new Rectangle(7, 43, 344, 14));
		jPanel1.add(lText, null);
        this.add(jSPTable, BorderLayout.CENTER);
    }

    /**
     * call createTable
     * @param e ActionEvent
     */
    public void jBRead_actionPerformed(ActionEvent e) {
        // Rebuilds with the values currently in the fields and combo box.
        createTable();
    }
}
