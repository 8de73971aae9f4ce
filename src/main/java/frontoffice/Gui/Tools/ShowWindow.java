/*
 * Undecorated window that shows one line of text in a label at its west edge; setText replaces the
 * text while the window is shown.
 */
package frontoffice.Gui.Tools;

import java.awt.BorderLayout;

import javax.swing.JLabel;
import javax.swing.JWindow;

public class ShowWindow extends JWindow {

	private static final long serialVersionUID = 639780427282688472L;

public ShowWindow( String text) {
    try {
      jbInit();

      jLabel1.setText( text );
    }
    catch( Exception ex ) {
      ex.printStackTrace();
    }
  }
  public void setText( String t ) {
    jLabel1.setText( t );
  }
  private void jbInit() throws Exception {
    jLabel1.setText("jLabel1");
    getContentPane().add( jLabel1, BorderLayout.WEST );
  }
  /**
   * Initialized before the constructor body runs, although declared last, so jbInit can use it.
   */
  JLabel jLabel1 = new JLabel();
}
