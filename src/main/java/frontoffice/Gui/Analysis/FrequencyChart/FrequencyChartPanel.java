/*
 * Builds a Swing panel that shows a frequency chart and a data table for one data source, and lets
 * the user lower the peak limit by a percentage. One FQChartSourceHandler is shared by the chart,
 * the table and this panel. New sources reach the handler through addSource, and new time ranges
 * through timeChanged; after each, the summary fields are read back from the handler. The lowering
 * percentage lives both in the slider (as 100 minus the percent) and in the Absenkung text field,
 * and each side updates the other before factorChanged runs.
 */
package frontoffice.Gui.Analysis.FrequencyChart;

import frontoffice.Database.Communication.Channel;
import frontoffice.Database.Communication.Device;
import frontoffice.Database.Communication.DeviceLocation;
import frontoffice.Database.DBFactory;
import frontoffice.Database.DBObject;
import frontoffice.Database.FODebug;
import frontoffice.Database.InitPara;
import frontoffice.Database.Loader;
import frontoffice.Database.Measure.Medium;
import frontoffice.Database.Reporting.ReportSource;
import frontoffice.Gui.Analysis.AnalysisChart.EinsparungTable.FrequencyListener;
import frontoffice.Gui.Analysis.FrequencyChart.DayView.DayDialog;
import frontoffice.Gui.Common.MyTextField;
import frontoffice.Gui.Help.HelpIcon;
import frontoffice.Util.DateTool;
import frontoffice.Util.FOFormat;

import java.awt.BorderLayout;
import java.awt.ComponentOrientation;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.print.PrinterException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.ResourceBundle;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSlider;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.engine.util.JRLoader;
import net.sf.jasperreports.view.JasperViewer;

public class FrequencyChartPanel extends JPanel implements SelectTimeListener,
		SelectSourceListener {
	static ResourceBundle res = ResourceBundle
			.getBundle("res.frontoffice.Gui.Analysis.Res");
	private JLabel absenkungLabel_1;
	private JLabel jLUnit;
	private MyTextField jTFWork;
	private JLabel arbeitLabel;
	private JLabel anzahlLabel;
	private MyTextField jTFCount;
	private MyTextField jTFAbsenkung;
	private JLabel absenkungLabel;
	private JLabel maxLabel;
	private MyTextField jTFMax;
	private JSlider slider;
	private JPanel jPSummary;
	private JTabbedPane jTPData;
	private JPanel jPInput;
	private JPanel panel;
	private JSplitPane splitPane;
	private JPanel mainPanel;
	/**
	 * Created in each constructor before jbInit, because in non-split mode jbInit already calls
	 * addSource, which uses this handler.
	 */
	FQChartSourceHandler chartSourceHandler = null;
	DataTable table = null;
	FrequencyChart chart = null;
	DBFactory factory = null;
	/**
	 * True places a source-selection tree in the left half of a split pane; false shows one fixed
	 * channel for the month starting at from.
	 */
	boolean split = true;
	long from = 0;
	Channel channel;
	SelectSourcePanel selectSourcePanel = null;
	FrequencyListener frequencyListener = null;
	/**
	 * The column and row are only stored here and handed back unchanged to the frequency listener
	 * in takeValues.
	 */
	int col = 0;
	int row = 0;
	JDialog dialog = null;
	private static final long serialVersionUID = 6542011723698913434L;
	JFrame frame = null;
	private SelectTimePanel selectTimePanel_1;

	/**
	 * @wbp.parser.constructor
	 */
	public FrequencyChartPanel(JDialog dialog, JFrame frame, DBFactory factory) {
		this.dialog = dialog;
		this.frame = frame;

		this.factory = factory;
		// Must exist before jbInit; see the field comment on the shared handler.
		chartSourceHandler = new FQChartSourceHandler();
		jbInit();
		addChart();
		addDataTable();
		addSelect();
		// The listener is set on the time panel before reload is called on it.
		selectTimePanel_1.setSelectTimeListener(this);
		selectTimePanel_1.add(getHelpIcon());
		selectTimePanel_1.reload();

	}

	/**
	 * Embedding variant: with split false, the fixed channel and start time are loaded inside
	 * jbInit, and no selection tree is added.
	 */
	public FrequencyChartPanel(JDialog dialog, JFrame frame, DBFactory factory,
			boolean split, long from, Channel channel) {
		this.dialog = dialog;
		this.frame = frame;

		this.factory = factory;
		this.split = split;
		this.from = from;
		this.channel = channel;
		chartSourceHandler = new FQChartSourceHandler();
		jbInit();
		selectTimePanel_1.add(getHelpIcon());
		addChart();
		addDataTable();
		// jPSelect is only placed in the split pane when split is true, so the selection panel is
		// added only then.
		if (split)
			addSelect();
		selectTimePanel_1.setSelectTimeListener(this);
		selectTimePanel_1.reload();
	}

	/**
	 * Java runs field initializers before any constructor body, so jbInit can use these panels
	 * even though they are declared after the constructors.
	 */
	private JPanel jPChart = new JPanel();
	private JScrollPane scrollPane = new JScrollPane();
	private JPanel jPSelect = new JPanel();
	private HelpIcon helpIcon;
	private JLabel lBenutzerStd;
	private MyTextField jTFBenutzerStd;

	/**
	 * Lays out the selection area, the time panel on top, the Chart and Tabelle tabs in the centre
	 * and the summary fields below, with absolute positions.
	 */
	private void jbInit() {
		this.setLayout(new BorderLayout());

		mainPanel = new JPanel();
		mainPanel.setLayout(new BorderLayout());
		this.add(mainPanel, BorderLayout.CENTER);

		panel = new JPanel();
		panel.setLayout(new BorderLayout());
		if (split) {
			splitPane = new JSplitPane();
			splitPane.setDividerLocation(200);
			splitPane.setRightComponent(panel);
			mainPanel.add(splitPane, BorderLayout.CENTER);
		} else {
			mainPanel.add(panel, BorderLayout.CENTER);
		}

		jPInput = new JPanel();
		jPInput.setLayout(new BorderLayout());
		// Under BorderLayout NORTH only the preferred height of 70 matters, so the width is left
		// at 0.
		jPInput.setPreferredSize(new Dimension(0, 70));
		panel.add(jPInput, BorderLayout.NORTH);

		selectTimePanel_1 = new SelectTimePanel(frame, factory);

		selectTimePanel_1.EnableTimeButtons(true);
		selectTimePanel_1.EnableActionButtons(true);
		jPInput.add(selectTimePanel_1);

		jTPData = new JTabbedPane();
		panel.add(jTPData, BorderLayout.CENTER);

		// The chart is tab index 0, which printPanel uses to decide between printing the chart and
		// the table.
		jTPData.addTab("Chart", null, jPChart, null);
		jPChart.setLayout(new BorderLayout());

		// A default JSlider spans 0 to 100. Its value is 100 minus the lowering percent, so 100
		// means no lowering; for example, 80 gives factor 0.8 and shows 20 in the Absenkung field.
		slider = new JSlider();
		slider.addChangeListener(new SliderChangeListener());
		slider.setOrientation(JSlider.VERTICAL);
		jPChart.add(slider, BorderLayout.EAST);

		jTPData.addTab("Tabelle", null, scrollPane, null);

		jPSummary = new JPanel();
		jPSummary.setPreferredSize(new Dimension(0, 70));
		// Null layout, so every summary component below needs explicit bounds.
		jPSummary.setLayout(null);
		panel.add(jPSummary, BorderLayout.SOUTH);

		jTFMax = new MyTextField();
		jTFMax.setBounds(98, 40, 130, 23);
		jPSummary.add(jTFMax);

		maxLabel = new JLabel();
		maxLabel.setText(res.getString("max_"));
		maxLabel.setBounds(10, 40, 78, 23);
		jPSummary.add(maxLabel);

		absenkungLabel = new JLabel();
		absenkungLabel.setText(res.getString("absenkung_"));
		absenkungLabel.setBounds(10, 9, 78, 23);
		jPSummary.add(absenkungLabel);

		jTFAbsenkung = new MyTextField();
		jTFAbsenkung.addActionListener(new JTFAbsenkungActionListener());
		jTFAbsenkung.addFocusListener(new JTFAbsenkungFocusListener());
		jTFAbsenkung.setBounds(98, 9, 130, 23);
		jPSummary.add(jTFAbsenkung);

		jTFCount = new MyTextField();
		jTFCount.setBounds(373, 9, 130, 23);
		jPSummary.add(jTFCount);

		anzahlLabel = new JLabel();
		anzahlLabel.setText(res.getString("anzahl_"));
		anzahlLabel.setBounds(313, 9, 50, 23);
		jPSummary.add(anzahlLabel);

		arbeitLabel = new JLabel();
		arbeitLabel.setText(res.getString("arbeit_"));
		arbeitLabel.setBounds(313, 41, 50, 23);
		jPSummary.add(arbeitLabel);

		jTFWork = new MyTextField();
		jTFWork.setBounds(373, 40, 130, 23);
		jPSummary.add(jTFWork);

		jLUnit = new JLabel();
		jLUnit.setBounds(510, 40, 40, 23);
		jPSummary.add(jLUnit);

		absenkungLabel_1 = new JLabel();
		absenkungLabel_1.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
		absenkungLabel_1.setText("%");
		absenkungLabel_1.setBounds(229, 9, 18, 23);
		jPSummary.add(absenkungLabel_1);
		jPSummary.add(getLBenutzerStd());
		jPSummary.add(getJTFBenutzerStd());

		if (split) {
			splitPane.setLeftComponent(jPSelect);
			jPSelect.setLayout(new BorderLayout());
		} else {
			// The range is fixed to one month from the given start, and the time and action
			// buttons are disabled so the user cannot change it. getTill then supplies the end for
			// the channel's data source.
			selectTimePanel_1.initTimeOneMonth(from);
			selectTimePanel_1.EnableTimeButtons(false);
			selectTimePanel_1.EnableActionButtons(false);
			// Runs before addChart and addDataTable. It only touches the slider, the handler, the
			// time panel and summary fields that already exist at this point.
			this.addSource(new FQChartDataSource(channel, from, selectTimePanel_1
					.getTill(), channel.getName()));

		}
	}

	/**
	 * Values of zero or below are ignored, so the field and slider keep their current setting.
	 */
	public void setAbsenkung(int absenkung) {
		if (absenkung > 0) {
			jTFAbsenkung.setText("" + absenkung);
			changeFactor();
		}
	}

	public void addSelect() {
		selectSourcePanel = new SelectSourcePanel(dialog, factory);
		selectSourcePanel.setSelectSourceListener(this);
		jPSelect.add(selectSourcePanel, BorderLayout.CENTER);
		jPSelect.validate();
	}

	/**
	 * Without a selection panel (non-split mode) the request is ignored.
	 */
	public void selectDBObject(DBObject object) {
		if (selectSourcePanel != null) {
			selectSourcePanel.selectDBObject(object);
		}
	}

	public void addChart() {
		chart = new FrequencyChart("Verteilung");
		chart.setChartSourceHandler(chartSourceHandler);
		jPChart.add(chart, BorderLayout.CENTER);
		jPChart.validate();
	}

	public void addDataTable() {

		// The table is built from whatever data source the handler holds at this moment. In
		// non-split mode that is the channel source already set in jbInit.
		table = new DataTable(chartSourceHandler.getChartDataSource());
		table.setChartSourceHandler(chartSourceHandler);
		scrollPane.setViewportView(table);
		jTPData.validate();
	}

	public void printPanel() {
		// Index 0 is the chart tab; any other tab prints the table. A PrinterException is only
		// printed to the error stream.
		if (jTPData.getSelectedIndex() == 0) {
			chart.print();
		} else {
			try {
				table.setBounds(29, 168, 618, 481);
				table.print();
			} catch (PrinterException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Collects a company line, three address lines and the peak and lowering figures, fills the
	 * Jasper report with them, and opens it in a viewer.
	 */
	public void printReport() {
		String firma = "Beispiel GmbH, D-00000 Musterstadt";
		try
		{
			// Any failure reading the init parameter keeps the initial company text, and a null
			// FIRMA value becomes empty.
			InitPara p = InitPara.getInitPara(factory, "FrequencyChartPanel");
			firma = p.getString("FIRMA");
			if (firma == null) {
				firma = "";
			}
		}
		catch (Exception e) {}

		URL u = null;
		try {
			u = Loader.getDefault().loadResource(
					ReportSource
							.getJasperURL(FQSource.class));
			JasperReport jasperReport = (JasperReport) JRLoader
					.loadObject(u);
			Map<String, Object> params = new HashMap<String, Object>();

			String address1 = null;
			String address2 = null;
			String address3 = null;
			Medium medium = null;
			// The address source is chosen by checking, in this order, a channel, a measuring
			// point and a structure data source on the table. If none is set, all three address
			// lines stay null.
			if (table.getChannel()!=null){
				Channel channel = table.getChannel();
				Device device = channel.getDevice();
				DeviceLocation deviceLocation = device.getDeviceLocation();
				medium = channel.getMedium();
				
				if ((deviceLocation.getCity()!=null)&&
					(deviceLocation.getStreet()!=null)&&
					(deviceLocation.getPostalCode()!=null)){
					 address1 =(deviceLocation.getPostalCode() + " " + deviceLocation.getCity()).trim();
					 address2 =deviceLocation.getStreet();
				}else if ((deviceLocation.getCity()!=null)&&
						(deviceLocation.getStreet()!=null)){
					 address1 =deviceLocation.getCity();
					 address2 =deviceLocation.getStreet();
				}else{
					address1 =deviceLocation.getName();
					address2 ="";
				}
				address3 ="Gerät: "+device.getName()+"  Kanal: "+channel.getName();
			}else if (table.getMeasurePos()!=null){
				medium = table.getMeasurePos().getMedium();
				address1 = table.getMeasurePos().getNet().getName();
				address2 = table.getMeasurePos().getNet().getName();
				address3 = table.getMeasurePos().getName();
			}else if (table.getStructureDataSource()!=null){
				medium = table.getStructureDataSource() .getMedium();
				address1 = table.getStructureDataSource().getStructure().getName();
				address2 = table.getStructureDataSource().getStructure().getName();
				address3 = table.getStructureDataSource().getName();
			}
			params.put("Address1", address1);
			params.put("Address2", address2);
			params.put("Address3", address3);
			String f = DateTool.getTimeString("dd.MM.yyyy", chartSourceHandler.getMinTime());
			String t = DateTool.getTimeString("dd.MM.yyyy", chartSourceHandler.getMaxTime());
			double maxValueOrg = chartSourceHandler.getMaxValueOrg();
			double maxValueLimit = chartSourceHandler.getMaxValue();
			// Example: an original maximum of 200 and a limit of 150 give dif 50 and difPercent
			// 25.
			double dif = maxValueOrg - maxValueLimit;
			double difPercent = dif / maxValueOrg * 100;
			String unit = medium.getPowerUnit();
			// r truncates each figure to three decimals before it is put into the report text.
			String monthMaxValue = ""+r(maxValueOrg);
			String limesCount = ""+ chartSourceHandler.getLimesCount();
			String maxLimit = ""+r(maxValueLimit);
			params.put("MonthMaxValue", monthMaxValue+" "+unit);
			params.put("SwitchPeriodCount", limesCount);
			params.put("MaxLimit", maxLimit+ " " + unit);
			params.put("MonthDate", f + " - " + t);
			params.put("LoweringValue", r(dif)+ " " + unit);
			params.put("LoweringPercent", ""+r(difPercent));

			// The chart is rendered at 1200 by 800 pixels and passed as the report image.
			params.put("bild", chart.getChart(1200, 800));
			params.put("Firma", firma);
			
			FQSource p = new FQSource(medium, (DataTableModel) table
					.getModel());
			JasperPrint jasperPrint = JasperFillManager.fillReport(
					jasperReport, params, p.create(jasperReport));
			// A false second argument keeps the JVM running when the viewer window is closed.
			JasperViewer.viewReport(jasperPrint, false);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void store(String fileName) {
		try {
			// Any exception from writing the chart is only printed.
			chart.store(fileName);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void clear() {
		chartSourceHandler.clear();
	}

	@Override
	public void timeChanged(long from, long till) {
		// The count is cleared first, so a failure in the handler does not leave the previous
		// range's count on screen.
		jTFCount.setText("");
		chartSourceHandler.changeTime(from, till);

		double max = chartSourceHandler.getMaxValue();
		double work = chartSourceHandler.getWorkValue();
		// Example: work 12000 and max 40 give 300, shown with no decimals beside the
		// Benutzerstunden label.
		double benutzer = work/max;
		
		jTFMax.setText(FOFormat.formatNumber(max, 2));
		jTFCount.setText("" + chartSourceHandler.getLimesCount());
		jTFWork.setText(FOFormat.formatNumber(work, 2));
		getJTFBenutzerStd().setText(FOFormat.formatNumber(benutzer, 0));
		
		jLUnit.setText(chartSourceHandler.getUnit());
	}

	/**
	 * Parses the Absenkung text and moves the slider to 100 minus it; JSlider clamps the value to
	 * 0..100. If the value actually changes, the slider's listener also runs factorChanged and
	 * rewrites the text. The factor is then taken from the slider, so clamped input counts: 150
	 * becomes slider 0 and factor 0.0. Non-numeric text is ignored and changes nothing.
	 */
	void changeFactor() {
		try {
			slider.setValue(100 - new Integer(jTFAbsenkung.getText())
					.intValue());
			double factor = slider.getValue() / 100.0;
			factorChanged(factor);
		} catch (NumberFormatException e) {

		}
	}

	/**
	 * Pushes the factor into the handler, then refreshes the maximum, ratio and count. The work
	 * field is left as it is.
	 */
	public void factorChanged(double factor) {
		chartSourceHandler.changeFactor(factor);

		double max = chartSourceHandler.getMaxValue();
		double work = chartSourceHandler.getWorkValue();
		double benutzer = work/max;
		jTFMax.setText(FOFormat.formatNumber(max, 2));
		getJTFBenutzerStd().setText(FOFormat.formatNumber(benutzer, 0));
		jTFCount.setText("" + chartSourceHandler.getLimesCount());
	}

	/**
	 * Keeps the Absenkung field equal to 100 minus the slider value and applies the new factor
	 * while the slider is dragged.
	 */
	private class SliderChangeListener implements ChangeListener {

		@Override
		public void stateChanged(ChangeEvent arg0) {
			double factor = slider.getValue() / 100.0;
			jTFAbsenkung.setText("" + (100 - slider.getValue()));
			factorChanged(factor);
		}
	}

	/**
	 * The cast to long truncates toward zero at three decimals: 1.23456 becomes 1.234, and -1.2345
	 * becomes -1.234.
	 */
	public double r(double value) {

		double ret = ((long) (value * 1000)/1000.0);
		FODebug.println("chartDataSource.getWorkValue()"+value+"=>"+ret);
		return ret;
	}

	/**
	 * Leaving the Absenkung field applies its value, just as pressing Enter does in the action
	 * listener below.
	 */
	private class JTFAbsenkungFocusListener extends FocusAdapter {
		@Override
		public void focusLost(FocusEvent arg0) {
			changeFactor();
		}
	}

	private class JTFAbsenkungActionListener implements ActionListener {
		@Override
		public void actionPerformed(ActionEvent arg0) {
			changeFactor();
		}
	}

	@Override
	public void addSource(FQChartDataSource c) {
		// Resetting the slider first, which also rewrites the Absenkung field through its
		// listener, makes each new source start without lowering.
		slider.setValue(100);
		chartSourceHandler.set(c);
		selectTimePanel_1.reload();

		double max = chartSourceHandler.getMaxValue();
		double work = chartSourceHandler.getWorkValue();
		double benutzer = work/max;
		jTFMax.setText(FOFormat.formatNumber(max, 2));
		jTFWork.setText(FOFormat.formatNumber(work, 2));
		jLUnit.setText(chartSourceHandler.getUnit());
		getJTFBenutzerStd().setText(FOFormat.formatNumber(benutzer, 0));
	}

	@Override
	public void removeSource(FQChartDataSource c) {
		// The argument is not used; the handler drops its current source.
		chartSourceHandler.remove();
	}

	@Override
	public void showDayView() {
		// The day dialog gets the handler's current data source and is placed 40 and 30 pixels
		// inside the frame, 70 pixels smaller in each dimension.
		DayDialog d = new DayDialog(frame, chartSourceHandler
				.getChartDataSource());

		d.setTitle("Tagesansicht");
		d.setBounds(frame.getX() + 40, frame.getY() + 30, frame.getWidth() - 70,
				frame.getHeight() - 70);
		d.setVisible(true);

	}

	public void takeValues() {
		// Requires a frequency listener to be set and an integer in the Absenkung field; a
		// NumberFormatException from the text is not caught here. The frame is disposed after the
		// values are passed on.
		frequencyListener.takeLowering(new Integer(jTFAbsenkung.getText()),
				chartSourceHandler.getLimesCount(), col, row);
		frame.dispose();
	}

	public FrequencyListener getFrequencyListener() {
		return frequencyListener;
	}

	public void setFrequencyListener(FrequencyListener frequencyListener) {
		this.frequencyListener = frequencyListener;
	}

	public void setColAndRow(int col, int row) {
		this.col = col;
		this.row = row;
	}

	/**
	 * This method initializes helpIcon	
	 * 	
	 * @return frontoffice.Gui.Help.HelpIcon	
	 */
	protected HelpIcon getHelpIcon() {
		if (helpIcon == null) {
			helpIcon = new HelpIcon(factory, "frequencychartpanel");
			helpIcon.setText("");
			helpIcon.setBounds(853, 11, 32, 32);
		}
		return helpIcon;
	}
	/**
	 * This method initializes lBenutzerStd	
	 * 	
	 * @return javax.swing.JLabel	
	 */
	protected JLabel getLBenutzerStd() {
		if (lBenutzerStd == null) {
			lBenutzerStd = new JLabel();
			lBenutzerStd.setText("Benutzerstunden:");
			lBenutzerStd.setBounds(570, 40, 107, 23);
		}
		return lBenutzerStd;
	}
	/**
	 * This method initializes jTFBenutzerStd	
	 * 	
	 * @return frontoffice.Gui.Common.MyTextField	
	 */
	protected MyTextField getJTFBenutzerStd() {
		// Created lazily so that jbInit and every later update of the ratio use the same field
		// instance.
		if (jTFBenutzerStd == null) {
			jTFBenutzerStd = new MyTextField();
			jTFBenutzerStd.setBounds(674, 40, 130, 23);
		}
		return jTFBenutzerStd;
	}
}
