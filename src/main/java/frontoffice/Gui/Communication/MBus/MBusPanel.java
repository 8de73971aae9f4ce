/*
 * Shows the M-Bus readings of a device as an expandable tree table for a time range typed into two
 * date fields. The device-taking constructor creates the date fields and the combo box, lays them
 * out with jbInit and presets the range with initTime. init is called separately and fills the
 * combo box with the device's sub-devices. Every rebuild goes through createTable: the Reload
 * button, focus loss on either date field and a combo selection all call it. It reads the current
 * range and selection, builds a NewMBusTreeModel with MBusRowModel columns and puts a fresh
 * Outline into the scroll pane.
 */
package frontoffice.Gui.Communication.MBus;

import frontoffice.Database.Communication.Device;
import frontoffice.Database.Communication.IMBusDevice;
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
import javax.swing.tree.TreeModel;

import org.netbeans.swing.outline.DefaultOutlineModel;
import org.netbeans.swing.outline.Outline;
import org.netbeans.swing.outline.OutlineModel;

public class MBusPanel extends JPanel
{
	/**
	 * Shows name, description and counter number of the device itself; createTable sets it only
	 * when the device has no sub-devices.
	 */
	private JLabel lText;
	/**
	 * Holds one entry per sub-device in list order, so its selected index is used directly as the
	 * index into device.mBusDevices().
	 */
	private JComboBox cbIndex;
	
	//------------------------------------------------------------------------------    
	/**
	 * Holds the language en or ge.
	 */
	static ResourceBundle res  = ResourceBundle.getBundle(
		"res.frontoffice.Gui.Communication.Res");
	private static final long serialVersionUID = 1828917475458695196L;

	/**
	 * Here all Data, which are shown, are stored.
	 */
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
	public MBusPanel()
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
	public MBusPanel(JFrame parentFrame, Device device)
	{
		super();
		this.device = device;
		// Both fields share this formatter, so values are typed and shown as day, month, year,
		// hours and minutes without seconds, and getValue yields a Date.
		DateFormat f = new SimpleDateFormat("dd.MM.yyyy HH:mm");
		DateFormatter df = new DateFormatter(f);
		jFTFrom = new JFormattedTextField(df);
		jFTFrom.addFocusListener(new JFTFromFocusListener());
		
		jFTTill = new JFormattedTextField(df);
		jFTTill.addFocusListener(new JFTTillFocusListener());
		
		try
		{
			// The combo box must exist before jbInit, which positions it and adds it to the top
			// panel.
			cbIndex = new JComboBox<>();
			// The listener is attached before init fills the box, so adding the first item, which
			// JComboBox selects automatically, already triggers a table build.
			cbIndex.addActionListener(new CbIndexActionListener());
			
			jbInit();
			// The range is preset before init can fire the combo listener, because createTable
			// needs a Date in both fields.
			initTime();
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
		return "MBus";
	}

	/**
	 * Presets the time range, ending at the next full hour.
	 */
	public void initTime()
	{
		// From starts at today's midnight; example: with no extern job and the clock at 14:37,
		// From becomes yesterday 00:00 and Till today 15:00.
		Calendar gc = Calendar.getInstance();
		gc.set(Calendar.SECOND, 0);
		gc.set(Calendar.MINUTE, 0);
		gc.set(Calendar.HOUR_OF_DAY, 0);
		try
		{
			Job job = device.getJob(Job.JOBTYPE_EXTERN);
			if(job != null){
				// From stays at today's midnight only for an extern job with minutely period and
				// hour 0; any other job, or none, moves it back one day.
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
			// If the job lookup throws, the trace is printed and From keeps today's midnight.
			e.printStackTrace();
		}
		jFTFrom.setValue(gc.getTime());

		// The calendar is reused for Till: reset to now, then rounded up to the next full hour by
		// adding one hour and clearing minutes and seconds.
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
					// Each item reads "address name R.Nr.:counter".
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
				// then ignores the index and shows the device itself.
				cbIndex.addItem("0");
				cbIndex.setVisible(false);
			}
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
	 * Create Tree
	 * 
	 *
	 */
	protected void createTable()
	{
		OutlineModel transactionMdl	= null;	
		Date dFrom = null;
		Date dTill = null;
		
		Calendar gcFrom = Calendar.getInstance();
		Calendar gcTill = Calendar.getInstance();
		
		// Both fields must already hold a Date, which initTime guarantees; a null value would make
		// setTime fail.
		dFrom = (Date) jFTFrom.getValue();
		gcFrom.setTime(dFrom);
		long from = gcFrom.getTimeInMillis();
		
		dTill = (Date) jFTTill.getValue();
		gcTill.setTime(dTill);
		long till = gcTill.getTimeInMillis();
		// Is -1 while the combo box is still empty.
		int index = cbIndex.getSelectedIndex();
		
		TreeModel treeMdl = null;
		IMBusDevice mBusDev = null;
		try
		{
		
			// With sub-devices the combo index picks one; otherwise the device itself is the
			// source, and only then is the label filled, leaving the counter number off when it is
			// negative.
			if (device.mBusDevices().size() > 0)
				mBusDev = (IMBusDevice) device.mBusDevices().get(index);
			else
			{
				mBusDev = device;
				if (mBusDev.getCounterNr() >=0)
					lText.setText(mBusDev.getName()
						+ " " + mBusDev.getDescription()
						+ " R.Nr.:" + mBusDev.getCounterNr());
				else
					lText.setText(mBusDev.getName()
						+ " " + mBusDev.getDescription());
			}
				
		}catch (Exception e)
		{
			e.printStackTrace();
		}
					
		// If the lookup failed, the previous table stays in the scroll pane.
		if (mBusDev != null)
		{
			// The tree model reloads the device's data headers when constructed; the range limits
			// which headers appear at the top level.
			treeMdl = new NewMBusTreeModel(mBusDev, from, till);
		
			// MBusRowModel supplies the value columns; "Auslesung" labels the tree column holding
			// the nodes.
			transactionMdl = DefaultOutlineModel.createOutlineModel(
					treeMdl, new MBusRowModel(), true, "Auslesung");
		
			Outline out = new Outline();
			// The root is a plain string, so hiding it puts the headers at the top level.
			out.setRootVisible(false);
			out.setModel(transactionMdl);

			jSPTable.invalidate();
			// Each rebuild replaces the viewport content with a new Outline rather than updating
			// the old one.
			jSPTable.getViewport().removeAll();
			jSPTable.setViewportView(out);
			jSPTable.validate();
		}	
	}
	
	/**
	 * From rebuilds the table one second after it loses focus, handed from its own thread to the
	 * Swing event thread. Till and the combo box rebuild at once on the calling thread.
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
        // With a null layout every control in the top strip is placed by the absolute bounds set
        // below, inside the 70-pixel-high panel.
        jPanel1.setLayout(null);
        jFTTill.setBounds(new Rectangle(239, 9, 124, 25));
        jFTFrom.setBounds(new Rectangle(57, 9, 124, 25));
        jLabel1.setText(res.getString("von_"));
        jLabel1.setBounds(new Rectangle(7, 11, 37, 20));
        jLabel2.setText(res.getString("bis_"));
        jLabel2.setBounds(new Rectangle(196, 11, 38, 20));
        jBRead.setBounds(new Rectangle(382, 40, 90, 25));
        jBRead.setText("Reload");
        jBRead.addActionListener(new MBusPanel_jBRead_actionAdapter(this));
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
        // Rebuilds with whatever the fields and combo box hold at the moment of the click.
        createTable();
    }

}
