package frontoffice.Gui.Common;

import frontoffice.Gui.Common.MyCalendar.MyDateEditor;
import frontoffice.Gui.Tools.DateCellRenderer;

import java.util.Date;

import javax.swing.JTable;
import javax.swing.table.TableColumn;

/**
 * Table with no copy objects to clipboard
 *
 */
public class InfoTable extends MyBasicTable {

	private static final long serialVersionUID = 2940237116883860782L;

	/**
	 * Table with no copy objects to clipboard
	 * 
	 * with default renderer and editor for Dates 
	 *
	 */
	public InfoTable() {
        super(); 
        setRowHeight(25);
        // Date cells show seconds precision, for example 05.03.2021 14:07:09.
        setDefaultRenderer(Date.class, new DateCellRenderer("dd.MM.yyyy HH:mm:ss"));
        MyDateEditor jxDateEditor = new MyDateEditor();
	    setDefaultEditor(Date.class, jxDateEditor);
	}
	
	/**
	 * dont copy objects to clipboard
	 */
	public void copyObjectsToClipboard(){
        return;
    }
	
	 /**
	  * Needs at least three columns; otherwise getColumn throws. Columns 0 and 1 keep at least 140
	  * pixels, and column 2 takes most of the width.
	  */
	 public void initColumnSizes(){
        setAutoResizeMode(JTable.AUTO_RESIZE_NEXT_COLUMN);
	    
	    TableColumn column = null;
 
	    column = getColumnModel().getColumn(0);
        column.setPreferredWidth(140);
        column.setMinWidth(140);
        
        column = getColumnModel().getColumn(1);
        column.setPreferredWidth(140);
        column.setMinWidth(140);

        column = getColumnModel().getColumn(2);
        column.setPreferredWidth(1500);
    }

}
