/*
 * Table for the data rows of one GradTag, with a grouping-free NumberFormat for rendering and
 * editing Double cells. setModel caches the GradTagDataTableModel and its GradTag, which delete
 * and reCalc then use. Both operations look up the selected rows in the model's list, force-delete
 * them in the database and finish with a single model reload. reCalc also asks the GradTag to
 * compute its data again.
 */
package frontoffice.Gui.GradTag.Dialog;

import frontoffice.Database.Structure.GradTag;
import frontoffice.Database.Structure.GradTagData;
import frontoffice.Gui.Analysis.AnalysisChart.Tools.DoubleCellEditor;
import frontoffice.Gui.Common.MyBasicTable;
import frontoffice.Gui.Tools.DoubleCellRenderer;

import java.text.NumberFormat;

import javax.swing.JTable;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

public class GradTagDataTable extends MyBasicTable
{

	GradTagDataTableModel model = null;
	GradTag gradTag = null;

	private static final long serialVersionUID = 7153698621449681107L;

	public GradTagDataTable()
	{
		super();
		NumberFormat n = NumberFormat.getInstance();
		// Without grouping, a value such as 12345.5 is shown and parsed with no thousands
		// separator.
		n.setGroupingUsed(false);
		this.setDefaultRenderer(Double.class, new DoubleCellRenderer(n));
		this.setDefaultEditor(Double.class, new DoubleCellEditor(n));
	}

	public void copyObjectsToClipboard()
	{
	}

	@Override
	public void setModel(TableModel m)
	{
		super.setModel(m);
		// Only a GradTagDataTableModel sets the cached model and GradTag and the column widths;
		// any other model leaves those fields as they were.
		if (m instanceof GradTagDataTableModel)
		{
			model = (GradTagDataTableModel) m;
			gradTag = model.getGradTag();
			initColumnSizes();
		}
	}

	public GradTagDataTableModel getGradTagTableModel()
	{
		return model;
	}

	/**
	 * Only the first three columns get a width; with auto-resize off, the rest keep their default
	 * width and the table scrolls horizontally.
	 */
	public void initColumnSizes()
	{
		setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		TableColumn column = null;
		column = getColumnModel().getColumn(0);
		column.setPreferredWidth(145);
		column = getColumnModel().getColumn(1);
		column.setPreferredWidth(120);
		column = getColumnModel().getColumn(2);
		column.setPreferredWidth(120);
	}

	public void delete()
	{
		// Each selected index is used directly as an index into the model's list; a failing delete
		// is printed and the loop moves on to the next row.
		int[] s = getRealSelectedRows();
		GradTagData gradTagData = null;
		for (int i = s.length - 1; i >= 0; i--)
		{
			gradTagData = model.values().get(s[i]);
			try
			{
				gradTagData.forceDelete();
			} catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		model.reload();
	}

	public void reCalc()
	{
		// With a selection, only the selected rows are force-deleted; with none, the GradTag's
		// whole data list is cleared through removeAll().
		int[] s = getRealSelectedRows();
		if (s != null && s.length > 0)
		{
			GradTagData gradTagData = null;
			for (int i = s.length - 1; i >= 0; i--)
			{
				gradTagData = model.values().get(s[i]);
				try
				{
					gradTagData.forceDelete();
				} catch (Exception e)
				{
					e.printStackTrace();
				}
			}
		} else
		{
			try
			{
				gradTag.gradTagDatas().removeAll();
			} catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		try
		{
			// calc() runs even when a deletion above failed, and the model reload afterwards shows
			// whatever is now stored.
			gradTag.calc();
		} catch (Exception e)
		{
			e.printStackTrace();
		}

		model.reload();

	}

	/**
	 * setSelectionInterval replaces the selection, so if several rows are equal to the argument,
	 * the last match stays selected; the index counts rows in model order.
	 */
	public void select(GradTagData gradTagData)
	{
		int i = 0;
		for (GradTagData j : model.values())
		{
			if (j.equals(gradTagData))
				getSelectionModel().setSelectionInterval(i, i);
			i++;
		}
	}

}
