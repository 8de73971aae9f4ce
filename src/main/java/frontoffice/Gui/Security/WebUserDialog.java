/*
 * A dialog for the users tied to one DBRightObject. A toolbar with remove and end buttons sits
 * above a WebUserPanel holding the user tree and the table of assigned users. Remove passes to the
 * panel's remove, and end disposes the dialog. The buttons come from ButtonFactory and replace the
 * field defaults before jbInit attaches listeners to them.
 */
package frontoffice.Gui.Security;

import frontoffice.Database.DBRightObject;
import frontoffice.Gui.Tools.ButtonFactory;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JToolBar;

public class WebUserDialog extends JDialog
{
    private static final long serialVersionUID = 1966697600483467434L;


    static ResourceBundle res = ResourceBundle.getBundle("res.frontoffice.Gui.Security.Res");
    BorderLayout borderLayout1 = new BorderLayout();
    JToolBar jToolBar1 = new JToolBar();
    JButton jBRemove = new JButton();
    JButton jBEnd = new JButton();
    WebUserPanel webUserPanel1 = null;
    DBRightObject rightObject = null;

    public WebUserDialog()
    {
        try
        {
            webUserPanel1 = new WebUserPanel();
            // The buttons must be replaced before jbInit, because jbInit adds listeners and
            // toolbar slots to whatever buttons the fields hold at that point.
            jBRemove = ButtonFactory.getButton(ButtonFactory.REMOVE);
            jBEnd = ButtonFactory.getButton(ButtonFactory.END);
            jbInit();
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
        }
    }

    public WebUserDialog(DBRightObject rightObject, Frame frame, String title, boolean modal)
    {
        super(frame, title, modal);
        this.rightObject = rightObject;
        webUserPanel1 = new WebUserPanel(rightObject);
        try
        {
            jBRemove = ButtonFactory.getButton(ButtonFactory.REMOVE);
            jBEnd = ButtonFactory.getButton(ButtonFactory.END);
            jbInit();
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
        }
    }

    void jbInit() throws Exception
    {
        this.getContentPane().setLayout(borderLayout1);
        jBRemove.addActionListener(new WebUserDialog_jBRemove_actionAdapter(this));
        jBEnd.addActionListener(new WebUserDialog_jBEnd_actionAdapter(this));
        this.getContentPane().add(jToolBar1,BorderLayout.NORTH);
        jToolBar1.add(jBRemove,null);
        jToolBar1.add(jBEnd,null);

        // The west region gives the panel its preferred width rather than the whole dialog width.
        this.getContentPane().add(webUserPanel1,BorderLayout.WEST);
    }

    //------------------------------------------------------------------------
    public static void main(String[] args)
    {
        // Builds a dialog with no right object; nothing here makes it visible.
        new WebUserDialog();
    }

    //------------------------------------------------------------------------
    void jBRemove_actionPerformed(ActionEvent e)
    {
        // Removes the rows selected in the panel's table from its model.
        webUserPanel1.remove();
    }

    //------------------------------------------------------------------------
    void jBEnd_actionPerformed(ActionEvent e)
    {
        // Closes and releases the dialog; no other step runs first.
        this.dispose();
    }

}
