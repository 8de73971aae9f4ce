/*
 * Maps one row of the dbbuffer table onto a DBObject subclass: an address, coordinates kept as
 * text, device numbers and a status. Rows come in through init(ResultSet) or init(JSONObject) and
 * go out through insert(), update() or getJSON(), and each path lists the same columns in its own
 * fixed order. The static finders build SQL against the schema of the given DBFactory and pass a
 * fresh DBBuffer template to the factory's select helpers. copy() clones an instance onto another
 * factory by reflection and flags the clone before returning it.
 */
package frontoffice.Database.Communication;

import frontoffice.Database.DBException;
import frontoffice.Database.DBFactory;
import frontoffice.Database.DBKeyGenerator;
import frontoffice.Database.DBObject;
import frontoffice.Database.DBObjectList;
import frontoffice.Database.json.JSONObject;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.math.BigDecimal;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;

public class DBBuffer extends DBObject
        implements Serializable {

    /**
     * The string fields start as empty strings, but init(ResultSet) stores whatever getString
     * returns, which is null for an SQL NULL column, so readers should not assume non-null values.
     */
    protected String street = "";
    protected String streetNumber = "";
    protected String city = "";
    protected String postalCode = "";
    protected String mobileNumber = "";
    protected String serialNumber = "";
    protected String objectNumber = "";

    /**
     * Values of status. A new instance starts at 0, which is STATUS_NEW, and findByNewSerialNumber
     * only matches rows still at that value.
     */
    public static final int STATUS_NEW = 0;
    public static final int STATUS_OK = 1;

    /**
     * Shared by every DBBuffer: the first call to getKeyGenerator builds it from that instance's
     * factory and main table, and all later instances reuse it even if they hold a different
     * DBFactory.
     */
    protected static DBKeyGenerator keyGenerator = null;

    @Override
    public DBKeyGenerator getKeyGenerator() {
        if (keyGenerator == null) {
            keyGenerator = new DBKeyGenerator(getDBFactory(),getMainTable());
        }
        return keyGenerator;
    }

    @Override
    public int getObjectType(){return DBBUFFER;};

    /**
     * Static fields are set up in textual order, so this value is already in place when
     * insertStmnt and updateStmnt are built; changing it at runtime does not alter those two
     * strings.
     */
    public static String mainTable = "dbbuffer";

    String latitude = "";
    String longitude = "";
    int status = 0;


    static final long serialVersionUID = -786715912961559616L;

    public DBBuffer(DBFactory dbFactory) throws Exception {
        super(dbFactory);
    }

    public int getStatus(){
        return status;
    }

    public void setStatus(int status){
        this.status = set(this.status,status);
    }

    public String getStreet(){
        return street;
    }

    public void setStreet(String street){
        this.street = setNullOK(this.street,street);
    }

    public String getStreetNumber(){
        return streetNumber;
    }

    public void setStreetNumber(String streetNumber){
        this.streetNumber = setNullOK(this.streetNumber, streetNumber);
    }

    public String getPostalCode(){
        return postalCode;
    }

    public void setPostalCode(String postalCode){
        this.postalCode = setNullOK(this.postalCode,postalCode);
    }

    public String getCity(){
        return city;
    }

    public void setCity(String city){
        this.city = setNullOK(this.city,city);
    }

    public String getMobileNumber(){
        return mobileNumber;
    }

    public void setMobileNumber(String mobileNumber){
        this.mobileNumber = setNullOK(this.mobileNumber,mobileNumber);
    }


    public String getObjectNumber(){
        return objectNumber;
    }

    public void setObjectNumber(String objectNumber){
        this.objectNumber = setNullOK(this.objectNumber,objectNumber);
    }

    public String getSerialNumber(){
        return serialNumber;
    }

    public void setSerialNumber(String serialNumber){
        this.serialNumber = setNullOK(this.serialNumber,serialNumber);
    }

    public String getLatitude() {
        return latitude;
    }

    /**
     * Trims the text and accepts a comma as decimal separator, so " 52,37 " gives 52.37. A null or
     * blank value gives 0.0, and so does text that fails to parse, after its stack trace is
     * printed.
     */
    public double getLatitudeDouble() {
        double ret = 0.0;
        try {
            if (latitude != null && latitude.trim().length() > 0) {
                ret = Double.parseDouble(latitude.trim().replace(',', '.'));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * The coordinates and status go through set, while the address and number setters go through
     * setNullOK.
     */
    public void setLatitude(String latitude) {
        this.latitude = set(this.latitude,latitude);
    }

    public String getLongitude() {
        return longitude;
    }

    /**
     * Follows the same rules as getLatitudeDouble: "13,4" gives 13.4 and "abc" gives 0.0.
     */
    public double getLongitudeDouble() {
        double ret = 0.0;
        try {
            if (longitude != null && longitude.trim().length() > 0) {
                ret = Double.parseDouble(longitude.trim().replace(',', '.'));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    public void setLongitude(String longitude) {
        this.longitude = set(this.longitude,longitude);
    }

    @Override
    public String getMainTable() {
        return mainTable;
    }


    @Override
    public DBObject getNew() throws Exception {
        // Only SQLException and DBException are caught, and in those cases null is returned; any
        // other exception from the constructor propagates.
        DBBuffer deviceLocation = null;
        try {
            deviceLocation = new DBBuffer(getDBFactory());
        } catch (SQLException ex) {
            ex.printStackTrace();
        } catch (DBException ex) {
            ex.printStackTrace();
        }
        return deviceLocation;
    }

    @Override
    public void init(ResultSet rs) throws Exception {
        // The base class reads its common columns first. The rest are read by column name, so each
        // one must be present in the result set or the JDBC getter throws SQLException.
        super.init(rs);
        status = rs.getInt("status");
        street = rs.getString("Street");
        streetNumber = rs.getString("StreetNumber");
        city = rs.getString("City");
        postalCode = rs.getString("PostalCode");
        latitude = rs.getString("latitude");
        longitude = rs.getString("longitude");
        objectNumber = rs.getString("ObjectNumber");
        serialNumber = rs.getString("SerialNumber");
        mobileNumber = rs.getString("MobileNumber");
    }

    /**
     * Fourteen placeholders whose positions must match the param array in insert(). The table name
     * here has no schema prefix, unlike the select statements below.
     */
    static String insertStmnt =
            "INSERT INTO "+mainTable+" ("+mainTable+"ID,Name,Description,TimeStamp,Street," +
                    "StreetNumber,City,PostalCode,Latitude,Longitude,ObjectNumber,SerialNumber,MobileNumber,status) " +
            "VALUES (?,?,?,?,?, ?,?,?,?,?, ?,?,?,?)";
    @Override
    public long insert() throws Exception {

        // Index 0 is the key, and index 3 is stamped with getCurrentDate() rather than the stored
        // timeStamp. Indexes 4 to 13 follow the column order of insertStmnt.
        Object[] param = new Object[14];
        param[0] = new Long(id);
        param[1] = name;
        param[2] = description;
        param[3] = getCurrentDate();
        param[4] = this.street;
        param[5] = this.streetNumber;
        param[6] = this.city;
        param[7] = this.postalCode;
        param[8] = this.latitude;
        param[9] = this.longitude;
        param[10] = this.objectNumber;
        param[11] = this.serialNumber;
        param[12] = this.mobileNumber;
        param[13] = new Integer(this.status);

        return executeInsert(insertStmnt, param);
    }

    /**
     * The key is the last placeholder, after thirteen value columns, so update() puts id at index
     * 13.
     */
    static String updateStmnt = "UPDATE "+mainTable+" SET "+
            "NAME=?,DESCRIPTION=?,TimeStamp=? ," +
            "Street=?,StreetNumber=?," +
            "City=?,PostalCode=?,Latitude=?,Longitude=?,ObjectNumber=?,SerialNumber=?,MobileNumber=?," +
            "Status=? " +
            "WHERE "+mainTable+"ID=?";

    @Override
    public int update() throws Exception {

        Object[] param = new Object[14];
        param[0] = name;
        param[1] = description;
        // Unlike insert(), this writes back the timestamp the object already holds instead of the
        // current time.
        param[2] = new Date(timeStamp);
        param[3] = this.street;
        param[4] = this.streetNumber;
        param[5] = this.city;
        param[6] = this.postalCode;
        param[7] = this.latitude;
        param[8] = this.longitude;
        param[9] = this.objectNumber;
        param[10] = this.serialNumber;
        param[11] = this.mobileNumber;
        param[12] = new Integer(this.status);
        param[13] = id;

        return executeUpdate(updateStmnt, param);
    }

    public static DBObjectList<DBBuffer> getAll(DBFactory dbFactory) throws Exception {
        // Returns only rows with no parent (parentid is null), sorted by name and then by the
        // other listed columns.
        String stmnt = "SELECT * FROM "+
        dbFactory.getSchema()+"."+mainTable +
        " where parentid is null order by name,lastName,FirstName,city";
        Object[] param = new Object[0];
        return dbFactory.getSelect(DBBuffer.class, new DBBuffer(dbFactory), stmnt, param);
    }

    public static DBBuffer get(DBFactory dbFactory,long pId) throws Exception {
        // Looks up the row whose dbbufferID column equals pId.
        String stmntGet = "SELECT * FROM " + dbFactory.getSchema()+"."+mainTable + " WHERE "+mainTable+"ID=?";
        Object[] param = new Object[1];
        param[0] = new Long(pId);
        DBBuffer result = (DBBuffer)dbFactory.getSelectObject(new DBBuffer(dbFactory), stmntGet, param);
        return result;
    }

    public static DBBuffer find(DBFactory dbFactory,String name) throws Exception {
        // Both sides are upper-cased and compared with LIKE, so the match ignores case and the
        // caller may pass % or _ wildcards; for example "ab%" finds "ABC".
        String stmntGet = "SELECT * FROM " + dbFactory.getSchema()+"."+mainTable + " WHERE upper(name) like upper(?)";
        Object[] param = new Object[1];
        param[0] = name;
        DBBuffer result = (DBBuffer)dbFactory.getSelectObject(new DBBuffer(dbFactory), stmntGet, param);
        return result;
    }


    public static DBBuffer findBySerialNumber(DBFactory dbFactory,String serialNumber) throws Exception {
        String stmntGet = "SELECT * FROM " + dbFactory.getSchema()+"."+mainTable + " WHERE upper(serialNumber) like upper(?)";
        Object[] param = new Object[1];
        param[0] = serialNumber;
        DBBuffer result = (DBBuffer)dbFactory.getSelectObject(new DBBuffer(dbFactory), stmntGet, param);
        return result;
    }

    /**
     * Uses the same case-insensitive LIKE match as findBySerialNumber, limited to rows whose
     * status is STATUS_NEW (0).
     */
    public static DBBuffer findByNewSerialNumber(DBFactory dbFactory,String serialNumber) throws Exception {
        String stmntGet = "SELECT * FROM " + dbFactory.getSchema()+"."+mainTable + " WHERE upper(serialNumber) like upper(?) and status=?";
        Object[] param = new Object[2];
        param[0] = serialNumber;
        param[1] = new Integer(STATUS_NEW);
        DBBuffer result = (DBBuffer)dbFactory.getSelectObject(new DBBuffer(dbFactory), stmntGet, param);
        return result;
    }

    /**
     * Deletes every row whose timeStamp is earlier than time, given in epoch milliseconds; time =
     * now minus 86400000 removes rows older than one day. Returns the count from executeUpdate.
     */
    public static int delete(DBFactory dbFactory,long time) throws Exception {

        // The table name is written out here rather than taken from mainTable.
        String deleteStmnt = "DELETE FROM "+dbFactory.getSchema()+".dbbuffer "+
                "WHERE  timeStamp<?";
        Object[] param = new Object[1];
        param[0] = new Date(time);
        return dbFactory.executeUpdate(deleteStmnt, param);
    }

    @Override
    public DBObjectList<DBObject> subList() {
        // A DBBuffer has no children: each call replaces the inherited subList with a new empty
        // list.
        subList = new DBObjectList<DBObject>();
        return subList;
    }

    @Override
    public void store() throws Exception {
        super.store();
    }

    /**
     * The copy is built on targetFactory, so its values can be stored through another database
     * connection.
     */
    public DBBuffer copy(DBFactory targetFactory) throws Exception {
        DBBuffer ret = new DBBuffer(targetFactory);

        super.copy(ret, targetFactory);

        // copy the plain value fields of this class by reflection
        Field[] f = DBBuffer.class.getDeclaredFields();
        Object fieldValue = null;
        // Field.get boxes primitives, so status arrives as an Integer and is copied. Fields
        // holding null fail every instanceof test and keep the target's defaults, and static
        // fields are skipped so the shared key generator and SQL strings stay untouched.
        for (int i = 0; i < f.length; i++) {
            fieldValue = f[i].get(this);

            if (!Modifier.isStatic(f[i].getModifiers())) {
                if (fieldValue instanceof String ||
                        fieldValue instanceof Integer ||
                        fieldValue instanceof Long ||
                        fieldValue instanceof Boolean ||
                        fieldValue instanceof BigDecimal ||
                        fieldValue instanceof Double ||
                        fieldValue instanceof Float
                        ) {
                    f[i].set(ret, fieldValue);
                }
            }

        }

        // These flags are set only after super.copy and the field loop have filled in the clone.
        ret.setStoreActionInsertForCopy();
        ret.setDirty();
        return ret;
    }

    @Override
    public void init(JSONObject j) {
        try {
            // All reads share one try block. If a key is missing or malformed, the stack trace is
            // printed, the fields already read keep their new values, and the later fields keep
            // their old ones.
            setStoreActionNotChecked(j.getIntNull("storeaction"));
            id = j.getLong("id");
            name = j.getString("name");
            description = j.getString("description");
            timeStamp = j.getDate("timestamp").getTime();

            street = j.getStringNull("street");
            streetNumber = j.getStringNull("streetnumber");
            city = j.getStringNull("city");
            postalCode = j.getStringNull("postalcode");
            latitude = j.getStringNull("latitude");
            longitude = j.getStringNull("longitude");
            objectNumber = j.getStringNull("objectnumber");
            serialNumber = j.getStringNull("serialnumber");
            mobileNumber = j.getStringNull("mobilenumber");
            // status is read with getInt rather than a Null variant, unlike the string fields
            // above.
            status = j.getInt("status");
        } catch (Exception e) {
             e.printStackTrace();
        }
    }

    @Override
    public JSONObject getJSON() {
        JSONObject j = new JSONObject();
        try {
            // The object type code and store action are written along with the data;
            // init(JSONObject) reads storeaction back but ignores dbobjecttype.
            j.put("dbobjecttype",getObjectType());
            j.put("storeaction", getStoreAction());
            j.put("id",getid());
            j.putNull("name", getName());
            j.putNull("description",getDescription());
            j.put("timestamp",new Date(getTimeStamp()));
            j.putNull("street",getStreet());
            j.putNull("streetnumber",getStreetNumber());
            j.putNull("city",getCity());
            j.putNull("postalcode",getPostalCode());
            // The coordinates are written with put, while the other string fields use putNull.
            j.put("latitude",latitude);
            j.put("longitude",longitude);
            j.putNull("objectnumber",getObjectNumber());
            j.putNull("serialnumber",getSerialNumber());
            j.putNull("mobilenumber",getMobileNumber());
            j.put("status",getStatus());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return j;
    }

    /**
     * Always returns false for this class.
     */
    public boolean canReadName() {
        return false;
    }
}
