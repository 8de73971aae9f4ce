/*
 * Table model that lists the current user's DBCharts in two columns, name and description. init
 * loads the list from factory.dbChartForUser and tells the views to refresh. Rows can be read,
 * added, swapped or removed. removeRow also deletes the chart through forceDelete. create gets a
 * chart from the factory, stores it and then appends it. store writes every chart in the list.
 * Edits made through setValueAt stay in memory until store is called.
 */
package frontoffice.Gui.Evaluation.Config;

import frontoffice.Database.Common.DBChart;
import frontoffice.Database.DBFactory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.ResourceBundle;

import javax.swing.table.AbstractTableModel;

public class DBChartTableModel extends AbstractTableModel
{
    static ResourceBundle res = ResourceBundle.getBundle("res.frontoffice.Gui.Evaluation.Res");
    private static final long serialVersionUID = -7149965144353655406L;
    /**
     * Stays null until a load succeeds. values() swaps in an empty list, so the row count never
     * fails.
     */
    ArrayList<DBChart> valueList = null;
    String[] columnNames = null;
    @SuppressWarnings("unchecked")
	Class[] columnTypes = null;
    DBFactory factory = null;

    public DBChartTableModel(DBFactory factory) throws Exception
    {
        super();
        this.factory = factory;
        // The column arrays are set before loading so that column queries made by listeners
        // already work.
        initColumn();
        init();
    }

    public void init()
    {
		try
		{
			// Copies the result into an ArrayList owned by the model, so adding and removing rows
			// works on that list.
			valueList = new ArrayList<DBChart>(this.factory.dbChartForUser());
		} catch (final Exception ex)
		{
			ex.printStackTrace();
		}
		// This event fires even when the load failed. In that case the earlier list, or an empty
		// one, stays on display.
		this.fireTableDataChanged();
    }
    
    protected void initColumn()
    {
        // The order of these names must match the case numbers in getValueAt and setValueAt: 0 is
        // name, 1 is description.
        columnNames =
                new String[]{
                    res.getString("name"),
                    res.getString("beschreibung")
                };
        columnTypes =
                new Class[]{
                    String.class,
                    String.class};
    }

    public ArrayList<DBChart> values()
    {
        if (valueList == null)
        {
            valueList = new ArrayList<>();
        }
        return valueList;
    }

    public int getRowCount()
    {
        return values().size();
    }

    @SuppressWarnings("unchecked")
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
        DBChart r = values().get(row);
        Object ret = null;
        // Any column other than 0 or 1 gives null.
        switch (column)
        {
            case 0:
                ret = r.getName();
                break;
            case 1:
                ret = r.getDescription();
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
        if (col == 2)
        {
            return true;
        }
        return false;
    }

    public void setValueAt(Object value, int row, int column)
    {
        // Changes only the chart object in memory. Nothing is written until store() is called.
        DBChart r = values().get(row);

        switch (column)
        {
            case 0:
                r.setName((String) value);
                break;
            case 1:
                r.setDescription((String) value);
                break;
        }

    }


    public void removeRow(int row) throws Exception
    {
        // Row numbers at or above the size are ignored.
        if (values().size() > row)
        {
            DBChart o = values().get(row);
            // The row leaves the table and the views refresh before forceDelete runs. If
            // forceDelete throws, the row is already gone from the table and the exception reaches
            // the caller.
            values().remove(row);
            this.fireTableDataChanged();
            o.forceDelete();
        }
    }

    public void addRow(DBChart o)
    {
        values().add(o);
        this.fireTableDataChanged();
    }

    public DBChart create(String name, String description) throws Exception
    {
        DBChart o = null;

        o = this.factory.createDBChart();
        o.setName(name);
        o.setDescription(description);
        // Storing happens before addRow, so if store throws, the chart is never added to the
        // table.
        o.store();

        this.addRow(o);
        return o;
    }

    public DBChart getRow(int row)
    {
        return values().get(row);
    }
    
    public void swap(int i, int k)
    {
        // Works on valueList directly and fires no table event, so views do not refresh on their
        // own.
        Collections.swap(this.valueList, i, k);
    }

    public void store() throws Exception
    {
        // Stores the charts in list order and stops at the first one that throws.
        for (final DBChart o : values())
        {
            o.store();
        }
    }

}
