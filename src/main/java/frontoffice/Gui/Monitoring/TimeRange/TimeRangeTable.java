/*
 * Table view of a Monitoring's time ranges: name, active flag, start hour and minute, and end hour
 * and minute. initTable must run after the Monitoring constructor. It creates the
 * TimeRangeTableModel, installs renderers and editors, and adds a popup item. model, getTimeRange,
 * disableAll, store and dataHasChanged all depend on it having run. Columns 2 to 5 use pick lists
 * of 0–23 hours and 0–59 minutes instead of plain numbers.
 */
package frontoffice.Gui.Monitoring.TimeRange;

import frontoffice.Database.Monitoring.Monitoring;
import frontoffice.Database.Monitoring.TimeRange;
import frontoffice.Gui.Common.MyBasicTable;
import frontoffice.Gui.Tools.BDCellEditor;
import frontoffice.Gui.Tools.BDCellRenderer;
import frontoffice.Gui.Tools.DateCellEditor;
import frontoffice.Gui.Tools.DateCellRenderer;
import frontoffice.Gui.Tools.IntComboEditor;
import frontoffice.Gui.Tools.IntComboRenderer;
import frontoffice.Gui.Tools.IntComboValue;

import java.awt.ComponentOrientation;
import java.awt.Font;
import java.math.BigDecimal;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Date;

import javax.swing.JMenuItem;
import javax.swing.SwingConstants;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

public final class TimeRangeTable extends MyBasicTable 
{ 
	private static final long serialVersionUID = 1L;

	/**
	 * Null until initTable runs, so the methods that call into it throw NullPointerException
	 * before then.
	 */
	TimeRangeTableModel model = null;
	
	Monitoring monitoring = null;
	
	/**
	 * Leaves both monitoring and model null.
	 */
	public TimeRangeTable()
	{
		//do nothing;
	}
	
	public TimeRangeTable(Monitoring monitoring)
	{
		try
		{
			this.monitoring = monitoring;
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}
	
	public void initTable()
	{
		try 
		{	
			model = new TimeRangeTableModel(monitoring);
			// setModel rebuilds the column model from the model's six columns, which the
			// getColumn(2) to getColumn(5) calls below depend on.
			this.setModel(model);
			setFont(new Font("Dialog", 0, 13));	
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		}
		// One format is shared by the BigDecimal renderer and editor: always four decimals and no
		// grouping, so 1234.5 shows as 1234 with the fraction 5000.
		NumberFormat numberFormat = NumberFormat.getInstance();
		numberFormat.setGroupingUsed(false);
		numberFormat.setMinimumFractionDigits(4);
		numberFormat.setMaximumFractionDigits(4);
		BDCellRenderer renderer = new BDCellRenderer(numberFormat);
		renderer.setHorizontalTextPosition(SwingConstants.RIGHT);
        renderer.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
        setDefaultRenderer(BigDecimal.class, renderer);	
		
		BDCellEditor editor = new BDCellEditor(numberFormat);
		editor.setHorizontalAlignment(SwingConstants.RIGHT);
		editor.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
		this.setDefaultEditor(BigDecimal.class, editor);	
		
		// Day.month.year with 24-hour time down to seconds.
		setDefaultRenderer(Date.class,new DateCellRenderer("dd.MM.yyyy HH:mm:ss"));
		DateCellEditor dateEditor = new DateCellEditor("dd.MM.yyyy HH:mm:ss");
		setDefaultEditor(Date.class,dateEditor);
		
		
		TableColumnModel columnModel = getColumnModel();
		// Indices follow the model: 2 is the start hour, 3 the start minute, 4 the end hour, 5 the
		// end minute. Each renderer and editor gets a list of its own.
		TableColumn tableColumn = columnModel.getColumn(2);
		tableColumn.setCellRenderer(
			new IntComboRenderer(
					hours()
			)
		);
		tableColumn.setCellEditor(
			new IntComboEditor(
					hours()
			)
		);

		tableColumn = columnModel.getColumn(3);
		tableColumn.setCellRenderer(
			new IntComboRenderer(
					minutes()
			)
		);
		tableColumn.setCellEditor(
			new IntComboEditor(
					minutes()
			)
		);
		
		tableColumn = columnModel.getColumn(4);
		tableColumn.setCellRenderer(
			new IntComboRenderer(
					hours()
			)
		);
		tableColumn.setCellEditor(
			new IntComboEditor(
					hours()
			)
		);
		
		tableColumn = columnModel.getColumn(5);
		tableColumn.setCellRenderer(
			new IntComboRenderer(
					minutes()
			)
		);
		tableColumn.setCellEditor(
			new IntComboEditor(
					minutes()
			)
		);
		
		initPopup();
	}
	
	/**
	 * 24 entries labelled "0 Uhr" to "23 Uhr"; each entry's position equals its value.
	 */
	public ArrayList<IntComboValue> hours()
	{
		ArrayList<IntComboValue> list = new ArrayList<IntComboValue>();
		
		for(int i = 0; i < 24; i++)
		{
			list.add(new IntComboValue(i + " Uhr",i));
		}
		
		return list;
	}
	
	/**
	 * 60 entries labelled "0min" to "59min", with values 0 to 59.
	 */
	public ArrayList<IntComboValue> minutes()
	{
		ArrayList<IntComboValue> list = new ArrayList<IntComboValue>();
		
		for(int i = 0; i < 60; i++)
		{
			list.add(new IntComboValue(i + "min",i));
		}
		
		return list;
	}	
	
	public TimeRangeTableModel getTimeRangeTableModel()
	{
		return model;
	}
	
	public Monitoring getMonitoring()
	{
		return monitoring;
	}
	
	public void disableAll()
	{
		model.disableAll();
	}
	
	/**
	 * Returns null when no row is selected, since getSelectedRow then gives -1.
	 */
	public TimeRange getTimeRange()
	{
		int i = getSelectedRow();
		TimeRange th = null;
		
		if (i >= 0)
		{
			th = model.getRow(i);
		}
		
		return th;
	}	
	/**
	 * Copying to the clipboard does nothing for this table.
	 */
	@Override
	public void copyObjectsToClipboard()
	{
		//do nothing
	}
	
	/**
	 * The new item sends the command "readData" to this table as its action listener.
	 */
	@Override
	public void initPopup()
	{
		super.initPopup();
		JMenuItem readDataItem = new JMenuItem("Daten übernehmen");
		readDataItem.setActionCommand("readData");
		readDataItem.addActionListener(this);
		popUpMenu.add(readDataItem);		
	}	
	
	/**
	 * The model writes only when it holds edits.
	 */
	public void store() throws Exception
	{
		model.store();
	}

	public boolean dataHasChanged()
	{
		return model.isDirty();
	}	

	/**
	 * Left empty, so no column widths are set here.
	 */
	@Override
	public void initColumnSizes() {
	}
}
