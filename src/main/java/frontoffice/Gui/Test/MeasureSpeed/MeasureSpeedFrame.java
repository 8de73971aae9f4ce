/*
 * Opens a window that times how long each measure position takes to load about a year of time
 * values. The constructor puts a MeasureSpeedPanel in the centre, and that panel runs the test.
 * This frame forwards a chosen result to the main window and stops the panel's test before it
 * disposes itself. The standalone main connects to a local database through initFactory and passes
 * no main window.
 */
package frontoffice.Gui.Test.MeasureSpeed;

import frontoffice.Database.DBCallCenter;
import frontoffice.Database.DBFactory;
import frontoffice.Database.FODebug;
import frontoffice.Database.Measure.MeasurePos;
import frontoffice.Gui.MainFrame;
import frontoffice.Gui.Measure.MeasurePanel;
import frontoffice.Gui.Structure.StructurePanel;

import java.awt.BorderLayout;
import java.awt.EventQueue;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

public class MeasureSpeedFrame extends JFrame {

	private static final long serialVersionUID = -3307925294209834762L;

	private JPanel contentPane;

	DBFactory factory = null;

	/**
	 * Stays null when started from main, and then openMeasurePos does nothing.
	 */
	MainFrame frame = null;

	MeasureSpeedPanel performancePanel = null;

	/**
	 * Launch the application.
	 */
	public static void main(String[] args) {
		EventQueue.invokeLater(new Runnable() {
			public void run() {
				try {
					// A null MainFrame turns off navigation to the structure and measure panels. A
					// null factory from a failed initFactory is passed on as it is.
					MeasureSpeedFrame frame = new MeasureSpeedFrame(null, initFactory());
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
	public MeasureSpeedFrame(MainFrame frame, DBFactory factory) {
		super("Measure-Speed");
		this.frame = frame;
		this.factory = factory;
		// DISPOSE_ON_CLOSE releases only this window, so closing it leaves the host application
		// running.
		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		setBounds(100, 100, 1500, 800);
		contentPane = new JPanel();
		contentPane.setBorder(new EmptyBorder(5, 5, 5, 5));
		contentPane.setLayout(new BorderLayout(0, 0));
		setContentPane(contentPane);
		performancePanel = new MeasureSpeedPanel(this, factory);
		contentPane.add(performancePanel, BorderLayout.CENTER);
	}

	/**
	 * Any exception while connecting is printed and null is returned instead, so callers must
	 * allow for a missing factory.
	 */
	public static DBFactory initFactory() {
		DBFactory factory = null;
		try {
			FODebug.init();
			DBCallCenter c = DBCallCenter.getCenter("localhost", "webdb", "web", "DB_PASSWORD");
			factory = c.getFactory();
			FODebug.println("Fpassword:" + factory);
		} catch (Exception ex) {
			ex.printStackTrace();
			factory = null;
		}
		return factory;
	}

	/**
	 * Picks the target view by whether the position belongs to a structure. With a structure it
	 * switches to the structure panel, otherwise to the measure panel, and that panel then opens
	 * the position.
	 */
	public void openMeasurePos(MeasurePos measurePos) {
		if (frame != null) {
			if (measurePos.getStructure() != null) {
				StructurePanel structurePanel = frame.changeToStructurePanel();
				structurePanel.openMeasurePos(measurePos);
			} else {
				MeasurePanel measurePanel = frame.changeToMeasurePanel();
				measurePanel.openMeasurePos(measurePos);
			}
		}
	}

	/**
	 * Cancels before disposing so the worker's active flag is cleared. The worker still finishes
	 * the position it is timing at that moment.
	 */
	public void close() {
		performancePanel.cancelTest();
		dispose();
	}

}
