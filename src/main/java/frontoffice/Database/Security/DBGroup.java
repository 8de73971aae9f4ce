/*
 * Stores groups as a tree of rows in the "dbgroup" table, each with a type, parent id, special
 * value, write flag and picture id. The parent, picture, child groups and users are loaded lazily
 * from their ids and kept in fields. The static get(factory, id) also caches groups in a shared
 * map, which store, storeCopy and reload empty. Storing a USER group that is not a main group and
 * has no users also creates and stores a default user for it. Groups can be turned into JSON and
 * back, and copied to another factory by reflection.
 */
package frontoffice.Database.Security;

import frontoffice.Database.Common.Picture;
import frontoffice.Database.DBException;
import frontoffice.Database.DBFactory;
import frontoffice.Database.DBKeyGenerator;
import frontoffice.Database.DBObject;
import frontoffice.Database.DBObjectList;
import frontoffice.Database.json.JSONObject;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.math.BigDecimal;
import java.security.SecureRandom;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;

public class DBGroup extends DBObject
{
	static final long serialVersionUID = -7966492011489711790L;
	
	/**
	 * Group type codes; getAdminGroup looks up the value 1, which is ADMINISTRATOR.
	 */
	public static final int ADMINISTRATOR=1;
	public static final int USER=2;
	public static final int WEBUSER=3;
	
	/**
	 * Cached parent object; parentID holds its id, and both go to readID when a row or JSON is
	 * written.
	 */
	private DBGroup iParent;
	
	/**
	 * Filled on first call to dbUsers()/dbGroups() and reset to null by reload(), so a reload
	 * forces a fresh query.
	 */
	private DBObjectList<DBUser> userList=null;
	private DBObjectList<DBGroup> groupList=null;
    
	int type=0;
	long parentID=0;
	int special=0;
	boolean canWrite=true;
	long pictureID =0;  
	Picture iPicture=null;
	
	/**
	 * Shared by all groups and created on the first getKeyGenerator call, using that caller's
	 * factory.
	 */
	protected static DBKeyGenerator keyGenerator = null;  
	
	public static String mainTable = "dbgroup";
	/**
	 * Id-keyed cache used only by the static get(factory, id).
	 */
	static HashMap<Long,DBGroup> map=new HashMap<Long, DBGroup>();
	
	
	public DBGroup(final DBFactory factory) throws Exception
	{
		super(factory);
	}
	/**
	 * Creates a subgroup of the given parent group.
	 */
	public DBGroup(final DBGroup parent)throws Exception
	{
		super(parent.getDBFactory());
		iParent=parent;
		// The parent id is taken at construction, so it must be read from the parent object passed
		// in here.
		parentID=readID(parent);
	}
	
	public int getObjectType()
	{
		return DBGROUP;
	}
	
	public DBKeyGenerator getKeyGenerator()
	{
		if (keyGenerator ==null){
			keyGenerator = new DBKeyGenerator(getDBFactory(), getMainTable()); 
		}
		return keyGenerator;
	}
	
	public DBGroup getParent()
	{
		// Loads the parent once through the instance get; on failure the error is printed and null
		// is returned.
		if(iParent==null && parentID>0)
			try {
				iParent=get(parentID);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		return iParent;
	}
	
	public boolean isMainGroup(){
		// A main group is a USER group at the root or one level below it; for example, a USER
		// group whose parent has no parent is main, but its children are not.
		if (type==DBGroup.USER && getParent() == null)
			return true;
		if (type==DBGroup.USER && getParent() != null && getParent().getParent() == null)
			return true;
		return false;
	}
	
	public void setParent(final DBGroup parent)
	{
		iParent=(DBGroup)set(iParent,parent);
		parentID=readID(parent);
	}
	
	public String getMainTable()
	{
		return mainTable;
	}
	
	public Picture getPicture(){
		if (iPicture == null)
			try {
				iPicture = Picture.get(getDBFactory(), pictureID);
			} catch (Exception e) {
				e.printStackTrace();
			}
		return iPicture;
	}
	public void setPicture(Picture picture){
		iPicture =(Picture)set(iPicture, picture);
		pictureID = readID(picture);
	}
	
	public int getType(){ 
		return type;
	}
	public void setType(final int type){ 
		this.type=set(this.type,type);
	}
	
	public int getSpecial(){
		return special;
	}
	public void setSpecial(final int special) {  
		this.special=set(this.special,special);
	}
	public boolean canWrite(){
		// main groups are always writable
		if (! canWrite && isMainGroup())
			canWrite=true;
		
		return canWrite;
	}
	public void setCanWrite(final boolean canWrite){ 
		this.canWrite=set(this.canWrite,canWrite);
	}

	public DBObject getNew() throws Exception
	{
		DBGroup dbGroup = null;
		
		try{	
			// Keeping the parent means rows built from this template get the same parent; if
			// construction fails with SQLException or DBException, null is returned.
			if (iParent==null)
				dbGroup=new DBGroup(getDBFactory());
			else
				dbGroup=new DBGroup(iParent);
		} catch (SQLException e) {
			e.printStackTrace();
		} catch (DBException e) {
			e.printStackTrace();
		}	
		return dbGroup;
	}

	public void init(final ResultSet rs) throws Exception
	{
		// The base class fills the common fields first; the column names here must match the
		// table.
		super.init(rs); 
		type=rs.getInt("Type");
		parentID=rs.getLong("ParentID");
		special=rs.getInt("Special");
		canWrite = rs.getBoolean("CanWrite");
		pictureID = rs.getLong("PictureID");
	}

	/**
	 * The parameter order in insert() must follow this column list, with the generated id first.
	 */
	static String insertStmnt="INSERT INTO "+mainTable+" ("+mainTable+"ID,Name,Description,TimeStamp,ParentID,Type,Special,CanWrite,PictureID) VALUES (?,?,?,?,?, ?,?,?,?)";
	public long insert() throws Exception
	{
		final String stmnt=insertStmnt;
		final Object[] param=new Object[9];
		param[0]=id;
		param[1]=name;
		param[2]=description;
		// Inserts stamp the current date, while update() writes the stored timeStamp back.
		param[3]=getCurrentDate();
		param[4]=readID(iParent,parentID);
		param[5]=new Integer(type);
		param[6]=new Integer(special);
		param[7]=new Boolean(canWrite);
		param[8]=readID(iPicture, pictureID);
		return executeInsert(stmnt, param);
	}



	/**
	 * Type comes before ParentID here, unlike in the insert list, and the id goes last for the
	 * WHERE clause.
	 */
	static String updateStmnt="UPDATE "+mainTable+" SET NAME=?,DESCRIPTION=?,TimeStamp=? ,Type=?,ParentID=?,Special=?,CanWrite=?,PictureID=? WHERE "+mainTable+"ID=?";
	public int update() throws Exception
	{
		final String stmnt=updateStmnt;
		final Object[] param=new Object[9];
		param[0]=name;
		param[1]=description;
		param[2]=new Date(timeStamp);
		param[3]=new Integer(type);
		param[4]=readID(iParent,parentID);
		param[5]=new Integer(special);
		param[6]=new Boolean(canWrite);
		param[7]=readID(iPicture,pictureID);
		param[8]=id;	
		return executeUpdate(stmnt, param); 
	}

	/**
	 * static access: all top-level groups
	 * @param factory
	 * @return
	 * @throws Exception
	 */
	   @SuppressWarnings("unchecked")
	   public static DBObjectList<DBGroup> getAll(final DBFactory factory)throws Exception
	    { 
		   // Only rows with a null parentid, which are the roots of the tree.
		   String stmnt= "SELECT * FROM "+factory.getSchema()+"."+mainTable+" where parentid is null order by name";   
			final Object[] param=new Object[0];
			return factory.getSelect(DBGroup.class,new DBGroup(factory),stmnt, param);
	    }
	   
	    @SuppressWarnings("unchecked")
		public DBObjectList<DBGroup> getAll() throws Exception
	    { 
	    	// Only direct children of this group; deeper levels come from allSubGroups().
	    	String stmnt= "SELECT * FROM "+getDBFactory().getSchema()+"."+mainTable+" where parentid is not null and parentID=? order by name";
			final Object[] param=new Object[1];
			param[0]= getid();
			// the template's getNew() gives the rows this group as their parent
			return getDBFactory().getSelect(DBGroup.class,new DBGroup(this),stmnt,param);
	    }
	    
		public static DBGroup get(final DBFactory factory, final long pId) throws Exception
		{
			final String stmntGet = "SELECT * FROM "+factory.getSchema()+"."+mainTable+" WHERE DBGroupID=?";
			final Object[] param = new Object[1];
			param[0] = new Long(pId);
			
			// The database is queried only on a cache miss; a stored null also reads as a miss.
			// Once the map holds more than 1000 entries, the next miss empties it before adding,
			// leaving one entry.
			DBGroup g=map.get(pId);
			if( g==null ){
				g=(DBGroup)factory.getSelectObject(new DBGroup(factory),stmntGet,param); 
				if(map.size()>1000)
					map.clear();
				map.put(pId,g);
			}
			return g;
		}
		
		/**
		 * Uses this object as the select template and does not use the shared cache.
		 */
		public DBGroup get(long pId) throws Exception{
			final String stmntGet = "SELECT * FROM "+getDBFactory().getSchema()+"."+mainTable+" WHERE DBGroupID=?";
			final Object[] param = new Object[1];
			param[0] = new Long(pId);
			return(DBGroup) getDBFactory().getSelectObject(this, stmntGet, param);
		}
	
		public static DBGroup find(final DBFactory factory,final String name) throws Exception
		{
			// Both sides are upper-cased, so the match ignores case, and any LIKE wildcards in
			// name take effect.
			final String stmntGet = "SELECT * FROM "+factory.getSchema()+"."+mainTable+" WHERE upper(name) like upper(?)";
			final Object[] param = new Object[1];
			param[0] = name;
			final DBGroup g=(DBGroup)factory.getSelectObject(new DBGroup(factory),stmntGet,param);
			return g;
		}
		
		protected static DBGroup getAdminGroup(final DBFactory factory) throws Exception
		{
			final String stmntGet = "SELECT * FROM "+factory.getSchema()+"."+mainTable+" WHERE type=?";
			final Object[] param = new Object[1];
			param[0] = new Integer(1);
			return (DBGroup)factory.getSelectObject(new DBGroup(factory),stmntGet,param);
		}
	
		/**
		 * Queried once and then kept; children added by createChild() go into this same list.
		 */
		public DBObjectList<DBGroup> dbGroups() throws Exception
		{
			if(groupList==null)
				groupList=getAll();
			return groupList;
		}
		
		/** 
		 * creates a user in this group and adds it to the user list (not stored)
		 *
		 */
		public DBUser createDBUser() throws Exception	{
			// The new user is only added to the cached list; it is not stored here.
			DBUser user = new DBUser(this);
			user.setCreator(getDBFactory().getDBUser());
			dbUsers().add(user);
			return user;
		}
	
		public DBObjectList<DBUser> dbUsers() throws Exception
		{
			if(userList==null)
				userList=DBUser.getAll(this);
			return userList;
		}
		public void reloadDBUsers() throws Exception{
			userList=DBUser.getAll(this);
		}
		
		public DBGroup createChild() throws Exception
		{
			// The child takes this group's type and is added to the cached child list, but it is
			// not stored.
			DBGroup child = new DBGroup(this);
			child.setType( this.getType());
			dbGroups().add(child);
			return child;
		}
		
		public static DBGroup getDefault(DBFactory factory) throws Exception{
			// If no administrator group exists, one is created and stored at once.
			DBGroup group = getAdminGroup(factory);
			if (group == null){
				group = new DBGroup(factory);
				group.setName("Administrator");
				group.setType(DBGroup.ADMINISTRATOR);
				group.setDescription("administration");
				group.store();
			}
			return group;
		}
		public boolean containsUser(DBUser dbUser) throws Exception{
			boolean ret = false;
			DBUser u = null;
			// The !ret test in the loop condition ends the scan at the first equal user.
			for (Iterator it=dbUsers().iterator(); it.hasNext()&&!ret; ){
				u=(DBUser)it.next();
				if (u.equals(dbUser))
					ret = true;
			}
			return ret;
		}
		
		public boolean userIsPartOf(DBUser dbUser) throws Exception{
			boolean ret = false;
			DBGroup dbGroup = dbUser.getDBGroup();
			// True when the user's own group is this group or any group below it; the check loads
			// the whole subtree.
			if (equals(dbGroup))
				ret = true;
			else{
				DBGroup g = null;
				for (Iterator it=allSubGroups().iterator(); it.hasNext()&&!ret; ){
					g=(DBGroup)it.next();
					if (dbGroup.equals(g))
						ret = true;
				}
			}
			return ret;
		}
		
		/**
		 * Depth-first order, each child followed by its descendants: children A (with A1) and B
		 * give [A, A1, B].
		 */
		public ArrayList<DBGroup> allSubGroups() throws Exception	{
			ArrayList<DBGroup> list = new ArrayList<DBGroup>();
			DBGroup g = null;
			for (Iterator it = dbGroups().iterator(); it.hasNext(); ){
				g = (DBGroup)it.next();
				list.add( g );
				list.addAll(g.allSubGroups());
			}
			return list;
		}
		
		/**
		 * Starts with this group and walks up to the root, so the root is last.
		 */
		public ArrayList<DBGroup> parentGroups(){
			ArrayList<DBGroup> list = new ArrayList<DBGroup>();
			list.add(this);
			if (getParent() != null)
			list.addAll(getParent().parentGroups());
			return list;
		}
		
		/**
		 * Rebuilt on each call from the fields as they are, so lists not yet loaded are not loaded
		 * here.
		 */
		public DBObjectList<DBObject> subList()
		{
			subList=new DBObjectList<DBObject>();
			subList.addSub(groupList);
			subList.addSub(userList);
			return subList;
		}

		public void store() throws Exception{
			// Only new groups (id 0) or ids above 3 write their row; groups with ids 1 to 3 skip
			// it but still run the default-user step and cache clearing.
			if(getid()==0 || getid()>3)
				super.store();
			// user groups other than main groups get a default user
			if(getType()==DBGroup.USER && dbUsers().size()==0 && !isMainGroup())
			{
				DBUser u = createDBUser();
				u.setName("Default_"+name.replace(" ","_").trim());
				u.setSpecial(DBUser.SPECIAL_DEFAULT_USER); 
				SecureRandom random = new SecureRandom();
				// The password joins a non-negative random long, a random int below 100000 and
				// "x#"; for example 123 and 45 give "12345x#".
				String p="" + (random.nextLong() & Long.MAX_VALUE);
				p=p+random.nextInt(100000)+"x#";
				u.setPassword(p);
			    u.setBequeath(true);
			    u.setActive(true);
			    u.setCanWrite(true);
			    u.setDescription("Group default user");
				u.setLogin(u.getName());
				u.setLocale(Locale.GERMAN);
			
				u.setPasswordType(0);
				u.store();
			}
			// Cached groups may now be out of date, so the shared map is emptied after every
			// store.
			map.clear();
		}
		
		
		public void storeCopy() throws Exception{
			// Skips the default-user step of store(), but still empties the cache.
			super.store(); // don't store users here
			map.clear();
		}
		
		public void reload() throws Exception{
			groupList=null;
			userList=null;
			// Empties both the group and the user caches before the base reload.
			clearMap();
			super.reload();
		}
		public static void clearMap(){
			try {
				map.clear();
				DBUser.clearMap();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		public NameRight createNameRight(final String n,final int t,final int uid)throws Exception
		{
			// The right is owned by the factory's current user, linked to this group and stored at
			// once.
			final NameRight nR=getDBFactory().createNameRight();
			nR.setOwner(getDBFactory().getDBUser());
			nR.setName(n);
			nR.setDBGroup(this);
			nR.setType(t);
			nR.setUniqueID(uid);
			nR.store();
			return nR;
		}
		public DBObjectList<NameRight> nameRights(final int Type)throws Exception
		{
			return NameRight.getAll(this,Type);
		}
		
		public boolean hasNameRight(final String n,final int t)throws Exception
		{
			boolean ret=false;
			// Queries the rights of type t on every call and compares names without regard to
			// case.
			for(NameRight nR:nameRights(t))
				if(nR.getName().equalsIgnoreCase(n)){
					ret=true;
					break;
				}
			return ret;
		}
		public boolean hasNameRight(final int t,final int i)throws Exception
		{
			boolean ret=false;
			// The same query, matched on unique id instead of name.
			for(NameRight nR:nameRights(t))
				if(nR.getUniqueID()==i){
					ret=true;
					break;
				}
			return ret;
		}
		
		public DBGroup copy(final DBFactory targetFactory) throws Exception
		{
		  final DBGroup ret=new DBGroup(targetFactory);
		  super.copy(ret, targetFactory);

		  final Class<?> cl = DBGroup.class;
		  // Only fields declared in this class are visited. Non-static ones holding a non-null
		  // String, boxed number, Boolean or BigDecimal are copied; object references such as the
		  // parent, picture and lists are not, but their ids are.
		  Field[] fields =cl.getDeclaredFields();
		  Object value=null;
		  for(int i=0;i<fields.length;i++){
			  value=fields[i].get(this);
			  if(value!=null && !Modifier.isStatic(fields[i].getModifiers()) && (value instanceof String || value instanceof Integer || value instanceof Long || value instanceof Boolean || value instanceof BigDecimal || value instanceof Double || value instanceof Float))
				  fields[i].set(ret,value);
		  }

		  // Marks the copy to be stored as a new row in the target factory.
		  ret.setStoreActionInsertForCopy();
		  ret.setDirty();
		  return ret;
		}
		
		public Picture createPicture(){	
			Picture picture = null;
			try {
				// Creates a picture with this group as its owner; null is returned if that fails.
				picture = new Picture(this);
			}catch (Exception e) {
				e.printStackTrace();
			}
			return picture;
		}
	
		public void init(final JSONObject j)
	    {
			try {
				// Exceptions are printed and not thrown, so a failing key leaves the fields after
				// it unchanged.
				setStoreActionNotChecked(j.getIntNull("storeaction"));
				id=j.getLong("id");
				name=j.getString("name");
				description=j.getString("description");
				timeStamp=j.getDate("timestamp").getTime();
				type=j.getIntNull("type");
				parentID=j.getLongNull("parentid");
				special=j.getIntNull("special");
				canWrite=j.getBooleanNull("canwrite");
			}catch (Exception e) {
				e.printStackTrace();
			}
	    }
	     
	    public JSONObject getJSON()
	    {
	    	// Keys match those read by init(JSONObject); errors are printed and a partly filled
	    	// object is returned.
	    	JSONObject j=new JSONObject();
	    	try {
				j.put("dbobjecttype", getObjectType());
				j.put("storeaction", getStoreAction());
				j.put("id", getid());
				j.putNull("name", getName());
				j.putNull("description", getDescription());
				j.put("timestamp", new Date(getTimeStamp()));
				j.put("type", getType());
				j.put("parentid", readID(iParent, parentID));
				j.put("special", getSpecial());
				j.put("canwrite", canWrite);
	    	} catch (Exception e) {
				e.printStackTrace();
			}
	    	return j;
	    }	
	    
	    public boolean hasDBUserLocation()
		{
			boolean hasDBUserLocation = false;
			try{
				// Searches this group's users first, then each child group in turn, stopping at
				// the first match.
				for(DBUser u:dbUsers())
					if( u.hasDBUserLocation() ){
						hasDBUserLocation = true;
						break;
					}
				if( hasDBUserLocation == false )
					for(DBGroup g:dbGroups()){
						if( g.hasDBUserLocation() ){
							hasDBUserLocation = true;
							break;
						}
					}
			}catch (Exception e) {
				e.printStackTrace();
			}
			return hasDBUserLocation;
		}
		
	    public DBUser findReplaceUser()	{
	    	DBUser ret = null;
	    	try {
				// Returns the first default or main user of this group, or else of its direct
				// parent only, or else null.
				for(DBUser u:dbUsers())
					if( u.isDefaultUser() || u.isMainUser() ){
						ret = u;
						break;
					}
			
				if( ret == null )
					if(getParent() != null)
						for(DBUser u:getParent().dbUsers())
							if( u.isDefaultUser() || u.isMainUser() ){
								ret = u;
								break;
							}
						
			} catch (Exception e) {
				e.printStackTrace();
			} 
			return ret;
		}



}
