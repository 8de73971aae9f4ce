/*
 * Table model over the time ranges of one MeasurePos, with six columns. The name column is
 * read-only; the active flag and the start and end hour and minute can be edited unless disableAll
 * was called. The constructor sets up the columns and then loads the rows from
 * measurePos.timeRanges(); if that throws, values() falls back to an empty list. Edits change the
 * MPTimeRange objects in place and set isDirty. store writes only when the model is dirty: it
 * first sets the position's use-time-range flag and then stores the MeasurePos.
 */
package frontoffice.Gui.Measure.MPTimeRange;

import frontoffice.Database.DBObjectList;
import frontoffice.Database.FODebug;
import frontoffice.Database.Measure.MPTimeRange;
import frontoffice.Database.Measure.MeasurePos;

import java.util.ResourceBundle;

import javax.swing.table.AbstractTableModel;

@SuppressWarnings({ "rawtypes" })
public class MPTimeRangeTableModel extends AbstractTableModel {
	private static final long serialVersionUID = 1L;
  // Null only when loading failed in init; values() then replaces it with an empty list.
  DBObjectList<MPTimeRange> valueList = null;
  String    columnNames[] = null;
  Class columnTypes[] = null;
  MeasurePos measurePos = null;
  // Set by setValueAt and reset, and cleared only after store succeeds; addRow and removeRow leave
  // it unchanged.
  boolean   isDirty = false;
  boolean		canEdit = true;
  static ResourceBundle res = 
      ResourceBundle.getBundle("res.frontoffice.Gui.Monitoring.Res");
  //----------------------------------------------------------------------
  public MPTimeRangeTableModel(MeasurePos measurePos) throws Exception {
  	this.measurePos = measurePos;
    init();
  }
  //----------------------------------------------------------------------
	/**
	 * Return all TimeRanges
	 * @return
	 */
	public DBObjectList<MPTimeRange> values() {
		if( valueList == null )
			valueList = new DBObjectList<MPTimeRange>();
		return valueList;
	}
  //----------------------------------------------------------------------
	/**
	 * Return all Rows
	 */
  @Override
	public int getRowCount() {
		return( values().size() );
	}
  //----------------------------------------------------------------------
	/**
	 * Disable all for editing
	 */
  public void disableAll() { canEdit = false; }
  //----------------------------------------------------------------------
	/**
	 * Return Class of Column
	 */
  @Override
	public Class getColumnClass( int c ) {
	  // c must be 0 to 5; the arrays come from initColumns.
	  return ( columnTypes[c] );
  }
  //----------------------------------------------------------------------
	/**
	 * Return Count of Columns
	 */
  @Override
	public int getColumnCount() {
		return( columnNames.length );
  }
  //----------------------------------------------------------------------
	/**
	 * Return Name of Column
	 */
  @Override
	public String getColumnName( int column ) {
    return( columnNames[column] );
  }
  //----------------------------------------------------------------------
  /**
   * Only the first column is not editable,
   * all others are editable if canEdit has not been set to false
   */
  @Override
  public boolean isCellEditable( int row, int col ) {
  	// Column 0 (name) is never editable; after disableAll, no column is editable.
  	if ( col > 0 )
  		return( canEdit );
  	else
  		return( false );
  }
  //----------------------------------------------------------------------
  
  public void addRow( MPTimeRange row ) {
  	values().add( row );
  	// Changing the row list does not set isDirty, so store ignores an added or removed row unless
  	// some cell was edited as well.
  	fireTableDataChanged();
  }
  public void removeRow( int row ) {
  	values().remove( row );
  	fireTableDataChanged();
  }
  public MPTimeRange getRow( int row ) {
  	return( values().get( row ) );
  }
  //----------------------------------------------------------------------
	/*
	 * Notify all TableModelListeners that the Table has changed
	 */
  public void dataChanged() {
  	fireTableDataChanged();
  }
  //----------------------------------------------------------------------
	/**
	 * Initialize the Model
	 * @throws Exception
	 */
  protected void init() throws Exception {
  	initColumns();
  	try {
  		// The list returned by the MeasurePos becomes the row list, so edits change its elements
  		// directly.
  		valueList = measurePos.timeRanges();
  	} catch (Exception exception){
  		exception.printStackTrace();
  	}
  	
  }
  //----------------------------------------------------------------------	
	/*
	 *  Set value is called when the user edits the table cell.
  */
  @Override
	public void setValueAt( Object value, int row, int col ) {
		// The casts rely on the declared column classes: Boolean for column 1 and Integer for
		// columns 2 to 5. Any other column, including 0, changes nothing and does not mark the
		// model dirty.
		MPTimeRange timeRange = values().get( row );
		switch (col) {
	    case 1:
	    	timeRange.setActive((Boolean )value);
	    	isDirty = true;
	      break;
			case 2:
				timeRange.setFromHour( (Integer)value );
				isDirty = true;
				break;
			case 3:
				timeRange.setFromMinute( (Integer)value );
				isDirty = true;
				break;
			case 4:
				timeRange.setTillHour( (Integer)value );
				isDirty = true;
				break;
			case 5:
				timeRange.setTillMinute( (Integer)value );
				isDirty = true;
				break;
		}
	}
  //----------------------------------------------------------------------
	/**
	 * Initialisize the Columns
	 */
  protected void initColumns() {
  	// This order must match the cases in getValueAt and setValueAt and the column indexes used by
  	// MPTimeRangeTable.
  	columnTypes = new Class[] {
  		String.class,
  		Boolean.class,
  		Integer.class,
  		Integer.class,
  		Integer.class,
  		Integer.class
  	};
    columnNames = new String[6];
    columnNames[0] = res.getString("name");
    columnNames[1] = "Aktiv";
    columnNames[2] = res.getString("von_std_");
    columnNames[3] = res.getString("von_min_");
    columnNames[4] = res.getString("bis_std_");
    columnNames[5] = res.getString("bis_min_");
  }
  //----------------------------------------------------------------------
	/**
	 * Return Value at row,column
	 */
  @Override
	public Object getValueAt( int row, int column ) {
  	MPTimeRange timeRange = values().get( row );
  	// A column outside 0 to 5 returns null.
  	Object o = null;
  	switch ( column ) {
  	case 0: 
  		o = timeRange.getName();
  		break;
  	case 1:
  		o = timeRange.isActive();
  		break;
  	case 2:
  		o = timeRange.getFromHour();
  		break;
  	case 3:
  		o = timeRange.getFromMinute();
  		break;
  	case 4:
  		o = timeRange.getTillHour();
  		break;
  	case 5:
  		o = timeRange.getTillMinute();
  		break;
  	}
	  return( o );
  }
  //----------------------------------------------------------------------
	/** 
	 * Marks the MeasurePos as using time ranges if any range is set or
	 * inactive, and stores the MeasurePos
	 * @throws Exception
	 */
	public void store() throws Exception {
		// A model with no changes returns without storing anything.
		if( isDirty ) {
			boolean useMPTimeRange = false;
			for( MPTimeRange t : values() ) {
				FODebug.p( t.getName()+"  "+t.getFromHour() );
				// The flag turns true as soon as one range has a nonzero time or is inactive, and
				// the loop stops there. Example: all ranges active and set to 0:00 to 0:00 gives
				// false; one range with start hour 6 gives true.
				if( t.getFromHour() != 0 || t.getFromMinute() != 0 || t.getTillHour() != 0 || t.getTillMinute() != 0 ||
						!t.isActive() ) {
					useMPTimeRange = true;
					break;
				}
			}
			measurePos.setUseTimeRange( useMPTimeRange );
			// If store throws, isDirty stays true, so a later call tries again.
			measurePos.store();
			isDirty = false;
		}
	}
  //----------------------------------------------------------------------
	/**
	 * Reset TimeRanges
	 */
  public void reset() {
  	// Only the times are zeroed and active flags are kept, so after a reset store sets the flag
  	// only if some range is inactive.
  	for( MPTimeRange t : values() ) {
  		t.setFromHour( 0 );
  		t.setFromMinute( 0 );
  		t.setTillHour( 0 );
  		t.setTillMinute( 0 );
  	}
  	isDirty = true;
  	// Tells the table to redraw every row with the zeroed values.
  	fireTableDataChanged();
  }
  //----------------------------------------------------------------------
	/**
	 * Tell if the data has changed
	 * @return
	 */
	public boolean isDirty() { return(isDirty); }
  //----------------------------------------------------------------------

}
