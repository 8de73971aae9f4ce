/*
 * Modal dialog that logs into an external database, shows that database's channels, structure
 * objects and measure positions as three tree tabs, and collects the objects the user
 * double-clicks into a table on the right, along with a validity range. The login values are read
 * from InitPara settings stored under this class's canonical name. They are saved back when the
 * user presses Enter in a field or clicks reload, and when all four are non-empty, reload() builds
 * the remote factory, rebuilds the tabs and starts a new empty table model. After the modal dialog
 * closes, callers read values(), getRemoteFactory(), getValidFrom() and getValidTill(). OK stores
 * the start date as LASTFROM, while Cancel clears the collected list first.
 */
package frontoffice.Gui.Structure;

import frontoffice.Database.Communication.Channel;
import frontoffice.Database.DBFactory;
import frontoffice.Database.DBObject;
import frontoffice.Database.DBTool;
import frontoffice.Database.ExternFactory;
import frontoffice.Database.FODebug;
import frontoffice.Database.InitPara;
import frontoffice.Database.Measure.MeasurePos;
import frontoffice.Database.NameInterface;
import frontoffice.Database.Structure.StructureDataSource;
import frontoffice.Database.Toolbox;
import frontoffice.Gui.Common.MyTextField;
import frontoffice.Gui.MyFont;
import frontoffice.Gui.SimpleTree.ChannelTreePanel;
import frontoffice.Gui.SimpleTree.MeasureTreePanel;
import frontoffice.Gui.SimpleTree.SimpleTreeListener;
import frontoffice.Gui.SimpleTree.StructureTreePanel;
import frontoffice.Gui.Tools.DBObjectTableModel;
import frontoffice.Gui.Tools.JXDateTimePicker;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;

public class ExternDialog extends javax.swing.JDialog implements
		SimpleTreeListener {
	private JButton abbrechenButton;
	private JButton okButton;
	private JXDateTimePicker jTFTill;
	private JLabel bisLabel;
	private JXDateTimePicker jTFFrom;
	private JLabel label;
	private JTable table;
	private JScrollPane scrollPane;
	private JPanel menuPanel;
	private JLabel lError;
	private JButton reloadButton;
	private static final long serialVersionUID = 668213823106334218L;
	private MeasureTreePanel measureTreePanel;
	private StructureTreePanel structureTreePanel;
	private ChannelTreePanel channelTreePanel;
	private JPasswordField jPFPassword;
	private MyTextField jTFUser;
	private MyTextField jTFInstance;
	private MyTextField jTFServer;
    private JLabel passwortLabel;
    private JLabel benutzerLabel;
    private JLabel instanceLabel;
    private JLabel serverLabel;
    private JTabbedPane centerPanel;
    private JPanel panel;

	/**
	 * Settings store obtained in the constructor; init(), changeDB() and the OK button read or
	 * write the keys SERVER, INSTANCE, USER, PASSWORD and LASTFROM through it.
	 */
	InitPara initPara = null;
	DBFactory factory = null;

	String server = null;
	String instance = null;
	String user = null;
	String password = null;
	/**
	 * Stays null until ExternFactory returns a factory in reload(); if that call throws, the
	 * previously held factory is kept.
	 */
	DBFactory remoteFactory = null;

	MeasurePos channel = null;

	/**
	 * Backs the right-hand table; reloadTree() replaces it, so any objects collected before a
	 * reconnect are discarded.
	 */
	DBObjectTableModel model = null;
	/**
	 * Milliseconds since the epoch, derived from the LASTFROM setting, which holds seconds.
	 */
	long lastFrom = 0;

	static ResourceBundle res = ResourceBundle
			.getBundle("res.frontoffice.Gui.Structure.Res");

	/**
	 * Create the dialog
	 * 
	 * @param owner
	 * @param sourcePanel
	 */
	public ExternDialog(javax.swing.JFrame owner,
			SourcePanel sourcePanel) {
		// The dialog is modal, so showing it blocks the caller until OK or Cancel calls dispose().
		super(owner, res.getString("externe_messtellen"), true);
		factory = sourcePanel.getDBFactory();
        setBounds(100, 100, 757, 491);

		// Must run before the date setup and init(), because both write into the components
		// created there.
		jbInit();

		try {
			initPara = InitPara.getInitPara(factory, this.getClass()
					.getCanonicalName());
			// Multiplying by the long 1000L keeps the product out of int range; for example,
			// 1,600,000,000 seconds becomes 1,600,000,000,000 ms without overflowing.
			lastFrom = initPara.getInt("LASTFROM") * 1000L;
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Builds the default start: January 1 of the previous year at 00:00:00. The milliseconds
		// field is not cleared, so it keeps the current milliseconds.
		Calendar d = Calendar.getInstance();
		d.set(Calendar.SECOND, 0);
		d.set(Calendar.MINUTE, 0);
		d.set(Calendar.DAY_OF_MONTH, 1);
		d.set(Calendar.HOUR_OF_DAY, 0);
		d.set(Calendar.MONTH, 0);
		d.add(Calendar.YEAR, -1);
		// A stored start of at most 1,000,000 ms, including 0 when LASTFROM is absent or
		// unreadable, counts as unset and falls back to the computed default.
		if (lastFrom > 1000000)
			jTFFrom.setDate(new Date(lastFrom));
		else
			jTFFrom.setDate(d.getTime());
		// Reuses the calendar, which is already at midnight on January 1, so only the year changes
		// for the end of the range.
		d.set(Calendar.YEAR, 2100);
		jTFTill.setDate(d.getTime());

		// initialisiere das Formular
		init();

		// An empty model is installed right away, so values() and double-clicks work before any
		// reload has run.
		try {
			model = new DBObjectTableModel();
		} catch (Exception e) {
			e.printStackTrace();
		}
		table.setModel(model);
	}

	/**
	 * Returns the chosen start as milliseconds since the epoch; getValidTill() works the same way
	 * for the end picker.
	 */
	public long getValidFrom() {
		return jTFFrom.getDate().getTime();
	}

	public long getValidTill() {
		return jTFTill.getDate().getTime();
	}

	/**
	 * Called by the three tree panels registered in reloadTree(). Only MeasurePos,
	 * StructureDataSource and Channel objects are added, and contains() (which relies on equals)
	 * stops the same object from appearing twice. Any other node type is ignored.
	 */
	@Override
	public void simpleTreeDoubleClick(MouseEvent e, Object source) {
           if ( source instanceof MeasurePos ) {
                if ( ! model.values().contains(source) )
                    model.addRow((DBObject)source);
           } else if ( source instanceof StructureDataSource ) {
                if ( ! model.values().contains(source) )
                    model.addRow((DBObject)source);
           } else if ( source instanceof Channel ) {
                if ( ! model.values().contains(source) )
                    model.addRow((DBObject)source);
           }
	}

	/**
	 * The remaining tree callbacks are required by SimpleTreeListener and do nothing here.
	 */
	@Override
	public void simpleTreeNameChanged(Object source) {
	}

	@Override
	public void simpleTreeValueChanged(Object source) {
	}

	@Override
	public void simpleTreeRightMouse(MouseEvent e, Object source) {
	}

	@Override
	public void simpleTreeOneClick(MouseEvent e, Object source) {
	}

	/**
	 * Fills the login fields from the stored settings, passing the password through
	 * DBTool.simpleDecrypt, the counterpart of the simpleCrypt call in changeDB().
	 */
	public void init() {
		// hole aus der Datenbank die gespeicherten Anmeldeparameter

		server = Toolbox.nvl(initPara.getString("SERVER"));
		instance = Toolbox.nvl(initPara.getString("INSTANCE"));
		user = Toolbox.nvl(initPara.getString("USER"));
		password = DBTool.simpleDecrypt(Toolbox.nvl(initPara.getString("PASSWORD")));

		// The fields show the stored values, and the trees are built only when none of the four
		// values is null or empty; otherwise the tabs stay empty until the user confirms the
		// login.
		jTFServer.setText(server);
		jTFInstance.setText(instance);
		jTFUser.setText(user);
		jPFPassword.setText(password);

		// baue sofort die Objektbaeume auf, falls alle Parameter gefuellt sind
		if ((user != null) && (user.length() > 0) && (instance != null)
				&& (instance.length() > 0) && (server != null)
				&& (server.length() > 0) && (password != null)
				&& (password.length() > 0))
			reload();
	}

	/**
	 * Every panel uses a null layout with absolute bounds. The north panel (150 px high) holds the
	 * login fields, reload button and error label; the centre holds the tab pane; the south panel
	 * (40 px high) holds the date pickers and OK/Cancel; the east holds the 200 px wide table.
	 * Texts come from StructurePanel.res, not from this class's bundle.
	 */
	private void jbInit() {
        panel = new JPanel();
        panel.setPreferredSize(new Dimension(0, 150));
        panel.setLayout(null);
        getContentPane().add(panel, BorderLayout.NORTH);

        serverLabel = new JLabel();
        serverLabel.setFont(MyFont.getDefault());
        serverLabel.setText(StructurePanel.res.getString("server_"));
        serverLabel.setBounds(23, 23, 77, 16);
        panel.add(serverLabel);

        instanceLabel = new JLabel();
        instanceLabel.setFont(MyFont.getDefault());
        instanceLabel.setText(StructurePanel.res.getString("instance_"));
        instanceLabel.setBounds(23, 51, 66, 16);
        panel.add(instanceLabel);

        benutzerLabel = new JLabel();
        benutzerLabel.setFont(MyFont.getDefault());
        benutzerLabel.setText(StructurePanel.res.getString("benutzer_"));
        benutzerLabel.setBounds(239, 23, 66, 16);
        panel.add(benutzerLabel);

        passwortLabel = new JLabel();
        passwortLabel.setFont(MyFont.getDefault());
        passwortLabel.setText(StructurePanel.res.getString("passwort_"));
        passwortLabel.setBounds(239, 51, 66, 16);
        panel.add(passwortLabel);

        jTFServer = new MyTextField();
        jTFServer.addKeyListener(new JTFServerKeyListener());
        jTFServer.setBounds(106, 19, 110, 25);
        panel.add(jTFServer);

        jTFInstance = new MyTextField();
        jTFInstance.addKeyListener(new JTFInstanceKeyListener());
        jTFInstance.setBounds(106, 47, 110, 25);
        panel.add(jTFInstance);

        jTFUser = new MyTextField();
        jTFUser.addKeyListener(new JTFUserKeyListener());
        jTFUser.setBounds(324, 19, 110, 25);
        panel.add(jTFUser);

        jPFPassword = new JPasswordField();
        jPFPassword.addKeyListener(new JPFPasswordKeyListener());
        jPFPassword.setBounds(324, 47, 110, 25);
        panel.add(jPFPassword);

        reloadButton = new JButton();
        reloadButton.setFont(MyFont.getDefault());
        reloadButton.addActionListener(new ReloadButtonActionListener());
        reloadButton.setText(StructurePanel.res.getString("reload"));
        reloadButton.setBounds(23, 83, 106, 26);
        panel.add(reloadButton);

        lError = new JLabel();
        lError.setText("");
        lError.setBounds(23, 132, 459, 16);
        panel.add(lError);

		// ------------------------------------------------- T a b - P a n e l
        centerPanel = new JTabbedPane();
        getContentPane().add(centerPanel, BorderLayout.CENTER);

		// ------------------------------------------------- B u t t o n - P a n e l
		menuPanel = new JPanel();
		menuPanel.setPreferredSize(new Dimension(0, 40));
		menuPanel.setLayout(null);
		getContentPane().add(menuPanel, BorderLayout.SOUTH);

		label = new JLabel();
		label.setFont(MyFont.getDefault());
		label.setText(StructurePanel.res.getString("gueltig_von_"));
		label.setBounds(10, 12, 73, 16);
		menuPanel.add(label);

		jTFFrom = new JXDateTimePicker();
		jTFFrom.setBounds(93, 8, 160, 25);
		menuPanel.add(jTFFrom);

		bisLabel = new JLabel();
		bisLabel.setFont(MyFont.getDefault());
		bisLabel.setText(StructurePanel.res.getString("bis_"));
		bisLabel.setBounds(260, 12, 44, 16);
		menuPanel.add(bisLabel);

		jTFTill = new JXDateTimePicker();
		jTFTill.setBounds(303, 8, 160, 25);
		menuPanel.add(jTFTill);

		okButton = new JButton();
		okButton.setFont(MyFont.getDefault());
		okButton.addActionListener(new OkButtonActionListener());
		okButton.setText("OK");
		okButton.setBounds(483, 7, 54, 26);
		menuPanel.add(okButton);

		abbrechenButton = new JButton();
		abbrechenButton.setFont(MyFont.getDefault());
		abbrechenButton.addActionListener(new AbbrechenButtonActionListener());
		abbrechenButton.setText(StructurePanel.res.getString("abbrechen"));
		abbrechenButton.setBounds(547, 7, 117, 26);
		menuPanel.add(abbrechenButton);

		// -------------------------------- S c r o l l - P a n e l (mit JTable)
		scrollPane = new JScrollPane();
		scrollPane.setPreferredSize(new Dimension(200, 0));
		getContentPane().add(scrollPane, BorderLayout.EAST);

		table = new JTable();
		scrollPane.setViewportView(table);
	}

    /**
     * Triggered by the reload button or by Enter in any login field. It copies the field texts
     * into the fields of this object and saves them before checking them, so empty values are
     * stored too.
     */
    public void changeDB() {
        // Anmeldedaten übernehmen
        server = jTFServer.getText();
        instance = jTFInstance.getText();
        user = jTFUser.getText();
        // getPassword() returns a char array, so it is turned into a String here for storing and
        // connecting.
        password = new String(jPFPassword.getPassword());

        // und in der Datenbank speichern
        try {
            // If saving throws, the trace is printed and the reload below still runs with the
            // entered values.
            initPara.setValue("SERVER", server);
            initPara.setValue("INSTANCE", instance);
            initPara.setValue("USER", user);
            initPara.setValue("PASSWORD", DBTool.simpleCrypt(password));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // baue die Baeume auf, falls alle Anmeldedaten gefuellt sind
        if ((user != null) && (user.length() > 0) && (instance != null)
                && (instance.length() > 0) && (server != null)
                && (server.length() > 0) && (password != null)
                && (password.length() > 0))
            reload();
    }

	private class OkButtonActionListener implements java.awt.event.ActionListener {
		public void actionPerformed(ActionEvent e) {
			
			try {
				// Stores the start in whole seconds as an int; the milliseconds are lost, and the
				// constructor multiplies by 1000 again when reading.
				initPara.setValue("LASTFROM", (int)(getValidFrom()/1000L));
			} catch (Exception e1) {
				e1.printStackTrace();
			}

			dispose();
		}
	}

	/**
	 * Returns whatever the current table model holds; after a reloadTree() this is the new, empty
	 * model's list.
	 */
	public ArrayList<NameInterface> values() {
		return model.values();
	}

	/**
	 * Null when no reload has succeeded; this is the connection the selected objects belong to.
	 */
	public DBFactory getRemoteFactory() {
		return remoteFactory;
	}
	
	private class AbbrechenButtonActionListener implements java.awt.event.ActionListener {
		public void actionPerformed(ActionEvent e) {
			// Cancel calls clear() on model.values() before closing, so a caller reading values()
			// afterwards sees that list as it is after the clear.
			model.values().clear();
			dispose();
		}
	}

	private class BeendenButtonActionListener implements java.awt.event.ActionListener {
		public void actionPerformed(ActionEvent e) {
			dispose();
		}
	}

	/**
	 * Clears the previous error, asks ExternFactory for a factory with the current server,
	 * instance, user and password, and rebuilds the tabs. On failure, the exception message
	 * appears in the error label and the old tabs stay in place.
	 */
	public void reload() {
        lError.setText("");
        try {
            remoteFactory = ExternFactory.getDefault().getFactory(server, instance, user, password);
            reloadTree();
        } catch (Exception ex) {
            ex.printStackTrace();
            lError.setText(ex.getMessage());
        }
	}
	
	/**
	 * Builds the three tree panels on remoteFactory and registers this dialog as their listener,
	 * so double-clicks reach simpleTreeDoubleClick(). invalidate/removeAll before the changes and
	 * validate after them make the tab pane lay out the new contents.
	 */
	public void reloadTree() {

		centerPanel.invalidate();
		centerPanel.removeAll();

		channelTreePanel = new ChannelTreePanel(remoteFactory, res.getString("extern"));
        channelTreePanel.addListener(this);
        structureTreePanel = new StructureTreePanel(remoteFactory, "Extern", 2);
        structureTreePanel.addListener(this);
        measureTreePanel = new MeasureTreePanel(remoteFactory, "Extern");
        measureTreePanel.addListener(this);
        FODebug.p("structureTreePanel: " + structureTreePanel);
		centerPanel.addTab("Kanäle", channelTreePanel);
		centerPanel.addTab("Objekte", structureTreePanel);
		centerPanel.addTab("Messstellen", measureTreePanel);
		centerPanel.validate();

		try {
			// Starts a new empty selection, because objects from the previous connection belong to
			// a different factory.
			model = new DBObjectTableModel();
		} catch (Exception e) {
			e.printStackTrace();
		}
		table.setModel(model);
	}

	private class ReloadButtonActionListener implements
			java.awt.event.ActionListener {
		public void actionPerformed(ActionEvent e) {
                     changeDB();
		}
	}

	/**
	 * Key code 10 is KeyEvent.VK_ENTER; releasing Enter in the server field applies the login
	 * exactly as the reload button does.
	 */
	private class JTFServerKeyListener extends java.awt.event.KeyAdapter {
		public void keyReleased(KeyEvent e) {
			if (e.getKeyCode() == 10)
                            changeDB();
		}
	}

	/**
	 * Key listener
	 */
	private class JTFInstanceKeyListener extends java.awt.event.KeyAdapter {
		/**
		 * Same Enter handling for the instance field.
		 */
		public void keyReleased(KeyEvent e) {
			if (e.getKeyCode() == 10)
                            changeDB();
		}
	}

	/**
	 * Key listener
	 */
	private class JTFUserKeyListener extends java.awt.event.KeyAdapter {
		/**
		 * Same Enter handling for the user field.
		 */
		public void keyReleased(KeyEvent e) {
			if (e.getKeyCode() == 10)
                            changeDB();
		}
	}

	private class JPFPasswordKeyListener extends java.awt.event.KeyAdapter {
		/**
		 * Same Enter handling for the password field.
		 */
		public void keyReleased(KeyEvent e) {
			if (e.getKeyCode() == 10)
                            changeDB();
		}
	}
    /**
     * @return Returns the server.
     */
    public String getServer() {
        return server;
    }
	
    /**
     * @param server The server to set.
     */
    public void setServer(String server) {
        this.server = server;
    }
    
    /**
     * @return Returns the instance.
     */
    public String getInstance() {
        return instance;
    }
	
    /**
     * @param instance The instance to set.
     */
    public void setInstance(String instance) {
        this.instance = instance;
    }
    
    /**
     * @return Returns the user.
     */
    public String getUser() {
        return user;
    }
	
    /**
     * @param user The user to set.
     */
    public void setUser(String user) {
        this.user = user;
    }
    
    /**
     * @return Returns the password.
     */
    public String getPassword() {
        return password;
    }
	
    /**
     * @param password The password to set.
     */
    public void setPassword(String password) {
        this.password = password;
    }
}
