/*
 * Edits one clearing point in six tabs, each a panel built on that same point, and forwards change
 * checks, saving and reloading to those panels. The constructor reloads a dirty point first,
 * builds the tab panels, then lays them out in jbInit; when the point cannot be written, the
 * editing panels are disabled. The static lastPanel keeps the tab the user last picked across
 * instances, so the next clearing point opens on that same tab.
 */
package frontoffice.Gui.Clearing;

import frontoffice.Database.Clearing.CPDataSource;
import frontoffice.Database.Clearing.ClearingPoint;
import frontoffice.Database.DBFactory;
import frontoffice.Gui.Clearing.Billing.BillingPanel;
import frontoffice.Gui.Clearing.Check.CheckDialog;
import frontoffice.Gui.Common.ObjectInfoPanel;
import frontoffice.Gui.DBInputPanel;
import frontoffice.Gui.Security.RightPanel;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.ResourceBundle;

import javax.swing.JFrame;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class ClearingInputPanel extends DBInputPanel
{
  private static final long serialVersionUID = -6546591443287364748L;

  /**
   * Shared by all instances; supplies tab titles and the warning text by key.
   */
  static ResourceBundle res = ResourceBundle.getBundle("res.frontoffice.Gui.Clearing.Res");

  BorderLayout borderLayout1 = new BorderLayout();
  DBFactory factory = null;
  ClearingPoint clearingPoint = null;
  JTabbedPane jTabbedPane1 = new JTabbedPane();
  CPInputPanel cpInputPanel = new CPInputPanel();
  SourcePanel sourcePanel = new SourcePanel();
  ClearingPointAddressPanel clearingPointAddressPanel = new ClearingPointAddressPanel();
  BillingPanel billingPanel = null;
  JFrame frame = null;
  ObjectInfoPanel infoPanel = null;
  RightPanel rightPanel = null;
  /**
   * Builds the tabs from the field initializers without a clearing point; any failure is only
   * printed.
   */
  public ClearingInputPanel()
  {
    try
    {
      jbInit();
    }
    catch(Exception ex)
    {
      ex.printStackTrace();
    }
  }

  public ClearingInputPanel(JFrame frame, ClearingPoint clearingPoint)
  {
    this.frame = frame;
    this.clearingPoint = clearingPoint;
    factory = clearingPoint.getDBFactory();
    try
    {
      // A dirty point is reloaded before any tab panel is built from it, so every panel starts
      // from the reloaded state.
      if(clearingPoint.isDirty()) {
        clearingPoint.reload();
      }

      // Each tab panel replaces the field default and takes the same clearingPoint, so all tabs
      // work on one shared object.
      cpInputPanel = new CPInputPanel(frame, clearingPoint);
      sourcePanel = new SourcePanel(clearingPoint);
      rightPanel = RightPanel.create(clearingPoint);
      infoPanel = ObjectInfoPanel.create(frame, clearingPoint);
      billingPanel = new BillingPanel(frame, clearingPoint);
      clearingPointAddressPanel = new ClearingPointAddressPanel(frame, clearingPoint);

      // jbInit must run after the panels are built, because it adds whatever the fields hold at
      // that moment as tabs.
      jbInit();
      init();
      if(!clearingPoint.canWrite()) {
        cpInputPanel.disableAll();
        sourcePanel.disableAll();
        clearingPointAddressPanel.disableAll();
        infoPanel.disableAll();
        rightPanel.disableAll();
      }

      // The remembered index is restored only if that many tabs exist; for example, lastPanel 5
      // with six tabs selects the last tab, while a larger value leaves tab 0 selected.
      if(lastPanel < jTabbedPane1.getComponentCount()) {
        jTabbedPane1.setSelectedIndex(lastPanel);
      }
    }
    catch(Exception ex)
    {
      ex.printStackTrace();
    }
  }

  public void setFrame(JFrame frame) {
    this.frame = frame;
    sourcePanel.setFrame(frame);
  }

  /**
   * Static, so one value serves every instance: the tab index last chosen by the user in any
   * clearing point editor.
   */
  static int lastPanel = 0;
  /**
   * True until the first selection change, which Swing fires when the first tab is added to the
   * empty pane.
   */
  boolean isInit = true;
  void jbInit() throws Exception
  {
    this.setLayout(borderLayout1);

    // remembers the selected tab, ignoring the first change caused by building the tabs
    jTabbedPane1.addChangeListener(new ChangeListener() {
      public void stateChanged(ChangeEvent arg0) {
        if(!isInit) {
          lastPanel = jTabbedPane1.getSelectedIndex();
        }
        else {
          isInit = false;
        }
      }
    });

    this.add(jTabbedPane1, BorderLayout.CENTER);
    jTabbedPane1.add(cpInputPanel, res.getString("allgemein"));
    jTabbedPane1.add(sourcePanel, res.getString("eingehend"));
    jTabbedPane1.add(rightPanel, res.getString("rechte"));
    jTabbedPane1.add(clearingPointAddressPanel, res.getString("adresse"));
    jTabbedPane1.add(infoPanel, res.getString("bemerkung"));
    jTabbedPane1.add(billingPanel, res.getString("abrechnungen"));
  

  }
  
  public void init() {
    
  }

  /**
   * Returns false for an invalid point without asking any tab; otherwise true if any of four
   * panels reports changes. sourcePanel.dataHasChanged sits on its own line, so it runs even when
   * cpInputPanel already reported a change, while the info and address checks are skipped once ret
   * is true.
   */
  public boolean dataHasChanged()
  {
    boolean ret = false;

    if(clearingPoint.isValid()) {
      ret = cpInputPanel.dataHasChanged();
      boolean a = sourcePanel.dataHasChanged();
      ret = ret || a;
      ret = ret || infoPanel.isDirty();
      ret = ret || clearingPointAddressPanel.dataHasChanged();
    }

    return ret;
  }

  /**
   * Saves the tabs in order, then lists sources that have no contract in a modal dialog; a failed
   * save is printed and passed on, so the caller does not go on as if it was stored.
   */
  public void saveData()
  {
    try
    {
      cpInputPanel.save();
      sourcePanel.save();
      clearingPointAddressPanel.save();
      // The info panel is stored only when it reports itself dirty, whereas the three panels above
      // are always saved.
      if(infoPanel.isDirty())
        infoPanel.store();
      try {
        ArrayList<CPDataSource> list = new ArrayList<CPDataSource>();
        // After saving, every data source of the point is checked and those without a contract are
        // collected for the warning.
        for( CPDataSource d : clearingPoint.cpDataSources()) {
          if(!d.hasContract())
            list.add(d);
        }
        if(list.size() > 0) {
          CheckDialog d = new CheckDialog(frame, res.getString("achtung_diesen_quellen_ist_kein_vertrag_zugeordnet"), true, list);
          // The modal dialog opens 100 pixels right of and below the frame's top-left corner,
          // sized 600 by 300; setVisible blocks until it is closed.
          d.setBounds(frame.getX() + 100, frame.getY() + 100, 600, 300);
          d.setVisible(true);
        }
      }
      catch(Exception e) {
        e.printStackTrace();
      }

    }
    catch(Exception ex)
    {
      ex.printStackTrace();
      throw new RuntimeException(ex);
    }
  }

  /**
   * Only the general and source tabs are reloaded; errors are printed, not passed on.
   */
  public void reload()
  {
    try
    {
      cpInputPanel.reload();
      sourcePanel.reload();
    }
    catch(Exception ex)
    {
      ex.printStackTrace();
    }
  }

}
