/*
 * Holds QRData rows in a Vector and exposes them as three columns: timestamp as Date, value as
 * BigDecimal and text as String. Rows are replaced by reloadRange with what the QRCode returns for
 * a time range. The isDirty flag is raised by row removal or by any dirty row and is cleared by a
 * full store.
 */
package frontoffice.Gui.QR;

import frontoffice.Database.QR.QRCode;
import frontoffice.Database.QR.QRData;

import java.math.BigDecimal;
import java.util.Date;
import java.util.Iterator;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.table.AbstractTableModel;

public class QRDataTableModel extends AbstractTableModel {



	private static final long serialVersionUID = -3789640502620956950L;

	
	/**
	 * Created lazily by values(), so row counts and lookups work before any load.
	 */
	Vector<QRData> valueList = null;
	String[] columnNames = null;
	Class[] columnTypes = null;
	
	QRCode qrCode = null;

	/**
	 * Column titles come from this bundle, which is loaded once when the class initialises. A
	 * missing bundle makes class loading fail.
	 */
	static ResourceBundle res = java.util.ResourceBundle.getBundle("res.frontoffice.Gui.Meter.Res");
	
	boolean isDirty = false;


	public QRDataTableModel(QRCode qrCode)
			throws Exception{
		super();
		this.qrCode = qrCode;

		init();
	}
	

	
	
	public Vector<QRData> values() { 
		if (valueList == null) {
			valueList = new Vector<QRData>();		
			}
		return valueList;			
		}
	
	public int getRowCount() {		
		return values().size();
	}

	public Class getColumnClass(int c) {
		return columnTypes[c];
	}
	
	public int getColumnCount() {
		return columnNames.length;
		}
	
	public String getColumnName(int column) {

		return columnNames[column];
		}

	/**
	 * Every cell counts as editable, which is the test QRDataTable applies before deleting.
	 */
	public boolean isCellEditable(int row, int col) {
		return true;
		}
	

	public void removeRow(int row){
		isDirty = true;
		values().remove(row);	
		fireTableDataChanged();		
	}
	
	
	public QRData getRow(int row){
		return values().get(row);		
	}
	

	
	
	
	protected void init()
			throws Exception {
	
		initColumns();

		Iterator it = null;

	}

	
 
	
	public void setValueAt(Object value, int row, int col) {
		
		QRData meterDataRow = values().get(row);
		
		
		switch( col ) {
		
			default: break;
			}
		}



	
	/**
	 * Rows are stored in list order. If one throws, the rows after it are not stored and isDirty
	 * keeps its value.
	 */
	public void store()
		throws Exception {
		Iterator it = this.values().iterator();
		QRData row = null;
		
		while (it.hasNext()){
			row = (QRData) it.next();
			row.store();
		}
		
		isDirty = false;
	}


		/**
		 * The flag is sticky: once any row was seen dirty, this keeps returning true until store
		 * succeeds.
		 */
		public boolean dataHasChanged() {
		
		for (QRData row: values()){
			if (row.isDirty()){
				isDirty = true;
				break;	
			}
		}	
		return isDirty;
	}

	/**
	 * The order here must match the cases in getValueAt. The third title is fixed text and does
	 * not come from the bundle.
	 */
	protected void initColumns() {
		int i = 0;

		columnTypes = new Class[] { 
				java.util.Date.class, 
				BigDecimal.class, 
				String.class };
	
	
		columnNames = new String[3];

		columnNames[i++] = res.getString("zeit");
		columnNames[i++] = res.getString("wert");
		columnNames[i++] = "Text";

	}

	

	public Object getValueAt(int row, int column) {
		
		QRData meterDataRow = values().get(row);
		Object o = null;
		
		
		switch( column ) {
			// The stored long is wrapped in a new Date on each call, so the table picks the Date
			// renderer.
			case 0 : o = new Date(meterDataRow.getTimeStamp()); break;
			
			case 1 : o = meterDataRow.getValue(); break;
			case 2 : o = meterDataRow.getValueText(); break;
			
			
			default : break;
			}
		return o;
		}



	public void dataChanged() {
		this.fireTableDataChanged();
	}



	/**
	 * Replaces every row with the data for the range from..till. Without a QRCode the current rows
	 * stay, and the dirty flag is not touched.
	 */
	public void reloadRange(long from, long till)
		throws Exception{
		
		if (qrCode == null) return;
		values().clear();
		values().addAll(qrCode.qrDatas(from, till));
		fireTableDataChanged();
	}
	

	}
