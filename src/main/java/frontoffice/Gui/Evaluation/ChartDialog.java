/*
 * Frame that hosts an RTChartPanel for a DBFactory and stores its window state per user. The
 * constructor reads always-on-top and the saved bounds from InitPara, builds the menu, and adds
 * the chart panel. It then shows the frame through ResizeThread when saved bounds exist, or
 * directly when they do not. The Save and Load menu items delegate to the panel. Closing writes
 * the current bounds back and unregisters the frame from ContainerHandler. Object selection is
 * forwarded to the panel.
 */
package frontoffice.Gui.Evaluation;

import frontoffice.Database.DBCallCenter;
import frontoffice.Database.DBFactory;
import frontoffice.Database.DBObject;
import frontoffice.Database.FODebug;
import frontoffice.Database.InitPara;
import frontoffice.Gui.ContainerHandler;
import frontoffice.Gui.System.ErrorHandler;
import frontoffice.Gui.Tools.IHandler;
import frontoffice.Gui.Tools.ResizeThread;
import frontoffice.Gui.Tools.TimeChangeListener;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ResourceBundle;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;

public class ChartDialog extends JFrame implements TimeChangeListener,IHandler
{
    static ResourceBundle res = ResourceBundle.getBundle("res.frontoffice.Gui.Evaluation.Res");
    private static final long serialVersionUID = -1102350968530514121L;
    BorderLayout borderLayout1 = new BorderLayout();
    DBFactory dbFactory = null;
    RTChartPanel chartPanel1 = null;
    JMenuBar jMenuBar1 = new JMenuBar();
    JMenu jMenu1 = new JMenu();
    JMenuItem jMISave = new JMenuItem();
    JMenuItem jMILoad = new JMenuItem();
    /**
     * Settings are keyed by the database user and this class name, so each user gets their own
     * stored bounds and on-top choice.
     */
    InitPara initPara = null;
    TimeChangeListener timeChangeListener = null;
    JFrame frame = null;

    public ChartDialog()
    {
	try
	{
	    jbInit();
	}
	catch (Exception ex)
	{
	    ex.printStackTrace();
	}
    }

    /**
     * The settings are read before jbInit, but the checkbox state is applied only after jbInit has
     * attached its listener.
     */
    public ChartDialog(JFrame frame, DBFactory dbFactory)
    {
	super("Chart");
	try
	{
	    this.frame = frame;
	    this.dbFactory = dbFactory;
	    this.setTitle(this.res.getString("chart"));
	    this.initPara = InitPara.getInitPara(dbFactory.getDBUser(), this.getClass().getName());
	    // A stored value of 0 or below means on top. The checkbox listener writes 0 when selected
	    // and 1 when cleared, so both sides agree.
	    boolean top = this.initPara.getInt("ALWAYSONTOP") <= 0;
	    this.setAlwaysOnTop(top);
	    int x = this.initPara.getInt("CHARTFRAME_X");
	    int y = this.initPara.getInt("CHARTFRAME_Y");
	    int w = this.initPara.getInt("CHARTFRAME_W");
	    int h = this.initPara.getInt("CHARTFRAME_H");
	    this.jbInit();
	    this.miCBTop.setSelected(top);
	    this.chartPanel1 = new RTChartPanel(this, dbFactory);
	    this.chartPanel1.setFrame(frame);
	    this.getContentPane().add(this.chartPanel1, BorderLayout.CENTER);

	    // Saved bounds count only when width and height are both positive; they are then passed to
	    // ResizeThread together with this frame.
	    if (w > 0 && h > 0)
	    {
		ResizeThread t = new ResizeThread(x, y, w, h, this);
		t.start();
	    }
	    else
	    {
		this.setVisible(true);
	    }
	}
	catch (Exception ex)
	{
	    ex.printStackTrace();
	}
    }

    /**
     * Ignores a null object, and ignores calls while no chart panel exists, as after the
     * no-argument constructor.
     */
    @Override
    public void selectDBObject(DBObject object)
    {
	if (object != null)
	{
	    if (this.chartPanel1 != null)
	    {
		this.chartPanel1.selectDBObject(object);
	    }
	}
    }

    public void select(DBObject object, boolean showPrognose)
    {
	this.chartPanel1.select(object, showPrognose);
    }

    /**
     * Standalone start with no parent frame and a factory connected to a local database; the
     * bounds are fixed at 800x700.
     */
    public static void main(String[] args)
    {
	FODebug.init();
	ChartDialog frame = new ChartDialog(null, initFactoryTest());

	try
	{
	    frame.pack();
	    frame.setBounds(100, 20, 800, 700);
	    frame.setVisible(true);
	}
	catch (Exception e)
	{
	    ErrorHandler.getDefault().add(e);
	}
    }

    /**
     * Returns null when the connection fails; the exception is only printed.
     */
    public static DBFactory initFactoryTest()
    {
	DBFactory dbFactory = null;

	try
	{
	    DBCallCenter c = DBCallCenter.getCenter("localhost", "webdb", "Administrator", "PASSWORD_PLACEHOLDER");
	    dbFactory = c.getFactory();
	}
	catch (Exception ex)
	{
	    ex.printStackTrace();
	}
	return dbFactory;
    }

    void jbInit() throws Exception
    {
	this.getContentPane().setLayout(this.borderLayout1);
	this.addWindowListener(new ThisWindowListener());
	this.setJMenuBar(this.jMenuBar1);
	this.jMenu1.setText(this.res.getString("ansicht"));
	this.jMISave.setText(this.res.getString("speichern"));
	this.jMISave.addActionListener(new ChartFrame_jMISave_actionAdapter(this));
	this.jMILoad.setText(this.res.getString("laden"));
	this.jMILoad.addActionListener(new ChartFrame_jMILoad_actionAdapter(this));
	this.jMenuBar1.add(this.jMenu1);
	this.jMenu1.add(this.jMISave);
	this.jMenu1.add(this.jMILoad);
	this.miCBTop.addActionListener(new ActionListener()
	{
	    @Override
	    public void actionPerformed(ActionEvent arg0)
	    {
		try
		{
		    if (ChartDialog.this.miCBTop.isSelected())
		    {
			ChartDialog.this.setAlwaysOnTop(true);
			ChartDialog.this.initPara.setValue("ALWAYSONTOP", 0);
		    }
		    else
		    {
			ChartDialog.this.initPara.setValue("ALWAYSONTOP", 1);
			ChartDialog.this.setAlwaysOnTop(false);
		    }
		}
		catch (Exception e)
		{
		    e.printStackTrace();
		}
	    }
	});
	this.jMenu1.add(this.miCBTop);
    }

    /**
     * The frame is taken off top while the panel saves, then set back to whatever the checkbox
     * shows.
     */
    public void jMISave_actionPerformed(ActionEvent e)
    {
	this.setAlwaysOnTop(false);
	this.chartPanel1.save();
	this.setAlwaysOnTop(this.miCBTop.isSelected());
    }

    public void jMILoad_actionPerformed(ActionEvent e)
    {
	this.setAlwaysOnTop(false);
	this.chartPanel1.load();
	this.setAlwaysOnTop(this.miCBTop.isSelected());
    }

    /**
     * Unregisters from ContainerHandler before the frame's resources are released.
     */
    @Override
    public void dispose()
    {
	ContainerHandler.getDefault().remove(this);
	super.dispose();
    }

    /**
     * Writes to the same four keys the constructor reads, so the next frame opens at these bounds.
     */
    public void saveSize()
    {
	try
	{
	    this.initPara.setValue("CHARTFRAME_X", this.getBounds().x);
	    this.initPara.setValue("CHARTFRAME_Y", this.getBounds().y);
	    this.initPara.setValue("CHARTFRAME_W", this.getBounds().width);
	    this.initPara.setValue("CHARTFRAME_H", this.getBounds().height);
	}
	catch (Exception e)
	{
	    e.printStackTrace();
	}
    }

    private class ThisWindowListener extends WindowAdapter
    {
	@Override
	public void windowClosing(WindowEvent arg0)
	{
	    ChartDialog.this.close();
	}
    }

    boolean saveSizeReady = false;
    /**
     * A field initializer, so it already exists when the constructor calls jbInit.
     */
    private final JCheckBoxMenuItem miCBTop = new JCheckBoxMenuItem(this.res.getString("immer_im_vordergrund"));

    /**
     * Saves the size on the calling thread and removes the frame from ContainerHandler on a second
     * thread. The first thread sleeps in 100 ms steps while saveSizeReady is false, and that flag
     * is set right after saveSize returns.
     */
    public void close()
    {
	this.saveSizeReady = false;
	Thread t = new Thread("ChartFrameClose")
	{
	    @Override
	    public void run()
	    {
		try
		{
		    int count = 0;
		    while (count < 10 && !ChartDialog.this.saveSizeReady)
		    {
			sleep(100);
		    }
		}
		catch (InterruptedException e)
		{
		    e.printStackTrace();
		}
	    }
	};
	t.start();
	this.saveSize();
	this.saveSizeReady = true;
	Thread t2 = new Thread("ChartFrameClose2")
	{
	    @Override
	    public void run()
	    {
		try
		{
		    if (ContainerHandler.getDefault() != null)
		    {
			ContainerHandler.getDefault().remove(ChartDialog.this);
		    }
		}
		catch (Exception e)
		{
		    e.printStackTrace();
		}
	    }
	};
	t2.start();
    }

    /**
     * Forwards the time only when a listener has been set.
     */
    @Override
    public void timeHasChanged(long time)
    {
	if (this.timeChangeListener != null)
	{
	    this.timeChangeListener.timeHasChanged(time);
	}
    }

}
