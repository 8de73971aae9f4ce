/*
 * Maps one row of the mbusdata table to an object holding a measured value with its factor, unit,
 * raw DIF/DIFE/VIF/VIFE codes, position and data time, linked to a Device and an MBusDevice.
 * insert and update write rows using fixed parameter arrays whose order must match the class-level
 * SQL strings. init(ResultSet) reads a row back and also resolves the linked devices. Static
 * finders and deleters build their SQL on each call from the factory's schema and the table name,
 * selecting by device or M-Bus device, time window, position or type. The same fields travel as
 * JSON through getJSON and init(JSONObject), and copy duplicates an object for another factory by
 * reflection.
 */
package frontoffice.Database.Communication;

import frontoffice.Database.DBException;
import frontoffice.Database.DBFactory;
import frontoffice.Database.DBKeyGenerator;
import frontoffice.Database.DBObject;
import frontoffice.Database.DBObjectList;
import frontoffice.Database.json.JSONObject;
import frontoffice.Util.DateTool;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.math.BigDecimal;
import java.rmi.RemoteException;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;

public class MBusData extends DBObject implements Serializable  {

    static final long serialVersionUID = -5752528462441412644L;

    public static final int             TYPE_DATE =  1;

    /**
     * Public and not final: insertStmnt and updateStmnt read it once when the class is
     * initialised, while the finders and getKeyGenerator read it on every call, so a later
     * reassignment reaches only the latter.
     */
    public static         String       mainTable = "mbusdata";

    /**
     * Each device link is kept both as a numeric ID and as a reference; the setters keep the two
     * in step, and the writers hand both to readID.
     */
    long                deviceID=0;
    private Device      iDevice=null;


    long                mBusDeviceID=0;
    private MBusDevice iMBusDevice=null;
    private int         position=0;
    /**
     * Time of the reading, kept in the DataTime column; the range finders and deleters filter on
     * the TimeStamp column, never on this value.
     */
    private long        dataTime=0;
    private double      value=0;
    /**
     * Starts at 0, so getBaseValue yields 0 until a factor is set or loaded.
     */
    private double      factor=0;

    /**
     * Raw DIF, DIFE, VIF and VIFE codes, stored and returned as given; nothing in this class
     * interprets them.
     */
    private int         dif=0;
    private int         dife=0;
    private int         vif=0;
    private int         vife=0;
    /**
     * Int code of the value type, turned into an MBusValueType by getMBusValueType and used as a
     * filter by the type-based finders.
     */
    private int         mBusType=0;


    private String      unit=null;

    /**
     * Not stored in the table, since insert, update and init(ResultSet) all skip it; it only
     * travels through JSON and switches toString to a time label.
     */
    boolean parent = false;

    /**
     * Static, so one generator serves every instance: it is created from the factory of the first
     * instance that calls getKeyGenerator and then reused, whatever factory later instances hold.
     */
    protected static DBKeyGenerator keyGenerator=null;

    public MBusData() throws Exception { }

    public MBusData(DBFactory f) throws Exception {
        super(f);
    }

    public int getObjectType() {
        return MBUSDATA;
    }

    /**
     * Takes the factory from the device, so the record works against the device's database, and
     * records the device ID through readID.
     */
    public MBusData(Device device) throws Exception {
        super(device.getDBFactory());
        iDevice = device;
        deviceID = readID(iDevice);
    }

    /**
     * Same binding as the Device constructor, for an M-Bus device.
     */
    public MBusData(MBusDevice mBusDevice) throws Exception {
        super(mBusDevice.getDBFactory());
        iMBusDevice = mBusDevice;
        mBusDeviceID = readID(iMBusDevice);
    }

    /**
     * Gets the device.
     * @return the device
     **/
    public Device getDevice() {
        return iDevice;
    }

    public MBusDevice  getMBusDevice() {
        return iMBusDevice;
    }

    /**
     * Sets the M-Bus device.
     * @param newMBusDevice the new M-Bus device
     **/
    public void setMBusDevice(MBusDevice newMBusDevice)
    {
        iMBusDevice = newMBusDevice;
        if (iMBusDevice!=null) {
            // Takes the ID straight from getid, whereas the constructor goes through readID.
            mBusDeviceID = iMBusDevice.getid();
        } else {
            mBusDeviceID=0;
        }
    }

    /**
     * Sets the device.
     * @param newDevice the new device
     **/
    public void setDevice(Device newDevice)
    {
        iDevice = newDevice;
        if (iDevice!=null) {
            deviceID = newDevice.getid();
        } else {
            deviceID=0;
        }
    }

    /**
     * returns the unique DBKeyGenerator for the table
     * @return the DBKeyGenerator
     */
    public DBKeyGenerator getKeyGenerator() {
        // Created lazily on first call; the caller's factory and the current table name at that
        // moment fix the generator for the class.
        if (keyGenerator==null)
            keyGenerator = new DBKeyGenerator(getDBFactory(),getMainTable());
        return keyGenerator;
    }

    public String getMainTable() {
        return mainTable;
    }


    /**
     * Builds an empty record that carries the same device link, preferring the M-Bus device when
     * both are set, so init on it skips that device lookup. If the constructor throws SQLException
     * or DBException, the error is printed and null is returned; other exceptions propagate.
     */
    public DBObject getNew() throws Exception {
        MBusData post = null;
        try
        {
            if (iMBusDevice !=null)
                post = new MBusData(iMBusDevice );
            else if (iDevice !=null)
                post = new MBusData(iDevice );
            else
                post = new MBusData(getDBFactory() );
        } catch (SQLException e) {
            e.printStackTrace();
        } catch (DBException e) {
            e.printStackTrace();
        }
        return post;
    }

    /**
     * Loads every persisted column from the current row. A device reference already held is kept
     * and only its ID is refreshed; otherwise the device is fetched by the row's ID through
     * MBusDevice.get or Device.get, one lookup per row. The parent flag is left untouched.
     */
    public synchronized void init(ResultSet rs) throws Exception
    {
        // initialize base class members
        super.init(rs);
        mBusDeviceID = rs.getLong("MBusDeviceID");
        if (iMBusDevice==null) iMBusDevice = MBusDevice.get(getDBFactory(),mBusDeviceID);
        deviceID = rs.getLong("DeviceID");
        if (iDevice==null) iDevice = Device.get(getDBFactory(),deviceID);
        // DataTime is read through the DB tool's date reader, not getLong, giving the long time
        // value kept in dataTime.
        dataTime = getDBTool().getDATE(rs,"DataTime");
        position = rs.getInt("Position");
        value = rs.getDouble("Value");
        factor = rs.getDouble("factor");
        dif = rs.getInt("DIF");
        dife = rs.getInt("DIFE");
        vif = rs.getInt("VIF");
        vife = rs.getInt("VIFE");
        mBusType = rs.getInt("MBusType");
        unit = rs.getString("unit");
    }

    /**
     * Sixteen placeholders, filled by position from getInsertPara; the column order here and the
     * array order there must stay in step.
     */
    static String insertStmnt="INSERT INTO "+mainTable+" ("+mainTable+"ID,Name,Description,TimeStamp,deviceID,MBusDeviceID, dataTime,Position,value,factor,dif,dife,vif,vife,mBusType,Unit) VALUES (?,?,?,?,?, ?,?,?,?,?, ?,?,?,?,?, ?)";

    /**
     * Runs the fixed statement with getInsertPara's values and returns executeInsert's long result
     * unchanged.
     */
    public long insert() throws Exception
    {
        String stmnt = insertStmnt;
        Object[] param = getInsertPara();
        return executeInsert(stmnt,param);
    }

    public String getInsertStmnt() throws DBException, RemoteException {
        return insertStmnt;
    }

    public Object[] getInsertPara() throws DBException, RemoteException
    {
        Object[] param = new Object[16];
        param[0 ] = new Long(id);
        param[1 ] = name;
        param[2 ] = description;
        // TimeStamp gets the current date at insert time, not the timeStamp field; update writes
        // the field instead.
        param[3 ] = getCurrentDate();
        param[4 ] = readID(iDevice,deviceID);
        param[5 ] = readID(iMBusDevice, mBusDeviceID);
        // A dataTime of 0 is written as the epoch date, not as NULL.
        param[6 ] = new Date(dataTime);
        param[7 ] = new Integer(position);
        param[8 ] = new Double(value);
        param[9 ] = new Double(factor);
        param[10] = new Integer(dif);
        param[11] = new Integer(dife);
        param[12] = new Integer(vif);
        param[13] = new Integer(vife);
        param[14] = new Integer(mBusType);
        param[15] = unit;

        return param;
    }

    /**
     * Removes rows of every device whose TimeStamp lies strictly before time. The table name is
     * written out here rather than taken from mainTable.
     */
    public static int delete(DBFactory factory,long time) throws Exception, java.sql.SQLException
    {
        String deleteStmnt = "DELETE FROM "+factory.getSchema()+".mbusdata WHERE  timeStamp<?";

        Object[] param = new Object[1];
        param[0 ] = new Date(time);

        return factory.executeUpdate(deleteStmnt,param);
    }

    /**
     * Both bounds are exclusive, so rows stamped exactly at from or till stay. Example: from 1000
     * and till 5000 delete stamps 1001 to 4999 ms.
     */
    public static int deleteAllBetween(Device device,long from,long till) throws Exception, java.sql.SQLException
    {
        DBFactory factory = device.getDBFactory();
        String deleteStmnt = "DELETE FROM "+factory.getSchema()+".mbusdata WHERE "+
                "deviceid=? and  timeStamp>? and timeStamp<?";

        Object[] param = new Object[3];
        param[0 ] = device.getid();
        param[1 ] = new Date(from);
        param[2 ] = new Date(till);

        return factory.executeUpdate(deleteStmnt,param);

    }

    /**
     * Same exclusive window as the Device overload, keyed on MBusDeviceID.
     */
    public static int deleteAllBetween (MBusDevice mBusDevice,long from,long till) throws Exception, java.sql.SQLException
    {
        DBFactory factory = mBusDevice.getDBFactory();
        String deleteStmnt = "DELETE FROM "+factory.getSchema()+".mbusdata WHERE "+
                "mbusdeviceid=? and  timeStamp>? and timeStamp<?";

        Object[] param = new Object[3];
        param[0 ] = mBusDevice.getid();
        param[1 ] = new Date(from);
        param[2 ] = new Date(till);

        return factory.executeUpdate(deleteStmnt,param);
    }

    /**
     * The ID is the last placeholder, so update's array puts the fifteen SET values first and the
     * ID at index 15.
     */
    static String updateStmnt="UPDATE "+mainTable+" SET NAME=?,DESCRIPTION=?,TimeStamp=? ,DeviceID=?,MBusDeviceID=?,dataTime=?,position=?,value=?,factor=?,dif=?, dife=?,vif=?,vife=?,MBusType=?,Unit=? WHERE "+mainTable+"ID=?";

    /**
     * Unlike insert, writes the object's own timeStamp back rather than the current date.
     */
    public int update() throws Exception
    {
        String stmnt = updateStmnt;

        Object[] param = new Object[16];
        param[0 ] = name;
        param[1 ] = description;
        param[2 ] = new Date(timeStamp);
        param[3 ] = readID(iDevice,deviceID);
        param[4 ] = readID(iMBusDevice, mBusDeviceID);
        param[5 ] = new Date(dataTime);
        param[6 ] = new Integer(position);
        param[7 ] = new Double(value);
        param[8 ] = new Double(factor);
        param[9 ] = new Integer(dif);
        param[10] = new Integer(dife);
        param[11] = new Integer(vif);
        param[12] = new Integer(vife);
        param[13] = new Integer(mBusType);
        param[14] = unit;
        param[15] = new Long(id);

        return executeUpdate(stmnt,param);
    }

    /**
     * All rows of the device, in the database's default order.
     */
    public static DBObjectList<MBusData> getAll(Device device) throws Exception {
        DBFactory factory = device.getDBFactory();
        String stmnt  = "SELECT * FROM "+factory.getSchema()+"."+mainTable+" Where DeviceID=?";


        Object[] param = new Object[1];
        param[0] = device.getid();

        return factory.getSelect(MBusData.class,
                new MBusData(device),
                stmnt,
                param) ;
    }


    public static DBObjectList<MBusData> getAll(MBusDevice mBusDevice)  throws Exception{
        DBFactory factory = mBusDevice.getDBFactory();
        String stmnt  = "SELECT * FROM "+factory.getSchema()+"."+mainTable+" Where MBusDeviceID=?";


        Object[] param = new Object[1];
        param[0] = mBusDevice.getid();

        return factory.getSelect( MBusData.class,
                new MBusData(mBusDevice),
                stmnt,
                param) ;
    }

    /**
     * The window is half open, from inclusive and till exclusive, with the newest first and then
     * by position. Example: from 0 and till 86400000 cover one day in milliseconds, and a row
     * stamped exactly 86400000 falls into the next window.
     */
    public static DBObjectList<MBusData> getAll(Device device, long from,long till) throws Exception {
        DBFactory factory = device.getDBFactory();
        String stmnt  = "SELECT * FROM "+factory.getSchema()+"."+mainTable+" Where DeviceID=? and Timestamp>=? and TimeStamp<? order by deviceid,timestamp desc,position";

        Object[] param = new Object[3];
        param[0] = device.getid();
        param[1] = new Date(from);
        param[2] = new Date(till);


        return factory.getSelect(MBusData.class,
                new MBusData(device),
                stmnt,
                param) ;
    }

    /**
     * Same window as getAll(Device, from, till), but ordered oldest first.
     */
    public static DBObjectList<MBusData> getAllForDay(Device device, long from,long till)  throws Exception{

        DBFactory factory = device.getDBFactory();
        String stmnt  = "SELECT * FROM "+factory.getSchema()+"."+mainTable+" Where DeviceID=? and Timestamp>=? and TimeStamp<? order by deviceid,timestamp,position";

        Object[] param = new Object[3];
        param[0] = device.getid();
        param[1] = new Date(from);
        param[2] = new Date(till);


        return factory.getSelect(MBusData.class,
                new MBusData(device),
                stmnt,
                param);
    }



    /**
     * Same half-open window and newest-first order as the Device overload, keyed on MBusDeviceID.
     */
    public static DBObjectList<MBusData> getAll(MBusDevice mBusDevice, long from,long till) throws Exception {
        DBFactory factory = mBusDevice.getDBFactory();
        String stmnt  = "SELECT * FROM "+factory.getSchema()+"."+mainTable+" Where MBusDeviceID=? and Timestamp>=? and TimeStamp<? order by MBusDeviceID,timestamp desc,position";

        Object[] param = new Object[3];
        param[0] = mBusDevice.getid();
        param[1] = new Date(from);
        param[2] = new Date(till);


        return factory.getSelect(MBusData.class,
                new MBusData(mBusDevice),
                stmnt,
                param) ;
    }

    /**
     * Oldest-first counterpart of getAll(MBusDevice, from, till).
     */
    public static DBObjectList<MBusData> getAllForDay(MBusDevice mBusDevice, long from,long till) throws Exception {
        DBFactory factory = mBusDevice.getDBFactory();
        String stmnt  = "SELECT * FROM "+factory.getSchema()+"."+mainTable+" Where MBusDeviceID=? and Timestamp>=? and TimeStamp<? order by MBusDeviceID,timestamp,position";

        Object[] param = new Object[3];
        param[0] = mBusDevice.getid();
        param[1] = new Date(from);
        param[2] = new Date(till);


        return factory.getSelect(MBusData.class,
                new MBusData(mBusDevice),
                stmnt,
                param) ;
    }

    /**
     * Selects rows within one second on either side of timeStamp, both ends included. Example:
     * timeStamp 60000 matches stamps 59000 through 61000.
     */
    public static DBObjectList<MBusData> getAll(MBusDevice mBusDevice,long timeStamp) throws Exception {
        DBFactory factory = mBusDevice.getDBFactory();
        String stmnt  = "SELECT * FROM "+factory.getSchema()+"."+mainTable+" Where MBusDeviceID=? and Timestamp>=? and TimeStamp<=? order by MBusDeviceID,timestamp desc,position";

        Object[] param = new Object[3];
        param[0] = mBusDevice.getid();
        param[1] = new Date(timeStamp-1000);
        param[2] = new Date(timeStamp+1000);


        return factory.getSelect(MBusData.class,
                new MBusData(mBusDevice),
                stmnt,
                param) ;
    }

    /**
     * Same inclusive ±1000 ms window as the M-Bus overload, keyed on DeviceID.
     */
    public static DBObjectList<MBusData> getAll(Device device,long timeStamp) throws Exception {
        DBFactory factory = device.getDBFactory();
        String stmnt  = "SELECT * FROM "+factory.getSchema()+"."+mainTable+" Where DeviceID=? and Timestamp>=? and TimeStamp<=? order by deviceid,timestamp desc,position";

        Object[] param = new Object[3];
        param[0] = device.getid();
        param[1] = new Date(timeStamp-1000);
        param[2] = new Date(timeStamp+1000);


        return factory.getSelect(MBusData.class,
                new MBusData(device),
                stmnt,
                param) ;
    }

    /**
     * Orders by TimeStamp, newest first, and hands the statement to getSelectObject. The prototype
     * is a bare MBusData(factory), so init fetches both devices by ID.
     */
    public static MBusData getLast(Device device) throws Exception {
        DBFactory factory = device.getDBFactory();
        String     stmnt  = "SELECT * FROM "+factory.getSchema()+"."+mainTable+" where DeviceID=? order by TimeStamp desc";


        Object[] param = new Object[1];
        param[0] = device.getid();


        MBusData ret = (MBusData)factory.getSelectObject(new MBusData(factory),stmnt,param);

        return ret;

    }

    public static MBusData getLast(MBusDevice mBusDevice) throws Exception {
        DBFactory factory = mBusDevice.getDBFactory();
        String stmnt = "SELECT * FROM "+factory.getSchema()+"."+mainTable+" where MBusDeviceID=? order by TimeStamp desc";


        Object[] param = new Object[1];
        param[0] = mBusDevice.getid();


        MBusData ret = (MBusData)factory.getSelectObject(new MBusData(factory),stmnt,param);

        return ret;

    }

    /**
     * Newest row of the given type stamped at or before refTime; refTime itself is included.
     */
    public static MBusData getLast(MBusDevice mBusDevice,long refTime,int mBusType) throws Exception {
        DBFactory factory = mBusDevice.getDBFactory();
        String stmnt  = "SELECT * FROM "+factory.getSchema()+"."+mainTable+" where MBusDeviceID=? and timeStamp<=? && mBusType=? order by TimeStamp desc";


        Object[] param = new Object[3];
        param[0] = mBusDevice.getid();
        param[1] = new Date(refTime);
        param[2] = mBusType;


        MBusData ret = (MBusData)factory.getSelectObject(new MBusData(factory),stmnt,param);

        return ret;

    }

    /**
     * Like getLast by type, but filters on position instead of mBusType.
     */
    public static MBusData getLastByPosition(MBusDevice mBusDevice, long refTime, int position) throws Exception {
        DBFactory factory = mBusDevice.getDBFactory();
        String     stmnt  = "SELECT * FROM "+factory.getSchema()+"."+mainTable+" where MBusDeviceID=? and timeStamp<=? and position=? order by TimeStamp desc";


        Object[] param = new Object[3];
        param[0] = mBusDevice.getid();
        param[1] = new Date(refTime);
        param[2] = position;


        MBusData ret = (MBusData)factory.getSelectObject(new MBusData(factory),stmnt,param);

        return ret;

    }

    /**
     * The window is the reverse of getAll's, with from exclusive and till inclusive, in ascending
     * order. Calls that pass the previous till as the next from therefore read each row once. The
     * type is bound as the int from getType.
     */
    public static DBObjectList<MBusData> getAll(MBusDevice mBusDevice,MBusValueType mBusType,long from,long till) throws Exception {
        DBFactory factory = mBusDevice.getDBFactory();
        String stmnt  = "SELECT * FROM "+factory.getSchema()+"."+mainTable+" where MBusDeviceID=? and timeStamp>? and timeStamp<= ? && mBusType=? order by TimeStamp";

        Object[] param = new Object[4];
        param[0] = mBusDevice.getid();
        param[1] = new Date(from);
        param[2] = new Date(till);
        param[3] = mBusType.getType();

        return factory.getSelect(MBusData.class,
                new MBusData(mBusDevice),
                stmnt,
                param);
    }

    /**
     * Same from-exclusive, till-inclusive ascending window as the type-based finder, filtered on
     * position.
     */
    public static DBObjectList<MBusData> getAllByPosition(MBusDevice mBusDevice,int position,long from,long till) throws Exception {
        DBFactory factory = mBusDevice.getDBFactory();
        String stmnt  = "SELECT * FROM "+factory.getSchema()+"."+mainTable+" where MBusDeviceID=? and timeStamp>? and timeStamp<= ? and position=? order by TimeStamp";

        Object[] param = new Object[4];
        param[0] = mBusDevice.getid();
        param[1] = new Date(from);
        param[2] = new Date(till);
        param[3] = position;

        return factory.getSelect( MBusData.class,
                new MBusData(mBusDevice),
                stmnt,
                param);
    }

    /**
     * Takes the max over TimeStamp, not DataTime; turning the aggregate into a long is left to
     * getSelectTime.
     */
    public static long getLastTimeStamp(Device device)  throws Exception{
        DBFactory factory = device.getDBFactory();
        String stmnt   = "SELECT max(timestamp) FROM "+factory.getSchema()+"."+mainTable+" where deviceID=?";

        Object[] param = new Object[1];
        param[0] = device.getid();

        long time = factory.getSelectTime(stmnt,param);
        return time;
    }

    /**
     * Min over TimeStamp for the device, read through getSelectTime like getLastTimeStamp.
     */
    public static long getFirstTimeStamp(Device device)  throws Exception{
        DBFactory factory = device.getDBFactory();
        String stmnt   = "SELECT min(timestamp) FROM "+factory.getSchema()+"."+mainTable+" where deviceID=?";

        Object[] param = new Object[1];
        param[0] = device.getid();

        long time = factory.getSelectTime(stmnt,param);
        return time;
    }

    /**
     * Max over TimeStamp, keyed on the M-Bus device ID.
     */
    public static long getLastTimeStamp(MBusDevice mBusDevice)  throws Exception{
        DBFactory factory = mBusDevice.getDBFactory();
        String stmnt   = "SELECT max(timestamp) FROM "+factory.getSchema()+"."+mainTable+" where mbusdeviceID=?";

        Object[] param = new Object[1];
        param[0] = mBusDevice.getid();

        long time = factory.getSelectTime(stmnt,param);
        return time;
    }
    /**
     * Min over TimeStamp, keyed on the M-Bus device ID.
     */
    public static long getFirstTimeStamp(MBusDevice mBusDevice)  throws Exception{
        DBFactory factory = mBusDevice.getDBFactory();
        String stmnt   = "SELECT min(timestamp) FROM "+factory.getSchema()+"."+mainTable+" where mbusdeviceID=?";

        Object[] param = new Object[1];
        param[0] = mBusDevice.getid();

        long time = factory.getSelectTime(stmnt,param);
        return time;
    }

    /**
     * Finds a single row by primary key. The key column is written out as MBusDataID, whereas
     * insert and update build it from mainTable.
     */
    public static MBusData get(DBFactory factory,long pId  )  throws Exception {
        String stmntGet="SELECT * FROM "+factory.getSchema()+"."+mainTable+" WHERE MBusDataID=?";

        Object[] param = new Object[1];
        param[0] = new Long(pId);

        return (MBusData)factory.getSelectObject(new MBusData(factory),stmntGet,param);
    }

    /**
     * Each call replaces the inherited subList with a new empty list, so callers always receive an
     * empty list.
     */
    @Override
    public DBObjectList<DBObject> subList() {
        subList = new DBObjectList<DBObject>();
        return subList;
    }

    public void setDataTime(long newDataTime) {
        dataTime = set(dataTime,newDataTime);
    }

    public long getDataTime() {
        return dataTime;
    }

    public String getUnit()
    {
        return unit;
    }

    public void setUnit(String newUnit)
    {
        unit = set(unit,newUnit);
    }

    public void setPosition(int newPosition) {
        position = set(position,newPosition);
    }

    public int getPosition() {
        return position;
    }

    public void setValue(double newValue) {
        value = set(value,newValue);
    }

    public double getValue() {
        return value;
    }

    public void setFactor(double newFactor) {
        factor = set(factor,newFactor);
    }

    public double getFactor() {
        return factor;
    }

    public void setDIF(int newDIF) {
        dif=newDIF;
    }

    public int getDIF() {
        return dif;
    }

    public void setDIFE(int newDIFE) {
        dife = set(dife,newDIFE);
    }

    public int getDIFE() {
        return dife;
    }

    public void setVIF(int newVIF) {
        vif = set(vif,newVIF);
    }

    public int getVIF() {
        return vif;
    }

    public void setVIFE(int newVIFE) {
        vife = set(vife,newVIFE);
    }

    public int getVIFE() {
        return vife;
    }

    public void setMBusType(int newMBusType) {
        mBusType = set(mBusType,newMBusType);
    }

    public int getMBusType() {
        return mBusType;
    }

    /**
     * Maps the stored int code to its MBusValueType, the reverse of the getType call used by the
     * type-filtered finder.
     */
    public MBusValueType getMBusValueType() { return MBusValueType.get(mBusType); }

    /**
     * Converts value × factor to the kilo unit: GW/GWh × 1,000,000, MW/MWh × 1,000, W/Wh ÷ 1,000,
     * mW/mWh ÷ 1,000,000.
     * Any other unit, including kW, kWh or null, keeps 1. Example: value 2.5, factor 0.1, unit
     * "MWh" gives 2.5 × 0.1 × 1000 = 250.
     */
    public double getBaseValue() {
        double ret=0.0;
        double uFactor=1.0;
        if (getUnit()!=null) {
            // Matching ignores case, except that exactly "mWh" and "mW" are milliwatt units. The
            // branches are tested in order and the first match wins.
            if (getUnit().equalsIgnoreCase("GWh") ||
                    getUnit().equalsIgnoreCase("GW") ) {
                uFactor = 1000*1000;
            }

            else
            if ((getUnit().equalsIgnoreCase("MWh") && !getUnit().equals("mWh")) ||
                    (getUnit().equalsIgnoreCase("MW") && !getUnit().equals("mW")) ) {
                // Reached for "MW", "Mw", "mw", "MWH" and similar spellings; only the exact
                // milliwatt forms fall through to the later branch.
                uFactor = 1000;
            }

            else
            if (getUnit().equalsIgnoreCase("Wh") ||
                    getUnit().equalsIgnoreCase("W")) {
                uFactor = 1.0 / 1000;
            }

            else
            if (getUnit().equalsIgnoreCase("mWh") ||
                    getUnit().equalsIgnoreCase("mW")) {
                uFactor = 1.0 / (1000 * 1000);
            }
        }

        // The default uFactor of 1 covers kW, kWh, null and unknown units; a value or factor of 0
        // gives 0.
        ret = getValue()*getFactor()*uFactor;

        return ret;
    }

    public boolean  isParent() { return parent; }
    public void setParent(boolean newParent) { parent = newParent; }

    /**
     * Parent rows show their row time, and all other rows show just the position number.
     */
    public String toString() {
        if (parent)
            return DateTool.getTimeString(timeStamp);
        return ""+position;
    }

    /**
     * Creates a record for targetFactory and lets the base class copy its own state. It then
     * copies each non-static field declared here whose value is a String, a boxed number, a
     * Boolean, a BigDecimal or a byte array. Primitive fields arrive boxed from Field.get and are
     * copied, including deviceID and mBusDeviceID. The Device and MBusDevice references are not
     * copied, and null fields keep the target's default.
     */
    public MBusData copy(DBFactory targetFactory) throws Exception {
        MBusData ret = new MBusData(targetFactory);
        super.copy(ret,targetFactory);
        Field[] f = MBusData.class.getDeclaredFields();
        Object object = null;
        for (int i=0;i<f.length;i++) {
            if( !Modifier.isStatic(f[i].getModifiers())) {
                object = f[i].get(this);
                if (object instanceof String || object instanceof Integer || object instanceof Long
                        || object instanceof Boolean || object instanceof BigDecimal
                        || (object instanceof Double) || object instanceof Float || object instanceof byte[] ) {
                    f[i].set(ret,object);
                }
            }
        }
        ret.setStoreActionInsertForCopy();
        ret.setDirty();
        return ret;
    }


    /**
     * Reads the keys that getJSON writes. An exception, such as a missing key read with a getter
     * that has no Null variant, is printed and ends loading: fields before it are set and those
     * after it stay unchanged. Only the device IDs are restored; the Device and MBusDevice
     * references stay as they were.
     */
    public void init(JSONObject j)
    {
        try {
            setStoreActionNotChecked( j.getIntNull("storeaction") );
            id =          j.getLong("id");
            name =        j.getString("name");
            description = j.getString("description");
            // timestamp and datatime are read with getDate, which has no Null variant here, so a
            // missing date stops the load at that point.
            timeStamp =   j.getDate("timestamp").getTime();
            deviceID =    j.getLongNull("deviceid");
             mBusDeviceID =    j.getLongNull("mbusdeviceid");
            position =    j.getIntNull("position");
            dataTime =    j.getDate("datatime").getTime();
            value =       j.getDoubleNull("value");
            factor =      j.getDoubleNull("factor");
            dif =         j.getIntNull("dif");
            dife =        j.getIntNull("dife");
            vif =         j.getIntNull("vif");
            vife =        j.getIntNull("vife");
            mBusType =         j.getIntNull("mbustype");
            unit =        j.getStringNull("unit");
            parent =      j.getBooleanNull("parent");

        } catch (Exception e) { e.printStackTrace(); }
    }


    /**
     * Writes all sixteen persisted fields plus the object type, the store action and the parent
     * flag. Device IDs go through readID as in insert. An exception is printed and the partly
     * filled object is still returned.
     */
    public JSONObject getJSON()
    {
        JSONObject j = new JSONObject();
        try {
            j.put("dbobjecttype",getObjectType());
            j.put("storeaction", getStoreAction());
            j.put("id",getid());
            // Name, description and unit are the nullable strings and go through putNull, while
            // numbers, dates and the flag use put.
            j.putNull("name",getName());
            j.putNull("description",getDescription());
            j.put("timestamp",new Date(getTimeStamp()));
            j.put("deviceid",readID(iDevice, deviceID));
            j.put("mbusdeviceid",readID(iMBusDevice, mBusDeviceID));
            j.put("position",getPosition());
            j.put("datatime",new Date(getDataTime()));
            j.put("value",getValue());
            j.put("factor",getFactor());
            j.put("dif",getDIF());
            j.put("dife",getDIFE());
            j.put("vif",getVIF());
            j.put("vife",getVIFE());
            j.put("mbustype",getMBusType());
            j.putNull("unit",getUnit());
            j.put("parent",isParent());

        } catch (Exception e) { e.printStackTrace(); }
        return j;
    }

}
