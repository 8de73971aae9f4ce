/*
 * Shows the QR data rows of one QRCode in an editable Swing table backed by a QRDataTableModel
 * built in the constructor. The constructor also installs shared renderers and editors for
 * BigDecimal and Date cells and fixes the column widths. Selection helpers read rows from the
 * model or delete them, removing stored rows from the database first. Change detection and saving
 * are passed straight to the model.
 */
package frontoffice.Gui.QR;

import frontoffice.Database.QR.QRCode;
import frontoffice.Database.QR.QRData;
import frontoffice.Gui.Common.MyBasicTable;
import frontoffice.Gui.Common.MyCalendar.MyDateEditor;
import frontoffice.Gui.Tools.BDCellEditor;
import frontoffice.Gui.Tools.BDCellRenderer;
import frontoffice.Gui.Tools.DateCellRenderer;

import java.awt.ComponentOrientation;
import java.awt.Font;
import java.math.BigDecimal;
import java.text.NumberFormat;
import java.util.Date;

import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.table.TableColumn;

public final class QRDataTable
	extends MyBasicTable
	implements CellEditorListener
	{


	
	private static final long serialVersionUID = 5005388570952343727L;

	QRDataTableModel model = null;
	QRCode qrCode = null;
	
	boolean isIn = true;

	public QRDataTable(QRCode qrCode){
		super();
		try {
			this.qrCode = qrCode;
			model = new QRDataTableModel(qrCode);
			setModel(model);
			setFont(new Font("Dialog", Font.PLAIN, 13));
			setRowHeight(18);
				
		} catch (Exception ex) {
			ex.printStackTrace();
			
		}
		
		// Renderer and editor share this format, so a value looks the same when shown and when
		// edited: no grouping and exactly four decimals. For example, 1234.5 appears as 1234.5000,
		// with the default locale's decimal separator.
		NumberFormat n = NumberFormat.getInstance();
		n.setGroupingUsed(false);
		n.setMinimumFractionDigits(4);
		n.setMaximumFractionDigits(4);
		
		BDCellRenderer renderer = new BDCellRenderer(n);
	    renderer.setHorizontalTextPosition(SwingConstants.RIGHT);
	    
		renderer.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
	    
	    this.setDefaultRenderer(BigDecimal.class, renderer);
	    
	    BDCellEditor editor = new BDCellEditor(n);
	    editor.setHorizontalAlignment(JTextField.RIGHT);
	    editor.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
	    
	    
	    this.setDefaultEditor(BigDecimal.class, editor);
	    
	    this.setDefaultRenderer( Date.class, new DateCellRenderer("dd.MM.yyyy HH:mm:ss"));
	    // This overrides the height of 18 set above, so rows end up 25 pixels high.
	    this.setRowHeight(25);
	    
	    
	    
	    MyDateEditor jxDateEditor = new MyDateEditor();

	    this.setDefaultEditor( Date.class, jxDateEditor);
		
		initColumnSizes();
		
	}

	

	

	public void copyObjectsToClipboard() {
		
	}
	
	/**
	 * Auto-resize is off, so the table scrolls sideways instead of squeezing columns. Column 0
	 * asks for 170, column 1 for 80 and every later column for 100. Each minimum is ten more than
	 * that, and TableColumn raises a preferred width that is below its minimum. The effective
	 * widths therefore become 180, 90 and 110.
	 */
	public void initColumnSizes() {
		this.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		TableColumn column = null;
		int headerWidth = 0;
		int cellWidth = 0;

			for (int i = 0; i < this.getColumnModel().getColumnCount(); i++) {
				column = this.getColumnModel().getColumn(i);
				if (i < 1) {
					headerWidth = 170;
					cellWidth = 170;
				} else if (i < 2) {
					headerWidth = 80;
					cellWidth = 80;					
				} else {
					headerWidth = 100;
					cellWidth = 100;
				}
				
				column.setPreferredWidth(Math.max(headerWidth, cellWidth));
				column.setMinWidth(Math.max(headerWidth, cellWidth) + 10);
			}
			
		}

	public QRDataTableModel getQRDataTableModel() {
		return model;		
	}


	public QRCode getQRCode() {
		return qrCode;
	}

	
	
	@Override
	public void editingStopped(ChangeEvent changeEvent) {
		super.editingStopped(changeEvent);
	}
	

	
		
	/**
	 * A negative index means nothing is selected, and the result is then null.
	 */
	public QRData getQRData() {
		int i = getRealSelectedRow();
		QRData meterData = null;
		
		if (i >= 0){
			meterData = model.getRow(i);
		}
		return meterData;
	}


	/**
	 * Walking the selection from its end keeps the indices not yet handled valid while rows are
	 * removed, as long as they come in ascending order. The model marks every cell editable, so
	 * the check only filters out negative indices.
	 */
	public void delQRData() {
	
		int[] s = getRealSelectedRows();
		
		QRData qrData = null;
		
		for (int i = s.length - 1; i >= 0; i--) {
			if ((s[i] >= 0) && (model.isCellEditable(s[i], 0))) {
				qrData = model.getRow(s[i]);
				// Rows never stored are only dropped from the model. A failed delete is printed
				// and the row stays in the table.
				if (qrData != null && qrData.exists()) {
					try {
						qrData.forceDelete();
					} catch (Exception ex) {
						ex.printStackTrace();
						continue;
					}
				}
				model.removeRow(s[i]);
				model.fireTableDataChanged();
				}
			}
		
	}

	

	public boolean dataHasChanged() {
		return getQRDataTableModel().dataHasChanged();
	}	

	
	
	/**
	 * Any exception from a row's store reaches the caller.
	 */
	public void store()
		throws Exception{
		model.store();		
	}


	}
