/*
 * Standalone window that shows a StructurePanel filling the frame's centre, built with a factory
 * taken from a database connection on the local host. main calls openMainFrame, which sets the
 * system look and feel, builds the frame and shows it.
 */
package frontoffice.Gui.Structure;

import frontoffice.Database.DBCallCenter;
import frontoffice.Database.DBFactory;

import java.awt.BorderLayout;

import javax.swing.JFrame;
import javax.swing.UIManager;

public class StructureFrame extends JFrame {
	private static final long serialVersionUID = -5438937381784139516L;
	BorderLayout borderLayout1 = new BorderLayout();
	  DBFactory factory = null;
	  /**
	   * Holds the frame last created by openMainFrame.
	   */
	  static StructureFrame frame = null;
	  /**
	   * Replaced in the constructor by a panel built with the factory.
	   */
	  StructurePanel structurePanel   = new StructurePanel();

	  public StructureFrame() {
	    try {
	      // The factory must exist before the panel is built; if the connection fails the
	      // exception is printed and the panel receives a null factory.
	      this.initFactoryTest();
	      structurePanel        = new StructurePanel(factory);
	      structurePanel.setFrame(this);
	      jbInit();
	    }
	    catch(Exception ex) {
	      ex.printStackTrace();
	    }
	  }
	  void jbInit() throws Exception {
	    this.getContentPane().setLayout(borderLayout1);
	    this.getContentPane().add(structurePanel,BorderLayout.CENTER);
	  }

	  public void initFactoryTest(){
	    try{
	      DBCallCenter c = DBCallCenter.getCenter("localhost", "webdb", "Administrator", "<db-password>");
	      factory = c.getFactory();
	    }
	    catch(Exception ex){
	      ex.printStackTrace();
	    }
	  }


	  protected static void openMainFrame() {

	    try {
	      // Set before the frame is built so its components pick up this look and feel.
	      UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
	      frame = new StructureFrame();
	      frame.setTitle("Objekte");
	      frame.pack();
	      // Overrides the size computed by pack with a fixed 1000 by 800 window at 100, 50.
	      frame.setBounds(100,50,1000,800);
	      frame.setVisible(true);
	    }
	    catch (Exception e) {
	      e.printStackTrace();
	    }
	  }


	  public static void main(String[] args) {
	    openMainFrame();
	  }

}
