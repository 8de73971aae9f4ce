/*
 * An editor panel that wraps a table in a scroll pane. Given a month, it builds a DBCalendarTable
 * and loads its rows with init before laying out. Without one, it shows an empty plain JTable.
 * dataHasChanged and saveData act only when the table is a DBCalendarTable, so the empty panel
 * reports no change and saves nothing.
 */
package frontoffice.Gui.Common;

import frontoffice.Database.Common.DBCalendarMonth;
import frontoffice.Gui.DBInputPanel;

import java.awt.BorderLayout;
import java.awt.Font;

import javax.swing.JScrollPane;
import javax.swing.JTable;

public class DBMonthPanel extends DBInputPanel {


	private static final long serialVersionUID = -3591837097506696952L;
	DBCalendarMonth dbCalendarMonth = null;
	JScrollPane jScrollPane1 = new JScrollPane();
	JTable jTable1 = new JTable();
	BorderLayout borderLayout1 = new BorderLayout();

	public DBMonthPanel() {
	    try {
	      jbInit();
	    }
	    catch (Exception exception) {
	      exception.printStackTrace();
	    }
	}

	public DBMonthPanel(DBCalendarMonth dbCalendarMonth) {
		this.dbCalendarMonth = dbCalendarMonth;
		
	    try {
	    	// The table is replaced and filled before jbInit, so the scroll pane receives the
	    	// calendar table rather than the default one.
	    	jTable1 = new DBCalendarTable(dbCalendarMonth);
	    	((DBCalendarTable)jTable1).init();
	    	
	    	jbInit();
	    }
	    catch (Exception exception) {
	      exception.printStackTrace();
	    }

	}

	private void jbInit() throws Exception {
	    this.setLayout(borderLayout1);
    	jTable1.setFont(new Font("SansSerif", 0, 13));
    	jScrollPane1.getViewport().add(jTable1);

    	this.add(jScrollPane1, BorderLayout.CENTER);	
	}

	public boolean dataHasChanged() {
  	    if (jTable1 instanceof DBCalendarTable) {
  	    	return ((DBCalendarTable)jTable1).dataHasChanged();  
  	    }
  	    else {
  			return false;
  		}
  	}

    public void saveData() {
        try {
        	if (jTable1 instanceof DBCalendarTable) {
        		((DBCalendarTable) jTable1).store();
        	}
        }
        catch (Exception ex) {
        	// Store failures are printed and not passed on to the caller.
        	ex.printStackTrace();
        }
    }
  

}
