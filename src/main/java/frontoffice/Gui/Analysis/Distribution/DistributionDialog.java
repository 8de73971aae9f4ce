/*
 * Dialog hosting a DistributionChartPanel for a DBFactory, restoring its last bounds from the
 * InitPara keys CHARTFRAME_X, CHARTFRAME_Y, CHARTFRAME_W and CHARTFRAME_H at construction and
 * writing them back on close. It registers itself as the panel's TimeChangeListener and relays
 * each timeHasChanged call to its own listener when one is set; selectDBObject is forwarded to the
 * panel. Closing the window or calling close saves the bounds and removes the dialog from the
 * ContainerHandler, and dispose removes it too.
 */
package frontoffice.Gui.Analysis.Distribution;

import frontoffice.Database.DBFactory;
import frontoffice.Database.DBObject;
import frontoffice.Database.InitPara;
import frontoffice.Database.TestFactory;
import frontoffice.Gui.ContainerHandler;
import frontoffice.Gui.System.ErrorHandler;
import frontoffice.Gui.Tools.IHandler;
import frontoffice.Gui.Tools.ResizeThread;
import frontoffice.Gui.Tools.TimeChangeListener;

import java.awt.BorderLayout;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ResourceBundle;

import javax.swing.JDialog;
import javax.swing.JFrame;

/**
 * Frame, der die Verteilungsdarstellung enthält
 */
public class DistributionDialog extends JDialog implements TimeChangeListener, IHandler
{
	static ResourceBundle res = ResourceBundle.getBundle("res.frontoffice.Gui.Analysis.Res");
	private static final long serialVersionUID = -1102350968530514121L;
	BorderLayout borderLayout1 = new BorderLayout();
	DBFactory dbFactory = null;
	DistributionChartPanel chartPanel1 = null;
	InitPara initPara = null;
	TimeChangeListener timeChangeListener = null;

	/**
	 * Builds only the layout and window listener; initPara and chartPanel1 stay null, so saveSize
	 * and selectDBObject have nothing to work on.
	 */
	public DistributionDialog()
	{
		try
		{
			jbInit();
		} catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}

	public DistributionDialog(JFrame frame, DBFactory dbFactory)
	{
		super(frame);
		try
		{
			this.dbFactory = dbFactory;
			setTitle("Verteilung");
			// Settings are looked up with the database user and this class's name as keys.
			initPara = InitPara.getInitPara(dbFactory.getDBUser(), getClass().getName());
			int x = initPara.getInt("CHARTFRAME_X");
			int y = initPara.getInt("CHARTFRAME_Y");
			int w = initPara.getInt("CHARTFRAME_W");
			int h = initPara.getInt("CHARTFRAME_H");
			jbInit();
			chartPanel1 = new DistributionChartPanel(this, dbFactory);
			chartPanel1.setTimeChangeListener(this);
			getContentPane().add(chartPanel1, BorderLayout.CENTER);
			// Stored bounds are used only when width and height are positive: w=800, h=600 starts
			// a ResizeThread with x, y, w, h, while a stored 0 just shows the dialog at its
			// default size.
			if (w > 0 && h > 0)
			{
				ResizeThread t = new ResizeThread(x, y, w, h, this);
				t.start();
			} else
				setVisible(true);
		} catch (Exception ex)
		{
			ex.printStackTrace();
		}

		// Runs whether or not construction succeeded.
		setAlwaysOnTop(false);
	}

	/**
	 * DBObject anzeigen
	 *
	 * @param object DBObject
	 */
	public void selectDBObject(DBObject object)
	{
		// Ignores null objects and calls made when the chart panel was never created, for example
		// after a failed construction.
		if (object != null && chartPanel1 != null)
		{
			chartPanel1.selectDBObject(object);
		}
	}

	/**
	 * TimeChangeListener
	 *
	 * @return TimeChangeListener
	 */
	public TimeChangeListener getTimeChangeListener()
	{
		return timeChangeListener;
	}

	/**
	 * TimeChangeListener eintragen
	 *
	 * @param timeChangeListener
	 */
	public void setTimeChangeListener(TimeChangeListener timeChangeListener)
	{
		this.timeChangeListener = timeChangeListener;
	}

	public static void main(String args[])
	{
		// Test entry point using a TestFactory; after the constructor, the bounds are forced to
		// 100,20 with size 1000x700.
		DistributionDialog frame = new DistributionDialog(new JFrame(), TestFactory.getFactory());
		try
		{
			frame.pack();
			frame.setBounds(100, 20, 1000, 700);
			frame.setVisible(true);

		} catch (Exception e)
		{
			ErrorHandler.getDefault().add(e);
		}
	}

	/**
	 * Initialisierung der Komponenten
	 *
	 * @throws Exception
	 */
	void jbInit() throws Exception
	{
		getContentPane().setLayout(borderLayout1);
		// ThisWindowListener routes the window's closing request to close so the bounds are saved;
		// JDialog's default close operation then hides the window.
		addWindowListener(new ThisWindowListener());
	}

	/**
	 * Fenstergroesse speichern
	 */
	public void saveSize()
	{
		try
		{
			// Each value is written separately; an exception in any of them, including a null
			// initPara, skips the remaining writes and is only printed.
			initPara.setValue("CHARTFRAME_X", getBounds().x);
			initPara.setValue("CHARTFRAME_Y", getBounds().y);
			initPara.setValue("CHARTFRAME_W", getBounds().width);
			initPara.setValue("CHARTFRAME_H", getBounds().height);
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	private class ThisWindowListener extends WindowAdapter
	{
		public void windowClosing(WindowEvent arg0)
		{
			close();
		}
	}

	/**
	 * Set false at the start of close and true once saveSize has returned; the close helper thread
	 * reads it.
	 */
	boolean saveSizeReady = false;

	/**
	 * Fenster schliessen
	 */
	public void close()
	{
		saveSizeReady = false;
		// The helper thread waits in 100 ms steps until saveSizeReady is true; close itself does
		// not wait for it.
		Thread t = new Thread("ChartFrameClose")
		{
			public void run()
			{
				try
				{
					int count = 0;
					while (count < 10 && !saveSizeReady)
						sleep(100);
				} catch (InterruptedException e)
				{
					e.printStackTrace();
				}
			}
		};
		t.start();
		// saveSize runs on the calling thread before the flag is set, so the stored bounds are
		// those at the moment of closing.
		saveSize();
		saveSizeReady = true;

		// The dialog is not disposed here; it is only removed from the ContainerHandler when one
		// exists.
		if (ContainerHandler.getDefault() != null)
			ContainerHandler.getDefault().remove(this);
	}

	/**
	 * TimeChangeListener sagen, den gewaehlten Zeitstempel
	 *
	 * @param time Zeitstempel
	 */
	public void timeHasChanged(long time)
	{
		// Without a registered listener the time change is dropped.
		if (timeChangeListener != null)
			timeChangeListener.timeHasChanged(time);
	}

	public void dispose()
	{
		// Removal happens before super.dispose, so close followed by dispose calls remove twice.
		if (ContainerHandler.getDefault() != null)
			ContainerHandler.getDefault().remove(this);
		super.dispose();
	}
}
