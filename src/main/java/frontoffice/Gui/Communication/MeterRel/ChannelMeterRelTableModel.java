/*
 * Holds one ChannelMeterRelRow per meter relation of a channel and exposes them as six table
 * columns: running number, valid-from date, name, description, reading time and reading value. The
 * rows live in a lazily created Vector that every accessor reaches through values(); reload fills
 * it from the channel, createNew puts a new row at the top and saves it, and store saves all rows.
 * Columns 1 to 3 are editable and write through setValueAt into the row object, while the last two
 * are read from the row's meter count.
 */
package frontoffice.Gui.Communication.MeterRel;

import frontoffice.Database.Communication.Channel;
import frontoffice.Database.Communication.ChannelMeterRel;
import frontoffice.Database.Meter.Meter;
import frontoffice.Gui.System.ErrorHandler;

import java.text.NumberFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.table.AbstractTableModel;

public class ChannelMeterRelTableModel extends AbstractTableModel
{
	private static final long serialVersionUID = -8688772235689816184L;

	static ResourceBundle res = 
		ResourceBundle.getBundle("res.frontoffice.Gui.Communication.Res");
		
	Vector<ChannelMeterRelRow >valueList = null;
	String[] columnNames = null;
	Class[] columnTypes = null;
	Channel channel = null;
	/**
	 * Formatter for the reading column: no grouping and zero to four fraction digits, so 12.5
	 * shows as 12.5 and 3 as 3.
	 */
	NumberFormat n = null;

	public ChannelMeterRelTableModel(Channel channel) throws Exception
    {
        super();
        this.channel = channel;
        
        n = NumberFormat.getInstance();
        n.setGroupingUsed(false);
        n.setMinimumFractionDigits(0);
        n.setMaximumFractionDigits(4);

        init();
    }

	/**
	 * Creates the list on first use, so callers never get null, even before init has loaded
	 * anything.
	 */
	public Vector<ChannelMeterRelRow> values()
    {
        if (valueList == null)
        {
            valueList = new Vector<ChannelMeterRelRow>();
        }
        return valueList;
    }

	public int getRowCount() {return values().size();}

    public Class getColumnClass(int c) {return columnTypes[c];}
    
    public int getColumnCount() {return columnNames.length;}

    public String getColumnName(int column) {return columnNames[column];}

    /**
     * Only columns 1 to 3 (valid from, name, description) are editable; the number column and both
     * reading columns are read-only.
     */
    public boolean isCellEditable(int row, int col)
    {
        if (col != 0)
        {
            return col <= 3;
        }
        else
        {
			return false;
        }
    }
	
	public void addRow(ChannelMeterRelRow row)
	{
		values().add(row);
		this.fireTableDataChanged();
	}
    
	public void removeRow(int row)
    {
		values().remove(row);
		this.fireTableDataChanged();
    }
    
	public ChannelMeterRelRow getRow(int row)
    {
		return values().get(row);
    }

	/**
	 * Builds a row for the channel and meter with the chosen start time and adds it only if no
	 * equal row is present. The row goes in at index 0, the view is refreshed, and only then is
	 * the row stored, so a failed store is reported to the ErrorHandler with the row already in
	 * the list.
	 */
	public void createNew(Meter meter,long from)
	{
		try
		{
			ChannelMeterRelRow
				row = new ChannelMeterRelRow(channel,meter);
			row.setValidFrom(new Date(from));
			if (! rowExists(row))
			{
				values().add(0,row);
				this.fireTableDataChanged();
				row.store();
			}
		}
		catch( Exception e )
		{
            ErrorHandler.getDefault().add(e);
		}
	}

	/**
	 * Linear search using ChannelMeterRelRow.equals that stops at the first match.
	 */
	public boolean rowExists( ChannelMeterRelRow row )
	{
		boolean
			ret  = false;
		ChannelMeterRelRow
			r = null;
		Iterator<ChannelMeterRelRow> it = values().iterator();
		while (it.hasNext() && ! ret)
		{
		    r = it.next();
			if (r.equals(row))
			{
				ret = true;
			}
	    }
		return ret;
	}

	public void dataChanged()
    {
		this.fireTableDataChanged();
    }
    
	/**
	 * True as soon as one row reports isDirty; false for an empty list.
	 */
	public boolean dataHasChanged()
    {
		boolean
			ret = false;
		ChannelMeterRelRow
	        m = null;
		Iterator<ChannelMeterRelRow> it = values().iterator();
		while (it.hasNext() && ! ret)
		{
		    m = it.next();

            
			if (m.isDirty())
			{
				ret = true;
			}
		}
		return ret;
    }

	/**
	 * Columns are set up before reload fires its event, because listeners then call getColumnCount
	 * and getColumnName, which read the arrays initColumns fills.
	 */
	protected void init() throws Exception
    {
        try
        {
            initColumns();
        	reload();
        }
        catch( Exception ex )
        {
            ex.printStackTrace();
        }
    }

	/**
	 * Clears the list and adds one row per relation in the order the channel returns them; an
	 * error is printed and leaves only the rows added before it.
	 */
	protected void reload() throws Exception
	{
		Iterator<ChannelMeterRel> 
			it = null;
		ChannelMeterRel
			channelMeterRel = null;
			
		try
		{
			values().clear();

        	it = channel.channelMeterRels().iterator();
			while (it.hasNext())
			{
                channelMeterRel = it.next();
				values().add(new ChannelMeterRelRow(channelMeterRel));
			}
			fireTableDataChanged();
		}
		catch( Exception ex )
		{
			ex.printStackTrace();
		}
	}
	
	/**
	 * Columns other than 1 to 3 fall through the switch and are ignored; the value is cast to Date
	 * or String to match the column type.
	 */
	public void setValueAt(Object value, 
                           int row, int col)
	{
		ChannelMeterRelRow
			sourceRow;
		sourceRow = values().get(row);

		switch (col)
		{
			case 1:
				sourceRow.setValidFrom((Date) value);
			break;
			case 2:
				sourceRow.setName((String) value);
			break;
			case 3:
				sourceRow.setDescription((String) value);
			break;
		}
	}
	
    /**
     * Stores rows in list order; an exception from one row ends the loop and propagates, so the
     * rows after it stay unsaved.
     */
    public void store() throws Exception
    {
        ChannelMeterRelRow
            row = null;
        Iterator<ChannelMeterRelRow> 
            it = values().iterator();

        while (it.hasNext())
        {
            row = it.next();
			row.store();
        }
    }

	protected void initColumns()
	{
		// Nr., gültig ab, Name, Beschreibung, Zeit, Stand
    	columnTypes = new Class[] 
    	{
			Integer.class, 
			Date.class, 
			String.class,
			String.class,
			Date.class,
			String.class
		};

    	columnNames = new String[6];
		columnNames[0] = res.getString("nr_1");
		columnNames[1] = res.getString("gueltig_ab");
		columnNames[2] = res.getString("name");
		columnNames[3] = res.getString("beschreibung");
		columnNames[4] = res.getString("zeit");
		columnNames[5] = res.getString("stand");
	}
	
	/**
	 * Column 0 is computed from the index rather than stored, so row 0 shows 1, and the numbers
	 * shift when a row is removed or inserted at the top.
	 */
	public Object getValueAt(int row, int column)
	{
		ChannelMeterRelRow
			sourceRow;
		sourceRow = values().get(row);
		Object
			o = null;
		switch (column)
		{
			case 0: 
				o = row + 1;
			break;
			case 1: 
				o = sourceRow.getValidFrom();
			break;
			case 2: 
				o = sourceRow.getName();
			break;
			case 3: 
				o = sourceRow.getDescription();
			break;
			case 4: 
				// Wraps the reading's time in a new Date so the table's Date renderer formats it.
				o = new Date(sourceRow.getMeterCount().getTime());
			break;
			case 5: 
				o = "" + n.format(sourceRow.getMeterCount().getValue());
			break;
		}
		return o;
	}
}
