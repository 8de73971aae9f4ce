/*
 * Standalone window that opens a database connection through DBCallCenter with fixed connection
 * parameters and shows a MeasurePanel for the resulting factory.
 */
package frontoffice.Gui.Measure;

import frontoffice.Database.DBCallCenter;
import frontoffice.Database.DBFactory;

import java.awt.BorderLayout;
import java.util.ResourceBundle;

import javax.swing.JFrame;
import javax.swing.UIManager;

public class MeasureFrame
    extends JFrame {
  private static final long serialVersionUID = 4850535178798156214L;

  static ResourceBundle res = ResourceBundle.getBundle(
      "res.frontoffice.Gui.Measure.Res");
  BorderLayout borderLayout1 = new BorderLayout();
  DBFactory factory = null;
  static MeasureFrame frame = null;

  MeasurePanel measurePanel1 = new MeasurePanel();

  public MeasureFrame() {
    try {
      // Runs first because the panel is built with the factory it sets; if the connection fails,
      // the factory stays null and the panel receives null.
      initFactoryTest();
      measurePanel1 = new MeasurePanel(factory);
      measurePanel1.setFrame(this);

      jbInit();
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  void jbInit() throws Exception {
    this.getContentPane().setLayout(borderLayout1);

    this.getContentPane().add(measurePanel1,BorderLayout.CENTER);
  }

  public void initFactoryTest() {
    try {
      DBCallCenter c = DBCallCenter.getCenter("localhost", "orcl", "Administrator", "<password>");

      factory = c.getFactory();
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  public static void main(String[] args) {
    openMainFrame();
  }

  protected static void openMainFrame() {
    try {
      // The look and feel is set before the frame is created so that its components use it.
      UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
      frame = new MeasureFrame();
      frame.setTitle("Measure");
      frame.pack();
      // Coming after pack, this replaces the packed size with a fixed 1000 by 800 window.
      frame.setBounds(100, 50, 1000, 800);
      frame.setVisible(true);
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }
}
