package frontoffice.Gui.Meter;

import frontoffice.Database.Meter.Meter;
import frontoffice.Database.Meter.MeterData;
import frontoffice.Util.DateTool;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;

/**
 * Reads the import file, corrects the autumn clock change, then stores each row as meter data
 * relative to the meter's existing entries.
 */
public class ImportThread extends Thread {

  MeterImportDialog dialog = null;

  boolean active = true;

  Meter meter = null;         // Zaehler

  File file = null;            // File-Objekt der Import-Datei

  boolean isMeterCount = false; // Zaehlst. oder Leistungswerte ?

  public ImportThread( MeterImportDialog panel,
                       Meter meter,
                       File file,
                       boolean isMeterCount)
  {
     this.dialog = panel;
     this.meter = meter;
     this.file = file;
     this.isMeterCount = isMeterCount;
  }

  public void run() {
    try {
      // list() swallows read errors and may return an empty list. In that case nothing is stored
      // and the dialog still closes.
      ArrayList<MeterImportRow> list = list();

      // Uebergang MESZ - MEZ behandlen
      checkListDST( list );

      MeterImportRow row = null;
      ArrayList<MeterData> meterDataList = null;

      Iterator<MeterImportRow> iter = list.iterator();
      while( iter.hasNext() ) {
         row = iter.next();

         // Liste der Meter-Datas bezogen auf Zaehler holen
         meterDataList = new ArrayList<>( meter.meterDatas() );
         // sortieren der Columnns ->Descending nach Timestamp
         sortMeterData( meterDataList );

         addRow( row, meterDataList );
      }
      // Dialog schliessen
      dialog.close();
    }
    catch( Exception e) {
      // The dialog is only closed when no exception occurs.
      e.printStackTrace();
    }
  }

  /**
   * Behandeln von MESZ - MEZ
   * <br>Beachtet Bereinigung durch vorheriges Aufsetzen der Uhren
   */
  public void checkListDST( ArrayList<MeterImportRow> list ) {
     // Uses a GMT calendar, so the hour checks below apply to UTC fields. Day above 24 on a Sunday
     // in October means the last October Sunday.
     Calendar c = DateTool.getGMTCalendar();

     // Reset for each year, so a later 3:00 row of the same year shifts this row back one hour.
     MeterImportRow firstThreeOClock = null;
     int firstThreeOClockYear = -1;

     // Aufsetzen Uhrzeit beachten
     for( MeterImportRow d: list ) {
        c.setTimeInMillis( d.getTime() );

        // Wochentag Sonntag Letzte Oktoberwoche 3 Uhr
        if( c.get(Calendar.MONTH) == Calendar.OCTOBER
            &&
            c.get(Calendar.DAY_OF_MONTH) > 24
            &&
            c.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) {

            // 3 Uhr 00 Minuten gefunden
            if( ( firstThreeOClock == null || c.get(Calendar.YEAR) != firstThreeOClockYear )
                &&
                c.get(Calendar.HOUR_OF_DAY) == 3
                &&
                c.get(Calendar.MINUTE) == 0) {

              // diesen Zeitstempel merken
              firstThreeOClock = d;
              firstThreeOClockYear = c.get(Calendar.YEAR);

            }
            // eigentliche Uebergangssituation: 2mal 3 Uhr
            else if( firstThreeOClock != null
                     &&
                     c.get(Calendar.HOUR_OF_DAY) == 3
                     &&
                     c.get(Calendar.MINUTE) == 0) {

              // 1 Stunde abziehen um Durchgaengigkeit Uhrzeit zu erhalten
              firstThreeOClock.setTime(firstThreeOClock.getTime() - 3600000);
            }
        }
     }

     // Doppelte 2-Uhr-Werte der Umstellungsnacht bereinigen
     ArrayList<Integer> checked = new ArrayList<Integer>();
     // The first row seen for each year and minute at hour 2 moves back one hour; later rows with
     // that year and minute stay. The result therefore depends on list order.
     for( MeterImportRow d: list ) {

        c.setTimeInMillis( d.getTime() );

        // Wochentag Sonntag Letzte Oktoberwoche 2 Uhr
        if( c.get(Calendar.MONTH) == Calendar.OCTOBER
            &&
            c.get(Calendar.DAY_OF_MONTH) > 24
            &&
            c.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY
            &&
            c.get(Calendar.HOUR_OF_DAY) == 2
            &&
            !checked.contains( c.get(Calendar.YEAR) * 60 + c.get(Calendar.MINUTE)) ) {

            // 1 Stunde abziehen
            d.setTime( d.getTime()-3600000);

            // Minute merken als bearbeitet
            checked.add( c.get(Calendar.YEAR) * 60 + c.get(Calendar.MINUTE));
        }
     }
  }

  /**
   * Sorts newest first. Equal timestamps, or a failing getter, count as equal.
   */
  protected void sortMeterData( ArrayList<MeterData> l) {

      Comparator<MeterData> myComparator = new Comparator<MeterData>() {
            public int compare( MeterData m1, MeterData m2) {
                int result = 0;
                try {
                  if( (m1.getTimeStamp()-m2.getTimeStamp()) < 0) {
                    result = 1;
                  }
                  else if( (m1.getTimeStamp()-m2.getTimeStamp()) > 0) {
                    result = -1;
                  }
                }
                catch( Exception se) {
                  se.printStackTrace();
                }
                return result;
            }
      };

      Collections.sort( l, myComparator);
  }

  public void addRow( MeterImportRow row,
                      ArrayList<MeterData> meterDataList) throws Exception {
    MeterData meterData = null;

    // Wenn die Liste Eintraege enthaelt
    if( meterDataList.size() != 0) {

      boolean greater = false;

      Iterator<MeterData> iter = meterDataList.iterator();
      while( iter.hasNext() ) {

        MeterData data = iter.next();
        if( !greater
            &&
            row.getTime() > data.getTimeStamp() ) {

          meterData = meter.createMeterData();

          meterData.setTimeStamp(row.getTime());

          // Count mode: value is the difference, so a previous count of 1200 and a row of 1250
          // give 50.
          if( isMeterCount) {
            meterData.setMeterCount(row.getValue());
            meterData.setValue(row.getValue()-data.getMeterCount());
          }
          else {
            // Power mode: the count accumulates, so a previous count of 1200 and a row of 50 give
            // 1250.
            meterData.setMeterCount(data.getMeterCount() + row.getValue());
            meterData.setValue(row.getValue());
          }

          meterData.setType(MeterData.TYPE_MDE);

          meterData.store();

          greater = true;
        }
      }

    }
    // Wenn die Liste keinen Eintrag enthaelt
    else {

      // With no predecessor there is nothing to take a difference from, so value is 0 in both
      // modes.
      meterData = meter.createMeterData();
      meterData.setTimeStamp(row.getTime());

      if( isMeterCount) {
        meterData.setMeterCount(row.getValue());
        meterData.setValue(0);
      }
      else {
        meterData.setMeterCount(row.getValue());
        meterData.setValue(0);
      }
      meterData.setType(MeterData.TYPE_INSTALL);
      meterData.store();
    }
  }


  /**
   * Erstellen Liste  mit Eintraegen
   */
  public ArrayList<MeterImportRow> list() {
    ArrayList<MeterImportRow> list = new ArrayList<MeterImportRow>();

    try{
      String line = null;

      MeterImportRow row = null;

      BufferedReader f = new BufferedReader( new FileReader( file ) );
      while( (line = f.readLine()) != null) {
         try {
            // Each line is parsed on its own. Lines that are unparsable or invalid are skipped.
            row = new MeterImportRow( line );
            if( row.isValid() ) list.add( row );
         }
         catch(Exception e) {
           e.printStackTrace();
         }
      }
      f.close();
    }
    catch( Exception e) {
      e.printStackTrace();
    }
    return list;
  }

  public static void main( String[] arg) {
  }

}
