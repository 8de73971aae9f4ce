/*
 * Shows the versions of one document in a table and opens a version's file in the desktop's
 * associated application, either on double-click or when showFile is called. The table builds its
 * own version model from the document. Every call to setModel with a version model resets the
 * widths of the first three columns. Renderers and an editor are registered for BigDecimal values,
 * using four fixed fraction digits without grouping and right alignment, and a renderer is
 * registered for Date values. getFODocumentVersion maps the base table's real selected row to a
 * version in the model.
 */
package frontoffice.Gui.Structure.FODocument;

import frontoffice.Database.Common.FODocument;
import frontoffice.Database.Common.FODocumentVersion;
import frontoffice.Gui.Common.MyBasicTable;
import frontoffice.Gui.Tools.BDCellEditor;
import frontoffice.Gui.Tools.BDCellRenderer;
import frontoffice.Gui.Tools.DateCellRenderer;

import java.awt.Desktop;
import java.io.File;
import java.text.NumberFormat;

import javax.swing.JMenuItem;
import javax.swing.SwingConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

public final class FODocumentVersionTable extends MyBasicTable {

	
	private static final long serialVersionUID = 8409699817871466133L;
	FODocumentVersionTableModel model = null;
	FODocument foDocument = null;
	boolean isIn = true;
	JMenuItem miEdit = null;

	/*****************************************************************************
	 * CONSTRUCTOR
	 *****************************************************************************/
	public FODocumentVersionTable(FODocument foDocument) {
		super();
		try {

			this.foDocument = foDocument;
			model = new FODocumentVersionTableModel(foDocument);
			// This is the overriding setModel below, so the column widths are also set during
			// construction.
			setModel(model);
	      setFont(new java.awt.Font("Dialog",0,13));

		}
		catch (Exception ex) {
			ex.printStackTrace();
		}


		// Fehler wegen Editierproblem
		this.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);

		// One format serves both the renderer and the editor: no grouping and exactly four
		// fraction digits, so 1234.5 shows as 1234.5000, with the decimal separator of the default
		// locale.
		NumberFormat n = NumberFormat.getInstance();
		n.setGroupingUsed(false);		
		
		n.setMinimumFractionDigits(4);
		n.setMaximumFractionDigits(4);
		
		
		// Ergänzung des TableCellRenderer für BigDecimal Anzeige
		BDCellRenderer renderer = new BDCellRenderer(n);
		renderer.setHorizontalTextPosition(SwingConstants.RIGHT);
		renderer.setComponentOrientation( java.awt.ComponentOrientation.RIGHT_TO_LEFT );

		this.setDefaultRenderer(java.math.BigDecimal.class, renderer);

		
		// editor fuer number
		BDCellEditor editor = new BDCellEditor(n);

		editor.setHorizontalAlignment(SwingConstants.RIGHT);
		editor.setComponentOrientation( java.awt.ComponentOrientation.RIGHT_TO_LEFT );
		this.setDefaultEditor(java.math.BigDecimal.class,editor);

		
		// With this pattern a timestamp shows as day, month and four-digit year, then 24-hour time
		// with seconds, for example 05.03.2021 14:07:09.
		this.setDefaultRenderer( java.util.Date.class, new DateCellRenderer("dd.MM.yyyy HH:mm:ss"));
		
		this.setRowHeight(25);
		
		initPopup();

		this.addMouseListener(
			new java.awt.event.MouseAdapter() {
				public void mouseClicked(java.awt.event.MouseEvent e) {
					// Only a click count of 2 opens the file, and it opens the version at the
					// currently selected row; failures to open are printed, not thrown.
					if (e.getClickCount() == 2) {
										
						FODocumentVersion foDocumentVersion = getFODocumentVersion();

						try {
							try {
								File file = foDocumentVersion.getFile();
								Desktop.getDesktop().open(file);
							} catch (Exception e1) {
								e1.printStackTrace();
							}
						} catch (Exception ex) {
							ex.printStackTrace();
						}
					}
				}
			});

					
	}



	public void showFile() {
		
		FODocumentVersion foDocumentVersion = getFODocumentVersion();
		// A null version, meaning no row is selected, leads to nothing; errors while opening the
		// file are printed rather than passed on.
		if (foDocumentVersion != null)
		{
			try {
				try {
					File file = foDocumentVersion.getFile();
					Desktop.getDesktop().open(file);
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}
	

	/*****************************************************************************
	 * GETTER
	 *****************************************************************************/
	public FODocumentVersionTableModel getFODocumentVersionTableModel() { return model; }
	public FODocument getFODocument() { return foDocument; }

	public FODocumentVersion getFODocumentVersion() {

		// The check below treats a negative result as no selection; any other value is used
		// directly as the model's row index.
		int i = getRealSelectedRow();
		FODocumentVersion foDocumentVersion = null;
		
		if (i >= 0) {
			foDocumentVersion = model.getRow(i);
		}
		return foDocumentVersion;
	}


	public void initPopup() {
		super.initPopup();
	}


	public void setModel(TableModel model) {
		
		super.setModel(model);
		
		// initColumnSizes reads columns 0 to 2, so it runs only for the version model, which has
		// four columns.
		if (model instanceof FODocumentVersionTableModel) {
			initColumnSizes();


		}
		
	}
	
	
	public void initColumnSizes() {
		
		//properties 
		setAutoResizeMode(AUTO_RESIZE_OFF);
		
		TableColumn column = null;
		column = getColumnModel().getColumn(0);
		column.setPreferredWidth( 40);

		column = getColumnModel().getColumn(1);
		column.setPreferredWidth( 160);

		column = getColumnModel().getColumn(2);
		column.setPreferredWidth( 400);

	}
	
	
	public void copyObjectsToClipboard() {
	}


	public void valueChanged(ListSelectionEvent e) {

		
		// The base class processes the selection change first.
		super.valueChanged(e);

		int row = getRealSelectedRow();
		
		if( e.getValueIsAdjusting() ) {
		}
		
	}


}
