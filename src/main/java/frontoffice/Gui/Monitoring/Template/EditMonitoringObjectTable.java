package frontoffice.Gui.Monitoring.Template;

import frontoffice.Database.Communication.Channel;
import frontoffice.Database.Communication.Device;
import frontoffice.Database.Measure.MeasurePos;
import frontoffice.Database.Monitoring.Monitoring;
import frontoffice.Database.Monitoring.MonitoringType;
import frontoffice.Gui.Common.MyBasicTable;
import frontoffice.Gui.Evaluation.ChartDialog;
import frontoffice.Gui.Tools.BDCellEditor;
import frontoffice.Gui.Tools.BDCellRenderer;
import frontoffice.Gui.Tools.DateCellEditor;
import frontoffice.Gui.Tools.DateCellRenderer;

import java.awt.ComponentOrientation;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.math.BigDecimal;
import java.text.NumberFormat;
import java.util.Date;
import java.util.ResourceBundle;

import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JTable;
import javax.swing.SwingConstants;

/**
 * Swing table over EditMonitorinObjectTableModel for one monitoring. It registers a BigDecimal
 * renderer and editor that show four fraction digits, and a date renderer and editor. Column
 * widths are fixed. A "chart" action builds a ChartDialog for the selected row's channel, else its
 * measure position, else its device. Prognose monitorings pass a flag through to the chart.
 */
public final class EditMonitoringObjectTable extends MyBasicTable {
	
	private static final long serialVersionUID = -2061483831074194018L;
	static ResourceBundle res = ResourceBundle.getBundle("res.frontoffice.Gui.Monitoring.Res");
	
	EditMonitorinObjectTableModel model = null;
	Monitoring monitoring = null;
	boolean isIn = true;
	/**
	 * True only for PROGNOSE monitorings; it is handed to every ChartDialog.select call.
	 */
	boolean showPrognose = false;
	JFrame frame = null;
	
	public EditMonitoringObjectTable(JFrame frame, Monitoring monitoring) {
		super();
		
		try {

			this.frame = frame;
			
			this.monitoring = monitoring;
			if (monitoring.getType() == MonitoringType.PROGNOSE){
				showPrognose = true;
			}
			model = new EditMonitorinObjectTableModel(monitoring);
			this.setModel(model);
			setFont(new Font("Dialog", Font.PLAIN, 13));
			

		} catch (Exception ex) {
			ex.printStackTrace();
		}

		// Grouping is off and there are exactly four fraction digits, so 12345.5 renders as
		// 12345.5000, with a locale-dependent decimal separator.
		NumberFormat numberFormat = NumberFormat.getInstance();
		numberFormat.setGroupingUsed(false);
		numberFormat.setMinimumFractionDigits(4);
		numberFormat.setMaximumFractionDigits(4);
		BDCellRenderer renderer = new BDCellRenderer(numberFormat);
		renderer.setHorizontalTextPosition(SwingConstants.RIGHT);
		renderer.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
		setDefaultRenderer(BigDecimal.class, renderer);
		

		// The editor uses the same format as the renderer, so an edited value is parsed in the
		// form it was shown.
		BDCellEditor editor = new BDCellEditor(numberFormat);
		editor.setHorizontalAlignment(SwingConstants.RIGHT);
		editor.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
		setDefaultEditor(BigDecimal.class, editor);
		
		// Renderer and editor share one pattern (day.month.year, 24-hour time with seconds), so
		// displayed text can be edited back unchanged.
		setDefaultRenderer(Date.class, new DateCellRenderer("dd.MM.yyyy HH:mm:ss"));
		DateCellEditor dateEditor = new DateCellEditor( "dd.MM.yyyy HH:mm:ss");
		
		setDefaultEditor(Date.class, dateEditor);
		
		initPopup();
		initColumnSizes();
		
		this.addMouseListener(new MouseAdapter(){
			
			@Override
			public void mouseClicked(MouseEvent event){
				if (event.getClickCount() > 1){
					getSelectedRow(); 
				}
			}
		});
	}

	@Override
	public void initColumnSizes() {
		// With auto-resize off, the preferred widths stay as set: 160 pixels for each descriptive
		// column and 320 for the new-name column, 800 in total.
		this.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		
		this.getColumnModel().getColumn(0).setPreferredWidth(160);
		this.getColumnModel().getColumn(1).setPreferredWidth(160);
		this.getColumnModel().getColumn(2).setPreferredWidth(160);
		this.getColumnModel().getColumn(3).setPreferredWidth(320);

	}
	
	public EditMonitorinObjectTableModel getEventTableModel() {
		return this.model;
	}
	
	public Monitoring getMonitoring() {
		return this.monitoring;
	}
	
	public Channel getChannel() {
		// A negative index is treated as no selection and gives null; a failing lookup also leaves
		// null.
		int i = getRealSelectedRow();
		Channel channel = null;
		if (i >= 0) {
			try {
				channel = model.getRow(i)
						.getChannel();

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return channel;
	}

	public Device getDevice() {
		int i = getRealSelectedRow();
		Device device = null;
		if (i >= 0) {
			try {
				device = model.getRow(i)
						.getDevice();

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return device;
	}

	public MeasurePos getMeasurePos() {
		int i = getRealSelectedRow();
		MeasurePos measurePos = null;
		if (i >= 0) {
			try {
				measurePos = model.getRow(i)
						.getMeasurePos();

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return measurePos;
	}

	
	
	JMenuItem m1 = null;
	
	@Override
	public void initPopup() {
		super.initPopup();
	}

	@Override
	public void showPopUpMenu(MouseEvent e) {
		super.showPopUpMenu(e);
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		super.actionPerformed(e);
		String s = e.getActionCommand();
		// The base class handles the event first; only the "chart" command is added here.
		if (s.equals("chart")) {
			openChart();
		}
	}

	/**
	 * Channel wins over measure position, and measure position over device. The dialog is offset
	 * 20 pixels from the table's position and made 10 pixels narrower and 50 lower. A table of
	 * 800x400 at (0,0) gives bounds (20,20) and 790x350.
	 */
	public void openChart() {

		Channel channel = getChannel();
		MeasurePos measurePos = getMeasurePos();
		Device device = getDevice();
		
		
		if (channel != null) {
			try {
				ChartDialog chartFrame = new ChartDialog(frame, channel.getDBFactory());
				chartFrame.pack();
				chartFrame.select(channel, showPrognose);
				chartFrame.setBounds(this.getX()+20, this.getY()+20, this.getWidth()-10, this.getHeight()-50);
			} catch (Exception ex) {
				ex.printStackTrace();

			}
		} else if (measurePos != null) {
			try {
				ChartDialog chartFrame = new ChartDialog(frame, measurePos.getDBFactory());
				chartFrame.pack();
				chartFrame.select(measurePos, showPrognose);
				chartFrame.setBounds(this.getX()+20, this.getY()+20, this.getWidth()-10, this.getHeight()-50);
				
			} catch (Exception ex) {
				ex.printStackTrace();

			}

		} else if (device != null) {
			try {
				ChartDialog chartFrame = new ChartDialog(frame, device.getDBFactory());
				chartFrame.pack();
				chartFrame.select(device, showPrognose);
			      chartFrame.setBounds(this.getX()+20, this.getY()+20, this.getWidth()-10, this.getHeight()-50);
			      
			} catch (Exception ex) {
				ex.printStackTrace();

			}

		}

	}
	
	/**
	 * The empty override means no rows are copied to the clipboard from this table.
	 */
	@Override
	public void copyObjectsToClipboard() {
	}

	
}
