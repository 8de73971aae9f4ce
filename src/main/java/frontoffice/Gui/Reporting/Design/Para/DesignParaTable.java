/*
 * Displays one row per parameter of a design object in three columns: name, value and an edit
 * button. Renderers and editors for the value column are chosen for each cell from the runtime
 * class of its value, using the defaults registered in the constructor for BigDecimal, Date,
 * DesignParaButton and Color. setModel keeps a typed reference to a DesignParaTableModel and its
 * design object, which getDesignPara needs in order to map the selection to a parameter.
 */
package frontoffice.Gui.Reporting.Design.Para;

import frontoffice.Gui.Common.MyBasicTable;
import frontoffice.Gui.Reporting.Design.Objects.DesignObject;
import frontoffice.Gui.Tools.BDCellEditor;
import frontoffice.Gui.Tools.BDCellRenderer;
import frontoffice.Gui.Tools.DateCellEditor;
import frontoffice.Gui.Tools.DateCellRenderer;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.math.BigDecimal;
import java.text.NumberFormat;

import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

/**
 * Diese Klasse repraesentiert die Tabelle der Parameter eines DesignObjects.
 * Sie enthaelt eine Zeile fuer jeden Parameter (DesignPara).
 * 
 */
public final class DesignParaTable extends MyBasicTable
{
	private static final long serialVersionUID = 8409599817870466133L;
	DesignParaTableModel model = null;
	DesignObject designObject = null;
  /**
   * Konstruktor
   */
  public DesignParaTable()
  {
    try{
      setFont( new java.awt.Font("Dialog", 0, 13) );
    }
    catch ( Exception ex ){
        ex.printStackTrace();
    }

    // Decimals are shown and edited with exactly four fraction digits and no grouping; for
    // example, 1234.5 appears as 1234.5000, with the decimal separator taken from the default
    // locale.
    NumberFormat dformat = NumberFormat.getInstance();
    dformat.setGroupingUsed(false);
    dformat.setMinimumFractionDigits(4);
    dformat.setMaximumFractionDigits(4);

    BDCellRenderer custCR = new BDCellRenderer(dformat);
    custCR.setHorizontalTextPosition(SwingConstants.RIGHT);
    custCR.setComponentOrientation(java.awt.ComponentOrientation.RIGHT_TO_LEFT);

    this.setDefaultRenderer(BigDecimal.class, custCR);
    
    
    BDCellEditor bnf = new BDCellEditor(dformat);
    bnf.setHorizontalAlignment(SwingConstants.RIGHT);
    bnf.setComponentOrientation(java.awt.ComponentOrientation.RIGHT_TO_LEFT);
    this.setDefaultEditor(BigDecimal.class, bnf);
    
    // The Date renderer is registered again further down with the same pattern, and that later
    // registration replaces this one.
    setDefaultRenderer(java.util.Date.class, new DateCellRenderer("dd.MM.yyyy HH:mm:ss"));
    DateCellEditor dateCellEditor = new DateCellEditor("dd.MM.yyyy HH:mm:ss");
    this.setDefaultEditor(java.util.Date.class, dateCellEditor);
	
	TableCellRenderer renderer =new JTableButtonRenderer();
	// The button renderer and CustomButtonEditor make the third column clickable, which leads to
	// the model's double-click handling.
	this.setDefaultRenderer(DesignParaButton.class, renderer);
	this.setDefaultEditor(DesignParaButton.class, new CustomButtonEditor());
	
	ColorRenderer colorRenderer = new ColorRenderer();
	// The model returns a Color for colour parameters, so they are drawn by ColorRenderer; no
	// Color editor is registered, and the model marks those cells read-only.
	this.setDefaultRenderer(Color.class, colorRenderer);
	this.setDefaultRenderer(java.util.Date.class, new DateCellRenderer("dd.MM.yyyy HH:mm:ss"));
    
    initPopup();
  }
  
  public TableCellRenderer getCellRenderer(int row, int column)
  {
	  // The value column mixes types from row to row (String, Boolean, Color, time range), so the
	  // renderer is looked up from the value's own class; JTable falls back along the superclass
	  // chain, so a Boolean gets its check-box renderer.
	  if(column == 1){
		  Class columnClass = getValueAt(row, column).getClass();
		  return getDefaultRenderer(columnClass);
	  }
	    
	  else
	    return super.getCellRenderer(row,column);
  }

  public TableCellEditor getCellEditor(int row, int column)
  {
    // The same per-value lookup is used for editing: a Boolean value gets JTable's check-box
    // editor and a String gets the text editor.
    if(column == 1){
		Class columnClass = getValueAt(row, column).getClass();
		return getDefaultEditor(columnClass);
	}
    else
      return super.getCellEditor(row,column);
  }
  
  public DesignParaTableModel getFactorDataTableModel()
  {
    return model;
  }
	
  public DesignObject getDesignObject(){
	  return this.designObject;
  }
  
  public DesignPara getDesignPara(){
	  // A negative row means nothing is selected and yields null; otherwise the row is passed to
	  // the cached model, which is only set once a DesignParaTableModel has been installed.
	  int row = this.getRealSelectedRow();
	  DesignPara cd = null;
	  if (row >= 0)
	     cd = model.getRow(row);	  
	  return cd;
  }

  public void copyObjectsToClipboard()
  {
	 
  }
  
  
  public void initPopup()
  {
    super.initPopup();
  }

  public void actionPerformed(ActionEvent ae){
	  super.actionPerformed(ae);
	  ae.getActionCommand();
  }

  public void setModel(TableModel model){
	  super.setModel(model);
	  // Only a DesignParaTableModel updates the cached model, the cached object and the widths;
	  // any other model leaves them as they were.
	  if(model instanceof DesignParaTableModel){
		  this.model = (DesignParaTableModel)model;
		  this.designObject = this.model.getDesignObject();
		  initColumnSizes();
	  }
  }
  
  public void initColumnSizes(){
	  // With auto-resize off, the widths 130, 130 and 20 for name, value and button are kept, and
	  // a narrower viewport scrolls horizontally; the model must have at least three columns.
	  setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
	  TableColumn column = null;
	  column = getColumnModel().getColumn(0);
	  column.setPreferredWidth(130);
	  column = getColumnModel().getColumn(1);
	  column.setPreferredWidth(130);
	  column = getColumnModel().getColumn(2);
	  column.setPreferredWidth(20);
  }
}
