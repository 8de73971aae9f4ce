/*
 * Lets the user connect to an external database, browse its measure tree and collect measure
 * positions into a table on the right by double-clicking them. Server, instance, user and password
 * are read from and written to InitPara, keyed by this class's canonical name. The password goes
 * through DBTool.simpleCrypt on save and simpleDecrypt on load. Enter in any connection field, or
 * the reload button, runs changeDB, which saves the fields and, once all four are non-empty,
 * reconnects via reload and rebuilds the tree with an empty table. OK stores the from-date under
 * LASTFROM; cancel clears the collected rows; both then close.
 */
package frontoffice.Gui.Structure;

import frontoffice.Database.DBFactory;
import frontoffice.Database.DBObject;
import frontoffice.Database.DBTool;
import frontoffice.Database.ExternFactory;
import frontoffice.Database.InitPara;
import frontoffice.Database.Measure.MeasurePos;
import frontoffice.Database.NameInterface;
import frontoffice.Database.Toolbox;
import frontoffice.Gui.Common.MyTextField;
import frontoffice.Gui.MyFont;
import frontoffice.Gui.SimpleTree.MeasureTreePanel;
import frontoffice.Gui.SimpleTree.SimpleTreeListener;
import frontoffice.Gui.Tools.DBObjectTableModel;
import frontoffice.Gui.Tools.JXDateTimePicker;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JScrollPane;
import javax.swing.JTable;

public class ExternMeasurePosDialog extends JDialog implements SimpleTreeListener {
    @SuppressWarnings("unused")
	private class BeendenButtonActionListener implements ActionListener {
		@Override
		public void actionPerformed(ActionEvent event) {
		    dispose();
		}
    }
    
	/**
	 * Each of the four connection fields gets its own listener of this shape, so pressing Enter in
	 * any of them saves and reconnects.
	 */
	private class JPFPasswordKeyListener extends KeyAdapter {
		@Override
		public void keyReleased(KeyEvent e) {
		    if(e.getKeyCode() == KeyEvent.VK_ENTER) {
			ExternMeasurePosDialog.this.changeDB();
		    }
		}
    }
    
	private class JTFServerKeyListener extends KeyAdapter {
		@Override
		public void keyReleased(KeyEvent e) {
		    if(e.getKeyCode() == KeyEvent.VK_ENTER) {
			ExternMeasurePosDialog.this.changeDB();
		    }
		}
    }
    
	private class JTFInstanceKeyListener extends KeyAdapter {
		@Override
		public void keyReleased(KeyEvent e) {
		    if(e.getKeyCode() == KeyEvent.VK_ENTER) {
			ExternMeasurePosDialog.this.changeDB();
		    }
		}
    }
    
	private class JTFUserKeyListener extends KeyAdapter {
		@Override
		public void keyReleased(KeyEvent e) {
		    if(e.getKeyCode() == KeyEvent.VK_ENTER) {
			ExternMeasurePosDialog.this.changeDB();
		    }
		}
    }
    
	/**
	 * Stores the from-date in whole seconds before closing, matching the seconds-to-milliseconds
	 * conversion in the constructor; a failed save is only printed, and the dialog still closes.
	 */
	private class OkButtonActionListener implements ActionListener {
		@Override
		public void actionPerformed(ActionEvent event) {
		    try {
				// Milliseconds are divided by 1000 and cast to int: 1,700,000,000,123 ms becomes
				// 1,700,000,000.
				initPara.setValue("LASTFROM",(int)(ExternMeasurePosDialog.this.getValidFrom()/1000L));
			} catch (Exception e) {
				e.printStackTrace();
			}
		    dispose();
		}
    }
    
	/**
	 * Empties the collected list before closing, so values() no longer holds the rows picked in
	 * this session.
	 */
	private class AbbrechenButtonActionListener implements ActionListener {
		@Override
		public void actionPerformed(ActionEvent e) {
		    model.values().clear();
		    dispose();
		}
    }
    
	private class ReloadButtonActionListener implements ActionListener {
		@Override
		public void actionPerformed(ActionEvent e) {
		    changeDB();
		}
    }

    /**
     * Milliseconds since the epoch, taken from the picker's current date.
     */
    public long getValidFrom() {
    	return jTFFrom.getDate().getTime();
    }

    public long getValidTill() {
    	return jTFTill.getDate().getTime();
    }

    private static final long serialVersionUID = 668213823106334218L;
    
    private MeasureTreePanel measureTreePanel;
    private JPasswordField jPFPassword;
    private MyTextField jTFUser;
    private MyTextField jTFInstance;
    private MyTextField jTFServer;
    private JButton reloadButton;
    private JLabel lError;
    private JLabel passwortLabel;
    private JLabel benutzerLabel;
    private JLabel instanceLabel;
    private JLabel serverLabel;
    private JPanel panel;
    private JPanel centerPanel;
    private JButton abbrechenButton;
    private JButton okButton;
    private JXDateTimePicker jTFTill;
    private JLabel bisLabel;
    private JXDateTimePicker jTFFrom;
    private JLabel label;
    private JTable table;
    private JScrollPane scrollPane;
    private JPanel menuPanel;
    
    /**
     * Holds the persisted settings for this dialog. It is used by the constructor, init, changeDB
     * and the OK button.
     */
    InitPara initPara = null;
    DBFactory factory = null;

    String server = null;
    String instance = null;
    String user = null;
    String password = null;

    /**
     * Stays null until reload succeeds. It keeps its previous value when a later reload fails.
     */
    DBFactory remoteFactory = null;

    MeasurePos channel = null;

    DBObjectTableModel model = null;
    
    /**
     * The stored LASTFROM converted to milliseconds. It stays 0 when nothing could be read.
     */
    long lastFrom = 0L;
    
    /**
     * Supplies only the dialog title; every label and button text comes from StructurePanel.res.
     */
    static ResourceBundle res = ResourceBundle.getBundle("res.frontoffice.Gui.Structure.Res");

    /**
     * Create the dialog
     */
    public ExternMeasurePosDialog(final JFrame frame, final SourcePanel sourcePanel) {
			super(frame,res.getString("externe_messtellen"),true);
			// This factory from the source panel serves only to load and save settings. Browsing
			// uses remoteFactory.
			factory = sourcePanel.getDBFactory();
			setBounds(100, 100, 757, 375);  
			jbInit();
			try {
				initPara = InitPara.getInitPara(factory,this.getClass().getCanonicalName());
				// getInt returns seconds as an int. Multiplying by 1000L widens to long first, so
				// 1,700,000,000 s becomes 1,700,000,000,000 ms without int overflow.
				this.lastFrom = initPara.getInt("LASTFROM")*1000L;
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Builds midnight on January 1 of the previous year as the default start of the
			// validity range.
			Calendar d = Calendar.getInstance();
			d.set(Calendar.SECOND,0);
			d.set(Calendar.MINUTE,0);
			d.set(Calendar.DATE,1);
			d.set(Calendar.HOUR_OF_DAY,0);
			d.set(Calendar.MONTH,Calendar.JANUARY);
			d.add(Calendar.YEAR,-1);
			// A value of 0 (no stored value, or a failed read) falls below the threshold and
			// selects the default start date.
			if(lastFrom > 1000000) {
			    jTFFrom.setDate(new Date(lastFrom));
			} else {
				jTFFrom.setDate(d.getTime());
			}
			// The same calendar is moved to year 2100 to act as an open-ended upper bound.
			d.set(Calendar.YEAR,2100);
			jTFTill.setDate(d.getTime());
			// init may already connect and set a model through reloadTree; the lines below then
			// replace it with a fresh empty model.
			init();
			try {
                model = new DBObjectTableModel();
            } catch (Exception e) {
                e.printStackTrace();
            }
			table.setModel(model);
    }

    /**
     * Fills the fields from the stored settings. It connects immediately only when all four values
     * are non-empty; otherwise it waits for user input.
     */
    public void init() {
	server = Toolbox.nvl(initPara.getString("SERVER"));
	instance = Toolbox.nvl(initPara.getString("INSTANCE"));
	user = Toolbox.nvl(initPara.getString("USER"));
	password = DBTool.simpleDecrypt(Toolbox.nvl(initPara.getString("PASSWORD")));
	
	jTFServer.setText(server);
	jTFInstance.setText(instance);
	jTFUser.setText(user);
	jPFPassword.setText(password);
	
	if((user != null) && (user.length() > 0) &&
	   (instance != null) && (instance.length() > 0) &&
	   (server != null) && (server.length() > 0) &&
	   (password != null) && (password.length() > 0)) {
	    reload();
	}
    }

    /**
     * The north and south panels use absolute positioning, so every child needs explicit bounds.
     * The center panel stays empty until reloadTree fills it, and the table sits in a fixed
     * 200-pixel-wide scroll pane on the east.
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
	
			scrollPane = new JScrollPane();
			scrollPane.setPreferredSize(new Dimension(200, 0));
			getContentPane().add(scrollPane, BorderLayout.EAST);
	
			table = new JTable();
			scrollPane.setViewportView(table);
    }

    /**
     * Saves whatever was entered before checking completeness, so partial entries are persisted
     * too. A failed save is printed and does not stop the connection attempt.
     */
    public void changeDB() {
	server = jTFServer.getText();
	instance = jTFInstance.getText();
	user = jTFUser.getText();
	password = new String(jPFPassword.getPassword());
	
	try {
	    initPara.setValue("SERVER",server);
	    initPara.setValue("INSTANCE",instance);
	    initPara.setValue("USER",user);
	    // Encrypted here to mirror the simpleDecrypt call in init.
	    initPara.setValue("PASSWORD",DBTool.simpleCrypt(password));
	} catch (Exception e) {
	    e.printStackTrace();
	}
        
	if((user != null) && (user.length() > 0) &&
	   (instance != null) && (instance.length() > 0) &&
	   (server != null) && (server.length() > 0) &&
	   (password != null) && (password.length() > 0)) {
	    reload();
	}
    }

    /**
     * The error label is cleared first, so an earlier message does not remain after a later
     * success. On failure the tree is not rebuilt and the exception message is shown instead.
     */
    public void reload() {
	lError.setText("");
	try {
	    remoteFactory = ExternFactory.getDefault().getFactory(server,instance,user,password);
	    reloadTree();
	} catch (Exception ex) {
	    ex.printStackTrace();
	    lError.setText(ex.getMessage());
	}
    }
    
    /**
     * Swaps the center content for a new tree on remoteFactory and registers this dialog, so
     * double-clicks reach simpleTreeDoubleClick. The invalidate and validate calls bracket the
     * removal and insertion so the panel is laid out again.
     */
    public void reloadTree() {
	centerPanel.invalidate();
	centerPanel.removeAll();
	measureTreePanel = new MeasureTreePanel(remoteFactory,"Extern");
	measureTreePanel.addListener(this);
	centerPanel.add(measureTreePanel,BorderLayout.CENTER);
	centerPanel.validate();

	// A new empty model drops any rows picked from the previous database.
	try {
        model = new DBObjectTableModel();
    } catch (Exception e) {
        e.printStackTrace();
    }
    table.setModel(model);
    }

    /**
     * Only MeasurePos nodes are added. A node already in the list, per contains, is skipped, so
     * double-clicking twice adds one row.
     */
    public void simpleTreeDoubleClick(MouseEvent e, Object source) {
	if(source instanceof MeasurePos) {
	    if(!model.values().contains(source)) {
		model.addRow((DBObject)source);
	    }
	}
    }

    /**
     * These remaining listener callbacks are required by SimpleTreeListener and do nothing here.
     */
    public void simpleTreeNameChanged(Object o) {
    }
    
    public void simpleTreeOneClick(MouseEvent e, Object source) {
    }

    public void simpleTreeRightMouse(MouseEvent e, Object source) {
    }

    public void simpleTreeValueChanged(Object o) {
    }

    /**
     * The positions collected so far, as held by the current table model.
     */
    public ArrayList<NameInterface> values() {
    	return model.values();
    }

    public DBFactory getRemoteFactory() {
		return remoteFactory;
	}

	public String getServer() {
		return server;
	}

	/**
	 * These setters only change the stored field. They neither update the text fields nor
	 * reconnect, and changeDB overwrites them from the fields.
	 */
	public void setServer(String server) {
		this.server = server;
	}

	public String getInstance() {
		return instance;
	}

	public void setInstance(String instance) {
		this.instance = instance;
	}

	public String getUser() {
		return user;
	}

	public void setUser(String user) {
		this.user = user;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}
}
