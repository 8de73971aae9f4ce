/*
 * Maps a user row of the dbuser table to an object and back, and answers the user's rights,
 * locations, bookmarks and password-renewal questions. Rows come in through init(ResultSet) or
 * init(JSONObject) and go out through insert/update or getJSON. Passwords are stored in a
 * "PWD_"-prefixed digit encoding that crypt builds and decrypt reverses. Related objects (group,
 * creator, properties, folders, locations, bookmarks) are loaded lazily and held in per-instance
 * fields. Single users fetched by id are cached in a static map that store() and clearMap() empty.
 */
package frontoffice.Database.Security;

import frontoffice.Database.Common.Bookmark;
import frontoffice.Database.Communication.DeviceLocation;
import frontoffice.Database.DBException;
import frontoffice.Database.DBFactory;
import frontoffice.Database.DBKeyGenerator;
import frontoffice.Database.DBObject;
import frontoffice.Database.DBObjectList;
import frontoffice.Database.DBRightObject;
import frontoffice.Database.FODebug;
import frontoffice.Database.Measure.MeasurePos;
import frontoffice.Database.Meter.Meter;
import frontoffice.Database.Monitoring.Monitoring;
import frontoffice.Database.Reporting.Report;
import frontoffice.Database.Reporting.ReportGroup;
import frontoffice.Database.Structure.Structure;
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
import java.util.Locale;

/**
 * User record whose group and creator are kept both as an id read from the row and as a lazily
 * resolved object; insert, update and getJSON prefer the object's id over the raw id when the
 * object is set.
 */
public class DBUser extends DBObject {

  static final long serialVersionUID = -2272259655456240415L;

  /**
   * Values for passwordType that hasToChangePasswort checks. Only MONTHLY and ONES change its
   * result; NEVER and RESTRICTED both give false there.
   */
  public static final int PASSWORTCHANGE_NEVER = 0;
  public static final int PASSWORTCHANGE_MONTHLY = 1;
  public static final int PASSWORTCHANGE_ONES = 2;
  public static final int PASSWORTCHANGE_RESTRICTED = 3;

  /**
   * Value of special that marks the default user, which store and forceDelete refuse to delete.
   */
  public static final int SPECIAL_DEFAULT_USER = 1;

  // the group to which the user belongs to
  private long dbGroupID = 0;
  /**
   * Resolved lazily from dbGroupID by getDBGroup; setDBGroup changes only this object, not
   * dbGroupID.
   */
  private DBGroup iDBGroup = null;
  /**
   * The three lists below stay null until their accessor first queries them, and are then reused
   * until reloaded.
   */
  private DBObjectList<DBProperty> dbPropertyList = null;
  private DBObjectList<DBUserFolder> dbUserFolderList = null;
  private DBObjectList<DBUserLocation> dbUserLocationList = null;

  protected String login = "";
  protected String password = "";
  protected java.util.Locale locale = null;
  protected boolean active = true;
  /**
   * Package-private together with canWrite and requestCount, so classes in this package can read
   * and write them without the setters.
   */
  int special = 0;
  boolean canWrite = true;
  /**
   * Persisted as RequestCount on insert and update; nothing in this class increments it.
   */
  int requestCount = 0;

  protected String street = "";
  protected String city = "";
  protected String postalCode = "";
  protected String state = "";
  protected String telephone = "";
  protected String fax = "";
  protected String email = "";
  protected String firstName = "";
  protected String lastName = "";
  protected String visualDB = "";
  protected boolean bequeath = true;
  protected String lastIP = "";
  /**
   * Id of the creating user; iCreator caches the loaded object, and getCreator falls back to user
   * 1 when this id has no row.
   */
  private long creatorID = 0;
  private DBUser iCreator = null;
  /**
   * Milliseconds since the epoch of the last password change; 0 counts as never changed in
   * hasToChangePasswort.
   */
  private long lastPasswordChange = 0;
  private int passwordType = 0;

  /**
   * Static, so it is created once with the factory of the first caller of getKeyGenerator and then
   * shared by every DBUser instance.
   */
  protected static DBKeyGenerator keyGenerator = null;

  /**
   * Password as last loaded by init; setPassword compares against it to set passwordHasChanged.
   * While it is null, for example on a user that was never loaded, no change is ever flagged.
   */
  String oldPassword = null;
  /**
   * Becomes true only through setPassword or the setter; nothing here resets it after a store.
   */
  boolean passwordHasChanged = false;

  /**
   * Read when the static insert and update statements are built at class load, so reassigning it
   * later does not change those statements.
   */
  public static String mainTable = "dbuser";

  /**
   * Static id-to-user cache used only by get(DBFactory, long). It is keyed by id alone, so it is
   * shared across factories, and it is emptied on every store() and by clearMap().
   */
  static HashMap<Long, DBUser> map = new HashMap<Long, DBUser>();

  /**
   * constructor
   * 
   * @param dbFactory
   *          DBFactory
   * @throws Exception
   */
  public DBUser(DBFactory dbFactory) throws Exception {
    super(dbFactory);
  }

  /**
   * constructor
   * 
   * @param dbGroup
   *          DBGroup
   * @throws Exception
   */
  public DBUser(DBGroup dbGroup) throws Exception {
    super(dbGroup.getDBFactory());
    // Binding the group here lets getNew hand the same group to users created from this instance.
    iDBGroup = dbGroup;
    dbGroupID = readID(iDBGroup);
  }

  /**
   * getKeyGenerator
   * 
   * @return DBKeyGenerator
   */
  public DBKeyGenerator getKeyGenerator() {
    // Lazy creation without locking; concurrent first calls may each create a generator, and the
    // last assignment wins.
    if (keyGenerator == null) {
      keyGenerator = new DBKeyGenerator(getDBFactory(), getMainTable());
    }
    return keyGenerator;
  }

  /**
   * getLogin
   * 
   * @return String
   */
  public String getLogin() {
    return login;
  }

  /**
   * setLogin
   * 
   * @param login
   *          String
   */
  public void setLogin(String login) {
    this.login = set(this.login, login);
  }

  public String getVisualDB() {
    return visualDB;
  }

  public void setVisualDB(String visualDB) {
    this.visualDB = set(this.visualDB, visualDB);
  }

  /**
   * isDefaultUser
   * 
   * @return boolean
   */
  public boolean isDefaultUser() {
    // Only the SPECIAL_DEFAULT_USER value of special makes this true; any other value, including
    // 0, gives false.
    if (special == SPECIAL_DEFAULT_USER) {
      return true;
    }
    return false;
  }

  /**
   * isMainUser
   * 
   * @return boolean
   */
  public boolean isMainUser() {
    // Both this and isAdministrator dereference getDBGroup() directly, so they need the group
    // lookup to have succeeded.
    if (getDBGroup().isMainGroup()) {
      return true;
    }
    return false;
  }

  /**
   * isAdministrator
   * 
   * @return boolean
   */
  public boolean isAdministrator() {
    if (getDBGroup().getType() == DBGroup.ADMINISTRATOR) {
      return true;
    }
    return false;
  }

  /**
   * getPassword
   * 
   * @return String
   */
  public String getPassword() {
    return password;
  }

  /**
   * setPassword
   * 
   * @param password
   *          String
   */
  public void setPassword(String password) {
    // A change is flagged only when a loaded old password exists and differs; setting the same
    // value again leaves the flag untouched.
    if (oldPassword != null) {
      if (!oldPassword.equals(password)) {
        passwordHasChanged = true;
      }
    }
    this.password = set(this.password, password);
  }

  /**
   * getState
   * 
   * @return String
   */
  public String getState() {
    return state;
  }

  /**
   * setState
   * 
   * @param state
   *          String
   */
  public void setState(String state) {
    this.state = set(this.state, state);
  }

  /**
   * createLocale
   * 
   * @param locale
   *          String
   * @return Locale
   */
  public static Locale createLocale(String locale) {
    // Maps stored locale strings back to Locale objects so that getLocale().toString()
    // round-trips: "en", "ru", "nl" and "fr"/"fr_FR" are recognized, and everything else,
    // including null and Locale.GERMAN's "de", becomes Locale.GERMAN. For example Locale.FRANCE is
    // written as "fr_FR" and read back as Locale.FRANCE.
    if (locale != null && locale.equals("en")) {
      return Locale.ENGLISH;
    } else if (locale != null && locale.equals("ru")) {
      return new Locale("ru");
    } else if (locale != null && locale.equals("nl")) {
      return new Locale("nl");
    } else if (locale != null
        && (locale.equals("fr") || locale.equalsIgnoreCase("fr_FR"))) {
      return Locale.FRANCE;
    }
    return Locale.GERMAN;
  }

  /**
   * getLocale
   * 
   * @return Locale
   */
  public Locale getLocale() {
    // A null locale is replaced by German and kept, so later calls and the persisted Locale column
    // see "de".
    if (locale == null) {
      locale = Locale.GERMAN;
    }
    return locale;
  }

  /**
   * setLocale
   * 
   * @param locale
   *          Locale
   */
  public void setLocale(Locale locale) {
    this.locale = set(this.locale, locale);
  }

  /**
   * isActive
   * 
   * @return boolean
   */
  public boolean isActive() {
    return active;
  }

  /**
   * setActive
   * 
   * @param active
   *          boolean
   */
  public void setActive(boolean active) {
    this.active = set(this.active, active);
  }

  /**
   * isBequeath
   * 
   * @return boolean
   */
  public boolean isBequeath() {
    return bequeath;
  }

  /**
   * setBequeath
   * 
   * @param bequeath
   *          boolean
   */
  public void setBequeath(boolean bequeath) {
    this.bequeath = set(this.bequeath, bequeath);
  }

  /**
   * getStreet
   * 
   * @return String
   */
  public String getStreet() {
    return street;
  }

  /**
   * setStreet
   * 
   * @param street
   *          String
   */
  public void setStreet(String street) {
    this.street = setNullOK(this.street, street);
  }

  /**
   * getEMail
   * 
   * @return String
   */
  public String getEMail() {
    return email;
  }

  /**
   * setEMail
   * 
   * @param email
   *          String
   */
  public void setEMail(String email) {
    this.email = setNullOK(this.email, email);
  }

  /**
   * getPostalCode
   * 
   * @return String
   */
  public String getPostalCode() {
    return postalCode;
  }

  /**
   * setPostalCode
   * 
   * @param postalcode
   *          String
   */
  public void setPostalCode(String postalcode) {
    this.postalCode = setNullOK(this.postalCode, postalcode);
  }

  /**
   * getCity
   * 
   * @return String
   */
  public String getCity() {
    return city;
  }

  /**
   * setCity
   * 
   * @param city
   *          String
   */
  public void setCity(String city) {
    this.city = setNullOK(this.city, city);
  }

  /**
   * getFax
   * 
   * @return String
   */
  public String getFax() {
    return fax;
  }

  /**
   * setFax
   * 
   * @param fax
   *          String
   */
  public void setFax(String fax) {
    this.fax = setNullOK(this.fax, fax);
  }

  /**
   * getTelephone
   * 
   * @return String
   */
  public String getTelephone() {
    return telephone;
  }

  /**
   * setTelephone
   * 
   * @param telephone
   *          String
   */
  public void setTelephone(String telephone) {
    this.telephone = setNullOK(this.telephone, telephone);
  }

  /**
   * getFirstName
   * 
   * @return String
   */
  public String getFirstName() {
    return firstName;
  }

  /**
   * setFirstName
   * 
   * @param firstName
   *          String
   */
  public void setFirstName(String firstName) {
    this.firstName = setNullOK(this.firstName, firstName);
  }

  /**
   * getLastName
   * 
   * @return String
   */
  public String getLastName() {
    return lastName;
  }

  /**
   * setLastName
   * 
   * @param lastName
   *          String
   */
  public void setLastName(String lastName) {
    this.lastName = setNullOK(this.lastName, lastName);
  }

  /**
   * getLastIP
   * 
   * @return String
   */
  public String getLastIP() {
    return lastIP;
  }

  /**
   * setLastIP
   * 
   * @param lastIP
   *          String
   */
  public void setLastIP(String lastIP) {
    this.lastIP = setNullOK(this.lastIP, lastIP);
  }

  /**
   * getPasswordType
   * 
   * @return int
   */
  public int getPasswordType() {
    return passwordType;
  }

  /**
   * setPasswordType
   * 
   * @param passwordType
   *          int
   */
  public void setPasswordType(int passwordType) {
    this.passwordType = set(this.passwordType, passwordType);
  }

  /**
   * getRequestCount
   * 
   * @return int
   */
  public int getRequestCount() {
    return requestCount;
  }

  /**
   * setRequestCount
   * 
   * @param requestCount
   *          int
   */
  public void setRequestCount(int requestCount) {
    this.requestCount = set(this.requestCount, requestCount);
  }

  /**
   * getLastPasswordChange
   * 
   * @return long
   */
  public long getLastPasswordChange() {
    return lastPasswordChange;
  }

  /**
   * setLastPasswordChange
   * 
   * @param lastPasswordChange
   *          long
   */
  public void setLastPasswordChange(long lastPasswordChange) {
    this.lastPasswordChange = set(this.lastPasswordChange, lastPasswordChange);
  }

  /**
   * getDBGroup
   * 
   * @return DBGroup
   */
  public DBGroup getDBGroup() {
    // Loaded on first use from dbGroupID; a failed lookup is only printed, so the method can
    // return null and will retry on the next call.
    if (iDBGroup == null) {
      try {
        iDBGroup = DBGroup.get(getDBFactory(), dbGroupID);
      }
      catch (Exception ex) {
        ex.printStackTrace();
      }
    }
    return iDBGroup;
  }

  /**
   * setDBGroup
   * 
   * @param parent
   *          DBGroup
   */
  public void setDBGroup(DBGroup parent) {
    // dbGroupID is left unchanged, but readID(iDBGroup, dbGroupID) in insert, update and getJSON
    // takes the new group's id.
    iDBGroup = (DBGroup) set(iDBGroup, parent);
  }

  /**
   * getCreator
   * 
   * @return DBUser
   */
  public DBUser getCreator() {
    // The creator is resolved once and cached in iCreator; exceptions are printed and leave it
    // null for a retry.
    if (iCreator == null) {
      try {
        iCreator = get(getDBFactory(), creatorID);
        if (iCreator == null) {
          // Falls back to the user with id 1 when creatorID has no matching row, for example when
          // creatorID is still 0.
          iCreator = get(getDBFactory(), 1);
        }
      }
      catch (Exception ex) {
        ex.printStackTrace();
      }
    }
    return iCreator;
  }

  /**
   * setCreator
   * 
   * @param creator
   *          DBUser
   */
  public void setCreator(DBUser creator) {
    // Both the cached object and the id are updated, so a later getCreator does not reload from
    // the old creatorID.
    iCreator = (DBUser) set(iCreator, creator);
    creatorID = readID(creator);
  }

  /**
   * getSpecial
   * 
   * @return int
   */
  public int getSpecial() {
    return special;
  }

  /**
   * setSpecial
   * 
   * @param special
   *          int
   */
  public void setSpecial(int special) {
    this.special = set(this.special, special);
  }

  /**
   * canWrite
   * 
   * @return boolean
   */
  public boolean canWrite() {
    return canWrite;
  }

  /**
   * setCanWrite
   * 
   * @param canWrite
   *          boolean
   */
  public void setCanWrite(boolean canWrite) {
    this.canWrite = set(this.canWrite, canWrite);
  }

  /**
   * getMainTable
   * 
   * @return String
   */
  public String getMainTable() {
    return mainTable;
  }

  /**
   * getNew
   * 
   * @return DBObject
   * @throws Exception
   */
  public DBObject getNew() throws Exception {
    DBUser dbUser = null;
    try {
      // The new instance inherits this instance's group when one is bound, which is how
      // group-scoped templates produce group-bound users.
      if (iDBGroup == null) {
        dbUser = new DBUser(getDBFactory());
      }
      else {
        dbUser = new DBUser(iDBGroup);
      }
    }
    catch (SQLException e) {
      e.printStackTrace();
    }
    catch (DBException e) {
      e.printStackTrace();
    }
    return dbUser;
  }

  public int getObjectType() {
    return DBUSER;
  }

  /**
   * CreateDBProperty
   * 
   * @param rightObject
   *          DBRightObject
   * @return DBProperty
   * @throws Exception
   */
  public DBProperty createDBProperty(DBRightObject rightObject) throws Exception {
    // The new property is added to the lazily loaded list, so dbProperties() runs its query first
    // if the list has not been loaded yet.
    DBProperty dbProperty = new DBProperty(this, rightObject);
    dbProperties().add(dbProperty);
    return dbProperty;
  }

  /**
   * getDBProperties
   * 
   * @return DBObjectList
   * @throws Exception
   */
  public DBObjectList<DBProperty> dbProperties() throws Exception {
    if (dbPropertyList == null) {
      // Loaded once; later changes in the database are not seen until this instance is recreated.
      dbPropertyList = DBProperty.getAll(this);
    }
    return dbPropertyList;
  }

  /**
   * getDBProperty
   * 
   * @param rightObject
   *          DBRightObject
   * @return DBProperty
   * @throws Exception
   */
  public DBProperty getDBProperty(DBRightObject rightObject) throws Exception {
    // Looks for a property set directly on the object and, if none exists, climbs the object's
    // ancestry and returns the first property found. For example, a Structure without its own
    // property uses its parent's, then its grandparent's, until getParent() returns null; other
    // right-object types get no inheritance and may return null.
    DBProperty ret = DBProperty.get(this, rightObject);
    if (ret == null) {
      if (rightObject instanceof Structure) {
        Structure structure = (Structure) rightObject;
        structure = structure.getParent();
        while (structure != null && ret == null) {
          ret = DBProperty.get(this, structure);
          if (ret == null) {
            structure = structure.getParent();
          }
        }
      }
      else if (rightObject instanceof DeviceLocation) {
        DeviceLocation location = (DeviceLocation) rightObject;
        location = location.getParent();
        while (location != null && ret == null) {
          ret = DBProperty.get(this, location);
          if (ret == null) {
            location = location.getParent();
          }
        }
      }
      else if (rightObject instanceof ReportGroup) {
        ReportGroup group = (ReportGroup) rightObject;
        group = group.getParent();
        while (group != null && ret == null) {
          ret = DBProperty.get(this, group);
          if (ret == null) {
            group = group.getParent();
          }
        }
      }
      else if (rightObject instanceof Report) {
        // A report has no parent of its own kind, so the climb starts at its report group and
        // continues through that group's parents.
        Report report = (Report) rightObject;
        ReportGroup group = report.getReportGroup();
        while (group != null && ret == null) {
          ret = DBProperty.get(this, group);
          if (ret == null) {
            group = group.getParent();
          }
        }
      }
    }
    return ret;
  }

  public void init(ResultSet rs) throws Exception {
    super.init(rs);
    // Only the group id is read; the DBGroup object is resolved later by getDBGroup.
    dbGroupID = rs.getLong("DBGroupID");
    locale = createLocale(rs.getString("Locale"));
    login = rs.getString("Login");
    password = rs.getString("Password");
    // Records the loaded value so setPassword can detect a change; it is reset below once the
    // stored form has been decoded.
    oldPassword = password;
    active = rs.getBoolean("Active");
    special = rs.getInt("Special");
    canWrite = rs.getBoolean("CanWrite");
    street = rs.getString("Street");
    city = rs.getString("City");
    postalCode = rs.getString("PostalCode");
    state = rs.getString("State");
    telephone = rs.getString("Telephone");
    fax = rs.getString("Fax");
    email = rs.getString("Email");
    firstName = rs.getString("FirstName");
    lastName = rs.getString("LastName");
    bequeath = rs.getBoolean("bequeath");
    lastIP = rs.getString("LastIP");
    creatorID = rs.getLong("CreatorID");
    // Converted by getDBTool().getDATE into the long kept in lastPasswordChange.
    lastPasswordChange = getDBTool().getDATE(rs, "LastPasswordChange");
    passwordType = rs.getInt("PasswordType");
    requestCount = rs.getInt("RequestCount");
    // VisualDB is read in its own try so that a result set without that column only logs the error
    // and leaves the rest of the row loaded.
    try {
      visualDB = rs.getString("VisualDB");
    }
    catch (Exception e) {
      FODebug.println("Error: " + e.getMessage());
    }
    // Stored passwords carrying the "PWD_" prefix are decoded so the field always holds plain
    // text; a value without the prefix is kept as read.
    if (password != null && password.startsWith("PWD_")) {
      password = decrypt(password);
      oldPassword = password;
    }
  }

  /**
   * Column list and placeholders both count 27 and must stay in step with the param array in
   * insert; the key column name is built as mainTable + "ID".
   */
  static String insertStmnt = "INSERT INTO " + DBUser.mainTable + " ("+DBUser.mainTable+
      "ID,Name,Description,TimeStamp," +
      "DBGroupID,Login,Password,Locale,Active,Special,CanWrite,Street,City,PostalCode,State,TelePhone,Fax,EMail,FirstName,LastName,bequeath,LastIP,CreatorID,Passwordtype,LastPasswordChange,RequestCount,VisualDB) VALUES (?,?,?" +
      ",?,?, ?,?,?,?,?" +
      " ,?,?,?,?,?" +
      ", ?,?,?,?,?" +
      ", ?,?,?,?,?," +
      " ?,?)";

  public long insert() throws Exception {
    String stmnt = insertStmnt;
    // The indices follow the column order of insertStmnt exactly; adding a column means adding
    // both a placeholder and an index.
    Object[] param = new Object[27];
    param[0] = new Long(id);
    param[1] = name;
    param[2] = description;
    param[3] = getCurrentDate();
    // Prefers the id of a bound group object and falls back to dbGroupID.
    param[4] = readID(iDBGroup, dbGroupID);
    param[5] = login;
    // The password is always encoded on write, so init must decode it on read; the random padding
    // in crypt makes the stored text differ on each write.
    param[6] = crypt(password);
    param[7] = getLocale().toString();
    param[8] = new Boolean(active);
    param[9] = new Integer(special);
    param[10] = new Boolean(canWrite);
    param[11] = street;
    param[12] = city;
    param[13] = postalCode;
    param[14] = state;
    param[15] = telephone;
    param[16] = fax;
    param[17] = email;
    param[18] = firstName;
    param[19] = lastName;
    param[20] = new Boolean(bequeath);
    param[21] = lastIP;
    param[22] = readID(iCreator, creatorID);
    param[23] = new Integer(passwordType);
    // A new row always gets the epoch as LastPasswordChange, whatever the field holds, so a
    // freshly inserted user counts as never having changed the password.
    param[24] = new Date(0);
    param[25] = requestCount;
    param[26] = visualDB;
    return executeInsert(stmnt, param);
  }

  /**
   * 26 SET placeholders plus the key in the WHERE clause; the param array in update uses the same
   * order with the id last.
   */
  static String updateStmnt = "UPDATE " + DBUser.mainTable + " SET " +
      "NAME=?,DESCRIPTION=?,TimeStamp=? " +
      ",DBGroupID=?,Login=?,Password=?,Locale=?,Active=?,Special=?,CanWrite=?,Street=?,City=?,PostalCode=?,State=?,TelePhone=?,Fax=?,EMail=?,FirstName=?,LastName=?,bequeath=?,LastIP=?,CreatorID=?,Passwordtype=?,LastPasswordChange=?,RequestCount=?,VisualDB=? WHERE "+DBUser.mainTable+
      "ID=?";

  public int update() throws Exception {
    String stmnt = updateStmnt;
    Object[] param = new Object[27];
    param[0] = name;
    param[1] = description;
    param[2] = new Date(timeStamp);
    param[3] = readID(iDBGroup, dbGroupID);
    param[4] = login;
    // Encoded again on every update, so the stored digits change even when the password does not.
    param[5] = crypt(password);
    param[6] = getLocale().toString();
    param[7] = new Boolean(active);
    param[8] = new Integer(special);
    param[9] = new Boolean(canWrite);
    param[10] = street;
    param[11] = city;
    param[12] = postalCode;
    param[13] = state;
    param[14] = telephone;
    param[15] = fax;
    param[16] = email;
    param[17] = firstName;
    param[18] = lastName;
    param[19] = new Boolean(bequeath);
    param[20] = lastIP;
    param[21] = readID(iCreator, creatorID);
    param[22] = new Integer(passwordType);
    // Unlike insert, update writes the field's current value.
    param[23] = new Date(lastPasswordChange);
    param[24] = requestCount;
    param[25] = visualDB;
    // Binds the WHERE key and must remain the last parameter.
    param[26] = id;
    return executeUpdate(stmnt, param);
  }

  /**
   * getAll
   * 
   * @param dbFactory
   *          DBFactory
   * @return DBObjectList
   * @throws Exception
   */
  public static DBObjectList<DBUser> getAll(DBFactory dbFactory) throws Exception {
    // Unfiltered and unordered; every row of the table is loaded.
    String stmnt = "SELECT * FROM " + dbFactory.getSchema() + "." + mainTable;
    Object[] param = new Object[0];
    return dbFactory.getSelect(DBUser.class, new DBUser(dbFactory), stmnt, param);
  }

  /**
   * getAll
   * 
   * @param dbGroup
   *          DBGroup
   * @return DBObjectList
   * @throws Exception
   */
  public static DBObjectList<DBUser> getAll(DBGroup dbGroup) throws Exception {
    DBFactory dbFactory = dbGroup.getDBFactory();
    // Ordered by name and passed a template built from the group; getNew on such a template
    // produces users already bound to that group.
    String stmnt = "SELECT * FROM " + dbFactory.getSchema() + "." + mainTable + " where dbgroupid=? order by name";
    Object[] param = new Object[1];
    param[0] = dbGroup.getid();
    return dbFactory.getSelect(DBUser.class, new DBUser(dbGroup), stmnt, param);
  }

  /**
   * getAll
   * 
   * @param dbRightObject
   *          DBRightObject
   * @return DBObjectList
   * @throws Exception
   */
  public static DBObjectList<DBUser> getAll(DBRightObject dbRightObject) throws Exception {
    DBFactory dbFactory = dbRightObject.getDBFactory();
    // Returns users that hold a DBProperty row on the given object, matched by the object's type
    // and id; an object without properties yields an empty list.
    String stmnt = "SELECT u.* FROM " + dbFactory.getSchema() + "." + mainTable + " u, " + DBProperty.mainTable +
        " p " +
        " where u.DBUserID=p.dbUserID and objectType=? and objectID=?";
    Object[] param = new Object[2];
    param[0] = new Integer(dbRightObject.getObjectType());
    param[1] = dbRightObject.getid();
    return dbFactory.getSelect(DBUser.class, new DBUser(dbFactory), stmnt, param);
  }

  /**
   * get
   * 
   * @param dbFactory
   *          DBFactory
   * @param id
   *          long
   * @return DBUser
   * @throws Exception
   */
  public static DBUser get(DBFactory dbFactory, long id) throws Exception {
    String stmntGet = "SELECT * FROM " + dbFactory.getSchema() + "." + mainTable + " WHERE DBUserID=?";
    Object[] param = new Object[1];
    param[0] = new Long(id);
    // The cache is checked before querying. A missing user is also stored as null, so later calls
    // for that id return null from the map without querying until the map is cleared.
    DBUser ret = map.get(id);
    if (ret == null) {
      ret = (DBUser) dbFactory.getSelectObject(new DBUser(dbFactory), stmntGet, param);
      map.put(id, ret);
    }
    return ret;
  }

  /**
   * find
   * 
   * @param dbFactory
   *          DBFactory
   * @param name
   *          String
   * @return DBUser
   * @throws Exception
   */
  public static DBUser find(DBFactory dbFactory, String name) throws Exception {
    // LIKE with upper() on both sides makes the match case-insensitive and lets "%" or "_" in the
    // argument act as wildcards.
    String stmntGet = "SELECT * FROM " + dbFactory.getSchema() + "." + mainTable + " WHERE upper(name) like upper(?)";
    Object[] param = new Object[1];
    param[0] = name;
    DBUser ret = (DBUser) dbFactory.getSelectObject(new DBUser(dbFactory), stmntGet, param);
    return ret;
  }

  /**
   * findByLogin
   * 
   * @param dbFactory
   *          DBFactory
   * @param name
   *          String
   * @return DBUser
   * @throws Exception
   */
  public static DBUser findByLogin(DBFactory dbFactory, String name) throws Exception {
    // Same matching rules as find, applied to the login column instead of the name.
    String stmntGet = "SELECT * FROM " + dbFactory.getSchema() + "." + mainTable + " WHERE upper(login) like upper(?)";
    Object[] param = new Object[1];
    param[0] = name;
    DBUser ret = (DBUser) dbFactory.getSelectObject(new DBUser(dbFactory), stmntGet, param);
    return ret;
  }

  /**
   * subList
   * 
   * @return DBObjectList (of DBObjects)
   */
  public DBObjectList<DBObject> subList() {
    // Replaces the inherited subList with a new empty list on each call, so users report no
    // children.
    subList = new DBObjectList<DBObject>();
    return subList;
  }

  /**
   * createNameRight
   * 
   * @param name
   *          String
   * @param type
   *          int
   * @param uniqueID
   *          int
   * @return NameRight
   * @throws Exception
   */
  public NameRight createNameRight(String name, int type, int uniqueID) throws Exception {
    // The right is built by the factory, owned by this user and stored immediately, so it is
    // persisted before it is returned.
    NameRight nameRight = getDBFactory().createNameRight();
    nameRight.setOwner(this);
    nameRight.setName(name);
    nameRight.setType(type);
    nameRight.setUniqueID(uniqueID);
    nameRight.store();
    return nameRight;
  }

  /**
   * getNameRights
   * 
   * @param type
   *          int
   * @return DBObjectList
   * @throws Exception
   */
  public DBObjectList<NameRight> nameRights(int type) throws Exception {
    return NameRight.getAll(this, type);
  }

  /**
   * hasNameRight
   * 
   * @param permission
   *          String
   * @param type
   *          int
   * @return boolean
   * @throws Exception
   */
  public boolean hasNameRight(String permission, int type) throws Exception {
    boolean ret = false;
    // Queries the rights of the given type on every call and compares names ignoring case; an
    // empty list gives false.
    for (NameRight nameRight : nameRights(type)) {
      if (nameRight.getName().equalsIgnoreCase(permission)) {
        ret = true;
        break;
      }
    }
    return ret;
  }

  /**
   * hasNameRight
   * 
   * @param type
   *          int
   * @param uniqueID
   *          int
   * @return boolean
   * @throws Exception
   */
  public boolean hasNameRight(int type, int uniqueID) throws Exception {
    boolean ret = false;
    // Same scan as the name-based overload, comparing unique ids instead of names.
    for (NameRight nameRight : nameRights(type)) {
      if (nameRight.getUniqueID() == uniqueID) {
        ret = true;
        break;
      }
    }
    return ret;
  }

  /**
   * store
   * 
   * @throws Exception
   */
  public void store() throws Exception {
    // Store action 3 is the value forceDelete sets before storeDelete; only for that action, and
    // only for non-default users, are references first reassigned.
    if (getStoreAction() == 3 && special != SPECIAL_DEFAULT_USER) {
      checkUses();
    }
    // the default user is never deleted
    if (special == SPECIAL_DEFAULT_USER && getStoreAction() == 3) {
    }
    else {
      // The default user is skipped only for store action 3; every other action goes through the
      // normal store.
      super.store();
    }
    // Both caches are dropped after any store, including a skipped delete, so later reads reload
    // bookmarks and users.
    bookMarkList = null;
    map.clear();
  }

  /**
   * checkUses
   */
  public void checkUses() {
    // Hands everything this user is referenced by over to the replacement user chosen by the
    // group. Any failure, including the lack of a group or a replacement, is printed and
    // swallowed, so a caller's delete still proceeds.
    try {
      DBUser replaceUser = null;
      if (getDBGroup() != null) {
        replaceUser = getDBGroup().findReplaceUser();
      }

      if (replaceUser != null) {
        // The six replacUser calls cover locations, structures, measure positions, meters, reports
        // and monitoring; a new kind of user-referencing object needs its own call here.
        DeviceLocation.replacUser(this, replaceUser);
        Structure.replacUser(this, replaceUser);
        MeasurePos.replacUser(this, replaceUser);
        Meter.replacUser(this, replaceUser);
        Report.replacUser(this, replaceUser);
        Monitoring.replacUser(this, replaceUser);
      }
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * forceDelete
   * 
   * @throws Exception
   */
  public void forceDelete() throws Exception {
    // The default user is never touched; other users have their references reassigned before and
    // again inside the exists() branch.
    if (special != SPECIAL_DEFAULT_USER) {
      checkUses();
    }
    if (special == SPECIAL_DEFAULT_USER) {
    }
    else {
      // Sets the store action to 3 directly and then calls storeDelete instead of store, so
      // store's own checks and cache clearing are bypassed.
      setStoreAction(3);
      if (exists()) {
        checkUses();
        storeDelete();
      }
    }
  }

  /**
   * clearMap
   */
  public static void clearMap() {
    // Empties the shared id cache so the next get reloads from the database.
    map.clear();
  }

  /**
   * getPath
   * 
   * @return String
   */
  public String getPath() {
    String ret = "";
    // Assumes getDBGroup() returns a group; the ancestors are read in reverse list order.
    ArrayList<DBGroup> groups = getDBGroup().parentGroups();
    DBGroup group = null;
    // Walks the list from the last element to the first, so for parentGroups [B, A] and user "u"
    // the result is "A/B/u".
    for (int i = groups.size() - 1; i >= 0; i--) {
      group = groups.get(i);
      ret += group.getName() + "/";
    }
    ret += getName();
    return ret;
  }

  /**
   * crypt
   * 
   * @param text
   *          String
   * @return String
   */
  public static synchronized String crypt(String text) {
    // Encodes text as "PWD_", a 3-digit length field, then 6 digits per character (3 for the char
    // XOR 133, 3 for the char XOR 111+i), then random 3-digit groups padding up to 20 characters.
    // For "a": length 1^202=203, 'a' 97^133=228, 97^111=14 gives "PWD_203228014" followed by 19
    // random groups. Synchronized as a static method.
    char ch = '\0';
    int nr = 0;
    String charCode = "";
    String indexCode = "";
    String ret = "";

    // the password should not have '€' in it.
    text = text.replaceAll("€", "x_-84");

    for (int i = 0; i < text.length(); i++) {
      ch = text.charAt(i);
      // indexCode mixes in the position, but decrypt never reads it; only charCode is needed to
      // recover the character.
      nr = ((int) ch ^ (111 + i));
      indexCode = addN("" + nr);
      // XOR with 133 is its own inverse, so decrypt gets the character back by XOR-ing the stored
      // number with 133 again.
      nr = ((int) ch ^ (133));
      charCode = addN("" + nr);

      // charCode comes first in each 6-digit block, which is what decrypt's offsets 7+i*6 to
      // 10+i*6 rely on.
      ret += charCode + indexCode;
    }

    // Pads with random groups until 20 characters are represented; i XOR a value in 0..99 stays
    // below 128, so each group has at most three digits.
    for (int i = text.length(); i < 20; i++) {
      charCode = addN("" + (i ^ (int) (100 * Math.random())));
      ret += charCode;
    }

    // The length is the length after the "€" replacement, which is what decrypt loops over before
    // restoring the "€".
    charCode = "PWD_" + addN("" + (text.length() ^ 202)) + ret;
    ret = charCode;

    return ret;
  }

  /**
   * decrypt
   * 
   * @param text
   *          String
   * @return String
   */
  public static synchronized String decrypt(String text) {
    String ret = "";
    // Reads the 3-digit length field right after the 4-character "PWD_" prefix; 203^202 gives back
    // a length of 1.
    String lengthText = text.substring(4, 7);
    int length = Integer.parseInt(lengthText) ^ 202;
    String chunk = null;
    char ch = '\0';
    for (int i = 0; i < length; i++) {
      // Takes only the first three digits of each 6-digit block, skipping the position-dependent
      // half and ignoring the padding after the last character.
      chunk = text.substring(7 + i * 6, 10 + i * 6);
      ch = (char) (Integer.parseInt(chunk) ^ 133);
      ret += ch;
    }
    // Restores the "€" that crypt replaced, so the round trip returns the original text.
    ret = ret.replaceAll("x_-84", "€");
    return ret;
  }

  /**
   * Left-pads a number string to three digits ("7" becomes "007", "14" becomes "014"); strings of
   * three or more digits are returned unchanged.
   */
  private static String addN(String t) {
    String ret = t;
    if (t.length() == 1) {
      ret = "00" + t;
    }
    else if (t.length() == 2) {
      ret = "0" + t;
    }
    return ret;
  }

  /**
   * createDBUserFolder
   * 
   * @param path
   *          String
   * @return DBUserFolder
   * @throws Exception
   */
  public DBUserFolder createDBUserFolder(String path) throws Exception {
    // The folder is added to the cached list but not stored here.
    DBUserFolder dbUserFolder = new DBUserFolder(this);
    dbUserFolder.setPath(path);
    dbUserFolders().add(dbUserFolder);
    return dbUserFolder;
  }

  /**
   * getDBUserFolders
   * 
   * @return DBObjectList
   * @throws Exception
   */
  public DBObjectList<DBUserFolder> dbUserFolders() throws Exception {
    // Loaded once and reused; reloadDBUserFolders forces a fresh query.
    if (dbUserFolderList == null) {
      dbUserFolderList = DBUserFolder.getAll(this);
    }
    return dbUserFolderList;
  }

  /**
   * reloadDBUserFolders
   * 
   * @return DBObjectList
   * @throws Exception
   */
  public DBObjectList<DBUserFolder> reloadDBUserFolders() throws Exception {
    // Replaces the cached list unconditionally, dropping any unsaved folders added through
    // createDBUserFolder.
    dbUserFolderList = DBUserFolder.getAll(this);
    return dbUserFolderList;
  }

  /**
   * createDBUserLocation
   * 
   * @return DBUserLocation
   * @throws Exception
   */
  public DBUserLocation createDBUserLocation() throws Exception {
    // Like folders, the location is only added to the cached list and is not stored here.
    DBUserLocation dbUserLocation = new DBUserLocation(this);
    dbUserLocations().add(dbUserLocation);
    return dbUserLocation;
  }

  /**
   * getDBUserLocations
   *
   * @return DBObjectList
   * @throws Exception
   */
  public DBObjectList<DBUserLocation> dbUserLocations() throws Exception {
    if (dbUserLocationList == null) {
      dbUserLocationList = DBUserLocation.getAll(this);
    }
    return dbUserLocationList;
  }

  /**
   * reloadDBUserLocations
   *
   * @return DBObjectList
   * @throws Exception
   */
  public DBObjectList<DBUserLocation> reloadDBUserLocations() throws Exception {
    dbUserLocationList = DBUserLocation.getAll(this);
    return dbUserLocationList;
  }

  /**
   * isPasswordHasChanged
   * 
   * @return boolean
   */
  public boolean isPasswordHasChanged() {
    return passwordHasChanged;
  }

  /**
   * setPasswordHasChanged
   * 
   * @param passwordHasChanged
   *          boolean
   */
  public void setPasswordHasChanged(boolean passwordHasChanged) {
    this.passwordHasChanged = passwordHasChanged;
  }

  /**
   * hasToChangePasswort
   * 
   * @return boolean
   */
  public boolean hasToChangePasswort() {
    boolean ret = false;
    // Monthly renewal is due when no change was ever recorded or when a month after the last
    // change has already passed.
    if (passwordType == PASSWORTCHANGE_MONTHLY) {
      if (lastPasswordChange == 0) {
        ret = true;
      }
      else {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(lastPasswordChange);
        // Calendar month arithmetic: a change on Jan 31 becomes due after Feb 28 or 29, not after
        // a fixed 30 days.
        c.add(Calendar.MONTH, 1);
        if (c.getTimeInMillis() < System.currentTimeMillis()) {
          ret = true;
        }
      }
    }
    else if (passwordType == PASSWORTCHANGE_ONES) {
      // One-time renewal is due while the stored change time is at or below 5000000 ms, which
      // includes the 0 that insert writes.
      if (lastPasswordChange <= 5000000) {
        ret = true;
      }
    }
    return ret;
  }

  /**
   * createBookmark
   * 
   * @return Bookmark
   * @throws Exception
   */
  public Bookmark createBookmark() throws Exception {
    Bookmark bookmark = new Bookmark(this);
    return bookmark;
  }

  /**
   * getBookmark
   * 
   * @param type
   *          int
   * @param dbObjectType
   *          int
   * @param dbObjectID
   *          long
   * @return Bookmark
   * @throws Exception
   */
  public Bookmark getBookmark(int type, int dbObjectType, long dbObjectID) throws Exception {
    Bookmark ret = null;
    Bookmark b = null;
    // Linear scan over the cached bookmarks; the first one whose type, object type and object id
    // all match is returned, otherwise null.
    for (int i = 0; i < bookmarks().size(); i++) {
      b = bookmarks().item(i);
      if (b.getType() == type && b.getDBObjectType() == dbObjectType && b.getDBObjectID() == dbObjectID) {
        ret = b;
        break;
      }
    }
    return ret;
  }

  /**
   * reloadBookmarks
   */
  public void reloadBookmarks() {
    bookMarkList = null;
  }

  /**
   * Bookmark cache, cleared by reloadBookmarks and after every store.
   */
  DBObjectList<Bookmark> bookMarkList = null;

  /**
   * getBookmarks
   *
   * @return DBObjectList
   * @throws Exception
   */
  public DBObjectList<Bookmark> bookmarks() throws Exception {
    // Loaded on first use; bookmarks created through createBookmark appear only after the cache is
    // cleared.
    if (bookMarkList == null) {
      bookMarkList = Bookmark.getAll(this);
    }
    return bookMarkList;
  }

  /**
   * getBoomarks
   *
   * @param type
   *          int
   * @return DBObjectList
   * @throws Exception
   */
  public DBObjectList<Bookmark> bookmarks(int type) throws Exception {
    // Builds a new filtered list on each call from the cached bookmarks; an unknown type gives an
    // empty list.
    DBObjectList<Bookmark> bookList = new DBObjectList<Bookmark>();
    Bookmark b = null;
    for (int i = 0; i < bookmarks().size(); i++) {
      b = bookmarks().item(i);
      if (b.getType() == type) {
        bookList.add(b);
      }
    }
    return bookList;
  }

  /**
   * copy
   *
   * @param dbFactory
   *          DBFactory
   * @return DBUser
   * @throws Exception
   */
  public DBUser copy(DBFactory dbFactory) throws Exception {
    // Creates a user in the target factory and copies the DBObject fields through super.copy
    // before copying this class's own fields.
    DBUser ret = new DBUser(dbFactory);
    super.copy(ret, dbFactory);
    // Only fields declared in DBUser are scanned; inherited fields are handled by super.copy
    // above.
    Field[] fields = DBUser.class.getDeclaredFields();
    Object value = null;
    for (int i = 0; i < fields.length; i++) {
      value = fields[i].get(this);
      // Static fields such as the cache and statements are skipped.
      if (!Modifier.isStatic(fields[i].getModifiers())) {
        // Primitive fields arrive boxed and pass this test, while object references such as
        // iDBGroup, iCreator, locale and the lists, as well as null values, are not copied.
        if (value instanceof String || value instanceof Integer || value instanceof Long ||
            value instanceof Boolean || value instanceof BigDecimal || value instanceof Double ||
            value instanceof Float) {
          fields[i].set(ret, value);
        }
      }
    }
    // Marks the copy for insertion and as dirty so a later store writes it as a new row.
    ret.setStoreActionInsertForCopy();
    ret.setDirty();
    return ret;
  }

  /**
   * init
   *
   * @param json
   *          JSONObject
   */
  public void init(JSONObject json) {
    try {
      // Every value is read in order inside one try, so a missing required key stops the remaining
      // assignments and leaves earlier ones set.
      setStoreActionNotChecked(json.getIntNull("storeaction"));
      id = json.getLong("id");
      name = json.getString("name");
      description = json.getString("description");
      timeStamp = json.getDate("timestamp").getTime();
      dbGroupID = json.getLongNull("dbgroupid");
      login = json.getStringNull("login");
      // Taken as given; unlike init(ResultSet), no "PWD_" decoding is done here.
      password = json.getStringNull("password");
      active = json.getBooleanNull("active");
      special = json.getIntNull("special");
      canWrite = json.getBooleanNull("canwrite");
      requestCount = json.getIntNull("requestcount");
      street = json.getStringNull("street");
      city = json.getStringNull("city");
      postalCode = json.getStringNull("postalcode");
      state = json.getStringNull("state");
      telephone = json.getStringNull("telephone");
      fax = json.getStringNull("fax");
      email = json.getStringNull("email");
      firstName = json.getStringNull("firstname");
      lastName = json.getStringNull("lastname");
      bequeath = json.getBooleanNull("bequeath");
      lastIP = json.getStringNull("lastip");
      creatorID = json.getLongNull("creatorid");
      lastPasswordChange = json.getLongNull("lastpasswordchange");
      passwordType = json.getIntNull("passwordtype");
      // Restores the change-detection state that getJSON exported, so setPassword behaves as it
      // did before serialization.
      oldPassword = json.getStringNull("oldpassword");
      passwordHasChanged = json.getBooleanNull("passwordhaschanged");
      // A missing or bad visualdb value only logs the error and does not abort the load.
      try {
        visualDB = json.getStringNull("visualdb");
      }
      catch (Exception e) {
        FODebug.println("Error: " + e.getMessage());
      }
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * getJSON
   *
   * @return JSONObject
   */
  public JSONObject getJSON() {
    JSONObject json = new JSONObject();
    try {
      json.put("dbobjecttype", getObjectType());
      json.put("storeaction", getStoreAction());
      json.put("id", getid());
      json.putNull("name", getName());
      json.putNull("description", getDescription());
      json.put("timestamp", new java.util.Date(getTimeStamp()));
      // Exports the id of the bound group object if there is one, otherwise dbGroupID, matching
      // what insert and update persist.
      json.put("dbgroupid", readID(iDBGroup, dbGroupID));
      json.putNull("login", getLogin());
      // The password is exported in plain form as held in memory, not through crypt.
      json.putNull("password", getPassword());

      json.put("active", isActive());
      json.put("special", getSpecial());
      json.put("canwrite", canWrite);
      json.put("requestcount", getRequestCount());
      json.putNull("street", getStreet());
      json.putNull("city", getCity());
      json.putNull("postalcode", getPostalCode());
      json.putNull("state", getState());
      json.putNull("telephone", getTelephone());
      json.putNull("fax", getFax());
      json.putNull("email", getEMail());
      json.putNull("firstname", getFirstName());
      json.putNull("lastname", getLastName());
      json.put("bequeath", isBequeath());
      json.putNull("lastip", getLastIP());
      json.put("creatorid", readID(iCreator, creatorID));
      json.put("lastpasswordchange", getLastPasswordChange());
      json.put("passwordtype", getPasswordType());

      // oldpassword and passwordhaschanged are exported so init(JSONObject) can restore change
      // tracking.
      json.putNull("oldpassword", oldPassword);
      json.put("passwordhaschanged", isPasswordHasChanged());
      json.putNull("visualdb", visualDB);
    }
    catch (Exception e) {
      e.printStackTrace();
    }
    return json;
  }

  /**
   * createDBUserLocationRel
   *
   * @return DBUserLocationRel
   * @throws Exception
   */
  public DBUserLocationRel createDBUserLocationRel() throws Exception {
    // Returns an unstored relation bound to this user; nothing is added to any cached list.
    DBUserLocationRel dbUserLocationRel = new DBUserLocationRel(this);
    return dbUserLocationRel;
  }

  /**
   * getDBUserLocationRel
   *
   * @param dbUserLocation
   *          DBUserLocation
   * @return DBUserLocationRel
   * @throws Exception
   */
  public DBUserLocationRel getDBUserLocationRel(DBUserLocation dbUserLocation) throws Exception {
    DBUserLocationRel ret = null;
    // Queries the relations afresh and returns the first whose location equals the argument, or
    // null.
    for (DBUserLocationRel rel : dbUserLocationRels()) {
      if (rel.getDBUserLocation().equals(dbUserLocation)) {
        ret = rel;
        break;
      }
    }
    return ret;
  }

  /**
   * getDBUserLocationRels
   *
   * @return DBObjectList
   */
  public DBObjectList<DBUserLocationRel> dbUserLocationRels() throws Exception {
    // Not cached: every call queries the database again.
    return DBUserLocationRel.getAll(this);
  }

  /**
   * getAllDBUserLocations
   *
   * @return DBObjectList
   */
  public DBObjectList<DBUserLocation> allDBUserLocations() throws Exception {
    // Direct locations take precedence; only a user without any falls back to locations reached
    // through relations.
    if (dbUserLocations().size() > 0) {
      return dbUserLocations();
    }
    else {
      return secDBUserLocations();
    }
  }

  /**
   * secDBUserLocations
   *
   * @return DBObjectList
   */
  public DBObjectList<DBUserLocation> secDBUserLocations() throws Exception {
    DBObjectList<DBUserLocation> ret = new DBObjectList<DBUserLocation>();
    DBObjectList<DBUserLocationRel> list = dbUserLocationRels();
    DBUserLocationRel rel = null;
    DBUserLocation dbUserLocation = null;
    boolean ok = false;
    // Collects each relation's location once, keeping the first occurrence in relation order;
    // equality is decided by equals.
    for (int i = 0; i < list.size(); i++) {
      rel = list.item(i);
      ok = true;
      // Quadratic duplicate check against the locations collected so far.
      for (int j = 0; j < ret.size(); j++) {
        dbUserLocation = ret.item(j);
        if (dbUserLocation.equals(rel.getDBUserLocation())) {
          ok = false;
          break;
        }
      }
      if (ok) {
        ret.add(rel.getDBUserLocation());
      }
    }
    return ret;
  }

  public boolean hasDBUserLocation() {
    boolean hasDBUserLocation = false;
    try {
      // Queries directly instead of using the cached list, so unsaved locations added through
      // createDBUserLocation are not counted; a failed query is printed and gives false.
      hasDBUserLocation = DBUserLocation.getAll(this).size() > 0;
    }
    catch (Exception e) {
      e.printStackTrace();
    }
    return hasDBUserLocation;
  }

}
