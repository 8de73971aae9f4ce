/*
 * Holds the rows of a SourceTable: one SourceRow per data source of a measure position whose
 * direction matches isIn, loaded once by init. Its seven columns show the row number, validity
 * start and end, name, description, type and a derived object text. setValueAt writes only the
 * dates, name and description back into the row. The createNew overloads insert new rows at the
 * top, edit updates an existing row found by its data source, and store saves every row. Changes
 * are tracked by the model's isDirty flag together with each row's own dirty state.
 */
package frontoffice.Gui.Measure;

import frontoffice.Database.Communication.Channel;
import frontoffice.Database.FODebug;
import frontoffice.Database.Measure.Formula.FormulaObject;
import frontoffice.Database.Measure.MPDataSource;
import frontoffice.Database.Measure.MeasurePos;
import frontoffice.Database.Meter.Meter;
import frontoffice.Util.FOFormat;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.table.AbstractTableModel;

public class SourceTableModel  extends AbstractTableModel {
	
	private static final long serialVersionUID = 4225214142742173298L;
	static ResourceBundle res = ResourceBundle.getBundle("res.frontoffice.Gui.Measure.Res");

	  /**
	   * Created lazily by values(), so callers never get null.
	   */
	  Vector<SourceRow> valueList = null;
	  String[] columnNames = null;
	  /**
	   * Filled by initColumns. getColumnClass and getColumnCount need it, and the constructor
	   * guarantees it through init.
	   */
	  Class[]  columnTypes = null;
	  MeasurePos measurePos = null;
	  boolean isIn = true;
	  /**
	   * Set by structural changes such as adding, removing or creating rows. Edits inside a row
	   * are tracked by the row and merged in by dataHasChanged.
	   */
	  boolean isDirty = false;
	  
	  
	  public SourceTableModel(MeasurePos measurePos, boolean isIn) throws Exception {
	    super();
	    this.measurePos = measurePos;
	    this.isIn = isIn;
	    init();
	  }

	  public Vector<SourceRow> values() {
		  if (valueList == null) {
			  valueList = new Vector<SourceRow>();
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

	  public String getColumnName(int column) {
	    return columnNames[column];
	  }

	  /**
	   * Columns 0 (row number) and 5 (type) are read-only. Every other column reports editable,
	   * while setValueAt handles only columns 1 to 4.
	   */
	  public boolean isCellEditable(int row, int col) {
	     if (col != 5 && col != 0) {
	    	 return true;
	     }
	     else {
	    	 return false;
	     }
	     
	  }
	  
	  public void addRow(SourceRow row) {
		  isDirty = true;
	      values().add(row);
	      this.fireTableDataChanged();
	  }

	  /**
	   * row is a list index. An index outside the list makes Vector.remove throw.
	   */
	  public void removeRow(int row) {
		  isDirty = true;
	      values().remove(row);
	      this.fireTableDataChanged();
	  }
	  
	  public SourceRow getRow(int row) {
		  return values().get(row);
	  }
	  
	  /**
	   * Each createNew first marks the model dirty and builds a row for this model's measure
	   * position and direction. It then converts from and till (milliseconds) to dates and inserts
	   * the row at index 0, so the newest row is on top. The channel and meter variants add the
	   * row without a duplicate check.
	   */
	  public void createNew(Channel channel, long from, long till) {
		  isDirty = true;
		  try {
			  SourceRow row = new SourceRow(measurePos, channel, isIn);
			  row.setValidFrom(new Date(from));
			  row.setValidTill(new Date(till));
			  values().add(0, row);
			  this.fireTableDataChanged();
		  }
		  catch (Exception e) {
			  e.printStackTrace();
		  }
	  }
	  
	  public void createNew(Meter meter, long from, long till) {
		  isDirty = true;
		  try {
			  SourceRow row = new SourceRow(measurePos, meter, isIn);
			  row.setValidFrom(new Date(from));
			  row.setValidTill(new Date(till));
			  values().add(0, row);
			  this.fireTableDataChanged();
		  }
		  catch (Exception e) {
			  e.printStackTrace();
		  }
	  }
	  
	  public void createNew(String formula, ArrayList<FormulaObject> objectList, long from, long till) {
		  isDirty = true;
		  try {
			  SourceRow row = new SourceRow(measurePos, formula, objectList, isIn);
			  row.setValidFrom(new Date(from));
			  row.setValidTill(new Date(till));
			  // A row equal to an existing one is not added.
			  if (!rowExists(row)) {
				  values().add(0, row);
				  this.fireTableDataChanged();
			  }
		  }
		  catch (Exception e) {
			  e.printStackTrace();
		  }
	  }
	  
	  /**
	   * Linear search for the first row whose data source equals the argument, returning null when
	   * none matches. Each row needs a data source, because equals is called on it.
	   */
	  public SourceRow getSourceRow(MPDataSource mpDataSource) {
	      SourceRow row = null;      
          Iterator it = values().iterator();
          while (it.hasNext() && row == null) {
        	  row = (SourceRow)it.next();
        	  if (!row.getMPDataSource().equals(mpDataSource)) {
        		  row = null;
        	  }          	  
          }
          return row;
	  }
	  
	  public void edit(MPDataSource mpDataSource) {
		  try {
			  // If no row matches, row is null, the next call throws, and the catch prints it,
			  // leaving the table as it was.
			  SourceRow row = getSourceRow(mpDataSource);
        	  row.edit(mpDataSource);
			  this.fireTableDataChanged();
	      }
	      catch (Exception e) {
		      e.printStackTrace();
	      }
	  }
	  
	  public void edit(MPDataSource mpDataSource, ArrayList<FormulaObject> objectList) {
		  try {
			  SourceRow row = getSourceRow(mpDataSource);
        	  row.setName(mpDataSource.getName());
        	  row.edit(mpDataSource, objectList);
			  this.fireTableDataChanged();
	      }
	      catch (Exception e) {
		      e.printStackTrace();
	      }
	  }
	  
	  public void createNew(MeasurePos sourceMeasurePos, long from, long till) {
		  isDirty = true;
		  try {
			  SourceRow row = new SourceRow(measurePos, sourceMeasurePos, isIn);
			  row.setValidFrom(new Date(from));
			  row.setValidTill(new Date(till));
			  if (!rowExists(row)) {
				  values().add(0, row);
				  this.fireTableDataChanged();
			  }
		  }
		  catch (Exception e) {
			  e.printStackTrace();
		  }
	  }
	  
	  public void createNew(double fixValue, long from, long till) {
		  isDirty = true;
		  try {
			  SourceRow row = new SourceRow(measurePos, fixValue, isIn);
			  row.setValidFrom(new Date(from));
			  row.setValidTill(new Date(till));
			  // The name becomes the number's string form: 2.5 gives "2.5" and 3 gives "3.0".
			  row.setName("" + fixValue);
			  if (!rowExists(row)) {
				  values().add(0, row);
				  this.fireTableDataChanged();
			  }
		  }
		  catch (Exception e) {
			  e.printStackTrace();
		  }
	  }
	  
	  /**
	   * Compares with SourceRow.equals and stops at the first hit. An empty model returns false.
	   */
	  public boolean rowExists(SourceRow row) {
		  boolean ret = false;
		  SourceRow existing = null;
		  Iterator it = values().iterator();
		  while (it.hasNext() && !ret) {
			  existing = (SourceRow)it.next();
			  if (existing.equals(row)) {
				  ret = true;
			  }
		  }
		  return ret;
	  }
	  
	  public void dataChanged() {
		  this.fireTableDataChanged();
	  }
	  
	  protected void init() throws Exception {
	    initColumns();
	    Iterator it = null;
	    MPDataSource mpDataSource = null;
	    try {
	        it = measurePos.mpDataSources().iterator();
	        while (it.hasNext()) {
	            mpDataSource = (MPDataSource)it.next();
	            // Data sources whose direction differs from this model's isIn are skipped.
	            if (isIn == mpDataSource.isIn()) {
	                this.addRow(new SourceRow(mpDataSource));
	            }
	        }
	    }
	    catch (Exception exception) {
	      exception.printStackTrace();
	    }
	    // addRow set isDirty for each loaded row, so it is reset here and a freshly loaded model
	    // reports no change.
	    isDirty = false;
	  }
	  

	/**
	 * The casts expect Date for columns 1 and 2 and String for columns 3 and 4, and a wrong type
	 * throws ClassCastException. Only a setValidTill failure is caught and logged with the value.
	 */
	public void setValueAt(Object value, int row, int col) {

	    SourceRow sourceRow = values().get(row);
	    switch (col) {
	    
	      case 1:
	    	sourceRow.setValidFrom((Date) value);
	        break;
	      case 2:
	    	try {
	    		sourceRow.setValidTill((Date) value);
	    	} catch (Exception e) {
	    		FODebug.println("Value:" + value);
	    		e.printStackTrace();
	    	}
	        break;
	        
	      case 3: sourceRow.setName((String) value);
	      	break;
	      
	      case 4: sourceRow.setDescription((String) value);
	      	break;
	    }
	  }

	  /**
	   * Any dirty row makes the model flag true, and it stays true until store clears it.
	   */
	  public boolean dataHasChanged() {
		  for (SourceRow row: values()) {
			  if (row.isDirty()) {
				  isDirty = true;
				  break;
			  }
		  }
		  return isDirty;
	  }
	  
	  /**
	   * Rows are stored in list order. If one throws, the later rows are not stored and isDirty
	   * keeps its value.
	   */
	  public void store() throws Exception {
         SourceRow row = null;
		 Iterator it = values().iterator();
		 while (it.hasNext()) {
    		  row = (SourceRow)it.next();
    		  row.store(); 
		  }
	      isDirty = false;
		  
	  }
	  
	  protected void initColumns() {

	    // The order of types and names must match the column numbers used in getValueAt,
	    // setValueAt, isCellEditable and SourceTable's column widths.
	    columnTypes = new Class[] {
	                  Integer.class,
	                  Date.class, Date.class, String.class, String.class, String.class, String.class};
	    columnNames = new String[7];
	    columnNames[0] = res.getString("nr_");
	    columnNames[1] = res.getString("von");
	    columnNames[2] = res.getString("bis");
	    columnNames[3] = "Name";
	    columnNames[4] = res.getString("beschreibung");
	    columnNames[5] = res.getString("typ");
	    columnNames[6] = res.getString("objektinfo");
	  }
	  
	  // period is given in seconds
	  public String getPeriodText(int period) {
		  String ret = "";
		  // Only these exact values have a text. For example, 900 is 15 minutes and 2592000 is 30
		  // days, while 7776000 (90 days) and 31104000 (360 days) map to the quartal and ein_jahr
		  // keys. Any other value returns an empty string.
		  switch (period) {
	        case 60:
	            ret = res.getString("eine_minute");
	            break;
	            
	        case 300:
	            ret = res.getString("fuenf_minuten");
	            break;
	            
	        case 900:
	            ret = res.getString("fuenfzehn_minuten");
	            break;
	            
	        case 1800:
	            ret = res.getString("dreizig_minuten");
	            break;
	            
	        case 3600:
	            ret = res.getString("eine_stunde");
	            break;
	            
	        case 7200:
	            ret = res.getString("zwei_stunden");
	            break;
	            
	        case 86400:
	            ret = res.getString("einen_tag");
	            break;
	            
	        case 172800:
	            ret = res.getString("zwei_tage");
	            break;
	            
	        case 604800:
	            ret = res.getString("eine_woche");
	            break;
	            
	        case 2592000:
	            ret = res.getString("einen_monat");
	            break;
	            
	        case 7776000:
	            ret = res.getString("quartal");
	            break;
	            
	        case 31104000:
	            ret = res.getString("ein_jahr");
	            break;
		  }	  
		  
		  return ret;
	  }

	  public Object getValueAt(int row, int column) {
		    
		SourceRow sourceRow = values().get(row);
		
		// The column 6 text is built on every call, whichever column is asked for. The channel
		// comes first (location/device/channel names), then the meter's description, then a fix
		// value with unit and period text, then the source measure position's description;
		// otherwise the text is empty.
		String description = "";
		if (sourceRow.getChannel() != null) {
			description = sourceRow.getChannel().getDevice().getDeviceLocation().getName()
		      			+ "/" + sourceRow.getChannel().getDevice().getName() + "/" 
	    				+ sourceRow.getChannel().getName();
		}
		else if (sourceRow.getMeter() != null) {
			description = sourceRow.getMeter().getDescription();
		}
		else if (sourceRow.getMPDataSource() != null && sourceRow.getMPDataSource().getType() == MPDataSource.FIX) {
		    // The period comes from the data source's own measure position, not from this model's.
		    description = "Wert: " + FOFormat.formatNumber(sourceRow.getMPDataSource().getFixValue()) + " " +
		        sourceRow.getMPDataSource().getUnit() + " / " +
		        getPeriodText(sourceRow.getMPDataSource().getMeasurePos().getPeriod());
    	}
		else if (sourceRow.getSourceMeasurePos() != null) {
			description = sourceRow.getSourceMeasurePos().getDescription();
		}
		Object o = null;
	    switch (column) {
	    
	      // Row numbers are one-based, so list index 0 shows as 1.
	      case 0: o = new Integer(row+1);
	      	break;
	      case 1: o = sourceRow.getValidFrom();
	        break;
	      case 2: o = sourceRow.getValidTill();
	        break;
	      case 3: o = sourceRow.getName();
	      	break;
	      case 4: o = sourceRow.getDescription();
	      	break;
	      case 5: o = sourceRow.getTypeString();
	        break;
	      case 6: o = description;
	      	break;
	    }
	    return o;
	  }
	  
	}
