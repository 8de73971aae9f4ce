package frontoffice.Gui.Analysis.DayMinMax;

import frontoffice.Database.DBFactory;
import frontoffice.Database.DBObject;
import frontoffice.Gui.ContainerHandler;
import frontoffice.Gui.Tools.IHandler;
import frontoffice.Gui.Tools.TimeChangeListener;

import java.awt.BorderLayout;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ResourceBundle;

import javax.swing.JDialog;
import javax.swing.JFrame;

/**
 * Dialog, der die Tagesmaximalwerte (DayMaxChartPanel) enthaelt. Opened by the ContainerHandler
 * (DAYMAX_DIALOG), which reopens it from the history through selectDBObject.
 */
public class DayMaxDialog extends JDialog implements TimeChangeListener, IHandler
{
	private static final long serialVersionUID = 4581937244312867520L;
	static ResourceBundle res = ResourceBundle.getBundle("res.frontoffice.Gui.Res");
	BorderLayout borderLayout1 = new BorderLayout();
	DBFactory dbFactory = null;
	DayMaxChartPanel chartPanel1 = null;
	TimeChangeListener timeChangeListener = null;

	public DayMaxDialog(JFrame frame, DBFactory dbFactory)
	{
		super(frame);
		this.dbFactory = dbFactory;
		try
		{
			setTitle(res.getString("tagesmaximalwerte"));
			jbInit();
			chartPanel1 = new DayMaxChartPanel(this, dbFactory);
			chartPanel1.setFrame(frame);
			chartPanel1.setTimeChangeListener(this);
			getContentPane().add(chartPanel1, BorderLayout.CENTER);
		} catch (Exception ex)
		{
			ex.printStackTrace();
		}
		setAlwaysOnTop(false);
	}

	void jbInit() throws Exception
	{
		getContentPane().setLayout(borderLayout1);
		addWindowListener(new WindowAdapter()
		{
			public void windowClosing(WindowEvent e)
			{
				close();
			}
		});
	}

	/**
	 * DBObject anzeigen
	 */
	public void selectDBObject(DBObject object)
	{
		if (object != null && chartPanel1 != null)
			chartPanel1.selectDBObject(object);
	}

	public TimeChangeListener getTimeChangeListener()
	{
		return timeChangeListener;
	}

	public void setTimeChangeListener(TimeChangeListener timeChangeListener)
	{
		this.timeChangeListener = timeChangeListener;
	}

	public void timeHasChanged(long time)
	{
		if (timeChangeListener != null)
			timeChangeListener.timeHasChanged(time);
	}

	/**
	 * Fenster schliessen
	 */
	public void close()
	{
		if (ContainerHandler.getDefault() != null)
			ContainerHandler.getDefault().remove(this);
	}

	public void dispose()
	{
		close();
		super.dispose();
	}
}
