/*
 * Table model that lists a BasicChart's data sources so the user can pick some to remove. Each row
 * wraps one ChartDataSource in a RemoveChartRow. Column 0 is an editable Boolean remove flag and
 * column 1 is the read-only name. removeSelected removes every flagged row's source from the chart
 * and drops the row from the list.
 */
package frontoffice.Gui.Evaluation;

import frontoffice.Gui.Tools.ChartDataSource;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.ResourceBundle;

import javax.swing.table.AbstractTableModel;

public class RemoveChartTableModel extends AbstractTableModel
{
	private static final long serialVersionUID = 1866363970139214986L;
	static ResourceBundle res = ResourceBundle.getBundle("res.frontoffice.Gui.Evaluation.Res");
	
	ArrayList<RemoveChartRow> valueList = null;
	String[] columnNames = null;
	/**
	 * Boolean.class for column 0 makes JTable show and edit that column as a checkbox.
	 */
	@SuppressWarnings("unchecked")
	Class[] columnTypes = null;
	BasicChart chart = null;
		
	public RemoveChartTableModel(BasicChart chart) throws Exception
	{
		super();
		this.chart = chart;
		initColumn();
		init();
	}

	protected void initColumn()
	{
		columnNames = 
			new String[]{
				res.getString("entfernen"),
				res.getString("name")
			};
			
		columnTypes = 
			new Class[]{
				Boolean.class,
				String.class
			};
	}

	public ArrayList<RemoveChartRow> values()
	{
		if (valueList == null) valueList = new ArrayList<RemoveChartRow>();
		return valueList;
	}

	@Override
	public int getRowCount()
	{
		return values().size();
	}

	@SuppressWarnings("unchecked")
	@Override
	public Class getColumnClass(int c)
	{
		return columnTypes[c];
	}

	@Override
	public int getColumnCount()
	{
		return columnNames.length;
	}

	@Override
	public Object getValueAt(int row, int column)
	{
		RemoveChartRow r = values().get(row);
		Object ret = null;
		switch (column)
		{
		case 0:
			ret = r.getIsSelected();
			break;
		case 1:
			ret = r.getName();
			break;
		}
		return ret;
	}

	public String getColumnName(int column)
	{
		return columnNames[column];
	}

	public boolean isCellEditable(int row, int col)
	{
		// Only the remove flag can be edited from the table, so setValueAt for column 1 is reached
		// only by direct calls.
		if (col == 0)
			return true;
		return false;
	}

	public void setValueAt(Object value, int row, int column)
	{
		RemoveChartRow r = values().get(row);
		
		switch (column)
		{
		case 0:
			// The Boolean editor supplies a Boolean, so this cast holds for edits made in the
			// table.
			r.setSelected((Boolean)value);
			break;
		case 1:
			r.setName((String)value);
			break;
		}
	}

	public void removeSelected()
	{
	    RemoveChartRow r = null;
	    
        // Walking backwards keeps remove(i) from shifting rows not yet visited. For example, with
        // three rows where 0 and 1 are flagged: i=2 is kept, i=1 is removed, i=0 is removed, and
        // none is skipped. No table event fires afterwards.
        for (int i = values().size() - 1; i >= 0; i--) {
            r = values().get(i);
            if (r.isSelected())
            {
                chart.removeDataSource(r.getChartDataSource());
                values().remove(i);
            }
        }
	}
    
    public void removeRow(int row)
    {
        // Drops the row from the list only. The data source stays in the chart.
        values().remove(row);
        fireTableDataChanged();
    }

	public RemoveChartRow getRow(int row)
	{
		return values().get(row);
	}
	
    protected void init() throws SQLException
    {
        // Resetting to null means a model with no chart shows an empty list.
        valueList = null;
        if (this.chart != null)
        {
            initTable();
        }
    }
    
    protected void initTable()
    {
        try
        {
        	RemoveChartRow row = null;
            // If dataSources or a row constructor throws, the rows added so far remain and the
            // trace is printed.
            valueList = new ArrayList<>();
            
            for(ChartDataSource s:this.chart.dataSources())
            {
            	row = new RemoveChartRow(s);
            	values().add(row);
            }
            
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
    
	public void swap(int i, int k) {
		// Works on valueList directly and fires no table event.
		Collections.swap(valueList, i, k);
	}
}
