/*
 * Builds a read-only Swing table model that lines up the first time series of an evaluation source
 * with the series of a comparison source, one row per evaluation minute. The constructor runs
 * initColumn and then init. The first derives the column headers from the series keys, and the
 * second fills valueList, which the TableModel methods reach through values(). Evaluation times
 * are rounded to the minute to form row keys, and comparison items are matched by position. The
 * rows are then sorted ascending so getIndexForTime can return the first row at or after a given
 * time.
 */
package frontoffice.Gui.Analysis.CompareChart;

import frontoffice.Database.DBFactory;
import frontoffice.Gui.Tools.ChartDataSource;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.ResourceBundle;

import javax.swing.table.AbstractTableModel;

import org.jfree.data.time.TimeSeries;

/**
 * DataTableModel für die Wertetabelle in der globalen
 * Auswertung.
 */
public class DataTableModelLine extends AbstractTableModel{
	private static final long serialVersionUID = -4725324096092939545L;
	/**
	 * Both sources need at least one time series, since index 0 is read without a check.
	 */
	MyDataSource dataSourceAusw = null;
	MyDataSource dataSourceVergl = null;
	
	/**
	 * Remains null until init assigns it, and values() returns an empty list meanwhile so row
	 * counts are zero instead of failing.
	 */
	ArrayList<DataRow> valueList = null;
	
    String[] columnNames  = null;
    Class[] columnTypes = null;
    
    static ResourceBundle res = ResourceBundle.getBundle("res.frontoffice.Gui.Evaluation.Res");
    DBFactory factory = null;
    
    public DataTableModelLine(MyDataSource dataSourceAusw, MyDataSource dataSourceVergl) throws Exception{
		super();
		this.dataSourceAusw = dataSourceAusw;
		this.dataSourceVergl = dataSourceVergl;
		initColumn();
		init();
	}
    
    protected void initColumn(){
    	ArrayList<TimeSeries> tAusw = dataSourceAusw.getTimeSeries();
    	ArrayList<TimeSeries> tVergl = dataSourceVergl.getTimeSeries();
    	
    	// Three fixed columns plus one per comparison series. For example, two comparison series
    	// yield 5 columns, indices 0 to 4, as handled in getValueAt.
    	int size = tVergl.size()+3;
    	columnNames = new String[size];
    	columnTypes = new Class[size];
    	columnNames[0] = res.getString("zeit");
    	columnTypes[0] = Date.class;
    	columnNames[1] = tAusw.get(0).getKey().toString();
    	columnTypes[1] = Double.class;
    	columnNames[2] = res.getString("zeit");
    	columnTypes[2] = Date.class;
    	
    	int index = 2;
    	for(int i=0;i<tVergl.size();i++){
    		index++;
    		columnNames[index] = tVergl.get(i).getKey().toString();
    		columnTypes[index] = Double.class;
    	}
    	
    }
    
    public ArrayList<DataRow> values() {
        if (valueList == null)
        	valueList = new ArrayList();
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
 
     /**
      * Column 4 returns the difference taken from the second comparison series, and unknown
      * columns return null.
      */
     public Object getValueAt(int row, int column) {
    	DataRow r = values().get(row);
        Object ret = null;
        switch(column) {
          case 0: ret = r.getTimeAusw(); break;
          case 1: ret = r.getValueAusw(); break;
          case 2: ret = r.getTimeVergl(); break;
          case 3: ret = r.getValueVergl(); break;
          case 4: ret = r.getDiff(); break;
        }
        return  ret;
     }
    
     public String getColumnName(int column) {
        return columnNames[column];
     }
 
     /**
      * Always false, so edits from a JTable never reach setValueAt.
      */
     public boolean isCellEditable(int row, int col) {
          return false;
     }
 
    
     public void setValueAt(Object value, int row, int column) {
    	DataRow r = values().get(row);
 		switch(column) {
        case 0: r.setTimeAusw((Date)value); break;
        case 1: r.setValueAusw((Double)value); break;
        case 2: r.setTimeVergl((Date)value); break;
        case 3: r.setValueVergl((Double)value); break;
        case 4: r.setDiff((Double)value); break;
         }

     }
     
     public void removeRow(int row){
    	 values().remove(row);
    	 // A full data change makes listening views reload all rows, not just the removed one.
    	 fireTableDataChanged();
     }
     
     public DataRow getRow(int row){
     	return  values().get(row);
     }
     
     /**
      * Erzeugt die Werte der Tabelle aus den Serien
      * der beiden Datenquellen.
      */
     protected void init(){

    	// Keyed by the rounded minute, so evaluation points falling into the same minute merge
    	// into one row, with the later point overwriting the earlier values.
    	HashMap<Long,DataRow> map = new HashMap<Long,DataRow>();
    	
     	DataRow r = null;
     	ChartDataSource d = null;
     	//Hole Verbrauchsdaten
     	ArrayList<TimeSeries> tAusw = dataSourceAusw.getTimeSeries();
     	ArrayList<TimeSeries> tVergl = dataSourceVergl.getTimeSeries();
     	
     	int sizeVergl = tVergl.size();
     	
     	// Die Minuten runden
     	Long l = null;
     	int lenAusw = tAusw.get(0).getItemCount();
     	int lenVergl = tVergl.get(0).getItemCount();
     	
 		for(int i=0 ; i < lenAusw; i++){
			l = new Long(round(tAusw.get(0).getTimePeriod(i).getFirstMillisecond()));
			r = map.get(l);
			if(r==null){
				// The row keeps the unrounded start millisecond of the first evaluation item in
				// that minute, although the map key is rounded.
				r =  new DataRow(tAusw.get(0).getTimePeriod(i).getFirstMillisecond());
				map.put(l, r);
			}
			//Time soll immer die Auswertung sein
			r.setTimeAusw(tAusw.get(0).getTimePeriod(i).getStart());
			if(tAusw.get(0).getValue(i)!=null)
				r.setValueAusw(tAusw.get(0).getValue(i).doubleValue()); 
			else
				r.setValueAusw(0.0);
			// The comparison value at index i goes into the row of evaluation index i regardless
			// of its own time.
			if(i<lenVergl){
				r.setTimeVergl(tVergl.get(0).getTimePeriod(i).getStart());
				if(tVergl.get(0).getValue(i)!=null)
					r.setValueVergl(tVergl.get(0).getValue(i).doubleValue());
				else
					r.setValueVergl(0.0);
				// Die zweite Vergleichsserie liefert die Differenz
				if(sizeVergl>1){
					// This index is bounded only by the first comparison series' length, so the
					// second series must be at least as long.
					if(tVergl.get(1).getValue(i)!=null)
						r.setDiff(tVergl.get(1).getValue(i).doubleValue());
					else
						r.setDiff(0.0);
				}
			}
			else{
				// Evaluation items beyond the comparison length show the last comparison time with
				// value 0. An empty comparison series leaves these fields unset.
				if(lenVergl-1>=0){
					r.setTimeVergl(tVergl.get(0).getTimePeriod(lenVergl-1).getStart());
					r.setValueVergl(0.0);
					if(sizeVergl>1){
						r.setDiff(0.0);
					}
				}
			}
		}

 		// The map yields rows in no defined order, hence the sort.
 		valueList = new ArrayList(map.values()); 
 		this.sortByDate(valueList);
      }

     /**
      * Rundet eine Zeit auf die nächste volle Minute.
      * Die Zeit muss in Millisekunden sein
      * @param time 
      * @return gerundete Zeit in Millisekunden
      */
     public long round(long time){
    	
    	long ret = time;
    	// A time of 90,000 ms has a remainder of 30,000 and rounds up to 120,000, while 75,000 ms
    	// has a remainder of 15,000 and rounds down to 60,000. Negative times are returned
    	// unchanged.
    	long m = time%60000;
    	if(m>0)
    		if(m<30000)
    			ret-=m;
    		else
    			// volle Minute
    			ret+=(60000-m);
    	return ret;
     }
     
     /**
   	  * Sortiert die Zeilen aufsteigend nach der Zeit
   	  * 
   	  * @param list zu sortierende Zeilen
   	  */
   	public void sortByDate(ArrayList<DataRow> list) {
   		
   		Comparator<DataRow> myComparator = new Comparator<DataRow>(){

   				public int compare(DataRow o1, DataRow o2) {
   		
   					int result=0;
   					Date d1=o1.getTime();
   					Date d2=o2.getTime();
   			
   					// Null row times are not allowed, because Date.compareTo throws on them.
   					result=d1.compareTo(d2);
   					return result;}
   				public boolean equals(Object o) {
   					return false;}
   		};
   		Collections.sort(list, myComparator);
   	}
     
	/**
	 * Returns the index of the first sorted row whose time is not before the given milliseconds,
	 * or -1 if there is none. It reads valueList directly, which init sets.
	 */
	public int getIndexForTime(long time) {
		int ret = -1;
		int i = 0;
		for (DataRow d : valueList) {
			if (d.getTime().getTime() >= time) {
				ret = i;
				break;
			}
			i++;
		}
		return ret;
	}
}
