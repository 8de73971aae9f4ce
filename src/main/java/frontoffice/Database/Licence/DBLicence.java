/*
 * Stores a licence as a database row whose binary data column holds a serialized LicenceObject,
 * kept in memory as a byte array. The bytes arrive from a ResultSet, a file, a raw array, a
 * serialized object or JSON, and the setters mark the record dirty so the inherited store logic
 * writes it back through update(). getLicenceObject() deserializes the bytes through a stream that
 * only resolves classes under a few package prefixes. The static finders build SQL from the
 * factory's schema and the fixed table name, and get() always reads the row with ID 1.
 */
package frontoffice.Database.Licence;

import frontoffice.Database.DBException;
import frontoffice.Database.DBFactory;
import frontoffice.Database.DBKeyGenerator;
import frontoffice.Database.DBObject;
import frontoffice.Database.DBObjectList;
import frontoffice.Database.TestFactory;
import frontoffice.Database.json.JSONObject;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutput;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.math.BigDecimal;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;

public class DBLicence extends DBObject
{
    static final long serialVersionUID=8014238123802433112L;

    public static String mainTable="dblicence";
    /**
     * Created from the first instance's factory and then shared by all DBLicence objects, whatever
     * factory they use.
     */
    protected static DBKeyGenerator keyGenerator = null;

    protected byte[] licenceData=null;
    transient InputStream licenceIn = null;
    transient OutputStream licenceOut = null;
    
    public DBLicence(DBFactory f) throws Exception
    {
        super(f);
    }
    public DBKeyGenerator getKeyGenerator() 
    {
        if (keyGenerator == null) 
        {
            keyGenerator = new DBKeyGenerator(getDBFactory(), getMainTable());
        }
        return keyGenerator;
    }
    public int getObjectType()
    {
        return 86;
    }
    public String getMainTable() 
    {
       return mainTable;
    }
    
    /**
     * Returns a new empty licence on the same factory. A SQLException or DBException from the
     * constructor is printed and yields null, while other exceptions propagate.
     */
    public DBObject getNew() throws Exception
    {
        DBLicence licence=null;
        try
        {
            licence=new DBLicence(getDBFactory());
        }
        catch (SQLException e)
        {
            e.printStackTrace();
        }
        catch (DBException e)
        {
            e.printStackTrace();
        }
        return licence;
    }
 
    /**
     * Serializes the object with Java serialization and keeps the bytes. Dirty is set only after
     * the bytes are in place, so a failed write leaves the previous data and the dirty state
     * unchanged.
     */
    public void setLicenceData(LicenceObject licenceObject)
    {
        ByteArrayOutputStream bos=new ByteArrayOutputStream(); 
        ObjectOutput out=null; 
        try
        { 
            out=new ObjectOutputStream(bos); 
            out.writeObject(licenceObject); 
            byte[] data = bos.toByteArray(); 
            licenceData=new byte[data.length]; 
            System.arraycopy(data,0,licenceData,0,data.length); 
            setDirty();
        } 
        catch (Exception e)
        { 
            e.printStackTrace();
        } 
        finally
        { 
            try
            {
                out.close();
                bos.close(); 
            } 
            catch (Exception ex)
            { 
                ex.printStackTrace();
            } 
        } 
    }

    /**
     * Keeps a private copy, so later changes to the caller's array do not reach the record. A null
     * argument throws at data.length before anything changes.
     */
    public void setLicenceData(byte[] data)
    {
        licenceData=new byte[data.length];
        System.arraycopy(data,0,licenceData,0,data.length);
        setDirty();
    }

    /**
     * Reads the file in 8192-byte chunks into an array grown to exactly the number of bytes read
     * so far. For example, a 10000-byte file read as 8192 then 1808 bytes first gets an 8192-byte
     * array, then a 10000-byte one with the second chunk copied at offset 8192. An empty file
     * leaves licenceData null, and setDirty runs whether or not reading succeeded.
     */
    public void setLicenceData(File dataFile)
    {
        FileInputStream fileIn=null;  
        byte[] buff=new byte[8192];
        int pos=0;
        int read=0;
        try
        {
            fileIn=new FileInputStream(dataFile);
            licenceData=null; // replace any previous content completely
            while ((read=fileIn.read(buff))>0)
            {
                if (licenceData==null)
                    licenceData=new byte[read];
                else if (licenceData.length<pos+read)
                {
                    byte[] grown=new byte[pos+read];
                    System.arraycopy(licenceData,0,grown,0,licenceData.length);
                    licenceData=grown;
                }
                System.arraycopy(buff,0,licenceData,pos,read);
                pos+=read;
            }
            fileIn.close();
        } 
        catch (IOException e)
        { 
            e.printStackTrace();
        } 
        setDirty();
    }

    
    /**
     * Returns the internal array itself, so changes by the caller alter the stored licence without
     * marking it dirty.
     */
    public byte[] getLicenceData()
    {
        return licenceData;
    }
    transient ByteArrayInputStream bis=null; 
    transient ObjectInputStream in=null;
    /**
     * Synchronized because the bis and in fields are shared between calls. Returns null when there
     * are no bytes or when deserialization fails for any reason, including a disallowed class or
     * an object that is not a LicenceObject; the exception is only printed.
     */
    public synchronized LicenceObject getLicenceObject() 
    { 
        LicenceObject licenceObject=null;
        if (licenceData!=null && licenceData.length>0)
        {
            bis=new ByteArrayInputStream(licenceData); 
            try
            {
                in=openLicenceStream(bis); 
                Object obj=in.readObject(); 
                licenceObject=(LicenceObject)obj;
            } 
            catch (Exception e)
            { 
                e.printStackTrace();
            } 
            finally
            { 
                try
                {
                    bis.close(); 
                    in.close();
                } catch (Exception e) 
                {
                    e.printStackTrace();
                }
            } 
        }
        return licenceObject; 
    }

    /**
     * Class lookup first strips array markers. For example, "[[Ljava.lang.String;" loses both
     * brackets and then the L and semicolon, leaving java.lang.String, which passes, while a
     * primitive array such as "[I" reduces to one letter and resolves directly. Other names must
     * start with frontoffice., java.lang., java.util. or java.math., or InvalidClassException
     * stops reading.
     */
    private static ObjectInputStream openLicenceStream(InputStream source) throws IOException
    {
        return new ObjectInputStream(source)
        {
            protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException
            {
                String className=desc.getName();
                boolean isArray=className.startsWith("[");
                while (className.startsWith("["))
                    className=className.substring(1);
                if (isArray && className.length()==1)
                    return super.resolveClass(desc);
                if (isArray && className.startsWith("L") && className.endsWith(";"))
                    className=className.substring(1,className.length()-1);
                if (!(className.startsWith("frontoffice.")
                    || className.startsWith("java.lang.")
                    || className.startsWith("java.util.")
                    || className.startsWith("java.math.")))
                {
                    throw new InvalidClassException(desc.getName(),"class not allowed in licence data");
                }
                return super.resolveClass(desc);
            }
        };
    }

    /**
     * Loads the inherited columns first, then streams the binary data column into licenceData with
     * the same chunked growth as the file setter. A SQL NULL gives a null stream and leaves
     * licenceData as it was.
     */
    public void init(ResultSet rs) throws Exception
    {
        super.init(rs);
        int pos=0;
        int read=0;
        licenceIn=rs.getBinaryStream("data");
        if (licenceIn!=null)
        {
            byte[] buff=new byte[8192];
            try
            {
                while ((read=licenceIn.read(buff))>0)
                {
                    if (licenceData==null)
                        licenceData=new byte[read];
                    else if (licenceData.length<pos+read)
                    {
                        byte[] grown=new byte[pos+read];
                        System.arraycopy(licenceData,0,grown,0,licenceData.length);
                        licenceData=grown;
                    }
                    System.arraycopy(buff,0,licenceData,pos,read);
                    pos+=read;
                }
                licenceIn.close();
            } 
            catch (IOException e)
            { 
                e.printStackTrace();
            } 
        }
    }
    static String insertStmnt="INSERT INTO "+mainTable+" ("+mainTable+"ID,Name,Description,TimeStamp,data) VALUES (?,?,?,?,?)";
    public long insert() throws Exception
    {
        Thread.dumpStack();
        return 0;
    }
    
    /**
     * Parameters follow placeholder order, so the ID comes last for the WHERE clause, and the long
     * timeStamp is bound as a java.util.Date.
     */
    static String updateStmnt="UPDATE "+mainTable+" SET NAME=?,DESCRIPTION=?,TimeStamp=? ,data=? WHERE "+mainTable+"ID=?";
    public int update() throws Exception
    {
        Object[] param=new Object[5];
        param[0]=name;
        param[1]=description;
        param[2]=new Date(timeStamp);
        param[3]=licenceData;
        param[4]=id;
        return executeUpdate(updateStmnt,param);
    }
    
    public static DBObjectList<DBLicence> getAll(DBFactory factory) throws Exception
    {
        String stmnt="SELECT * FROM "+factory.getSchema()+"."+mainTable+" order by name";
        Object[] param=new Object[0];
        return factory.getSelect(DBLicence.class,new DBLicence(factory),stmnt,param);
    }
    
    /**
     * Matches with SQL LIKE, so % and _ in name act as wildcards.
     */
    public static DBLicence find(DBFactory factory, String name) throws Exception
    {
        String stmntGet="SELECT * FROM "+factory.getSchema()+"."+mainTable+" WHERE name like ?";
        Object[] param = new Object[1];
        param[0]=name;
        return (DBLicence)factory.getSelectObject(new DBLicence(factory),stmntGet,param);
    }

    /**
     * Always loads the row with ID 1, the single licence row that LicenceCheck reads and replaces.
     */
    public static DBLicence get(DBFactory factory) throws Exception
    {
        String stmntGet="SELECT * FROM "+factory.getSchema()+"."+mainTable+" WHERE DBLicenceID=?";
        Object[] param = new Object[1];
        param[0]=new Long(1);
        return (DBLicence)factory.getSelectObject(new DBLicence(factory),stmntGet,param);
    }
    
    /**
     * Replaces the inherited subList with a new empty list on each call, so a licence never
     * reports child objects.
     */
    public DBObjectList<DBObject> subList()
    {
        subList=new DBObjectList<DBObject>();
        return subList;
    }
    
    /**
     * Inherited state goes through super.copy, and reflection then covers only the fields declared
     * in DBLicence. A non-static field is copied only when its value is a String, boxed number,
     * Boolean, BigDecimal or byte array, so null values and the transient streams are skipped.
     * licenceData is assigned by reference, leaving source and copy sharing one array.
     */
    public DBLicence copy(DBFactory targetFactory) throws Exception
    {
        DBLicence ret=new DBLicence(targetFactory);
        super.copy(ret,targetFactory);
        Field[] fields=DBLicence.class.getDeclaredFields();
        Object value=null;
        for (int i=0;i<fields.length;i++)
        {
            if (!Modifier.isStatic(fields[i].getModifiers()))
            {
                value=fields[i].get(this);
                if (value instanceof String
                    || value instanceof Integer
                    || value instanceof Long
                    || value instanceof Boolean
                    || value instanceof BigDecimal
                    || value instanceof Double
                    || value instanceof Float
                    || value instanceof byte[]
                   )
                {
                    fields[i].set(ret,value);
                }
            }
        }
        ret.setStoreActionInsertForCopy(); // immer Insert
        ret.setDirty();
        return ret;
    }
    public static void main(String[] args)
    {
        try
        {
            DBFactory f=TestFactory.getFactory();
            DBLicence.get(f);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        System.exit(0);
    }
    /**
     * Reads the keys that getJSON writes. An exception stops the assignments where it happens,
     * leaving earlier fields set and later ones unchanged, and is only printed.
     */
    public void init(JSONObject j)
    {
        try
        {
            setStoreActionNotChecked(j.getIntNull("storeaction"));
            id=j.getLong("id");
            name=j.getString("name");
            description=j.getString("description");
            timeStamp=j.getDate("timestamp").getTime();
            licenceData=j.getBinary("licencedata");
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
    /**
     * Writes the keys that init(JSONObject) reads, plus the object type.
     */
    public JSONObject getJSON()
    {
        JSONObject j=new JSONObject();
        try
        {
            j.put("dbobjecttype",getObjectType());
            j.put("storeaction",getStoreAction());
            j.put("id",getid());
            j.putNull("name",getName());
            j.putNull("description",getDescription());
            j.put("timestamp",new Date(getTimeStamp()));
            j.putNull("licencedata",getLicenceData());
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return j;
    }
}
