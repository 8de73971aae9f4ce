/*
 * Hosts a ScatterChartPanel in a dialog, restores and stores the dialog bounds through InitPara,
 * and passes time changes from the panel on to an outside TimeChangeListener. The two-argument
 * constructor reads the stored bounds, sets up the layout, adds the panel and then either starts a
 * ResizeThread with those bounds or shows the dialog directly. Closing the window goes through
 * close(), which writes the current bounds back under the same keys before removing the dialog
 * from ContainerHandler; dispose() also removes it from ContainerHandler.
 */
package frontoffice.Gui.Analysis.ScatterPlot;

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



public class ScatterDialog extends JDialog implements TimeChangeListener, 
	IHandler {
	
	static ResourceBundle res = ResourceBundle.getBundle("res.frontoffice.Gui.Analysis.Res");
	private static final long serialVersionUID = -1102350968530514121L;

	BorderLayout borderLayout1 = new BorderLayout();
  DBFactory dbFactory = null;
  ScatterChartPanel chartPanel1 = null;
  InitPara initPara = null;

public ScatterDialog() {
	try {
		jbInit();
	} catch(Exception ex) {
		ex.printStackTrace();
	}
}

  /**
   * Any exception during setup is printed and the dialog is left as far as it got, possibly
   * without a chart panel; the InitPara lookup is keyed by the database user and this class's
   * name.
   */
  public ScatterDialog(JFrame frame, DBFactory dbFactory) {
        super(frame);
        try {
          this.dbFactory = dbFactory;
          this.setTitle("Streugrafik");
          this.initPara = InitPara.getInitPara(dbFactory.getDBUser(), this.getClass().getName());
          int x = this.initPara.getInt("CHARTFRAME_X");
          int y = this.initPara.getInt("CHARTFRAME_Y");
          int w = this.initPara.getInt("CHARTFRAME_W");
          int h = this.initPara.getInt("CHARTFRAME_H");

          jbInit();
          this.chartPanel1 = new ScatterChartPanel(this, dbFactory);
          this.chartPanel1.setTimeChangeListener(this);
          this.getContentPane().add(this.chartPanel1, BorderLayout.CENTER);
          // Example: stored W=800 and H=600 start a ResizeThread with x, y, 800 and 600; a zero or
          // negative width or height skips it and calls setVisible(true) here instead.
          if (w>0 && h>0) {
            ResizeThread t = new ResizeThread(x, y, w, h, this);
            t.start();
          } else {
            this.setVisible(true);
          }
        }
        catch(Exception ex) {
          ex.printStackTrace();
        }
        // Sits after the try block, so it runs even when setup above threw.
        this.setAlwaysOnTop(false);
      }
  
  
   /**
    * Ignores a null object, and does nothing when no panel exists, as after the no-argument
    * constructor or a failure in the constructor before the panel was built.
    */
   public void selectDBObject(DBObject object) {
       if (object==null || this.chartPanel1==null) return;
       this.chartPanel1.selectDBObject(object);
   }


  
   /**
    * Receiver for time changes passed on by timeHasChanged; while null, those changes are dropped.
    */
   TimeChangeListener timeChangeListener = null;


   public TimeChangeListener getTimeChangeListener() {
      return timeChangeListener;
   }


   public void setTimeChangeListener(TimeChangeListener timeChanegListener) {
      timeChangeListener = timeChanegListener;
   }

	/**
	 * Builds the dialog against the factory from initFactoryTest, then overrides any restored
	 * bounds with 100, 20, 800 by 700 and shows it.
	 */
	public static void main(String[] args) {
		ScatterDialog frame = new ScatterDialog(new JFrame(),initFactoryTest());
		try {
			frame.pack();
			frame.setBounds(100, 20, 800, 700);
			frame.setVisible(true);
		} catch (Exception e) {
			ErrorHandler.getDefault().add(e);
		}
	}

	 /**
	  * Returns null when getCenter or getFactory throws; the exception is only printed.
	  */
	 public static DBFactory initFactoryTest() {

		 DBFactory dbFactory = null;
		 DBCallCenter c = null;
		 try {
		   c = DBCallCenter.getCenter("localhost", "webdb", "Administrator", "<PASSWORD>");
		   dbFactory = c.getFactory();
		 } catch (Exception ex) {
			ex.printStackTrace();
		 }
		 return dbFactory;
	 }

  void jbInit() throws Exception {

    this.getContentPane().setLayout(this.borderLayout1);
    this.addWindowListener(new ThisWindowListener());
  }

  /**
   * Writes the current x, y, width and height under the keys the constructor reads, so the next
   * dialog for the same user and class opens with these bounds; with no initPara, as after the
   * no-argument constructor, the exception is caught and printed.
   */
  public void saveSize() {
	try {
	  this.initPara.setValue("CHARTFRAME_X", this.getBounds().x);
	  this.initPara.setValue("CHARTFRAME_Y", this.getBounds().y);
	  this.initPara.setValue("CHARTFRAME_W", this.getBounds().width);
	  this.initPara.setValue("CHARTFRAME_H", this.getBounds().height);
	} catch(Exception e) {
		e.printStackTrace();
	}
  }

  private class ThisWindowListener extends WindowAdapter {

    public void windowClosing(WindowEvent arg0) {
      ScatterDialog.this.close();
      return;
    }
  }


  /**
   * Set false at the start of close and true once saveSize has returned; the helper thread started
   * in close polls it.
   */
  boolean saveSizeReady = false;
  
    /**
     * Starts a helper thread that sleeps in 100 ms steps while saveSizeReady is false, then saves
     * the bounds, sets the flag so that loop can exit, and removes the dialog from
     * ContainerHandler.
     */
    public void close() {
     	this.saveSizeReady = false;
     	Thread t = new Thread("ChartFrameClose") {
           public void run() {
              try {
              	int count = 0;
              	while(count < 10 && !saveSizeReady) sleep(100);
              	return;
              } catch(InterruptedException e) {
                  e.printStackTrace();
              }           
           }
        };
        t.start();
        this.saveSize();
     	this.saveSizeReady = true;
   	  ContainerHandler.getDefault().remove(this);
  }


/**
 * Forwards the time unchanged; with no listener set the call does nothing.
 */
public void timeHasChanged(long time) {
	if(this.timeChangeListener != null) {
		this.timeChangeListener.timeHasChanged(time);
	}
}


/**
 * Removes the dialog from ContainerHandler before Swing releases its resources.
 */
public void dispose() {
	ContainerHandler.getDefault().remove(this);
	super.dispose();
}

}
