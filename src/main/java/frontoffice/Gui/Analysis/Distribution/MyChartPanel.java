package frontoffice.Gui.Analysis.Distribution;

import frontoffice.Util.DateTool;
import frontoffice.Util.TimeValueInterface;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.util.ResourceBundle;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

/**
 * Displays the chart and the data-table of the distribution for one History-object
 */
public class MyChartPanel extends JPanel
{
	private JTabbedPane tabbedPane;
	private DistributionChart distributionChart;

	static ResourceBundle res = ResourceBundle.getBundle("res.frontoffice.Gui.Analysis.Res");
	DistributionChartPanel panel = null;
	String title = null;
	TimeValueInterface object = null;
	long from = 0;
	long till = 0;
	boolean isPower = false;
	private JScrollPane scrollPane;
	private DataTable dataTable;
	JPanel chartPanel = null;

	/*
	 * CONSTRUCTOR
	 *
	 * @param panel parent DistributionChartPanel
	 */
	public MyChartPanel(DistributionChartPanel panel)
	{
		this.panel = panel;
		jbInit();
	}

	/*
	 * Initialisierung des UI
	 */
	private void jbInit()
	{
		setLayout(new BorderLayout(0, 0));
		add(getTabbedPane(), BorderLayout.CENTER);
	}

	/*
	 * Store image
	 *
	 * @param fileName
	 */
	public void store(String fileName)
	{
		try
		{
			distributionChart.store(fileName);
		} catch (Exception e)
		{
			//todo:error-handling
			e.printStackTrace();
		}
	}

	/*
	 * print image
	 */
	public void print()
	{
		try
		{
			distributionChart.print();
		} catch (Exception e)
		{
			//todo:error-handling
			e.printStackTrace();
		}
	}

	/*
	 * Title of the chart
	 *
	 * @return chart - title
	 */
	public String getTitle()
	{
		return title;
	}

	/*
	 * sets the History-object, the from/till values and whether or not the chart should display power-values
	 *
	 * @param object History
	 * @param from start value
	 * @param till end value
	 * @param isPower display power or conventional values
	 */
	public void setObject(TimeValueInterface object, long from, long till, boolean isPower)
	{
		this.object = object;
		this.from = from;
		this.till = till;
		this.isPower = isPower;
		// The title joins the name and the current time with underscores only, e.g.
		// name_dd_MM_yyyy_HH_mm, so it also works as a file name.
		if (object != null)
			title = object.getName() + "_" + DateTool.getTimeString("dd_MM_yyyy_HH_mm", System.currentTimeMillis());

		//reload settings
		Thread t = new Thread()
		{
			public void run()
			{
				reload();
			}
		};
		t.start();
	}

	/*
	 * reload all chart- and tabel-objects, needed when the distribution-parameters are changed
	 */
	public void reload()
	{
		try
		{
			// Without an object nothing is loaded and the previous chart and table stay.
			if (object != null)
			{
				// The wait cursor is reset in finally, even when loading fails.
				setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
				invalidate();
				MyDataset dataset = new MyDataset(object, from, till, isPower);

				DistributionChart chart = new DistributionChart(object, from, till, isPower, dataset);
				DataTableModel model = new DataTableModel(dataset);

				// Chart and table of the same dataset are swapped together on the event thread.
				SwingUtilities.invokeLater(() -> {
					// The new chart replaces the old one, so store and print act on it from now on.
					distributionChart = chart;

					// chartPanel holds only the current chart; the old one is removed first.
					getChartPanel().removeAll();
					getChartPanel().add(getDistributionChart(), BorderLayout.CENTER);

					// DataTable.setModel also sets the column widths for the new model.
					getDataTable().setModel(model);

					validate();
				});
			}
		} catch (Exception e)
		{
			//todo:error-handling
			e.printStackTrace();
		} finally
		{
			setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		}
	}

	/*
	 * tabbed pane for the chart and the dataTable
	 *
	 * @return JTabbedPane
	 */
	protected JTabbedPane getTabbedPane()
	{

		// Tabs are created once; reload only swaps the content of chartPanel and the table model.
		if (tabbedPane == null)
		{
			tabbedPane = new JTabbedPane(SwingConstants.TOP);
			tabbedPane.addTab(res.getString("chart"), null, getChartPanel(), null);
			tabbedPane.addTab(res.getString("tabelle"), null, getScrollPane(), null);
		}

		return tabbedPane;
	}

	/*
	 * chart
	 *
	 * @return DistributionChart
	 */
	protected DistributionChart getDistributionChart()
	{
		// An empty DistributionChart is used until reload builds a real one.
		if (distributionChart == null)
		{
			distributionChart = new DistributionChart();
		}
		return distributionChart;
	}

	/*
	 * initialise dataTable
	 *
	 * @return JScrollPane
	 */
	protected JScrollPane getScrollPane()
	{
		if (scrollPane == null)
		{
			scrollPane = new JScrollPane();
			scrollPane.setViewportView(getDataTable());
		}
		return scrollPane;
	}

	/*
	 * panel holding the chart
	 *
	 * @return JPanel
	 */
	protected JPanel getChartPanel()
	{
		if (chartPanel == null)
		{
			chartPanel = new JPanel();
			chartPanel.setLayout(new BorderLayout());
		}
		return chartPanel;
	}

	/*
	 * datatable
	 *
	 * @return DataTable
	 */
	protected DataTable getDataTable()
	{
		if (dataTable == null)
		{
			dataTable = new DataTable();
		}
		return dataTable;
	}
}
