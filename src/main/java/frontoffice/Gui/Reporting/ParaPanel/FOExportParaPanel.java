/*
 * Edits the connection parameters of an export report: server, instance, user and password, each
 * kept as a named parameter on the Report. init copies the stored values into absolutely
 * positioned fields. dataHasChanged writes the fields back into the report, and saveData persists
 * them with report.store(). The password is never shown or stored as typed: DBTool.simpleDecrypt
 * is applied when loading it and DBTool.simpleCrypt when writing it back.
 */
package frontoffice.Gui.Reporting.ParaPanel;

import frontoffice.Database.DBFactory;
import frontoffice.Database.DBTool;
import frontoffice.Database.Reporting.Report;
import frontoffice.Database.Reporting.ReportType;
import frontoffice.Gui.Common.MyTextField;
import frontoffice.Gui.DBInputPanel;
import frontoffice.Gui.MyFont;
import frontoffice.Util.Check;

import java.awt.Font;
import java.awt.Rectangle;
import java.util.ResourceBundle;

import javax.swing.JLabel;
import javax.swing.JPasswordField;

public class FOExportParaPanel extends DBInputPanel
{
  static ResourceBundle res = ResourceBundle
      .getBundle("res.frontoffice.Gui.Reporting.Res");

  DBFactory factory = null;
  boolean dirty = false;
  private static final long serialVersionUID = 4842695358897727994L;
  Report report = null;
  JLabel jLabel3 = new JLabel();
  private MyTextField jTFServer;
  ReportType reportType = null;
  private JLabel lblNewLabel;
  private MyTextField jTFUser;
  private JLabel lbPassword;
  private JPasswordField passwordField;
  private JLabel lblInstanz;
  private MyTextField jTFInstance;

  /**
   * jbInit must run before init, because init writes into text fields that jbInit creates.
   * jTFServer in particular is created only there. Any exception stops the remaining steps and is
   * just printed.
   */
  public FOExportParaPanel(Report report)
  {
    try
    {
      this.report = report;
      factory = report.getDBFactory();
      reportType = report.getReportType();
      jbInit();
      init();
    }
    catch (Exception exception)
    {
      exception.printStackTrace();
    }
  }

  public void init()
  {
    String user = report.getPara("PARA_USER");
    String instance = report.getPara("PARA_INSTANCE");
    // When Check.isEmpty reports the stored instance as empty, the field shows "webdb" instead.
    // That value reaches the report only through the next dataHasChanged call.
    if (Check.isEmpty(instance))
      instance = "webdb";
    String server = report.getPara("PARA_SERVER");
    String password = report.getPara("PARA_PASSWORD");
    // The stored parameter holds the simpleCrypt form, so it passes through simpleDecrypt before
    // it goes into the password field.
    password = DBTool.simpleDecrypt(password);

    jTFUser.setText(user);
    jTFInstance.setText(instance);
    jTFServer.setText(server);
    this.getPasswordField().setText(password);
  }

  private void jbInit() throws Exception
  {
    // With a null layout every component needs explicit bounds. Labels sit at x 10 and fields at x
    // 134 with width 280, in rows at y 40, 80, 120 and 160 for server, instance, user and
    // password.
    setLayout(null);
    jTFServer = new MyTextField();
    jTFServer.setBounds(new Rectangle(134, 40, 280, 25));
    add(jTFServer);

    JLabel lbServer = new JLabel("Server/URL:");
    lbServer.setFont(MyFont.getDefault());
    lbServer.setBounds(new Rectangle(10, 45, 91, 14));
    add(lbServer);
    add(getLblNewLabel());
    add(getJTFUser());
    add(getLbPassword());
    add(getPasswordField());
    add(getLblInstanz());
    add(getJTFInstance());
  }

  public boolean dataHasChanged()
  {
    try
    {
      report.setPara("PARA_SERVER", jTFServer.getText());
      report.setPara("PARA_INSTANCE", jTFInstance.getText());
      report.setPara("PARA_USER", jTFUser.getText());
      // getPassword returns a char array, which is turned into a String so DBTool.simpleCrypt can
      // produce the form that is saved under PARA_PASSWORD.
      java.lang.String p = new String(passwordField.getPassword());
      p = DBTool.simpleCrypt(p);
      report.setPara("PARA_PASSWORD", p);
    }
    catch (Exception ex)
    {
      ex.printStackTrace();
    }

    // Parameters are written even for a report that does not exist yet, but such a report always
    // answers false. An existing one answers true when the report is dirty or the local dirty flag
    // is set.
    if (report.exists())
    {
      if (report.isDirty() || dirty)
        return true;
      else
        return false;
    }
    else
      return false;
  }

  public void saveData()
  {
    try
    {
      report.store();
      // Cleared only after store() returns. If store throws, execution skips this line and the
      // flag keeps its value.
      dirty = false;
    }
    catch (Exception ex)
    {
      ex.printStackTrace();
    }
  }

  protected JLabel getLblNewLabel()
  {
    if (lblNewLabel == null)
    {
      lblNewLabel = new JLabel("Benutzer:");
      lblNewLabel.setFont(MyFont.getDefault());
      lblNewLabel.setBounds(10, 125, 75, 14);
    }
    return lblNewLabel;
  }

  protected MyTextField getJTFUser()
  {
    if (jTFUser == null)
    {
      jTFUser = new MyTextField();
      jTFUser.setBounds(134, 120, 280, 25);
      jTFUser.setColumns(10);
    }
    return jTFUser;
  }

  protected JLabel getLbPassword()
  {
    if (lbPassword == null)
    {
      lbPassword = new JLabel("Passwort:");
      lbPassword.setFont(new Font("Arial", Font.PLAIN, 12));
      lbPassword.setBounds(10, 165, 105, 14);
    }
    return lbPassword;
  }

  protected JPasswordField getPasswordField()
  {
    if (passwordField == null)
    {
      passwordField = new JPasswordField();
      passwordField.setBounds(134, 160, 280, 25);
    }
    return passwordField;
  }

  protected JLabel getLblInstanz()
  {
    if (lblInstanz == null)
    {
      lblInstanz = new JLabel("Instanz:");
      lblInstanz.setFont(new Font("Arial", Font.PLAIN, 12));
      lblInstanz.setBounds(10, 85, 75, 14);
    }
    return lblInstanz;
  }

  protected MyTextField getJTFInstance()
  {
    if (jTFInstance == null)
    {
      jTFInstance = new MyTextField();
      jTFInstance.setText("");
      jTFInstance.setColumns(10);
      jTFInstance.setBounds(134, 80, 280, 25);
    }
    return jTFInstance;
  }
}
