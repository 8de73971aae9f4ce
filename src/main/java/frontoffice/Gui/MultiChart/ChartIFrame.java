/*
 * An internal frame that charts one OnlineSource's time-value data inside a MultiPanel, as a line
 * chart or a bar chart. Its menus switch between energy and power, set the value range, choose a
 * time window and pick a comparison period. The constructor copies settings from the source,
 * builds the menus, then the chart, then starts a MenueControl. Menu changes and frame bounds are
 * written back to the source and stored. The from/till window is shared by both chart builders, by
 * external changeTime calls and by the time-selection dialog; selectTimeActive blocks external
 * changes while that dialog is open.
 */
package frontoffice.Gui.MultiChart;

import frontoffice.Database.DBFactory;
import frontoffice.Database.FODebug;
import frontoffice.Database.Online.OnlineSource;
import frontoffice.Gui.Tools.ChartDataSource;
import frontoffice.Gui.Common.ChartSourceHandler;
import frontoffice.Util.DateTool;
import frontoffice.Util.TimeValueInterface;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;

/**
 * Diese Klasse stellt ein InternFrame dar,
 * welches innerhalb des MultiPanels angezeigt wird.
 */
public class ChartIFrame extends JInternalFrame implements SelectTimeListener{
	/**
	 * The running save thread; changeFrame reuses it while it is active instead of starting one
	 * thread per resize or move event.
	 */
	SaveIFrameThread saveThread=null;
	JPanel chart= null;
	ChartSourceHandler chartSourceHandler=null;
	ChartDataSource chartDataSource=null;
	/**
	 * Bounds of the displayed window, as passed to ChartSourceHandler.changeTime.
	 */
	long from=0;
	long till=0;
	/**
	 * Set true by the Leistung menu item and false by Arbeit, then handed to the data source and
	 * to changeMode.
	 */
	boolean isPower=false;
	JFrame frame=null;
	TimeValueInterface object=null;
	JPanel chartPanel=null;
	DBFactory factory=null;
	/**
	 * True from openSelectTime until closeSelectTime; while true, changeTime ignores incoming
	 * windows.
	 */
	boolean selectTimeActive=false;
	SelectTimeDialog dialog=null;
	/**
	 * Comparison checkboxes; their listeners keep at most one selected, which selectFixRange maps
	 * to time base 1, 2 or 3.
	 */
	JCheckBoxMenuItem mCBLastDay=null;
	JCheckBoxMenuItem mCBLastWeek=null;
	JCheckBoxMenuItem mCBLastMonth=null;
	
	JMenuBar menuBar=null;
	private static final long serialVersionUID = 1715341009365678266L;

	public OnlineSource getOnlineSource() {
		return onlineSource;
	}
	
	/**
	 * Also refreshes factory, so a later openSelectTime uses the new source's factory; the chart
	 * is not rebuilt here.
	 */
	public void setOnlineSource(OnlineSource onlineSource) {
		this.onlineSource = onlineSource;
		factory=onlineSource.getDBFactory();
	}
	
	OnlineSource onlineSource=null;
	MultiPanel multiPanel=null;
	MenueControl menueControl=null;
	public ChartIFrame(JFrame frame,MultiPanel multiPanel,OnlineSource onlineSource,long from,long till){
		// Title from the source name; the four flags make the frame resizable, closable,
		// maximizable and iconifiable.
		super(onlineSource.getName(),true,true,true,true);
		this.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseEntered(MouseEvent arg0) {
				// menueControl is created last in the constructor, so events arriving before that
				// are skipped by this null check.
				if(menueControl!=null)
					menueControl.setVisible();
			}
		});
		this.frame=frame;
		addInternalFrameListener(new InternalFrameAdapter() {
			@Override
			public void internalFrameClosed(InternalFrameEvent arg0) {
				// Closing the frame unregisters it from the MultiPanel.
				remove();
			}
		});
		this.multiPanel=multiPanel;
		this.onlineSource=onlineSource;
		isPower=onlineSource.getShowPower();
		factory=onlineSource.getDBFactory();
		this.from=from;
		this.till=till;
		// jbInit must run before initChart, because initChart ticks the comparison checkboxes and
		// selectFixRange reads them.
		jbInit();
		initChart();
		menueControl=new MenueControl(this);
		menueControl.start();
	}
	
	public void showMenue(boolean state){
		menuBar.setVisible(state);
	}
	
	 
	private void jbInit() {
		// Every resize or move goes through changeFrame, which hands saving of the bounds to
		// SaveIFrameThread.
		addComponentListener(new ComponentAdapter() {
			@Override
			public void componentResized(ComponentEvent arg0) {
				changeFrame();
			}
			@Override
			public void componentMoved(ComponentEvent e) {
				changeFrame();
			}
		});
		
		menuBar=new JMenuBar();
		menuBar.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseEntered(MouseEvent arg0) {
				if(menueControl!=null)
					menueControl.setVisible();
			}
		});
		
		getContentPane().add(menuBar, BorderLayout.NORTH);
		
				JMenu mnAnzeige = new JMenu("Anzeige");
				mnAnzeige.addMouseListener(new MouseAdapter() {
					@Override
					public void mouseEntered(MouseEvent e) {
						if(menueControl!=null)
							menueControl.setVisible();
					}
				});
		menuBar.add(mnAnzeige);
		
		JMenuItem mntmArbeit = new JMenuItem("Arbeit");
		mntmArbeit.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				isPower=false;
				switchMode();
			}
		});
		mnAnzeige.add(mntmArbeit);
		
		JMenuItem mntmLeistung = new JMenuItem("Leistung");
		mntmLeistung.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				isPower=true;
				switchMode();
			}

			
		});
		mnAnzeige.add(mntmLeistung);
		
		JMenuItem miBarChart = new JMenuItem("Balkendiagramm");
				miBarChart.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent arg0) {
						initBarChart();
					}
				});
		mnAnzeige.add(miBarChart);
		
		JMenuItem miEinstellungen = new JMenuItem("Einstellungen");
		miEinstellungen.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				openOptions();
			}
		});
		mnAnzeige.add(miEinstellungen);
		
		JMenu mFunction = new JMenu("Funktionen");
		mFunction.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseEntered(MouseEvent e) {
				if(menueControl!=null)
					menueControl.setVisible();
			}
		});
		menuBar.add(mFunction);
		
		
		JMenuItem mSelectTime = new JMenuItem("Zeitbereich wählen");
		mSelectTime.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				openSelectTime();
			}
		});
		mFunction.add(mSelectTime);
		JMenu mFixerZeitbereich = new JMenu("Vergleich");
		mFixerZeitbereich.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseEntered(MouseEvent e) {
				if(menueControl!=null)
					menueControl.setVisible();
			}
		});
		menuBar.add(mFixerZeitbereich);
		
		 mCBLastDay = new JCheckBoxMenuItem("Vortag");
		 // Clearing the other two boxes makes the group exclusive but still lets the user untick
		 // the clicked one, which leaves none selected and resets the time base to 0.
		 mCBLastDay.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				mCBLastWeek.setSelected(false);
				mCBLastMonth.setSelected(false);
				selectFixRange();
			}
		});
		mFixerZeitbereich.add(mCBLastDay);
		
		mCBLastWeek = new JCheckBoxMenuItem("Vorwoche");
		mCBLastWeek.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				mCBLastDay.setSelected(false);
				mCBLastMonth.setSelected(false);
				selectFixRange();
			}
		});
		mFixerZeitbereich.add(mCBLastWeek);
		
		mCBLastMonth = new JCheckBoxMenuItem("Vormonat");
		mCBLastMonth.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				mCBLastDay.setSelected(false);
				mCBLastWeek.setSelected(false);
				selectFixRange();
			}
		});
		mFixerZeitbereich.add(mCBLastMonth);
		chartPanel=new JPanel();
		getContentPane().add(chartPanel, BorderLayout.CENTER);
		
		chartPanel.setLayout(new BorderLayout(0, 0));

	}
	
	
	/**
	 * Builds a fresh data source and handler on each call, so earlier handler state is replaced by
	 * isPower and the range stored in the source.
	 */
	public void initChart(){
		
		object=onlineSource.getTimeValueObject();
		
		chartDataSource=new ChartDataSource(object, from, till, onlineSource.getName(), "Zeit", isPower,onlineSource.getRangeMin(),onlineSource.getRangeMax());
		chartSourceHandler=new ChartSourceHandler();
		// Only the line chart enables sums, and only when the time-value object reports it can
		// sum.
		chartDataSource.setShowSum(object.canSum());
		chartSourceHandler.add(chartDataSource);
		
		// init chart
		chart=new TimeValueChart(false, onlineSource.getName());
		((TimeValueChart)chart).setChartSourceHandler(chartSourceHandler);
		FODebug.println("Chart From:"+DateTool.getTimeString(from)+" Till:"+DateTool.getTimeString(till));
		chartSourceHandler.changeTime(from, till);
		if(chart!=null){
			invalidate();
			// Clears the panel so the new chart replaces the old one instead of stacking beside
			// it; validate then lays it out again.
			chartPanel.removeAll();
		}
		
		
		getContentPane().setBackground(Color.red);
		chartPanel.setBackground(Color.red);
		setOpaque(false);
		chartPanel.add(chart, BorderLayout.CENTER);
		validate();
		
		// restore the stored comparison range (1=day, 2=week, 3=month)
		int selected=onlineSource.getTimeBase();
		if(selected>0 ){
			if(selected==1){
				mCBLastDay.setSelected(true);
			}else if(selected==2){
				mCBLastWeek.setSelected(true);
			}else if(selected==3){
				mCBLastMonth.setSelected(true);
			}
			selectFixRange();
		}
	}
	
	/**
	 * Same build as initChart but as a bar chart, without sums, the red background or restoring
	 * the comparison checkboxes.
	 */
	public void initBarChart(){
		object=onlineSource.getTimeValueObject();
		chartDataSource=new ChartDataSource(object, from, till, onlineSource.getName(), "Zeit", isPower,onlineSource.getRangeMin(),onlineSource.getRangeMax());
		chartSourceHandler=new ChartSourceHandler();
		chartSourceHandler.add(chartDataSource);
		
		// init chart
		chart=new BarChart(false, onlineSource.getName());
		((BarChart)chart).setChartSourceHandler(chartSourceHandler);
		FODebug.println("Bar From:"+DateTool.getTimeString(from)+" Till:"+DateTool.getTimeString(till));
		chartSourceHandler.changeTime(from, till);
		if(chart!=null){
			invalidate();
			chartPanel.removeAll();
		}
		chartPanel.add(chart, BorderLayout.CENTER);
		validate();
	}
	
	public void switchMode(){
		
		
		// A bar chart is first replaced by a line chart, which already picks up the new isPower,
		// before changeMode is applied.
		if(!(chart instanceof TimeValueChart)){
			FODebug.println("Init");
			initChart();
		}
		FODebug.println("Init"+isPower);
		chartSourceHandler.changeMode(isPower);
		
		// A failed store is only printed; the display still uses the new mode.
		try {
			
			onlineSource.setShowPower(isPower);
			onlineSource.store();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void changeTime(long from, long till){
		// With no dialog open and base 0, the plain window is applied; with a base above 0, e.g.
		// 3, the call becomes changeTime(from, till, 3). While the dialog is open, the window is
		// ignored entirely.
		if((!selectTimeActive) && (onlineSource.getTimeBase()==0)){
			this.from=from;
			this.till=till;
			if(chartSourceHandler!=null)
				chartSourceHandler.changeTime(from, till);
		}else{
			if(!selectTimeActive){
				this.from=from;
				this.till=till;
				if(chartSourceHandler!=null)
					chartSourceHandler.changeTime(from, till,onlineSource.getTimeBase());
			}
		}
	}

	@Override
	public String getParentName(){
		return onlineSource.getName();
	}
	
	public void remove(){
		multiPanel.removeChartIFrame(this);
	}
	
	public void changeFrame(){
		// Width 0 means the frame has not been laid out yet, so those events are skipped.
		if(this.getWidth()>0){
			
			if((saveThread==null) || !saveThread.isActive()){
				saveThread=new SaveIFrameThread(this);
				saveThread.start();
			}else{
				// An active thread only gets setCounter, so a burst of events leads to one save.
				if(saveThread!=null)
					saveThread.setCounter();
			}
		}
	}
	
	/**
	 * Copies the current bounds into the source and stores them; failures are printed only.
	 */
	public void saveSize(){
		onlineSource.setPosX(getX());
		onlineSource.setPosY(getY());
		onlineSource.setWidth(getWidth());
		onlineSource.setHeight(getHeight());
		try {
			onlineSource.store();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	public void openOptions(){
		OptionDialog dialog=new OptionDialog(frame, this);
		dialog.setAlwaysOnTop(true);
		dialog.setVisible(true);
		// Checked after setVisible returns; on cancel nothing changes.
		if(!dialog.isCanceled()){
			onlineSource.setRangeMax(dialog.getMax());
			onlineSource.setRangeMin(dialog.getMin());
			
			try {
				onlineSource.store();
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Both the stored source and the live data source get the new range, then the current
			// window is reloaded so the chart shows it.
			ChartDataSource s=chartSourceHandler.getChartDataSource(onlineSource.getTimeValueObject());
			s.setRangeMax(dialog.getMax());
			s.setRangeMin(dialog.getMin());
			chartSourceHandler.changeTime(from, till);
		}
		
	}
	
	public void openSelectTime(){
		// The flag is set before the dialog opens, so external changeTime calls are ignored until
		// closeSelectTime.
		selectTimeActive=true;
		dialog=new SelectTimeDialog(this,factory);
		dialog.setVisible(true);
	}

	@Override
	public void selectChangeTime(long from, long till) {
		this.from=from;
		this.till=till;
		if(chartSourceHandler!=null)
			chartSourceHandler.changeTime(from, till);
	}
	
	@Override
	public void closeSelectTime() {
		selectTimeActive=false;
	}
	@Override
	public long getFrom() {
		return from;
	}
	@Override
	public long getTill() {
		return till;
	}
	
	/**
	 * Hides and disposes the time-selection dialog if one was opened.
	 */
	public void close(){
		if(dialog!=null){
			dialog.setVisible(false);
			dialog.dispose();
			dialog=null;
		}
	}
	public void selectFixRange(){
		boolean isDay= mCBLastDay.isSelected();
		boolean isWeek= mCBLastWeek.isSelected();
		boolean isMonth= mCBLastMonth.isSelected();
		
		
		// Checked in the order day, week, month; the first selected box wins and sets the time
		// base and title.
		if(isDay){
			onlineSource.setTimeBase(1);
			mCBLastDay.setSelected(true);
			setTitle(onlineSource.getName()+" (Vortag)");
		}else if(isWeek){
			onlineSource.setTimeBase(2);
			mCBLastWeek.setSelected(true);
			setTitle(onlineSource.getName()+" (Vorwoche)");
		}else if(isMonth){
			onlineSource.setTimeBase(3);
			mCBLastMonth.setSelected(true);
			setTitle(onlineSource.getName()+" (Vormonat)");
		}else{
			onlineSource.setTimeBase(0);
			setTitle(onlineSource.getName());
		}

		
		// If store throws, the chart reload below is skipped, but the title and time base are
		// already changed.
		try {
			onlineSource.store();
			
			if(chartSourceHandler!=null){
				int selected=onlineSource.getTimeBase();
				if(selected>0 ){
					chartSourceHandler.changeTime(from, till, onlineSource.getTimeBase());
				}else{
					chartSourceHandler.changeTime(from, till);
				}
				
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
