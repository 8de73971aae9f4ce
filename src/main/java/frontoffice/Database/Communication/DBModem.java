/*
 * Holds the settings of one communication port and persists them as a row of dbmodem, optionally
 * tied to a Computer. The settings cover the port and file names, three init strings, its own
 * telephone number, line parameters and flags. The Computer link is kept both as a reference and
 * as an id: database and JSON input set only the id, and getComputer loads the reference on first
 * use. init reads columns or JSON keys, insert and update bind positional parameter arrays to
 * fixed SQL strings, and copy clones value fields onto another factory by reflection.
 */
package frontoffice.Database.Communication;

import frontoffice.Database.DBException;
import frontoffice.Database.DBFactory;
import frontoffice.Database.DBKeyGenerator;
import frontoffice.Database.DBObject;
import frontoffice.Database.DBObjectList;
import frontoffice.Database.FODebug;
import frontoffice.Database.json.JSONObject;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.math.BigDecimal;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;

public class DBModem
        extends DBObject implements Serializable
{
    /**
     * Named values for type. Nothing here refers to them, and type starts at 0.
     */
    public final static int TYPE_ONLY_READ = 5;
    public final static int TYPE_ONLY_WRITE = 6;
    public final static int TYPE_READ_WRITE = 7;


    /**
     * Values for portType, which defaults to PORT_SERIAL.
     */
    public final static int PORT_SERIAL = 1;
    public final static int PORT_MODEM = 2;

    /** identifies the serialized version of this object */
    static final long serialVersionUID = -4663790717883183711L;

    /**
     * portName and fileName start as null, and the init strings and telephone start empty;
     * init(ResultSet) may later put null in any of them.
     */
    String portName   = null;
    String fileName   = null;
    String firstInit  = "";
    String secInit    = "";
    String thirdInit  = "";
    String ownTelephone = "";
    int portType  = PORT_SERIAL;
    /**
     * Line settings for a new instance are 9600 baud, 8 bits and parity 0, and both init methods
     * overwrite them.
     */
    int baud      = 9600;
    int bit       = 8;
    int parity    = 0;
    int type = 0;
     boolean isActive = true;
    boolean useDSR = false;
    boolean useRTS = true;

    /**
     * The linked Computer is held twice: iComputer may be null while computerID still names a row.
     * getComputer never loads an id of 0 or less.
     */
    Computer iComputer = null;
    long computerID = 0;

    /**
     * Shared by all DBModem instances and created once, from the factory of the first instance
     * that asks for it.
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
    public int getObjectType() {
        return DBMODEM;
    }

    public DBModem(DBFactory dbFactory) throws Exception {
        super(dbFactory);
    }

    /**
     * Takes the factory from the computer and records both its reference and its id, so an object
     * built this way starts out linked.
     */
    public DBModem(Computer computer) throws Exception {
        super(computer.getDBFactory());
        iComputer = computer;
        computerID = computer.getid();
    }

    public int getPortType() {
        return portType;
    }

    public void setPortType(int portType) {
        this.portType = set(this.portType,portType);
    }
    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = set(this.type,type);
    }

        public boolean isActive() {
            return isActive;
        }
        public void setActive(boolean isActive) {
            this.isActive = set(this.isActive,isActive);
        }

        public Computer getComputer(){
            // Loads the computer only when no reference is held and computerID is positive. A
            // failed load prints the stack trace and returns null, and the next call tries again.
            if(iComputer==null && computerID>0){
                try {
                    iComputer = Computer.get(this.getDBFactory(),computerID);
                }
                catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            return iComputer;
        }

        public void setComputer(Computer computer){
            // The reference and id change together, with computerID set from readID of the new
            // reference, so insert and update see the same link.
            iComputer = (Computer) set(iComputer,computer);
            computerID = readID(iComputer);
        }

    public int getBaud() {
        return baud;
    }
    public void setBaud(int baud) {
        this.baud = set(this.baud,baud);
    }
    public int getBit() {
        return bit;
    }
    public void setBit(int bit) {
        this.bit =set(this.bit,bit);
    }
    public int getParity() {
        return parity;
    }
    public void setParity(int parity) {
        this.parity =set(this.parity,parity);
    }

        public boolean isUseDSR() {
            return useDSR;
        }

        public void setUseDSR(boolean useDSR) {
            this.useDSR = set(this.useDSR, useDSR);
        }

        public boolean isUseRTS() {
            return useRTS;
        }

        public void setUseRTS(boolean useRTS) {
            this.useRTS = set(this.useRTS, useRTS);
        }

    public String getPortName() {
        return portName;
    }

    public void setPortName(String portName) {
        this.portName = set(this.portName,portName);
    }

  public String getFileName() {
    return fileName;
  }

  public void setFileName(String fileName){
      this.fileName = setNullOK(this.fileName,fileName);
  }

    public String getFirstInit() {
        return firstInit;
    }

    public void setFirstInit(String firstInit) {
        this.firstInit = setNullOK(this.firstInit,firstInit);
    }

    public String getSecInit() {
        return secInit;
    }

    public void setSecInit(String secInit) {
        this.secInit = setNullOK(this.secInit,secInit);
    }

    public String getThirdInit() {
        return thirdInit;
    }
    public void setThirdInit(String thirdInit) {
        this.thirdInit = setNullOK(this.thirdInit,thirdInit);
    }
    public String getOwnTelephone(){
        return ownTelephone;
    }
    public void setOwnTelephone(String ownTelephone){
        this.ownTelephone = setNullOK(this.ownTelephone,ownTelephone);
    }



    public static String mainTable = "dbmodem";

    @Override
    public String getMainTable() {
        return mainTable;
    }


    @Override
    public DBObject getNew() throws Exception {
        DBModem dbModem = null;
        try {
            // A template bound to a computer hands that computer on, so new objects from getNew
            // keep the link; otherwise only the factory is reused.
            if(iComputer!=null){
                dbModem = new DBModem(iComputer);
            }
            else{
                dbModem = new DBModem(getDBFactory());
            }

        } catch (SQLException ex) {
            // Only SQLException and DBException are caught, and for these null is returned.
            ex.printStackTrace();
        } catch (DBException ex) {
            ex.printStackTrace();
        }
        return dbModem;
    }

    @Override
    public void init(ResultSet rs) throws Exception {
        // Only ComputerID is read for the link; iComputer is left as it was and getComputer loads
        // it on demand. Every named column must exist or the JDBC getter throws.
        super.init(rs);
        portName = rs.getString("PortName");
        fileName = rs.getString("FileName");
        firstInit = rs.getString("FirstInit");
        secInit = rs.getString("SecInit");
        thirdInit = rs.getString("ThirdInit");
        ownTelephone = rs.getString("OwnTelephone");
        this.type = rs.getInt("Type");
        portType = rs.getInt("PortType");
        baud = rs.getInt("Baud");
        bit = rs.getInt("Bit");
        parity = rs.getInt("Parity");
        isActive = rs.getBoolean("IsActive");
        useDSR = rs.getBoolean("UseDSR");
        useRTS = rs.getBoolean("UseRTS");
        computerID = rs.getLong("ComputerID");
    }

    /**
     * Nineteen placeholders whose column order must match param indexes 0 to 18 in insert().
     */
    static String insertStmnt =
            "INSERT INTO "+mainTable+" ("+mainTable+"ID,Name,Description,TimeStamp,PortName,FileName," +
                    "FirstInit,SecInit,ThirdInit,OwnTelephone,PortType,Baud,Bit,Parity,IsActive,Type," +
                    "ComputerID,UseDSR,UseRTS) VALUES (?,?,?,?,?, ?,?,?,?,?, ?,?,?,?,?,?,?,?,?)";
    @Override
    public long insert() throws Exception {
        String stmnt = insertStmnt;
          Object[] param = new Object[19];
          param[0] = new Long(id);
          param[1] = name;
          param[2] = description;
          // Index 3 takes getCurrentDate() rather than the stored timeStamp.
          param[3] = getCurrentDate();
          param[4] = portName;
          param[5] = fileName;
          param[6] = firstInit;
          param[7] = secInit;
          param[8] = thirdInit;
          param[9] = ownTelephone;
          param[10] = new Integer(portType);
          param[11] = new Integer(baud);
          param[12] = new Integer(bit);
          param[13] = new Integer(parity);
          param[14] = new Boolean(isActive);
          param[15] = new Integer(type);
          // readID(iComputer, computerID) supplies the ComputerID column from the two link fields.
          param[16] = readID(iComputer,computerID);
          param[17] = new Boolean(useDSR);
          param[18] = new Boolean(useRTS);
          return executeInsert(stmnt, param);
        }



    /**
     * Eighteen value placeholders come first and the key comes last in the WHERE clause, so
     * update() puts id at index 18.
     */
    static String updateStmnt = "UPDATE "+mainTable+" SET "+
            "NAME=?,DESCRIPTION=?,TimeStamp=? ," +
            "PortName=?,FileName=?,FirstInit=?," +
            "SecInit=?,ThirdInit=?,OwnTelephone=?,PortType=?,Baud=?,Bit=?,Parity=?," +
            "IsActive=?,Type=?,ComputerID=?,UseDSR=?,UseRTS=? " +
            "WHERE "+mainTable+"ID=?";


    @Override
    public int update() throws Exception {
        Object[] param = new Object[19];
        param[0] = name;
        param[1] = description;
        // Writes back the stored timeStamp instead of the current time used by insert().
        param[2] = new Date(timeStamp);
        param[3] = portName;
        param[4] = fileName;
        param[5] = firstInit;
        param[6] = secInit;
        param[7] = thirdInit;
        param[8] = ownTelephone;
        param[9] = new Integer(portType);
        param[10] = new Integer(baud);
        param[11] = new Integer(bit);
        param[12] = new Integer(parity);
        param[13] = new Boolean(isActive);
        param[14] = new Integer(type);
        // Takes the computer id from the same readID call as insert().
        param[15] = readID(iComputer, computerID);
        param[16] = new Boolean(useDSR);
        param[17] = new Boolean(useRTS);
        param[18] = new Long(id);
        return executeUpdate(updateStmnt, param);
    }

    public static DBObjectList<DBModem> getAll(DBFactory dbFactory) throws Exception {
        String stmnt = "SELECT * FROM "+
            dbFactory.getSchema()+"."+mainTable +
            " order by name";
        Object[] param = new Object[0];
        return dbFactory.getSelect(DBModem.class, new DBModem(dbFactory), stmnt, param);
    }

    /**
     * Uses the computer's own factory and filters on its id; the template passed to getSelect is
     * built from the computer.
     */
    public static DBObjectList<DBModem> getAll(Computer computer) throws Exception {
        DBFactory dbFactory = computer.getDBFactory();
        String stmnt = "SELECT * FROM "+
            dbFactory.getSchema()+"."+mainTable +
            " where computerid=? order by name";
        Object[] param = new Object[1];
        param[0] = computer.getid();
        return dbFactory.getSelect(DBModem.class, new DBModem(computer), stmnt, param);
    }

    public static DBModem get(DBFactory dbFactory,long pId) throws Exception {
        // The key column name is written out here rather than built from mainTable.
        String stmntGet = "SELECT * FROM " + dbFactory.getSchema()+"."+mainTable + " WHERE DBModemID=?";
        Object[] param = new Object[1];
        param[0] = new Long(pId);
        DBModem result = (DBModem)dbFactory.getSelectObject(new DBModem(dbFactory), stmntGet, param);
        return result;
    }

    public static  DBModem find(DBFactory dbFactory,String name) throws Exception {
        // Case-insensitive LIKE match in which % and _ act as wildcards, so "com%" matches "COM1".
        String stmntGet = "SELECT * FROM " + dbFactory.getSchema()+"."+mainTable + " WHERE upper(name) like upper(?)";
        Object[] param = new Object[1];
        param[0] = name;
        DBModem result = (DBModem)dbFactory.getSelectObject(new DBModem(dbFactory), stmntGet, param);
        return result;
    }

    @Override
    public DBObjectList<DBObject> subList() {
        // Modems have no children; each call installs a fresh empty list.
        subList = new DBObjectList<DBObject>();
        return subList;
    }


    public DBModem copy(DBFactory targetFactory) throws Exception {
        DBModem ret = new DBModem(targetFactory);
        super.copy(ret, targetFactory);
        // copy the plain value fields of this class by reflection
        Field[] f = DBModem.class.getDeclaredFields();
        Object fieldValue = null;
        // Field.get boxes primitives, so portType, baud, the flags and computerID are copied. A
        // null portName or fileName and the iComputer reference fail the type tests, so the clone
        // keeps only computerID as its link.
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
                    // Logs each copied field's index, name, source value and target value, so it
                    // shows any value the set did not take.
                    FODebug.p(i + ".  " + f[i].getName() + ":" +
                              f[i].get(this) + " " + f[i].get(ret));
                }
            }

        }
        ret.setStoreActionInsertForCopy();
        ret.setDirty();
        return ret;
    }

    @Override
    public void init(JSONObject j) {
        try {
            // One try block covers every key: the first failure prints a stack trace and leaves
            // the remaining fields with their earlier values.
            setStoreActionNotChecked(j.getIntNull("storeaction"));
            id = j.getLong("id");
            name = j.getString("name");
            description = j.getString("description");
            // If getDate returns null, getTime throws here and none of the port fields below are
            // loaded.
            timeStamp = j.getDate("timestamp").getTime();
            portName = j.getStringNull("portname");
            fileName = j.getStringNull("filename");
            firstInit = j.getStringNull("firstinit");
            secInit = j.getStringNull("secinit");
            thirdInit = j.getStringNull("thirdinit");
            ownTelephone = j.getStringNull("owntelephone");
            portType = j.getIntNull("porttype");
            baud = j.getIntNull("baud");
            bit = j.getIntNull("bit");
            parity = j.getIntNull("parity");
            type = j.getIntNull("type");
            isActive = j.getBooleanNull("isactive");
            // Only the id is restored; iComputer keeps whatever it held.
            computerID = j.getLongNull("computerid");
            useDSR = j.getBooleanNull("usedsr");
            useRTS = j.getBooleanNull("userts");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public JSONObject getJSON() {
        JSONObject j = new JSONObject();
        try {
            // The keys match those read by init(JSONObject), except dbobjecttype, which init does
            // not read.
            j.put("dbobjecttype", getObjectType());
            j.put("storeaction", getStoreAction());
            j.put("id", getid());
            j.putNull("name", getName());
            j.putNull("description", getDescription());
            j.put("timestamp", new Date(getTimeStamp()));
            j.putNull("portname", getPortName());
            j.putNull("filename", getFileName());
            j.putNull("firstinit", getFirstInit());
            j.putNull("secinit", getSecInit());
            j.putNull("thirdinit", getThirdInit());
            j.putNull("owntelephone", getOwnTelephone());
            j.put("porttype", getPortType());
            j.put("baud", getBaud());
            j.put("bit", getBit());
            j.put("parity", getParity());
            j.put("type", getType());
            j.put("isactive", isActive);
            // Uses the same readID call as insert(), so the JSON and the database row carry the
            // same computer id.
            j.put("computerid", readID(iComputer, computerID));
            j.put("usedsr", isUseDSR());
            j.put("userts", isUseRTS());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return j;
    }
}
