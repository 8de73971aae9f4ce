/*
 * Hosts a ClearingMainPanel as the whole content of a window. The factory-taking constructor hands
 * the database factory to a new main panel. main builds a factory from a local database connection
 * and shows the frame at a fixed position and size.
 */
package frontoffice.Gui.Communication.Clearing;

import frontoffice.Database.DBCallCenter;
import frontoffice.Database.DBFactory;
import frontoffice.Gui.System.ErrorHandler;

import java.awt.BorderLayout;

import javax.swing.JFrame;

public class ClearingFrame extends JFrame {
  private static final long serialVersionUID = 4890002932431611970L;
  BorderLayout borderLayout1 = new BorderLayout();
  DBFactory factory = null;
  ClearingMainPanel clearingMainPanel1 = new ClearingMainPanel();

  public ClearingFrame() {
    try {
      jbInit();
    }
    catch (Exception exception) {
      exception.printStackTrace();
    }
  }

  public ClearingFrame(DBFactory factory) {
    this.factory = factory;
    try {
      // Replaces the field's factory-less panel before jbInit runs, so the panel placed in the
      // content pane is the one that can query the database.
      clearingMainPanel1 = new ClearingMainPanel(factory);
      jbInit();
    }
    catch (Exception exception) {
      exception.printStackTrace();
    }
  }

  private void jbInit() throws Exception {
    this.getContentPane().setLayout(borderLayout1);
    this.getContentPane().add(clearingMainPanel1, BorderLayout.CENTER);
  }

  public static void main(String[] args) {
    ClearingFrame frame = new ClearingFrame(ClearingFrame.initFactoryTest());

    try {
      frame.pack();
      // Runs after pack, so the fixed 800 by 700 size overrides the packed size.
      frame.setBounds(100,20,800,700);
      frame.setVisible(true);
    }
    catch (Exception e) {
      ErrorHandler.getDefault().add(e);
    }
  }

  public static DBFactory initFactoryTest()
  {
      DBFactory dbFactory = null;
      try
      {
          DBCallCenter c = DBCallCenter.getCenter("localhost","webdb","Administrator","<password>");
          dbFactory = c.getFactory();
      }
      catch( Exception ex )
      {
      ex.printStackTrace();
      }
      // Null when the connection fails; the frame still opens, but its table loads then have no
      // factory to query.
      return dbFactory;
  }
}
