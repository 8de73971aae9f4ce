package frontoffice.Gui.Analysis.CompareChart;

import frontoffice.Database.DBFactory;
import frontoffice.Gui.Analysis.BarChart.BarChartDataSource;
import frontoffice.Gui.Tools.ChartDataSource;
import frontoffice.Util.DayValue;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.ResourceBundle;

import javax.swing.table.AbstractTableModel;

/**
 * DataTableModel für die Wertetabelle in der globalen
 * Auswertung.
 */
public class DataTableModelBar extends AbstractTableModel{
	
	private static final long serialVersionUID = -4725324096092939545L;
	BarChartDataSource dataSourceAusw = null;
	BarChartDataSource dataSourceVergl = null;
	
	ArrayList<DataRow> valueList = null;
	
    String[] columnNames  = null;
    Class[] columnTypes = null;
    
    static ResourceBundle res = ResourceBundle.getBundle("res.frontoffice.Gui.Analysis.Res");
    DBFactory factory = null;
    boolean showDiff = false;
    
    /**
     * Both sources are stored before initColumn and init run, since both methods read them.
     */
    public DataTableModelBar(BarChartDataSource dataSourceAusw, BarChartDataSource dataSourceVergl, boolean showDiff) throws Exception{
		super();
		this.dataSourceAusw = dataSourceAusw;
		this.dataSourceVergl = dataSourceVergl;
		this.showDiff = showDiff;
		initColumn();
		init();
	}
    
    protected void initColumn(){
    	
    	// Always five columns, whatever the number of values: two time and value pairs plus the
    	// difference.
    	int size = 5;
    	columnNames = new String[size];
    	columnTypes = new Class[size];
    	columnNames[0] = res.getString("zeit");
    	columnTypes[0] = Date.class;
    	columnNames[1] = dataSourceAusw.getName()+" - "+res.getString("auswertung");
    	columnTypes[1] = Double.class;
    	columnNames[2] = res.getString("zeit");
    	columnTypes[2] = Date.class;
    	columnNames[3] = dataSourceVergl.getName()+" - "+res.getString("vergleich");
    	columnTypes[3] = Double.class;
    	columnNames[4] = res.getString("differenz");
    	columnTypes[4] = Double.class;
    }
    
    /**
     * Liefert alle Zeilen
     */
    public ArrayList<DataRow> values() {
        // Before init has filled the list, the table reports zero rows.
        if (valueList == null)
        	valueList = new ArrayList();
        return valueList;
     }
    
    /**
     * Liefert die Anzahl an Zeilen.
     *
     * @return die Anzahl an Zeilen.
     */
    public int getRowCount() {
        return values().size();
    }
    
    /**
     * 
     * Liefert den Typ der Spalte.
     * 
     * @return  Klasse der Spalte
     */
    public Class getColumnClass(int c) {
        return columnTypes[c];
    }
    
    /**
     * Liefert die Anzahl an Spalten.
     *
     * @return die Anzahl an Spalten.
     */
    public int getColumnCount() {
        return columnNames.length;
     }
 
    /**
     * 
     * Liefert Wert der Zelle.
     * 
     * @param row betroffene Zeile.
     * @param column betroffene Spalte.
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
     
     /**
      * Entfernt eine Zeile
      * 
      * @param row Index der Zeile
      */
     public void removeRow(int row){
    	 values().remove(row);
    	 // Listening tables are told that all rows may have changed, so indices after the removed
    	 // row are refreshed.
    	 fireTableDataChanged();
     }
     
     /**
      * Liefert anhand des Index ein Objekt der Klasse 
      * {@link DataRow}
      * 
      * @param row gewünschter Index als int
      * @return angeforderte Zeile
      */
     public DataRow getRow(int row){
     	return  values().get(row);
     }
     
     /**
      * Erzeugt die Werte der Tabelle aus den Wertelisten
      * der beiden Datenquellen.
      */
     protected void init(){

    	HashMap<Long,DataRow> map = new HashMap<Long,DataRow>();
    	
     	DataRow r = null;
     	ChartDataSource d = null;
     	//Hole Verbrauchsdaten
     	ArrayList<DayValue> tAusw = dataSourceAusw.getValueList();
     	ArrayList<DayValue> tVergl = dataSourceVergl.getValueList();
     	
     	// Die Minuten runden
     	Long l = null;
     	int lenAusw = tAusw.size();
     	int lenVergl = tVergl.size();
     	
 		for(int i=0 ; i < lenAusw; i++){
			// Rows are keyed by the time rounded to the minute. Evaluation entries in the same
			// minute share one row, and the later entry overwrites its values.
			l = new Long(round(tAusw.get(i).getTime()));
			r = map.get(l);
			if(r==null){
				r =  new DataRow(tAusw.get(i).getTime());
				map.put(l, r);
			}
			r.setTimeAusw(new Date(tAusw.get(i).getTime()));
			r.setValueAusw(tAusw.get(i).getWork()); 
			// Comparison entries are paired by position, not by time: the i-th comparison entry
			// lands in the row of the i-th evaluation entry.
			if(i<lenVergl){
				r.setTimeVergl(new Date(tVergl.get(i).getTime()));
				r.setValueVergl(tVergl.get(i).getWork());
				// The difference is evaluation minus comparison at the same position, e.g. 12.5 -
				// 10.0 = 2.5.
				r.setDiff(tAusw.get(i).getWork()-tVergl.get(i).getWork());
			}
			else{
				// Past the end of the comparison list the row keeps the time of its last entry.
				// Value and difference are 0 even when that list is empty.
				if(lenVergl-1>=0){
					r.setTimeVergl(new Date(tVergl.get(lenVergl-1).getTime()));
				}
				r.setValueVergl(0.0);
				r.setDiff(0.0);
			}
		}

 		// The HashMap keeps no order, so the rows are sorted by time afterwards.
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
    	// Example: 90,000 ms leaves 30,000 and rounds up to 120,000, while 89,999 leaves 29,999
    	// and rounds down to 60,000. A negative time gives a negative remainder and is returned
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
   			
   					result=d1.compareTo(d2);
   					return result;}
   				public boolean equals(Object o) {
   					return false;}
   		};
   		Collections.sort(list, myComparator);
   	}
     
   	/**
   	 * Bestimmt den Index der ersten Zeile, deren Zeit nicht vor
   	 * dem Zeitindex liegt
   	 * 
   	 * @param time gewünschter Zeitindex
   	 * @return Index in der Wertemenge oder -1
   	 */
	public int getIndexForTime(long time) {
		int ret = -1;
		int i = 0;
		// This relies on the sort done in init and stops at the first match. An empty table gives
		// -1.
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
