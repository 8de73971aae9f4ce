/*
 * Modal dialog that lets the user enter a dated remark and store it as an ObjectInfo of the given
 * DBObject. The constructor builds the widgets at fixed positions, presets the date field, and
 * moves focus to the text pane once the window opens. Save reads the date and text, asks a Channel
 * or StructureDataSource parent to create the ObjectInfo, fills it in and stores it. The dialog
 * closes after a save attempt that does not throw, or on cancel; if storing throws, it stays open
 * and shows an error message.
 */
package frontoffice.Gui.Common;

import frontoffice.Database.Common.ObjectInfo;
import frontoffice.Database.Communication.Channel;
import frontoffice.Database.DBObject;
import frontoffice.Database.Structure.StructureDataSource;
import frontoffice.Gui.Common.MyCalendar.MyDateField;
import frontoffice.Util.DateTool;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JTextPane;

public class ObjectInfoDialog extends JDialog {

  private static final long serialVersionUID = 1L;

	/**
	 * Target of save; only Channel and StructureDataSource instances lead to a stored record.
	 */
	DBObject parent = null;
  private MyDateField myDateField;
  private JTextPane textPane;
  private JButton bSave;
  private JButton jBCancel;

  /**
   * Owner window; jbInit reads its x position, so it must be set before jbInit runs.
   */
  JFrame frame = null;

  /**
   * Creates a new dialog to store ObjectInfo
   * 
   * @param parent DBObject as source or destination of the ObjectInfo
   * @param time  initial date of the date field
   */
  public ObjectInfoDialog(JFrame frame, DBObject parent, long time) {
    // Modal, so setVisible(true) blocks the caller until save or cancel disposes the dialog.
    super(frame, "Bemerkung", true);
    this.frame = frame;
    this.parent = parent;
    jbInit();
    // Called after jbInit, so it configures the same lazily created field that jbInit added to the
    // content pane.
    getMyDateField().setDate(time);
    // Focus is requested once the window is open, because a request made before the dialog is
    // displayed would not take.
    this.addWindowListener(new WindowAdapter() {
      public void windowOpened(WindowEvent we) {
        getTextPane().requestFocus();
      }
    });
  }

  private void jbInit() {
    // Placed 200 pixels right of the owner's left edge, at y 100; for an owner at x 50 the dialog
    // opens at x 250, sized 726 by 202.
    setBounds(frame.getX()+200, 100, 726, 202);
    // With a null layout, every child depends on the bounds set in its getter.
    getContentPane().setLayout(null);
    getContentPane().add(getMyDateField());
    getContentPane().add(getTextPane());
    getContentPane().add(getBSave());
    getContentPane().add(getJBCancel());
  }
  
  /**
   * For a modal dialog, super.setVisible(true) returns only after the dialog closes, so these
   * focus calls run afterwards; the window listener handles focus while the dialog is open.
   */
  public void setVisible(boolean value) {
    super.setVisible(value);
    getTextPane().requestFocusInWindow();
    getTextPane().requestFocus();
  }

  /**
   * Each getter creates its widget once with absolute bounds; the text pane and the cancel button
   * both end at x 700.
   */
  protected MyDateField getMyDateField() {
    if (myDateField == null) {
      myDateField = new MyDateField();
      myDateField.setBounds(10, 10, 178, 25);
    }
    return myDateField;
  }

  protected JTextPane getTextPane() {
    if (textPane == null) {
      textPane = new JTextPane();
      textPane.setBounds(10, 40, 690, 80);
    }
    return textPane;
  }
  protected JButton getBSave() {
    if (bSave == null) {
        bSave = new JButton("Speichern");
        bSave.addActionListener(new ActionListener() {

          public void actionPerformed(ActionEvent e) {
            save();
            
          }});
        // Save and cancel sit at y 131, below the text pane, which ends at y 120.
        bSave.setBounds(268, 131, 125, 28);

    }
    return bSave;
}
protected JButton getJBCancel() {
    if (jBCancel == null) {
        jBCancel = new JButton("Abbrechen");
        jBCancel.addActionListener(new ActionListener() {
          public void actionPerformed(ActionEvent arg0) {
            cancel();
          }});
        jBCancel.setBounds(583, 131, 117, 28);
    }
    return jBCancel;
}
  /**
   * Store ObjectInfo from user input
   */
  public void save() {
    try {
      // Only these two parent types are handled; for any other parent nothing is stored and the
      // dialog is still disposed.
      if(parent instanceof Channel) {
        Channel channel = (Channel) parent;
        ObjectInfo objectInfo = channel.createObjectInfo();
        // Timestamp comes from the user's chosen date, in epoch milliseconds.
        objectInfo.setTimeStamp(getMyDateField().getDate().getTime());
        objectInfo.setDescription(getTextPane().getText());
        // Name uses the moment of saving, not the chosen date: a channel named K1 gets K1_
        // followed by the current time in year-month-day-hour-minute-second form.
        objectInfo.setName(channel.getName()+"_"+DateTool.getCurrentTimeString("yyyy-MM-dd-HH-mm-ss"));
        objectInfo.store();
      }
      else if(parent instanceof StructureDataSource) {
        StructureDataSource dataSource = (StructureDataSource) parent;
        ObjectInfo objectInfo = dataSource.createObjectInfo();
        objectInfo.setTimeStamp(getMyDateField().getDate().getTime());
        objectInfo.setDescription(getTextPane().getText());
        objectInfo.setName(dataSource.getName()+"_"+DateTool.getCurrentTimeString("yyyy-MM-dd-HH-mm-ss"));
        objectInfo.store();
      }
    }
    catch (Exception e) {
      // The early return skips dispose, so the dialog and the user's input stay on screen after a
      // failure.
      e.printStackTrace();
      JOptionPane.showMessageDialog(this, "Bemerkung konnte nicht gespeichert werden.", "Bemerkung", JOptionPane.ERROR_MESSAGE);
      return;
    }
    dispose();
  }
  /**
   * Dispose the Dialog without storing the ObjectInfo
   */
  public void cancel() {
    dispose();
  }
}
