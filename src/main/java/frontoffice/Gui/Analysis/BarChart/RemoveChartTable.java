/*
 * Table over a RemoveChartTableModel built from a BarChart, used to pick data sources for removal.
 * selectAll marks every row selected and store asks the model to remove the selected rows. Each
 * then fires a data change and revalidates so the view redraws, and dataHasChanged reports whether
 * any row was edited.
 */
package frontoffice.Gui.Analysis.BarChart;

import frontoffice.Database.DBFactory;
import frontoffice.Gui.Common.MyBasicTable;

import java.sql.SQLException;

import javax.swing.JTable;
import javax.swing.table.TableColumn;

public class RemoveChartTable extends MyBasicTable {

	private static final long serialVersionUID = 3996972027285226186L;

	protected BarChart									chart 							= null;
	protected DBFactory 								factory 						= null;
	RemoveChartTableModel								removeChartTableModel				= null;

	public RemoveChartTable() {

		try {
			jbInit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public RemoveChartTable(BarChart chart) 
	{
		this.chart = chart;
		
		try {
			
			removeChartTableModel = new RemoveChartTableModel(chart);
			this.setModel(removeChartTableModel);

		} catch (Exception ex) 
		{
			ex.printStackTrace();
		}
		
		initColumnSizes();
		// Column selection is off so selection works by row only.
		this.getColumnModel().setColumnSelectionAllowed(false);	
	}

	public void copyObjectsToClipboard() 
	{

	}
		
	public void initColumnSizes() 
	{
		this.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

		TableColumn column				= null;
		int 				hColExportNameColumnWidth 		= 0;

		// Only column 1 is sized: max(0, 220) gives a preferred width of 220 with a minimum of
		// 100, so the model needs at least two columns.
		column 							= getColumnModel().getColumn(1);
		column.setPreferredWidth(Math.max(hColExportNameColumnWidth, 220));
		column.setMinWidth(100);
	}
	
	public RemoveChartTableModel getTableModel() 
	{
		return removeChartTableModel;
	}
	
	public void store() 
	{
		getTableModel().removeSelected();
		getTableModel().fireTableDataChanged();
		this.revalidate();
	}

	public void selectAll() 
	{
		for (RemoveChartRow r: getTableModel().values())
			r.setSelected(true);
		
		getTableModel().fireTableDataChanged();
		this.revalidate();
	}
	
	public boolean dataHasChanged() 
	{
		boolean ret = false;
		
		// Reads the model through getModel rather than the stored field; true if any single row
		// has changed.
		for (RemoveChartRow s: ((RemoveChartTableModel) this.getModel()).values())
			if (s.hasChanged())
				ret = true;
		
		return ret;
	}

	public void init() 
	{
		try 
		{
			getTableModel().init();
		}
		catch (SQLException ex) 
		{
			ex.printStackTrace();
		}
		this.revalidate();
	}
	
	private void jbInit() throws Exception 
	{
	}
}
