/*
 * Persists one entry of a user view: a link from a view (userViewID) to another database object
 * identified by type and ID, together with a sort position, a display color and a cached numeric
 * value with its update time. Rows are read through init(ResultSet) or the static finders and
 * written with insert and update, whose parameter arrays follow the column order of the SQL text.
 * The linked object is looked up afresh on every getDBObject call and drives the derived name,
 * description, parent name and default color. getValue refreshes the cached value through reCalc
 * once it is more than four hours old, using a FromTill window with step 0.
 */
package frontoffice.Database.User;

import frontoffice.Database.Communication.Channel;
import frontoffice.Database.Communication.Device;
import frontoffice.Database.DBException;
import frontoffice.Database.DBFactory;
import frontoffice.Database.DBKeyGenerator;
import frontoffice.Database.DBObject;
import frontoffice.Database.DBObjectList;
import frontoffice.Database.Measure.MeasurePos;
import frontoffice.Database.Measure.Medium;
import frontoffice.Database.Structure.Structure;
import frontoffice.Database.Structure.StructureDataSource;
import frontoffice.Database.Toolbox;
import frontoffice.Database.json.JSONObject;
import frontoffice.Util.TimeValueInterface;

import java.awt.Color;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.math.BigDecimal;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;

public class UserObject extends DBObject{

  static final long serialVersionUID=8573108545628757460L;
  /**
   * Shared by every instance and created on the first getKeyGenerator call from that instance's
   * factory and table; later calls reuse it whatever factory they hold.
   */
  protected static DBKeyGenerator keyGenerator=null;
  /**
   * Raw view ID used while iUserView is not loaded; getUserView fills iUserView lazily from it.
   */
  protected long userViewID=0;
  /**
   * objectTypeID and objectID together identify the linked object passed to DBObject.getDBObject.
   */
  protected int objectTypeID=0;
  protected long objectID=0;
  protected UserView iUserView=null;

  protected int sortNo=0;
  /**
   * Epoch milliseconds of the last value calculation; 0 makes checkValue treat the value as stale.
   */
  protected long updateTime=0;
  protected double value=0 ;
  protected String colorHex=null;
  public static String mainTable = "userobject";

  public UserObject(DBFactory factory) throws Exception{
    super(factory);
  }

  public UserObject(UserView report) throws Exception{
    super(report.getDBFactory());
    iUserView = report;
    userViewID = readID(iUserView);
  }

  public DBKeyGenerator getKeyGenerator(){
    if(keyGenerator==null){
      keyGenerator=new DBKeyGenerator(getDBFactory(), getMainTable());
    }
    return keyGenerator;
  }

  public int getObjectType() {
    return USEROBJECT;
  }

  /**
   * No caching: each call performs a new lookup, and callers such as getColor call it several
   * times.
   */
  public DBObject getDBObject() throws Exception{
    DBObject o=DBObject.getDBObject(getDBFactory(),objectTypeID,objectID);
    return o;
  }

  /**
   * Records the link, flags the object via setDirty and renames it after the linked object's path,
   * e.g. "device/channel"; if building the path throws, the old name stays.
   */
  public void setDBObject(DBObject dbObject) {
    objectTypeID = dbObject.getObjectType();
    objectID = dbObject.getid();
    setDirty();
    
    if(dbObject!=null)
      try {
        name = getPathName();
      } catch (Exception e) {
        e.printStackTrace();
      }
  }

  public int getSortNo() {
    return sortNo;
  }

  public void setSortNo(int sortNo) {
    this.sortNo = set(this.sortNo,sortNo);
  }

  public int getObjectTypeID() {
    return objectTypeID;
  }
  public void setObjectTypeID(int objectTypeID) {
    this.objectTypeID = set(this.objectTypeID,objectTypeID);
  }
  public long getObjectID() {
    return objectID;
  }
  public void setObjectID(long objectID) {
    this.objectID = set(this.objectID,objectID);
  }

  /**
   * A stored hex string wins; only when it is missing or unparsable is a color derived from the
   * linked object's medium.
   */
  public Color getColor() {

    Color ret=null;
    if(getColorHex()!=null && getColorHex().length()>5){
      try {
          // Spaces are removed and the first six characters read as RRGGBB, e.g. "FF 80 00"
          // becomes 255, 128, 0; characters after the sixth are ignored.
          String t=Toolbox.removeChar(getColorHex(),' ');
        if(t!=null){
          t=t.trim();
          if(t.length()>5){
           int r = Integer.parseInt(t.substring(0,2),16);
           int g = Integer.parseInt(t.substring(2,4),16);
           int b = Integer.parseInt(t.substring(4,6),16);
           ret=new Color(r,g,b);
          }
        }
      }
      catch(NumberFormatException ex){
        ex.printStackTrace();
      }
    }

    try {
      // No stored color: derive one from the medium and persist it
      if (ret==null && getDBObject() != null) {
        Medium medium = null;
        if (getDBObject() instanceof Channel) {
          medium = ((Channel) getDBObject()).getMedium();
          ret=medium.getColor(0);
        }
        else
        if (getDBObject() instanceof MeasurePos) {
          medium = ((MeasurePos) getDBObject()).getMedium();
          ret=medium.getColor(0);
        }
        else
        if (getDBObject() instanceof StructureDataSource) {
          medium = ((StructureDataSource) getDBObject()).getMedium();
          ret=medium.getColor(0);
        }

        // Fallback when the medium defines no color: water and mass blue, both gas types yellow,
        // anything else red.
        if(ret==null && medium!=null){
          if (medium.getType()==Medium.WASSER)
            ret=Color.BLUE;
          else
          if (medium.getType()==Medium.GAS)
            ret=Color.YELLOW;
          else
          if (medium.getType()==Medium.GAS_KWH)
            ret=Color.YELLOW;
          else
          if (medium.getType()==Medium.MASSE)
            ret=Color.BLUE;
          else
            ret=Color.RED;
        }
        // setColor saves the derived color as hex, and store() is called from within this getter.
        setColor(ret);
        store();

      }
    }
    catch(Exception e){e.printStackTrace();}

    return ret;
  }

  /**
   * Uppercase hex padded to at least two digits, e.g. 10 gives "0A"; Color components are 0 to
   * 255, so setColor always builds six characters.
   */
  public String getHex( int v){
    String ret=Integer.toHexString(v);
    ret=ret.toUpperCase();
    if(ret.length()<2)
      ret="0"+ret;
    return ret;
  }
  public void setColor(Color color){
    String t=getHex(color.getRed())+getHex(color.getGreen())+getHex(color.getBlue());
    setColorHex(t);
  }
  public String getColorHex(){
    return colorHex;
  }
  public void setColorHex(String colorHex){
    this.colorHex = setNullOK(this.colorHex, colorHex);
  }
  /**
   * Loads the view once from userViewID and caches it; on failure the error is printed and null
   * returned, so callers must check.
   */
  public UserView getUserView() {
    if(iUserView==null){
      try{
        iUserView=UserView.get(getDBFactory(),userViewID);
      }
      catch(Exception e){e.printStackTrace();}
    }
    return iUserView;
  }

  public String getMainTable() {
    return mainTable;
  }

  /**
   * New instances inherit the loaded view when there is one; SQL and DB exceptions are printed and
   * yield null.
   */
  public DBObject getNew() throws Exception{
    UserObject reportObject=null;
    try{
      if(iUserView!=null)
        reportObject=new UserObject(iUserView);
      else
        reportObject=new UserObject(getDBFactory());
    }
    catch(SQLException e){e.printStackTrace();}
    catch(DBException e){e.printStackTrace();}
    return reportObject;
  }

  /**
   * If reading UpdateTime fails, updateTime keeps its prior value, 0 for a fresh object, which
   * marks the value stale.
   */
  public void init(ResultSet rs) throws Exception{
    super.init(rs);
    userViewID=rs.getLong("UserViewID");
    sortNo=rs.getInt("SortNo");
    objectTypeID=rs.getInt("ObjectTypeID");
    objectID=rs.getLong("ObjectID");
    colorHex=rs.getString("ColorHex");
    try{
      updateTime=getDBTool().getDATE(rs,"UpdateTime");
    }
    catch(Exception e){e.printStackTrace();}
    value=rs.getDouble("Value");
  }

  /**
   * Eleven placeholders; the param array in insert fills them in exactly this column order, so
   * adding a column means changing both.
   */
  static String insertStmnt = "INSERT INTO "+mainTable+" ("+mainTable+"ID,Name,Description,TimeStamp,UserViewID,ObjectTypeID,ObjectID,SortNo,ColorHex,UpdateTime,Value) VALUES (?,?,?,?,?, ?,?,?,?,?, ?)";
  public long insert() throws Exception {
    String stmnt = insertStmnt; 
    Object[] param = new Object[11];
      param[0] = id;
      param[1] = name;
      param[2] = description;
      // TimeStamp gets the current date on insert, whereas update writes the timeStamp field.
      param[3] = getCurrentDate();
      param[4] = readID(iUserView,userViewID);
      param[5] = new Integer(objectTypeID);
      param[6] = new Long(objectID);
      param[7] = new Integer(sortNo);
      param[8] = colorHex;
      param[9] = new Date(updateTime);
      param[10] = value;
    return executeInsert(stmnt,param);
  }

  /**
   * The ID comes last because it binds the WHERE placeholder, param index 10 in update.
   */
  static String updateStmnt = "UPDATE "+mainTable+" SET NAME=?,DESCRIPTION=?,TimeStamp=? "+
                              ",UserViewID=?,ObjectTypeID=?,ObjectID=?,SortNo=?,ColorHex=?,UpdateTime=?,Value=? "+
                "WHERE "+mainTable+"ID=?";

  public int update() throws Exception {
    String stmnt = updateStmnt; 
    Object[] param = new Object[11];
    param[0] = name;
    param[1] = description; 
    param[2] = new Date(timeStamp); 
    param[3] = readID(iUserView,userViewID);
    param[4] = new Integer(objectTypeID);
    param[5] = new Long(objectID);
    param[6] = new Integer(sortNo);
    param[7] = colorHex;
    param[8] = new Date(updateTime);
    param[9] = value;
    param[10] = id;
    return executeUpdate(stmnt,param);
  }

  public static DBObjectList<UserObject> getAll(UserView userView) throws Exception{
    DBFactory factory= userView.getDBFactory();
    // Ordered by sort number and then name, so entries with equal sortNo appear alphabetically.
    String stmnt ="SELECT * FROM "+ factory.getSchema()+ "."+ mainTable+ " where UserViewID=? order by sortno,name";
    Object[] param = new Object[1];
    param[0]=userView.getid();
    return  factory.getSelect(UserObject.class,new UserObject(userView),stmnt,param);
  }

  public static DBObjectList<UserObject> getAll(UserView userView, int dbObjectType) throws Exception{
    DBFactory factory= userView.getDBFactory();
    // Same query narrowed to one linked-object type.
    String stmnt ="SELECT * FROM "+ factory.getSchema()+ "."+ mainTable+ " where UserViewID=? and objecttypeid=? order by sortNo,name";
    Object[] param = new Object[2];
    param[0]=userView.getid();
    param[1]=dbObjectType;
    return  factory.getSelect(UserObject.class,new UserObject(userView),stmnt,param);
  }

  public static UserObject get(DBFactory factory, long pId)throws Exception {

    String stmntGet = "SELECT * FROM "+ factory.getSchema()+ "."+ mainTable+ "" +
                      " WHERE UserObjectID=?"+
                      "";
    Object[] param = new Object[1];
    param[0]=new Long(pId);

    UserObject userObject=(UserObject) factory.getSelectObject(new UserObject(factory),stmntGet,param);
    return userObject;
  }


  /**
   * Matched with LIKE, so % and _ in name act as wildcards; the result is a single object from
   * getSelectObject.
   */
  public static UserObject find(DBFactory factory,String name)throws Exception {
    String stmntGet = "SELECT * FROM "+ factory.getSchema()+ "."+ mainTable+ "" +
                      " WHERE name like ?";
    Object[] param = new Object[1];
    param[0]=name;
    return (UserObject) factory.getSelectObject(new UserObject(factory),stmntGet,param);
  }



  /**
   * Each call replaces subList with a new empty list, so a user object reports no children.
   */
  public DBObjectList<DBObject> subList(){
    subList = new DBObjectList<DBObject>();
    return subList;
  }



  public UserObject copy(DBFactory targetFactory)throws Exception{
    UserObject ret=new UserObject(targetFactory);
    super.copy(ret,targetFactory);
    // getDeclaredFields lists only fields declared in this class; inherited fields are not in it.
    Field[] fields=UserObject.class.getDeclaredFields();
    Object fieldValue=null;
    for(int i=0;i<fields.length;i++) {
      if (Modifier.isStatic(fields[i].getModifiers()))
        continue;
      fieldValue=fields[i].get(this);
      // Field.get boxes primitives, so int, long and double fields match these checks; iUserView
      // fails them and stays null in the copy, and null values are skipped because instanceof is
      // false for null.
      if(fieldValue instanceof String ||
          fieldValue instanceof Integer ||
          fieldValue instanceof Long ||
          fieldValue instanceof Boolean ||
          fieldValue instanceof BigDecimal ||
          fieldValue instanceof Double ||
          fieldValue instanceof Float ||
          fieldValue instanceof byte[] )
        fields[i].set(ret,fieldValue);
    }
    ret.setStoreActionInsertForCopy();
    ret.setDirty();

    return ret;
  }


  /**
   * Names the container of the linked object: a channel's device, a data source's structure, a
   * device's location, a structure's parent; a measure position tries structure, then net, then
   * address. Returns an empty string when nothing applies or a lookup throws.
   */
  public String getParentName(){
    String ret="";
    try{
       DBObject o=getDBObject();
       if (o!=null)
        if(o instanceof Channel)
          ret=((Channel)o).getDevice().getName();
        else
        if(o instanceof StructureDataSource)
          ret=((StructureDataSource)o).getStructure().getName();
        else
        if(o instanceof Device)
          ret=((Device)o).getDeviceLocation().getName();
        else
        if(o instanceof Structure){
          Structure s=(Structure)o;
          if(s.getParent()!=null)
            ret=s.getParent().getName();
        }
        else
        if(o instanceof MeasurePos){
          MeasurePos m=(MeasurePos)o;
          if(m.getStructure()!=null)
            ret=m.getStructure().getName();
          else
          if(m.getNet()!=null)
            ret=m.getNet().getName();
          else
          if(m.getAddress()!=null)
            ret=m.getAddress().getName();
        }
    }
    catch(Exception e){e.printStackTrace();}
    return ret;
  }
  /**
   * Keys mirror getJSON, with "reportid" holding the view ID; an exception stops parsing at that
   * key, leaving earlier fields set and later ones unchanged, and is only printed.
   */
  public void init(JSONObject j){
    try {
      setStoreActionNotChecked(j.getIntNull("storeaction"));
      id=j.getLong("id");
      name=j.getString("name");
      description=j.getString("description");
      timeStamp=j.getDate("timestamp").getTime();
      userViewID=j.getLongNull("reportid");
      objectTypeID=j.getIntNull("objecttypeid");
      objectID=j.getLongNull("objectid");
      sortNo=j.getIntNull("sortno");
      colorHex=j.getStringNull("colorhex");
      updateTime=j.getLong("updatetime");
      value=j.getDouble("value");

      sum1=j.getDoubleNull("sum1");
      sum2=j.getDoubleNull("sum2");
      sum3=j.getDoubleNull("sum3");
    }
      catch(Exception e){e.printStackTrace();}
  }

  /**
   * Returns the linked object only when it implements TimeValueInterface; otherwise null, which
   * makes reCalc return early.
   */
  public TimeValueInterface getObject() throws Exception {
    if(getDBObject() instanceof TimeValueInterface)
      return (TimeValueInterface)getDBObject();
    return null;
  }



  public JSONObject getJSON(){
    JSONObject j=new JSONObject();

    try{
      j.put("dbobjecttype",getObjectType());
      j.put("storeaction",getStoreAction());
      j.put("id",getid());
      j.putNull("name",getName());
      j.putNull("description",getDescription());
      j.put("timestamp",new Date(getTimeStamp()));
      j.put("reportid",readID(iUserView,userViewID));
      j.put("objecttypeid",getObjectTypeID());
      j.put("objectid",getObjectID());
      j.put("sortno",getSortNo());
      j.put("colorhex", getColorHex());

      j.put("sum1", getSum1());
      j.put("sum2", getSum2());
      j.put("sum3", getSum3());

      j.put("updatetime", updateTime);
      j.put("value", value);

    }
    catch(Exception e){e.printStackTrace();}
    return j;
  }

  /**
   * Builds "device/channel" for channels and "structure/source" for structure data sources; any
   * other type, or no linked object, gives an empty string.
   */
  public String getPathName() throws Exception{
    DBObject dbObject=getDBObject();
    String ret="";

    if(dbObject instanceof Channel){
      Channel channel=((Channel)dbObject);
          ret=channel.getDevice().getName()+"/"+channel.getName();
      }
    else
    if(dbObject instanceof StructureDataSource){
      StructureDataSource structureDataSource=((StructureDataSource)dbObject);
          ret=structureDataSource.getStructure().getName()+"/"+structureDataSource.getName();
      }
    return ret;
  }

  public String getPathNameWeb() throws Exception{
    // Same paths as getPathName, but the stored description is the fallback instead of an empty
    // string.
    String ret=description;
    DBObject dbObject=getDBObject();
    if(dbObject!=null)
      if(dbObject instanceof Channel){
        Channel channel=((Channel)dbObject);
            ret=channel.getDevice().getName()+"/"+channel.getName();
        }
      else
      if(dbObject instanceof StructureDataSource){
        StructureDataSource structureDataSource=((StructureDataSource)dbObject);
            ret=structureDataSource.getStructure().getName()+"/"+structureDataSource.getName();
        }
    return ret;
  }

  /**
   * These sums travel only through JSON; the insert and update statements do not store them.
   */
  double sum1=0, sum2=0,sum3=0;
  public double getSum1() {
    return sum1;
  }
  public void setSum1(double sum1) {
    this.sum1 = sum1;
  }



  public void setDescription(String description) {
    this.description = setNullOK(this.description,description);
  }
  public String getDescription() {
    // A blank description is replaced by the path name and assigned to the field, so a later
    // update writes that derived text.
    description=super.getDescription();
    if(description==null || description.trim().length()==0)
      try{
       description=getPathName();
       }
      catch(Exception e){e.printStackTrace();}
    return description;
  }

  public void setSum2(double sum2) {
    this.sum2 = sum2;
  }

  public double getSum3() {
    return sum3;
  }
  public void setSum3(double sum3) {
    this.sum3 = sum3;
  }
  public double getSum2() {
    return sum2;
  }

  public void setUpdateTime(long updateTime) {
    this.updateTime = set(this.updateTime,updateTime);
  }
  public long getUpdateTime() {
    return updateTime;
  }
  public void setValue(double value) {
    this.value = set(this.value,value);
  }
  public double getValue() {
    checkValue();
    return value;
  }

  /**
   * 4*60*60*1000 is 14,400,000 ms; with updateTime 0 the check is always true.
   */
  public void checkValue() {
    //is it old?
    if(updateTime<System.currentTimeMillis()-4*60*60*1000)  //4 Hours
      reCalc();
  }
  public void reCalc() {
    try {
      if(getUserView()==null)
        return;
      if(getUserView().getUserViewType()==null)
        return;
      // Only view types 3001 and 3002 are recalculated; for others value and updateTime stay as
      // they are, so the staleness check repeats on every getValue.
      int t=getUserView().getUserViewType().getType();
      TimeValueInterface object=getObject();
      if(object==null)
        return;
      if(t==3001 || t==3002){
        // Step 0 selects the window the view's time type defines relative to today, e.g. time type
        // 1 gives yesterday.
        FromTill fromTill=new FromTill(getUserView(),0);
        value=object.getSum(fromTill.getFrom(),fromTill.getTill());
        updateTime=System.currentTimeMillis();
        // Writes only value and updateTime straight through the factory, apart from update(); a
        // failed write is printed while the in-memory value stays changed.
        String sqlStatement = "UPDATE "+getMainTable()+" SET value=?,updateTime=? WHERE " + getMainTable() + "ID=?";
        Object[] paramArray = { new Double(value),new Date(updateTime),new Long(id)};
        int count=0;
        try{
         count= iFactory.executeUpdate(sqlStatement,paramArray);
        }catch(Exception e){e.printStackTrace();}
      }
    }
    catch(Exception e){e.printStackTrace();}
  }
}
