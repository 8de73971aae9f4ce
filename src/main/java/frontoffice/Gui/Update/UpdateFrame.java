/*
 * Small always-on-top window that starts a client update. The constructor builds the form, then a
 * background thread reads the web server name and port from system parameters and starts an
 * UpdateThread with them. The server and port fields are read-only, so their values come from
 * those parameters or the defaults. setProgress and setReady let the update report progress and
 * finish. setReady announces a restart, waits two seconds and calls Main.checkUpdate.
 */
package frontoffice.Gui.Update;

import frontoffice.Database.DBFactory;
import frontoffice.Database.SysPara;
import frontoffice.Database.TestFactory;
import frontoffice.Gui.Tools.RTIntField;
import frontoffice.Main;

import java.awt.BorderLayout;
import java.awt.EventQueue;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ResourceBundle;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JTextField;

// Updateprogramm f√ºr FrontOffice

public class UpdateFrame extends JFrame {
	
	private JLabel label;
	private JProgressBar progressBar;
	private JTextField jTFServer;
	private JLabel updateServerLabel;
	private JPanel panel;
	DBFactory factory=null;
    static ResourceBundle res = ResourceBundle.getBundle("res.frontoffice.Gui.Update.Res");
	
  /**
   * Launches the window with the factory from TestFactory; closing the window exits the process.
   */
  public static void main(String[] args) {
	  
	  EventQueue.invokeLater(new Runnable() {
      public void run() {
        try {
          UpdateFrame dialog = new UpdateFrame(TestFactory.getFactory());
          dialog.addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
              System.exit(0);
            }
          });
          dialog.setVisible(true);
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    });
  }
	/**
	 * Set to true at the end of setReady.
	 */
	boolean ready = false;

	
	
	
	
	
	public UpdateFrame(DBFactory factory) {
		super("Update");
		this.factory = factory;
		setBounds(100, 100, 452, 174);
		jbInit();
		progressBar.setString("");
		progressBar.setStringPainted(true);
		// The port label and field are created lazily and added here, after jbInit has made the
		// panel.
		panel.add(this.getLblNewLabel());
		panel.add(this.getWebServerPort());
		this.setAlwaysOnTop(true);
		
		// init runs on its own thread, so the constructor returns without waiting for the
		// parameter lookups or the start of the update.
		Thread t = new Thread(){
			public void run() {
				UpdateFrame.this.init();
			}
		};
		t.start();
		}
	
	public void init() {
	
	try {
		   String webServer = SysPara.getStringValue(factory,"WEBSERVER");
		   if(webServer != null && webServer.length() >0) {
			   jTFServer.setText(webServer);
		   }
		   
		   int webServerPort = SysPara.getIntValue(factory, "WEBSERVER_PORT");
		    // A missing or non-positive port falls back to 80. If a lookup throws, the fields keep
		    // their earlier values and update still runs.
		    if(webServerPort <1) webServerPort =80;
		    getWebServerPort().setValue(webServerPort);
		    
	   } catch(Exception e) {
		  e.printStackTrace(); 
	   }
	   	update();

		
		}

	private void jbInit() {

		panel = new JPanel();
		// With a null layout, each component is placed by its own setBounds call.
		panel.setLayout(null);
		getContentPane().add(panel, BorderLayout.CENTER);

		updateServerLabel = new JLabel();
		updateServerLabel.setText("Webserver:");
		updateServerLabel.setBounds(23,23,111,16);
		panel.add(updateServerLabel);

		jTFServer = new JTextField();
		jTFServer.setEditable(false);
		// Pressing Enter in the server field starts another update with the current field values.
		jTFServer.addKeyListener(new KeyAdapter() {
			public void keyTyped(KeyEvent event) {
				if (event.getKeyChar() == '\n') {
					UpdateFrame.this.update();
				}
			}
		});
		jTFServer.setText("www.update-server.example");
		jTFServer.setBounds(140,19, 257, 24);
		panel.add(jTFServer);

		progressBar = new JProgressBar();
		progressBar.setBounds(23,84,374,14);
		panel.add(progressBar);
		
		label = new JLabel();
		label.setText("");
		label.setBounds(23,104,374,16);
		panel.add(label);
	}
	
	public void setProgress(String text, int percent){
		progressBar.setValue(percent);
		progressBar.setString(text);
	}
	
	public void setReady(){
	 label.setText( "Die Anwendung wird neu gestartet.");
	 try {
		 Thread.sleep( 2000); 
	 }catch( InterruptedException e){
		 e.printStackTrace();
	 }
	 Main.checkUpdate();
	 ready = true;
	}
	public void update() {
		// Each call starts a new UpdateThread with the server text and port as they are at that
		// moment.
		UpdateThread u = new UpdateThread(this,jTFServer.getText(),getWebServerPort().getValue());
		u.start();
	}
	private JLabel lblNewLabel;
	private RTIntField rtWebServerPort;
	protected JLabel getLblNewLabel() {
		if (lblNewLabel == null) {
			lblNewLabel = new JLabel("Port:");
			lblNewLabel.setBounds(23, 58, 93, 14);
		}
		return lblNewLabel;
	}
	protected RTIntField getWebServerPort() {
		if (rtWebServerPort == null) {
			rtWebServerPort = new RTIntField();
			rtWebServerPort.setEditable(false);
			rtWebServerPort.setBounds(140, 53, 37, 24);
		}
		return rtWebServerPort;
	}
}
