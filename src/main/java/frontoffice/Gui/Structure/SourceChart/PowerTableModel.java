/*
 * Models power readings over time as read-only rows holding average, minimum and maximum, plus
 * consumption and meter reading where the medium allows. The constructor fixes the column layout
 * through initColumn, giving six, five or four columns, and only then totals getSum over the rows
 * and divides by the row count for avg. getValueAt maps each column index to one TimeValue getter
 * and returns four-decimal BigDecimals. getIndexForTime supports time-driven row selection in the
 * owning table.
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

public class PowerTableModel extends AbstractTableModel 
{
    private static final long serialVersionUID = -1725324096092939545L;
    
    ArrayList<TimeValue> valueList = null;    
    String[] columnNames = null;   
    Class[] columnTypes = null;    
    String title = null;
    String powerUnit = null;
    String unit = null;
    Medium medium = null;
    double sum = 0.0;
    double avg = 0.0;
    boolean meterCount = false;
    static ResourceBundle res = ResourceBundle.getBundle("res.frontoffice.Gui.Structure.Res");
     
    /**
     * medium and valueList must be non-null. The list is held by reference, and sum and avg
     * reflect it only as it was at construction.
     */
    public PowerTableModel(String title, Medium medium, boolean meterCount, ArrayList<TimeValue> valueList) throws Exception
    {
        this.meterCount = meterCount;
        this.title = title; 
        this.medium = medium;
        this.powerUnit = medium.getPowerUnit();
        this.unit = medium.getUnit();        
        this.valueList = valueList;  
        initColumn();
        
        // The average is taken over the per-row sums in every layout. Sums 2, 3 and 7 give sum 12
        // and avg 4. An empty list leaves avg at 0.
        for (TimeValue t : valueList)
            sum += t.getSum();
        
        avg = 0;
        if (valueList.size() > 0) avg =  sum /valueList.size();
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
        // A summable medium gets min, max and consumption columns, plus meter reading when
        // meterCount is set. A non-summable medium stops after max.
        if (medium.canSum())
        {
            if (meterCount)
            {
                this.columnNames = new String[6];                
                this.columnTypes = new Class[6];
                columnNames[0] = res.getString("zeit");
                columnTypes[0] = Date.class;
                
                // Summable layouts choose the power label by testing the power unit for "kW",
                // ignoring case. Any other unit uses the medium's text.
                if (medium.getPowerUnit().equalsIgnoreCase("kW"))
                {
                    // The localized power label is prefixed with a marker character and followed
                    // by the power unit.
                    columnNames[1] = "\u00D8"+res.getString("leistung")+" ["+powerUnit+"]";
                    columnTypes[1] = BigDecimal.class;
                }
                else
                {
                    columnNames[1] = medium.toString()+" ["+powerUnit+"]";
                    columnTypes[1] = BigDecimal.class; 
                }
                
                columnNames[2] ="Min. "+res.getString("wert")+" ["+powerUnit+"]";
                columnTypes[2] = BigDecimal.class;
                columnNames[3] ="Max. "+res.getString("wert")+" ["+powerUnit+"]";
                columnTypes[3] = BigDecimal.class;
                
                columnNames[4] = res.getString("verbrauch")+" ["+unit+"]";
                columnTypes[4] = BigDecimal.class;
                
                columnNames[5] = res.getString("zaehlerstand")+" ["+unit+"]";
                columnTypes[5] = BigDecimal.class;
            }
            else
            {
                this.columnNames = new String[5];                
                this.columnTypes = new Class[5];
                columnNames[0] = res.getString("zeit");
                columnTypes[0] = Date.class;
                if (medium.getPowerUnit().equalsIgnoreCase("kW"))
                {
                    columnNames[1] = "\u00D8"+res.getString("leistung")+" ["+powerUnit+"]";
                    columnTypes[1] = BigDecimal.class;
                }
                else
                {
                    columnNames[1] = medium.toString()+" ["+powerUnit+"]";
                    columnTypes[1] = BigDecimal.class;
                }                
                columnNames[2] = "Min. "+res.getString("wert")+" ["+powerUnit+"]";
                columnTypes[2] = BigDecimal.class;
                columnNames[3] = "Max. "+res.getString("wert")+" ["+powerUnit+"]";
                columnTypes[3] = BigDecimal.class;
                
                columnNames[4] = res.getString("verbrauch")+" ["+unit+"]";
                columnTypes[4] = BigDecimal.class;
            }
        }
        else
        {
            this.columnNames = new String[4];            
            this.columnTypes = new Class[4];
            columnNames[0] = res.getString("zeit");
            columnTypes[0] = Date.class; 
            // Here the label is chosen by the medium's name matching "Strom", ignoring case,
            // rather than by the power unit.
            if (medium.getName().equalsIgnoreCase("Strom"))
            {
                columnNames[1] = "\u00D8"+res.getString("leistung")+" ["+powerUnit+"]";
                columnTypes[1] = BigDecimal.class;
            }
            else
            {
                columnNames[1] = medium.toString()+" ["+powerUnit+"]";
                columnTypes[1] = BigDecimal.class;  
            }            
            columnNames[2] = "Min. "+res.getString("wert")+" ["+powerUnit+"]";
            columnTypes[2] = BigDecimal.class;
            columnNames[3] = "Max. "+res.getString("wert")+" ["+powerUnit+"]";
            columnTypes[3] = BigDecimal.class;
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
     * Index 0 is time, 1 getValue, 2 getMinValue, 3 getMaxValue, 4 getSum and 5 getMeterCount.
     * Indexes past the layout's column count are never asked for by the table.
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
            // Formatted to four decimals with any comma turned into a dot, so the BigDecimal
            // constructor can parse it.
            ret = new BigDecimal(FOFormat.formatNumber(r.getValue(),4).replace(',', '.'));
        }
        else if (column == 2)
        {
            ret = new BigDecimal(FOFormat.formatNumber(r.getMinValue(),4).replace(',', '.'));
        }
        else if (column == 3)
        {
            ret = new BigDecimal(FOFormat.formatNumber(r.getMaxValue(),4).replace(',', '.'));
        }
        else if (column == 4)
        {
            ret = new BigDecimal(FOFormat.formatNumber(r.getSum(),4).replace(',', '.'));
        }
        else if (column == 5)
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
     * The stored sum and avg keep counting a removed row.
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
     * Returns the first row whose time is at or after the given time, or -1 when none is. With
     * rows at 100 and 200, asking for 150 gives 1.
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
