/*
 * Top-level window showing a DBCalendarPanel with a toolbar holding one save button. A click
 * reaches jBSave_actionPerformed through FOCalendarFrame_jBSave_actionAdapter; that handler calls
 * the panel's save() and shows any exception in an error dialog. openMainFrame sets the system
 * look and feel, builds the frame around a DBFactory and shows it at a fixed size. main obtains
 * that factory from a DBCallCenter connection.
 */
package frontoffice.Gui.Common;

import frontoffice.Database.DBCallCenter;
import frontoffice.Database.DBFactory;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JToolBar;
import javax.swing.UIManager;

public class FOCalendarFrame extends JFrame {
	private static final long serialVersionUID = -2948496657528940222L;
	BorderLayout borderLayout1 = new BorderLayout();
	DBFactory factory = null;
	/**
	 * This no-argument panel is kept only by the default constructor; the factory constructor
	 * replaces it before jbInit runs.
	 */
	DBCalendarPanel dBCalendarPanel1 = new DBCalendarPanel();
	JToolBar jToolBar1 = new JToolBar();
	JButton jBSave = new JButton();
	JFrame mainFrame 	= null;
	
	static ResourceBundle res = ResourceBundle.getBundle("res.frontoffice.Gui.Common.Res");
	
	//Construct the frame
	public FOCalendarFrame() {
		try {
			jbInit();
		}catch(Exception exception) {
			exception.printStackTrace();
		}
	}
	
	public FOCalendarFrame(DBFactory factory){
		this.factory = factory;
		try
		{
		// The factory-backed panel must be assigned before jbInit, because jbInit adds whatever
		// dBCalendarPanel1 holds to the content pane.
		dBCalendarPanel1 = new DBCalendarPanel(this, factory);
		jbInit();
		}catch(Exception exception) {
			exception.printStackTrace();
		}
	}
	//Component initialization
	private void jbInit() throws Exception {
		getContentPane().setLayout(borderLayout1);
		jBSave.setText(res.getString("speichern"));
		jBSave.addActionListener(new FOCalendarFrame_jBSave_actionAdapter(this));
		getContentPane().add(dBCalendarPanel1, BorderLayout.CENTER);
		getContentPane().add(jToolBar1, BorderLayout.NORTH);
		jToolBar1.add(jBSave);
	}

	public void initFactoryTest(){
		
	}
	
	protected static void openMainFrame(DBFactory factory){
		try {
			FOCalendarFrame frame = null;
			// The look and feel is set before the frame is constructed so its components are
			// created with it.
			UIManager.setLookAndFeel(
					    UIManager.getSystemLookAndFeelClassName());
			frame = new FOCalendarFrame(factory);
			frame.setTitle("Kalendar");
			frame.pack();
			// Called after pack, so the fixed 1000 by 800 size at (100, 50) replaces the packed
			// size.
			frame.setBounds(100, 50, 1000, 800);
			frame.setVisible(true);

		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	  public static void main(String[] args)
	  {
	    try
	    {
	    	DBCallCenter c = DBCallCenter.getCenter("localhost", "webdb", "Administrator", "<db-password>");
	    	DBFactory factory = c.getFactory();
	    	openMainFrame(factory);
	    }
	    catch (Exception ex)
	    {
	      ex.printStackTrace();
	    }
	  }
	
	/**
	 * Save errors are printed and shown in an error dialog; the frame stays open.
	 */
	public void jBSave_actionPerformed(ActionEvent e) {
		try {
			
				dBCalendarPanel1.save();
			
			
		}catch(Exception e1){
			e1.printStackTrace();
			JOptionPane.showMessageDialog(this, e1.toString(), getTitle(), JOptionPane.ERROR_MESSAGE);
		}
	}

}
