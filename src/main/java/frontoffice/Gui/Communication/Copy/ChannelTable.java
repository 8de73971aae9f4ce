/*
 * Shows a device's channels as a table whose rows can be removed with the Delete key and moved by
 * drag and drop, using an insert-between-rows drop mode and a TableRowTransferHandler. Setting a
 * ChannelTableModel caches it for those deletions and applies fixed column widths, and BigDecimal
 * cells are drawn and edited with a number format that has grouping turned off.
 */
package frontoffice.Gui.Communication.Copy;

import frontoffice.Gui.Common.MyBasicTable;
import frontoffice.Gui.Tools.BDCellEditor;
import frontoffice.Gui.Tools.BDCellRenderer;

import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.math.BigDecimal;
import java.text.NumberFormat;
import java.util.ResourceBundle;

import javax.swing.DropMode;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

public class ChannelTable extends MyBasicTable implements ClipboardOwner,KeyListener,ActionListener {
	
	private static final long serialVersionUID = -236349487569766524L;
	
	static ResourceBundle res = ResourceBundle.getBundle("res.frontoffice.Gui.Communication.Res");
	
	JPopupMenu popUpMenu = null;
	
	ChannelTableModel channelTableModel = null;
	
	public ChannelTable() {
		addKeyListener(this);
		
		setDragEnabled(true);
		setDropMode(DropMode.INSERT_ROWS);
		
		setTransferHandler(new TableRowTransferHandler(this));
		
		// With grouping off, a value such as 12345 is shown as 12345 rather than with a thousands
		// separator.
		NumberFormat n = NumberFormat.getInstance();
		n.setGroupingUsed(false);
		
		setDefaultRenderer(BigDecimal.class,new BDCellRenderer(n));
		setDefaultEditor(BigDecimal.class,new BDCellEditor(n));
	}
	
	/**
	 * Copying rows to the clipboard is not supported by this table
	 */		
	public void copyObjectsToClipboard() {
	}
		
	public void setModel(TableModel model) {
		super.setModel(model);
		// Only a ChannelTableModel is cached and sized; the Delete key removes rows through this
		// cached model, and the fixed widths assume its four columns.
		if(model != null && model instanceof ChannelTableModel) {
			channelTableModel = (ChannelTableModel)model;
			initColumnSizes();
		}
	}
	
	/**
	 * Spalten initialisieren
	 */
	public void initColumnSizes() {

		// Auto-resize is off so the preferred widths below are kept; in the scroll pane, wider
		// content then scrolls horizontally instead of squeezing columns.
		setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		
        TableColumn column = null;
        
        setRowHeight(25);
        column = getColumnModel().getColumn(0);
        column.setPreferredWidth(40);
        column = getColumnModel().getColumn(1);
        column.setPreferredWidth(180);
        column = getColumnModel().getColumn(2);
        column.setPreferredWidth(50);
        column = getColumnModel().getColumn(3);
        column.setPreferredWidth(170);
	}
    
    /* (non-Javadoc)
     * @see java.awt.datatransfer.ClipboardOwner#lostOwnership(java.awt.datatransfer.Clipboard, java.awt.datatransfer.Transferable)
     */
    public void lostOwnership(Clipboard c, Transferable t) {		
	}

	@Override
	public void keyPressed(KeyEvent e) {
		if(e.getKeyCode() == KeyEvent.VK_DELETE) {
			int selected[] = getRealSelectedRows();
			
			if(selected != null && selected.length > 0) {
				// Rows are removed from the highest index down so each removal leaves the
				// remaining lower indices valid; with rows 1 and 3 selected, removing 1 first
				// would shift the old row 3 to 2.
				for(int i=selected.length-1;i>=0;i--) {
					channelTableModel.removeRow(selected[i]);
				}
			}
			return;
		}
	}

	@Override
	public void keyReleased(KeyEvent e) {
	}

	@Override
	public void keyTyped(KeyEvent e) {
	}

	@Override
	public void actionPerformed(ActionEvent e) {
	}
}
