/*
 * Table model that turns two chart sources, direction first and speed second, into time-stamped
 * rows for display. initColumn derives the three column headers from the source channels, init
 * pairs the two value lists by position into DataRow objects, and getValueAt formats each cell on
 * demand. Cells cannot be edited; rows can only be removed or swapped, and getIndexForTime maps a
 * time back to a row for the table's selection.
 */
package frontoffice.Gui.Analysis.WindChart;

import frontoffice.Database.Communication.Channel;
import frontoffice.Gui.Tools.ChartDataSource;
import frontoffice.Util.TimeValue;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.ResourceBundle;

import javax.swing.table.AbstractTableModel;

public class DataTableModel extends AbstractTableModel{
	private static final long serialVersionUID = -4725324096092939545L;
	static ResourceBundle res=ResourceBundle.getBundle("res.frontoffice.Gui.Analysis.Res");
	
	ChartDataSource chartDataSource=null;
	
    ArrayList<DataRow> valueList=null;
    String[] columnNames = null;
    Class[] columnTypes = null;
    ArrayList<ChartDataSource> dataSourceList=null;
    
    public DataTableModel(ArrayList<ChartDataSource> list) throws Exception
    { 
        dataSourceList=list;
        initColumn();
        init();
    }
    
    protected void initColumn()
    {
        columnNames = new String[3];
        columnTypes = new Class[3];
        columnNames[0] = res.getString("zeit");
        columnTypes[0] = Date.class;
        
        // A non-empty list must hold at least two sources whose source objects are Channels; an
        // empty list falls back to localized direction and speed headers with fixed units.
        if(dataSourceList.size() >0)
        {
	        Channel cDir =(Channel)dataSourceList.get(0).getSourceObject();
	        Channel cSp =(Channel)dataSourceList.get(1).getSourceObject();
	        columnNames[1]=cDir.getName()+ " ["+cDir.getUnit()+"]";
	        columnNames[2]=cSp.getName()+ " ["+cSp.getUnit()+"]";
        }
        else
        {
	        columnNames[1]=res.getString("richtung")+ " [°]";
	        columnNames[2]=res.getString("geschw")+ " [m/s]";
        }
        
        // Column 1 is typed String because getValueAt returns the direction as text.
        columnTypes[1] = String.class;
        columnTypes[2] = Double.class;
        
    }
  
    public ArrayList<DataRow> values()
    {
        if(valueList==null)
            valueList=new ArrayList<DataRow>();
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
        DataRow r=values().get(row);
        Object ret=null;
        
        if(column==0)
        {
            ret= new Date(r.getTime());
        }
        else if(column==1)
        {
        	// Shows the compass text from WindChartPanel.directionToString followed by the
        	// truncated degrees, so 247.86 appears with "(247.8)".
        	double dir=r(r.getValue(column-1));
        	ret= WindChartPanel.directionToString(dir)+" ("+dir+")";
        }
        else
        {
            ret= r(r.getValue(column-1));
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
    
    
    public void removeRow(int row)
    {
        values().remove(row);
        fireTableDataChanged();
    }

    public DataRow getRow(int row)
    {
        return values().get(row);
    }


	protected void init()
	{
		
		valueList=new ArrayList<DataRow>();
		
		int size=dataSourceList.size();
		
		if(size>0)
		{
			ArrayList<TimeValue> dValListDirection=dataSourceList.get(0).values();
			ArrayList<TimeValue> dValListSpeed=dataSourceList.get(1).values();
			
			// The row count follows the direction list, and the speed list must be at least as
			// long, since entry i of each is paired into row i under the direction's timestamp.
			for(int i=0;i<dValListDirection.size();i++)
			{
			    DataRow data=new DataRow(0,size);
			    data.setTime(dValListDirection.get(i).getTime());
			    data.setValue(0, dValListDirection.get(i).getValue());
			    data.setValue(1, dValListSpeed.get(i).getValue());
				valueList.add(data);
			}
		}
		

	}

    
    /**
     * Schneidet den Wert nach der ersten Nachkommastelle ab
     */
    public double r(double value) 
    {
    	// Casting to int truncates toward zero, so 12.79 gives 12.7 and -12.79 gives -12.7.
    	double ret = (int)(value*10.0)/10.0;
        return ret;
    }
    
	public void swap(int i,int k)
	{
		Collections.swap(valueList, i, k);
	}
  
    /**
     * Linear scan that returns the first row whose time is at or after the argument, or -1 when
     * every row is earlier or there are no rows; with rows in ascending time this is the nearest
     * following reading.
     */
    public int getIndexForTime(long time)
    {
    	int ret=-1;
    	
    	int i=0;
    	for (DataRow d : valueList) {
			if(d.getTime()>=time)
			{
				ret=i;
				break;
			}
			i++;
    	}
    	
    	return ret;
    }

  
}
