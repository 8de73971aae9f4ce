/*
 * Shows the id of a given database object as text in a small dialog; nothing entered in the field
 * is read back or saved.
 */
package frontoffice.Gui.Measure;

import frontoffice.Database.DBFactory;
import frontoffice.Database.DBObject;
import frontoffice.Database.Measure.MPDataSource;
import frontoffice.Gui.Common.MyTextField;
import frontoffice.Gui.MyFont;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class IDDialog extends JDialog {
  private static final long serialVersionUID = -6787833692688616378L;


  JPanel panel1 = new JPanel();
  JLabel jLabel1 = new JLabel();
  MyTextField jTValue = new MyTextField();

  DBFactory factory = null;
  MPDataSource mpDataSource = null;

  /**
   * The id becomes text by string concatenation. Any failure is printed and leaves the field
   * empty.
   */
  public IDDialog(Frame frame, String title, boolean modal, DBObject o) {
    super(frame, title, modal);
    try {
      this.setPreferredSize(new Dimension(400, 150));
      jbInit();
      pack();

      jTValue.setText("" + o.getid());
    } catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  /**
   * Bare constructor only builds the controls, with no owner, no pack and no object to show.
   */
  public IDDialog() {
    this.setPreferredSize(new Dimension(400, 400));
    try {
      jbInit();
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }

  private void jbInit() throws Exception {
    addWindowListener(new WindowAdapter() {
      public void windowClosed(WindowEvent e) {
        dispose();
      }
    });

    // Null layout: the label and field sit at fixed pixel bounds. The window size comes from the
    // preferred size set before pack in the main constructor.
    panel1.setLayout(null);
    jLabel1.setFont(MyFont.getDefault());
    jLabel1.setText("ID:");
    jLabel1.setBounds(new Rectangle(26, 11, 135, 15));
    jTValue.setFont(new Font("Dialog", 0, 13));
    jTValue.setText("");
    jTValue.setBounds(new Rectangle(26, 28, 211, 25));
    getContentPane().add(panel1);
    panel1.add(jTValue, null);
    panel1.add(jLabel1, null);
  }
}
