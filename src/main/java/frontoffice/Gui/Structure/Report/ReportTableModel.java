/*
 * Supplies the rows of the report table, one per Report returned by structureDataSource.reports(),
 * in four read-only text columns: running number, report type name, group name and report name.
 * The constructor builds the columns and then loads the list. values() reloads the list if it is
 * still null, and reload() fetches it again and notifies the table.
 */
package frontoffice.Gui.Structure.Report;

import frontoffice.Database.DBObjectList;
import frontoffice.Database.Reporting.Report;
import frontoffice.Database.Structure.StructureDataSource;

import java.util.ResourceBundle;

import javax.swing.table.AbstractTableModel;

public class ReportTableModel extends AbstractTableModel
{
	/**
	 * Used only for the header of column 0; the other headers are fixed strings.
	 */
	static ResourceBundle res = ResourceBundle.getBundle("res.frontoffice.Gui.Structure.Res");
	private static final long serialVersionUID = 6690036119055610121L;
	DBObjectList<Report> valueList = null;
	String[] columnNames = null;
	Class[] columnTypes = null;
	StructureDataSource structureDataSource =null;
	
	public ReportTableModel(StructureDataSource structureDataSource) throws Exception
	{
		this.structureDataSource = structureDataSource;
		init();
	}
	/**
	 * If the first load in init failed, the list is still null here and the fetch is tried again
	 * on each call until it succeeds.
	 */
	public DBObjectList<Report> values()
	{
		if (valueList == null)
		{
			try 
			{
				valueList = structureDataSource.reports();
			} catch (Exception e) 
			{
				e.printStackTrace();
			}
		}
		return valueList;
	}
	public int getRowCount()
	{
		return values().size();
	}
	public Class getColumnClass( int col )
	{
		return columnTypes[col];
	}
	public int getColumnCount()
	{
		return columnNames.length;
	}
	public String getColumnName( int col )
	{
		return columnNames[col];
	}
	/**
	 * No cell is editable, so table editing never reaches setValueAt.
	 */
	public boolean isCellEditable( int row, int col )
	{
		return false;
	}
	public Report getRow( int row )
	{
		return values().get( row );
	}
	public void reload()
	{
		
		try 
		{
			valueList = structureDataSource.reports();
			fireTableDataChanged();
		} 
		catch (Exception e)
		{
			e.printStackTrace();
		}
		
	}

	/**
	 * Columns are built before the data is fetched, so a failing reports() call still leaves the
	 * headers and types in place.
	 */
	protected void init()
	{
		try
		{
			initColumns();
			valueList = structureDataSource.reports();
			
			
		}
		catch( Exception ex )
		{
			ex.printStackTrace();
		}
	}
	public void setValueAt( Object value, int row, int col )
	{
		Report sdv = values().get( row );
		try
		{
			switch( col )
			{
			default:
				break;
			}
		}
		catch( Exception ex )
		{
			ex.printStackTrace();
		}
	}


	protected void initColumns()
	{

		columnTypes = new Class[]
				{
				String.class,
				String.class,
				String.class,
				String.class

				};


		
		columnNames = new String[4];
		columnNames[0] = res.getString("nr_");
		columnNames[1] = "Reporttyp";
		columnNames[2] = "Gruppe";
		columnNames[3] = "Name";

	}


	static int x = 0;

	public Object getValueAt( int row, int column )
	{
		Report v = values().get( row );
		Object o = null;
		switch( column)
		{
		case 0:
			// The number is computed from the row position, e.g. row 0 shows "1", so it is not
			// stored in the report.
			o ="" + (row + 1);
			break;
		case 1:
			o = v.getReportType().getName();
			break;
		case 2:
			// A report without a group shows an empty cell rather than null.
			if (v.getReportGroup() != null)
				o = v.getReportGroup().getName();
			else
				o = "";

			break;
		case 3:
			o = v.getName();
			break;

		}
		return o;
	}

}
