/*
 * Edits the time entries of one tariff for one day type. A TariffTimeTable in a scroll pane shows
 * the entries, and toolbar buttons add HT or NT entries for that day type or remove one. The table
 * holds the edits until saveData stores them, and dataHasChanged asks the table's model whether
 * any are pending. All three buttons are disabled when the tariff can't be written, or when the
 * user's group is a web user or can't write.
 */
package frontoffice.Gui.Agreement;

import frontoffice.Database.Agreement.Tariff;
import frontoffice.Database.Agreement.TariffTime;
import frontoffice.Database.DBFactory;
import frontoffice.Database.Security.DBGroup;
import frontoffice.Gui.DBInputPanel;
import frontoffice.Gui.MyFont;
import frontoffice.Gui.Tools.ButtonFactory;
import frontoffice.Main;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.util.ResourceBundle;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;

/**
 * <p>Panel zur Bearbeitung der Tarifzeiten
 * </p>
 */
public class TariffTimePanel
    extends DBInputPanel
{
  //Resource laden
  static ResourceBundle res = ResourceBundle.getBundle("res.frontoffice.Gui.Agreement.Res");

  private static final long serialVersionUID = 6590416213993410786L;
  BorderLayout borderLayout1 = new BorderLayout();
  JToolBar jToolBar1 = new JToolBar();
  JScrollPane jSPTable = new JScrollPane();
  JButton jBTariffHT = new JButton();
  Component component1;
  JButton jBRemove = new JButton();
  DBFactory factory = null;
  Tariff tariff = null;
  TariffTimeTable tariffTimeTable = null;
  JFrame frame = null;
  JButton jBTariffNT = new JButton();
  Component component2;
  /**
   * Day type of this panel; the table receives it and so does each new entry.
   */
  int dayType = 0;

  public TariffTimePanel()
  {
    try
    {
      // No tariff or table exists with this constructor, so dataHasChanged, saveData and the
      // button handlers work only after the two-argument constructor.
      jBRemove = ButtonFactory.getButton(ButtonFactory.REMOVE);
      jBRemove.setFont(MyFont.getDefault());
      jbInit();
    }
    catch (Exception ex)
    {
      ex.printStackTrace();
    }
  }

  /**
   * Hauptfenster setzen
   * @param frame JFrame
   */
  public void setFrame(JFrame frame)
  {
    this.frame = frame;
  }

  /**
   * Konstruktor
   * @param tariff Tariff
   * @param dayType int
   */
  public TariffTimePanel(Tariff tariff, int dayType)
  {
    this.tariff = tariff;
    this.dayType = dayType;
    factory = tariff.getDBFactory();
    tariffTimeTable = new TariffTimeTable(tariff, dayType);
    jBRemove = ButtonFactory.getButton(ButtonFactory.REMOVE);
    // disableAll runs before jbInit, which only adds text, fonts and listeners, so the disabled
    // state holds; jBRemove is already the factory button by this point.
    if (!tariff.canWrite())
    {
      this.disableAll();
    }
    // The frame field is still null at this point, so this constructor always takes the main
    // frame; setFrame can replace it later.
    if (frame == null)
    {
      frame = Main.getMainFrame();
    }
    try
    {
      jbInit();
      jSPTable.setViewportView(tariffTimeTable);
      // Same permission rule as TariffPanel.setOptions: web users and groups without write access
      // get no editing buttons.
      if (factory.getDBUser().getDBGroup().getType()== DBGroup.WEBUSER|| !factory.getDBUser().getDBGroup().canWrite()){
        jBRemove.setEnabled(false);
        jBTariffHT.setEnabled(false);
        jBTariffNT.setEnabled(false);
      }
    }
    catch (Exception ex)
    {
      ex.printStackTrace();
    }
  }

  /**
   * disableAll
   */
  public void disableAll()
  {
    // Extends the inherited disableAll with this panel's three toolbar buttons.
    super.disableAll();
    jBTariffHT.setEnabled(false);
    jBTariffNT.setEnabled(false);
    jBRemove.setEnabled(false);
  }

  void jbInit() throws Exception
  {
    // The struts put 8-pixel gaps between the toolbar buttons.
    component1 = Box.createHorizontalStrut(8);
    component2 = Box.createHorizontalStrut(8);
    this.setLayout(borderLayout1);
    jBTariffHT.setFont(MyFont.getDefault());
    jBTariffHT.setText(res.getString("neuer_ht_tarif"));
    jBTariffHT.addActionListener(new TariffTimePanel_jBTariffHT_actionAdapter(this));
    jBRemove.addActionListener(new TariffTimePanel_jBRemove_actionAdapter(this));
    jBTariffNT.setFont(MyFont.getDefault());
    jBTariffNT.setText(res.getString("neuer_nt_tarif"));
    jBTariffNT.addActionListener(new TariffTimePanel_jBTariffNT_actionAdapter(this));
    this.add(jToolBar1, BorderLayout.NORTH);
    this.add(jSPTable, BorderLayout.CENTER);
    jToolBar1.add(jBTariffHT, null);
    jToolBar1.add(component1, null);
    jToolBar1.add(jBTariffNT, null);
    jToolBar1.add(component2, null);
    jToolBar1.add(jBRemove, null);
  }

  /**
   * dataHasChanged
   * @return boolean
   */
  public boolean dataHasChanged()
  {
    // Pending edits live in the table model, so the model alone decides.
    if (tariffTimeTable.getTariffTimeTableModel().dataHasChanged())
    {
      return true;
    }
    return false;
  }

  /**
   * saveData
   */
  public void saveData()
  {
    try
    {
      // Storage errors are printed and rethrown, so the caller sees the failure.
      tariffTimeTable.storeTariffTimes();
    }
    catch (Exception ex)
    {
      ex.printStackTrace();
      // Wrapped in an unchecked RuntimeException, because saveData declares no checked exception.
      throw new RuntimeException(ex);
    }

  }

  /**
   * Neue Tarifzeit für HT eintragen
   * @param e ActionEvent
   */
  void jBTariffHT_actionPerformed(ActionEvent e)
  {
    // Adds an entry for this tariff and day type with the HT type through the table.
    tariffTimeTable.createNewTariffTime(tariff, dayType, TariffTime.TYPE_HT);
  }

  /**
   * Tarifzeit aus Liste entfernen
   * @param e ActionEvent
   */
  void jBRemove_actionPerformed(ActionEvent e)
  {
    // The table decides which entry is removed.
    tariffTimeTable.delTariffTime();
  }

  /**
   * Neue Tarifzeit für NT eintragen
   * @param e ActionEvent
   */
  void jBTariffNT_actionPerformed(ActionEvent e)
  {
    // Adds an entry for this tariff and day type with the NT type through the table.
    tariffTimeTable.createNewTariffTime(tariff, dayType, TariffTime.TYPE_NT);
  }
}
