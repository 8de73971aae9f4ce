/*
 * Opens a Swing window that hosts the database performance test panel, using a database factory
 * obtained from a call-center connection. main builds the frame on the event thread with the
 * result of initFactory. The constructor hands that factory to the panel, and the panel calls
 * close when the user quits.
 */
package frontoffice.Gui.Test.Performance;

import frontoffice.Database.DBCallCenter;
import frontoffice.Database.DBFactory;
import frontoffice.Database.FODebug;

import java.awt.BorderLayout;
import java.awt.EventQueue;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

public class PerformanceFrame extends JFrame {
	private static final long serialVersionUID = -3307925294209834762L;
	private JPanel contentPane;
	

	// **** Anfang Datenbank Part	
	DBFactory factory = null;
	// **** Ende Datenbank Part

	
	
	/**
	 * Launch the application.
	 */
	public static void main(String[] args) {
		EventQueue.invokeLater(new Runnable() {
			public void run() {
				try {
					PerformanceFrame frame = new PerformanceFrame(initFactory());
					frame.setVisible(true);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Create the frame.
	 */
	public PerformanceFrame(DBFactory factory) {
		
		this.factory = factory;
		
		// Disposing only this window leaves the JVM running if other windows are open.
		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		setBounds(100, 100, 450, 389);
		contentPane = new JPanel();
		contentPane.setBorder(new EmptyBorder(5, 5, 5, 5));
		contentPane.setLayout(new BorderLayout(0, 0));
		setContentPane(contentPane);
		
		PerformancePanel performancePanel = new PerformancePanel(this, factory);
		contentPane.add(performancePanel, BorderLayout.CENTER);
	}

	
	/**
	 * On any connection failure the stack trace is printed and null is returned. main still builds
	 * the frame with that null factory.
	 */
	public static DBFactory initFactory() {
		DBFactory factory = null;
		
        try {
			DBCallCenter c = DBCallCenter.getCenter("dbserver", "orcl", "web", "DB_PASSWORD");
			factory = c.getFactory();

			FODebug.println("Fpassword:" +factory);


        } catch (Exception ex) {
            ex.printStackTrace();
            factory = null;
        }
        

        
		return factory;
		
	}

	public void close() {
		this.dispose();
	}
}
