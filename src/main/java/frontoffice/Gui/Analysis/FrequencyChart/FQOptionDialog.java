/*
 * Small dialog for editing the stored FIRMA text of the FrequencyChartPanel settings. The
 * constructor lays out a label, a text field and two buttons with absolute bounds, then loads the
 * current text through InitPara, showing a fixed default when none is stored. The accept button
 * writes the field back and closes the dialog; the cancel button closes it without saving.
 */
package frontoffice.Gui.Analysis.FrequencyChart;

import frontoffice.Database.DBFactory;
import frontoffice.Database.InitPara;
import frontoffice.Gui.Common.MyTextField;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;

public class FQOptionDialog extends JDialog {
  private JButton abbrechenButton;
  private JButton button;
  private MyTextField jTF;
  private JLabel firmaLabel;
  DBFactory factory = null;
  InitPara p = null;
  /**
   * Loaded when the class is first used; the label and button texts come from it.
   */
  static ResourceBundle res = ResourceBundle.getBundle("res.frontoffice.Gui.Analysis.Res");

  public FQOptionDialog(DBFactory factory) {
    this.setBounds(100, 100, 370,149);
    this.factory = factory;
    jbInit();
    try {
      // If loading fails, the error is only printed and p stays null; the accept button's write
      // then fails inside its own try, and the dialog still closes.
      p = InitPara.getInitPara(factory, "FrequencyChartPanel");
      String firma = p.getString("FIRMA");
      if(firma != null) jTF.setText(firma);
      else jTF.setText("Example Company, D-00000 Sampletown");
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }

  private void jbInit() {
    // Null layout, so every component needs explicit bounds.
    this.getContentPane().setLayout(null);
    {
      firmaLabel = new JLabel();
      firmaLabel.setText(res.getString("firma_"));
      firmaLabel.setBounds(10, 10, 92, 16);
      this.getContentPane().add(firmaLabel);
    }
    {
      jTF = new MyTextField();
      jTF.setBounds(10, 32, 315, 20);
      this.getContentPane().add(jTF);
    }
    {
      button = new JButton();
      button.addActionListener(new ButtonActionListener());
      button.setText(res.getString("uebernehmen"));
      button.setBounds(10, 69, 130, 26);
      this.getContentPane().add(button);
    }
    {
      abbrechenButton = new JButton();
      abbrechenButton.addActionListener(new AbbrechenButtonActionListener());
      abbrechenButton.setText(res.getString("abbrechen"));
      abbrechenButton.setBounds(219, 69, 106, 26);
      this.getContentPane().add(abbrechenButton);
    }
  }

  private class AbbrechenButtonActionListener
      implements ActionListener {
    public void actionPerformed(ActionEvent event) {
      FQOptionDialog.this.dispose();
    }
  }

  private class ButtonActionListener
      implements ActionListener {
    public void actionPerformed(ActionEvent event) {
      try{
        p.setValue("FIRMA", jTF.getText());
      }catch(Exception ex){
        ex.printStackTrace();
      }
      FQOptionDialog.this.dispose();
    }
  }


}
