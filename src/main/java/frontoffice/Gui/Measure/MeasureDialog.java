/*
 * Lets the user pick a medium for a new or existing MeasurePos and edit it in an embedded
 * MeasureInputPanel. A combo box lists the factory's mediums after a placeholder entry, and a
 * parallel list holds the Medium objects at matching indices. Choosing a medium for a MeasurePos
 * that is not yet stored can create a new one from the structure or net, and changeMeasurePos then
 * rebuilds the input panel around it. The accept button saves through the input panel when a name
 * is entered, while cancel clears measurePos so that getMeasurePos then returns null.
 */
package frontoffice.Gui.Measure;

import frontoffice.Database.DBFactory;
import frontoffice.Database.Measure.MeasurePos;
import frontoffice.Database.Measure.Medium;
import frontoffice.Database.Measure.Net;
import frontoffice.Database.Structure.Structure;
import frontoffice.Gui.Help.HelpIcon;
import frontoffice.Gui.MyFont;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

public class MeasureDialog
    extends JDialog {

  Net net = null;
  Structure structure = null;
  MeasurePos measurePos = null;
  Medium medium = null;
  DBFactory factory = null;
  /**
   * Runs parallel to the combo items: index 0 holds an empty string for the placeholder, and each
   * later index holds the Medium shown at the same combo index.
   */
  ArrayList<Object> list = new ArrayList<>();
  JFrame frame = null;
  static ResourceBundle res = ResourceBundle.getBundle(
      "res.frontoffice.Gui.Measure.Res");
  private static final long serialVersionUID = 7613341707255523292L;

  MeasureInputPanel measureInputPanel = null;

  /**
   * Test launcher with no factory and no MeasurePos; the call to factory.mediums() fails and is
   * caught, so the combo holds only the placeholder.
   */
  public static void main(String args[]) {
    try {
      MeasurePos measurePos = null;
      MeasureDialog dialog = new MeasureDialog(null, null, measurePos);
      dialog.addWindowListener(new WindowAdapter() {
        public void windowClosing(WindowEvent e) {
          System.exit(0);
        }
      });
      dialog.setVisible(true);
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }

  public MeasureDialog(JFrame frame, DBFactory factory,
                       MeasurePos measurePos) {
    super(frame);
    this.frame = frame;
    this.factory = factory;
    this.measurePos = measurePos;
    setBounds(100, 100, 500, 375);
    jbInit();
    // The combo is filled here because the existing MeasurePos is looked up in it below.
    initjCBMedium();
    if (measurePos == null)
      setTitle(res.getString("neue_messstelle"));
    else {
      setTitle(res.getString("messstelle_") + " " + measurePos.getName());
      // The net and structure are kept so changeMedium can create a replacement MeasurePos from
      // one of them; when measurePos is null both stay null, so changeMedium creates nothing.
      net = measurePos.getNet();
      structure = measurePos.getStructure();

      try {
        // combo index 0 is the "select" entry, so mediums start at index 1
        int i = 0;
        // Index i matches the combo only while mediums() returns the same order as in
        // initjCBMedium; if no medium matches, the placeholder stays selected.
        for (Medium m : measurePos.getDBFactory().mediums()) {
          i++;
          if (m.equals(measurePos.getMedium())) {
            // Changing the selection fires CbMediumItemListener, which calls changeMedium only
            // while measurePos is not yet stored.
            cbMedium.setSelectedIndex(i);
            break;
          }
        }
        changeMeasurePos();
        // An already stored MeasurePos keeps its medium, so the combo is locked.
        if(measurePos != null && measurePos.exists())
        {
          cbMedium.setEditable(false);
          cbMedium.setEnabled(false);
        }
        

      }
      catch (Exception e) {
        e.printStackTrace();
      }

    }
  }

  private JLabel mediumLabel = new JLabel();
  private JComboBox cbMedium = new JComboBox();
  private JButton button = new JButton();
  private JButton abbrechenButton = new JButton();
  private JPanel panel = new JPanel();

  /**
   * Fills the combo and the list in step so their indices match; for example, the third medium
   * from the factory lands at index 3 in both.
   */
  protected void initjCBMedium() {
    cbMedium.setFont(MyFont.getDefault());
    cbMedium.addItem(res.getString("auswahl"));
    list.add("");
    try {
      String name = null;
      for (Medium m : factory.mediums()) {
        name = m.getName();
        // predefined mediums (id < 100) have localized names in the resource bundle
        if (m.getid() < 100) {
          try {
            // A name such as "Hot Water/Steam" becomes the key hot_water_steam. A missing key
            // makes getString throw, and the raw name is then kept.
            name = res.getString(m.getName().toLowerCase().replace(' ', '_').
                                 replace('/', '_'));
          }
          catch (Exception e) {
            name = m.getName();
          }
        }
        cbMedium.addItem(name + " [" + m.getUnit() + "]");
        list.add(m);

      }
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }

  private JPanel jPMeasure = new JPanel();
  private frontoffice.Gui.Help.HelpIcon helpIcon;

  /**
   * The help icon is created here, before the constructor sets structure, so its factory comes
   * from measurePos or is null.
   */
  private void jbInit() {
    this.getContentPane().add(panel, BorderLayout.NORTH);
    panel.setPreferredSize(new Dimension(0, 50));
    panel.setLayout(null);
    mediumLabel.setFont(MyFont.getDefault());
    panel.add(mediumLabel);
    mediumLabel.setText(res.getString("medium_"));
    mediumLabel.setBounds(10, 10, 54, 14);
    panel.add(cbMedium);
    cbMedium.addItemListener(new CbMediumItemListener());
    cbMedium.setBounds(70, 7, 178, 20);
    button.setFont(MyFont.getDefault());
    panel.add(button);
    button.addActionListener(new ButtonActionListener());
    button.setText(res.getString("uebernehmen"));
    button.setBounds(258, 6, 121, 23);
    abbrechenButton.setFont(MyFont.getDefault());
    panel.add(abbrechenButton);
    abbrechenButton.addActionListener(new AbbrechenButtonActionListener());
    abbrechenButton.setText(res.getString("abbrechen"));
    abbrechenButton.setBounds(389, 6, 93, 23);
    panel.add(getHelpIcon());

    getContentPane().add(jPMeasure, BorderLayout.CENTER);
    jPMeasure.setLayout(new BorderLayout());

  }

  /**
   * Clearing measurePos before dispose lets a caller reading getMeasurePos afterwards tell a
   * cancel from an accept.
   */
  public void cancel() {
    this.setMeasurePos(null);
    this.dispose();
  }

  private class AbbrechenButtonActionListener
      implements ActionListener {
    public void actionPerformed(ActionEvent e) {
      cancel();
    }
  }

  public void changeMedium() {
    int i = cbMedium.getSelectedIndex();
    // Index 0 is the placeholder, so only real mediums are cast from the list.
    if (i > 0) {
      medium = (Medium) list.get(i);
      try {
        // Acts only when no MeasurePos exists or its medium differs. With a structure, a new
        // MeasurePos for the medium is created; with only a net, one is created only if none
        // exists yet.
        if ( (measurePos == null) || (!measurePos.getMedium().equals(medium))) {
          if (structure != null)
            measurePos = structure.createMeasurePos(medium);
          else if (net != null && measurePos == null)
            measurePos = net.createMeasurePos();
          changeMeasurePos();
        }
      }
      catch (Exception e) {
        e.printStackTrace();
      }
    }
  }

  /**
   * Discards the previous input panel and builds a fresh one around the current measurePos;
   * validate lays out the new child.
   */
  public void changeMeasurePos() {
    jPMeasure.removeAll();
    measureInputPanel = new MeasureInputPanel(frame, this, measurePos, false, false);
    jPMeasure.add("Center", measureInputPanel);
    jPMeasure.validate();
  }

  private class CbMediumItemListener
      implements ItemListener {
    public void itemStateChanged(ItemEvent e) {
      if(measurePos == null || !measurePos.exists()) changeMedium();
    }
  }

  /**
   * Saves only when the input panel holds a non-empty name. A failing save is printed and the
   * dialog still closes, while an empty name keeps it open with a warning.
   */
  public void ready() {
    if (measureInputPanel.getMeasurePosName() != null &&
        measureInputPanel.getMeasurePosName().length() > 0) {
      try {
        measureInputPanel.save();
      }
      catch (Exception e) {
        e.printStackTrace();
      }
      this.dispose();
    }
    else {
      JOptionPane.showMessageDialog(this,
                                    res.getString("bitte_eine_kennzeichnung_eingeben"),
                                    res.getString("nachricht"),
                                    JOptionPane.WARNING_MESSAGE);
    }

  }

  private class ButtonActionListener
      implements ActionListener {
    public void actionPerformed(ActionEvent e) {
      ready();
    }
  }

  public MeasurePos getMeasurePos() {
    return measurePos;
  }

  public void setMeasurePos(MeasurePos measurePos) {
    this.measurePos = measurePos;
  }

  /**
   * getHelpIcon
   *
   * @return HelpIcon
   */
  protected HelpIcon getHelpIcon() {
    // Created once and cached, so later calls return the same icon.
    if (helpIcon == null) {
      DBFactory factory = null;
      if( structure != null)
          factory = structure.getDBFactory();
      else if (measurePos != null)
          factory = measurePos.getDBFactory();
      helpIcon = new HelpIcon(factory, this, "measuredialog");
      helpIcon.setText("");
      helpIcon.setBounds(679, 7, 32, 32);
    }
    return helpIcon;
  }
}
