/*
 * Fills a combo box with a placeholder entry followed by the name of each meter type from the
 * factory. Whenever an entry becomes selected, it tells the owning MeterTablePanel which type was
 * chosen. Combo index i maps to entry i-1 of meterTypeList, and both getMeterType and select rely
 * on that mapping. reload rebuilds the items from a freshly fetched list.
 */
package frontoffice.Gui.Meter.MeterTable;

import frontoffice.Database.DBFactory;
import frontoffice.Database.DBObjectList;
import frontoffice.Database.FODebug;
import frontoffice.Database.Meter.MeterType;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ResourceBundle;

import javax.swing.JComboBox;

public class SelectMeterType extends JComboBox {
  private static final long serialVersionUID = 3149496302096251202L;
  
  //*********************************  Ressourcen *****************************************************************/
  static ResourceBundle res = ResourceBundle.getBundle("res.frontoffice.Gui.Tools.Res");
  
  //*********************************  Membervariablen *****************************************************************/
  DBFactory factory = null;
  /**
   * Replaced on every init, so item positions are only valid against the list fetched in that same
   * init.
   */
  DBObjectList<MeterType> meterTypeList = null;
  MeterTablePanel panel=null;
  //*******************************  Konstruktoren *********************************************************************************/  
  public SelectMeterType() {
    try {
      jbInit();
    }  catch (Exception e) {
      e.printStackTrace();
    }
  }

  public SelectMeterType(MeterTablePanel panel, DBFactory factory) {
    this.factory = factory;
    this.panel=panel;
    // init runs before jbInit adds the item listener, so filling the items here does not reach the
    // panel.
    init();
    try {
      jbInit();
    }  catch (Exception e) {
      e.printStackTrace();
    }
  }

  protected void init() {
    try {
      meterTypeList=factory.meterTypes();
      String name=null;
      addItem(res.getString("auswahl"));
      for (MeterType meterType : meterTypeList) {
        name=meterType.getName();
        addItem(name);
        
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    // The placeholder is selected even when loading failed, in which case it is the only entry.
    setSelectedIndex(0);
  }

  public void reload() {
    // The listener is already attached when the items are emptied and refilled, so the panel can
    // receive changeMeterType(null) once the placeholder becomes selected.
    removeAllItems();
    init();
    
  }
  
  public MeterType getMeterType() {
    MeterType ret=null;
    // getSelectedIndex gives -1 when nothing is selected. For example, index 2 yields
    // meterTypeList.get(1), while 0 or -1 yield null.
    int i=this.getSelectedIndex();
    // index 0 is the "select" placeholder entry
    if(i>0) {
      ret= meterTypeList.get(i-1);
    }
    return ret;
  }

  public void select(MeterType d) {

    // d must not be null, because it is dereferenced here for the debug output.
    FODebug.println("d.getMeterType():"+d+" "+d.getid()+" " +d.hashCode());
    MeterType m=null;
    // Compares d with every entry using equals. If several entries match, the last one wins; with
    // no match, the selection stays as it was.
    for (int i=1;i<=meterTypeList.size();i++) {
      m= meterTypeList.get(i-1);
      if(d.equals(m)) {
        // A change of index fires the item listener, so the panel is told about the newly selected
        // type.
        setSelectedIndex(i);
        FODebug.println("Mllllll:"+m);
      }
      FODebug.println("M:"+m+" "+m.getid()+" "+m.hashCode());
      
    }
  }

  private void jbInit() throws Exception {
    addItemListener(new ItemListener() {
      public void itemStateChanged(ItemEvent e) {
        if(e.getStateChange()==ItemEvent.SELECTED) {
          panel.changeMeterType(getMeterType());
        }
      }
    });

  }
 
}
