/*
 * Undecorated start window that shows a CenterPanel in its center. A mouse click anywhere on it
 * reaches this_mouseClicked through the adapter and disposes the window. StartThread creates,
 * positions and closes it.
 */
package frontoffice.Gui.Tools;

import java.awt.BorderLayout;
import java.awt.event.MouseEvent;

import javax.swing.JWindow;

public class StartFrame extends JWindow
{
	private static final long serialVersionUID = -160201077009852224L;
CenterPanel centerPanel1 = new CenterPanel();
  static StartFrame startFrame=null;
  public StartFrame()
  {
    try
    {
      jbInit();
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  private void jbInit() throws Exception
  {
    this.addMouseListener(new StartFrame_this_mouseAdapter(this));
    this.getContentPane().add(centerPanel1, BorderLayout.CENTER);
  }

  public void this_mouseClicked(MouseEvent e)
  {
    dispose();
  }


  public static void main( String args[] ) {
  }
}
