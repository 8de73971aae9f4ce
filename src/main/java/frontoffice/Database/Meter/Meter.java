/*
 * Models a metering point stored in the meter table: its address and customer fields, links to a
 * meter type, medium and device, and child lists of readings, check dates, object infos and
 * contract relations that load on first use. Cumulative readings (MeterData) feed calcValues,
 * which turns count differences between readings into per-interval consumption through RangeCalc
 * and MeterHandler. timeValues clips that output to (from,till], and the peak, sum, average and
 * tariff methods build on it. The tariff path splits a range into TariffDayParts from the contract
 * relations and prices each interval with PriceFinder. Rows are written by insert and update,
 * whose positional parameter arrays must match the static SQL strings; JSON and reflection-based
 * copy cover the same fields.
 */
package frontoffice.Database.Meter;

import frontoffice.Database.Agreement.Contract;
import frontoffice.Database.Agreement.ContractTariffRel;
import frontoffice.Database.Agreement.MeterContractRel;
import frontoffice.Database.Agreement.TariffDayPart;
import frontoffice.Database.Common.ObjectInfo;
import frontoffice.Database.Communication.Device;
import frontoffice.Database.DBException;
import frontoffice.Database.DBFactory;
import frontoffice.Database.DBKeyGenerator;
import frontoffice.Database.DBObject;
import frontoffice.Database.DBObjectList;
import frontoffice.Database.DBRightObject;
import frontoffice.Database.DBTool;
import frontoffice.Database.FODate;
import frontoffice.Database.Measure.HTNTDataCollector;
import frontoffice.Database.Measure.MeasureType;
import frontoffice.Database.Measure.Medium;
import frontoffice.Database.Measure.PriceFinder;
import frontoffice.Database.Security.DBUser;
import frontoffice.Database.json.JSONObject;
import frontoffice.Util.Check;
import frontoffice.Util.DayValue;
import frontoffice.Util.HTNTTimeValue;
import frontoffice.Util.HTNTValue;
import frontoffice.Util.MonatsWert;
import frontoffice.Util.TimeValue;
import frontoffice.Util.TimeValueInterface;

import java.awt.Color;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;

/**
 * A meter row plus its cached related objects; each foreign key is kept both as a persisted ID
 * field and as an object loaded on demand.
 */
public class Meter extends DBRightObject implements TimeValueInterface {

    private static final long serialVersionUID = -2148651130144343074L;

    /**
     * Null means not loaded yet; meterDatas fills it and re-sorts it by timestamp on every access.
     */
    private DBObjectList<MeterData> meterDataList=null;
    private DBObjectList<CheckDate> checkDateList=null;
    /**
     * Static, so one generator is shared by every Meter instance; getKeyGenerator builds it from
     * the factory of whichever instance calls first.
     */
    protected static DBKeyGenerator keyGenerator=null;
    
    /**
     * meterTypeID is what gets persisted; iMeterType is filled by getMeterType on demand, and
     * insert, update and getJSON resolve the key through readID from both.
     */
    protected long                  meterTypeID =0;
    protected MeterType             iMeterType=null;

    private DBObjectList<ObjectInfo> objectInfoList=null;


    protected long               mediumID=0;
    protected  Medium                iMedium=null;
    public  static String         mainTable="meter";

    /**
     * Written to the database through getBigDeci in insert and update.
     */
    private double               overFlow=0;

    /**
     * Defaults to "." for a new meter; init overwrites it with the column value, which may be
     * null.
     */
    String importRoot=".";
    String meterNumber=null;
    long validFrom = 0;
    /**
     * Starts at 1.0 for new meters; init and JSON loading replace it.
     */
    double impulseFactor=1.0;
    private String importName=null;

    protected String street="";
    protected String city="";
    protected String firma="";
    protected String postalCode="";
    protected String state="";
    protected String customerNr="";
    private String   obis=null;
    private String   objectNo=null;
    protected String firstName="";
    protected String lastName="";
    double latitude=0;
    double longitude=0;
    
    private DBObjectList<MeterContractRel> meterContractRelList=null;
    
    protected long deviceID=0;
    protected Device iDevice=null;
    
    int position=0;
    
    /**
     * Bare constructor used as the prototype for factory selects and for copies; it binds no meter
     * type or device.
     */
    public Meter(DBFactory factory) throws Exception {
        super(factory);
    }

    /**
     * Binds the meter to its type and takes the type's ID, so getAll(MeterType) and getNew can
     * produce meters that are already linked.
     */
    public Meter(MeterType meterType) throws Exception {
        super(meterType.getDBFactory());
        iMeterType=meterType;
        meterTypeID=readID(iMeterType);
    }

    /**
     * Binds the meter to its device; getAll(Device) uses this as the select prototype.
     */
    public Meter(Device device) throws Exception {
        super(device.getDBFactory());
        iDevice=device;
        deviceID=readID(iDevice);
    }

    /**
     * Built on the first call only; later calls return the shared instance, even from a Meter
     * belonging to another factory.
     */
    public DBKeyGenerator getKeyGenerator() {
        if(keyGenerator==null) {
            keyGenerator=new DBKeyGenerator(getDBFactory(),getMainTable());
         }
        return keyGenerator;
    }

    public int getObjectType() {
        return METER;
    }
    /**
     * When importName is empty, the meter's name is stored into importName, so after this call
     * getJSON writes the name under importname.
     */
    public String getImportName() {
        if(Check.isEmpty(importName)) {
            importName=name;
        }
        return importName;
    }

    public void setImportName(String importName) {
        this.importName=setNullOK(this.importName, importName);
    }

    /**
     * Loads the type by meterTypeID on the first call. On failure the stack trace is printed and
     * null is returned, and since the field stays null the next call tries again.
     */
    public MeterType getMeterType() {
        if(iMeterType==null) {
            try {
                iMeterType=MeterType.get(getDBFactory(),meterTypeID);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return iMeterType;
    }

    /**
     * set decides which object is kept; the ID is then synced from it, so clearing the type resets
     * meterTypeID to 0.
     */
    public void setMeterType(MeterType meterType) {
        iMeterType=(MeterType)set(iMeterType,meterType);
        if(iMeterType==null) {
            meterTypeID=0;
        }else {
            meterTypeID=iMeterType.getid();
        }
    }

    /**
     * Lazy load by mediumID, following the same pattern as getMeterType: errors are printed and
     * null is returned.
     */
    public Medium getMedium() {
        if(iMedium==null) {
            try {
                iMedium=Medium.get(getDBFactory(),mediumID);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return iMedium;
    }

    /**
     * Keeps mediumID in step with the object so insert and update write the new key.
     */
    public void setMedium(Medium medium) {
        iMedium=(Medium)set(iMedium,medium);
        mediumID=readID(iMedium);
    }

    public String getOBIS(){
        return obis;
    }

    public void setOBIS(String obis) {
        this.obis=setNullOK(this.obis,obis);
    }

    public String getObjectNo(){
        return objectNo;
    }
    
    public void setObjectNo(String objectNo) {
        this.objectNo=setNullOK(this.objectNo,objectNo);
    }
    
    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude=set(this.latitude,latitude);
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude=set(this.longitude,longitude);
    }

    /**
     * Lazy load by deviceID; a failed lookup leaves iDevice null and returns null.
     */
    public Device getDevice() {
        if(iDevice==null) {
            try {
                iDevice=Device.get(getDBFactory(),deviceID);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        
        return iDevice;
    }

    /**
     * Updates both the cached device and deviceID, which insert, update and getAll(Device) rely
     * on.
     */
    public void setDevice(Device device) {
        iDevice=(Device)set(iDevice,device);
        deviceID=readID(iDevice);
    }
    
    public String getMainTable() {
        return mainTable;
    }

    public String getStreet() {
        return street;
    }

    public void setStreet(String street) {
        this.street=setNullOK(this.street, street);
     }

    public String getPostalCode() {
        return postalCode;
    }

    public void setPostalCode(String postalCode) {
        this.postalCode=setNullOK(this.postalCode, postalCode);
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city=setNullOK(this.city, city);
    }

    public String getCustomerNr() {
        return customerNr;
    }

    public void setCustomerNr(String customerNr) {
        this.customerNr=setNullOK(this.customerNr, customerNr);
     }


    public String getFirma() {
        return firma;
    }

    public void setFirma(String firma) {
        this.firma=setNullOK(this.firma,firma);
     }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state=setNullOK(this.state, state);
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName=setNullOK(this.firstName, firstName);
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName=setNullOK(this.lastName, lastName);
    }

    public int getPosition() {
        return position;
    }
    
    public void setPosition(int position) {
        this.position=set(this.position,position);
    }
    
    public double getOverFlow() {
        return overFlow;
    }

    public void setOverFlow(double overFlow) {
        this.overFlow=set(this.overFlow, overFlow);
    }

    public double getImpulseFactor() {
        return impulseFactor;
    }

    public void setImpulseFactor(double impulseFactor) {
        this.impulseFactor=set(this.impulseFactor, impulseFactor);
    }

    public long getValidFrom() {
        return validFrom;
    }

    public void setValidFrom(long validFrom) {
        this.validFrom=set(this.validFrom, validFrom);
    }

    public String getMeterNumber() {
        return meterNumber;
    }

    public void setMeterNumber(String meterNumber) {
        this.meterNumber=set(this.meterNumber, meterNumber);
    }

    public String getImportRoot() {
        return importRoot;
    }

    public void setImportRoot(String importRoot) {
        this.importRoot=set(this.importRoot,importRoot);
    }

    /**
     * Loads the existing infos first, so the new entry is appended to the complete list and is
     * held in objectInfoList, which subList hands on when storing.
     */
    public ObjectInfo createObjectInfo() throws Exception {
        if(objectInfoList==null) {
            objectInfoList=ObjectInfo.getAll(this);
        }
        
        ObjectInfo objectInfo=new ObjectInfo(this);
        objectInfoList.add(objectInfo);
        return objectInfo;
    }
    
    /**
     * When nothing is cached, the query result is returned without being kept, so each such call
     * queries again until createObjectInfo or another caching path fills objectInfoList.
     */
    public DBObjectList<ObjectInfo> objectInfos() throws Exception {
        if(objectInfoList==null) {
            return ObjectInfo.getAll(this);
        }
        return objectInfoList;
    }
   
    /**
     * Creates an empty prototype that keeps this meter's type binding if one is loaded.
     * SQLException and DBException are printed and lead to a null return.
     */
    public DBObject getNew() throws Exception {
        Meter meter=null;
        try {
            if(iMeterType!=null) {
                meter=new Meter(iMeterType);
            }else {
                meter=new Meter(getDBFactory());
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } catch (DBException e) {
            e.printStackTrace();
        }
        return meter;
    }

    /**
     * Maps one result row onto the fields after the base class reads the common columns. Only
     * meterNumber is turned from null into ""; the other string columns keep database nulls.
     */
    public void init(ResultSet rs) throws Exception {
        super.init(rs);

        meterTypeID=rs.getLong("MeterTypeID");
        mediumID=rs.getLong("MediumID");
        overFlow=rs.getDouble("OverFlow");
        importRoot=rs.getString("ImportRoot");
        meterNumber=rs.getString("MeterNumber");
        if(meterNumber==null) {
            meterNumber="";
        }
        // ValidFrom is read through DBTool.getDATE, which yields the long stored in validFrom.
        validFrom=getDBTool().getDATE(rs,"ValidFrom");
        impulseFactor=rs.getDouble("ImpulseFactor");
        importName=rs.getString("ImportName");
        street=rs.getString("Street");
        city=rs.getString("City");
        postalCode=rs.getString("PostalCode");
        state=rs.getString("State");
        customerNr=rs.getString("CustomerNr");
        firstName=rs.getString("FirstName");
        lastName=rs.getString("LastName");
        deviceID=rs.getLong("DeviceID");
        position=rs.getInt("Position");
        latitude=rs.getDouble("latitude");
        longitude=rs.getDouble("longitude");
        firma=rs.getString("Firma");
        obis=rs.getString("Obis");
        objectNo=rs.getString("ObjectNo");
    }

    /**
     * Lists 27 columns with 27 placeholders, grouped in fives; the order must match the param
     * indexes in insert exactly.
     */
    static String insertStmnt="INSERT INTO "+mainTable+" ("+mainTable+"ID,Name,Description,TimeStamp,"+
    "MeterTypeID,DBUserID,MediumID,OverFlow,ImportRoot,"+
    "meterNumber,validFrom,impulseFactor,ImportName,street,"+
    "city,postalCode,state,customerNr,firstName,"+
    "lastName,DeviceID,Position,Latitude,Longitude,Firma,Obis,ObjectNo"+
    ") VALUES (?,?,?,?,?, ?,?,?,?,?, " +
    "?,?,?,?,?, ?,?,?,?,?, " +
    "?,?,?,?,?, ?,?)";
    
    /**
     * Builds the 27 positional parameters for insertStmnt. TimeStamp is set to the current date,
     * and each foreign key is resolved by readID from the cached object and the stored ID.
     */
    public long insert() throws Exception {
        String stmnt=insertStmnt;
        Object[] param = new Object[27];
        
        param[0] = id;
        param[1] = name;
        param[2] = description;
        param[3] = getCurrentDate();

        param[4] = readID(iMeterType,meterTypeID);
        param[5] = readID(owner,dbUserID);
        param[6] = readID(iMedium,mediumID);

        param[7] = getBigDeci(overFlow);
        param[8] = importRoot;
        param[9] = meterNumber;
        // A validFrom of 0 is written as the epoch date rather than as null.
        param[10] = new Date(validFrom);
        param[11] = impulseFactor;
        param[12] = importName;
        param[13] = street;
        param[14] = city;
        param[15] = postalCode;
        param[16] = state;
        param[17] = customerNr;
        param[18] = firstName;
        param[19] = lastName;
        param[20] = readID(iDevice,deviceID);
        param[21] = position;
        param[22] = latitude;
        param[23] = longitude;
        param[24] = firma;
        param[25] = obis;
        param[26] = objectNo;
        return executeInsert(stmnt,param) ;
    }

    /**
     * Same 26 data columns as the insert, without the ID column; the ID goes into the WHERE
     * clause, so it must be the last parameter.
     */
    static String updateStmnt="UPDATE "+mainTable+" SET NAME=?,DESCRIPTION=?,TimeStamp=? "+
    ",MeterTypeID=?,DBUserID=?,MediumID=?,OverFlow=?,ImportRoot=?,"+
    "meterNumber=?,validFrom=?,impulseFactor=?,ImportName=?,street=?,"+
    "city=?,postalCode=?,state=?,customerNr=?,firstName=?,"+
    "lastName=?,DeviceID=?,Position=?,Latitude=?,Longitude=?,Firma=?,Obis=?,ObjectNo=?"+
    " WHERE "+mainTable+"ID=?";
    
    /**
     * Unlike insert, this writes the existing timeStamp field rather than the current date, so the
     * caller or base class decides when it changes.
     */
    public int update() throws Exception {
        String stmnt=updateStmnt;
        Object[] param = new Object[27];
        
        param[0] = name;
        param[1] = description;
        param[2] = new Date(timeStamp);

        param[3] = readID(iMeterType,meterTypeID);
        param[4] = readID(owner,dbUserID);
        param[5] = readID(iMedium,mediumID);
        
        param[6] = getBigDeci(overFlow);
        param[7] = importRoot;
        param[8] = meterNumber;
        param[9] = new Date(validFrom);
        param[10] = impulseFactor;
        param[11] = importName;
        param[12] = street;
        param[13] = city;
        param[14] = postalCode;
        param[15] = state;
        param[16] = customerNr;
        param[17] = firstName;
        param[18] = lastName;
        param[19] = readID(iDevice,deviceID);
        param[20] = position;
        param[21] = latitude;
        param[22] = longitude;
        param[23] = firma;
        param[24] = obis;
        param[25] = objectNo;
        // Index 26 binds the WHERE MeterID=? placeholder.
        param[26] = id;
         return executeUpdate(stmnt,param) ;
    }

    /**
     * Returns all meters of one type sorted by name; the prototype passed to getSelect is built
     * with that type.
     */
    public  static DBObjectList<Meter>  getAll(MeterType meterType) throws Exception {
        DBFactory factory=meterType.getDBFactory();
        String stmnt="SELECT * FROM "+factory.getSchema()+"."+mainTable+" where MeterTypeID=? order by name";
        Object[] param = new Object[1];
        param[0]=new Long(meterType.getid());
        DBObjectList<Meter> list= factory.getSelect(Meter.class,new Meter(meterType),stmnt, param);
        return list;
    }

    /**
     * Returns the meters attached to a device ordered by their position column, so setPosition
     * controls the order.
     */
    public  static DBObjectList<Meter>  getAll(Device device) throws Exception {
        DBFactory factory=device.getDBFactory();
        String stmnt="SELECT * FROM "+factory.getSchema()+"."+mainTable+" where DeviceID=? order by position";
        Object[] param = new Object[1];
        param[0]=new Long(device.getid());
        DBObjectList<Meter> list= factory.getSelect(Meter.class,new Meter(device),stmnt, param);
        return list;
    }
    
    public  static DBObjectList<Meter>  getAll(DBFactory factory) throws Exception {
        String stmnt="SELECT * FROM "+factory.getSchema()+"."+mainTable+" order by name";
        Object[] param = new Object[0];
        DBObjectList<Meter> list= factory.getSelect(Meter.class,new Meter(factory),stmnt, param);
        return list;
    }
    
    public static Meter get(DBFactory factory,long pId) throws Exception {
        String stmntGet="SELECT * FROM "+factory.getSchema()+"."+mainTable+" WHERE MeterID=?";
        Object[] param = new Object[1];
        param[0]=new Long(pId);
        Meter meter =  (Meter)factory.getSelectObject(new Meter(factory),stmntGet,param);
        return meter;
    }

    /**
     * Uses LIKE, so % or _ in the given name act as wildcards; getSelectObject returns a single
     * Meter.
     */
    public static  Meter find(DBFactory factory,String name) throws Exception {
        String stmntGet="SELECT * FROM "+factory.getSchema()+"."+mainTable+" WHERE name like ?";
        Object[] param = new Object[1];
        param[0]=name;
       return (Meter)factory.getSelectObject(new Meter(factory),stmntGet,param);
    }

    /**
     * Matches the import name case-insensitively by upper-casing both sides, and still allows LIKE
     * wildcards.
     */
    public static  Meter findByImportName(DBFactory factory,String importName) throws Exception {
        String stmntGet="SELECT * FROM "+factory.getSchema()+"."+mainTable+" WHERE upper(importName) like upper(?)";
        Object[] param = new Object[1];
        param[0]=importName;
       return (Meter)factory.getSelectObject(new Meter(factory),stmntGet,param);
    }

    /**
     * The new reading joins the loaded list, which meterDatas sorts by timestamp on each call, so
     * it takes its time-ordered place on the next access.
     */
    public MeterData createMeterData() throws Exception {
        MeterData meterData=new MeterData(this);
        
        meterDatas().add(meterData);
        return meterData;
    }
    
    /**
     * Sorting on every call keeps readings added through createMeterData in timestamp order, which
     * meterDatas(from,till) and calcValues rely on.
     */
    public DBObjectList<MeterData> meterDatas() throws Exception {
        if(meterDataList==null) {
            meterDataList=MeterData.getAll(this);
        }
        sortMeterData();
        return meterDataList;
    }
    
    public void resetMeterDatas() {
        meterDataList=null;
    }
    
    /**
     * Returns the readings that bracket a range: the last reading at or before from (or the first
     * reading when all are later), then the following readings up to and including the first one
     * after till. Example with readings at 10,20,30,40,50, from=25 and till=35: the first loop
     * ends with start=20 and i=2, and the second loop adds the readings at k=3 (30) and k=4 (40,
     * past till, then returns), giving 20,30,40.
     */
    public DBObjectList<MeterData> meterDatas(long from,long till) throws Exception {
        DBObjectList<MeterData>list=new DBObjectList<MeterData>();
        MeterData meterData=null;
      
        MeterData startMeterData=null;
        int i=0;
        Iterator<MeterData> it=meterDatas().iterator();
        // Stops the scan at the first reading after from; i then counts how many readings after
        // the first one were consumed, and the second pass skips that many.
        boolean ready=false;
        if(it.hasNext()) {
            startMeterData=it.next();
        }
       
        while(it.hasNext() && !ready) {
            meterData=it.next();
            if(meterData.getTimeStamp()<=from) {
               startMeterData=meterData;
            }else {
               ready=true;
            }
            i++;
        }
        
        if(startMeterData!=null) {
            int k=0;
            it=meterDatas().iterator();
            list.add(startMeterData);
            
            while(it.hasNext()) {
                k++;
                meterData=it.next();

                // k>i skips the readings already scanned before the start reading; the first
                // reading past till is included so the last interval has an end point.
                if(k>i && meterData.getTimeStamp()<=till) {
                    list.add(meterData);
                }else if(k>i && meterData.getTimeStamp()>till) {
                    list.add(meterData);
                    return list;
                }
           }
        }
        return list;
    }

    /**
     * Gathers the child lists that are currently loaded so they are handled together with the
     * meter; the contract relation list is not part of it.
     */
    public DBObjectList<DBObject> subList() {
        subList=new DBObjectList<DBObject>();
        subList.addSub(meterDataList);
        subList.addSub(checkDateList);
        subList.addSub(objectInfoList);
        return subList;
    }

    public CheckDate createCheckDate() throws Exception {
        CheckDate checkDate=new CheckDate(this);
        
        checkDates().add(checkDate);
        return checkDate;
    }
    
    /**
     * Loaded once and cached until resetCheckDates clears it.
     */
    public DBObjectList<CheckDate> checkDates() throws Exception {
        if(checkDateList==null) {
            checkDateList=CheckDate.getAll(this);
        }
        return checkDateList;
    }
    
    /**
     * Walks the list in its stored order, keeps the last date not yet in the past, and stops at
     * the first past date; 0 means none was found. With dates 300,200,100 and now=150 it returns
     * 200.
     */
    public long getNextCheckDate() throws Exception {
        CheckDate r=null;  // last in future
        long ret=0;
        for(CheckDate checkDate:checkDates() ) {
            if(checkDate.getCheckDate()<System.currentTimeMillis()) {
                break;
            }
            r=checkDate;
        }
        if(r!=null) {
            ret=r.getCheckDate();
        }
        return ret;
    }
    
    public void resetCheckDates() {
        checkDateList=null;
    }
    
    /**
     * Queries the range directly each time and does not touch the cached checkDateList.
     */
    public DBObjectList<CheckDate> checkDates(long from,long till) throws Exception {
        return CheckDate.getAll(this,from,till);
    }
    
    public void store() throws Exception {
        super.store();
    }
    
    /**
     * The medium argument is ignored; the result is the hourly series of timeValues(from,till).
     */
    public ArrayList<TimeValue> timeValues(Medium medium,long from, long till) {
        return timeValues(from, till);
    }
    
    /**
     * startHour is ignored; only the period is passed on.
     */
    public ArrayList<TimeValue> timeValues(int period,long from, long till,int startHour) {
        return timeValues(period,from, till);
    }   
    
    /**
     * Keeps values whose interval end lies in (from,till], because calcValues stamps each value
     * with its interval end. Any exception is printed and whatever was collected so far is
     * returned.
     */
    public ArrayList<TimeValue> timeValues(int period,long from, long till) {
        ArrayList<TimeValue> list=new ArrayList<TimeValue>();
        
        try {
            for(TimeValue t:calcValues(period,from,till)) {
                if(t.getTime()>from && t.getTime()<=till) {
                    list.add(t);
                }
            }
            return list;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }
    /**
     * Hourly variant (3600 seconds) used by peakValues, getSum, getAVG and the tariff pricing.
     */
    public ArrayList<TimeValue> timeValues(long from, long till) {
        ArrayList<TimeValue> list=new ArrayList<TimeValue>();
        
        try {
            for(TimeValue t:calcValues(3600,from,till)) {
                if(t.getTime()>from && t.getTime()<=till) {
                    list.add(t);
                }
            }
            return list;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }
    
    
    public int getPeriod() {
        return 3600;
    }
    /**
     * Sorts meterDataList in place by timestamp, so the list must already be loaded; equal
     * timestamps, or an exception while reading one, compare as 0.
     */
    protected void sortMeterData() {
        Comparator<MeterData> myComparator = new Comparator<MeterData>() {
            public int compare(MeterData m1,MeterData m2) {
                int result=0;
                try {
                    if((m1.getTimeStamp() -m2.getTimeStamp()) <0) {
                        result=-1;
                    }else if((m1.getTimeStamp() -m2.getTimeStamp()) >0) {
                        result=1;
                    }
                }catch (Exception se) {
                    se.printStackTrace();
                }
                return result;
            }
        };
        Collections.sort( meterDataList, myComparator );
    }
    
    /**
     * Scales both the corrected and the raw value of each hourly entry by getPowerFactor; with a
     * factor of 4, a value of 2.5 becomes 10. The entries are new objects from calcValues, so the
     * cached readings are not changed.
     */
    public ArrayList<TimeValue> powerTimeValues(long from, long till){
        ArrayList<TimeValue> list=timeValues(from,till);
        double f=getPowerFactor();
        for(TimeValue t:list) {
            t.setCorrectedValue(t.getCorrectedValue()*f);
            t.setValue(t.getValue()*f);
        }
        return list;
    }
    
    public double getPowerFactor() {
        double powerFactor=4;
        return powerFactor;
    }
    
    /**
     * Synchronized per meter. It aligns the range to the period, builds consumption ranges from
     * consecutive readings, then steps a calendar through the range and emits one TimeValue per
     * interval that RangeCalc can fill.
     */
    protected synchronized ArrayList<TimeValue> calcValues(int period,long from, long till)  throws Exception{
        ArrayList<TimeValue> list=new ArrayList<TimeValue>();
            
        long myFrom=from;
        long myTill=till;
        int  step=0;
        int stepCount=1;
        
        // period is given in seconds
        if(period == 2592000) {
            // The monthly case (30 days in seconds) aligns both ends with DBTool and then advances
            // by calendar months, so month lengths follow the calendar rather than 30 days.
            myFrom=DBTool.getLimesFromTime(from, 2592000);
            myTill=DBTool.getLimesTillTime(till, 2592000);
            step=Calendar.MONTH;
        }else if(period == 604800) {
            myFrom=DBTool.getLimesFromTime(from, 604800);
            myTill=DBTool.getLimesTillTime(till, 604800);
            step=Calendar.WEEK_OF_YEAR;
        }else if(period == 86400) {
            myFrom=DBTool.getLimesFromTime(from, 86400);
            myTill=DBTool.getLimesTillTime(till, 86400);
            step=Calendar.DAY_OF_YEAR;
        }else if(period == 1800) {
            myFrom=DBTool.getLimesFromTime(from, 1800);
            myTill=DBTool.getLimesTillTime(till, 1800);
            step=Calendar.MINUTE;
            stepCount=30;
        }else if(period == 3600) {
            myFrom=DBTool.getLimesFromTime(from, 3600);
            myTill=DBTool.getLimesTillTime(till, 3600);
            // For hourly steps, if aligning till outward moves it past till, it is replaced by
            // getLimesFromTime(till, 3600).
            if(myTill>till) {
                myTill=DBTool.getLimesFromTime(till, 3600);
            }
            step=Calendar.HOUR_OF_DAY;
        }else if(period == 7200) {
            myFrom=DBTool.getLimesFromTime(from, 7200);
            myTill=DBTool.getLimesTillTime(till, 7200);
            if(myTill>till) {
                myTill=DBTool.getLimesFromTime(till, 7200);
            }
            step=Calendar.HOUR_OF_DAY;
            stepCount=2;
        }else if(period == 900) {
            myFrom=DBTool.getLimesFromTime(from, 900);
            myTill=DBTool.getLimesTillTime(till, 900);
            step=Calendar.MINUTE;
            stepCount=15;
        }else if(period == 300) {
            // For 5-minute and 1-minute periods the range is aligned on 900-second boundaries
            // while the calendar advances by stepCount minutes.
            myFrom=DBTool.getLimesFromTime(from, 900);
            myTill=DBTool.getLimesTillTime(till, 900);
            step=Calendar.MINUTE;
            stepCount=5;
        }else if(period == 60) {
            myFrom=DBTool.getLimesFromTime(from, 900);
            myTill=DBTool.getLimesTillTime(till, 900);
            step=Calendar.MINUTE;
            stepCount=1;
        }

        
        MeterData beforeMeterData=null;
        RangeCalc rangeCalc=new RangeCalc();
        
        // The bracketing readings from meterDatas(myFrom,myTill) include one before and one after
        // the range, so the first and last intervals also get a count difference.
        DBObjectList<MeterData> lMeterDataList=meterDatas(myFrom,myTill);
        
        for( MeterData m :lMeterDataList){
            // Each pair of consecutive readings adds its count difference as consumption over the
            // time between them; for example, 100 at 10:00 and 106 at 12:00 gives
            // add(10:00,12:00,6). A reading of type 1 does not end a range but still becomes the
            // start of the next one, and pairs whose timestamps do not increase are skipped.
            if(beforeMeterData!=null && m.getType()!=1 && beforeMeterData.getTimeStamp()<m.getTimeStamp()) {
                rangeCalc.add(beforeMeterData.getTimeStamp(), m.getTimeStamp(), m.getMeterCount()-beforeMeterData.getMeterCount());
            }
            beforeMeterData=m;
        }
        Calendar c=Calendar.getInstance();
        c.setTimeInMillis(myFrom);
        TimeValue t=null;
        long startTime=c.getTimeInMillis();
        long endTime=0;
        Double value=null;
        Double meterCount=null;

        MeterHandler handler=new MeterHandler(lMeterDataList);

        Double lastMeterCount=null;

        double sum=0;


        // Loops against the caller's till rather than myTill; each interval runs from startTime to
        // endTime and its value is stamped with endTime.
        while(startTime<till) {
            c.add(step, stepCount);
            endTime=c.getTimeInMillis();
            value=rangeCalc.getValue(startTime, endTime) ;
            // A null value means RangeCalc has no data for the interval, and no entry is produced
            // for it.
            if(value!=null) {
                t=new TimeValue(endTime,value.doubleValue());
                meterCount=handler.getMeterCount(startTime);
                // sum accumulates consumption since the handler's count last changed, and that
                // count plus sum becomes the interval's meter count. With the handler giving 100
                // for two hours with values 2 and 3, the counts are 102 and 105; when it gives 106
                // next, sum restarts at that hour's value, and a null count resets sum and leaves
                // the meter count unset.
                if(lastMeterCount!=null && meterCount!=null&&!lastMeterCount.equals(meterCount)) {
                    sum=value;
                }else if(meterCount==null) {
                    sum=0;
                }else {
                    sum=sum+value;
                }
                if(meterCount!=null) {
                    t.setMeterCount(meterCount+sum);
                }
                lastMeterCount=meterCount;
               list.add(t);
            }
            startTime=endTime;
        }

        return list;
    }
            
    /**
     * Loaded once and cached; no reset method clears it, and reload does not clear it either.
     */
    public DBObjectList<MeterContractRel> meterContractRels() throws Exception {
        if(meterContractRelList==null) {
            meterContractRelList=MeterContractRel.getAll(this);
        }
        return meterContractRelList;
    }
    
    /**
     * Returns the relations active at one instant, with both validity ends inclusive.
     */
    public DBObjectList<MeterContractRel> meterContractRels (long from) throws Exception {
        DBObjectList<MeterContractRel> list=new DBObjectList<MeterContractRel>();
        
        for(MeterContractRel l:meterContractRels()) {
            if(l.getValidFrom()<=from && l.getValidTill() >=from) {
                list.add(l);
            }
        }
        return list;
    }
    
    
    /**
     * Splits the range into days that start at FODate.getDayStartHour on the day of from. For each
     * day it takes the hourly values and records count, min, max, sum and average, plus the time
     * of the maximum. The do-while produces at least one day, and a day without values yields
     * zeros with count 0, stamped at the day start.
     */
    public ArrayList<DayValue> peakValues(long from,long till){
        ArrayList<DayValue> list=new ArrayList<DayValue>();
        
        Calendar c=Calendar.getInstance();
        c.setTimeInMillis(from);
        c.set(Calendar.HOUR_OF_DAY,FODate.getDayStartHour());
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        long myFrom=c.getTimeInMillis();
        long myTill=0;
        
        
        ArrayList<TimeValue> dayList=null;
        DayValue t=null;
        
        double min=0;
        double max=0;
        double sum=0;
        double avg=0;
        double factor=1;

        Calendar time =Calendar.getInstance();
        Calendar ctmp=Calendar.getInstance();

        
        do {
            c.add(Calendar.DAY_OF_YEAR,1);
            myTill=c.getTimeInMillis();
        
            dayList=timeValues(myFrom,myTill);
            if(dayList.size()>0) {
                min=dayList.get(0).getCorrectedValue();
                max=dayList.get(0).getCorrectedValue();
            }else {
                min=0;
                max=0;
            }
            time.setTimeInMillis(myFrom);
            sum=0;
            avg=0;
            for(TimeValue tv:dayList) {
                // The strict comparison keeps the first of equal maxima. Because max is seeded
                // with the first value, a day whose first hour is its peak keeps the day-start
                // time.
                if(tv.getCorrectedValue()>max) {
                    ctmp.setTimeInMillis(tv.getTime());
                    time.set(Calendar.HOUR_OF_DAY, ctmp.get(Calendar.HOUR_OF_DAY));
                    time.set(Calendar.MINUTE, ctmp.get(Calendar.MINUTE));
                    max=tv.getCorrectedValue();
                }
                if(tv.getCorrectedValue()<min) {
                    min=tv.getCorrectedValue();
                }
                sum=sum+tv.getCorrectedValue();
            }
            if(dayList.size()>0) {
                avg=sum/dayList.size();
            }
            t=new DayValue(time.getTimeInMillis(),dayList.size(),min*factor,max*factor,sum,avg*factor);

            list.add(t);
            myFrom=myTill;
        } while (myFrom < till);
        
        return list;
    }
    
    /**
     * Monthly version of peakValues: it builds months from the day-start hour, scales by
     * getPowerFactor, and fills the fourth value with the sum when the medium can be summed and
     * with the average otherwise.
     */
    public ArrayList<MonatsWert> monthPeakValues(long from,long till){
        ArrayList<MonatsWert> list=new ArrayList<MonatsWert>();
        
        Calendar c=Calendar.getInstance();
        c.setTimeInMillis(till);
        c.set(Calendar.MILLISECOND, 0);
        // Truncates till to whole seconds before the month loop compares against it.
        till=c.getTimeInMillis();
        
        c.setTimeInMillis(from);
        c.set(Calendar.HOUR_OF_DAY,FODate.getDayStartHour());
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);

        long myFrom=c.getTimeInMillis();
        long myTill=0;
        
        
        ArrayList<TimeValue> dayList=null;
        MonatsWert t=null;
        
        double min=0;
        double max=0;
        double sum=0;
        double avg=0;
        double factor=getPowerFactor();

        Calendar time =Calendar.getInstance();
        Calendar ctmp=Calendar.getInstance();

        do {
            c.add(Calendar.MONTH,1);
            myTill=c.getTimeInMillis();
        
            dayList=timeValues(myFrom,myTill);
            if(dayList.size()>0) {
                // Seeding min one above and max one below the first value makes the first entry
                // update both, so the peak time comes from a real interval even when the first
                // value is the month's maximum.
                min=dayList.get(0).getCorrectedValue()+1;
                max=dayList.get(0).getCorrectedValue()-1;
            }else {
                min=0;
                max=0;
            }
            time.setTimeInMillis(myFrom);
            sum=0;
            avg=0;
            for(TimeValue tv:dayList) {
                if(tv.getCorrectedValue()>max) {
                    ctmp.setTimeInMillis(tv.getTime());
                    time.set(Calendar.HOUR_OF_DAY, ctmp.get(Calendar.HOUR_OF_DAY));
                    time.set(Calendar.MINUTE, ctmp.get(Calendar.MINUTE));
                    max=tv.getCorrectedValue();
                }
                if(tv.getCorrectedValue()<min) {
                    min=tv.getCorrectedValue();
                }
                sum=sum+tv.getCorrectedValue();
            }
            if(dayList.size()>0) {
                avg=sum/dayList.size();
            }
            // Months without values, or whose peak time falls after till, add no entry, so the
            // result can have fewer months than the range spans.
            if(time.getTimeInMillis()<=till && dayList.size()>0) {
                if(canSum()) {
                    t=new MonatsWert(time.getTimeInMillis(),dayList.size(),min*factor,max*factor,sum,avg*factor);
                }else {
                    t=new MonatsWert(time.getTimeInMillis(),dayList.size(),min*factor,max*factor,avg*factor,avg*factor);
                }
                list.add(t);
            }
            myFrom=myTill;
        } while (myFrom < till);
        return list;
    }

    /**
     * Clears the reading and object-info caches before the base reload; check dates and contract
     * relations stay cached.
     */
    public void reload() throws Exception {
        meterDataList=null;
        objectInfoList=null;
        super.reload();
    }
    
    /**
     * Relies on getMedium returning a medium; the unit is taken from it.
     */
    public  String getUnit() {
        return getMedium().getUnit();
    }
    
    public  String getPowerUnit() {
        return getMedium().getPowerUnit();
    }

    /**
     * Without a medium, summing is allowed by default, while canAvg below defaults to false.
     */
    public boolean canSum() {
        if(getMedium()!=null) {
            return getMedium().canSum();
        }
        return true;
    }

    public boolean canAvg() {
        if(getMedium()!=null) {
            return getMedium().canAvg();
        }
        return false;
    }

    /**
     * Adds the raw hourly values, whereas getAVG averages the corrected values.
     */
    public double getSum(long from,long till) {
        double sum=0;
        for(TimeValue t:timeValues(from, till)) {
            sum=sum+t.getValue();
        }
        return sum;
    }

    /**
     * Mean of the corrected hourly values in (from,till]; for example, values 2, 4 and 6 give 4,
     * and an empty range gives 0.
     */
    public double getAVG(long from,long till) {
        double ret=0;
        
        int count=0;
        double sum=0;
        
        for(TimeValue t:timeValues(from, till)) {
            sum=sum+t.getCorrectedValue();
            count++;
        }
        
        if(count>0) {
           ret=sum/count; 
        }
        return ret;
    }
    
    /**
     * Cuts the range into slices per contract relation, in the order meterContractRels returns
     * them. Each slice is the overlap with [myFrom,till], and myFrom moves to the end of each used
     * slice. Example with from=0 and till=100, relations [10,40] and [30,80]: the slices are
     * 10..40 and then 40..80.
     */
    public ArrayList<HTNTValue> htntValues(int period,long from,long till) throws Exception {
        ArrayList<HTNTValue> list=new ArrayList<HTNTValue>();

        long myFrom=from;
        long myTill=till;
        
        for(MeterContractRel mpContractRel:meterContractRels()) {
            if(mpContractRel.getValidFrom()>myFrom) {
                myFrom=mpContractRel.getValidFrom();
            }
            if(mpContractRel.getValidTill()<myTill) {
                myTill=mpContractRel.getValidTill();
            }
            if(myFrom<myTill) {
                list.addAll(htntValues(mpContractRel.getContract(),period,myFrom,myTill));
                myFrom=myTill;
            }
            myTill=till;
        }
        
        return list;
    }

    
    /**
     * Prices the hourly values of the range under one contract, groups them through
     * HTNTDataCollector by period over [from,till], and stamps the contract's tax on each grouped
     * value.
     */
    public ArrayList<HTNTValue> htntValues(Contract contract,int period,long from,long till) throws Exception {
        ArrayList<HTNTTimeValue> list=tariffTimeValues(contract, from, till);
        HTNTDataCollector c=new HTNTDataCollector(period,list);
        
        long myTill=till;
        
        
        if(period==2592000 ) {
            Calendar ca=Calendar.getInstance();
            ca.setTimeInMillis(till);
            if(ca.get(Calendar.DAY_OF_MONTH)>1) {
                ca.add(Calendar.MONTH,1);
                ca.set(Calendar.DAY_OF_MONTH, 1);
                myTill=ca.getTimeInMillis();
            }
        }else if(period==604800) {
            Calendar ca=Calendar.getInstance();
            ca.setTimeInMillis(till);
            if(ca.get(Calendar.DAY_OF_WEEK)>1) {
                ca.add(Calendar.WEEK_OF_YEAR,1);
                ca.set(Calendar.DAY_OF_WEEK, 1);
                myTill=ca.getTimeInMillis();
            }
        } 
        ArrayList<HTNTValue> htntList = c.dataList(from,till);
        for(HTNTValue v:htntList) {
            v.setTax(contract.getTax());
        }
        return htntList;
    }
    
    /**
     * For each tariff day part of the contract, the hourly values inside that part are tagged with
     * its tariff and day type. cost holds the unit price at the value's time, and price is value
     * times cost; for example, value 2 and cost 0.3 give price 0.6.
     */
    public ArrayList<HTNTTimeValue> tariffTimeValues(Contract contract, long from, long till) throws Exception {
        ArrayList<HTNTTimeValue> list=new ArrayList<HTNTTimeValue>();
        
        PriceFinder priceFinder=new PriceFinder(contract,from,till);
        
        HTNTTimeValue htntV=null;
        double cost=0;
        for(TariffDayPart part:tariffDayParts(contract, from, till)) {
            for(TimeValue tv: this.timeValues(part.getFrom(), part.getTill())){
                htntV=new HTNTTimeValue(tv);
                htntV.setTariffType(part.getTariffType());
                htntV.setDayType(part.getDayType());
                cost=priceFinder.getPriceValue(part.getTariffType(), tv.getTime());
                htntV.setCost(cost);
                htntV.setPrice(tv.getValue()*cost);
                list.add(htntV);
            }
        }
        return list;
    }

    
    /**
     * Prints the current stack trace and returns 0 for any time.
     */
    public int getSecFrom(long time){
        int secFrom=0;
        Thread.dumpStack();
        return secFrom;
    }

    
    /**
     * Contracts of type 1 get a single part spanning from..till, built with the constant arguments
     * 0 and 1. Other contracts walk their tariff relations and intersect each with the remaining
     * range; when a relation ends at myTill, the next relation starts from there. Exceptions are
     * printed and the parts collected so far are returned.
     */
    public ArrayList<TariffDayPart> tariffDayParts(Contract contract, long from, long till)  {
        ArrayList<TariffDayPart> list = new ArrayList<>();
        
        try {
            if (contract.getType() != 1) {

                ContractTariffRel contractTariffRel =null;
                Iterator<ContractTariffRel> itT = null;
                long myFrom=from;
                long myTill = till;

                itT=contract.contractTariffRels().iterator();

                while( itT.hasNext() && myFrom < myTill) {
                    contractTariffRel=itT.next();

                    if(contractTariffRel.getValidFrom()>myFrom) {
                        myFrom=contractTariffRel.getValidFrom();
                    }
                    // A validTill of 0 or less is treated as open-ended, so it does not shorten
                    // the slice.
                    if(contractTariffRel.getValidTill()>0 && contractTariffRel.getValidTill()<myTill) {
                        myTill=contractTariffRel.getValidTill();
                    }
                    if(myFrom<myTill) {
                        list.addAll(contractTariffRel.tariffDayParts(myFrom,myTill));
                    }
                    myFrom=myTill;
                    myTill = till;
                }
            } else {
                list.add(new TariffDayPart(from,till,0,1));
            }
        }catch(Exception e) {
            e.printStackTrace();
        }

        return list;
        
    }

    /**
     * Looks up the last reading stamped before one hour from now. Without a reading, or on error,
     * it returns time 0 with value 0.
     */
    public TimeValue getLastValue() {
        MeterData meterData=null;
        try {
            meterData=MeterData.getLast(this,System.currentTimeMillis()+1*3600*1000);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if(meterData!=null) {
            return new TimeValue(meterData.getTimeStamp(),meterData.getMeterCount());
        }
        return new TimeValue(0L,0.0);
    }

    /**
     * Copies the base fields, then uses reflection to copy Meter's own non-static fields whose
     * values are strings, boxed numbers, booleans, BigDecimal or byte arrays. Primitive fields
     * come back boxed from Field.get and are copied; null fields and cached objects or lists are
     * not copied, so links travel only as IDs. The copy is then marked for insert and as dirty.
     */
    public Meter copy(DBFactory targetFactory) throws Exception {
        Meter ret =new Meter(targetFactory);
        super.copy(ret, targetFactory);
        
        Field[] f=Meter.class.getDeclaredFields();
        Object object = null;
        int i = 0;
        for (; i < f.length; i++) {
            if (Modifier.isStatic(f[i].getModifiers())) {
                continue;
            }
            object=f[i].get(this);

            if(object instanceof java.lang.String 
                    || object instanceof java.lang.Integer
                    || object instanceof java.lang.Long
                    || object instanceof java.lang.Boolean
                    || object instanceof java.math.BigDecimal
                    || object instanceof Double
                    || object instanceof Float
                    || object instanceof byte[]
            ) {

                f[i].set(ret,object);
                
            }
        }
        ret.setStoreActionInsertForCopy();
        ret.setDirty();
        return ret;
    }

    /**
     * Reads the keys written by getJSON. The first key that fails stops parsing, and fields after
     * it keep their previous values; the exception is only printed.
     */
    public void init(JSONObject j) {
        try {
            
            setStoreActionNotChecked(j.getIntNull("storeaction"));
            id=j.getLong("id");
            name=j.getString("name");
            description=j.getString("description");
            timeStamp=j.getDate("timestamp").getTime();
            dbUserID=j.getLongNull("dbuserid");
            
            meterTypeID=j.getLongNull("metertypeid");
            mediumID=j.getLongNull("mediumid");
            overFlow=j.getDoubleNull("overflow");
                    
            importRoot=j.getStringNull("importroot");
            meterNumber=j.getStringNull("meternumber");
            validFrom=j.getLongNull("validfrom");
                
            impulseFactor=j.getDoubleNull("impulsefactor");

            importName=j.getStringNull("importname");
            
            street=j.getStringNull("street");
            city=j.getStringNull("city");
            postalCode=j.getStringNull("postalcode");
            state=j.getStringNull("state");
            customerNr=j.getStringNull("customernr");
            firstName=j.getStringNull("firstname");
            lastName=j.getStringNull("lastname");
            firma=j.getStringNull("firma");
            latitude=j.getDouble("latitude");
            longitude=j.getDouble("longitude");
            obis=j.getStringNull("obis");
            objectNo=j.getStringNull("objectno");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The keys mirror init(JSONObject). Nullable strings go through putNull, foreign keys are
     * resolved through readID, and importname gets the name fallback of getImportName.
     */
    public JSONObject getJSON() {
        JSONObject j=new JSONObject();
        try {
            j.put("dbobjecttype", getObjectType());
            j.put("storeaction", getStoreAction());
            j.put("id",getid());
            j.putNull("name",getName());
            j.putNull("description",getDescription());

            j.put("timestamp",new Date(getTimeStamp()));
            j.put("dbuserid", readID(owner,dbUserID));
            j.put("metertypeid", readID(iMeterType,meterTypeID));
            j.put("mediumid", readID(iMedium,mediumID));
            j.put("overflow", getOverFlow());
            j.putNull("importroot", getImportRoot());
            j.putNull("meternumber", getMeterNumber());
            j.put("validfrom", getValidFrom());
            j.put("impulsefactor", getImpulseFactor());
            j.putNull("importname", getImportName());
            j.putNull("street", getStreet());
            j.putNull("city", getCity());
            j.putNull("postalcode", getPostalCode());
            j.putNull("state", getState());
            j.putNull("customernr", getCustomerNr());
            j.putNull("firstname", getFirstName());
            j.putNull("lastname", getLastName());
            j.putNull("firma", getFirma());
            j.put("latitude", latitude);
            j.put("longitude", longitude);
            j.putNull("obis", obis);
            j.putNull("objectno", objectNo);
            
        } catch (Exception e) {
            e.printStackTrace();
        }
        return j;
    }

    public DBObjectList<MeterData> getLastMeterDatas(long refFrom,int count) throws Exception {
        return MeterData.getLast(this,refFrom,count);
    }
    
    public Color getColor(int pos) {
        return getMedium().getColor(pos);
    }
    
    public MeasureType getMeasureType(){
        return null;
    } 
    
    /**
     * Timestamps already seen by checkTime; it is seeded from the readings on first use and is not
     * cleared by resetMeterDatas or reload.
     */
    ArrayList<Long> checkTimeList=null;
    
    /**
     * Returns false when the time matches a reading or an earlier call; otherwise it records the
     * time and returns true, so a repeated call with the same time returns false.
     */
    public boolean checkTime(long time) {
        boolean ret=true;
        try {
            if(checkTimeList==null) {
                checkTimeList=new ArrayList<Long>();
                for(MeterData d:meterDatas()) {
                    checkTimeList.add(d.getTimeStamp());
                }
            }
            if(checkTimeList.contains(time)) {
                ret=false;
            }else {
                checkTimeList.add(time);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }
    
    /**
     * Moves every meter owned by old to user in one UPDATE and returns the count that
     * executeUpdate reports.
     */
    public static int replacUser(DBUser old,DBUser user) throws Exception {

        DBFactory factory=old.getDBFactory();
        String deleteStmnt="UPDATE "+factory.getSchema()+"."+mainTable+" set dbuserid=? WHERE  dbuserID=?";
        Object[] param = new Object[2];
 
         param[0] = user.getid();
         param[1] = old.getID();
        return factory.executeUpdate(deleteStmnt,param) ;
    }
}
