/*
 * Main measurement view: a split pane with a source list on the left, and on the right a time
 * selection panel above tabs for a chart and a table. The chart and the table both subscribe to
 * one shared ChartSourceHandler. Picks in the source list add or remove sources on that handler,
 * and the time panel changes its time range. The handler then notifies both views. The constructor
 * order matters: jbInit creates the containers and the time panel that addChart, addDataTable and
 * addSelect fill.
 */
package frontoffice.Gui.Measure.ChartFrame;

import frontoffice.Database.Measure.MeasurePos;
import frontoffice.Gui.Tools.ChartDataSource;
import frontoffice.Gui.Common.ChartSourceHandler;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.print.PrinterException;
import java.util.ResourceBundle;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;

public class MeasureChartPanel extends JPanel implements SelectTimeListener,SelectSourceListener{

	private JTabbedPane jTPData;

	private JPanel jPInput;

	private JPanel panel;

	private JSplitPane splitPane;

	ChartSourceHandler chartSourceHandler = null;
	DataTable table = null;
	TimeValueChart chart = null;
	MeasurePos measurePos = null;
	
	static ResourceBundle res=ResourceBundle.getBundle("res.frontoffice.Gui.Measure.Res");

	private static final long serialVersionUID = 6542011723698913434L;

	JFrame frame = null;
	
	public MeasureChartPanel(JFrame frame,MeasurePos measurePos) {
        this.frame = frame;
		this.measurePos = measurePos;
		chartSourceHandler = new ChartSourceHandler();
		jbInit();
		addChart();
		addDataTable();
		addSelect();
		// The listener is attached before reload, so the reload can already report back to this
		// panel.
		selectTimePanel.setSelectTimeListener(this);
		selectTimePanel.reload();
		
	}
	private SelectTimePanel selectTimePanel = null;
	private JPanel jPChart = new JPanel();
	private JScrollPane scrollPane = new JScrollPane();
	private JPanel jPSelect = new JPanel();
	/**
	 * Initializes the GUI components
	 */
	private void jbInit(){
		(this).setLayout(new BorderLayout());
		
		splitPane = new JSplitPane();
		// The left side, the source list, starts 150 px wide.
		splitPane.setDividerLocation(150);
		(this).add(splitPane, BorderLayout.CENTER);
		panel = new JPanel();
		panel.setLayout(new BorderLayout());
		splitPane.setRightComponent(panel);
		{
			jPInput = new JPanel();
			BorderLayout jPInputLayout = new BorderLayout();
			jPInput.setLayout(jPInputLayout);
			(panel).add(jPInput, BorderLayout.NORTH);
			// Width 0 lets BorderLayout stretch the panel. Only the 100 px height takes effect.
			jPInput.setPreferredSize(new Dimension(0, 100));
			
			selectTimePanel = new SelectTimePanel(frame,measurePos.getDBFactory());
			jPInput.add(selectTimePanel); 
			 
			
		}
		{
			jTPData = new JTabbedPane();
			panel.add(jTPData, BorderLayout.CENTER);
			{
				jTPData.addTab(res.getString("chart"), null, jPChart, null);
				jPChart.setLayout(new BorderLayout());
			}
			{
				jTPData.addTab(res.getString("tabelle"), null, scrollPane, null);
			}
			
		}
		{ 
			
			splitPane.setLeftComponent(jPSelect);
			jPSelect.setLayout(new BorderLayout());
		}
		 
	}
	
	
	
	public void addSelect() 
	{
		SelectSourcePanel p = new SelectSourcePanel(measurePos);
		p.setSelectSourceListener(this);
		jPSelect.add(p,BorderLayout.CENTER);
		jPSelect.validate();
	}
	public void addChart()
	{
		chart = new TimeValueChart(false,measurePos.getName());
		chart.setChartSourceHandler(chartSourceHandler);
		jPChart.add(chart,BorderLayout.CENTER);
		jPChart.validate();
	}
	public void addDataTable()
	{
		// The table is built from whatever sources the handler holds now, which is empty unless
		// some were added before. It is then subscribed, so later changes rebuild it.
		table = new DataTable(chartSourceHandler.chartDataSources());
		table.setChartSourceHandler(chartSourceHandler);
		scrollPane.getViewport().add(table);
		jTPData.validate();
	}
	/* (non-Javadoc)
	 * @see frontoffice.Gui.Measure.ChartFrame.SelectTimeListener#printPanel()
	 */
	public void printPanel() {
		// Tab 0 is the chart tab, since it was added first in jbInit. Any other index prints the
		// table.
		if(jTPData.getSelectedIndex() == 0)
			chart.print();
		else
		{
			try {
				table.setBounds(29, 168, 618, 481);
				
				table.print();
			} catch (PrinterException e) {
				e.printStackTrace();
			}
		}
		
	}
	/* (non-Javadoc)
	 * @see frontoffice.Gui.Measure.ChartFrame.SelectTimeListener#store(java.lang.String)
	 */
	public void store(String fileName) {
		try {
			chart.store(fileName);
		}catch (Exception e) {
			e.printStackTrace();
		}
		
		
	}
	/* (non-Javadoc)
	 * @see frontoffice.Gui.Measure.ChartFrame.SelectTimeListener#clear()
	 */
	public void clear()
	{
		chartSourceHandler.clear();
	}
	public void timeChanged(long from, long till) {
		chartSourceHandler.changeTime(from,till);
	}
	/**
	 * After a source is added, the time panel is reloaded.
	 */
	public void addSource(ChartDataSource c) {
		chartSourceHandler.add(c);
		selectTimePanel.reload();
	}
	public void removeSource(ChartDataSource c) {
		chartSourceHandler.remove(c);	
	}

}
