package frontoffice.Database;
import com.mysql.cj.jdbc.exceptions.CommunicationsException;
import frontoffice.Database.Communication.Channel;
import frontoffice.Database.Communication.ChannelData;
import frontoffice.Database.Communication.ChannelDataSet;
import frontoffice.Database.Communication.DataChangeHandler;
import frontoffice.Database.Communication.DataPackage;
import frontoffice.Database.Communication.DataPackageRow;
import frontoffice.Database.Communication.DataPackageValue;
import frontoffice.Database.Communication.DataSet;
import frontoffice.Database.Communication.Device;
import frontoffice.Database.Communication.DeviceLocation;
import frontoffice.Database.Communication.LocationDeviceChannel;
import frontoffice.Database.Measure.Medium;
import frontoffice.Database.Security.DBGroup;
import frontoffice.Database.Watch.ServiceWatch;
import frontoffice.Util.DateTool;
import frontoffice.Util.IPConfig.MyIP;
import frontoffice.Util.MainLogin;
import frontoffice.Util.MyProcess;
import frontoffice.Util.MyTokenizer;
import frontoffice.Util.TimeValue;
import java.io.File;
import java.rmi.server.ExportException;
import java.sql.BatchUpdateException;
import java.sql.Blob;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.SQLIntegrityConstraintViolationException;
import java.sql.SQLSyntaxErrorException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.sql.Types;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;


/**
 * Database access for one MySQL or SQL Server database: builds the JDBC URL from host and
 * instance, keeps one shared connection for direct use and a lazily built pool of MAX_CONNECTION
 * DBConnection objects.
 */
public class Factory extends DBFactory {
    private static final long serialVersionUID = 488559494901933093L;
    public static String MYSQLDB_DRIVER8 = "com.mysql.cj.jdbc.Driver";
    protected String instance = null;
    protected String driver = null;
    protected String url = null;
    private Connection con = null;
    private boolean connect_ok = true;
    int dbPort = 0;
    protected CopyOnWriteArrayList<DBConnection> connectionList = new CopyOnWriteArrayList<>();
    protected DBTool dbTool = null;
    private String schema;
    static Factory clientFactory = null;

    public static void setClientFactory(Factory f) {
        try {
            clientFactory = f;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public Factory(String host, String instance, String user, String password) throws Exception {
        super(host, user, password);
        setLastUse(System.currentTimeMillis());
        // A host given as "name:port" is split here, so a port in the host string overrides the
        // default port below.
        if (host != null && host.indexOf(":") > 0) {
            MyTokenizer t = new MyTokenizer(host, ":");
            this.host = t.get(0);
            dbPort = t.getInt(1);
        }
        this.instance = instance;
        try {
            // An instance of "webdb" selects MySQL on port 3306 unless the host carried a port. If
            // the driver cannot be loaded, driver and url stay null and connect() fails later.
            if (instance.equalsIgnoreCase("webdb")) {
                if (dbPort == 0) dbPort = 3306;
                if (Loader.getDefault().forName(MYSQLDB_DRIVER8)) {
                    FODebug.p("Driver webdb:" + MYSQLDB_DRIVER8);
                    driver = MYSQLDB_DRIVER8;
                    // Compression is switched on only by the presence of usezip.txt in the working
                    // directory; the file's content is not read.
                    File fileUseZip = new File("usezip.txt");
                    boolean useCompression = fileUseZip.exists();
                    // serverTimezone is taken from the JVM default zone, so server and client read
                    // timestamps in the same zone.
                    url = "jdbc:mysql://" + this.host + ":" + dbPort + "/" + instance + "?useUnicode=true&prepStmtCacheSize=500&useSSL=false&allowPublicKeyRetrieval=true&prepStmtCacheSqlLimit=2048&&characterEncoding=UTF-8&autoReconnect=true&useJDBCCompliantTimezoneShift=true&tcpKeepAlive=true&useLocalSessionState=true&useConfigs=maxPerformance&useServerPrepStmts=true&rewriteBatchedStatements=true&useCompression=" + useCompression + "&cachePrepStmts=true&serverTimezone=" + TimeZone.getDefault().getID();
                }
            } else if (instance.indexOf("\\") > 0 || instance.indexOf("/") > 0) {
                String temp = instance;
                int index = temp.indexOf("\\");
                if (index <= 0) index = temp.indexOf("/");
                // Only the local variable is split; the field was already set above and keeps the
                // full "inst\db" string.
                instance = temp.substring(0, index);
                String dataBase = temp.substring(index + 1);
                Class.forName("com.microsoft.sqlserver.jdbc.SQLServerDriver");
                driver = "com.microsoft.sqlserver.jdbc.SQLServerDriver";
                if (instance == null) {
                    url = "jdbc:sqlserver://" + this.host + ":" + (dbPort > 0 ? dbPort : 1433) + ";" +
                            "User=" + user + ";" +
                            "Password=" + password + ";" +
                            "DatabaseName=" + dataBase + ";SelectMethod=Cursor";
                } else if (instance.length() < 2) {
                    // An instance name shorter than two characters, e.g. ".\db", connects without
                    // an instance parameter.
                    url = "jdbc:sqlserver://" + this.host + ":" + (dbPort > 0 ? dbPort : 1433) + ";" +
                            "User=" + user + ";" +
                            "Password=" + password + ";" +
                            "DatabaseName=" + dataBase + ";SelectMethod=Cursor";
                } else if (instance.equalsIgnoreCase("test")) {
                    url = "jdbc:sqlserver://" + this.host + ":" + (dbPort > 0 ? dbPort : 1433) + ";" +
                            "User=" + user + ";" +
                            "Password=" + password + ";" +
                            "DatabaseName=" + dataBase + ";" +
                            "instance=" + instance + ";SelectMethod=Cursor";
                } else {
                    url = "jdbc:sqlserver://" + this.host + ":" + (dbPort > 0 ? dbPort : 1433) + ";" +
                            "User=" + user + ";" +
                            "Password=" + password + ";" +
                            "DatabaseName=" + dataBase + ";" +
                            "instance=" + instance + ";SelectMethod=Cursor";
                }
                // dbType 3 marks SQL Server. getSchema and executeInsert branch on it.
                dbType = MSSQL;
            } else if (instance.equalsIgnoreCase("mswebdb")) {
                Class.forName("com.microsoft.sqlserver.jdbc.SQLServerDriver");
                driver = "com.microsoft.sqlserver.jdbc.SQLServerDriver";
                url = "jdbc:sqlserver://" + this.host + ":" + (dbPort > 0 ? dbPort : 1433) + ";" +
                        "User=" + user + ";" +
                        "Password=" + password + ";" +
                        "DatabaseName=" + instance + ";SelectMethod=Cursor";
                dbType = MSSQL;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.user = user;
        this.password = password;

        if (dbTool == null) {
            dbTool = new DBTool(this);
        }
    }

    public CopyOnWriteArrayList<DBConnection> poolConnections() {
        return connectionList;
    }


    /**
     * The schema name is fixed on first call by dbType and cached afterwards.
     */
    public String getSchema() throws SQLException, DBException {
        if (schema == null) {
            if (dbType == MSSQL)
                schema = "web";
            else
                schema = "webdb";
            return schema;
        } else {
            return schema;
        }
    }

    public int getDBType() {
        return dbType;
    }

    public DBTool getDBTool() {
        return dbTool;
    }


    /**
     * Replaces the stored credentials, so later pool and reconnect calls use them too.
     */
    public void connect(String user, String password) throws Exception {
        this.user = user;
        this.password = password;
        if (connect()) {
            return;
        }
    }

    public boolean connect() throws Exception {
        try {
            Loader.getDefault().forName(driver);
        } catch (Exception ce) {
            throw new DBException("No Database-Driver", DBException.NODRIVER);
        }
        con = getNewConnection();
        if (con != null) {
            return true;
        }
        return false;
    }

    public Connection getNewConnection() throws Exception {
        Connection con = null;

        con = DriverManager.getConnection(url, user, password);

        return con;
    }

    public String getDriver() {
        return driver;
    }

    public String getUrl() {
        return url;
    }

    public void setConnectOk(boolean c) {
        connect_ok = c;
    }

    long lastConnectTime = 0l;
    Semaphore semaphoreConnect = new Semaphore(1);


    /**
     * Returns the shared connection. It is closed and reopened at least every 10 minutes and is
     * rebuilt when closed. Calls are serialized; if the lock is not obtained within 10 seconds,
     * the current connection is returned unchecked.
     */
    public Connection getConnection() throws Exception {
        int i = 0;
        boolean acquired = false;
        try {
            acquired = semaphoreConnect.tryAcquire(10, TimeUnit.SECONDS);
            if (acquired) {
                if (System.currentTimeMillis() - lastConnectTime > 1000l * 60l * 10l) { // re connect every 10min
                    if (con != null) {
                        try {
                            con.close();
                        } catch (Exception e) {
                        }
                        con = null;
                    }
                }
                if (con == null) {
                    connect_ok = false;
                } else if (con.isClosed()) {
                    connect_ok = false;
                }
                if (!connect_ok) {
                    // Up to 50 attempts with 100 ms pauses, about 5 seconds in all, before giving
                    // up and returning null.
                    for (i = 0; (!connect_ok) && (i < 50); i++) {
                        con = getNewConnection();
                        if ((con == null) || (con.isClosed())) {
                            try {
                                Thread.sleep(100);
                            } catch (InterruptedException ex) {
                            }
                        } else {
                            connect_ok = true;
                        }
                    }
                }
                if (!connect_ok) {
                    con = null;
                }
                // Set even after a failed reconnect, so the 10 minute forced reconnect counts from
                // the last attempt.
                lastConnectTime = System.currentTimeMillis();
            }
        } finally {
            if (acquired) semaphoreConnect.release();
        }
        return con;
    }


    /**
     * Runs a single update on a pool connection. A duplicate key (MySQL error 1062) is ignored
     * silently. Other SQL errors are logged and rethrown, and any other exception is only printed.
     * The pool connection is always handed back.
     */
    public void doStatement(String sqlStatement) throws Exception {
        PreparedStatement stmnt = null;
        int rowsAffected = 0;
        DBConnection dbConnection = null;

        try {
            dbConnection = getPoolConnection();
            dbConnection.setRemark(sqlStatement);
            dbConnection.getConnection();

            stmnt = dbConnection.getConnection().prepareStatement(sqlStatement);
            rowsAffected = stmnt.executeUpdate();
        } catch (SQLException se) {
            if (se.getErrorCode() == 1062) {
                return;
            }
            FODebug.pe("Statement: " + sqlStatement);
            throw se;
        } catch (Exception sex) {
            sex.printStackTrace();
            return;
        } finally {

            if (stmnt != null) {

                try {
                    stmnt.close();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                stmnt = null;
            }
            freeConnection(dbConnection);
        }
    }


    /**
     * Switching to auto-commit first commits pending work on the shared connection. If anything
     * fails, the shared connection is replaced by a new one.
     */
    public void setAutoCommit(boolean flag) throws Exception {
        try {
            if ((flag) && !con.getAutoCommit()) {
                try {
                    con.commit();
                } catch (Exception e) {
                }
            }
            con.setAutoCommit(flag);
        } catch (Exception ex) {
            try {
                con.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            con = getNewConnection();
        }
    }

    /**
     * Same rule for a given connection. A null or closed connection is left alone and errors are
     * only printed.
     */
    public void setAutoCommit(Connection connect, boolean flag) throws Exception {
        try {
            if ((connect != null) && !connect.isClosed()) {
                if ((flag) && !connect.getAutoCommit()) {
                    try {
                        connect.commit();
                    } catch (Exception e) {
                    }
                }
                connect.setAutoCommit(flag);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    public void printCon(CopyOnWriteArrayList<DBConnection> list) {
        FODebug.println("Connection-Pool FreeCount: " + freeCount);
        int i = 0;
        for (DBConnection dbcon : list) {
            i++;
            try {
                FODebug.println(i + ": " + dbcon.getStatusText() + " " + dbcon.getRemark() + " " + DateTool.getTimeString(dbcon.getLastUse()) + " ms:" + dbcon.getTimeUsed() + " Pos: " + dbcon.getPos());
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    Semaphore semaphoreFreeCount = new Semaphore(1);

    /**
     * A positive count releases a caller of getPoolConnection that is waiting on the latch.
     */
    public void addFreeCount(int v) {
        try {
            if (semaphoreFreeCount.tryAcquire(1, TimeUnit.MINUTES)) {
                freeCount += v;
                if ((freeCount > 0) && (latchPoolConection != null)) latchPoolConection.countDown();
                semaphoreFreeCount.release();
            }
        } catch (Exception e) {
            e.printStackTrace();
            semaphoreFreeCount.release();
        }
    }

    boolean poolActive = false;
    public static final int MAX_CONNECTION = 250;
    public static int freeCount = MAX_CONNECTION;
    Semaphore semaphorePool = new Semaphore(1);
    CountDownLatch latchPoolConection = null;

    /**
     * Returns a free pool connection marked in use (status 2), or null if none is free or the lock
     * times out. The pool is filled with MAX_CONNECTION connections on first use. This method does
     * not decrement freeCount.
     */
    public DBConnection getPoolConnection() throws Exception {
        DBConnection dbConnection = null;
        try {
            if (semaphorePool.tryAcquire(10, TimeUnit.MINUTES)) {
                int x = 0;
                // With no free count, waits up to 9 minutes for addFreeCount to signal a release.
                if (freeCount <= 0) {
                    latchPoolConection = new CountDownLatch(1);
                    try {
                        latchPoolConection.await(9, TimeUnit.MINUTES);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    latchPoolConection = null;
                }
                // Still exhausted after the wait: the state is logged and every pooled connection
                // is closed. The list is cleared, so the block below rebuilds the whole pool and
                // resets freeCount.
                if (freeCount <= 0) {
                    Thread.dumpStack();
                    printCon(connectionList);
                    closeAllConnections();
                }

                try {
                    poolActive = true;
                    if (connectionList.size() == 0) {      // im Pool ist noch keine Connection
                        for (int i = 0; i < MAX_CONNECTION; i++) {
                            try {
                                connectionList.add(new DBConnection(this));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        freeCount = MAX_CONNECTION;
                    }
                    // take the first free connection (status 1) and mark it as in use (status 2)
                    for (DBConnection dbcon : connectionList) {
                        if (dbcon.getStatus() == 1) {
                            dbcon.setStatus(2);
                            dbConnection = dbcon;
                            break;
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    poolActive = false;
                }
            }
        } finally {
            semaphorePool.release();
        }
        return dbConnection;
    }

    /**
     * Empties the pool list, which makes the next getPoolConnection create a fresh set of
     * connections. It also closes the shared connection without clearing the field; getConnection
     * then sees it closed and reconnects.
     */
    public void closeAllConnections() {
        try {
            for (DBConnection dbcon : connectionList) {
                try {
                    dbcon.getConnection().close();
                } catch (Exception e) {
                }
            }
            connectionList.clear();
            if (con != null) con.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    Semaphore semaphoreFreePool = new Semaphore(1);

    /**
     * Returns a connection to the pool only if it is in the list and in use (status 2). A null,
     * unknown or already free connection is ignored. The statement remark and its time are
     * recorded before the remark is cleared.
     */
    public void freeConnection(DBConnection con) {
        if (con == null) return;
        try {
            if (semaphoreFreePool.tryAcquire(1, TimeUnit.MINUTES)) {
                try {
                    for (DBConnection dbc : connectionList) {
                        if (dbc.equals(con) && dbc.getStatus() == 2) {
                            dbc.setStatus(1);
                            if ((dbWatch != null) && (con.getRemark() != null)) {
                                dbWatch.add(con.getRemark(), con.getUsedTime());
                            }
                            con.setRemark(null);
                            return;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            semaphoreFreePool.release();
        }
    }


    /**
     * The pool connection is handed back only when a statement was created.
     */
    private long getServerTime() throws Exception {
        long tRet = 0;
        Statement stmnt = null;
        ResultSet rs = null;
        Connection con = null;
        DBConnection dbConnection = null;
        try {
            dbConnection = getPoolConnection();
            dbConnection.setRemark("getServerTime");
            con = dbConnection.getConnection();

            stmnt = con.createStatement();
            rs = stmnt.executeQuery("SELECT SYSDATE FROM DUAL");
            if (rs.next()) {
                Timestamp time = rs.getTimestamp(1);
                tRet = time.getTime();
            }
            rs.close();
        } finally {

            if (stmnt != null) {

                try {
                    stmnt.close();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                freeConnection(dbConnection);
                stmnt = null;
            }
        }
        stmnt = null;
        rs = null;

        return tRet;
    }


    /**
     * Rolls back and restores auto-commit only when a transaction is open. The object list is
     * cleared in every case.
     */
    public void rollback(Connection connect, DBObjectList transactionSet) throws Exception {
        if ((connect != null) && !connect.getAutoCommit()) {
            try {
                connect.rollback();
            } catch (Exception ex) {
                FODebug.p("error rollback " + ex.getMessage());
            }
            try {
                setAutoCommit(connect, true);
            } catch (DBException e) {
                e.printStackTrace();
            }
        }
        transactionSet.clear();
    }

    /**
     * Each object's commit runs before the database commit. A failing database commit is
     * thrown as a DBException before auto-commit is restored.
     */
    public void doCommit(Connection connect, DBObjectList transactionSet) throws Exception {
        Iterator transIter = transactionSet.iterator();
        DBObject obj = null;
        while (transIter.hasNext()) {
            obj = (DBObject) transIter.next();
            try {
                obj.commit();
            } catch (DBActionStateException actionEx) {
                // internal error
                actionEx.printStackTrace();
            }
        }
        if (!connect.getAutoCommit()) {
            try {
                try {
                    connect.commit();
                } catch (Exception e) {
                    throw new DBException(e.getMessage(), DBException.UNKNOWN);
                }
                setAutoCommit(connect, true);
            } catch (Exception e) {
                e.printStackTrace();
                throw e;
            }
        }
        transactionSet.clear();
    }

    public void printSyncList(DBObjectList<DBObject> syncList) {
        int i = 0;
        if (syncList != null) {
            for (DBObject o : syncList) {
                // Prints at most 11 entries: the check fails first when i is 11.
                if (i++ > 10) return;
                FODebug.println("SyncStore: " + o.getName() + " " + o.getObjectType());
            }
        }
    }

    Semaphore semaphoreSynStore = new Semaphore(1);

    /**
     * Stores all objects in one transaction on a pool connection. The list is copied, so changes
     * to oList during the store do not affect the loop. Any failure rolls back, is printed and
     * is rethrown, so the caller can tell that storing failed.
     */
    public void synStore(DBObjectList<DBObject> oList) throws Exception {
        try {
            if (semaphoreSynStore.tryAcquire(10, TimeUnit.MINUTES)) {  // maximal eine Verarbeitung ist erlaubt
                try {
                    DBObjectList<DBObject> syncList = new DBObjectList<>(oList);
                    DBConnection dbConnection = null;
                    Connection connect = null;
                    try {
                        dbConnection = getPoolConnection();
                        dbConnection.setRemark("synStore");
                        connect = dbConnection.getConnection();
                        setAutoCommit(connect, false);
                        for (DBObject o : syncList) {
                            o.realStore(dbConnection);
                        }
                        doCommit(connect, syncList);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        try {
                            rollback(connect, syncList);
                        } catch (Exception se) {
                            se.printStackTrace();
                        }
                        throw ex;
                    } finally {
                        try {
                            if (!connect.getAutoCommit()) {
                                try {
                                    setAutoCommit(connect, true);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        freeConnection(dbConnection);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    throw e;
                }
            }
        } finally {
            semaphoreSynStore.release();
        }
    }

    Semaphore semaphoreStoreDelete = new Semaphore(1);

    public void synStoreDelete(DBObject dbObject) throws Exception {
        DBConnection dbConnection = null;
        Connection connect = null;
        try {
            if (semaphoreStoreDelete.tryAcquire(20, TimeUnit.MINUTES)) {  // maximal eine Verarbeitung ist erlaubt
                DBObjectList<DBObject> transactionSet = new DBObjectList<>();
                try {
                    synStoreActive = true;
                    dbConnection = getPoolConnection();
                    dbConnection.setRemark("synStoreDelete");
                    connect = dbConnection.getConnection();
                    setAutoCommit(connect, false);
                    // The object is stored itself. Its sub-objects are only marked with store
                    // action 3 and added to the set, so doCommit runs their commit.
                    transactionSet.addExpress(dbObject);
                    dbObject.realStore(dbConnection);
                    for (DBObject o : dbObject.allSubObjects()) {
                        o.setStoreAction(3);
                        transactionSet.addExpress(o);
                    }
                    doCommit(connect, transactionSet);
                } catch (SQLException sqlEx) {
                    try {
                        sqlEx.printStackTrace();
                        rollback(connect, transactionSet);
                    } catch (SQLException se) {
                        se.printStackTrace();
                    }
                } catch (DBException dbEx) {
                    try {
                        dbEx.printStackTrace();
                        rollback(connect, transactionSet);
                    } catch (SQLException se) {
                        se.printStackTrace();
                    }
                    throw dbEx;
                } finally {
                    // The sub-object list is cleared whether the store succeeded or not.
                    dbObject.delSubList();
                    try {
                        if (!connect.getAutoCommit()) {
                            try {
                                setAutoCommit(connect, true);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    freeConnection(dbConnection);
                    synStoreActive = false;
                }
            } else {
                ServiceWatch.getDefault().addError();
                throw new DBException("Timeout 10min", DBException.STORE_TIMEOUT);
            }
        } finally {
            semaphoreStoreDelete.release();
        }
    }

    /**
     * Subtracts one hour from the given Timestamp in place. The local wall-clock time is then read
     * as GMT and returned in epoch seconds; null gives 0. For example, at UTC+2, 12:00 local
     * becomes 11:00, and the result is 11:00 GMT, one hour after the original instant.
     */
    static public int getTimeInt(Timestamp time) {
        if (time != null) {
            time.setTime(time.getTime() - 1000l * 60l * 60l); // eine stunde zurück
            TimeZone z = TimeZone.getDefault();
            Calendar c = Calendar.getInstance(z, Locale.GERMANY);
            // The pattern writes fixed zeros for the fraction, so sub-second parts are dropped.
            SimpleDateFormat sd = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.000000000");
            sd.setCalendar(c);
            String temp = sd.format(time);
            // The JVM-wide default zone is GMT while valueOf runs and is restored right after.
            TimeZone.setDefault(TimeZone.getTimeZone("GMT"));
            Timestamp d = Timestamp.valueOf(temp);
            TimeZone.setDefault(z);
            return (int) (d.getTime() / 1000l);
        } else {
            return 0;
        }

    }


    Semaphore semaphoreExecuteInsert = new Semaphore(1);

    /**
     * Inserts one row and returns the object's own id, not a generated key. If the lock is not
     * obtained within 2 minutes, nothing is executed and 0 is returned.
     */
    public long executeInsert(DBObject dbObject, String sqlStatement, Object[] paramArray) throws Exception {
        long ret = 0l;
        try {
            if (semaphoreExecuteInsert.tryAcquire(2, TimeUnit.MINUTES)) {  // maximal eine Verarbeitung ist erlaubt
                // A separate client factory receives the same insert first. Its result is ignored,
                // but its exceptions stop this insert.
                if (clientFactory != null && !clientFactory.equals(this)) {
                    clientFactory.executeInsert(dbObject, sqlStatement, paramArray);
                }

                if (dbType == MSSQL) {
                    sqlStatement = getUpper(sqlStatement, schema);
                }
                PreparedStatement stmnt = null;
                int rowsAffected = 0;
                boolean hasByteArray = false;
                byte[] byteData = null;
                try {
                    Connection con = null;
                    // Uses the object's own pool connection when it has one, so the insert joins
                    // that open transaction. Otherwise it uses the shared connection.
                    DBConnection dbConnection = dbObject.getDbConnection();
                    if (dbConnection != null) {
                        con = dbConnection.getConnection();
                    } else {
                        con = getConnection();
                    }
                    stmnt = con.prepareStatement(sqlStatement);

                    for (int i = 0; i < paramArray.length; i++) {
                        Object obj = paramArray[i];
                        if (obj == null) {
                            // Null parameters are bound with INTEGER as the SQL type, whatever the
                            // column type.
                            stmnt.setNull(i + 1, Types.INTEGER);
                        } else if (obj instanceof Date) {
                            setTime(dbType, stmnt, i + 1, obj);
                        } else if (obj instanceof byte[]) {
                            byteData = (byte[]) obj; // nur eines moeglich
                            hasByteArray = true;
                            Blob blob = con.createBlob();
                            blob.setBytes(1, byteData);
                            stmnt.setBlob(i + 1, blob);
                        } else {
                            stmnt.setObject(i + 1, obj);
                        }
                    }
                    rowsAffected = stmnt.executeUpdate();
                    ret = dbObject.getid();
                } catch (SQLIntegrityConstraintViolationException sq) {
                    printObjects(paramArray);
                    sq.printStackTrace();
                    throw new DBException("unique dataset", DBException.UNIQUE);
                } catch (SQLException e) {
                    // Duplicates are recognised by error code or by message text. DataSet objects
                    // get a short UNIQUE exception without logging, while other objects get the
                    // message and SQL attached.
                    if ((e.getErrorCode() == DBException.UNIQUE) || (e.getMessage().indexOf("Duplicate entry") >= 0) || (e.getMessage().indexOf("unique index") > 0)) {
                        if (dbObject instanceof DataSet) {
                            throw new DBException("unique dataset", DBException.UNIQUE);
                        } else {
                            e.printStackTrace();
                            printObjects(paramArray);
                            throw new DBException(e.getMessage() + "\n" + sqlStatement, DBException.UNIQUE);
                        }
                    } else {
                        printObjects(paramArray);
                        e.printStackTrace();
                        throw new DBException(e.getMessage() + "\n" + sqlStatement, DBException.UNKNOWN);

                    }
                } finally {

                    if (stmnt != null) {

                        try {
                            stmnt.close();
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                        stmnt = null;
                    }
                }
            }
        } finally {
            semaphoreExecuteInsert.release();
        }
        return ret;
    }


    Semaphore semaphoreExecuteUpdate = new Semaphore(1);





    
    @Override
    public int executeUpdate(DBObject pObj, String pStmnt, Object paramArray[]) throws Exception
      {
        int ret = 0;
        try
        {
          if (semaphoreExecuteUpdate.tryAcquire(2, TimeUnit.MINUTES))
          {
          
        // mirror the statement to the client factory
        if (clientFactory != null && !clientFactory.equals(this)) clientFactory.executeUpdate(pStmnt, paramArray);
      
        // The rewrite runs after mirroring, so the client factory gets the statement unchanged and
        // applies its own dbType rule.
        if (dbType == MSSQL) pStmnt = getUpper(pStmnt, schema);

        PreparedStatement stmnt = null;
        byte[] byteData = null;
        DBConnection con = null;
        try
          {
            Connection connect = null;
            // A connection owned by pObj is used as is and never freed here. Only a connection
            // taken from the pool is returned in the finally block.
            DBConnection dbCon=pObj.getDbConnection();
            if (dbCon!=null) connect = dbCon.getConnection();
            else con = getPoolConnection();
            if (con!=null) connect = con.getConnection();
            
            stmnt = connect.prepareStatement(pStmnt);

            for (int i = 0; i < paramArray.length; i++)
              { // ======== setting parameter ====
                Object obj = paramArray[i];
                if (obj == null) stmnt.setNull(i + 1, java.sql.Types.INTEGER);
                else if (obj instanceof Date)
                  {
                    Factory.setTime(dbType, stmnt, i + 1, obj);
                  }
                else if (obj instanceof byte[])
                  {
                    byteData = (byte[]) obj;
                    // The Blob is created on the same connection that executes the statement.
                    Blob blob = connect.createBlob();
                    blob.setBytes(1, byteData);
                    stmnt.setBlob(i + 1, blob);
                  }
                else
                  {
                    stmnt.setObject(i + 1, obj);
                  }
              }
            ret = stmnt.executeUpdate();
          }
        catch (SQLException se)
          {
            FODebug.println("Statement: " + pStmnt + " dbType: " + dbType);
            se.printStackTrace();
            throw new DBException(pStmnt, se);
          }
        finally
          {
            if (stmnt != null)
              {
                try
                  {
                    stmnt.close();
                  }
                catch (Exception ex)
                  {
                    ex.printStackTrace();
                  }
                stmnt = null;
              }
            if (con != null) freeConnection(con);
          }
        }
      }
        finally
        {
          semaphoreExecuteUpdate.release();
        }

        return ret;
      }

    @Override
    public int executeUpdateBlob(DBObject pObj, String pStmnt, Object[] paramArray)
        throws Exception
      {
        // No semaphore and no mirroring to the client factory here, unlike executeUpdate.
        if (dbType == MSSQL) pStmnt = getUpper(pStmnt, schema);

        PreparedStatement stmnt = null;
        int ret = 0;
        boolean isBlob = false;
        byte[] byteData = null;
        Connection connect = null;
        try
          {
            DBConnection dbCon=pObj.getDbConnection();
            if (dbCon!=null) connect = dbCon.getConnection();
            else connect = getConnection();
            stmnt = connect.prepareStatement(pStmnt);

            for (int i = 0; i < paramArray.length; i++)
              { // ======== setting parameter ====
                Object obj = paramArray[i];
                if (obj == null) stmnt.setNull(i + 1, java.sql.Types.INTEGER);
                else if (obj instanceof java.util.Date)
                  {
                    Factory.setTime(dbType, stmnt, i + 1, obj);
                  }
                else if (obj instanceof byte[])
                  {
                    byteData = (byte[]) obj;
                    isBlob = true;
                    stmnt.setBytes(i + 1, byteData);
                  }
                else
                  {
                    stmnt.setObject(i + 1, obj);
                  }
              }
            ret = stmnt.executeUpdate();
          }
        catch (SQLException se)
          {
            FODebug.println("Statement: " + pStmnt);
            throw new DBException(pStmnt, se);
          }
        finally
          {
            if (stmnt != null)
              {
                try
                  {
                    stmnt.close();
                  }
                catch (Exception ex)
                  {
                    ex.printStackTrace();
                  }
                stmnt = null;
              }
          }
        // byte data is written again through updateBlob
        if (isBlob)
          try
          {
            updateBlob(pObj,byteData);
          }
          catch (SQLException e)
          {
            e.printStackTrace();
          }
          return ret;
      }

    /**
     * This lock is separate from semaphoreExecuteUpdate, so the two executeUpdate overloads can
     * run at the same time as each other.
     */
    Semaphore semaphoreExecuteUpdateS = new Semaphore(1);

    @Override
    public int executeUpdate(String pStmnt, Object[] paramArray) throws Exception
      {
        int ret = 0;
        try
        {
          if (semaphoreExecuteUpdateS.tryAcquire(2, TimeUnit.MINUTES))
          {
        
        // mirror the statement to the client factory
        if (clientFactory != null && !clientFactory.equals(this)) clientFactory.executeUpdate(pStmnt, paramArray);

        if (dbType == MSSQL) pStmnt = getUpper(pStmnt, schema);

        PreparedStatement stmnt = null;
        byte[] byteData = null;
        DBConnection con = null;
        try
          {
            // Always a pool connection, so freeConnection in the finally block returns it on
            // success and on failure alike.
            con = getPoolConnection();
            Connection connect = con.getConnection();
            stmnt = connect.prepareStatement(pStmnt);

            for (int i = 0; i < paramArray.length; i++)
              { // ======== setting parameter ====
                Object obj = paramArray[i];
                if (obj == null) stmnt.setNull(i + 1, java.sql.Types.INTEGER);
                else if (obj instanceof Date)
                  {
                    Factory.setTime(dbType, stmnt, i + 1, obj);
                  }
                else if (obj instanceof byte[])
                  {
                    byteData = (byte[]) obj;
                    Blob blob = connect.createBlob();
                    blob.setBytes(1, byteData);
                    stmnt.setBlob(i + 1, blob);
                  }
                else
                  {
                    stmnt.setObject(i + 1, obj);
                  }
              }
            ret = stmnt.executeUpdate();
          }
        catch (SQLException se)
          {
            FODebug.println("Statement: " + pStmnt + " dbType: " + dbType);
            se.printStackTrace();
            throw new DBException(pStmnt, se);
          }
        finally
          {
            if (stmnt != null)
              {
                try
                  {
                    stmnt.close();
                  }
                catch (Exception ex)
                  {
                    ex.printStackTrace();
                  }
                stmnt = null;
              }
            freeConnection(con);
          }
          }
        }
        finally
        {
          semaphoreExecuteUpdateS.release();
        }

        return ret;
      }
    
    @Override
    public <T extends DBObject> DBObjectList<T> getSelectAll(Class<T> c, DBObject pObj, String pStmnt, Object[] paramArray)
        throws Exception
      {
        DBObjectList<T> ret = null;
  
        // The DBGroup map is cleared before the rows are loaded.
        DBGroup.clearMap();
        PreparedStatement stmnt = null;
        ret = new DBObjectList<T>();
        Connection connect = null;
        DBConnection con = null;
        boolean ok = false;
        int tryCount = 0;
  
        do
          {
             try
              {
                ret.clear();
                con = getPoolConnection();
                con.setRemark(pStmnt);
                connect = con.getConnection();
    
                stmnt = connect.prepareStatement(pStmnt);
    
                for (int i = 0; i < paramArray.length; i++)
                  { // ======== setting parameter ====
                    Object obj = paramArray[i];
                    if (obj == null) stmnt.setNull(i + 1, java.sql.Types.INTEGER);
                    else
                      {
                        if (obj instanceof Date)
                          {
                            Factory.setTime(dbType, stmnt, i + 1, obj);
                          }
                        else
                          {
                            stmnt.setObject(i + 1, obj);
                          }
                      }
                  }
    
                ResultSet rs = stmnt.executeQuery();
    
                while (rs.next())
                  {
                    T set = pObj.getInstance(c);
                    set.init(rs);
                    // Rights are set up on each DBRightObject, but getSelectAll keeps every row
                    // whether or not it can be read.
                    if (set instanceof DBRightObject) ((DBRightObject) set).initRight();
                      
                    ret.add(set);
                  }
  
                ok = true;
              }
            catch (CommunicationsException ce)
            {
              FODebug.println("stmnt: " + pStmnt + " tryCount: " + tryCount);
              printObjects(paramArray);
              ce.printStackTrace();
              try
              {
                // If the connection still passes isValid, the failure is treated as not
                // connection-related and the retry loop stops.
                ok = isValid(connect);
              }
              catch (Exception ex)
              {
                ex.printStackTrace();
              }
            }
            catch (InterruptedException ex)
              {
                FODebug.println("stmnt: " + pStmnt + " tryCount: " + tryCount);
                printObjects(paramArray);
                ex.printStackTrace();
              }
            catch (SQLException se)
              {
                FODebug.println("stmnt: " + pStmnt + " tryCount: " + tryCount);
                printObjects(paramArray);
                se.printStackTrace();
                try
                {
                  ok = isValid(connect);
                }
                catch (Exception ex)
                {
                  ex.printStackTrace();
                }
              }
            finally
              {
                if (stmnt != null)
                  {
                    try
                      {
                        stmnt.close();
                      }
                    catch (Exception ex)
                      {
                        ex.printStackTrace();
                      }
                    stmnt = null;
                  }
                freeConnection(con);
              }
          }
        while (!ok && tryCount++ < 10);
        return ret;
      }

    @Override
    public void reloadData(DBObject pObj) throws Exception
      {
        PreparedStatement stmnt = null;
        Connection connect = null;
        DBConnection con = null;
        // The column and key names come from the main table name. For a main table X this reads
        // "select data from X where XID=?".
        String pStmnt = "select data from " + pObj.getMainTable() + " where " + pObj.getMainTable() + "ID=?";
        boolean ok = false;

        try
          {
            con = getPoolConnection();
            con.setRemark("reloadData " + pObj.getClass().getName());
            connect = con.getConnection();

            stmnt = connect.prepareStatement(pStmnt);
            stmnt.setLong(1,pObj.getid());
            
            ResultSet rs = stmnt.executeQuery();
            // Only the first row is used. With no matching row, pObj is left unchanged.
            if (rs.next()) pObj.fillData(rs);

            ok = true;
          }
        catch (SQLException se)
          {
            FODebug.println("stmnt: " + pStmnt);
            se.printStackTrace();
            try
            {
              ok = isValid(connect);
            }
            catch (Exception ex)
            {
            }
          }
        finally
          {
            if (stmnt != null)
              {
                try
                  {
                    stmnt.close();
                  }
                catch (Exception ex)
                  {
                    ex.printStackTrace();
                  }
                stmnt = null;
              }
            freeConnection(con);
          }
      }
    
    @Override
    public <T extends DBObject> DBObjectList<T> getSelect(Class<T> c, DBObject pObj, String pStmnt, Object[] paramArray)
        throws Exception
      {
        DBObjectList<T> ret = null;
        PreparedStatement stmnt = null;

        ret = new DBObjectList<T>();
        Connection connect = null;
        DBConnection con = null;
        
        boolean ok = false;
        int tryCount = 0;
        do
          {
            // ok is reset at the top of each attempt, so one attempt's result does not carry into
            // the next.
            ok = false;
            try
              {
                ret.clear();
                con = getPoolConnection();
                con.setRemark(pStmnt);
                connect = con.getConnection();

                stmnt = connect.prepareStatement(pStmnt);

                for (int i = 0; i < paramArray.length; i++)
                  { // ======== setting parameter ====
                    Object obj = paramArray[i];
                    if (obj == null) stmnt.setNull(i + 1, java.sql.Types.INTEGER);
                    else
                      {
                        if (obj instanceof Date)
                          {
                            Factory.setTime(dbType, stmnt, i + 1, obj);
                          }
                        else
                          {
                            stmnt.setObject(i + 1, obj);
                          }
                      }
                  }

                ResultSet rs = stmnt.executeQuery();

                while (rs.next())
                  {
                    T set = pObj.getInstance(c);
                    set.init(rs);
                    if (set instanceof DBRightObject)
                      {
                        DBRightObject r = (DBRightObject) set;
                        r.initRight();
                        // skip objects the user may not read
                        if (!(r.canRead() || r.canReadName())) continue;
                      }

                    ret.add(set);
                  }
                ok = true;
              }
            catch (CommunicationsException ce)
              {
                FODebug.println("stmnt: " + pStmnt + " tryCount: " + tryCount);
                printObjects(paramArray);
                ce.printStackTrace();
              }
            catch (InterruptedException ex)
              {
                FODebug.println("stmnt: " + pStmnt + " tryCount: " + tryCount);
                printObjects(paramArray);
                ex.printStackTrace();
              }
            catch (SQLException se)
              {
                FODebug.println("stmnt: " + pStmnt + " tryCount: " + tryCount);
                printObjects(paramArray);
                se.printStackTrace();
              }
            finally
              {
                if (stmnt != null)
                  {
                    try
                      {
                        stmnt.close();
                      }
                    catch (Exception ex)
                      {
                        ex.printStackTrace();
                      }
                    stmnt = null;
                  }
                // Any caught failure waits 500 ms before the connection is returned and the next
                // attempt starts. Unlike the other selects, this one checks no connection
                // validity, so every SQL error is retried.
                if (!ok) Thread.sleep(500);
                freeConnection(con);
              }
          }
        while (!ok && tryCount++ < 10);
        return ret;
      }

    @Override
    public <T extends DBObject> DBObjectList<T> getSelect(Class<T> c, DBObject pObj, String pStmnt, Object[] paramArray,
        int pMaxCount) throws Exception
      {
        PreparedStatement stmnt = null;
        DBObjectList<T> ret = new DBObjectList<T>();
        Connection connect = null;
        DBConnection con = null;

        boolean ok = false;
        int tryCount = 0;
        do
          {
             try
              {
                ret.clear();
                con = getPoolConnection();
                con.setRemark(pStmnt);
                connect = con.getConnection();

                stmnt = connect.prepareStatement(pStmnt);

                for (int i = 0; i < paramArray.length; i++)
                  { // ======== setting parameter ====
                    Object obj = paramArray[i];
                    if (obj == null) stmnt.setNull(i + 1, java.sql.Types.INTEGER);
                    else
                      {
                        if (obj instanceof Date)
                          {
                            Factory.setTime(dbType, stmnt, i + 1, obj);
                          }
                        else
                          {
                            stmnt.setObject(i + 1, obj);
                          }
                      }
                  }

                ResultSet rs = stmnt.executeQuery();

                int count = 0;
                // count is incremented once per row read, not per row kept, so rows dropped by the
                // read check still use up the limit. With pMaxCount 3 and one unreadable row among
                // the first three, two objects come back. A pMaxCount of zero or less returns an
                // empty list.
                while (rs.next() && count++ < pMaxCount)
                  {
                    T pC = pObj.getInstance(c);
                    pC.init(rs);

                    if (pC instanceof DBRightObject)
                      {
                        DBRightObject r = (DBRightObject) pC;
                        r.initRight();
                        if (r.canRead() || r.canReadName()) ret.add(pC);
                      }
                    else
                      {
                        ret.add(pC);
                      }
                  }

                ok = true;
              }
            catch (CommunicationsException ce)
              {
                FODebug.println("stmnt: " + pStmnt + " tryCount: " + tryCount);
                printObjects(paramArray);
                ce.printStackTrace();
                try
                  {
                    ok = isValid(connect);
                  }
                catch (Exception ex)
                  {
                    ex.printStackTrace();
                  }
              }
            catch (InterruptedException ex)
              {
                FODebug.println("stmnt: " + pStmnt + " tryCount: " + tryCount);
                printObjects(paramArray);
                ex.printStackTrace();
              }
            catch (SQLException se)
              {
                FODebug.println("stmnt: " + pStmnt);
                printObjects(paramArray);
                se.printStackTrace();

                try
                  {
                    ok = isValid(connect);
                  }
                catch (Exception ex)
                  {
                    ex.printStackTrace();
                  }
              }
            finally
              {
                if (stmnt != null)
                  {
                    try
                      {
                        stmnt.close();
                      }
                    catch (Exception ex)
                      {
                        ex.printStackTrace();
                      }
                    stmnt = null;
                  }
                freeConnection(con);
              }
          }
        while (!ok && tryCount++ < 10);
        return ret;
      }

    @Override
    public ArrayList<Integer> getIntegerSelect(String pStmnt, Object[] paramArray) throws Exception
      {
        PreparedStatement stmnt = null;
        ArrayList<Integer> ret = new ArrayList<Integer>();
        Connection connect = null;
        DBConnection con = null;
        boolean ok = false;
        int tryCount = 0;
        do
          {
            try
              {
                ret.clear();
                con = getPoolConnection();
                con.setRemark("getIntegerSelect: " + pStmnt);
                connect = con.getConnection();

                stmnt = connect.prepareStatement(pStmnt);

                for (int i = 0; i < paramArray.length; i++)
                  { // ======== setting parameter ====
                    Object obj = paramArray[i];
                    if (obj == null) stmnt.setNull(i + 1, java.sql.Types.INTEGER);
                    else
                      {
                        if (obj instanceof Date)
                          {
                            Factory.setTime(dbType, stmnt, i + 1, obj);
                          }
                        else
                          {
                            stmnt.setObject(i + 1, obj);
                          }
                      }
                  }

                ResultSet rs = stmnt.executeQuery();

                while (rs.next()) ret.add(new Integer(rs.getInt(1)));

                ok = true;
              }
            catch (SQLException se)
              {
                FODebug.println("stmnt: " + pStmnt);
                printObjects(paramArray);
                se.printStackTrace();
                try
                {
                  ok = isValid(connect);
                }
                catch (Exception ex)
                {
                  ex.printStackTrace();
                }
              }
            finally
              {
                if (stmnt != null)
                  {
                    try
                      {
                        stmnt.close();
                      }
                    catch (Exception ex)
                      {
                        ex.printStackTrace();
                      }
                    stmnt = null;
                  }
                freeConnection(con);
              }
          }
        while (!ok && tryCount++ < 10);
        
        return ret;
      }

    @Override
    public long getSelectTime(String pStmnt, Object[] paramArray) throws Exception
      {
        PreparedStatement stmnt = null;
        Connection connect = null;
        DBConnection con = null;

        long ret = 0;
        boolean ok = false;
        int tryCount = 0;
        do
          {
            try
              {
                con = getPoolConnection();
                con.setRemark("getSelectTime: " + pStmnt);
                connect = con.getConnection();
                
                stmnt = connect.prepareStatement(pStmnt);

                for (int i = 0; i < paramArray.length; i++)
                  { // ======== setting parameter ====
                    Object obj = paramArray[i];
                    if (obj == null) stmnt.setNull(i + 1, java.sql.Types.INTEGER);
                    else
                      {
                        if (obj instanceof Date)
                          {
                            Factory.setTime(dbType, stmnt, i + 1, obj);
                          }
                        else
                          {
                            stmnt.setObject(i + 1, obj);
                          }
                      }
                  }

                ResultSet rs = stmnt.executeQuery();

                // 0 is returned when the query yields no row, or when the attempts end without a
                // value.
                if (rs.next()) ret = getDBTool().getDATE(rs, 1);

                ok = true;
              }
            catch (InterruptedException ex)
              {
                FODebug.println("stmnt: " + pStmnt + " tryCount: " + tryCount);
                printObjects(paramArray);
                ex.printStackTrace();
              }
            catch (SQLException se)
              {
                FODebug.println("stmnt: " + pStmnt);
                se.printStackTrace();
                try
                  {
                    ok = isValid(connect);
                  }
                catch (Exception ex)
                  {
                    ex.printStackTrace();
                  }
              }
            finally
              {
                if (stmnt != null)
                  {
                    try
                      {
                        stmnt.close();
                      }
                    catch (Exception ex)
                      {
                        ex.printStackTrace();
                      }
                    stmnt = null;
                  }
                freeConnection(con);
              }
          }
        while (!ok && tryCount++ < 10);
        return ret;
      }
    
    @Override 
    public synchronized long getSelectID(String pTable) throws Exception
      {
        if (dbType == MYSQL) return getSelectMySQLID(pTable);
        else if (dbType == MSSQL) return getSelectMSSQLID(pTable, 10);
        else return getSelectOracleID(pTable);
      }

    public synchronized long getSelectOracleID(String pTable) throws Exception
      {
        PreparedStatement stmnt = null;
        Connection connect = null;
        DBConnection con = null;

        long ret = 0;
        boolean ok = false;
        int tryCount = 0;
        do
          {
            try
              {
                con = getPoolConnection();
                con.setRemark("getSelectOracleID");
                connect = con.getConnection();

                // The table name is concatenated into the sequence name, so pTable must be a plain
                // table name and not outside input.
                stmnt = connect.prepareStatement("SELECT web.seq" + pTable + ".nextVal FROM  dual");

                ResultSet rs = stmnt.executeQuery();

                // ret stays 0 if no row comes back or if every attempt fails.
                if (rs.next()) ret = rs.getLong(1);

                ok = true;
              }
            catch (SQLException se)
              {
                FODebug.println("Key stmnt: " + pTable);
                se.printStackTrace();
                try
                {
                  ok = isValid(connect);
                }
                catch (Exception ex)
                {
                  ex.printStackTrace();
                }
              }
            finally
              {
                if (stmnt != null)
                  {
                    try
                      {
                        stmnt.close();
                      }
                    catch (Exception ex)
                      {
                        ex.printStackTrace();
                      }
                    stmnt = null;
                  }
                freeConnection(con);
              }
          }
        while (!ok && tryCount++ < 10);
        return ret;
      }

    Semaphore semaphoreSelectMySQLID = new Semaphore(1);
    
    /**
     * This method is not synchronized itself. Callers are instead serialized by
     * semaphoreSelectMySQLID, which waits at most 10 seconds and otherwise returns 0.
     */
    public  long getSelectMySQLID(String pTable) throws Exception
      {
        PreparedStatement stmnt = null;
        Connection connect = null;
        DBConnection con = null;

        long ret = 0;
        boolean ok = false;
        int tryCount = 0;
        try
        {
        if (semaphoreSelectMySQLID.tryAcquire(10, TimeUnit.SECONDS)) 
        {

        do
          {
            try
              {
                con = getPoolConnection();
                con.setRemark("getSelectMySQLID");
                connect = con.getConnection();

                // The table name goes in as a bound parameter of getdbkey, not into the SQL text.
                stmnt = connect.prepareStatement("SELECT getdbkey(?)");
                stmnt.setString(1, pTable);

                ResultSet rs = stmnt.executeQuery();

                if (rs.next()) ret = rs.getLong(1);

                ok = true;
              }
            catch (CommunicationsException ec)
            {
              FODebug.println("Key stmnt: " + pTable);
              ec.printStackTrace();
              try
              {
                ok = isValid(connect);
              }
              catch (Exception ex)
              {
                ex.printStackTrace();
              }
            }
            catch (SQLException se)
              {
                FODebug.println("Key stmnt: " + pTable);
                se.printStackTrace();
              }
            finally
              {
                if (stmnt != null)
                  {
                    try
                      {
                        stmnt.close();
                      }
                    catch (Exception ex)
                      {
                        ex.printStackTrace();
                      }
                    stmnt = null;
                  }
                freeConnection(con);
              }
          }
        while (!ok && tryCount++ < 10);
        // Returning from inside the try still runs the finally block, which releases the
        // semaphore.
        return ret;
      }
        }
        finally
        {
          semaphoreSelectMySQLID.release();
        }
        
        return ret;
      }
    
    Semaphore semaphoreTVSelect = new Semaphore(1);




	@Override
	public  ArrayList<TimeValue> getTVSelect(String pStmnt, Object[] paramArray) throws Exception {
		ArrayList<TimeValue> list = null;
		if (semaphoreTVSelect.tryAcquire(2, TimeUnit.MINUTES)) {
			try {
				PreparedStatement stmnt = null;
				list = new ArrayList<TimeValue>();
				Connection connect = null;
				DBConnection dbConnection = null;
				try {
					dbConnection = getPoolConnection();
					dbConnection.setRemark("getTVSelect: " + pStmnt);
					connect = dbConnection.getConnection();
					stmnt = connect.prepareStatement(pStmnt);
					for (int i = 0; i < paramArray.length; i++) {
						Object obj = paramArray[i];
						if (obj == null) {
							stmnt.setNull(i + 1, java.sql.Types.INTEGER);
						} else if (obj instanceof Date) {
							setTime(dbType, stmnt, i + 1, obj);
						} else {
							stmnt.setObject(i + 1, obj);
						}
					}
					ResultSet rs = stmnt.executeQuery();
					TimeValue set = null;
					while (rs.next()) {
						set = new TimeValue(getDBTool().getDATE(rs,1), rs.getDouble(2), rs.getInt(3), rs
								.getDouble(4), rs.getInt(5));
						list.add(set);
					}
				} catch (SQLException se) {
					FODebug.println("stmnt: " + pStmnt);
					se.printStackTrace();
				} finally {
					if (stmnt != null) {
						try {
							stmnt.close();
						} catch (Exception ex) {
							ex.printStackTrace();
						}
						stmnt = null;
					}
					freeConnection(dbConnection);
				}
			} finally {
				semaphoreTVSelect.release();
			}
		}
		return list;
	}

	@Override
	public  ArrayList<TimeValue> getTVSelectSmall(String pStmnt, Object[] paramArray) throws Exception {
		PreparedStatement stmnt = null;
		ArrayList<TimeValue> list = new ArrayList<TimeValue>();
		Connection connect = null;
		DBConnection dbConnection = null;
		try {
			dbConnection = getPoolConnection();
			dbConnection.setRemark("getTVSelectSnall: " + pStmnt);
			connect = dbConnection.getConnection();
			stmnt = connect.prepareStatement(pStmnt);
			for (int i = 0; i < paramArray.length; i++) {
				Object obj = paramArray[i];
				if (obj == null) {
					stmnt.setNull(i + 1, java.sql.Types.INTEGER);
				} else if (obj instanceof Date) {
					setTime(dbType, stmnt, i + 1, obj);
				} else {
					stmnt.setObject(i + 1, obj);
				}
			}
			ResultSet rs = stmnt.executeQuery();
			TimeValue set = null;
			while (rs.next()) {
				set = new TimeValue(getDBTool().getDATE(rs,1), rs.getDouble(2), rs.getInt(3));
				list.add(set);
			}
		} catch (SQLException se) {
			FODebug.println("stmnt: " + pStmnt);
			se.printStackTrace();
		} finally {
			if (stmnt != null) {
				try {
					stmnt.close();
				} catch (Exception ex) {
					ex.printStackTrace();
				}
				stmnt = null;
			}
			freeConnection(dbConnection);
		}
		return list;
	}

	@Override
	public  TimeValue getTimeValue(DBObject source, String pStmnt, Object[] paramArray)
			throws Exception {
		PreparedStatement stmnt = null;
		Connection connect = null;
		DBConnection dbConnection = null;
		TimeValue set = null;
		try {
			if ((getDBType() == MYSQL) && (pStmnt.indexOf("LIMIT 1") < 0)) {
				pStmnt += " LIMIT 1";
			}
			dbConnection = getPoolConnection();
			if (FODebug.show() && (source != null)) {
				if (source instanceof Channel) {
					Channel c = (Channel) source;
					dbConnection.setRemark("getTimeValue Ch: " + c.getDevice().getName() + "/" //$NON-NLS-1$//$NON-NLS-2$
							+ c.getName() + " St: " + pStmnt); //$NON-NLS-1$
				} else {
					dbConnection.setRemark("getTimeValue: " + pStmnt);
				}
			} else {
				dbConnection.setRemark("getTimeValue: " + pStmnt);
			}
			connect = dbConnection.getConnection();
			stmnt = connect.prepareStatement(pStmnt);
			for (int i = 0; i < paramArray.length; i++) {
				Object obj = paramArray[i];
				if (obj == null) {
					stmnt.setNull(i + 1, java.sql.Types.INTEGER);
				} else if (obj instanceof Date) {
					setTime(dbType, stmnt, i + 1, obj);
				} else {
					stmnt.setObject(i + 1, obj);
				}
			}
			stmnt.setMaxRows(1);
			ResultSet rs = stmnt.executeQuery();
			if (rs.next()) {
				set = new TimeValue(getDBTool().getDATE(rs,1), rs.getDouble(2), rs.getInt(3), rs
						.getDouble(4), rs.getInt(5));
			}
		} catch (SQLException se) {
			FODebug.println("stmnt: " + pStmnt);
			se.printStackTrace();
		} finally {
			if (stmnt != null) {
				try {
					stmnt.close();
				} catch (Exception ex) {
					ex.printStackTrace();
				}
				stmnt = null;
			}
			freeConnection(dbConnection);
		}
		return set;
	}

	public  String fillStmnt(String s, Object[] p) {
		String ret = s;
		Object o = null;
		for (int i = 0; i < p.length; i++) {
			o = p[i];
			if (o instanceof String) {
				ret = Toolbox.replaceFirst(ret, "?", "'" + (String) o + "'");
			} else if (o instanceof Date) {
				ret = Toolbox.replaceFirst(ret, "?", "'"
						+ DateTool.getGMTTimeString("yyyy.MM.dd HH:mm:ss", ((Date) o).getTime())
						+ "'");
			} else {
				ret = Toolbox.replaceFirst(ret, "?", o.toString());
			}
		}
		return ret;
	}

	@Override
	public  double getSelectValue(String pStmnt, Object[] paramArray) throws Exception {
		PreparedStatement stmnt = null;
		Connection connect = null;
		DBConnection dbConnection = null;
		double set = 0;
		try {
			dbConnection = getPoolConnection();
			dbConnection.setRemark("getSelectValue");
			connect = dbConnection.getConnection();
			stmnt = connect.prepareStatement(pStmnt);
			for (int i = 0; i < paramArray.length; i++) {
				Object obj = paramArray[i];
				if (obj == null) {
					stmnt.setNull(i + 1, java.sql.Types.INTEGER);
				} else if (obj instanceof Date) {
					setTime(dbType, stmnt, i + 1, obj);
				} else {
					stmnt.setObject(i + 1, obj);
				}
			}
			ResultSet rs = stmnt.executeQuery();
			if (rs.next()) {
				set = rs.getDouble(1);
			}
		} catch (SQLException se) {
			FODebug.println("stmnt: " + pStmnt);
			se.printStackTrace();
		} finally {
			if (stmnt != null) {
				try {
					stmnt.close();
				} catch (Exception ex) {
					ex.printStackTrace();
				}
				stmnt = null;
			}
			freeConnection(dbConnection);
		}
		return set;
	}

	long selectObjectCount = 0;

	@Override
	public  DBObject getSelectObject(DBObject dbObject, String pStmnt, Object[] paramArray)
			throws Exception {
		DBObject ret = null;
		PreparedStatement stmnt = null;
		Connection connect = null;
		DBConnection dbConnection = null;
		try {
			dbConnection = getPoolConnection();
			dbConnection.setRemark("getSelectObject");
			connect = dbConnection.getConnection();
			stmnt = connect.prepareStatement(pStmnt);
			for (int i = 0; i < paramArray.length; i++) {
				Object obj = paramArray[i];
				if (obj == null) {
					stmnt.setNull(i + 1, java.sql.Types.INTEGER);
				} else if (obj instanceof Date) {
					setTime(dbType, stmnt, i + 1, obj);
				} else {
					stmnt.setObject(i + 1, obj);
				}
			}
			ResultSet rs = stmnt.executeQuery();
			if (rs.next()) {
				ret = dbObject.getNew();
				ret.init(rs);
			}
		} catch (SQLException se) {
			se.printStackTrace();
		} finally {
			if (stmnt != null) {
				try {
					stmnt.close();
				} catch (Exception ex) {
					ex.printStackTrace();
				}
				stmnt = null;
			}
			freeConnection(dbConnection);
		}
		return ret;
	}

	public synchronized static void setTime(int dbType, PreparedStatement stmnt, int pos, long time)
			throws SQLException {
		setTime(dbType, stmnt, pos, new Date(time));
	}

	// database type 3 takes a timestamp in GMT+01:00, all others a GMT date string
	public synchronized static void setTime(int dbType, PreparedStatement stmnt, int pos, Object obj)
			throws SQLException {
		if (dbType == MSSQL) {
			stmnt.setTimestamp(pos, new Timestamp(((Date) obj).getTime()), Calendar
					.getInstance(TimeZone.getTimeZone("GMT+01:00"), Locale.GERMANY));//$NON-NLS-1$
		} else {
			stmnt.setString(pos, DateTool.getGMTTimeString("yyyy.MM.dd HH:mm:ss", ((Date) obj)
					.getTime()));
		}
	}

	@Override
	public  void reload(DBObject dbObject, String sqlStatement, Long id) throws Exception {
		PreparedStatement stmnt = null;
		Connection connect = null;
		DBConnection dbConnection = null;
		try {
			dbConnection = getPoolConnection();
			dbConnection.setRemark("reload " + dbObject.getClass().getName());
			connect = dbConnection.getConnection();
			stmnt = connect.prepareStatement(sqlStatement);
			stmnt.setLong(1, id.longValue());
			ResultSet rs = stmnt.executeQuery();
			if (rs.next()) {
				dbObject.init(rs);
			}
		} catch (SQLException se) {
			se.printStackTrace();
		} finally {
			if (stmnt != null) {
				try {
					stmnt.close();
				} catch (Exception ex) {
					ex.printStackTrace();
				}
				stmnt = null;
			}
			freeConnection(dbConnection);
		}
	}

	@Override
	public  String getSelectString(String pStmnt, Object[] paramArray) throws Exception {
		PreparedStatement stmnt = null;
		String ret = null;
		Connection connect = null;
		DBConnection dbConnection = null;
		try {
			dbConnection = getPoolConnection();
			dbConnection.setRemark("getSelectString");
			connect = dbConnection.getConnection();
			stmnt = connect.prepareStatement(pStmnt);
			for (int i = 0; i < paramArray.length; i++) {
				Object obj = paramArray[i];
				if (obj == null) {
					stmnt.setNull(i + 1, java.sql.Types.INTEGER);
				} else if (obj instanceof Date) {
					setTime(dbType, stmnt, i + 1, obj);
				} else {
					stmnt.setObject(i + 1, obj);
				}
			}
			ResultSet rs = stmnt.executeQuery();
			if (rs.next()) {
				ret = rs.getString(1);
			}
		} catch (SQLException se) {
			se.printStackTrace();
		} finally {
			if (stmnt != null) {
				try {
					stmnt.close();
				} catch (Exception ex) {
					ex.printStackTrace();
				}
				stmnt = null;
			}
			freeConnection(dbConnection);
		}
		return ret;
	}

	boolean storeListActive = false;
	Semaphore semaphoreStoreList = new Semaphore(1);

	@Override
	public  void storeList(DBObjectList<DBObject> list) throws Exception {
		if (semaphoreStoreList.tryAcquire(10, TimeUnit.MINUTES)) {
			try {
				storeListActive = true;
				storeListMySql(list);
			} finally {
				storeListActive = false;
				semaphoreStoreList.release();
			}
		} else {
			throw new frontoffice.Database.DBException("Timeout 10min", DBException.STORE_TIMEOUT);
		}
	}

	public  void storeListMySql(DBObjectList<DBObject> list) throws Exception {
		String stmnt = null;
		PreparedStatement stmntB = null;
		Connection connect = null;
		DBConnection dbConnection = null;
		Object[] paramArray = null;
		try {
			if (list.size() > 0) {
				DBObject first = list.get(0);
				dbConnection = getPoolConnection();
				dbConnection.setRemark("storeListMySql");
				connect = dbConnection.getConnection();
				connect.setAutoCommit(false);
				stmnt = first.getInsertStmnt();
				stmntB = connect.prepareStatement(stmnt);
				stmntB.setEscapeProcessing(true);

				for (DBObject o : list) {
					if (stmnt != null) {
						o.createID();
						paramArray = o.getInsertPara();
						Object obj = null;
						for (int i = 0; i < paramArray.length; i++) {
							obj = paramArray[i];
							if (obj == null) {
								stmntB.setNull(i + 1, java.sql.Types.INTEGER);
							} else if (obj instanceof Date) {
								setTime(dbType, stmntB, i + 1, obj);
							} else {
								stmntB.setObject(i + 1, obj);
							}
						}
						stmntB.addBatch();
					} else {
						o.store();
					}
				}
				if (stmntB != null) {
					stmntB.executeBatch();
				}
			}
		} catch (BatchUpdateException e) {
			// duplicate entries are only reported
			if (e.getMessage().indexOf("Duplicate entry") >= 0) {//$NON-NLS-1$
				FODebug.p("Error: " + e.getMessage());//$NON-NLS-1$
			} else {
				throw e;
			}
		} finally {
			if (stmntB != null) {
				try {
					stmntB.close();
				} catch (Exception e) {// nop
				}
			}
			if (connect != null) {
				if (connect.getAutoCommit() == false) {
					try {
						connect.commit();
					} catch (Exception e1) {// nop
					}
				}
				try {
					connect.setAutoCommit(true);
				} catch (Exception e) {
					e.printStackTrace();
				}
				freeConnection(dbConnection);
			}
		}
	}

	@Override
	public  void changeSystemPassword(String newPassword) throws Exception {
		if (getDBType() == MYSQL) {
			changeSystemPasswordMySQL(newPassword);
		} else {
			changeSystemPasswordOracle(newPassword);
		}
	}

	public  void changeSystemPasswordMySQL(String newPassword) throws Exception {
		String stmnt = null;
		PreparedStatement stmntB = null;
		con = null;
		boolean granted = false;
		try {
			con = getConnection();
			try {
				stmnt = "GRANT ALL PRIVILEGES ON *.* TO web@'localhost' IDENTIFIED BY ? WITH GRANT OPTION";//$NON-NLS-1$
				stmntB = con.prepareStatement(stmnt);
				stmntB.setString(1, newPassword);
				stmntB.execute();
				granted = true;
				stmnt = "FLUSH PRIVILEGES";//$NON-NLS-1$
				stmntB = con.prepareStatement(stmnt);
				stmntB.execute();
				stmnt = "GRANT ALL PRIVILEGES ON *.* TO web@'%' IDENTIFIED BY ? WITH GRANT OPTION";//$NON-NLS-1$
				stmntB = con.prepareStatement(stmnt);
				stmntB.setString(1, newPassword);
				stmntB.execute();
				stmnt = "FLUSH PRIVILEGES";//$NON-NLS-1$
				stmntB = con.prepareStatement(stmnt);
				stmntB.execute();
			} catch (Exception e) {
				e.printStackTrace();
				// once the password is granted it is stored, so the next start can connect
				if (!granted) throw e;
			}
			MainLogin l = MainLogin.getDefault();
			if (newPassword.equals(l.getMainPassword()) == false) {
				l.setMainPassword(newPassword);
				password = newPassword;
			}
		} finally {
			if (stmntB != null) {
				try {
					stmntB.close();
				} catch (Exception e) {
				}
			}
		}
	}

	public  void setProfileMySQL(Connection connection, boolean active) throws Exception {
		String stmnt = null;
		PreparedStatement stmntB = null;
		try {
			stmnt = "set profiling=?";//$NON-NLS-1$
			stmntB = connection.prepareStatement(stmnt);
			if (active) {
				stmntB.setInt(1, 1);
			} else {
				stmntB.setInt(1, 0);
			}
			stmntB.execute();
		} finally {
			if (stmntB != null) {
				try {
					stmntB.close();
				} catch (Exception e) {
				}
			}
		}
	}

	public  void changeSystemPasswordOracle(String newPassword) throws Exception {
		String stmnt = null;
		PreparedStatement stmntB = null;
		con = null;
		try {
			try {
				con = getConnection();
				Statement statement = con.createStatement();
				statement.executeUpdate("alter user web identified by " + quoteOraclePassword(newPassword));
				MainLogin l = MainLogin.getDefault();
				if (newPassword.equalsIgnoreCase(l.getMainPassword()) == false) {
					l.setMainPassword(newPassword);
					password = newPassword;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} finally {
			if (stmntB != null) {
				try {
					stmntB.close();
				} catch (Exception e) {// nop
				}
			}
		}
	}

	private static String quoteOraclePassword(String pwd) throws SQLException {
		if (pwd == null || pwd.length() == 0 || pwd.indexOf('"') >= 0 || pwd.indexOf('\u0000') >= 0) {
			throw new SQLException("Invalid password");//$NON-NLS-1$
		}
		return "\"" + pwd + "\"";//$NON-NLS-1$//$NON-NLS-2$
	}

	public synchronized void updateBlob(DBObject o, byte[] b) throws SQLException, DBException {
		Blob blob = null;
		PreparedStatement stmnt = null;

		try {
			stmnt = con.prepareStatement("select data from " + o.getMainTable() + " where " //$NON-NLS-1$//$NON-NLS-2$
					+ o.getMainTable() + "ID=?");//$NON-NLS-1$
			stmnt.setLong(1, o.getid());
			ResultSet rs = stmnt.executeQuery();
			if (rs.next()) {
				blob = rs.getBlob(1);
			}
		} catch (SQLException se) {
			se.printStackTrace();
		} finally {
			if (stmnt != null) {
				try {
					stmnt.close();
				} catch (Exception ex) {
					ex.printStackTrace();
				}
				stmnt = null;
			}
		}

		blob.setBytes(1, b);

		PreparedStatement stmntB = null;
		try {
			if ((b.length > 0) && (b != null)) {
				stmntB = con.prepareStatement("update " + o.getMainTable() + " set data =? where " //$NON-NLS-1$//$NON-NLS-2$
						+ o.getMainTable() + "ID=?"); //$NON-NLS-1$
				stmntB.setBlob(1, blob);
				stmntB.setLong(2, o.getid());
				stmntB.execute();
			} else {
				stmntB = con.prepareStatement("update " + o.getMainTable() + " set data =? where " //$NON-NLS-1$//$NON-NLS-2$
						+ o.getMainTable() + "ID=?"); //$NON-NLS-1$
				stmntB.setBlob(1, (Blob) null);
				stmntB.setLong(2, o.getid());
				stmntB.execute();
			}
			if (con.getAutoCommit() == false) {
				con.commit();
			}
		} finally {
			if (stmntB != null) {
				try {
					stmntB.close();
				} catch (Exception e) {// nop
				}
			}
		}
	}

	@Override
	public  void checkMSSQLID() throws Exception {
		PreparedStatement stmnt = null;
		Connection connect = null;
		DBConnection dbConnection = null;
		String sqlStatement = "select ID,NAME from sms.IDTABLE";//$NON-NLS-1$
		ArrayList<MSSQLTable> list = new ArrayList<MSSQLTable>();
		MSSQLTable table = null;
		try {
			dbConnection = getPoolConnection();
			dbConnection.setRemark("checkMSSQLID");
			connect = dbConnection.getConnection();
			stmnt = connect.prepareStatement(sqlStatement);
			ResultSet rs = stmnt.executeQuery();
			while (rs.next()) {
				table = new MSSQLTable(rs.getString("NAME"), rs.getLong("ID"));//$NON-NLS-1$//$NON-NLS-2$
				list.add(table);
			}
		} catch (SQLException se) {
			se.printStackTrace();
		} finally {
			if (stmnt != null) {
				try {
					stmnt.close();
				} catch (Exception ex) {
					ex.printStackTrace();
				}
				stmnt = null;
			}
			freeConnection(dbConnection);
		}
		for (MSSQLTable t : list) {
			try {
				checkMSTableID(t);
			} catch (Exception ex1) {
				ex1.printStackTrace();
			}
		}
	}

	public  void checkMSTableID(MSSQLTable table) throws Exception {
		PreparedStatement stmnt = null;
		Connection connect = null;
		DBConnection dbConnection = null;
		String sqlStatement = "select max(" + table.getName() + "ID) from web." + table.getName();//$NON-NLS-1$//$NON-NLS-2$//$NON-NLS-3$
		long currentID = 0;
		try {
			dbConnection = getPoolConnection();
			dbConnection.setRemark("checkMSTableID");
			connect = dbConnection.getConnection();
			stmnt = connect.prepareStatement(sqlStatement);
			ResultSet rs = stmnt.executeQuery();
			if (rs.next()) {
				currentID = rs.getLong(1);
			}
		} catch (SQLException se) {
			se.printStackTrace();
		} finally {
			if (stmnt != null) {
				try {
					stmnt.close();
				} catch (Exception ex) {
					ex.printStackTrace();
				}
				stmnt = null;
			}
			freeConnection(dbConnection);
		}
		if (currentID >= table.getID()) {
			String s = "update web.IDTABLE set ID=? where NAME like ?";//$NON-NLS-1$
			FODebug.println("ERROR ID: " + table.getName() + " " + currentID + " - " + table.getID());//$NON-NLS-1$ //$NON-NLS-2$
			Object[] o = new Object[2];
			o[0] = (currentID + 1);
			o[1] = table.getName();
			try {
				executeUpdate(s, o);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public  long getSelectMSSQLID(String pTable, int step) throws Exception {
		CallableStatement stmnt = null;
		Connection connect = null;
		DBConnection dbConnection = null;
		long ret = 0;
		try {
			dbConnection = getPoolConnection();
			dbConnection.setRemark("getSelectMSSQLID");
			connect = dbConnection.getConnection();
			stmnt = connect.prepareCall("{call " + getSchema()
					+ ".SEQTABLEID(?,?,?)}");//$NON-NLS-1$//$NON-NLS-2$
			stmnt.setString(1, getUpper(pTable, getSchema()));
			stmnt.setInt(2, step);
			stmnt.registerOutParameter(3, java.sql.Types.BIGINT);
			stmnt.execute();
			ret = stmnt.getLong(3);
		} catch (SQLException se) {
			FODebug.println("Key stmnt: " + pTable);
			se.printStackTrace();
		} finally {
			if (stmnt != null) {
				try {
					stmnt.close();
				} catch (Exception ex) {
					ex.printStackTrace();
				}
				stmnt = null;
			}
			freeConnection(dbConnection);
		}
		return ret;
	}


	
	@Override
	public synchronized boolean isValid()
	{
		boolean ret = false;
		try
		{
			con = getConnection();
		    if(con != null)
			{
		    	// isValid waits up to 10 seconds. When it reports false, a fresh connection is
		    	// fetched and checked.
		    	ret = con.isValid(10);
		    	if(ret == false)
		    	{
		    		con = null;
		    		con = getConnection();
		    		if (con != null)
		    		{
		    			// Called only so a broken connection throws here and the catch below tries
		    			// once more.
		    			con.getAutoCommit();
		    			ret = !con.isClosed();
		    		}
		    	}
			}
		}catch(Exception e) 
		{
			try
			{
				con = null;
    			con = getConnection();
    			if (con != null)
    			{
    				// A failure here is printed and the result stays false.
    				con.getAutoCommit();
    				ret = !con.isClosed();
    			}
			}catch(Exception e1) {e1.printStackTrace();}
		}
		return ret;
	}
	
	public static synchronized boolean isValid(Connection connect)
	{
		boolean ret = false;
		// A null connection is reported as not valid.
		if(connect != null)
		{
			try
			{
				ret =  connect.isValid(10);
			}catch(Exception e) 
			{
				// When isValid throws, the connection counts as valid if getAutoCommit succeeds
				// and it is not closed.
				try
				{
					connect.getAutoCommit();
					ret = ! connect.isClosed();	
				}catch(SQLException e2) {e2.printStackTrace();}
			}
		}
		return ret;
	}
	
	@Override
	public void initTableID() throws Exception
	{
		// Only types 3 and 1 are handled; other types do nothing.
		if(getDBType() == MSSQL)
			initTableIDsMSSQL();
		else if(getDBType() == MYSQL)
			initTableIDsMySql();
	}
	//****************************************************************************
	// MySql

	public void initTableIDsMySql() throws Exception
	{
		PreparedStatement stmnt = null;
		String s = "show tables";
		ArrayList<String> tableList = new ArrayList<String>();
		DBConnection dbConnection = null;
		try
		{
			dbConnection = getPoolConnection();
			dbConnection.setRemark("initTableIDsMySql");
			stmnt = dbConnection.getConnection().prepareStatement(s);
			ResultSet rs = stmnt.executeQuery();
			while(rs.next())
			{
				tableList.add(rs.getString(1));
			}
		} catch (SQLException se)
		{
			FODebug.println("stmnt: " + s); 
			se.printStackTrace();
		}finally
		{
			if(stmnt != null)
			{
				try{stmnt.close();}catch(Exception ex){ex.printStackTrace();}
				stmnt = null;
			}
			freeConnection(dbConnection);
		}
		// Names are read first and the pooled connection freed before the loop, so each table is
		// set up on its own connection; a failing table is logged and the rest still run.
		for(String name:tableList)
		{
			try
			{
				initMySQLTableID(name);
			}catch(Exception e){FODebug.println("Init ID faild for Table: " + name);}
		}			
	}

	public void initMySQLTableID(String tableName) throws Exception
	{ 
		// channeldata, dbkey and logdata are never given a key entry.
		if( !(tableName.equalsIgnoreCase("channeldata") || tableName.equalsIgnoreCase("dbkey") || tableName.equalsIgnoreCase("logdata")))
		{
			long  count = getMaxID(tableName);
			// Unlike the MS SQL path, dbkey gets the max ID itself, not max plus one: max 250
			// gives 1000, max 5000 gives 5000.
			if(count < 1000)
				count = 1000;
			doStatement("update dbkey set id="+count+" where upper(name) like upper('"+tableName+"')");
		}
	}

	//****************************************************************************
	// Microsoft SQL

	public void initTableIDsMSSQL() throws Exception
	{
		PreparedStatement stmnt = null ;
		String sqlStatement = null;
		ArrayList<String> list = new ArrayList<String>();
		DBConnection dbConnection = null;
		try
		{
			dbConnection = getPoolConnection();
			dbConnection.setRemark("initTableIDsMSSQL");
			sqlStatement = "select name from sysobjects where type='U'";
			stmnt = dbConnection.getConnection().prepareStatement(sqlStatement);
			ResultSet rs = stmnt.executeQuery();
			while(rs.next())
			{
				list.add(rs.getString(1));
			}
		} catch (SQLException se)
		{
	        // The duplicate-key error codes 1062 and 2627 are ignored without output.
	        if ( se.getErrorCode()== 1062 || se.getErrorCode()== 2627){}
			else
			{
				FODebug.println("Statement: " + sqlStatement); 
				se.printStackTrace();
			}
		}finally
		{
			if(stmnt != null)
			{
				try{stmnt.close();}catch(Exception ex){ex.printStackTrace();}
				stmnt = null;
			}
			freeConnection(dbConnection);
		}
		for (String name : list)
		{
			// These tables get no IDTABLE entry.
			if (name.equalsIgnoreCase("dtproperties") || name.equalsIgnoreCase("CHANNELDATA") || name.equalsIgnoreCase("LOGDATA") || name.equalsIgnoreCase("IDTABLE"))
			{
				// dont do it
			}
			else
			{
				try
				{
					initTableIDMSSQL(name);
				} catch (Exception e1)
				{
					FODebug.println("Init ID faild for Table: " + name);
				}
			}
		}
	}

	public void initTableIDMSSQL(String name) throws Exception
	{
		PreparedStatement stmnt = null;
		String sqlStatement = null;
		long maxID = 0;
		boolean exists = false;
		DBConnection dbConnection = null;
		try
		{
			dbConnection = getPoolConnection();
			dbConnection.setRemark("initTableIDMSSQL1");
			sqlStatement = "select count(*) from web.IDTABLE where NAME like ?";
			stmnt = dbConnection.getConnection().prepareStatement(sqlStatement);
			stmnt.setString(1, name);
			ResultSet rs = stmnt.executeQuery();
			if (rs.next())
			{
				if (rs.getLong(1) > 0)
				{
					exists = true;
				}
			}

		} catch (SQLException se)
		{
	        if ( se.getErrorCode()== 1062 || se.getErrorCode()== 2627){}
			else
			{
				FODebug.println("Statement: " + sqlStatement); 
				se.printStackTrace();
			}
		}finally
		{
			if(stmnt != null)
			{
				try{stmnt.close();}catch(Exception ex){ex.printStackTrace();}
				stmnt = null;
			}
			freeConnection(dbConnection);
		}
		// If the count query failed, exists stays false, so an insert is tried instead of an
		// update.
		try
		{
			dbConnection = getPoolConnection();
			dbConnection.setRemark("initTableIDMSSQL2");
			sqlStatement = "select max(" + name + "ID) from web." + name;
			stmnt = dbConnection.getConnection().prepareStatement(sqlStatement);
			ResultSet rs = stmnt.executeQuery();
			if (rs.next())
			{
				maxID = rs.getLong(1);
			}

		} catch (SQLException se)
		{
			if ( se.getErrorCode()== 1062 || se.getErrorCode()== 2627){}
			else
			{
				FODebug.println("Statement: " + sqlStatement); 
				se.printStackTrace();
			}
		}finally
		{
			if(stmnt != null)
			{
				try{stmnt.close();}catch(Exception ex){ex.printStackTrace();}
				stmnt = null;
			}
			freeConnection(dbConnection);
		}
		FODebug.p(name + " = "+maxID+" exists: " + exists);
		if(exists)
		{
			// The stored ID is one above the current max, floored at 1000: max 1499 gives 1500,
			// max 0 or an empty table gives 1000.
			if(maxID < 1000)
				doStatement("update web.IDTABLE set ID=1000 where NAME like '" + name + "'");
			else
				doStatement("update web.IDTABLE set ID="+(maxID+1)+" where NAME like '" + name + "'");
		}else
		{
			if(maxID < 1000)
				doStatement("insert into web.IDTABLE (NAME,ID) VALUES ( '" + name + "',1000)");
			else
				doStatement("insert into web.IDTABLE (NAME,ID) VALUES ( '" + name + "',"+(maxID+1)+")");
		}
	}

	//****************************************************************************
	// Oracle	
	
	public void initTableIDsOracle() throws Exception
	{
		PreparedStatement stmnt = null;
		String s = "select table_name from user_tables";
		ArrayList<String> tableList = new ArrayList<String>();
		DBConnection dbConnection = null;
		try
		{
			dbConnection = getPoolConnection();
			dbConnection.setRemark("initTableIDsMySql");
			stmnt = dbConnection.getConnection().prepareStatement(s);
			ResultSet rs = stmnt.executeQuery();
			while(rs.next())
			{
				tableList.add(rs.getString(1));
			}
		} catch (SQLException se)
		{
			FODebug.println("stmnt: " + s); 
			se.printStackTrace();
		}finally
		{
			if(stmnt != null)
			{
				try{stmnt.close();}catch(Exception ex){ex.printStackTrace();}
				stmnt = null;
			}
			freeConnection(dbConnection);
		}
		for(String name:tableList)
		{
			try
			{
				initSequenceOracle(name);
			}catch(Exception e){FODebug.println("Init ID faild for Table: " + name);}
		}			
	}

	public void initSequenceOracle(String tableName) throws Exception
	{ 
		if( !(tableName.equalsIgnoreCase("channeldata"))  )
		{
			String sequence = "seq"+tableName;
			try
			{
				// The sequence is dropped first so it can be recreated at the new start; error
				// 2289 means there was none. Other SQL errors are printed and non-SQL errors are
				// dropped, and the create still runs.
				doStatement("drop sequence seq"+tableName);
			}catch(Exception ex)
			{
				if(ex instanceof SQLException)
				{
					if(((SQLException)ex).getErrorCode() == 2289)
					{
						// sequence does not exist
					}
					else ex.printStackTrace();
				}
			}
			long  count = getMaxID(tableName);
			if(count < 1000)
				count = 1000;
			// The sequence starts 11 above the floored max ID and steps by 10: max 1234 starts at
			// 1245, then 1255; max 0 starts at 1011.
			doStatement("create sequence "+sequence+" start with " + (count+11) + " increment by 10");
			// Both roles get select on the new sequence, since dropping it removed the earlier
			// grants.
			doStatement("grant select on "+sequence+" to webuser_role");
			doStatement("grant select on "+sequence+" to websystem_role");
		}
	}

	//****************************************************************************

	public long getMaxID(String tableName)
	{
		long ret = 0;
		PreparedStatement stmnt = null;
		DBConnection dbConnection = null;
		try
		{
			dbConnection = getPoolConnection();
			dbConnection.setRemark("getMaxID");
			// The ID column is the table name followed by "ID". An empty table yields SQL NULL,
			// read as 0; any error also returns 0, which callers raise to the 1000 floor.
			String stmntText = "SELECT max("+tableName+"ID) FROM " + tableName;
			stmnt = dbConnection.getConnection().prepareStatement(stmntText);
			ResultSet rs = stmnt.executeQuery();
			if(rs.next())
			{
				ret = rs.getLong(1);
			}
		} catch (Exception se)
		{
			se.printStackTrace();
		}finally
		{
			if(stmnt != null)
			{
				try{stmnt.close();}catch(Exception ex){ex.printStackTrace();}
				stmnt = null;
			}
			freeConnection(dbConnection);
		}
		return ret;
	}

	@Override
	public long getRowCount(String tableName)
	{
		long ret = 0;
		PreparedStatement stmnt = null;
		DBConnection dbConnection = null;
		try
		{
			dbConnection = getPoolConnection();
			dbConnection.setRemark("getRowCount");
			// Returns 0 on any error, the same as for an empty table.
			String stmntText = "SELECT count(*) FROM " + tableName;
			stmnt = dbConnection.getConnection().prepareStatement(stmntText);
			ResultSet rs = stmnt.executeQuery();
			if(rs.next())
			{
				ret = rs.getLong(1);
			}
		} catch (Exception se)
		{
			se.printStackTrace();
		}finally
		{
			if(stmnt != null)
			{
				try{stmnt.close();}catch(Exception ex){ex.printStackTrace();}
				stmnt = null;
			}
			freeConnection(dbConnection);
		}
		return ret;
	}

	@Override
	public ArrayList<String> tableNames() throws Exception
	{
		// Any type other than 3 is listed with the MySQL query.
		if(getDBType() == MSSQL)
			return tableNamesMSSQL();
		else
			return tableNamesMySql();	
	}

	//****************************************************************************
	// Oracle

	public ArrayList<String> tableNamesOracle() throws Exception
	{
		PreparedStatement stmnt = null;
		String s = "select table_name from user_tables order by table_name";
		ArrayList<String> tableList = new ArrayList<String>();
		try
		{
			// Uses the factory's own connection, not the pool, so nothing is freed here; on an SQL
			// error the names read so far are returned.
			stmnt = getConnection().prepareStatement(s);
			ResultSet rs = stmnt.executeQuery();
			while(rs.next())
			{
				tableList.add(rs.getString(1));
			}
			return tableList;
		} catch (SQLException se)
		{
			FODebug.println("stmnt: " + s); 
			se.printStackTrace();
			return tableList;
		}finally
		{
			if(stmnt != null)
			{
				try{stmnt.close();}catch(Exception ex){ex.printStackTrace();}
				stmnt = null;
			}
		}
	}
	//****************************************************************************
	// MySql

	public ArrayList<String> tableNamesMySql() throws Exception
	{
		PreparedStatement stmnt = null;
		String s = "show tables";
		ArrayList<String> tableList = new ArrayList<String>();
		try
		{
			stmnt = getConnection().prepareStatement(s);
			ResultSet rs = stmnt.executeQuery();
			while(rs.next())
			{
				tableList.add(rs.getString(1));
			}
			return tableList;
		} catch (SQLException se)
		{
			FODebug.println("stmnt: " + s); 
			se.printStackTrace();
			return tableList;
		}finally
		{
			if(stmnt != null)
			{
				try{stmnt.close();}catch(Exception ex){ex.printStackTrace();}
				stmnt = null;
			}
		}
	}
	//****************************************************************************
	// MicrosoftSQL

	public ArrayList<String> tableNamesMSSQL() throws Exception
	{
		PreparedStatement stmnt = null;
		String s = "select name from sysobjects where type='U' order by name";
		ArrayList<String> tableList = new ArrayList<String>();
		try
		{
			stmnt = getConnection().prepareStatement(s);
			ResultSet rs = stmnt.executeQuery();
			while(rs.next())
			{
				tableList.add(rs.getString(1));
			}
			return tableList;
		} catch (SQLException se)
		{
			FODebug.println("stmnt: " + s); 
			se.printStackTrace();
			return tableList;
		}finally
		{
			if(stmnt != null)
			{
				try{stmnt.close();}catch(Exception ex){ex.printStackTrace();}
				stmnt = null;
			}
		}
	}
	//****************************************************************************
	public static DBFactory getFactory(String host,String instance,String user,String password,String currentUser)throws Exception
	{
		Factory factory = null;
		boolean ok = false;
		int x = 0;
		// The factory is constructed up to ten times until one attempt succeeds.
		while(!ok && x++ < 10)
		{
			try
			{
				factory = new Factory(host,instance,user,password);
				ok = true;
			}catch(ExportException e)
			{
				e.printStackTrace();
			}catch(Exception e)
			{
				e.printStackTrace();
			}
		}
		boolean cok = false;
		Exception myException = null;
		try
		{
			cok = factory.connect();
		}catch(Exception e)
		{
			myException = e;
		}
		// A failed connect that threw rethrows that exception; a plain false result returns null.
		if(!cok )
		{
			factory = null;
			if(myException != null)
				throw myException;
		}else
		{
		    MainLogin l = MainLogin.getDefault();
			try
			{
			    String ip = MyIP.getDefault().getIP();
			    String name = MyIP.getDefault().getHostName();
			    FODebug.p("IP:"+ip+"  HostName: " + name);
			    if(name == null)
			        name = "localhost";
			    // For the main user, a changed password is stored in MainLogin first.
			    if(currentUser.equalsIgnoreCase(l.getMainUser()))
				{
			    	if (!password.equalsIgnoreCase(l.getMainPassword()))
			    		l.setMainPassword(password);
			    	// On webdb the main user is accepted only for localhost, this machine's name
			    	// or address, a partly matching name, a local address, or when this machine's
			    	// address starts with 192. or 10.; otherwise null is returned.
			    	if(instance.equalsIgnoreCase("webdb"))
			    	{
				    	// the main user may only work on a local or private host
				    	boolean hostValid = false;
				    	if(host.equalsIgnoreCase("localhost") || host.equals("127.0.0.1"))
				    		hostValid = true;
				    	else if(host.equalsIgnoreCase(name) || host.equals(ip))
				    		hostValid = true;
				    	else if(ip.startsWith("192.") || ip.startsWith("10."))
				    		hostValid = true;
				    	else if(name.toUpperCase().indexOf(host.toUpperCase()) >= 0)
				    		hostValid = true;
				    	else if(host.toUpperCase().indexOf(name.toUpperCase()) >= 0)
				    		hostValid = true;
				    	else if(MyIP.getDefault().checkIsLocalIP(host))
				    		hostValid = true;
				    	
				    	if(hostValid == false)
				    	{
						    factory = null;
						    ok = false;
				    	}
			    	}
				}
			}catch(Exception e)
			{
				e.printStackTrace();
			}
			
		}
		return factory;
	}
		
//*********************************************************************************************************************

	Semaphore semaphoreDataPackage = new Semaphore(1);
	
	@Override
	public void storeDataPackage(DataPackage dataPackage) throws Exception
	{
	    // Only one storeDataPackage runs at a time; a caller waits up to ten minutes for it and
	    // then gets STORE_TIMEOUT. The add path has its own semaphore, so it can run alongside
	    // this one.
	    if (semaphoreDataPackage.tryAcquire(10, TimeUnit.MINUTES))
		{
        	try
        	{
		    	Device device = null;
		    	if(getDBType() == MSSQL)
		    		device = storeDataPackageMSSql(dataPackage);
		    	else
		    		device = storeDataPackageMySql(dataPackage);
		    	// Channels get the values of the last row only, stamped with that row's time; an
		    	// empty package updates nothing, and channel numbers the device lacks are skipped.
		    	if(device != null && dataPackage.rows().size() > 0)
		    	{
		    		DataPackageRow row = dataPackage.rows().get(dataPackage.rows().size()-1);
		    		long time = row.getTimeStamp();
		    		long firstTime = dataPackage.rows().get(0).getTimeStamp();
		    		Channel channel = null;
			    	for(DataPackageValue value:row.values())
			    	{
			    		channel = device.getChannel(value.getChannelNr());
			    		if(channel != null)
			    			channel.updateLastData(time, value.getValue());
			    	}
		    		// Change handlers get the first row's time as the start of the new data, and
		    		// only when it is positive.
		    		if(firstTime > 0)
		    		{
		    			DataChangeHandler.getDefault(this).update(device,firstTime);
		    		}
		    	}
        	}finally
        	{
        		// Released in finally so an exception while storing does not block later callers.
        		semaphoreDataPackage.release();
        	}
		}else
			throw new DBException("Timeout 10min", DBException.STORE_TIMEOUT);
    }
	
//*********************************************************************************************************************

	Semaphore semaphoreDataPackageAdd = new Semaphore(1);
	
	@Override
	public void storeDataPackageAdd(DataPackage dataPackage) throws Exception
	{
	    // Same as storeDataPackage, but through the add store methods and a separate permit.
	    if (semaphoreDataPackageAdd.tryAcquire(10, TimeUnit.MINUTES))
		{
        	try
        	{
    	    	Device device = null;
    	    	if(getDBType() == MSSQL)
    	    		device = storeDataPackageMSSqlAdd(dataPackage);
    	    	else
    	    		device = storeDataPackageMySqlAdd(dataPackage);
		    	if(device != null && dataPackage.rows().size() > 0)
		    	{
		    		DataPackageRow row = dataPackage.rows().get(dataPackage.rows().size()-1);
		    		long time = row.getTimeStamp();
		    		long firstTime = dataPackage.rows().get(0).getTimeStamp();
		    		Channel channel = null;
			    	for(DataPackageValue value:row.values())
			    	{
			    		channel = device.getChannel(value.getChannelNr());
			    		if(channel != null)
			    			channel.updateLastData(time, value.getValue());
			    	}
		    		if(firstTime > 0)
		    		{
		    			DataChangeHandler.getDefault(this).update(device,firstTime);
		    		}
		    	}
        	}finally
        	{
        		semaphoreDataPackageAdd.release();
        	}
		}else
			throw new DBException("Timeout 10min", DBException.STORE_TIMEOUT);
    }
	//*********************************************************************************************************************
	public Device storeDataPackageMySql(DataPackage dataPackage) throws Exception
	{
    	PreparedStatement stmnt = null;
    	PreparedStatement stmntB = null;
    	int rowsAffected = 0;
    	Device device = null;
    	String dataSetStmnt = null;
    	String channelDataStmnt = null;
    	Connection connect = null;
    	DBConnection dbConnection = null;
    	try
    	{
    		dbConnection = getPoolConnection();
    		dbConnection.setRemark("storeDataPackageMySql");
    		connect = dbConnection.getConnection();
    		connect.setAutoCommit(false);
		 	device = Device.get(this, dataPackage.getDeviceID());
	    	if(device == null)
	    		device = Device.find(this, dataPackage.getDeviceName());
	    	// Each channel's factor and offset are copied into the package before any row is
	    	// written.
	    	for(Channel channel:device.channels())
	    	{
	    		dataPackage.setFactor(channel.getChannelNr(), channel.getFactor());
	    		dataPackage.setOffset(channel.getChannelNr(), channel.getOffset());
	    	}
	    	dataSetStmnt = "INSERT INTO "+getSchema()+".dataset (DataSetID,TimeStamp,DeviceID,Period,Status) VALUES (?,?,?,?,?)";
	    	channelDataStmnt = "INSERT INTO "+getSchema()+".channeldata (DataSetID,ChannelNr,Value,CorrectedValue,CorrectedType) VALUES (?,?,?,?,?)";
	    	DBKeyGenerator key = DataSet.getKeyGenerator(this);
	    	long id = 0;
	    	int i = 0;
	    	ArrayList<DataPackageValue> dList = null;
	    	boolean ok = false;
	    	for(DataPackageRow row : dataPackage.rows())
	    	{
    			dList = row.values();
	    		// Rows without values are skipped and take no key.
	    		if(dList.size() > 0)
		    	{
		    		try
		    		{
		    			stmnt = connect.prepareStatement(dataSetStmnt);
		    			// A key is taken before the insert, so a data set skipped as a duplicate
		    			// still uses up one id.
		    			id = key.getNext();
		    			stmnt.setLong(1, id);
		    			// The time stamp is written as GMT text in the pattern yyyy.MM.dd
		    			// HH:mm:ss.
		    			stmnt.setString(2, DateTool.getGMTTimeString("yyyy.MM.dd HH:mm:ss", row.getTimeStamp()));
		    			stmnt.setLong(3, device.getid());
		    			stmnt.setInt(4, row.getPeriod());
		    			stmnt.setInt(5, 0);
		    			try
		    			{
		    				ok = false;
		    				rowsAffected = stmnt.executeUpdate();
		    				ok = true;
		    			}catch(Exception e)
		    			{
		    				// an already stored data set is skipped, other errors are passed on
		    				if( e.getMessage() != null && ( e.getMessage().indexOf("uidataset") > 0 || e.getMessage().indexOf("unique") > 0 )
		    						|| e.getMessage().indexOf("Duplicate") >= 0)
		    					;
		    				else
		    					throw e;
		    			}
		    			stmnt.close();
		    			stmnt = null;
		    			// Channel values are written only when this data set was newly inserted; a
		    			// duplicate data set gets no new channel data.
		    			if(ok)
		    			{
			        		stmntB = connect.prepareStatement(channelDataStmnt);
			        		stmntB.setEscapeProcessing(true);
			        		for(DataPackageValue value:dList)
			    	    	{
			        			// NaN values are left out of the batch, so a channel without a
			        			// reading has no channeldata row.
			        			if(!Double.isNaN(value.getValue()))
			        			{
			        				stmntB.setLong(1, id);
			        				stmntB.setInt(2, value.getChannelNr());
			        				stmntB.setBigDecimal( 3, getBigDeci(value.getValue()));
			        				stmntB.setBigDecimal(4, getBigDeci(value.getCorrectedValue()));
			        				stmntB.setBigDecimal(5, getBigDeci(value.getCorrectedType()));
			        				stmntB.addBatch();
			        			}
			    	    	}
			        		stmntB.executeBatch();
			        		stmntB.close();
		    			}
			        	i++;
			        	// Commits every 900 stored data sets, so 2000 rows commit after 900 and
			        	// 1800, and the last 200 are committed in the finally block; i also counts
			        	// rows skipped as duplicates.
			        	if(i % 900 == 0 )
			        	{
			        		if(!connect.getAutoCommit())
			        			connect.commit();
			        	}
		    		}catch(SQLException ex){
		    			// A failed row is logged and its statements closed; the loop goes on with
		    			// the next row and the rows already stored stay.
		    			ex.printStackTrace();
		    			if (ex.getMessage().toLowerCase().indexOf("duplicate") < 0 && ex.getMessage().toLowerCase().indexOf("uix_dataset") < 0)
		    				ex.printStackTrace();
		    			if(stmnt != null)
		    			{
		    				try{stmnt.close();}catch(Exception e){}
		    			}
		    			if(stmntB != null)
		    			{
		    				try{stmntB.close();}catch(Exception e){}
		    			}
		    		}
		    	}
	    	}
	    	return device;
	    }catch (SQLException e)
	    {
	    	e.printStackTrace();
	    	return device;
	    }finally
	    {
	    	if(connect != null)
	    	{
			    try
			    {
			    	// The final commit runs even after a failed row, so every row stored before or
			    	// after it is kept; a commit failure is discarded.
			    	if(!connect.getAutoCommit())
			    		connect.commit();
			    }catch(Exception e){e = null;}
			    try
			    {
			    	// Auto-commit is restored before the connection goes back to the pool, so the
			    	// next user does not inherit manual transactions.
			    	connect.setAutoCommit(true);
			    }catch(Exception ex){ex.printStackTrace();}
			    freeConnection(dbConnection);
		    	}
		    if(stmnt != null)
	    	{
		    	try
		    	{
		    		stmnt.close();
		    	}catch(Exception ex){ex.printStackTrace();}
	    		stmnt = null;
	    	}
	    }
    }


	/**
	 * Stores every non-empty row of the package as a new data set with its channel values, and
	 * returns the device the package was matched to.
	 */
	public Device storeDataPackageMSSql(DataPackage dataPackage) throws Exception
	{
		PreparedStatement stmnt = null,stmntB = null;
		int rowsAffected = 0;
		Device device = null;
		DataPackageValue value;
		String dataSetStmnt,channelDataStmnt;
		boolean ok;
		DBKeyGenerator key;
		long id;
		Connection connect = null;
		DBConnection dbConnection = null;
		ArrayList<DataPackageValue> dList;

		dataSetStmnt = null;
		channelDataStmnt = null;

		try
		{
			dbConnection = getPoolConnection();
			dbConnection.setRemark("storeDataPackageMSSql");
			connect = dbConnection.getConnection();
			connect.setAutoCommit(false);
			// The device is looked up by ID first, and by name only when the ID finds none.
			device = Device.get(this,dataPackage.getDeviceID());
			if(device == null)
					device = Device.find(this,dataPackage.getDeviceName());
			// Each channel's factor and offset are put into the package before its rows are read.
			for(Channel channel:device.channels())
			{
				dataPackage.setFactor(channel.getChannelNr(),channel.getFactor());
				dataPackage.setOffset(channel.getChannelNr(),channel.getOffset());
			}

			dataSetStmnt = "INSERT INTO " + getSchema() + ".dataset (DataSetID,TimeStamp,DeviceID,Period,Status) VALUES (?,?,?,?,?)";
			channelDataStmnt = "INSERT INTO " + getSchema() + ".channeldata (DataSetID,ChannelNr,Value,CorrectedValue,CorrectedType) VALUES (?,?,?,?,?)";
			key = DataSet.getKeyGenerator(this);
			id = 0;
			int i = 0;
			dList = null;
			ok = false;
			for(DataPackageRow row : dataPackage.rows())
			{
				dList = row.values();
				// Rows without values create no data set and do not count toward the commit
				// interval.
				if(dList.size()>0)
				{
					try
					{
						stmnt = connect.prepareStatement(dataSetStmnt);
						id = key.getNext();
						stmnt.setLong(1,id);
						// The timestamp is written through a fixed GMT+01:00 calendar, so stored
						// times follow that offset whatever the server zone is.
						stmnt.setTimestamp(2,new Timestamp(row.getTimeStamp()),Calendar.getInstance(TimeZone.getTimeZone("GMT+01:00"),Locale.GERMANY));
						stmnt.setLong(3,device.getid());
						stmnt.setInt(4,row.getPeriod());
						stmnt.setInt(5,0);
						try
						{
							// ok becomes true only when the insert returns. A skipped duplicate
							// leaves it false, so no channel data is written for that row and its
							// generated key stays unused.
							ok = false;
							rowsAffected = stmnt.executeUpdate();
							ok = true;
						}
						catch(Exception e)
						{
							// an already existing data set is reported and skipped
							if(e.getMessage() != null && (e.getMessage().indexOf("uidataset")>0 || e.getMessage().indexOf("unique")>0 || e.getMessage().indexOf("UIX_DATASET")>0))
							{
								FODebug.println("Error: uidataset");
								FODebug.p("Row: " + DateTool.getTimeString(row.getTimeStamp()) + " " + device.getName());
							}
							else
								throw e;
						}


						stmnt.close();
						stmnt = null;

						if(ok)
						{
							stmntB = connect.prepareStatement(channelDataStmnt);
							stmntB.setEscapeProcessing(true);
							for(Iterator<DataPackageValue> values=dList.iterator();values.hasNext();)
							{
								value = values.next();
								// NaN values are not stored, but a row holding only NaN values
								// still gets its data set.
								if(!Double.isNaN(value.getValue()))
								{
									stmntB.setLong(1,id);
									stmntB.setInt(2,value.getChannelNr());
									stmntB.setBigDecimal(3,getBigDeci(value.getValue()));
									stmntB.setBigDecimal(4,getBigDeci(value.getCorrectedValue()));
									stmntB.setBigDecimal(5,getBigDeci(value.getCorrectedType()));
									stmntB.addBatch();
								}
							}
							stmntB.executeBatch();
							stmntB.close();
						}

						// i counts only non-empty rows that completed without an SQLException.
						// With auto-commit off, every 900th such row commits the work so far.
						i++;
						if(i%900 == 0 && !connect.getAutoCommit())
							connect.commit();
					}
					catch(SQLException ex)
					{
						ex.printStackTrace();
						if(ex.getMessage().toLowerCase().indexOf("duplicate")<0)
							ex.printStackTrace();
						if(stmnt != null)
							try
						{
								stmnt.close();
						}
						catch(Exception e)
						{
						}
						if(stmntB != null)
							try
						{
								stmntB.close();
						}
						catch(Exception e)
						{
						}
					}
				}
			}						
		}
		catch(SQLException e)
		{
			e.printStackTrace();
		}
		finally
		{
			if(connect != null)
			{
				try
				{
					// Whatever remains uncommitted is committed even when the loop ended by an
					// exception, so a partly stored package is kept rather than rolled back.
					if(!connect.getAutoCommit())
						connect.commit();
				}
				catch(Exception e)
				{
				}
				try
				{
					// Auto-commit is restored before the connection goes back to the pool, so
					// later users do not inherit manual commit.
					connect.setAutoCommit(true);
				}
				catch(Exception e)
				{
					e.printStackTrace();
				}
				freeConnection(dbConnection);
			}
			if(stmnt != null)
			{
				try
				{
					stmnt.close();
				}
				catch(Exception e)
				{
					e.printStackTrace();
				}
				stmnt = null;
			}
		}
		return device;
	}

	/**
	 * Merges into existing data sets. A row whose minute-rounded time matches a stored data set
	 * reuses its ID and only adds channels that are not yet stored.
	 */
	public Device storeDataPackageMySqlAdd(DataPackage dataPackage) throws Exception
	{
		PreparedStatement stmnt = null,stmntB = null;
		int rowsAffected = 0;
		Device device = null;
		DataPackageValue value;
		String dataSetStmnt,channelDataStmnt;
		boolean added,ok;
		DBKeyGenerator key;
		long id;
		Connection connect = null;
		DBConnection dbConnection = null;
		DataSet d,dataSet;
		HashMap<Long,DataSet> map;

		map = new HashMap<Long,DataSet>();
		dataSetStmnt = null;
		channelDataStmnt = null;

		try
		{
			dbConnection = getPoolConnection();
			dbConnection.setRemark("storeDataPackageMySqlAdd");
			connect = dbConnection.getConnection();
			connect.setAutoCommit(false);
			device = Device.get(this,dataPackage.getDeviceID());
			if(device == null)
					device = Device.find(this,dataPackage.getDeviceName());
			for(Channel channel:device.channels())
			{
				dataPackage.setFactor(channel.getChannelNr(),channel.getFactor());
				dataPackage.setOffset(channel.getChannelNr(),channel.getOffset());
			}
			// Existing data sets are loaded from 1000 ms before the earliest row up to the latest,
			// keyed by minute-rounded time. Two sets in the same minute leave only the later one
			// in the map.
			for(Iterator<DataSet> ds = device.dataSetsFillAll(dataPackage.getMinTime()-1000,dataPackage.getMaxTime()).iterator(); ds.hasNext();)
			{
				d = ds.next();
				map.put(d.getTimeRoundMin(),d);
			}
			dataSetStmnt = "INSERT INTO " + getSchema() + ".dataset (DataSetID,TimeStamp,DeviceID,Period,Status) VALUES (?,?,?,?,?)";
			channelDataStmnt = "INSERT INTO " + getSchema() + ".channeldata (DataSetID,ChannelNr,Value,Type,CorrectedValue,CorrectedType) VALUES (?,?,?,?,?,?)";
			key = DataSet.getKeyGenerator(this);
			id = 0;
			dataSet = null;
			int i = 0;
			for(DataPackageRow row : dataPackage.rows())
			{
				i++;
				try
				{
					dataSet = map.get(row.getTimeRoundMin());
					if(dataSet == null)
					{
						stmnt = connect.prepareStatement(dataSetStmnt);
						id = key.getNext();
						stmnt.setLong(1,id);
						// MySQL gets the time as a GMT string in yyyy.MM.dd HH:mm:ss form instead
						// of a Timestamp.
						stmnt.setString(2,DateTool.getGMTTimeString("yyyy.MM.dd HH:mm:ss", row.getTimeStamp()));
						stmnt.setLong(3,device.getid());
						stmnt.setInt(4,row.getPeriod());
						stmnt.setInt(5,0);
						rowsAffected = stmnt.executeUpdate();
						stmnt.close();
						stmnt = null;
					}
					else id = dataSet.getid();
					{
						// This block is not part of the else. It runs for new and existing data
						// sets alike, with id holding either the fresh key or the stored one.
						stmntB = connect.prepareStatement(channelDataStmnt);
						stmntB.setEscapeProcessing(true);
						ok = true;
						added = false;
						for(Iterator<DataPackageValue> values=row.values().iterator();values.hasNext();)
						{
							value = values.next();
							// channels already stored for an existing data set are skipped
							if(dataSet != null)
							{
								ok = true;
								for(Iterator<ChannelData> chds=dataSet.channelDatas().iterator();chds.hasNext();)
								{
									ChannelData cd = chds.next();
									if(cd.getChannelNr() == value.getChannelNr())
									{
										ok = false;
										break;
									}
								}
							}
							else
								ok = true;
							// For a new data set every non-NaN value is written. For an existing
							// one, a channel already present in its channel data is skipped.
							if(!Double.isNaN(value.getValue()) && ok)
							{
								stmntB.setLong(1,id);
								stmntB.setInt(2,value.getChannelNr());
								stmntB.setBigDecimal(3,getBigDeci(value.getValue()));
								stmntB.setBigDecimal(4,getBigDeci(value.getType()));
								stmntB.setBigDecimal(5,getBigDeci(value.getCorrectedValue()));
								stmntB.setBigDecimal(6,getBigDeci(value.getCorrectedType()));
								stmntB.addBatch();
								added = true;
							}

						}
						// The batch runs only when at least one value was added.
						if(added)
							stmntB.executeBatch();
						stmntB.close();
					}
					// i was already raised at the start of the row, so it rises by two per
					// completed row and the commit falls about every 450 rows.
					i++;
					if(i%900 == 0 && !connect.getAutoCommit())
						connect.commit();
				}
				catch(SQLException ex)
				{
					// Duplicate-entry errors are not printed, others are. The row is skipped
					// either way.
					if(ex.getMessage().indexOf("Duplicate entry")<0)
						ex.printStackTrace();
					if(stmnt != null)
						try
					{
							stmnt.close();
					}
					catch(Exception e)
					{
					}
					if(stmntB != null)
						try
					{
							stmntB.close();
					}
					catch(Exception e)
					{
					}
				}
			}						
		}
		catch(SQLException e)
		{
			e.printStackTrace();
		}
		finally
		{
			if(connect != null)
			{
				try
				{
					if(!connect.getAutoCommit())
						connect.commit();
				}
				catch(Exception e)
				{
					e.printStackTrace();
				}
				try
				{
					connect.setAutoCommit(true);
				}
				catch(Exception e)
				{
					e.printStackTrace();
				}
				freeConnection(dbConnection);
			}
			if(stmnt != null)
			{
				try
				{
					stmnt.close();
				}
				catch(Exception e)
				{
					e.printStackTrace();
				}
				stmnt = null;
			}
		}
		return device;
	}

	/**
	 * Same merge as the MySQL variant, but with the GMT+01:00 Timestamp and without the Type
	 * column.
	 */
	public Device storeDataPackageMSSqlAdd(DataPackage dataPackage) throws Exception
	{
		PreparedStatement stmnt = null,stmntB = null;
		int rowsAffected = 0;
		Device device = null;
		DataPackageValue value;
		String dataSetStmnt,channelDataStmnt;
		boolean added,ok;
		DBKeyGenerator key;
		long id;
		Connection connect = null;
		DBConnection dbConnection = null;
		DataSet d,dataSet;
		HashMap<Long,DataSet> map;

		map = new HashMap<Long,DataSet>();
		dataSetStmnt = null;
		channelDataStmnt = null;

		try
		{
			dbConnection = getPoolConnection();
			dbConnection.setRemark("storeDataPackageMSSqlAdd");
			connect = dbConnection.getConnection();
			connect.setAutoCommit(false);
			device = Device.get(this,dataPackage.getDeviceID());
			if(device == null)
					device = Device.find(this,dataPackage.getDeviceName());
			for(Channel channel:device.channels())
			{
				dataPackage.setFactor(channel.getChannelNr(),channel.getFactor());
				dataPackage.setOffset(channel.getChannelNr(),channel.getOffset());
			}
			for(Iterator<DataSet> ds = device.dataSetsFillAll(dataPackage.getMinTime()-1000,dataPackage.getMaxTime()).iterator(); ds.hasNext();)
			{
				d = ds.next();
				map.put(d.getTimeRoundMin(),d);
			}
			dataSetStmnt = "INSERT INTO " + getSchema() + ".dataset (DataSetID,TimeStamp,DeviceID,Period,Status) VALUES (?,?,?,?,?)";
			channelDataStmnt = "INSERT INTO " + getSchema() + ".channeldata (DataSetID,ChannelNr,Value,CorrectedValue,CorrectedType) VALUES (?,?,?,?,?)";
			key = DataSet.getKeyGenerator(this);
			id = 0;
			dataSet = null;
			int i = 0;
			for(DataPackageRow row : dataPackage.rows())
			{
				i++;
				try
				{
					dataSet = map.get(row.getTimeRoundMin());
					if(dataSet == null)
					{
						stmnt = connect.prepareStatement(dataSetStmnt);
						id = key.getNext();
						stmnt.setLong(1,id);
						stmnt.setTimestamp(2,new Timestamp(row.getTimeStamp()),Calendar.getInstance(TimeZone.getTimeZone("GMT+01:00"),Locale.GERMANY));
						stmnt.setLong(3,device.getid());
						stmnt.setInt(4,row.getPeriod());
						stmnt.setInt(5,0);
						rowsAffected = stmnt.executeUpdate();
						stmnt.close();
						stmnt = null;
					}
					else id = dataSet.getid();
					{
						stmntB = connect.prepareStatement(channelDataStmnt);
						stmntB.setEscapeProcessing(true);
						ok = true;
						added = false;
						for(Iterator<DataPackageValue> values=row.values().iterator();values.hasNext();)
						{
							value = values.next();
							// channels already stored for an existing data set are skipped
							if(dataSet != null)
							{
								ok = true;
								for(Iterator<ChannelData> chds=dataSet.channelDatas().iterator();chds.hasNext();)
								{
									ChannelData cd = chds.next();
									if(cd.getChannelNr() == value.getChannelNr())
									{
										ok = false;
										break;
									}
								}
							}
							else
								ok = true;
							if(!Double.isNaN(value.getValue()) && ok)
							{
								stmntB.setLong(1,id);
								stmntB.setInt(2,value.getChannelNr());
								stmntB.setBigDecimal(3,getBigDeci(value.getValue()));
								stmntB.setBigDecimal(4,getBigDeci(value.getCorrectedValue()));
								stmntB.setBigDecimal(5,getBigDeci(value.getCorrectedType()));
								stmntB.addBatch();
								added = true;
							}

						}
						if(added)
							stmntB.executeBatch();
						stmntB.close();
					}
					i++;
					if(i%900 == 0 && !connect.getAutoCommit())
						connect.commit();
				}
				catch(SQLException ex)
				{
					if(ex.getMessage().indexOf("Duplicate entry")<0)
						ex.printStackTrace();
					if(stmnt != null)
						try
					{
							stmnt.close();
					}
					catch(Exception e)
					{
					}
					if(stmntB != null)
						try
					{
							stmntB.close();
					}
					catch(Exception e)
					{
					}
				}
			}						
		}
		catch(SQLException e)
		{
			e.printStackTrace();
		}
		finally
		{
			if(connect != null)
			{
				try
				{
					if(!connect.getAutoCommit())
						connect.commit();
				}
				catch(Exception e)
				{
					e.printStackTrace();
				}
				try
				{
					connect.setAutoCommit(true);
				}
				catch(Exception e)
				{
					e.printStackTrace();
				}
				freeConnection(dbConnection);
			}
			if(stmnt != null)
			{
				try
				{
					stmnt.close();
				}
				catch(Exception e)
				{
					e.printStackTrace();
				}
				stmnt = null;
			}
		}
		return device;
	}

	/**
	 * Merge variant that matches existing data sets by exact timestamp instead of minute-rounded
	 * time, so a row a few seconds off gets a data set of its own.
	 */
	public Device storeDataPackageMySqlAdd1(DataPackage dataPackage) throws Exception
	{
		PreparedStatement stmnt = null,stmntB = null;
		int rowsAffected = 0;
		Device device = null;
		DataPackageValue value;
		String dataSetStmnt,channelDataStmnt;
		boolean ok;
		DBKeyGenerator key;
		long id;
		Connection connect = null;
		DBConnection dbConnection = null;
		DataSet d,dataSet;
		HashMap<Long,DataSet> map;

		map = new HashMap<Long,DataSet>();
		dataSetStmnt = null;
		channelDataStmnt = null;

		try
		{
			dbConnection = getPoolConnection();
			dbConnection.setRemark("storeDataPackageMySqlAdd1");
			connect = dbConnection.getConnection();
			connect.setAutoCommit(false);
			device = Device.get(this,dataPackage.getDeviceID());
			if(device == null)
					device = Device.find(this,dataPackage.getDeviceName());
			for(Channel channel:device.channels())
			{
				dataPackage.setFactor(channel.getChannelNr(),channel.getFactor());
				dataPackage.setOffset(channel.getChannelNr(),channel.getOffset());
			}
			for(Iterator<DataSet> ds = device.dataSetsFillAll(dataPackage.getMinTime()-1000,dataPackage.getMaxTime()).iterator(); ds.hasNext();)
			{
				d = ds.next();
				map.put(d.getTimeStamp(),d);
			}
			dataSetStmnt = "INSERT INTO " + getSchema() + ".dataset (DataSetID,TimeStamp,DeviceID,Period,Status) VALUES (?,?,?,?,?)";
			channelDataStmnt = "INSERT INTO " + getSchema() + ".channeldata (DataSetID,ChannelNr,Value,CorrectedValue,CorrectedType) VALUES (?,?,?,?,?)";
			key = DataSet.getKeyGenerator(this);
			id = 0;
			dataSet = null;
			int i = 0;
			for(DataPackageRow row : dataPackage.rows())
			{
				i++;
				try
				{
					dataSet = map.get(row.getTimeStamp());
					if(dataSet == null)
					{
						stmnt = connect.prepareStatement(dataSetStmnt);
						id = key.getNext();
						stmnt.setLong(1,id);
						stmnt.setString(2,DateTool.getGMTTimeString("yyyy.MM.dd HH:mm:ss", row.getTimeStamp()));
						stmnt.setLong(3,device.getid());
						stmnt.setInt(4,row.getPeriod());
						stmnt.setInt(5,0);
						rowsAffected = stmnt.executeUpdate();
						stmnt.close();
					}
					else id = dataSet.getid();
					stmntB = connect.prepareStatement(channelDataStmnt);
					stmntB.setEscapeProcessing(true);
					ok = true;
					for(Iterator<DataPackageValue> values=row.values().iterator();values.hasNext();)
					{
						value = values.next();
						// channels already stored for an existing data set are skipped
						if(dataSet != null)
						{
							ok = true;
							for(Iterator<ChannelData> chds=dataSet.channelDatas().iterator();chds.hasNext();)
							{
								ChannelData cd = chds.next();
								if(cd.getChannelNr() == value.getChannelNr())
								{
									ok = false;
									break;
								}
							}
						}
						else
							ok = true;
						if(!Double.isNaN(value.getValue()) && ok)
						{
							stmntB.setLong(1,id);
							stmntB.setInt(2,value.getChannelNr());
							stmntB.setBigDecimal(3,getBigDeci(value.getValue()));
							stmntB.setBigDecimal(4,getBigDeci(value.getCorrectedValue()));
							stmntB.setBigDecimal(5,getBigDeci(value.getCorrectedType()));
							stmntB.addBatch();
						}
					}
					// Here the batch is executed even when no value was added.
					stmntB.executeBatch();
					stmntB.close();
					i++;
					if(i%900 == 0 && !connect.getAutoCommit())
						connect.commit();
				}
				catch(SQLException ex)
				{
					if(ex.getMessage().indexOf("Duplicate entry")<0)
						ex.printStackTrace();
					if(stmnt != null)
						try
					{
							stmnt.close();
					}
					catch(Exception e)
					{
					}
					if(stmntB != null)
						try
					{
							stmntB.close();
					}
					catch(Exception e)
					{
					}
				}
			}						
		}
		catch(SQLException e)
		{
			e.printStackTrace();
		}
		finally
		{
			if(connect != null)
			{
				try
				{
					if(!connect.getAutoCommit())
						connect.commit();
				}
				catch(Exception e)
				{
					e.printStackTrace();
				}
				try
				{
					connect.setAutoCommit(true);
				}
				catch(Exception e)
				{
					e.printStackTrace();
				}
				freeConnection(dbConnection);
			}
			if(stmnt != null)
			{
				try
				{
					stmnt.close();
				}
				catch(Exception e)
				{
					e.printStackTrace();
				}
				stmnt = null;
			}
		}
		return device;
	}

	/**
	 * Reads the values of one device and period with from < timestamp <= till, building one row
	 * per distinct timestamp.
	 */
	@Override
	public DataPackage getDataPackage(Device device,int period,long from,long till) throws Exception
	{
		DataPackage p = DataPackage.create(device);
		p.setPeriod(period);
		// Ordering by time and then channel is needed: a new row starts whenever the time changes,
		// and channel gaps are filled in sequence.
		String st = "SELECT d.timestamp,c.channelnr,c.value FROM " + getSchema() + ".dataset d,channeldata c Where DeviceID=? " +
		"and d.datasetid=c.dataSetID and period=?  and Timestamp>? and TimeStamp<=? order by timestamp,channelNr";
		PreparedStatement stmnt = null;
		ResultSet rs;
		Connection connect = null;
		DBConnection dbConnection = null;
		long oldTime = 0,time = 0;
		DataPackageRow row = null;
		int curChannel = 0,channelNr = 0;
		try
		{
			dbConnection = getPoolConnection();
			dbConnection.setRemark("getDataPackage " + device.getName());
			connect = dbConnection.getConnection();
			stmnt = connect.prepareStatement(st);
			stmnt.setObject(1,Long.valueOf(device.getid()));
			stmnt.setInt(2,period);
			setTime(dbType,stmnt,3,from);
			setTime(dbType,stmnt,4,till);
			rs = stmnt.executeQuery();
			while(rs.next())
			{
				time = getDBTool().getDATE(rs,"TimeStamp");
				if(oldTime != time)
				{
					row = p.createRow(time);
					curChannel = 1;
				}
				// With channels 1 and 4 stored at one time, the row gets 1, 2 = 0, 3 = 0, 4.
				// Channels after the last returned one are not padded.
				channelNr = rs.getInt("ChannelNr");
				// missing channels before this one are filled with 0
				for(int i = curChannel;i < channelNr;i++)
					row.addValue(i,new Double(0.0).doubleValue());
				row.addValue(channelNr,new Double(rs.getDouble("Value")).doubleValue());
				curChannel = channelNr + 1;
				oldTime = time;
			}
		}
		catch(SQLException se)
		{
			// On an SQL error the statement is printed, and the package is returned with the rows
			// read so far.
			FODebug.println("stmnt: " + st);
			se.printStackTrace();
		}
		finally
		{
			if(stmnt != null)
			{
				try
				{
					stmnt.close();
				}
				catch(Exception e)
				{
					e.printStackTrace();
				}
				stmnt = null;
			}
			freeConnection(dbConnection);
		}
		return p;
	}

	
	@Override
	public long getDBVersionFirst() throws Exception {
		PreparedStatement stmnt = null;
		long ret = 0;
		DBConnection dbConnection = null;
		try {
			dbConnection = getPoolConnection();
			dbConnection.setRemark("getDBVersionFirst");
			// min() without GROUP BY always returns exactly one row, so an empty table reaches
			// getDATE with a NULL column. Only a failing query leaves the result at 0.
			stmnt = dbConnection.getConnection().prepareStatement("select min(timestamp) maxversion from dbversion");
			ResultSet rs = stmnt.executeQuery();
			if (rs.next()) {
				ret = getDBTool().getDATE(rs, "maxversion");
			}
		} catch (Exception se) {
			se.printStackTrace();
			return ret;
		} finally {
			if (stmnt != null) {
				try {
					stmnt.close();
				} catch (Exception ex) {
					ex.printStackTrace();
				}
				stmnt = null;
			}
			freeConnection(dbConnection);
		}
		return ret;
	}

	@Override
	public void setDBVersion(final long time) {
		PreparedStatement stmnt = null;
		int rowsAffected = 0;
		DBConnection dbConnection = null;
		try {
			dbConnection = getPoolConnection();
			dbConnection.setRemark("setDBVersion");
			stmnt = dbConnection.getConnection().prepareStatement("insert into dbversion (dbversionid,timestamp) values(?,?)");
			stmnt.setLong(1, System.currentTimeMillis());
			stmnt.setObject(2, getDBTool().getDATE(new Date(time)));
			rowsAffected = stmnt.executeUpdate();
		} catch (SQLException se) {
			// 1062: duplicate entry
			if (se.getErrorCode() != 1062) {
				se.printStackTrace();
			}
			return;
		} catch (Exception sex) {
			sex.printStackTrace();
			return;
		} finally {
			if (stmnt != null) {
				try {
					stmnt.close();
				} catch (Exception ex) {
					ex.printStackTrace();
				}
				stmnt = null;
			}
			freeConnection(dbConnection);
		}
	}

	public ArrayList<ChannelDataSet> channelDataSetsNeuTest(long deviceID, int channelNr, long from, long till) throws DBException {

		PreparedStatement stmnt = null;
		ArrayList<ChannelDataSet> list = new ArrayList<ChannelDataSet>();
		Connection connect = null;
		DBConnection dbConnection = null;
		try {
			dbConnection = getPoolConnection();
			dbConnection.setRemark("channelDataSetsNeuTest");
			connect = dbConnection.getConnection();

			// The subquery narrows dataset to one device and time window before the join. The
			// window is half-open, (from, till], so consecutive windows never share a row. The
			// parameter order differs from the other queries: device, from, till, then channel.
			stmnt = connect.prepareStatement(
					"SELECT d.dataSetID,d.Timestamp,d.Period,c.value,c.type,c.correctedValue,c.CorrectedType FROM channeldata c, (select datasetid,timestamp,period from "+getSchema()+".dataset where DeviceID=? and Timestamp>? and TimeStamp<=?) d Where   d.datasetid=c.dataSetID and c.channelNr=? order by timestamp,period");

			stmnt.setLong(1, deviceID);
			setTime(dbType, stmnt, 2, from);
			setTime(dbType, stmnt, 3, till);
			stmnt.setInt(4, channelNr);

			ResultSet rs = stmnt.executeQuery();

			ChannelDataSet set = null;
			DataSet dataSet = null;
			ChannelData channelData = null;
			while (rs.next()) {
				dataSet = new DataSet(this);
				dataSet.setID(rs.getLong(1));
				dataSet.setTimeStamp(getDBTool().getDATE(rs, 2));
				dataSet.setPeriod(rs.getInt(3));
				dataSet.setStoreActionUpdate();
				channelData = new ChannelData(dataSet, channelNr);
				channelData.setValue(rs.getDouble(4));
				channelData.setType(rs.getInt(5));
				channelData.setCorrectedValue(rs.getDouble(6));
				channelData.setCorrectedType(rs.getInt(7));
				channelData.setStoreActionUpdate();
				set = new ChannelDataSet(dataSet, channelData);
				list.add(set);
			}
		} catch (Exception se) {
			se.printStackTrace();
			return list;
		} finally {
			if (stmnt != null) {
				try {
					stmnt.close();
				} catch (Exception ex) {
					ex.printStackTrace();
				}
				stmnt = null;
			}
			freeConnection(dbConnection);
		}
		return list;
	}

	public ArrayList<ChannelDataSet> channelDataSetsTest(long deviceID, int channelNr, long from, long till) throws DBException {

		PreparedStatement stmnt = null;
		ArrayList<ChannelDataSet> list = new ArrayList<ChannelDataSet>();
		Connection connect = null;
		DBConnection dbConnection = null;
		try {
			dbConnection = getPoolConnection();
			dbConnection.setRemark("channelDataSetsTest");
			connect = dbConnection.getConnection();
			stmnt = connect.prepareStatement(
					"SELECT d.dataSetID,d.Timestamp,d.Period,c.value,c.type,c.correctedValue,c.CorrectedType FROM "+getSchema()+".dataset d,channeldata c  Where d.DeviceID=? and c.deviceid=? and c.channelNr=? and d.datasetid=c.dataSetID and d.period=900 and Timestamp>? and TimeStamp<=?  and d.status=0 order by d.deviceid,timestamp,period");

			stmnt.setLong(1, deviceID);
			stmnt.setLong(2, deviceID);
			stmnt.setInt(3, channelNr);
			setTime(dbType, stmnt, 4, from);
			setTime(dbType, stmnt, 5, till);

			ResultSet rs = stmnt.executeQuery();

			ChannelDataSet set = null;
			DataSet dataSet = null;
			ChannelData channelData = null;
			while (rs.next()) {
				dataSet = new DataSet(this);
				dataSet.setID(rs.getLong(1));
				dataSet.setTimeStamp(getDBTool().getDATE(rs, 2));
				dataSet.setPeriod(rs.getInt(3));
				dataSet.setStoreActionUpdate();
				channelData = new ChannelData(dataSet, channelNr);
				channelData.setValue(rs.getDouble(4));
				channelData.setType(rs.getInt(5));
				channelData.setCorrectedValue(rs.getDouble(6));
				channelData.setCorrectedType(rs.getInt(7));
				channelData.setStoreActionUpdate();
				set = new ChannelDataSet(dataSet, channelData);
				list.add(set);
			}
		} catch (Exception se) {
			se.printStackTrace();
			return list;
		} finally {
			if (stmnt != null) {
				try {
					stmnt.close();
				} catch (Exception ex) {
					ex.printStackTrace();
				}
				stmnt = null;
			}
			freeConnection(dbConnection);
		}
		return list;
	}

	@Override
	public ArrayList<ChannelDataSet> channelDataSets(Device device, int channelNr, long from, long till) throws DBException {

		PreparedStatement stmnt = null;
		ArrayList<ChannelDataSet> list = new ArrayList<ChannelDataSet>();
		Connection connect = null;
		DBConnection dbConnection = null;
		try {
			dbConnection = getPoolConnection();
			dbConnection.setRemark("channelDataSets");

			connect = dbConnection.getConnection();

			stmnt = connect.prepareStatement(
					"SELECT d.dataSetID,d.Timestamp,d.Period,c.value,c.type,c.correctedValue,c.CorrectedType FROM "+getSchema()+".dataset d,channeldata c  Where d.DeviceID=? and d.datasetid=c.dataSetID and c.channelNr=? and Timestamp>? and TimeStamp<=? order by d.deviceid,timestamp,period");
			stmnt.setLong(1, device.getid());
			stmnt.setInt(2, channelNr);
			setTime(dbType, stmnt, 3, from);
			setTime(dbType, stmnt, 4, till);

			ResultSet rs = stmnt.executeQuery();

			ChannelDataSet set = null;
			DataSet dataSet = null;
			ChannelData channelData = null;
			while (rs.next()) {
				dataSet = new DataSet(this);
				dataSet.setDevice(device);
				dataSet.setID(rs.getLong(1));
				dataSet.setTimeStamp(getDBTool().getDATE(rs, 2));
				dataSet.setPeriod(rs.getInt(3));
				dataSet.setStoreActionUpdate();
				channelData = new ChannelData(dataSet, channelNr);
				channelData.setValue(rs.getDouble(4));
				channelData.setType(rs.getInt(5));
				channelData.setCorrectedValue(rs.getDouble(6));
				channelData.setCorrectedType(rs.getInt(7));
				channelData.setStoreActionUpdate();
				set = new ChannelDataSet(dataSet, channelData);
				list.add(set);
			}
		} catch (Exception se) {
			se.printStackTrace();
			return list;
		} finally {
			if (stmnt != null) {
				try {
					stmnt.close();
				} catch (Exception ex) {
					ex.printStackTrace();
				}
				stmnt = null;
			}
			freeConnection(dbConnection);
		}
		return list;
	}

	@Override
	public void deleteChannelDatas(long deviceID, int channelNr) throws DBException {

		PreparedStatement stmnt = null;
		ArrayList<ChannelDataSet> list = new ArrayList<ChannelDataSet>();
		Connection connect = null;
		DBConnection dbConnection = null;
		ArrayList<Long> idList = new ArrayList<Long>();
		try {
			dbConnection = getPoolConnection();
			dbConnection.setRemark("deleteChannelDatas");

			connect = dbConnection.getConnection();

			// This first phase only collects dataset ids. If it fails, idList stays empty and the
			// delete phase removes nothing.
			stmnt = connect.prepareStatement(
					"SELECT d.datasetid FROM "+getSchema()+".dataset d,channeldata c  Where d.DeviceID=? and d.datasetid=c.dataSetID and c.channelNr=?");
			stmnt.setLong(1, deviceID);
			stmnt.setInt(2, channelNr);

			ResultSet rs = stmnt.executeQuery();

			ChannelDataSet set = null;
			DataSet dataSet = null;
			ChannelData channelData = null;
			while (rs.next()) {
				idList.add(rs.getLong(1));
			}

		} catch (Exception se) {
			se.printStackTrace();

		} finally {
			if (stmnt != null) {
				try {
					stmnt.close();
				} catch (Exception ex) {
					ex.printStackTrace();
				}
				stmnt = null;
			}
			freeConnection(dbConnection);
		}

		// The delete runs on a second pooled connection, one statement per id. Only channeldata
		// rows for this channel are removed; the dataset rows remain. Ids that repeat because of
		// the join just delete nothing the second time.
		try {
			int rowsAffected = 0;
			byte[] byteData = null;
			dbConnection = getPoolConnection();
			dbConnection.setRemark("deleteChannelData");
			connect = dbConnection.getConnection();
			stmnt = connect.prepareStatement("delete from channeldata where datasetid=? and channelnr=?");
			// An exception stops the loop, so the earlier deletes stay done and the later ids are
			// skipped.
			for (Long id : idList) {
				stmnt.setLong(1, id);
				stmnt.setInt(2, channelNr);
				rowsAffected = stmnt.executeUpdate();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (stmnt != null) {
				try {
					stmnt.close();
				} catch (Exception ex) {
					ex.printStackTrace();
				}
				stmnt = null;
			}
			freeConnection(dbConnection);
		}

		return;
	}

	@Override
	public ChannelDataSet getChannelDataSet(Channel channel, long refTime, long startSearch, long stopSearch) throws Exception {
		PreparedStatement stmnt = null;
		ArrayList<ChannelDataSet> list = new ArrayList<ChannelDataSet>();
		Connection connect = null;
		DBConnection dbConnection = null;
		ChannelDataSet channelDataSet = null;
		try {
			Device device = channel.getDevice();
			dbConnection = getPoolConnection();
			dbConnection.setRemark("getChannelDataSet");

			connect = dbConnection.getConnection();
			stmnt = connect.prepareStatement(
					"SELECT d.dataSetID,d.Timestamp,d.Period,d.status,c.value,c.type,c.correctedValue,c.CorrectedType FROM "+getSchema()+".dataset d,channeldata c Where DeviceID=? and d.datasetid=c.dataSetID and c.channelNr=? and Timestamp>? and TimeStamp<=? order by deviceid,timestamp,period");
			stmnt.setLong(1, channel.getDevice().getid());
			stmnt.setLong(2, channel.getChannelNr());
			setTime(dbType, stmnt, 3, startSearch);
			setTime(dbType, stmnt, 4, stopSearch);

			ResultSet rs = stmnt.executeQuery();

			ChannelDataSet set = null;
			DataSet dataSet = null;
			ChannelData channelData = null;
			long id = channel.getDevice().getid();
			while (rs.next()) {
				dataSet = new DataSet(this);
				dataSet.setID(rs.getLong(1));
				dataSet.setDevice(device);
				dataSet.setTimeStamp(getDBTool().getDATE(rs, 2));
				dataSet.setPeriod(rs.getInt(3));
				dataSet.setStatus(rs.getInt(4));
				dataSet.setStoreActionUpdate();
				channelData = new ChannelData(dataSet, channel.getChannelNr());
				channelData.setStoreActionUpdate();
				channelData.setValue(rs.getDouble(5));
				channelData.setType(rs.getInt(6));
				channelData.setCorrectedValue(rs.getDouble(7));
				channelData.setCorrectedType(rs.getInt(8));
				set = new ChannelDataSet(dataSet, channelData);
				list.add(set);
			}
		} catch (Exception se) {
			// A failed query is only printed; the selection below then works on whatever rows were
			// read before the failure.
			se.printStackTrace();

		} finally {
			if (stmnt != null) {
				try {
					stmnt.close();
				} catch (Exception ex) {
					ex.printStackTrace();
				}
				stmnt = null;
			}
			freeConnection(dbConnection);
		}
		// prefer the first data set of type 3
		for (ChannelDataSet c : list) {
			if (c.getType() == 3) {
				channelDataSet = c;
				break;
			}
		}
		if (channelDataSet == null) {
			// no value of type 3 found --> search nearest values
			long dif = 0;
			long minDif = Long.MAX_VALUE;
			for (ChannelDataSet c : list) {
				dif = c.getTimeStamp() - refTime;
				if (dif < 0)
					dif *= -1;
				if (dif < minDif) {
					channelDataSet = c;
					minDif = dif;
				}
			}
			return channelDataSet;
		}
		return channelDataSet;

	}

	@Override
	public ChannelDataSet getChannelDataSetStart(Channel channel, long startTime, long endTime) throws Exception {
		PreparedStatement stmnt = null;
		Connection connect = null;
		DBConnection dbConnection = null;
		ChannelDataSet channelDataSet = null;
		try {
			Device device = channel.getDevice();
			dbConnection = getPoolConnection();
			dbConnection.setRemark("getChannelDataSetStart");
			connect = dbConnection.getConnection();

			stmnt = connect.prepareStatement(
					"SELECT d.dataSetID,d.Timestamp,d.Period,d.status,c.value,c.type,c.correctedValue,c.CorrectedType FROM "+getSchema()+".dataset d,channeldata c Where DeviceID=? and d.datasetid=c.dataSetID and c.channelNr=? and Timestamp>? and TimeStamp<? order by deviceid,timestamp,period");
			stmnt.setLong(1, channel.getDevice().getid());
			stmnt.setLong(2, channel.getChannelNr());
			setTime(dbType, stmnt, 3, startTime);
			setTime(dbType, stmnt, 4, endTime);

			long id = channel.getDevice().getid();
			ResultSet rs = stmnt.executeQuery();

			DataSet dataSet = null;
			ChannelData channelData = null;
			if (rs.next()) {
				dataSet = new DataSet(this);
				dataSet.setDevice(device);
				dataSet.setID(rs.getLong(1));
				dataSet.setTimeStamp(getDBTool().getDATE(rs, 2));
				dataSet.setPeriod(rs.getInt(3));
				dataSet.setStatus(rs.getInt(4));
				dataSet.setStoreActionUpdate();
				channelData = new ChannelData(dataSet, channel.getChannelNr());
				channelData.setStoreActionUpdate();
				channelData.setValue(rs.getDouble(5));
				channelData.setType(rs.getInt(6));
				channelData.setCorrectedValue(rs.getDouble(7));
				channelData.setCorrectedType(rs.getInt(8));
				channelDataSet = new ChannelDataSet(dataSet, channelData);
			}
		} catch (Exception se) {
			se.printStackTrace();

		} finally {
			if (stmnt != null) {
				try {
					stmnt.close();
				} catch (Exception ex) {
					ex.printStackTrace();
				}
				stmnt = null;
			}
			freeConnection(dbConnection);
		}

		return channelDataSet;
	}

	@Override
	public ChannelDataSet getChannelDataSetEnd(Channel channel, long startTime, long endTime) throws Exception {
		PreparedStatement stmnt = null;
		Connection connect = null;
		DBConnection dbConnection = null;
		ChannelDataSet channelDataSet = null;
		try {
			Device device = channel.getDevice();
			dbConnection = getPoolConnection();
			dbConnection.setRemark("getChannelDataSetEnd");
			connect = dbConnection.getConnection();

			stmnt = connect.prepareStatement(
					"SELECT d.dataSetID,d.Timestamp,d.Period,d.status,c.value,c.type,c.correctedValue,c.CorrectedType FROM "+getSchema()+".dataset d,channeldata c Where DeviceID=? and d.datasetid=c.dataSetID and c.channelNr=? and Timestamp>? and TimeStamp<=? order by timestamp desc");
			stmnt.setLong(1, channel.getDevice().getid());
			stmnt.setLong(2, channel.getChannelNr());
			setTime(dbType, stmnt, 3, startTime);
			setTime(dbType, stmnt, 4, endTime);

			ResultSet rs = stmnt.executeQuery();

			DataSet dataSet = null;
			ChannelData channelData = null;
			long id = channel.getDevice().getid();
			if (rs.next()) {
				dataSet = new DataSet(this);
				dataSet.setDevice(device);
				dataSet.setID(rs.getLong(1));
				dataSet.setTimeStamp(getDBTool().getDATE(rs, 2));
				dataSet.setPeriod(rs.getInt(3));
				dataSet.setStatus(rs.getInt(4));
				dataSet.setStoreActionUpdate();
				channelData = new ChannelData(dataSet, channel.getChannelNr());
				channelData.setStoreActionUpdate();
				channelData.setValue(rs.getDouble(5));
				channelData.setType(rs.getInt(6));
				channelData.setCorrectedValue(rs.getDouble(7));
				channelData.setCorrectedType(rs.getInt(8));
				channelDataSet = new ChannelDataSet(dataSet, channelData);
			}
		} catch (Exception se) {
			se.printStackTrace();

		} finally {
			if (stmnt != null) {
				try {
					stmnt.close();
				} catch (Exception ex) {
					ex.printStackTrace();
				}
				stmnt = null;
			}
			freeConnection(dbConnection);
		}

		return channelDataSet;
	}

	@Override
	public void storeChannelData(ChannelData channelData) throws Exception {
		PreparedStatement stmnt = null;
		PreparedStatement stmntB = null;
		int rowsAffected = 0;
		String dataSetStmnt = null;
		String channelDataStmnt = null;
		Connection connect = null;
		DBConnection dbConnection = null;
		try {
			dbConnection = getPoolConnection();
			dbConnection.setRemark("storeChannelData");
			connect = dbConnection.getConnection();
			// Auto-commit is off so the batch runs as one transaction; the finally block commits
			// it and turns auto-commit back on before the connection goes back to the pool.
			connect.setAutoCommit(false);

			channelDataStmnt = "INSERT INTO "+getSchema()+".channeldata (DataSetID,ChannelNr,Value,Type,CorrectedValue,CorrectedType) VALUES (?,?,?,?,?,?)";
			stmnt = null;
			stmntB = connect.prepareStatement(channelDataStmnt);
			stmntB.setEscapeProcessing(true);
			// Rows whose value is NaN are never added to the batch, so executeBatch may run with
			// an empty batch and store nothing.
			if (channelData.isDirty() && !Double.isNaN(channelData.getValue())) {

				stmntB.setLong(1, channelData.getDataSetID());
				stmntB.setInt(2, channelData.getChannelNr());
				stmntB.setDouble(3, channelData.getValue());
				stmntB.setBigDecimal(4, channelData.getBigDeci(channelData.getType()));
				stmntB.setDouble(5, channelData.getCorrectedValue());
				stmntB.setBigDecimal(6, channelData.getBigDeci(channelData.getCorrectedType()));
				stmntB.addBatch();
			}
			// The statement is closed here on success; the SQLException path closes it in the
			// catch block.
			stmntB.executeBatch();
			stmntB.close();
		} catch (CommunicationsException e) {
			throw e;
		} catch (SQLException ex) {
			// Duplicate rows are expected and are dropped without a trace; every other
			// SQLException is printed and swallowed, and only CommunicationsException reaches the
			// caller.
			if (ex.getMessage().indexOf("Duplicate entry") < 0)
				ex.printStackTrace();
			if (stmnt != null) {
				try {
					stmnt.close();
				} catch (Exception ex2) {
				}
			}
			if (stmntB != null) {
				try {
					stmntB.close();
				} catch (Exception ex2) {
				}
			}
			return;
		} finally {

			if (connect != null) {
				// ENDE explizite transaktion: Datensätze speichern
				try {
					// This commit also runs after a caught SQLException or a rethrown
					// CommunicationsException, so whatever part of the batch got through is kept.
					if (!connect.getAutoCommit()) {
						connect.commit();
					}
				} catch (Exception e) {
				}
				// Anschliessend den AutoCommit wieder auf true setzen!
				try {
					connect.setAutoCommit(true);
				} catch (Exception ex) {
					ex.printStackTrace();
				}
				freeConnection(dbConnection);
			}

			if (stmnt != null) {
				try {
					stmnt.close();
				} catch (Exception ex) {
					ex.printStackTrace();
				}
				stmnt = null;
			}
		}

	}

	Semaphore semaphoreStoreDataSet = new Semaphore(1);




	/**
	 * Method to store a dataSet
	 *
	 * @param dataSet a DataSet to store
	 * @throws Exception thrown if dataSet can`t be stored
	 */
	@Override
	public void storeDataSet ( DataSet dataSet ) throws Exception
	{
		try
		{
			// One permit means only one store runs at a time in this factory. If it is not free
			// within a minute, the method returns without storing and without an error.
			if (semaphoreStoreDataSet.tryAcquire(1,TimeUnit.MINUTES))
			{

				if( dataSet == null || (dataSet.channelDatas().size())<=0 ) throw new DBException("DataSet empty channeldata",DBException.STORE_EMPTY_DATASET);
				
				// A single NaN value rejects the whole data set before a connection is taken or
				// anything is written.
				Iterator iterator=dataSet.channelDatas().iterator();
				ChannelData channelData;
				while(iterator.hasNext())
				{
					channelData=(ChannelData)iterator.next();
					if(Double.isNaN(channelData.getValue())) throw new DBException("DataSet  channeldata not valid",DBException.STORE_DATASET_NOT_VALID);
				}
				
				
				PreparedStatement stmnt  = null;
				PreparedStatement stmntB = null;
				int rowsAffected         = 0;
	
				String dataSetStmnt      = null;
				String channelDataStmnt  = null;
				
				Connection connect       = null;
				
				DBConnection dbConnection= null;
	
				try
				{
					dbConnection=getPoolConnection();
					dbConnection.setRemark("storeDataSet");
					connect=dbConnection.getConnection();
					// With autocommit off, the dataset row and its channel rows are committed
					// together in the finally block.
					connect.setAutoCommit(false);
	
					dataSetStmnt = "INSERT INTO "+getSchema()+".dataset (DataSetID,TimeStamp,DeviceID,Period,Status) VALUES (?,?,?,?,?)";
					channelDataStmnt = "INSERT INTO "+getSchema()+".channeldata (DataSetID,ChannelNr,Value,Type,CorrectedValue,CorrectedType) VALUES (?,?,?,?,?,?)";
	
					DBKeyGenerator key = DataSet.getKeyGenerator(this);
					long id=0; //get new ID for DataSet
					// A dataset row is inserted only for a dirty set or one without an id.
					// Otherwise the stored id is reused and only channel rows are added.
					if(dataSet.isDirty() || dataSet.getid()==0 )
					{
						stmnt = connect.prepareStatement(dataSetStmnt);
						id=key.getNext(); // get id for relation
						// The new id is set on the data set before the insert, so it stays set
						// even if the insert fails.
						dataSet.setID(id);
						dataSet.setStoreActionUpdate();
						stmnt.setLong(1, id);
						setTime(dbType,stmnt,2, dataSet.getTimeStamp());
						stmnt.setLong(3, dataSet.getDevice().getid());
						stmnt.setInt(4, dataSet.getPeriod());
						stmnt.setInt(5, dataSet.getStatus());
						rowsAffected = stmnt.executeUpdate();
						stmnt.close();
						// stored: a later call for the same data set only adds its new channel rows
						dataSet.setDirty(false);
					}
					else
					{
						id=dataSet.getid();
					}
					stmnt=null;
	
					stmntB = connect.prepareStatement(channelDataStmnt);
					stmntB.setEscapeProcessing(true);
	
					for(ChannelData channelData1 : dataSet.channelDatas())
					{
						// Only dirty channel data are written; a set with no dirty channels
						// executes an empty batch.
						if(!channelData1.isDirty()) continue;
						
						if(Double.isNaN(channelData1.getValue())) continue;
						stmntB.setLong(1,     id);
						stmntB.setInt(2,      channelData1.getChannelNr());
						stmntB.setDouble(3,   channelData1.getValue());
						stmntB.setBigDecimal(4,channelData1.getBigDeci(channelData1.getType()));
						stmntB.setDouble(5,channelData1.getCorrectedValue());
						stmntB.setBigDecimal(6,channelData1.getBigDeci(channelData1.getCorrectedType()));
	
						stmntB.addBatch();
					}
					stmntB.executeBatch();
					stmntB.close();
					for(ChannelData channelData1 : dataSet.channelDatas())
						channelData1.setDirty(false);
				}
				catch(CommunicationsException e)
				{
					// Communication failures reach the caller. Other SQL errors are swallowed, and
					// duplicate-key messages are not printed.
					throw e;
				}
				catch(SQLException ex)
				{
					if(ex.getMessage().indexOf("Duplicate entry")<0) ex.printStackTrace();
					if(stmnt != null)
					{
						try
						{
							stmnt.close();
						}
						catch(Exception e)
						{
	
						}
					}
					if(stmntB != null)
					{
						try
						{
							stmntB.close();
						}
						catch(Exception e)
						{
	
						}
					}
				}
				finally
				{
					if(stmnt != null)
					{
						try{stmnt.close();}catch(Exception ex){ex.printStackTrace();};
						stmnt = null;
					}
					if(connect != null)
					{
						try
						{
							// The commit runs in finally, so it also runs after a swallowed SQL
							// error and keeps whatever was written before it.
							if(connect.getAutoCommit() == false) connect.commit();
						}
						catch(Exception e){};
	
						try{connect.setAutoCommit(true);}catch(Exception ex){ex.printStackTrace();};
	
						// - return DBConnection to connectionpool
						freeConnection(dbConnection);
	
					}
					// Change listeners are notified from finally, so this also happens after a
					// swallowed SQL error.
					if(dataSet.isChanged())
					{
						DataChangeHandler.getDefault(this).update(dataSet);
					}
				}
			}
		}
		finally
		{
			semaphoreStoreDataSet.release();
		}
	}

	/**
	 * Method returns most recent version of database
	 *
	 * @return version of database
	 * @throws Exception thrown if not connected
	 */
	@Override
	public long getDBVersion() throws Exception
	{
		PreparedStatement stmnt = null;
		long              ret   = 0;
		DBConnection dbConnection=null;

		try
		{
			// - get DBConnection from Connectionpool
			dbConnection=getPoolConnection();
			dbConnection.setRemark("getDBVersion");
			stmnt = dbConnection.getConnection().prepareStatement("select max(timestamp) maxversion from dbversion");

			ResultSet rs = stmnt.executeQuery();

			// Returns the newest dbversion timestamp, or 0 when the table is empty or any error
			// occurs; errors are printed, not thrown.
			if( rs.next() == true) ret= getDBTool().getDATE(rs,"maxversion");
		}
		catch(Exception se)
		{
			se.printStackTrace();	
		}
		finally
		{
			if(stmnt != null)
			{
				try{stmnt.close();}catch(Exception ex){ex.printStackTrace();};
				stmnt = null;
			}

			// - return DBConnection to connectionpool
			freeConnection(dbConnection);
		}
		return ret;
	}

	/*
	 * Version mit allen daten auf einmal ohne die weitern querys in dataset, channeldata 
	 */
	public DBObjectList<DataSet> getAllFill ( Device device, long from, long till ) throws Exception
	{
		DBObjectList<DataSet> list=new DBObjectList<DataSet>();
		PreparedStatement stmnt = null;
		Connection      connect    = null;
		DBConnection dbConnection= null;

		try
		{
			dbConnection=getPoolConnection();
			dbConnection.setRemark("getAllFill");
			connect=dbConnection.getConnection();
			stmnt = connect.prepareStatement(
					"SELECT"+
					" d.dataSetID,d.Timestamp,d.Period,d.status,c.value,c.type,c.correctedValue,c.CorrectedType,c.channelnr"+
					" FROM "+
					getSchema()+'.'+DataSet.mainTable+" d,"+
					ChannelData.mainTable+" c"+
					" Where DeviceID=? and d.datasetid=c.dataSetID"+
					" and Timestamp>? and TimeStamp<=? order by deviceid,d.datasetid,period,timestamp"
					);
	
			stmnt.setLong(1, device.getid());
			setTime(dbType,stmnt,2,from);
			// The window excludes from and includes till.
			setTime(dbType,stmnt,3,till);

			ResultSet rs =  stmnt.executeQuery();
			DataSet dataSet=null;
			ChannelData channelData=null;
			long lastid=0;
			long id;
			int lastPeriod=-1;
			int period=0;
			while(rs.next())
			{
				id=rs.getLong(1);
				period=rs.getInt(3);
				// A new data set starts whenever dataSetID or period differs from the previous
				// row. lastPeriod starts at -1 so the first row always opens a set. The ORDER BY
				// keeps the rows of one set together.
				if( (id!=lastid) || (lastPeriod!=period))
				{
					dataSet=new DataSet(this);
					dataSet.setID(id);
					dataSet.setTimeStamp(getDBTool().getDATE(rs,2));
					dataSet.setPeriod(period);
					dataSet.setStatus(rs.getInt(4));
					dataSet.setStoreActionUpdate();
					// the channel data come from this result, not from a second query
					dataSet.clearChannelData();
					list.add( dataSet);
				}
	
				lastid=id;
				lastPeriod=period;
				channelData=dataSet.createChannelData(rs.getInt("channelnr"));
				channelData.setStoreActionUpdate();
				channelData.setValue(rs.getDouble(5));
				channelData.setType(rs.getInt(6));
				channelData.setCorrectedValue(rs.getDouble(7));
				channelData.setCorrectedType(rs.getInt(8));
			}
		}
		catch(Exception se)
		{
			// On an error the rows read so far are returned as a partial list.
			se.printStackTrace();	
		}
		finally
		{
			if(stmnt != null)
			{
				try{stmnt.close();}catch(Exception ex){ex.printStackTrace();};
				stmnt = null;
			}

			// - return DBConnection to connectionpool
			freeConnection(dbConnection);
		}
		return list;
	}
	
	@Override
	public Medium createNewMedium( int type, String name, String description, String unit, String powerUnit, boolean canSum ) throws Exception
    {
	 
		String insertStmnt="INSERT INTO Medium (MediumID,Name,Description,TimeStamp,Type,CanSum,Unit,PowerUnit) VALUES (?,?,?,?,?, ?,?,?)";
	
		Medium medium =new Medium(this);	
		medium.setID(type);
		medium.setName(name);
		medium.setDescription(description);
		medium.setUnit(unit);
		medium.setPowerUnit(powerUnit);
		medium.setCanSum(canSum);
		// type is written both as MediumID and as Type. TimeStamp is the current time.
		executeInsert(medium,insertStmnt,new Object[]{ type,name,description,new Date(System.currentTimeMillis()),type,canSum, unit,powerUnit});
	    return medium;
	
    }
	@Override
	public DBObjectList<DataSet> dataSetsFillAll(Device device, int period, long from, long till ) throws DBException
	{
		PreparedStatement stmnt = null;
		DBObjectList<DataSet> list=new DBObjectList<DataSet>();
	
		Connection      connect    = null;
		
		DBConnection dbConnection= null;
	    
		try
		{
			dbConnection=getPoolConnection();
			dbConnection.setRemark("dataSetsFilled");
			connect=dbConnection.getConnection();
			stmnt = connect.prepareStatement(
					"SELECT d.dataSetID,d.Timestamp,c.value,c.type,c.correctedValue,c.CorrectedType,c.channelNr FROM "+
					getSchema()+".dataset d,channeldata c "+
					" Where d.DeviceID=? and period=? and d.datasetid=c.dataSetID"+
					" and Timestamp>? and TimeStamp<=? order by d.deviceid,timestamp,dataSetID,channelnr"
					);
	
			stmnt.setLong(1, device.getid());
			stmnt.setLong(2, period);
			setTime(dbType,stmnt,3,from);
			setTime(dbType,stmnt,4,till);
	
			ResultSet rs =  stmnt.executeQuery();

			DataSet dataSet=null;
			ChannelData channelData=null;

			long dataSetID=0;
			long oldDataSetID=-1;
			int channelNr=0;

			while(rs.next())
			{

				dataSetID=rs.getLong(1);

				// Rows are grouped by dataSetID only. A set is added when the next id appears, and
				// the last one is added after the loop. oldDataSetID starts at -1 so the first row
				// opens a set.
				if(dataSetID != oldDataSetID)
				{
					if( dataSet != null) list.add( dataSet);
					oldDataSetID=dataSetID;

					dataSet=new DataSet(device);
					dataSet.setID(dataSetID);

					dataSet.setTimeStamp(getDBTool().getDATE(rs,2));
					// Period comes from the argument, since the query already filters on it.
					dataSet.setPeriod(period);
					dataSet.setStoreActionUpdate();
				}
				channelNr=rs.getInt(7);
				channelData=dataSet.addChannelData(channelNr);
				channelData.setValue(rs.getDouble(3));
				channelData.setType(rs.getInt(4));
				channelData.setCorrectedValue(rs.getDouble(5));
				channelData.setCorrectedType(rs.getInt(6));
				channelData.setStoreActionUpdate();
			}
			if( dataSet != null) list.add( dataSet);
		}
		catch(Exception se)
		{
			se.printStackTrace();	
		}
		finally
		{
			if(stmnt != null)
			{
				try{stmnt.close();}catch(Exception ex){ex.printStackTrace();};
				stmnt = null;
			}

			// - return DBConnection to connectionpool
			freeConnection(dbConnection);
		}
		return list;
		
	}
	
	/* (non-Javadoc)
	 * @see frontoffice.Database.DBFactory#dataSetsFillAll(frontoffice.Database.Communication.Device, long, long)
	 */
	@Override
	public DBObjectList<DataSet> dataSetsFillAll ( Device device, long from, long till ) throws DBException
	{
		PreparedStatement stmnt = null;
		DBObjectList<DataSet> list=new DBObjectList<DataSet>();
		
		Connection      connect    = null;
		DBConnection    dbConnection=null;
			    
		try
		{
			dbConnection=getPoolConnection();
			dbConnection.setRemark("dataSetsFilled");
			connect=dbConnection.getConnection();
			stmnt = connect.prepareStatement(
					"SELECT d.dataSetID,d.Timestamp,c.value,c.type,c.correctedValue,c.CorrectedType,c.channelNr,d.period FROM "+
					getSchema()+".dataset d,channeldata c "+
					" Where d.DeviceID=? and d.datasetid=c.dataSetID"+
					" and Timestamp>? and TimeStamp<=? order by d.deviceid,timestamp,dataSetID,channelnr"
					);
	
			stmnt.setLong(1, device.getid());
			setTime(dbType,stmnt,2,from);
			setTime(dbType,stmnt,3,till);
	
			ResultSet rs =  stmnt.executeQuery();
	
			DataSet dataSet=null;
			ChannelData channelData=null;

			long dataSetID=0;
			long oldDataSetID=-1;
			int channelNr=0;
	

			while(rs.next())
			{

				dataSetID=rs.getLong(1);

				if(dataSetID != oldDataSetID)
				{
					if( dataSet != null) list.add( dataSet);
					oldDataSetID=dataSetID;

					dataSet=new DataSet(device);
					dataSet.setID(dataSetID);

					dataSet.setTimeStamp(getDBTool().getDATE(rs,2));
					// Period is read per row here because this query does not filter on it.
					dataSet.setPeriod(rs.getInt("period"));
					dataSet.setStoreActionUpdate();
				}
				channelNr=rs.getInt(7);
				channelData=dataSet.addChannelData(channelNr);
				channelData.setValue(rs.getDouble(3));
				channelData.setType(rs.getInt(4));
				channelData.setCorrectedValue(rs.getDouble(5));
				channelData.setCorrectedType(rs.getInt(6));
				channelData.setStoreActionUpdate();
			}
			if( dataSet != null) list.add( dataSet);
		}
		catch(Exception se)
		{
			se.printStackTrace();	
		}
		finally
		{
			if(stmnt != null)
			{
				try{stmnt.close();}catch(Exception ex){ex.printStackTrace();};
				stmnt = null;
			}

			// - return DBConnection to connectionpool
			freeConnection(dbConnection);
		}
		return list;
	}

	/* (non-Javadoc)
	 * @see frontoffice.Database.DBFactory#startService(java.lang.String)
	 */
	@Override
	public void startService(String name)
	{
		try
		{
			// Runs "net start" with the given service name. Output is only logged, and failures
			// are printed, not thrown.
			MyProcess p=new MyProcess("net","start",name);
			String t=p.runOnce(10000);	
			FODebug.println("startService "+name+" "+t);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	
	private static int compareNullFirst(String a, String b)
	{
		if (a == null) return (b == null) ? 0 : -1;
		if (b == null) return 1;
		return a.compareTo(b);
	}

	/**
	 * Orders by name, then last name, then city. A later key is compared only when the earlier
	 * ones are equal. A null value sorts before any non-null value, and two null names compare
	 * as equal. Being static synchronized, only one sort runs at a time across all factories.
	 */
	public static synchronized void sortByNameAndCity(ArrayList<DeviceLocation> list)
	{		
	    Comparator<DeviceLocation> myComparator = new Comparator<DeviceLocation>()
	        {
	            @Override
	            public int compare(DeviceLocation o1, DeviceLocation o2)
	            {
	                // compare name
	                int result = 0;

	                if(o1.getName() != null || o2.getName() != null)
	                {
	                	result = compareNullFirst(o1.getName(), o2.getName());
	                
	                    if (result == 0)
	                    {
	                        // compare last name
	                        result = compareNullFirst(o1.getLastName(), o2.getLastName());
	
	                        if (result == 0)
	                        {
	                            // compare city
	                            result = compareNullFirst(o1.getCity(), o2.getCity());
	                        }
	                    }
	                
	                }
	                return result;
	            }
	        };
	        
	    Collections.sort(list,myComparator);
	}	
	
	ArrayList<LocationDeviceChannel> locationDeviceChannelList = null;
	Semaphore semaphoreL=new Semaphore(1);
	
	@Override
	public ArrayList<LocationDeviceChannel> locationDeviceChannels() throws Exception
	{
		if(semaphoreL.tryAcquire(3,TimeUnit.MINUTES))
		{
			try
			{
				// Reloads when nothing is cached, a reload was requested, or the last reload is
				// older than 720 minutes (720*60*1000 = 43,200,000 ms, 12 hours). If the permit is
				// not obtained within three minutes, the current list is returned, which can still
				// be null.
				if( (locationDeviceChannelList == null) || isLocationDeviceChannelHasToReload() || locationDeviceChannelsReload < System.currentTimeMillis()-(720*60*1000))
				{
					reloadLocationDeviceChannels(); 
				}
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}			
			finally
			{
				semaphoreL.release();
			}
		}
		
		return locationDeviceChannelList;
	}

	Semaphore semaphoreLDC=new Semaphore(1);

	@Override
	public ArrayList<LocationDeviceChannel> reloadLocationDeviceChannels() throws Exception
	{
		PreparedStatement stmnt = null;
		Connection      connect    = null;
		DBConnection    dbConnection=null;

		if(semaphoreLDC.tryAcquire(3,TimeUnit.MINUTES))
		{
			try
			{
				reloadLocationDeviceChannelsActive=true;
				listAllLocationDevices = null;
			// The lookup maps are cleared before any row is read, so lookups made during a reload
			// see empty maps until the rows are loaded.
			allDevicesMap.clear();
			allChannelsMap.clear();
			channelRegisterMap.clear();
	
			ArrayList<LocationDeviceChannel> tempLocationDeviceChannelList=new ArrayList<LocationDeviceChannel>();
			DBObjectList<DeviceLocation> tempAllDeviceLocationList = new DBObjectList<DeviceLocation>();
			DBObjectList<DeviceLocation> tempDeviceLocationList = new DBObjectList<DeviceLocation>();
	
			dbConnection=getPoolConnection();
			dbConnection.setRemark("reloadLocationDeviceChannels");
			connect=dbConnection.getConnection();
	
			// Grouping below relies on this ORDER BY: a new location starts only when
			// l_devicelocationid changes, and a new device only when d_deviceid changes.
			stmnt = connect.prepareStatement("SELECT * FROM locationdevicechannel order by l_devicelocationid,d_deviceid");

			ResultSet rs =  stmnt.executeQuery();

			DeviceLocation deviceLocation = null;
			Device device = null;
			Channel channel = null;
			long deviceLocationID=0;
			long oldDeviceLocationID=0;
			long deviceID=0;
			long oldDeviceID=0;
			long channelID=0;
			HashMap<Long,DeviceLocation> map=new HashMap<Long,DeviceLocation>(); // stores all deviceLocationData
			boolean canRead=false;

			LoadDeviceParaThread.setWaitTime(1000);
			while(rs.next())
			{
				deviceLocationID=rs.getLong("l_devicelocationid");
				deviceID=rs.getLong("d_deviceid");
				channelID=rs.getLong("c_channelid");

				if(deviceLocationID != oldDeviceLocationID)
				{
					deviceLocation = new DeviceLocation(this);
					deviceLocation.clearChildList();
					deviceLocation.setResultPrefix("l_");
					deviceLocation.init(rs);
					deviceLocation.initRight();
					deviceLocation.setResultPrefix("");
					
					
					// canRead is taken from a location's first row and applies to all of its rows.
					// Devices and channels of an unreadable location are skipped, but the location
					// itself still goes into map so children can find their parent.
					canRead=deviceLocation.canRead();

					map.put(deviceLocationID, deviceLocation);

					if(canRead) 
					{
						tempAllDeviceLocationList.add(deviceLocation); // store All Groups
						
						if(deviceLocation.getParentID()==0)
						{
							tempDeviceLocationList.add( deviceLocation);
						}
						deviceLocation.clearDeviceList();
					}

				}

				if(canRead )
				{
					// A device or channel id of 0 means the row carries no device or channel; the
					// location row is still used.
					if(deviceID>0)
					{
						if(deviceID != oldDeviceID)
						{
							device = new Device(deviceLocation);
	 						device.clearChannelList();
							device.setResultPrefix("d_");
							device.init(rs);
							device.setResultPrefix("");
							if( device.isToDelete() == false)
							{
								deviceLocation.addDevice( device);
								allDevicesMap.put(device.getID(), device); // for get device by id
	              		  	}
						}

	           		 	// Channels of a device marked for deletion are dropped along with the
	           		 	// device.
	           		 	if(channelID>0 && !device.isToDelete() )
	           		 	{
	           		 		channel = new Channel(device);
	           		 		channel.setResultPrefix("c_");
	           		 		channel.init(rs);
	           		 		channel.setResultPrefix("");
	           		 		
	           		 		device.addChannel( channel);
	           		 		allChannelsMap.put(channel.getID(), channel); // for get channel by id
	           		 		
	               		 	// Only channels with a register above 0 are mapped by register; a
	               		 	// later channel with the same register replaces the earlier one.
	               		 	if(channel.getRegister() > 0)
	               		 	{
	               		 		channelRegisterMap.put(channel.getRegister(), channel);
	               		 	}
	
	           		 		tempLocationDeviceChannelList.add( new LocationDeviceChannel(deviceLocation,device,channel));
	           		 	}

					}
				}
				oldDeviceID=deviceID;
				oldDeviceLocationID=deviceLocationID;
			}
	
			// initialize DeviceLocation tree
			for(DeviceLocation dl: tempAllDeviceLocationList)
			{
				// Parents are looked up in map, which holds every location read, while only
				// readable locations are linked as children.
				if(dl.getParentID()>0)
				{
					deviceLocation=map.get(dl.getParentID());
					dl.setParent(deviceLocation);
					deviceLocation.addChild( dl);
					dl.setDirty(false);
				}
			}            

			// Only the readable top-level locations (parentID 0) are sorted; child lists keep row
			// order.
			sortByNameAndCity(tempDeviceLocationList);
		
			locationDeviceChannelsReload=System.currentTimeMillis();
			// The new lists replace the cached ones only after the whole result set has been read.
			// Readers that already hold an old list keep it unchanged.
			allDeviceLocationList = new DBObjectList<>(tempAllDeviceLocationList);
			deviceLocationList = new DBObjectList<>(tempDeviceLocationList);
			locationDeviceChannelList= new ArrayList<>(tempLocationDeviceChannelList);
			setLocationDeviceChannelHasToReload(false);
			tempLocationDeviceChannelList = null;
			tempAllDeviceLocationList = null;
			tempDeviceLocationList = null;

			System.gc();
			}
			catch(Exception se)
			{
				if( se instanceof SQLSyntaxErrorException)
				{
					FODebug.p(se.getMessage());
				}
				else se.printStackTrace();
			}
			finally
			{
				if(stmnt != null)
				{
					try{stmnt.close();}catch(Exception ex){ex.printStackTrace();};
					stmnt = null;
				}
				// - return DBConnection to connectionpool
				freeConnection(dbConnection);
				reloadLocationDeviceChannelsActive=false;
				semaphoreLDC.release();
			}
		}
		return locationDeviceChannelList;
	}	
	
	public static void showMemory()
	{
		Runtime runtime = Runtime.getRuntime();

		long totalMemory = runtime.totalMemory();
		long freeMemory = runtime.freeMemory();
		long maxMemory = runtime.maxMemory();
		long usedMemory = totalMemory - freeMemory;
		// Heap still available up to the limit. For example, max 4096 MB, total 1024 MB and free
		// 256 MB give 768 MB used and 3328 MB total free. Dividing by 1024*1024 truncates to whole
		// MB.
		long totalFreeMemory = maxMemory - usedMemory;

		System.out.println("Used Memory: " + usedMemory/(1024*1024) + " MB");

		System.out.println("Free Memory (Current Heap): " + freeMemory/(1024*1024)+ " MB");

		System.out.println("Total Free Memory (Max Potential): " + totalFreeMemory/(1024*1024)+" MB");		
	}
	
	/**
	 * Loads the location/device/channel cache twice, with resetAllLists in between, and prints
	 * heap use before and after.
	 */
	public static void main(String[] args) 
	{
		try
		{
			FODebug.init();
			String host="db-host.example";
			String instance="webdb";
			String user="dbuser";
			String password="<password>";
			showMemory();
			DBCallCenter c=DBCallCenter.getCenter(host,instance,user,password);
			DBFactory factory=c.getFactory();
			
			FODebug.println("Factory: "+factory);
			Thread.sleep(10000);
			showMemory();
			FODebug.println("load... ");
			factory.locationDeviceChannels();
			factory.resetAllLists();
			Thread.sleep(10000);
			factory.locationDeviceChannels();
			factory.resetAllLists();
			showMemory();
			Thread.sleep(600000);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
}
