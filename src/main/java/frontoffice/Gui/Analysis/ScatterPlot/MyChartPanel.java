/*
 * Wraps a chart in a single-tab pane and forwards data-source, clearing, printing and storing
 * calls to whichever BasicChart is current. The constructor builds the layout and installs a
 * ScatterChart that reports time changes back to this panel, which records them in currentTime and
 * passes them on to any listener set through setTimeChangeListener. setStack replaces the chart
 * with a fresh ScatterChart, and the old chart's data sources are not carried over.
 */
package frontoffice.Gui.Analysis.ScatterPlot;

import frontoffice.Database.FODebug;
import frontoffice.Gui.Evaluation.BasicChart;
import frontoffice.Gui.Tools.ChartDataSource;
import frontoffice.Gui.Tools.IFChartListener;
import frontoffice.Gui.Tools.TimeChangeListener;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.ResourceBundle;

import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;

public class MyChartPanel extends JPanel
  implements IFChartListener, TimeChangeListener {
	private static final long serialVersionUID = -7912778381892899826L;
	public final static int CHART = 0;
  static ResourceBundle res = ResourceBundle.getBundle(
      "res.frontoffice.Gui.Evaluation.Res");
  BorderLayout borderLayout1 = new BorderLayout();
  JTabbedPane jTabbedPane1 = new JTabbedPane();
  JPanel jPChart = new JPanel();
  BasicChart chart=null;
  BorderLayout borderLayout3 = new BorderLayout();
  long chartTime=0;
  public JPopupMenu popUpMenu=null;
  boolean isStack=false;
  TimeChangeListener timeChangeListener=null;
  long currentTime=0;
  
  public MyChartPanel() {
    try {
      jbInit();
      // The chart is created after jbInit because setChart places it in jPChart, which jbInit has
      // already given a BorderLayout.
      ScatterChart scatterChart=new ScatterChart();
      scatterChart.setTimeChangeListener(this);
      this.setChart(scatterChart);
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }
  }
  /**
   * The old chart is removed and the new one centered, and validate() lays jPChart out again so
   * the swap shows at once; the fixed bounds are replaced once BorderLayout sizes the center
   * component.
   */
  public void setChart(BasicChart chart){
    this.chart=chart;
    chart.setBounds(10,10,500,400);
    jPChart.invalidate();
    jPChart.removeAll();
    jPChart.add(chart,BorderLayout.CENTER);
    jPChart.validate();
    // A new adapter is attached on every call, but it handles no mouse events of its own.
    chart.addMouseListener(new
        MyChartPanel_jPChart_mouseAdapter(this));
  }
  public TimeChangeListener getTimeChangeListener(){
  	return timeChangeListener;
  }
  public void setTimeChangeListener(TimeChangeListener timeChangeListener){
  	this.timeChangeListener=timeChangeListener;
  }
  public BasicChart getChart(){
    return chart;
  }
  void jbInit() throws Exception {
    this.setLayout(borderLayout1);
    jPChart.setLayout(borderLayout3);
    jTabbedPane1.addChangeListener(new
                                   MyChartPanel_jTabbedPane1_changeAdapter(this));
    this.add(jTabbedPane1, BorderLayout.CENTER);
    jTabbedPane1.add(jPChart, "Chart");
  }
 
  public void removeDataSource(String name){
    chart.removeDataSource(name);
  }
  public void removeDataSource(ChartDataSource d){
    chart.removeDataSource(d);
  }
  public void removeDataSource(Object o){
  	// o must not be null, because the debug line calls o.getClass() before delegating.
  	FODebug.p("removeDataSource:"+o+" "+o.getClass()+" "+chart.dataSources().size()+" "+chart.getClass());
  	chart.removeDataSource(o);
  }
  public boolean containsSourceObject(Object o){
    return chart.containsSourceObject(o);
  }
  public ArrayList<Object> sourceObjects(){
    return chart.sourceObjects();
  }
  public ArrayList<ChartDataSource> dataSources(){
    return chart.dataSources();
  }
  public void clear(){
    chart.clear();
  }
  public void print(){
    // Printing happens only while the tab at index CHART (0) is selected; otherwise the call does
    // nothing.
    if(jTabbedPane1.getSelectedIndex()==CHART){
      chart.print();
    }
  }
  public void addFirstDataSource(ChartDataSource d){
    chart.addFirstDataSource(d);
  }
  public void store(String name) {
    try{
      chart.store(name);
    }catch(Exception ex){
      ex.printStackTrace();
    }
  }

  void jTabbedPane1_stateChanged(ChangeEvent e) {
    try {
      switch (jTabbedPane1.getSelectedIndex()) {
        case CHART:
          break;
      }
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  public void currentChartValue(long time,double value){
    chartTime=time;
  }
  public void setStack(boolean stack){
    isStack=stack;
    // Both branches install a new ScatterChart, and this panel is registered as its time listener
    // afterwards because the replacement starts without one.
    if(stack){
      setChart(new ScatterChart());
    }else{
      if(jTabbedPane1.getComponentCount()==2+1){
        jTabbedPane1.remove(2);
      }
      setChart(new ScatterChart());
    }
    ((ScatterChart)chart).setTimeChangeListener(this);
  }
  public boolean isStack(){
    return isStack;
  }
	public void setZeroLine(boolean zeroLine) {
		// The setting reaches the chart only when it is a ScatterChart; any other BasicChart
		// leaves it unchanged.
		if(chart!=null&&chart instanceof ScatterChart){
			((ScatterChart)chart).setZeroLine(zeroLine);
		}
	}
	public void setShowOnlyname(boolean showOnlyName) {
		if(chart!=null&&chart instanceof ScatterChart){
			((ScatterChart)chart).setShowOnlyName(showOnlyName);
		}
		
	}
	@Override
	public void timeHasChanged(long time) {
		// The time is recorded first, and forwarding is skipped while no outer listener is set.
		currentTime=time;
		if(timeChangeListener!=null){
			timeChangeListener.timeHasChanged(time);
		}
	}
}
