/*
 * Read-only two-column model over a list of TimeValue: column 0 gives a Date from getTime, and
 * column 1 gives the value rounded to four digits as a BigDecimal. values() treats a null list as
 * empty. getIndexForTime searches linearly for the first row at or after a time, which is the
 * nearest later row only if the list is in ascending time order.
 */
package frontoffice.Gui.Curve.Chart;

import frontoffice.Util.FOFormat;
import frontoffice.Util.TimeValue;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.ResourceBundle;

import javax.swing.table.AbstractTableModel;

/**
 * 
 * A read-only table model for time values.
 *
 */
public class DataTableModel extends AbstractTableModel 
{
	
 static ResourceBundle res = ResourceBundle.getBundle("res.frontoffice.Gui.Curve.Res");

 private static final long serialVersionUID = -1725324096092939545L;
 
 ArrayList<TimeValue> valueList = null;
 String columnNames[] = null;
 Class columnTypes[] = null;
 
 String title = null;
 String unitPower = null;
 String unit = null;
         
 public DataTableModel(String title, ArrayList<TimeValue> valueList) throws Exception
 {
	 this.title = title;
	 unitPower = "Wert";
	 // unit becomes the header of the value column.
	 unit = res.getString("wert");
	 this.valueList = valueList;
	 initColumn();
 }
 
 
   protected void initColumn()
   {
       columnNames = new String[2];
       columnTypes = new Class[2];
       columnNames[0] = 	res.getString("zeit");
       columnTypes[0] = Date.class;
       columnNames[1] = 	unit;
       columnTypes[1] = BigDecimal.class;
   }
 
  public ArrayList<TimeValue> values()
  {
	  // A null list is replaced by an empty one, so the row count becomes 0 rather than failing.
	  if (valueList == null)
	  {
		  valueList = new ArrayList<TimeValue>();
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

   /**
    *
    * @param row
    * @param column
    * @return
    */
   public Object getValueAt(int row, int column)
   {
       TimeValue r = values().get(row);
       Object ret = null;
       if (column == 0)
       {
           ret =  new  Date(r.getTime());
       }
       else if (column == 1)
       {
           // A comma separator in the formatted text is turned into a point, since BigDecimal's
           // string constructor accepts only a point.
           ret = new BigDecimal(FOFormat.formatNumber(r.getValue(), 4).replace(',', '.'));
       }
       return ret;
   }

   public String getColumnName(int column)
   {
       return columnNames[column];
   }

   public boolean isCellEditable(int row, int col)
   {
       return false;
   }

   public void setValueAt(Object value, int row, int column)
   {
       // no data
   }

   public void removeRow(int row)
   {
       // This removes from the list passed to the constructor itself, which is not copied here.
       values().remove(row);
       fireTableDataChanged();
   }
   
   /**
    * Get the time value of a row.
    * @param row Row.
    * @return The time value.
    */
   public TimeValue getRow(int row)
   {
       return values().get(row);
   }
   
   public int getIndexForTime(long time)
   {
	   int ret = -1;
	   int i = 0;
	   // With row times 10, 20 and 30, a query for 15 gives 1, one for 20 gives 1, and one for 35
	   // gives -1.
	   for (TimeValue d: valueList)
	   {
		   if (d.getTime() >= time)
		   {
			   ret = i;
			   break;
		   }
		   i++;
	   }
	   return ret;
   }
}
