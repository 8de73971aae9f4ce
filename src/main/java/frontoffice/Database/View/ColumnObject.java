/*
 * Describes one result column, built from JDBC metadata by `SelectObject` and `TableObject`. Its
 * `index` is the zero-based position of the column's value in each row array returned by `rows`.
 */
package frontoffice.Database.View;

public class ColumnObject  
{
	/**
	 * Equals the JDBC column number minus one. `TableObject` uses it to read key values from a row
	 * array.
	 */
	int index=0;
	String name=null;
	boolean nullAble=false;
	boolean primary=false;
	String columnType=null;
	int columnLength=0;
	/**
	 * The class is loaded by name from the driver's reported column class.
	 */
	Class<?> columnClass=null;
	
	public ColumnObject(int index, String name, Class<?> columnClass, String columnType, int columnLength, boolean nullAble, boolean primary)
	{
		this.index=index;
		this.name = name;
		this.columnClass= columnClass;
		this.columnType = columnType;
		this.columnLength = columnLength;
		this.nullAble = nullAble;
		this.primary = primary;
	}

	public String getName() 
	{
		return name;
	}

	public boolean isNullable() 
{
		return nullAble;
	}

	public String getColumnType() 
	{
		return columnType;
	}

	public int getColumnLength() 
	{
		return columnLength;
	}

	public boolean isPrimary() 
	{
		return primary;
	}

	public Class<?> getColumnClass() 
	{
		return columnClass;
	}
	public void setColumnClass(Class<?> columnClass) 
	{
		this.columnClass = columnClass;
	}

	public int getIndex() 
	{
		return index;
	}

	public void setIndex(int index)
	{
		this.index = index;
	}
		
}
