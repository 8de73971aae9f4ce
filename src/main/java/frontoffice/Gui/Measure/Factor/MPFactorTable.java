/*
 * Table listing the factors of one MeasurePos, using MPFactorTableModel. Date cells use the
 * pattern "dd.MM.yyyy HH:mm:ss", and factors have four fixed decimals. Methods here create,
 * delete, store and look up factors through the model. Setting a factor model also fixes the
 * column widths.
 */
package frontoffice.Gui.Measure.Factor;

import frontoffice.Database.Measure.MPFactor;
import frontoffice.Database.Measure.MeasurePos;
import frontoffice.Gui.Common.MyBasicTable;
import frontoffice.Gui.Tools.BDCellEditor;
import frontoffice.Gui.Tools.BDCellRenderer;
import frontoffice.Gui.Tools.DateCellEditor;
import frontoffice.Gui.Tools.DateCellRenderer;

import java.awt.ComponentOrientation;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.math.BigDecimal;
import java.text.NumberFormat;
import java.util.Calendar;
import java.util.Date;

import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

public final class MPFactorTable extends MyBasicTable
{
	private static final long serialVersionUID = 8409599817870466133L;
	
	MPFactorTableModel model		= null;
	
	MeasurePos measurePos			= null;

	/**
	 * If building the model throws, the error is printed and the table keeps its default model.
	 * The renderer and editor setup below still runs.
	 */
	public MPFactorTable(MeasurePos measurePos)
	{
		super();

		try
		{
			this.measurePos = measurePos;
			
			model = new MPFactorTableModel(measurePos);
			setModel(model);

			setFont(new Font("Dialog", 0, 13));
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}

		// BigDecimal Renderer initialisieren
		NumberFormat numberFormat = NumberFormat.getInstance();

		numberFormat.setGroupingUsed(false);
		numberFormat.setMinimumFractionDigits(4);
		numberFormat.setMaximumFractionDigits(4);
		BDCellRenderer renderer = new BDCellRenderer(numberFormat);
		renderer.setHorizontalTextPosition(SwingConstants.RIGHT);
		renderer.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);

		this.setDefaultRenderer(BigDecimal.class, renderer);

		// BigDecimal Editor initialisieren
		BDCellEditor editor = new BDCellEditor(numberFormat);

		editor.setHorizontalAlignment(SwingConstants.RIGHT);
		editor.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);

		this.setDefaultEditor(BigDecimal.class, editor);

		// Date Renderer initialisieren
		DateCellRenderer dateRenderer = new DateCellRenderer("dd.MM.yyyy HH:mm:ss");
		this.setDefaultRenderer(Date.class, dateRenderer);

        // Date Editor initialisieren
		DateCellEditor dateEditor = new DateCellEditor("dd.MM.yyyy HH:mm:ss");
        this.setDefaultEditor(Date.class, dateEditor);

        initPopup();
        
	}

    public void copyObjectsToClipboard()
    {
    	
    }

	public MPFactorTableModel getFactorDataTableModel()
	{
		return model;
	}
	
	public MeasurePos getMeasurePos()
	{
		return measurePos;
	}
	
	/**
	 * Returns the factor in the selected row, or null when no row is selected.
	 */
	public MPFactor getMPFactor()
	{
        int i = this.getRealSelectedRow();
        MPFactor factorData = null;
        if (i >= 0)
        {
        	factorData = model.getRow(i);
        }
        
        return factorData;
	}

	
	/**
	 * Only a factor that already exists in storage is deleted; an unsaved or missing row is left
	 * alone. Delete errors are printed and not passed on.
	 */
	public void delMBFactors()
	{
		int i = this.getRealSelectedRow();
		MPFactor mpFactor = null;
		
		if (i >= 0)
		{
			if (model.isCellEditable(i, 0))
			{
				mpFactor = model.getRow(i);
				if (mpFactor != null && mpFactor.exists())
				{
					try
					{
						mpFactor.forceDelete();
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}
				}
			}
		}
	}
	
	/**
	 * Valid-from is the current time with minutes and seconds zeroed, so 14:37:52 gives 14:00. The
	 * factor is stored at once only if its position already exists. Errors are printed and may
	 * leave the result null.
	 */
	public MPFactor createMPFactor()
	{
		MPFactor ret = null;
		
		try
		{			
			Calendar calendar = Calendar.getInstance();
			calendar.set(Calendar.SECOND, 0);
			calendar.set(Calendar.MINUTE, 0);

			ret = measurePos.createMPFactor();
			ret.setTimeStamp(System.currentTimeMillis());
			ret.setValidFrom(calendar.getTimeInMillis());
			
			if (measurePos.exists())
			{
				ret.store();
			}

		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		
		model.fireTableDataChanged();
		
		return ret;
	}
	
	/**
	 * Returns the first index whose factor equals the argument and selects that row; it stops at
	 * the first match.
	 */
	public int markRow(MPFactor factorData)
	{
		MPFactor row = null;

		int index = -1;

		for (int i = 0; i < model.values().size() && index == -1; i++)
		{
			row = model.getRow(i);
			if (row.equals(factorData))
			{
				index = i;
			}
		}

		setRowSelectionInterval(index, index);
		
		return index;
	}
	
	public void storeMPFactor() throws Exception
	{
		model.store();
	}
	
	/**
	 * True as soon as one factor in the model is dirty.
	 */
	public boolean hasChanged()
	{
		boolean ret = false;
		
		for (MPFactor f: model.values())
		{
			if (f.isDirty())
			{
				ret = true;
				break;
			}
		}
		
		return ret;
	}

    public void initPopup()
    {
        super.initPopup();
    }

    public void actionPerformed(ActionEvent e)
    {
    	super.actionPerformed(e);
    }

    /**
     * Column widths are applied only for a factor model, since they assume its three columns.
     */
    public void setModel(TableModel model)
    {
        super.setModel(model);
        if (model instanceof MPFactorTableModel)
        {
            initColumnSizes();
        }
    }

    public void initColumnSizes()
    {
        this.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

        TableColumn column = null;

        column = this.getColumnModel().getColumn(0);
        column.setPreferredWidth(130);

        column = this.getColumnModel().getColumn(1);
        column.setPreferredWidth(130);

        column = this.getColumnModel().getColumn(2);
        column.setPreferredWidth(130);
    }

}
