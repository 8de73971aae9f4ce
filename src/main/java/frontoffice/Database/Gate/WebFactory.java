/*
 * Implements the DBFactory database interface by posting each request over HTTP to a named servlet
 * on a web server, not through a JDBC connection. Most query methods build a JSONObject with the
 * statement and its parameters. getPara turns each parameter into a "type;value" string stored
 * under the keys "0", "1" and so on. send posts the JSON text URL-encoded and returns the
 * URL-decoded reply, which is parsed back into a JSONObject. In most methods an "error" value of 0
 * gates reading the result, which arrives either as JSON turned into DBObjects or as
 * Java-serialized bytes read through an ObjectInputStream. Several overrides only print a stack
 * trace and return a default, and a few have empty bodies.
 */
package frontoffice.Database.Gate;

import frontoffice.Database.Communication.Channel;
import frontoffice.Database.Communication.ChannelData;
import frontoffice.Database.Communication.ChannelDataSet;
import frontoffice.Database.Communication.DataPackage;
import frontoffice.Database.Communication.DataSet;
import frontoffice.Database.Communication.Device;
import frontoffice.Database.Communication.LocationDeviceChannel;
import frontoffice.Database.DBException;
import frontoffice.Database.DBFactory;
import frontoffice.Database.DBObject;
import frontoffice.Database.DBObjectList;
import frontoffice.Database.DBTool;
import frontoffice.Database.FODebug;
import frontoffice.Database.Measure.Medium;
import frontoffice.Database.json.JSONArray;
import frontoffice.Database.json.JSONObject;
import frontoffice.Database.json.JSONTokener;
import frontoffice.Util.TimeValue;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.ObjectInput;
import java.io.ObjectInputFilter;
import java.io.ObjectInputStream;
import java.io.ObjectOutput;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.Date;

import java.util.Base64;

/**
 * DBFactory that forwards database access to servlets of a web server.
 */
public class WebFactory extends DBFactory implements Serializable{

    /**
     * Hands the host name, user and password to DBFactory unchanged. send later reads the host,
     * and checkWebConnection reads the user and password.
     */
    public WebFactory(String pHostName, String user, String password) throws Exception{
        super(pHostName, user, password);
    }

    /**
     * Encodes a parameter as "type;value" for the web servlets.
     */
    public String getPara(Object o){
        String ret = "";
        // The checks run in order and the first match wins. An Integer 5 gives "integer;5", and a
        // Date one second after the epoch gives "date;1000", because getTime yields milliseconds.
        if(o instanceof Integer){
            return "integer;" + o;
            }
        if(o instanceof Long){
            return "long;" + o;
            }
        if(o instanceof String){
            return "string;" + o;
            }
        if(o instanceof Double){
            return "double;" + o;
            }
        if(o instanceof Boolean){
            return "boolean;" + o;
            }
        if(o instanceof Date){
            return "date;" + ((Date)o).getTime();
            }
        // Byte arrays are sent as Base64 text, so the binary value fits inside a JSON string.
        if(o instanceof byte[]){
            return "bytes;" + Base64.getEncoder().encodeToString((byte[])o);
            }
        // Any other type falls through to "object;" plus its string form. A null parameter matches
        // no instanceof test and becomes "object;null" through string concatenation.
        return "object;" + o;
    }

    /**
     * Posts the URL-encoded data to the given servlet and returns the URL-decoded answer.
     */
    private String send(String servlet, String data) throws Exception{
        String url = null;
        if(host.indexOf("http") < 0){
            url = "http://" + host + "/servlet/" + servlet;
            } else {
            url = host + "/servlet/" + servlet;
            }
        URL target = new URL(url);
        HttpURLConnection connection = (HttpURLConnection)target.openConnection();
        // Both timeouts are 1800000 milliseconds, which is thirty minutes. A single call can
        // therefore block its thread that long while connecting and again while reading.
        connection.setConnectTimeout(1800000);
        connection.setReadTimeout(1800000);
        connection.setRequestMethod("POST");
        connection.setRequestProperty("User-Agent", "USER_AGENT");
        connection.setRequestProperty("Accept-Language", "en-US,en;q=0.5");
        String urlParameters = data;
        // setDoOutput has to be set before getOutputStream, because HttpURLConnection refuses to
        // give an output stream for a request without a body.
        connection.setDoOutput(true);
        DataOutputStream wr = new DataOutputStream(connection.getOutputStream());
        // The whole JSON text is URL-encoded as one value, with no name=value pair around it.
        // writeBytes keeps only the low byte of each char, which loses nothing here because
        // URL-encoded text is plain ASCII.
        wr.writeBytes (URLEncoder.encode(urlParameters, "UTF-8"));
        wr.flush();
        wr.close();
        // Asking for the response code makes the request finish before the body is read. A status
        // of 400 or above makes getInputStream throw an IOException, which then reaches the caller
        // of send.
        connection.getResponseCode();
        // readLine drops the line breaks, so a reply spread over several lines is joined into one
        // string before it is decoded.
        BufferedReader in = new BufferedReader(new InputStreamReader(connection.getInputStream()));
        String inputLine;
        StringBuffer response = new StringBuffer();
        while((inputLine = in.readLine()) != null){
            response.append(inputLine);
            }
        in.close();
        // The reply is decoded as UTF-8 URL encoding, so '+' becomes a space and percent sequences
        // become characters again before the JSON is parsed.
        return URLDecoder.decode(response.toString(), "UTF-8");
    }

    /**
     * Returns true only when WebLogin answers with error 0 for the stored user and password. Any
     * exception, from the network or from a reply without a readable "error" field, leaves the
     * result false.
     */
    public boolean checkWebConnection(){
        boolean ret = false;
        try{
            JSONObject o = new JSONObject();
            o.put("login", user);
            o.put("password", password);
            String result = send("WebLogin", o.toString());
            JSONTokener tokener = new JSONTokener(result);
            JSONObject jsonobject = new JSONObject(tokener);
            if(jsonobject.getInt("error") == 0){
                ret = true;
                }
            } catch (Exception e){
            e.printStackTrace();
            }
        return ret;
    }

    /**
     * Has an empty body. Each send opens its own HttpURLConnection, so the factory holds no
     * connection to close.
     */
    @Override
    public void closeAllConnections() throws Exception{

    }

    /**
     * Prints the current stack trace to standard error and returns null, so no JDBC Connection can
     * be obtained from this factory.
     */
    @Override
    public Connection getConnection() throws Exception{
        Thread.dumpStack();
        return null;
    }

    /**
     * Reports valid without contacting the server. checkWebConnection is the call that actually
     * sends a login to WebLogin.
     */
    @Override
    public boolean isValid() throws Exception{
        return true;
    }

    /**
     * Returns the fixed type code 4 for this factory.
     */
    @Override
    public int getDBType() throws Exception{
        return 4;
    }

    /**
     * Ignores the flag and only prints a stack trace. checkMSSQLID, initTableID and setDBVersion
     * below do the same and change nothing.
     */
    @Override
    public void setConnectOk(boolean connectOk) throws Exception{
        Thread.dumpStack();
    }

    @Override
    public void checkMSSQLID() throws Exception{
        Thread.dumpStack();
    }

    @Override
    public void initTableID() throws Exception{
        Thread.dumpStack();
    }

    /**
     * Returns null after the stack trace, not an empty list, so callers must check for null.
     */
    @Override
    public  ArrayList<String> tableNames() throws Exception{
        Thread.dumpStack();
        return null;
    }

    /**
     * Returns 0 for any table name. Both version getters below also return 0 after printing a
     * stack trace.
     */
    @Override
    public long getRowCount(String pTableName) throws Exception{
        Thread.dumpStack();
        return 0L;
    }

    @Override
    public long getDBVersionFirst() throws Exception{
        Thread.dumpStack();
        return 0L;
    }

    @Override
    public long getDBVersion() throws Exception{
        Thread.dumpStack();
        return 0L;
    }

    @Override
    public void setDBVersion(long pDBVersion) throws Exception{
        Thread.dumpStack();
    }

    @Override
    public void synStore(DBObjectList<DBObject> dbObjectList) throws Exception{
        // Each object's JSON goes into one array under "array", so a whole list costs a single
        // request to WebSynStore.
        JSONObject o = new JSONObject();
        JSONArray object = new JSONArray();
        for(DBObject dbObject : dbObjectList){
            object.put(dbObject.getJSON());
            }
        o.put("array", object);
        // The reply is not parsed. Unlike most methods here, exceptions from send or getJSON
        // propagate to the caller.
        send("WebSynStore", o.toString());
    }

    @Override
    public void synStoreDelete(DBObject dbObject) throws Exception{
        // Sends one object's JSON under "dbobject" to WebStoreDelete. As in synStore, the reply is
        // not parsed and exceptions propagate.
        JSONObject o = new JSONObject();
        o.put("dbobject", dbObject.getJSON());
        send("WebStoreDelete", o.toString());

    }

    /**
     * Has an empty body, so no request is sent for a raw statement.
     */
    @Override
    public void doStatement(String pStatement) throws Exception{
    }

    @Override
    public DBTool getDBTool() throws Exception{
        // Prints a stack trace and returns null, so this factory provides no DBTool.
        Thread.dumpStack();
        return null;
    }

    @Override
    public long executeInsert(DBObject table, String pStmnt, Object[] para) throws Exception{
        int count = 0;
        String result;
        JSONObject o;
        JSONTokener tokener;
        JSONObject jsonobject;
        try{
            o = new JSONObject();
            // The object type is sent as a string alongside the statement text.
            o.put("dbobjecttype", ""+table.getObjectType());
            o.put("stmnt", pStmnt);
            int key = 0;
            // Parameters are keyed by position. For para {7, "x"} the request holds
            // "0":"integer;7" and "1":"string;x", so their order is kept in the key names.
            for(Object p : para){
                o.put(""+(key++), getPara(p));
                }
            result = send("WebInsert", o.toString());
            tokener = new JSONTokener(result);
            jsonobject = new JSONObject(tokener);
            // "count" is read only when error is 0. A non-zero error, or any exception while
            // sending or parsing, returns 0.
            if(jsonobject.getInt("error") == 0){
                count = jsonobject.getInt("count");
                JSONObject dbObj = jsonobject.getJSONObject("dbobject");
                table = DBObject.createFromJSON(table, dbObj);
                }
            } catch (Exception e){
            e.printStackTrace();
            }
        return count;
    }

    @Override
    public  int executeUpdate(String pStmnt, Object[] para) throws Exception{
        int count = 0;
        String result;
        JSONObject o;
        JSONTokener tokener;
        JSONObject jsonobject;
        try{
            o = new JSONObject();
            // Unlike executeInsert and executeUpdateBlob, no object type is sent, only the
            // statement and its parameters.
            o.put("stmnt", pStmnt);
            int key = 0;
            for(Object p : para){
                o.put(""+(key++), getPara(p));
                }
            result = send("WebUpdate", o.toString());
            tokener = new JSONTokener(result);
            jsonobject = new JSONObject(tokener);
            // Returns the "count" field when error is 0. Any failure also leaves 0, so a result of
            // 0 does not tell no affected rows apart from a failed request.
            if(jsonobject.getInt("error") == 0){
                count = jsonobject.getInt("count");
                }
            } catch (Exception e){
            e.printStackTrace();
            }
        return count;
    }

    @Override
    public  int executeUpdate(DBObject dbObject, String pStmnt, Object[] para) throws Exception{
        // Returns 0 without sending anything. The blob variant below is the one that posts to
        // WebUpdateBlob.
        return 0;
    }

    @Override
    public int executeUpdateBlob(DBObject dbObject, String pStmnt, Object[] para) throws Exception{
        int count = 0;
        String result;
        JSONObject o;
        JSONTokener tokener;
        JSONObject jsonobject;
        try{
            o = new JSONObject();
            // Sends the object type as well. Byte-array parameters reach WebUpdateBlob as Base64
            // text through getPara.
            o.put("dbobjecttype", ""+dbObject.getObjectType());
            o.put("stmnt", pStmnt);
            int key = 0;
            for(Object p : para){
                o.put(""+(key++), getPara(p));
                }
            result = send("WebUpdateBlob", o.toString());
            tokener = new JSONTokener(result);
            jsonobject = new JSONObject(tokener);
            if(jsonobject.getInt("error") == 0){
                count = jsonobject.getInt("count");
                }
            } catch (Exception e){
            e.printStackTrace();
            }
        return count;
    }

    @Override
    public <T extends DBObject> DBObjectList<T> getSelect(Class<T> c, DBObject dbObject, String pStmnt, Object[] para) throws Exception{
        DBObjectList<T> l = new DBObjectList<>();
        String result;
        JSONObject o;
        JSONTokener tokener;
        JSONObject jsonobject;
        JSONArray array;
        int index;
        try{
            o = new JSONObject();
            o.put("dbobjecttype", ""+dbObject.getObjectType());
            o.put("stmnt", pStmnt);
            int key = 0;
            for(Object p : para){
                o.put(""+(key++), getPara(p));
                }
            result = send("WebSelect", o.toString());
            tokener = new JSONTokener(result);
            jsonobject = new JSONObject(tokener);
            // The "error" field is not consulted here. A reply without "array" throws, the
            // exception is caught, and the list comes back empty.
            array = jsonobject.getJSONArray("array");
            for(index = 0; index < array.length(); index++){
                // The request object o is no longer needed at this point, so the variable is
                // reused for each reply element. DBObject.createFromJSON builds each element with
                // dbObject as template. The raw DBObjectList cast lets the returned DBObject be
                // added to a list of T without a compile-time type check.
                o = array.getJSONObject(index);
                ((DBObjectList)l).add(DBObject.createFromJSON(dbObject, o));
                }
            } catch (Exception e){
            e.printStackTrace();
            }
        return l;
    }

    @Override
    public <T extends DBObject> DBObjectList<T> getSelect(Class<T> c, DBObject dbObject, String pStmnt, Object[] para, int maxCount) throws Exception{
        DBObjectList<T> l = new DBObjectList<>();
        String result;
        JSONObject o;
        JSONTokener tokener;
        JSONObject jsonobject;
        JSONArray array;
        int index;
        try{
            o = new JSONObject();
            o.put("dbobjecttype", ""+dbObject.getObjectType());
            o.put("stmnt", pStmnt);
            // maxcount is the only field this overload adds. The loop below adds every element the
            // reply holds, so the list length follows the reply.
            o.put("maxcount", maxCount);
            int key = 0;
            for(Object p : para){
                o.put(""+(key++), getPara(p));
                }
            result = send("WebSelect", o.toString());
            tokener = new JSONTokener(result);
            jsonobject = new JSONObject(tokener);
            array = jsonobject.getJSONArray("array");
            for(index = 0; index < array.length(); index++){
                o = array.getJSONObject(index);
                ((DBObjectList)l).add(DBObject.createFromJSON(dbObject, o));
                }
            } catch (Exception e){
            e.printStackTrace();
            }
        return l;
    }

    @Override
    public <T extends DBObject> DBObjectList<T> getSelectAll(Class<T> c, DBObject dbObject, String pStmnt, Object[] para) throws Exception{
        DBObjectList<T> l = new DBObjectList<>();
        String result;
        JSONObject o;
        JSONTokener tokener;
        JSONObject jsonobject;
        JSONArray array;
        int index;
        try{
            o = new JSONObject();
            o.put("dbobjecttype", ""+dbObject.getObjectType());
            o.put("stmnt", pStmnt);
            int key = 0;
            for(Object p : para){
                o.put(""+(key++), getPara(p));
                }
            // Sends exactly the request of the four-argument getSelect to the same WebSelect
            // servlet, with no maxcount field, so both overloads build the same list from the same
            // input.
            result = send("WebSelect", o.toString());
            tokener = new JSONTokener(result);
            jsonobject = new JSONObject(tokener);
            array = jsonobject.getJSONArray("array");
            for(index = 0; index < array.length(); index++){
                o = array.getJSONObject(index);
                ((DBObjectList)l).add(DBObject.createFromJSON(dbObject, o));
                }
            } catch (Exception e){
            e.printStackTrace();
            }
        return l;
    }

    @Override
    public long getSelectTime(String pStmnt, Object[] para) throws Exception{
        long ret = 0L;
        String result;
        JSONObject o;
        JSONTokener tokener;
        JSONObject jsonobject;
        try{
            o = new JSONObject();
            o.put("stmnt", pStmnt);
            int key = 0;
            for(Object p : para){
                o.put("" + (key++), getPara(p));
            }
            // Returns the "time" field of a reply with error 0, and 0L otherwise. A failed request
            // and a stored time of 0 therefore look the same to the caller.
            result = send("WebSelectTime", o.toString());
            tokener = new JSONTokener(result);
            jsonobject = new JSONObject(tokener);
            if(jsonobject.getInt("error") == 0){
                ret = jsonobject.getLongNull("time");
            }
        } catch (Exception e){
            e.printStackTrace();
        }
        return ret;
    }

    @Override
    public double getSelectValue(String pStmnt, Object[] para) throws Exception{
        double ret = 0d;
        String result;
        JSONObject o;
        JSONTokener tokener;
        JSONObject jsonobject;
        try{
            o = new JSONObject();
            o.put("stmnt", pStmnt);
            int key = 0;
            for(Object p : para){
                o.put(""+(key++), getPara(p));
                }
            // Returns 0.0 on a non-zero error or on any exception, which cannot be told apart from
            // a real value of zero.
            result = send("WebSelectValue", o.toString());
            tokener = new JSONTokener(result);
            jsonobject = new JSONObject(tokener);
            if(jsonobject.getInt("error") == 0){
                ret = jsonobject.getDoubleNull("value");
                }
            } catch (Exception e){
            e.printStackTrace();
            }
        return ret;
    }

    @Override
    public long getSelectID(String pTable) throws Exception{
        long ret = 0L;
        String result;
        JSONObject o;
        JSONTokener tokener;
        JSONObject jsonobject;
        try{
            o = new JSONObject();
            // Only the table name is sent, with no statement or parameters. Any exception while
            // sending or reading "id" leaves the result at 0.
            o.put("table", pTable);
            result = send("WebSelectID", o.toString());
            tokener = new JSONTokener(result);
            jsonobject = new JSONObject(tokener);
            if(jsonobject.getInt("error") == 0){
                ret = jsonobject.getLong("id");
                }
            } catch (Exception e){
            e.printStackTrace();
            }
        return ret;
    }

    @Override
    public synchronized DBObject getSelectObject(DBObject table, String pStmnt, Object[] para) throws Exception{
        DBObject dbObject = null;
        // result starts as null, so the log line in the catch block can still print it when send
        // itself failed.
        String result = null;
        try{
            JSONObject o = new JSONObject();
            o.put("dbobjecttype", ""+table.getObjectType());
            o.put("stmnt", pStmnt);
            int key = 0;
            for(Object p : para){
                o.put("" + (key++), getPara(p));
            }
            result = send("WebSelectObject", o.toString());
            JSONTokener tokener = new JSONTokener(result);
            JSONObject jsonobject = new JSONObject(tokener);
            if(jsonobject.getInt("error") == 0){
                JSONObject dbObj = jsonobject.getJSONObject("dbobject");
                dbObject = DBObject.createFromJSON(table, dbObj);
            }
        } catch (Exception e){
            // The log shows the host, the statement, the object type and the raw reply. The reply
            // is null when the failure came before any answer arrived.
            FODebug.println("WebHost: " + getHost() + " pStmnt: " + pStmnt + " ObjectType: " + table.getObjectType() + " result:" + result);
            e.printStackTrace();
        }
        return dbObject;
    }

    @Override
    public String getSchema() throws Exception{
        // Returns a fixed schema name without asking the server.
        return "webschema";
    }

    @Override
    public String getSelectString(String pStmnt, Object[] para) throws Exception{
        // ret starts as null, so a failure returns null rather than an empty string.
        String ret = null;
        String result;
        JSONObject o;
        JSONTokener tokener;
        JSONObject jsonobject;
        try{
            o = new JSONObject();
            o.put("stmnt", pStmnt);
            int key = 0;
            for(Object p : para){
                o.put(""+(key++), getPara(p));
                }
            result = send("WebSelectString", o.toString());
            tokener = new JSONTokener(result);
            jsonobject = new JSONObject(tokener);
            if(jsonobject.getInt("error") == 0){
                ret = jsonobject.getStringNull("text");
                }
            } catch (Exception e){
            e.printStackTrace();
            }
        return ret;
    }

    @Override
    public ArrayList<Integer> getIntegerSelect(String stmnt, Object[] para) throws Exception{
        ArrayList<Integer> ret = null;
        String result;
        JSONObject o;
        JSONTokener tokener;
        JSONObject jsonobject;
        byte[] data;
        ByteArrayInputStream bis;
        ObjectInput in;
        try{
            o = new JSONObject();
            o.put("stmnt", stmnt);
            int key = 0;
            for(Object p : para){
                o.put(""+(key++), getPara(p));
                }
            result = send("WebTVSelect", o.toString());
            tokener = new JSONTokener(result);
            jsonobject = new JSONObject(tokener);
            if(jsonobject.getInt("error") == 0){
                // The integer list arrives as Java-serialized bytes in the "integervalues" field.
                // The bytes are read back through getBinary.
                data = jsonobject.getBinary("integervalues");
                bis = new ByteArrayInputStream(data);
                in = null;
                // The filter admits ArrayList, Object, Integer and Number, and rejects every other
                // class through the trailing !*. A rejected class makes readObject throw
                // InvalidClassException. The filter must be set before the first readObject,
                // because setting it once reading has started throws IllegalStateException.
                try{
                    in = new ObjectInputStream(bis);
                    ((ObjectInputStream)in).setObjectInputFilter(ObjectInputFilter.Config.createFilter("java.util.ArrayList;java.lang.Object;java.lang.Integer;java.lang.Number;!*"));
                    // The unchecked cast verifies only the outer ArrayList at runtime. Which
                    // element classes can appear is limited by the filter.
                    ret = (ArrayList<Integer>)in.readObject();
                    } finally{
                    // Errors from closing are swallowed, so they cannot replace the result or an
                    // earlier exception. in stays null when the ObjectInputStream constructor
                    // failed on a bad stream header.
                    try { bis.close(); } catch (IOException ex) {}
                    try { if(in != null) in.close(); } catch (IOException ex) {}
                    }
                }
            } catch (Exception e){
            e.printStackTrace();
            }
        return ret;
    }

    @Override
    public ArrayList<TimeValue> getTVSelect(String stmnt, Object[] para) throws Exception{
        ArrayList<TimeValue> ret = null;
        String result;
        JSONObject o;
        JSONTokener tokener;
        JSONObject jsonobject;
        byte[] data;
        ByteArrayInputStream bis;
        ObjectInput in;
        try{
            o = new JSONObject();
            o.put("stmnt", stmnt);
            int key = 0;
            for(Object p : para){
                o.put(""+(key++), getPara(p));
                }
            result = send("WebTVSelect", o.toString());
            tokener = new JSONTokener(result);
            jsonobject = new JSONObject(tokener);
            if(jsonobject.getInt("error") == 0){
                // The reply field "timevalues" holds one serialized ArrayList of TimeValue.
                data = jsonobject.getBinary("timevalues");
                bis = new ByteArrayInputStream(data);
                in = null;
                try{
                    in = new ObjectInputStream(bis);
                    ((ObjectInputStream)in).setObjectInputFilter(ObjectInputFilter.Config.createFilter("java.util.ArrayList;java.lang.Object;frontoffice.Util.TimeValue;!*"));
                    ret = (ArrayList<TimeValue>)in.readObject();
                    } finally{
                    try { bis.close(); } catch (IOException ex) {}
                    try { if(in != null) in.close(); } catch (IOException ex) {}
                    }
                }
            } catch (Exception e){
            e.printStackTrace();
            }
        return ret;
    }

    @Override
    public ArrayList<TimeValue> getTVSelectSmall(String stmnt, Object[] para) throws Exception{
        ArrayList<TimeValue> ret = null;
        String result;
        JSONObject o;
        JSONTokener tokener;
        JSONObject jsonobject;
        byte[] data;
        ByteArrayInputStream bis;
        ObjectInput in;
        try{
            o = new JSONObject();
            o.put("stmnt", stmnt);
            int key = 0;
            for(Object p : para){
                o.put(""+(key++), getPara(p));
                }
            // Decoding matches getTVSelect, with the same filter; only the servlet name differs,
            // WebTVSelectSmall.
            result = send("WebTVSelectSmall", o.toString());
            tokener = new JSONTokener(result);
            jsonobject = new JSONObject(tokener);
            if(jsonobject.getInt("error") == 0){
                data = jsonobject.getBinary("timevalues");
                bis = new ByteArrayInputStream(data);
                in = null;
                try{
                    in = new ObjectInputStream(bis);
                    ((ObjectInputStream)in).setObjectInputFilter(ObjectInputFilter.Config.createFilter("java.util.ArrayList;java.lang.Object;frontoffice.Util.TimeValue;!*"));
                    ret = (ArrayList<TimeValue>)in.readObject();
                    } finally{
                    try { bis.close(); } catch (IOException ex) {}
                    try { if(in != null) in.close(); } catch (IOException ex) {}
                    }
                }
            } catch (Exception e){
            e.printStackTrace();
            }
        return ret;
    }

    @Override
    public void storeDataPackage(DataPackage data) throws Exception{
        try{
            JSONObject o = new JSONObject();
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            ObjectOutput out = null;
            try{
                // The package is Java-serialized, so DataPackage and every object it reaches must
                // be Serializable. Otherwise writeObject throws NotSerializableException, which
                // the outer catch prints.
                out = new ObjectOutputStream(bos);
                out.writeObject(data);
                byte[] bytes = bos.toByteArray();
                o.put("datapackage", bytes);
                } finally{
                try { if(out != null) out.close(); } catch (Exception ex) {}
                try { bos.close(); } catch (Exception ex) {}
                }
            String result = send("WebStoreDataPackage", o.toString());
            JSONTokener tokener = new JSONTokener(result);
            JSONObject jsonobject = new JSONObject(tokener);
            // The value read from "error" is discarded. This call throws into the catch only when
            // the reply lacks a readable error field.
            jsonobject.getInt("error");
            } catch (Exception e){
            e.printStackTrace();
            }
    }

    @Override
    public void storeDataPackageAdd(DataPackage data) throws Exception{
        try{
            JSONObject o = new JSONObject();
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            ObjectOutput out = null;
            try{
                // Serialization and reply handling match storeDataPackage, but the request goes to
                // WebStoreDataPackageAdd.
                out = new ObjectOutputStream(bos);
                out.writeObject(data);
                byte[] bytes = bos.toByteArray();
                o.put("datapackage", bytes);
                } finally{
                try { if(out != null) out.close(); } catch (Exception ex) {}
                try { bos.close(); } catch (Exception ex) {}
                }
            String result = send("WebStoreDataPackageAdd", o.toString());
            JSONTokener tokener = new JSONTokener(result);
            JSONObject jsonobject = new JSONObject(tokener);
            jsonobject.getInt("error");
            } catch (Exception e){
            e.printStackTrace();
            }
    }

    /**
     * Fetches the serialized ChannelDataSets of a device channel from the web server.
     */
    @Override
    public ArrayList<ChannelDataSet> channelDataSets(Device device, int channelNr, long from, long till) throws Exception{
        ArrayList<ChannelDataSet> ret = null;
        String result;
        JSONObject o;
        JSONTokener tokener;
        JSONObject jsonobject;
        byte[] data;
        ByteArrayInputStream bis;
        ObjectInput in;
        try{
            o = new JSONObject();
            // The device is identified only by its id. from and till are passed on unchanged as
            // longs.
            o.put("deviceid", device.getid());
            o.put("channelnr", channelNr);
            o.put("from", from);
            o.put("till", till);
            result = send("WebChannelDataSets", o.toString());
            tokener = new JSONTokener(result);
            jsonobject = new JSONObject(tokener);
            // Reads "channeldatasets" without consulting the error field. A reply without that
            // field throws, and the catch returns null.
            data = jsonobject.getBinary("channeldatasets");
            bis = new ByteArrayInputStream(data);
            in = null;
            try{
                in = new ObjectInputStream(bis);
                // The cast checks only the ArrayList type at runtime. A wrong element type would
                // only show later, where an element is used as a ChannelDataSet.
                ret = (ArrayList<ChannelDataSet>)in.readObject();
                } finally{
                try { bis.close(); } catch (IOException ex) {}
                try { if(in != null) in.close(); } catch (IOException ex) {}
                }
            } catch (Exception e){
            e.printStackTrace();
            }
        return ret;
    }

    @Override
    public TimeValue getTimeValue(DBObject obj, String stmnt, Object[] para) throws Exception{
        TimeValue ret = null;
        String result;
        JSONObject o;
        JSONTokener tokener;
        JSONObject jsonobject;
        byte[] data;
        ByteArrayInputStream bis;
        ObjectInput in;
        try{
            o = new JSONObject();
            o.put("stmnt", stmnt);
            int key = 0;
            for(Object p : para){
                o.put(""+(key++), getPara(p));
                }
            result = send("WebGetTimeValue", o.toString());
            tokener = new JSONTokener(result);
            jsonobject = new JSONObject(tokener);
            // Returns null unless error is 0. Only the statement and its parameters are sent; the
            // obj argument is not part of the request.
            if(jsonobject.getInt("error") == 0){
                data = jsonobject.getBinary("timevalue");
                bis = new ByteArrayInputStream(data);
                in = null;
                try{
                    in = new ObjectInputStream(bis);
                    ((ObjectInputStream)in).setObjectInputFilter(ObjectInputFilter.Config.createFilter("frontoffice.Util.TimeValue;!*"));
                    ret = (TimeValue)in.readObject();
                    } finally{
                    try { bis.close(); } catch (IOException ex) {}
                    try { if(in != null) in.close(); } catch (IOException ex) {}
                    }
                }
            } catch (Exception e){
            e.printStackTrace();
            }
        return ret;
    }

    @Override
    public DataPackage getDataPackage(Device device, int period, long from, long till) throws Exception{
        DataPackage ret = null;
        String result;
        JSONObject o;
        JSONTokener tokener;
        JSONObject jsonobject;
        byte[] data;
        ByteArrayInputStream bis;
        ObjectInput in;
        try{
            o = new JSONObject();
            o.put("deviceid", device.getid());
            o.put("period", period);
            o.put("from", from);
            o.put("till", till);
            result = send("WebGetDataPackage", o.toString());
            tokener = new JSONTokener(result);
            jsonobject = new JSONObject(tokener);
            // Returns null unless error is 0; the package bytes are read from the reply field
            // named "timevalue".
            if(jsonobject.getInt("error") == 0){
                data = jsonobject.getBinary("timevalue");
                bis = new ByteArrayInputStream(data);
                in = null;
                try{
                    in = new ObjectInputStream(bis);
                    ((ObjectInputStream)in).setObjectInputFilter(ObjectInputFilter.Config.createFilter("frontoffice.Database.Communication.DataPackage;frontoffice.Database.Communication.DataPackageRow;frontoffice.Database.Communication.DataPackageValue;java.util.ArrayList;java.util.TreeMap;java.util.HashMap;java.util.Map$Entry;java.lang.Object;java.lang.Long;java.lang.Integer;java.lang.Double;java.lang.Number;!*"));
                    ret = (DataPackage)in.readObject();
                    } finally{
                    try { bis.close(); } catch (IOException ex) {}
                    try { if(in != null) in.close(); } catch (IOException ex) {}
                    }
                }
            } catch (Exception e){
            e.printStackTrace();
            }
        return ret;
    }

    @Override
    public void storeDataSet(DataSet dataSet) throws Exception{
        try{
            JSONObject o = new JSONObject();
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            ObjectOutput out = null;
            try{
                out = new ObjectOutputStream(bos);
                // Serializes one DataSet under "dataset" and sends it to WebStoreDataSet. The
                // reply is checked as in storeDataPackage.
                out.writeObject(dataSet);
                byte[] bytes = bos.toByteArray();
                o.put("dataset", bytes);
                } finally{
                try { if(out != null) out.close(); } catch (Exception ex) {}
                try { bos.close(); } catch (Exception ex) {}
                }
            String result = send("WebStoreDataSet", o.toString());
            JSONTokener tokener = new JSONTokener(result);
            JSONObject jsonobject = new JSONObject(tokener);
            jsonobject.getInt("error");
            } catch (Exception e){
            e.printStackTrace();
            }
    }

    @Override
    public ChannelDataSet getChannelDataSet(Channel channel, long refTime, long startSearch, long stopSearch) throws Exception{
        ChannelDataSet ret = null;
        String result;
        JSONObject o;
        JSONTokener tokener;
        JSONObject jsonobject;
        byte[] data;
        ByteArrayInputStream bis;
        ObjectInput in;
        try{
            o = new JSONObject();
            // refTime is sent as "reftime", while startSearch and stopSearch go under the same
            // from and till names that the other channel queries use.
            o.put("channelid", channel.getid());
            o.put("reftime", refTime);
            o.put("from", startSearch);
            o.put("till", stopSearch);
            result = send("WebGetChannelDataSet", o.toString());
            tokener = new JSONTokener(result);
            jsonobject = new JSONObject(tokener);
            if(jsonobject.getInt("error") == 0){
                // A reply with error 0 must carry "channeldataset" bytes. Otherwise, or on any
                // exception, null is returned.
                data = jsonobject.getBinary("channeldataset");
                bis = new ByteArrayInputStream(data);
                in = null;
                try{
                    in = new ObjectInputStream(bis);
                    ret = (ChannelDataSet)in.readObject();
                    } finally{
                    try { bis.close(); } catch (IOException ex) {}
                    try { if(in != null) in.close(); } catch (IOException ex) {}
                    }
                }
            } catch (Exception e){
            e.printStackTrace();
            }
        return ret;
    }

    @Override
    public ChannelDataSet getChannelDataSetStart(Channel channel, long startTime, long endTime) throws Exception{
        ChannelDataSet ret = null;
        String result;
        JSONObject o;
        JSONTokener tokener;
        JSONObject jsonobject;
        byte[] data;
        ByteArrayInputStream bis;
        ObjectInput in;
        try{
            o = new JSONObject();
            o.put("channelid", channel.getid());
            o.put("from", startTime);
            o.put("till", endTime);
            // Sends the fields of getChannelDataSet without reftime. The servlet name alone
            // separates this start lookup from the end lookup below.
            result = send("WebGetChannelDataSetStart", o.toString());
            tokener = new JSONTokener(result);
            jsonobject = new JSONObject(tokener);
            if(jsonobject.getInt("error") == 0){
                data = jsonobject.getBinary("channeldataset");
                bis = new ByteArrayInputStream(data);
                in = null;
                try{
                    in = new ObjectInputStream(bis);
                    ret = (ChannelDataSet)in.readObject();
                    } finally{
                    try { bis.close(); } catch (IOException ex) {}
                    try { if(in != null) in.close(); } catch (IOException ex) {}
                    }
                }
            } catch (Exception e){
            e.printStackTrace();
            }
        return ret;
    }

    @Override
    public ChannelDataSet getChannelDataSetEnd(Channel channel, long startTime, long endTime) throws Exception{
        ChannelDataSet ret = null;
        String result;
        JSONObject o;
        JSONTokener tokener;
        JSONObject jsonobject;
        byte[] data;
        ByteArrayInputStream bis;
        ObjectInput in;
        try{
            o = new JSONObject();
            o.put("channelid", channel.getid());
            o.put("from", startTime);
            o.put("till", endTime);
            // Same request fields and reply handling as getChannelDataSetStart, sent to
            // WebGetChannelDataSetEnd instead.
            result = send("WebGetChannelDataSetEnd", o.toString());
            tokener = new JSONTokener(result);
            jsonobject = new JSONObject(tokener);
            if(jsonobject.getInt("error") == 0){
                data = jsonobject.getBinary("channeldataset");
                bis = new ByteArrayInputStream(data);
                in = null;
                try{
                    in = new ObjectInputStream(bis);
                    ret = (ChannelDataSet)in.readObject();
                    } finally{
                    try { bis.close(); } catch (IOException ex) {}
                    try { if(in != null) in.close(); } catch (IOException ex) {}
                    }
                }
            } catch (Exception e){
            e.printStackTrace();
            }
        return ret;
    }

    @Override
    public Medium createNewMedium(int type, String name, String description, String units, String powerUnits, boolean mTyp) throws Exception{
        // Prints a stack trace and returns null, so no Medium is created through this factory.
        Thread.dumpStack();
        return null;
    }

    @Override
    public void reloadData(DBObject dbObject) throws Exception{
        try{
            JSONObject o = new JSONObject();
            o.put("dbobjecttype", ""+dbObject.getObjectType());
            // The object is identified by its type string together with its id.
            o.put("dbobjectid", dbObject.getid());
            String result = send("WebReloadData", o.toString());
            JSONTokener tokener = new JSONTokener(result);
            JSONObject jsonobject = new JSONObject(tokener);
            if(jsonobject.getInt("error") == 0){
                byte[] b = jsonobject.getBinary("data");
                // The returned bytes go to dbObject.setData, which changes the caller's object in
                // place. With a non-zero error the object keeps its current data.
                dbObject.setData(b);
            }
            // This debug line runs whether or not the reload succeeded.
            FODebug.p("reloadData dbObject:" + dbObject);
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void reload(DBObject dbObject, String pStmnt, Long id) throws Exception{
        try{
            JSONObject o = new JSONObject();
            o.put("dbobjecttype", ""+dbObject.getObjectType());
            o.put("stmnt", pStmnt);
            int key = 0;
            // Only id is sent, as parameter "0". A null id goes as "object;null" through getPara.
            o.put(""+(key++), getPara(id));
            // Uses WebSelectObject, the same servlet as getSelectObject. Instead of creating a new
            // object, it fills the given one through init when error is 0.
            String result = send("WebSelectObject", o.toString());
            JSONTokener tokener = new JSONTokener(result);
            JSONObject jsonobject = new JSONObject(tokener);
            if(jsonobject.getInt("error") == 0){
                JSONObject dbObj = jsonobject.getJSONObject("dbobject");
                dbObject.init(dbObj);
            }
            } catch (Exception e){
            e.printStackTrace();
            }
    }

    @Override
    public void storeList(DBObjectList<DBObject> dbObjectList) throws Exception{
        try{
            JSONObject o = new JSONObject();
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            ObjectOutput out = null;
            try{
                out = new ObjectOutputStream(bos);
                // The whole list is serialized as one binary value under "dbobjectlist", so every
                // DBObject in it must be Serializable. synStore, by contrast, sends each object's
                // JSON.
                out.writeObject(dbObjectList);
                byte[] bytes = bos.toByteArray();
                o.put("dbobjectlist", bytes);
                } finally{
                try { if(out != null) out.close(); } catch (Exception ex) {}
                try { bos.close(); } catch (Exception ex) {}
                }
            String result = send("WebStoreList", o.toString());
            JSONTokener tokener = new JSONTokener(result);
            JSONObject jsonobject = new JSONObject(tokener);
            jsonobject.getInt("error");
            } catch (Exception e){
            e.printStackTrace();
            }
    }

    @Override
    public void startService(String serviceName){
        try{
            JSONObject o = new JSONObject();
            o.put("servicename", serviceName);
            // The reply is ignored and failures are only printed. startService declares no checked
            // exception, so this catch is required to absorb the Exception that send declares.
            send("WebStartService", o.toString());
            } catch (Exception e){
            e.printStackTrace();
            }
    }

    /**
     * Has an empty body, so no password change is sent to the server.
     */
    @Override
    public void changeSystemPassword(String newPassword) throws Exception{
    }

    @Override
    public DBObjectList<DataSet> dataSetsFillAll(Device device, int period, long from, long till) throws DBException{
        // Prints a stack trace and returns null. The three-argument overload below does the same.
        Thread.dumpStack();
        return null;
    }

    @Override
    public DBObjectList<DataSet> dataSetsFillAll(Device device, long from, long till) throws DBException{
        Thread.dumpStack();
        return null;
    }

    @Override
    public void deleteChannelDatas(long deviceID, int channel) throws DBException{
        // Prints a stack trace and deletes nothing.
        Thread.dumpStack();
    }

    @Override
    public void storeChannelData(ChannelData channelData) throws Exception{
        // Prints a stack trace and stores nothing; storeDataPackage and storeDataSet are the
        // storing calls that reach the server.
        Thread.dumpStack();
    }

    @Override
    public ArrayList<LocationDeviceChannel> locationDeviceChannels() throws Exception{
        // Prints a stack trace and returns null rather than an empty list.
        Thread.dumpStack();
        return null;
    }
    
    @Override
    public ArrayList<LocationDeviceChannel> reloadLocationDeviceChannels() throws Exception{
        // Prints a stack trace and returns null, without a request to the server.
        Thread.dumpStack();
        return null;
    }
}
