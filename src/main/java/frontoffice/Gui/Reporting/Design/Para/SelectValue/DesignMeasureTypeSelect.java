/*
 * Swing combo box listing measure type names, with a placeholder at index 0 followed by one entry
 * per element of measureTypeList, so combo index i maps to list element i-1. init fills the items
 * from the object's own types when dbObject is a Device or Structure, otherwise from the factory.
 * It reuses the cached list if that list was loaded less than one second ago. setDBObject and
 * setFactory clear and refill the items, while getMeasureType and select translate between the
 * selection and the list position.
 */
package frontoffice.Gui.Reporting.Design.Para.SelectValue;

import frontoffice.Database.Communication.Device;
import frontoffice.Database.DBFactory;
import frontoffice.Database.DBObject;
import frontoffice.Database.Measure.MeasureType;
import frontoffice.Database.Structure.Structure;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.ResourceBundle;

import javax.swing.JComboBox;

public class DesignMeasureTypeSelect extends JComboBox
{

  private static final long serialVersionUID = 3149496302096251202L;

  static ResourceBundle res = ResourceBundle.getBundle("res.frontoffice.Gui.Reporting.Res");
  
  DBFactory factory = null;

  DBObject dbObject = null;

  ArrayList<MeasureType> measureTypeList = null;

  /**
   * No source is set, so the box holds only this entry until setDBObject or setFactory fills it.
   */
  public DesignMeasureTypeSelect()
  {
    try
    {
      addItem("Auswahl");
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  /**
   * Only the object's factory is kept, not the object itself, so init loads the factory's full
   * type list.
   */
  public DesignMeasureTypeSelect(DBObject dbObject)
  {
    this.factory = dbObject.getDBFactory();
    init();
    try
    {
      jbInit();
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  public void setDBObject(DBObject dbObject)
  {
    this.dbObject = dbObject;
    if (dbObject != null)
    {
      factory = this.dbObject.getDBFactory();
    }
    // Clearing the cache forces init to refetch, bypassing the one-second reuse window.
    measureTypeList = null;
    removeAllItems();
    init();
    revalidate();
  }

  /**
   * Time of the last load in milliseconds, used by both the one-second check in init and the
   * two-minute check in measureTypeList.
   */
  long last = 0;

  @SuppressWarnings("unchecked")
  protected void init()
  {
    try
    {
      if (measureTypeList == null || System.currentTimeMillis() - last > 1000)
      {

        if (dbObject instanceof Device)
        {
          Device device = (Device) dbObject;
          measureTypeList = device.measureTypes();
        }
        else if (dbObject instanceof Structure)
        {
          Structure structure = (Structure) dbObject;
          measureTypeList = structure.measureTypes();
        }
        else if (factory != null)
        {
          measureTypeList = factory.measureTypes();
        }
        last = System.currentTimeMillis();
      }
      String name = null;
      // The index 0 entry is a prompt when types exist and a no-types notice otherwise; in both
      // cases index 0 means no type.
      if ((measureTypeList != null) && (measureTypeList.size() > 0))
      {
        addItem(res.getString("auswahl"));
      }
      else
      {
        addItem(res.getString("kein_messtyp"));
      }
      if (measureTypeList != null)
      {
        MeasureType measureType = null;
        for (Iterator i = measureTypeList.iterator(); i.hasNext();)
        {
          measureType = (MeasureType) i.next();
          name = measureType.getName();
          addItem(name);
        }
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    setSelectedIndex(0);
  }

  /**
   * Liefere Liste der Messytpen
   */
  public ArrayList<MeasureType> measureTypeList()
  {
    // Reloads from the factory only, ignoring dbObject, when reset() was called, nothing is
    // cached, or the cache is older than 120000 ms; the combo items are not rebuilt.
    if (toReset || measureTypeList == null || System.currentTimeMillis() - last > 120000)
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
    return measureTypeList;
  }

  /**
   * Static, so it is shared by every instance; the first instance that reloads in measureTypeList
   * clears it for all of them.
   */
  static boolean toReset = false;

  public static void reset()
  {
    toReset = true;
  }

  /**
   * Liefere gewählen Messtyp
   */
  public MeasureType getMeasureType()
  {
    MeasureType ret = null;
    int i = getSelectedIndex();
    // Index 0 is the placeholder and -1 means no selection; both yield null.
    if (i > 0)
    {
      ret = measureTypeList.get(i - 1);
    }
    return ret;
  }

  /**
   * Selektiere den MessTyp
   * 
   * @param measureType
   */
  public void select(MeasureType measureType)
  {
    if (measureType == null)
    {
      this.setSelectedIndex(0);
    }
    else
    {
      MeasureType m = null;
      if (measureTypeList != null)
      {
        // Scans the whole list, so with equal entries the last match wins; if nothing matches, the
        // current selection is left as it was.
        for (int i = 0; i < measureTypeList.size(); i++)
        {
          m = measureTypeList.get(i);
          if (measureType.equals(m))
          {
            setSelectedIndex(i + 1);
          }
        }
      }
      else
      {
        setSelectedIndex(0);
      }
    }

  }

  /**
   * Selektiere den Messtyp
   * 
   * @param i
   */
  public void select(int i)
  {
    setSelectedIndex(i);
  }

  private void jbInit() throws Exception
  {
  }

  public DBFactory getFactory()
  {
    return factory;
  }

  public void setFactory(DBFactory factory)
  {
    // Unlike setDBObject, this keeps the cached list, so a list loaded under the previous source
    // less than a second ago is shown again.
    this.factory = factory;
    removeAllItems();
    init();
  }

}
