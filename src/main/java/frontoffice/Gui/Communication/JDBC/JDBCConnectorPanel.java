/*
 * Builds the connector manager: a button bar on top and a split pane with the connector list on
 * the left and an edit area on the right. The panel listens to the list itself. Each selection
 * replaces the edit area with a new JDBCConnectorInputPanel for that connector and tells the
 * dialog which connector is current. The buttons save that panel's input, create a connector
 * through the factory, delete the current connector after a yes/no question, or close the dialog.
 */
package frontoffice.Gui.Communication.JDBC;

import frontoffice.Database.Communication.JDBCConnector;
import frontoffice.Database.DBFactory;
import frontoffice.Gui.System.ErrorHandler;
import frontoffice.Gui.Tools.ButtonFactory;
import frontoffice.Gui.Tools.MeasureTypeSelect;
import frontoffice.Gui.Tools.YesNoDialog;
import frontoffice.Main;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JSplitPane;

public class JDBCConnectorPanel extends JPanel implements JDBCConnectorListListener {
  private JButton jBClose;
  private JButton jBDelete;
  
  private JButton neuerJDBCConnectorButton;
  private JButton jBSave;
  private JPanel jInputPanel;
  static ResourceBundle res = ResourceBundle.getBundle("res.frontoffice.Gui.Communication.Res");
  
  private static final long serialVersionUID = 8193074085188331844L;
  private JDBCConnectorListPanel jdbcConnectorListPanel;
  JDBCConnectorInputPanel jdbcConnectorInputPanel=null;
  private JSplitPane splitPane;
  private JPanel panel;
  JDBCConnectorDialog dialog = null;
  DBFactory factory=null;

  /**
   * Konstruktor
   * @param dialog
   */
  public JDBCConnectorPanel(JDBCConnectorDialog dialog) {
    super();
    this.dialog = dialog;
    // The factory must be read before jbInit, because the list panel built there loads its entries
    // from it.
    factory=dialog.getFactory();
    jbInit();
  }
  
  /**
   * Initailisiert die Oberfläche
   *
   */
  private void jbInit() {
    setLayout(new BorderLayout());
    panel = new JPanel();
    // Only the height counts in the NORTH slot; the buttons inside are placed by absolute bounds.
    panel.setPreferredSize(new Dimension(0, 60));
    panel.setLayout(null);
    add(panel, java.awt.BorderLayout.NORTH);
    jBSave = ButtonFactory.getButton(ButtonFactory.SAVE);
    jBSave.addActionListener(new JBSaveActionListener());
    jBSave.setText(res.getString("speichern"));
    jBSave.setBounds(10, 10, 125, 26);
    panel.add(jBSave);

    neuerJDBCConnectorButton = new JButton();
    neuerJDBCConnectorButton.addActionListener(new NeuerJDBCConnectorButtonActionListener());
    neuerJDBCConnectorButton.setText(res.getString("neue_verbindung"));
    neuerJDBCConnectorButton.setBounds(140, 10, 147, 26);
    panel.add(neuerJDBCConnectorButton);

    jBDelete = ButtonFactory.getButton(ButtonFactory.DELETE);
    jBDelete.addActionListener(new ButtonActionListener());
    jBDelete.setBounds(345, 10, 106, 26);
    panel.add(jBDelete);

    jBClose = ButtonFactory.getButton(ButtonFactory.END);
    jBClose.addActionListener(new JBCloseActionListener());
    jBClose.setBounds(503, 10, 106, 26);
    panel.add(jBClose);
    
    splitPane = new JSplitPane();
    add(splitPane, java.awt.BorderLayout.CENTER);
    // This panel is passed as the listener, so list selections arrive at jdbcConnectorChanged.
    jdbcConnectorListPanel = new JDBCConnectorListPanel(factory, this);
    splitPane.setLeftComponent(jdbcConnectorListPanel);
    jInputPanel=new JPanel();
    jInputPanel.setLayout(new BorderLayout());
    splitPane.setRightComponent(jInputPanel);
    splitPane.setDividerLocation(150);
  }
  
  /**
   * Listener wird aktiviert, wenn eine JDBC-Verbindung ausgewählt wird.
   */
  public void jdbcConnectorChanged(JDBCConnector jdbcConnector) {
    // Save and delete are enabled as soon as any connector is chosen.
    enableButton();
    // A fresh input panel is built on every selection, so unsaved edits in the previous panel are
    // dropped.
    jdbcConnectorInputPanel = new JDBCConnectorInputPanel(dialog, jdbcConnector);
    jInputPanel.removeAll();
    jInputPanel.invalidate();
    jInputPanel.add(jdbcConnectorInputPanel, java.awt.BorderLayout.CENTER);
    // validate lays out the edit area again after its contents are swapped.
    jInputPanel.validate();
    this.dialog.setJDBCConnector(jdbcConnector);
  }
  
  /**
   * Speichert die Daten im Eingabedialog
   *
   */
  public void save() {
    // Without a selected connector there is nothing to save. The list is refreshed so a changed
    // name shows. MeasureTypeSelect is reset after every save and every delete. A failed store
    // goes to the ErrorHandler.
    if (jdbcConnectorInputPanel != null) {
      try {
        // The input panel rethrows store failures as a RuntimeException, and they are handed to
        // the ErrorHandler here.
        jdbcConnectorInputPanel.save();
      } catch (Exception e) {
        ErrorHandler.getDefault().add(e);
      }
      jdbcConnectorListPanel.refresh();
      MeasureTypeSelect.reset();
    }
  }
  
  /**
   * Erstellt einen neuen Eintrag
   *
   */
  public void createNew() {
    try {
      JDBCConnector jdbcConnector = factory.createJDBCConnector();
      // The name and active flag are set before the list shows the entry, so it appears under the
      // localized "new" name.
      jdbcConnector.setName(res.getString("neu"));
      jdbcConnector.setActive(true);
      // Adding the entry selects it, which opens it in the edit area through jdbcConnectorChanged.
      jdbcConnectorListPanel.addJDBCConnector(jdbcConnector);
    } catch (Exception e) {
      // A failure here is only printed; no entry is added to the list.
      e.printStackTrace();
    }
  }

  private class JBSaveActionListener implements ActionListener {
    public void actionPerformed(ActionEvent event) {
      save();
    }
  }
  
  
  private class NeuerJDBCConnectorButtonActionListener implements ActionListener {
    public void actionPerformed(ActionEvent e) {
      createNew();
    }
  }

  private class ButtonActionListener implements ActionListener {
    public void actionPerformed(ActionEvent e) {
      delete();
    }
  }
  
  private class JBCloseActionListener implements ActionListener {
    public void actionPerformed(ActionEvent e) {
      dialog.dispose();
    }
  }

  
  /**
   * Löscht den Verbindungsdatensatz nach einer Sicherheitsabfrage
   *
   */
  public void delete() {
    // Without a selected connector there is nothing to delete.
    if (jdbcConnectorInputPanel!=null) {
      JDBCConnector jdbcConnector = jdbcConnectorInputPanel.getJDBCConnector();
      Rectangle rec = Main.getDefaultBounds(260, 150);
      // The local dialog variable hides the field of the same name; the close button's listener
      // still disposes the field.
      YesNoDialog dialog = YesNoDialog.creatYesNoDialog(Main.getMainFrame(), rec, res.getString("connector_loeschen"), res.getString("jdbcconnector_")+" "+jdbcConnector.getName()+" "+res.getString("loeschen")+".\r\n"+res.getString("fortfahren")+"?");
      if (dialog.isYes()) {
        try {
          // The list entry is removed only after forceDelete returns. If it throws, the entry
          // stays in the list and the error goes to the ErrorHandler.
          jdbcConnector.forceDelete();
          jdbcConnectorListPanel.remove(jdbcConnector);
          MeasureTypeSelect.reset();
        } catch (Exception e) {
          e.printStackTrace();
          ErrorHandler.getDefault().add(e);
        }
      }
    }
  }
  
  public void disableButton() {
    jBDelete.setEnabled(false);
    jBSave.setEnabled(false);
  }
  
  public void enableButton() {
    jBDelete.setEnabled(true);
    jBSave.setEnabled(true);
  }
  
}
