/*
 * Builds the rows of a manual-entry table for one channel over a time window. Existing data sets
 * at the channel's period are loaded, missing period slots get empty rows, and the list is sorted
 * by date. Rows expose three columns: a period label, the timestamp and the value. Only the value
 * is editable, and editing it stores the row at once. changeTime reloads everything for a new
 * window and notifies the table; periods of 2592000, 604800 and 86400 seconds are handled as
 * month, week and day.
 */
package frontoffice.Gui.Communication.Manual;

import frontoffice.Database.Communication.Channel;
import frontoffice.Database.Communication.ChannelData;
import frontoffice.Database.Communication.DataSet;
import frontoffice.Database.Communication.ManualDataRow;
import frontoffice.Database.FODebug;
import frontoffice.Database.Measure.MeasurePos;
import frontoffice.Util.DateTool;

import java.math.BigDecimal;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.ResourceBundle;
import java.util.TreeMap;
import java.util.Vector;

import javax.swing.table.AbstractTableModel;

public class ManualDataTableModel extends AbstractTableModel {

	private static final long serialVersionUID = -3789640502620956950L;
	/**
	 * Created lazily by values(). init clears and refills it, so row objects are replaced on every
	 * time change.
	 */
	Vector<ManualDataRow> valueList = null;

	String columnNames[] = null;

	Class columnTypes[] = null;

	Channel channel = null;

	static ResourceBundle res = ResourceBundle
			.getBundle("res.frontoffice.Gui.Meter.Res");

	boolean isDirty = false;

	long from = 0;
	long till = 0;
	int period = 0;

	public ManualDataTableModel(Channel channel, long from, long till)
			throws Exception {
		super();
		this.from = from;
		this.till = till;
		this.channel = channel;
		// The period is read once here and then drives column names, slot alignment and labels.
		period = channel.getPeriod();
		init();
	}

	public Vector<ManualDataRow> values() {
		if (valueList == null) {
			valueList = new Vector<ManualDataRow>();
		}
		return valueList;
	}

	public int getRowCount() {
		return values().size();
	}

	public Class getColumnClass(int c) {
		return columnTypes[c];
	}

	public int getColumnCount() {
		return columnNames.length;
	}

	public String getColumnName(int column) {
		return columnNames[column];
	}

	/**
	 * Only the value column is editable, so the timestamp branch in setValueAt runs only when
	 * setValueAt is called directly.
	 */
	public boolean isCellEditable(int row, int col) {
		if (col == 2)
			return true;
		else
			return false;
	}

	public ManualDataRow getRow(int row) {
		return values().get(row);
	}

	public void changeTime(long from, long till) {
		this.from = from;
		this.till = till;
		try {
			init();
			fireTableDataChanged();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Columns are built before rows, since getColumnCount reads columnNames. Data sets holding
	 * nothing for this channel number are skipped. A failure is printed and keeps whatever rows
	 * were added before it.
	 */
	protected void init() throws Exception {
		initColumns();
		DataSet d;
		ChannelData c = null;
		try {
			values().clear();
			for (Iterator<DataSet> i = channel.getDevice().dataSetsWithPeriod(
					channel.getPeriod(), from, till).iterator(); i.hasNext();) {
				d = i.next();
				c = d.getChannelData(channel.getChannelNr());
				if (c != null) {
					values().add(new ManualDataRow(d, c));
				}
			}
			fill();
			sortByDate(valueList);
		} catch (Exception exception) {
			exception.printStackTrace();
		}
	}

	/**
	 * Indexes the loaded rows by their time truncated to the minute. It then aligns from to the
	 * start of its period and steps forward, adding an empty row for each stepped time not already
	 * present.
	 */
	public void fill() {
		try {
			TreeMap<Long, ManualDataRow> m = new TreeMap<Long, ManualDataRow>();
			ManualDataRow r;
			Calendar c = Calendar.getInstance();
			for (Iterator<ManualDataRow> i = values().iterator(); i.hasNext();) {
				r = i.next();
				c.setTime(r.getDate());
				c.set(Calendar.MILLISECOND, 0);
				c.set(Calendar.SECOND, 0);
				m.put(c.getTimeInMillis(), r);
			}
			c.setTimeInMillis(from);
			c.set(Calendar.MILLISECOND, 0);
			c.set(Calendar.SECOND, 0);
			// A month period aligns to the first of the month at midnight, a week to Monday of the
			// current calendar week at midnight, and a day to midnight. Any other period only
			// loses its seconds.
			if (period == 2592000) {
				c.set(Calendar.MINUTE, 0);
				c.set(Calendar.HOUR_OF_DAY, 0);
				c.set(Calendar.DAY_OF_MONTH, 1);
			} else if (period == 604800) {
				c.set(Calendar.MINUTE, 0);
				c.set(Calendar.HOUR_OF_DAY, 0);
				c.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
			} else if (period == 86400) {
				c.set(Calendar.MINUTE, 0);
				c.set(Calendar.HOUR_OF_DAY, 0);
			}
			long time = c.getTimeInMillis();
			r = null;

			// Each time is checked after stepping, so the aligned start never gets a filler row,
			// while a last step landing at or past till still does. Take a day period with from at
			// 10:30 on the 3rd and till at 00:00 on the 6th, and a stepTime that advances one day.
			// The start aligns to 00:00 on the 3rd, and the filler slots are 00:00 on the 4th, 5th
			// and 6th.
			while (time < till) {
				MeasurePos.stepTime(period, c);
				time = c.getTimeInMillis();
				FODebug.p("t:" + DateTool.getTimeString(time));
				if (m.get(time) == null) {
					r = new ManualDataRow(channel, new Date(time));
					m.put(time, r);
					// Rows are appended out of order here; init sorts the list afterwards.
					valueList.add(r);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * A null value is ignored. A non-null value is stored immediately; if storing fails, the error
	 * is only printed and the row keeps the new value.
	 */
	public void setValueAt(Object value, int row, int col) {

		ManualDataRow manualDataRow = values()
				.get(row);
		switch (col) {
		case 1:
			manualDataRow.setDate((Date) value);
			break;
		case 2:
			if (value != null) {
				manualDataRow.setValue((BigDecimal) value);
				try {
					manualDataRow.store();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			break;
		}
	}

	/**
	 * dataHasChanged
	 * @return boolean
	 */

	public boolean dataHasChanged() {
		// Nothing in this class clears the flag, so once any row has been dirty this keeps
		// returning true.
		for (Iterator<ManualDataRow> i = values().iterator(); i.hasNext();) {
			ManualDataRow row = i.next();
			if (row.isDirty()) {
				isDirty = true;
				break;
			}
		}
		return isDirty;

	}

	protected void initColumns() {

		columnTypes = new Class[] { String.class, Date.class, BigDecimal.class };
		columnNames = new String[3];
		// For any other period the first column name stays null.
		if (period == 2592000) {
			columnNames[0] = "Monat";

		} else if (period == 604800) {
			columnNames[0] = "Woche";

		} else if (period == 86400) {
			columnNames[0] = "Tag";
		}
		columnNames[1] = "Zeitstempel";
		columnNames[2] = res.getString("wert");

	}

	public Object getValueAt(int row, int column) {
		ManualDataRow dataRow 
			 = values().get(row);
		Object value = null;
		switch (column) {
		case 0:
			value = getZeitBereich(dataRow.getDate());
			break;
		case 1:
			value = dataRow.getDate();
			break;
		case 2:
			value = dataRow.getValue();
			break;
		}
		return value;
	}

	/**
	 * Labels the period that ends at the row's timestamp by stepping back one period first. A week
	 * row stamped Monday the 15th covers the 8th to the 14th. Its label is KW plus the week
	 * number, padded to six characters (KW2 gains three spaces), then the start and end day and
	 * month. Other periods give an empty string.
	 */
	public String getZeitBereich(Date d) {
		String ret = "";
		String kw;
		String s;
		Calendar c = Calendar.getInstance();
		c.setTime(d);
		if (period == 2592000) {
			c.add(Calendar.MONTH, -1);
			ret = DateTool.getTimeString("MMMMMMM yyyy", c.getTime());
		} else if (period == 604800) {
			c.add(Calendar.WEEK_OF_YEAR, -1);
			kw = "KW" + DateTool.getTimeString("w", c.getTime());
			while (kw.length() < 6) {
				kw = kw + " ";
			}
			s = DateTool.getTimeString("dd.MM-", c.getTime());
			c.add(Calendar.DAY_OF_YEAR, 6);
			ret = kw + s + DateTool.getTimeString("dd.MM", c.getTime());
		} else if (period == 86400) {
			c.add(Calendar.DAY_OF_YEAR, -1);

			ret = DateTool.getTimeString("dd.MM.yyyy (EEE)", c.getTime());

		}
		return ret;
	}

	/**
	 * Sorts the given list in place, oldest date first.
	 */
	public void sortByDate(Vector<ManualDataRow> list) {
		Comparator<ManualDataRow> myComparator = new Comparator<ManualDataRow>() {
			public int compare(ManualDataRow o1, ManualDataRow o2) {
				int result = 0;
				Date d1 = o1.getDate();
				Date d2 = o2.getDate();
				result = d1.compareTo(d2);
				return result;
			}
		};
		Collections.sort(list, myComparator);
	}

	/**
	 * Sorting acts on a new Vector, so this call does not change the order of the model's own
	 * list.
	 */
	public Vector handValues() {
		Vector valueList = new Vector<ManualDataRow>(values());
		sortByDate(valueList);
		return valueList;

	}
}
