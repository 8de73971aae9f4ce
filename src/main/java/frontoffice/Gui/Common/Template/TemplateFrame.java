/*
 * Top-level window of the template editor; it holds a TemplatePanel that does all the work and is
 * disposed, not exited, when closed. main() opens it on its own against a local database
 * connection, with no main frame.
 */
package frontoffice.Gui.Common.Template;

import frontoffice.Database.DBCallCenter;
import frontoffice.Database.DBFactory;
import frontoffice.Gui.MainFrame;

import java.awt.BorderLayout;

import javax.swing.JFrame;

public class TemplateFrame extends JFrame {

	private TemplatePanel templatePanel;
	DBFactory factory = null;
	MainFrame mainFrame = null;
	
	private static final long serialVersionUID = -5125641490646214404L;
	
	public static void main(String[] args) {
		DBFactory factory = null;
		MainFrame mainFrame = null;
		try {
			factory = initFactoryTest();
			TemplateFrame frame = new TemplateFrame(mainFrame, factory);
			frame.setBounds(100, 100, 800, 500);
			frame.setVisible(true);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Returns null if the connection fails, after printing the error.
	 */
	public static DBFactory initFactoryTest(){
		DBFactory factory = null;
		try {
			DBCallCenter c = DBCallCenter.getCenter("localhost", "webdb", "Administrator", "PASSWORD_PLACEHOLDER");
			factory = c.getFactory();
				
		} catch (Exception ex){
			ex.printStackTrace();
		}
		return factory;
	}
	
	public TemplateFrame(MainFrame mainFrame, DBFactory factory) {
		this.factory = factory;
		this.mainFrame = mainFrame;
		setBounds(100, 100, 500, 375);
		setTitle("Kanal Template");
		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		jbInit();
	}

	private void jbInit() {
		templatePanel = new TemplatePanel(this, factory);
		this.getContentPane().add(templatePanel, BorderLayout.CENTER);
	}
}
