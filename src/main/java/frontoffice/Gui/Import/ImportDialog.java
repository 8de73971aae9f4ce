/*
 * A dialog that imports a data file for a Device. Choosing a file asks BasicFileHandler for the
 * time range the file covers and fills the from and till date fields, and the Start button becomes
 * usable only when that range is plausible. Start creates a handler for the chosen range and
 * optional offset, registers this dialog as its listener and starts it. The handler then reports
 * progress through notifyListenerLine and completion through notifyListenerReady. The last chosen
 * folder is kept in the ROOT init parameter stored for this class.
 */
package frontoffice.Gui.Import;

import frontoffice.Database.Communication.Device;
import frontoffice.Database.DBFactory;
import frontoffice.Database.FODebug;
import frontoffice.Database.InitPara;
import frontoffice.Database.Toolbox;
import frontoffice.Gui.Common.MyCalendar.MyDateField;
import frontoffice.Gui.Common.MyTextField;
import frontoffice.Gui.Tools.ButtonFactory;
import frontoffice.Gui.Tools.RTIntField;
import frontoffice.Service.ImportFileHandler.BasicFileHandler;
import frontoffice.Service.ImportFileHandler.FileHandlerListener;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.io.File;
import java.util.Date;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;

/**
 * Dialog um Daten-Files zu importieren
 */
public class ImportDialog extends JDialog implements FileHandlerListener {

  private static final long serialVersionUID = 3506340592861472680L;

  static ResourceBundle res = ResourceBundle
      .getBundle("res.frontoffice.Gui.Import.Res");

  JPanel panel1 = new JPanel();

  MyTextField jTFFile = new MyTextField();

  JLabel jLFile = new JLabel();

  JButton jBFile = new JButton();

  JProgressBar jPBImport = new JProgressBar();

  JButton jBStart = new JButton();

  InitPara initPara = null;

  DBFactory factory = null;

  Device device = null;

  File file = null;

  MyDateField jFTFrom = new MyDateField();

  JLabel jLFrom = new JLabel();

  JLabel jLTill = new JLabel();

  MyDateField jFTTill = new MyDateField();

  JButton jBEnd = new JButton();

  int count = 0;
  
  JCheckBox jCGMT = new JCheckBox();

  JLabel jLGMT = new JLabel();

  RTIntField jTFGMT = new RTIntField();

  JLabel jLH = new JLabel();
  
  /**
   * Set as a side effect of each getOffset call; null means no offset was chosen.
   */
  Integer offset = null;

  private JLabel lMessage;
  
  /**
   * The handler of the last started import, kept so the end button can stop it.
   */
  BasicFileHandler fileHandler = null;
  
  

  public ImportDialog(Device device, Frame frame, String title, boolean modal) {
    super(frame, title, modal);
    getContentPane().setPreferredSize( new Dimension( 500, 500 ) );
    this.device = device;
    // device must not be null, because its DBFactory supplies the user for the init parameters.
    factory = device.getDBFactory();
    try {
      // jBEnd is replaced by the factory button before jbInit runs, so the bounds and listener set
      // there apply to the factory button.
      jBEnd = ButtonFactory.getButton(ButtonFactory.END);
      // The offset field and its labels stay hidden until the offset check box is selected.
      jLGMT.setVisible(false);
      jTFGMT.setVisible(false);
      jLH.setVisible(false);
      jbInit();
      pack();
      jFTTill.setEditable(false);
      jFTFrom.setPreferredSize(new Dimension( 120, 25 ));
      jFTFrom.setEditable(false);
      initPara = InitPara.getInitPara( factory.getDBUser(), getClass().getName() );
      // Start stays disabled until initDate finds a plausible range for a chosen file.
      jBStart.setEnabled(false);
      panel1.add( getLMessage() );
    } catch (Exception ex) {
      ex.printStackTrace();
    }
  }
  
  
  private void jbInit() throws Exception {
    // With a null layout, every component is placed by the absolute bounds below.
    panel1.setLayout(null);
    jTFFile.setText("");
    jTFFile.setBounds(new Rectangle(24, 48, 314, 24));
    jLFile.setText(res.getString("datei_"));
    jLFile.setBounds(new Rectangle(24, 24, 221, 24));
    jBFile.setBounds(new Rectangle(348, 48, 130, 24));
    jBFile.setText(res.getString("auswahl"));
    jBFile.addActionListener(new ImportDialog_jBFile_actionAdapter(this));
    jPBImport.setBounds(new Rectangle(24, 266, 418, 21));
    jBStart.setBounds(new Rectangle(22, 226, 144, 29));
    jBStart.setToolTipText(res.getString("startet_den_import"));
    jBStart.setText(res.getString("start"));
    jBStart.addActionListener(new ImportDialog_jBStart_actionAdapter(this));
    jFTFrom.setBounds(new Rectangle(24, 126, 188, 25));
    jLFrom.setText(res.getString("von_"));
    jLFrom.setBounds(new Rectangle(24, 104, 92, 18));
    jLTill.setText(res.getString("bis_"));
    jLTill.setBounds(new Rectangle(261, 104, 119, 18));
    jFTTill.setBounds(new Rectangle(257, 126, 188, 25));
    jBEnd.setBounds(new Rectangle(216, 226, 163, 29));
    jBEnd.addActionListener(new ImportDialog_jBEnd_actionAdapter(this));

    jCGMT.setText(res.getString("daten_in_winterzeit"));
    jCGMT.setBounds(new Rectangle(22, 167, 161, 20));
    jCGMT.addActionListener(new ImportDialog_jCGMT_actionAdapter(this));
    jLGMT.setText(res.getString("offset_gmt"));
    jLGMT.setBounds(new Rectangle(223, 164, 90, 19));
    // The offset field starts at 1 hour.
    jTFGMT.setText("1");
    jTFGMT.setBounds(new Rectangle(318, 164, 30, 22));
    jTFGMT.addFocusListener(new ImportDialog_jTFGMT_focusAdapter(this));
    jLH.setText("h");
    jLH.setBounds(new Rectangle(355, 164, 47, 21));

    getContentPane().add(panel1);

    panel1.add(jLFile, null);
    panel1.add(jTFFile, null);
    panel1.add(jBFile, null);
    panel1.add(jPBImport, null);
    panel1.add(jLFrom, null);
    panel1.add(jFTFrom, null);
    panel1.add(jLTill, null);
    panel1.add(jFTTill, null);
    panel1.add(jBStart, null);
    panel1.add(jBEnd, null);
    panel1.add(jCGMT);
    panel1.add(jLGMT);
    panel1.add(jLH);
    panel1.add(jTFGMT);

  }

  void jBFile_actionPerformed(ActionEvent e) {
    getLMessage().setText("");
    try {
      String root = initPara.getString("ROOT");
      // Without a stored folder, the file chooser starts in the working directory.
      if( root == null ) root = ".";
      String fileName = Toolbox.selectFile( null, root );
      
      jTFFile.setText(fileName);
      // A cancelled or empty choice keeps the previous file, so initDate below re-reads that
      // file's range.
      if (fileName != null && fileName.length() > 0) {
        file = new File(fileName);
        // The parent folder is remembered as ROOT for the next selection.
        initPara.setValue("ROOT", file.getParentFile().getAbsolutePath() );
      }
      initDate();
      // A from time under 1,000,000 ms, for example 0 when the handler reports no start, is shown
      // as an invalid format.
      if( getFrom().getTime() < 1000000 ) {
        getLMessage().setText( "Invalid format" );
      }
      this.setCursor( Cursor.getPredefinedCursor( Cursor.DEFAULT_CURSOR ) );      
    } catch (Exception ex) {
      ex.printStackTrace();
    }
  }


  public FileDate initFile() {
    // The handler is built with zero bounds and the current offset, and only its reported from and
    // till are used.
    BasicFileHandler h = BasicFileHandler.getByFile(device, file, 0, 0, getOffset() );
    FileDate ret = new FileDate();
    FODebug.println("H:"+h);
    ret.min = h.getFrom();
    ret.max = h.getTill();
    return ret;
  }
  
  public void initDate() {
    if( file != null ) {
      FileDate d = initFile();
      jFTTill.setDate( new Date(d.max) );
      jFTFrom.setDate( new Date(d.min) );
      jFTTill.setEditable( true );
      jFTFrom.setEditable( true );
      // Start is enabled only when min exceeds 100000 ms and max is not before min; a min of 0
      // leaves it disabled, while equal min and max enable it.
      if( d.min > 100000 && d.max >= d.min ) {
        jBStart.setEnabled( true );
      }
      else {
        jBStart.setEnabled( false );
      }
    }
  }

  public Date getFrom() {
    return jFTFrom.getDate();
  }

  public Date getTill() {
    return jFTTill.getDate();
  }


  public void setProgress(int value) {
    jPBImport.setValue(value);
    // Reaching 100 or more ends the wait cursor set by Start.
    if (value >= 100)
      this.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
  }

  void jBStart_actionPerformed(ActionEvent e) {
    this.setCursor( Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR) );
    if( file != null ) {
      setProgress(0);
      long from = getFrom().getTime();
      long till = getTill().getTime();
      // A from time under 100,000,000 ms turns both bounds into 0, the same zero bounds that
      // initFile passes.
      if( from < 100000000 ) {
        // disable
        from = 0;
        till = 0;
      }
      fileHandler = BasicFileHandler.getByFile(device,file, from, till, getOffset() );
      // The listener is registered before start, so the handler's progress and ready calls reach
      // this dialog.
      fileHandler.setListener(this);
      fileHandler.start();
    }
  }

  public Integer getOffset() {
    // The field is read only while the check box is selected, and the result is also kept in the
    // offset field.
    if( jCGMT.isSelected() ) {
      offset = jTFGMT.getValue();
    }
    else {
      offset = null;
    }
    return offset;
  }
  
  public void notifyListenerLine(String name, int pos) {
    // A null or empty name keeps the text already painted on the bar.
    if (name != null && name.length() > 0) {
      jPBImport.setStringPainted(true);
      jPBImport.setString(name);
    }
    setProgress(pos);
  }

  public void notifyListenerReady() {
    setProgress(0);
    jPBImport.setString("");
    this.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    // The cursor is reset again from a helper thread after 200 ms; an interrupt skips that second
    // reset.
    Thread t = new Thread("ImportDialogNL") {
      public void run() {
        try {
          this.sleep(200);
          ImportDialog.this.setCursor(Cursor
              .getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        } catch (InterruptedException e) {
        }
      }
    };
    t.start();
  }

  void jBEnd_actionPerformed(ActionEvent e) {
      this.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR ) );
    // A started import is told to stop before the dialog is disposed; without one, the dialog just
    // closes.
    if( fileHandler != null ) {
      fileHandler.stopIt();
    }
    dispose();
  }


  public void jCGMT_actionPerformed(ActionEvent e) {

    if (jCGMT.isSelected()) {
      jLGMT.setVisible(true);
      jTFGMT.setVisible(true);
      jLH.setVisible(true);
    } else {
      jLGMT.setVisible(false);
      jTFGMT.setVisible(false);
      jLH.setVisible(false);
    }
    // The offset changes the range the handler reports, so the dates are recomputed whenever it is
    // toggled.
    initDate();
  }



  public void jTFGMT_focusLost(FocusEvent e) {
    // Leaving the offset field recomputes the dates with the new value.
    initDate();
  }

  protected JLabel getLMessage() {
    // Created on first use and placed between the file field and the date labels.
    if (lMessage == null) {
      lMessage = new JLabel("");
      lMessage.setForeground(Color.RED);
      lMessage.setBounds(24, 83, 314, 14);
    }
    return lMessage;
  }
}
