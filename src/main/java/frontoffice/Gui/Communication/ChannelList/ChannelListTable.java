package frontoffice.Gui.Communication.ChannelList;

import frontoffice.Database.Communication.Channel;
import frontoffice.Gui.Common.MyBasicTable;
import frontoffice.Gui.Tools.BDCellEditor;
import frontoffice.Gui.Tools.BDCellRenderer;
import frontoffice.Gui.Tools.ClipBoard;

import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.math.BigDecimal;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.ResourceBundle;

import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

/**
 * Table to show the channels
 */
public class ChannelListTable extends MyBasicTable implements ClipboardOwner, KeyListener, ActionListener {
	private static final long serialVersionUID = -236349487569766524L;
	static ResourceBundle res = ResourceBundle.getBundle("res.frontoffice.Gui.Communication.Res");
	/** pop-up menu for displaying */
	JPopupMenu popUpMenu = null;

	/**
	 * The table registers itself for its own key events. BigDecimal cells are shown and edited
	 * without grouping, so 12345.6 shows no thousands separator.
	 */
	public ChannelListTable() {
		addKeyListener(this);
		NumberFormat n = NumberFormat.getInstance();
		// ohne trennzeichen
		n.setGroupingUsed(false);
		setDefaultRenderer(BigDecimal.class, new BDCellRenderer(n));
		setDefaultEditor(BigDecimal.class, new BDCellEditor(n));
	}

	@Override
	public void copyObjectsToClipboard() {

	}

	// when the model is changed
	@Override
	public void setModel(TableModel model) {
		super.setModel(model);
		// Column widths are applied only for this model, because initColumnSizes addresses columns
		// 0 to 6. A model with fewer columns would make getColumn throw.
		if (model != null && model instanceof ChannelListTableModel) {
			// give the size of the columns
			initColumnSizes();
		}
	}

	// initialize the column size of the given columns
	@Override
	public void initColumnSizes() {
		// Resizing is off so that the preferred widths hold. They total 50+300+50+60+60+200+150 =
		// 870 pixels, which is wider than a 500 pixel frame, so the scroll pane scrolls sideways.
		setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		TableColumn column = null;
		// set size of one row
		setRowHeight(25);
		// change the column size
		column = getColumnModel().getColumn(0);
		// size of the column
		column.setPreferredWidth(50);
		// change the column size
		column = getColumnModel().getColumn(1);
		// size of the column
		column.setPreferredWidth(300);
		// change the column size
		column = getColumnModel().getColumn(2);
		// size of the column
		column.setPreferredWidth(50);
		// change the column size
		column = getColumnModel().getColumn(3);
		// size of the column
		column.setPreferredWidth(60);
		// change the column size
		column = getColumnModel().getColumn(4);
		// size of the column
		column.setPreferredWidth(60);

		// change the column size
		column = getColumnModel().getColumn(5);
		// size of the column
		column.setPreferredWidth(200);

		// change the column size
		column = getColumnModel().getColumn(6);
		// size of the column
		column.setPreferredWidth(150);

		// Column 6 holds the Long ID. A plain DefaultTableCellRenderer with LEFT alignment
		// replaces the right-aligned default for numbers.
		DefaultTableCellRenderer leftRenderer = new DefaultTableCellRenderer();
		leftRenderer.setHorizontalAlignment(SwingUtilities.LEFT);
		getColumnModel().getColumn(6).setCellRenderer(leftRenderer);

	}

	/* (non-Javadoc)
	 * @see java.awt.datatransfer.ClipboardOwner#lostOwnership(java.awt.datatransfer.Clipboard, java.awt.datatransfer.Transferable)
	 */
	@Override
	public void lostOwnership(Clipboard c, Transferable t) {

	}

	/**
	 * Copies the channels of the selected rows to the clipboard.
	 * 
	 */
	@Override
	public void copyToClipboard() {

		// copy data to the ClipBoard
		ClipBoard.clearClipList();
		// The Channel objects themselves are put on the ClipBoard, not their text. The list is
		// cleared first, so it holds only the current selection.
		ArrayList<Object> list = new ArrayList<Object>();
		// get model
		ChannelListTableModel model = (ChannelListTableModel) getModel();

		// all rows
		int rows[] = getRealSelectedRows();
		// for all rows
		for (int element : rows) {
			// get the channel
			Channel channel = model.getChannel(element);
			// add channel to clip list
			list.add(channel);
		}
		// send data to clip-board
		ClipBoard.addToClip(list);

	}

	// key pressed
	@Override
	public void keyPressed(KeyEvent e) {
		// was the C key pressed ?
		if (e.getKeyCode() == KeyEvent.VK_C) {
			// Only the key code is checked, so C with or without modifier keys copies the
			// selection.
			copyToClipboard();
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
