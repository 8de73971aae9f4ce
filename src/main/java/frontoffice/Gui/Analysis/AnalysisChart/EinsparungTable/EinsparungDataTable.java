package frontoffice.Gui.Analysis.AnalysisChart.EinsparungTable;

import frontoffice.Database.Common.AnalysesData;
import frontoffice.Database.Communication.Channel;
import frontoffice.Database.DBFactory;
import frontoffice.Gui.Analysis.AnalysisChart.AnalysisDataSource;
import frontoffice.Gui.Analysis.AnalysisChart.Tools.DoubleCellEditor;
import frontoffice.Gui.Analysis.FrequencyChart.FrequencyChartFrame;
import frontoffice.Gui.Common.MyBasicTable;

import java.awt.Dimension;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JLabel;
import javax.swing.JTable;

/**
 * Savings table of an analysis (EinsparungDataTableModel). A double click on a month opens the
 * peak-load chart of the analysis channel for that month; its "take values" writes the lowering
 * back into the row (FrequencyListener). Price changes of the analysis reach every month
 * (PriceListener).
 */
public class EinsparungDataTable extends MyBasicTable implements PriceListener, FrequencyListener
{
	private static final long serialVersionUID = -6002287420218711043L;

	EinsparungDataTableModel dataTableModel = null;
	AnalysisDataSource analysisDataSource = null;
	DBFactory factory = null;

	public EinsparungDataTable(AnalysisDataSource analysisDataSource, DBFactory factory)
	{
		this.analysisDataSource = analysisDataSource;
		this.factory = factory;
		dataTableModel = new EinsparungDataTableModel(analysisDataSource);
		setModel(dataTableModel);
		setDefaultEditor(Double.class, new DoubleCellEditor());
		initColumnSizes();
		addMouseListener(new MouseAdapter()
		{
			public void mouseClicked(MouseEvent e)
			{
				if (e.getClickCount() == 2)
					openFrequencyChart(rowAtPoint(e.getPoint()));
			}
		});
	}

	public EinsparungDataTableModel getTableModel()
	{
		return dataTableModel;
	}

	@Override
	public void copyObjectsToClipboard()
	{
	}

	@Override
	public void initColumnSizes()
	{
		setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		for (int i = 0; i < getColumnModel().getColumnCount(); i++)
			getColumnModel().getColumn(i).setPreferredWidth(i == 0 ? 70 : 80);
		JLabel l = (JLabel) getTableHeader().getDefaultRenderer();
		l.setPreferredSize(new Dimension(0, 50));
	}

	/**
	 * the peak-load chart of the month in row, without source tree, at the row's lowering
	 */
	public void openFrequencyChart(int row)
	{
		if (row < 0 || analysisDataSource == null || !(analysisDataSource.getSourceObject() instanceof Channel))
			return;
		AnalysesData r = dataTableModel.getRow(row);
		FrequencyChartFrame frame = new FrequencyChartFrame(factory, false, r.getMonth(), (int) r.getLowering(),
				(Channel) analysisDataSource.getSourceObject());
		frame.getDeviceChartPanel().setFrequencyListener(this);
		frame.getDeviceChartPanel().setColAndRow(EinsparungDataTableModel.COL_LOWERING, row);
		frame.setSize(900, 650);
		frame.setVisible(true);
	}

	public void setPrice(double price)
	{
		dataTableModel.setPrice(price);
	}

	public void takeLowering(Integer lowering, int limesCount, int col, int row)
	{
		dataTableModel.setLowering(row, lowering.doubleValue(), limesCount);
	}
}
