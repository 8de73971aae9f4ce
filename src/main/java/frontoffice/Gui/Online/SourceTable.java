/*
 * Shows one online group's sources in a table backed by a SourceTableModel, and turns actions on
 * the selected row into model changes. It installs a four-decimal BigDecimal renderer and editor
 * plus date ones, and adds a popup item that copies the selected row's channel data into that row.
 * Row lookups use getRealSelectedRow from the base class and treat a negative result as no
 * selection.
 */
package frontoffice.Gui.Online;

import frontoffice.Database.Communication.Channel;
import frontoffice.Database.Online.OnlineGroup;
import frontoffice.Database.Online.OnlineSource;
import frontoffice.Gui.Common.MyBasicTable;
import frontoffice.Gui.System.ErrorHandler;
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

import javax.swing.JMenuItem;
import javax.swing.SwingConstants;

public final class SourceTable extends MyBasicTable
{

	private static final long	serialVersionUID	= 8097949236144826242L;
	SourceTableModel			model				= null;
	OnlineGroup					onlineGroup			= null;

	public SourceTable( OnlineGroup onlineGroup )
	{
		try
		{
			this.onlineGroup = onlineGroup;
			// If building the model throws, model stays null and the trace is printed, but the
			// renderers and popup below are still set up.
			model = new SourceTableModel( onlineGroup );

			this.setModel( model );
			setFont( new Font( "Dialog", 0, 13 ) );

		}
		catch ( Exception ex )
		{
			ex.printStackTrace();
		}

		// The renderer and editor share one format with no grouping and exactly four fraction
		// digits, so 1234.5 shows as 1234.5000 with the default locale's decimal separator.
		NumberFormat n = NumberFormat.getInstance();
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

		this.setDefaultRenderer( Date.class, new DateCellRenderer( "dd.MM.yyyy HH:mm:ss" ) );

		DateCellEditor dateEditor = new DateCellEditor( "dd.MM.yyyy HH:mm:ss" );
		this.setDefaultEditor( Date.class, dateEditor );

		initPopup();

	}

	public SourceTableModel getSourceTableModel()
	{
		return model;
	}

	public boolean dataHasChanged()
	{
		return model.dataHasChanged();
	}

	public OnlineGroup getOnlineGroup()
	{
		return onlineGroup;
	}

	public OnlineSource getOnlineSource()
	{
		int i = this.getRealSelectedRow();
		OnlineSource onlineSource = null;
		if ( i >= 0 )
			onlineSource = model.getRow( i ).getOnlineSource();
		return onlineSource;
	}

	public Channel getChannel()
	{
		int i = this.getRealSelectedRow();
		Channel channel = null;
		if ( i >= 0 )
			channel = model.getRow( i ).getChannel();
		return channel;
	}

	public void createNewOnlineSource( Channel channel )
	{
		model.createNew( channel );
	}

	public void delOnlineSource()
	{
		int i = this.getRealSelectedRow();
		OnlineSource onlineSource = null;
		// This model's isCellEditable is always true, so any selected row is removed. A persisted
		// source is deleted first, and if that deletion fails the error is reported but the row
		// still leaves the table.
		if ( i >= 0 && model.isCellEditable( i, 0 ) )
		{
			onlineSource = model.getRow( i ).getOnlineSource();
			if ( onlineSource != null && onlineSource.exists() )
			{
				try
				{
					onlineSource.forceDelete();

				}
				catch ( Exception e )
				{
					ErrorHandler.getDefault().add( e );
				}
			}
			model.removeRow( i );
			model.fireTableDataChanged();
		}
	}

	public int markRow( SourceRow row )
	{
		SourceRow row2 = null;
		int index = -1;
		// The loop stops at the first row whose channel equals the given row's channel, and index
		// stays -1 when no row matches.
		for ( int i = 0; i < model.values().size() && index == -1; i++ )
		{
			row2 = model.getRow( i );
			if ( row2.equals( row ) )
				index = i;
		}
		this.setRowSelectionInterval( index, index );
		return index;
	}

	public void storeOnlineSources() throws Exception
	{
		model.store();
	}

	public void initPopup()
	{
		super.initPopup();
		JMenuItem m1 = new JMenuItem( "Daten \u00fcbernehmen" );
		m1.setActionCommand( "readData" );
		m1.addActionListener( this );
		popUpMenu.add( m1 );
	}

	public void actionPerformed( ActionEvent e )
	{
		super.actionPerformed( e );
		String s = e.getActionCommand();

		Channel channel = getChannel();

		// readData acts only when the selected row has a channel. Columns 0 to 3 are name,
		// description, unit and factor, and writing them through setValueAt marks the row dirty.
		if ( s.equals( "readData" ) && channel != null )
		{
			try
			{
				int i = getRealSelectedRow();
				model.setValueAt( getChannel().getName(), i, 0 );
				model.setValueAt( getChannel().getDescription(), i, 1 );
				model.setValueAt( getChannel().getUnit(), i, 2 );

				model.setValueAt( new BigDecimal( getChannel().getFactor() ), i, 3 );
			}
			catch ( Exception ex )
			{
				ex.printStackTrace();
			}
		}
	}

	public void initColumnSizes()
	{}
	public void copyObjectsToClipboard()
	{}
}
