/*
 * Serves as the read-only table model behind SourceTable. It loads an online group's sources once
 * at construction and builds each cell on demand from the source's channel, measuring point or
 * structure data source. Every cell read fetches that object's last value. A shared timer limits
 * reloading of source objects to once a minute. Removing a row force-deletes the source and
 * refreshes the whole table.
 */
package frontoffice.Gui.MultiTable;

import frontoffice.Database.Communication.Channel;
import frontoffice.Database.DBObjectList;
import frontoffice.Database.Online.OnlineGroup;
import frontoffice.Database.Online.OnlineSource;
import frontoffice.Gui.System.ErrorHandler;
import frontoffice.Util.DateTool;
import frontoffice.Util.FOFormat;
import frontoffice.Util.TimeValue;
import frontoffice.Util.TimeValueInterface;

import java.math.BigDecimal;
import java.util.ResourceBundle;

import javax.swing.table.AbstractTableModel;

public class SourceTableModel extends AbstractTableModel {
	static ResourceBundle res = ResourceBundle.getBundle( "res.frontoffice.Gui.MultiTable.Res");
	private static final long serialVersionUID = 7077981470142805249L;
	
	DBObjectList<OnlineSource> valueList = null;
	String [] columnNames=null;
	Class [] columnTypes = null;
	OnlineGroup onlineGroup=null;
	boolean showDescription=false;
	
	public SourceTableModel(OnlineGroup onlineGroup)throws Exception
	{
		this.onlineGroup = onlineGroup;
		init();
	}
	
	public DBObjectList<OnlineSource> values()
	{
		// Creates an empty list on demand, so the row count is 0 when loading failed; every
		// accessor goes through this method.
		if (valueList == null) valueList = new  DBObjectList<OnlineSource> ();
		return valueList;
	}
	
    public int getRowCount() { return values().size(); }
    
    public Class getColumnClass(int c) {return columnTypes[c];}
    
    public int getColumnCount() { return columnNames.length; }

    public String getColumnName(int column) {return columnNames[column];}
    
    public boolean isCellEditable(int row, int col) {return false;}
    
    public OnlineSource getRow(int row)
	{
		return values().get(row);
	}
    
    protected void init()throws Exception
	{
    	// Columns are set up before loading so the table still has its five columns if fetching
    	// the sources fails; such failures go to the ErrorHandler and leave the list empty.
    	initColumns();
    	try
    	{
    		valueList=onlineGroup.onlineSources(); 
    	}
    	catch (Exception exception)
    	{
    		ErrorHandler.getDefault().add(exception);
    	}

	}
    
	public void setValueAt(Object value, int row, int col) {
	}
    
    public void removeRow(int row)
	{
		// Rows past the end are ignored; otherwise the source is deleted in the database and the
		// whole table is told to refresh.
		if (values().size()>row)
		{
			OnlineSource sourceRow =  values().get(row);
			try {
				sourceRow.forceDelete();
			} catch (Exception e) {
				e.printStackTrace();
			}
			fireTableDataChanged();
		}
	}
    
	protected void initColumns() {

        // The column classes follow the getValueAt switch (name, description, time, value, unit);
        // because index 3 is BigDecimal, JTable picks the BigDecimal renderer for it.
        columnTypes = new Class[]{String.class,String.class,String.class,BigDecimal.class,String.class};
		columnNames = new String[5];
		columnNames[0] = res.getString("name");
  		columnNames[1] = res.getString("beschreibung");
  		columnNames[2] = res.getString("zeit");
  		columnNames[3] = res.getString("wert");
  		columnNames[4] = res.getString("einheit");
        
    }
	/**
	 * Shared across all rows: a reload happens at most once per 60,000 ms, and only for the row
	 * being read at that moment. For example, with the last reload at 0 s, reads at 30 s skip it,
	 * and a read at 61 s reloads that row's source.
	 */
	long lastReload=0;
	public Object getValueAt(int row, int column) {

		OnlineSource onlineSource = values().get(row);
		TimeValueInterface sourceRow = null;
		boolean isMeterCount = false;
		
		// reload the source object at most once a minute
		if (lastReload<System.currentTimeMillis()-60000)
		{
			onlineSource.reloadSourceObject();
			lastReload = System.currentTimeMillis();
		}
		
		// The shown object is chosen in the order channel, measuring point, structure data source;
		// meter-count channels show the sum instead of the corrected value.
		if (onlineSource.getChannel()!=null) 
			{sourceRow= onlineSource.getChannel();
			if (onlineSource.getChannel().getType() ==Channel.TYPE_METERCOUNT) isMeterCount=true;
			}
		else if (onlineSource.getMeasurePos()!=null) sourceRow = onlineSource.getMeasurePos();
		else if (onlineSource.getStructureDataSource()!=null) sourceRow= onlineSource.getStructureDataSource(); 
		
		values().get(row);
		TimeValue t = null;
		try {
			t = sourceRow.getLastValue();
			onlineSource.addErrorLastValue(t);
		} catch (Exception e) {
			e.printStackTrace();
		}
        Object o1 = null;
        switch (column) {
            case 0: o1
                = sourceRow.getName();
                break;
            case 1: o1
                = sourceRow.getDescription();
                break;
            case 2: 
            	if (t!=null)
            	{
                o1 = DateTool.getTimeString(t.getTime());
            	}
            	else o1="";
            	break;
            	
            case 3:
            	if (t!=null)
            	{
            		if (isMeterCount)o1 = FOFormat.formatNumber(t.getSum());
            		else o1 = FOFormat.formatNumber(t.getCorrectedValue());
            	}
            	else o1 =0;
            	break;
            case 4: o1 = sourceRow.getUnit();
            	break;
             default: break;
        }
        return o1;
	}

	
}
