/*
 * Modal dialog for picking channels from an external database. The user enters server, instance,
 * user and password, and the dialog opens a remote factory through ExternFactory and shows its
 * channel tree. Double-clicks copy channels into the side table without duplicates. Connection
 * settings and the start of the validity range are kept in InitPara under this class's canonical
 * name, with the password passed through DBTool.simpleCrypt. After the dialog closes, callers read
 * values(), getDeviceLocation(), getRemoteFactory() and the validity range; Cancel empties
 * values() first.
 */
package frontoffice.Gui.Structure;

import frontoffice.Database.Communication.Channel;
import frontoffice.Database.Communication.Device;
import frontoffice.Database.Communication.DeviceLocation;
import frontoffice.Database.DBFactory;
import frontoffice.Database.DBObject;
import frontoffice.Database.DBTool;
import frontoffice.Database.ExternFactory;
import frontoffice.Database.FODebug;
import frontoffice.Database.InitPara;
import frontoffice.Database.NameInterface;
import frontoffice.Database.Toolbox;
import frontoffice.Gui.Common.MyTextField;
import frontoffice.Gui.MyFont;
import frontoffice.Gui.SimpleTree.ChannelTreePanel;
import frontoffice.Gui.SimpleTree.SimpleTreeListener;
import frontoffice.Gui.Tools.DBObjectTableModel;
import frontoffice.Gui.Tools.JXDateTimePicker;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;

public class ExternChannelDialog extends JDialog implements SimpleTreeListener, KeyListener
{
	private static final long serialVersionUID = 668213823106334218L;
	private ChannelTreePanel channelTreePanel;
	private JPasswordField jPFPassword;
	private MyTextField jTFUser;
	private MyTextField jTFInstance;
	private MyTextField jTFServer;
	private JLabel passwortLabel;
	private JLabel benutzerLabel;
	private JLabel instanceLabel;
	private JLabel serverLabel;
	private JPanel centerPanel;
	private JPanel panel;
	
	/**
	 * Settings store for this dialog; stays null when loading fails, and the constructor then
	 * skips init().
	 */
	InitPara initPara=null;
	DBFactory factory=null;
	

	/**
	 * Connection settings last applied by init() or changeDB(), used by reload() to open the
	 * remote factory.
	 */
	String server=null;
	String instance=null;
	String user=null;
	String password=null;
	DBFactory remoteFactory=null;
	Channel channel=null;
	/**
	 * Holds the channels picked so far; reloadTree() replaces it with an empty model, so a
	 * reconnect drops earlier picks.
	 */
	DBObjectTableModel model=null;
	JPopupMenu jPMTree=null;
	/**
	 * Set only by a right-click on a device location, and reset by a double-click or a tree
	 * selection change.
	 */
	DeviceLocation deviceLocation=null;
	
	static ResourceBundle res = ResourceBundle.getBundle("res.frontoffice.Gui.Structure.Res");

	
	/**
	 * Start of the validity range in milliseconds, read from LASTFROM, which is stored in seconds.
	 */
	long lastFrom=0;
	
	/**
	 * jbInit() must run first, because the pickers, labels and table used below are created there.
	 * When settings load, init() may connect at once, before the table model is installed at the
	 * end.
	 */
	public  ExternChannelDialog(JFrame frame,SourcePanel sourcePanel)
	{
		super(frame,res.getString("externe_kanaele"), true);
		factory=sourcePanel.getDBFactory();
		setBounds(100,100,672,375);	
		jbInit();
		
		try
		{
			initPara=InitPara.getInitPara(factory,getClass().getCanonicalName());
			// stored in seconds
			lastFrom=initPara.getInt("LASTFROM")*1000L;
		}
		catch (Exception e)
		{
			e.printStackTrace();
			// the settings could not be loaded, so init() must not read them
			initPara=null;
		}
		// Default start: midnight on the first of January of the previous year (milliseconds are
		// not cleared).
		Calendar	d=Calendar.getInstance();
		d.set(Calendar.SECOND, 0);
		d.set(Calendar.MINUTE, 0);
		d.set(Calendar.DAY_OF_MONTH, 1);
		d.set(Calendar.HOUR_OF_DAY, 0);
		d.set(Calendar.MONTH, 0);
		d.add(Calendar.YEAR,-1);
		// The threshold treats tiny stored values as unset: LASTFROM 0 gives 0 ms and falls back
		// to the default, while 86400 gives 86400000 ms and is used.
		if (lastFrom>1000000)
			jTFrom.setDate(new java.util.Date(lastFrom));
		else
			jTFrom.setDate(d.getTime());
		// The end picker reuses the same calendar, so it gets midnight on the first of January
		// moved to the far-future year set here.
		d.set(Calendar.YEAR, 2100);
		jTFTill.setDate(d.getTime());
		if (initPara!=null)
			init();
		
		try
		{
			model=new DBObjectTableModel();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		table.setModel(model);
		table.addKeyListener(this);
	}
	public long getValidFrom()
	{
		return jTFrom.getDate().getTime();
	}
	public long getValidTill()
	{
		return jTFTill.getDate().getTime();
	}
	
	/**
	 * Copies the stored settings into the four fields and text fields, with the password decoded
	 * by DBTool.simpleDecrypt. It connects only when all four values are non-empty, so a partly
	 * filled setup shows the form without an error. It needs initPara to be non-null.
	 */
	public void init()
	{
		server=Toolbox.nvl(initPara.getString("SERVER"));
		instance=Toolbox.nvl(initPara.getString("INSTANCE"));
		user=Toolbox.nvl(initPara.getString("USER"));
		password=DBTool.simpleDecrypt(Toolbox.nvl(initPara.getString("PASSWORD")));
		jTFServer.setText(server);
		jTFInstance.setText(instance);
		jTFUser.setText(user);
		jPFPassword.setText(password);
		if (user!=null && user.length()>0 &&
		instance!=null && instance.length()>0 &&
		server!=null && server.length()>0 &&
		password!=null && password.length()>0)
			reload();
	}

	/**
	 * Builds the layout by hand: absolute-positioned connection fields and the error label at the
	 * top, the tree area in the centre, the validity pickers and buttons at the bottom, and the
	 * picked-channel table on the right.
	 */
	private void jbInit()
	{
		panel = new JPanel();
		panel.setPreferredSize(new Dimension(0, 150));
		panel.setLayout(null);
		getContentPane().add(panel, BorderLayout.NORTH);

		serverLabel = new JLabel();
		serverLabel.setFont(MyFont.getDefault());
		serverLabel.setText(StructurePanel.res.getString("server_"));
		serverLabel.setBounds(23, 23, 77, 16);
		panel.add(serverLabel, null);
		instanceLabel = new JLabel();
		instanceLabel.setFont(MyFont.getDefault());
		instanceLabel.setText(StructurePanel.res.getString("instance_"));
		instanceLabel.setBounds(23, 47, 77, 16);
		panel.add(instanceLabel, null);
		benutzerLabel = new JLabel();
		benutzerLabel.setFont(MyFont.getDefault());
		benutzerLabel.setText(StructurePanel.res.getString("benutzer_"));
		benutzerLabel.setBounds(239, 23, 87, 16);
		panel.add(benutzerLabel, null);
		passwortLabel = new JLabel();
		passwortLabel.setFont(MyFont.getDefault());
		passwortLabel.setText(StructurePanel.res.getString("passwort_"));
		passwortLabel.setBounds(239, 47, 87, 16);
		panel.add(passwortLabel, null);
		jTFServer = new MyTextField();
		jTFServer.addKeyListener(new JTFServerKeyListener());
		jTFServer.setBounds(106, 19, 110, 25);
		panel.add(jTFServer, null);
		jTFInstance = new MyTextField();
		jTFInstance.addKeyListener(new JTFInstanceKeyListener());
		jTFInstance.setBounds(106, 43, 110, 25);
		panel.add(jTFInstance, null);
		jTFUser = new MyTextField();
		jTFUser.addKeyListener(new JTFUserKeyListener());
		jTFUser.setBounds(324, 19, 110, 25);
		panel.add(jTFUser, null);
		jPFPassword = new JPasswordField();
		jPFPassword.addKeyListener(new JPFPasswordKeyListener());
		jPFPassword.setBounds(324, 43, 110, 25);
		panel.add(jPFPassword, null);
		reloadButton = new JButton();
		reloadButton.setFont(MyFont.getDefault());
		reloadButton.addActionListener(new ReloadButtonActionListener());
		reloadButton.setText(StructurePanel.res.getString("reload"));
		reloadButton.setBounds(23, 77, 106, 26);
		panel.add(reloadButton, null);
		lError = new JLabel();
		lError.setText("");
		lError.setBounds(23, 132, 459, 16);
		panel.add(lError,null);

		centerPanel = new JPanel();
		centerPanel.setLayout(new BorderLayout());
		getContentPane().add(centerPanel, BorderLayout.CENTER);

		menuPanel = new JPanel();
		menuPanel.setPreferredSize(new Dimension(0, 40));
		menuPanel.setLayout(null);
		getContentPane().add(menuPanel, BorderLayout.SOUTH);

		label = new JLabel();
		label.setFont(MyFont.getDefault());
		label.setText(StructurePanel.res.getString("gueltig_von_"));
		label.setBounds(10, 10, 76, 16);
		menuPanel.add(label, null);
		jTFrom = new JXDateTimePicker();
		jTFrom.setBounds(86, 6, 160, 25);
		menuPanel.add(jTFrom, null);
		bisLabel = new JLabel();
		bisLabel.setFont(MyFont.getDefault());
		bisLabel.setText(StructurePanel.res.getString("bis_"));
		bisLabel.setBounds(261, 10, 32, 16);
		menuPanel.add(bisLabel, null);
		jTFTill = new JXDateTimePicker();
		jTFTill.setBounds(303, 6, 160, 25);
		menuPanel.add(jTFTill, null);
		okButton = new JButton();
		okButton.setFont(MyFont.getDefault());
		okButton.addActionListener(new OkButtonActionListener());
		okButton.setText("OK");
		okButton.setBounds(476, 5, 54, 26);
		menuPanel.add(okButton, null);
		abbrechenButton = new JButton();
		abbrechenButton.setFont(MyFont.getDefault());
		abbrechenButton.addActionListener(new AbbrechenButtonActionListener());
		abbrechenButton.setText(StructurePanel.res.getString("abbrechen"));
		abbrechenButton.setBounds(540, 5, 116, 26);
		menuPanel.add(abbrechenButton, null);

		scrollPane = new JScrollPane();
		scrollPane.setPreferredSize(new Dimension(200, 0));
		getContentPane().add(scrollPane, BorderLayout.EAST);

		table = new JTable();
		scrollPane.setViewportView(table);
	}

	/**
	 * Runs from the Reload button or Enter in any connection field. It takes the typed values,
	 * saves them (the password encoded), and reconnects only when all four are non-empty.
	 */
	public void changeDB()
	{
		server=jTFServer.getText();
		instance=jTFInstance.getText();
		user=jTFUser.getText();
		password=new String(jPFPassword.getPassword());
		try
		{
			initPara.setValue("SERVER", server);
			initPara.setValue("INSTANCE", instance);
			initPara.setValue("USER", user);
			initPara.setValue("PASSWORD", DBTool.simpleCrypt(password));
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		if (user!=null && user.length()>0 &&
		instance!=null && instance.length()>0 &&
		server!=null && server.length()>0 &&
		password!=null && password.length()>0)
			reload();
	}
	/**
	 * The error label is cleared first so a message from an earlier attempt does not linger. If
	 * connecting or building the tree throws, the exception message is shown there instead.
	 */
	public void reload()
	{
		lError.setText("");
		try
		{
			remoteFactory=ExternFactory.getDefault().getFactory(server, instance, user, password);
			reloadTree();
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
			lError.setText(ex.getMessage());
		}
	}
	/**
	 * Replaces the tree with one built on the current remote factory and a new popup menu. It then
	 * installs an empty table model, so channels picked from the previous connection are
	 * discarded.
	 */
	public void reloadTree()
	{
		centerPanel.invalidate();
		centerPanel.removeAll();
		channelTreePanel = new ChannelTreePanel(remoteFactory,res.getString("extern"));
		channelTreePanel.addListener(this);
		jPMTree=new JPopupMenu();
		JMenuItem jMIMessort = new JMenuItem();
		jMIMessort.setText(StructurePanel.res.getString("messort_hinzufuegen"));
		jPMTree.add(jMIMessort);
		jMIMessort.addActionListener(new ExternChannel_jMIMessort_actionAdapter(this));
		centerPanel.add(channelTreePanel,BorderLayout.CENTER);
		centerPanel.validate();
		try
		{
			model=new DBObjectTableModel();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		table.setModel(model);
	}
	/**
	 * A device adds each of its channels and a channel adds itself, skipping any already in the
	 * table. For example, if channel A is listed and device D has A and B, only B is added. Errors
	 * while listing a device's channels are printed and stop that device's loop.
	 */
	public void simpleTreeDoubleClick(MouseEvent e, Object source)
	{
		deviceLocation=null;
		if (source instanceof Device)
		{
			Device d=(Device) source;
			try
			{
				for (Channel channel:d.channels())
				{
					if (!model.values().contains(channel))
						model.addRow(channel);
				}
			}
			catch (Exception ex)
			{
				ex.printStackTrace();
			}
		}
		else
			if (source instanceof Channel)
			{
				if (!model.values().contains(source))
					model.addRow((DBObject) source);
			}
	}
	public void simpleTreeOneClick(MouseEvent e, Object source)
	{
	}
	public void simpleTreeNameChanged(Object source)
	{
	}
	/**
	 * Right-clicking a device location remembers it and empties the picked channels, so a caller
	 * sees a location with no channels. The popup is shown at the click point on the clicked
	 * component.
	 */
	public void simpleTreeRightMouse(MouseEvent e, Object source)
	{
		if (source instanceof DeviceLocation)
		{
			deviceLocation=(DeviceLocation) source;
			model.values().clear();
			jPMTree.show((Component) e.getSource(),e.getX(),e.getY());
		}
	}
	public void simpleTreeValueChanged(Object source)
	{
		deviceLocation=null;
	}
	
	/**
	 * The live list of the current model, not a copy.
	 */
	public ArrayList<NameInterface> values()
	{
		return model.values();
	}
	public DBFactory getRemoteFactory()
	{
		return remoteFactory;
	}
	private class ReloadButtonActionListener implements ActionListener
	{
		public void actionPerformed(ActionEvent e)
		{
			changeDB();
		}
	}
	private class AbbrechenButtonActionListener implements ActionListener
	{
		/**
		 * Emptying the list before closing makes a cancelled dialog return no channels.
		 */
		public void actionPerformed(ActionEvent e)
		{
			model.values().clear();
			dispose();
		}
	}
	private class OkButtonActionListener implements ActionListener
	{
		public void actionPerformed(ActionEvent e)
		{
				// Saves the start of the range in whole seconds: for example, 86400000 ms is
				// stored as 86400.
				try
				{
					initPara.setValue("LASTFROM",(int) (getValidFrom()/1000));
				}
				catch (Exception e1)
				{
					e1.printStackTrace();
				}
			dispose();
		}
	}
	private class BeendenButtonActionListener implements ActionListener
	{
		public void actionPerformed(ActionEvent e)
		{
			dispose();
		}
	}
	public DeviceLocation getDeviceLocation()
	{
		return deviceLocation;
	}
	public void setDeviceLocation(DeviceLocation deviceLocation)
	{
		this.deviceLocation=deviceLocation;
	}
	public String getServer()
	{
		return server;
	}
	public void setServer(String server)
	{
		this.server=server;
	}
	public String getInstance()
	{
		return instance;
	}
	public void setInstance(String instance)
	{
		this.instance=instance;
	}
	public String getUser()
	{
		return user;
	}
	public void setUser(String user)
	{
		this.user=user;
	}
	public String getPassword()
	{
		return password;
	}
	public void setPassword(String password)
	{
		this.password=password;
	}
	/**
	 * Closes the dialog only when a device location has been chosen by a right-click; otherwise
	 * the menu action does nothing.
	 */
	public void jMIMessort_actionPerformed(ActionEvent e)
	{
		if (deviceLocation!=null)
		dispose();
	}
	private class JTFServerKeyListener extends KeyAdapter
	{
		public void keyReleased(KeyEvent e)
		{
			if (e.getKeyCode()==KeyEvent.VK_ENTER)
				changeDB();
		}
	}
	private class JTFInstanceKeyListener extends KeyAdapter
	{
		public void keyReleased(KeyEvent e)
		{
			if (e.getKeyCode()==KeyEvent.VK_ENTER)
				changeDB();
		}
	}
	private class JTFUserKeyListener extends KeyAdapter
	{
		public void keyReleased(KeyEvent e)
		{
			if (e.getKeyCode()==KeyEvent.VK_ENTER)
				changeDB();
		}
	}
	private class JPFPasswordKeyListener extends KeyAdapter
	{
		public void keyReleased(KeyEvent e)
		{
			if (e.getKeyCode()==KeyEvent.VK_ENTER)
				changeDB();
		}
	}
	/**
	 * Deletes the selected table rows from the highest index down. For example, with rows 1 and 3
	 * selected, removing 3 first leaves row 1 in place, while removing 1 first would move the old
	 * row 3 to index 2.
	 */
	public void remove()
	{
		if (table!=null)
     {
       int s[]=table.getSelectedRows();
       if (s!=null)
       {
       // remove from the back so earlier indices stay valid
       for (int i=s.length-1;i>=0;--i)
				{
					FODebug.println(i+" "+model.getRow(s[i]));
					model.removeRow(s[i]);
				}
				return;
       }
     }   		
	}
	
	public void keyPressed(KeyEvent arg0)
	{
	}
	public void keyReleased(KeyEvent arg0)
	{
	}
	/**
	 * Registered on the table by the constructor; a typed character equal to the VK_DELETE code
	 * removes the selected rows.
	 */
	public void keyTyped(KeyEvent k)
	{
		if (k.getKeyChar() == KeyEvent.VK_DELETE)
    {
			remove();
    }
		
	}
	private JButton abbrechenButton;
	private JButton okButton;
	private JXDateTimePicker jTFTill;
	private JLabel bisLabel;
	private JXDateTimePicker jTFrom;
	private JLabel label;
	private JTable table;
	private JScrollPane scrollPane;
	private JPanel menuPanel;
	private JLabel lError;
	private JButton reloadButton;
}
