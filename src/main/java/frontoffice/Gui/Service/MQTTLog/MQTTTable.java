/*
 * Displays the model's MQTT messages with fixed column widths and opens the JSON of a
 * double-clicked row through the owning dialog. Range changes are forwarded to MQTTTableModel,
 * which re-queries. Dates render as dd.MM.yyyy HH:mm:ss, and BigDecimal cells render with exactly
 * four fraction digits.
 */
package frontoffice.Gui.Service.MQTTLog;

import frontoffice.Database.DBFactory;
import frontoffice.Database.MQTT.MQTTData;
import frontoffice.Gui.Common.MyBasicTable;
import frontoffice.Gui.Tools.BDCellEditor;
import frontoffice.Gui.Tools.BDCellRenderer;
import frontoffice.Gui.Tools.DateCellEditor;
import frontoffice.Gui.Tools.DateCellRenderer;

import java.awt.ComponentOrientation;
import java.awt.Font;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.math.BigDecimal;
import java.text.NumberFormat;
import java.util.Date;

import javax.swing.SwingConstants;
import javax.swing.event.CellEditorListener;
import javax.swing.table.TableColumn;

/**
 * Table containing the mqtt messages. It opens a dialog with the
 * json-message when the user double-clicks on a row.
 */
public final class MQTTTable extends MyBasicTable implements CellEditorListener {

	private static final long serialVersionUID = -5173334668799252033L;
	MQTTTableModel model = null;
	DBFactory factory = null;
	MQTTLogDialog dialog = null;
	
	public MQTTTable( MQTTLogDialog dialog, DBFactory factory ) {
		super();
		try {
			this.dialog = dialog;
			this.factory = factory;
			model = new MQTTTableModel( factory );
			// The model is set before column sizing, because initColumnSizes reads columns 0 to 5
			// from the column model built for it.
			setModel( model );
			setFont(new Font("Dialog", Font.PLAIN, 13));
			setRowHeight( 18 );		
		} catch ( Exception ex ) {
			ex.printStackTrace();
		}		

		// No grouping and exactly four fraction digits in the default locale; for example, 1234.5
		// shows as 1234.5000 in an English locale.
		NumberFormat n = NumberFormat.getInstance();
		n.setGroupingUsed( false );
		n.setMinimumFractionDigits( 4 );
		n.setMaximumFractionDigits( 4 );

		BDCellRenderer renderer = new BDCellRenderer( n );
		renderer.setHorizontalTextPosition(SwingConstants.RIGHT);
		renderer.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
		setDefaultRenderer(BigDecimal.class, renderer);		
		BDCellEditor editor = new BDCellEditor(n);
		editor.setHorizontalAlignment(SwingConstants.RIGHT);
		editor.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
		setDefaultEditor(BigDecimal.class, editor);
		this.setDefaultRenderer( Date.class, new DateCellRenderer("dd.MM.yyyy HH:mm:ss" ));			
		DateCellEditor dateEditor = new DateCellEditor("dd.MM.yyyy HH:mm:ss" );
		this.setDefaultEditor( Date.class,  dateEditor );
		initColumnSizes();
		
		addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent arg0) {
				// Only a double click opens the viewer; the dialog adds its own listener for other
				// clicks.
				if ( arg0.getClickCount() == 2 ) {
					openDialog();
				}
			}
		});
	}

	@Override
	public void copyObjectsToClipboard() {
		
	}
	
	public long getFrom() {
		return model.getFrom();
	}
	
	public long getTill() {
		return model.getTill();
	}
	
	public void setFromTill( long from, long till ) {
		model.setFromTill( from, till );
	}

	@Override
	public void initColumnSizes() {	
		// With auto-resize off, the preferred widths are kept. They add up to
		// 130+250+120+180+100+880 = 1660 px, which is wider than the 1320 px dialog, so the scroll
		// pane scrolls horizontally.
		setAutoResizeMode( javax.swing.JTable.AUTO_RESIZE_OFF );		
		TableColumn column = null;
		
		int headerWidth = 0;
		int cellWidth = 0;
		
		
		// Time
		column = getColumnModel().getColumn( 0 );
		column.setPreferredWidth( 130 );

		// Device
		column = getColumnModel().getColumn( 1 );
		column.setPreferredWidth( 250 );

		// MQTT-Client
		column = getColumnModel().getColumn( 2 );
		column.setPreferredWidth( 120 );

		// Message-Id
		column = getColumnModel().getColumn( 3 );
		column.setPreferredWidth( 180 );

		// Topic
		column = getColumnModel().getColumn( 4 );
		column.setPreferredWidth( 100 );

		// JSON
		column = getColumnModel().getColumn( 5 );
		column.setPreferredWidth( 880 );
	}
	
	public MQTTTableModel getMQTTTableModel() {
		return model;
	}
	
	public DBFactory getFactory() {
		return factory;
	}
	
	public MQTTData getMQTTData() {
		MQTTData ret = null;
		// A negative index from getRealSelectedRow yields null; otherwise the row at that index is
		// fetched from the model.
		int i = this.getRealSelectedRow();
		if ( i >= 0 ) {
			 ret = this.getMQTTTableModel().getRow( i );
		}
		return ret;
	}
	
	public void openDialog() {
		MQTTData dbMQTT = getMQTTData();
		
		// Nothing opens when getMQTTData returns null.
		if ( dbMQTT != null ) {
			dialog.openDialog( dbMQTT );
		}
	}
}
