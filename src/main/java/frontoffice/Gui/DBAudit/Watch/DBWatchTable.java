/*
 * Table view over a DBWatchTableModel: it builds the model from the factory, fixes column widths
 * and forwards reload to the model. If building the model throws, the stack trace is printed and
 * the table keeps its default model, on which initColumnSizes then fails at column 0.
 */
package frontoffice.Gui.DBAudit.Watch;

import frontoffice.Database.DBFactory;
import frontoffice.Gui.Common.MyBasicTable;

import javax.swing.JTable;
import javax.swing.table.TableColumn;

public class DBWatchTable extends MyBasicTable
{

	private static final long serialVersionUID = 3996972027285226186L;
	protected DBFactory factory=null; 
	DBWatchTableModel dbWatchTableModel=null;	
	public DBWatchTable(DBFactory factory)
	{
		try {
			this.factory = factory;

			dbWatchTableModel = new DBWatchTableModel(factory); 
			this.setModel(dbWatchTableModel);
		}

		catch (Exception ex)
		{
			ex.printStackTrace();
		}
		initColumnSizes();
		this.getColumnModel().setColumnSelectionAllowed(false);
	}

	public void copyObjectsToClipboard()
	{
		
	}
	//--------------- init Column-Sizes ----------------------------------
	public void initColumnSizes()
	{
		// With auto-resize off, the widths stay fixed and the table scrolls sideways; in model
		// order they are Name 650, Invoked by 300, Count 90 and Time used 100, while AVG, column
		// 4, keeps JTable's default width.
		this.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		TableColumn column = null;
		int headerWidth=0;

		column = this.getColumnModel().getColumn(0);
		column.setPreferredWidth(650);
		
		column = this.getColumnModel().getColumn(1);
		column.setPreferredWidth(300);

		column = this.getColumnModel().getColumn(2);
		column.setPreferredWidth(90);
		
		column = this.getColumnModel().getColumn(3);
		column.setPreferredWidth(100);
	}

	public DBWatchTableModel getTableModel() {
		return dbWatchTableModel;
	}
	
	public void reload()
	{
		this.getTableModel().reload();
	}



	
}
