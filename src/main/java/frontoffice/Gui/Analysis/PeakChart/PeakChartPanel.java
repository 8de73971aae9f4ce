/*
 * Main content of the peak dialog: a source selection list on the left, and on the right a time
 * selection bar above tabs with the chart and a data table. It owns the single
 * PeakChartSourceHandler shared by the chart and table. Source and time selections call back into
 * this panel and are passed to the handler, which then notifies its listeners. The panel also
 * prints the chart or table, builds a JasperReports report and saves the chart image.
 */
package frontoffice.Gui.Analysis.PeakChart;

import frontoffice.Database.DBFactory;
import frontoffice.Database.DBObject;
import frontoffice.Database.FODebug;
import frontoffice.Database.Loader;
import frontoffice.Database.Measure.Medium;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.print.PrinterException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;

import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.engine.util.JRLoader;
import net.sf.jasperreports.view.JasperViewer;

public class PeakChartPanel extends JPanel implements SelectTimeListener, SelectSourceListener{
	private JPanel panel_1;
	private JTabbedPane jTPData;
    private JPanel jPInput;
	private JPanel panel;
	private JSplitPane splitPane;
	PeakChartSourceHandler chartSourceHandler = null;
	DataTable table= null;
	PeakChart chart = null;
	DBFactory factory=null;
	PeakChartDialog dialog = null;
	SelectSourcePanel selectSourcePanel=null;
	private static final long serialVersionUID = 6542011723698913434L;
	JFrame frame=null;
	/**
	 * jbInit runs first because it creates selectTimePanel and the containers that later steps
	 * fill. The handler must exist before addChart and addDataTable register with it. The time
	 * listener is attached only after all parts exist, just before reload.
	 */
	public PeakChartPanel( JFrame frame, PeakChartDialog dialog, DBFactory factory )  {
	    this.dialog=dialog;
	    this.frame=frame;
		this.factory=factory;
		chartSourceHandler = new PeakChartSourceHandler();

        jbInit();
		addChart();
		addDataTable();
		addSelect();
		selectTimePanel.setSelectTimeListener(this);
		selectTimePanel.reload();
	}

	private SelectTimePanel selectTimePanel =  null;;
	/**
	 * Field initializers run before the constructor body, so these components already exist when
	 * jbInit lays them out.
	 */
	private JPanel jPChart =   new JPanel();
	private JScrollPane scrollPane = new JScrollPane();
	private JPanel jPSelect = new JPanel();
	  
    private void jbInit() { 
		setLayout(new BorderLayout());
    	splitPane = new JSplitPane();
		splitPane.setDividerLocation(200);
		add(splitPane, BorderLayout.CENTER);

		panel = new JPanel();
		panel.setLayout(new BorderLayout());
		splitPane.setRightComponent(panel);

		jPInput = new JPanel();
		jPInput.setLayout(new BorderLayout());
		// The preferred width of 0 leaves the width to the layout; only the height matters.
		jPInput.setPreferredSize(new java.awt.Dimension(0, 70));
		panel.add(jPInput, BorderLayout.NORTH);
		
    	selectTimePanel = new SelectTimePanel(frame, dialog, factory);
		jPInput.add(selectTimePanel);

		
		jTPData = new JTabbedPane();
		panel.add(jTPData, BorderLayout.CENTER);
			
		jTPData.addTab("Chart", null, jPChart , null);
		jPChart.setLayout(new BorderLayout());
		
		jTPData.addTab("Tabelle", null, scrollPane, null);

		splitPane.setLeftComponent(  jPSelect  );
		jPSelect.setLayout(new BorderLayout());

		panel_1 = new JPanel();
		panel_1.setPreferredSize(new java.awt.Dimension(0, 5));
		panel_1.setLayout(null);
		add(panel_1, BorderLayout.SOUTH);
    }
    
	boolean selectObject=false;
	
	public void selectDBObject( DBObject object ) {
		if ( selectSourcePanel != null )
			selectSourcePanel.selectDBObject(object);
	}
    
	public void addSelect() {
		selectSourcePanel=new SelectSourcePanel(dialog, factory);
		selectSourcePanel.setSelectSourceListener(this);
		jPSelect.add(selectSourcePanel, BorderLayout.CENTER);
		jPSelect.validate();
	}
	
	public void addChart() {
		chart= new PeakChart( frame, dialog );
		chart.setChartSourceHandler(this.chartSourceHandler);
		jPChart.add(chart,BorderLayout.CENTER );
		jPChart.validate();
	}
	public void addDataTable() {
		// The handler holds no source yet at construction, so the table is created with a null
		// source.
		table= new DataTable( chartSourceHandler.getChartDataSource());
		table.setChartSourceHandler(chartSourceHandler);
		scrollPane.setViewportView( table);
		jTPData.validate();
	}


	public void xprintPanel() {
		
		// Tab 0 is the chart; any other selection prints the table.
		if ( jTPData.getSelectedIndex() == 0 )
			chart.print();
		else {
			try {
				table.setBounds(29, 168, 618, 481);
				table.print();
			} catch (PrinterException e) {
				e.printStackTrace();
			}
	    }   
	}

	/**
	 * Loads the compiled report from the path given by getJasperURL. Device and channel names and
	 * the medium come from whichever of channel, measuring position or structure source the table
	 * has, checked in that order. If none is set, the names are missing and medium stays null. The
	 * chart is added as a 1200 by 800 image, and any failure is only printed.
	 */
	public void printPanel() {
		
		FODebug.println( getJasperURL());
		URL jasperUrl = Loader.getDefault().loadResource(getJasperURL());  
		try {
			JasperReport jasperReport = (JasperReport) JRLoader.loadObject( jasperUrl );
			Map<String, Object> params = new HashMap<String, Object>(); 
			Medium medium=null;
			// initialize display data parameters
			if ( table.getChannel() != null) {
				params.put("DeviceName", table.getChannel().getDevice().getName() );
				params.put("ChannelName", table.getChannel().getName() );
				medium=table.getChannel().getMedium();
			} else if ( table.getMeasurePos() != null ) {
				params.put("DeviceName", table.getMeasurePos().getNet().getName() );
				params.put("ChannelName", table.getMeasurePos().getName() );
				medium=table.getMeasurePos().getMedium();
			} else if ( table.getStructureDataSource() != null) {
				params.put("DeviceName", table.getStructureDataSource().getStructure().getName() );
				params.put("ChannelName", table.getStructureDataSource().getName() );
				medium=table.getStructureDataSource().getMedium();
			} // endif 
			FODebug.p("Medium:"+medium);
			params.put("bild", chart.getChart(1200,800));
			PeakSource source = new PeakSource( medium, (DataTableModel) table.getModel());
			JasperPrint jasperPrint = JasperFillManager.fillReport( jasperReport, params, source.create(jasperReport));
			JasperViewer.viewReport(jasperPrint, false); 
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public String getJasperURL(){
		// For this class, frontoffice.Gui.Analysis.PeakChart.PeakChartPanel becomes
		// frontoffice/Gui/Analysis/PeakChart/peakreport.jasper.
		String s = this.getClass().getCanonicalName();
		s=s.replace('.', '/');
		s =  s.substring(0,s.lastIndexOf("/")); 
		s=s+"/peakreport.jasper";
		return s;
	}


	@Override
	public void store(String fileName) {
		try {
			chart.store(fileName);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}

	@Override
	public void clear() {
		chartSourceHandler.clear();		
	}
	@Override
	public void timeChanged(long from, long till) {
		// The dialog's current period type decides whether the source reloads day values or month
		// values.
		chartSourceHandler.changeTime(from,till,dialog.getPeriodType());
	}
	
	/**
	 * Truncates to three decimals, the same way as PeakChart.r.
	 */
	public double r(double value) {
	    double ret = (int) (value * 1000) / 1000.0;
	    return ret;
	}

	@Override
	public void addSource(PeakChartDataSource source) {
		// set notifies the chart and table before the time panel reloads.
		chartSourceHandler.set(source);
		selectTimePanel.reload();		
	}
	@Override
	public void removeSource(PeakChartDataSource source) {
		// Unlike set and clear, remove does not notify listeners, so the chart and table keep
		// their content until the next notification.
		chartSourceHandler.remove();		
	}
}
