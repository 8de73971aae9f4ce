/*
 * Edits one EventType in a fixed-position form with name, description, email, file and retry-time
 * fields. The constructor copies the record into the fields through init, and dataHasChanged
 * writes the fields back into the record and reports whether it is dirty. saveData stores the
 * record, restarts the frontofficeservice Windows service with net stop and net start, and shows
 * the command output. The email field is blanked and locked when no EMAILSERVER system parameter
 * is set.
 */
package frontoffice.Gui.Online;

import frontoffice.Database.DBFactory;
import frontoffice.Database.EventType;
import frontoffice.Database.SysPara;
import frontoffice.Database.Toolbox;
import frontoffice.Gui.Common.MyTextField;
import frontoffice.Gui.DBInputPanel;
import frontoffice.Gui.Tools.MessageBox;

import java.awt.Font;
import java.awt.Rectangle;

import javax.swing.JLabel;

public class EventTypeInputPanel extends DBInputPanel {
	private static final long serialVersionUID = -4203851590773025243L;
	JLabel jLabel1 = new JLabel();
  MyTextField jTFName = new MyTextField();
  JLabel jLabel2 = new JLabel();
  MyTextField jTFDescription = new MyTextField();
  JLabel jLEMail = new JLabel();
  MyTextField jTFEmail = new MyTextField();
  JLabel jLabel4 = new JLabel();
  MyTextField jTFFile = new MyTextField();
  JLabel jLabel5 = new JLabel();
  MyTextField jTFTime = new MyTextField();

  DBFactory factory = null;
  EventType eventType = null;

  public EventTypeInputPanel() {
    try {
      jbInit();
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  /**
   * The event type must not be null: it is dereferenced for its factory before the try block, so a
   * null throws out of the constructor. The factory is kept for the system parameter lookup in
   * init.
   */
  public EventTypeInputPanel(EventType eventType) {
    this.eventType = eventType;
    this.factory = eventType.getDBFactory();
    try {
        jbInit();
        init();
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  void jbInit() throws Exception {
    jLabel1.setFont(new Font("Dialog", 0, 13));
    jLabel1.setText("Name:");
    jLabel1.setBounds(new Rectangle(42, 21, 216, 23));
    // With a null layout, each component is placed only by its setBounds rectangle; every label
    // sits above its field at x=42.
    this.setLayout(null);
    jTFName.setText("");
    jTFName.setBounds(new Rectangle(42, 41, 216, 23));
    jLabel2.setFont(new Font("Dialog", 0, 13));
    jLabel2.setText("Beschreibung:");
    jLabel2.setBounds(new Rectangle(42, 72, 216, 23));
    jTFDescription.setText("");
    jTFDescription.setBounds(new Rectangle(42, 90, 216, 23));
    jLEMail.setFont(new Font("Dialog", 0, 13));
    jLEMail.setText("EMail:");
    jLEMail.setBounds(new Rectangle(42, 121, 405, 23));
    jTFEmail.setFont(new Font("Dialog", 0, 13));
    jTFEmail.setText("");
    jTFEmail.setBounds(new Rectangle(42, 144, 216, 23));
    jLabel4.setFont(new Font("Dialog", 0, 13));
    jLabel4.setText("Datei:");
    jLabel4.setBounds(new Rectangle(42, 173, 216, 23));
    jTFFile.setFont(new Font("Dialog", 0, 13));
    jTFFile.setText("");
    jTFFile.setBounds(new Rectangle(42, 196, 216, 23));
    jLabel5.setFont(new Font("Dialog", 0, 13));
    jLabel5.setToolTipText("");
    jLabel5.setText("Zeit nach dem das Ereignis erneut protokolliert wird [min.]:");
    jLabel5.setBounds(new Rectangle(42, 230, 352, 20));
    jTFTime.setBounds(new Rectangle(42, 250, 214, 22));
    this.add(jLabel1, null);
    this.add(jTFName, null);
    this.add(jTFDescription, null);
    this.add(jLabel2, null);
    this.add(jTFEmail, null);
    this.add(jLEMail,null);
    this.add(jTFFile, null);
    this.add(jLabel4, null);
    this.add(jLabel5, null);
    this.add(jTFTime, null);
  }
  protected void init() {
    jTFName.setText(eventType.getName());
    jTFDescription.setText(eventType.getDescription());
    jTFEmail.setText(eventType.getEMail());
    jTFFile.setText(eventType.getFileName());
    jTFTime.setText(""+eventType.getRetryTime());
    try {
      String sMail=SysPara.getStringValue(factory,"EMAILSERVER");
      // With no mail server configured, the label carries the hint, and dataHasChanged later
      // copies the blanked field, so the record's email becomes empty.
      if (sMail==null) {
        jLEMail.setText("Für EMail erst den Mailserver unter Einstellungen/EMailkonto eintragen");
        jTFEmail.setText("");
        jTFEmail.setEditable(false);
      }
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }
  }
  /**
   * Copies every field into the record on each call, so asking whether anything changed also
   * applies the edits to the EventType.
   */
  public boolean dataHasChanged() {
    eventType.setName(jTFName.getText());
    eventType.setDescription(jTFDescription.getText());
    eventType.setEMail(jTFEmail.getText());
    eventType.setFileName(jTFFile.getText());
    // Any text that Integer.parseInt rejects becomes 0: "15" gives 15, while "", "abc" or "15 "
    // with a trailing space give 0.
    int t=0;
    try {
      t=Integer.parseInt(jTFTime.getText());
    }
    catch (Exception ex) {
      t=0;
    }
    eventType.setRetryTime(t);
    return eventType.isDirty();
  }

  public void saveData() {
    try {
      // Store runs first, so a failed store skips the service restart and goes to the catch with
      // the record still dirty.
      eventType.store();
      String s=null;
      s=Toolbox.exec("net stop frontofficeservice");
      s+="\n"+Toolbox.exec("net start frontofficeservice");
      // If the combined output of both commands does not contain "front" in any letter case, it is
      // replaced with instructions for restarting or installing the service by hand.
      if (s.toLowerCase().indexOf("front")<0) {
        s="Bitte den frontofficeservice-Dienst auf dem Server neu starten.\n Falls der Dienst noch nicht auf dem Server installiert ist, im Ordner web\\frontoffice  die Datei install.bat ausführen.";
      }
      MessageBox m=new MessageBox(s);
      m.pack();
      // The message box opens at this panel's position, sized 400 by 400.
      m.setBounds(this.getX(),this.getY(),400,400);
      m.setVisible(true);
    }
    catch (Exception ex) {
      ex.printStackTrace();
      // Only a failed store leaves the event type dirty; a failed service restart is only printed.
      if (eventType.isDirty()) {
        MessageBox err=new MessageBox("Fehler beim Speichern:\n"+ex.toString());
        err.pack();
        err.setBounds(this.getX(),this.getY(),400,400);
        err.setVisible(true);
      }
    }
  }
}
