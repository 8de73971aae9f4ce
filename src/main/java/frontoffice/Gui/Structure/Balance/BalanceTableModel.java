package frontoffice.Gui.Structure.Balance;

import frontoffice.Database.Balance.Balance;
import frontoffice.Database.DBObjectList;
import frontoffice.Database.Measure.Medium;
import frontoffice.Database.Measure.Net;
import frontoffice.Database.Structure.Structure;

import java.util.Date;
import java.util.ResourceBundle;

import javax.swing.table.AbstractTableModel;

/**
 * Read-only model over the balances of an object, a medium or a net: date, from, till, name,
 * description.
 */
public class BalanceTableModel extends AbstractTableModel
{
	private static final long serialVersionUID = -1170367432093462530L;
	static ResourceBundle res = ResourceBundle.getBundle("res.frontoffice.Gui.Structure.Res");

	DBObjectList<Balance> valueList = null;
	String[] columnNames = null;
	Class[] columnTypes = null;

	public BalanceTableModel(Structure structure) throws Exception
	{
		this(structure.balances());
	}

	public BalanceTableModel(Medium medium) throws Exception
	{
		this(medium.balances());
	}

	public BalanceTableModel(Net net) throws Exception
	{
		this(Balance.getAll(net));
	}

	public BalanceTableModel(DBObjectList<Balance> valueList)
	{
		this.valueList = valueList;
		initColumns();
	}

	public DBObjectList<Balance> values()
	{
		if (valueList == null)
			valueList = new DBObjectList<Balance>();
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

	public String getColumnName(int column)
	{
		return columnNames[column];
	}

	public boolean isCellEditable(int row, int col)
	{
		return false;
	}

	public Balance getRow(int row)
	{
		return values().get(row);
	}

	protected void initColumns()
	{
		columnTypes = new Class[] { Date.class, Date.class, Date.class, String.class, String.class };
		columnNames = new String[] { res.getString("datum"), res.getString("von"), res.getString("bis"),
				res.getString("name"), res.getString("beschreibung") };
	}

	public Object getValueAt(int row, int column)
	{
		Balance balance = values().get(row);
		Object o = null;
		switch (column)
		{
		case 0:
			o = new Date(balance.getTimeStamp());
			break;
		case 1:
			o = new Date(balance.getFromTime());
			break;
		case 2:
			o = new Date(balance.getTillTime());
			break;
		case 3:
			o = balance.getName();
			break;
		case 4:
			o = balance.getDescription();
			break;
		}
		return o;
	}
}
