/*
 * Main window that shows the charts of one saved online group and keeps their time range current.
 * The constructor reopens the group last used, taken from per-user settings; initGroup then works
 * out the refresh period and look-back window, and jbInit builds the menus and loads the group
 * into a MultiPanel. After a load, a RefreshThread runs every period minutes, while a SaveThread
 * writes window geometry back to the group when the frame is moved or resized. The time range
 * lives in from/till and is pushed down to the panel through changeTime or refreshData. The
 * refresh thread is stopped while the options or time dialogs are open and restarted afterwards.
 */
package frontoffice.Gui.MultiChart;

import frontoffice.Database.DBCallCenter;
import frontoffice.Database.DBFactory;
import frontoffice.Database.DBObject;
import frontoffice.Database.FODebug;
import frontoffice.Database.InitPara;
import frontoffice.Database.Online.OnlineGroup;
import frontoffice.Database.Online.OnlineSource;

import java.awt.BorderLayout;
import java.awt.EventQueue;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Calendar;
import java.util.ResourceBundle;

import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

/**
 * Also acts as the SelectTimeListener for SelectTimeDialog, which reports a chosen range through
 * selectChangeTime and its closing through closeSelectTime.
 */
public class MultiChartFrame extends JFrame implements SelectTimeListener
{
	private static final long serialVersionUID = 134202725323846550L;
	private JPanel contentPane;
	
	MultiPanel multiPanel=null;
	DBFactory factory=null;	
	JMenuItem miObject=null;
	
	OnlineGroup onlineGroup=null;
	InitPara initPara=null;
	/**
	 * Id of the group to reopen at startup; a value of 0 or less skips the initial load in jbInit.
	 */
	long lastOnlineGroupID=0;
	
	SaveThread saveThread=null;
	RefreshThread refreshThread=null;
	
	/**
	 * Epoch-millisecond bounds of the shown time range, handed to every chart.
	 */
	long from=0;
	long till=0;	
	
	int step=0;
	
	/**
	 * Refresh interval in minutes; startRefresh turns it into seconds.
	 */
	int period=0;
	/**
	 * Look-back window from now; days and hours add together in initStartTime.
	 */
	int maxDays=0;	
	int maxHours=0;	
	
	SelectTimeDialog dialog=null;
	
	static ResourceBundle res=ResourceBundle.getBundle("res.frontoffice.Gui.MultiChart.Res");
	
	/**
	 * Launch the application.
	 */
	public static void main(String[] args) 
	{
		EventQueue.invokeLater( new Runnable()
		{
			public void run()
			{
				try 
				{
					DBFactory factory=MultiChartFrame.initFactory("localhost","webdb","Administrator","<password>");

					MultiChartFrame frame = new MultiChartFrame(factory);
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
	 * Returns null instead of throwing when the connection fails, so callers must check the
	 * result.
	 */
	public static DBFactory initFactory(String host,String instance,String user,String password)
	{
		DBFactory factory=null;
		try
		{
			DBCallCenter c=DBCallCenter.getCenter(host,instance,user,password);
			factory=c.getFactory();
			FODebug.println("Fpassword:"+factory);
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
			factory=null;
		}
		return factory;		
	}

	/**
	 * Create the frame.
	 */
	public MultiChartFrame(DBFactory factory)
	{
		this.factory=factory;

		try
		{
			// Settings are keyed by the database user and this class's canonical name;
			// MultiOptionDialog reads and writes the same store.
			initPara=InitPara.getInitPara(factory.getDBUser(),MultiChartFrame.class.getCanonicalName());

			lastOnlineGroupID=initPara.getLong("LASTONLINEGROUP");

			onlineGroup=OnlineGroup.get(factory,lastOnlineGroupID);
			if (onlineGroup!=null)
			{
				initGroup();
			}

			// Keeps the new window above others for five seconds, then a background thread clears
			// the flag.
			setAlwaysOnTop(true);
			Thread t=new Thread()
			{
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
					setAlwaysOnTop(false);
				}
			};
			t.start();

			// Valid saved bounds are only logged here, because jbInit applies them; otherwise a
			// default size is used.
			if (onlineGroup!=null && onlineGroup.getWindowX()>0 && onlineGroup.getWindowWidth()>10 && onlineGroup.getWindowY()>0 && onlineGroup.getWindowHeight()>10)
			{
				FODebug.p(onlineGroup.getWindowX()+" "+onlineGroup.getWindowY()+" "+onlineGroup.getWindowWidth()+" "+onlineGroup.getWindowHeight());
			}
			else
			{			
				setBounds(100,100,800,400);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		
		// Runs even if the setup above threw, so the frame is always built, though possibly
		// without a group.
		jbInit();
	}
	
	/**
	 * Fills period and look-back in this order: group properties, then the user settings, then
	 * defaults of 7 days and 5 minutes. Example: group PERIOD 0, MAXDAYS 0, MAXHOURS 12 and
	 * MULTI_PERIOD 0 give period 5, maxDays 7, maxHours 12, so the window covers 7 days and 12
	 * hours.
	 */
	public void initGroup()
	{
		if (onlineGroup!=null)
		{
			period=onlineGroup.getPropertyInt("PERIOD");
			maxDays=onlineGroup.getPropertyInt("MAXDAYS");
			maxHours=onlineGroup.getPropertyInt("MAXHOURS");			
		}
		
		if (period<=0)
		{
			period=initPara.getInt("MULTI_PERIOD");
		}
		if (maxDays<=0 && maxHours<=0)
		{
			maxDays=initPara.getInt("MULTI_MAXDAYS");
		}
		if (maxDays<=0 && maxHours<=0)
		{
			maxDays=7;
		}
		// This fallback also resets maxDays to 7, whatever value was found before.
		if (period<=0)
		{
			period=5;
			maxDays=7;
		}
		
		// Recomputes from/till, so it must run before load hands the range to a new panel.
		initStartTime();
	}	
	
	private void jbInit()
	{
		addWindowListener(new WindowAdapter() 
		{
			// With DISPOSE_ON_CLOSE, windowClosed fires after dispose, both for the close button
			// and the Beenden item, and stops the charts and the refresh thread.
			public void windowClosed(WindowEvent arg0) 
			{
				close();
			}
		});
		addComponentListener(new ComponentAdapter() 
		{
			public void componentResized(ComponentEvent arg0) 
			{
				changeFrame();
			}
			public void componentMoved(ComponentEvent e) 
			{
				changeFrame();
			}
		});
		
		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);

		if (onlineGroup!=null && onlineGroup.getWindowWidth()>0)
		{
			setBounds(onlineGroup.getWindowX(),onlineGroup.getWindowY(),onlineGroup.getWindowWidth(),onlineGroup.getWindowHeight());
		}

		{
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
				// Adding objects needs a current group, so this item stays disabled until a group
				// is loaded.
				miObject.setEnabled(false);

				JMenuItem miClose = new JMenuItem(res.getString("beenden"));
				miClose.addActionListener(new ActionListener()
				{
					public void actionPerformed(ActionEvent arg0)
					{
						dispose();
					}
				});
				mnEinstellungen.add(miClose);

				JMenu mFunction = new JMenu(res.getString("funktionen"));
				menuBar.add(mFunction);
				JMenuItem miSelectTime = new JMenuItem(res.getString("zeitbereich_waehlen"));
				miSelectTime.addActionListener(new ActionListener()
				{
					public void actionPerformed(ActionEvent arg0)
					{
						openSelectTime();
					}
				});
				mFunction.add(miSelectTime);

		}	
		
		contentPane = new JPanel();
		contentPane.setBorder(new EmptyBorder(5, 5, 5, 5));
		contentPane.setLayout(new BorderLayout(0, 0));
		setContentPane(contentPane);
		
		if (lastOnlineGroupID>0)
		{
			try
			{
				if (onlineGroup!=null)
				{
					load(onlineGroup);

					setTitle(res.getString("gruppe_")+" "+onlineGroup.getName());

					miObject.setEnabled(true);
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}		
	}

	/**
	 * Move and resize events come in bursts: a SaveThread that is still active only has its
	 * counter reset, and a new thread starts only when none is active. A width of 0 or less means
	 * the frame is not laid out yet and is ignored.
	 */
	public void changeFrame()
	{
		if (getWidth()>0)
		{
			if (saveThread!=null && saveThread.isActive())
			{
				if (saveThread!=null)
				{
					saveThread.setCounter();
				}
			}
			else
			{
				saveThread=new SaveThread(this);
				saveThread.start();
			}
		}
	}
	
	/**
	 * Pauses refreshing while the modal dialog blocks, then reloads the settings it may have
	 * changed. It takes the period and day count from those settings only, ignoring group
	 * properties, with a default period of 5, then reapplies the range and restarts the timer.
	 */
	public void showOptionsx()
	{
		if (refreshThread!=null)
		{
			refreshThread.stopIt();
		}
		MultiOptionDialog dialog=new MultiOptionDialog(this,factory);
		dialog.setBounds(100,100,791,369);
		dialog.setModal(true);

		dialog.setVisible(true);
		
		try
		{
			initPara=InitPara.getInitPara(factory.getDBUser(),MultiChartFrame.class.getCanonicalName());
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		period=initPara.getInt("MULTI_PERIOD");
		maxDays=initPara.getInt("MULTI_MAXDAYS");
		if (period<=0)
		{
			period=5;
		}
		
		
		FODebug.println("period:"+period+" "+maxDays);
		
		refreshData();
		
		startRefresh();
	}
	/**
	 * When the user picks a group, it becomes current and its range is recomputed. The panel is
	 * then rebuilt and the group id is stored as LASTONLINEGROUP, so the next start reopens it. No
	 * choice leaves everything unchanged.
	 */
	public void selectGroup()
	{
		SelectGroup frame=new SelectGroup(factory);
		frame.setBounds(100,100,791,469);
		frame.setVisible(true);
		if (frame.getOnlineGroup()!=null)
		{
			onlineGroup=frame.getOnlineGroup();
			period=onlineGroup.getPropertyInt("PERIOD");
			maxDays=onlineGroup.getPropertyInt("MAXDAYS");
			maxHours=onlineGroup.getPropertyInt("MAXHOURS");
			
			FODebug.p("period:"+period+" maxDays:"+maxDays+" maxHours:"+maxHours);
			initGroup();
			
			load(frame.getOnlineGroup());
			
			setTitle(frame.getOnlineGroup().getName());
			miObject.setEnabled(true);
			
			try
			{
				initPara.setValue("LASTONLINEGROUP",onlineGroup.getid());
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		else
		{
			FODebug.p("onlineGroup null");
		}
	}
	
	/**
	 * Replaces any previous panel with a new one built for the current from/till, then restarts
	 * the refresh timer with the current period.
	 */
	public void load(OnlineGroup onlineGroup)
	{
		multiPanel=new MultiPanel(this,onlineGroup,from,till);
		contentPane.removeAll();
		
		contentPane.add(multiPanel, BorderLayout.CENTER);		
		
		multiPanel.revalidate();

		startRefresh();
	}
	/**
	 * Each selected database object becomes a new source of the current group. The source takes
	 * its unit from the object's time values and is stored before its chart is added. An exception
	 * ends the loop, but the sources stored before it are kept.
	 */
	public void selectObject()
	{
		SelectObject frame=new SelectObject(factory);
		frame.setBounds(100,100,791,369);
		frame.setVisible(true);
		if (onlineGroup!=null)
		{
			try
			{
				OnlineSource onlineSource=null;				
				for (DBObject object:frame.dbObjects())
				{
					onlineSource=onlineGroup.createOnlineSource();
					onlineSource.setName(object.getName());
					onlineSource.setDBObject(object);
					onlineSource.setUnit(onlineSource.getTimeValueObject().getUnit());
					
					onlineSource.store();
					multiPanel.addChart(onlineSource);
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
	}
	/**
	 * Called by MultiPanel.removeChart to delete the source's stored record once its chart is
	 * removed.
	 */
	public void remove(OnlineSource onlineSource)
	{
		if (onlineSource!=null)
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

	/**
	 * Writes the frame's bounds into the group and stores it, then lets the panel save each
	 * chart's bounds.
	 */
	public void saveSize()
	{
		if (onlineGroup!=null)
		{		
			onlineGroup.setWindowX(getX());
			onlineGroup.setWindowY(getY());
			onlineGroup.setWindowWidth(getWidth());
			onlineGroup.setWindowHeight(getHeight());
			try
			{
				onlineGroup.store();
			}
			catch (Exception e) 
			{
				e.printStackTrace();
			}
			multiPanel.saveSize();
		}
	}
	
	public void close()
	{
		if (multiPanel!=null)
		{
			multiPanel.close();
		}
		if (dialog!=null)
		{
			dialog.setVisible(false);
			dialog.dispose();
			dialog=null;
		}

		if (refreshThread!=null)
		{
			refreshThread.stopIt();
		}		
	}	
	
	/**
	 * The start is rounded down to the full hour before going back. Example: at 14:37:12 with
	 * maxDays 7 and maxHours 0, from is 14:00:00 seven days earlier. till is now plus one second,
	 * so data stamped at this moment still falls inside.
	 */
	public void initStartTime()
	{		
		Calendar c=Calendar.getInstance();
		c.setTimeInMillis(System.currentTimeMillis());
		c.set(Calendar.SECOND,0);
		c.set(Calendar.MINUTE,0);
		c.set(Calendar.MILLISECOND,0);
		c.add(Calendar.DAY_OF_YEAR,-maxDays);
		c.add(Calendar.HOUR_OF_DAY,-maxHours);

		from=c.getTimeInMillis();
		till=System.currentTimeMillis()+1000;
	}
	

	public void startRefresh()
	{		
		if (refreshThread!=null)
		{
			refreshThread.stopIt();
		}
		// Stops any earlier thread first, so only one refresh thread runs at a time. Period is
		// given in minutes and passed as seconds, for example 5 becomes 300.
		refreshThread=new RefreshThread(this,period*60);
		refreshThread.start();		
	}

	/**
	 * Slides the window up to the current time with the same look-back and pushes it to the
	 * charts. Needs a loaded panel.
	 */
	public void refreshData()
	{
		initStartTime(); 
		multiPanel.changeTime(from,till);		
	}
	
	/**
	 * Refreshing stays paused while the user picks a range; closeSelectTime restarts it.
	 */
	public void openSelectTime()
	{
		if (refreshThread!=null)
		{
			refreshThread.stopIt();
		}
		dialog=new SelectTimeDialog(this, factory);
		dialog.setVisible(true);
	}

	public long getFrom()
	{
		return from;
	}

	public void setFrom(long from)
	{
		this.from=from;
	}

	public long getTill()
	{
		return till;
	}

	public void setTill(long till)
	{
		this.till=till;
	}

	/**
	 * Stores the range and passes it on to every chart through the panel. Needs a loaded panel.
	 */
	public void changeTime(long from,long till)
	{
		this.from=from;
		this.till=till;
		multiPanel.changeTime(from,till);
	}
	
	public void selectChangeTime(long from,long till)
	{
		changeTime(from,till);
	}

	public String getParentName()
	{
		return "Alle";
	}

	/**
	 * Goes back to the rolling window ending now and restarts the refresh, replacing any range
	 * picked in the dialog.
	 */
	public void closeSelectTime()
	{
		initStartTime();
		startRefresh();
	}
}
