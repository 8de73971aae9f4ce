/*
 * A table that shows and edits a structure's data sources for SourceListDialog, backed by
 * SourceListTableModel. The constructor turns on row drag-and-drop with insert-style drops. It
 * also sets a four-decimal BigDecimal renderer and editor, plus a date renderer and editor. Column
 * widths are applied whenever a SourceListTableModel is set. Selection accessors turn the index
 * from getRealSelectedRow into a model row, or return null when nothing is selected. Storing and
 * the dirty check are passed straight to the model.
 */
package frontoffice.Gui.Structure.SourceList;

import frontoffice.Database.Communication.Channel;
import frontoffice.Database.Measure.MeasurePos;
import frontoffice.Database.Structure.Structure;
import frontoffice.Database.Structure.StructureDataSource;
import frontoffice.Gui.Common.MyBasicTable;
import frontoffice.Gui.Communication.Copy.TableRowTransferHandler;
import frontoffice.Gui.Tools.BDCellEditor;
import frontoffice.Gui.Tools.BDCellRenderer;
import frontoffice.Gui.Tools.ClipBoardClient;
import frontoffice.Gui.Tools.DateCellRenderer;
import frontoffice.Gui.Tools.JXDateEditor;

import java.awt.ComponentOrientation;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.math.BigDecimal;
import java.text.NumberFormat;
import java.util.Date;

import javax.swing.DropMode;
import javax.swing.JMenuItem;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

public final class SourceListTable extends MyBasicTable implements ClipBoardClient {

	private static final long serialVersionUID = 8409699817871466133L;

	
	SourceListTableModel model = null;
	Structure structure = null;
	boolean isIn = true;
	
	/**
	 * Owning dialog, passed in by SourceListDialog.init.
	 */
	SourceListDialog panel = null;

	JMenuItem  miCopyObject = null;
	JMenuItem  miPasteObject = null;
	JMenuItem  miEdit = null;
	JMenuItem  miShowRelated = null;

	public SourceListTable(SourceListDialog panel, Structure structure) {
		
		// If building the model fails, the error is only printed and the table is still configured
		// below, without a model of its own.
		try {
			setDragEnabled(true);
		    setDropMode(DropMode.INSERT_ROWS);
		    setTransferHandler(new TableRowTransferHandler(this));
	
			this.panel = panel;
			this.structure=structure;
			model = new SourceListTableModel(structure);
			// Goes through the setModel override below, so the nine column widths are applied
			// here.
			setModel(model);
			this.setFont(new Font("Dialog", Font.PLAIN, 13));
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		
		// This JTable client property stops cell editing when focus leaves the table. A name typed
		// into column 2 is then written to the model before the save button acts.
		this.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);

		// One format serves both the renderer and the editor, so shown and parsed numbers agree.
		// It uses no grouping and exactly four fraction digits: 1234.5 shows as 1234.5000, with
		// the locale's decimal separator.
		NumberFormat n = NumberFormat.getInstance();
		n.setGroupingUsed(false);
		n.setMinimumFractionDigits(4);
		n.setMaximumFractionDigits(4);
		BDCellRenderer renderer = new BDCellRenderer(n);
		renderer.setHorizontalTextPosition(SwingConstants.RIGHT);
		// Right-to-left orientation right-aligns the numbers in their cells.
		renderer.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
		setDefaultRenderer(BigDecimal.class, renderer);

		BDCellEditor editor = new BDCellEditor(n);

	
		editor.setHorizontalAlignment(SwingConstants.RIGHT);
		editor.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);

		setDefaultEditor(BigDecimal.class, editor);
		// Dates render as day.month.year and 24-hour time, for example 05.03.2021 14:07:09.
		setDefaultRenderer(Date.class, new DateCellRenderer("dd.MM.yyyy HH:mm:ss"));
		setRowHeight(25);
		JXDateEditor jxDateEditor = new JXDateEditor();

		setDefaultEditor(Date.class, jxDateEditor);
		
		this.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent arg0) {
				arg0.getClickCount();
			}
		});
		initPopup();
	}

	
			
	public SourceListTableModel getSourceTableModel() {
		return model;
	}
	

	 public Structure getStructure() {
		return structure;
	}
			

	 
	 /**
	  * Returns null when no row is selected, meaning getRealSelectedRow gave a negative index.
	  * That index is used directly as the model row.
	  */
	 public StructureDataSource getStructureDataSource() {
			int i = getRealSelectedRow();
			StructureDataSource structureDataSource = null;
			if (i>=0 ) {
				structureDataSource= model.getRow(i);
				
			} 
			
			return structureDataSource;
		}
	 
	 /**
	  * Null either when nothing is selected or when the selected data source has no measure
	  * position.
	  */
	 public MeasurePos getMeasurePos() {
			int i = getRealSelectedRow();
			MeasurePos measurePos = null;
			if (i>=0 ) {
				measurePos= model.getRow(i).getMeasurePos();				
			} 			
			return measurePos;
		}
	 
	 public Channel getChannel() {
			int i = getRealSelectedRow();
			Channel channel = null;
			if (i>=0 ) {
				channel= model.getRow(i).getChannel();				
			} 			
			return channel;
		}
	 
	  /**
	   * Exceptions pass up to SourceListDialog.store, which shows them and keeps the dialog open.
	   */
	  public void storeStructureDataSources() throws Exception {
		  model.store();
	  }

	 /*****************************************************************
	 * popup Menue initialisieren
	 *****************************************************************/

	 public void initPopup() {
		 super.initPopup();
	 } 

	/*****************************************************************
	 * daten kopieren
	 *****************************************************************/

	 public void copyObjectsToClipboard() {
	 }

	/**
	 * Actions behandeln
	 * @param 	ActionEvent e	
	 *********************************************************************************************/

	 public void actionPerformed(ActionEvent e) {
		 super.actionPerformed(e);
	 }



	 /**
	  * The instanceof check skips initColumnSizes for any other model. One example is the default
	  * model JTable installs during construction, which lacks the nine columns those widths
	  * address.
	  */
	 public void setModel(TableModel model) {
		super.setModel(model);
		if (model instanceof SourceListTableModel) {
			initColumnSizes();
		}
	} 



	 /******************************************************
	 * Spaltenbreiten etc. setzen
	 *******************************************************/

	 public void initColumnSizes() {
		// Auto-resize is off so the preferred widths hold and the scroll pane scrolls
		// horizontally. The indices 0 to 8 must match the nine columns defined in
		// SourceListTableModel.initColumns.
		setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		TableColumn column = null;
		column = getColumnModel().getColumn(0);
		column.setPreferredWidth(30);
		
		column = getColumnModel().getColumn(1);
		column.setPreferredWidth(300);
		
		column = getColumnModel().getColumn(2);
		column.setPreferredWidth(140);
		
		column = getColumnModel().getColumn(3);
		column.setPreferredWidth(50);
		
		column = getColumnModel().getColumn(4);
		column.setPreferredWidth(130);
		
		column = getColumnModel().getColumn(5);
		column.setPreferredWidth(130);
		
		column = getColumnModel().getColumn(6);
		column.setPreferredWidth(130);
		
		column = getColumnModel().getColumn(7);
		column.setPreferredWidth(130);
		
		column = getColumnModel().getColumn(8);
		column.setPreferredWidth(200);
		

	} 


	 public void clipBoardDataAdd() {
		miPasteObject.setEnabled(true);
	 }

	 public void clipBoardDataClear() {
		miPasteObject.setEnabled(false);
	 }
		
	 /**
	  * True as soon as any row is dirty. SourceListDialog.close uses it to decide whether to
	  * prompt.
	  */
	 public boolean dataHasChanged() {
		 return model.dataHasChanged();
	 }

	 public void valueChanged(ListSelectionEvent e) {
		 super.valueChanged(e);
		 int i = getRealSelectedRow();

		 if (e.getValueIsAdjusting() == true  && i >= 0) {
			 model.getRow(i);
		 }
	} 


	 

}
