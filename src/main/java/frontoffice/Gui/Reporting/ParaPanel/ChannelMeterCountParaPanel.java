/*
 * Edits six display options of a report with checkboxes. Three are generic boolean parameters
 * (SHOW_CALC_VALUE, SHOW_FROM_TILL, SHOW_CURRENT_VALUE), and three go through dedicated Report
 * properties for device location, Zaehlpunkt and meter name. jbInit creates and places every
 * checkbox, and init loads each one from the report. dataHasChanged writes each back and returns
 * the dirty flag, and saveData stores the report. Two checkboxes are fields filled in jbInit; the
 * other four are created lazily by getters.
 */
package frontoffice.Gui.Reporting.ParaPanel;

import frontoffice.Database.Reporting.Report;
import frontoffice.Gui.DBInputPanel;
import frontoffice.Gui.MyFont;

import java.awt.Rectangle;
import java.util.ResourceBundle;

import javax.swing.JCheckBox;
import javax.swing.JLabel;

public class ChannelMeterCountParaPanel extends DBInputPanel
{  
  
  static ResourceBundle res = ResourceBundle.getBundle("res.frontoffice.Gui.Reporting.Res");
     

  private static final long serialVersionUID = 4842693358897727994L;

  Report report = null;

  JLabel jLabel3 = new JLabel();
  
  JCheckBox cbShowCalcValue = null;
  
  JCheckBox cbFromTill = null;

  public ChannelMeterCountParaPanel()
  {
    try
    {
      jbInit();
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  public ChannelMeterCountParaPanel(Report report)
  {
    try
    {
       this.report = report;
      jbInit();
      init();
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }


  public  void init()
  {
     // The first two are used through their fields and so need jbInit to have run; the other four
     // go through getters.
     cbShowCalcValue.setSelected(report.getParaBoolean("SHOW_CALC_VALUE"));
     cbFromTill.setSelected(report.getParaBoolean("SHOW_FROM_TILL"));     
     getCbShowCurrentValue().setSelected(report.getParaBoolean("SHOW_CURRENT_VALUE"));
     // These three options use Report's own accessors instead of getPara, so dataHasChanged must
     // write them back with the matching setters.
     getCbUseDeviceLocation().setSelected(report.isUseDeviceLocation());
     getCbZaehlpunkt().setSelected(report.isUseZaehlpunkt());
     getCbUseMeterName().setSelected(report.isUseMeterName());
  }


  private void jbInit() throws Exception
  {
    this.setLayout(null);
    this.jLabel3.setFont(MyFont.getDefault());
    this.jLabel3.setText(res.getString("exportparameter_"));
    this.jLabel3.setBounds(new Rectangle(18, 28, 302, 23));
    this.add(this.jLabel3, null);
    
    cbShowCalcValue = new JCheckBox(res.getString("berechet_anzeigen"));
    cbShowCalcValue.setFont(MyFont.getDefault());
    cbShowCalcValue.setBounds(104, 68, 260, 23);
    this.add(cbShowCalcValue,null);
    
    cbFromTill = new JCheckBox(res.getString("von_bis_anzeigen"));
    cbFromTill.setFont(MyFont.getDefault());
    cbFromTill.setBounds(104, 94, 242, 23);
    this.add(cbFromTill,null);
    add(getCbUseDeviceLocation());
    add(getCbUseMeterName());
    add(getCbShowCurrentValue());
    add(getCbZaehlpunkt());  
  }


  public boolean dataHasChanged()
  {
    try
    {
       // Every option is copied into the report before isDirty is asked, so a change to any one of
       // the six shows up in the result.
       report.setPara("SHOW_CALC_VALUE",cbShowCalcValue.isSelected());
       report.setPara("SHOW_FROM_TILL",cbFromTill.isSelected());
       report.setPara("SHOW_CURRENT_VALUE", getCbShowCurrentValue().isSelected());
       report.setUseDeviceLocation(getCbUseDeviceLocation().isSelected());
       report.setUseZaehlpunkt(getCbZaehlpunkt().isSelected());
       report.setUseMeterName(getCbUseMeterName().isSelected());
    }
    catch(Exception ex)
    {
      ex.printStackTrace();
    }
    return report.isDirty();
  }

  public void saveData()
  {
    try
    {
      report.store();
    }
    catch(Exception ex)
    {
      ex.printStackTrace();
    }
  }
  private JCheckBox cbUseDeviceLocation;
  private JCheckBox cbUseMeterName;
  protected JCheckBox getCbUseDeviceLocation() {
  	if(cbUseDeviceLocation == null) {
  		// Each lazy getter builds its checkbox once; jbInit adds it to the panel, and init and
  		// dataHasChanged reach the same instance.
  		cbUseDeviceLocation = new JCheckBox("Messort anzeigen");
  		cbUseDeviceLocation.setBounds(104, 129, 180, 18);
  	}
  	return cbUseDeviceLocation;
  }
  protected JCheckBox getCbUseMeterName() {
  	if(cbUseMeterName == null) {
  		cbUseMeterName = new JCheckBox("Zähler anzeigen");
  		cbUseMeterName.setBounds(104, 159, 180, 18);
  	}
  	return cbUseMeterName;
  }
  private JCheckBox cbShowCurrentValue;
  protected JCheckBox getCbShowCurrentValue() {
  	if(cbShowCurrentValue == null) {
  		cbShowCurrentValue = new JCheckBox("Aktuellen Wert anzeigen");
  		// Placed lowest, at y 226, below the Zaehlpunkt box at y 189, even though jbInit adds it
  		// before that box. With a null layout, the bounds set the position, not the order of the
  		// add calls.
  		cbShowCurrentValue.setBounds(104, 226, 316, 18);
  	}
  	return cbShowCurrentValue;
  }
  private JCheckBox cbZaehlpunkt;
  protected JCheckBox getCbZaehlpunkt() {
  	if(cbZaehlpunkt == null) {
  		cbZaehlpunkt = new JCheckBox("Zählpunktbezeichnung anzeigen");
  		cbZaehlpunkt.setBounds(104, 189, 242, 23);
  	}
  	return cbZaehlpunkt;
  }
}
