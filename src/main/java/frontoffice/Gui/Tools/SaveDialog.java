/*
 * Asks whether changed data should be saved now and reports the answer through isOK. The dialog
 * can be modal or non-modal. The constructor sizes the window and then calls jbInit, which places
 * the labels and buttons at fixed positions on a panel with no layout manager. Both buttons close
 * the dialog, but only the save button sets the flag first, so closing the window any other way
 * leaves isOK false. Callers show the dialog and read isOK after it has been disposed; for a modal
 * dialog that is when the show call returns.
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

public class SaveDialog extends JDialog
{
	private static final long serialVersionUID = 5375084732717485156L;
JPanel panel1 = new JPanel();
  JLabel jLabel1 = new JLabel();
  JLabel jLabel2 = new JLabel();
  JButton jButton1 = new JButton();
  JButton jButton2 = new JButton();
  /**
   * Stays false unless the save button was pressed, and nothing resets it, so one instance answers
   * only once.
   */
  boolean returnValue = false;
  static final int WIDTH = 400;
  static final int HEIGHT = 300;

  public SaveDialog(Frame frame, String title, boolean modal)
  {
    super(frame, title, modal);

    setSize(WIDTH, HEIGHT);
    try
    {
      jbInit();
    }
    catch (Exception ex)
    {
      ex.printStackTrace();
    }
  }

  public SaveDialog()
  {
    // Has no owner, an empty title and is non-modal, so showing it does not block the caller.
    this(null, "", false);
  }
  void jbInit() throws Exception
  {

    jLabel1.setFont(new Font("Dialog", 1, 15));
    jLabel1.setText("Die Daten haben sich ge\u00e4ndert.");
  jLabel1.setBounds(new Rectangle(47, 60, 254, 20));
  panel1.setBounds(new Rectangle(0, 0, 400, 300));
  panel1.setLayout(null);
  jLabel2.setFont(new Font("Dialog", 1, 15));
  jLabel2.setText("wollen Sie jetzt speichern?");
  jLabel2.setBounds(new Rectangle(47, 91, 248, 20));
  jButton1.setBounds(new Rectangle(70, 171, 132, 29));
  jButton1.setFont(new Font("Dialog", 1, 15));
  jButton1.setText("Ja, speichern");
  jButton1.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        jButton1_actionPerformed(e);
      }
    });
  jButton2.setBounds(new Rectangle(220, 172, 111, 29));
  jButton2.setFont(new Font("Dialog", 1, 15));
  jButton2.setText("abbrechen");
  jButton2.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        jButton2_actionPerformed(e);
      }
    });
  getContentPane().setLayout(null);
  getContentPane().add(panel1, null);
  panel1.add(jButton1, null);
  panel1.add(jButton2, null);
  panel1.add(jLabel1, null);
  panel1.add(jLabel2, null);
  }

  void jButton1_actionPerformed(ActionEvent e)
  {
    returnValue = true;
    this.dispose();
  }

  public boolean isOK()
  {
    return returnValue;
  }
  void jButton2_actionPerformed(ActionEvent e)
  {
    this.dispose();
  }

}
