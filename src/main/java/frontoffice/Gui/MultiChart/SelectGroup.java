/*
 * Modal, always-on-top dialog for choosing and editing online groups. A GroupListPanel on the left
 * reports selections through sourceChanged, which builds a GroupInputPanel for that group in the
 * right-hand panel. createGroup does the same for a fresh group obtained from the DBFactory. The
 * buttons save, reload, delete or close through the current GroupInputPanel, and save, delete and
 * close skip the editor step while none is shown. After the dialog closes, getOnlineGroup yields
 * the group that was in the editor when OK was pressed, or null after Cancel.
 */
package frontoffice.Gui.MultiChart;

import frontoffice.Database.DBCallCenter;
import frontoffice.Database.DBFactory;
import frontoffice.Database.FODebug;
import frontoffice.Database.Online.OnlineGroup;
import frontoffice.Gui.Tools.YesNoDialog;
import frontoffice.Main;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.border.EmptyBorder;

public class SelectGroup extends JDialog implements GroupListListener
{

    private static final long serialVersionUID = 7016662997986743612L;
    private final JPanel contentPanel = new JPanel();
    DBFactory factory = null;

    GroupInputPanel groupInputPanel = null;
    JPanel panel = null;

    OnlineGroup onlineGroup = null;
    GroupListPanel groupListPanel = null;
    static ResourceBundle res =
	ResourceBundle.getBundle("res.frontoffice.Gui.MultiChart.Res");

    /**
     * Launches the dialog on the event thread with a factory built by initFactory, so it can run
     * outside the main application.
     */
    public static void main(String[] args)
    {
	EventQueue.invokeLater(new Runnable()
	{
	    public void run()
	    {
		try
		{
		    DBFactory factory = initFactory("localhost", "webdb",
			    "Administrator", "PASSWORD");
		    SelectGroup frame = new SelectGroup(factory);
		    frame.setBounds(100, 100, 791, 369);
		    frame.setVisible(true);
		}
		catch (Exception e)
		{
		    e.printStackTrace();
		}
	    }
	});
    }

    /**
     * Returns null instead of throwing when the connection or the factory lookup fails, so callers
     * must check the result.
     */
    public static DBFactory initFactory(String dbHostName, String instName,
	    String userName, String password)
    {
	DBFactory factory = null;

	try
	{
	    DBCallCenter c = DBCallCenter.getCenter(dbHostName, instName, userName,
		    password);
	    factory = c.getFactory();
	    FODebug.println("Fpassword:" + factory);
	}
	catch (Exception ex)
	{
	    ex.printStackTrace();
	    factory = null;
	}
	return factory;
    }

    /**
     * Create the dialog.
     */
    public SelectGroup(DBFactory factory)
    {
	// Modal, so a caller's setVisible(true) blocks until the dialog is disposed.
	setModal(true);
	setAlwaysOnTop(true);
	this.factory = factory;
	setBounds(100, 100, 660, 300);
	getContentPane().setLayout(new BorderLayout());
	contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
	getContentPane().add(contentPanel, BorderLayout.CENTER);
	contentPanel.setLayout(new BorderLayout(0, 0));

	JSplitPane splitPane = new JSplitPane();
	contentPanel.add(splitPane);

	// Passing this registers the dialog as the list's GroupListListener, which is what drives
	// sourceChanged.
	groupListPanel = new GroupListPanel(factory, this);
	splitPane.setLeftComponent(groupListPanel);

	panel = new JPanel();
	splitPane.setRightComponent(panel);
	panel.setLayout(new BorderLayout(0, 0));

	JPanel buttonPane = new JPanel();
	buttonPane.setPreferredSize(new Dimension(10, 30));
	getContentPane().add(buttonPane, BorderLayout.SOUTH);

	JButton btnNeueGruppe = new JButton(res.getString("neue_gruppe"));
	btnNeueGruppe.setBounds(10, 5, 133, 23);
	btnNeueGruppe.addActionListener(new ActionListener()
	{
	    public void actionPerformed(ActionEvent arg0)
	    {
		createGroup();
	    }
	});
	// Null layout: the buttons are placed only by their setBounds coordinates.
	buttonPane.setLayout(null);
	buttonPane.add(btnNeueGruppe);
	{
	    JButton okButton = new JButton("OK");

	    okButton.setBounds(438, 5, 73, 23);
	    okButton.addActionListener(new ActionListener()
	    {
		public void actionPerformed(ActionEvent arg0)
		{
		    // close saves the editor again and captures its group before disposing the dialog.
		    save();
		    close();
		}
	    });
	    JButton btnSpeichern = new JButton(res.getString("speichern"));
	    btnSpeichern.setBounds(170, 5, 106, 23);
	    btnSpeichern.addActionListener(new ActionListener()
	    {
		public void actionPerformed(ActionEvent arg0)
		{
		    // Reloading the list makes renamed or newly created groups appear in it.
		    save();
		    reload();
		}
	    });
	    buttonPane.add(btnSpeichern);

	    JButton btnLoeschen = new JButton(res.getString("loeschen"));
	    btnLoeschen.setBounds(302, 5, 85, 23);
	    btnLoeschen.addActionListener(new ActionListener()
	    {
		public void actionPerformed(ActionEvent arg0)
		{
		    // nothing selected, nothing to delete
		    if (groupInputPanel == null)
			return;
		    // The confirmation text names the group shown in the editor, and only a yes answer
		    // leads to the delete.
		    Rectangle rec = Main.getDefaultBounds(260, 150);
		    YesNoDialog dialog = YesNoDialog.creatYesNoDialog(
			    Main.getMainFrame(), rec, res.getString("loeschen"),
			    " "+res.getString("gruppe") +" " +groupInputPanel.getOnlineGroup().getName()+" "+ res.getString("loeschen")+"?");
		    if (dialog.isYes())
		    {
			delete();
			reload();
		    }
		}
	    });
	    buttonPane.add(btnLoeschen);
	    okButton.setActionCommand("OK");
	    buttonPane.add(okButton);
	    getRootPane().setDefaultButton(okButton);
	}
	{
	    JButton cancelButton = new JButton(res.getString("abbrechen"));
	    cancelButton.setBounds(528, 5, 106, 23);
	    cancelButton.addActionListener(new ActionListener()
	    {
		public void actionPerformed(ActionEvent arg0)
		{
		    // Clearing the group makes getOnlineGroup report no selection to the caller.
		    onlineGroup = null;
		    SelectGroup.this.dispose();
		}
	    });
	    cancelButton.setActionCommand("Cancel");
	    buttonPane.add(cancelButton);
	}
    }

    public void init()
    {

    }

    public void sourceChanged(OnlineGroup group)
    {
	// Replaces the editor each time a group is selected, so unsaved edits in the previous editor
	// are dropped along with it.
	onlineGroup = group;
	groupInputPanel = new GroupInputPanel(this, group);
	// removeAll before add keeps exactly one editor in the panel, and revalidate then lays it out.
	panel.removeAll();
	panel.add(groupInputPanel, BorderLayout.CENTER);
	groupInputPanel.revalidate();
    }

    public void createGroup()
    {
	try
	{
	    // If the factory throws, the exception is printed and the previous editor stays in place.
	    onlineGroup = factory.createOnlineGroup();
	    groupInputPanel = new GroupInputPanel(this, onlineGroup);
	    panel.removeAll();
	    panel.add(groupInputPanel, BorderLayout.CENTER);
	    groupInputPanel.revalidate();
	}
	catch (Exception e)
	{
	    e.printStackTrace();
	}
    }

    public void save()
    {
	// Does nothing until a group has been selected or created.
	if (groupInputPanel != null)
	    groupInputPanel.save();
    }

    public void delete()
    {
	if (groupInputPanel != null)
	{
	    try
	    {
		// A failure is only printed; the list is still reloaded and reselected afterwards.
		groupInputPanel.getOnlineGroup().forceDelete();
	    }
	    catch (Exception e)
	    {
		e.printStackTrace();
	    }
	    reload();
	    // Runs after reload, so the selection acts on the refreshed list.
	    groupListPanel.select();
	}
    }

    public void reload()
    {
	// init rebuilds the list contents, and revalidate lays out the changed panel.
	groupListPanel.init();
	groupListPanel.revalidate();
    }

    public void close()
    {
	if (groupInputPanel != null)
	{
	    groupInputPanel.save();
	    // The caller's result is the group held by the editor at the moment OK was pressed.
	    this.onlineGroup = groupInputPanel.getOnlineGroup();

	}

	this.dispose();
    }

    /**
     * @return the onlineGroup
     */
    public OnlineGroup getOnlineGroup()
    {
	return onlineGroup;
    }

    /**
     * @param onlineGroup
     *            the onlineGroup to set
     */
    public void setOnlineGroup(OnlineGroup onlineGroup)
    {
	this.onlineGroup = onlineGroup;
    }
}
