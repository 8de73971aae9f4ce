/*
 * Shows a window that reads a device's data over a chosen time range and streams the reader's
 * progress text into a scrolling log. The from/till pickers are seeded from the device's last
 * stored timestamp, and Start hands the range to a DeviceReader that writes back through write and
 * signals completion through ready. If the chosen start lies after the last stored timestamp, the
 * user must first confirm the resulting gap. An options menu, hidden from non-administrators, can
 * restart the communication server through the same ready callback.
 */
package frontoffice.Gui.Communication;

import frontoffice.Database.Communication.Device;
import frontoffice.Database.FODate;
import frontoffice.Gui.MyFont;
import frontoffice.Gui.Tools.JXDateTimePicker;
import frontoffice.Gui.Tools.YesNoDialog;
import frontoffice.Main;
import frontoffice.Service.ComServerRestart;
import frontoffice.Service.DeviceReader;
import frontoffice.Util.DateTool;
import frontoffice.Util.ReadyListener;
import frontoffice.Util.WriteListener;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.lang.reflect.InvocationTargetException;
import java.sql.Date;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.SwingUtilities;
import javax.swing.text.BadLocationException;

public class ReadDataFrame extends JFrame implements WriteListener,ReadyListener{
	static ResourceBundle res = java.util.ResourceBundle.getBundle("res.frontoffice.Gui.Communication.Res");

	private static final long serialVersionUID = 5674708479567745167L;

	JXDateTimePicker jTFFrom = new JXDateTimePicker();
	JXDateTimePicker  jTFTill = new JXDateTimePicker();
	JLabel jLabel1 = new JLabel();
	JLabel jLTill = new JLabel();
	JButton jBStart = new JButton();
	JButton jBCancel = new JButton();

	/**
	 * Must be set, via the Device constructor, before initTime, Start or restart run; the
	 * no-argument constructor leaves it null.
	 */
	Device device = null;

	JScrollPane jScrollPane1 = new JScrollPane();
	JTextPane jText = new JTextPane();
	JProgressBar jPBar = new JProgressBar();

	/**
	 * Last stored timestamp of the device in milliseconds, read in initTime and checked again in
	 * jBStart_actionPerformed to detect a gap.
	 */
	long checkLast = 0;

	public ReadDataFrame() {
		super();
		try {
			jbInit();
		} catch (Exception exception) {
			exception.printStackTrace();
		}
	}

	public ReadDataFrame(Device device) {
		super();
		try {
			this.device = device;
			jbInit();
			initTime(System.currentTimeMillis());

			// The menu bar is built in jbInit, so hiding it here works only after jbInit has run.
			if(!device.getDBFactory().getDBUser().isAdministrator()){
				getMenuBar_1().setVisible(false);
			}
		} catch (Exception exception) {
			exception.printStackTrace();
		}
	}

	/**
	 * Seeds the from picker one hour before the last stored reading, truncated to the full hour.
	 * For example, a last timestamp of 14:37:20 gives 13:00:00; milliseconds are not cleared. The
	 * till picker is set to t. If reading the timestamp fails, checkLast keeps its prior value.
	 */
	public void initTime(long t) {
		try{
			checkLast = device.getLastTimeStamp();
		}catch(Exception e){
			e.printStackTrace();
		}
		// Values at or below this bound count as no usable timestamp, so the start falls back to
		// FODate.getDay(t, -1).
		if(checkLast > 10000000l){
			Calendar c = Calendar.getInstance();

			c.setTimeInMillis(checkLast);
			c.add(Calendar.HOUR_OF_DAY, -1);
			c.set(Calendar.MINUTE, 0);
			c.set(Calendar.SECOND, 0);

			jTFFrom.setDate(c.getTime());
		}else{
			jTFFrom.setDate(new java.sql.Date(FODate.getDay(t, -1)));
		}
		jTFTill.setDate(new java.sql.Date(t));
	}

	/**
	 * Builds the form with a null layout, so each component's position comes only from its
	 * setBounds call.
	 */
	private void jbInit() throws Exception {
		DateFormat format = new SimpleDateFormat("dd.MM.yyyy HH:mm");
		
		jTFFrom.setBounds(29, 40, 176, 25);
		jTFFrom.setFormats(new DateFormat[]{format});
		jTFFrom.setMinimumSize(new Dimension(6, 25));
		jTFFrom.setPreferredSize(new Dimension(93, 25));

		jLTill.setFont(MyFont.getDefault());
		jLTill.setBounds(248, 25, 70, 15);
		jLTill.setText(res.getString("bis_"));
		jBStart.setFont(MyFont.getDefault());
		jBStart.setBounds(29, 86, 79, 23);
		jBStart.setText(res.getString("start"));
		jBStart.addActionListener(new ReadDataFrame_jBStart_actionAdapter(this));
		jBCancel.setFont(MyFont.getDefault());
		jBCancel.setBounds(158, 86, 90, 23);
		jBCancel.setText(res.getString("abbrechen"));
		jBCancel.addActionListener(new ReadDataFrame_jBCancel_actionAdapter(this));

		jText.setText("");
		jScrollPane1.setViewportView(jText);

		getContentPane().setLayout(null);
		
		
		jPBar.setBounds(16, 245, 415, 14);
		getContentPane().add(jPBar);
		getContentPane().add(jLTill);
		
		
		jTFTill.setBounds(248, 40, 176, 25);
		jTFTill.setFormats(new DateFormat[]{format});
		jTFTill.setMinimumSize(new Dimension(6, 25));
		jTFTill.setPreferredSize(new Dimension(93, 25));
		getContentPane().add(jTFTill);
		
		
		getContentPane().add(jBCancel);
		jLabel1.setFont(MyFont.getDefault());
		jLabel1.setBounds(29, 25, 94, 15);
		getContentPane().add(jLabel1);
		
		
		getContentPane().add(jTFFrom);
		
		
		getContentPane().add(jBStart);
		
		
		jScrollPane1.setBounds(16, 132, 415, 113);
		getContentPane().add(jScrollPane1);
		jLabel1.setText(res.getString("von_"));
		setJMenuBar(getMenuBar_1());
	}

	/**
	 * Callback for the reader's text: appends a line (adding a newline if missing) and keeps the
	 * caret at the end.
	 */
	public void write(Object source, String t) {
		if(t.indexOf("\n") < 0)t = t+"\n";
		
		invalidate();
		try {
			jText.getDocument().insertString(jText.getDocument().getLength(),
					t, null);
		} catch (BadLocationException ex) {
			ex.printStackTrace();
		}
		jText.setCaretPosition(jText.getDocument().getLength());
		try {
			// Runs on the event thread and trims the log once it passes 50000 characters. Keeping
			// everything from index 40000 on leaves the newest 10000 or more characters.
			SwingUtilities.invokeAndWait(new Runnable() {
				public void run() {
					try {
						jText.invalidate();
						
						jText.setCaretPosition(jText.getDocument().getLength());
						// keep the log text bounded
						if (jText.getText().length() > 50000) {
							jText.setText(jText.getText().substring(40000));
						}
						
						jText.validate();
					} catch (Exception ex) {ex.printStackTrace();}
				}
			});
		} catch (InterruptedException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}
		validate();
		
	}

	/**
	 * Appends a line, scrolls at once, then scrolls again after one second from a separate thread,
	 * so the view catches up once the text pane has grown.
	 */
	public void writex(Object source, String s) {
		try {
			String t = s;
			if(t.indexOf("\n")<0)t=t+"\n";
			
			jText.getDocument().insertString(jText.getDocument().getLength(), t, null);
			
		} catch (BadLocationException ex) {
			ex.printStackTrace();
		}
		
		Thread t = new Thread("ReadDataFrameWrite"){
			public void run(){
				try {
					sleep(1000);
				} catch (InterruptedException e) {}
				refreshPanel();
			}
		};
		
		t.setPriority(Thread.MAX_PRIORITY);
		t.start();
		
		refreshPanel();
	}

	public void refreshPanel(){

		jScrollPane1.invalidate();
		int pos= 1000;
		// Pushes the vertical scrollbar to 1000 before measuring the viewport.
		jScrollPane1.getVerticalScrollBar().setValue(pos);
	
		Rectangle rect = jScrollPane1.getViewport().getViewRect();

		// Keeps the view's distance from the bottom and moves the rectangle down to the pane's
		// full height. For example, y=200 and height=113 give delta=-87; a text height of 600 then
		// gives y=687.
		int delta = rect.height - rect.y;
		rect.height = jText.getHeight();
		rect.y = rect.height - delta;

		try {
			jScrollPane1.scrollRectToVisible(rect);
			jText.scrollRectToVisible(rect);
		} catch (Exception e) {
			e.printStackTrace();
			update(getGraphics());
			jText.update(jText.getGraphics());
		}
		jScrollPane1.validate();
	}

	public void jBStart_actionPerformed(ActionEvent e) {
		boolean gap = false;
		// A gap exists only when a valid last timestamp lies before the chosen start, so readings
		// between the two would never be fetched.
		if(checkLast > 10000000l && checkLast < jTFFrom.getDate().getTime()){
			gap = true;
		}
		if(gap){
			Rectangle rec = Main.getDefaultBounds(360,160);
			
			YesNoDialog dialog = YesNoDialog.creatYesNoDialog(this, rec,
					res.getString("hinweis"), res.getString("durch_diese_auslesung_entsteht_eine_datenluecke_vom")+" "+
							DateTool.getTimeString(checkLast)+" "+res.getString("bis")+" "+
							DateTool.getTimeString(jTFFrom.getDate().getTime())+".<br> "
							+ res.getString("fortfahren")+"?</html>");
			if (dialog.isYes()) {
				// Clears the log and resets the cancel button label before the reader begins
				// writing into them.
				jText.setText("");
				jBCancel.setText(res.getString("abbrechen"));
				// The reader gets this frame as its text target and the picker times in
				// milliseconds; setReadyListener must come before start so that ready is always
				// delivered.
				DeviceReader r = new DeviceReader(this,device,jTFFrom.getDate().getTime(),jTFTill.getDate().getTime());
				r.setReadyListener(this);
				r.start();
			}
		}else{
			jText.setText("");
			jBCancel.setText(res.getString("abbrechen"));
			DeviceReader r = new DeviceReader(this,device,jTFFrom.getDate().getTime(),jTFTill.getDate().getTime());
			r.setReadyListener(this);
			r.start();
		}
		
	}

	public void restart(){
		
		// Runs the server restart with this frame as its output, and ready relabels the cancel
		// button when it finishes.
		ComServerRestart r = new ComServerRestart(this,device);
		r.setReadyListener(this);
		r.start();
	}
	
	@Override
	public void ready(Object o){
		// Called when a read or restart completes; only the button label changes, and closing
		// still goes through jBCancel_actionPerformed.
		jBCancel.setText(res.getString("beenden"));
	}

	public void jBCancel_actionPerformed(ActionEvent e) {
		dispose();
	}
	
	private JMenuBar menuBar;
	private JMenu mnNewMenu;
	private JMenuItem mntmNewMenuItem;
	/**
	 * Lazily builds the menu bar once, so the constructor's visibility change and jbInit act on
	 * the same instance.
	 */
	protected JMenuBar getMenuBar_1() {
		if (menuBar == null) {
			menuBar = new JMenuBar();
			menuBar.add(getMnNewMenu());
		}
		return menuBar;
	}
	protected JMenu getMnNewMenu() {
		if (mnNewMenu == null) {
			mnNewMenu = new JMenu(res.getString("optionen"));
			mnNewMenu.add(getMntmNewMenuItem());
		}
		return mnNewMenu;
	}
	protected JMenuItem getMntmNewMenuItem() {
		if (mntmNewMenuItem == null) {
			mntmNewMenuItem = new JMenuItem("Restart Comserver");
			mntmNewMenuItem.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent arg0) {
					restart();
				}
			});
		}
		return mntmNewMenuItem;
	}
}
