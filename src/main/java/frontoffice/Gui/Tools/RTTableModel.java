/*
 * Table model that adds nothing to DefaultTableModel: each constructor hands its arguments
 * unchanged to the matching superclass constructor, so rows, columns and editing behave as in the
 * standard Swing model.
 */
package frontoffice.Gui.Tools;

import java.util.Vector;

import javax.swing.table.DefaultTableModel;

public class RTTableModel extends DefaultTableModel
{
	private static final long serialVersionUID = -5620588497666976931L;

	// constructors
	public RTTableModel()
	{
		super();
	}

	
	public RTTableModel(int rowCount, int columnCount)
	{
		super(rowCount,columnCount);
	}

	public RTTableModel(Vector columnNames, int rowCount)
	{
		super(columnNames,rowCount);
	}

	public RTTableModel(Object[] columnNames, int rowCount)
	{
		super(columnNames,rowCount);
	}

	public RTTableModel(Vector data, Vector columnNames)
	{
		super(data,columnNames);
	}
	
	public RTTableModel(Object[][] data, Object[] columnNames)
	{
		super(data,columnNames);
	}
}
