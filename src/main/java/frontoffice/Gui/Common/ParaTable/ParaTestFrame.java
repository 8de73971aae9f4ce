/*
 * Stand-alone window for trying out ParaTable. main obtains a test DBFactory and builds the frame
 * on the Swing event thread. The frame lays out a fixed-position scroll pane and fills it with a
 * table of the parameters loaded for one fixed ParaEinbau key.
 */
package frontoffice.Gui.Common.ParaTable;

import frontoffice.Database.Communication.ParaEinbau;
import frontoffice.Database.DBFactory;
import frontoffice.Database.FODebug;
import frontoffice.Database.TestFactory;

import java.awt.EventQueue;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.EmptyBorder;

public class ParaTestFrame extends JFrame {


	private JPanel contentPane;
	private JScrollPane scrollPane;
	DBFactory factory = null;
	ParaTable table = null;


	public ParaTestFrame(DBFactory factory) {
		this.factory = factory;
		jbInit();
		init();
	}

	private void jbInit() {
		setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		setBounds(100, 100, 869, 435);
		contentPane = new JPanel();
		contentPane.setBorder(new EmptyBorder(5, 5, 5, 5));
		setContentPane(contentPane);
		// Null layout, so the scroll pane keeps the absolute bounds from getScrollPane and does
		// not resize with the window.
		contentPane.setLayout(null);
		contentPane.add(getScrollPane());
	}
	
	/**
	 * Created once and reused, so init places the table into the same pane that jbInit added.
	 */
	protected JScrollPane getScrollPane() {
		if (scrollPane == null) {
			scrollPane = new JScrollPane();
			scrollPane.setBounds(36, 61, 717, 294);
		}
		return scrollPane;
	}

	public void init(){
		try {
			// Any failure while loading the record or building the table is printed, and the pane
			// stays empty.
			ParaEinbau p = ParaEinbau.get(factory, 1624024353000l);
			table = new ParaTable(factory, p.paraObjects());
			getScrollPane().setViewportView(table);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void main(String[] args) {
		FODebug.init();
		try {
			final DBFactory factory = TestFactory.getFactory();
			// The frame is built on the event dispatch thread, as Swing requires; the factory is
			// fetched beforehand on the calling thread.
			EventQueue.invokeLater(new Runnable() {
				@Override
				public void run() {
					try {
						ParaTestFrame frame = new ParaTestFrame(factory);
						frame.setVisible(true);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
