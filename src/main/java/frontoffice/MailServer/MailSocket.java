/*
 * Listens on a TCP port and starts a separate MailServer thread for each accepted connection.
 * Every MailServer receives this MailSocket, from which it takes the shared DBFactory. If the port
 * cannot be opened, the JVM exits. A failed accept is printed and skipped, and the loop continues
 * for as long as active stays true.
 */
package frontoffice.MailServer;

import frontoffice.Database.DBFactory;
import frontoffice.Database.FODebug;
import frontoffice.Database.TestFactory;
import frontoffice.Util.MailSender;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;

public class MailSocket extends Thread {
	private int port = 0;
	private boolean active = true; 
	DBFactory factory = null; 
	ServerSocket serverSocket = null; 
	////////////////////////////////////////////////////////////////////////
	public MailSocket(DBFactory factory, int port) {
		super("MailSocket");
		this.factory = factory; 
		this.port = port;
	}
    ////////////////////////////////////////////////////////////////////////
    public void run() {
        try {
        	FODebug.println("Start MailSocket on port: " + port );
        	serverSocket = new ServerSocket( port );
        } catch (IOException e) {
        	e.printStackTrace(); 
            // Binding failure ends the whole process with status -1 rather than only this thread.
            System.exit(-1);
        }
        try {  
        	Socket socket = null;
            while (active) {
            	try {
            		// A failed accept does not stop the listener. The loop simply waits for the
            		// next connection.
            		socket = serverSocket.accept();
            	} catch ( IOException e) {
            		e.printStackTrace();
            		continue;
            	}
                (new MailServer( this, socket) ).start(); 
            }
            serverSocket.close();
        } catch ( IOException e) {
            System.out.println("Could not listen on port: " + port );
            System.exit(-1);
        }
        FODebug.println("Stop MailSocket on port: " + port );
    }
    ////////////////////////////////////////////////////////////////////////
	public DBFactory getFactory() {
		return factory;
	}
	////////////////////////////////////////////////////////////////////////
	public void setFactory(DBFactory factory) {
		this.factory = factory;
	}
    ////////////////////////////////////////////////////////////////////////
	public static void main(String[] args ) {
		// Starts a listener on port 25 and waits one second for it to bind. It then sends a test
		// mail with subject "MQTT_RELAY" and a small JSON body through MailSender, and waits on
		// the listener thread before exiting.
		try {
			FODebug.init();
			FODebug.p("Start");
			DBFactory factory = TestFactory.getFactory(); 
			MailSocket m = new MailSocket( factory, 25);
			m.start();
			sleep( 1000 );
			MailSender mailSender = new MailSender( null, factory, "mailhost.example", "test@mail.example", "dummyuser", "dummypwd", 25 ); 
			mailSender.setDebug(true);
		    mailSender.send("test@mail.example", "MQTT_RELAY", "JSON:\r\n{test:test}");
			m.join( 6000000 );
		} catch ( Exception e ) {
			e.printStackTrace();
		}
		System.exit( 0 );
	}
}
