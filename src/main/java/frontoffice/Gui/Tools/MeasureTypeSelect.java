/*
 * Combo box of measure type names loaded from a DBFactory, with a localized placeholder at index
 * 0, so list element k sits at combo index k+1. The list is cached and reloaded when it is older
 * than two minutes or after the static reset(). measureTypeList() performs that refresh while
 * keeping the current selection.
 */
package frontoffice.Gui.Tools;

import frontoffice.Database.DBFactory;
import frontoffice.Database.DBObjectList;
import frontoffice.Database.Measure.MeasureType;

import java.util.ResourceBundle;

import javax.swing.JComboBox;

public class MeasureTypeSelect extends JComboBox {
  private static final long serialVersionUID = 3149496302096251202L;

  static ResourceBundle res = ResourceBundle
      .getBundle("res.frontoffice.Gui.Tools.Res");

  DBFactory factory = null;

  DBObjectList<MeasureType> measureTypeList = null;

  public MeasureTypeSelect() {
    try {
      jbInit();
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }

  public MeasureTypeSelect(DBFactory factory) {
    this.factory = factory;
    init();
    try {
      jbInit();
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }
  
  /**
   * Millisecond time of the last load; 1000*120 is 120000 ms, which is two minutes.
   */
  long last = 0;

  /**
   * Loads only when the list is absent or stale and ignores toReset; index 0 is selected
   * afterwards even if loading fails.
   */
  protected void init() {
    try {
      if (measureTypeList == null)
      {
        measureTypeList = factory.measureTypes();
        last = System.currentTimeMillis();
      }
      else if (System.currentTimeMillis() - last > 1000*120) {
        measureTypeList = factory.measureTypes();
        last = System.currentTimeMillis();
      }
      
      String name = null;
      
      removeAllItems();
      addItem(res.getString("auswahl"));
      
      for (MeasureType measureType : measureTypeList) {
        name = measureType.getName();
        addItem(name);
      }
    }
    catch (Exception e) {
      e.printStackTrace();
    }
    setSelectedIndex(0);
  }
  
  public DBObjectList<MeasureType> measureTypeList()
  {
    DBObjectList<MeasureType> old = measureTypeList;
    // Captured before reloading because getMeasureType indexes into the current list.
    MeasureType selected = getMeasureType();
    if (toReset || measureTypeList == null)
    {
      try
      {
        measureTypeList = factory.measureTypes();
        last = System.currentTimeMillis();
        toReset = false;
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
    }
    else if (System.currentTimeMillis() - last > 1000*120) 
    {
      try
      {
        measureTypeList = factory.measureTypes();
        last = System.currentTimeMillis();
        toReset = false;
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
    }
    // Items are rebuilt only for a newly fetched list; init then sees the fresh last value and
    // does not fetch again.
    if (measureTypeList != old)
    {
      init();
      select(selected);
    }
    return measureTypeList;
  }
  
  /**
   * Static, so the first instance that reloads clears the flag for every instance.
   */
  static boolean toReset = false;
  
  public static void reset()
  {
    toReset = true;
  }
  
  public MeasureType getMeasureType() {
    MeasureType ret = null;
    int i = getSelectedIndex();
    // Index 0 (placeholder) and -1 (no selection) give null; index 3 gives list element 2.
    if (i > 0) {
      ret = measureTypeList.get(i - 1);
    }
    return ret;
  }
  
  public void select(MeasureType measureType)
  {
    if (measureType != null)
    {
      MeasureType m = null;
      // If several elements are equal, the last match wins; if none match, the selection stays
      // unchanged.
      for (int i=0; i<measureTypeList.size(); i++)
      {
        m = measureTypeList.get(i);
        if (measureType.equals(m))
          setSelectedIndex(i+1);
      }
    }
    else
      setSelectedIndex(0);
  }
  
  public void select(int i)
  {
    setSelectedIndex(i);
  }

  private void jbInit() throws Exception {
  }
}
