/*
 * Lets a user start an import for one device. It looks up the device's import job, shows the job's
 * source host read-only and proposes a start date. The start button then runs an ImportThread, and
 * the dialog's listener callbacks drive the progress bar. Construction builds the fixed-position
 * widgets first; only when a device is given does it fill them, from a separate thread. The job
 * found there is kept in a field for startJob, and the start button is disabled when no job
 * exists.
 */
package frontoffice.Gui.Communication.MSL4;

import frontoffice.Database.Communication.Device;
import frontoffice.Database.DBFactory;
import frontoffice.Database.FODebug;
import frontoffice.Database.Service.ImportJob;
import frontoffice.Database.Service.ImportJobListener;
import frontoffice.Database.Service.ImportThread;
import frontoffice.Gui.Common.MyCalendar.MyDateField;
import frontoffice.Gui.MyFont;
import frontoffice.Util.DateTool;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Calendar;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JTextField;

public class MSL4JobDialog extends JDialog implements ImportJobListener{
  static ResourceBundle res =  ResourceBundle.getBundle("res.frontoffice.Gui.Communication.Res");
private static final long serialVersionUID = 3921259948482515390L;
JPanel panel1 = new JPanel();
  JButton jBStartImport = new JButton();
  JButton jBCancel = new JButton();
  DBFactory factory = null;
  Device device = null;
  private JLabel lblNewLabel;
  /**
   * Set by initPanel and handed to the ImportThread in startJob; it stays null when no job is
   * found for the device.
   */
  ImportJob importJob = null;
  ImportThread importThread = null;
  private JTextField jTFSourceHost;
  private JProgressBar progressBar;
  private MyDateField myDateField;
  private JLabel lblNewLabel_1;

  public MSL4JobDialog(Frame owner, String title, boolean modal,Device device)
  {
    super(owner, title, modal);
    try
    {
    	this.device = device;
    	factory = device != null ? device.getDBFactory() : null;
        setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
      // The widgets must exist before init, because initPanel writes into the source-host field
      // and the date field.
      jbInit();
      // With no device, as from the no-argument constructor, no lookup runs and the fields stay
      // empty.
      if(device!=null){
          init();
      }
    }
    catch (Exception exception)
    {
      exception.printStackTrace();
    }
  }

  /**
   * Opens the dialog without a device, owned by a new Frame, non-modal, with a 500 by 400
   * preferred content size.
   */
  public MSL4JobDialog()
  {
    this(new Frame(), "MSL4ImportDialog", false,null);
    getContentPane().setPreferredSize(new Dimension(500,400));
  }

  public void init()
  {
	  // Runs the job lookup on its own thread, so the constructor returns without waiting for it.
	  Thread t = new Thread(){
		  public void run(){
			  initPanel();
	  }};
	  t.start();
  }
  /**
   * Proposes the device's last timestamp as the start, or midnight on the first of the current
   * month when that timestamp is below 999999 ms.
   */
  public void initPanel(){
	  try{
		importJob = ImportJob.findForMSL4(device);
		if(importJob!=null){
			getJTFSourceHost().setText(importJob.getSourceHost());
		}
		else{
			this.jBStartImport.setEnabled(false);
		}
		// Clearing every field down to DAY_OF_MONTH turns any moment in the current month into the
		// 1st at 00:00:00.000 local time. For example, the 17th at 14:25:09.300 becomes the 1st at
		// midnight.
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(System.currentTimeMillis());
		c.set(Calendar.MILLISECOND, 0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.HOUR_OF_DAY, 0);
		c.set(Calendar.DAY_OF_MONTH, 1);
		
		long startTime = device.getLastTimeStamp();
		// A value under 999999 ms, such as 0, counts as no usable timestamp.
		if(startTime<999999L)startTime = c.getTimeInMillis();
		
		getMyDateField().setDate(startTime);

		FODebug.p("Device: "+device.getName()+" "+DateTool.getTimeString(startTime));
	  }
	  catch(Exception e){
		  e.printStackTrace();
	  }
  }

  /**
   * The panel uses an absolute layout, so every widget is placed by setBounds. Moving one means
   * adjusting its neighbours' coordinates by hand.
   */
  private void jbInit() throws Exception
  {
    panel1.setLayout(null);
    jBStartImport.addActionListener(new java.awt.event.ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        try{startJob();}
        catch(Exception ex){ex.printStackTrace();}
      }
    });
    jBStartImport.setFont(MyFont.getDefault());
    jBStartImport.setBounds(new Rectangle(33, 180, 138, 26));
    jBStartImport.setText("Start Import");
    jBCancel.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
    	  dispose();
      }
    });
    jBCancel.setFont(MyFont.getDefault());
    jBCancel.setBounds(new Rectangle(243, 180, 111, 26));
    jBCancel.setText(res.getString("abbrechen"));
    getContentPane().add(panel1);
    panel1.add(jBStartImport);
    panel1.add(jBCancel);
    panel1.add(getLblNewLabel());
    panel1.add(getJTFSourceHost());
    panel1.add(getProgressBar());
    panel1.add(getMyDateField());
    panel1.add(getLblNewLabel_1());
  }

  public Device getDevice(){
	  return device;
  }

  public void jBEnd_actionPerformed(ActionEvent e)
  {
    dispose();
  }
  protected JLabel getLblNewLabel() {
  	if (lblNewLabel == null) {
  		lblNewLabel = new JLabel("IP-Adresse:");
  		lblNewLabel.setBounds(33, 36, 105, 16);
  	}
  	return lblNewLabel;
  }
  /**
   * The import starts one device period before the chosen date, with the period multiplied by 1000
   * to give milliseconds. With a period of 900 and a chosen 00:00, the start becomes 23:45 on the
   * previous day.
   */
  public void startJob(){
	  try{
		  long startTime = getMyDateField().getDate().getTime();
		  startTime-=device.getPeriod()*1000L;
		  // The dialog itself is passed as the ImportJobListener whose callbacks below set the
		  // progress bar.
		  importThread = new ImportThread(importJob,this,startTime);
		  importThread.start();
	  }
	  catch(Exception e){
		  e.printStackTrace();
	  }
  }
/**
 * Both the start and the ready callbacks reset the bar to 0, so the bar does not stay at the last
 * reported percentage once the ready callback arrives.
 */
@Override
public void importStared() {
	getProgressBar().setValue(0);
	
}
@Override
public void importProgress(int percent) {
	// The percent is written unchanged into a bar whose default range is 0 to 100.
	getProgressBar().setValue(percent);
}
@Override
public void importReady() {
	getProgressBar().setValue(0);
	
}
  protected JTextField getJTFSourceHost() {
	if (jTFSourceHost == null) {
		jTFSourceHost = new JTextField();
		jTFSourceHost.setEditable(false);
		jTFSourceHost.setBounds(144, 30, 208, 28);
		jTFSourceHost.setColumns(10);
	}
	return jTFSourceHost;
}
  protected JProgressBar getProgressBar() {
	  if (progressBar == null) {
		progressBar = new JProgressBar();
		progressBar.setBounds(33, 227, 319, 19);
	}
	  return progressBar;
  }
  protected MyDateField getMyDateField() {
	  if (myDateField == null) {
		myDateField = new MyDateField(3);
		myDateField.setBounds(144, 83, 210, 30);
	}
	  return myDateField;
  }
  protected JLabel getLblNewLabel_1() {
  	if (lblNewLabel_1 == null) {
  		lblNewLabel_1 = new JLabel("vom:");
  		lblNewLabel_1.setBounds(33, 90, 55, 16);
  	}
  	return lblNewLabel_1;
  }
}
