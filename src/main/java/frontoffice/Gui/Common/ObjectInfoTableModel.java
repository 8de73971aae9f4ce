/*
 * Shows the info entries attached to one database object as a three-column Swing table of owner
 * name, time and description. Each owner constructor stores its one owner, builds the localized
 * headers with initColumn and loads rows with init, which copies the owner's info collection into
 * valueList. Edits to time or description either store an entry that is already persisted or mark
 * the owning ObjectInfoPanel dirty. create, addRow and removeRow change the list and set the panel
 * dirty, and store writes every row back.
 */
package frontoffice.Gui.Common;

import frontoffice.Database.Agreement.Contract;
import frontoffice.Database.Clearing.ClearingPoint;
import frontoffice.Database.Common.ObjectInfo;
import frontoffice.Database.Communication.Channel;
import frontoffice.Database.Communication.Device;
import frontoffice.Database.Measure.MeasurePos;
import frontoffice.Database.Measure.Net;
import frontoffice.Database.Meter.Meter;
import frontoffice.Database.Monitoring.Monitoring;
import frontoffice.Database.Reporting.Report;
import frontoffice.Database.Structure.Structure;
import frontoffice.Database.Structure.StructureDataSource;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.ResourceBundle;

import javax.swing.table.AbstractTableModel;

public class ObjectInfoTableModel extends AbstractTableModel
{
	private static final long serialVersionUID = -2008554416451576556L;

/**
 * Shared bundle for the localized column headers; getBundle throws MissingResourceException during
 * class initialization if it is absent.
 */
static ResourceBundle res = ResourceBundle.getBundle("res.frontoffice.Gui.Common.Res");

	/**
	 * Rows in display order; null until init or values() creates it, and replaced as a whole by
	 * each successful init.
	 */
	ArrayList<ObjectInfo> valueList = null;
	String[] columnNames = null;
	Class[] columnTypes = null;

	
	/**
	 * Owner fields: each owner constructor sets exactly one of them, and init and create both
	 * branch on whichever one is non-null.
	 */
	Monitoring monitoring = null;
	Report report = null;
	Structure structure = null;
	StructureDataSource structureDataSource = null;
	MeasurePos measurePos = null;
	ClearingPoint clearingPoint = null;
	Device device = null;
	Channel channel = null;
	Contract contract = null;
	Meter meter = null;
	/**
	 * Receives setDirty when a change is not yet in the database and has to wait for the panel's
	 * own save.
	 */
	ObjectInfoPanel panel = null;
	Net net = null;
	
	/**
	 * Sets no owner and no panel and skips init, so the table starts empty and gets rows only
	 * through addRow.
	 */
	public ObjectInfoTableModel()
	throws Exception
	{
		initColumn();
	}
	
	/**
	 * The owner is assigned before init because init reads it to choose the info source;
	 * initColumn has to run before the table is shown because getColumnCount reads columnNames.
	 */
	public ObjectInfoTableModel(ObjectInfoPanel panel, Monitoring o)
	throws Exception
	{
		monitoring = o;		
		this.panel = panel;
		initColumn();
		init();
	}

	public ObjectInfoTableModel(ObjectInfoPanel panel, Report o)
	throws Exception
	{
		report = o;		
		this.panel = panel;
		initColumn();
		init();
	}

	public ObjectInfoTableModel(ObjectInfoPanel panel, Device o)
	throws Exception
	{
		device = o;		
		this.panel = panel;
		initColumn();
		init();
	}

	public ObjectInfoTableModel(ObjectInfoPanel panel, Channel o)
	throws Exception
	{
		channel = o;		
		this.panel = panel;
		initColumn();
		init();
	}

	public ObjectInfoTableModel(ObjectInfoPanel panel, Contract c)
	throws Exception
	{
		contract = c;		
		this.panel = panel;
		initColumn();
		init();
	}

	public ObjectInfoTableModel(ObjectInfoPanel panel, ClearingPoint clearingPoint)
	throws Exception
	{
		this.clearingPoint = clearingPoint;		
		this.panel = panel;
		initColumn();
		init();
	}

	
	
	public ObjectInfoTableModel(ObjectInfoPanel panel, MeasurePos mp)
	throws Exception
	{
		measurePos = mp;		
		this.panel = panel;
		initColumn();
		init();
	}

	public ObjectInfoTableModel(ObjectInfoPanel panel, Meter meter)
	throws Exception
	{
		this.meter = meter;		
		this.panel = panel;
		initColumn();
		init();
	}
	
	public ObjectInfoTableModel(ObjectInfoPanel panel, Structure structure)
	throws Exception
	{
		this.structure = structure;		
		this.panel = panel;
		initColumn();
		init();
	}

	public ObjectInfoTableModel(ObjectInfoPanel panel, StructureDataSource structureDataSource)
	throws Exception
	{
		this.structureDataSource = structureDataSource;		
		this.panel = panel;
		initColumn();
		init();
	}

	public ObjectInfoTableModel(ObjectInfoPanel panel, Net net)
	throws Exception
	{
		this.net = net;		
		this.panel = panel;
		initColumn();
		init();
	}
	
	/**
	 * Empties the rows and reads them again from the owner; if reading fails, init keeps this
	 * emptied list, so the table shows no rows.
	 */
	public void reload()
	{
		valueList.clear();
		init();
	}
	/**
	 * Copies the owner's collection into a new ArrayList, so adding, removing or swapping rows
	 * here leaves that collection unchanged. Device, channel and measurePos supply
	 * objectInfosDesc, the others objectInfos. A failure is printed, and a data-changed event is
	 * fired in every case.
	 */
	public void init()
	{
		try
		{
			if (monitoring != null)
			{
				valueList = new ArrayList<ObjectInfo>(monitoring.objectInfos());	
			}
			else
			if (device != null)
			{
				valueList = new ArrayList<ObjectInfo>(device.objectInfosDesc());	
			}
			else
			if (channel != null)
			{
				valueList = new ArrayList<ObjectInfo>(channel.objectInfosDesc());	
			}
			else
			if (contract != null)
			{
				valueList = new ArrayList<ObjectInfo>(contract.objectInfos());	
			}
			else
			if (clearingPoint != null)
			{
				valueList = new ArrayList<ObjectInfo>(clearingPoint.objectInfos());	
			}
			else
			if (measurePos != null)
			{
				valueList = new ArrayList<ObjectInfo>(measurePos.objectInfosDesc());	
			}
			else
			if (report != null)
			{
				valueList = new ArrayList<ObjectInfo>(report.objectInfos());	
			}
			else
			if (meter != null)
			{
				valueList = new ArrayList<ObjectInfo>(meter.objectInfos());	
			}
			else
			if (structure != null)
			{
				valueList = new ArrayList<ObjectInfo>(structure.objectInfos());	
			}
			else
			if (structureDataSource != null)
			{
				valueList = new ArrayList<ObjectInfo>(structureDataSource.objectInfos());	
			}
			else
			if (net != null)
			{
				valueList = new ArrayList<ObjectInfo>(net.objectInfos());	
			}
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}		
		fireTableDataChanged();
	}
	
	/**
	 * Headers and classes are parallel arrays indexed by column: 0 user name as String, 1 time as
	 * Date (so JTable uses its date renderer), 2 description as String.
	 */
	protected void initColumn()
	{
		columnNames = new String[]{
				res.getString("benutzer"),
				res.getString("zeit"),
				res.getString("beschreibung"),

		};
		
		columnTypes = new Class[]{
				String.class,
				Date.class,
				String.class,
		};
	}
	
	/**
	 * Creates an empty list on first use so row queries work before init; callers get the live
	 * list, not a copy.
	 */
	public ArrayList<ObjectInfo> values()
	{
		if (valueList == null)
		{
			valueList = new ArrayList<ObjectInfo>();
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
	
	/**
	 * Column 1 turns the stored millisecond timestamp into a Date, so 0 becomes the start of the
	 * epoch; a column outside 0 to 2 yields null.
	 */
	public Object getValueAt(int row, int column)
	{
		ObjectInfo r = values().get(row);
		Object ret = null;
    	switch(column)
    	{
    	case 0:
    		ret = r.getOwner().getName();
    		break;
    	case 1:
    		ret = new Date(r.getTimeStamp());
    		break;    	 
    	case 2:
    		ret = r.getDescription();
    		break;    	 
    	}
		return ret;
	}
	
	public String getColumnName(int column)
	{
		return columnNames[column];
	}
	
	
	/**
	 * Only time and description can be edited; the owner in column 0 stays as create set it.
	 */
	public boolean isCellEditable( int row, int col )
	{
		if (col == 1 || col == 2)
		{
			return true;
		}
		return false;
	}

	/**
	 * Writes the edit into the entry itself. An entry that already exists in the database is
	 * stored at once, while a new one only marks the panel dirty so that store writes it later.
	 * Column 0 is ignored, and a failed store is printed while the in-memory entry keeps the new
	 * value.
	 */
	public void setValueAt(Object value, int row, int column)
	{
	    ObjectInfo r = values().get(row); 
	    try
		{
	    	switch(column)
	    	{
	    	case 1:
	    		// Turns the edited Date back into milliseconds, the same form getValueAt reads.
	    		r.setTimeStamp(((Date)value).getTime());
	    		if (r.exists())
	    			r.store();
	    		else
	    			panel.setDirty();
	    		break;
	    	case 2:
	    		r.setDescription((String)value);
	    		if (r.exists())
	    			r.store();
	    		else
	    			panel.setDirty();
	    		break;
	    	}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * A row index at or past the end is ignored. The row leaves the list and the view before
	 * forceDelete runs, so if the delete throws, the caller gets the exception but the row is
	 * already gone from the table.
	 */
	public void removeRow(int row)
	throws Exception
	{
		if (values().size()>row)
		{
			ObjectInfo o = values().get(row);
			values().remove(row);
			fireTableDataChanged();
			o.forceDelete();
			panel.setDirty();
		}
	}

	/**
	 * Appends without storing anything; the dirty flag leaves saving to the panel.
	 */
	public void addRow(ObjectInfo o)
	{
		values().add(o);
		fireTableDataChanged();
		panel.setDirty();
	}

	/**
	 * Builds a new entry through the owner's createObjectInfo and gives it the owner's name, the
	 * current database user and the current time. It then stores the owner and adds the entry as a
	 * row through addRow.
	 */
	public void create()
	throws Exception
	{
		ObjectInfo o = null;
		if (monitoring != null)
		{
			o = monitoring.createObjectInfo();
			o.setName(monitoring.getName());
			o.setOwner(monitoring.getDBFactory().getDBUser());
			o.setTimeStamp(System.currentTimeMillis());			
			monitoring.store();
		}
		else
		if (device != null)
		{
			o = device.createObjectInfo();
			o.setName(device.getName());
			o.setOwner(device.getDBFactory().getDBUser());
			o.setTimeStamp(System.currentTimeMillis());			
			device.store();
		}
		else
		if (channel != null)
		{
			// A channel that is not yet in the database is first saved through its device. In this
			// branch the new entry is stored directly, not the channel.
			if (!channel.exists())
				channel.getDevice().store();
			o = channel.createObjectInfo();
			o.setName(channel.getName());
			o.setOwner(channel.getDBFactory().getDBUser());
			o.setTimeStamp(System.currentTimeMillis());			
			o.store();
		}
		else
		if (contract != null)
		{
			o = contract.createObjectInfo();
			o.setName(contract.getName());
			o.setOwner(contract.getDBFactory().getDBUser());
			o.setTimeStamp(System.currentTimeMillis());			
			contract.store();
		}
		else
		if (measurePos != null)
		{
			o = measurePos.createObjectInfo();
			o.setName(measurePos.getName());
			o.setOwner(measurePos.getDBFactory().getDBUser());
			o.setTimeStamp(System.currentTimeMillis());			
			measurePos.store();
		}
		else
		if (clearingPoint != null)
		{
			o = clearingPoint.createObjectInfo();
			o.setName(clearingPoint.getName());
			o.setOwner(clearingPoint.getDBFactory().getDBUser());
			o.setTimeStamp(System.currentTimeMillis());			
			clearingPoint.store();
		}
		else
		if (report != null)
		{
			o = report.createObjectInfo();
			o.setName(report.getName());
			o.setOwner(report.getDBFactory().getDBUser());
			o.setTimeStamp(System.currentTimeMillis());			
			report.store();
		}
		else
		if (meter != null)
		{
			o = meter.createObjectInfo();
			o.setName(meter.getName());
			o.setOwner(meter.getDBFactory().getDBUser());
			o.setTimeStamp(System.currentTimeMillis());			
			meter.store();
		}
		else
		if (structure != null)
		{
			o = structure.createObjectInfo();
			o.setName(structure.getName());
			o.setOwner(structure.getDBFactory().getDBUser());
			o.setTimeStamp(System.currentTimeMillis());			
			structure.store();
		}
		else
		if (structureDataSource != null)
		{
			o = structureDataSource.createObjectInfo();
			o.setName(structureDataSource.getName());
			o.setOwner(structureDataSource.getDBFactory().getDBUser());
			o.setTimeStamp(System.currentTimeMillis());			
			structureDataSource.store();
		}
		else
		if (net != null)
		{
			o = net.createObjectInfo();
			o.setName(net.getName());
			o.setOwner(net.getDBFactory().getDBUser());
			o.setTimeStamp(System.currentTimeMillis());	
			net.store();
		}
		addRow(o);
	}

	public ObjectInfo getRow(int row)
	{
		return values().get(row);
	}
	
	/**
	 * Swaps two rows in place and fires no table event; it works on valueList directly instead of
	 * going through values().
	 */
	public void swap(int i, int k)
	{
        Collections.swap(valueList, i, k);
	}
	
	/**
	 * Stores every row, new or existing. Only for a device owner does it then call
	 * resetObjectInfos on the device and fire a data change.
	 */
	public void store() throws Exception
	{
		for (ObjectInfo o : values())
		{
			o.store();
		}
		
		if (device != null)
		{
			device.resetObjectInfos();
			fireTableDataChanged();
		}
	}
}
