/*
 * Window for copying channel data from a source device, chosen in the left panel, to a target
 * device, chosen in the right panel, within a time range picked below them. The Copy button starts
 * a CopyThread with both panels' channel lists, the widened range and the overwrite checkbox;
 * pressing it again while copyThread is set only asks that thread to stop, and copyReady later
 * clears copyThread and restores the button. A hidden Test button, shown by a middle or right
 * click on the progress bar, starts a CopyAllThread of the two whole devices instead. Closing the
 * window asks a running CopyThread to stop.
 */
package frontoffice.Gui.Communication.Copy;

import frontoffice.Database.Communication.Channel;
import frontoffice.Database.DBCallCenter;
import frontoffice.Database.DBFactory;
import frontoffice.Database.FODebug;
import frontoffice.Gui.MyFont;
import frontoffice.Gui.Tools.JXDateTimePicker;
import frontoffice.Util.DateTool;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JSplitPane;
import javax.swing.border.EmptyBorder;

public class CopyDeviceFrame extends JFrame {

	private static final long serialVersionUID = 7689894826707393065L;
	
	private JPanel contentPane;

	DBFactory factory = null;
	private JSplitPane splitPane;
	private JPanel panel;
	private ChooseDevicePanel chooseDevicePanel1;
	private ChooseDevicePanel chooseDevicePanel2;
	private JButton bCopy;
	private JButton bEnd;

	CopyThread copyThread = null;
	private JProgressBar progressBar;
	private JXDateTimePicker jFTFrom;
	private JLabel lblVon;
	private JLabel lblBis;
	private JXDateTimePicker jFTTill;
	
	DateFormat format = null;
	
	static ResourceBundle res = ResourceBundle.getBundle("res.frontoffice.Gui.Communication.Res");
	private JCheckBox cbDelete;
	private JButton bTest;
	
	/**
	 * Launch the application.
	 */
	public static void main(String[] args) {
		// Started without a factory, so the constructor connects to the local test database.
		EventQueue.invokeLater(new Runnable() {
			public void run() {
				try {
					CopyDeviceFrame frame = new CopyDeviceFrame(null);
					frame.setVisible(true);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Create the frame.
	 */
	public CopyDeviceFrame(DBFactory factory) {
		addWindowListener(new WindowAdapter() {
			public void windowClosed(WindowEvent e) {
				// Closing only asks a CopyThread to stop; it does not wait for it.
				if (copyThread != null) {
					copyThread.stopIt();
				}
			}
		});
		
		// The factory must be ready before jbInit, because both device panels receive it when they
		// are created there.
		this.factory = factory;
		setTitle(res.getString("geraet_kopieren"));
		if (factory == null) {
			initFactoryTest();
		}
		jbInit();
		// Both pickers exist only after jbInit and start at the current time.
		jFTFrom.setDate(new Date());
		jFTTill.setDate(new Date());
	}

	/**
	 * Init the GUI
	 */
	public void jbInit() {
		// The format is created first because the date pickers built later in jbInit are given it.
		format = new SimpleDateFormat("dd.MM.yyyy HH:mm");
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		setBounds(100, 100, 900, 636);
		contentPane = new JPanel();
		contentPane.setBorder(new EmptyBorder(5, 5, 5, 5));
		contentPane.setLayout(new BorderLayout(0, 0));
		setContentPane(contentPane);
		contentPane.add(getSplitPane(), BorderLayout.CENTER);
		contentPane.add(getPanel(), BorderLayout.SOUTH);
	}

	/**
	 * Init database
	 */
	public void initFactoryTest() {
		// When connecting fails the factory stays null and the panels receive null.
		try {
			DBCallCenter c = DBCallCenter.getCenter("localhost", "webdb","Administrator", "<password>");
			factory = c.getFactory();
		}
		catch(Exception ex) {
			ex.printStackTrace();
		}
	}
	
	private JSplitPane getSplitPane() {
		if (splitPane == null) {
			splitPane = new JSplitPane();
			splitPane.setLeftComponent(getChooseDevicePanel1());
			splitPane.setRightComponent(getChooseDevicePanel2());
			// The left side is the source panel with index 0, which also sets the time range; the
			// right side is the target.
			splitPane.setDividerLocation(430);
		}
		return splitPane;
	}
	
	private JPanel getPanel() {
		if (panel == null) {
			panel = new JPanel();
			panel.setPreferredSize(new Dimension(10, 100));
			
			panel.setLayout(null);
			panel.add(getBCopy());
			panel.add(getBEnd());
			panel.add(getProgressBar());
			panel.add(getJFTFrom());
			panel.add(getLblVon());
			panel.add(getLblBis());
			panel.add(getJFTTill());
			panel.add(getCbDelete());
			panel.add(getBTest());
		}
		return panel;
	}
	
	private ChooseDevicePanel getChooseDevicePanel1() {
		if (chooseDevicePanel1 == null) {
			chooseDevicePanel1 = new ChooseDevicePanel(this,0,factory);
		}
		return chooseDevicePanel1;
	}
	
	private ChooseDevicePanel getChooseDevicePanel2() {
		if (chooseDevicePanel2 == null) {
			chooseDevicePanel2 = new ChooseDevicePanel(this,1,factory);
		}
		return chooseDevicePanel2;
	}
	
	private JButton getBCopy() {
		if (bCopy == null) {
			bCopy = new JButton(res.getString("kopieren")+">>");
			bCopy.setFont(MyFont.getDefault());
			bCopy.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					copy();
				}
			});
			bCopy.setBounds(461, 11, 111, 23);

		}
		return bCopy;
	}
	
	private JButton getBEnd() {
		if (bEnd == null) {
			bEnd = new JButton(res.getString("beenden"));
			bEnd.setFont(MyFont.getDefault());
			bEnd.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					dispose();
				}
			});
			bEnd.setBounds(753, 11, 111, 23);
		}
		return bEnd;
	}
	
	/**
	 * Start copy thread
	 */
	public void copy() {
		
		ArrayList<Channel> channelListSource = getChooseDevicePanel1().channels();
		ArrayList<Channel> channelListTarget = getChooseDevicePanel2().channels();
		
		// A running copy is only asked to stop here; copyThread stays set until copyReady clears
		// it, so further clicks before then also just stop.
		if (copyThread != null) {
			copyThread.stopIt();
		}
		else {
			// Nothing starts unless both panels have at least one channel.
			if (channelListSource.size() > 0	&& channelListTarget.size() > 0) {
				getProgressBar().setString("");
				getProgressBar().setValue(0);
				bCopy.setText(res.getString("abbrechen"));
				
				// The range is widened to 61 s before the start and 1 s after the end; with 10:00
				// and 12:00 picked, from is 09:58:59 and till is 12:00:01.
				long from = jFTFrom.getDate().getTime()-61000;
				long till = jFTTill.getDate().getTime()+1000;
				FODebug.println(DateTool.getTimeString(from)+"-"+DateTool.getTimeString(till));
				
				copyThread = new CopyThread(this,channelListSource,channelListTarget,from,till,getCbDelete().isSelected());
				copyThread.start();
			}
		}
	}
	
	/**
	 * Start thread copying all datasets
	 */
	public void startCopyAll() {
		bTest.setEnabled(false);
		// This thread is not stored in copyThread, so the Copy button and closing the window do
		// not stop it.
		CopyAllThread copyAllThread = new CopyAllThread(this,
				getChooseDevicePanel1().getDevice(),
				getChooseDevicePanel2().getDevice());
		copyAllThread.start();
	}
	
	/**
	 * Set begin of period on GUI
	 * @param time
	 */
	public void setFrom(long time) {
		// Called by the first device panel with the chosen device's first timestamp.
		jFTFrom.setDate(new Date(time));
	}
	
	/**
	 * Set end of period on GUI
	 * @param time
	 */
	public void setTill(long time) {
		jFTTill.setDate(new Date(time));
	}

	/**
	 * Get progress bar as display
	 * @return
	 */
	public JProgressBar getProgressBar() {
		if (progressBar == null) {
			progressBar = new JProgressBar();
			progressBar.addMouseListener(new MouseAdapter() {
				public void mouseClicked(MouseEvent e) {
					// Only the middle or right mouse button reveals the Test button.
					if(e.getButton() == MouseEvent.BUTTON2 || e.getButton() == MouseEvent.BUTTON3) {
						getBTest().setVisible(true);
					}
				}
			});
			progressBar.setBounds(10, 46, 854, 25);
			progressBar.setStringPainted(true);
		}
		return progressBar;
	}
	
	/**
	 * Will be called from the copy thread when transmission is ready
	 */
	public void copyReady() {
		// The reset runs on a separate thread after a 500 ms pause; clearing copyThread last is
		// what lets the next Copy click start a new copy.
		Thread t = new Thread() {
			public void run() {
				try {
					sleep(500);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				bCopy.setText(res.getString("kopieren") + ">>");
				getProgressBar().setString("");
				getProgressBar().setValue(0);
				copyThread = null;
			}
		};
		t.start();
	}
	
	private JXDateTimePicker getJFTFrom() {
		if (jFTFrom == null) {
			jFTFrom = new JXDateTimePicker();
			jFTFrom.getEditor().setName("jFTFrom");
			jFTFrom.setBounds(50, 11, 170, 22);
			jFTFrom.setFormats(new DateFormat[] {format});
		}
		return jFTFrom;
	}
	private JLabel getLblVon() {
		if (lblVon == null) {
			lblVon = new JLabel(res.getString("von_"));
			lblVon.setBounds(10, 15, 42, 14);
		}
		return lblVon;
	}
	private JLabel getLblBis() {
		if (lblBis == null) {
			lblBis = new JLabel(res.getString("bis_"));
			lblBis.setBounds(230, 15, 42, 14);
		}
		return lblBis;
	}
	private JXDateTimePicker getJFTTill() {
		if (jFTTill == null) {
			jFTTill = new JXDateTimePicker();
			jFTTill.setBounds(268, 11, 170, 22);
			jFTTill.setFormats(new DateFormat[] {format});
		}
		return jFTTill;
	}
	protected JCheckBox getCbDelete() {
		if (cbDelete == null) {
			cbDelete = new JCheckBox("\u00DCberschreiben");
			cbDelete.setBounds(606, 12, 111, 23);
		}
		return cbDelete;
	}
	protected JButton getBTest() {
		if (bTest == null) {
			bTest = new JButton("Test");
			// Hidden until revealed through the progress bar.
			bTest.setVisible(false);
			bTest.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					startCopyAll();
				}
			});
			bTest.setBounds(20, 77, 89, 23);
		}
		return bTest;
	}
}
