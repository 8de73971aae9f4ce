/*
 * Hosts the measure-type editor in a dialog. Each constructor stores a DBFactory and then calls
 * jbInit, which builds a MeasureTypePanel that reads the factory back through getFactory, so the
 * factory must be set before jbInit runs. The standalone main opens the dialog on the Swing event
 * thread with a factory from initFactory and exits the JVM when the window is closed.
 */
package frontoffice.Gui.Measure.MeasureType;

import frontoffice.Database.DBCallCenter;
import frontoffice.Database.DBFactory;
import frontoffice.Database.FODebug;
import frontoffice.Gui.MainFrame;

import java.awt.BorderLayout;
import java.awt.EventQueue;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ResourceBundle;

import javax.swing.JDialog;
import javax.swing.JFrame;

public class MeasureTypeDialog extends JDialog {

	private MeasureTypePanel measureTypePanel;

	DBFactory factory = null;

	JFrame frame = null;

	static ResourceBundle res = ResourceBundle
			.getBundle("res.frontoffice.Gui.Measure.Res");

	public static void main(String args[]) {
		EventQueue.invokeLater(new Runnable() {
			public void run() {
				try {
					// If initFactory fails it returns null and the dialog still opens, with an
					// empty list because MeasureTypeListPanel.init skips loading when there is no
					// factory.
					MeasureTypeDialog dialog = new MeasureTypeDialog(initFactory("localhost", "webdb"));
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

	public MeasureTypeDialog(DBFactory factory) {
		super();
		setBounds(100, 100, 500, 375);
		setTitle(res.getString("messtypen")); // Messtypen
		this.factory = factory;
		jbInit();
	}

	/**
	 * Used from the main window: the dialog is owned by that frame, and the frame is kept for
	 * getFrame.
	 */
	public MeasureTypeDialog(MainFrame frame, DBFactory factory) {
		super(frame);
		this.frame = frame;
		setBounds(100, 100, 500, 500);
		setTitle(res.getString("messtypen")); // Messtypen
		this.factory = factory;
		jbInit();
	}

	/**
	 * Connects through DBCallCenter with a fixed user; any exception is printed and null is
	 * returned instead of being thrown to the caller.
	 */
	public static DBFactory initFactory(String host, String instance) {
		DBFactory factory = null;
		try {
			DBCallCenter c = DBCallCenter.getCenter(host, instance, "web", "<db-password>");
			factory = c.getFactory();
			FODebug.println("Fpassword:" + factory);
		} catch (Exception ex) {
			ex.printStackTrace();
			factory = null;
		}
		return factory;
	}

	public DBFactory getFactory() {
		return factory;
	}

	public void setFactory(DBFactory factory) {
		this.factory = factory;
	}

	private void jbInit() {
		measureTypePanel = new MeasureTypePanel(this);
		this.getContentPane().add(measureTypePanel, BorderLayout.CENTER);
	}

	public JFrame getFrame() {
		return frame;
	}

	public void setFrame(JFrame frame) {
		this.frame = frame;
	}

}
