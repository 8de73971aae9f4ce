/*
 * Non-modal window for DB watch statistics: a table of DBWatch entries plus controls whose state
 * is stored as system parameters. init loads the table and sets the Aktiv box and the period combo
 * from DBWATCH_ACTIVE and DBWATCH_PERIOD. Toggling Aktiv writes both values back and restarts the
 * watch service and the watch job. Reset deletes the stored watch data on a background thread,
 * restarts both, and then reloads. Autoreload starts a WatchAutoReload thread that calls reload
 * periodically, and dispose stops that thread. Every table refresh goes through reload, which
 * queues it on the event thread.
 */
package frontoffice.Gui.DBAudit.Watch;

import frontoffice.Database.DBActivity.DBWatch;
import frontoffice.Database.DBActivity.DBWatchJob;
import frontoffice.Database.DBFactory;
import frontoffice.Database.FODebug;
import frontoffice.Database.SysPara;
import frontoffice.Database.TestFactory;
import frontoffice.Gui.MainFrame;
import frontoffice.Service.ServiceControl;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.EmptyBorder;

public class DBWatchDialog extends JDialog {

	private static final long serialVersionUID = 7152952174057167927L;
	private JPanel contentPane;
	DBFactory factory=null;
	private JPanel panel_1;
	private JLabel lblNewLabel;
	private JComboBox<Integer> cbPeriod;
	private JCheckBox cbActive;
	private JScrollPane scrollPane;
	DBWatchTable table=null;
	/**
	 * Guards the Aktiv listener: it stays false while init sets the checkbox from stored values,
	 * so loading does not trigger the writes and restarts in switchActive.
	 */
	boolean initReady=false;
	private JButton bReload;
	private JButton bReset;
	private JCheckBox cbAutoReload;
	/**
	 * Create the dialog.
	 */
	public DBWatchDialog(MainFrame frame, DBFactory factory) {
		super ( frame, "Datenbank", false );
		this.factory=factory;
	
		jbInit();
	}
	
	private void jbInit()
	{
		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		setBounds(100, 100, 1200, 900);
		contentPane = new JPanel();
		contentPane.setBorder(new EmptyBorder(5, 5, 5, 5));
		contentPane.setLayout(new BorderLayout(0, 0));
		setContentPane(contentPane);
		
		JPanel panel = new JPanel();
		contentPane.add(panel, BorderLayout.CENTER);
		panel.setLayout(new BorderLayout(0, 0));
		panel.add(getScrollPane(),BorderLayout.CENTER);

		// init creates the Aktiv box and the period combo through their lazy getters, and
		// getPanel_1 then adds those same cached instances.
		init();
		contentPane.add(getPanel_1(), BorderLayout.NORTH);
	}
	
	public void init()
	{
		try
		{
			table = new DBWatchTable(factory);
			getScrollPane().setViewportView(table);
			
			getCbActive().setSelected(SysPara.getBooleanValue(factory, "DBWATCH_ACTIVE", false));
			// The combo is not editable, so a stored period other than 60 or 900 is not selected
			// and the combo stays at its first item, 60.
			getCbPeriod().setSelectedItem(SysPara.getIntValue(factory, "DBWATCH_PERIOD", 60));
			initReady=true;
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	public DBFactory getFactory() {
		return factory;
	}

	public void setFactory(DBFactory factory) {
		this.factory = factory;
	}
	protected JPanel getPanel_1() {
		if (panel_1 == null) {
			panel_1 = new JPanel();
			panel_1.setPreferredSize(new Dimension(10, 100));
			panel_1.setLayout(null);
			panel_1.add(getLblNewLabel());
			panel_1.add(getCbPeriod());
			panel_1.add(getCbActive());
			panel_1.add(getBReload());
			panel_1.add(getBReset());
			panel_1.add(getCbAutoReload());
		}
		return panel_1;
	}
	protected JLabel getLblNewLabel() {
		if (lblNewLabel == null) {
			lblNewLabel = new JLabel("Intervall:");
			lblNewLabel.setBounds(18, 19, 65, 16);
		}
		return lblNewLabel;
	}
	protected JComboBox getCbPeriod() {
		if (cbPeriod == null) {
			cbPeriod = new JComboBox<>();
			cbPeriod.setBounds(95, 14, 88, 26);
			// The first item added becomes the default selection, so the period is 60 unless init
			// selects 900.
			cbPeriod.addItem(60);
			cbPeriod.addItem(900);
			
		}
		return cbPeriod;
	}
	
	
	protected JCheckBox getCbActive() {
		if (cbActive == null) {
			cbActive = new JCheckBox("Aktiv");
			cbActive.addItemListener(new ItemListener() {
				public void itemStateChanged(ItemEvent e) {
					// Fires on both select and deselect; either change saves the settings and
					// restarts.
					if (initReady)switchActive();
				}
			});
			cbActive.setBounds(226, 18, 104, 18);
		}
		return cbActive;
	}

	
	
	protected JScrollPane getScrollPane() {
		if (scrollPane == null) {
			scrollPane = new JScrollPane();
		}
		return scrollPane;
	}
	

	
	
	public void switchActive()
	{
		try
		{
			// ---- tell activity-job to reload / restart with new period -----
			SysPara.setValue(factory, "DBWATCH_ACTIVE", getCbActive().isSelected());
			// The cast unboxes the selected Integer; the period is saved only here, so changing
			// the combo alone stores nothing until Aktiv is toggled.
			SysPara.setValue(factory, "DBWATCH_PERIOD", (int)getCbPeriod().getSelectedItem());
			// Both restarts run only after the two values have been saved.
			ServiceControl.restart("START_DBWATCH");
			DBWatchJob.restart(factory);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	public static void main(final String[] args) {
		FODebug.init();
	    
		EventQueue.invokeLater(new Runnable() {
			public void run() {
				try {
					DBFactory factory = TestFactory.getFactory();
					DBWatchDialog frame = new DBWatchDialog(null, factory);
					frame.setVisible(true);
				}
				catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
	
	public void reload()
	{
		EventQueue.invokeLater(new Runnable()
		{
			public void run()
			{
				table.reload();
			}
		});
		
	}
	
	public void reset()
	{
		// Runs off the event thread so the delete and the restarts do not freeze the window; the
		// reload at the end posts the refresh back to the event thread and runs even if the delete
		// failed.
		Thread t = new Thread()
		{
			public void run()
			{
				try
				{
					DBWatch.delete(factory);
					ServiceControl.restart("START_DBWATCH");
					DBWatchJob.restart(factory);
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}

				reload();
			}
		};
		t.start();
		
	}
	
	protected JButton getBReload() {
		if (bReload == null) {
			bReload = new JButton("Reload");
			bReload.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					reload();
				}
			});
			bReload.setBounds(402, 13, 90, 28);
		}
		return bReload;
	}
	protected JButton getBReset() {
		if (bReset == null) {
			bReset = new JButton("Reset");
			bReset.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					reset();
				}
			});
			bReset.setBounds(704, 13, 90, 28);
		}
		return bReset;
	}
	protected JCheckBox getCbAutoReload() {
		if (cbAutoReload == null) {
			cbAutoReload = new JCheckBox("Autoreload");
			cbAutoReload.addItemListener(new ItemListener() {
				public void itemStateChanged(ItemEvent e) {
					// Fires on each check and uncheck; doAutoReload handles both by reading the
					// current state.
					doAutoReload();

				}
			});
			cbAutoReload.setBounds(511, 16, 97, 23);
		}
		return cbAutoReload;
	}
	/**
	 * At most one refresher runs at a time, because doAutoReload stops the previous one before
	 * starting another.
	 */
	WatchAutoReload messageAutoReload = null;

	@Override
	public void dispose()
	{
		try
		{
			// Stops the refresher so it does not keep calling reload after the dialog is disposed.
			if (messageAutoReload != null)messageAutoReload.stopIt();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		super.dispose();
	}

	public void doAutoReload()
	{
		try
		{
			// Stops any running thread first, so checking the box again never leaves two
			// refreshers running.
			if (messageAutoReload != null)messageAutoReload.stopIt();
			SysPara.setValue(factory,"DBWATCH_DIALOG_AUTO_RELOAD",getCbAutoReload().isSelected());
			
			if (getCbAutoReload().isSelected() == true)
			{
				messageAutoReload = new WatchAutoReload(this);
				messageAutoReload.start();
			}
	
		
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		
	}
}
