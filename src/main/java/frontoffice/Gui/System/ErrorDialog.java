/*
 * Modal-capable dialog that shows an exception's message followed by its stack trace in a
 * scrollable text area, with one button that closes it. The four-argument constructor stores the
 * exception, builds the layout in jbInit, packs, and then fills the text through init. The other
 * constructors build an empty dialog and leave the exception unset. Closing goes through a
 * separate adapter class that calls jBEnd_actionPerformed.
 */
package frontoffice.Gui.System;

import frontoffice.Gui.Common.MyTextArea;

import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class ErrorDialog extends JDialog {
  private static final long serialVersionUID = 3564065698426327557L;
  JPanel panel1 = new JPanel();
  JScrollPane jScrollPane1 = new JScrollPane();
  MyTextArea jTAError = new MyTextArea();
  JButton jBEnd = new JButton();
  Exception exception = null;
  GridBagLayout gridBagLayout1 = new GridBagLayout();
  static ResourceBundle res = ResourceBundle.getBundle("res.frontoffice.Gui.System.Res");

  public ErrorDialog(Frame frame, String title, boolean modal) {
    super(frame, title, modal);
    try {
      jbInit();
      pack();
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  /**
   * Keeps the dialog on top only while it is built and packed, then clears that flag. init runs
   * last because the text area must already sit inside the scroll pane.
   */
  public ErrorDialog(Frame frame, String title, boolean modal, Exception e) {
    super(frame, title, modal);
    setAlwaysOnTop(true);
    try {
      exception = e;
      jbInit();
      pack();
      setAlwaysOnTop(false);
      init();  
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }
  }   
  
  /**
   * Needs the exception set, which only the four-argument constructor does. It joins the message
   * and one stack frame per line. A message "x" with two frames gives three lines, and a null
   * message shows as "null".
   */
  public void init(){
    StackTraceElement[] s =  exception.getStackTrace();        
    String text = exception.getMessage() + "\n";
    for (StackTraceElement element: s) {
      text += element.toString() + "\n";
    }
    Rectangle r = jScrollPane1.getVisibleRect();
    jTAError.setText(text);
    r = jScrollPane1.getVisibleRect();
    jScrollPane1.scrollRectToVisible(r);
    jScrollPane1.revalidate(); 
  }

  /**
   * Passes a null owner, so the dialog has no parent frame and no exception.
   */
  public ErrorDialog() {
    this(null, "", false);
  }

  private void jbInit() throws Exception {
    panel1.setLayout(gridBagLayout1);
    jTAError.setText("");
    jBEnd.setText(res.getString("beenden"));
    jBEnd.addActionListener(new ErrorDialog_jBEnd_actionAdapter(this));
    getContentPane().add(panel1);
    panel1.add(jScrollPane1, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0
           ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(27, 10, 0, 16), 370, 171));
    jScrollPane1.getViewport().add(jTAError, null);
    panel1.add(jBEnd, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(30, 265, 27, 36), 22, -1));
  }

  /**
   * Called by the close button's adapter and releases the dialog's window resources.
   */
  void jBEnd_actionPerformed(ActionEvent e) {
    dispose();
  }
}
