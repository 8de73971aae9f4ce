/*
 * Models a tree of factor groups in the factorgroup table. Each child points to its parent through
 * parentID, and root rows have a null parentid. Each group lazily loads and caches its FactorData
 * list and its child groups; new data or children created here are only added to those caches.
 * getFactor selects the value in effect at a given time by sorting the cached data newest first
 * and chaining each entry's validTill to the next newer validFrom. Persistence goes through the
 * DBRightObject base, and the JSON form also carries the owning user's ID.
 */
package frontoffice.Database.Structure;

import frontoffice.Database.DBException;
import frontoffice.Database.DBFactory;
import frontoffice.Database.DBKeyGenerator;
import frontoffice.Database.DBObject;
import frontoffice.Database.DBObjectList;
import frontoffice.Database.DBRightObject;
import frontoffice.Database.json.JSONObject;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.math.BigDecimal;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;

public class FactorGroup
	extends DBRightObject
{
    static final long                   serialVersionUID = 5744084325751630643L;
    
    
    /**
     * Cache filled by factorDatas(). reload clears it, and getFactor reorders it in place.
     */
    private DBObjectList<FactorData>     factorDataList = null;
    /**
     * Cache filled by childs() and cleared only by clearChilds.
     */
    private DBObjectList<FactorGroup>    childList = null;
    

    /**
     * Shared by every FactorGroup and created with the factory of the first caller.
     */
    protected static DBKeyGenerator   keyGenerator = null;        
    public static String           mainTable = "factorgroup";  
   
    long    parentID = 0;
    FactorGroup iParent = null;
    /**
     * Copied to children in createChild.
     */
    int type=0;
    
  public FactorGroup(DBFactory f)
    throws Exception
  {
    super(f);
  }
  public FactorGroup(FactorGroup parent)
    throws Exception
  {
    super(parent.getDBFactory());
    iParent = parent;
    // Vorsicht: Wenn FactorGroup noch ungespeichert, 
    // so muss man auf die Speicherung der FactorGroup warten
    parentID = (Long)readID(parent);
  }

  public DBKeyGenerator getKeyGenerator()
  {
    if(keyGenerator == null)
    {
      keyGenerator = new DBKeyGenerator(this.getDBFactory(),getMainTable());     
    }
    return keyGenerator;
  }


    
  public FactorGroup getParent()
  {
    // Loads lazily from parentID. On failure it prints the stack trace and returns null, and the
    // next call retries.
    if(iParent == null)
    {
      try 
      {
        iParent = FactorGroup.get(getDBFactory(),parentID);
      } 
      catch (Exception e) 
      {
        e.printStackTrace();
      }
    }
    return iParent;
  }
  
  public void setParent(FactorGroup parent)
  {
        iParent = (FactorGroup)set(iParent,parent);
    // The ID is re-read from the given parent each time, while iParent goes through the base set
    // helper.
    parentID = (Long)readID(parent);  
  }

  public int getObjectType()
  {
    return FACTORGROUP;
  }
  public int getType()
    {
        return type;
    }

    public void setType(int type)
    {
        this.type = (Integer)set(this.type,type);  
    }
  
  public String getMainTable()
  {
    return mainTable;
  }  

  /**
   * Keeps the parent link when one is held. SQLException and DBException are printed and null is
   * returned; other exceptions propagate.
   */
  public DBObject getNew()
    throws Exception
    {
        FactorGroup factorGroup = null;
		    try
		    {
			    if(iParent != null)
			    {
				    factorGroup = new FactorGroup(iParent);
			    }
			    else
			    {
				    factorGroup = new FactorGroup(getDBFactory());
			    }		
		    }
		    catch(SQLException e)
		    { 
            e.printStackTrace();
        }
        catch(DBException e)
        {
            e.printStackTrace();
        }
        return factorGroup;
    }
  
  public void init(ResultSet rs)
    throws Exception
  {
    super.init(rs);
    // JDBC getLong returns 0 for SQL NULL, so a root group loaded here has parentID 0.
    parentID = rs.getLong("ParentID");
    type = rs.getInt("Type");
  }
  
  /**
   * The six placeholders map to param[0]..param[5] in insert.
   */
  static String insertStmnt = "INSERT INTO "+mainTable+" ("+mainTable+
    "ID,Name,Description,TimeStamp,parentID,type) VALUES (?,?,?,?,?, ?)";    
  public long insert()
    throws Exception 
  {
    String stmnt = insertStmnt;
    Object[] param = new Object[6];
    param[0] = new Long(id);
    param[1] = name;
    param[2] = description;
    // Insert stamps the current date, whereas update writes the timeStamp field.
    param[3] = getCurrentDate();
    param[4] = readID(iParent,parentID);      
    param[5] = new Integer(type);      
    return executeInsert(stmnt,param);
  }

  /**
   * The SET columns fill param[0]..param[4], and the row ID goes last for the WHERE clause.
   */
  static String updateStmnt = "UPDATE "+ mainTable +" SET NAME=?,DESCRIPTION=?,TimeStamp=? ,ParentID=?,type=?  WHERE "+ mainTable +"ID=?";    
  public int update()
    throws Exception
  {
    String stmnt = updateStmnt;
    Object[] param = new Object[6];
    param[0] = name;
    param[1] = description;
    param[2] = new Date(timeStamp);
    param[3] = readID(iParent, parentID);          
    param[4] = new Integer(type);          
    param[5] = new Long(id);
    return executeUpdate(stmnt,param);
  }
  
  public static DBObjectList<FactorGroup> getAll(DBFactory factory)
    throws Exception
  {
    // Returns only root groups, sorted by name, so no parameters are needed.
    String stmnt = "SELECT * FROM "+factory.getSchema()+"."+mainTable + " where parentid is null order by name";                                                                                  
    Object[] param = new Object[0];    
    return factory.getSelect(FactorGroup.class, new FactorGroup(factory),stmnt,param);      
  }
  public static FactorGroup get(DBFactory factory, long pId)
    throws Exception
  {
    String stmntGet = "SELECT * FROM "+factory.getSchema()+"."+mainTable+" WHERE FactorGroupID=?";
    Object[] param = new Object[1];
    param[0] = new Long(pId);
    FactorGroup factorGroup = (FactorGroup)factory.getSelectObject(new FactorGroup(factory), stmntGet,param);      
    return factorGroup ;
  }

    public DBObjectList<FactorGroup> getAll()
    throws Exception
    {
        // Returns the direct children of this group. The template is built with this group as
        // parent, so its getNew yields children already linked to it.
        String stmnt = "SELECT * FROM "+getDBFactory().getSchema()+"."+mainTable+ " where parentid is not null and parentID=?";
        Object[] param = new Object[1];
        param[0]= new Long(getid());
        return getDBFactory().getSelect(FactorGroup.class, new FactorGroup(this),stmnt,param);
    }


    public static FactorGroup find(DBFactory factory, String name)
      throws Exception
    {
      // A case-insensitive LIKE, so % and _ inside name act as wildcards rather than literal
      // characters.
      String stmntGet = "SELECT * FROM "+factory.getSchema()+"."+mainTable+" WHERE upper(name) like upper(?)";
      Object[] param = new Object[1];
      param[0] = name;
      FactorGroup factorGroup = (FactorGroup)factory.getSelectObject(new FactorGroup(factory), stmntGet,param);      
      return factorGroup;
    }


    
    
  public FactorData createFactorData()
    throws Exception
  {
    // Loads the cached list first if needed, then adds the new entry. Nothing is stored until
    // store is called.
    FactorData factorData = new FactorData(this);
        factorDatas().add(factorData);
        return factorData;
    }
    
  public boolean containsFactorDatas(FactorData structureDataSource)
    throws Exception
  {
    boolean ret = false;
    // Loads the list if needed and compares entries by equals.
    for(FactorData d: factorDatas()){
      if(d.equals(structureDataSource)){
        ret = true;
        break;
      }
    }
    return ret;
  }


    public DBObjectList<FactorData> factorDatas()
    throws Exception
    {
        if(factorDataList == null)
        {            
            factorDataList = FactorData.getAll(this);
        }
        return factorDataList;
    }

    public double getFactor(long time)
        throws Exception
    {
       Double factor = null;

      // The cached list is sorted and its entries' validTill values are changed in place, so this
      // affects every holder of factorDatas().
      ArrayList<FactorData> fList = factorDatas();
      sortByFactorTimeDesc(fList);
      // Entries with validFrom 100, 200 and 300 sort to 300, 200, 100 and get validTill MAX, 300
      // and 200. A time of 250 then picks the 200 entry, and a time of 50 matches none. With equal
      // validFrom, the later entry gets an empty interval, so the first one in sort order wins.
      long till = Long.MAX_VALUE;
      for(FactorData d : fList)
      {
          d.setValidTill(till);
          till = d.getValidFrom();
      }
      for(FactorData d : fList)
      {
          if(d.isValid(time)){
              // getValue turns a stored 0 into 1, so a matching entry never yields 0.
              factor = d.getValue();
              break;
          }
      }
      if(factor == null){
          // Returned when no entry covers the time, including when the list is empty.
          factor=0.0d;
      }
      return factor;
    }
public static synchronized void sortByFactorTimeDesc(ArrayList<FactorData> list){
    Comparator<FactorData> myComparator = new Comparator<FactorData>(){        
        public int compare(FactorData o1, FactorData o2){
            int result = 0;
            // The difference is divided by 1000 before the int cast, so entries within one second
            // of each other compare as equal. For example, o1 at 5000 and o2 at 2000 give -3,
            // which puts o1 first and sorts newest first.
            result = (int)((o2.getValidFrom()-o1.getValidFrom())/1000);                        
            return result;            
        }
    };
    Collections.sort(list, myComparator);
 } 
 

     public void clearChilds(){
        // Forces childs() to query again on its next call.
        childList = null;
    }

  public DBObjectList<FactorGroup> childs()
    throws Exception
  {
    if(childList == null)
    {      
      childList = getAll();
    }
    return childList;
  }

  public FactorGroup createChild()  throws Exception
  {
    // The child copies this group's type and is added to the cached child list. It is not stored.
    FactorGroup factorGroup = new FactorGroup(this);
    factorGroup.setType(this.getType());
    childs().add(factorGroup);
    return factorGroup;
  }
  
   // Setzte subList mit den Kindern
  public  DBObjectList< DBObject> subList()
  {
    	// Reads the factorDataList field directly rather than calling factorDatas(), so a list
    	// that was never loaded is not fetched here, and child groups are not added.
    	subList = new  DBObjectList< DBObject>();
        subList.addSub(factorDataList);
        return subList;
  }

  public void store()
    throws Exception
  {
    super.store();
  }

  public void reload()
    throws Exception
  {
    // Drops only the factor data cache; childList stays as it was.
    factorDataList = null;
    super.reload();
  }

  // liefert true zurück wenn keine Kinder vorhanden
  public boolean isLeaf()
  {
    boolean ret = false;
    try{
      // childs() may query the database. If it throws, ret stays false, so the group is reported
      // as not a leaf.
      ret = childs().size()==0;;
    }catch(Exception e){
      e.printStackTrace();
    }
    return ret;
  }

  public FactorGroup copy(DBFactory targetFactory)
    throws Exception
  {
    FactorGroup ret = new FactorGroup(targetFactory);
    super.copy(ret,targetFactory);
    // Copies parentID and type, boxed by Field.get. iParent and both cached lists are not among
    // the listed types and are skipped.
    Field[] f = FactorGroup.class.getDeclaredFields();
    Object fieldValue = null;
    for(int i = 0; i < f.length; i++){
      if(!Modifier.isStatic(f[i].getModifiers())){
        fieldValue = f[i].get(this);
        if(   fieldValue instanceof String
           || fieldValue instanceof Integer
           || fieldValue instanceof Long
           || fieldValue instanceof Boolean
           || fieldValue instanceof BigDecimal
           || fieldValue instanceof Double
           || fieldValue instanceof Float
           || fieldValue instanceof byte[]
          ){
          f[i].set(ret,fieldValue);
        }
      }
    }
    // Marks the copy to be inserted into the target rather than updated.
    ret.setStoreActionInsertForCopy();
    ret.setDirty();
    return ret;
  }

  public void init(JSONObject j)
  {
    // An exception stops reading at that key; fields set before it keep their new values.
    try{
      setStoreActionNotChecked((Integer)j.getIntNull("storeaction"));
      id = j.getLong("id");
      name = j.getString("name");
      description = j.getString("description");
      timeStamp = j.getDate("timestamp").getTime();
      dbUserID = j.getLongNull("dbuserid");
	  parentID = j.getLongNull("parentid");
      type = j.getIntNull("type");
    }catch(Exception e)
    {
      e.printStackTrace();
    }
  }

  public JSONObject getJSON()
  {
    JSONObject j = new JSONObject();
    try{
      j.put("dbobjecttype",getObjectType());
      j.put("storeaction",getStoreAction());
      j.put("id",getid());
      j.putNull("name",getName());
      j.putNull("description",getDescription());
      j.put("timestamp",new Date(getTimeStamp()));
      // Uses the owner object's ID if one is held, otherwise dbUserID.
      j.put("dbuserid",readID(owner,  dbUserID));

      j.put("parentid",readID(iParent, parentID));
      j.put("type",getType());
    }catch(Exception e)
    {
      e.printStackTrace();
    }
    return j;
  }

}
