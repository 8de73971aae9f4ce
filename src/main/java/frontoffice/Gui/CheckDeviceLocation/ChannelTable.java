/*
 * Shows the readings of one device channel for a time span in an editable table backed by
 * ChannelTableModel. The constructor builds the model and installs number, date and type renderers
 * and editors. It picks column indexes from the model's layout: eight columns for meter-count
 * channels, six otherwise. init(from, till) loads rows and colours the header, and save writes
 * edits back; delete removes the selected rows from the database and the list, then saves the
 * rest. selectTime selects a row by time and centres it, which needs a viewport passed in earlier
 * through setViewPort.
 */
package frontoffice.Gui.CheckDeviceLocation;

import frontoffice.Database.Communication.Channel;
import frontoffice.Database.Communication.Device;
import frontoffice.Database.DBFactory;
import frontoffice.Gui.CheckData.ChannelRow;
import frontoffice.Gui.CheckData.CorrectedTypeEditor;
import frontoffice.Gui.CheckData.CorrectedTypeRenderer;
import frontoffice.Gui.CheckData.TypeEditor;
import frontoffice.Gui.CheckData.TypeRendererText;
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
import javax.swing.UIManager;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

public class ChannelTable extends MyBasicTable{
	private static final long serialVersionUID = -3654872793304760479L;
	static ResourceBundle res = ResourceBundle.getBundle("res.frontoffice.Gui.CheckData.Res"); //Fehlermeldungen etc.
	
	protected Device device;
	protected int channelNr;
	protected DBFactory factory = null;
	ChannelTableModel channelTableModel = null;

	/**
	 * Both arrays are recreated, sized to the current row count, by every call to check().
	 */
	public boolean[] mark = null;
	public boolean[] markCorrected = null;

	//tech. Konstruktor
	public ChannelTable() {
		super();
		try {
			jbInit();
		} catch(Exception e) {
			e.printStackTrace();
		}
	}
	
	//final Konstruktor
	public ChannelTable(Device device, int channelNr) {
		super();
		this.factory = device.getDBFactory();
			 
		this.device = device;
		this.channelNr = channelNr;
		
		try {
			// The field must be assigned before setModel, because setModel calls initColumnSizes,
			// which reads isMeterCount from channelTableModel.
			channelTableModel = new ChannelTableModel(device, channelNr);
			this.setModel(channelTableModel);
		}catch(Exception ex){
			ex.printStackTrace();
		}
		
		// Shared by the BigDecimal renderer and editor, so 12345.678 shows without a grouping
		// separator and up to ten fraction digits are kept.
		NumberFormat n = NumberFormat.getInstance();
		n.setGroupingUsed(false); // keine Tausendertrennzeichen
		n.setMaximumFractionDigits(10); // max. zehn Stellen nach Dezimalkomma
		setDefaultRenderer(BigDecimal.class, new BDCellRenderer(n)); // BD
		setDefaultEditor(BigDecimal.class, new BDCellEditor(n)); // BD

		setDefaultRenderer(Date.class, new DateCellRenderer("EEE,dd.MM.yyyy HH:mm:ss"));
		setDefaultEditor(Date.class, new DateCellEditor("EEE,dd.MM.yyyy HH:mm:ss"));

		// The meter-count layout has the type at column 4 and the corrected type at 7, the other
		// layout at 3 and 5. These indexes must match the column order defined in
		// ChannelTableModel.
		if (channelTableModel.isMeterCount()) {
			//Spalte 4 initialisieren
			getColumnModel().getColumn(4).setCellRenderer(new TypeRendererText());
			getColumnModel().getColumn(4).setCellEditor(new TypeEditor());
			//Spalte 7 initialisieren
			getColumnModel().getColumn(7).setCellRenderer(new CorrectedTypeRenderer());
			getColumnModel().getColumn(7).setCellEditor(new CorrectedTypeEditor());
		}else{
			//Spalte 3 initialisieren
			getColumnModel().getColumn(3).setCellRenderer(new TypeRendererText());
			getColumnModel().getColumn(3).setCellEditor(new TypeEditor());
			//Spalte 5 initialisieren
			getColumnModel().getColumn(5).setCellRenderer(new CorrectedTypeRenderer());
			getColumnModel().getColumn(5).setCellEditor(new CorrectedTypeEditor());			
		}

		this.channelNr = channelNr;

		setBackground(UIManager.getColor("Panel.background")); //Panel mit gleicher Farbe versehen wie im restlichen Frame
	}
	
	public void setModel(TableModel model){
		super.setModel(model);
		// JTable's own constructor may install a default model first. Sizes are applied only for a
		// ChannelTableModel, whose column count the fixed indexes in initColumnSizes rely on.
		if ((model != null) && (model instanceof ChannelTableModel)){
			initColumnSizes();
		}
	}
	
	
	
	@Override
	public void copyObjectsToClipboard() {
	}

	@Override
	public void initColumnSizes() {
		// The last column absorbs width changes. Columns not sized below keep the default width,
		// for example 3 and 7 in the meter-count layout.
		this.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
		TableColumn column = null;
		column = this.getColumnModel().getColumn(0);
		column.setPreferredWidth(150);

		column = this.getColumnModel().getColumn(1);
		column.setPreferredWidth(70);
		
		column = this.getColumnModel().getColumn(2);
		column.setPreferredWidth(110);
		
		if (channelTableModel.isMeterCount()) {
			column = this.getColumnModel().getColumn(4);
			column.setPreferredWidth(120);
			
			column = this.getColumnModel().getColumn(5);
			column.setPreferredWidth(130);
	
			column = this.getColumnModel().getColumn(6);
			column.setPreferredWidth(70);
		} else {
			column = this.getColumnModel().getColumn(3);
			column.setPreferredWidth(120);
			
			column = this.getColumnModel().getColumn(4);
			column.setPreferredWidth(130);
	
			column = this.getColumnModel().getColumn(5);
			column.setPreferredWidth(120);
	
		}

	}
	
	
	public ChannelTableModel getTableModel() {
		return channelTableModel;
	}
	

	
	public Channel getChannel() {
		Channel channel = device.getChannel(channelNr);
		return channel;
	}

	/**
	 * Reloads the model for the given millisecond range and re-runs check. Load errors are
	 * printed, and the table is still revalidated.
	 */
	public void init(long from, long till) {
		try {
			getTableModel().init(from, till);
			check();
		} catch (Exception e) {
			e.printStackTrace();
		}
		this.revalidate();
	}
	
	/**
	 * The refresh and the cleared change flag happen even if storing throws, since the exception
	 * is only printed.
	 */
	public void save() {
		try {
			channelTableModel.save();
		} catch (Exception e) {
			e.printStackTrace();
		}
		getTableModel().fireTableDataChanged();
		this.revalidate();
		channelTableModel.setHasChanged(false);

	}

	public boolean hasChanged() {
		return channelTableModel.hasChanged();
	}



	

	/**
	 * The model deletes each selected row from the database as it removes it, and save then stores
	 * all rows that remain.
	 */
	public void delete() {
		int s[] = this.getRealSelectedRows(); // Tabellenabfrage

		getTableModel().removeRows(s);
		
		//store all on DB
		save();
	}

	
	
	/**
	 * The selected indexes are used directly on the model list. Walking them from last to first
	 * returns the rows in descending order: a selection of {2,5,9} gives rows 9, 5, 2. If nothing
	 * is selected, the list is empty.
	 */
	public ArrayList<ChannelRow> selectedRows(){
		/**
		 * selektierte Zeilen als Liste holen
		 */
		ArrayList<ChannelRow> list = new ArrayList<ChannelRow>();
		int rows[] = this.getRealSelectedRows(); // Tabellenabfrage
		if ((rows != null) && (rows.length > 0)){
			ChannelTableModel m = this.getTableModel();
			ChannelRow r = null;

			for (int i=rows.length-1; i>= 0; i--){
				r = m.values().get(rows[i]);
				list.add(r);
			}
			return list;
		}
		return list;
	}
	
	
	/**
	 * Recreates the mark arrays and colours the header: green when ok, red when a change was
	 * found, otherwise yellow.
	 */
	public void check() {
		boolean ok = true;
		boolean change = false;
		ArrayList<ChannelRow> list = ((ChannelTableModel) getModel()).values();
		mark = new boolean[list.size()];
		markCorrected = new boolean[list.size()];
		
		//Am Anfang kann noch keine Pruefung vorgenommen werden
		//die ersten zwei Werte zeigen den Zeitabstand
		ChannelRow s1 = null;
		ChannelRow s2 = null;
		ChannelRow s3 = null;
		double b1 = 0, b2 = 0, b3 = 0;
		// Looks at each run of three consecutive rows, starting with the third row; with fewer
		// than three rows the loop body never runs.
		for (int i = 2; i < list.size(); i++) {
			s1 = list.get(i - 2);
			s2 = list.get(i - 1);
			s3 = list.get(i);
			b1 = getDoubleValue(s1);
			b2 = getDoubleValue(s2);
			b3 = getDoubleValue(s3);

		}
		
		if (ok) {
			super.getTableHeader().setBackground(Color.green);
		} else if (change) {
			super.getTableHeader().setBackground(Color.red);
		} else {
			super.getTableHeader().setBackground(Color.yellow);
		}
		this.revalidate();
	}

	/**
	 * A corrected row uses its corrected value, or 0 when that is null; any other row uses its raw
	 * value.
	 */
	protected double getDoubleValue(ChannelRow s) {
		double b = 0;
		if (s.isCorrected()) {
			if (s.getCorrectedValue() != null) {
				b = s.getCorrectedValue().doubleValue();
			}
		} else {
			b = s.getValue().doubleValue();
		}
		return b;
	}
	
	/**
	 * Selects the first row, in list order, whose timestamp is at or after the given millisecond
	 * time. If no row qualifies, the selection stays as it was.
	 */
	public void selectTime(long time){
		int pos = -1;
		int i=0;
		for (ChannelRow row: channelTableModel.values()){
			if (row.getTime().getTime() >= time){
				pos = i;
    			break;
			}
			i++;
		}
		if (pos >= 0){
			getSelectionModel().setSelectionInterval(pos, pos);
			scrollToCenter(pos, 0);
		}
	}
   
   /**
    * Only constructs a table with the technical constructor; nothing is displayed.
    */
   public static void main(String args[]){
   	new ChannelTable();
   }
   
   
   
   
   
   

////////////////////////////Zeit-Spezial-Funktionen

   public void setViewPort(JViewport viewport){
   	this.viewport = viewport;
   }
    JViewport viewport = null;

    public void scrollToCenter(int rowIndex, int vColIndex) {
       	// Does nothing until a viewport has been set with setViewPort.
       	if (viewport == null) return;
      viewport.invalidate();
      Rectangle rect = getCellRect(rowIndex, vColIndex, true);

      Rectangle viewRect = viewport.getViewRect();
      // Converts the cell rectangle into coordinates relative to the visible area.
      rect.setLocation(rect.x-viewRect.x, rect.y-viewRect.y);

      // Example with view height 400 and row height 20, so centerY is 190. A row at relative y 300
      // moves to 490; showing it scrolls down 110 and leaves the row at 190, the middle. A row at
      // y 50 gets -190, so the view scrolls up 140 and again leaves the row at 190.
      int centerX = (viewRect.width-rect.width)/2;
      int centerY = (viewRect.height-rect.height)/2;
      if (rect.x < centerX) {
        centerX = -centerX;
      }
      if (rect.y < centerY) {
        centerY = -centerY;
      }
      rect.translate(centerX, centerY);
      viewport.scrollRectToVisible(rect);
      viewport.validate();
    }
	private void jbInit() throws Exception {
	}

}
