/*
 * Builds the tabbed editor for one meter, with general, data, address, description and rights
 * panels, each created from the meter, placed in tabs, and locked when the meter cannot be
 * written. Change checks, saving and reloading are passed on to the sub-panels. A static index
 * remembers the tab the user last chose, so a new editor opens on that same tab.
 */
package frontoffice.Gui.Meter;

import frontoffice.Database.DBFactory;
import frontoffice.Database.Meter.Meter;
import frontoffice.Gui.Common.ObjectInfoPanel;
import frontoffice.Gui.DBInputPanel;
import frontoffice.Gui.Security.RightPanel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.util.ResourceBundle;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class MeterInputPanel
    extends DBInputPanel
{
	private static final long serialVersionUID = 6045759122861263754L;

/**
 * Shared by all instances, so a meter editor opened later starts on the tab chosen in an earlier
 * one; -1 means no tab chosen yet, and init turns it into 0.
 */
public static int lastIndex=-1;
  BorderLayout borderLayout1 = new BorderLayout();
  DBFactory factory= null;
  Meter meter = null;
  JTabbedPane jTabbedPane1 = new JTabbedPane();
  MInputPanel jPMain=null;
  MeterAddressPanel meterAddressPanel=null;
  MeterDataPanel jPSource = new MeterDataPanel();
  ObjectInfoPanel jPDescription = new ObjectInfoPanel();

  RightPanel rightPanel = null;

JFrame frame=null;


  static ResourceBundle res = ResourceBundle.getBundle("res.frontoffice.Gui.Meter.Res");
  public MeterInputPanel()
  {
    try
    {
      jbInit();
    }
    catch (Exception ex)
    {
      ex.printStackTrace();
    }
  }

  /**
   * A dirty meter is reloaded first so the sub-panels are built from stored values; the panels
   * must exist before jbInit because jbInit puts them into the tabs.
   */
  public MeterInputPanel(Meter meter)
  {
    this.meter = meter;
    this.factory = meter.getDBFactory();

    try
    {
      if (meter.isDirty()) meter.reload();

      jPMain =  new MInputPanel(meter);
      jPSource = new MeterDataPanel(meter);
      meterAddressPanel = new MeterAddressPanel(meter);

      // frame is not yet set here; setFrame is called by the owner after construction and only
      // forwards the frame to the data panel.
      jPDescription = ObjectInfoPanel.create(frame,meter);
      rightPanel = RightPanel.create(meter);

      jbInit();

      init();
      if (!meter.canWrite())
      {
        jPMain.disableAll();
         jPSource.disableAll();
         meterAddressPanel.disableAll();
         rightPanel.disableAll();
       }

    }
    catch (Exception ex)
    {
      ex.printStackTrace();
    }
  }
  /**
   * Only the direct children of this panel are touched, which here is the tabbed pane itself.
   */
  public void disableAll()
  {
    for (Component c : this.getComponents()) {
        if (c instanceof JComponent){
            ((JComponent) c).setEnabled(false);
        }
    }
  }
  public void setFrame(JFrame frame)
  {
     this.frame = frame;
     jPSource.setFrame(frame);
  }


/**
 * Adding the first tab makes the tabbed pane select index 0 and fire a change event; this flag
 * swallows that one event so construction does not overwrite lastIndex.
 */
boolean isInit=true;
  void jbInit() throws Exception
  {
    this.setLayout(borderLayout1);


   jTabbedPane1.addChangeListener(new ChangeListener() {
        public void stateChanged(ChangeEvent e) {
          if(!isInit) {
            lastIndex=jTabbedPane1.getSelectedIndex();
          }
          else
            isInit=false;
        }
      });
    this.add(jTabbedPane1, BorderLayout.CENTER);

    jTabbedPane1.add(jPMain, res.getString("allgemein"));
    jTabbedPane1.add(jPSource, res.getString("daten"));
    jTabbedPane1.add(meterAddressPanel, "Adressdaten");


    jTabbedPane1.add(jPDescription,res.getString("beschreibung"));

    jTabbedPane1.add(rightPanel,res.getString("rechte"));

    init();
  }

/**
 * Re-selects the remembered tab; with lastIndex 2 the address tab opens, and the resulting change
 * event stores 2 again.
 */
public void init(){

    if(lastIndex<0) lastIndex=0;
    jTabbedPane1.setSelectedIndex(lastIndex);

  }

  /**
   * Returns false for an invalid meter. The main, data and address results go into locals before
   * the OR, so each of those panels is asked even after an earlier one reported a change; on an
   * exception the value gathered so far is returned.
   */
  public boolean dataHasChanged()
  {
    boolean ret=false;
    if (meter.isValid())
    {
      try
      {
        ret=jPMain.dataHasChanged();
        boolean a = jPSource.dataHasChanged();
        ret = ret || a;
        boolean b = meterAddressPanel.dataHasChanged();
        ret = ret || b;
        ret = ret || jPDescription.isDirty();
      }
      catch (Exception ex)
      {
        ex.printStackTrace();
      }
    }
    return ret;
  }

  /**
   * Saves in the order main, data, description (only if dirty), address; an exception from one
   * panel skips the rest and is only printed.
   */
  public void saveData()
  {
    try
    {
      jPMain.saveData();
      jPSource.saveData();
      if (jPDescription.isDirty()) jPDescription.store();
      meterAddressPanel.saveData();
    }

    catch (Exception ex)
    {
      ex.printStackTrace();
    }
  }

  /**
   * The null checks cover the no-argument constructor, where these panels are not built.
   */
  public void reload() {
    try{
      if(jPMain!=null) jPMain.reload();
      if(jPSource!=null) jPSource.reload();
    }catch (Exception e){
      e.printStackTrace();
    }
  }
}
