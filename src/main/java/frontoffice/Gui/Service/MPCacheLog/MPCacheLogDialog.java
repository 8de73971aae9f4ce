/*
 * Shows the cache-log table for a from/till range chosen in two date fields. Changing either
 * field, or pressing Reload, passes the current range to the table, which fetches the entries
 * again. The Autoreload checkbox state is read from and saved to SysPara. When it is on, an
 * MPCacheLogAutoReload thread moves the till time forward and reloads every 59 s. Closing the
 * window stops that thread. The widgets are created lazily by their getters, so each getter
 * returns the same instance on every call.
 */
package frontoffice.Gui.Service.MPCacheLog;

import frontoffice.Database.DBFactory;
import frontoffice.Database.SysPara;
import frontoffice.Database.TestFactory;
import frontoffice.Gui.Common.MyCalendar.MyDateField;
import frontoffice.Gui.Common.MyCalendar.MyTimeChangeListener;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class MPCacheLogDialog extends JDialog implements MyTimeChangeListener {
	private JPanel panel;
	private JScrollPane scrollPane;
	private MyDateField myFrom;
	private JLabel lblNewLabel;
	private MyDateField myTill;
	private JLabel lblBis;
	MPCacheLogTable mqttTable = null;
	/**
	 * Used to place the dialog relative to its parent, so it must be non-null.
	 */
	JFrame frame = null;
	DBFactory factory = null;
	private JPanel panel_1;
	private JScrollPane scrollPane_1;
	private JButton bReload;
	private JCheckBox cbAutoReload;
	ChangeThread changeThread = null;

	/**
	 * Launch the application.
	 */
	public static void main(String[] args) {
		EventQueue.invokeLater(new Runnable() {
			public void run() {
				try {
					// Standalone start uses the TestFactory database factory.
					MPCacheLogDialog dialog = new MPCacheLogDialog(new JFrame(), TestFactory.getFactory());
					dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
					dialog.setVisible(true);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Create the dialog.
	 */
	public MPCacheLogDialog(JFrame frame, DBFactory factory)  {
		super(frame);
		this.frame=frame;
		this.factory=factory;
		jbInit();
	}
	private void jbInit() {
		addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent e) {
				// The thread exists only if autoreload was switched on at some point.
				if(mpCacheLogAutoReload!=null) {
					mpCacheLogAutoReload.stopIt();
				}
			}
		});
		setTitle("Cache-Log");
		// Opens 50 px right of and below the parent frame's corner, at a fixed size.
		setBounds(frame.getX()+50,frame.getY()+50, 1320, 877);
		getContentPane().add(getPanel(), BorderLayout.NORTH);
		getContentPane().add(getScrollPane(), BorderLayout.CENTER);
		getContentPane().add(getPanel_1(), BorderLayout.SOUTH);
		// Runs after the panels are added, so the getters it calls return the components already
		// on screen.
		init();
	}
	public void init() {
		try {
			// Read before the table is built; if anything in this block throws, the trace is
			// printed and the scroll pane stays empty.
			boolean autoReload = SysPara.getBooleanValue(factory, "MPCACHELOG_DIALOG_AUTO_RELOAD");
			mqttTable = new MPCacheLogTable(this,this.factory);
			mqttTable.addMouseListener(new MouseAdapter() {
				@Override
				public void mouseClicked(MouseEvent event) {
					if(event.getClickCount()>0) {
						selectMQTT();
					}
				}
			});
			getScrollPane().setViewportView(mqttTable);
	        // The fields start with the model's default range, which is the week up to the end of
	        // today.
	        getMyFrom().setDate(mqttTable.getFrom());
	        getMyTill().setDate(mqttTable.getTill());
	        // Registered only after the initial dates are filled in; from then on each change
	        // calls timeChanged.
	        getMyFrom().addListener(this);
	        getMyTill().addListener(this);
			getScrollPane().setViewportView(mqttTable);
			// The saved state is applied before the item listener exists, so restoring it does not
			// trigger doAutoReload; the explicit call below does that once.
			getCbAutoReload().setSelected(autoReload);
			this.getCbAutoReload().addItemListener(new ItemListener() {
				@Override
				public void itemStateChanged(ItemEvent e) {
					doAutoReload();
				}
			});
			// Starts the reload thread if the saved state is on, and writes the state back to
			// SysPara.
			doAutoReload();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	protected JPanel getPanel() {
		if (panel == null) {
			panel = new JPanel();
			panel.setPreferredSize(new Dimension(10, 40));
			// With no layout manager, each child is placed by its own setBounds.
			panel.setLayout(null);
			panel.add(getMyFrom());
			panel.add(getLblNewLabel());
			panel.add(getMyTill());
			panel.add(getLblBis());
			panel.add(getBReload());
			panel.add(getCbAutoReload());
		}
		return panel;
	}
	protected JScrollPane getScrollPane() {
		if (scrollPane == null) {
			scrollPane = new JScrollPane();
		}
		return scrollPane;
	}
	protected MyDateField getMyFrom() {
		if (myFrom == null) {
			myFrom = new MyDateField();
			myFrom.setBounds(65, 6, 175, 25);
		}
		return myFrom;
	}
	protected JLabel getLblNewLabel() {
		if (lblNewLabel == null) {
			lblNewLabel = new JLabel("Von:");
			lblNewLabel.setBounds(23, 11, 39, 14);
		}
		return lblNewLabel;
	}
	protected MyDateField getMyTill() {
		if (myTill == null) {
			myTill = new MyDateField();
			myTill.setBounds(305, 6, 175, 25);
		}
		return myTill;
	}
	protected JLabel getLblBis() {
		if (lblBis == null) {
			lblBis = new JLabel("bis:");
			lblBis.setBounds(262, 11, 39, 14);
		}
		return lblBis;
	}
	/**
	 * Called from the auto-reload thread with a time five minutes ahead of now.
	 */
	public void updateTime(long time) {
		this.getMyTill().setDate(time);
	}

	/**
	 * Datum/Uhrzeit wurde verändert 
	 */
	public void timeChanged(MyDateField myDateField) {
		// Reads both fields, so a change to either one triggers a fetch for the full current
		// range.
		this.mqttTable.setFromTill(this.getMyFrom().getDate().getTime(),this.getMyTill().getDate().getTime());
	}

	/**
	 * Same fetch as timeChanged; used by the Reload button and the background threads.
	 */
	public void reload() {
		this.mqttTable.setFromTill(this.getMyFrom().getDate().getTime(),this.getMyTill().getDate().getTime());
	}
	protected JPanel getPanel_1() {
		if (panel_1 == null) {
			panel_1 = new JPanel();
			panel_1.setPreferredSize(new Dimension(10, 100));
			panel_1.setLayout(new BorderLayout(0, 0));
			panel_1.add(getScrollPane_1(), BorderLayout.CENTER);
		}
		return panel_1;
	}
	protected JScrollPane getScrollPane_1() {
		if (scrollPane_1 == null) {
			scrollPane_1 = new JScrollPane();
		}
		return scrollPane_1;
	}
	public void selectMQTT() {
		this.mqttTable.getMPCacheLog();
	}
	protected JButton getBReload() {
		if (bReload == null) {
			bReload = new JButton("Reload");
			bReload.setBounds(810, 4, 90, 28);
			bReload.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					reload();
				}
			});
		}
		return bReload;
	}
	protected JCheckBox getCbAutoReload() {
		if (cbAutoReload == null) {
			cbAutoReload = new JCheckBox("Autoreload");
			cbAutoReload.setSelected(false);
			cbAutoReload.setBounds(920, 9, 99, 18);
		}
		return cbAutoReload;
	}
	MPCacheLogAutoReload mpCacheLogAutoReload = null;
	public void doAutoReload() {
		try {
			// Any earlier loop is stopped first, so after its current pass only the new thread
			// keeps reloading.
			if(this.mpCacheLogAutoReload!=null) {
				this.mpCacheLogAutoReload.stopIt();
			}
			// The checkbox state is saved on every toggle, and also during init.
			SysPara.setValue(this.factory, "MPCACHELOG_DIALOG_AUTO_RELOAD", this.getCbAutoReload().isSelected());
			if(this.getCbAutoReload().isSelected()) {
				this.mpCacheLogAutoReload = new MPCacheLogAutoReload(this);
				this.mpCacheLogAutoReload.start();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
