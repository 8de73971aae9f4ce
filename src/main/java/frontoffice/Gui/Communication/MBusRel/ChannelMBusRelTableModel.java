/*
 * Adapts a channel's M-Bus relations to a Swing table, with one ChannelMBusRelRow per relation.
 * The constructor calls init, which builds the five column headers and wraps each relation from
 * channel.channelMBusRels() in a row. Users edit the valid-from date, name and description in
 * place, and createNew prepends rows built from picked M-Bus data. dataHasChanged reports pending
 * edits and store writes every row back, so callers can check dataHasChanged before calling store.
 */
package frontoffice.Gui.Communication.MBusRel;

import frontoffice.Database.Communication.Channel;
import frontoffice.Database.Communication.ChannelMBusRel;
import frontoffice.Database.Communication.MBusData;
import frontoffice.Gui.System.ErrorHandler;

import java.text.NumberFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.table.AbstractTableModel;

public class ChannelMBusRelTableModel extends AbstractTableModel 
{
	private static final long serialVersionUID = -8688772235689816184L;
	
	// ------------ Variablen ------------
	
	static ResourceBundle res = java.util.ResourceBundle.getBundle("res.frontoffice.Gui.Communication.Res");
	
	/**
	 * Created lazily by values(), so every accessor sees a list even before init has added any
	 * rows.
	 */
	Vector<ChannelMBusRelRow>	valueList	= null;
	String[] columnNames 					= null;
	/**
	 * Filled by initColumns; getColumnClass and getColumnCount index these arrays, so they must be
	 * set before the table asks for its columns.
	 */
	Class[] columnTypes  					= null;
	
	Channel channel							= null;
		
	NumberFormat n 							= null;
	
	
	// ------------ Methoden ------------
	
	public ChannelMBusRelTableModel(Channel channel) throws Exception 
	{
		this.channel = channel;
		
		n = NumberFormat.getInstance();
		n.setGroupingUsed(false);
		n.setMinimumFractionDigits(0);
		n.setMaximumFractionDigits(4);
		
		// init must run after channel is assigned, because it reads the channel's relations.
		init();		
	}
	
	public Vector<ChannelMBusRelRow> values() 
	{
		if (valueList == null) {
			valueList = new Vector<ChannelMBusRelRow>();
		}
		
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
	
	 /**
	  * Every cell reports itself as editable, but setValueAt only applies columns 0, 1 and 4, so
	  * edits to the address columns 2 and 3 are not stored anywhere.
	  */
	 public boolean isCellEditable(int row, int col)
     {
             return true;
     } 
	
	 public void addRow(ChannelMBusRelRow row) 
	 {
		 values().add(row);
		 fireTableDataChanged();
	 }
	 
	 public void removeRow(int row)
	 {
		 values().remove(row);
		 fireTableDataChanged();
	 }
	 
	 public ChannelMBusRelRow getRow(int row) 
	 {
        return values().get(row);
     }
	 
	 /**
	  * Builds a row linking the channel to the chosen data, with validity starting at the epoch
	  * milliseconds from. It inserts the row at index 0 so it shows first, and adds nothing if
	  * rowExists finds an equal row. Any exception goes to the shared ErrorHandler rather than to
	  * the caller.
	  */
	 public void createNew(MBusData mBusData, long from)
	 {
		 try 
		 {
			 ChannelMBusRelRow row = new ChannelMBusRelRow(channel, mBusData);
			 
			 row.setValidFrom(new Date(from));
			 
			 if (!rowExists(row)) {
				 values().add(0, row);
				 fireTableDataChanged();
			 }
		 }
		 catch (Exception e) {
			 ErrorHandler.getDefault().add(e);
		 }
	 }
	 
	 /**
	  * A linear scan that stops at the first match; equality is whatever ChannelMBusRelRow.equals
	  * defines. An empty model gives false.
	  */
	 public boolean rowExists(ChannelMBusRelRow row)
	 {
		boolean ret = false;
		ChannelMBusRelRow r = null;
		Iterator<ChannelMBusRelRow> it = values().iterator();
		
		while (it.hasNext() && !ret) {
			r = it.next();
			
			if (r.equals(row)) {
				ret = true;
			}
		}
	
		return ret;
	}
	 
	 public void dataChanged()
	 {
		 fireTableDataChanged();
	 }
	 
	 /**
	  * Returns true as soon as one row reports isDirty, and false for an empty model.
	  */
	 public boolean dataHasChanged()
	 {
		boolean ret = false;
		ChannelMBusRelRow row = null;
		Iterator<ChannelMBusRelRow> it = values().iterator();
		
		while (it.hasNext() && !ret) {
			row = it.next();
			
			if (row.isDirty()) {
				ret = true;
			}
		}
	
		return ret;
	}
	
	 
	 
	// ------------ Private Methoden ------------

	 protected void init() throws Exception
	 {
		 // The columns are built first, so the model's headers exist even if loading the relations
		 // fails.
		 initColumns();
		 
		 Iterator<ChannelMBusRel>	it 				= null;
		 ChannelMBusRel 				channelMBusRel 	= null;
		
		 try {
			 it = channel.channelMBusRels().iterator();		 
			 			 
			 while (it.hasNext()) {
				 channelMBusRel = it.next();
				 // addRow fires a full data-changed event for each relation it adds.
				 addRow(new ChannelMBusRelRow(channelMBusRel));
			 }		 
		 }
		 catch (Exception ex) {
			 // A failure while reading relations is only printed, and rows added before the
			 // failure stay in the model.
			 ex.printStackTrace();
		 }
	 }	 
	 
	
	public void setValueAt(Object value, int row, int col) 
	{
		ChannelMBusRelRow sourceRow = values().get(row);

		switch(col) 
		{
			case 0:
				sourceRow.setValidFrom((Date)value);
				break;
			case 1:
				sourceRow.setName((String)value);
				break;
			case 4:
				sourceRow.setDescription((String)value);
				break;
		}
	}
	
	/**
	 * Stores rows in list order; an exception from one row propagates and leaves the remaining
	 * rows unstored.
	 */
	public void store() throws Exception 
	{
		ChannelMBusRelRow row = null;
		Iterator<ChannelMBusRelRow> it = values().iterator();

		// speichere Objekte auf Datenbank
		while (it.hasNext()) {
			row = it.next();
			row.store();
		}		
	}
	
	protected void initColumns() 
	{
		// The index positions must match the switch cases in getValueAt and setValueAt.
		columnTypes = new Class[] {Date.class, String.class, String.class, String.class, String.class};
		columnNames	= new String[]
					{
							res.getString("gueltig_ab"), // 0
							res.getString("name"), // 1
							"Primäradr.", // 2
							"Sekundäradr.", // 3
							res.getString("beschreibung") // 4
					};
	}
	 
	/**
	 * Columns outside 0 to 4 yield null.
	 */
	public Object getValueAt(int row, int column) 
	{
		ChannelMBusRelRow sourceRow = values().get(row);
		Object o = null;
		
		switch (column) 
		{
			case 0:
				o = sourceRow.getValidFrom();
				break;
			case 1:
				o = sourceRow.getName();
				break;
			case 2:
				o = sourceRow.getPrimaer();
				break;				
			case 3:
				o = sourceRow.getSekundaer();
				break;				
			case 4:
				o = sourceRow.getDescription();
				break;		
		}
		
		return o;
	}
	
			
}
