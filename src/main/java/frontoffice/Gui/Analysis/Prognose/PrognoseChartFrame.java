/*
 * Window that hosts a PrognoseChartPanel. It restores its position and size from per-user settings
 * stored under this class name and writes them back when it closes. Time changes reported by the
 * panel are relayed to the listener set on the frame, and database object selections are passed
 * down to the panel. main opens it against a local database for testing.
 */
package frontoffice.Gui.Analysis.Prognose;

import frontoffice.Database.DBCallCenter;
import frontoffice.Database.DBFactory;
import frontoffice.Database.DBObject;
import frontoffice.Database.InitPara;
import frontoffice.Gui.MainFrame;
import frontoffice.Gui.System.ErrorHandler;
import frontoffice.Gui.Tools.IHandler;
import frontoffice.Gui.Tools.ResizeThread;
import frontoffice.Gui.Tools.TimeChangeListener;

import java.awt.BorderLayout;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ResourceBundle;

import javax.swing.JFrame;

public class PrognoseChartFrame
    extends JFrame implements TimeChangeListener,IHandler {
	private static final long serialVersionUID = -1102350968530514121L;
	static ResourceBundle res = ResourceBundle.getBundle("res.frontoffice.Gui.Analysis.Res");
  BorderLayout borderLayout1 = new BorderLayout();
  DBFactory dbFactory = null;
  PrognoseChartPanel chartPanel1 = null;
  InitPara initPara = null;
  TimeChangeListener timeChangeListener = null;
  MainFrame frame = null;

  public PrognoseChartFrame() {
    try {
      jbInit();
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  public PrognoseChartFrame(MainFrame frame, DBFactory dbFactory) {
    this.frame = frame;
    // Being on top while it is built brings the window to the front; the flag is cleared at the
    // end of the constructor.
    setAlwaysOnTop(true);
    this.dbFactory = dbFactory;
    setTitle(res.getString("prognose"));
    try {
      initPara = InitPara.getInitPara(dbFactory.getDBUser(), getClass().getName());
    }
    catch (Exception e) {
      ErrorHandler.getDefault().add(e);
    }
    // initPara must have been loaded by now, since these reads are not guarded. A width or height
    // of 0 means no bounds were stored.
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
    chartPanel1 = new PrognoseChartPanel(this, dbFactory);
    // The frame registers itself, so panel time changes reach timeHasChanged and from there this
    // frame's own listener.
    chartPanel1.setTimeChangeListener(this);
    chartPanel1.setFrame(this);
    getContentPane().add(chartPanel1,BorderLayout.CENTER);
    // With stored bounds, a ResizeThread receives them along with the frame; otherwise the frame
    // is shown directly.
    if (w > 0 && h > 0){
      ResizeThread t = new ResizeThread(x, y, w, h, this);
      t.start();
    }
    else setVisible(true);
     setAlwaysOnTop(false);
  }
  @Override
  public void selectDBObject(DBObject object){
    // chartPanel1 stays null after the no-argument constructor, hence the check.
    if (chartPanel1!=null)chartPanel1.selectDBObject(object);
  }

  public TimeChangeListener getTimeChangeListener() {
    return timeChangeListener;
  }

  public void setTimeChangeListener(TimeChangeListener timeChangeListener) {
    this.timeChangeListener = timeChangeListener;
  }


  public static void main(String[] args) {
    PrognoseChartFrame frame = new PrognoseChartFrame(null,initFactoryTest());
    try {
      frame.pack();
      frame.setBounds(100,20,800,700);
      frame.setVisible(true);
    }
    catch (Exception e) {
      ErrorHandler.getDefault().add(e);
    }

  }

  /**
   * Returns null if connecting fails; the error is only printed.
   */
  public static DBFactory initFactoryTest() {
    DBFactory dbFactory = null;
    try {
      DBCallCenter c = DBCallCenter.getCenter("localhost","webdb","Administrator","<password>");
      dbFactory = c.getFactory();
    } catch (Exception ex) {
      ex.printStackTrace();
    }
    return dbFactory;
  }

  void jbInit() throws Exception {
    getContentPane().setLayout(borderLayout1);
    addWindowListener(new ThisWindowListener());
  }

  /**
   * Writes the same four keys the constructor reads.
   */
  public void saveSize() {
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

  private class ThisWindowListener extends WindowAdapter {
    @Override
    public void windowClosing(WindowEvent arg0) {
      close();
    }
  }
  boolean saveSizeReady = false;
  /**
   * The helper thread polls every 100 ms until saveSizeReady is set; saveSize runs on the calling
   * thread, and the flag is set once it returns.
   */
  public void close(){
    saveSizeReady = false;
    Thread t = new Thread("ChartFrameClose"){
      @Override
      public void run(){
        try {
          int count = 0;
          while (count < 10 && !saveSizeReady) {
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

  @Override
  public void timeHasChanged(long time){
    // Does nothing while no listener is set.
    if (timeChangeListener !=null) timeChangeListener.timeHasChanged(time);
  }

}
