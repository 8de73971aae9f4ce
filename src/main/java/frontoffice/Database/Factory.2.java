package frontoffice.Database;

import com.mysql.cj.jdbc.exceptions.CommunicationsException;
import frontoffice.Database.Security.DBGroup;
import java.sql.Blob;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

/**
 * A JDBC implementation of DBFactory. Every parameter array is bound in order to placeholders
 * 1..n, and a null array element is bound as SQL NULL of type INTEGER. dbType 1 takes
 * getSelectMySQLID, dbType 3 takes getSelectMSSQLID and gets its statements passed through
 * getUpper, and any other value takes getSelectOracleID.
 */
public class Factory extends DBFactory
  {
    private Connection con = null;
    private String schema;

    /**
     * Static, so the one client factory is shared by every Factory instance. When it is set,
     * updates run here are also run on it first.
     */
    static Factory clientFactory = null;
    /**
     * One permit, so executeUpdate(DBObject, ...) calls on this instance run one at a time. If no
     * permit comes within two minutes, the body is skipped and 0 is returned.
     */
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
        if (dbType == 3) pStmnt = getUpper(pStmnt, schema);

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
        if (dbType == 3) pStmnt = getUpper(pStmnt, schema);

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

        if (dbType == 3) pStmnt = getUpper(pStmnt, schema);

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
        if (dbType == 1) return getSelectMySQLID(pTable);
        else if (dbType == 3) return getSelectMSSQLID(pTable, 10);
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
}
