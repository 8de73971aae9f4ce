/*
 * Swing window that fills data gaps of one device between two times, one data set at a time.
 * Construction lays out the buttons and disables them. After a short delay, a low-priority thread
 * calls init(), which builds a GapHandler for the chosen fill mode in another thread and loads the
 * first EditGroup into the table. next() and back() ask the GapHandler for the following or
 * preceding group and show it through FillTableModel. save() stores the shown data set, and
 * doAuto() repeats next and save until nothing changes; changing the fill mode after the first
 * load rebuilds the GapHandler.
 */
package frontoffice.Gui.CheckData.FillData;

import frontoffice.Database.Communication.Device;
import frontoffice.Database.DBCallCenter;
import frontoffice.Database.DBFactory;
import frontoffice.Database.FODebug;
import frontoffice.Gui.CheckData.DataBasicDialog;
import frontoffice.Util.DateTool;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Calendar;
import java.util.ResourceBundle;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.border.EmptyBorder;

public class FillDataFrame extends JFrame {
	static ResourceBundle res= ResourceBundle.getBundle("res.frontoffice.Gui.CheckData.Res");

	private static final long serialVersionUID = 8666389209812606520L;

	private JPanel contentPane;

	Device device=null;
	long from=0;
	long till=0;
	FillTable fillTable=null;
	GapHandler gapHandler=null;
	EditGroup editGroup=null;
	JLabel lDate=null;
	DataBasicDialog dataBasicDialog=null;
	JButton bAuto=null;
	JButton btnSpeichern=null;
	JButton btnWeiter=null;
	JButton btnZurueck=null;

	
	ButtonGroup group=new ButtonGroup();
	
	FillTableModel model=null;
	
	public DataBasicDialog getDataBasicDialog() {
		return dataBasicDialog;
	}

	public void setCheckDataFrame(DataBasicDialog dataBasicDialog) {
		this.dataBasicDialog=dataBasicDialog;
	}

	/**
	 * Launch the application.
	 */
	public static void main(String[] args) {
		EventQueue.invokeLater(new Runnable() {
			public void run() {
				try {
					// Standalone launch against a local database for a one-month window on a fixed
					// device.
					DBFactory factory=FillDataFrame.initFactory("localhost", "webdb","Administrator","<password>");
					Device device=factory.findDevice("test2010");
					Calendar c=Calendar.getInstance();
					c.set(Calendar.YEAR, 2010);
					c.set(Calendar.MONTH,4);
					c.set(Calendar.DAY_OF_MONTH,1);
					long from=c.getTimeInMillis();
					c.add(Calendar.MONTH,1);
					long till=c.getTimeInMillis();
					
					FillDataFrame frame = new FillDataFrame(device,from,till);
					frame.setBounds(100, 100, 791, 369);
					frame.setVisible(true);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Returns null when getting the call center or factory throws; the exception is only printed.
	 */
	public static DBFactory initFactory(String host,String instance,String user,String password) {
		DBFactory factory=null;
		try {
			DBCallCenter c = DBCallCenter.getCenter(host, instance, user, password);
			factory=c.getFactory();
			FODebug.println("Fpassword:"+factory);
		}catch (Exception ex) {
			ex.printStackTrace();
			factory=null;
		}
		return factory;
	}

	/**
	 * Stays true until the first init() thread has loaded a group; until then the radio button
	 * listeners do not start another init().
	 */
	boolean isFirst=true;
	/**
	 * Create the frame.
	 */
	public FillDataFrame(Device device,long from,long till) {
		setAlwaysOnTop(true);
		this.device=device;
		this.from=from;
		this.till=till;

		try {
			// till is clipped to the device's last time stamp; if that lookup throws, till stays
			// as given.
			long tm=device.getLastTimeStamp();
			if (till>tm) {
				this.till=tm;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		
		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		jbInit();
		
		group.add(getRbAVG());
		group.add(getRbLast());
		getRbAVG().setSelected(true);
		
		// The buttons stay disabled until init() has created the GapHandler, which back, next and
		// the automatic run all call into.
		setButton(false);
		
		revalidate();
		Thread t = new Thread("FillDataGap") {
		    public void run() {
		  	    try {
					sleep(20);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				init();
		    }
		  };
		  t.setPriority(Thread.MIN_PRIORITY);
		  t.start();
	}
	
	
	
	
	public void setButton(boolean flag) {
		btnZurueck.setEnabled(flag);
		btnWeiter.setEnabled(flag);
		btnSpeichern.setEnabled(flag);
		bAuto.setEnabled(flag);
	}
	
	/**
	 * Each call builds a new GapHandler using the mode from getDataType() and then shows the first
	 * group it returns.
	 */
	public void init () {
		Thread t = new Thread("FillDataGap") {
		    public void run() {
				gapHandler = new GapHandler (FillDataFrame.this,device, from, till,getDataType());
				setButton(true);
				next();
				isFirst=false;
				revalidate();
		    }
		  };
		t.start();
	}
	
	public void setLogText (String text) {
		lDate.setText(text);
	}
	
	
	
	/**
	 * 1 = Mittelwert, 2 = letzter Wert
	 */
	public int getDataType() {
		int ret=1;
		if (getRbLast().isSelected()) {
			ret=2;
		}
		return ret;
	}
	
	
	private void jbInit () {
		contentPane = new JPanel();
		contentPane.setBorder(new EmptyBorder(5, 5, 5, 5));
		contentPane.setLayout(new BorderLayout(0, 0));
		setContentPane(contentPane);
		
		JPanel panel = new JPanel();
		panel.setPreferredSize(new Dimension(10, 65));
		contentPane.add(panel, BorderLayout.NORTH);
		panel.setLayout(null);
		
		btnZurueck = new JButton(res.getString("zurueck")); 
		btnZurueck.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				back();
			}
		});
		btnZurueck.setBounds(new Rectangle(0, 5, 0, 0));
		btnZurueck.setBounds(34, 3, 89, 23);
		panel.add(btnZurueck);
		
		btnWeiter = new JButton(res.getString("weiter"));
		btnWeiter.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				next();
			}
		});
		btnWeiter.setBounds(143, 3, 89, 23);
		panel.add(btnWeiter);
		
		lDate = new JLabel("");
		lDate.setBounds(254, 7, 105, 14);
		panel.add(lDate);
		
		btnSpeichern = new JButton(res.getString("speichern"));
		btnSpeichern.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				save(true);
			}
		});
		btnSpeichern.setBounds(393, 3, 105, 23);
		panel.add(btnSpeichern);
		
		bAuto = new JButton(res.getString("automatisch"));
		bAuto.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				doAuto();
			}
		});
		bAuto.setBounds(34, 31, 198, 23);
		panel.add(bAuto);
		panel.add(getRbAVG());
		panel.add(getRbLast());
		JScrollPane scrollPane = new JScrollPane();
		contentPane.add(scrollPane, BorderLayout.CENTER);
		fillTable = new  FillTable();
		scrollPane.setViewportView(fillTable);
		
	}
	
	/**
	 * Moves to the preceding group and, unlike next(), installs a fresh table model. Nothing
	 * changes when the GapHandler returns none.
	 */
	public void back () {
		invalidate();
		editGroup=gapHandler.getBefore();
		if (editGroup!=null) {
			model=new FillTableModel(editGroup);
			fillTable.setModel(model);
			lDate.setText(DateTool.getTimeString("dd.MM.yyyy HH:mm", editGroup.getDataSet().getTimeStamp()));
		}
		validate();
	}
	
	EditGroup lastEditGroup=null;
	
	/**
	 * Returns true only when a group comes back whose data set differs from the last one shown. A
	 * null result or a repeat yields false, which is what ends the loop in doAuto().
	 */
	public boolean next () {
		invalidate();
		boolean ret=false;
		editGroup=gapHandler.getNext();
		if (editGroup!=null) {
			if (model==null) {
				model=new FillTableModel(editGroup);
				fillTable.setModel(model);
			}else {
				model.setEditGroup(editGroup);
			}
			lDate.setText(DateTool.getTimeString("dd.MM.yyyy HH:mm", editGroup.getDataSet().getTimeStamp()));
			// Wenn nix mehr geändert werden konnte, False liefern
			if ((lastEditGroup!=null)&&lastEditGroup.getDataSet().equals(editGroup.getDataSet())) {
				ret=false;
			}else {
				ret=true;
			}
			lastEditGroup=editGroup;	
		}
		validate();
		return ret; 

	}
	
	
	/**
	 * A store failure is only printed, and in that case the parent dialog is not reloaded.
	 */
	public void save (boolean reload) {
		if (editGroup!=null) {
			try {
				editGroup.getDataSet().store();
				if ((dataBasicDialog!=null)&&reload) {
					dataBasicDialog.reload();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Refreshes the parent dialog and stops the GapHandler before the window goes away.
	 */
	public void dispose() {
		if (dataBasicDialog!=null) {
			dataBasicDialog.reload();
		}
		if (gapHandler!=null) {
			gapHandler.stopIt();
		}
		super.dispose();
	}
	
	/**
	 * Saves the current group, then steps forward and saves until next() reports no change or
	 * 100000 steps have passed, pausing 50 ms between steps. The dialog is reloaded only on every
	 * 20th save (i = 20, 40, …) and once at the end, and the buttons stay disabled for the whole
	 * run.
	 */
	public void doAuto () {
		Thread t = new Thread() {
			public void run() {
				bAuto.setEnabled(false);
				btnSpeichern.setEnabled(false);
				btnWeiter.setEnabled(false);
				btnZurueck.setEnabled(false);
				
				int i=0;
				save(true);
				while (next()&&i++<100000) {
					try {
						sleep(50);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					save((i%20)==0);
				}
				bAuto.setEnabled(true);
				btnSpeichern.setEnabled(true);
				btnWeiter.setEnabled(true);
				btnZurueck.setEnabled(true);
				if (dataBasicDialog!=null) {
					dataBasicDialog.reload();
				}
			}
		};
		t.start();
	}
	private JRadioButton rbAVG;
	private JRadioButton rbLast;
	
	protected JRadioButton getRbAVG() {
		if (rbAVG == null) {
			rbAVG = new JRadioButton(res.getString("mittelwert"));
			rbAVG.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent arg0) {
					// Switching mode rebuilds the gap handler, but only once the first load has
					// finished.
					if (!isFirst) {
						init();
					}
				}});
			rbAVG.setBounds(277, 31, 109, 23);
		}
		return rbAVG;
	}
	protected JRadioButton getRbLast() {
		if (rbLast == null) {
			rbLast = new JRadioButton(res.getString("letzter_wert"));
			rbLast.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					if (!isFirst) {
						init();
					}
				}});
			rbLast.setBounds(389, 31, 109, 23);
		}
		return rbLast;
	}
}
