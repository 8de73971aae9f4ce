/*
 * Dialog that lets a user choose a time window, start the device's JOBTYPE_READDEVICE job on a
 * background thread, and watch that thread's progress messages. The device constructor gets the
 * job and database factory from the device, builds the layout, and then fills the From and Till
 * fields from the device's last timestamp. Start hands the job and both fields' UTC values to a
 * new FORemoteDeviceJobStarter, with the dialog as its listener. The starter's messages come back
 * through write, which moves them onto the Swing event thread, appends them to the text area and
 * scrolls down.
 */
package frontoffice.Gui.Communication.FORemote;

import frontoffice.Database.Communication.Device;
import frontoffice.Database.DBFactory;
import frontoffice.Database.Service.Job;
import frontoffice.Gui.Common.MyTextArea;
import frontoffice.Gui.MyFont;
import frontoffice.Gui.Tools.RTDateField;
import frontoffice.Util.WriteListener;

import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.util.Calendar;
import java.util.Date;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.text.BadLocationException;

public class FORemoteDeviceJobDialog extends JDialog implements WriteListener
{
	static ResourceBundle res = ResourceBundle.getBundle("res.frontoffice.Gui.Communication.Res");
	private static final long serialVersionUID = -6842468759686337169L;
	JPanel panel1 = new JPanel();
	JScrollPane jScrollPane1 = new JScrollPane();
  MyTextArea jTAMessage = new MyTextArea();
  JButton jBStart = new JButton();
  JButton jBEnd = new JButton();
  /**
   * Device and job are set only by the device constructor; they stay null when the dialog is built
   * through either of the other two constructors.
   */
  Device device = null;
  Job job = null;
  DBFactory factory = null;
  JLabel jLabel1 = new JLabel();
  JLabel jLabel2 = new JLabel();
  RTDateField jTFFrom = new RTDateField();
  RTDateField jTFTill = new RTDateField();
  GridBagLayout gridBagLayout1 = new GridBagLayout();

  public FORemoteDeviceJobDialog(Frame owner, String title, boolean modal)
  {
    super(owner, title, modal);
    try
    {
      this.setDefaultCloseOperation( DISPOSE_ON_CLOSE);
      jbInit();
      pack();
    }
    catch(Exception exception)
    {
      exception.printStackTrace();
    }
  }

  /**
   * Fields are assigned before jbInit, and initTime runs after pack, because initTime reads the
   * device and writes into the date fields that jbInit lays out. An exception at any step,
   * including a null device, is printed and the dialog is left as far as it got.
   */
  public FORemoteDeviceJobDialog(Frame owner, String title, boolean modal, Device device)
  {
    super(owner, title, modal);
    try
    {
    	this.device = device;
    	this.factory = device.getDBFactory();
    	job = device.getJob(Job.JOBTYPE_READDEVICE);
    	this.setDefaultCloseOperation( DISPOSE_ON_CLOSE);
    	jbInit();
    	pack();
      initTime();
    }
    catch(Exception exception)
    {
      exception.printStackTrace();
    }
  }
  
  /**
   * Sets From to the start of the hour of the device's last timestamp, or to yesterday's midnight
   * when there is none, and sets Till to the start of the next hour from now.
   */
  public void initTime()
  {
  	Date now = new Date(System.currentTimeMillis());
  	Calendar cal = Calendar.getInstance();
  	long last = 0;
  	try
		{
			last = device.getLastTimeStamp();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		// Values below ten hours in milliseconds count as no earlier read, including the 0 kept
		// when getLastTimeStamp throws. Example: at 14:37 today with last = 0, From becomes
		// yesterday at 00:00:00.
		if (last < 10 * 60 * 60 * 1000)
		{
			cal.setTime(now);
			cal.set(Calendar.HOUR_OF_DAY, 0);
			cal.set(Calendar.MINUTE, 0);
			cal.set(Calendar.SECOND, 0);
		  cal.add(Calendar.DAY_OF_YEAR, -1);
	  }
		else
		{
  		// Example: a last timestamp at 09:52:31 gives From = 09:00:00 on that day.
  		cal.setTimeInMillis(last);
  		cal.set(Calendar.MINUTE, 0);
  		cal.set(Calendar.SECOND, 0);
  	}
  	jTFFrom.setDate(cal.getTime());
  	// Till rounds now down to the hour and adds one hour, so at 14:37 it becomes 15:00:00 and
  	// covers the current partial hour.
  	cal.setTime(now);
  	cal.set(Calendar.MINUTE, 0);
  	cal.set(Calendar.SECOND, 0);
  	cal.add(Calendar.HOUR_OF_DAY, 1);
  	jTFTill.setDate(cal.getTime());
  }

  /**
   * Goes through the three-argument constructor, so device and job stay null and initTime is not
   * called.
   */
  public FORemoteDeviceJobDialog()
  {
    this(new Frame(), "FORemoteJobDialog", false);
  }
  
  //------------------------------------------------------------------------------
  //    "Private" Methoden
  //------------------------------------------------------------------------------
	
	//------------------------------------------------------------------------------
  //  Komponenten-Initialisierung
  //------------------------------------------------------------------------------
  private void jbInit() throws Exception
  {
    // The grid has four columns. Row 0 holds the two labels and the two date fields, row 1 holds
    // the message area spanning all four columns, and row 2 holds Start and End, each spanning two
    // columns.
    panel1.setLayout(gridBagLayout1);
    jBStart.setFont(MyFont.getDefault());
    jBStart.setText(res.getString("start"));
    jBStart.addActionListener(new frontoffice.Gui.Communication.FORemote.PCPJobDialog_jBStart_actionAdapter(this));
    jBEnd.setFont(MyFont.getDefault());
    jBEnd.setText(res.getString("beenden"));
    jBEnd.addActionListener(new frontoffice.Gui.Communication.FORemote.PCPJobDialog_jBEnd_actionAdapter(this));
    jLabel1.setFont(MyFont.getDefault());
    jLabel1.setText(res.getString("von_")); //$NON-NLS-1$
    jLabel2.setFont(MyFont.getDefault());
    jLabel2.setText(res.getString("bis_")); //$NON-NLS-1$
    this.getContentPane().add(panel1);
    
    this.jScrollPane1.setViewportView(jTAMessage);
    panel1.add(jBEnd, new GridBagConstraints(2, 2, 2, 1, 0.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(7, 22, 16, 33), 86, 8));
    panel1.add(jBStart, new GridBagConstraints(0, 2, 2, 1, 0.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(7, 31, 16, 8), 108, 8));
    // Only the scroll pane has weight in both directions, so it takes all extra space when the
    // dialog is resized; the date fields grow only horizontally.
    panel1.add(jScrollPane1, new GridBagConstraints(0, 1, 4, 1, 1.0, 1.0
            ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(13, 23, 0, 22), 373, 232));
    panel1.add(jTFTill, new GridBagConstraints(3, 0, 1, 1, 1.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(10, 6, 0, 22), 30, 3));
    panel1.add(jLabel2, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 25, 0, 0), 18, 8));
    panel1.add(jTFFrom, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(10, 16, 0, 0), 30, 3));
    panel1.add(jLabel1, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 23, 0, 0), 15, 8));
  }

  /**
   * Each press starts a new, independent starter thread with the current field values, and the
   * starter reports back to this dialog through write.
   */
  public void jBStart_actionPerformed(ActionEvent e)
  {
  	FORemoteDeviceJobStarter jobStarter = new FORemoteDeviceJobStarter(this, job, jTFFrom.getUTC(), jTFTill.getUTC());
  	jobStarter.start();
  }

  public void jBEnd_actionPerformed(ActionEvent e)
  {
  	dispose();
  }
  
  /**
   * Called from the starter thread, so the text change and the scrolling are posted to the Swing
   * event thread instead of touching the components directly.
   */
  public void write(Object source, String msg)
  {
    SwingUtilities.invokeLater(() -> {
      try
      {
      	String write = msg;
        // A message that contains a newline anywhere is appended unchanged; otherwise one is
        // added, for example after the single-line stack trace text that the starter sends.
        if (write.indexOf("\n") < 0)
          write = write + "\n";
        jTAMessage.getDocument().insertString(jTAMessage.getDocument().getLength(), write, null);
      }
      catch(BadLocationException exception)
      {
        exception.printStackTrace();
      }
      refreshPanel();
    });
  }
  
  /**
   * Scrolls the message area toward its end after new text arrives. The scroll bar clamps the
   * value 1000 to its own maximum, and then a rectangle near the bottom of the text area is made
   * visible.
   */
  public void refreshPanel()
  {
    jScrollPane1.invalidate();
    int barPosition = 1000;
    jScrollPane1.getVerticalScrollBar().setValue(barPosition);
    Rectangle rect = jScrollPane1.getViewport().getViewRect();
    // Example: a view rectangle with y=200 and height=300 gives vertical=100; with a 900-pixel
    // text area the rectangle becomes y=800, height=900.
    int vertical = rect.height - rect.y;
    rect.height = jTAMessage.getHeight();
    rect.y = rect.height - vertical;

    try
    {
      jScrollPane1.scrollRectToVisible(rect);
      jTAMessage.scrollRectToVisible(rect);
    }
    catch(Exception ex)
    {
      // If scrolling throws, the stack trace is printed and both the dialog and the text area are
      // repainted instead.
      ex.printStackTrace();
      update(this.getGraphics());
      jTAMessage.update(jTAMessage.getGraphics());
    }

    jScrollPane1.validate();
  }
}
