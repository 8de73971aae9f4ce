/*
 * Starts the desktop client or, through startService and stopService, runs without a GUI as a
 * background service. main shows a splash thread and waits until it reports opened, then starts a
 * Main thread whose run calls connect. connect applies the stored theme, collects credentials from
 * the arguments or the autostart settings, and either opens the connect dialog or runs a
 * ConnectThread that is handed this instance as its ConnectListener. Once a DBFactory exists,
 * openMainFrame builds and places the window and reloadMainInit starts a MainInit thread. The
 * static mainFrame, startThread and lookAndFeel fields are shared by every instance and by the
 * static helpers.
 */
package frontoffice;

import com.formdev.flatlaf.FlatDarculaLaf;

import frontoffice.Database.ConnectListener;
import frontoffice.Database.ConnectThread;
import frontoffice.Database.DBActivity.DBWatchJob;
import frontoffice.Database.DBCallCenter;
import frontoffice.Database.DBFactory;
import frontoffice.Database.DefaultOption;
import frontoffice.Database.FODebug;
import frontoffice.Database.InitPara;
import frontoffice.Database.Licence.LicenceCheck;
import frontoffice.Database.Toolbox;
import frontoffice.Gui.ConnectDialog;
import frontoffice.Gui.MainFrame;
import frontoffice.Gui.Tools.StartThread;
import frontoffice.Gui.Update.UpdateFrame;
import frontoffice.Gui.Update.UpdateThread;
import frontoffice.Gui.Update.UpdateURLFrame;
import frontoffice.MailClient.MailClient;
import frontoffice.Service.ServiceControl;
import frontoffice.Util.MainLogin;

import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.Locale;

import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.plaf.metal.MetalLookAndFeel;

/**
 * Extends Thread so that start runs connect off the caller's thread; callCenterMessage and
 * callCenterReady are the ConnectListener callbacks.
 */
@SuppressWarnings( { "serial", "deprecation" })
public class Main extends Thread implements ConnectListener {
	public final static boolean IS_HELP_INACTIVE = false;
	// Null until openMainFrame has built the window; getDefaultBounds and checkHasToUpdate read
	// it.
	static MainFrame mainFrame = null;
	// Set by main and cleared by stopStartThread, so a null value means there is no splash left to
	// close.
	static StartThread startThread = null;
	String[] args = null;
	public String user = null;
	public String password = null;
	ServiceControl control = null;
	DBFactory factory = null;
	// 3 selects FlatDarcula, 0 Nimbus and 2 Metal in setTheme; any other value only gets recorded.
	static int lookAndFeel = 0;
	static MainInit mainInit = null;
	public static String defaultHost = null;
	
	public Main(){
		
	}
	
	// The first argument is either "HOST:" followed by a host or a user name, and the second is a
	// password; "HOST: srv1" gives defaultHost "srv1" after substring(5) and trim. args must not
	// be null.
	public Main(String[] args){
		this.args = args;
		if (args.length>0){
			if (args[0].startsWith("HOST:")){
				defaultHost = args[0].substring(5).trim();
				UserInfo u = new UserInfo();
				u.checkFolder();
			}else{
				user = args[0];
			} // end if else if (args[0].startsWith("HOST:")){	
		}
		DBCallCenter.setNoWeb(true);
		if (args.length>1){
			password = args[1];
		}
	}  // end constructor

	public void startService() {
		// One attempt only; a null factory leaves the service unstarted and only dumps a stack
		// trace.
		DBFactory factory = initFactory(args);
		if (factory != null) {
			FODebug.p("startService");
			control = new ServiceControl(factory);
			control.start();
			DBFactory.setServiceActive(true);
			MailClient.getDefault(factory);
		}else {
			Thread.dumpStack();
		}
	} // end public void startService() {

	public void setTempDir() {
	}

	public void stopService() {
		if (control != null) {
			control.stopIt();
		}
	}

	// connect runs on this thread, so its blocking join and the modal dialog do not hold up main.
	public void run() {
		connect();
	}
	
	// Each call starts a new MainInit thread and replaces the reference; threads started earlier
	// keep running.
	public static void reloadMainInit(DBFactory factory){
		mainInit = new MainInit(factory);
		mainInit.start();
	}

	public void connect() {
		FODebug.init();
		
		// When no theme has been stored yet, the current default is written back so the option
		// exists on the next start.
		Integer l = DefaultOption.getDefault().getValueInt(DefaultOption.THEME);
		if (l != null){
			lookAndFeel = l;
		}else{
			DefaultOption.getDefault().setValue(DefaultOption.THEME,  lookAndFeel);
		}
		setTheme(lookAndFeel);
		
		// Valid autostart credentials replace any user and password taken from the arguments.
		FOAutostart a = FOAutostart.getDefault();
		if (a.isValid()){
			user = a.getUser();
			password = a.getPassword();
		}

		String h = DefaultOption.getDefault().getValue(DefaultOption.HOST);
		// Without a user, a password or a stored host, no connection is tried; the dialog decides,
		// and a dialog that yields no factory ends the process.
		if (user == null || password == null || h == null) {
			stopStartThread();
			openConnectDialog();
			if (factory != null) {
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						try {
							Main.this.openMainFrame();
						} catch (Exception exception) {
							exception.printStackTrace();
						} 
					} 
				});
			} 
			else {
				FODebug.p("Connect EXIT factory: " + factory);
				System.exit(0);
			} 

			// Returns so that the ConnectThread path below is skipped.
			return;
		} 
		
		// Database Connect 
		ConnectThread t = null;
		// Autostart also supplies its own host and instance; otherwise ConnectThread works from
		// this listener alone.
		if (a.isValid()){
			t = new ConnectThread(this, a.getUser(), a.getPassword(), a.getHost(), a.getInstance());
		}else{
			t = new ConnectThread(this);
		}
		t.start();
		
		try {
			// Waits at most 600000 ms, that is ten minutes, for the connection attempt.
			t.join(600000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		// The splash is closed whatever the outcome; on success this method opens no window
		// itself.
		stopStartThread();
		if (t.hasError()) {
			openConnectDialog();
			if (factory != null) {
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						try {
							Main.this.openMainFrame();
						} catch (Exception exception) {
							exception.printStackTrace();
						}
					}
				});
				reloadMainInit(factory);
			}
		}	
	} // end public void connect() {

	public void checkHasToUpdate() {
		boolean hasToUpdate = UpdateThread.checkHasToUpdate(factory);
		if (hasToUpdate && new File("."+File.separator+"lib"+File.separator+"mysql.jar").canWrite() && Toolbox.isAdmin()){
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					try {
						mainFrame.setVisible(false);
						UpdateFrame f = new UpdateFrame(factory);
						Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
						// Centres a 400 by 300 area: on a 1920 by 1080 screen x = 960 - 200 = 760
						// and y = 540 - 150 = 390.
						int x = (int) d.getWidth() / 2 - 200;
						int y = (int) d.getHeight() / 2 - 150;
						f.setLocation(x, y);
						f.setAlwaysOnTop(true);
						f.setVisible(true);
					} catch (Exception exception) {
						exception.printStackTrace();
					} 
				} 
			});
		} else if (hasToUpdate) {
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					try {
						UpdateURLFrame f = new UpdateURLFrame(factory);
						Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
						int x = (int) d.getWidth() / 2 - 200;
						int y = (int) d.getHeight() / 2 - 150;
						f.setLocation(x, y);
						f.setVisible(true);
					} catch (Exception exception) {
						exception.printStackTrace();
					} 
				} 
			});
		} 
	} // end public void checkHasToUpdate() {

	public static MainFrame getMainFrame() {
		return mainFrame;
	}

	// With mainFrame at x 100 and width 1200 and a requested width 400, x = (100 + 1200) / 2 - 200
	// = 450 and y sits 30 px below the frame's top; with no frame the box starts at 0, 0.
	public static Rectangle getDefaultBounds(int width, int height) {
		Rectangle rec = null;
		if (mainFrame != null) {
			Rectangle m = mainFrame.getBounds();
			int x = (m.x + m.width) / 2 - width / 2;
			int y = m.y + 30;
			rec = new Rectangle(x, y, width, height);
		} else {
			rec = new Rectangle(0, 0, width, height);
		} 
		return rec;
	}

	public void stopStartThread() {
		if (startThread != null) {
			startThread.stopFrame();
			startThread = null;
		} 
	} 

	protected void openMainFrame() {
		try {
			try {
				// These SwingX keys must be in place before MainFrame creates its date pickers.
				UIManager.put("CalendarHeaderHandler","org.jdesktop.swingx.plaf.basic.SpinningCalendarHeaderHandler");
				UIManager.put("SpinningCalendarHeader.arrowsSurroundMonth", Boolean.TRUE);
				UIManager.put("SpinningCalendarHeader.focusableSpinnerText", Boolean.TRUE);
				UIManager.put("JXDatePicker.forceZoomable", Boolean.TRUE);

				// Changes the Dimension held in the defaults in place; a missing key yields null,
				// and the resulting exception is caught just below.
				UIManager.getDimension("ScrollBar.minimumThumbSize").setSize(4, 30);
			} catch (Exception e) {
				e.printStackTrace();
			} 
			DBWatchJob.getDefault(factory);
			LicenceCheck.getDefault(factory);
			mainFrame = new MainFrame(factory);
			mainFrame.initFrame();

			Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
			mainFrame.pack();
			mainFrame.requestFocus();
			// Geometry is stored per computer and per database user under the MainFrame class
			// name.
			InitPara initPara = InitPara.getInitParaForComputer(factory.getDBUser(), "frontoffice.Gui.MainFrame");
			int x = initPara.getInt("MAINFRAME_X");
			int y = initPara.getInt("MAINFRAME_Y");
			int state = initPara.getInt("MAINFRAME_S");
			int w = 0;
			int h = 0;
			// A saved x that is negative or within 200 px of the right edge, or a y of 0 or less,
			// falls back to the screen minus 100 px, centred: on 1920 by 1080 that gives 1820 by
			// 980 at 50, 50.
			if (x < 0 || x >= (d.getWidth() - 200) || y <= 0) {
				w = (int) d.getWidth() - 100;
				h = (int) d.getHeight() - 100;
				x = (int) d.getWidth() / 2 - w / 2;
				y = (int) d.getHeight() / 2 - h / 2;
			} else {
				w = initPara.getInt("MAINFRAME_W");
				h = initPara.getInt("MAINFRAME_H");
				// A saved size larger than the screen in either direction is cut to the screen
				// size minus 10 px in both.
				if ((w > d.width) || (h > d.height)){
					w = d.width - 10;
					h = d.height - 10;
				} // end if

			}
			mainFrame.setBounds(x, y, w, h);
			mainFrame.setVisible(true);

			// The extended state, for example maximised, is applied only after the frame is
			// visible and only when positive and supported.
			if (state > 0 && Toolkit.getDefaultToolkit().isFrameStateSupported(state)){
				mainFrame.setExtendedState(state);
			}
			if (FODebug.show()) {
				FODebug.println("AWTDebug");
				mainFrame.startAWTDebug();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} 
	} 
	
	// args[0] is the host and args[1] the instance, so fewer than two arguments throws; user and
	// password become "web" unless MainLogin supplies a main password. The loop limit count < 1
	// allows a single attempt.
	public DBFactory initFactory(String[] args){
		DBFactory factory = null;
		String host = args[0];
		String instance = args[1];
		user = "web";
		password = "web";
		if (MainLogin.getDefault() != null){
			password = MainLogin.getDefault().getMainPassword();
		}
		
		DBCallCenter c = null;
		int count = 0;
		do {
			try {
				count++;
				c = DBCallCenter.getCenter(host, instance, user, password);
				if (c != null) {
					factory = c.getFactory();
				}
			} catch (Exception e) {
				e.printStackTrace();
				stopStartThread();
			}
		} while ((factory == null) && (count < 1));
		return factory;
	}
	
	public static void setTheme(int theme){
		lookAndFeel = theme;
		
		if (lookAndFeel == 3){
			FlatDarculaLaf.setup();
			UIManager.put( "TabbedPane.showTabSeparators", true );
			
		    Insets buttonInsets = new Insets(2, 5, 2, 3);
		    UIManager.put("Button.margin", buttonInsets);
			
		}else if (lookAndFeel == 0) {
			// The outer catch only sees errors from scheduling; a failure in setLookAndFeel is
			// rethrown as a RuntimeException on the event thread.
			try {
				SwingUtilities.invokeLater(() -> {
					try {
						for (UIManager.LookAndFeelInfo laf : UIManager.getInstalledLookAndFeels()) {
							if ("Nimbus".equals(laf.getName())) {
								UIManager.setLookAndFeel(laf.getClassName());
								break;
							}
						}
					} catch (Exception e) {
						throw new RuntimeException(e);
					}
					// Applied to whatever look and feel is active when the task runs, Nimbus or,
					// if that was not found, the previous one.
					Insets textInsets = new Insets(1, 3, 1, 1);
					UIManager.getLookAndFeelDefaults().put("TextField.contentMargins", textInsets);
				});
			} catch (Exception e) {
				FODebug.println("Nimbus not supported on this platform.");
				try {
					javax.swing.UIManager.setLookAndFeel(new MetalLookAndFeel());
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			} // end try catch
		} else if (lookAndFeel == 2) {
			try {
				javax.swing.UIManager.setLookAndFeel(new MetalLookAndFeel());
			    Insets buttonInsets = new Insets(2, 5, 2, 3);
			    UIManager.getLookAndFeelDefaults().put("Button.margin", buttonInsets);
			    // The margin goes into both the look-and-feel defaults and the UIManager defaults.
			    UIManager.put("Button.margin", buttonInsets);
			} catch (Exception ex) {
				ex.printStackTrace();
			} // end try catch
		} // end if..else if... 
	} // end public static void setTheme(int theme){

	public void callCenterMessage(String text) {
		FODebug.println(text);
	} // end public void callCenterMessage(String text) {

	// The locale is set from the database user before the frame is built; with a null factory the
	// dialog gets one more chance before the process exits.
	public void callCenterReady(DBFactory factory) {
		this.factory = factory;
		if (factory != null) {
			try {
				Locale.setDefault(factory.getDBUser().getLocale());
			} catch (Exception ex1) {
				ex1.printStackTrace();
			} 
			openMainFrame();
			reloadMainInit(factory);
		} else {
			openConnectDialog();
			if (this.factory != null) {
				openMainFrame();
			}
			else {
				System.exit(0);
			} 
		}
	}

	private void openConnectDialog() {
		Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
		int x = (int) d.getWidth() / 2 - 200;
		int y = (int) d.getHeight() / 2 - 150;

		ConnectDialog dialog = null;
		// The factory is read from the dialog as soon as setVisible returns; its fixed 310 by 350
		// size overrides the packed size.
		dialog = new ConnectDialog(null, true);

		dialog.pack();
		dialog.setSize(310, 350);

		dialog.setLocation(x, y);
		dialog.setVisible(true);
		dialog.requestFocus();

		// Replaces the field even with null, which is how callers tell that the dialog produced no
		// connection.
		this.factory = dialog.getFactory();
		if (factory != null) {
			try {
				Locale.setDefault(factory.getDBUser().getLocale());
				reloadMainInit(factory);
			} catch (Exception ex1) {
				ex1.printStackTrace();
			}
		}
	}

	public String checkMailServer(String mailServer) {
		String ret = mailServer;
		Socket s = null;
		try {
			s = new Socket();
			// A TCP connection to port 2005 must succeed within 1000 ms; any failure, including a
			// null server name, swaps in the local host address, and if that lookup fails the
			// given name is kept.
			s.connect(new InetSocketAddress(ret, 2005), 1000);
		} catch (Exception ex1) {
			try {
				ret = Toolbox.getHost().getHostAddress();
			} catch (UnknownHostException ex) {
				ret = mailServer;
			}
		} finally {
			if (s != null) {
				try {
					s.close();
				} catch (IOException e) {
					
				}
			}
		}
		// Reached with null only when mailServer was null and the first lookup failed.
		if (ret == null) {
			try {
				ret = Toolbox.getHost().getHostAddress();
			} catch (UnknownHostException ex3) {
				ex3.printStackTrace();
			} // end try catch
		} // end if	
		
		return ret;
	}
	
	// Static so that the restart thread below can read the chosen runtime and its extra argument.
	static File jre = null;  
	static String para = "";
	
	// Acts only when update/ok.bin and a jre folder both exist; the marker is deleted first so the
	// update is applied once. Top-level jars in update go to the working folder and jars in
	// update/lib go to lib, each source deleted after copying.
	public static void checkUpdate(){
		File f = new File("update"+File.separator+"ok.bin");
		File fr = new File("jre");
		FODebug.println("checkUpdate1");
		if (f.exists() && fr.exists()){
			FODebug.println("checkUpdate2");
			f.delete();
		
			File ft=null;
			File root = new File("update");
			File[] l = root.listFiles();
			if (l!=null) for (File fs:l){
				if (fs.getName().endsWith(".jar")){
					ft = new File(fs.getName());
					Toolbox.copy(fs,ft);
					fs.delete();
				}	
			} // end for	
			
			File lib = new File("update"+File.separator+"lib");
			l = lib.listFiles();
			if (l!=null) for (File fs:l){
				if (fs.getName().endsWith(".jar")){
					ft = new File("lib"+File.separator+fs.getName());
					Toolbox.copy(fs,ft);
					FODebug.println("C:"+fs.getAbsolutePath()+" "+ft.getAbsolutePath());
					fs.delete();
				}	
			} // end for
		
			jre = new File("update"+File.separator+"jre");
			if (jre.exists()){
				// A bundled update/jre is launched instead, and " copyjre" is passed to the new
				// process.
				para = " copyjre";
			}else{
				jre = new File("jre");
			} // end if..else
			
			try{
				// The restart command is Windows only and runs only when javaw.exe exists; the
				// exit below happens either way.
				if (new File(jre.getAbsolutePath()+"\\bin\\javaw.exe").exists()){
					Thread r = new Thread(){
						@Override
						public void run() {
							try{
								String cmd = null;
								if (para != null && para.length()>0){
									cmd = "cmd /c start update\\jre\\bin\\javaw -jar -Xmx1100m -Xms16m frontoffice.jar"+para;
								}else{
									cmd = "cmd /c start jre\\bin\\javaw -jar -Xmx1100m -Xms16m frontoffice.jar";
								}
								FODebug.println("CMD: "+cmd);
								Toolbox.exec(cmd);
							}catch (Exception e) {
								e.printStackTrace();
							}
						}
					};
					r.start();
				} // end if
				FODebug.println("Restart");
				sleep(100);
				// Gives the launched process 100 ms plus 800 ms before this JVM exits.
				Thread r = new Thread(){
					@Override
					public void run() {
						try{
							sleep(800);
							System.exit(0);
						}catch (Exception e) {
							e.printStackTrace();
						}
					}
				};
				r.start();
			}catch (Exception e) {
				e.printStackTrace();
			} // end try catch
			
		} // end if
	} // end public static void checkUpdate(){
		
	public static void main(String[] args) {
		FODebug.init();
		startThread = new StartThread();
		startThread.setPriority(Thread.MIN_PRIORITY);
		startThread.start();
		
		// Polls every 100 ms until the splash is open; interruptions are ignored.
		while (!startThread.isOpened()){
			try {
				sleep(100);
			} catch (InterruptedException e) {
			}
		}
		
		try {
			Main main = new Main(args);
			main.start();
			
			try {
				// Waits at most 2 s, so main can return while connect is still running.
				main.join(2000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		} // end try catch
		
	} // end public static void main(String[] args) {

	public static int getLookAndFeel() {
		return lookAndFeel;
	}
}
