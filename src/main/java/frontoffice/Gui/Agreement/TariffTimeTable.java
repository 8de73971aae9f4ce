/*
 * Swing table that shows and edits one tariff's time windows for one day type, through a
 * TariffTimeTableModel. The constructor builds the model, which loads the rows, and then installs
 * a four-decimal BigDecimal renderer and editor and an HH:mm Date renderer and editor.
 * Selection-based methods turn the selected row into a model index with getRealSelectedRow. The
 * popup gains an item that copies the tariff's name and description into the selected row, and
 * storeTariffTimes hands saving to the model.
 */
package frontoffice.Gui.Agreement;

import frontoffice.Database.Agreement.Tariff;
import frontoffice.Database.Agreement.TariffTime;
import frontoffice.Gui.Common.MyBasicTable;
import frontoffice.Gui.Tools.BDCellEditor;
import frontoffice.Gui.Tools.BDCellRenderer;
import frontoffice.Gui.Tools.DateCellEditor;
import frontoffice.Gui.Tools.DateCellRenderer;

import java.awt.ComponentOrientation;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.math.BigDecimal;
import java.text.NumberFormat;
import java.util.Date;
import java.util.ResourceBundle;

import javax.swing.JMenuItem;
import javax.swing.SwingConstants;


public final class TariffTimeTable extends MyBasicTable{

private static final long serialVersionUID = 6814526169093702838L;

	TariffTimeTableModel model = null;
	Tariff tariff = null;
	/**
	 * The constructor keeps tariff and dayType so popup actions can read the tariff back.
	 */
	boolean isIn = true;
	int			dayType = 0;

   	static ResourceBundle res = ResourceBundle.getBundle( "res.frontoffice.Gui.Agreement.Res" );

	public TariffTimeTable( Tariff tariff, int dayType ){

		// If the model constructor throws, the error is printed, model stays null, and the
		// renderer and popup setup below still run.
		try{
			this.tariff = tariff;
			this.dayType= dayType;

			model = new TariffTimeTableModel( tariff, dayType );
			this.setModel( model );

			this.setFont( new Font( "Dialog", Font.PLAIN, 13 ) );

		}catch( Exception ex ){
			ex.printStackTrace();
		}
		// One format with no grouping and exactly four fraction digits is shared by renderer and
		// editor, so shown and parsed values agree; 1234.5 shows as 1234.5000, using the locale's
		// decimal sign.
		NumberFormat n = NumberFormat.getInstance( );
		n.setGroupingUsed( false );
		n.setMinimumFractionDigits( 4 );
		n.setMaximumFractionDigits( 4 );
		BDCellRenderer renderer = new BDCellRenderer( n );
		renderer.setHorizontalTextPosition( SwingConstants.RIGHT );
		renderer.setComponentOrientation( ComponentOrientation.RIGHT_TO_LEFT );
		this.setDefaultRenderer( BigDecimal.class, renderer );

		BDCellEditor editor = new BDCellEditor( n );
		editor.setHorizontalAlignment( SwingConstants.RIGHT );
		editor.setComponentOrientation( ComponentOrientation.RIGHT_TO_LEFT );
		this.setDefaultEditor( BigDecimal.class, editor );

		// The model declares columns 0 and 1 as Date, so these HH:mm components render and edit
		// the from and till times.
		DateCellRenderer dateRenderer = new DateCellRenderer( "HH:mm" );
		this.setDefaultRenderer( Date.class, dateRenderer ); 
		DateCellEditor dateEditor = new DateCellEditor( "HH:mm" );
		this.setDefaultEditor( Date.class, dateEditor ); 

		initPopup();
		

	}


	public TariffTimeTableModel getTariffTimeTableModel(){
		return model;
	}

	public Tariff getTariff(){
		return tariff;
	}

	/**
	 * Returns null when no row is selected or the selected row was never stored.
	 */
	public TariffTime getTariffTime(){
		int i = getRealSelectedRow();
		TariffTime tariffTime = null;
		if( i >= 0 ) {
			tariffTime = this.model.getRow( i ).getTariffTime();
		}
		return tariffTime;
	}

	public void createNewTariffTime( Tariff tariff, int dayType, int type )
	{
	 	model.createNew( tariff, dayType, type );
	}

	 public void delTariffTime(){

		int i = getRealSelectedRow();
		TariffTime tariffTime = null;
		// The model reports column 0 as editable, so this check passes for any selected row.
		if ( i >= 0 && model.isCellEditable( i, 0 ) ){

			tariffTime = model.getRow( i ).getTariffTime();

			// A row that was never stored only leaves the table. A failed database delete is just
			// printed, and the row stays.
			if( tariffTime != null && tariffTime.exists() ) {
				try {
					tariffTime.forceDelete();
				}catch( Exception e ) {
					e.printStackTrace(  );
					return;
				}
			}

			// removeRow already re-sorts and fires a change event.
			model.removeRow( i );
			model.fireTableDataChanged();
		}
	}

	public int markRow( TariffTimeRow row ) {

		TariffTimeRow row2 = null;
		int index = -1;

		// Linear search with TariffTimeRow.equals, so only a row backed by an equal stored
		// TariffTime is found; the result is -1 when none is found.
		for ( int i = 0; i < model.values().size() && index == -1; i++ ) {
			row2 = model.getRow( i );
			if( row2.equals( row ) ){
				index = i;
			}
		}
		if( index >= 0 ) {
			this.setRowSelectionInterval( index, index );
		}
		return index;
	}

	public void storeTariffTimes() throws Exception{
		model.store();
	}

	public void initPopup() {

		// The base items are added first, and the readData item is appended after them.
		super.initPopup();

		JMenuItem m1 = new JMenuItem( res.getString( "daten_uebernehmen" ) );
		m1.setActionCommand( "readData" );
		m1.addActionListener( this );
		popUpMenu.add( m1 );
	}

	public void actionPerformed( ActionEvent e ) {

		// The base class handles its own commands first, and only readData is handled here.
		super.actionPerformed( e );

		String s = e.getActionCommand();
		Tariff tariff = getTariff();
		if( s.equals( "readData" ) && tariff != null ) {
			try {
				int i = getRealSelectedRow();
				// Columns 2 and 3 are name and description in the model's setValueAt. If no row is
				// selected and the index is negative, the Vector lookup throws and the error is
				// only printed.
				model.setValueAt( tariff.getName(), i, 2 );
				model.setValueAt( tariff.getDescription(), i, 3 );
			}catch( Exception ex ) {
				ex.printStackTrace();
			}
		}
	}

	public void initColumnSizes(){}

	public void copyObjectsToClipboard() {}


}
