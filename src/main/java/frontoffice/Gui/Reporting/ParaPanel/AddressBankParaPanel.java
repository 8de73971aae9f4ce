/*
 * Edits two text parameters of a Report, a sender firm and a bank connection, on a panel with
 * fixed positions. The Report constructor builds the widgets in jbInit, then init copies the
 * stored parameters into the text fields. dataHasChanged writes the field texts back into the
 * report and returns whether it is dirty, and saveData persists it. The report reference is the
 * only shared state, so every method except jbInit needs the Report constructor.
 */
package frontoffice.Gui.Reporting.ParaPanel;

import frontoffice.Database.Reporting.Report;
import frontoffice.Gui.Common.MyTextField;
import frontoffice.Gui.DBInputPanel;
import frontoffice.Gui.MyFont;

import java.awt.Rectangle;
import java.util.ResourceBundle;

import javax.swing.JLabel;

public class AddressBankParaPanel extends DBInputPanel
{  
	
	static ResourceBundle res = ResourceBundle.getBundle("res.frontoffice.Gui.Reporting.Res");
     

  private MyTextField jTFBank;

  private JLabel bankverbindungLabel;

  private MyTextField jTFFirma;

  private JLabel senderLabel;

  private static final long serialVersionUID = 4842695358897727994L;

  /**
   * Stays null with the no-argument constructor, which only builds the layout.
   */
  Report report = null;

  JLabel jLabel3 = new JLabel();
  
  public AddressBankParaPanel()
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

  public AddressBankParaPanel(Report report)
  {
    try
    {
       this.report = report;
      // jbInit must run before init, because init writes into the text fields that the lazy
      // getters create during jbInit.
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
    // These keys, including the spelling ADDRES_BANK, must match the ones dataHasChanged writes,
    // or stored values will not load back into the fields.
    String firma = report.getPara("ADDRESS_FIRMA");
    String bank = report.getPara("ADDRES_BANK");
    try
    {
      // A missing parameter shows as an empty field instead of passing null to setText.
      if (firma == null) firma = "";
      if (bank == null) bank = "";
      
    }
    catch(Exception ex)
    {
      ex.printStackTrace();
    }
    
    jTFBank.setText(bank);
    jTFFirma.setText(firma);
  }


  private void jbInit() throws Exception
  {
    this.setLayout(null);
    this.jLabel3.setFont(MyFont.getDefault());
    this.jLabel3.setText(res.getString("exportparameter_"));
    this.jLabel3.setBounds(new Rectangle(18, 28, 302, 23));
    this.add(this.jLabel3, null);
    add(getSenderLabel());
    add(getJTFFirma());
    add(getBankverbindungLabel());
    add(getJTFBank());
  }


  public boolean dataHasChanged()
  {
    try
    {
      // The current texts are copied into the report first, so isDirty below reflects the edits.
      // saveData only stores the report and relies on this having run.
      report.setPara("ADDRES_BANK",this.jTFBank.getText());
      report.setPara("ADDRESS_FIRMA",this.jTFFirma.getText());
    }
    catch(Exception ex)
    {
      ex.printStackTrace();
    }
    // A report that does not exist yet counts as unchanged, so this returns false even when the
    // fields were edited.
    if (report.exists()) return report.isDirty();
    else
      return false;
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

  protected JLabel getSenderLabel()
  {
    // Created once on the first call; later calls return the same instance that jbInit added to
    // the panel.
    if(senderLabel == null)
    {
      senderLabel = new JLabel();
      senderLabel.setFont(MyFont.getDefault());
      senderLabel.setText(res.getString("firma_absender_"));
      senderLabel.setBounds(18, 92, 153, 14);
    }
    return senderLabel;
  }

  protected MyTextField getJTFFirma()
  {
    if(jTFFirma == null)
    {
      jTFFirma = new MyTextField();
      jTFFirma.setBounds(18, 112, 340, 25);      
    }
    return jTFFirma;
  }

  protected JLabel getBankverbindungLabel()
  {
    if(bankverbindungLabel == null)
    {
      bankverbindungLabel = new JLabel();
      bankverbindungLabel.setFont(MyFont.getDefault());
      bankverbindungLabel.setText(res.getString("bankverbindung_"));
      bankverbindungLabel.setBounds(18, 151, 202, 16);      
    }
    return bankverbindungLabel;
  }

  protected MyTextField getJTFBank()
  {
    if(jTFBank == null)
    {
      jTFBank = new MyTextField();
      jTFBank.setBounds(18, 173, 340, 25);      
    }
    return jTFBank;
  }
}
