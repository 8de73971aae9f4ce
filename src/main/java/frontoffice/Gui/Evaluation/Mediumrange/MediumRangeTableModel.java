/*
 * Lists one editable Min/Max range row for each distinct medium name and unit pair, taken from the
 * default MediumChartRange for the factory. The constructor loads that range set and defines four
 * columns. init then walks every medium from the factory and adds the range for its unit and the
 * range for its power unit, skipping any range already listed. Editing a Min or Max cell writes
 * into the shared MediumRange object and saves the whole MediumChartRange at once.
 */
package frontoffice.Gui.Evaluation.Mediumrange;

import frontoffice.Database.DBFactory;
import frontoffice.Database.Measure.Medium;
import frontoffice.Gui.Evaluation.MediumChartRange;
import frontoffice.Gui.Evaluation.MediumRange;

import java.util.ArrayList;

import javax.swing.table.AbstractTableModel;

public class MediumRangeTableModel
	extends AbstractTableModel {
	private static final long serialVersionUID = -7149965144353655406L;
	ArrayList<MediumRange> valueList = null;
	String[] columnNames = null;
	Class[] columnTypes = null;
	DBFactory factory = null;
	
	MediumChartRange mediumChartRange = null;
	public MediumRangeTableModel(DBFactory factory) throws Exception {
		super();
		this.factory = factory;
		// Must be loaded before init, which looks up every row in this range set.
		mediumChartRange = MediumChartRange.getDefault(factory); 
		initColumn();
		init();
	}

	public void init() {
		try {
			
			valueList = new ArrayList<MediumRange>();
			MediumRange r = null;
			for (Medium medium:this.factory.mediums()){
				r = this.mediumChartRange.getMediumRange(medium.getName(),medium.getUnit());
				// contains skips a range already present, so a medium whose unit and power unit
				// resolve to the same range contributes one row.
				if (!valueList.contains(r))
					valueList.add(r);
				r = this.mediumChartRange.getMediumRange(medium.getName(),medium.getPowerUnit());
				if (!valueList.contains(r))
					valueList.add(r);
			}
		}
		catch (Exception ex) {
			// A failure partway through keeps the rows added so far, and listeners are still
			// notified below.
			ex.printStackTrace();
		}
		fireTableDataChanged();
	}

	protected void initColumn() {
		columnNames = new String[] {
			"Name",
			"Einheit",
			"Min",
			"Max"
		};

		columnTypes = new Class[] {
			String.class,
			String.class,
			Double.class,
			Double.class
		};
	}

	public ArrayList<MediumRange> values() {
		// Created lazily so the row count is 0 rather than failing if init never filled the list.
		if (valueList == null) {
			valueList = new ArrayList<MediumRange>();
		}
		return valueList;
	}

	public int getRowCount() {
		return values().size();
	}

	public Class getColumnClass(int c) {
		return columnTypes[c];
	}

	public int getColumnCount() {
		return columnNames.length;
	}



	public Object getValueAt(final int row, final int column) {
		MediumRange r = values().get(row);
		Object ret = null;
		switch (column) {
			
			case 0:
				// A range for medium Arbeit whose unit is kW (case ignored) is labeled Leistung;
				// any other unit keeps the medium name.
				if (r.getMediumName().equalsIgnoreCase("Arbeit") && r.getUnit().equalsIgnoreCase("kW"))
					ret = "Leistung";
				else
					ret = r.getMediumName();
				break;
			case 1:
				ret = r.getUnit();
				break;
			case 2:
				ret = r.getMin();
				break;
			case 3:
				ret = r.getMax();
				break;
		}
		return ret;
	}

 
	public String getColumnName(int column) {
		return columnNames[column];
	}

	public boolean isCellEditable(int row, int col) {
		// Only columns 2 and 3 (Min, Max) can be edited; the name and unit identify the range and
		// stay fixed.
		if (col > 1)
			return true;
		else
			return false;
	}

	public void setValueAt(Object value, int row, int column) {
		MediumRange r = values().get(row);
		switch (column) {
			case 2:
				// The cast relies on the column class being Double, so the table's editor hands
				// back a Double.
				r.setMin((Double) value);
				break;
			case 3:
				r.setMax((Double) value);
				break;
		}
		// Persists after every single cell edit, so closing the dialog needs no separate save
		// step.
		this.mediumChartRange.save();
	}
	
	public MediumRange getRow(int row){
		return values().get(row);
	}
}
