/*
 * Hosts a MeterTypePanel for editing meter types, either as a modal child of the MainFrame or as a
 * standalone window started from main. Both constructors set the factory before jbInit, because
 * the panel reads it from this dialog only once, during its own construction. main obtains a
 * factory from initFactory and ends the process when the window is closed. getMeterType hands out
 * whatever type the panel currently holds.
 */
package frontoffice.Gui.Meter.MeterType;

import frontoffice.Database.DBCallCenter;
import frontoffice.Database.DBFactory;
import frontoffice.Database.FODebug;
import frontoffice.Database.Meter.MeterType;
import frontoffice.Gui.MainFrame;

import java.awt.BorderLayout;
import java.awt.EventQueue;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ResourceBundle;

import javax.swing.JDialog;
import javax.swing.JFrame;

public class MeterTypeDialog extends JDialog {
  private MeterTypePanel meterTypePanel;
  DBFactory factory=null;
  JFrame frame=null;
  static ResourceBundle res = ResourceBundle.getBundle("res.frontoffice.Gui.Meter.Res");
  /**
   * Launch the application.
   *
   */
  public static void main(String[] args) {
    EventQueue.invokeLater(new Runnable() {
      public void run() {
        try {
          MeterTypeDialog dialog = new MeterTypeDialog(initFactory("localhost","webdb"));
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

  /**
   * Create the dialog.
   *
   */
  public MeterTypeDialog(DBFactory factory) {
    setBounds(100, 100, 500, 375);
    setTitle(res.getString("zaehlertypen")); // Zaehlertypen
    this.factory=factory;
    jbInit();
  }

  /**
   * Create the dialog.
   *
   */
  public MeterTypeDialog(MainFrame frame,DBFactory factory) {
    super(frame);
    // Being modal, setVisible blocks the caller until the dialog is disposed, for example by the
    // panel's close button.
    this.setModal(true);
    this.frame=frame;
    setBounds(100, 100, 500, 500);
    setTitle(res.getString("medien"));
    this.factory=factory;
    jbInit();
  }

  /**
   * Returns null if connecting or getting the factory fails. The list panel then shows no entries,
   * because its init skips loading when there is no factory.
   */
  public static DBFactory initFactory(String host, String instance) {
    DBFactory factory=null;
    try {
      DBCallCenter c= DBCallCenter.getCenter(host, instance, "web", "<password>");
      factory= c.getFactory();
      FODebug.println("Fpassword:"+factory);
    } catch (Exception ex) {
      ex.printStackTrace();
      factory= null;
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
    meterTypePanel= new MeterTypePanel(this);
    getContentPane().add(meterTypePanel,BorderLayout.CENTER);
  }

  public MeterType getMeterType() {
    // Returns the type last chosen in the list, or null if none has been chosen yet.
    return meterTypePanel.getMeterType();
  }

  public JFrame getFrame() {
    return frame;
  }

  public void setFrame(JFrame frame) {
    this.frame = frame;
  }
}
