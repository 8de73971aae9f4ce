/*
 * Runs a modal dialog for picking, creating, editing and deleting online groups. A GroupListPanel
 * on the left reports the chosen group through sourceChanged, and the right-hand panel then holds
 * a GroupInputPanel that edits that group. The buttons save the editor, delete its group after a
 * yes/no prompt, reload the list, or end the dialog. The onlineGroup field is the dialog's result:
 * after the modal call returns, callers read it through getOnlineGroup, and Cancel sets it to
 * null.
 */
package frontoffice.Gui.MultiTable;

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

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.border.EmptyBorder;

/**
 * Dialog zum Auswaehlen oder Editieren der Gruppen
 */

public class SelectGroup extends JDialog implements GroupListListener{

	private static final long serialVersionUID = 7016662997986743612L;
	private final JPanel contentPanel = new JPanel();
	DBFactory factory = null;
	GroupInputPanel groupInputPanel = null;
	JPanel panel = null;
	OnlineGroup onlineGroup = null;
	GroupListPanel groupListPanel = null;

	public static void main(String[] args) {
		EventQueue.invokeLater(new Runnable() {
			public void run() {
				try {
					
					// Standalone launcher that builds the dialog on the event dispatch thread
					// against a local database, so it can be tried outside the application.
					DBFactory factory = initFactory("localhost","webdb","Administrator","<password>");
					SelectGroup frame = new SelectGroup(factory);
					frame.setBounds(100, 100, 791, 369);
					frame.setVisible(true);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
	/**
	 * Gets the factory through DBCallCenter for the given connection data; any failure is printed
	 * and returns null, so callers must check the result before building the dialog.
	 */
	public static DBFactory initFactory(String host,String instance,String user,String password)
	{
		DBFactory factory =null;
		try
		{
			DBCallCenter c = DBCallCenter.getCenter(host,instance,user, password);
			factory = c.getFactory(); 
			FODebug.println("Fpassword:"+factory);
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
	public SelectGroup(DBFactory factory) {
		// Because the dialog is modal, setVisible blocks the caller until dispose; the caller then
		// reads getOnlineGroup for the outcome.
		this.setModal(true);
		this.setAlwaysOnTop(true);
		this.factory = factory;
		setBounds(100, 100, 660, 300);
		getContentPane().setLayout(new BorderLayout());
		contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
		getContentPane().add(contentPanel, BorderLayout.CENTER);
		contentPanel.setLayout(new BorderLayout(0, 0));
		
		JSplitPane splitPane = new JSplitPane();
		contentPanel.add(splitPane);
		groupListPanel = new GroupListPanel(factory,this);
		splitPane.setLeftComponent(groupListPanel);
		
		panel = new JPanel();
		splitPane.setRightComponent(panel);
		panel.setLayout(new BorderLayout(0, 0));

		{
			JPanel buttonPane = new JPanel();
			// The button row uses a null layout with fixed bounds, which gives it no size of its
			// own; the 30-pixel preferred height keeps the south strip visible.
			buttonPane.setPreferredSize(new Dimension(10,30));
			getContentPane().add(buttonPane, BorderLayout.SOUTH);
			JButton btnNeueGruppe = new JButton("Neue Gruppe");
			btnNeueGruppe.setBounds(10, 5, 133, 23);
			btnNeueGruppe.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					createGroup();
				}
			});
			buttonPane.setLayout(null);
			buttonPane.add(btnNeueGruppe);
			{
				JButton okButton = new JButton("OK");
				okButton.setBounds(438, 5, 73, 23);
				okButton.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						save();
						close();
					}
				});
				{
					JButton btnSpeichern = new JButton("Speichern");
					btnSpeichern.setBounds(170, 5, 106, 23);
					btnSpeichern.addActionListener(new ActionListener() {
						public void actionPerformed(ActionEvent e) {
							save();
							// Save leaves the dialog open and refreshes the list so that new or
							// renamed groups appear in it.
							reload();
						}
					});
					buttonPane.add(btnSpeichern);
				}
				{
					JButton btnLoeschen = new JButton("Löschen");
					btnLoeschen.setBounds(302, 5, 85, 23);
					btnLoeschen.addActionListener(new ActionListener() {
						public void actionPerformed(ActionEvent e) {
							Rectangle rec = Main.getDefaultBounds(260,150);
							YesNoDialog dialog = YesNoDialog.creatYesNoDialog(Main.getMainFrame(),rec,"Löschen"," Gruppe "+groupInputPanel.getOnlineGroup().getName()+" löschen?");
							if (dialog.isYes())
							{
								delete();
								reload();
							}
						}
					});
					buttonPane.add(btnLoeschen);
				}
				okButton.setActionCommand("OK");
				buttonPane.add(okButton);
				getRootPane().setDefaultButton(okButton);
			}
			{
				JButton cancelButton = new JButton("Abbrechen");
				cancelButton.setBounds(528, 5, 106, 23);
				cancelButton.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						// Clearing the result before closing makes the caller see null.
						onlineGroup = null;
						dispose();
					}
				});
				cancelButton.setActionCommand("Cancel");
				buttonPane.add(cancelButton);
			}
		}
	}

	public void init()
	{
	}

	/**
	 * Called by the group list when a group is picked: that group becomes the current result and
	 * gets a fresh editor. removeAll runs first so only one editor is shown, and revalidate lays
	 * out the new one.
	 */
	public void sourceChanged(OnlineGroup group)
	{
		onlineGroup = group;
		groupInputPanel = new GroupInputPanel(this,group);		
		panel.removeAll();
		panel.add(groupInputPanel,BorderLayout.CENTER);
		groupInputPanel.revalidate();
	}

	public void createGroup()
	{
		try
		{
			// If the factory throws, the error is printed and the previous editor and result stay
			// in place.
			onlineGroup = factory.createOnlineGroup();
			groupInputPanel = new GroupInputPanel(this,onlineGroup);		
			panel.removeAll();
			panel.add(groupInputPanel,BorderLayout.CENTER);
			groupInputPanel.revalidate();

		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	public void save()
	{
		if (groupInputPanel != null)
		{
			groupInputPanel.save();
		}
	}

	/**
	 * Deletes the group currently open in the editor; a failed delete is only printed, and the
	 * list is still reloaded and a selection made.
	 */
	public void delete()
	{
		if (groupInputPanel != null)
		{

			try
			{
				groupInputPanel.getOnlineGroup().forceDelete();
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			reload();
			groupListPanel.select();
		}
	}

	public void reload()
	{
		groupListPanel.init();
		groupListPanel.revalidate();
	}

	/**
	 * Used by OK: it saves pending edits and takes the group from the editor as the result, so
	 * getOnlineGroup returns what was edited; with no editor open, the result stays as last set.
	 */
	public void close()
	{
		if (groupInputPanel != null)
		{
			groupInputPanel.save();
			onlineGroup = groupInputPanel.getOnlineGroup();
		}
		dispose();
	}

	public OnlineGroup getOnlineGroup() {
		return onlineGroup;
	}
	public void setOnlineGroup(OnlineGroup onlineGroup) {
		this.onlineGroup = onlineGroup;
	}

}
