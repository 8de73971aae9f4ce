/*
 * A table of DBChart rows that reports its selection to a SelectDBChartDialog. Each finished
 * selection change pushes the selected chart into the dialog. A double click pushes it again and
 * disposes the dialog, which acts like OK. Row access goes through the inherited
 * getRealSelectedRow before the model is indexed, and delete hands removal to the model, which
 * also deletes the chart.
 */
package frontoffice.Gui.Evaluation.Config;

import frontoffice.Database.Common.DBChart;
import frontoffice.Gui.Common.MyBasicTable;

import java.awt.event.MouseEvent;

import javax.swing.JTable;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableColumn;

public class DBChartTable extends MyBasicTable implements ListSelectionListener
{
	private static final long serialVersionUID = 4086581683177241076L;
	private DBChartTableModel model = null;
	private SelectDBChartDialog selectDBChartDialog = null;
	
	/**
	 * Has no model field and no dialog, and registers no selection listener, so selection changes
	 * are not forwarded.
	 */
	public DBChartTable()
	{
		super();
		try
		{
			jbInit();
		} catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}

	public DBChartTable(DBChartTableModel m, SelectDBChartDialog selectDBChartDialog)
	{
		super(m);
		this.model = m;
		this.selectDBChartDialog = selectDBChartDialog;
		// With this registration, valueChanged runs on every change of the row selection.
		this.getSelectionModel().addListSelectionListener(this);
		try
		{
			jbInit();

		} catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}
	
	public void copyObjectsToClipboard()
	{
		
	}

	public void setModel(final DBChartTableModel m)
	{
		// Keeps the cached model field in step with the table's model, because getSelected and
		// delete read the field.
		super.setModel(m);
		this.model = m;
	}

	public DBChartTableModel getDBChartTableModel()
	{
		return this.model;
	}
	
	public DBChart getSelected()
	{
		DBChart ret = null;
		
		// A negative index counts as no selection, and the method then returns null.
		if (this.getRealSelectedRow() >= 0)
		{
			ret =  this.model.getRow(this.getRealSelectedRow());
		}
		
		return ret;
	}

   // zum Löschen geedacht !!!
   public void delete() throws Exception
   {
        // With no selection this does nothing. Otherwise the model drops the row, notifies its
        // views and deletes the chart.
        if (this.getRealSelectedRow() >=0)
        {
            this.model.removeRow(this.getRealSelectedRow());
        }
   }
   
	public void initColumnSizes()
	{
		setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
		TableColumn column = null;
                
		column = getColumnModel().getColumn(0);
		column.setPreferredWidth(100);
		column = getColumnModel().getColumn(1);
		column.setPreferredWidth(130);
		column = getColumnModel().getColumn(2);
		column.setPreferredWidth(500);
	}

	public void valueChanged(ListSelectionEvent e)
	{
		// The super call keeps JTable's own repainting of the rows whose selection changed.
		super.valueChanged(e);
		// Only events with getValueIsAdjusting false update the dialog. The double-click handler
		// sets the chart as well.
		if (!e.getValueIsAdjusting() && this.selectDBChartDialog != null)
		{
			this.selectDBChartDialog.setDBChart(this.getSelected());
		}
	}

	public void this_mouseClicked(MouseEvent e)
	{
		// The first click of a double click has already set the chart through valueChanged. The
		// second click sets it again and closes the dialog, so getDBChart returns this row.
		if (e.getClickCount() == 2)
		{
			if (this.selectDBChartDialog != null)
			{
				this.selectDBChartDialog.setDBChart(this.getSelected());
				this.selectDBChartDialog.dispose();
			}
		}
	}
	
	private void jbInit() throws Exception
	{

		// The adapter sends each mouse click to this_mouseClicked.
		addMouseListener(new frontoffice.Gui.Evaluation.Config.DBChartTable_this_mouseAdapter(
				this));
	}
}
