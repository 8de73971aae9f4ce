/*
 * Configures a JTable over MPTimeRangeTableModel for one measure position. The constructor only
 * remembers the MeasurePos, so initTable must run before disableAll, reset, store, dataHasChanged
 * or getMPTimeRange, which all use the model it creates. initTable installs default number and
 * date renderers and editors by value type, hour and minute combo boxes on columns 2 to 5, and an
 * extra popup item. Editing state, reset and storing are all handed to the model.
 */
package frontoffice.Gui.Measure.MPTimeRange;

import frontoffice.Database.Measure.MPTimeRange;
import frontoffice.Database.Measure.MeasurePos;
import frontoffice.Gui.Common.MyBasicTable;
import frontoffice.Gui.Tools.BDCellEditor;
import frontoffice.Gui.Tools.BDCellRenderer;
import frontoffice.Gui.Tools.DateCellEditor;
import frontoffice.Gui.Tools.DateCellRenderer;
import frontoffice.Gui.Tools.IntComboEditor;
import frontoffice.Gui.Tools.IntComboRenderer;
import frontoffice.Gui.Tools.IntComboValue;

import java.awt.ComponentOrientation;
import java.awt.Font;
import java.math.BigDecimal;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Date;

import javax.swing.JMenuItem;
import javax.swing.SwingConstants;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

public final class MPTimeRangeTable extends MyBasicTable {
	private static final long serialVersionUID = 1L;
	MPTimeRangeTableModel model = null;
	MeasurePos measurePos = null;
	//----------------------------------------------------------------------
	public MPTimeRangeTable() { }
	//----------------------------------------------------------------------
	/**
	 * Create a MPTimeRangeTable-Object
	 */
	public MPTimeRangeTable( MeasurePos measurePos ) {
		try {
		  this.measurePos = measurePos;

		}
		catch (Exception ex) {
		  ex.printStackTrace();
		}
	}
  //----------------------------------------------------------------------
	/**
	 * Do nothing
	 */
	public void copyObjectsToClipboard() { }
  //----------------------------------------------------------------------
	/**
	 * Create the Tabelle
	 */	
	public void initTable() {
		try {
			// The model loads the time ranges of measurePos when it is built; an exception here is
			// printed and the rest of the setup still runs.
			model = new MPTimeRangeTableModel( measurePos );
			setModel( model );
			setFont( new Font("Dialog", Font.PLAIN, 13 ) );
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}
		// Shared by the BigDecimal renderer and editor: no grouping and exactly four fraction
		// digits, so 1234.5 is shown as 1234.5000, with the decimal separator of the default
		// locale.
		NumberFormat n = NumberFormat.getInstance();
		n.setGroupingUsed( false );
		n.setMinimumFractionDigits( 4 );
		n.setMaximumFractionDigits( 4 );
		BDCellRenderer renderer = new BDCellRenderer( n );
		renderer.setHorizontalTextPosition( SwingConstants.RIGHT );
		renderer.setComponentOrientation( ComponentOrientation.RIGHT_TO_LEFT );
		setDefaultRenderer( BigDecimal.class, renderer );
		
		BDCellEditor editor = new BDCellEditor( n );
		editor.setHorizontalAlignment( SwingConstants.RIGHT );
		editor.setComponentOrientation( ComponentOrientation.RIGHT_TO_LEFT );
		setDefaultEditor( BigDecimal.class, editor );

		// Renderer and editor use the same pattern, day.month.year followed by 24-hour time with
		// seconds, so edited text parses back in the shown format.
		setDefaultRenderer( Date.class, new DateCellRenderer( "dd.MM.yyyy HH:mm:ss" ) );
		DateCellEditor dateEditor = new DateCellEditor( "dd.MM.yyyy HH:mm:ss" );
		setDefaultEditor( Date.class, dateEditor );
		
		// Column indexes follow the order set in the model's initColumns: 1 active flag, 2 and 3
		// start hour and minute, 4 and 5 end hour and minute. The active column is capped at 60
		// px.
		TableColumnModel tcm = this.getColumnModel(); 
    TableColumn tc = tcm.getColumn( 1 );
    tc.setPreferredWidth( 60 );
    tc.setMaxWidth( 60 );
    
    tc = tcm.getColumn( 2 );
    // Renderer and editor each get a freshly built list from hours().
    tc.setCellRenderer(new IntComboRenderer( hours()) );
    tc.setCellEditor(new IntComboEditor( hours() ) );

    tc = tcm.getColumn( 3 );
    tc.setCellRenderer(new IntComboRenderer( minutes()) );
    tc.setCellEditor(new IntComboEditor( minutes() ) );

    tc = tcm.getColumn( 4 );
    tc.setCellRenderer(new IntComboRenderer( hours()) );
    tc.setCellEditor(new IntComboEditor( hours() ) );

    tc = tcm.getColumn( 5 );
    tc.setCellRenderer(new IntComboRenderer( minutes()) );
    tc.setCellEditor(new IntComboEditor( minutes() ) );
		// Runs after the columns are set up; it adds this table's own item to the popup menu that
		// the superclass creates.
		initPopup();
	}
	//----------------------------------------------------------------------
	/**
	 * Return Stunden Liste
	 * @return
	 */
	public ArrayList<IntComboValue> hours() {
		// Builds 24 entries for the values 0 to 23, labelled with the number and " Uhr"; for
		// example, 7 is shown as "7 Uhr".
		ArrayList<IntComboValue> list = new ArrayList<IntComboValue>();
		for( int i=0; i<24; i++ )
			list.add( new IntComboValue( i+" Uhr", i ) );
		return( list );
	}
	//----------------------------------------------------------------------
	/**
	 * Return Minuten Liste
	 * @return
	 */
	public ArrayList<IntComboValue> minutes() {
		// Builds 60 entries for the values 0 to 59; for example, 5 is labelled "5min".
		ArrayList<IntComboValue> list = new ArrayList<IntComboValue>();
		for( int i=0; i<60; i++ )
			list.add( new IntComboValue( i+"min", i ) );
		return( list );
	}
	//----------------------------------------------------------------------
	public MPTimeRangeTableModel getTimeRangeTableModel() { return( model ); }
	public MeasurePos getMeasurePos() { return( measurePos ); }
	//----------------------------------------------------------------------
	/**
	 * Disable all Data in Table for editing
	 */
	public void disableAll() {
		model.disableAll();
	}
	//----------------------------------------------------------------------
	/**
	 * Return selected TimeRange
	 * @return
	 */
	public MPTimeRange getMPTimeRange() {
		// getSelectedRow returns -1 when nothing is selected, which gives null here. Otherwise the
		// row index is passed straight to the model.
		int i = getSelectedRow();
		MPTimeRange timeRange = null;
		if( i >= 0 ) {
			timeRange = model.getRow( i );
		}
		return( timeRange );
	}
	//----------------------------------------------------------------------
	/**
	 * Add specific Popups
	 */
	public void initPopup() {
		super.initPopup();
		// Choosing this item sends the action command "readData" to this table's actionPerformed.
		JMenuItem m1 = new JMenuItem( "Daten übernehmen" );
		m1.setActionCommand( "readData" );
		m1.addActionListener( this );
		popUpMenu.add( m1 );
	}
	//----------------------------------------------------------------------
	/**
	 * Column sizes are left unchanged
	 */	
	public void initColumnSizes() { }
	//----------------------------------------------------------------------
	public void reset() {
		// Needs initTable to have run, since model is only created there; the same holds for store
		// and dataHasChanged.
		model.reset();
	}
	//----------------------------------------------------------------------
	/**
	 * Store all changed Data
	 * @throws Exception
	 */
	public void store() throws Exception {
		model.store();
	}
	//----------------------------------------------------------------------
	/**
	 * Tell if Data has changed
	 * @return
	 */	
	public boolean dataHasChanged() { return( model.isDirty() ); }
	//----------------------------------------------------------------------

}
