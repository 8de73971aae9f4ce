/*
 * Shows a non-modal window that lists the connections in the database pool of the given factory,
 * with a Reload button that refreshes the rows. The constructor stores the factory and builds the
 * layout. init then creates a DBPoolTable, which reads the pool once when it is built, and places
 * it in the scroll pane. Clicking Reload calls reload, which posts the table refresh onto the
 * Swing event thread. main opens the dialog on its own against a test factory.
 */
package frontoffice.Gui.DBAudit.Pool;

import frontoffice.Database.DBFactory;
import frontoffice.Database.FODebug;
import frontoffice.Database.TestFactory;
import frontoffice.Gui.MainFrame;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.EmptyBorder;

public class DBPoolDialog extends JDialog {

	private static final long serialVersionUID = 7152952174057167927L;
	private JPanel contentPane;
	DBFactory factory=null;
	private JPanel panel_1;
	private JLabel lblNewLabel;
	private JComboBox<Integer> cbPeriod;
	private JCheckBox cbActive;
	private JScrollPane scrollPane;
	DBPoolTable table=null;
	/**
	 * Set to true by init only when the table was built without an exception.
	 */
	boolean initReady=false;
	private JButton bReload;
	private JButton bReset;
	/**
	 * Create the dialog.
	 */
	public DBPoolDialog(MainFrame frame, DBFactory factory) {
		// Non-modal, so the owner window stays usable while the pool list is open; the owner may
		// be null, as it is in main.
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

		// init must run after the scroll pane exists, because it sets the table as the pane's
		// viewport; if building the table throws, the stack trace is printed and the pane stays
		// empty.
		init();
		contentPane.add(getPanel_1(), BorderLayout.NORTH);
	}
	
	public void init()
	{
		try
		{
			// A new table is built on each call, so calling init again replaces the view with a
			// freshly read snapshot of the pool.
			table = new DBPoolTable(factory);
			getScrollPane().setViewportView(table);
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
	/**
	 * Built once and cached; with a null layout the label and button sit at fixed pixel bounds,
	 * and the preferred height of 100 fixes the height of the north strip.
	 */
	protected JPanel getPanel_1() {
		if (panel_1 == null) {
			panel_1 = new JPanel();
			panel_1.setPreferredSize(new Dimension(10, 100));
			panel_1.setLayout(null);
			panel_1.add(getLblNewLabel());
			panel_1.add(getBReload());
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
	
	protected JScrollPane getScrollPane() {
		if (scrollPane == null) {
			scrollPane = new JScrollPane();
		}
		return scrollPane;
	}
	
	/**
	 * Each call queues the reload on the event thread, so the table's rows change only there.
	 */
	public void reload()
	{
		EventQueue.invokeLater(new Runnable()
		{
			public void run()
			{
				// Relies on init having set table; if building the table failed, table is still
				// null when this queued task runs.
				table.reload();
			}
		});
		
	}
	
	
	public static void main(final String[] args) {
		FODebug.init();
	    
	    
		EventQueue.invokeLater(new Runnable() {
			public void run() {
				try {
					// The dialog is built and shown inside the queued task, so all Swing work in
					// main happens on the event thread.
					DBFactory factory = TestFactory.getFactory();
					
					factory.deviceLocations();
					
					DBPoolDialog frame = new DBPoolDialog(null, factory);
					frame.setVisible(true);
				}
				catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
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

}
