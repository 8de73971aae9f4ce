/*
 * Confirmation dialog asking whether the marked objects and all objects that depend on them should
 * really be deleted. OK stores true in returnValue and disposes the window, while the cancel
 * button only disposes it. The caller reads the answer through isOK() once the dialog has closed,
 * which for a modal dialog is when setVisible(true) returns.
 */
package frontoffice.Gui.Tools;

import java.awt.Font;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

public class DelOkDialog extends JDialog {
  
private static final long serialVersionUID = 8405326897843107806L;
JPanel panel1 = new JPanel();
  JLabel jLabel1 = new JLabel();
  JLabel jLabel2 = new JLabel();
  JButton jButton1 = new JButton();
  JButton jButton2 = new JButton();
  TitledBorder titledBorder1;
  /**
   * Stays false unless OK is pressed, so cancelling or closing the window reads as a refusal.
   */
  boolean returnValue = false;

  static final int WIDTH = 400;
  static final int HEIGHT = 300;
  public DelOkDialog(Frame frame, String title, boolean modal) {
    super(frame, title, modal);
    // The size is set before jbInit places the components at fixed pixel bounds chosen for this
    // 400 by 300 window.
    setSize(WIDTH, HEIGHT);
    try {
      jbInit();
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  public DelOkDialog() {
    this(null, "", false);
  }

  void jbInit() throws Exception {
    jLabel1.setFont(new Font("Dialog", 1, 15));
    jLabel1.setText("Sollen die markierten und alle abhängigen Objekte");
    jLabel1.setBounds(new Rectangle(24, 62, 358, 20));
    panel1.setBorder(titledBorder1);
    panel1.setBounds(new Rectangle(0, 0, 384, 250));
    panel1.setLayout(null);
    jLabel2.setFont(new Font("Dialog", 1, 15));
    jLabel2.setText("wirklich gelöscht werden?");
    jLabel2.setBounds(new Rectangle(117, 96, 185, 20));
    jButton1.setBounds(new Rectangle(85, 171, 57, 29));
    jButton1.setFont(new Font("Dialog", 1, 15));
    jButton1.setText("OK");

    jButton1.addActionListener(new ActionListener() {
      
      public void actionPerformed(ActionEvent e) {
        jButton1_actionPerformed(e);
      }
    });
    jButton2.setBounds(new Rectangle(220, 172, 111, 29));
    jButton2.setFont(new Font("Dialog", 1, 15));
    jButton2.setText("abbrechen");
    jButton2.addActionListener(new ActionListener() {
      
      public void actionPerformed(ActionEvent e) {
        jButton2_actionPerformed(e);
      }
    });
    // With null layouts, the setBounds calls alone position every component.
    getContentPane().setLayout(null);
    getContentPane().add(panel1, null);
    panel1.add(jLabel1, null);
    panel1.add(jLabel2, null);
    panel1.add(jButton1, null);
    panel1.add(jButton2, null);
  }

  void jButton1_actionPerformed(ActionEvent e) {
    // Set before dispose so isOK() reports true after the window has closed.
    returnValue = true;
    dispose();
  }
  
  public boolean isOK()
  {
    return returnValue;
  }

  void jButton2_actionPerformed(ActionEvent e) {
    dispose();
  }
}
