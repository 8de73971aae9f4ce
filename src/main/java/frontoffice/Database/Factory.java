package frontoffice.Database;
import frontoffice.Database.Communication.DataSet;
import frontoffice.Database.Watch.ServiceWatch;
import frontoffice.Util.DateTool;
import frontoffice.Util.MyTokenizer;

import java.io.File;
import java.sql.Blob;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.SQLIntegrityConstraintViolationException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.sql.Types;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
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
                    url = "jdbc:sqlserver://" + host + ":1433;" +
                            "User=" + user + ";" +
                            "Password=" + password + ";" +
                            "DatabaseName=" + dataBase + ";SelectMethod=Cursor";
                } else if (instance.length() < 2) {
                    // An instance name shorter than two characters, e.g. ".\db", connects without
                    // an instance parameter.
                    url = "jdbc:sqlserver://" + host + ":1433;" +
                            "User=" + user + ";" +
                            "Password=" + password + ";" +
                            "DatabaseName=" + dataBase + ";SelectMethod=Cursor";
                } else if (instance.equalsIgnoreCase("test")) {
                    url = "jdbc:sqlserver://" + host + ":1433;" +
                            "User=" + user + ";" +
                            "Password=" + password + ";" +
                            "DatabaseName=" + dataBase + ";" +
                            "instance=" + instance + ";SelectMethod=Cursor";
                } else {
                    url = "jdbc:sqlserver://" + host + ":1433;" +
                            "User=" + user + ";" +
                            "Password=" + password + ";" +
                            "DatabaseName=" + dataBase + ";" +
                            "instance=" + instance + ";SelectMethod=Cursor";
                }
                // dbType 3 marks SQL Server. getSchema and executeInsert branch on it.
                dbType = 3;
            } else if (instance.equalsIgnoreCase("mswebdb")) {
                Class.forName("com.microsoft.sqlserver.jdbc.SQLServerDriver");
                driver = "com.microsoft.sqlserver.jdbc.SQLServerDriver";
                url = "jdbc:sqlserver://" + host + ":1433;" +
                        "User=" + user + ";" +
                        "Password=" + password + ";" +
                        "DatabaseName=" + instance + ";SelectMethod=Cursor";
                dbType = 3;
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
            if (dbType == 3)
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
        try {
            if (semaphoreConnect.tryAcquire(10, TimeUnit.SECONDS)) {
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
            semaphoreConnect.release();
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
     * swallowed, and auto-commit is restored afterwards.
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
                }
                setAutoCommit(connect, true);
            } catch (Exception e) {
                e.printStackTrace();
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
     * to oList during the store do not affect the loop. Any failure rolls back and is only
     * printed, never rethrown.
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

                if (dbType == 3) {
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

}
