/*
 * Lets the user enter a fixed number and a validity range, either as a new entry or by editing an
 * existing MPDataSource. The value field accepts a comma as decimal mark. OK turns the text into a
 * Double. When a data source was given, OK writes the value, range and name into it and stores it.
 * OK then saves the start time as a per-user setting, which the factory-based constructor reads
 * back as its preset. Cancel leaves getValue() null, so callers should check getValue,
 * getValidFrom and getValidTill after the modal dialog returns.
 */
package frontoffice.Gui.Measure;

import frontoffice.Database.DBFactory;
import frontoffice.Database.InitPara;
import frontoffice.Database.Measure.MPDataSource;
import frontoffice.Gui.Common.MyTextField;
import frontoffice.Gui.MyFont;
import frontoffice.Gui.Tools.JXDateTimePicker;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.util.Calendar;
import java.util.Date;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class FixValueDialog extends JDialog {
  private static final long serialVersionUID = -6787833692688616378L;
  static ResourceBundle res = ResourceBundle.getBundle(
        "res.frontoffice.Gui.Measure.Res");

  JPanel panel1 = new JPanel();
  JLabel jLabel1 = new JLabel();
  MyTextField jTValue = new MyTextField();
  JLabel jLabel2 = new JLabel();
  JXDateTimePicker jFTFrom = new JXDateTimePicker();
  JLabel jLabel3 = new JLabel();
  JXDateTimePicker jFTTill = new JXDateTimePicker();
  JButton jBOK = new JButton();
  JButton jBCancel = new JButton();

  /**
   * Stays null until OK parses the text, and Cancel resets it to null, so null means no value was
   * confirmed.
   */
  Double value = null;
  InitPara initPara = null;
  /**
   * Start time from the last confirmed dialog in milliseconds; the setting itself holds seconds as
   * an int.
   */
  long lastFrom = 0;

  DBFactory factory = null;
  MPDataSource mpDataSource = null;

  public FixValueDialog(Frame frame, String title, boolean modal,
      DBFactory factory) {
    super(frame, title, modal);
    try {
      this.factory = factory;

      jbInit();
      pack();

      initPara = InitPara.getInitPara(factory.getDBUser(),
            this.getClass().getCanonicalName());
      // The setting holds seconds, and multiplying by 1000L in long arithmetic keeps large values
      // such as 1,700,000,000 seconds from overflowing int.
      lastFrom = initPara.getInt("LASTFROM")*1000L;

      // Default start is midnight on 1 January of the previous year, so opening during year Y
      // presets 1 January of Y-1 at 00:00:00; milliseconds are not cleared.
      Calendar d = Calendar.getInstance();
      d.set(Calendar.SECOND, 0);
      d.set(Calendar.MINUTE, 0);
      d.set(Calendar.HOUR_OF_DAY, 0);
      d.set(Calendar.MONTH, 0);
      d.set(Calendar.DAY_OF_MONTH, 1);
      d.add(Calendar.YEAR, -1);
      // A stored value above one million milliseconds counts as a remembered start; zero or
      // smaller values fall back to the default.
      if (lastFrom > (1000*1000)) {
        jFTFrom.setDate(new Date(lastFrom));
      } else {
        jFTFrom.setDate(d.getTime());
      }

      // Reuses the same calendar, so the end defaults to midnight on 1 January of year 2100 as an
      // open upper bound.
      d.set(Calendar.YEAR, 2100);
      jFTTill.setDate(d.getTime());
    } catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  /**
   * Editing constructor: the fields are preset from the data source, and OK writes back into it
   * and stores it.
   */
  public FixValueDialog(Frame frame, String title, boolean modal,
      MPDataSource mpDataSource) {
    super(frame, title, modal);
    try {
      this.mpDataSource = mpDataSource;
      factory = mpDataSource.getDBFactory();

      jbInit();
      pack();

      initPara = InitPara.getInitPara(factory.getDBUser(),
          this.getClass().getCanonicalName());

      jFTFrom.setDate(new Date(mpDataSource.getValidFrom()));
      jFTTill.setDate(new Date(mpDataSource.getValidTill()));
      // String concatenation formats the number, and the dot becomes a comma to match the entry
      // format OK expects; for example 12.5 shows as "12,5".
      String v = "" + mpDataSource.getFixValue();
      jTValue.setText(v.replace(".", ","));
    } catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  /**
   * Only lays out the controls. Factory, initPara and mpDataSource stay null, so OK skips the
   * store and settings steps.
   */
  public FixValueDialog() {
    this.setPreferredSize(new Dimension(400, 400));
    try {
      jbInit();
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }

  private void jbInit() throws Exception {
    // Null layout: every component is placed by the absolute bounds set below.
    panel1.setLayout(null);
    jLabel1.setFont(MyFont.getDefault());
    jLabel1.setText(res.getString("wert_"));
    jLabel1.setBounds(new Rectangle(26, 36, 135, 15));
    jTValue.setFont(new Font("Dialog", 0, 13));
    jTValue.setText("");
    jTValue.setBounds(new Rectangle(26, 52, 191, 25));
    jLabel2.setFont(MyFont.getDefault());
    jLabel2.setText(res.getString("gueltig_von"));
    jLabel2.setBounds(new Rectangle(31, 109, 154, 15));
    jFTFrom.getEditor().setLocation(26, 0);
    jFTFrom.setBounds(new Rectangle(32, 129, 181, 25));
    jLabel3.setFont(MyFont.getDefault());
    jLabel3.setText(res.getString("gueltig_bis"));
    jLabel3.setBounds(new Rectangle(32, 165, 185, 21));
    jFTTill.getEditor().setLocation(26, 0);
    jFTTill.setFont(new Font("SansSerif", 0, 13));
    jFTTill.setBounds(new Rectangle(35, 189, 179, 25));
    jBOK.setBounds(new Rectangle(130, 258, 114, 25));
    jBOK.setText("OK");
    jBOK.addActionListener(new FixValueDialog_jBOK_actionAdapter(this));
    jBCancel.setBounds(new Rectangle(260, 258, 124, 25));
    jBCancel.setText(res.getString("abbrechen"));
    jBCancel.addActionListener(new FixValueDialog_jBCancel_actionAdapter(this));
    getContentPane().add(panel1);
    panel1.add(jTValue, null);
    panel1.add(jLabel1, null);
    panel1.add(jLabel2, null);
    panel1.add(jFTFrom, null);
    panel1.add(jLabel3, null);
    panel1.add(jFTTill, null);
    panel1.add(jBOK, null);
    panel1.add(jBCancel, null);
  }

  void jBCancel_actionPerformed(ActionEvent e) {
    // Clearing value tells getValue callers the dialog was cancelled.
    value = null;
    dispose();
  }

  public Double getValue() {
    return value;
  }
  /**
   * Both getters read the pickers live, so they report the last edit even after the dialog is
   * disposed.
   */
  public long getValidFrom() {
    return jFTFrom.getDate().getTime();
  }
  public long getValidTill() {
    return jFTTill.getDate().getTime();
  }

  void jBOK_actionPerformed(ActionEvent e) {
    // The comma becomes a dot so Double.valueOf accepts comma-decimal input, e.g. "12,5" parses to
    // 12.5. Non-numeric text throws before dispose, so the dialog stays open.
    String text = jTValue.getText().replace(',', '.');
    value = Double.valueOf(text);

    if (mpDataSource != null) {
      mpDataSource.setValidFrom(getValidFrom());
      mpDataSource.setValidTill(getValidTill());
      mpDataSource.setFixValue(value);
      // The name is the entered text with a comma as decimal mark.
      mpDataSource.setName(text.replace('.', ','));
      try {
        // Store errors are only printed; the LASTFROM setting is still written and the dialog
        // still closes.
        mpDataSource.store();
      } catch (Exception e1) {
        e1.printStackTrace();
      }
    }
    if (initPara != null) {
      try {
        // Saved as whole seconds cast to int to fit the integer setting; the factory constructor
        // multiplies by 1000 to restore milliseconds.
        initPara.setValue("LASTFROM", (int)(getValidFrom()/1000));
      } catch (Exception e1) {
        e1.printStackTrace();
      }
    }
    dispose();
  }
}
