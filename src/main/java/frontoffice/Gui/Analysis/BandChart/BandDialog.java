/*
 * Shows a BandChartPanel in a dialog and restores the dialog's bounds from stored InitPara
 * settings. It saves the bounds again when the window closes. The dialog acts as the panel's
 * TimeChangeListener and relays each time change to its own listener. close() stores the bounds
 * and then removes the dialog from ContainerHandler's default instance.
 */
package frontoffice.Gui.Analysis.BandChart;

import frontoffice.Database.DBCallCenter;
import frontoffice.Database.DBFactory;
import frontoffice.Database.DBObject;
import frontoffice.Database.InitPara;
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

public class BandDialog extends JDialog implements TimeChangeListener, IHandler {
	
	private static final long serialVersionUID = -1102350968530514121L;
	static ResourceBundle res = ResourceBundle.getBundle("res.frontoffice.Gui.Analysis.Res");
	BorderLayout borderLayout1 = new BorderLayout();
	DBFactory dbFactory = null;
	BandChartPanel chartPanel1 = null;
	InitPara initPara = null;
	TimeChangeListener timeChangeListener = null;

	JFrame frame = null;


	public BandDialog() {
		try {
			jbInit();
		} catch(Exception ex) {
			ex.printStackTrace();
		}
	}


	/**
	 * With a stored width and height both positive, the saved bounds go to a ResizeThread;
	 * otherwise the dialog is simply made visible. Exceptions are printed after ensuring
	 * ErrorHandler has a default, and chartPanel1 may then stay null, which selectDBObject
	 * tolerates.
	 */
	public BandDialog(JFrame frame,DBFactory dbFactory) {
		super(frame);
		try {
			this.frame = frame;
			this.dbFactory = dbFactory;
			this.setTitle(res.getString("baender"));

			initPara = InitPara.getInitPara(dbFactory.getDBUser(),getClass().getName());
			int x = initPara.getInt("CHARTFRAME_X");
			int y = initPara.getInt("CHARTFRAME_Y");
			int w = initPara.getInt("CHARTFRAME_W");
			int h = initPara.getInt("CHARTFRAME_H");

			// Sets the content pane's BorderLayout, so it must run before the chart panel is added
			// at CENTER.
			jbInit();
			chartPanel1 = new BandChartPanel(this,dbFactory);
			chartPanel1.setTimeChangeListener(this);
			chartPanel1.setFrame(frame);

			getContentPane().add(chartPanel1,BorderLayout.CENTER);



			if (w > 0 && h > 0) {
				ResizeThread t = new ResizeThread(x,y,w,h,this);
				t.start();
			} else {
				this.setVisible(true);
			}
		}
		catch(Exception ex) {
			if (ErrorHandler.getDefault() == null)
				ErrorHandler.getInitDefault(frame);
			ex.printStackTrace();
		}
		setAlwaysOnTop(false);
	}




	public void selectDBObject(DBObject object) {
		if(chartPanel1!=null)
			chartPanel1.selectDBObject(object);
	}


	public TimeChangeListener getTimeChangeListener() {
		return timeChangeListener;
	}
	public void setTimeChangeListener(TimeChangeListener timeChangeListener) {
		this.timeChangeListener = timeChangeListener;
	}



	/**
	 * Starts the dialog on its own using initFactoryTest(), which returns null when connecting
	 * fails.
	 */
	public static void main(String[] args) {
		BandDialog frame = new BandDialog(null,initFactoryTest());
		try {
			frame.pack();
			frame.setBounds(100,20,800,700);
			frame.setVisible(true);
		}
		catch (Exception e) {
			ErrorHandler.getDefault().add(e);
		}
	}




	public static DBFactory initFactoryTest()
	{
		DBFactory dbFactory = null;
		try
		{
			DBCallCenter c = DBCallCenter.getCenter("localhost", "webdb", "Administrator", "<password>");
			dbFactory = c.getFactory();
			return(dbFactory);
		} catch (Exception ex) {
			ex.printStackTrace();
			return(null);
		}
	}




	void jbInit() throws Exception {
		getContentPane().setLayout(borderLayout1);

		addWindowListener(new ThisWindowListener());
	}

	/**
	 * Stores the current bounds under the four keys the constructor reads, so the next dialog
	 * opens where this one closed; failures are only printed.
	 */
	public void saveSize() {
		try {
			initPara.setValue("CHARTFRAME_X",getBounds().x);
			initPara.setValue("CHARTFRAME_Y",getBounds().y);
			initPara.setValue("CHARTFRAME_W",getBounds().width);
			initPara.setValue("CHARTFRAME_H",getBounds().height);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}



	private class ThisWindowListener extends WindowAdapter {
		public void windowClosing(WindowEvent event) {
			close();
		}
	}

	boolean saveSizeReady = false;
	/**
	 * Saves the bounds on the calling thread before marking saveSizeReady and removing the dialog
	 * from ContainerHandler.
	 */
	public void close() {
		saveSizeReady = false;
		Thread t = new Thread("ChartFrameClose") {
			public void run() {
				try {
					int count = 0;
					while (count<10 && !saveSizeReady) {
						this.sleep(100);
					}

				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		};
		t.start();
		saveSize();
		saveSizeReady = true;
		ContainerHandler.getDefault().remove(this);
	}


	/**
	 * Relays the chart panel's time change to this dialog's listener, if one is set.
	 */
	public void timeHasChanged(long time) {
		if (timeChangeListener != null) {
			timeChangeListener.timeHasChanged(time);
		}

	}



}
