/*
 * Panel within SelectValueDialog that edits a DesignValue: either a fixed number, or a data source
 * object with a measure type and a value kind of sum, average or degree-day value. The constructor
 * builds the absolutely positioned components through lazy getters and puts fixed/data-source and
 * the three value kinds into two exclusive button groups. init then copies the dialog's
 * DesignValue into the controls. selectDBObject opens the object chooser and updates the source
 * field and the type box; getDesignValue reads the controls back into a new DesignValue.
 */
package frontoffice.Gui.Reporting.Design.Para.SelectValue;

import frontoffice.Database.Communication.Device;
import frontoffice.Database.DBFactory;
import frontoffice.Database.DBObject;
import frontoffice.Database.Measure.MeasureType;
import frontoffice.Database.Structure.Structure;
import frontoffice.Gui.Common.MyTextField;
import frontoffice.Gui.Reporting.Design.DesignValue;
import frontoffice.Gui.Tools.RTDoubleField;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.border.TitledBorder;

public class SelectFixValuePanel extends JPanel
{
  private RTDoubleField rtFixValue;

  private JRadioButton rbFixValue;

  private JRadioButton rbDataSource;

  private MyTextField jTFDataSource;

  private JButton bSelectDataSource;

  private JPanel panel;

  private JRadioButton rbSumme;

  private JRadioButton rbAVG;

  private JRadioButton rbGradTagswert;
  private JLabel lblNewLabel;
  private DesignMeasureTypeSelect selectMeasureTyp;

  SelectValueDialog dialog = null;

  DesignValue designValue = null;

  DBFactory factory = null;

  ButtonGroup group = new ButtonGroup();

  ButtonGroup groupType = new ButtonGroup();

  Double value = null;

  /**
   * Chosen data source; it is passed to the new DesignValue in both modes.
   */
  DBObject dbObject = null;

  MeasureType measureType = null;

  // 1 = sum, 2 = average, 3 = degree-day value
  int valueType = 0;

  public SelectFixValuePanel(SelectValueDialog dialog)
  {
    super();
    this.dialog = dialog;
    this.designValue = this.dialog.getDesignValue();
    this.factory = this.dialog.getFactory();
    // jbInit must run before init, because init uses the selectMeasureTyp field directly rather
    // than through its getter.
    jbInit();
    group.add(getRbFixValue());
    group.add(getRbDataSource());
    groupType.add(getRbSumme());
    groupType.add(getRbAVG());
    groupType.add(getRbGradTagswert());
    init();

  }

  private void jbInit()
  {
    // Null layout: each component is placed by the setBounds call in its getter.
    this.setLayout(null);
    this.add(getRtFixValue(), null);
    this.add(getRbFixValue(), null);
    this.add(getRbDataSource(), null);
    this.add(getJTFDataSource(), null);
    this.add(getBSelectDataSource(), null);
    this.add(getPanel(), null);
    this.add(getLblNewLabel());
    this.add(getSelectMeasureTyp());
  }

  protected RTDoubleField getRtFixValue()
  {
    if (rtFixValue == null)
    {
      rtFixValue = new RTDoubleField();
      rtFixValue.setBounds(123, 23, 91, 25);
    }
    return rtFixValue;
  }

  protected JRadioButton getRbFixValue()
  {
    if (rbFixValue == null)
    {
      rbFixValue = new JRadioButton("Fixwert:");
      rbFixValue.setBounds(6, 22, 82, 23);
    }
    return rbFixValue;
  }

  protected JRadioButton getRbDataSource()
  {
    if (rbDataSource == null)
    {
      rbDataSource = new JRadioButton("Datenquelle:");
      rbDataSource.setBounds(6, 64, 101, 23);
    }
    return rbDataSource;
  }

  protected MyTextField getJTFDataSource()
  {
    if (jTFDataSource == null)
    {
      jTFDataSource = new MyTextField();
      // Read-only; its text changes only through init or selectDBObject.
      jTFDataSource.setEditable(false);
      jTFDataSource.setBounds(123, 65, 188, 25);
      jTFDataSource.setColumns(10);
    }
    return jTFDataSource;
  }

  protected JButton getBSelectDataSource()
  {
    if (bSelectDataSource == null)
    {
      bSelectDataSource = new JButton("Auswahl");
      bSelectDataSource.addActionListener(new ActionListener()
      {
        public void actionPerformed(ActionEvent arg0)
        {
          selectDBObject();
        }
      });
      bSelectDataSource.setBounds(321, 64, 89, 25);
    }
    return bSelectDataSource;
  }

  protected JPanel getPanel()
  {
    if (panel == null)
    {
      panel = new JPanel();
      panel.setBorder(new TitledBorder(null, "DatenTyp", TitledBorder.LEADING, TitledBorder.TOP, null, null));
      panel.setBounds(14, 159, 396, 60);
      panel.setLayout(null);
      panel.add(getRbSumme());
      panel.add(getRbAVG());
      panel.add(getRbGradTagswert());
    }
    return panel;
  }

  protected JRadioButton getRbSumme()
  {
    if (rbSumme == null)
    {
      rbSumme = new JRadioButton("Summe");
      rbSumme.setBounds(20, 26, 109, 23);
    }
    return rbSumme;
  }

  protected JRadioButton getRbAVG()
  {
    if (rbAVG == null)
    {
      rbAVG = new JRadioButton("Mittelwert");
      rbAVG.setBounds(127, 26, 109, 23);
    }
    return rbAVG;
  }

  protected JRadioButton getRbGradTagswert()
  {
    if (rbGradTagswert == null)
    {
      rbGradTagswert = new JRadioButton("Gradtagswert");
      rbGradTagswert.setBounds(257, 26, 109, 23);
    }
    return rbGradTagswert;
  }

  protected JLabel getLblNewLabel()
  {
    if (lblNewLabel == null)
    {
      lblNewLabel = new JLabel("Messtyp:");
      lblNewLabel.setBounds(42, 115, 65, 14);
    }
    return lblNewLabel;
  }

  protected DesignMeasureTypeSelect getSelectMeasureTyp()
  {
    if (selectMeasureTyp == null)
    {
      // Created without a source, so it shows only its placeholder until init or selectDBObject
      // calls setDBObject or setFactory.
      selectMeasureTyp = new DesignMeasureTypeSelect();
      selectMeasureTyp.setBounds(123, 112, 188, 20);
    }
    return selectMeasureTyp;
  }

  public void init()
  {
    // A stored value means fixed mode. Example: a DesignValue holding 12.5 selects the fixed
    // button, shows 12.5 and selects sum, while dbObject stays null, so checkMeasureType disables
    // the type box.
    if (designValue.getValue() != null)
    {
      getRbFixValue().setSelected(true);
      getRtFixValue().setValue(designValue.getValue().doubleValue());
      getRbSumme().setSelected(true);
    }
    else
    {
      // The type box is filled from the object's own types, or from the factory's types when no
      // object is stored.
      dbObject = dialog.getDesignValue().getDBObject();
      if (dbObject != null)
      {
        selectMeasureTyp.setDBObject(dbObject);
      }
      else
      {
        selectMeasureTyp.setFactory(factory);
      }
      getRbDataSource().setSelected(true);
      if (designValue.getDBObject() != null)
      {
        getJTFDataSource().setText(designValue.getDBObject().getName());
      }
      if (designValue.getMeasureType() != null)
      {
        getSelectMeasureTyp().select(designValue.getMeasureType());
      }

      if (designValue.getValueType() == DesignValue.TYPE_AVG)
      {
        getRbAVG().setSelected(true);
      }
      else if (designValue.getValueType() == DesignValue.TYPE_SUM)
      {
        getRbSumme().setSelected(true);
      }
      else if (designValue.getValueType() == DesignValue.TYPE_GRADTAGZAHL)
      {
        getRbGradTagswert().setSelected(true);
      }
      else
      {
        // Any unknown value type falls back to sum, so after init exactly one value-kind button is
        // selected.
        getRbSumme().setSelected(true);
      }
    }
    checkMeasureType();
  }

  public DesignValue getDesignValue()
  {
    // Read in both modes; with the placeholder selected it is null.
    measureType = selectMeasureTyp.getMeasureType();
    if (getRbAVG().isSelected())
    {
      valueType = DesignValue.TYPE_AVG;
    }
    else if (getRbSumme().isSelected())
    {
      valueType = DesignValue.TYPE_SUM;
    }
    else if (getRbGradTagswert().isSelected())
    {
      valueType = DesignValue.TYPE_GRADTAGZAHL;
    }
    value = null;
    // Only fixed mode carries a number; data-source mode passes null.
    if (getRbFixValue().isSelected())
    {
      value = getRtFixValue().getValue();
    }
    else
    {
      value = null;
    }
    designValue = new DesignValue(factory, value, dbObject, measureType, valueType);
    return designValue;
  }

  /**
   * Enables the type box for a Device or Structure source, or when there is no source in
   * data-source mode; any other object, and fixed mode without a source, disable it. It runs only
   * from init and selectDBObject, because the radio buttons have no listener that calls it.
   */
  public void checkMeasureType()
  {
    if (dbObject != null && (dbObject instanceof Device || dbObject instanceof Structure))
    {
      selectMeasureTyp.setEnabled(true);
    }
    else if (dbObject == null && !getRbFixValue().isSelected())
    {
      selectMeasureTyp.setEnabled(true);
    }
    else
    {
      selectMeasureTyp.setEnabled(false);
    }

  }

  public void selectDBObject()
  {
    // The chooser is modal, so the next line runs after it closes; it starts from the current
    // dbObject, so Cancel returns that object unchanged.
    DesignSelectDBObjectDialog d = new DesignSelectDBObjectDialog(dialog, factory, dbObject);
    d.setVisible(true);
    dbObject = d.getDBObject();
    if (dbObject != null)
    {
      getJTFDataSource().setText(dbObject.getName());
    }
    else
    {
      getJTFDataSource().setText("");
    }
    // setDBObject(null) keeps the box's old factory; setFactory then applies this panel's factory
    // and refills the box.
    selectMeasureTyp.setDBObject(dbObject);
    if (dbObject == null)
    {
      selectMeasureTyp.setFactory(factory);
    }
    checkMeasureType();
  }
}
