/*
 * Turns one row of an imported file into a meter record. The constructor stores the row, its file
 * name and an optional base year, then init reads each column through the FileMapRow getters into
 * fields. Columns past the first two numbers are read only when both are positive. The row is
 * marked valid only if getBaseYear returns a late enough date and WgNr and Device are non-empty;
 * getBaseYear derives a month start from ZDat205 or ZDatStL210 when no base year was given. Only
 * valid rows get their twelve monthly values copied into monthValues, and any exception while
 * reading is logged with the file name and row index instead of thrown.
 */
package frontoffice.Database.Service.ImportFaciliMessTec;

import frontoffice.Database.FODebug;
import frontoffice.Database.Service.FileConverter.FileMapRow;
import frontoffice.Util.DateTool;

import java.util.Calendar;
import java.util.Date;

public class FaciliRow {

  /**
   * Column values: strings start empty, numbers at zero and dates null, and any column init does
   * not reach keeps that default.
   */
  String WgNr = "";
  String Device = "";

  String KFabNr454 = "";
  String KKundeNr201 = "";
  Date ZDat205 = null;
  String ZUhr606 = "";
  String KMed787 = "";
  double CVStVl211 = 0.0f; // CVStV
  double CVStL207 = 0.0f;
  double CVK1h202 = 0.0f;
  String KDimF786 = "";

  Date ZDatStVl214 = null;
  Date ZDatStL210 = null;

  String CBSStVl213 = "";
  String CBSStL209 = "";
  double CBS204 = 0.0f;

  double ZDatSer788 = 0.0f;
  double CVJan221 = 0.0f;
  double CVFeb222 = 0.0f;
  double CVMar223 = 0.0f;
  double CVApr224 = 0.0f;
  double CVMai225 = 0.0f;
  double CVJun226 = 0.0f;
  double CVJul227 = 0.0f;
  double CVAug228 = 0.0f;
  double CVSept229 = 0.0f;
  double CVOkt230 = 0.0f;
  double CVNov231 = 0.0f;
  double CVDez232 = 0.0f;
  String TSNRaum558 = "";
  String TSReRaum559 = "";
  String KGHWVol776 = "";
  String KNHWVol = "";
  String KGerEOrt780 = "";
  String KGrpNr781 = "";
  String KVorlZNr781 = "";
  String KPosVent479 = "";
  String KAnlTyp689 = "";
  String KImpWertZ790 = "";
  String KImpWertN790 = "";
  String KImpGebr791 = "";
  String KAdSubNr792 = "";
  String KSWInd452 = "";
  String KWgTyp483 = "";
  String SFehler450 = "";
  String KSpezial785 = "";

  String CHWVol475 = "";

  String Mietername = "";
  String Mieterinformation = "";

  /**
   * False unless init passes all its checks or setValid changes it.
   */
  boolean valid = false;
  FileMapRow row = null;
  String fileName = null;

  /**
   * Index 0 holds January and 11 December; filled only for valid rows, otherwise all zeros.
   */
  double[] monthValues = new double[12];

  /**
   * Java runs the null initializer of the baseYear field before this body, so a non-null baseYear
   * passed here survives and stops getBaseYear from deriving one. row and its file map must be
   * non-null, since the file name is read before init.
   */
  public FaciliRow(FileMapRow row, Date baseYear) {
    this.baseYear = baseYear;
    this.row = row;
    fileName = row.getFileMap().getFileName();
    init();
  }

  public void init(){
    try {
      // i is passed to each positional getter and advanced after each read, so each column gets a
      // position in reading order; the fallback reads below advance it too, which shifts every
      // later position by one.
      int i = 0;
      WgNr = "" + row.getInteger("WgNr", i++);
      Device = ""+row.getInteger("Device", i++);
      // Read by name only, without a position, so these two calls do not advance i.
      Mietername = row.getString("Mietername");
      Mieterinformation = ""+row.getString("Mieterinformation");

      long lKFabNr454 = row.getLongNotNull("KFabNr454", i++);
      long lKKundeNr201 = row.getLongNotNull("KKundeNr201", i++);

      // Both numbers must be positive for the rest to be read; otherwise every later field keeps
      // its default and the row stays invalid.
      if (lKFabNr454 > 0 && lKKundeNr201 > 0) {

        KFabNr454 = "" + lKFabNr454;
        KKundeNr201 = "" + lKKundeNr201;
        ZDat205 = row.getDate("ZDat205", i++, "dd.MM.yyyy");
        ZUhr606 = row.getString("ZUhr606", i++);
        KMed787 = ""+row.getInteger("KMed787", i++);
        CVStVl211 = row.getDouble("CVStVl211", i++);
        // Only an exact zero sends the read to getDoubleFind with the shorter key CVStV; CVK1h202
        // below follows the same rule.
        if(CVStVl211 == 0.0f){
          CVStVl211 = row.getDoubleFind("CVStV", i++);
        }
        CVStL207 = row.getDouble("CVStL207", i++);
        CVK1h202 = row.getDouble("CVK1h202", i++);
        if(CVK1h202 == 0.0f){
          CVK1h202 = row.getDoubleFind("CVK1h", i++);
        }
        KDimF786 = row.getString("KDimF786", i++);

        ZDatStVl214 = row.getDate("ZDatStVl214", i++, "dd.MM.yyyy");
        ZDatStL210 = row.getDate("ZDatStL210", i++, "dd.MM.yyyy");

        CBSStVl213 = row.getString("CBSStVl213", i++);
        CBSStL209 = row.getString("CBSStL209", i++);
        CBS204 = row.getDouble("CBS204", i++);

        ZDatSer788 = row.getDouble("ZDatSer788", i++);

        CVJan221 = row.getDouble("CVJan221", i++);
        CVFeb222 = row.getDouble("CVFeb222", i++);
        CVMar223 = row.getDouble("CVMar223", i++);
        CVApr224 = row.getDouble("CVApr224", i++);
        CVMai225 = row.getDouble("CVMai225", i++);
        CVJun226 = row.getDouble("CVJun226", i++);
        CVJul227 = row.getDouble("CVJul227", i++);
        CVAug228 = row.getDouble("CVAug228", i++);
        CVSept229 = row.getDouble("CVSept229", i++);
        CVOkt230 = row.getDouble("CVOkt230", i++);
        CVNov231 = row.getDouble("CVNov231", i++);
        CVDez232 = row.getDouble("CVDez232", i++);
        TSNRaum558 = row.getString("TSNRaum558", i++);
        TSReRaum559 = row.getString("TSReRaum559", i++);
        KGHWVol776 = row.getString("KGHWVol776", i++);
        KNHWVol = row.getString("KNHWVol", i++);
        KGerEOrt780 = row.getString("KGerEOrt780", i++);
        KGrpNr781 = row.getString("KGrpNr781", i++);
        KVorlZNr781 = row.getString("KVorlZNr781", i++);
        KPosVent479 = row.getString("KPosVent479", i++);
        KAnlTyp689 = row.getString("KAnlTyp689", i++);
        KImpWertZ790 = row.getString("KImpWertZ790", i++);
        KImpWertN790 = row.getString("KImpWertN790", i++);
        KImpGebr791 = row.getString("KImpGebr791", i++);
        KAdSubNr792 = row.getString("KAdSubNr792", i++);
        KSWInd452 = row.getString("KSWInd452", i++);
        KWgTyp483 = row.getString("KWgTyp483", i++);
        SFehler450 = row.getString("SFehler450", i++);
        KSpezial785 = row.getString("KSpezial785", i++);

        CHWVol475 = row.getString("CHWVol475", i++);

        // getBaseYear runs only here, after ZDat205 and ZDatStL210 are read, because it may derive
        // the base year from them; the result must lie more than 1,000,000,000 ms after the epoch.
        if (getBaseYear().getTime() > 1000000000 && WgNr.length() > 0 && Device.length() > 0) {
          valid = true;
          monthValues[0] = CVJan221;
          monthValues[1] = CVFeb222;
          monthValues[2] = CVMar223;
          monthValues[3] = CVApr224;
          monthValues[4] = CVMai225;
          monthValues[5] = CVJun226;
          monthValues[6] = CVJul227;
          monthValues[7] = CVAug228;
          monthValues[8] = CVSept229;
          monthValues[9] = CVOkt230;
          monthValues[10] = CVNov231;
          monthValues[11] = CVDez232;

        }

      }
    }
    catch(Exception e){
      // A failing getter stops reading: fields read so far keep their values, the rest stay at
      // their defaults, and valid remains false, since the only steps after valid = true are
      // stores into a 12-element array that cannot throw.
      FODebug.println("Error FileName:"+fileName+" Row:"+row.getIndex()+" "+e.getMessage());
    }

  }

  public boolean isValid() {
    return valid;
  }

  /**
   * Overrides the result that init computed.
   */
  public void setValid(boolean valid) {
    this.valid = valid;
  }

  public String toString() {
    // Shows only WgNr, Device and the values for January to May.
    String ret = "" + WgNr + " " + Device + " " + CVJan221 + " " + CVFeb222 + " " + CVMar223 + " " + CVApr224 + " " + CVMai225;
    return ret;
  }

  public String getWgNr() {
    return WgNr;
  }

  public void setWgNr(String wgNr) {
    WgNr = wgNr;
  }

  public String getKKundeNr201() {
    return KKundeNr201;
  }

  public void setKKundeNr201(String kKundeNr201) {
    KKundeNr201 = kKundeNr201;
  }

  public Date getZDat205() {
    return ZDat205;
  }

  public void setZDat205(Date zDat205) {
    ZDat205 = zDat205;
  }

  public String getZUhr606() {
    return ZUhr606;
  }

  public void setZUhr606(String zUhr606) {
    ZUhr606 = zUhr606;
  }

  public String getKMed787() {
    return KMed787;
  }

  public void setKMed787(String kMed787) {
    KMed787 = kMed787;
  }

  public Date getZDatStVl214() {
    return ZDatStVl214;
  }


  /**
   * Computes once and caches the result in baseYear. If ZDat205 is later than the cutoff built by
   * DateTool.getCalendar(2000, 1, 1), it takes that date moved to the first of its month, so
   * 15.03.2021 gives 01.03.2021. Otherwise it takes ZDatStL210 plus one year on the first of that
   * month, so 31.12.2020 gives 01.12.2021. Seconds and milliseconds are zeroed; hours and minutes
   * are kept.
   */
  public Date getBaseYear() {

    if (baseYear == null) {
      Calendar c = Calendar.getInstance();
      Calendar min = DateTool.getCalendar(2000, 1, 1);
      if (ZDat205 != null &&
          (ZDat205.getTime() > min.getTimeInMillis())) {
        c.setTime(ZDat205);
        c.set(Calendar.MILLISECOND, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.DATE, 1);
        this.setBaseYear(c.getTime());
      } else {
        // Calendar.setTime needs a Date, so a null ZDatStL210 throws here; when called from init
        // this lands in its catch and the row stays invalid.
        c.setTime(ZDatStL210);
        c.add(Calendar.YEAR, 1);
        c.set(Calendar.MILLISECOND, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.DATE, 1);
        this.setBaseYear(c.getTime());
      }
    }
    return baseYear;
  }

  /**
   * Null means not yet known; the first call to getBaseYear fills it.
   */
  Date baseYear = null;

  public void setBaseYear(Date baseYear) {
    this.baseYear = baseYear;
  }

  public Date getZDatStL210() {
    return ZDatStL210;
  }

  public double getZDatSer788() {
    return ZDatSer788;
  }

  public String getTSNRaum558() {
    return TSNRaum558;
  }

  public void setTSNRaum558(String tSNRaum558) {
    TSNRaum558 = tSNRaum558;
  }

  public String getTSReRaum559() {
    return TSReRaum559;
  }

  public void setTSReRaum559(String tSReRaum559) {
    TSReRaum559 = tSReRaum559;
  }

  public String getKNHWVol() {
    return KNHWVol;
  }

  public void setKNHWVol(String kNHWVol) {
    KNHWVol = kNHWVol;
  }

  public String getKVorlZNr781() {
    return KVorlZNr781;
  }

  public void setKVorlZNr781(String kVorlZNr781) {
    KVorlZNr781 = kVorlZNr781;
  }

  public String getKPosVent479() {
    return KPosVent479;
  }

  public void setKPosVent479(String kPosVent479) {
    KPosVent479 = kPosVent479;
  }

  public String getKImpWertZ790() {
    return KImpWertZ790;
  }

  public void setKImpWertZ790(String kImpWertZ790) {
    KImpWertZ790 = kImpWertZ790;
  }

  public String getKImpWertN790() {
    return KImpWertN790;
  }

  public void setKImpWertN790(String kImpWertN790) {
    KImpWertN790 = kImpWertN790;
  }

  public String getKSWInd452() {
    return KSWInd452;
  }

  public void setKSWInd452(String kSWInd452) {
    KSWInd452 = kSWInd452;
  }

  public String getKWgTyp483() {
    return KWgTyp483;
  }

  public void setKWgTyp483(String kWgTyp483) {
    KWgTyp483 = kWgTyp483;
  }

  public String getSFehler450() {
    return SFehler450;
  }

  public void setSFehler450(String sFehler450) {
    SFehler450 = sFehler450;
  }

  public String getKSpezial785() {
    return KSpezial785;
  }

  public void setKSpezial785(String kSpezial785) {
    KSpezial785 = kSpezial785;
  }

  public String getDevice() {
    return Device;
  }

  public void setDevice(String device) {
    Device = device;
  }

  public String getFileName() {
    return fileName;
  }

  /**
   * Cuts the extension at the last dot unless that dot is the first character, then drops the
   * first 8 characters and trims, so "ABCDEFGH Haus.csv" gives "Haus". fileName must be non-null
   * and keep at least 8 characters after the cut, or substring throws.
   */
  public String getFileNameShort(){
    String f = fileName;
    int pos = f.lastIndexOf(".");
    if(pos > 0){
      f = f.substring(0, pos);
    }
    f = f.substring(8).trim();

    return f;

  }

  public String getKFabNr454() {
    return KFabNr454;
  }

  public void setKFabNr454(String kFabNr454) {
    KFabNr454 = kFabNr454;
  }

  public String getKDimF786() {
    return KDimF786;
  }

  public void setKDimF786(String kDimF786) {
    KDimF786 = kDimF786;
  }

  /**
   * Returns the array itself, so changes made by the caller show up in this row.
   */
  public double[] getMonthValues() {
    return monthValues;
  }

  public void setMonthValues(double[] monthValues) {
    this.monthValues = monthValues;
  }

  public String getMietername() {
    return Mietername;
  }

  public void setMietername(String mietername) {
    Mietername = mietername;
  }

  public String getMieterinformation() {
    return Mieterinformation;
  }

  public void setMieterinformation(String mieterinformation) {
    Mieterinformation = mieterinformation;
  }

  public double getCVK1h202() {
    return CVK1h202;
  }

  public void setCVK1h202(double cVK1h202) {
    CVK1h202 = cVK1h202;
  }

  public double getCVStVl211() {
    return CVStVl211;
  }

  public void setCVStVl211(double cVStVl211) {
    CVStVl211 = cVStVl211;
  }

  public double getCBS204() {
    return CBS204;
  }

  public double getCVStL207() {
    return CVStL207;
  }


}
