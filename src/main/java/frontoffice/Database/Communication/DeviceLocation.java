/*
 * Stores, loads and navigates a tree of device locations, where each row holds address, contact,
 * coordinate and owner data plus an optional parent location. Static query methods build SELECT
 * statements against the factory's schema and pass a template instance to the factory;
 * init(ResultSet) maps a result row onto the fields, and insert() and update() write the same
 * fields back through positional parameters. Child locations and devices are loaded lazily into
 * per-instance caches by childs() and devices(), and most tree and device queries go through those
 * two methods. reload() drops both caches so the next access queries again. Instances can also be
 * copied to another factory and converted to and from JSON.
 */
package frontoffice.Database.Communication;

import frontoffice.Database.DBException;
import frontoffice.Database.DBFactory;
import frontoffice.Database.DBKeyGenerator;
import frontoffice.Database.DBObject;
import frontoffice.Database.DBObjectList;
import frontoffice.Database.DBRightObject;
import frontoffice.Database.Security.DBGroup;
import frontoffice.Database.Security.DBUser;
import frontoffice.Database.SysPara;
import frontoffice.Database.json.JSONObject;
import frontoffice.Gui.SimpleTree.DeviceChannel;
import frontoffice.Util.Check;

import java.io.Serializable;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;

public class DeviceLocation extends DBRightObject implements Serializable{

    static final long serialVersionUID      = -786715932961559616L;
	/**
	 * Lazily loaded by devices(); null means not yet loaded, while an empty list set by
	 * clearDeviceList() counts as loaded and stops a reload.
	 */
	private DBObjectList<Device> deviceList = null;
    /**
     * Lazily loaded by childs() with the same null-means-not-loaded rule; reload() resets it to
     * null.
     */
    private DBObjectList<DeviceLocation> childList = null;
	
	
	protected String street = "";
	protected String city = "";
	protected String postalCode = "";
	protected String state = "";
	protected String telephone= "";
	protected String fax= "";
	protected String email= "";
	protected String firstName= "";
	protected String lastName= "";
	/**
	 * May be null after loading; getSecName() and getFirma() turn null or blank values into "" on
	 * first read.
	 */
	private String secName 						= null;
	private String firma 						= null;
	private String importName 		    		= null;
	/**
	 * Static, so one generator serves every instance; it is built on the first getKeyGenerator()
	 * call using that instance's factory and main table.
	 */
	protected static DBKeyGenerator keyGenerator = null;    
	public static String mainTable 				= "devicelocation";
	/**
	 * 0 means no parent; kept in step with iParent by setParent().
	 */
	protected long parentID                     = 0;
    String objectNo                             = null;
    /**
     * Cached parent object; getParent() fills it from parentID on demand.
     */
    protected DeviceLocation iParent            = null;
    
    double latitude = 0;
    double longitude = 0;
    

    /**
     * Set only by init(ResultSet), from the import name; instances built in memory or from JSON
     * keep false.
     */
    boolean isDefaultDeviceLocation             = false;

public DeviceLocation (DBFactory factory) throws Exception {
		super(factory);
	}
	
	
	/**
	 * The child records the parent's current id at construction time, so the parent's id should
	 * already be assigned when this is called.
	 */
	public DeviceLocation (DeviceLocation parent) throws Exception {
		super(parent.getDBFactory());
        iParent = parent;
        parentID = parent.getid();
	}
    
    public long getParentID(){
        return parentID;
    }
    
    /**
     * Loads the parent by id on first use and caches it; a failed load is only printed, so the
     * method then returns null just as for a root location.
     */
    public DeviceLocation getParent(){
        if (iParent==null){
            if (parentID>0){
                try {
                    iParent = DeviceLocation.get(getDBFactory(), parentID);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }
        return iParent;
    }
    
    /**
     * Keeps parentID in step with the new parent: clearing the parent sets the id to 0, marking a
     * root.
     */
    public void setParent(DeviceLocation deviceLocation){
        iParent = (DeviceLocation)set(iParent, deviceLocation);
        if (iParent==null){
            parentID = 0;
        }else{
            parentID = iParent.getid();
        }
    }

    public DBKeyGenerator getKeyGenerator() {
        if (keyGenerator == null) {
            keyGenerator = new DBKeyGenerator(getDBFactory(), getMainTable());
        }
        return keyGenerator;
    }
	
	public int  getObjectType(){return 1;}
	
	/**
	 * Picks the tree label by priority: a non-blank second name wins, otherwise "city-name" when
	 * showCity is set and a city exists, otherwise the plain name. Example: name "Hall", city
	 * "Berlin", empty second name, showCity true gives "Berlin-Hall"; with showCity false it gives
	 * "Hall".
	 */
	public String getNameInTree(boolean showCity){
		String ret = name;
		if (getSecName().length()>0)
			ret = getSecName();
		else if (showCity && getCity()!=null && getCity().length()>0)
			ret = getCity()+"-"+getName();
		return ret;
	}
	
	/**
	 * Normalizes null or whitespace-only values to "" and stores the result, so later reads and
	 * getJSON() see "".
	 */
	public String getSecName(){
		if (secName==null)secName="";
		else if (secName.trim().length()==0)secName="";
		return secName;
	}

	public void setSecName(String secName){
		this.secName = setNullOK(this.secName, secName);
	}
	
	public String getFirma(){
		if (firma==null)firma="";
		else if (firma.trim().length()==0)firma="";
		return firma;
	}
	
	public void setFirma(String firma){
		this.firma = setNullOK(this.firma, firma);
	}
		
	public String getStreet(){
		return street;
	}

	public void setStreet(String street){
		this.street = setNullOK(this.street, street);
	}
	
	public String getState(){
		return state;
	}

	public void setState(String state){
		this.state = setNullOK(this.state, state);
	}

	public String getEMail(){
		return email;
	}

	public void setEMail(String email){
		this.email = setNullOK(this.email, email);
	}
	
	public String getPostalCode(){
		return postalCode;
	}

	public void setPostalCode(String postalCode){
		this.postalCode = setNullOK(this.postalCode, postalCode);
	}
	
	/**
	 * Falls back to the location name when no import name is set, and keeps that name as the
	 * import name from then on.
	 */
	public String getImportName() {
		if (Check.isEmpty(importName))
			importName = name;
		return importName;
	}

	
	public void setImportName(String importName){
		this.importName = setNullOK(this.importName, importName);
	}
	
	public String getCity(){
		return city;
	}

	public void setCity(String city){
		this.city = setNullOK(this.city, city);
	}
	
	public String getTelephone(){
		return telephone;
	}

	public void setTelephone(String telephone){
		this.telephone = setNullOK(this.telephone, telephone);
	}
	public String getFirstName(){
		return firstName;
	}

	public void setFirstName(String firstName){
		this.firstName = setNullOK(this.firstName, firstName);
	}
	
	public String getLastName(){
		return lastName;
	}

	public void setLastName(String lastName){
		this.lastName = setNullOK(this.lastName, lastName);
	}
	
	
	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = set(this.latitude, latitude);
		
	}

	public double getLongitude(){
		return longitude;
	}

	public void setLongitude(double longitude){
		this.longitude = set(this.longitude, longitude);
	}
	
	public String  getMainTable(){return mainTable;}

	/**
	 * Builds a blank instance bound to the same parent, if any, or else to the same factory. SQL
	 * and DB exceptions are only printed and yield null; other exceptions propagate.
	 */
	public DBObject getNew() throws Exception {
		DeviceLocation deviceLocation = null;
		try {
			if (iParent!=null)
				deviceLocation = new DeviceLocation(iParent);
			else deviceLocation = new DeviceLocation(getDBFactory());
		} catch (SQLException e) {
			e.printStackTrace(); 
		} catch (DBException e) {
			e.printStackTrace(); 
		}
		return deviceLocation;
	}

	/**
	 * Reads every column with the inherited result prefix. The import name defaults to the name
	 * before the default flag is derived, so a location named "Default" without an import name is
	 * flagged as default.
	 */
	public void init(ResultSet rs) throws Exception {
		super.init(rs);
		street 				= rs.getString(resultPrefix+"Street");
		city   				= rs.getString(resultPrefix+"City");
		postalCode 			= rs.getString(resultPrefix+"PostalCode");
		state      			= rs.getString(resultPrefix+"State");
		telephone      		= rs.getString(resultPrefix+"Telephone");
		fax                 = rs.getString(resultPrefix+"Fax");
		email      			= rs.getString(resultPrefix+"Email");
		firstName      		= rs.getString(resultPrefix+"FirstName");
		lastName      		= rs.getString(resultPrefix+"LastName");
		secName   			= rs.getString(resultPrefix+"SecName");
		importName   		= rs.getString(resultPrefix+"ImportName");
		firma   			= rs.getString(resultPrefix+"firma");
		latitude 	     	= rs.getDouble(resultPrefix+"latitude");
		longitude      		= rs.getDouble(resultPrefix+"longitude");
		objectNo            = rs.getString(resultPrefix+"ObjectNo");
		if (Check.isEmpty(importName)) 
			importName = name;
		
		parentID            = rs.getLong(resultPrefix+"ParentID");

		isDefaultDeviceLocation = importName.equalsIgnoreCase("Default");
	}

	/**
	 * Column order here must match the parameter indices in insert(): 21 columns and 21
	 * placeholders, the key first.
	 */
	static String insertStmnt 		   = "INSERT INTO "+mainTable+" ("+mainTable+"ID,"
									 +"Name,Description,TimeStamp,"
									 +"Street,City,PostalCode,State,TelePhone,Fax,EMail,FirstName,LastName,DBUserID,"
									 +"SecName,ImportName,Firma,ParentID,Latitude,Longitude,ObjectNo"
									 +")"
									 +" VALUES (?,?,?,?,?, ?,?,?,?,?, ?,?,?,?,? ,?,?,?,?,?, ?)";

	/**
	 * Writes the current date as timestamp. readID picks the id from the owner or parent object,
	 * with the stored id as the other argument; index 13 is the owner and 17 the parent.
	 */
	public long  insert() throws Exception {      			
		Object[] param 		= new Object[21];
		param[0]         	= new Long(id);
		param[1]         	= name;
		param[2]         	= description;
		param[3]         	= getCurrentDate();
		param[4]    		= street;
		param[5]      	    = city;
		param[6]        	= postalCode;
		param[7]        	= state;
		param[8]        	= telephone;
		param[9]            = fax;
		param[10]        	= email;
		param[11]       	= firstName;
		param[12]           = lastName;	
		param[13] 			= readID(owner, dbUserID);
		param[14]   	    = secName;
		param[15]   	    = importName;	
		param[16]   	    = firma;
		param[17] 			= readID(iParent, parentID);
		param[18]           = latitude;
		param[19]           = longitude;
        param[20]           = objectNo;
		return executeInsert(insertStmnt, param);
	}

	/**
	 * Same columns as the insert except the key, which moves to the WHERE clause and so to the
	 * last parameter index in update().
	 */
	static String updateStmnt   = "UPDATE "+mainTable+" SET NAME=?,DESCRIPTION=?,TimeStamp=? ,"
                                +"Street=?,City=?,PostalCode=?,State=?,TelePhone=?,Fax=?,EMail=?,FirstName=?,LastName=?,DBUserID=?,SecName=?,ImportName=?,Firma=?,ParentID=?,Latitude=?,Longitude=?,ObjectNo=? "
									+" WHERE "+mainTable+"ID=?";
	/**
	 * Unlike insert(), sends the timestamp already held by the object rather than the current
	 * date.
	 */
	public int update() throws Exception {
		Object[] param = new Object[21];
		param[0] = name;
		param[1] = description;
		param[2] = new Date(timeStamp);
		param[3] = street;
		param[4] = city;
		param[5] = postalCode;
		param[6] = state;
		param[7] = telephone;
		param[8] = fax;
		param[9] = email;
		param[10] = firstName;
		param[11] = lastName;	
		param[12] = readID(owner, dbUserID);
		param[13] = secName;
		param[14] = importName;
		param[15] = firma;
		param[16] = readID(iParent, parentID);
		param[17] = latitude;
		param[18] = longitude;
        param[19] = objectNo;
		param[20] = new Long(id);
		
		return executeUpdate( updateStmnt, param);
	}


	/**
	 * Holt alle Standorte ohne übergeordneten Standort
	 */
	public static DBObjectList<DeviceLocation> getAll(DBFactory factory)throws Exception {
		// Only rows whose parentid is NULL are returned, sorted by name, then last name, first
		// name and city.
		String stmnt                         = "SELECT * FROM "+factory.getSchema()+"."+mainTable+
                                               " where parentid is null order by name,lastName,FirstName,city";
		Object param[]                       = new Object[0];

		return factory.getSelect(DeviceLocation.class, new DeviceLocation(factory), stmnt, param);
	}
    
    
    /**
     * Returns every location, roots and children alike; sorting by parentid first groups children
     * of the same parent together.
     */
    public static DBObjectList<DeviceLocation> getAllWithChilds(DBFactory factory)throws Exception {
        String stmnt                         = "SELECT * FROM "+factory.getSchema()+"."+mainTable+
                                               " order by parentid,name,lastName,FirstName,city";
        Object param[]                       = new Object[0];

        return factory.getSelect(DeviceLocation.class, new DeviceLocation(factory), stmnt, param);
    }
    
    
    /**
     * Selects the direct children of this location by its id; the template passed to the factory
     * is built with this location as its parent.
     */
    public DBObjectList<DeviceLocation> getAllChilds()throws Exception {
        String stmnt               = "SELECT * FROM "+getDBFactory().getSchema()+"."+mainTable+
                                               " where parentid is not null and parentID=?";
        Object param[]                       = new Object[1];
        param[0] = new Long(getid());
        return getDBFactory().getSelect(DeviceLocation.class, new DeviceLocation(this), stmnt, param);
    }
    
	
	/**
	 * Filtert die Liste der Standorte
	 */
	
	public static DBObjectList<DeviceLocation> getAll(DBFactory factory, DeviceLocationFilter filter)throws Exception {
		// Both filters are prefix matches that ignore case. Rows with a NULL city pass only when
		// the city parameter equals "%%", that is when the filter city is "%": filter city "%"
		// gives "%%" and includes them, while an empty filter city gives "%" and excludes them.
		String stmnt  = "SELECT * FROM "+factory.getSchema()+"."+mainTable
                        +" where upper(name) like upper(?) "
                        +" and (upper(city) like upper(?) or (city is null and ?='%%')) "
                        +"order by name,lastName,FirstName,city";
		Object param[]               = new Object[3];
		param[0]                     = filter.getName()+"%";
		param[1]                     = filter.getCity()+"%";
        param[2]                     = filter.getCity()+"%";
		
		return factory.getSelect(DeviceLocation.class, new DeviceLocation(factory), stmnt, param);
	}
	/**
	 * Liest einen Standort anhand der ID
	 */
	public static DeviceLocation get(DBFactory factory, long pId) throws Exception {
		// Callers in this class treat a null result as not found.
		String stmntGet    		= "SELECT * FROM "+factory.getSchema()+"."+mainTable+" WHERE DeviceLocationID=?";

		Object[] param  	= new Object[1];         	
		param[0]     		= new Long(pId);
					
		DeviceLocation deviceLocation = (DeviceLocation)factory.getSelectObject(new DeviceLocation(factory), stmntGet, param);
		return deviceLocation;
	}
	
	/**
	 * The given name is used directly as a LIKE pattern, so wildcards in it match many rows;
	 * comparison ignores case.
	 */
	public static DeviceLocation find(DBFactory factory, String name) throws Exception {
		String stmntGet    		= "SELECT * FROM "+factory.getSchema()+"."+mainTable+" WHERE upper(name) like upper(?)";

		Object[] param  	= new Object[1];         	
		param[0]     		= name;
					
		DeviceLocation deviceLocation = (DeviceLocation)factory.getSelectObject(new DeviceLocation(factory), stmntGet, param);
		return deviceLocation;
	}
	
	/**
	 * Same lookup as find(), but on the import name column.
	 */
	public static DeviceLocation findByImportName(DBFactory factory, String importName) throws Exception {
		String stmntGet    		= "SELECT * FROM "+factory.getSchema()+"."+mainTable+" WHERE upper(importName) like upper(?)";

		Object[] param  	= new Object[1];         	
		param[0]     		= importName;
					
		return (DeviceLocation)factory.getSelectObject(new DeviceLocation(factory), stmntGet, param);
	}
	
	/**
	 * Looks up by the Name column, whereas isDefaultDeviceLocation() is derived from the import
	 * name; both agree whenever the import name is empty and defaults to the name.
	 */
	public static DeviceLocation getDefault(DBFactory factory) throws Exception {
		String stmntGet    		= "SELECT * FROM "+factory.getSchema()+"."+mainTable+" WHERE Name like ?";

		Object[] param  	= new Object[1];         	
		param[0]     		= new String("Default");
					
		DeviceLocation deviceLocation = (DeviceLocation)factory.getSelectObject(new DeviceLocation(factory), stmntGet, param);
		return deviceLocation;
	}
	
	/**
	 * Calls devices() first so the new, not yet stored device joins the loaded list instead of
	 * being lost on the next load.
	 */
	public Device createDevice() throws Exception{
		Device a = new Device(this);
		devices().add(a);
		return a;
	}

	
	/**
	 * Creates and stores the default location only when it is missing and the current user's group
	 * is of administrator type; for other users a missing default stays null.
	 */
	public static DeviceLocation getDefaultDeviceLocation(DBFactory factory) throws Exception{
		DeviceLocation deviceLocation = getDefault(factory);
		if (deviceLocation==null && factory.getDBUser().getDBGroup().getType()==DBGroup.ADMINISTRATOR){
			deviceLocation = new DeviceLocation(factory);
			deviceLocation.setName("Default");
			deviceLocation.setDescription("Nicht zugeordnete Geräte.");
			deviceLocation.setCity("Unbekannt");
			deviceLocation.store();
		}
		return deviceLocation;
	}
	/**
	 * Compares with Device.equals and stops at the first match.
	 */
	public boolean containsDevices(Device device)throws Exception {
		boolean ret = false;
		Iterator<Device> it = devices().iterator();
		Device d = null;
		while (it.hasNext() &&!ret){
			d = it.next();
			if (d.equals(device))
				ret = true;
		}
		return ret;
	}
	public DBObjectList<Device> devices() throws Exception{
		if (deviceList==null)
			deviceList = Device.getAll(this);
		return deviceList;
	}
	
	/**
	 * Sortiert die Geräte nach Namen.
	 * @param list - Liste, in der die Elemente sortiert werden sollen.
	 */

	synchronized public static void sortByName(ArrayList<Device> list){

		//Erzeugt einen Comparator
		Comparator<Device> myComparator = new Comparator<Device>() {
			 public int compare(Device o1, Device o2) {
				int result = 0;
				if (o1.getName()!=null)
					result = o1.getName().compareTo(o2.getName());
				return result;
			 }
		};

		Collections.sort(list, myComparator);
	}
	
	/**
	 * Leaves an empty list rather than null, so devices() treats the cache as loaded and does not
	 * query again.
	 */
	public void clearDeviceList(){
		deviceList = new DBObjectList<Device>();
	}
	
	/**
	 * Works on the cached list directly, without going through devices(), and re-sorts it by name
	 * after each addition.
	 */
	public void addDevice(Device device){
		deviceList.add(device);
		sortByName(deviceList);
	}
	
	/**
	 * Replaces the cache with the given list and sorts that same list in place.
	 */
	public void setDeviceList(DBObjectList<Device> list)throws Exception {
		deviceList = list;
		DeviceLocation.sortByName(deviceList);
	}

	public DBObjectList<Device> deletedDevices() throws Exception{
		return Device.getAllDeleted(this);
	}
    
    /**
     * Builds a fresh combined list in the inherited field, children first and then devices, from
     * the cached fields as they are, without loading either list.
     */
    public DBObjectList<DBObject> subList(){
        subList = new DBObjectList<DBObject>();
        subList.addSub(childList);
        subList.addSub(deviceList);
        return subList;
    }
    
    
    /**
     * A dirty location flags the factory to reload its location and device-channel data; the flag
     * is set before the base class stores.
     */
    @Override
    public void store() throws Exception {
        if (isDirty())
            getDBFactory().setLocationDeviceChannelHasToReload(true);
        super.store();
    }
    
    /**
     * Dropping both caches forces childs() and devices() to query again after the base reload.
     */
    public void reload() throws Exception {
        childList = null;
        deviceList = null;
        super.reload();
    }
	
	
	/**
	 * Returns the existing OPC variable of this location or creates, names after the location, and
	 * stores a new one.
	 */
	public OPCVariable getOrCreateOPCVariable() throws Exception{
		OPCVariable v = OPCVariable.get(this);
		if (v==null){
			v = getDBFactory().createOPCVariable();
			v.setDeviceLocation(this);
			v.setName(getName());
			v.store();
		}
		return v;
	}
	
	public OPCVariable getOPCVariable() throws Exception{
		return OPCVariable.get(this);
	}
	/**
	 * After the base class copies its part, reflection walks only the fields declared in this
	 * class. Static fields are skipped, and only values that are String, boxed numbers, Boolean or
	 * BigDecimal are copied; primitive fields such as latitude come back boxed and are copied,
	 * while null values, lists and the cached parent object are not, so the copy keeps its own
	 * defaults for them. The copy is finally marked for insertion and as dirty.
	 */
	public DeviceLocation copy(DBFactory targetFactory) throws Exception {
		DeviceLocation ret = new DeviceLocation(targetFactory);
		super.copy(ret, targetFactory);
		java.lang.reflect.Field[] fields = DeviceLocation.class
				.getDeclaredFields();
		Object fieldValue = null; 
		for (int i = 0; i < fields.length; i++) {
			fieldValue = fields[i].get(this);
			if (java.lang.reflect.Modifier.isStatic(fields[i].getModifiers()))
				continue;
			if (fieldValue instanceof String
					|| fieldValue instanceof java.lang.Integer
					|| fieldValue instanceof java.lang.Long
					|| fieldValue instanceof java.lang.Boolean
					|| fieldValue instanceof java.math.BigDecimal
					|| fieldValue instanceof java.lang.Double
					|| fieldValue instanceof java.lang.Float) {
				fields[i].set(ret, fieldValue);
			} 
		}
		ret.setStoreActionInsertForCopy();
		ret.setDirty();
		return ret;
	}
	
	/**
	 * Reads the same lowercase keys that getJSON() writes. Any exception is only printed and stops
	 * reading, leaving the remaining fields unchanged; the default flag is not derived here.
	 */
	public void init(JSONObject j){
		try{
			setStoreActionNotChecked(j.getIntNull("storeaction"));
			id = j.getLong("id");
			name = j.getString("name");
			description = j.getString("description");
			timeStamp = j.getDate("timestamp").getTime();
			dbUserID = j.getLongNull("dbuserid");
			street = j.getStringNull("street");
			city = j.getStringNull("city");
			postalCode = j.getStringNull("postalcode");
			state = j.getStringNull("state");
			telephone = j.getStringNull("telephone");
			fax = j.getStringNull("fax");
			email = j.getStringNull("email");
			firstName = j.getStringNull("firstname");
			lastName = j.getStringNull("lastname");
			secName = j.getStringNull("secname");
			firma = j.getStringNull("firma");
			importName = j.getStringNull("importname");
			parentID = j.getLongNull("parentid");
			latitude = j.getDouble("latitude");
			longitude = j.getDouble("longitude");
			objectNo = j.getStringNull("objectno");
		}catch (Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * Uses the getters, so second name, firm and import name come out normalized, and
	 * getObjectNo() may load devices to fill a missing object number. Errors are printed and a
	 * partly filled object is returned.
	 */
	public JSONObject getJSON(){
		JSONObject j = new JSONObject();
		try{
			j.put("dbobjecttype", getObjectType());
			j.put("storeaction", getStoreAction());
			j.put("id", getid());
			j.putNull("name", getName());
			j.putNull("description", getDescription());
			j.put("timestamp", new Date(getTimeStamp()));
			j.put("dbuserid",  readID(owner, dbUserID));
			j.putNull("street", getStreet()); 
			j.putNull("city", getCity()); 
			j.putNull("postalcode", getPostalCode()); 
			j.putNull("state", getState()); 
			j.putNull("telephone", getTelephone()); 
			j.putNull("fax", fax); 
			j.putNull("email", getEMail()); 
			j.putNull("firstname", getFirstName()); 
			j.putNull("lastname", getLastName());
			j.putNull("secname", getSecName());
			j.putNull("firma", getFirma());
			j.putNull("importname", getImportName());
			j.put("parentid", readID(iParent, parentID));
			j.put("latitude", latitude);
			j.put("longitude", longitude);
			j.putNull("objectno", getObjectNo());
		}catch (Exception e){
			e.printStackTrace();
		}
		return j;
	}
	
	public boolean canReadName(){
		return false;
	}
    
    /**
     * Sets an empty list, which childs() treats as loaded.
     */
    public void clearChildList(){
        childList = new DBObjectList<DeviceLocation>();
    }
    
    /**
     * Creates the cache on demand without querying the database and adds the child through
     * addDistinct.
     */
    public  void addChild(DeviceLocation child) throws Exception{
        if (childList==null)childList= new DBObjectList<DeviceLocation>();
        childList.addDistinct(child);
    }
    
    
    /**
     * Loads the children on first use and re-sorts the cached list on every call.
     */
    public DBObjectList<DeviceLocation> childs() throws Exception{
        if (childList==null){
            childList = getAllChilds();
        }
        sortByDeviceLocation(childList);
        return childList;
    }
    
    /**
     * Cached per instance after the first read of the SHOW_CITY_ACTIVE system parameter, which is
     * taken as true when absent.
     */
    Boolean isShowCityActive = null;
    public boolean isShowCityActive(){
        if (isShowCityActive==null){
            try{
                isShowCityActive = SysPara.getBooleanValue(getDBFactory(),"SHOW_CITY_ACTIVE", true);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        return isShowCityActive;
    }
    
    /**
     * A location named "default", ignoring case and surrounding spaces, always sorts first; all
     * others are compared by their tree label, ignoring case. Example: "Berlin-Hall" sorts before
     * "hall" when city display is active, because "b" comes before "h".
     */
    synchronized public void sortByDeviceLocation (ArrayList<DeviceLocation> pVekt) {
        
        isShowCityActive = isShowCityActive();
        Comparator<DeviceLocation> myComparator = new Comparator<DeviceLocation>() {
             public int compare(DeviceLocation o1, DeviceLocation o2) {
                int ret = 0;
                if (o1.getName()!=null && o1.getName().trim().equalsIgnoreCase("default")){
                    ret = -1;
                }else if (o2.getName()!=null && o2.getName().trim().equalsIgnoreCase("default")){
                    ret = 1;
                }else{
                    String s1 = o1.getNameInTree(isShowCityActive);
                    String s2 = o2.getNameInTree(isShowCityActive);
                    ret = s1.compareToIgnoreCase(s2);
                }
                return ret;
             }
        };
        if (pVekt!=null)
            Collections.sort(pVekt, myComparator);
 
    }
    
    /**
     * Collects all descendants depth first, each child directly followed by its own descendants.
     * Example: children B (with child C) and D give B, C, D.
     */
    public DBObjectList<DeviceLocation> allChilds() throws Exception{
        DBObjectList<DeviceLocation> list = new DBObjectList<DeviceLocation>();
        for (DeviceLocation c : childs()){
            list.add(c);
            list.addAll(c.allChilds());
        }
        return list;
    }
    
    /**
     * The new child is only added to the loaded child list; it is not stored.
     */
    public DeviceLocation createChild() throws Exception{
        DeviceLocation a = new DeviceLocation(this);
        childs().add(a);
        return a;
    }
    
    /**
     * A location is a leaf only when it has neither child locations nor devices; both lists are
     * loaded for the check, and an error yields false.
     */
    public boolean isLeaf(){
        boolean ret = false;
        try{
            ret = (childs().size()+devices().size()==0); 
        }catch (Exception e){
            e.printStackTrace();
        }
        return ret;
    }
    
    Boolean isMSL4DeviceLocation = null;
    /**
     * True when any device has one of the listed type codes. The answer is computed once and
     * cached; reload() does not reset it, and after an error it stays false.
     */
    public boolean isMSL4DeviceLocation(){
        if (isMSL4DeviceLocation==null){
            try{
                isMSL4DeviceLocation = false;
                for (Device d : devices()){
                    if (d.getType()==43
                    || d.getType()==44
                    || d.getType()==46
                    || d.getType()==50
                    || d.getType()==51
                    || d.getType()==54
                    ){
                        isMSL4DeviceLocation = true;
                        break;
                    }
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
       return isMSL4DeviceLocation;
    }
	
	/**
	 * Builds one DeviceChannel per channel of each device; on an error the channels collected so
	 * far are returned.
	 */
	public ArrayList<DeviceChannel> deviceChannels(){
		ArrayList<DeviceChannel> l = new ArrayList<DeviceChannel>();
		try{
			DeviceChannel deviceChannel = null;
			for (Device d : devices()){
				for (Channel channel : d.channels()){
					deviceChannel = new DeviceChannel(channel);
					l.add(deviceChannel);
				}
			}
			return l;
		}catch (Exception e){
			e.printStackTrace();
		}
		return l;
	}
	
	/**
	 * A type of 0 or less counts as always contained. Otherwise the own devices are searched
	 * first, then each child location recursively, stopping at the first match.
	 */
	public boolean containsDeviceType(int type){
		boolean ret = true;
		try{
			if (type>0){
				ret = false;
				for (Device device : devices()){
					if (device.getType()==type){
						ret = true;
						break;
					}
				}
				if (!ret){
					for (DeviceLocation child : childs()){
						if (child.containsDeviceType(type)){
							ret = true;
							break;
						}
					}
				}
			}
		}catch (Exception e){
			e.printStackTrace();
		}
		return ret;
	}
    
    public void setObjectNo(String objectNo){
        this.objectNo = setNullOK(this.objectNo, objectNo);
    }
    
    /**
     * When no object number is set, scans the devices and keeps the last non-empty object number
     * found; if none is found the field stays null and the scan repeats on the next call.
     */
    public String getObjectNo(){
        if (this.objectNo==null){
            try{
                for (Device d : devices()){
                    if (d.getObjectNo()!=null&& d.getObjectNo().length()>0){
                        this.objectNo = d.getObjectNo();
                    }
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        return objectNo;
    }
    
    public boolean isDefaultDeviceLocation(){
        return isDefaultDeviceLocation;
    }
    
    
    /**
     * Applies only to non-default locations with exactly one device, and fills each empty field of
     * this location from that device. A street is taken with the street number appended, for
     * example "Main St" and "12" give "Main St 12". Coordinates are copied when either own value
     * is 0 and both device values are non-zero. The result is true when object number, city,
     * telephone or coordinates were filled.
     */
    public boolean checkHasDeviceInfos(){
        boolean ret = false;
        try{
            if (! isDefaultDeviceLocation()){
                DBObjectList<Device> l =  devices();
                if (l.size()==1){
                    Device d = l.get(0);
                    if (isEmty(this.objectNo) && !isEmty(d.getObjectNo())){
                        this.setObjectNo(d.getObjectNo());
                        ret = true;
                    }
                    if (isEmty(this.city) && !isEmty(d.getCity())){
                        this.setCity(d.getCity());
                        ret = true;
                    }
                    if (isEmty(this.postalCode) && !isEmty(d.getPostalCode())){
                        this.setPostalCode(d.getPostalCode());
                    }
                    if (isEmty(this.street) && !isEmty(d.getStreet())){
                        if (d.getStreet()!=null && d.getStreet().length()>0){
                            String s = d.getStreet();
                            if (d.getStreetNumber()!=null && d.getStreetNumber().length()>0){
                                 s += " "+d.getStreetNumber();
                            }
                            setStreet(s);
                        }
                    }
                    if (isEmty(this.telephone) && !isEmty(d.getMobileNumber())){
                        this.setTelephone( d.getMobileNumber());
                        ret = true;
                    }
                    if ((this.latitude==0 || this.longitude==0) && d.getLatitude()!=0 && d.getLongitude()!=0){
                        ret = true;
                        this.setLatitude(d.getLatitude());
                        this.setLongitude(d.getLongitude());
                    }
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return ret;
    }
    
   
	
    /**
     * Moves every location owned by the old user to the new user in one statement and returns the
     * number of updated rows.
     */
    public static int replacUser(DBUser old, DBUser user) throws Exception{
        DBFactory factory               = old.getDBFactory();
        String deleteStmnt              = "UPDATE "+factory.getSchema()+"."+mainTable+" set dbuserid=? WHERE  dbuserID=?";
        Object[] param                  = new Object[2];
        param[0]                        = user.getid();
        param[1]                        = old.getID();
    
        
        return factory.executeUpdate(deleteStmnt, param);
    }

    /**
     * Marks the object for deletion and deletes its row only if it exists, then removes it from
     * its parent's child list, or from the factory's location list for a root location.
     */
    @Override
    public void forceDelete() throws Exception {
        setStoreAction(3);
        if (exists()){
            storeDelete();
        }
        if (getParent()!=null)
            getParent().childs().remove(this);
        else
            getDBFactory().removeDeviceLocation(this);
    }
	
}
