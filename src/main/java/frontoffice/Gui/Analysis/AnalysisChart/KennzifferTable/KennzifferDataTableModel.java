package frontoffice.Gui.Analysis.AnalysisChart.KennzifferTable;

import frontoffice.Database.Common.AnalysesData;
import frontoffice.Gui.Analysis.AnalysisChart.AnalysisDataSource;
import frontoffice.Gui.Analysis.AnalysisChart.Tools.LinesHTML;
import frontoffice.Util.DateTool;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;

import javax.swing.table.AbstractTableModel;

/**
 * Table model over the AnalysesData rows of one data source; ten fixed columns, of which 6 to 9
 * are computed when read.
 */
public class KennzifferDataTableModel extends AbstractTableModel {

   private static final long serialVersionUID = -3198994946208005909L;
   AnalysisDataSource analysisDataSource = null;
   ArrayList<AnalysesData> valueList = null;
   String[] columnNames = null;
   Class[] columnTypes = null;
   
   String unit = "kWh";
   String powerUnit = "kW";
   String hour = "h";
   String powerPrice = "Cent/kWh";
   String euro = "\u20ac";

   /**
    * Konstruktor
    * @param analysisDataSource
    * @throws Exception
    */
   public KennzifferDataTableModel(AnalysisDataSource analysisDataSource) throws Exception {
      this.analysisDataSource = analysisDataSource;
      initColumn();
      init();
   }

   /**
    * Intialisierung der Spaltennamen
    */
   protected void initColumn() {
      // Names and types share one index; getColumnCount, getColumnClass and the table's column
      // widths all expect exactly ten.
      columnNames = new String[10];
      columnTypes = new Class[10];
      
      columnNames[0] = "Monat";
      columnTypes[0] = String.class;
      
      // Arbeit
      columnNames[1] = LinesHTML.generate("Arbeit", "["+unit+"]");
      columnTypes[1] = Double.class;
      
      // Leistung
      columnNames[2] = LinesHTML.generate("Ist-", "Leistung", "["+powerUnit+"]");
      columnTypes[2] = Double.class;
      
      //neue Leistung
      columnNames[3] = LinesHTML.generate("Neu-", "Leistung", "["+powerUnit+"]");
      columnTypes[3] = Double.class;

      //Einsparung
      columnNames[4] = LinesHTML.generate("Einsparung", "["+euro+"]");
      columnTypes[4] = Double.class;

      //Deliverycosts
      columnNames[5] = LinesHTML.generate("Bezugs-", "kosten", "["+euro+"]");
      columnTypes[5] = Double.class;
      
      //Current Work price
      columnNames[6] = LinesHTML.generate("Ist-", "Arbeitspreis", "["+powerPrice+"]");
      columnTypes[6] = Double.class;
      
      //Current changedWorkPrice
      columnNames[7] = LinesHTML.generate("Neu-", "Arbeitspreis", "["+powerPrice+"]");
      columnTypes[7] = Double.class;

      //Current Benutzerstunde
      columnNames[8] = LinesHTML.generate("Ist-", "Benutzer-", "stunden");
      columnTypes[8] = Double.class;
      
      //Benutzerstunden nach neuer Leistung
      columnNames[9] = LinesHTML.generate("Neu-", "Benutzer-", "stunden");
      columnTypes[9] = Double.class;
   }

   /**
    * Gibt die Liste mit den gespeicherten AnalysesData zurueck
    *
    * @return eine Liste mit den gespeicherten AnalysesData
    */
   public ArrayList<AnalysesData> values() {
      // Creates the list on first use, so callers never get null.
      if(valueList == null) {
          valueList = new ArrayList<AnalysesData>();
      }
      return valueList;
   }

   /**
    * Gibt die Anzahl der Reihen der Tabelle
    *
    * @return Anzahl der Reihen
    */
   public int getRowCount() {
      return values().size();
   }

   /**
    * Gibt die Java-Klasse eines entsprechenden Elements zurueck
    *
    * @param c index der Spalte
    * @return Java-Klasse eines Elements
    */
   @Override
   public Class getColumnClass(int c) {
      return columnTypes[c];
   }

   /**
    * Gibt die Anzahl der Spalten der Tabelle
    *
    * @return Anzahl der Spalten
    */
   public int getColumnCount() {
      return columnNames.length;
   }

   /**
    * Gibt das Element in der entsprechenden Position zurueck
    *
    * @param row Indes der Reihe
    * @param column Indes der Spalte
    * @return das Element
    */
   public Object getValueAt(int row, int column) {
      // Columns 6 to 9 are recomputed on every read and written back into the row, so getters of
      // AnalysesData see the last displayed value.
      AnalysesData r = values().get(row);

      Object ret = null;
      if(column == 0) {
         ret = DateTool.getTimeString("MMM yyyy", r.getMonth());
      }
      else if(column == 1) {
         ret = r.getWork();
      }
      else if(column == 2) {
         ret = r.getCurrentPower();
      }
      else if(column == 3) {
         ret = r.getChangedPower();
      }
      else if(column == 4) {
         ret = r.getEconomy();
      }
      else if(column == 5) {
         ret = r.getDeliveryCosts();
      }
      else if(column == 6) {
          // Example: delivery costs 1000 and work 5000 give 0.2. With work 0 or below the stored
          // price is returned unchanged.
          if(r.getWork()>0)
              r.setCurrentWorkPrice(r.getDeliveryCosts()/r.getWork());
         ret = r.getCurrentWorkPrice();
      }
      else if(column == 7) {
          if(r.getWork()>0) {
              // Example: costs 1000, economy 1200, work 5000 give -0.04, which is then clamped to
              // 0.
              r.setChangedWorkPrice((r.getDeliveryCosts()-r.getEconomy())/r.getWork());
              if(r.getChangedWorkPrice()<0)
                  r.setChangedWorkPrice(0);
          }
         ret = r.getChangedWorkPrice();
      }
      else if(column == 8) {
          // Hours are work divided by power, e.g. 5000 / 25 = 200; with power 0 or below the
          // stored value is returned.
          if(r.getCurrentPower()>0)
              r.setCurrentHours(r.getWork()/r.getCurrentPower());
         ret = r.getCurrentHours();
      }
      else if(column == 9) {
          if(r.getChangedPower()>0)
              r.setChangedHours(r.getWork()/r.getChangedPower());
         ret = r.getChangedHours();
      }

      return ret;
   }

   /**
    * Gibt den Bezeichner einer entsprechenden Spalte in Abhaengigkeit vom index
    * der Spalte
    *
    * @param column index der Spalte
    * @return Bezeichner der Spalte
    */
   @Override
   public String getColumnName(int column) {
      return columnNames[column];
   }

 

   /**
    * ueberprueft, ob eine Zelle editierbar ist
    *
    * @param row index der Reihe
    * @param col index der Spalte
    * @return True wenn editierbar, ansonsten False
    */
   public boolean isCellEditable(int row, int col) {
      boolean ret = false;
      // Only the delivery costs can be edited; setValueAt handles no other column.
      if (col==5)
         ret=true;
      return ret;
   }

   /**
    * Setzen des Wertes in einer entsprechenden Zelle der Tabelle
    *
    * @param value Wert
    * @param row index der Reihe
    * @param column index der Spalte
    */
   public void setValueAt(Object value, int row, int column) {
      AnalysesData r = values().get(row);
      switch(column) {
          case 5:
              // The value is cast to Double, as delivered by DoubleCellEditor. Both prices are
              // recalculated at once; a negative new price is clamped only when column 7 is read.
              r.setDeliveryCosts(((Double)value).doubleValue());
              if(r.getWork()>0) {
                  r.setCurrentWorkPrice(r.getDeliveryCosts()/r.getWork());
                  r.setChangedWorkPrice((r.getDeliveryCosts()-r.getEconomy())/r.getWork());
              }
              break;
      }
   }

   /**
    * Entfernen eines Objekts, das in einer entsprechenden Reihe der Tabelle
    * steht
    *
    * @param row index der Reihe
    */
   public void removeRow(int row) {
      this.values().remove(row);
      // Signals a full data change so the table drops the removed row and renumbers the rest.
      this.fireTableDataChanged();
   }

   /**
    * Gibt eine entsprechende Reihe, die durch ihren Index bestimmt wird, zurueck
    *
    * @param row index der Reihe
    * @return entsprechende Reihe
    */
   public AnalysesData getRow(int row) {
      return values().get(row);
   }

   /**
    * Gibt die Nummer der Spalte, die durch ihren Namen bestimmt ist
    *
    * @param columnName der Name der Spalte
    * @return Nummer der Spalte
    */
   public int getColumnNr(String columnName) {
      // Column names are the HTML strings from LinesHTML, so the full string must be passed;
      // returns -1 if no column matches.
      for (int i=0; i<getColumnCount(); i++) {
         if (getColumnName(i).equals(columnName)) {
            return i;
         }
      }
      return -1;
   }

   /**
    * Intialisierung des Models
    */
   protected void init() {
      // Without a data source the model starts with an empty list.
      if (analysisDataSource!=null)
         valueList = analysisDataSource.values();
       else
           valueList = new ArrayList<AnalysesData>();
   }

   /**
    * Schneidet eine Zahl nach 3 Stellen hinter dem Dezimalpunkt ab
    *
    * @param value zu kuerzende Zahl
    * @return gekuerzte Zahl
    */
   public double r(double value) {
      // Truncates towards zero instead of rounding: 1.23456 gives 1.234, -1.23456 gives -1.234.
      double ret = (int) (value * 1000) / 1000.0;
      return ret;
   }

   /**
    * Rundet die Zeit auf Minuten
    *
    * @param time Zeit in Milisekunden
    * @return Zeit, gerundet auf Minuten
    */
   public long round(long time) {
      long ret = time;
      // Example: 90000 ms leaves 30000, which rounds up to 120000; 89999 leaves 29999 and rounds
      // down to 60000. Negative times give a negative remainder and stay unchanged.
      long m = time % (1000 * 60);

      if (m > 0) {
         if (m < (1000 * 30)) {
             ret -= m;
         }
         else {
             ret += (1000 * 60) - m;
         }
      }
      return ret;
   }

   /**
    * Vertauschung der Objekten innerhalb der Tabellenliste.
    *
    * @param i der index des Objekts
    * @param k der index des Objekts
    */
   public void swap(int i, int k) {
      // Works on the list directly and fires no table event; the caller must refresh the view.
      Collections.swap(valueList, i, k);
   }

}
