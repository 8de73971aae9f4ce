package frontoffice.Gui.Analysis.Distribution;

import java.util.ResourceBundle;

import javax.swing.table.AbstractTableModel;

/**
 * AbstractTableModel der Klasse DataTable
 */
public class DataTableModel extends AbstractTableModel
{
	private static final long serialVersionUID = -4725324096092939545L;
	static ResourceBundle res = ResourceBundle.getBundle("res.frontoffice.Gui.Analysis.Res");
	MyDataset dataSet = null;
	String[] columnNames = null;
	Class[] columnTypes = null;

	/*
	 * CONSTRUCTOR
	 *
	 * @param dataSet JFreeChart-Dataset
	 */
	public DataTableModel(MyDataset dataSet) throws Exception
	{
		this.dataSet = dataSet;
		initColumn();
		init();
	}

	protected void initColumn()
	{
		// Three fixed columns: bin start, bin end and count, in the order getValueAt reads them.
		columnNames = new String[3];
		columnTypes = new Class[3];
		columnNames[0] = "Von";
		columnTypes[0] = Double.class;
		columnNames[1] = "Bis";
		columnTypes[1] = Double.class;
		columnNames[2] = "Anzahl";
		columnTypes[2] = Integer.class;
	}

	/**
	 * Anzahl der Zeilen
	 *
	 * @return Anzahl der Zeilen
	 */
	public int getRowCount()
	{
		// One row per item of series 0; other series of the dataset are not shown.
		return dataSet.getItemCount(0);
	}

	/**
	 * Klasse der Spalte
	 *
	 * @param c Spalte
	 * @return Klasse der Spalte
	 */
	public Class getColumnClass(int c)
	{
		return columnTypes[c];
	}

	/**
	 * Anzahl der Spalten
	 *
	 * @return Anzahl der Spalten
	 */
	public int getColumnCount()
	{
		return columnNames.length;
	}

	/**
	 * Wert der Zelle
	 *
	 * @param row    Zeile
	 * @param column Spalte
	 * @return Wert der Zelle
	 */
	public Object getValueAt(int row, int column)
	{
		Object ret = null;
		// Column 0 is the bin's start x, column 1 its end x, column 2 its count; any other column
		// yields null.
		if (column == 0)
			ret = dataSet.getStartX(0, row);
		else if (column == 1)
			ret = dataSet.getEndX(0, row);
		else if (column == 2)
			ret = dataSet.getYValue(0, row);
		return ret;
	}

	/**
	 * Bezeichnung der Spalte
	 *
	 * @param column Spalte
	 * @return Bezeichnung der Spalte
	 */
	public String getColumnName(int column)
	{
		return columnNames[column];
	}

	/**
	 * Ist die Zelle veraenderbar
	 *
	 * @param row Zeile
	 * @param col Spalte
	 * @return ja/nein
	 */
	public boolean isCellEditable(int row, int col)
	{
		// The table is read-only, which is why setValueAt does nothing.
		return false;
	}

	/**
	 * Neuen Wert in die Zelle speichern
	 *
	 * @param value  neuer Wert
	 * @param row    Zeile
	 * @param column Spalte
	 */
	public void setValueAt(Object value, int row, int column)
	{
	}

	/**
	 * Called by the constructor after initColumn, so column names and types already exist here.
	 */
	protected void init()
	{
	}
}
