/*
 * Models a time-value series as read-only table rows and works out a total and an average for the
 * series. The constructor picks the column layout once from whether the medium can be summed and
 * from the meter-count flag, giving four, three or two columns. While doing so, initColumn also
 * fills sum and avg. getValueAt turns each double into a BigDecimal rounded to four decimals.
 * getIndexForTime lets the owning table find the row for a moment in time.
 */
package frontoffice.Gui.Structure.SourceChart;

import frontoffice.Database.Measure.Medium;
import frontoffice.Util.FOFormat;
import frontoffice.Util.TimeValue;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.ResourceBundle;

import javax.swing.table.AbstractTableModel;

public class DataTableModel extends AbstractTableModel 
{
    static ResourceBundle res = ResourceBundle.getBundle("res.frontoffice.Gui.Structure.Res");
    private static final long serialVersionUID = -1725324096092939545L;
    
    ArrayList<TimeValue> valueList = null;    
    String[] columnNames = null;   
    Class[] columnTypes = null;    
    String title = null;
    String unitPower = null;
    String unit = null;
    Medium medium = null;
    /**
     * initColumn adds onto this field without clearing it first, while it resets avg.
     */
    double sum = 0.0;
    double avg = 0.0;
    boolean meterCount = false;
     
    /**
     * medium and valueList must be non-null, since both are read at once in initColumn. The
     * caller's list is held by reference, so later changes to it show up in the table but not in
     * sum or avg.
     */
    public DataTableModel(String title, Medium medium, boolean meterCount, ArrayList<TimeValue> valueList) throws Exception
    {
        this.title = title; 
        this.meterCount = meterCount;
        this.medium = medium;
        this.unitPower = medium.getPowerUnit();
        this.unit = medium.getUnit();
        this.valueList = valueList;  
        initColumn();
    }
    
    public double getSum()
    {
        return sum;
    }
    
    public double getAvg()
    {
        return avg;
    }
    
    protected void initColumn()
    {
        avg = 0;
        // The summable layouts are time, power, consumption and, with meter count, meter reading.
        // A medium that cannot be summed gets only time and value.
        if (medium.canSum())
        {
            if (meterCount)
            {
                this.columnNames = new String[4];                
                this.columnTypes = new Class[4];
                columnNames[0] = res.getString("zeit");
                columnTypes[0] = Date.class;
                // A power unit equal to "kW", ignoring case, gets the localized power label. Any
                // other unit gets the medium's name.
                if (medium.getPowerUnit().equalsIgnoreCase("kW"))
                {
                    columnNames[1] = res.getString("leistung")+" ["+unitPower+"]";
                    columnTypes[1] = BigDecimal.class;
                }
                else
                {
                    columnNames[1] = medium.getName()+" ["+unitPower+"]";
                    columnTypes[1] = BigDecimal.class;
                }
                columnNames[2] = medium.toString()+" ["+unit+"]";
                columnTypes[2] = BigDecimal.class;

                columnNames[3] = res.getString("zaehlerstand")+" ["+unit+"]";
                columnTypes[3] = BigDecimal.class;
                // sum totals getSum over all rows, while avg is the mean of getValue. For values
                // 2, 4 and 6 avg is 4. For an empty list avg stays 0 and no division happens.
                for (TimeValue t : valueList)
                    sum += t.getSum();
                double p = 0;
                for (TimeValue t : valueList)
                    p += t.getValue();
                if (valueList.size() > 0) avg = p/valueList.size();
            }
            else
            {
                this.columnNames = new String[3];                
                this.columnTypes = new Class[3];
                columnNames[0] = res.getString("zeit");
                columnTypes[0] = Date.class;
                if (medium.getPowerUnit().equalsIgnoreCase("kW"))
                {
                    columnNames[1] = res.getString("leistung")+" ["+unitPower+"]";
                    columnTypes[1] = BigDecimal.class;
                }
                else
                {
                    columnNames[1] = medium.getName()+" ["+unitPower+"]";
                    columnTypes[1] = BigDecimal.class;
                }
                columnNames[2] = medium.toString()+" ["+unit+"]";
                columnTypes[2] = BigDecimal.class;
                for (TimeValue t : valueList)
                    sum += t.getSum();
                double p = 0;
                for (TimeValue t : valueList)
                    p += t.getValue();
                if (valueList.size() > 0) avg = p/valueList.size();
            }
        }
        else
        {
            this.columnNames = new String[2];            
            this.columnTypes = new Class[2];
            columnNames[0] = res.getString("zeit");
            columnTypes[0] = Date.class; 
            columnNames[1] = medium.toString()+" ["+unit+"]";
            columnTypes[1] = BigDecimal.class;  
            for (TimeValue t : valueList)
                sum += t.getSum();
            // In this layout avg is the mean of the per-row sums instead. Sums 3 and 5 give sum 8
            // and avg 4.
            if (valueList.size() > 0) avg =  sum /valueList.size();
        }
    }
           
    public ArrayList<TimeValue> values()
    {
        if (this.valueList == null)
            this.valueList = new ArrayList<TimeValue>();
        return this.valueList;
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
     * Column index decides the getter: 0 time, 1 getValue, 2 getSum, 3 getMeterCount. In the
     * two-column layout only columns 0 and 1 are ever asked for.
     */
    public Object getValueAt(int row, int column) 
    {
        TimeValue r = values().get(row);
        Object ret = null;
        if (column == 0)
        {
            ret = new Date(r.getTime());
        }
        else if (column == 1)
        {
            // The number is formatted to four decimals and any comma is turned into a dot, so text
            // such as "1,2346" becomes "1.2346", which the BigDecimal constructor accepts.
            ret = new BigDecimal(FOFormat.formatNumber(r.getValue(),4).replace(',', '.'));
        }
        else if (column == 2)
        {
            ret = new BigDecimal(FOFormat.formatNumber(r.getSum(),4).replace(',', '.'));
        }
        else if (column == 3)
        {
            ret = new BigDecimal(FOFormat.formatNumber(r.getMeterCount(),4).replace(',', '.'));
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
    }
   
    /**
     * sum and avg are not recomputed after a removal.
     */
    public void removeRow(int row)
    {
        values().remove(row);
        this.fireTableDataChanged();
    }
    
    public TimeValue getRow(int row)
    {
        return values().get(row);
    }    
    
    /**
     * Linear scan that returns the first row whose time is at or after the given time, or -1 if
     * none matches. With times 10, 20 and 30, asking for 15 gives 1 and asking for 35 gives -1.
     */
    public int getIndexForTime(long time)
    {
        int ret = -1;
        int i = 0;
        for (TimeValue d : valueList)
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
