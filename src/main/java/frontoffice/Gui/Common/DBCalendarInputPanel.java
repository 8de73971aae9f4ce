/*
 * A form panel that edits a calendar's name and description. The calendar constructor reloads a
 * dirty calendar, lays out the fields, and then fills them with init, so the form shows the stored
 * values. dataHasChanged copies the field text into the calendar and reports the calendar's own
 * dirty flag. saveData then stores the calendar. The no-argument constructor only builds the
 * layout and sets no calendar, so init, dataHasChanged and saveData need the calendar constructor.
 */
package frontoffice.Gui.Common;

import frontoffice.Database.Common.DBCalendar;
import frontoffice.Database.DBFactory;
import frontoffice.Gui.DBInputPanel;
import frontoffice.Gui.MyFont;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Rectangle;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JTextArea;
import javax.swing.JTextField;

public class DBCalendarInputPanel extends DBInputPanel {
  static ResourceBundle res = ResourceBundle.getBundle("res.frontoffice.Gui.Common.Res");
  private static final long serialVersionUID = -7549766594682696187L;
  JLabel jLabel1 = new JLabel();
  JTextField jTName = new JTextField();
  JLabel jLabel2 = new JLabel();
  JTextArea jTDescription = new JTextArea();
  DBFactory factory = null;
  DBCalendar dbCalendar = null;

  public DBCalendarInputPanel() {
    try {
      jbInit();
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  public DBCalendarInputPanel(DBCalendar dbCalendar) {
    this.dbCalendar = dbCalendar;
    // The factory is taken from the calendar itself rather than passed in.
    this.factory = dbCalendar.getDBFactory();
    try {
      // Pending changes are dropped by reloading before init copies the values into the fields.
      if (dbCalendar.isDirty()) {
        dbCalendar.reload();
      }
      jbInit();
      init();
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }
  }
  JLabel jLabel3 = new JLabel();
  void jbInit() throws Exception{
    jLabel1.setFont(MyFont.getDefault());
    jLabel1.setText(res.getString("name_"));
    jLabel1.setBounds(new Rectangle(23, 67, 101, 18));
    // Null layout: every component is placed by the pixel bounds set here, so moving a field means
    // editing its Rectangle.
    this.setLayout(null);
    jTName.setFont(new Font("Dialog", 0, 13));
    jTName.setText("");
    jTName.setBounds(new Rectangle(23, 85, 355, 25));
    jLabel2.setFont(MyFont.getDefault());
    jLabel2.setText(res.getString("beschreibung_"));
    jLabel2.setBounds(new Rectangle(23, 130, 157, 18));
    jTDescription.setFont(new Font("Dialog", 0, 13));
    jTDescription.setBorder(BorderFactory.createEtchedBorder());
    jTDescription.setText("");
    jTDescription.setBounds(new Rectangle(23, 151, 355, 102));
    jLabel3.setFont(new Font("Arial", 1, 14));
    jLabel3.setText(res.getString("kalendar"));
    jLabel3.setBounds(new Rectangle(70, 8, 233, 20));
    this.setMinimumSize(new Dimension(8, 1));
    this.add(jTDescription, null);
    this.add(jLabel3, null);
    this.add(jLabel1, null);
    this.add(jTName, null);
    this.add(jLabel2, null);
  }

  public void init() {
    jTName.setText(dbCalendar.getName());
    jTDescription.setText(dbCalendar.getDescription());
  }

  /**
   * This check has a side effect: it always writes the current field text into the calendar.
   * Whether that counts as a change is decided by the calendar's dirty flag.
   */
  public boolean dataHasChanged() {

    try {
      dbCalendar.setName(jTName.getText());
      dbCalendar.setDescription(jTDescription.getText());    
    }
    catch (Exception ex) {
    	ex.printStackTrace();
    }

    return dbCalendar.isDirty();
  }

  /**
   * Failures are printed and passed on to the caller as an unchecked exception.
   */
  public void saveData() {
    try {
      dbCalendar.store();
    }
    catch (Exception ex1) {
      ex1.printStackTrace();
      throw new RuntimeException(ex1);
    }
  }

}
