/*
 * Edits the peak parameters of one Monitoring record: a valid min/max range, and what replaces a
 * value outside it, either a fixed value or an average. The Monitoring constructor builds the
 * layout in jbInit, then init copies the stored parameters into the fields. dataHasChanged writes
 * the fields back through setPara and reports isDirty, and saveData persists them with store. The
 * two adapter classes route check box clicks to the handlers here, which keep the fixed-value and
 * average boxes opposite to each other.
 */
package frontoffice.Gui.Monitoring.ParaPanel;

import frontoffice.Database.Monitoring.Monitoring;
import frontoffice.Gui.Common.MyTextField;
import frontoffice.Gui.DBInputPanel;
import frontoffice.Gui.MyFont;

import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;

public class ChannelPeakParaPanel extends DBInputPanel
{
  static ResourceBundle res = ResourceBundle.getBundle("res.frontoffice.Gui.Monitoring.Res");

  private static final long serialVersionUID = -3724422429242241376L;
  /**
   * Null when built with the no-argument constructor. init, dataHasChanged and saveData all
   * dereference it, so only the Monitoring constructor yields a usable panel.
   */
  Monitoring monitoring = null;
  JLabel jLabel1 = new JLabel();
  MyTextField jTFMin = new MyTextField();
  JLabel jLabel2 = new JLabel();
  MyTextField jTFMax = new MyTextField();
  JCheckBox jCBFixValue = new JCheckBox();
  MyTextField jTFCorrect = new MyTextField();
  JCheckBox jCBAverage = new JCheckBox();
  JLabel jLabel3 = new JLabel();
  JLabel jLabel4 = new JLabel();
  private JButton bCalcMax;
  private JCheckBox cpTest;

  public ChannelPeakParaPanel()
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

  public ChannelPeakParaPanel(Monitoring monitoring)
  {
    try
    {
      this.monitoring = monitoring;
      // jbInit must run before init, because init fills the components that jbInit places and that
      // getCpTest creates.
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
    jTFMin.setText(monitoring.getPara("MINV"));
    jTFMax.setText(monitoring.getPara("MAXV"));
    // When CTF is false, the correction field keeps the "0" set in jbInit rather than showing the
    // stored CV.
    if (monitoring.getParaBoolean("CTF"))
    {
      jTFCorrect.setText(monitoring.getPara("CV"));
      jCBAverage.setSelected(false);
      jCBFixValue.setSelected(true);
    }
    else
    {
      jCBAverage.setSelected(true);
      jCBFixValue.setSelected(false);
    }
    getCpTest().setSelected(monitoring.getParaBoolean("TEST")); 
  } 

  private void jbInit() throws Exception
  {
    // Absolute layout: every component is placed by its own setBounds rectangle.
    this.setLayout(null); 
    jLabel1.setFont(MyFont.getDefault()); 
    jLabel1.setText(res.getString("min_")); 
    jLabel1.setBounds(new Rectangle(19, 57, 55, 22)); 
    jTFMin.setBounds(new Rectangle(75, 56, 63, 25)); 
    jLabel2.setFont(MyFont.getDefault()); 
    jLabel2.setText(res.getString("max_")); 
    jLabel2.setBounds(new Rectangle(166, 57, 40, 22)); 
    jTFMax.setBounds(new Rectangle(216, 56, 68, 25)); 
    jCBFixValue.setFont(MyFont.getDefault()); 
    jCBFixValue.setText(res.getString("fester_wert_")); 
    jCBFixValue.setBounds(new Rectangle(19, 143, 107, 26)); 
    jCBFixValue.addActionListener(new ChannelPeakParaPanel_jCBFixValue_actionAdapter(this));

    jTFCorrect.setText("0"); 
    jTFCorrect.setBounds(new Rectangle(136, 144, 79, 25)); 
    jCBAverage.setFont(MyFont.getDefault()); 
    jCBAverage.setText(res.getString("mittelwert_bilden")); 
    jCBAverage.setBounds(new Rectangle(19, 186, 147, 20));
    jCBAverage.addActionListener(new ChannelPeakParaPanel_jCBAverage_actionAdapter(this)); 
    jLabel3.setFont(MyFont.getDefault()); 
    jLabel3.setText(res.getString("gueltiger_bereich")); 
    jLabel3.setBounds(new Rectangle(18, 28, 422, 23)); 
    jLabel4.setFont(MyFont.getDefault()); 
    jLabel4.setText(res.getString("ersetzen_mit_")); 
    jLabel4.setBounds(new Rectangle(19, 115, 295, 23)); 
    this.add(jTFCorrect, null); 
    this.add(jCBFixValue, null); 
    this.add(jLabel3, null); 
    this.add(jTFMin, null); 
    this.add(jLabel1, null); 
    this.add(jLabel2, null); 
    this.add(jTFMax, null); 
    this.add(jLabel4, null); 
    this.add(jCBAverage, null);
    this.add(getCpTest(), null); 
  }


  /**
   * Warns only when the fixed-value box is ticked. Commas become dots, and an empty correction
   * counts as 0. Example: min "1,5", max "10" and an empty correction give v = 0 < 1.5, so a
   * dialog appears. A parse failure in any of the three fields also shows the dialog. It never
   * blocks; dataHasChanged continues after it.
   */
  public void checkCorrectValue()
  {
    if (jCBFixValue.isSelected())
      try
      {
        double min = Double.parseDouble(jTFMin.getText().trim().replace(',', '.'));
        double max = Double.parseDouble(jTFMax.getText().trim().replace(',', '.'));
        String t = jTFCorrect.getText().trim();
        if (t.length() == 0)
          t = "0";
        double v = Double.parseDouble(t.replace(',', '.'));
        if ((v < min) || (v > max))
          JOptionPane.showMessageDialog(this, "Ungültiger Wert: " + jTFCorrect.getText());
      }
      catch (Exception e)
      {
        e.printStackTrace();
        JOptionPane.showMessageDialog(this, "Ungültiger Wert: " + jTFCorrect.getText());
      }
  }

  public boolean dataHasChanged()
  {
    try
    {
      // The range check only informs the user; the raw texts are stored below even if the dialog
      // was shown.
      checkCorrectValue();
      monitoring.setPara("MINV", jTFMin.getText());
      monitoring.setPara("MAXV", jTFMax.getText());
      // With averaging chosen, CV is not written, so the correction value stored earlier stays in
      // the record.
      if (jCBFixValue.isSelected())
      {
        monitoring.setPara("CV", jTFCorrect.getText());
        monitoring.setPara("CTF", true);
      }
      else
      {
        monitoring.setPara("CTF", false);
      }
      monitoring.setPara("TEST", getCpTest().isSelected());
      
    }
    catch (Exception ex)
    {
      ex.printStackTrace();
    }
    // Returns what isDirty reports after the writes, even if one of them threw.
    return monitoring.isDirty();
  }


  public void saveData()
  {
    try
    {
      monitoring.store();
    }
    catch (Exception ex)
    {
      ex.printStackTrace();
    }
  }


  /**
   *  Ruf auf wenn der Hakken in jCBFixValue gedrückt wird.
   */
  public void jCBFixValue_actionPerformed(ActionEvent e)
  {
    // setSelected does not fire an ActionEvent, so this does not re-enter
    // jCBAverage_actionPerformed. After any click exactly one box is ticked.
    jCBAverage.setSelected(!jCBFixValue.isSelected());
  }


  /**
   *  Ruf auf wenn der Hakken in jCBAverage gedrückt wird.
   */
  public void jCBAverage_actionPerformed(ActionEvent e)
  {
      jCBFixValue.setSelected(!jCBAverage.isSelected());
  }

  /**
   * Created lazily. jbInit calls this first, so init and dataHasChanged work on that same
   * instance.
   */
  protected JCheckBox getCpTest() {
      if(cpTest == null) {
          cpTest = new JCheckBox("Test");
          cpTest.setBounds(19, 246, 97, 23);
      }
      return cpTest;
  }
  
}
