/*
 * Table view for the pool list. It creates a DBPoolTableModel from the factory, sets Date cells to
 * render and edit with one fixed pattern, fixes the column widths and forwards reload to the
 * model. If the model constructor throws, the stack trace is printed and the table keeps its
 * default model.
 */
package frontoffice.Gui.DBAudit.Pool;

import frontoffice.Database.DBFactory;
import frontoffice.Gui.Common.MyBasicTable;
import frontoffice.Gui.Tools.DateCellEditor;
import frontoffice.Gui.Tools.DateCellRenderer;

import java.util.Date;

import javax.swing.JTable;
import javax.swing.table.TableColumn;

public class DBPoolTable extends MyBasicTable
{

	private static final long serialVersionUID = 3996972027285226186L;
	protected DBFactory factory=null; 
	DBPoolTableModel dbWatchTableModel=null;	
	public DBPoolTable(DBFactory factory)
	{
		try {
			
			// The pattern shows the short weekday, then day.month.year and the time to the second;
			// the Start column is the one whose declared class is Date.
			this.setDefaultRenderer(Date.class, new DateCellRenderer("EEE,dd.MM.yyyy HH:mm:ss"));
			this.setDefaultEditor(Date.class, new DateCellEditor("EEE,dd.MM.yyyy HH:mm:ss"));

			this.factory = factory;

			dbWatchTableModel = new DBPoolTableModel(factory); 
			this.setModel(dbWatchTableModel);
		}

		catch (Exception ex)
		{
			ex.printStackTrace();
		}
		// initColumnSizes reads columns 0 to 3, so it needs the four-column model; with the
		// default model left after a failure, getColumn(0) throws.
		initColumnSizes();
		this.getColumnModel().setColumnSelectionAllowed(false);
	}

	public void copyObjectsToClipboard()
	{
		
	}
	//--------------- init Column-Sizes ----------------------------------
	public void initColumnSizes()
	{
		// With auto-resize off, the preferred widths below stay fixed and the table scrolls
		// sideways instead of squeezing its columns; the widths follow model order: Status 60,
		// Invoked by 700, Start 140, Time used 100.
		this.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		TableColumn column = null;
		int headerWidth=0;

		column = this.getColumnModel().getColumn(0);
		column.setPreferredWidth(60);
		
		column = this.getColumnModel().getColumn(1);
		column.setPreferredWidth(700);

		column = this.getColumnModel().getColumn(2);
		column.setPreferredWidth(140);
		
		column = this.getColumnModel().getColumn(3);
		column.setPreferredWidth(100);
	}

	public DBPoolTableModel getTableModel() {
		return dbWatchTableModel;
	}
	
	public void reload()
	{
		this.getTableModel().reload();
	}



	
}
