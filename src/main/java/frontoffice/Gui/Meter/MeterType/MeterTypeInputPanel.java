/*
 * Edits the name and description of one MeterType in two fixed-position fields. init copies the
 * type's values into the fields, while save and dataHasChanged copy the fields back into the type;
 * only save then stores it. jbInit must run before init, because init writes into the fields that
 * jbInit creates.
 */
package frontoffice.Gui.Meter.MeterType;

import frontoffice.Database.Meter.MeterType;
import frontoffice.Gui.Common.MyTextArea;
import frontoffice.Gui.Common.MyTextField;
import frontoffice.Gui.DBInputPanel;

import java.awt.Font;
import java.util.ResourceBundle;

import javax.swing.JLabel;

public class MeterTypeInputPanel extends DBInputPanel {
  static ResourceBundle res = ResourceBundle.getBundle("res.frontoffice.Gui.Measure.Res");
  
  private static final long serialVersionUID = 6714019147597558453L;

  private JLabel beschreibungLabel;
  private MyTextArea jTFDescription;
  private MyTextField jTFName;
  private JLabel nameLabel;
  MeterType meterType=null;
  MeterTypeDialog dialog=null;
  
  /**
   * meterType must not be null, since init reads from it immediately.
   */
  public MeterTypeInputPanel(MeterTypeDialog dialog,MeterType meterType) {
    this.meterType=meterType;
    this.dialog=dialog;
    
    jbInit();
    init();
  }

  /**
   * Used by MeterPanel, which shows the panel without a dialog.
   */
  public MeterTypeInputPanel(MeterType meterType) {
    this(null, meterType);
  }

  public void init() {
    String ret="";
    jTFDescription.setText(meterType.getDescription());
    ret=meterType.getName();
    jTFName.setText(ret);
  }

  public void save() {
    meterType.setDescription(jTFDescription.getText());
    meterType.setName(jTFName.getText());
    
    // A failed store is only printed, so callers cannot tell whether the type was written.
    try {
      meterType.store();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Takes the fields over into the meter type and reports whether that changed it.
   */
  public boolean dataHasChanged() {
    meterType.setDescription(jTFDescription.getText());
    meterType.setName(jTFName.getText());
    // Copying the fields first is what lets isDirty see the edits. The type keeps the copied
    // values afterwards even though nothing is stored, so a later reload finds it dirty and reads
    // it again.
    return meterType.isDirty();
  }

  public void saveData() {
    save();
  }

  /**
   * Drops unsaved edits: the stored state is read again and shown.
   */
  public void reload() {
    try {
      // A type that is not dirty is only shown again, without reading storage.
      if (meterType.isDirty()) {
        meterType.reload();
      }
      init();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  private void jbInit() {
    // With the null layout, every component is placed by its own setBounds call.
    setLayout(null);
    
    {
      nameLabel = new JLabel();
      nameLabel.setFont(new Font("Dialog", Font.PLAIN, 13));
      nameLabel.setText(res.getString("name_")); // Bezeichnung
      nameLabel.setBounds(30, 25, 66, 16);
      this.add(nameLabel);
    }
    {
      jTFName = new MyTextField();
      jTFName.setBounds(142, 21, 298, 25);
      this.add(jTFName);
    }
    {
      jTFDescription = new MyTextArea();
      jTFDescription.setBounds(142, 58, 298, 179);
      this.add(jTFDescription);
    }
    {
      beschreibungLabel = new JLabel();
      beschreibungLabel.setFont(new Font("Dialog", Font.PLAIN, 13));
      beschreibungLabel.setText(res.getString("beschreibung_")); // Beschreibung
      beschreibungLabel.setBounds(30, 62, 106, 16);
      this.add(beschreibungLabel);
    }
    
  }
  public MeterType getMeterType() {
    return meterType;
  }
}
