/*
 * Stores a bookmark that links one user to another database object, which it finds by an object
 * type and an id. Each bookmark also holds a stored flag, a position and a size. Rows are read by
 * init(ResultSet) and written by insert and update through the DBObject base class, and getJSON
 * and init(JSONObject) convert them to and from JSON. getAll(DBUser) and check resolve the target
 * of each bookmark they load and delete and drop those whose target comes back null. After a
 * store, the owning user reloads its bookmarks.
 */
package frontoffice.Database.Common;

import frontoffice.Database.DBException;
import frontoffice.Database.DBFactory;
import frontoffice.Database.DBKeyGenerator;
import frontoffice.Database.DBObject;
import frontoffice.Database.DBObjectList;
import frontoffice.Database.FODebug;
import frontoffice.Database.Security.DBUser;
import frontoffice.Database.json.JSONObject;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.math.BigDecimal;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;

public class Bookmark extends DBObject {

  static final long serialVersionUID = 1321525947561219748L;
  
  /**
   * This is static, so one generator serves every Bookmark. It is built from the factory of
   * whichever instance calls getKeyGenerator first, and all later instances reuse it, even when
   * they were created with another factory.
   */
  protected static DBKeyGenerator keyGenerator = null;

  public static String mainTable = "bookmark";

  protected int type = 0;

  /**
   * dbUserID and iDBUser hold the same user in two forms: the id is what gets written, and the
   * object is loaded lazily by getDBUser and kept in step by setDBUser.
   */
  long dbUserID = 0;
  DBUser iDBUser = null;
  
  long createTime = 0;
  
  /**
   * dbObjectType and dbObjectID together locate the bookmarked object for DBObject.getDBObject.
   */
  int dbObjectType = 0;
  long dbObjectID = 0;
  
  boolean stored = false;
  
  int posX = 0;
  int posY = 0;
  int width = 0;
  int height = 0;
  
  public Bookmark(DBFactory factory)
      throws Exception {
    super(factory);
  }

  /**
   * Binding the user at construction means getDBUser needs no lookup, and insert writes that
   * user's id.
   */
  public Bookmark(DBUser dbUser)
      throws Exception {
    super(dbUser.getDBFactory());
    iDBUser = dbUser;
    dbUserID = dbUser.getid();
  }

  public DBKeyGenerator getKeyGenerator() {
    if (keyGenerator == null) {
      keyGenerator = new DBKeyGenerator(getDBFactory(), getMainTable());
    }
    return keyGenerator;
  }

  public int getObjectType() {
    return BOOKMARK;
  }

  public int getType() {
    return type;
  }

  public void setType(int type) {
    // Setters assign whatever set() returns, while init, init(JSONObject) and copy write the
    // fields directly.
    this.type = set(this.type,type);
  }

  public long getCreateTime() {
    return createTime;
  }
  public void setCreateTime(long createTime) {
    this.createTime = set(this.createTime, createTime);
  }

  public int getDBObjectType() {
    return dbObjectType;
  }
  public void setDBObjectType(int dbObjectType) {
    this.dbObjectType = set(this.dbObjectType, dbObjectType);
  }
  
  public long getDBObjectID() {
    return dbObjectID;
  }
  public void setDBObjectID(long dbObjectID) {
    this.dbObjectID = set(this.dbObjectID, dbObjectID);
  }
  // deletes this bookmark if the referenced object is missing or cannot be loaded
  public DBObject getDBObject() throws Exception {
    DBObject o = null;
    // A null result force-deletes the row and returns null. An exception force-deletes the row and
    // is rethrown, so the caller still sees the failure.
    try {
      o = DBObject.getDBObject(getDBFactory(), dbObjectType, dbObjectID);
      if(o == null) {
        forceDelete();
      }
      return o;
    } catch (Exception e) {
      forceDelete();
      throw e;
    }
  }
  
  public boolean isStored() {
    return stored;
  }
  public void setStored(boolean stored) {
    this.stored = set(this.stored, stored);
  }

  public int getPosX() {
    return posX;
  }

  public void setPosX(int posX) {
    this.posX = set(this.posX, posX);
  }

  public int getPosY() {
    return posY;
  }

  public void setPosY(int posY) {
    this.posY = set(this.posY, posY);
  }

  public int getWidth() {
    return width;
  }

  public void setWidth(int width) {
    this.width = set(this.width, width);
  }

  public int getHeight() {
    return height;
  }

  public void setHeight(int height) {
    this.height = set(this.height, height);
  }

  public String getMainTable() {
    return mainTable;
  }

  /**
   * Only SQLException and DBException are caught and printed, and they leave null as the result;
   * any other exception from the constructor propagates.
   */
  public DBObject getNew() throws Exception {
    Bookmark report = null;
    try {
      report = new Bookmark(getDBFactory());
    } catch (SQLException e) {
      e.printStackTrace();
    } catch (DBException e) {
      e.printStackTrace();
    }
    return report;
  }

  public DBUser getDBUser() {
    // A failed lookup is printed and null is returned. iDBUser stays null, so the next call tries
    // the lookup again.
    if(iDBUser == null){
      try {
        iDBUser = DBUser.get(getDBFactory(),dbUserID);
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
    return iDBUser;
  }

  public void setDBUser(DBUser dbUser) {
    iDBUser = (DBUser)set(iDBUser,dbUser);
    // The id is read back from the stored object so that dbUserID matches it.
    dbUserID = readID(iDBUser);
  }

  public void init(ResultSet rs) throws Exception {
    super.init(rs);
    type = rs.getInt("type");
    dbUserID = rs.getLong("DBUserID");
    // A failed date read is printed rather than thrown. createTime then keeps its previous value,
    // which is 0 for a freshly built object.
    try {
      createTime = getDBTool().getDATE(rs,"createTime");
    } catch (Exception e) {
      e.printStackTrace();
    }
    // A create time of 0 is replaced by the load time, so a row without a usable create time
    // appears to have been created now.
    if(createTime == 0){
      createTime = System.currentTimeMillis();
    }

    dbObjectType = rs.getInt("dbObjectType");
    dbObjectID = rs.getLong("dbObjectID");
    
    stored = rs.getBoolean("Stored");

    posX = rs.getInt("posX");
    posY = rs.getInt("posY");
    width = rs.getInt("width");
    height = rs.getInt("height");
    
  }

  /**
   * Deletes every row whose TimeStamp is strictly older than the given epoch milliseconds and
   * returns the update count; a row stamped exactly at time is kept.
   */
  public static int delete(DBFactory factory,long time) throws Exception{
    String deleteStmnt = "DELETE FROM "+factory.getSchema()+"."+mainTable+" WHERE  timeStamp<?";
    Object[] param = new Object[1];
    param[0] = new java.util.Date(time);
    return factory.executeUpdate(deleteStmnt,param);
  }

  /**
   * The placeholders follow the column list, and the param array in insert must match it index for
   * index.
   */
  static String insertStmnt =
      "INSERT INTO " + mainTable + " (" + mainTable + "ID,Name,Description,TimeStamp,Type,DBUserID,CreateTime,DBObjectType,DBObjectID,Stored,PosX,PosY,Width,Height)"
          + " VALUES (?,?,?,?,? ,?,?,?,?,?, ?,?,?,?)";

  public long insert() throws Exception {
    Object[] param = new Object[14];
    param[0] = new Long(id);
    param[1] = name;
    param[2] = description;
    // Insert stamps the row with the current date, while update writes the timeStamp field as it
    // is held.
    param[3] = getCurrentDate();
    param[4] = new Integer(type);
    // The user column comes from readID over both the cached user and dbUserID, the same way as in
    // update and getJSON.
    param[5] = readID(iDBUser, dbUserID);
    param[6] = new java.util.Date(createTime);
    param[7] = dbObjectType;
    param[8] = dbObjectID;
    param[9] = stored;
    param[10] = posX;
    param[11] = posY;
    param[12] = width;
    param[13] = height;
    return executeInsert(insertStmnt, param);
  }

  /**
   * The id is the last placeholder because it belongs to the WHERE clause, so update places it at
   * index 13.
   */
  static String updateStmnt =
      "UPDATE " + mainTable + " SET NAME=?,DESCRIPTION=?,TimeStamp=? ,type=?,DBuserID=?,CreateTime=?,DBObjectType=?,DBObjectID=?,Stored=?,PosX=?,PosY=?,Width=?,Height=? WHERE "
          + mainTable + "ID=?";

  public int update() throws Exception {
    Object[] param = new Object[14];
    param[0] = name;
    param[1] = description;
    param[2] = new java.util.Date(timeStamp);
    param[3] = new Integer(type);
    param[4] = readID(iDBUser, dbUserID);
    param[5] = new java.util.Date(createTime);
    param[6] = dbObjectType;
    param[7] = dbObjectID;
    param[8] = stored;
    param[9] = posX;
    param[10] = posY;
    param[11] = width;
    param[12] = height;
    param[13] = new Long(id);
    return executeUpdate(updateStmnt, param);
  }

  /**
   * Returns every user's bookmarks sorted by name, without the target check that getAll(DBUser)
   * performs.
   */
  public static DBObjectList<Bookmark> getAll(DBFactory factory) throws Exception {
    String stmnt = "SELECT * FROM "+factory.getSchema()+"."+mainTable+" order by name";
    Object[] param = new Object[0];
    return factory.getSelect(
        Bookmark.class,
        new Bookmark(factory),
        stmnt,
        param);
  }

  public static DBObjectList<Bookmark> getAll(DBUser dbUser) throws Exception {
    DBFactory factory = dbUser.getDBFactory();
    // Rows are sorted by createtime ascending, then by timestamp descending.
    String stmnt = "SELECT * FROM "+factory.getSchema()+"."+mainTable+" where DBUserID=?   order by createtime,timestamp desc";
    Object[] param = new Object[1];
    param[0] = dbUser.getid();
    DBObjectList<Bookmark> list =  factory.getSelect(
        Bookmark.class,
        new Bookmark(dbUser),
        stmnt,
        param);
    Bookmark b = null;
    DBObject o = null;
    // The loop walks backwards so that removing an element does not shift the elements still to be
    // visited.
    for (int i=list.size()-1;i>=0;i--) {
      b = list.get(i);

      
      try {
        // An exception here is only printed and the loop continues; getDBObject has already
        // force-deleted that row.
        o = b.getDBObject();
      } catch (Exception e) {
        e.printStackTrace();
      }
      if(o == null){
        try {
          FODebug.p("b:"+b.getid()+" "+b.getName());
          // A null target was already force-deleted inside getDBObject. So the row is deleted
          // again only if it still exists and its store action is not 3, and it is dropped from
          // the returned list in either case.
          if(b.exists()){
            if(b.getStoreAction() != 3){
              b.forceDelete();
            }
          }
          list.remove(b);
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    }
    return list;
  }

  /**
   * Runs the same clean-up as getAll(DBUser), but over the bookmarks of every user, so one call
   * can delete rows that belong to anyone.
   */
  public static DBObjectList<Bookmark> check(DBFactory factory) throws Exception {
    String stmnt = "SELECT * FROM "+factory.getSchema()+"."+mainTable+"   order by createtime,timestamp desc";
    Object[] param = new Object[0];
    DBObjectList<Bookmark> list =  factory.getSelect(
        Bookmark.class,
        new Bookmark(factory),
        stmnt,
        param);
    Bookmark b = null;
    DBObject o = null;
    for (int i=list.size()-1;i>=0;i--) {
      b = list.get(i);
      
      try {
        o = b.getDBObject();
      } catch (Exception e) {
        e.printStackTrace();
      }
      if(o == null){
        try {
          FODebug.p("b:"+b.getid()+" "+b.getName());
          if(b.exists()){
            if(b.getStoreAction() != 3){
              b.forceDelete();
            }
          }
          list.remove(b);
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    }
    return list;
  }

  public static Bookmark get(DBFactory factory,long pId) throws Exception {
    String stmntGet =  "SELECT * FROM "+factory.getSchema()+"."+mainTable+" WHERE "+mainTable+"ID=?";
    Object[] param = new Object[1];
    param[0] = new Long(pId);
    Bookmark a = (Bookmark)factory.getSelectObject(
        new Bookmark(factory),
        stmntGet,
        param);
    return a;
  }
  
  /**
   * The name goes to LIKE unchanged, so it matches literally unless the caller adds wildcards.
   * When several rows match, getSelectObject decides which one comes back.
   */
  public static Bookmark find(DBFactory factory, String name) throws Exception {
    String stmntGet =
            "SELECT * FROM "+factory.getSchema()+"."+mainTable+" WHERE name like ?";
    Object[] param = new Object[1];
    param[0] = name;
    return (Bookmark)factory.getSelectObject(
        new Bookmark(factory),
        stmntGet,
        param);
  }
    
  /**
   * Bookmarks own no child objects, so every call stores a new empty list in subList and returns
   * it.
   */
  public DBObjectList<DBObject> subList(){
    subList = new DBObjectList<DBObject>();
    return subList;
  }

  public Bookmark copy(DBFactory targetFactory) throws Exception {
    Bookmark ret = new Bookmark(targetFactory);
    super.copy(ret,targetFactory);

    // Only non-static fields declared in Bookmark are copied, and only when their boxed value has
    // one of the listed types. Primitives such as type, createTime or posX qualify once boxed, but
    // iDBUser does not, so the copy carries dbUserID without a cached user.
    Field[] f = Bookmark.class.getDeclaredFields();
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
    // The reflective writes bypass set(), so the copy is flagged only after all its fields are in
    // place.
    ret.setStoreActionInsertForCopy();
    ret.setDirty();
    return ret;
  }
  
  public void init(JSONObject j) {
    try {
      // The first exception stops the remaining assignments and is only printed. Fields assigned
      // before it keep their new values, and the rest keep their old ones.
      setStoreActionNotChecked(j.getIntNull("storeaction"));
      
      id = j.getLong("id");
      name = j.getString("name");
      description = j.getString("description");
      timeStamp = j.getDate("timestamp").getTime();
      type = j.getIntNull("type");
      dbUserID = j.getLongNull("dbuserid");
      createTime = j.getDate("createtime").getTime();

      dbObjectType = j.getIntNull("dbobjecttype");
      dbObjectID = j.getLongNull("dbobjectid");

      stored = j.getBooleanNull("stored");

      posX = j.getIntNull("posx");
      posY = j.getIntNull("posy");
      width = j.getIntNull("width");
      height = j.getIntNull("height");
      
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public JSONObject getJSON() {
    JSONObject j = new JSONObject();
    try {
      j.put("storeaction", getStoreAction());

      j.put("id", getid());
      j.putNull("name", getName());
      j.putNull("description", getDescription());
      j.put("timestamp", new Date(getTimeStamp()));
      j.put("type", getType());
      j.put("dbuserid", readID(iDBUser, dbUserID));
      j.put("createtime", new Date(getCreateTime()));
      // This key carries dbObjectType, which init(JSONObject) reads back into dbObjectType.
      j.put("dbobjecttype", getDBObjectType());
      j.put("dbobjectid", getDBObjectID());
      j.put("stored", isStored());
      j.put("posx", getPosX());
      j.put("posy", getPosY());
      j.put("width", getWidth());
      j.put("height", height);
      
    } catch (Exception e) {
      e.printStackTrace();
    }
    return j;
  }

  public void store() throws Exception{
    super.store();
    // The base store runs first. Then the user, loaded on demand, reloads its bookmarks so they
    // include this write; if no user can be resolved, this step is skipped.
    if(getDBUser() != null){
      getDBUser().reloadBookmarks();
    }
  }
  
}
