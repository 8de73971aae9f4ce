/*
 * A dialog that hosts a WindChartPanel and passes on the panel's time changes and object
 * selections. The two-argument constructor reads saved bounds from InitPara for the current
 * database user and this class name. It then sets up the content pane and adds the chart panel
 * with this dialog as its time listener. Finally it either hands the saved bounds to a
 * ResizeThread or shows the dialog at once. On window closing, close() writes the current bounds
 * back into the same InitPara, and setTimeChangeListener decides who receives forwarded time
 * changes.
 */
package frontoffice.Gui.Analysis.WindChart;

import frontoffice.Database.DBCallCenter;
import frontoffice.Database.DBFactory;
import frontoffice.Database.DBObject;
import frontoffice.Database.InitPara;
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

public class WindDialog extends JDialog implements TimeChangeListener, IHandler {
	static ResourceBundle res = ResourceBundle.getBundle("res.frontoffice.Gui.Analysis.Res");
	private static final long serialVersionUID = -1102350968530514121L;

	BorderLayout borderLayout1 = new BorderLayout();
	JFrame frame = null;
	DBFactory dbFactory = null;
	/**
	 * Created only by the two-argument constructor, so it stays null after the no-argument one;
	 * selectDBObject checks for that.
	 */
	WindChartPanel chartPanel1 = null;
	InitPara initPara = null;
	/**
	 * Receiver of forwarded time changes; while null, timeHasChanged drops them.
	 */
	TimeChangeListener timeChangeListener = null;

	public WindDialog() {
		try {
			jbInit();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public WindDialog(JFrame frame, DBFactory dbFactory) {
		super(frame);
		this.frame = frame;
		try {
			this.dbFactory = dbFactory;
			setTitle(res.getString("windgrafik"));
			// Keyed by database user and class name, so each user keeps separate stored bounds for
			// this dialog.
			initPara = InitPara.getInitPara(dbFactory.getDBUser(), this.getClass().getName());
			int x = initPara.getInt("CHARTFRAME_X");
			int y = initPara.getInt("CHARTFRAME_Y");
			int w = initPara.getInt("CHARTFRAME_W");
			int h = initPara.getInt("CHARTFRAME_H");

			// Must run before the panel is added, because it installs the BorderLayout that the
			// CENTER constraint relies on.
			jbInit();
			chartPanel1 = new WindChartPanel(this, dbFactory);
			chartPanel1.setTimeChangeListener(this);
			this.getContentPane().add(chartPanel1, BorderLayout.CENTER);

			// A width or height of zero or less means no usable bounds were stored, so the dialog
			// is shown at its default size.
			if (w > 0 && h > 0) {
				ResizeThread t = new ResizeThread(x, y, w, h, this);
				t.start();
			} else {
				this.setVisible(true);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		// Runs even when the setup above threw and was only printed.
		setAlwaysOnTop(false);
	}

	@Override
	public void selectDBObject(DBObject object) {
		if (chartPanel1 != null)
			chartPanel1.selectDBObject(object);
	}

	public JFrame getFrame() {
		return frame;
	}

	public TimeChangeListener getTimeChangeListener() {
		return timeChangeListener;
	}

	public void setTimeChangeListener(TimeChangeListener timeChangeListener) {
		this.timeChangeListener = timeChangeListener;
	}

	// Main
	public static void main(String[] args) {
		// Test entry point; the bounds set here override whatever the constructor restored.
		WindDialog frame = new WindDialog(new JFrame(), initFactoryTest());
		try {
			frame.pack();
			frame.setBounds(100, 20, 1000, 700);
			frame.setVisible(true);
		} catch (Exception e) {
			ErrorHandler.getDefault().add(e);
		}
	}

	public static DBFactory initFactoryTest() {
		DBFactory dbFactory = null;
		try {
			// Opens a test connection to a database on the local host; if that fails the factory
			// returned is null.
			DBCallCenter c = DBCallCenter.getCenter("localhost", "webdb", "Administrator", "<password>");
			dbFactory = c.getFactory();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return dbFactory;
	}

	// Component initialization
	void jbInit() throws Exception {
		this.getContentPane().setLayout(borderLayout1);
		// Ties the window close button to close(), which saves the bounds.
		addWindowListener(new ThisWindowListener());
	}

	// Save Size
	public void saveSize() {
		// Each bound is written separately; an exception, including a null initPara after the
		// no-argument constructor, skips the remaining values.
		try {
			initPara.setValue("CHARTFRAME_X", getBounds().x);
			initPara.setValue("CHARTFRAME_Y", getBounds().y);
			initPara.setValue("CHARTFRAME_W", getBounds().width);
			initPara.setValue("CHARTFRAME_H", getBounds().height);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private class ThisWindowListener extends WindowAdapter {
		@Override
		public void windowClosing(WindowEvent arg0) {
			close();
		}
	}

	boolean saveSizeReady = false;

	/**
	 * close
	 * 
	 */
	public void close() {
		saveSizeReady = false;
		// The helper thread polls saveSizeReady every 100 ms until close() sets it after saveSize
		// has returned.
		Thread t = new Thread("ChartFrameClose") {
			@Override
			public void run() {
				try {
					int count = 0;
					while (count < 10 && !saveSizeReady)
						sleep(100);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		};

		t.start();
		saveSize();
		saveSizeReady = true;
	}

	/**
	 * timeHasChanged
	 * 
	 * @param time
	 */
	@Override
	public void timeHasChanged(long time) {
		// Forwards unchanged; with no listener set the time change is ignored.
		if (timeChangeListener != null)
			timeChangeListener.timeHasChanged(time);
	}

}
