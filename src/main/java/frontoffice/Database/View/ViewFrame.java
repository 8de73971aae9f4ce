/*
 * Shows a ViewPanel in a window, either standalone through main or opened from a MainFrame. The
 * constructor stores the parent and factory before jbInit, and that order matters because building
 * the ViewPanel reads the factory back through getFactory. Without a parent, closing the window
 * ends the program; with one, the window only disposes itself and is placed over the parent.
 */
package frontoffice.Database.View;

import frontoffice.Database.DBFactory;
import frontoffice.Database.FODebug;
import frontoffice.Database.TestFactory;
import frontoffice.Gui.MainFrame;

import java.awt.BorderLayout;
import java.awt.EventQueue;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

/**
 * ViewFrame
 */
public class ViewFrame extends JFrame {

	private JPanel contentPane;

	DBFactory factory = null;

	private ViewPanel viewPanel;

	MainFrame frame = null;

	/**
	 * Launch the application.
	 */
	public static void main(String[] args) {
		FODebug.init();
		EventQueue.invokeLater(new Runnable() {
			public void run() {
				try {
					// Passing null as the parent selects the standalone branch of jbInit.
					ViewFrame frame = new ViewFrame(null, TestFactory
							.getFactory("localhost"));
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
	public ViewFrame(MainFrame frame, DBFactory factory) {
		this.frame = frame;
		this.factory = factory;
		jbInit();
	}

	/*
	 * Initialisierung des Frame
	 */
	private void jbInit() {
		// With no parent the window gets a fixed 850 by 600 size; with a parent it is shifted 10
		// pixels right and made 10 pixels narrower and shorter, e.g. a parent at (0,0) sized
		// 1000x700 gives (10,0) sized 990x690.
		if (frame == null) {
			setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
			setBounds(100, 100, 850, 600);
		} else {
			setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
			setBounds(frame.getX() + 10, frame.getY(), frame.getWidth() - 10,
					frame.getHeight() - 10);
		}

		contentPane = new JPanel();
		contentPane.setBorder(new EmptyBorder(5, 5, 5, 5));
		contentPane.setLayout(new BorderLayout(0, 0));
		setContentPane(contentPane);
		contentPane.add(getViewPanel(), BorderLayout.CENTER);
	}

	/*
	 * Beenden des Frame
	 */
	public void close() {
		dispose();
	}

	public DBFactory getFactory() {
		return this.factory;
	}

	protected ViewPanel getViewPanel() {
		if (viewPanel == null) {
			viewPanel = new ViewPanel(this);
		}
		return viewPanel;
	}
}
