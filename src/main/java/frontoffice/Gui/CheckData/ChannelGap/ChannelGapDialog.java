/*
 * Modal dialog that fills gaps in a channel's stored data over a chosen date range, either for
 * that one channel or for every channel of its device. Start builds one FillChannelDataThread per
 * channel into the static queue list and starts the head. Each thread calls ready() when its run
 * ends, which drops the head and starts the next one, re-enabling Start once the queue is empty.
 * Abbrechen and Beenden clear the queue and stop the running thread. Clicking the top label charts
 * the channel's stored values against the values WeekDataCreator computes for the same range.
 */
package frontoffice.Gui.CheckData.ChannelGap;

import frontoffice.Database.Communication.Channel;
import frontoffice.Database.Communication.Device;
import frontoffice.Database.DBFactory;
import frontoffice.Database.FODebug;
import frontoffice.Database.TestFactory;
import frontoffice.Gui.CheckData.DataBasicDialog;
import frontoffice.Gui.CheckData.Gap.Chart.GapChartFrame;
import frontoffice.Gui.Common.JInfoPanel;
import frontoffice.Gui.Common.MyCalendar.MyDateField;
import frontoffice.Gui.SimpleTree.DeviceTreePanel;
import frontoffice.Util.TimeValue;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

public class ChannelGapDialog extends JDialog {

	private static final long serialVersionUID = 7952952174057167927L;

	private JPanel contentPane;
	Device device=null;
	JLabel lDevice=null;
	
	DataBasicDialog dataBasicDialog=null;
	DBFactory factory=null;
	JInfoPanel infoPanel=null;

	JCheckBox cbMeterCount=null;
	
	/**
	 * The thread most recently started or built; cancel, close and a new start call stopIt() on
	 * it.
	 */
	FillChannelDataThread createDataThread=null;
	DeviceTreePanel channelTreePanel=null;

	
	JButton jBStart=null;
	 
	/**
	 * Initial range in epoch milliseconds as passed by the caller; init() may lower till before
	 * showing it.
	 */
	long from=0;
	long till=0;
	
    static ResourceBundle res=ResourceBundle.getBundle("res.frontoffice.Gui.CheckData.Res");
	private JLabel lblNewLabel;
	private JLabel lblNewLabel_1;
	private MyDateField myFrom;
	private MyDateField myTill;
	private JLabel lblNewLabel_2;
	Channel channel=null;
	private JCheckBox cbAllChannel;
	
	/**
	 * Launch the application.
	 */
	public static void main(String[] args) {

		FODebug.init();
	
		// Test launcher: opens the dialog without an owner for the first channel of a device
		// looked up by name, with from and till both 0.
		EventQueue.invokeLater(new Runnable() {
			public void run() {
				try {
					DBFactory factory=TestFactory.getFactory();
					Device device=Device.find(factory,"aaa");
					Channel channel=device.channels().get(0);
					ChannelGapDialog frame = new ChannelGapDialog(null,0,0,channel);
					
					frame.setVisible(true);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

	}

	/**
	 * Create the dialog.
	 */
	public ChannelGapDialog(DataBasicDialog dataBasicDialog,long from,long till,Channel channel) {
		// Modal, so input to the owner is blocked while this is open; the owner may be null, as
		// main passes.
		super(dataBasicDialog, res.getString("daten_mit_mittelwerten_der_vortage_fuellen"), true);


		this.dataBasicDialog=dataBasicDialog;
		// The channel must not be null, since its factory and device are read right away.
		factory=channel.getDBFactory();
		
		this.from=from;
		this.till=till;
		this.channel=channel;
		device=channel.getDevice();
		
		
		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		setBounds(100, 100, 583, 522);
		contentPane = new JPanel();
		contentPane.setBorder(new EmptyBorder(5, 5, 5, 5));
		contentPane.setLayout(new BorderLayout(0, 0));
		setContentPane(contentPane);
		
		JPanel panel = new JPanel();
		contentPane.add(panel, BorderLayout.CENTER);
		panel.setLayout(null);
		
		
		infoPanel=new JInfoPanel();
		infoPanel.setBounds(13, 189, 536, 301);
		panel.add(infoPanel);
		
		JPanel panel_1 = new JPanel();
		panel_1.setBounds(13, 365, 669, 40);
		panel.add(panel_1);
		
		
		
		panel_1.setPreferredSize(new Dimension(10,40));
		panel_1.setLayout(null);
		
		
	
		
		jBStart = new JButton("Start");
		jBStart.setBounds(13, 131, 105, 23);
		panel.add(jBStart);
		
		JButton jBCancel = new JButton("Abbrechen");
		jBCancel.setBounds(259, 131, 124, 23);
		panel.add(jBCancel);
		
		JButton jBEnd = new JButton("Beenden");
		jBEnd.setBounds(432, 131, 105, 23);
		panel.add(jBEnd);
		
		panel.add(getLblNewLabel());
		panel.add(getLblNewLabel_1());
		panel.add(getMyFrom());
		panel.add(getMyTill());
		panel.add(getLblNewLabel_2());
		panel.add(getCbAllChannel());
				
		//link Actions to GUI elements
		jBEnd.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				close();
			}
		});
		
		jBCancel.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				cancel();
			}
		});
		
		jBStart.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				startCreate();
			}
		});
		

    	
    	// init() has to run after the date fields are created, since it writes into them.
    	init();

	    
	}
	
	
	
	/**
	 * Shows from as given but clamps till, first to the device's last timestamp and then to now: a
	 * till of 18:00 with data ending at 15:00 shows 15:00. If reading the timestamp throws, the
	 * error is printed and the fields keep what was set so far.
	 */
	public void init() {
		
		try {
			getMyFrom().setDate(from);
			long max=device.getLastTimeStamp();
			if (till > max)
				till=max;
			if (till > System.currentTimeMillis())
				till=System.currentTimeMillis();
			getMyTill().setDate(till);
						
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	
	public void close() {
		
		// Clearing the queue before stopping keeps ready() from starting another queued thread
		// once the stopped one finishes.
		list.clear();
		if (createDataThread != null)
			createDataThread.stopIt();
		this.dispose();
		
		
	}

	/**
	 * Start is not re-enabled here: the stopped thread still reaches the end of run() and calls
	 * ready(), which finds the queue empty and enables it.
	 */
	public void cancel() {
		
		list.clear();
		if (createDataThread != null)
			createDataThread.stopIt();
		
	}

	/**
	 * Static, so every open dialog shares one queue; index 0 is the thread that is running or
	 * about to run.
	 */
	static ArrayList<FillChannelDataThread> list=new ArrayList<FillChannelDataThread>();
	
	/**
	 * Stops any running thread and rebuilds the queue from the current date fields; Start stays
	 * disabled until the queue drains.
	 */
	public void startCreate() {
		if (createDataThread != null)
			createDataThread.stopIt();
		
		list.clear();
		
		if (channel != null) {
			infoPanel.reset();
			jBStart.setEnabled(false);
			
			if (getCbAllChannel().isSelected()==true) {
				try {
					// One thread per channel of the device, all with the same range; if reading
					// the channels throws, the threads built so far still run.
					for (Channel c:channel.getDevice().channels()) {
						createDataThread=new FillChannelDataThread(this,getMyFrom().getDate().getTime(), getMyTill().getDate().getTime(),c);
						list.add(createDataThread);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				
			}
			else {
				createDataThread=new FillChannelDataThread(this,getMyFrom().getDate().getTime(), getMyTill().getDate().getTime(),channel);
				list.add(createDataThread);
			}
			doNext();
		}
		else 
			write("Gerät auswählen");
	}

	/**
	 * Starts only the head of the queue; later entries are started one at a time through ready().
	 */
	public void doNext() {
		if (list.size() > 0) {
			createDataThread=list.get(0);
			createDataThread.start();
		}
		
	}

	/**
	 * Called by a finished thread: starts the next queued thread or re-enables Start.
	 */
	public void ready() {
		if (list.size() > 0)
			list.remove(0);
		if (list.size()==0)
			jBStart.setEnabled(true);
		else {
			// The next thread is started from a fresh thread rather than directly, since ready()
			// is called on the worker thread that is just finishing.
			Thread t=new Thread() {
				public void run() {
					doNext();
				}
			};
			t.start();
		}
	}

	
	public void write(String text) {
		infoPanel.write(text);
	}

	public DBFactory getFactory() {
		return factory;
	}

	public void setFactory(DBFactory factory) {
		this.factory = factory;
	}
	protected JLabel getLblNewLabel() {
		if (lblNewLabel == null) {
			lblNewLabel = new JLabel(res.getString("die_luecken_werden_mittelwerten_gefuellt"));
			lblNewLabel.addMouseListener(new MouseAdapter() {
				@Override
				public void mouseClicked(MouseEvent e) {
					openGapChart();
				}
			});
			lblNewLabel.setBounds(23, 11, 514, 39);
		}
		return lblNewLabel;
	}
	protected JLabel getLblNewLabel_1() {
		if (lblNewLabel_1 == null) {
			lblNewLabel_1 = new JLabel("Von:");
			lblNewLabel_1.setBounds(23, 66, 46, 14);
		}
		return lblNewLabel_1;
	}
	protected MyDateField getMyFrom() {
		if (myFrom == null) {
			myFrom = new MyDateField();
			myFrom.setBounds(79, 61, 150, 25);
		}
		return myFrom;
	}
	protected MyDateField getMyTill() {
		if (myTill == null) {
			myTill = new MyDateField();
			myTill.setBounds(303, 61, 150, 25);
		}
		return myTill;
	}
	protected JLabel getLblNewLabel_2() {
		if (lblNewLabel_2 == null) {
			lblNewLabel_2 = new JLabel("bis:");
			lblNewLabel_2.setBounds(259, 66, 31, 14);
		}
		return lblNewLabel_2;
	}
	/**
	 * listOrg holds the stored values and listCor the values WeekDataCreator builds for the same
	 * range; both are handed to GapChartFrame.
	 */
	public void openGapChart() {
		try {
			
			long till=getMyTill().getDate().getTime();
			long from=getMyFrom().getDate().getTime();
			FODebug.p("from: "+from+" "+till);
			ArrayList<TimeValue> listOrg=channel.timeValues(from,till);
			WeekDataCreator w=new WeekDataCreator(channel,from, till);
			ArrayList<TimeValue> listCor=w.list();
			// For meter-count channels each built value is replaced by its difference from the one
			// before, with -99999 marking that no previous value has been seen: 100, 105, 112
			// become 5 and 7 at the second and third times, and the first value is dropped.
			if (channel.isMeterCount()==true) {
				double b=-99999;
				double m=0;
				ArrayList<TimeValue> listTemp=new ArrayList<>();
				for (TimeValue t:listCor) {
					if (b != -99999) {
						m=t.getValue()-b;
						listTemp.add(new TimeValue(t.getTime(), m));
					}
					b=t.getValue();
				}
				listCor=listTemp;
			}
			for (TimeValue value:listCor) {
			}
			GapChartFrame.openFrame(this, listOrg, listCor);
		
		}catch(Exception e) {
			e.printStackTrace();
		}
	}
	protected JCheckBox getCbAllChannel() {
		if (cbAllChannel == null) {
			cbAllChannel = new JCheckBox("Alle Kanäle des Gerätes");
			cbAllChannel.setBounds(23, 92, 430, 18);
		}
		return cbAllChannel;
	}
}
