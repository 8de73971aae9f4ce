/*
 * Edits three report parameters: an external price, an internal price and a report type chosen
 * from a combo box. Widgets are created by lazy getters and placed with absolute bounds. init
 * loads the stored values, and dataHasChanged writes the widget values back into the Report and
 * returns its dirty state. saveData calls report.store() to persist them.
 */
package frontoffice.Gui.Reporting.ParaPanel;

import frontoffice.Database.Reporting.Report;
import frontoffice.Gui.DBInputPanel;
import frontoffice.Gui.MyFont;
import frontoffice.Gui.Tools.RTDoubleField;

import java.util.ResourceBundle;

import javax.swing.JComboBox;
import javax.swing.JLabel;

public class KarlsruheParaPanel extends DBInputPanel
{
  static ResourceBundle res = ResourceBundle.getBundle("res.frontoffice.Gui.Reporting.Res");

  private static final long serialVersionUID = 4842693358897727994L;
  Report report = null;

  private JLabel lblNewLabel;
  private RTDoubleField rtPriceExtern;
  private JLabel lblNewLabel_1;
  private RTDoubleField rtPriceIntern;
  private JComboBox cbType;
  private JLabel lblNewLabel_2;

  public KarlsruheParaPanel()
  {
    try
    {
      jbInit();
    }
    catch (Exception exception)
    {
      exception.printStackTrace();
    }
  }

  public KarlsruheParaPanel(Report report)
  {
    try
    {
      this.report = report;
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
    // Each price is read as a double parameter and shown with 3 as the second argument to
    // RTDoubleField.setValue.
    getRtPriceExtern().setValue(report.getParaDouble("PRICE_EXTERN"), 3);
    getRtPriceIntern().setValue(report.getParaDouble("PRICE_INTERN"), 3);
    // REPORT_TYPE is stored as the combo box index, not its text. An index outside -1 to 2 makes
    // JComboBox.setSelectedIndex throw IllegalArgumentException, which the constructor catches and
    // prints.
    getCbType().setSelectedIndex(report.getParaInt("REPORT_TYPE"));
    
    
  }

  private void jbInit() throws Exception
  {
    // With a null layout each component keeps the bounds its getter sets. Labels sit at x 40 and
    // inputs at x 145, in rows at y 49, 89 and 147.
    this.setLayout(null);
    this.add(getLblNewLabel());
    this.add(getRtPriceExtern());
    this.add(getLblNewLabel_1());
    this.add(getRtPriceIntern());
    this.add(getCbType());
    this.add(getLblNewLabel_2());
  }

  public boolean dataHasChanged()
  {
    try
    {
      report.setPara("PRICE_EXTERN", getRtPriceExtern().getValue());
      report.setPara("PRICE_INTERN", getRtPriceIntern().getValue());
      // Writes the selected index. For example, choosing the third entry stores 2 under
      // REPORT_TYPE.
      report.setPara("REPORT_TYPE", getCbType().getSelectedIndex());
    }
    catch (Exception ex)
    {
      ex.printStackTrace();
    }
    // The parameters are written on every call, so the result is simply what report.isDirty()
    // reports afterwards.
    return report.isDirty();
  }

  public void saveData()
  {
    try
    {
      report.store();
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
      lblNewLabel = new JLabel(res.getString("preis_extern"));
      lblNewLabel.setFont(MyFont.getDefault());
      lblNewLabel.setBounds(40, 54, 86, 14);
    }
    return lblNewLabel;
  }

  protected RTDoubleField getRtPriceExtern()
  {
    if (rtPriceExtern == null)
    {
      rtPriceExtern = new RTDoubleField();
      rtPriceExtern.setBounds(145, 49, 58, 25);
    }
    return rtPriceExtern;
  }

  protected JLabel getLblNewLabel_1()
  {
    if (lblNewLabel_1 == null)
    {
      lblNewLabel_1 = new JLabel(res.getString("preis_intern"));
      lblNewLabel_1.setFont(MyFont.getDefault());
      lblNewLabel_1.setBounds(40, 94, 95, 14);
    }
    return lblNewLabel_1;
  }

  protected RTDoubleField getRtPriceIntern()
  {
    if (rtPriceIntern == null)
    {
      rtPriceIntern = new RTDoubleField();
      rtPriceIntern.setBounds(145, 89, 58, 25);
    }
    return rtPriceIntern;
  }
  protected JComboBox getCbType()
  {
    if (cbType == null)
    {
      // The order of addItem calls fixes what each stored REPORT_TYPE value means: 0, 1 and 2 in
      // this order. Inserting or reordering entries changes how existing reports are read.
      cbType = new JComboBox<>();
      cbType.setBounds(145, 147, 194, 25);
      cbType.addItem("Default");
      cbType.addItem("Ohne Tabs");
      cbType.addItem("Z\u00E4hlerst\u00E4nde");
    }
    return cbType;
  }
  protected JLabel getLblNewLabel_2()
  {
    if (lblNewLabel_2 == null)
    {
      lblNewLabel_2 = new JLabel("Typ:");
      lblNewLabel_2.setBounds(40, 152, 46, 14);
    }
    return lblNewLabel_2;
  }
}
