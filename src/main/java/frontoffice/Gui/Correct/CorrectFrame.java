/*
 * Hosts a CorrectPanel for a database factory and a channel. After building the panel, the
 * constructor starts a thread that waits 400 ms, selects the channel and reloads its values. In
 * debug mode without a main frame, a second thread waits 1 s and sets a fixed one-week time range.
 * main opens the frame standalone against a local database, using a channel looked up by name.
 */
package frontoffice.Gui.Correct;

import frontoffice.Database.Communication.Channel;
import frontoffice.Database.DBCallCenter;
import frontoffice.Database.DBFactory;
import frontoffice.Database.FODebug;
import frontoffice.Gui.MainFrame;

import java.awt.BorderLayout;
import java.util.Calendar;

import javax.swing.JFrame;

public class CorrectFrame extends JFrame
{
	DBFactory factory = null;
	Channel channel = null;
	MainFrame frame = null;
	private static final long serialVersionUID = 1847405751213135141L;

	public static void main(String[] args)
	{

	DBFactory factory = null;
	try
	{
	  FODebug.init();
	  factory = initFactory();
	  Channel channel = Channel.find(factory,"TestG1","Kanal1");

	  CorrectFrame frame = new CorrectFrame(null,factory,channel);
	  frame.setBounds(100,100,1000,800);
	  frame.setVisible(true);
	}
	catch(Exception e)
	{
	  e.printStackTrace();
	}
	}

	/**
	 * Returns null instead of throwing when the database connection or factory cannot be obtained.
	 */
	public static DBFactory initFactory()
	{
	  DBFactory factory = null;
	  try
	  {
	    DBCallCenter c = DBCallCenter.getCenter("localhost", "webdb", "web", "<DB_PASSWORD>");
	    factory = c.getFactory();
	  }
	  catch (Exception ex)
	  {
	    ex.printStackTrace();
	    factory = null;
	  }
	  return factory;
	}
	
	public CorrectFrame(MainFrame frame, DBFactory factory, Channel channel)
	{
		this.frame=frame;
		this.factory=factory;
		this.channel=channel;
		setTitle("Korrektur");
		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		jbInit();
	    // Both delayed calls use correctPanel, which jbInit has already created, and they run on
	    // their own threads rather than the constructor's.
	    if ( channel!=null )
	    {
	      Thread t = new Thread()
	      {
	        public void run()
	        {
	            try
	            {
	              sleep(400);
	            }
	            catch (InterruptedException e)
	            {
	              e.printStackTrace();
	            }
	          initChannel();
	        }
	      };
	      t.start();
	    }	
	    if ( FODebug.show() && channel!=null && frame==null )
	    {
	      Thread t = new Thread()
	      {
	        public void run()
	        {
	          try
	          {
	            sleep(1000);
	          }
	          catch (InterruptedException e)
	          {
	            e.printStackTrace();
	          }
	          initTest();
	        }
	      };
	      t.start();
	    }	

	}
	
	/**
	 * Selecting the channel comes first, so the reload works on that channel.
	 */
	public void initChannel()
	{
		correctPanel.selectChannel(channel);
		correctPanel.reloadValues();
	}
	
	
	/**
	 * Calendar months are zero-based, so index 2 is the third month. from is local midnight with
	 * seconds and milliseconds zeroed, and till is exactly one calendar week later.
	 */
	public void initTest()
	{
		try
		{
			Calendar c = Calendar.getInstance();
			c.set(Calendar.MILLISECOND,0);
			c.set(Calendar.SECOND,0);
			c.set(Calendar.MINUTE,0);
			c.set(Calendar.HOUR_OF_DAY,0);
			c.set(Calendar.YEAR,2016);
			c.set(Calendar.MONTH,2);
			c.set(Calendar.DAY_OF_MONTH,16);
			long from = c.getTimeInMillis();
			c.add(Calendar.WEEK_OF_YEAR,1);
			long till=c.getTimeInMillis();
			
			correctPanel.changeTime(from, till);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	
	
	
	private CorrectPanel correctPanel = null;
	
	
	/**
	 * The panel gets this frame and the factory, and it fills the whole content pane.
	 */
	private void jbInit() 
	{
		correctPanel = new CorrectPanel(this,factory);
		getContentPane().add(correctPanel, BorderLayout.CENTER);
	}	


}
