/*
 * Shows messages in a Swing table whose rows and from/till range live in a MessageTableModel;
 * getFrom, getTill, setFromTill and search forward to that model. It registers the same
 * four-decimal BigDecimal and dd.MM.yyyy HH:mm:ss Date renderers and editors as the event table,
 * and it fixes seven column widths. On a double click it hands the selected DBMessage back to its
 * MessageDialog, which opens the full text.
 */
package frontoffice.Gui.Service.Message;

import frontoffice.Database.DBFactory;
import frontoffice.Database.Message.DBMessage;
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

public final class MessageTable extends MyBasicTable implements CellEditorListener {
	private static final long serialVersionUID = -5173334668799252033L;

	MessageTableModel model = null;
	
	DBFactory factory = null;
	
	MessageDialog dialog = null;
	
	public MessageTable(MessageDialog dialog, DBFactory factory) {
		super();
		
		try {
			this.dialog = dialog;
			this.factory = factory;
			model = new MessageTableModel(factory);
			setModel(model);

			setFont(new Font("Dialog", 0, 13));
			
			setRowHeight(18);

			
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		
		// With no grouping and exactly four fraction digits, 12.3 is shown as 12.3000, using the
		// default locale's decimal separator.
		NumberFormat n = NumberFormat.getInstance();
			n.setGroupingUsed(false);
			n.setMinimumFractionDigits(4);
			n.setMaximumFractionDigits(4);
		BDCellRenderer bdRenderer = new BDCellRenderer(n);
		bdRenderer.setHorizontalTextPosition(SwingConstants.RIGHT);
		bdRenderer.setComponentOrientation( ComponentOrientation.RIGHT_TO_LEFT);
		setDefaultRenderer(BigDecimal.class, bdRenderer);
		
		BDCellEditor bdEditor = new BDCellEditor(n);
		bdEditor.setHorizontalAlignment(SwingConstants.RIGHT);
		bdEditor.setComponentOrientation( ComponentOrientation.RIGHT_TO_LEFT);
		setDefaultEditor(BigDecimal.class, bdEditor);
		
		
		setDefaultRenderer(Date.class, new DateCellRenderer("dd.MM.yyyy HH:mm:ss"));
		DateCellEditor dateEditor = new DateCellEditor("dd.MM.yyyy HH:mm:ss");
		setDefaultEditor(Date.class, dateEditor);

		// This needs the model set first, since it reads columns 0 to 6 from the column model
		// built from that model; a model with fewer columns would make getColumn throw.
		initColumnSizes();
		
		addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent arg0) {
				// Only the second click of a double click opens the text; single clicks are
				// handled by the dialog's own listener.
				if (arg0.getClickCount()==2)
					openDialog();
			}
			
		});
	}
	
	public void copyObjectsToClipboard() {
	}
	
	public long getFrom() {
		return model.getFrom();
	}

	public long getTill() {
		return model.getTill();
	}
	
	public void setFromTill(long from, long till) {
		model.setFromTill(from, till);
	}

	public void initColumnSizes() {
	       // Auto-resize off keeps the preferred widths below, which add up to 1470 px, so the
	       // table scrolls sideways inside its scroll pane.
	       this.setAutoResizeMode(AUTO_RESIZE_OFF);
	       
	       TableColumn column = null;
	       int headerWidth = 0;
	       int cellWidth = 0;

	       column = getColumnModel().getColumn(0);
	       column.setPreferredWidth(130);

	       column = getColumnModel().getColumn(1);
	       column.setPreferredWidth(180);
	       
	       column = getColumnModel().getColumn(2);
	       column.setPreferredWidth(120);
	       
	       column = getColumnModel().getColumn(3);
	       column.setPreferredWidth(180);

	       column = getColumnModel().getColumn(4);
	       column.setPreferredWidth(180);

	       column = getColumnModel().getColumn(5);
	       column.setPreferredWidth(180);

	       column = getColumnModel().getColumn(6);
	       column.setPreferredWidth(500);

	}
	
	public MessageTableModel  getMessageTableModel() {
		return model;
	}
	
	public DBFactory getFactory() {
		return factory;
	}
	
	
	public DBMessage getDBMessage() {
		DBMessage ret = null;
		// A negative index means no row is selected, and the method then returns null; openDialog
		// and the dialog's callers check for that.
		int i = getRealSelectedRow();
		if (i>=0) {
			ret = getMessageTableModel().getRow(i);
		}
		return ret;
	}
	
	public void openDialog() {
		DBMessage dbMessage = getDBMessage();
		if (dbMessage!=null) {
			dialog.openDialog(dbMessage);
		}
	}

	public void search(String text) {
		getMessageTableModel().search(text);
	}
	
}
