/*
 * Edits one JDBCConnector record in a form laid out with absolute positions. The constructor
 * builds the widgets through jbInit and lazily created getters, and init then copies the record's
 * values into them. Choosing another database type runs doChangeType, which sets that type's usual
 * port and switches between the server form and the Access form; in the Access form the instance
 * field holds a file path picked through selectFile. save writes every field back to the connector
 * and stores it. The Test button calls save first, then opens and closes a connection and shows
 * the outcome in the info area.
 */
package frontoffice.Gui.Communication.JDBC;

import frontoffice.Database.Communication.JDBCConnector;
import frontoffice.Database.Communication.JDBCType;
import frontoffice.Gui.Common.MyTextField;
import frontoffice.Gui.MainFrame;
import frontoffice.Gui.MyFont;
import frontoffice.Gui.Tools.AccessFileFilter;
import frontoffice.Gui.Tools.RTIntField;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.File;
import java.sql.Connection;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.border.EtchedBorder;

/**
 * Keeps the connector it was built with for its whole life; init reads from that object, and save
 * and checkConnection change and store that same object.
 */
public class JDBCConnectorInputPanel extends JPanel {
  
  /**
   * Supplies the localized texts for the name, description and type labels and for the file
   * chooser's title and approve button.
   */
  static ResourceBundle res = ResourceBundle.getBundle("res.frontoffice.Gui.Communication.Res");
  private JLabel beschreibungLabel;
  private MyTextField jTFDescription;
  private MyTextField jTFName;
  private JLabel nameLabel;
  
  private final static long serialVersionUID = 6714019147597558453L;
  /**
   * Set once by the constructor; init, save and checkConnection all dereference it without a null
   * check.
   */
  JDBCConnector jdbcConnector = null;
  JDBCConnectorDialog dialog = null;
  private JLabel lblNewLabel;
  private SelectJDBCType selectJDBCType;
  private JLabel lblNewLabel_1;
  private JTextField jTFUser;
  private JLabel lblNewLabel_2;
  private JPasswordField jTFPassword;
  private JLabel lblNewLabel_3;
  private JTextField jTFInstance;
  private JLabel lblNewLabel_4;
  private RTIntField rtPort;
  private JButton bTest;
  private JLabel lblNewLabel_3_1;
  private JTextField jTFHost;
  private JTextArea lInfo;
  private JButton bSelectFolder;
  private JCheckBox cbActive;

  /**
   * Konstruktor mit Dialog
   * @param dialog
   * @param jdbcConnector
   */
  public JDBCConnectorInputPanel(JDBCConnectorDialog dialog, JDBCConnector jdbcConnector) {
    super();
    this.jdbcConnector = jdbcConnector;
    this.dialog = dialog;
    // jbInit must run before init, because init writes into the widgets that jbInit creates.
    jbInit();
    init();
  }
  
  /**
   * Initailisiert die Eingabefelder
   *
   */
  public void init() {
    // Each stored value goes into its widget. The Access or full layout is chosen here from the
    // stored type, because no change event has run yet.
    jTFDescription.setText(jdbcConnector.getDescription());
    String ret = jdbcConnector.getName();
    jTFName.setText(ret);
    jTFUser.setText(jdbcConnector.getJDBCUser());
    getJTFPassword().setText(jdbcConnector.getJDBCPassword());
    getJTFHost().setText(jdbcConnector.getJDBCHost());
    getJTFInstance().setText(jdbcConnector.getJDBCInstance());
    rtPort.setValue(jdbcConnector.getJDBCPort());
    getSelectJDBCType().select(jdbcConnector.getType());
    // Typ 4 = MS Access
    if (jdbcConnector.getType() == JDBCType.ACCESS) {
      enableAccess();
    } else {
      enableAll();
    }
    // The listener is registered only after the stored type has been selected, so that first
    // selection cannot run doChangeType and replace the stored port with a default port.
    getSelectJDBCType().addItemListener(new ItemListener() {
      
      @Override
      public void itemStateChanged(ItemEvent event) {
        // Only SELECTED events count. A combo box also fires DESELECTED for the item it leaves,
        // which would otherwise run doChangeType a second time.
        if (event.getStateChange() == ItemEvent.SELECTED) {
          doChangeType();
        }
        
      }
    });
    getCbActive().setSelected(jdbcConnector.isActive());
  }
  
  /**
   * Speichert die Eingaben in den Datensatz
   *
   */
  public void save() {
    jdbcConnector.setDescription(jTFDescription.getText());
    jdbcConnector.setName(jTFName.getText());
    jdbcConnector.setJDBCUser(jTFUser.getText());
    jdbcConnector.setJDBCHost(getJTFHost().getText());
    // getPassword returns a char array, so it is turned into a String before it goes to the
    // connector.
    String p = new String(getJTFPassword().getPassword());
    jdbcConnector.setJDBCPassword(p);
    jdbcConnector.setJDBCInstance(getJTFInstance().getText());
    // In the Access form the port field is disabled but still holds a value, 0 after a type
    // change, and that value is saved as well.
    jdbcConnector.setJDBCPort(rtPort.getValue());
    jdbcConnector.setActive(getCbActive().isSelected());
    boolean ok = true;
    
    // All other values are already set on the connector at this point. If setType or store fails,
    // the exception is printed and rethrown unchecked, and the connector object keeps the new values.
    int type = getSelectJDBCType().getSelected().getType();
    try {
      jdbcConnector.setType(type);
      jdbcConnector.store();
    } catch (Exception e) {
      e.printStackTrace();
      throw new RuntimeException(e);
    }

  }
  
  /**
   * Initializiert die Komponenten
   *
   */
  private void jbInit() {
    // With no layout manager every component needs explicit bounds, which jbInit and each getter
    // set. A new widget without setBounds would not show.
    setLayout(null);
    nameLabel = new JLabel();
    nameLabel.setFont(MyFont.getDefault());
    nameLabel.setText(res.getString("name_"));
    nameLabel.setBounds(30, 25, 102, 16);
    add(nameLabel);
    jTFName = new MyTextField();
    jTFName.setBounds(162, 21, 297, 25);
    add(jTFName);
    jTFDescription = new MyTextField();
    jTFDescription.setBounds(162, 58, 297, 25);
    add(jTFDescription);
    beschreibungLabel = new JLabel();
    beschreibungLabel.setFont(MyFont.getDefault());
    beschreibungLabel.setText(res.getString("beschreibung_"));
    beschreibungLabel.setBounds(30, 62, 106, 16);
    add(beschreibungLabel);
    // The remaining widgets come from lazy getters, so init, save and the enable methods later get
    // these same instances back.
    add(getLblNewLabel());
    add(getSelectJDBCType());
    add(getLblNewLabel_1());
    add(getJTFUser());
    add(getLblNewLabel_2());
    add(getJTFPassword());
    add(getLblNewLabel_3());
    add(getJTFInstance());
    add(getLblNewLabel_4());
    add(getRtPort());
    add(getBTest());
    add(getLblNewLabel_3_1());
    add(getJTFHost());
    add(getLInfo());
    add(getBSelectFolder());
    add(getCbActive());
  }
  
  /**
   * Wird ausgelöst wenn sich der Typ ändert.
   * Setzt den Standardport des jeweiligen Datenbanktyps.
   */
  public void doChangeType() {
    // With nothing selected, neither the port nor the field states change.
    JDBCType t = getSelectJDBCType().getSelected();
    if (t != null) {
      // Each server type gets its well-known default port; for example, choosing MySQL puts 3306
      // into the port field and switches back to the full form. Any earlier port entry is
      // overwritten.
      if (t.getType()==JDBCType.ORACLE) {
        rtPort.setValue(1521);
        enableAll();
      } else if (t.getType()==JDBCType.MSSQL) {
        rtPort.setValue(1433);
        enableAll();
      } else if (t.getType()==JDBCType.MYSQL) {
        rtPort.setValue(3306);
        enableAll();
      } else if (t.getType()==JDBCType.POSTGRESQL) {
        rtPort.setValue(5432);
        enableAll();
      } else if (t.getType()==JDBCType.ACCESS) {
        // Access has no network port, so the port becomes 0 and the server fields are switched
        // off. A type not listed here leaves port and fields as they are.
        rtPort.setValue(0);
        enableAccess();
      }
    }
  }
  
  /**
   * Schaltet alle Felder auf editierbar
   *
   */
  public void enableAll() {
    // Used for every server database. The file button is hidden because the instance field then
    // holds a database or instance name typed by hand.
    getJTFInstance().setEnabled(true);
    getRtPort().setEnabled(true);
    getJTFHost().setEnabled(true);
    // The user field is switched through editability, not through enabling like the other fields,
    // so it stays enabled but read-only in the Access form.
    getJTFUser().setEditable(true);
    getJTFPassword().setEnabled(true);
    getBSelectFolder().setVisible(false);
  }
  
  /**
   * Schaltet die Felder für den Zugriff für Access
   */
  public void enableAccess() {
    // The instance field stays usable because in the Access form it receives the file path from
    // selectFile.
    getJTFInstance().setEnabled(true);
    getRtPort().setEnabled(false);
    getJTFHost().setEnabled(false);
    getJTFUser().setEditable(false);
    getJTFPassword().setEnabled(false);
    getBSelectFolder().setVisible(true);
  }
  
  /**
   * Testet die Verbindung mit den aktuellen Daten in den Eingabefeldern
   */
  public void checkConnection() {
    try {
      // save stores the connector before the test, so a test also persists the current input. A
      // failure in save is caught below and reported just like a failed connection.
      save();
      Connection c = jdbcConnector.getConnection();
      // The connection is closed at once; the test only proves that one can be opened.
      c.close();
      getLInfo().setText("OK");
    } catch (Exception e) {
      e.printStackTrace();
      // A failure's message is shown in the info area; an exception without a message shows as
      // "ERROR: null".
      getLInfo().setText("ERROR: "+e.getMessage());
    }
  }
  
  /**
   * Auswahl der Access Datei
   */
  public void selectFile() {
    String ret = "";
    JFileChooser chooser = new JFileChooser();
    // Starts browsing at the file system root, because File.separator alone names the root
    // directory.
    chooser.setCurrentDirectory(new File(File.separator));
    chooser.setDialogTitle(res.getString("auswahl"));
    chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
    chooser.setDialogType(JFileChooser.OPEN_DIALOG);
    chooser.setApproveButtonText(res.getString("speichern"));
    chooser.setFileFilter(new AccessFileFilter());
    int returnVal = chooser.showOpenDialog(MainFrame.getDefault());
    // The instance field changes only when the user approves a file. Cancelling leaves the old
    // path in place.
    if (returnVal == JFileChooser.APPROVE_OPTION) {
      ret = chooser.getSelectedFile().getAbsolutePath();
      getJTFInstance().setText(ret);
    }
    chooser.setVisible(false);
    chooser = null;
  }
  
  public JDBCConnector getJDBCConnector()  {
    return jdbcConnector;
  }
  /**
   * Each getter creates its widget on the first call and afterwards returns the same instance, so
   * a widget is never added twice.
   */
  protected JLabel getLblNewLabel() {
    if (lblNewLabel == null) {
      lblNewLabel = new JLabel(res.getString("typ_"));
      lblNewLabel.setFont(MyFont.getDefault());
      lblNewLabel.setBounds(30, 95, 102, 22);
    }
    return lblNewLabel;
  }
  protected SelectJDBCType getSelectJDBCType() {
    if (selectJDBCType == null) {
      selectJDBCType = new SelectJDBCType();
      selectJDBCType.setBounds(162, 92, 178, 26);
    }
    return selectJDBCType;
  }
  protected JLabel getLblNewLabel_1() {
    if (lblNewLabel_1 == null) {
      lblNewLabel_1 = new JLabel("Benutzer:");
      lblNewLabel_1.setBounds(30, 136, 120, 16);
    }
    return lblNewLabel_1;
  }
  protected JTextField getJTFUser() {
    if (jTFUser == null) {
      jTFUser = new JTextField();
      jTFUser.setBounds(162, 130, 297, 28);
      jTFUser.setColumns(10);
    }
    return jTFUser;
  }
  protected JLabel getLblNewLabel_2() {
    if (lblNewLabel_2 == null) {
      lblNewLabel_2 = new JLabel("Password:");
      lblNewLabel_2.setBounds(30, 171, 102, 16);
    }
    return lblNewLabel_2;
  }
  protected JPasswordField getJTFPassword() {
    if (jTFPassword == null) {
      jTFPassword = new JPasswordField();
      jTFPassword.setBounds(162, 165, 297, 28);
    }
    return jTFPassword;
  }
  /**
   * This "Server:" label at y 206 lines up with the host field at y 200, not with the instance
   * field.
   */
  protected JLabel getLblNewLabel_3() {
    if (lblNewLabel_3 == null) {
      lblNewLabel_3 = new JLabel("Server:");
      lblNewLabel_3.setBounds(30, 206, 131, 16);
    }
    return lblNewLabel_3;
  }
  protected JTextField getJTFInstance() {
    if (jTFInstance == null) {
      jTFInstance = new JTextField();
      jTFInstance.setBounds(162, 235, 297, 28);
      jTFInstance.setColumns(10);
    }
    return jTFInstance;
  }
  protected JLabel getLblNewLabel_4() {
    if (lblNewLabel_4 == null) {
      lblNewLabel_4 = new JLabel("Port:");
      lblNewLabel_4.setBounds(30, 276, 120, 16);
    }
    return lblNewLabel_4;
  }
  protected RTIntField getRtPort() {
    if (rtPort == null) {
      rtPort = new RTIntField();
      rtPort.setBounds(162, 270, 92, 28);
    }
    return rtPort;
  }
  protected JButton getBTest() {
    if (bTest == null) {
      bTest = new JButton("Test");
      bTest.addActionListener(new ActionListener() {
        
        @Override
        public void actionPerformed(ActionEvent e) {
          checkConnection();
          
        }
      });
      // The Test button sits at the left edge on the same row as the info area that shows its
      // result.
      bTest.setBounds(30, 340, 90, 28);
    }
    return bTest;
  }
  protected JLabel getLblNewLabel_3_1() {
    if (lblNewLabel_3_1 == null) {
      lblNewLabel_3_1 = new JLabel("Datenbank/Instanz:");
      lblNewLabel_3_1.setBounds(30, 241, 131, 16);
    }
    return lblNewLabel_3_1;
  }
  protected JTextField getJTFHost() {
    if (jTFHost == null) {
      jTFHost = new JTextField();
      jTFHost.setText((String) null);
      jTFHost.setColumns(10);
      jTFHost.setBounds(162, 200, 297, 28);
    }
    return jTFHost;
  }
  /**
   * Disabled and not editable, so only checkConnection writes here; line wrap keeps long error
   * messages inside the 297-pixel width.
   */
  protected JTextArea getLInfo() {
    if (lInfo == null) {
      lInfo = new JTextArea("");
      lInfo.setBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null));
      lInfo.setEditable(false);
      lInfo.setEnabled(false);
      lInfo.setLineWrap(true);
      lInfo.setBounds(162, 340, 297, 83);
    }
    return lInfo;
  }
  protected JButton getBSelectFolder() {
    if (bSelectFolder == null) {
      bSelectFolder = new JButton("Auswahl");
      bSelectFolder.addActionListener(new ActionListener() {
        
        @Override
        public void actionPerformed(ActionEvent e) {
          selectFile();
          
        }
      });
      // Placed beside the port field, which is disabled in the Access form; the button is visible
      // only in that form.
      bSelectFolder.setBounds(370, 270, 90, 28);
    }
    return bSelectFolder;
  }
  protected JCheckBox getCbActive() {
    if (cbActive == null) {
      cbActive = new JCheckBox("Aktiv");
      cbActive.setBounds(162, 310, 102, 23);
    }
    return cbActive;
  }
}
