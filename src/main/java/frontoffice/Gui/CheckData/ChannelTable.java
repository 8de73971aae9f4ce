/*
 * A table for editing the stored values of one device channel through a ChannelTableModel. The
 * constructor installs BigDecimal and Date renderers and editors, builds the model, and puts the
 * type renderers and editors into columns whose positions depend on whether the model is a meter
 * count. init(from, till) loads a time range into the model, save() writes the model back and
 * clears its change flag, and delete() removes the selected rows and saves at once. selectTime
 * selects a row by time and scrolls it into the middle of the viewport given to setViewPort;
 * check() colours the header.
 */
package frontoffice.Gui.CheckData;

import frontoffice.Database.Communication.Channel;
import frontoffice.Database.Communication.Device;
import frontoffice.Database.DBFactory;
import frontoffice.Gui.Common.MyBasicTable;
import frontoffice.Gui.Tools.BDCellEditor;
import frontoffice.Gui.Tools.BDCellRenderer;
import frontoffice.Gui.Tools.DateCellEditor;
import frontoffice.Gui.Tools.DateCellRenderer;

import java.awt.Color;
import java.awt.Rectangle;
import java.math.BigDecimal;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.ResourceBundle;

import javax.swing.JTable;
import javax.swing.JViewport;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

/**
 * Table for DataSetChannels
 * 
 */
public class ChannelTable extends MyBasicTable {

	private static final long serialVersionUID = -3654872793304760479L;
	
	static ResourceBundle res = ResourceBundle.getBundle("res.frontoffice.Gui.CheckData.Res");
	protected Device device;
	protected int channelNr;
	protected DBFactory factory = null;

	ChannelTableModel channelTableModel = null;

	/**
	 * Recreated by check() with one entry per model row.
	 */
	public boolean[] mark = null;
	public boolean[] markCorrected = null;

	/**
	 * ChannelTable
	 * 
	 */
	public ChannelTable() {
		Thread.dumpStack();
		try {
			jbInit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	JViewport viewport = null;

	/**
	 * ChannelTable
	 * 
	 * @param device
	 * @param channelNr
	 */
	public ChannelTable(Device device, int channelNr) {
		factory = device.getDBFactory();
		this.device = device;
		this.channelNr = channelNr;
		// No grouping and up to 10 fraction digits, so 1234.5 shows as 1234.5 rather than 1,234.5.
		NumberFormat n = NumberFormat.getInstance();
		n.setGroupingUsed(false);
		n.setMaximumFractionDigits(10);
		setDefaultRenderer(BigDecimal.class, new BDCellRenderer(n));
		setDefaultEditor(BigDecimal.class, new BDCellEditor(n));
		// Dates show weekday, day, month, four-digit year and 24-hour time with seconds.
		setDefaultRenderer(Date.class, new DateCellRenderer("EEE,dd.MM.yyyy HH:mm:ss"));
		setDefaultEditor(Date.class, new DateCellEditor("EEE,dd.MM.yyyy HH:mm:ss"));
		try {
			// Assigned before setModel so that initColumnSizes, called from setModel, can already
			// ask it isMeterCount().
			channelTableModel = new ChannelTableModel(device, channelNr);
			setModel(channelTableModel);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		// If building the model threw, channelTableModel is null here and this call throws
		// NullPointerException.
		if (channelTableModel.isMeterCount()) {
			// The meter-count layout has extra columns, which moves type from column 3 to 4 and
			// corrected type from 5 to 7.
			getColumnModel().getColumn(4).setCellRenderer(new TypeRendererText());
			getColumnModel().getColumn(4).setCellEditor(new TypeEditor());
			getColumnModel().getColumn(7).setCellRenderer(new CorrectedTypeRenderer());
			getColumnModel().getColumn(7).setCellEditor(new CorrectedTypeEditor());
		} else {
			getColumnModel().getColumn(3).setCellRenderer(new TypeRendererText());
			getColumnModel().getColumn(3).setCellEditor(new TypeEditor());
			getColumnModel().getColumn(5).setCellRenderer(new CorrectedTypeRenderer());
			getColumnModel().getColumn(5).setCellEditor(new CorrectedTypeEditor());
		}

		this.channelNr = channelNr;
	}

	public void copyObjectsToClipboard() {
	};

	/**
	 * setModel
	 * 
	 * @param model
	 */
	public void setModel(TableModel model) {
		super.setModel(model);
		// Other models, such as a default one set by the JTable constructor, get no custom widths.
		if (model != null && model instanceof ChannelTableModel) {
			initColumnSizes();
		}
	}

	/**
	 * initColumnSizes
	 * 
	 */
	public void initColumnSizes() {
		// Auto-resize is turned off so the preferred widths below hold and the table scrolls
		// horizontally instead of squeezing columns.
		this.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		TableColumn column = null;

		/**
		 * time
		 */
		column = getColumnModel().getColumn(0);
		column.setPreferredWidth(150);
		/**
		 * period
		 */
		column = getColumnModel().getColumn(1);
		column.setPreferredWidth(70);
		/**
		 * value
		 */
		column = getColumnModel().getColumn(2);
		column.setPreferredWidth(110);
		if (channelTableModel.isMeterCount()) {
			/**
			 * Type
			 */
			column = getColumnModel().getColumn(4);
			column.setPreferredWidth(120);
			column = getColumnModel().getColumn(5);
			column.setPreferredWidth(130);
			column = getColumnModel().getColumn(6);
			column.setPreferredWidth(70);
			/**
			 * CorrectedType
			 */
			column = getColumnModel().getColumn(7);
			column.setPreferredWidth(130);
		} else {
			/**
			 * Type
			 */
			column = getColumnModel().getColumn(3);
			column.setPreferredWidth(170);
			/**
			 * CorrectedValue
			 */
			column = getColumnModel().getColumn(4);
			column.setPreferredWidth(160);
			/**
			 * CorrectedType
			 */
			column = getColumnModel().getColumn(5);
			column.setPreferredWidth(190);
		}
	}

	/**
	 * getTableModel
	 * 
	 * @return
	 */
	public ChannelTableModel getTableModel() {
		return channelTableModel;
	}

	/**
	 * getChannel
	 * 
	 * @return
	 */
	public Channel getChannel() {
		Channel channel = device.getChannel(channelNr);

		return channel;
	}

	/**
	 * init
	 * 
	 */
	public void init(long from, long till) {
		try {
			// A failed load is only printed; the table is revalidated either way.
			getTableModel().init(from, till);
		} catch (Exception e) {
			e.printStackTrace();
		}
		revalidate();
	}

	/**
	 * save
	 * 
	 */
	public void save() {
		try {
			channelTableModel.save();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The refresh and the clearing of the change flag happen even when the model save threw.
		getTableModel().fireTableDataChanged();
		revalidate();
		channelTableModel.setHasChanged(false);
	}

	/**
	 * hasChanged
	 * 
	 * @return
	 */
	public boolean hasChanged() {
		return channelTableModel.hasChanged();
	}

	/**
	 * delete
	 * 
	 */
	public void delete() {
		int[] s = getRealSelectedRows();
		// Removal is followed straight away by save(), so deletions reach the database without a
		// separate save.
		getTableModel().removeRows(s);
		save();
	}

	/**
	 * selectedRows
	 * 
	 * @return
	 */
	public ArrayList<ChannelRow> selectedRows() {
		ArrayList<ChannelRow> list = new ArrayList<ChannelRow>();
		int[] rows = getRealSelectedRows();
		if (rows != null && rows.length > 0) {
			ChannelTableModel m = getTableModel();
			ChannelRow r = null;
			// The rows are walked from last to first, so the list comes out reversed; indices 2, 5
			// and 7 yield rows 7, 5, 2.
			for (int i = rows.length - 1; i >= 0; i--) {
				r = m.values().get(rows[i]);
				list.add(r);
			}
			return list;
		}
		return list;
	}

	/**
	 * check
	 * 
	 */
	public void check() {
		boolean ok = true;
		boolean change = false;
		ArrayList<ChannelRow> list = ((ChannelTableModel) getModel()).values();
		mark = new boolean[list.size()];
		markCorrected = new boolean[list.size()];
		ChannelRow s1 = null;
		ChannelRow s2 = null;
		ChannelRow s3 = null;
		double b1 = 0;
		double b2 = 0;
		double b3 = 0;

		for (int i = 2; i < list.size(); i++) {
			s1 = list.get(i - 2);
			s2 = list.get(i - 1);
			s3 = list.get(i);
			b1 = getDoubleValue(s1);
			b2 = getDoubleValue(s2);
			b3 = getDoubleValue(s3);
		}

		// Green when ok holds, red when not ok but change is set, yellow otherwise.
		if (ok)
			super.getTableHeader().setBackground(Color.green);
		else if (change)
			super.getTableHeader().setBackground(Color.red);
		else
			super.getTableHeader().setBackground(Color.YELLOW);
		revalidate();
	}

	protected double getDoubleValue(ChannelRow s) {
		double b = 0;
		// Corrected rows use the corrected value, or 0 when it is null; other rows use the raw
		// value.
		if (s.isCorrected()) {
			if (s.getCorrectedValue() != null)
				b = s.getCorrectedValue().doubleValue();
		} else
			b = s.getValue().doubleValue();

		return b;
	}

	/**
	 * selectTime
	 * 
	 * @param time
	 */
	public void selectTime(long time) {
		int pos = -1;
		int i = 0;
		for (ChannelRow row : channelTableModel.values()) {
			// Picks the first row in model order whose time is at or after the given one; if none
			// qualifies, the selection is left alone.
			if (row.getTime().getTime() >= time) {
				pos = i;
				break;
			}
			i++;
		}

		if (pos >= 0) {
			this.getSelectionModel().setSelectionInterval(pos, pos);
			scrollToCenter(pos, 0);
		}
	}

	/**
	 * setViewPort
	 * 
	 * @param viewport
	 */
	public void setViewPort(JViewport viewport) {
		this.viewport = viewport;
	}

	/**
	 * scrollToCenter
	 * 
	 * @param rowIndex
	 * @param vColIndex
	 */
	public void scrollToCenter(int rowIndex, int vColIndex) {
		if (viewport == null) {
			return;
		}

		viewport.invalidate();
		Rectangle rect = getCellRect(rowIndex, vColIndex, true);
		Rectangle viewRect = viewport.getViewRect();
		// Converts the cell rectangle to coordinates relative to the visible area.
		rect.setLocation(rect.x - viewRect.x, rect.y - viewRect.y);
		// Half the free space around the cell; with a 400 px tall view and 16 px rows, centerY is
		// 192.
		int centerX = (viewRect.width - rect.width) / 2;
		int centerY = (viewRect.height - rect.height) / 2;
		if (rect.x < centerX) {
			centerX = -centerX;
		}
		// A cell at y 50 is shifted by -192 to -142, so the view scrolls up 142 px; a cell at y
		// 300 is shifted to 492, so it scrolls down 108 px. Either way the cell lands at y 192,
		// the middle.
		if (rect.y < centerY) {
			centerY = -centerY;
		}
		rect.translate(centerX, centerY);
		viewport.scrollRectToVisible(rect);
		viewport.validate();
	}

	/**
	 * main
	 * 
	 * @param args
	 */
	public static void main(String[] args) {
		new ChannelTable();
	}

	private void jbInit() throws Exception {
	}
}
