/*
 * Dialog that hosts a JobStatePanel in the centre of a BorderLayout, titled from the resource key
 * job. The no-argument constructor only sets the layout and title and adds no panel. The frame
 * constructor builds the panel with this dialog and the given factory.
 */
package frontoffice.Gui.Service.JobState;

import frontoffice.Database.DBFactory;

import java.awt.BorderLayout;
import java.util.ResourceBundle;

import javax.swing.JDialog;
import javax.swing.JFrame;

/**
 * Dialog zur Anzeige des Job-Status
 *
 */

public class JobStateDialog
    extends JDialog
{
	private static final long serialVersionUID = 4889397223749169346L;
	BorderLayout borderLayout1 = new BorderLayout();
  DBFactory factory = null;
  
  static ResourceBundle res = ResourceBundle.getBundle("res.frontoffice.Gui.Service.Res");

  public JobStateDialog()
  {
    try
    {
      jbInit();
      this.setTitle(res.getString("job"));
    }
    catch(Exception exception)
    {
      exception.printStackTrace();
    }
  }

  public JobStateDialog(JFrame frame, DBFactory factory)
  {
    super(frame);

    try
    {
      // The dialog is kept on top while it is built and released afterwards, even if building
      // failed.
      this.setAlwaysOnTop(true);

      jbInit();

      JobStatePanel j = new JobStatePanel(this, factory);
      this.add(j, BorderLayout.CENTER);

      this.setTitle(res.getString("job"));
    }
    catch(Exception exception)
    {
      exception.printStackTrace();
    }

      this.setAlwaysOnTop(false);

  }


  private void jbInit() throws Exception
  {
    this.getContentPane().setLayout(borderLayout1);
  }

}
