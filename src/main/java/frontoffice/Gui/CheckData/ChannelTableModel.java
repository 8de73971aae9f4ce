/*
 * Holds the data rows of one device channel for a time window and presents them to a Swing table.
 * The constructor fixes the column layout once: meter-count channels with a nonzero period get
 * eight columns, including two difference columns, and all other channels get six. getValueAt,
 * isCellEditable and setValueAt each branch on that choice. init stores the window and rebuilds
 * the rows through initTable, which reads the channel's data sets and computes differences between
 * consecutive readings. Edits, inserts and removals set the shared hasChanged flag, and save
 * writes every row back through the row's own store.
 */
package frontoffice.Gui.CheckData;

import frontoffice.Database.Communication.Channel;
import frontoffice.Database.Communication.ChannelData;
import frontoffice.Database.Communication.ChannelDataSet;
import frontoffice.Database.Communication.Device;
import frontoffice.Database.DBFactory;
import frontoffice.Database.FODebug;

import java.math.BigDecimal;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.ResourceBundle;

import javax.swing.table.AbstractTableModel;

/**
 * Main Table for CheckDataTable
 * 
 * Table Model for the data of one channel
 */

public class ChannelTableModel extends AbstractTableModel
{


	private static final long serialVersionUID = 1940678062216607585L;
	static ResourceBundle res = ResourceBundle.getBundle(
			"res.frontoffice.Gui.CheckData.Res"); 


	/**
	 * Rows in display order; null until values() or initTable creates it, and set back to null by
	 * init.
	 */
	ArrayList<ChannelRow> valueList = null;

	String[] columnNames = null;

	Class[] columnTypes = null;




	DBFactory factory = null;

	/**
	 * Start of the window in epoch milliseconds, set by init; initTable shows only rows strictly
	 * later than this.
	 */
	protected long from = 0;

	protected long till = 0;


	int channelNr = 0;


	Device device = null;

	/**
	 * Set by edits, inserts, removals and initTable; cleared by init and setHasChanged.
	 */
	boolean hasChanged = false;

	Channel channel = null;

	/**
	 * Chosen once in the constructor; it selects which column mapping every accessor uses.
	 */
	boolean isMeterCount = false;




	public ChannelTableModel(Device device, int channelNr) throws Exception
	{

		this.factory = device.getDBFactory();

		this.device = device;
		this.channelNr = channelNr;
		channel = device.getChannel(channelNr);



		// meter count channels with a period get extra difference columns
		if (channel != null && channel.getType() == Channel.TYPE_METERCOUNT
				&& channel.getPeriod() != 0)
		{
			initColumnMeterCount();
			isMeterCount = true;
		} else
		{
			initColumn();
		}


	}

	protected void initColumn()
	{


		// Six columns; the index of each entry must match the case numbers in getValueAt and
		// setValueAt.
		columnNames = new String[]{//
				res.getString("timestamp"),
				res.getString("intervall"),
				res.getString("wert"),
				res.getString("typ"),
				res.getString("korrektur_wert"),
				res.getString("korrektur_typ")};

		columnTypes = new Class[]{Date.class,
				java.math.BigDecimal.class, java.math.BigDecimal.class,
				Integer.class, java.math.BigDecimal.class, Integer.class};
	}

	protected void initColumnMeterCount()
	{


		// Eight columns: a Dif column follows the raw value at index 3 and the corrected value at
		// index 6, which moves type to 4, corrected value to 5 and corrected type to 7.
		columnNames = new String[]{//
				res.getString("timestamp"),
				res.getString("intervall"),
				res.getString("wert"),
				"Dif",
				res.getString("typ"),
				res.getString("korrektur_wert"),
				"Dif",
				res.getString("korrektur_typ")};

		columnTypes = new Class[]{Date.class,
				java.math.BigDecimal.class, java.math.BigDecimal.class,
				java.math.BigDecimal.class, Integer.class,
				java.math.BigDecimal.class, java.math.BigDecimal.class, Integer.class};
	}


	/**
	 * Methode getDBFactory
	 * 
	 * @return DBFactory
	 */
	public DBFactory getDBFactory()
	{
		return factory;
	}


	/**
	 * Methode values
	 * 
	 * @return ArrayList
	 */
	public ArrayList<ChannelRow> values()
	{
		// Creates the list on first use so that row counts and inserts work before any data is
		// loaded.
		if (valueList == null)
		{
			valueList = new ArrayList<>();
		}
		return valueList;
	}


	/**
	 * Methode getRowCount
	 * 
	 * @return int
	 * @see javax.swing.table.TableModel#getRowCount()
	 */
	public int getRowCount()
	{
		return values().size();
	}

	/**
	 * Methode getColumnClass
	 * 
	 * @param c
	 * @return Class
	 * 
	 */
	public Class getColumnClass(int c)
	{
		return columnTypes[c];
	}

	/**
	 * Methode getColumnCount
	 * 
	 * @return int
	 * @see javax.swing.table.TableModel#getColumnCount()
	 */
	public int getColumnCount()
	{
		return columnNames.length;
	}

	/**
	 * Methode getValueAt
	 * 
	 * @param row
	 * @param column
	 * @return Object
	 * @see javax.swing.table.TableModel#getValueAt(int, int)
	 */
	public Object getValueAt(int row, int column)
	{
		Object ret = null;
		// Rows past the end of the list and column indexes without a case yield null.
		if (row < valueList.size())
		{
			ChannelRow r = values().get(row);
			if (isMeterCount)
			{
				switch (column)
				{
				case 0:
					ret = r.getTime();
					break;
				case 1:
					ret = r.getPeriod();
					break;
				case 2:
					ret = r.getValue();
					break;
				case 3:
					ret = r.getDif();
					break;
				case 4:
					ret = r.getType();
					break;
				case 5:
					ret = r.getCorrectedValue();
					break;
				case 6:
					ret = r.getDifK();
					break;
				case 7:
					ret = r.getCorrectedType();
					break;
				}
			} else
			{
				switch (column)
				{
				case 0:
					ret = r.getTime();
					break;
				case 1:
					ret = r.getPeriod();
					break;
				case 2:
					ret = r.getValue();
					break;
				case 3:
					ret = r.getType();
					break;
				case 4:
					ret = r.getCorrectedValue();
					break;
				case 5:
					ret = r.getCorrectedType();
					break;
				}
			}

		}

		return ret;
	}

	/**
	 * Methode getColumnName
	 * 
	 * @param column
	 * @return String
	 * @see javax.swing.table.TableModel#getColumnName(int)
	 */
	public String getColumnName(int column)
	{
		return columnNames[column];
	}

	/**
	 * Methode isCellEditable
	 * 
	 * @param row
	 * @param col
	 * @return boolean
	 * @see javax.swing.table.TableModel#isCellEditable(int, int)
	 */
	public boolean isCellEditable(int row, int col)
	{

		// Column 6 is never editable and columns 5 and 7 always are; while FODebug.show() returns
		// true, columns 2 to 4 are editable as well.
		if (isMeterCount)
		{
			if (col != 6
					&& (col > 4 || (FODebug.show() && col > 1)))
			{
				return true;
			}
		} else
		{
			// Columns 4 and 5 are always editable, and columns 2 and 3 are too while
			// FODebug.show() is true; time and period never are.
			if (col > 3 || (FODebug.show() && col > 1))
			{
				return true;
			}
		}
		return false;

	}

	/**
	 * Methode setValueAt
	 * 
	 * @param value
	 * @param row
	 * @param column
	 * @see javax.swing.table.TableModel#setValueAt(Object, int, int)
	 */
	public void setValueAt(Object value, int row, int column)
	{

		// The row must be in range, and the casts rely on the editor supplying values of the class
		// getColumnClass reports. Columns without a case are ignored and leave hasChanged
		// untouched.
		ChannelRow r = values().get(row);
		if (isMeterCount)
		{
			switch (column)
			{
			case 0:
				r.setTime(((Date) value).getTime());
				hasChanged = true;
				break;
			case 2:
				r.setValue((BigDecimal) value);
				hasChanged = true;
				break;
			case 4:
				r.setType((Integer) value);
				hasChanged = true;
				break;
			case 5:
				BigDecimal v = (BigDecimal) value;
				// Scales to ten decimal places, rounding away from zero; for example,
				// 1.23456789012 becomes 1.2345678902.
				if (v != null)
					v = v.setScale(10, BigDecimal.ROUND_UP);
				// The corrected type becomes manual when a corrected value is added, removed or
				// changed by more than the isEqual tolerance; otherwise the existing type is kept.
				if (r.getCorrectedValue() == null && v != null)
				{
					r.setCorrectedType(ChannelData.CORRECT_TYPE_MANUAL);
				} else if (r.getCorrectedValue() != null && v == null)
				{
					r.setCorrectedType(ChannelData.CORRECT_TYPE_MANUAL);
				}
				if (r.getCorrectedValue() != null && v != null)
				{
					if (!isEqual(r.getCorrectedValue(), v))
					{
						FODebug.println("r.getCorrectedValue():"
								+ r.getCorrectedValue() + " V:" + v);
						r.setCorrectedType(ChannelData.CORRECT_TYPE_MANUAL);
					}
				}

				r.setCorrectedValue(v);
				hasChanged = true;
				break;
			case 7:
				r.setCorrectedType((Integer) value);
				hasChanged = true;
				break;
			}
		} else
		{
			switch (column)
			{
			case 0:
				r.setTime(((Date) value).getTime());
				hasChanged = true;
				break;
			case 2:
				r.setValue((BigDecimal) value);
				hasChanged = true;
				break;
			case 3:
				r.setType((Integer) value);
				hasChanged = true;
				break;
			case 4:
				BigDecimal v = (BigDecimal) value;
				// Same rules as the meter-count branch, but the value is stored without rescaling.
				if (r.getCorrectedValue() == null && v != null)
				{
					r.setCorrectedType(ChannelData.CORRECT_TYPE_MANUAL);
				} else if (r.getCorrectedValue() != null && v == null)
				{
					r.setCorrectedType(ChannelData.CORRECT_TYPE_MANUAL);
				}
				if (r.getCorrectedValue() != null && v != null)
				{
					if (!isEqual(r.getCorrectedValue(), v))
					{
						r.setCorrectedType(ChannelData.CORRECT_TYPE_MANUAL);
					}
				}

				r.setCorrectedValue(v);
				hasChanged = true;
				break;
			case 5:
				r.setCorrectedType((Integer) value);
				hasChanged = true;
				break;
			}

		}


	}

	/**
	 * Returns true when v1 lies within plus or minus 0.0000001 of v2, bounds included; for
	 * example, 1.00000005 against 1.0 counts as equal and 1.0000002 does not. Both arguments must
	 * be non-null.
	 */
	public boolean isEqual(BigDecimal v1, BigDecimal v2)
	{
		boolean ret = false;
		if (v1.compareTo(v2.add(new BigDecimal(0.0000001))) <= 0
				&& v1.compareTo(v2.add(new BigDecimal(-0.0000001))) >= 0)
		{
			ret = true;
		}



		return ret;
	}

	/**
	 * Methode addNewRow
	 * 
	 * @param row
	 */
	public void addNewRow(int row)
	{
		// Inserts an empty row at index row, which may equal the row count to append at the end.
		ChannelRow r = new ChannelRow(device, channelNr);
		values().add(row, r);
		fireTableDataChanged();
		hasChanged = true;
	}

	/**
	 * Methode addNewRow
	 * 
	 * @param row
	 * @param r
	 */
	public void addNewRow(int row, ChannelRow r)
	{
		values().add(row, r);
		fireTableDataChanged();
		hasChanged = true;
	}

	/**
	 * Methode removeRow
	 * 
	 * @param row
	 */
	public void removeRow(int row)
	{
		ChannelRow r = values().get(row);
		try
		{
			// A failed delete is only printed; the row is still removed from the list.
			r.delete();
		} catch (Exception ex)
		{
			ex.printStackTrace();
		}
		values().remove(row);

		fireTableDataChanged();
		hasChanged = true;
	}

	public void removeRows(int[] rows)
	{
		// Removes from the last given index backwards, so removals do not shift rows still waiting
		// to be removed, provided rows is in ascending order.
		for (int i = rows.length - 1; i >= 0; i--)
		{
			ChannelRow r = values().get(rows[i]);
			try
			{
				r.delete();
			} catch (Exception ex)
			{
				ex.printStackTrace();
			}
			values().remove(rows[i]);
			// Fires a refresh every 50 removals, for example at i = 100, 50 and 0 for 120 indexes,
			// plus once more after the loop.
			if (i % 50 == 0)
				fireTableDataChanged();
		}


		fireTableDataChanged();
		hasChanged = true;
	}


	public ChannelRow getRow(int row)
	{
		return values().get(row);
	}


	protected void init(long from, long till) throws SQLException
	{
		this.from = from;
		this.till = till;
		// Dropping the list leaves the table empty when no factory is set, because initTable is
		// then skipped.
		valueList = null;
		if (getDBFactory() != null)
			initTable();

		// Must come after initTable, which sets the flag, so that a fresh load counts as
		// unchanged.
		hasChanged = false;
	}

	protected void initTable()
	{


		try
		{
			ChannelRow channelRow = null;
			valueList = new ArrayList<ChannelRow>();
			BigDecimal before = null;
			BigDecimal beforeK = null;

			// load two periods earlier so the first visible row gets its difference
			long myFrom = from - (channel.getPeriod() * 2 * 1000L);

			double sum = 0;

			// The query starts two periods before from; for example, a period of 900 starts it
			// 1,800,000 ms earlier. Rows at or before from only seed before and beforeK.
			for (ChannelDataSet channelDataSet : device.channelDataSets(channelNr, myFrom, till))
			{
				channelRow = new ChannelRow(device, channelNr, channelDataSet);
				if (before != null)
				{
					// Dif is the raw value minus the previous row's raw value; the first row read
					// gets none.
					channelRow.setDif(channelRow.getValue().subtract(before));
				}
				// DifK needs corrected values in both this row and the previous one, so a row
				// without one also leaves the next row without a DifK.
				if (beforeK != null && channelRow.getCorrectedValue() != null)
				{
					channelRow.setDifK(channelRow.getCorrectedValue().subtract(
							beforeK));
				}

				if (channelRow.getTime().getTime() > (from))
				{
					values().add(channelRow);
				}
				before = channelRow.getValue();
				beforeK = channelRow.getCorrectedValue();
				sum += channelRow.getValue().doubleValue();
			}

		} catch (Exception e)
		{
			// Rows read before an error stay in the list, and the table is still refreshed.
			e.printStackTrace();
		}

		fireTableDataChanged();
		hasChanged = true;

	}


	public boolean hasChanged()
	{
		return hasChanged;
	}


	public void setHasChanged(boolean b)
	{
		hasChanged = b;
	}


	public boolean isMeterCount()
	{
		return isMeterCount;
	}

	/**
	 * Time of the last save that passed the 30-second check; save updates it at most once every
	 * 30,000 ms.
	 */
	long lastCheckCache = 0;

	public void save() throws Exception
	{


		// Calls store on each row in order; an exception from one row ends the loop and leaves
		// later rows unstored, and hasChanged is not cleared here.
		for (ChannelRow s : values())
		{
			s.store();
		}
		if (lastCheckCache < System.currentTimeMillis() - 30000)
		{
			lastCheckCache = System.currentTimeMillis();
		}

	}


}
