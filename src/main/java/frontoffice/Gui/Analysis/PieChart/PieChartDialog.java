/*
 * Hosts a PieChartPanel in a dialog and restores the dialog's last bounds per database user,
 * saving them again on closing. The constructor loads the InitPara stored under the user and this
 * class name, then either hands saved bounds to a ResizeThread or simply shows the dialog. It
 * registers itself as the panel's TimeChangeListener and relays time changes to its own listener.
 * selectDBObject forwards selections to the panel, and main starts the dialog against a local test
 * database.
 */
package frontoffice.Gui.Analysis.PieChart;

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

public class PieChartDialog extends JDialog implements TimeChangeListener, IHandler  {
	private static final long serialVersionUID = -1102350968530514121L;
	static ResourceBundle res = ResourceBundle.getBundle("res.frontoffice.Gui.Analysis.Res");
	BorderLayout borderLayout1 = new BorderLayout();
    DBFactory dbFactory=null;
    PieChartPanel chartPanel1 = null;
    InitPara initPara = null;
    TimeChangeListener timeChangeListener=null;
    
    JFrame frame = null;

	/**
	 * Builds only the layout and window listener without a chart panel, which selectDBObject
	 * tolerates.
	 */
	public PieChartDialog() {
    try {
    	jbInit();
    } catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  public PieChartDialog(JFrame frame, DBFactory dbFactory) {
  		super(frame);
	  	this.frame=frame; 		
	    this.dbFactory = dbFactory;
	    this.setTitle(res.getString("kreisdiagramm"));

	    try{
		    // On failure initPara stays null and the error goes to ErrorHandler.
		    initPara = InitPara.getInitPara(dbFactory.getDBUser(),this.getClass().getName());
	    }catch (Exception e) {
	    	ErrorHandler.getDefault().add(e);
		}	    
	  	

	  	// Bounds saved by saveSize at the last close.
	  	int x=initPara.getInt("CHARTFRAME_X");
	  	int y=initPara.getInt("CHARTFRAME_Y");
	  	int w=initPara.getInt("CHARTFRAME_W");
	  	int h=initPara.getInt("CHARTFRAME_H");

	    try {
	      jbInit();
	    } catch (Exception e) {
	    	ErrorHandler.getDefault().add(e);
	    }
    
	  	chartPanel1 = new PieChartPanel(frame,this,dbFactory);
		// Time changes from the panel come back through timeHasChanged below.
		chartPanel1.setTimeChangeListener(this);
		getContentPane().add(chartPanel1, BorderLayout.CENTER);

	  // Width and height must both be positive for the stored bounds to be reused; otherwise the
	  // dialog shows at its default size.
	  if ((w>0) && (h>0)){
		  ResizeThread t = new ResizeThread(x,y,w,h,this);
		  t.start();
	  }else{
		  this.setVisible(true);
	  }
  }
  
  @Override
  public void selectDBObject(DBObject object){
	  if (chartPanel1 != null) {
		  chartPanel1.selectDBObject(object);
	  }
  }

	public TimeChangeListener getTimeChangeListener() {
		return timeChangeListener;
	}
	public void setTimeChangeListener(TimeChangeListener timeChangeListener) {
		this.timeChangeListener = timeChangeListener;
	}
	
	public static void main(String[] args) {
		PieChartDialog frame= new PieChartDialog(new JFrame(),initFactoryTest());
		try{
			frame.pack();
			frame.setBounds(100, 20, 800, 700);
			frame.setVisible(true);
		}catch (Exception e) {
			ErrorHandler.getDefault().add(e);
		}
	}    
	
  /**
   * Builds a DBFactory for main; on failure it prints the trace and returns null.
   */
  public static DBFactory initFactoryTest(){
  	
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
    this.getContentPane().setLayout(borderLayout1);
    // Closing the window runs close, which saves the bounds.
    this.addWindowListener(new ThisWindowListener());
  }
  /**
   * Stores position and size under the same keys the constructor reads.
   */
  public void saveSize(){
		try {
			initPara.setValue("CHARTFRAME_X",getBounds().x);
			initPara.setValue("CHARTFRAME_Y",getBounds().y);
			initPara.setValue("CHARTFRAME_W",getBounds().width);
			initPara.setValue("CHARTFRAME_H",getBounds().height);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
  private class ThisWindowListener extends WindowAdapter{
      @Override
      public void windowClosing(WindowEvent arg0) {
    	  close();
      }
  }
  
  boolean saveSizeReady = false;
  /**
   * Starts a helper thread that sleeps in 100 ms steps while saveSizeReady is false, saves the
   * bounds on the calling thread, then sets the flag.
   */
  public void close(){
		saveSizeReady = false;
		Thread t = new Thread ("ChartFrameClose"){
			@Override
			public void run(){
				try{
					int count = 0;
					while ((count < 10) && (!saveSizeReady)){
						sleep(100);
					}
				}catch(InterruptedException e){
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
		// The time is passed on only when a listener is set.
		if (timeChangeListener!=null){
			timeChangeListener.timeHasChanged(time);
		}
	}
}
