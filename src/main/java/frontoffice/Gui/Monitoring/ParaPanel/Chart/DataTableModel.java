package frontoffice.Gui.Monitoring.ParaPanel.Chart;

import frontoffice.Util.TimeValue;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;

import javax.swing.table.AbstractTableModel;

/**
 * Die Klasse DataTableModel representiert ein TableModel für die Klasse
 * DataTable. 
 */
public class DataTableModel extends AbstractTableModel {
  
  private static final long serialVersionUID = -4725324096092939545L;
  ArrayList<MChartDataSource> dataSources    = null;
  // Liste mit den Messwerten.
  ArrayList<DataRow>       valueList   = null;
  String[]              columnNames = null;
  Class[]               columnTypes = null;
    
  /**
   * Konstruktor. Bekommt beim Aufruf eine Liste von ChartDatenSourcen uebergeben
   * @param dataSources
   * @throws Exception
   */
  public DataTableModel(ArrayList<MChartDataSource> dataSources) throws Exception {    
      // The list is copied so later changes to the caller's list do not shift the columns. The
      // sources themselves are shared.
      this.dataSources  = new ArrayList(dataSources);
      initColumn();
      init();
  }
  
  /**
   * Column 0 is the time and column k holds source k-1 in list order, which is why getValueAt and
   * setValueAt subtract 1.
   */
  protected void initColumn(){
    MChartDataSource d  = null;
    // Anz. Spalten
    int size            = dataSources.size()+1;
    // Array mit den S-Namen
    columnNames         = new String[size];
    // Array mit den Datentypen der Spalten
    columnTypes         = new Class[size];
    // Medium Liste durchgehen
    Iterator it         = dataSources.iterator();   
    int i =0;
    columnNames[i]      = "Zeit";
    while (it.hasNext()){
      d  = (MChartDataSource)it.next();
      i++;
      columnNames[i]    = d.getTitle();
    }
    columnTypes[0] = java.util.Date.class;
    for (int k=1;k<size;k++){
      columnTypes[k] = BigDecimal.class;
    }
  }
  
  public ArrayList<DataRow> values(){
    if (valueList==null){
      valueList = new ArrayList<DataRow>();
    }
    return valueList;
  }
  public int getRowCount() {
    return values().size();
  }
    /**
     * Abhängig von den übergebenden Datentypen werden hier die Columnklassen
     * ermittelt
     * @param c
     * @return Class
     */
    public Class getColumnClass(int c) {
        return columnTypes[c];
    }

    /**
     * Liefert die Anzahl der Spalten
     * @return int
     */
    public int getColumnCount() {
      return  columnNames.length;
    }

    /**
     * Liefert den jeweiligen Wert für die übergebend Zeile und Spalte
     * @param row
     * @param column
     * @return
     */
    public Object getValueAt(int row, int column) {
      DataRow r = values().get(row);
      Object ret = null;
      if (column==0){
        ret = r.getTime(); 
      }
      else{
        ret = r.getValue(column-1);
      }
      return ret;
    }
    /**
     * Liefert den Spaltennamen für die übergebende Spalte zuruck
     * @param column int
     * @return String
     */
    public String getColumnName(int column) {
      return  columnNames[column];
    }

    /**
     * Read-only in the table, so setValueAt is reached only from code.
     */
    public boolean isCellEditable(int row, int col) {
      return false;
    }
    
    public void setValueAt(Object value, int row, int column) {
      DataRow r = values().get(row);
      if (column==0){
        r.setTime(((Date)value).getTime());
      }
      else{
        r.setValue(column-1, (BigDecimal)value);
      }
    }
    public void removeRow(int row){
      values().remove(row);
      fireTableDataChanged();
    }
    public DataRow getRow(int row){
      return values().get(row);
    }
   /**
    * Nachdem die Spaltennamen und Datentypen definiert sind, können die
    * Messwerte der jeweiligen ChatDatensourcen ermittelt werden.
    */
    protected void init() {
      // Das HashMap dient zum Sammeln der TimeValue Objekte nach Zeiten.
      HashMap<Long,DataRow> map        = new HashMap<Long,DataRow>();
      DataRow       r           = null;
      MChartDataSource  d           = null;    
      TimeValue     t           = null;
      Iterator      itD         = null;
      int           i           = 0;
      int           size        = dataSources.size();
      // Medium Liste durchgehen
      Iterator it               = dataSources.iterator();   
      i = 0;
      Long l                    = null;
      while (it.hasNext()){
        d           = (MChartDataSource)it.next();
        itD         = d.values().iterator();   // Liste mit den Messwerten (pro Medium)
        while (itD.hasNext()){
          t       = (TimeValue)itD.next();     // Ein Messwert
          // Values are merged into rows by their time rounded to the minute, so sources sampled a
          // few seconds apart share a row. The row keeps the unrounded time of the first value
          // that created it.
          l       = new Long(round(t.getTime()));
          r       = map.get(l);       // Anhand der Zeit wird aus dem Haspmap das Rowobjekt bezogen
          // Wenn es dieses Rowobjekt noch nicht gibt oder NULL ist,
          // wird ein neues angelegt und in das HashMap geschrieben.
          if (r==null){
            r = new DataRow(t.getTime(),size);
            map.put(l, r);
          }
          // Der Messwert wird im DataRow Objekt auf die richtige Stelle geschrieben
          if (t.isholeValue()){
            r.setValue(i, (BigDecimal)null);
          }
          else{
            r.setValue(i,t.getValue());  
          }
        }
        i++;
      }
      
      // HashMap order is arbitrary, so the rows must be sorted by time afterwards.
      valueList = new ArrayList<DataRow>(map.values());
      sortByDate(valueList);
    }
    
    /**
     * Rounds to the nearest full minute, with halves going up: 89,999 gives 60,000 and 90,000
     * gives 120,000. Negative times give a negative remainder and come back unchanged.
     */
    public long round(long time){
      long ret = time;
      long m    = time % 60000;
      if (m>0){
        if (m<30000){
          ret-=m;
        }
        else{
          ret+= 60000-m;
        }
      }
      return ret;
    }
    public void sortByDate(ArrayList<DataRow> list){
      Comparator myComparator = new Comparator() {
        public int compare(Object o1, Object o2) {
          int result = 0;
          Date d1 = ((DataRow)o1).getTime();
          Date d2 = ((DataRow)o2).getTime();
          result = d1.compareTo(d2);
          return result;
        }
        public boolean equals(Object o) { return false; }
      };
      Collections.sort(list,myComparator);
    }
    /**
     * Changes the order without firing a table event, so the caller must notify the table or
     * repaint.
     */
    public void swap(int i,int k){
      Collections.swap(valueList,i,k);
    }
}
