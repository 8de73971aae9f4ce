/*
 * A dialog that holds a BarChartPanel and remembers its own position and size per database user in
 * InitPara. The constructor reads the stored bounds, builds the layout and the panel, registers
 * itself as the panel's time listener, and then either hands the bounds to a ResizeThread or shows
 * the dialog at once. Closing the window calls close(), which saves the bounds under the same
 * keys. Time changes from the panel are passed on to an optional outer listener.
 */
package frontoffice.Gui.Analysis.BarChart;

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

public class BarChartDialog extends JDialog implements TimeChangeListener, IHandler {

  private static final long serialVersionUID = -1102350968530514121L;

  static ResourceBundle res = ResourceBundle.getBundle(
      "res.frontoffice.Gui.Analysis.Res");
  BorderLayout borderLayout1 = new BorderLayout();
  DBFactory dbFactory = null;
  BarChartPanel chartPanel1 = null;
  InitPara initPara = null;
  TimeChangeListener timeChangeListener = null;

  public BarChartDialog() {
    try {
      jbInit();
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  /**
   *
   * @param frame JFrame
   * @param dbFactory DBFactory
   */
  public BarChartDialog(JFrame frame, DBFactory dbFactory) {
    super(frame);
    this.dbFactory = dbFactory;
    setTitle(res.getString("balkendiagramm"));
    try {
      // The settings are stored under the current database user and this class's name.
      initPara = InitPara.getInitPara(dbFactory.getDBUser(), getClass().getName());
    }
    catch (Exception e) {
      ErrorHandler.getDefault().add(e);
    }
    // These keys hold the bounds written by saveSize on the last close.
    int x = initPara.getInt("CHARTFRAME_X");
    int y = initPara.getInt("CHARTFRAME_Y");
    int w = initPara.getInt("CHARTFRAME_W");
    int h = initPara.getInt("CHARTFRAME_H");
    try {
      jbInit();
    }
    catch (Exception e) {
      ErrorHandler.getDefault().add(e);
    }
    
    // The dialog registers itself as the panel's listener, so time changes reach timeHasChanged.
    chartPanel1 = new BarChartPanel(this, dbFactory);
    chartPanel1.setTimeChangeListener(this);
    this.getContentPane().add(chartPanel1, BorderLayout.CENTER);
    // Stored bounds are used only when both width and height are positive; otherwise the dialog is
    // shown at its default size.
    if (w > 0 && h > 0) {
      ResizeThread t = new ResizeThread(x, y, w, h, this);
      t.start();
    }
    else
      setVisible(true);
    setAlwaysOnTop(false);
  }

  /**
   *
   * @param object DBObject
   */
  public void selectDBObject(DBObject object) {
    if (chartPanel1 != null)
      chartPanel1.selectDBObject(object);
  }

  public TimeChangeListener getTimeChangeListener() {
    return timeChangeListener;
  }

  public void setTimeChangeListener(TimeChangeListener timeChangeListener) {
    this.timeChangeListener = timeChangeListener;
  }


  /**
   *
   * @param args String[]
   */
  public static void main(String[] args) {
    // Test entry point that opens the dialog with no parent frame against the factory from
    // initFactoryTest.
    BarChartDialog frame = new BarChartDialog(null, initFactoryTest());
    try {
      frame.pack();
      frame.setBounds(100, 20, 800, 700);
      frame.setVisible(true);
    }
    catch (Exception e) {
      ErrorHandler.getDefault().add(e);
    }
  }

  /**
   * Zum Test
   * @return DBFactory
   */
  public static DBFactory initFactoryTest() {
    // Connects to a local database for standalone testing; on failure it prints the stack trace
    // and returns null.
    DBFactory dbFactory = null;
    try {
      DBCallCenter c = DBCallCenter.getCenter("localhost", "webdb",
                                              "Administrator", "PASSWORD");
      dbFactory =c.getFactory();
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }
    return dbFactory;
  }

  /**
   *
   * @throws Exception
   */
  void jbInit() throws Exception {
    // Lays out the content pane and routes window closing to close().
    this.getContentPane().setLayout(borderLayout1);
    addWindowListener(new ThisWindowListener());
  }

  /**
   * Stores the current bounds under the keys the constructor reads, so the next dialog opens in
   * the same place; failures are printed.
   */
  public void saveSize() {
    try {
      this.initPara.setValue("CHARTFRAME_X", getBounds().x);
      this.initPara.setValue("CHARTFRAME_Y", getBounds().y);
      this.initPara.setValue("CHARTFRAME_W", getBounds().width);
      this.initPara.setValue("CHARTFRAME_H", getBounds().height);
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }

  private class ThisWindowListener extends WindowAdapter {

    public void windowClosing(WindowEvent arg0) {
      close();
    }
  }

  /**
   * Set by close() once the bounds have been saved.
   */
  boolean saveSizeReady = false;

  /**
   * Starts a helper thread that sleeps in 100 ms steps until saveSizeReady is true, then saves the
   * bounds and sets that flag.
   */
  public void close() {
    saveSizeReady = false;
    Thread t = new Thread("ChartFrameClose") {
      public void run() {
        try {
          int count = 0;
          while (count < 10) {
            if (saveSizeReady)
              break;
            sleep(100);
          }
        }
        catch (InterruptedException e) {
          e.printStackTrace();
        }
      }
    };
    t.start();
    saveSize();
    saveSizeReady = true;
  }



  /**
   *
   * @param time long
   */
  public void timeHasChanged(long time) {
    // Passes panel time changes on to the outer listener, if one is set.
    if (timeChangeListener != null)
      timeChangeListener.timeHasChanged(time);
  }
}
