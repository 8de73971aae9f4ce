/*
 * Table model over the factory's structure values, with one row per value and ten columns. init()
 * replaces the row list with factory.structureValues() and fires a full refresh. create and delete
 * change the stored data first and then call init, so rows are reread from the factory rather than
 * patched locally. Cell edits are written to the value and stored at once. Columns 3 to 6 are
 * blanked when the value's timestamp is stale.
 */
package frontoffice.Gui.Generator;

import frontoffice.Database.DBFactory;
import frontoffice.Database.Structure.StructureDataSource;
import frontoffice.Database.Structure.StructureValue;
import frontoffice.Database.Toolbox;
import frontoffice.Util.DateTool;

import java.math.BigDecimal;
import java.util.ArrayList;

import javax.swing.table.AbstractTableModel;

public class StructureValueTableModel extends AbstractTableModel
{
  private static final long serialVersionUID = -2008554416451576556L;
  ArrayList<StructureValue>valueList=null;
  String columnNames[]=null;
  Class columnTypes[]=null;
  
  DBFactory factory = null;
  
  /**
   * Without a factory, init is never run and values() yields an empty list, so the table has no
   * rows.
   */
  public StructureValueTableModel() throws Exception
  { 
    initColumn();
  }
  

  public StructureValueTableModel(DBFactory factory) throws Exception
  { 
    this.factory=factory;
    initColumn();
    init();
  }


 
  public void init()
  {
    try
    {
      // With no factory the current list is kept, but listeners are still told the data changed.
      if(factory!=null)
      {
        valueList=factory.structureValues();
      }
    }
    catch(Exception ex)
    {
      ex.printStackTrace();
    }
    fireTableDataChanged();
  }
  
 
  
  protected void initColumn()
  {
    // Names and types must have the same length and follow the order of the getValueAt cases,
    // since getColumnClass indexes columnTypes directly.
    columnNames=new String[]{"ID","Name","Pfad","Wert Stunde","Vorwert Stunde","Wert Monat","Vorwert Monat","Zeit","Letzter Wert","Einheit"};
    columnTypes=new Class[]{String.class,String.class,String.class,BigDecimal.class,BigDecimal.class,BigDecimal.class,BigDecimal.class,String.class,BigDecimal.class,String.class};
  }
  
  public ArrayList<StructureValue> values()
  {
    if(valueList==null)
    {
      valueList=new ArrayList<StructureValue>();
    }
    return valueList;
  }


  public int getRowCount()
  {
    return values().size();
  }
  
  
  public Class getColumnClass(int c)
  {
    return columnTypes[c];
  }


  public int getColumnCount()
  {
    return columnNames.length;
  }

  
  public Object getValueAt(int row, int column)
  {
    StructureValue r=values().get(row);
    Object ret=null;
    // hour and month values are only shown if updated within the last hour plus 100 seconds
    boolean valid=r.getTimeStamp()>System.currentTimeMillis()-(3600*1000L+100*1000L);
    switch(column)
    {
      case 0:
        ret=""+r.getid();
        break;
      case 1:
        ret=r.getName();
        break;
      case 2:
        ret=r.getDescription();
        break;
      case 3:
        if(valid)
        {
          ret=BigDecimal.valueOf(r.getHour());
        }
        else
        {
          ret="";
        }
        break;
      case 4:
        {
          if(valid)
          {
            ret=BigDecimal.valueOf(r.getHourBefore());
          }
          else
          {
            ret="";
          }
          break;
        }
      case 5:
        {
          if(valid)
          {
            ret=BigDecimal.valueOf(r.getMonth());
          }
          else
          {
            ret="";
          }
          break;
        }
      case 6:
        if(valid)
        {
          ret=BigDecimal.valueOf(r.getMonthBefore());
        }
        else
        {
          ret="";
        }
        break;
      case 7:
        ret=DateTool.getTimeString(r.getLastTime());
        break;
      case 8:
        ret=BigDecimal.valueOf(r.getLastValue());
        break;
      case 9:
        ret=Toolbox.nvl(r.getUnit());
    }
    return ret;
  }
  

  public String getColumnName(int column)
  {
    return columnNames[column];
  }
 
 
  /**
   * Every cell reports editable, but setValueAt handles only columns 1 to 6 and 9. Edits to ID,
   * time and last value are dropped.
   */
  public boolean isCellEditable(int row, int col)
  {
    return true;
  }


  public void setValueAt(Object value, int row, int column)
  {
    StructureValue r=values().get(row);
    {
      try
      {
        switch(column)
        {
          case 1:
            r.setName((String)value);
            r.store();
            break;
          case 2:
            r.setDescription((String)value);
            r.store();
            break;
          case 3:
            r.setHour(((BigDecimal)value).doubleValue());
            r.store();
            break;
          case 4:
            r.setHourBefore(((BigDecimal)value).doubleValue());
            r.store();
            break;
          case 5:
            r.setMonth(((BigDecimal)value).doubleValue());
            r.store();
            break;
            case 6:
              r.setMonthBefore(((BigDecimal)value).doubleValue());
              r.store();
              break;
            case 9:
              r.setUnit((String)value);
              r.store();
              break;
        }
      }
      catch(Exception e)
      {
        // A failed cast or store is printed, and the rows are reloaded from the factory so the
        // table shows the stored state again.
        e.printStackTrace();
        init();
      }
    }
  }


  /**
   * Rows at or beyond the list size are ignored. The row leaves the model before forceDelete runs,
   * so if that throws, the row is already gone from the table.
   */
  public void removeRow(int row) throws Exception
  {
    if(values().size()>row)
    {
      StructureValue o=values().get(row);
      values().remove(row);
      fireTableDataChanged();
      o.forceDelete();
    }
  }
  
  public void removeRows(int[] index)
  {
    // Walks the indices from last to first so earlier removals do not shift later ones. For
    // ascending {1,3}, row 3 goes first and row 1 still points at the same value.
    for(int i=index.length-1;i>=0;--i)
    {
      try
      {
        removeRow(index[i]);
      }
      catch(Exception e)
      {
        e.printStackTrace();
      }
    }
  }
  
  public void addRow(StructureValue o)
  {
    values().add(o);
    fireTableDataChanged();
  }
  
  /**
   * Force-deletes only the first value whose data source equals the given one, then reloads all
   * rows.
   */
  public void delete(StructureDataSource structureDataSource)throws Exception
  {
    StructureValue toDelete=null;
    for(StructureValue v:values())
    {
      if(v.getStructureDataSource()!=null && v.getStructureDataSource().equals(structureDataSource))
      {
        toDelete=v;
        break;
      }
    }
    if(toDelete!=null)toDelete.forceDelete();
    init();
    fireTableDataChanged();
  }
  
  public void create(StructureDataSource structureDataSource)throws Exception
  {
    // A data source gets at most one value. If any existing row already refers to it, nothing is
    // created, but the rows are still reloaded.
    boolean ok=true;
    for(StructureValue v:values())
    {
      if(v.getStructureDataSource()!=null && v.getStructureDataSource().equals(structureDataSource))
      {
        ok=false;
        break;
      }
    }
    if(ok)
    {
      StructureValue o=factory.createStructureValue();
      o.setStructureDataSource(structureDataSource);
      o.setName(structureDataSource.getName());
      // The description is the path "structure name/source name"; for example, a source Meter in
      // structure Hall gives Hall/Meter.
      o.setDescription(structureDataSource.getStructure().getName()+"/"+structureDataSource.getName());
      o.setUnit(structureDataSource.getUnit());
      o.setHour(0);
      o.setHourBefore(0);
      o.setMonth(0);
      o.setMonthBefore(0);
      o.store();
    }
    init();
    fireTableDataChanged();
  }
  
  public StructureValue getRow(int row)
  {
    return values().get(row);
  }
  
  /**
   * Stores each row in list order; the first failure stops the loop and is thrown to the caller.
   */
  public void store() throws Exception
  {
    for(StructureValue o:values())
    {
      o.store();
    }
  }
}
