/*
 * Stores a named calendar and lazily loads the DBCalendarDay rows that belong to it, each of which
 * marks one date. Days are found either by a linear scan or through a map keyed by year,
 * zero-based month and day. createDayList splits a time span into one entry per day, typed from
 * that data, and dayRanges merges neighbouring entries of equal type. dbCalendarYears builds a
 * wrapper per year and, when the stored years run short, generates and stores holiday days through
 * initYears.
 */
package frontoffice.Database.Common;

import frontoffice.Database.DBException;
import frontoffice.Database.DBFactory;
import frontoffice.Database.DBKeyGenerator;
import frontoffice.Database.DBObject;
import frontoffice.Database.DBObjectList;
import frontoffice.Database.FromTill;
import frontoffice.Database.json.JSONObject;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.math.BigDecimal;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

public class DBCalendar extends DBObject {

  static final long serialVersionUID = -7647004503151049284L;

  /**
   * Stays null until dbCalendarDays first loads it.
   */
  private DBObjectList<DBCalendarDay> dbCalendarDayList = null;
  private ArrayList<DBCalendarYear> dbCalendarYearList = null;
  
  /**
   * This is static and shared by every DBCalendar, so it is built from the factory of the first
   * instance that asks for it.
   */
  protected static DBKeyGenerator keyGenerator = null;

  private int type = 0;
  
  public static String mainTable = "dbcalendar";

  public DBCalendar(DBFactory factory)
      throws Exception {
    super(factory);
  }
  
  public DBKeyGenerator getKeyGenerator() {
    if (keyGenerator == null) {
      keyGenerator = new DBKeyGenerator(getDBFactory(), getMainTable());
    }
    return keyGenerator;
  }

  public int getObjectType() {
    return DBCALENDAR;
  }

  public int getType() {
    return type;
  }

  public void setType(int type) {
    this.type = set(this.type, type);
  }

  @Override
  public String getMainTable() {
    return mainTable;
  }

  public DBObject getNew() throws Exception {
    DBCalendar dbCalendar = null;
    try {
      dbCalendar = new DBCalendar(getDBFactory());
    } catch (SQLException e) {
      e.printStackTrace();
    } catch (DBException e) {
      e.printStackTrace();
    }
    return dbCalendar;
  }

  /**
   * Loads the days if needed and returns the first one whose name equals the argument, or null if
   * none does.
   */
  public DBCalendarDay getDBCalendarDay(String name) throws Exception {
    DBCalendarDay dbCalendarDay = null;
    for(DBCalendarDay d:dbCalendarDays()){
      if(d.getName().equals(name)){
        dbCalendarDay = d;
        break;
      }
    }
    return dbCalendarDay;
  }

  /**
   * A linear scan that returns the first match. month must use the same numbering as the stored
   * days.
   */
  public DBCalendarDay getDBCalendarDay(int year,int month,int day) throws Exception {
    DBCalendarDay dbCalendarDay = null;
    for(DBCalendarDay d:dbCalendarDays()){
      if(d.getYear() == year && d.getMonth() == month && d.getDay() == day){
        dbCalendarDay = d;
        break;
      }
    }
    return dbCalendarDay;
  }
  
  /**
   * The map is built once from the days loaded at that moment and never rebuilt, so days added
   * later by createDBCalendarDay are not found through it.
   */
  HashMap<String,DBCalendarDay> dayMap = null;
  
  private HashMap<String,DBCalendarDay> getDayMap() throws Exception{
    if(dayMap == null){
      dayMap = new HashMap<String,DBCalendarDay>();
      String key = null;
      for(DBCalendarDay d:dbCalendarDays()){
        // If two days share a date, the later one overwrites the earlier one here, whereas the
        // linear getDBCalendarDay returns the first one.
        key = d.getYear()+"_"+d.getMonth()+"_"+d.getDay();    
        dayMap.put(key, d);  
      }
    }
    return dayMap;
  }

  public DBCalendarDay getDBCalendarDay(Calendar calendar) throws Exception {
    int year = calendar.get(Calendar.YEAR);
    // Calendar.MONTH is zero-based, with January as 0, so stored days must use that numbering to
    // match.
    int month = calendar.get(Calendar.MONTH);
    int day = calendar.get(Calendar.DAY_OF_MONTH);
    String key = year+"_"+month+"_"+day ;  
    DBCalendarDay dbCalendarDay = getDayMap().get(key);
    return dbCalendarDay;
  }
  
  public void init(ResultSet rs) throws Exception {
    super.init(rs);
    type = rs.getInt("Type");
  }

  static String insertStmnt =
      "INSERT INTO " + mainTable + " (" + mainTable + "ID,Name,Description,TimeStamp,Type)"
          + " VALUES (?,?,?,?,?)";

  public long insert() throws Exception {
    Object[] param = new Object[5];
    param[0] = new Long(id);
    param[1] = name;
    param[2] = description;
    param[3] = getCurrentDate();
    param[4] = new Integer(type);
    return executeInsert(insertStmnt, param);
  }

  static String updateStmnt =
      "UPDATE " + mainTable + " SET NAME=?,DESCRIPTION=?,TimeStamp=? ,Type=?  WHERE "
          + mainTable + "ID=?";

  public int update() throws Exception {
    Object[] param = new Object[5];
    param[0] = name;
    param[1] = description;
    param[2] = new java.util.Date(timeStamp);
    param[3] = new Integer(type);
    param[4] = new Long(id);
    return executeUpdate(updateStmnt, param);
  }

  public static DBObjectList<DBCalendar> getAll(DBFactory factory) throws Exception {
    String stmnt = "SELECT * FROM "+factory.getSchema()+"."+mainTable+" order by name";
    Object[] param = new Object[0];
    return factory.getSelect(DBCalendar.class,
        new DBCalendar(factory),
        stmnt,
        param);
  }

  public static DBCalendar get(DBFactory factory, long pId) throws Exception {
    String stmntGet = "SELECT * FROM "+factory.getSchema()+"."+mainTable+" WHERE DBCalendarID=?";
    Object[] param = new Object[1];
    param[0] = new Long(pId);
    DBCalendar a = (DBCalendar) factory.getSelectObject(new DBCalendar(factory), stmntGet, param);
    return a;
  }

  public static DBCalendar find(DBFactory factory, String name) throws Exception {
    String stmntGet = "SELECT * FROM "+factory.getSchema()+"."+mainTable+" WHERE name like ?";
    Object[] param = new Object[1];
    param[0] = name;
    return (DBCalendar) factory.getSelectObject(new DBCalendar(factory), stmntGet, param);
  }

  /**
   * The new day is appended to the day list, which is loaded first if needed. Nothing is written
   * until store is called.
   */
  public DBCalendarDay createDBCalendarDay() throws Exception{
    DBCalendarDay a = new DBCalendarDay(this);
    dbCalendarDays().add(a);
    return a;
  }

  public boolean containsDBCalendarDay(DBCalendarDay dbCalendarDay) throws Exception{
    boolean ret = false;
    for(DBCalendarDay d:dbCalendarDays()){
      if(d.equals(dbCalendarDay)){
        ret = true;
        break;
      }
    }
    return ret;
  }
  
  public DBObjectList<DBCalendarDay> dbCalendarDays() throws Exception{
    if(dbCalendarDayList == null){
      dbCalendarDayList = DBCalendarDay.getAll(this);
    }
    return dbCalendarDayList;
  }

  /**
   * Only days that are already loaded are included. This call never triggers a load and passes
   * dbCalendarDayList as it is, even while it is still null.
   */
  public DBObjectList<DBObject> subList(){
    subList = new DBObjectList<DBObject>();
    subList.addSub(dbCalendarDayList);
    return subList;
  }
  
  public void store() throws Exception{
    super.store();
  }
  
  /**
   * Calling dbCalendarYears first may generate and store missing holiday years before this year is
   * appended.
   */
  public DBCalendarYear createDBCalendarYear(int year) throws Exception{
    DBCalendarYear a = new DBCalendarYear(this,year);
    dbCalendarYears().add(a);
    return a;
  }
  
  // fills in holidays for missing years so that at least ten years ahead are covered
  public ArrayList<DBCalendarYear> dbCalendarYears() throws Exception{
    if(dbCalendarYearList == null){
      dbCalendarYearList = new ArrayList<DBCalendarYear>();
      
      ArrayList<Integer> years = DBCalendarDay.getYears(this);
      
      Calendar c = Calendar.getInstance();
      // If the current year is Y, minYear is Y+10. With no stored days, years 2000 to 2030 are
      // generated. Otherwise, a last stored year below Y+10 triggers generation from that year
      // plus one through Y+20. The code relies on getYears returning the latest year last.
      int minYear = c.get(Calendar.YEAR)+10;
      
      if(years.size() == 0){
        initYears(2000, 2030);
        years = DBCalendarDay.getYears(this);
      } else {
        if(years.get(years.size()-1) < minYear){
          initYears(years.get(years.size()-1)+1, minYear+10);
          years = DBCalendarDay.getYears(this);
        }
      }
      
      
      // Wrappers are built from the years read again after generation, so the newly stored years
      // are included.
      for(Integer year:years){
        dbCalendarYearList.add(new DBCalendarYear(this,year));
      }
    }
    return dbCalendarYearList;
  }

  private void initYears(int fromYear,int tillYear) throws Exception{
    DBCalendarDay dbCalendarDay = null;
    for(int i=fromYear;i<=tillYear;i++){
      DBCalendarYear d = new DBCalendarYear(this,i);
      // Each holiday becomes a day of type 4 when isSet returns true, and of type 1 otherwise.
      // Both bounds are inclusive, and one store after the loop writes all the new days.
      for(HoliDay h:d.holidays()){
        dbCalendarDay = createDBCalendarDay();
        dbCalendarDay.setDay(h.getDay());
        dbCalendarDay.setMonth(h.getMonth());
        dbCalendarDay.setYear(h.getYear());
        dbCalendarDay.setName(h.getName());
        if(h.isSet()){
          dbCalendarDay.setType(4);
        } else {
          dbCalendarDay.setType(1);
        }
      }
    }
    store();
  }

  public ArrayList<FromTill> createDayList(long from,long till) throws Exception{
    ArrayList<FromTill> fromTillList = new ArrayList<FromTill>();

    Calendar c = Calendar.getInstance();
    c.setTimeInMillis(from);
    // Snapping to the start of the day that contains from means the first entry can begin before
    // from.
    c.set(Calendar.HOUR_OF_DAY, 0);
    c.set(Calendar.MINUTE, 0);
    c.set(Calendar.SECOND, 0);
    
    DBCalendarDay dbday = null;
    int year = 0;
    int month = 0;
    int day = 0;
    long dayFrom = 0;
    long dayTill = 0;
    FromTill fromTill = null;
    int type = 0;
    // The loop runs while a day starts before till, so the last entry may end after till. For from
    // at 10:00 on one day and till at 12:00 two days later, it yields three one-day entries, the
    // last ending at the following midnight.
    while(c.getTimeInMillis() < till){
      year = c.get(Calendar.YEAR);
      month = c.get(Calendar.MONTH);
      day = c.get(Calendar.DAY_OF_MONTH);

      // calendar days get type 1, all other days their day of week
      dbday = getDBCalendarDay(year, month, day);
      if(dbday != null){
        type = 1;
      } else {
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so a Sunday and a calendar day
        // both become type 1. Stored days of type 4 also map to 1 here.
        type = c.get(Calendar.DAY_OF_WEEK);
      }
      dayFrom = c.getTimeInMillis();
      // Adding a day through Calendar handles month and year rollover and daylight-saving shifts,
      // so a single entry may span 23 or 25 hours.
      c.add(Calendar.DAY_OF_YEAR, 1);
      dayTill = c.getTimeInMillis();
      fromTill = new FromTill(type,dayFrom,dayTill);
      fromTillList.add(fromTill);
    }
    
    
    return fromTillList;
    
  }
  
  public DBCalendar copy(DBFactory targetFactory) throws Exception {
    DBCalendar ret = new DBCalendar(targetFactory);
    super.copy(ret,targetFactory);

    // Of the non-static fields, only type boxes to a listed type; the day list, the year list and
    // the day map are not copied.
    Field[] f = DBCalendar.class.getDeclaredFields();
    Object object;
    for (int i = 0; i < f.length; i++) {
      if (!Modifier.isStatic(f[i].getModifiers())) {
        object = f[i].get(this);
        if (object instanceof String
            || object instanceof Integer
            || object instanceof Long
            || object instanceof Boolean
            || object instanceof BigDecimal
            || object instanceof Double
            || object instanceof Float
            || object instanceof byte[]) {

          f[i].set(ret, object);
        }
      }
    }
    ret.setStoreActionInsertForCopy();
    ret.setDirty();
    return ret;
  }
  
  // merges consecutive days of the same type into ranges
  public ArrayList<DayRange> dayRanges(long from,long till) throws Exception{
    ArrayList<DayRange> list = new ArrayList<DayRange>();
    ArrayList<FromTill> dayList = createDayList(from,till);

    // -1 never equals a day type, so the first day always opens a range.
    int lastType = -1;
    DayRange dayRange = null;
    for(FromTill ft:dayList){
      if(lastType != ft.getType()){
        if(dayRange != null){
          // The new day's start equals the previous day's end, so the ranges are contiguous. For
          // Saturday, Sunday, a calendar day and then Tuesday, the types are 7, 1, 1 and 3, which
          // gives three ranges, the middle one spanning two days.
          dayRange.setTill(ft.getFrom());
          list.add(dayRange);
        }
        dayRange = new DayRange(ft.getFrom(),ft.getTill());
        dayRange.setType(ft.getType());
        lastType = ft.getType();
      } else {
        dayRange.setTill(ft.getTill());
      }
    }
    // Appends the range that is still open after the loop, so an empty day list gives an empty
    // result.
    if(dayRange != null && !list.contains(dayList)){
      list.add(dayRange);
    }
    return list;
  }

  public void init(JSONObject j) {
    try {
      // The first exception stops the remaining assignments and is only printed.
      setStoreActionNotChecked(j.getIntNull("storeaction"));
      
      id = j.getLong("id");
      name = j.getString("name");
      description = j.getString("description");
      timeStamp = j.getDate("timestamp").getTime();
      type = j.getIntNull("type");
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public JSONObject getJSON() {
    JSONObject j = new JSONObject();
    try {
      // The dbobjecttype key carries getObjectType, and init(JSONObject) does not read it back.
      j.put("dbobjecttype", getObjectType());
      j.put("storeaction", getStoreAction());
      
      j.put("id", getid());
      j.putNull("name", getName());
      j.putNull("description", getDescription());
      j.put("timestamp", new Date(getTimeStamp()));
      j.put("type", getType());
      
    } catch (Exception e) {
      e.printStackTrace();
    }
    return j;
  }
  
}
