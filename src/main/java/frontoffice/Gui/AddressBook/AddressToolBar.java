/*
 * Toolbar panel of save, new, delete, back, next and search buttons plus a help icon, placed at
 * fixed pixel positions. Each button's adapter calls one handler here, which passes the click on
 * to the matching ToolBarClient method, so the behavior lives in the client. The owning screen
 * switches buttons with disableAll and the enable methods.
 */
package frontoffice.Gui.AddressBook;

import frontoffice.Database.DBFactory;
import frontoffice.Gui.Help.HelpIcon;
import frontoffice.Gui.Tools.ButtonFactory;

import java.awt.Component;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;

public class AddressToolBar extends JPanel

{

static ResourceBundle res = java.util.ResourceBundle.getBundle("res.frontoffice.Gui.AddressBook.Res");
	private static final long serialVersionUID = -1435940311028416167L;
	JButton jBSave = new JButton();
    JButton jBNeu = new JButton();
    ToolBarClient client = null;
    JButton jBDelete = new JButton();
    JButton jBBack = new JButton();
    JButton jBNext = new JButton();
    JButton jBSearch = new JButton();
    protected HelpIcon helpIcon = null;
    DBFactory factory = null;

    /**
     * Builds the buttons with client and factory left null, so the help icon receives a null
     * factory.
     */
    public AddressToolBar()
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

    /**
     * Disables every JComponent child, the help icon included if it is one. Only delete, save, new
     * and search have enable methods here, so back and next stay disabled afterwards as far as
     * this class goes.
     */
    public void disableAll()
    {
        Component[] c = getComponents();
        for (Component element : c)
        {
            if (element instanceof JComponent)
            {
                ((JComponent) element).setEnabled(false);
            }
        }
    }

    /**
     * The client must be an AddressMainPanel: the cast runs first, so any other client throws
     * before client is set or jbInit() runs, leaving an empty toolbar and a printed trace.
     */
    public AddressToolBar(ToolBarClient client)
    {

        try
        {
            factory = ((AddressMainPanel) client).getFactory();
            this.client = client;
            jbInit();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    public void enableDelete(boolean flag)
    {
        jBDelete.setEnabled(flag);
    }

    public void enableSave(boolean flag)
    {
        jBSave.setEnabled(flag);
    }

    public void enableNew(boolean flag)
    {
        jBNeu.setEnabled(flag);
    }

    public void enableSearch(boolean flag)
    {
        jBSearch.setEnabled(flag);
    }

    /**
     * Only constructs a toolbar; nothing is shown.
     */
    public static void main(String args[])
    {
        new AddressToolBar();
    }

    /**
     * The field buttons are replaced by ButtonFactory ones before any listener is added, so the
     * listeners land on the buttons actually placed. jBSearch keeps its field instance, takes its
     * text from the bundle and starts disabled until enableSearch(true).
     */
    private void jbInit() throws Exception
    {
        jBSave = ButtonFactory.getButton(ButtonFactory.SAVE);
        jBSave.setBounds(new Rectangle(24, 7, 104, 28));
        jBDelete = ButtonFactory.getButton(ButtonFactory.DELETE);
        jBDelete.setBounds(new Rectangle(256, 7, 96, 28));
        jBBack = ButtonFactory.getButton(ButtonFactory.BACK);
        jBBack.setBounds(new Rectangle(371, 7, 85, 28));
        jBNext = ButtonFactory.getButton(ButtonFactory.NEXT);
        jBNext.setBounds(new Rectangle(461, 7, 83, 28));
        jBNeu = ButtonFactory.getButton(ButtonFactory.NEW);
        jBNeu.setBounds(new Rectangle(158, 7, 71, 28));
        jBSave.addActionListener(new frontoffice.Gui.AddressBook.AddressToolBar_jBSave_actionAdapter(this));
        jBNeu.addActionListener(new frontoffice.Gui.AddressBook.AddressToolBar_jBNeu_actionAdapter(this));
        jBDelete.addActionListener(new frontoffice.Gui.AddressBook.AddressToolBar_jBDelete_actionAdapter(this));
        jBBack.addActionListener(new frontoffice.Gui.AddressBook.AddressToolBar_jBBack_actionAdapter(this));
        jBNext.addActionListener(new frontoffice.Gui.AddressBook.AddressToolBar_jBNext_actionAdapter(this));
        jBSearch.setBounds(new Rectangle(565, 7, 63, 28));
        jBSearch.setEnabled(false);
        jBSearch.setText(res.getString("suche"));
        jBSearch.addActionListener(new frontoffice.Gui.AddressBook.AddressToolBar_jBSearch_actionAdapter(this));
        this.setLayout(null);
        this.add(jBSave);
        this.add(jBNeu);
        this.add(jBDelete);
        this.add(jBBack);
        this.add(jBNext);
        this.add(jBSearch);
        helpIcon = new HelpIcon(factory, "addresstoolbar");
        helpIcon.setBounds(697, 5, 32, 32);
        helpIcon.setText("");
        this.add(helpIcon);
    }

    void jBSave_actionPerformed(ActionEvent e)
    {
        client.save();
    }

    void jBNeu_actionPerformed(ActionEvent e)
    {
        client.createNew();
    }

    void jBDelete_actionPerformed(ActionEvent e)
    {
        client.delete();
    }

    void jBBack_actionPerformed(ActionEvent e)
    {
        client.back();
    }

    void jBNext_actionPerformed(ActionEvent e)
    {
        client.next();
    }

    void jBSearch_actionPerformed(ActionEvent e)
    {
        client.search();
    }
}
