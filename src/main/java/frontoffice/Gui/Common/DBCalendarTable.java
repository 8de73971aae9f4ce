/*
 * A table that shows one calendar month, one row per day, through a DBCalendarTableModel. The
 * constructor builds the model, installs BigDecimal and date renderers and editors, and sizes the
 * label column. init reloads the model's rows and rebuilds the mark array of Sunday rows, which
 * prepareRenderer uses to paint those rows orange. Because mark is null until init or checkColor
 * has run, one of them must be called before the table is rendered. store and dataHasChanged walk
 * the model's DayRow objects directly.
 */
package frontoffice.Gui.Common;

import frontoffice.Database.Common.DBCalendarMonth;
import frontoffice.Database.DBFactory;
import frontoffice.Gui.Tools.BDCellEditor;
import frontoffice.Gui.Tools.BDCellRenderer;
import frontoffice.Gui.Tools.DateCellEditor;
import frontoffice.Gui.Tools.DateCellRenderer;

import java.awt.Color;
import java.awt.Component;
import java.math.BigDecimal;
import java.sql.SQLException;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.ResourceBundle;

import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

/**
 * Darstellung der Daten eines Kalendar-Monates
 * mit allen Daten in form Tabelle
 * 
 */
public class DBCalendarTable extends MyBasicTable {

	private static final long serialVersionUID = 5691284735113453468L;

	static ResourceBundle res = ResourceBundle.getBundle(
			"res.frontoffice.Gui.Common.Res");
	protected DBCalendarMonth dbCalendarMonth;
	protected int channelNr;
	protected Date from;
	protected Date till;
    protected DBFactory factory = null;
    DBCalendarTableModel dbCalendarTableModel = null;
    /**
     * One entry per model row, in the same order as the model's list; true marks a Sunday.
     */
    public boolean[] mark = null;
    public boolean[] markCorrected = null;


  	public DBCalendarTable() {
  		try {
  		    jbInit();
  		}
  		catch (Exception e) {
  		    e.printStackTrace();
  		}
  	  }
    
    public void copyObjectsToClipboard() {
     	
    }

  /**
   * Alle Datenreiehn dieses Kalendermonates werden
   * dargestellt.
   * 
   * @param dbCalendarMonth
   */
  public DBCalendarTable(DBCalendarMonth dbCalendarMonth) {
	this.dbCalendarMonth = dbCalendarMonth;
    try {
    	dbCalendarTableModel = new DBCalendarTableModel(dbCalendarMonth);
    	setModel(dbCalendarTableModel);
    }
    catch (Exception ex) {
    	ex.printStackTrace();
    }
    
    // Grouping is turned off so that a value such as 1234 is shown and parsed as "1234" rather
    // than "1,234".
    NumberFormat n = NumberFormat.getInstance();
    n.setGroupingUsed(false);
    setDefaultRenderer(BigDecimal.class, new BDCellRenderer(n));
    setDefaultEditor(BigDecimal.class, new  BDCellEditor(n));
    setDefaultRenderer(java.util.Date.class, new DateCellRenderer("dd.MM.yyyy HH:mm"));
    setDefaultEditor(java.util.Date.class, new DateCellEditor("dd.MM.yyyy HH:mm"));

    initColumnSizes();
    getColumnModel().setColumnSelectionAllowed(false);

  }


  /**
   * Column 3 is the label column. With headerWidth at 0 the preferred width is 100, and
   * setMinWidth(200) then raises the column to at least 200.
   */
  public void initColumnSizes() {
	  // With auto-resize off, columns keep their set widths and the table scrolls sideways instead
	  // of squeezing them.
	  setAutoResizeMode ( JTable.AUTO_RESIZE_OFF );
	  TableColumn column = null;
	  int headerWidth = 0;

	  column = getColumnModel().getColumn(3);
	  column.setPreferredWidth(Math.max(headerWidth,100));
	  column.setMinWidth(200);
  }

  public DBCalendarTableModel getTableModel() {
	  return dbCalendarTableModel;
  }

  
  public void store() {
	  // Every row is asked to store itself, and then the whole model is refreshed so the cells
	  // show the stored values.
	  for (DayRow s : ((DBCalendarTableModel)getModel()).values()) {
		  s.store();
	  }
	  getTableModel().fireTableDataChanged();
	  revalidate(); 
  }

  public boolean dataHasChanged() {
	  boolean ret = false;
	  // Scans every row with no early exit; the result is true if any row reports a change.
	  for (DayRow s : ((DBCalendarTableModel)getModel()).values()) {
		  if (s.hasChanged()) {
			  ret = true;
		  }
	  }
	  return ret;
  }

  public void init() {
	  try {
		  // A failed reload is only printed, and revalidate still runs.
		  getTableModel().init();		  
		  checkColor();
	  }
	  catch (SQLException ex) {
		   ex.printStackTrace();
	  }
	  revalidate();
  }
  
  public void checkColor() {
	 ArrayList<DayRow> list= ((DBCalendarTableModel)getModel()).values();   
	 // Rebuilt at the current row count each time, so it stays aligned with the list after a
	 // reload.
	 mark = new boolean[list.size()];
	 int i = 0;
	 for (DayRow d : list) {
		if (d.isSunday()) {
			mark[i] = true;
		}
		i++;
	 }
  }

@Override
public Component prepareRenderer(TableCellRenderer renderer, int rowIndex,
		int vColIndex) {
    Component c = super.prepareRenderer(renderer, rowIndex, vColIndex);
    
    //  Colour marked rows (Sundays) unless selected
    if( mark[rowIndex] && !isCellSelected(rowIndex, vColIndex) )
    {
        c.setBackground(Color.ORANGE);
    }
    
    else
    {
        
        // Renderer components are reused between cells, so colours are reset explicitly here.
        // Otherwise the orange of a Sunday row would carry over to later cells.
        c.setBackground(Color.white);
        c.setForeground(Color.black);
    }
    
    return c;
}



  private void jbInit() throws Exception {
	  
  }

}
