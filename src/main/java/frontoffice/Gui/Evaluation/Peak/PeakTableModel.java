/*
 * Builds a read-only table of peak values for a measuring position between from and till. It has
 * one column for each peak time and one row for the position itself, plus one row for each data
 * source that names a source position. init asks the position for its peaks, builds the columns
 * from the peak times, then adds the rows. Every row shares the same peak list, so each column
 * compares all positions at the same instant. Cells after the first two come from
 * PeakRow.getPeakValue, which reads each row's own position at that time.
 */
package frontoffice.Gui.Evaluation.Peak;

import frontoffice.Database.Measure.MPDataSource;
import frontoffice.Database.Measure.MeasurePos;
import frontoffice.Util.DateTool;
import frontoffice.Util.TimeValue;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.table.AbstractTableModel;

public class PeakTableModel
		extends AbstractTableModel {
  private static final long serialVersionUID = -2033342929053277364L;
  static ResourceBundle res = ResourceBundle.getBundle (
          "res.frontoffice.Gui.Evaluation.Peak.Res");

  Vector<PeakRow> valueList = null;
  String[] columnNames = null;
  Class[] columnTypes = null;
  MeasurePos measurePos = null;
  long from = 0l;
  long till = 0l;
  int count = 0;
  public PeakTableModel(long from,long till,int count,MeasurePos measurePos) throws Exception {
    super();
		this.measurePos = measurePos;
  	this.from = from;
  	this.till = till;
  	this.count = count;
  	// columnNames and columnTypes stay null until init runs initColumns, so column queries depend
  	// on init having succeeded.
  	init();
  }

 

  public Vector<PeakRow> values() {
    if (valueList == null)
      valueList = new Vector<PeakRow>();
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
    PeakRow sourceRow = values().get(row);
    Object o = null;
    switch (column) {
    	
      case 0:
        o = sourceRow.getName();
        break;
      case 1:
        o = sourceRow.getDescription();
        break;
    	default:
    			// Columns from index 2 map to peak indexes, e.g. column 2 is peak 0 and column 4
    			// is peak 2.
    			o = sourceRow.getPeakValue(column-2);
    }
    return o;
  }

  /**
   * Ignores edits; isCellEditable already returns false for every cell.
   */
  public void setValueAt(Object value, int row, int col) {}

 

  public String getColumnName(int column) {
    return columnNames[column];
  }

  public boolean isCellEditable(int row, int col) {
    return false;
  }

  public void addRow(PeakRow row) {
    values().add(row);
    // Each added row fires a full data-changed event.
    this.fireTableDataChanged();
  }

  public void removeRow(int row) {
    values().remove(row);
    this.fireTableDataChanged();
  }
  public PeakRow getRow(int row){
  	return values().get(row);
  }
  /**
   * Compares rows by PeakRow.equals, which checks measuring positions, and stops at the first
   * match.
   */
  public boolean rowExists(final PeakRow row){
  	boolean ret = false;
  	PeakRow r = null;
  	Iterator it = values().iterator();
  	while (it.hasNext() && !ret){
  		r = (PeakRow)it.next();
  		if (r.equals(row)) ret = true;
  	}
  	return ret;
  }

  public void dataChanged(){
    this.fireTableDataChanged();
  }
  protected void init() throws Exception {
    Iterator it = null;
    MPDataSource mpDataSource = null;
    ArrayList<TimeValue> peakList = null;
    try {
    	peakList = measurePos.peaks( from,  till,  count);
    	// Columns are defined before any row is added so that the column count is known when rows
    	// arrive.
    	initColumns(peakList);
      it = measurePos.mpDataSources().iterator();
    	// The position's own row always comes first, followed by its sources in iteration order.
    	addRow(new PeakRow(peakList,measurePos));
      while (it.hasNext()) {
        mpDataSource = (MPDataSource) it.next();
        // Data sources without a source position add no row.
        if (mpDataSource.getSourceMeasurePos()!=null)
        	addRow(new PeakRow(peakList,mpDataSource.getSourceMeasurePos()));
      }
    }
    catch (Exception exception) {
      // Failures are caught here, so the declared exception never leaves init; the model keeps
      // whatever columns and rows were built before the failure.
      exception.printStackTrace();
    }

  }

	protected void initColumns(ArrayList<TimeValue> peakList) {
		// There are two text columns plus one per peak; e.g. 3 peaks give 5 columns, and indexes 2
		// to 4 are Double.
		columnTypes = new Class[2+peakList.size()];
	  columnTypes[0] = String.class;
	  columnTypes[1] = String.class;
	  for (int i=0;i<peakList.size();i++)
	  	columnTypes[i+2] = Double.class;
		
	  columnNames = new String[2+peakList.size()];
	  columnNames[0] = "Name";
	  columnNames[1] = res.getString("beschreibung");
	  for (int i=0;i<peakList.size();i++)
	  	columnNames[i+2] = DateTool.getTimeString(peakList.get(i).getTime());
	}

}
