/*
 * Keeps one process-wide database access object that picks a JDBC driver and URL from the instance
 * name, holds a single cached connection and loads devices with their channels, data sets and load
 * sets. getDefault creates the object once; connect or getConnection opens the connection, while
 * getNewConnection does the retrying. Each query method fetches its connection through
 * getConnection, which reopens it after ten idle minutes or once it is closed. Time bounds are
 * bound as GMT strings through setTime, and timestamps are read back through the PCPDBTool built
 * in the constructor.
 */
package frontoffice.Database.PeakControl;

import frontoffice.Database.DBConnection;
import frontoffice.Database.DBException;
import frontoffice.Database.FODebug;
import frontoffice.Database.Factory;
import frontoffice.Database.Loader;
import frontoffice.Util.DateTool;
import frontoffice.Util.MyTokenizer;

import java.rmi.RemoteException;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.TimeZone;

public class PCPFactory {

    protected String instance = null;
    protected String driver = null;
    protected String url = null;
    protected String user = null;
    protected String password = null;

    private Connection con = null;
    protected String mailServer = null;

    /**
     * Tells getConnection whether the cached connection may be reused; getConnection clears it
     * when con is null or closed, and setConnectOk(false) makes the next call open a new
     * connection.
     */
    private boolean connect_ok = true;
    protected long serverTime = 0;
    protected long clientTime = 0;
    protected long deltaTime = 0;
    int dbPort = 0;

    protected List<DBConnection> connectionList = Collections.synchronizedList(new ArrayList<DBConnection>());


    protected String host = "localhost";


    public static final int MYSQL = 1;
    public static final int ORACLE = 2;
    public static final int MSSQL = 3;


    /**
     * Stays MYSQL only on the pcpdb path; every other path through the constructor overwrites it.
     */
    protected int dbType = MYSQL;

    protected PCPDBTool dbTool = null;

    private String schema;

    /**
     * Singleton filled by getDefault and cleared by reset.
     */
    static PCPFactory pcpFactory = null;

    /**
     * Added to every LoadNr read from the database, so load number 1 in a table is exposed as 11.
     */
    static final int LOADNRDIF = 10;

    /**
     * Chooses driver, URL and dbType from the instance name: pcpdb selects MySQL, a name with a
     * backslash or slash after its first character selects SQL Server with the name split into
     * instance and database, mswebdb selects SQL Server with that database, and any other name
     * selects Oracle thin. A host written as name:port is split first.
     */
    private PCPFactory(String host, String instance, String user,
                       String password) throws RemoteException {
        this.host = host;
        if (host != null && host.indexOf(":") > 0) {
            MyTokenizer t = new MyTokenizer(host, ":");
            this.host = t.get(0); // Im Host kann auch der Port stecken (z.B. localhost:4400)
            dbPort = t.getInt(1);
        }
        this.instance = instance;

        try {
            // When the Loader cannot find the MySQL driver class, driver and url stay null and
            // dbType stays MYSQL.
            if (instance.equalsIgnoreCase("pcpdb")) {
                if (Loader.getDefault().forName(Factory.MYSQLDB_DRIVER8)) {
                    FODebug.println("Driver:" + Factory.MYSQLDB_DRIVER8);
                    driver = Factory.MYSQLDB_DRIVER8;
                    // The port parsed from host is not part of this URL; the JVM default zone ID
                    // is passed as serverTimezone.
                    url = "jdbc:mysql://" + this.host + "/" + instance + "?useUnicode=true&characterEncoding=UTF-8&autoReconnect=true&useJDBCCompliantTimezoneShift=true&useServerPrepStmts=true&rewriteBatchedStatements=true&useCompression=true&cachePrepStmts=true&serverTimezone=" + TimeZone.getDefault().getID();
                }
            } else if (instance.indexOf("\\") > 0 || instance.indexOf("/") > 0) { // Microsoft

                String temp = instance;
                // The split point is the first backslash, or the first slash when no backslash
                // sits after position 0; e.g. SRV\pcp gives instance SRV and database pcp.
                int index = temp.indexOf("\\");
                if (index <= 0) {
                    index = temp.indexOf("/");
                }

                instance = temp.substring(0, index);
                String dataBase = temp.substring(index + 1);

                Class.forName("com.microsoft.sqlserver.jdbc.SQLServerDriver");
                driver = "com.microsoft.sqlserver.jdbc.SQLServerDriver";

                // An instance= property is added only for instance names of two or more
                // characters, so x\pcp connects without it.
                if (instance == null) {
                    url = "jdbc:sqlserver://" + host + ":1433;User=" + user + ";Password=" + password + ";DatabaseName=" + dataBase + ";SelectMethod=Cursor";
                } else if (instance.length() < 2) {
                    url = "jdbc:sqlserver://" + host + ":1433;User=" + user + ";Password=" + password + ";DatabaseName=" + dataBase + ";SelectMethod=Cursor";
                } else {
                    if (instance.equalsIgnoreCase("test"))
                        url = "jdbc:sqlserver://" + host + ":1433;User=" + user + ";Password=" + password + ";DatabaseName=" + dataBase + ";instance=" + instance + ";SelectMethod=Cursor";
                    else
                        url = "jdbc:sqlserver://" + host + ":1433;User=" + user + ";Password=" + password + ";DatabaseName=" + dataBase + ";instance=" + instance + ";SelectMethod=Cursor";
                }

                dbType = MSSQL;
            } else if (instance.equalsIgnoreCase("mswebdb")) {

                Class.forName("com.microsoft.sqlserver.jdbc.SQLServerDriver");
                driver = "com.microsoft.sqlserver.jdbc.SQLServerDriver";

                url = "jdbc:sqlserver://" + host + ":1433;User=" + user + ";Password=" + password +
                        ";DatabaseName=" + instance +
                        ";SelectMethod=Cursor";

                dbType = MSSQL;
            } else { // ORACLE...
                // The port defaults to 1521 when host carried none; dbPort is only ever used in
                // the Oracle URL.
                if (dbPort == 0)
                    dbPort = 1521;

                driver = "oracle.jdbc.driver.OracleDriver";
                url = "jdbc:oracle:thin:@" + this.host + ":" + dbPort + ":" + instance;
                dbType = ORACLE;
            }
        } catch (Exception e) { // ORACLE...
            if (dbPort == 0)
                dbPort = 1521;

            driver = "oracle.jdbc.driver.OracleDriver";
            url = "jdbc:oracle:thin:@" + this.host + ":" + dbPort + ":" + instance;
            dbType = ORACLE;
            e.printStackTrace();
        }

        this.user = user;
        this.password = password;

        // Built last so the PCPDBTool constructor reads the dbType chosen above; it also calls
        // getSchema, which derives the schema from that type.
        if (dbTool == null)
            dbTool = new PCPDBTool(this);

    }


    /**
     * Closes the cached connection but keeps the reference; getConnection later finds it closed
     * and opens a new one.
     */
    public void close() {
        try {
            if (con != null)
                con.close();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The next getDefault call then builds a fresh factory from whatever arguments it receives.
     */
    public static void reset() {
        if (pcpFactory != null) {
            pcpFactory.close();
        }
        pcpFactory = null;
    }


    public int getDBType() {
        return dbType;
    }


    public PCPDBTool getPCPDBTool() {
        return dbTool;
    }

    public String getHost() throws RemoteException {
        return host;
    }


    /**
     * The arguments matter only on the first call or after reset; later calls return the existing
     * factory unchanged.
     */
    public static PCPFactory getDefault(String host, String instance,
                                        String user, String password) throws RemoteException {

        if (pcpFactory == null) {
            pcpFactory = new PCPFactory(host, instance, user, password);
        }
        return pcpFactory;
    }

    /**
     * Derived once from dbType, pcp for Oracle and SQL Server and pcpdb otherwise, then cached.
     */
    public String getSchema() throws SQLException, DBException {

        if (schema == null) {
            if (dbType == ORACLE) {
                schema = "pcp";
            } else if (dbType == MSSQL) {
                schema = "pcp";
            } else {
                schema = "pcpdb";
            }

            return schema;
        }

        return schema;
    }


    /**
     * Only user and password change; the URL built in the constructor is kept as it is.
     */
    public void connect(String user, String password)
            throws SQLException, DBException {

        this.user = user;
        this.password = password;
        connect();
    }


    /**
     * The Loader must accept the driver class first, or a DBException with code NODRIVER is
     * thrown. Returns false when getNewConnection gives up after its attempts.
     */
    public boolean connect() throws DBException {


        try {
            Loader.getDefault().forName(driver);
        } catch (Exception ce) {
            throw new DBException("No Database-Driver", DBException.NODRIVER);
        }

        con = getNewConnection();

        if (con != null)
            return true;
        return false;
    }

    /**
     * Makes at most three attempts and returns null if none succeeds. The delay depends on the SQL
     * error code: 17002 on the first attempt, 1033 and 1034 wait 2 s and retry; code 0 waits 3 s
     * times the attempt number; non-SQL exceptions wait 1 s; any other non-zero code, including
     * 17002 on a later attempt, waits 2 s and throws. E.g. 17002 twice: sleep 2 s, retry, then the
     * second failure throws.
     */
    public Connection getNewConnection() throws DBException {


        Connection c = null;

        boolean ok = false;
        int count = 0;

        do {
            try {
                count++;
                c = DriverManager.getConnection(url, user, password);
                ok = true;

            } catch (SQLException se) {
                c = null;
                if (se.getErrorCode() != 00 && se.getErrorCode() != 17002) {
                    FODebug.println("se.getErrorCode():" + se.getErrorCode());
                }

                if (se.getErrorCode() == 17002 && count < 2) {

                    try {
                        Thread.sleep(2000); // Wir warten jetzt 2 s
                    } catch (Exception ee) {
                    }

                } else if (se.getErrorCode() == 1033 || se.getErrorCode() == 1034) {
                    try {
                        Thread.sleep(2000); // Wir warten jetzt 2 s
                    } catch (Exception ee) {
                    }


                } else if (se.getErrorCode() != 00) {

                    se.printStackTrace();
                    try {
                        Thread.sleep(2000); // Wir warten jetzt 2 s
                    } catch (Exception ee) {
                    }


                    // The regex masks the Password= value that the SQL Server URLs carry, so it
                    // does not appear in the exception message.
                    ok = false;
                    // Passwort in der URL nicht in die Meldung übernehmen
                    throw new DBException("No connection. Url:" + url.replaceAll("Password=[^;]*", "Password=***")
                            + " User:" + user + ". Wrong password? ErrorCodeID:" + se.getErrorCode());
                } else {
                    try {
                        // With count 1, 2 and 3 this sleeps 3 s, 6 s and 9 s; the last sleep
                        // happens even though the loop then ends.
                        Thread.sleep(3000 * count); // 3 Sekunden * Count
                    } catch (Exception ee) {
                    }

                    ok = false;
                }


            } catch (Exception ex) {
                c = null;
                ok = false;
                try {
                    Thread.sleep(1000); // Wir warten jetzt 1 s 
                } catch (Exception ee) {
                }
            }


        } while (!ok && count < 3);

        return c;
    }


    public void setConnectOk(boolean c) {
        connect_ok = c;
    }

    /**
     * Time of the last getConnection call, not of the last connect; every call moves it forward.
     */
    long lastConnectTime = 0;

    /**
     * Hands out the cached connection and replaces it when it is stale, null or closed. If every
     * reconnect round fails, null is returned.
     */
    public Connection getConnection() throws SQLException, DBException {

        int i = 0;
        // 600000 ms is ten minutes measured from the previous call, so only a connection left idle
        // that long is closed and dropped.
        if (System.currentTimeMillis() - lastConnectTime > 600000 && con != null) { // 10 Min.
            try {
                con.close(); // Verbindung ab und zu neu aufbauen
            } catch (Exception ee) {
            }
            con = null;
        }


        if (con == null)
            connect_ok = false;
        else if (con.isClosed())
            connect_ok = false;

        if (!connect_ok) {
            // Up to 100 rounds, each calling getNewConnection (itself up to three attempts with
            // sleeps) and then sleeping 10 ms, so the total wait depends mostly on those inner
            // sleeps; a DBException from getNewConnection leaves the loop.
            for (i = 0; !connect_ok && i < 100; i++) { // 1 Sekunde bei 10 ms

                con = getNewConnection();

                if (con != null && !con.isClosed()) {
                    connect_ok = true;
                }

                try {
                    Thread.sleep(10);
                } catch (InterruptedException ie) {
                }

            } // for

        }

        lastConnectTime = System.currentTimeMillis();
        return con;
    }




    /**
     * Reloads every device with its channels and load channels through pcpDevices on each call,
     * then returns the first device with a matching id, or null.
     */
    public PCPDevice findDevice(long deviceID) throws Exception {

        PCPDevice pcpDevice=null;
        for (PCPDevice d : pcpDevices()) {
            if (d.getId() == deviceID){
                pcpDevice=d;break;

            }
        }


        return pcpDevice;

    }


    /**
     * One query reads every device row; closing the statement in finally also closes its result
     * set under JDBC rules.
     */
    public ArrayList<PCPDevice> pcpDevices() throws Exception {
        ArrayList<PCPDevice> list = new ArrayList<PCPDevice>();
        PreparedStatement stmnt = null;

        Connection connect = getConnection();
        stmnt = connect.prepareStatement("select * from device");
        ResultSet rs = stmnt.executeQuery();
        try {
            PCPDevice pcpDevice = null;
            while (rs.next()) {

                pcpDevice = new PCPDevice(this);

                pcpDevice.setId(rs.getLong("deviceid"));
                pcpDevice.setName(rs.getString("name"));
                pcpDevice.setDescription(rs.getString("description"));
                pcpDevice.setPeriod(rs.getInt("Period"));

                list.add(pcpDevice);

            }
        } finally {
            try {
                stmnt.close();
            } catch (Exception ex) {
                ex.printStackTrace();
            }

        }

        // Each device costs two more queries; pcpChannel and pcpLoadChannel add their rows to the
        // device themselves, so their returned lists are dropped here.
        for (PCPDevice p : list) {
            pcpChannel(p);
            pcpLoadChannel(p);
        }


        return list;
    }

    private ArrayList<PCPChannel> pcpChannel(PCPDevice pcpDevice) throws Exception {
        ArrayList<PCPChannel> list = new ArrayList<PCPChannel>();
        PreparedStatement stmnt = null;

        Connection connect = getConnection();
        // Each row becomes a PCPChannel that goes both into the returned list and onto the device
        // through addChannel.
        stmnt = connect.prepareStatement("select * from channel where deviceid=?");
        stmnt.setLong(1, pcpDevice.getId());
        ResultSet rs = stmnt.executeQuery();
        try {
            PCPChannel pcpChannel = null;
            while (rs.next()) {
                pcpChannel = new PCPChannel(pcpDevice);
                pcpChannel.setId(rs.getLong("channelid"));
                pcpChannel.setName(rs.getString("name"));
                pcpChannel.setDescription(rs.getString("description"));
                pcpChannel.setChannelNr(rs.getInt("ChannelNr"));
                pcpChannel.setPeriod(rs.getInt("Period"));
                list.add(pcpChannel);

                pcpDevice.addChannel(pcpChannel);
            }
            return list;

        } finally {
            try {
                stmnt.close();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    private ArrayList<PCPLoadChannel> pcpLoadChannel(PCPDevice pcpDevice) throws Exception {
        ArrayList<PCPLoadChannel> list = new ArrayList<PCPLoadChannel>();
        PreparedStatement stmnt = null;

        Connection connect = getConnection();
        stmnt = connect.prepareStatement("select * from loadchannel where deviceid=?");
        stmnt.setLong(1, pcpDevice.getId());
        ResultSet rs = stmnt.executeQuery();
        try {
            PCPLoadChannel pcpLoadChannel = null;
            while (rs.next()) {
                pcpLoadChannel = new PCPLoadChannel(pcpDevice);
                pcpLoadChannel.setId(rs.getLong("loadchannelid"));
                pcpLoadChannel.setName(rs.getString("name"));
                pcpLoadChannel.setDescription(rs.getString("description"));
                // The stored number is shifted by LOADNRDIF, the same shift pcpLoadSets applies to
                // load data numbers.
                pcpLoadChannel.setLoadNr(rs.getInt("LoadNr") + LOADNRDIF);
                pcpLoadChannel.setPeriod(rs.getInt("Period"));
                list.add(pcpLoadChannel);

                pcpDevice.addLoadChannel(pcpLoadChannel);
            }
            return list;

        } finally {
            try {
                stmnt.close();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Wraps the millis in a Date so both overloads bind the same way.
     */
    public synchronized void setTime(PreparedStatement stmnt, int pos, long time) throws SQLException {
        this.setTime(stmnt, pos, new Date(time));
    }

    /**
     * Binds the time as a text parameter from DateTool.getGMTTimeString with pattern yyyy.MM.dd
     * HH:mm:ss, not as a SQL timestamp; obj must be a Date or the cast throws ClassCastException.
     */
    public synchronized void setTime(PreparedStatement stmnt, int pos, Object obj) throws SQLException {
        stmnt.setString(pos, DateTool.getGMTTimeString("yyyy.MM.dd HH:mm:ss", ((Date) obj).getTime()));
    }

    /**
     * Joins each data set with its channel rows for one device in the window from exclusive to
     * till inclusive, sorted by time and channel number so sets come out in time order. Rows are
     * grouped into PCPDataSet objects by the getMapName key.
     */
    public ArrayList<PCPDataSet> pcpDataSets(PCPDevice pcpDevice, long from, long till) throws Exception {
        ArrayList<PCPDataSet> list = new ArrayList<PCPDataSet>();
        PreparedStatement stmnt = null;

        Connection connect = getConnection();
        stmnt = connect.prepareStatement("select * from dataset d,channelData c where d.deviceid=? and d.datasetid=c.datasetid and d.timestamp>? and d.timestamp<=? order by d.timestamp,c.channelnr");
        stmnt.setLong(1, pcpDevice.getId());
        setTime(stmnt, 2, from);
        setTime(stmnt, 3, till);
        ResultSet rs = stmnt.executeQuery();
        try {
            PCPDataSet pcpDataSet = null;
            PCPChannelData pcpChannelData = null;


            HashMap<String, PCPDataSet> map = new HashMap<String, PCPDataSet>();


            long time = 0;
            int period = 0;
            int channelNr = 0;
            while (rs.next()) {
                // Read back through the GMT+01:00 calendar of PCPDBTool.
                time = dbTool.getDATE(rs, "TimeStamp");
                period = rs.getInt("period");

                // The key puts rows from the same 10-second bucket with the same period into one
                // set, e.g. times ending in 3000 and 7000 ms within one bucket share a set.
                pcpDataSet = map.get(getMapName(time, period));
                if (pcpDataSet == null) {
                    pcpDataSet = new PCPDataSet();
                    pcpDataSet.setTime(time);
                    pcpDataSet.setPeriod(period);
                    map.put(getMapName(time, period), pcpDataSet);
                    list.add(pcpDataSet);
                }
                channelNr = rs.getInt("ChannelNr");


                pcpChannelData = pcpDataSet.getPCPChannelData(channelNr);
                // Within a set only the first row for a channel number is kept; later rows with
                // that number are skipped.
                if (pcpChannelData == null) {
                    pcpChannelData = new PCPChannelData();
                    pcpChannelData.setChannelNr(channelNr);
                    pcpChannelData.setCorrectedType(rs.getInt("CorrectedType"));
                    pcpChannelData.setType(rs.getInt("Type"));
                    pcpChannelData.setCorrectedValue(rs.getDouble("CorrectedValue"));
                    pcpChannelData.setValue(rs.getDouble("Value"));
                    pcpDataSet.addChannelData(pcpChannelData);
                }

            }
            return list;

        } finally {
            try {
                stmnt.close();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Drops the last four digits of the epoch millis and appends the period: t=1700000003000 with
     * p=15 gives 170000000_15. The int cast holds for times up to about 2.1e13 ms.
     */
    public String getMapName(long t, int p) {

        int ret = (int) (t / 10000L);

        return ret + "_" + p;
    }



    /**
     * Follows pcpDataSets for load sets and load data, but sets are keyed by the exact timestamp
     * and take their period from the first row seen for that time.
     */
    public ArrayList<PCPLoadSet> pcpLoadSets(PCPDevice pcpDevice, long from, long till) throws Exception {
        ArrayList<PCPLoadSet> list = new ArrayList<PCPLoadSet>();
        PreparedStatement stmnt = null;

        Connection connect = getConnection();
        stmnt = connect.prepareStatement("select * from loadset d,loadData c where d.deviceid=? and d.loadsetid=c.loadsetid and d.timestamp>? and d.timestamp<=? order by d.timestamp,c.loadnr");
        stmnt.setLong(1, pcpDevice.getId());
        setTime(stmnt, 2, from);
        setTime(stmnt, 3, till);
        ResultSet rs = stmnt.executeQuery();
        try {
            PCPLoadSet pcpLoadSet = null;
            PCPLoadData pcpLoadData = null;


            HashMap<Long, PCPLoadSet> map = new HashMap<Long, PCPLoadSet>();


            long time = 0;
            int channelNr = 0;
            while (rs.next()) {
                time = dbTool.getDATE(rs, "TimeStamp");


                pcpLoadSet = map.get(time);
                if (pcpLoadSet == null) {
                    pcpLoadSet = new PCPLoadSet();
                    pcpLoadSet.setTime(time);
                    pcpLoadSet.setPeriod(rs.getInt("period"));
                    map.put(time, pcpLoadSet);
                    list.add(pcpLoadSet);
                }
                channelNr = rs.getInt("LoadNr");


                pcpLoadData = pcpLoadSet.getPCPLoadData(channelNr);
                if (pcpLoadData == null) {
                    pcpLoadData = new PCPLoadData();
                    // The stored load number is shifted by LOADNRDIF to match the numbers
                    // pcpLoadChannel gives load channels.
                    pcpLoadData.setLoadNr(channelNr + LOADNRDIF);
                    pcpLoadData.setValue(rs.getDouble("Value"));
                    pcpLoadSet.addLoadData(pcpLoadData);
                }

            }
            return list;

        } finally {
            try {
                stmnt.close();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    ///////  Testweise
    public static void main(String[] args) {

        // Manual check: connects with fixed arguments, then prints each device's channels, data
        // sets, load channels and load sets for the last year.
        try {
            PCPFactory factory = PCPFactory.getDefault("db-host.example", "pcpdb", "pcp", "PASSWORD_PLACEHOLDER");
            factory.connect();

            FODebug.println("Test PCP");

            long till, from;

            Calendar c = Calendar.getInstance();
            till = c.getTimeInMillis();
            // from is one year before till, both taken from a default-zone calendar.
            c.add(Calendar.YEAR, -1);
            from = c.getTimeInMillis();

            for (PCPDevice d : factory.pcpDevices()) {
                FODebug.println("d:" + d.getId() + " " + d.getName());

                for (PCPChannel channel : d.channels()) {
                    FODebug.println(" c:" + channel.getChannelNr() + " " + channel.getName());
                }

                for (PCPDataSet pcpDataSet : d.pcpDataSets(from, till)) {
                    FODebug.println("Data:" + DateTool.getTimeString(pcpDataSet.getTime()));
                    for (PCPChannelData cd : pcpDataSet.channelData()) {
                        FODebug.println(" V:" + cd.getChannelNr() + "=" + cd.getCorrectedValue());

                    }
                }

                for (PCPLoadChannel channel : d.loadChannels()) {
                    FODebug.println(" c:" + channel.getLoadNr() + " " + channel.getName());
                }

                for (PCPLoadSet pcpLoadSet : d.pcpLoadSets(from, till)) {
                    FODebug.println("LoadSet:" + DateTool.getTimeString(pcpLoadSet.getTime()));
                    for (PCPLoadData cd : pcpLoadSet.loadData()) {
                        FODebug.println(" V:" + cd.getLoadNr() + "=" + cd.getValue());

                    }
                }

            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Ends the JVM even after a failure, since exceptions above are only printed.
        System.exit(0);
    }


} // PCPFactory
