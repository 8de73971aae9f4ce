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
import java.util.Calendar;

/**
 * WMZ enthält alle Werte die in der Tabelle WMZDaten in der Datenbank gespeichert werden.
 */
public class WMZDaten extends DBObject implements Serializable {

    public static final int TYPE_MONTH_VALUE = 0;
    public static final int TYPE_DAY_VALUE = 1;

    static final long serialVersionUID = -4663790717883183710L;
    protected static DBKeyGenerator keyGenerator = null;
    public static String mainTable = "wmzdaten";
    protected int primaerAdresse = 0;
    protected String zaehlerID = null;
    protected String rechenwerksNummer = null;
    protected String herstellerKennung = null;
    protected long datumWMZ = 0;
    protected double zaehlerstand = 0;
    protected double durchflussMax = 0;
    protected double durchflussMin = 0;
    protected double monatsEndwert = 0;
    protected long monatsendDatum = 0;
    protected double stichtagsWert = 0;
    protected long stichtagsDatum = 0;
    /**
     * New records default to TYPE_MONTH_VALUE (0). TYPE_DAY_VALUE is 1.
     */
    int type = TYPE_MONTH_VALUE;
    long mBusDeviceID = 0L;
    private MBusDevice iMBusDevice = null;
    long deviceID = 0L;
    private Device iDevice = null;

    /**
     * Konstruktor
     *
     * @param f DB Factory
     */
    public WMZDaten(DBFactory f) throws Exception {
        super(f);
    }

    /**
     * Konstruktor
     *
     * @param mBusDevice das MBusDevice zu den Werten
     */
    public WMZDaten(MBusDevice mBusDevice) throws Exception {
        // Keeps the device and caches its id so that insert and update can write MBusDeviceID.
        super(mBusDevice.getDBFactory());
        iMBusDevice = mBusDevice;
        mBusDeviceID = readID(iMBusDevice);
    }

    /**
     * Konstruktor
     *
     * @param device das Device zu den werten
     */
    public WMZDaten(Device device) throws Exception {
        // Keeps the device and caches its id so that insert and update can write DeviceID.
        super(device.getDBFactory());
        iDevice = device;
        deviceID = readID(iDevice);
    }

    /**
     * liefert den KeyGenerator zu einer Tabelle der Datenbank
     *
     * @return KeyGenerator
     */
    public DBKeyGenerator getKeyGenerator() {
        // keyGenerator is static, so all instances share it. It is built with the factory of
        // whichever instance calls first.
        if (keyGenerator == null) {
            keyGenerator = new DBKeyGenerator(getDBFactory(), this.getMainTable());
        }
        return keyGenerator;
    }

    /**
     * liefert den Type dieses Objektes
     *
     * @return der Type dieses Objektes
     */
    public int getObjectType() {
        // This fixed type number is also written as "dbobjecttype" in getJSON.
        return WMZDATEN;
    }

    /**
     * liefert das MBusDevice, von dem die WMZ Werte zu diesem Objekt gelesen wurden
     *
     * @return das MBusDevice
     */
    public MBusDevice getMBusDevice() {
        return iMBusDevice;
    }

    public Device getDevice() {
        return iDevice;
    }

    /**
     * liefert den Tabellennamen zu dem Objekt
     *
     * @return Tabellenname
     */
    public String getMainTable() {
        return mainTable;
    }

    /**
     * Setzt die Primäradresse
     *
     * @param primaerAdresse
     */
    public void setPrimaerAdresse(int primaerAdresse) {
        this.primaerAdresse = set(this.primaerAdresse, primaerAdresse);
    }

    /**
     * liefert die Primäradresse
     */
    public int getPrimaerAdresse() {
        return primaerAdresse;
    }

    /**
     * Setzt die Zähler-ID
     */
    public void setZaehlerID(String zaehlerID) {
        this.zaehlerID = set(this.zaehlerID, zaehlerID);
    }

    /**
     * liefert die Zähler-ID
     */
    public String getZaehlerID() {
        return zaehlerID;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = set(this.type, type);
    }

    /**
     * Setzt die Rechenwerksnummer
     */
    public void setRechenwerksNummer(String rechenwerksNummer) {
        this.rechenwerksNummer = set(this.rechenwerksNummer, rechenwerksNummer);
    }

    /**
     * liefert die Rechenwerksnummer
     */
    public String getRechenwerksNummer() {
        return rechenwerksNummer;
    }

    /**
     * Setzt die Herstellerkennung
     */
    public void setHerstellerKennung(String herstellerKennung) {
        this.herstellerKennung = set(this.herstellerKennung, herstellerKennung);
    }

    /**
     * liefert die Herstellerkennung
     */
    public String getHerstellerKennung() {
        return herstellerKennung;
    }

    /**
     * Setzt das WMZ Datum
     */
    public void setDatumWMZ(long datumWMZ) {
        this.datumWMZ = set(this.datumWMZ, datumWMZ);
    }

    /**
     * liefert das WMZ Datum
     */
    public long getDatumWMZ() {
        return datumWMZ;
    }

    /**
     * Setzt den Zählerstand
     */
    public void setZaehlerstand(double zaehlerstand) {
        this.zaehlerstand = set(this.zaehlerstand, zaehlerstand);
    }

    /**
     * liefert den Zählerstand
     */
    public double getZaehlerstand() {
        return zaehlerstand;
    }

    /**
     * Setzt den maximalen Durchfluss
     */
    public void setDurchflussMax(double durchflussMax) {
        this.durchflussMax = set(this.durchflussMax, durchflussMax);
    }

    /**
     * liefert den maximalen Durchfluss
     */
    public double getDurchflussMax() {
        return durchflussMax;
    }

    /**
     * Setzt den minimalen Durchfluss
     */
    public void setDurchflussMin(double durchflussMin) {
        this.durchflussMin = set(this.durchflussMin, durchflussMin);
    }

    /**
     * liefert den minimalen Durchfluss
     */
    public double getDurchflussMin() {
        return durchflussMin;
    }

    /**
     * Setzt den Monatsendwert
     */
    public void setMonatsEndwert(double monatsEndwert) {
        this.monatsEndwert = set(this.monatsEndwert, monatsEndwert);
    }

    /**
     * liefert den Monatsendwert
     */
    public double getMonatsEndwert() {
        return monatsEndwert;
    }

    /**
     * Setzt Datum des Monatsendwertes auf 0:00:00 Uhr und setzt diesen Wert
     */
    public void setMonatsendDatum(long monatsendDatum) {
        // Cuts the time to 00:00:00.000 local midnight in the JVM default time zone. For example,
        // 15:42:10.500 on some day becomes 00:00 of that same day. findByMonthDate truncates its
        // argument the same way and matches with equality, so both places must keep the same
        // truncation.
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(monatsendDatum);
        c.set(Calendar.MILLISECOND, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.HOUR_OF_DAY, 0);
        monatsendDatum = c.getTimeInMillis();
        this.monatsendDatum = set(this.monatsendDatum, monatsendDatum);
    }

    /**
     * liefert Datum des Monatsendwertes
     */
    public long getMonatsendDatum() {
        return monatsendDatum;
    }

    /**
     * Setzt den Stichtagswert
     */
    public void setStichtagsWert(double stichtagsWert) {
        this.stichtagsWert = set(this.stichtagsWert, stichtagsWert);
    }

    /**
     * liefert den Stichtagswert
     */
    public double getStichtagsWert() {
        return stichtagsWert;
    }

    /**
     * Setzt das Stichtagsdatum
     */
    public void setStichtagsDatum(long stichtagsDatum) {
        this.stichtagsDatum = set(this.stichtagsDatum, stichtagsDatum);
    }

    /**
     * liefert das Stichtagsdatum
     */
    public long getStichtagsDatum() {
        return stichtagsDatum;
    }


    /**
     * liefert ein neues WMZDaten objekt
     *
     * @return ein neues WMZDaten objekt
     */
    public DBObject getNew() throws Exception {
        WMZDaten wmzDaten = null;
        try {
            // The new object is bound to the same device reference as this one, so lists read
            // through it keep that link.
            if (iMBusDevice != null) {
                wmzDaten = new WMZDaten(iMBusDevice);
            } else if (iDevice != null) {
                wmzDaten = new WMZDaten(iDevice);
            } else {
                wmzDaten = new WMZDaten(this.getDBFactory());
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } catch (DBException e) {
            e.printStackTrace();
        }
        return wmzDaten;
    }

    /**
     * initialisiert alle Attribute dieses Objektes aus dem Resultset der Datenbank
     *
     * @param rs ResultSet mit den gelesenen Daten
     */
    public void init(ResultSet rs) throws Exception {
        // The base class reads its own columns first. After that, the columns of this table are
        // read by name, so the column order in the result set does not matter.
        super.init(rs);

        primaerAdresse = rs.getInt("PRIMAERADRESSE");

        zaehlerID = rs.getString("ZAEHLERID");

        rechenwerksNummer = rs.getString("RECHENWERKSNUMMER");

        herstellerKennung = rs.getString("HERSTELLERKENNUNG");

        datumWMZ = getDBTool().getDATE(rs, "DATUMWMZ");

        zaehlerstand = rs.getDouble("ZAEHLERSTAND");

        durchflussMax = rs.getDouble("DURCHFLUSSMAX");

        durchflussMin = rs.getDouble("DURCHFLUSSMIN");

        monatsEndwert = rs.getDouble("MONATSENDWERT");

        monatsendDatum = getDBTool().getDATE(rs, "MONATSENDDATUM");

        stichtagsWert = rs.getDouble("STICHTAGSWERT");

        stichtagsDatum = getDBTool().getDATE(rs, "STICHTAGSDATUM");

        mBusDeviceID = rs.getLong("MBusDeviceID");

        deviceID = rs.getLong("DeviceID");

        // A device reference passed to the constructor is kept. A reference is only loaded from
        // the database when none was set and the stored id is above 0. An id of 0 means there is
        // no reference.
        if (iMBusDevice == null) {
            if (mBusDeviceID > 0) {
                iMBusDevice = MBusDevice.get(this.getDBFactory(), mBusDeviceID);
            }
        }
        if (iDevice == null) {
            if (deviceID > 0) {
                iDevice = Device.get(this.getDBFactory(), deviceID);
            }
        }
        type = rs.getInt("Type");
    }

    /**
     * The column order must match the param indices in insert(). There are 19 columns and 19
     * placeholders. The first column expands to "wmzdatenID".
     */
    static String insertStmnt = "INSERT INTO " + mainTable + " (" + mainTable + "ID,Name,Description,TimeStamp," +
            "PRIMAERADRESSE,ZAEHLERID,RECHENWERKSNUMMER,HERSTELLERKENNUNG,DATUMWMZ," +
            "ZAEHLERSTAND,DURCHFLUSSMAX,DURCHFLUSSMIN,MONATSENDWERT,MONATSENDDATUM," +
            "STICHTAGSWERT,STICHTAGSDATUM,MBusDeviceID,DeviceID,Type) VALUES (?,?,?,?,?, ?,?,?,?,?, ?,?,?,?,?, ?,?,?,?)";

    /**
     * Speichert das WMZDaten Objekt in der Datenbank neu.
     * Es wird das insert Statement insertStmnt mit den Attributen dieses Objektes ausgeführt.
     *
     * @return ID
     */
    public long insert() throws Exception {
        // Index i fills the i-th column of insertStmnt. Adding a column means changing the
        // statement, the array size and the indices together.
        Object[] param = new Object[19];
        param[0] = this.id;
        param[1] = this.name;
        param[2] = this.description;
        // Insert always stamps the current date, not this.timeStamp.
        param[3] = this.getCurrentDate();
        param[4] = this.primaerAdresse;
        param[5] = this.zaehlerID;
        param[6] = this.rechenwerksNummer;
        param[7] = this.herstellerKennung;
        // A date field left at 0 is written as a Date at the epoch, not as SQL NULL. The same
        // applies to the other two date parameters.
        param[8] = new java.util.Date(this.datumWMZ);
        param[9] = this.zaehlerstand;
        param[10] = this.durchflussMax;
        param[11] = this.durchflussMin;
        param[12] = this.monatsEndwert;
        param[13] = new java.util.Date(this.monatsendDatum);
        param[14] = this.stichtagsWert;
        param[15] = new java.util.Date(this.stichtagsDatum);
        param[16] = readID(iMBusDevice, this.mBusDeviceID);
        param[17] = readID(iDevice, this.deviceID);
        param[18] = this.type;

        return executeInsert(insertStmnt, param);
    }

    /**
     * There are 18 SET placeholders, followed by the id in the WHERE clause. update() must put the
     * id last, at index 18.
     */
    static String updateStmnt = "UPDATE " + mainTable + " SET NAME=?,DESCRIPTION=?," +
            "TimeStamp=? " +
            ",PRIMAERADRESSE=?,ZAEHLERID=?,RECHENWERKSNUMMER=?,HERSTELLERKENNUNG=?," +
            "DATUMWMZ=?,ZAEHLERSTAND=?,DURCHFLUSSMAX=?,DURCHFLUSSMIN=?," +
            "MONATSENDWERT=?,MONATSENDDATUM=?,STICHTAGSWERT=?,STICHTAGSDATUM=?,MBusDeviceID=?,DeviceID=?" +
            ",type=? " +
            " WHERE " + mainTable + "ID=?";

    /**
     * Aktualisiert das WMZDaten Objekt in der Datenbank.
     * Es wird das update Statement updateStmnt mit den Attributen dieses Objektes ausgeführt.
     *
     * @return Anzahl der Datensätze, die während der Ausführung des SQL-Befehls aktualisiert wurden
     */
    public int update() throws Exception {
        Object[] param = new Object[19];
        param[0] = this.name;
        param[1] = this.description;
        // Unlike insert(), update() writes the object's own timeStamp. It does not use the current
        // date.
        param[2] = new java.util.Date(this.timeStamp);

        param[3] = this.primaerAdresse;
        param[4] = this.zaehlerID;
        param[5] = this.rechenwerksNummer;
        param[6] = this.herstellerKennung;
        param[7] = new java.util.Date(this.datumWMZ);
        param[8] = this.zaehlerstand;
        param[9] = this.durchflussMax;
        param[10] = this.durchflussMin;
        param[11] = this.monatsEndwert;
        param[12] = new java.util.Date(this.monatsendDatum);
        param[13] = this.stichtagsWert;
        param[14] = new java.util.Date(this.stichtagsDatum);
        param[15] = readID(iMBusDevice, this.mBusDeviceID);
        param[16] = readID(iDevice, this.deviceID);
        param[17] = this.type;

        // Binds the WHERE id, so only this record's row is changed.
        param[18] = this.id;
        return executeUpdate(updateStmnt, param);
    }

    /**
     * liefert alle WMZ Daten
     *
     * @param factory DB Factory
     * @return DBObjectList mit den gelesenen Daten
     */
    public static DBObjectList<WMZDaten> getAll(DBFactory factory) throws Exception {
        String stmnt = "SELECT * FROM " + factory.getSchema() + "." + mainTable + " order by rechenwerksNummer,name,primaerAdresse";
        java.lang.Object param[] = {};
        return factory.getSelect(WMZDaten.class, new WMZDaten(factory), stmnt, param);
    }

    /**
     * liefert alle WMZ Daten mit einer Referenz zu einem MBusDevice
     *
     * @param mbDevice das MBusdevice
     * @return DBObjectList mit den gelesenen Daten
     */
    public static DBObjectList<WMZDaten> getAll(MBusDevice mbDevice) throws Exception {
        DBFactory factory = mbDevice.getDBFactory();
        String stmnt = "SELECT * FROM " + factory.getSchema() + "." + mainTable + " where MBusDeviceID=? order by rechenwerksNummer,name,primaerAdresse";
        java.lang.Object[] param = {mbDevice.getid()};
        return factory.getSelect(WMZDaten.class, new WMZDaten(mbDevice), stmnt, param);
    }

    /**
     * liefert alle WMZ Daten mit einer Referenz zu einem Device
     *
     * @param device das Device
     * @return DBObjectList mit den gelesenen Daten
     */
    public static DBObjectList<WMZDaten> getAll(Device device) throws Exception {
        DBFactory factory = device.getDBFactory();
        String stmnt = "SELECT * FROM " + factory.getSchema() + "." + mainTable + " where DeviceID=? order by rechenwerksNummer,name,primaerAdresse";
        java.lang.Object param[] = {device.getid()};
        return factory.getSelect(WMZDaten.class, new WMZDaten(device), stmnt, param);
    }

    /**
     * liefert alle WMZ Daten zu einem MBusDevice in einer Zeitspanne innerhalb von timeStamp
     *
     * @param mbDevice das MBusDevice
     * @param from     Anfangsdatum
     * @param till     Enddatum
     * @return alle WMZ Daten mit timestamp>= timestamp <=
     */
    public static DBObjectList<WMZDaten> getAll(MBusDevice mbDevice, long from, long till) throws Exception {
        DBFactory factory = mbDevice.getDBFactory();
        // Filters on TimeStamp, the record's write time, not on DatumWMZ. Both bounds are
        // inclusive.
        String stmnt = "SELECT * FROM " + factory.getSchema() + "." + mainTable + " where MBusDeviceID=?" +
                " and TimeStamp>=? and timeStamp<=? order by rechenwerksNummer,name,primaerAdresse";

        java.lang.Object[] param = {mbDevice.getid(), new java.util.Date(from), new java.util.Date(till)};
        return factory.getSelect(WMZDaten.class, new WMZDaten(mbDevice), stmnt, param);
    }

    /**
     * liefert alle WMZ Daten zu einem Device in einer Zeitspanne innerhalb von timeStamp
     *
     * @param device das Device
     * @param from   Anfangsdatum
     * @param till   Enddatum
     * @return alle WMZ Daten mit timestamp>= timestamp <=
     */
    public static DBObjectList<WMZDaten> getAll(Device device, long from, long till) throws Exception {
        DBFactory factory = device.getDBFactory();
        // Filters on TimeStamp with inclusive bounds. Rows are sorted by datumwmz first, unlike
        // the MBusDevice variant.
        String stmnt = "SELECT * FROM " + factory.getSchema() + "." + mainTable + " where DeviceID=?" +
                " and TimeStamp>=? and timeStamp<=? order by datumwmz,rechenwerksNummer,name,primaerAdresse";

        java.lang.Object param[] = {device.getid(), new java.util.Date(from), new java.util.Date(till)};
        return factory.getSelect(WMZDaten.class, new WMZDaten(device), stmnt, param);
    }

    /**
     * liefert alle WMZ Daten zu einem Device in einer Zeitspanne innerhalb von timeStamp, absteigend nach DatumWMZ
     *
     * @param device das Device
     * @param from   Anfangsdatum
     * @param till   Enddatum
     * @return alle WMZ Daten mit timestamp>= timestamp <=
     */
    public static DBObjectList<WMZDaten> getAllDesc(Device device, long from, long till) throws Exception {
        DBFactory factory = device.getDBFactory();
        // Same filter as getAll(Device, from, till), with datumwmz sorted newest first.
        String stmnt = "SELECT * FROM " + factory.getSchema() + "." + mainTable + " where DeviceID=?" +
                " and TimeStamp>=? and timeStamp<=? order by datumwmz desc,rechenwerksNummer,name,primaerAdresse";

        java.lang.Object param[] = {device.getid(), new java.util.Date(from), new java.util.Date(till)};
        return factory.getSelect(WMZDaten.class, new WMZDaten(device), stmnt, param);
    }

    /**
     * liefert alle WMZ Daten zu einem Device in einer Zeitspanne innerhalb von DatumWMZ
     *
     * @param device das Device
     * @param from   Anfangsdatum
     * @param till   Enddatum
     * @return alle WMZ Daten mit DatumWMZ>= DatumWMZ <=
     */
    public static DBObjectList<WMZDaten> getAllOrderByDMZDatum(Device device, long from, long till) throws Exception {
        DBFactory factory = device.getDBFactory();
        // Filters on datumwmz itself with inclusive bounds. Rows with NULL datumwmz are left out.
        String stmnt = "SELECT * FROM " + factory.getSchema() + "." + mainTable + " where DeviceID=?" +
                " and datumwmz is not null  and datumwmz>=? and datumwmz<=? " +
                " order by datumwmz";

        java.lang.Object param[] = {device.getid(), new java.util.Date(from), new java.util.Date(till)};
        return factory.getSelect(WMZDaten.class, new WMZDaten(device), stmnt, param);
    }

    /**
     * liefert ein WMZ Daten Objekt
     *
     * @param factory DB Factory
     * @param pId     ID
     * @return WMZDaten
     */
    public static WMZDaten get(DBFactory factory, long pId) throws Exception {
        String stmntGet = "SELECT * FROM " + factory.getSchema() + "." + mainTable + " WHERE WMZDatenID=?";

        java.lang.Object param[] = new java.lang.Object[]{pId};

        WMZDaten wmzDaten = (WMZDaten) factory.getSelectObject(new WMZDaten(factory), stmntGet, param);

        return wmzDaten;
    }

    /**
     * liefert die WMZ Daten eines Monatsendes eines Zählers
     *
     * @param device das Device
     * @param date   das Datum des Monatsende
     * @return das WMZ Datum Objekt, wenn es vorhanden ist.
     */
    public static WMZDaten findByMonthDate(Device device, long date) throws Exception {
        // Same truncation as setMonatsendDatum, because the query compares monatsendDatum with
        // "=". A date passed with any time of day still finds the row stored for that day.
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(date);
        c.set(Calendar.MILLISECOND, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.HOUR_OF_DAY, 0);

        DBFactory factory = device.getDBFactory();
        String stmntGet = "SELECT * FROM " + factory.getSchema() + "." + mainTable + " WHERE deviceid=? and monatsendDatum=?";

        java.lang.Object param[] = new java.lang.Object[]{device.getid(), c.getTime()};

        WMZDaten wmzDaten = (WMZDaten) factory.getSelectObject(new WMZDaten(device), stmntGet, param);

        return wmzDaten;
    }

    /**
     * liefert die WMZ Daten eines WMZ Datums eines Zählers
     *
     * @param device das Device
     * @param date   das WMZ Datum
     * @return das WMZ Datum Objekt, wenn es vorhanden ist.
     */
    public static WMZDaten findByDatumWMZ(Device device, long date) throws Exception {
        // The query date is cut to local midnight, but setDatumWMZ stores its value unchanged. So
        // only rows whose DatumWMZ was stored exactly at midnight match here.
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(date);
        c.set(Calendar.MILLISECOND, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.HOUR_OF_DAY, 0);

        DBFactory factory = device.getDBFactory();
        String stmntGet = "SELECT * FROM " + factory.getSchema() + "." + mainTable + " WHERE deviceid=? and DatumWMZ=?";

        java.lang.Object param[] = new java.lang.Object[]{device.getid(), c.getTime()};

        WMZDaten wmzDaten = (WMZDaten) factory.getSelectObject(new WMZDaten(device), stmntGet, param);

        return wmzDaten;
    }

    /**
     * liefert ein WMZ Daten nach einem Namen oder IP
     *
     * @param factory DB Factory
     * @param name    Name
     * @return WMZDaten des Namens
     */
    public static WMZDaten find(DBFactory factory, String name) throws Exception {
        String stmntGet = "SELECT * FROM " + factory.getSchema() + "." + mainTable + " WHERE upper(name) like upper(?)" +
                " or upper(ip) like upper(?)";
        // The same text is bound to both placeholders. Both sides are upper-cased, so the match
        // ignores case, and "%" or "_" in name act as LIKE wildcards.
        java.lang.Object param[] = new java.lang.Object[]{name, name};
        WMZDaten wmzDaten = (WMZDaten) factory.getSelectObject(new WMZDaten(factory), stmntGet, param);
        return wmzDaten;
    }

    /**
     * liefert die SubList
     *
     * @return DBObjectList
     */
    public DBObjectList<DBObject> subList() {
        // Returns a new empty list on every call. This object has no child objects.
        subList = new DBObjectList<DBObject>();

        return subList;
    }

    /**
     * Speichert dieses Objekt.
     */
    public void store() throws Exception {
        super.store();
    }

    /**
     * Kopiert die Felder einer Klasse in ein neuen Objekt.
     * für Details siehe DBObject.copy()
     *
     * @return Object, neue Objekt
     */
    public WMZDaten copy(DBFactory targetFactory) throws Exception {
        WMZDaten ret = new WMZDaten(targetFactory);
        super.copy(ret, targetFactory);
        // getDeclaredFields only covers fields declared in this class. Inherited fields are
        // handled by super.copy above.
        Field[] fields = WMZDaten.class.getDeclaredFields();
        Object value = null;
        // nur nicht-statische Felder mit einfachen Werttypen übernehmen
        for (int i = 0; i < fields.length; i++) {
            // Field.get boxes primitive fields to Integer, Long and Double, so they pass the type
            // check below. The device object references are not of these types and are not copied.
            // Only the mBusDeviceID and deviceID numbers carry over.
            value = fields[i].get(this);
            if (!Modifier.isStatic(fields[i].getModifiers())) {
                if ((value instanceof String) ||
                        (value instanceof Integer) ||
                        (value instanceof Long) ||
                        (value instanceof Boolean) ||
                        (value instanceof BigDecimal) ||
                        (value instanceof Double) ||
                        (value instanceof Float)) {
                    fields[i].set((Object) ret, value);
                }
            }
        }
        // Marks the copy for insert and as changed, so that storing it writes a new row through
        // targetFactory.
        ret.setStoreActionInsertForCopy();
        ret.setDirty();
        return ret;
    }

    /**
     * The keys are the lower-case names written by getJSON. Any exception is only printed. Fields
     * set before the failing key keep their new values, and the rest keep their previous ones.
     */
    public void init(JSONObject j) {
        try {
            //Objekt aus json Daten erzeugen
            setStoreActionNotChecked(j.getIntNull("storeaction"));
            this.id = j.getLong("id");
            this.name = j.getString("name");
            this.description = j.getString("description");
            // timestamp is read as a Date here, matching getJSON. The other dates are read as long
            // milliseconds.
            this.timeStamp = j.getDate("timestamp").getTime();
            this.primaerAdresse = j.getIntNull("primaeradresse");
            this.zaehlerID = j.getStringNull("zaehlerid");
            this.rechenwerksNummer = j.getStringNull("rechenwerksnummer");
            this.herstellerKennung = j.getStringNull("herstellerkennung");
            this.datumWMZ = j.getLongNull("datumwmz");
            this.zaehlerstand = j.getDoubleNull("zaehlerstand");
            this.durchflussMax = j.getDoubleNull("durchflussmax");
            this.durchflussMin = j.getDoubleNull("durchflussmin");
            this.monatsEndwert = j.getDoubleNull("monatsendwert");
            this.monatsendDatum = j.getLongNull("monatsenddatum");
            this.stichtagsWert = j.getDoubleNull("stichtagswert");
            this.stichtagsDatum = j.getLongNull("stichtagsdatum");
            this.mBusDeviceID = j.getLongNull("mbusdeviceid");
            this.type = j.getIntNull("type");
            this.deviceID = j.getLongNull("deviceid");


        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Key names must stay in step with init(JSONObject). timestamp is put as a Date, while
     * datumwmz, monatsenddatum and stichtagsdatum are put as raw millisecond longs.
     */
    public JSONObject getJSON() {
        JSONObject j = new JSONObject();

        try {
            // Lets a reader tell which object type the JSON holds. The value is the same number
            // that getObjectType returns.
            j.put("dbobjecttype", this.getObjectType());
            j.put("storeaction", this.getStoreAction());
            j.put("id", this.getid());
            j.putNull("name", this.getName());
            j.putNull("description", this.getDescription());
            j.put("timestamp", new java.util.Date(this.getTimeStamp()));
            j.put("primaeradresse", this.getPrimaerAdresse());
            j.putNull("zaehlerid", this.getZaehlerID());
            j.putNull("rechenwerksnummer", this.getRechenwerksNummer());
            j.putNull("herstellerkennung", this.getHerstellerKennung());
            j.put("datumwmz", this.getDatumWMZ());
            j.put("zaehlerstand", this.getZaehlerstand());
            j.put("durchflussmax", this.getDurchflussMax());
            j.put("durchflussmin", this.getDurchflussMin());
            j.put("monatsendwert", this.getMonatsEndwert());
            j.put("monatsenddatum", this.getMonatsendDatum());
            j.put("stichtagswert", this.getStichtagsWert());
            j.put("stichtagsdatum", this.getStichtagsDatum());
            // Writes the id through the same readID call that insert and update use for
            // MBusDeviceID.
            j.put("mbusdeviceid", readID(this.iMBusDevice, this.mBusDeviceID));
            j.put("deviceid", readID(this.iDevice, this.deviceID));
            j.put("type", this.getType());


        } catch (Exception e) {
            e.printStackTrace();
        }

        return j;
    }
}
