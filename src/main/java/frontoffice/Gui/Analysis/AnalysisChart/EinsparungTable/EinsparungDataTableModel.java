package frontoffice.Gui.Analysis.AnalysisChart.EinsparungTable;

import frontoffice.Database.Common.AnalysesData;
import frontoffice.Gui.Analysis.AnalysisChart.AnalysisDataSource;
import frontoffice.Gui.Analysis.AnalysisChart.Tools.LinesHTML;
import frontoffice.Util.DateTool;

import java.util.ArrayList;

import javax.swing.table.AbstractTableModel;

/**
 * Savings (Einsparung) per month of an analysis: work, current peak power, lowering in percent
 * and how many values it cuts, the new peak power, the power price and the saving in euro and
 * in percent of the delivery costs. Lowering and power price are editable; the rest follows
 * from them (calc).
 */
public class EinsparungDataTableModel extends AbstractTableModel
{
	private static final long serialVersionUID = 3094817826655432271L;

	public static final int COL_LOWERING = 3;
	public static final int COL_PRICE = 6;

	AnalysisDataSource analysisDataSource = null;
	String[] columnNames = null;
	Class[] columnTypes = null;

	public EinsparungDataTableModel(AnalysisDataSource analysisDataSource)
	{
		this.analysisDataSource = analysisDataSource;
		initColumn();
	}

	protected void initColumn()
	{
		columnNames = new String[] { "Monat", LinesHTML.generate("Arbeit", "[kWh]"),
				LinesHTML.generate("Ist-", "Leistung", "[kW]"), LinesHTML.generate("Absenkung", "[%]"),
				LinesHTML.generate("Anzahl", "Absenkungen"), LinesHTML.generate("Neu-", "Leistung", "[kW]"),
				LinesHTML.generate("Leistungs-", "preis", "[\u20ac/kW]"), LinesHTML.generate("Einsparung", "[\u20ac]"),
				LinesHTML.generate("Einsparung", "[%]") };
		columnTypes = new Class[] { String.class, Double.class, Double.class, Double.class, Double.class,
				Double.class, Double.class, Double.class, Double.class };
	}

	/**
	 * New power = current power lowered by the percentage; saving = the power saved times the
	 * power price; saving percent = saving of the delivery costs (0 without costs).
	 */
	public static void calc(AnalysesData r)
	{
		r.setChangedPower(r.getCurrentPower() * (100 - r.getLowering()) / 100);
		r.setEconomy((r.getCurrentPower() - r.getChangedPower()) * r.getCostPower());
		if (r.getDeliveryCosts() > 0)
			r.setEconomyPercent(r.getEconomy() / r.getDeliveryCosts() * 100);
		else
			r.setEconomyPercent(0);
	}

	public ArrayList<AnalysesData> values()
	{
		ArrayList<AnalysesData> ret = analysisDataSource != null ? analysisDataSource.values() : null;
		return ret != null ? ret : new ArrayList<AnalysesData>();
	}

	public AnalysesData getRow(int row)
	{
		return values().get(row);
	}

	public int getRowCount()
	{
		return values().size();
	}

	public int getColumnCount()
	{
		return columnNames.length;
	}

	public String getColumnName(int column)
	{
		return columnNames[column];
	}

	public Class getColumnClass(int c)
	{
		return columnTypes[c];
	}

	public boolean isCellEditable(int row, int col)
	{
		return col == COL_LOWERING || col == COL_PRICE;
	}

	public Object getValueAt(int row, int column)
	{
		AnalysesData r = values().get(row);
		switch (column)
		{
		case 0:
			return DateTool.getTimeString("MMM yyyy", r.getMonth());
		case 1:
			return r.getWork();
		case 2:
			return r.getCurrentPower();
		case 3:
			return r.getLowering();
		case 4:
			return r.getLoweringCount();
		case 5:
			return r.getChangedPower();
		case 6:
			return r.getCostPower();
		case 7:
			return r.getEconomy();
		case 8:
			return r.getEconomyPercent();
		}
		return null;
	}

	public void setValueAt(Object value, int row, int column)
	{
		AnalysesData r = values().get(row);
		double v = value instanceof Number ? ((Number) value).doubleValue() : 0;
		if (column == COL_LOWERING)
			r.setLowering(v);
		else if (column == COL_PRICE)
			r.setCostPower(v);
		calc(r);
		fireTableRowsUpdated(row, row);
	}

	/**
	 * the power price of the analysis for every month
	 */
	public void setPrice(double price)
	{
		for (AnalysesData r : values())
		{
			r.setCostPower(price);
			calc(r);
		}
		fireTableDataChanged();
	}

	/**
	 * the lowering and its count taken from the peak-load chart
	 */
	public void setLowering(int row, double lowering, int loweringCount)
	{
		AnalysesData r = values().get(row);
		r.setLowering(lowering);
		r.setLoweringCount(loweringCount);
		calc(r);
		fireTableRowsUpdated(row, row);
	}
}
