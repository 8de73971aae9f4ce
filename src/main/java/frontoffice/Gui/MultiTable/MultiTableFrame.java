/*
 * Main window that shows the table of one online group and refreshes it periodically. On
 * construction it reads the last used group id from per-user InitPara settings, loads that group,
 * restores its stored window bounds and builds a SourceTable for it. The settings menu lets the
 * user pick another group or add database objects as sources. Both paths end in load, which stops
 * the current RefreshThread, replaces the table and starts a new thread. That thread calls
 * refreshData back about every PERIOD minutes, and closing the window stops it.
 */
package frontoffice.Gui.MultiTable;

import frontoffice.Database.DBCallCenter;
import frontoffice.Database.DBFactory;
import frontoffice.Database.DBObject;
import frontoffice.Database.FODebug;
import frontoffice.Database.InitPara;
import frontoffice.Database.Online.OnlineGroup;
import frontoffice.Database.Online.OnlineSource;
import frontoffice.Gui.Common.SwingStarter;

import java.awt.BorderLayout;
import java.awt.EventQueue;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ResourceBundle;

import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.EmptyBorder;

public class MultiTableFrame extends JFrame
{

	private JPanel contentPane;
	DBFactory factory = null;
	private JScrollPane scrollPane;
	OnlineGroup onlineGroup = null;
	InitPara initPara = null;
	/**
	 * Zero means no group is remembered; jbInit only loads a table when this is positive.
	 */
	long lastOnlineGroupID = 0;
	JMenuItem miObject = null;
	SourceTable table = null;
	JScrollPane scrollPane_1 = null;
	/**
	 * startRefresh stops any previous thread before replacing this reference, so one thread drives
	 * refreshes after each load.
	 */
	RefreshThread refreshThread = null;
	
	static ResourceBundle res = ResourceBundle.getBundle("res.frontoffice.Gui.MultiTable.Res");
	
	/**
	 * Launch the application.
	 * 
	 * @param args
	 *            Programminitialisierungsparameter
	 */
	public static void main(String[] args)
	{
		EventQueue.invokeLater(new Runnable()
		{
			public void run()
			{
				try
				{
					DBFactory factory = initFactory("webserver","webdb","web","DB_PASSWORD");
					MultiTableFrame frame = new MultiTableFrame(factory);
					frame.setBounds(100, 100, 900, 600);
					frame.setVisible(true);
				} 
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Create the frame.
	 */
	public MultiTableFrame(DBFactory factory)
	{
		this.factory = factory;

		// Errors here are printed and construction continues, so jbInit may run with onlineGroup
		// still null.
		try
		{
			// Settings are keyed by database user and this class's name, so each user gets a
			// separate remembered group.
			initPara = InitPara.getInitPara(factory.getDBUser(), frontoffice.Gui.MultiTable.MultiTableFrame.class.getCanonicalName());
			lastOnlineGroupID = initPara.getLong("LASTONLINEGROUP");			
			onlineGroup = OnlineGroup.get(factory, lastOnlineGroupID); 

			setAlwaysOnTop(true);
			
			// bring the window to the front only for the first seconds
			Thread t = new Thread() {
				public void run()
				{
					try
					{
						sleep(5000);
					}
					catch (InterruptedException e)
					{
						e.printStackTrace();
					}
					// Runs on the helper thread after five seconds; an interrupt is only printed
					// and ends the always-on-top phase early.
					setAlwaysOnTop(false);
				}
			};
			t.start();

		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		jbInit();
	}

	private void jbInit()
	{
		this.addWindowListener(new WindowAdapter() {
			public void windowClosed(WindowEvent arg0)
			{
				// Runs on dispose as well, so both the window's close button and the close menu
				// item stop the refresh thread.
				close();
			}
		});
		this.addComponentListener(new ComponentAdapter() {
			public void componentMoved(ComponentEvent arg0)
			{
			}
			public void componentResized(ComponentEvent e)
			{
			}
		});
		
		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		
		// A stored width of zero or less means no saved geometry, and the bounds are left
		// untouched.
		if ((onlineGroup != null) && (onlineGroup.getWindowWidth() > 0))
			setBounds(onlineGroup.getWindowX(), onlineGroup.getWindowY(), onlineGroup.getWindowWidth(), onlineGroup.getWindowHeight());


		JMenuBar menuBar = new JMenuBar();
		setJMenuBar(menuBar);

		JMenu mnEinstellungen = new JMenu(res.getString("einstellungen"));
		menuBar.add(mnEinstellungen);

		JMenuItem miGroup = new JMenuItem(res.getString("gruppen"));
		miGroup.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent arg0)
			{
				selectGroup();
			}
		});
		mnEinstellungen.add(miGroup);

		miObject = new JMenuItem(res.getString("objekte"));
		miObject.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent arg0)
			{
				selectObject();
			}
		});
		mnEinstellungen.add(miObject);
		// Adding objects needs a current group, so this stays disabled until a group has been
		// loaded.
		miObject.setEnabled(false);

		JMenuItem miClose = new JMenuItem(res.getString("beenden"));
		miClose.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent arg0)
			{
				close();
				dispose();
			}
		});
		mnEinstellungen.add(miClose);

		contentPane = new JPanel();
		contentPane.setBorder(new EmptyBorder(5, 5, 5, 5));
		contentPane.setLayout(new BorderLayout(0, 0));
		setContentPane(contentPane);
		
		scrollPane_1 = new JScrollPane();
		contentPane.add(scrollPane_1, BorderLayout.CENTER);		
		if (lastOnlineGroupID > 0)
		{
			try
			{
				if (onlineGroup != null)
				{
					load(onlineGroup);
					setTitle(res.getString("gruppe_") + " " + onlineGroup.getName());
					miObject.setEnabled(true);
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
	}

	public void close()
	{
		if (refreshThread != null) 
			refreshThread.stopIt();

	}
	
	public void selectGroup()
	{
		SelectGroup frame = new SelectGroup(factory);
		frame.setBounds(100, 100, 791, 369);
		frame.setVisible(true);
		// The chosen group is read as soon as setVisible returns; if none was chosen, the current
		// table and remembered id stay unchanged.
		if (frame.getOnlineGroup() != null)
		{
			// The field is set before load because startRefresh reads the period from this field,
			// not from load's argument.
			onlineGroup = frame.getOnlineGroup();
			load(frame.getOnlineGroup());
			setTitle(frame.getOnlineGroup().getName());
			miObject.setEnabled(true);
			try
			{			
				// Remembers the choice so the next start opens this group.
				initPara.setValue("LASTONLINEGROUP", onlineGroup.getid());			
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}			
		}
	}

	public void selectObject()
	{
		SelectObject frame = new SelectObject(factory);
		frame.setBounds(100, 100, 791, 369);
		frame.setVisible(true);
		// Objects chosen while no group is loaded are discarded.
		if (onlineGroup != null)
		{
			try
			{
				OnlineSource onlineSource = null;
				for (DBObject object : frame.dbObjects())
				{
					// Objects that already have a source in the group are skipped, so choosing one
					// twice creates only one source.
					if (onlineGroup.getOnlineSource(object) == null)
					{
						onlineSource = onlineGroup.createOnlineSource();
						onlineSource.setName(object.getName());
						onlineSource.setDBObject(object);
						onlineSource.setUnit(onlineSource.getTimeValueObject().getUnit());
						onlineSource.store();
					}
				}
				// Rebuilding the whole table makes the new sources appear.
				load(onlineGroup);
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
	}

	public void remove(OnlineSource onlineSource)
	{
		// A null source is ignored, and the table is not reloaded here.
		if (onlineSource != null)
		{
			try
			{
				onlineSource.forceDelete();
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
	}

	public void load(OnlineGroup onlineGroup)
	{
		// Refreshes are paused while the table is swapped.
		stopRefresh();
		
		table = new SourceTable(this, onlineGroup);
		invalidate();
		scrollPane_1.getViewport().add(table);
		validate();

		startRefresh();
	}
	public void stopRefresh()
	{
		if (refreshThread != null)
		{
			refreshThread.stopIt();
			try
			{
				// The short pause lets the old thread see its stop flag, though it may still be
				// inside its one-second sleep.
				Thread.sleep(100);
			}
			catch (InterruptedException e)
			{
				e.printStackTrace();
			}
		}
	}
	public void startRefresh()
	{
		if (refreshThread != null) 
			refreshThread.stopIt();

		// PERIOD is in minutes and is converted to seconds for the thread, so 15 becomes 900; zero
		// or less falls back to one minute, which is 60.
		int period = onlineGroup.getPropertyInt("PERIOD");
		if (period <= 0)
			period = 1;
		refreshThread = new RefreshThread(this, period*60);
		refreshThread.start();
	}
	public void refreshData()
	{
		// Skipped until a table with a model exists.
		if ((table != null) && (table.getSourceTableModel() != null))
		{
			Thread r = new Thread() {
				public void run()
				{
					table.getSourceTableModel().fireTableDataChanged();
				}
			};
			// The model notification is handed to SwingStarter instead of being fired directly on
			// the refresh thread.
			SwingStarter.start(r);
		}
	}
	
	public static DBFactory initFactory(String host, String instance, String user, String password)
  {
		DBFactory factory = null;
		// Returns null when the connection cannot be made, after printing the exception.
		try
		{
		    DBCallCenter c = DBCallCenter.getCenter(host, instance, user, password);
		    factory = c.getFactory();
		    FODebug.println("Fpassword:" + factory);
	    }
		catch (Exception ex)
		{
			ex.printStackTrace();
			factory = null;
		}
		return factory;
  }
	protected JScrollPane getScrollPane()
	{
		if (scrollPane == null) 
		{
			scrollPane = new JScrollPane();
		}
		return scrollPane;
	}
}
