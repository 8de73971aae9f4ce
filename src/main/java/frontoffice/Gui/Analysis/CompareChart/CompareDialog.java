/*
 * Hosts a CompareChartPanel in a dialog. The dialog's bounds are restored from per-user InitPara
 * settings and saved again on close. Time changes from the chart panel reach timeHasChanged and
 * are passed on to this dialog's own listener, and selectDBObject is handed to the panel. main and
 * initFactoryTest start the dialog on its own against a local database.
 */
package frontoffice.Gui.Analysis.CompareChart;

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

/**
 * Description: Dialog mit Vergleichsgrafik.
 */




public class CompareDialog
    extends JDialog implements


    TimeChangeListener, IHandler {
  private static final long serialVersionUID = -1102350968530514121L;
  static ResourceBundle res = ResourceBundle.getBundle("res.frontoffice.Gui.Analysis.Res");

  BorderLayout borderLayout1 = new BorderLayout();
  DBFactory dbFactory = null;
  CompareChartPanel chartPanel1 = null;
  InitPara initPara = null;
  TimeChangeListener timeChangeListener = null;

  /**
   * CompareDialog.
   */
  public CompareDialog() {
      super();
      try {
          jbInit();
      }
      catch (Exception ex) {
          ex.printStackTrace();
      }
  }

  /**
   * CompareDialog.
   *
   * @param frame JFrame
   * @param dbFactory DBFactory
   */
  public CompareDialog(JFrame frame, DBFactory dbFactory) {
      super(frame);
      try {
          this.dbFactory = dbFactory;
          setTitle(res.getString("vergleichsgrafik"));
          // The settings are keyed by database user and class name; the four bounds are read
          // before the panel is built.
          initPara = InitPara.getInitPara(dbFactory.getDBUser(), this.getClass().getName());
          int x = initPara.getInt("CHARTFRAME_X");
          int y = initPara.getInt("CHARTFRAME_Y");
          int w = initPara.getInt("CHARTFRAME_W");
          int h = initPara.getInt("CHARTFRAME_H");
          jbInit();
          chartPanel1 = new CompareChartPanel(this, dbFactory);
          // Registering the dialog as the panel's listener routes chart time changes through
          // timeHasChanged.
          chartPanel1.setTimeChangeListener(this);
          chartPanel1.setFrame(frame);
          getContentPane().add(chartPanel1, BorderLayout.CENTER);

          // restore the stored bounds if there are any
          if (w > 0 && h > 0) {
              ResizeThread t = new ResizeThread(x, y, w, h, this);
              t.start();
          }
          else {
              setVisible(true);
          }
      }
      catch (Exception ex) {
     	  // Makes sure a default ErrorHandler exists after a failure; in that case chartPanel1 can
     	  // stay null, which selectDBObject checks for.
     	  if (ErrorHandler.getDefault()==null){
     	        ErrorHandler.getInitDefault(frame);
     	      }
          ex.printStackTrace();
      }
      // Runs whether or not construction failed.
      setAlwaysOnTop(false);
  }

  public void selectDBObject(DBObject object) {
      if (chartPanel1 != null) {
          chartPanel1.selectDBObject(object);
      }
  }

  /**
   * getTimeChangeListener.
   *
   * @return TimeChangeListener
   */
  public TimeChangeListener getTimeChangeListener() {
      return timeChangeListener;
  }

  /**
   * setTimeChangeListener.
   *
   * @param timeChangeListener TimeChangeListener
   */
  public void setTimeChangeListener(TimeChangeListener timeChangeListener) {
      this.timeChangeListener = timeChangeListener;
  }

  /**
   * main.
   *
   * @param args String[]
   */
  public static void main(String[] args) {
      // Passes a null owner frame and the factory from initFactoryTest, which is null if the
      // connection failed.
      CompareDialog frame = new CompareDialog(null, initFactoryTest());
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
   * Returns null when connecting fails, after printing the exception.
   */
  public static DBFactory initFactoryTest() {
      DBFactory dbFactory = null;
      try {
          DBCallCenter c = DBCallCenter.getCenter("localhost", "webdb",
                  "Administrator", "PASSWORD_PLACEHOLDER");
          dbFactory = c.getFactory();
      }
      catch (Exception ex) {
          ex.printStackTrace();
      }
      return dbFactory;
  }

  void jbInit() throws Exception {
      getContentPane().setLayout(borderLayout1);
      addWindowListener(new ThisWindowListener());
  }

  /**
   * saveSize.
   */
  public void saveSize() {
      // With the no-argument constructor initPara stays null; the resulting exception is caught
      // and printed instead of propagating.
      try {
          initPara.setValue("CHARTFRAME_X", getBounds().x);
          initPara.setValue("CHARTFRAME_Y", getBounds().y);
          initPara.setValue("CHARTFRAME_W", getBounds().width);
          initPara.setValue("CHARTFRAME_H", getBounds().height);
      }
      catch (Exception e) {
          e.printStackTrace();
      }
  }

  private class ThisWindowListener
      extends WindowAdapter {
      /**
       * windowClosing.
       *
       * @param event WindowEvent
       */
      public void windowClosing(WindowEvent event) {
          close();
      }
  }

  boolean saveSizeReady = false;

  /**
   * A thread polls saveSizeReady for up to 10 × 100 ms. saveSize runs on the calling thread, and
   * the flag is set once it returns. The dialog is then removed from the ContainerHandler.
   */
  public void close() {
      saveSizeReady = false;
      Thread t = new Thread("ChartFrameClose") {
          public void run() {
              try {
                  int count = 0;
                  // wait at most 10 x 100 ms for saveSize to finish
                  while (count < 10 && !saveSizeReady) {
                      count++;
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
      ContainerHandler.getDefault().remove(this);
  }

  /**
   * timeHasChanged.
   *
   * @param time long
   */
  public void timeHasChanged(long time) {
     // Time changes are only passed on when a listener has been set.
     if(timeChangeListener!=null){
          timeChangeListener.timeHasChanged(time);
      }
  }
}
