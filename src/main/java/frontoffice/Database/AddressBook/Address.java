/*
 * Stores address records in the "address" table and, through their data sources, totals readings
 * for one address. Rows are read with the inherited SQL helpers of DBFactory, which receive a
 * fresh Address as a template and fill it through init(ResultSet). insert and update bind their
 * parameter arrays in the exact column order of the static statements. The data source list and
 * the source group list are loaded lazily, and reload resets both. Most aggregations walk
 * addressDataSources() and use a source's measure position first, then its channel, then its
 * clearing point. getJSON and init(JSONObject) mirror each other key by key, and copy clones the
 * value fields into another factory.
 */
package frontoffice.Database.AddressBook;

import frontoffice.Database.Agreement.ChannelContractRel;
import frontoffice.Database.Agreement.Contract;
import frontoffice.Database.Agreement.MPContractRel;
import frontoffice.Database.Clearing.Billing;
import frontoffice.Database.Communication.Channel;
import frontoffice.Database.Communication.ChannelDataSet;
import frontoffice.Database.Communication.Device;
import frontoffice.Database.Communication.SV9State;
import frontoffice.Database.DBException;
import frontoffice.Database.DBFactory;
import frontoffice.Database.DBKeyGenerator;
import frontoffice.Database.DBObject;
import frontoffice.Database.DBObjectList;
import frontoffice.Database.DBRightObject;
import frontoffice.Database.DataRow;
import frontoffice.Database.FODebug;
import frontoffice.Database.Measure.MeasurePos;
import frontoffice.Database.Measure.Medium;
import frontoffice.Database.Security.DBGroup;
import frontoffice.Database.Security.DBUser;
import frontoffice.Database.SysPara;
import frontoffice.Database.json.JSONObject;
import frontoffice.Util.DateTool;
import frontoffice.Util.HTNTValue;
import frontoffice.Util.MeterCountValue;
import frontoffice.Util.TimeValue;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.math.BigDecimal;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.TreeMap;

/**
 * <b>Container für Erzeugung aller moeglichen Adressen<b>
 *
 */
public class  Address extends DBRightObject {

	static final long serialVersionUID = 5747084325756630643L;

	/**
	 * Liste der unterliegenden AdressDaten (wenn angelegt)
	 */
	private DBObjectList<AddressDataSource> addressDataSourceList = null;

	
	/**
	 * Cache for source groups, filled by the first call to sourceGroups() or sourceGroups(DBUser)
	 * and set back to null by reload.
	 */
	private DBObjectList<SourceGroup> sourceGroupList = null;
    /**
     * Strasse 
     */
    protected String street = "";
    /**
     * Stadt 
     */
    protected String city = "";
    /**
     * PLZ 
     */
    protected String postalCode = "";
    /**
     * Telefon 
     */
    protected String telephone = "";
    /**
     * FAX 
     */
    protected String fax = "";
    /**
     * EMail 
     */
    protected String email = "";
    /**
     * Vorname 
     */
    protected String firstName = "";
    /**
     * Nachname 
     */
    protected String lastName = "";
    /**
     * Firma 
     */
    protected String firma = "";
	/**
	 * Written between PostalCode and TelePhone in both statements and handled like the other
	 * string fields, but declared here without its own Javadoc.
	 */
	protected String state = "";
   
    /**
     * Static, so every Address instance shares it; it is built with the factory of whichever
     * instance calls getKeyGenerator first.
     */
    protected static DBKeyGenerator keyGenerator = null;

    /**
     * Serves as the table name and as the prefix of the id column ("addressID"); the static SQL
     * strings below are built from it once, at class load.
     */
    public static String mainTable = "address";

	public Address(DBFactory f) throws Exception {
		super(f);
	}
	
	/**
	 * 
	 * @return Keygenerator
	 */
	public DBKeyGenerator getKeyGenerator() {
		// Created on first use only, so later factories reuse the generator bound to the first
		// one.
		if (keyGenerator == null) {
			keyGenerator = new DBKeyGenerator(getDBFactory(), getMainTable());
		}
		return keyGenerator;
	}
    

	public int getObjectType() {
		return ADDRESS;
	}
	
    public String getStreet() {
		return street;
	}
	public void setStreet(String street) {
		// Every setter passes the old and new value to the inherited set and keeps what it
		// returns, instead of assigning directly.
		this.street = set(this.street, street);
	}
	public String getEMail() {
		return email;
	}
	public void setEMail(String email) {
		this.email = set(this.email, email);
	}
	public String getFirma() {
		return firma;
	}
	public void setFirma(String firma) {
		this.firma = set(this.firma, firma);
	}
	public String getPostalCode() {
		return postalCode;
	}
	public void setPostalCode(String postalCode) {
		this.postalCode = set(this.postalCode, postalCode);
	}
    public String getCity() {    	
        return city; 
    }
	public void setCity(String city) {
		this.city = set(this.city, city);
	}
	public String getFax() {
		return fax;
	}
	public void setFax(String fax) {
		this.fax = set(this.fax, fax);
	}    
	public String getTelephone() {
		return telephone;
	}
	public void setTelephone(String telephone) {
		this.telephone = set(this.telephone, telephone);
	}
	public String getFirstName() {		
        return firstName; 
    }
	public void setFirstName(String firstName) {
		this.firstName = set(this.firstName, firstName);
	}    
	public String getLastName() {		
        return lastName; 
    }
	public void setLastName(String lastName) {
		this.lastName = set(this.lastName, lastName);
	}    

	public String getMainTable() {
		
		return mainTable;
	}
	
	/**
	 * Only SQLException and DBException from the constructor are caught; in those cases null is
	 * returned, while other exceptions reach the caller.
	 */
	public DBObject getNew() throws Exception {
		Address address=null;
		try {
			address = new Address(getDBFactory());
		} catch (SQLException e) {		
			e.printStackTrace();
		} catch (DBException e) {			
			e.printStackTrace();
		}
		
		return address;	
	}

	/**
	 * @param rs
	 */
	public void init(ResultSet rs) throws Exception{	
		// The base class reads its own columns first; the column names below must match the ones
		// in insertStmnt and updateStmnt.
		super.init(rs);
		// JDBC getString returns null for SQL NULL, so a field loaded from the database can be
		// null despite its "" initializer.
		street=rs.getString("Street");
		city=rs.getString("City");
		postalCode=rs.getString("PostalCode");
		state=rs.getString("State");
		telephone=rs.getString("Telephone");
		fax=rs.getString("Fax");
		email=rs.getString("Email");
		firstName=rs.getString("FirstName");
		lastName=rs.getString("LastName");
		firma=rs.getString("Firma");
	}
	

    /**
     * Fifteen columns and fifteen placeholders; insert fills param[0..14] in exactly this order,
     * so adding a column means changing both together.
     */
    static String insertStmnt = "INSERT INTO " +mainTable+" ("+mainTable+"ID,Name,Description,TimeStamp,Street,City,PostalCode,State,TelePhone,Fax,EMail,FirstName,LastName,DBUserID,Firma) VALUES (?,?,?,?,?, ?,?,?,?,?, ?,?,?,?,?)" ;
    
    public long insert() throws Exception {
        String stmnt = insertStmnt;    
        Object[] param = new Object[15];        
        
		param[0]=new Long(id);
		param[1]=name;
		param[2]=description;
		// A new row is stamped with the current date, whereas update writes the timeStamp already
		// held in memory.
		param[3]=getCurrentDate();
		param[4]=street;
		param[5]=city;
		param[6]=postalCode;
		param[7]=state;
		param[8]=telephone;
		param[9]=fax;
		param[10]=email;
		param[11]=firstName;
		param[12]=lastName;
		// The owner column is resolved through the inherited readID from owner and dbUserID, the
		// same way update and getJSON do it.
		param[13]=readID(owner,dbUserID);
        param[14]=firma;
		return executeInsert(stmnt,param);
    }
    /**
     * The id comes last because it binds the WHERE placeholder; the SET list follows the same
     * field order as insertStmnt, minus the id.
     */
    static String updateStmnt = "UPDATE "+mainTable+" SET NAME=?,DESCRIPTION=?,TimeStamp=? "+
            ",Street=?,City=?,PostalCode=?,State=?,TelePhone=?,Fax=?,EMail=?,FirstName=?,"+
            "LastName=?,DBUserID=?,Firma=?  WHERE "+mainTable+"ID=?";
    
    public int update() throws Exception {
        String stmnt = updateStmnt;    
        Object[] param = new Object[15];        
        
		param[0]=name;
		param[1]=description;
		// The in-memory timeStamp is written back unchanged, not replaced by the current time.
		param[2]=new Date(timeStamp);
		param[3]=street;
		param[4]=city;
		param[5]=postalCode;
		param[6]=state;
		param[7]=telephone;
		param[8]=fax;
		param[9]=email;
		param[10]=firstName;
		param[11]=lastName;
		param[12]=readID(owner,dbUserID);
	    param[13]=firma;
	    // Must stay at index 14 to match the single placeholder in the WHERE clause.
	    param[14]=new Long(id);
        return executeUpdate(stmnt,param);
    }
    
    public static DBObjectList<Address> getAll(DBFactory factory) throws Exception {
    	

    	// The schema prefix comes from the factory, so the same class can serve several schemas;
    	// the sort is by name, then last name, first name and city.
    	String stmnt = "SELECT * FROM " +factory.getSchema()+"."+mainTable+" order by name,lastName,FirstName,city";
    	Object[] param = new Object[0];
    	
    	// The fresh Address is only a template for the factory; the result holds one object per
    	// row.
    	return factory.getSelect(Address.class,new Address(factory),stmnt,param);
    }




    /**
     * gibt alle Adressen zurueck, denen Kanaele des Devices zugeordnet sind
     *
     * @param device Device
     *
     * @return Liste der Adressen
     *
     * @throws Exception 
     */
    public static DBObjectList<Address> getAllRel(Device device) throws Exception {
       DBFactory factory = device.getDBFactory();
    	// Joins address to channel through addressdatasource by device; distinct keeps an address
    	// linked to two channels of the device from appearing twice.
    	String stmnt = "SELECT distinct a.* FROM " +factory.getSchema()+"."+mainTable+" a,"+factory.getSchema()+".addressdatasource ad,"+factory.getSchema()+".channel c "+
		"where c.deviceid=?  and c.channelid=ad.channelid  and ad.addressid=a.addressid order by a.name,a.lastName,a.FirstName,a.city";
		Object[] param = new Object[1];
		param[0]=device.getid();
       

        return factory.getSelect(Address.class,new Address(factory),stmnt,param);
    }

    /**
     * gibt alle Adressen zurueck, denen der Kanal zugeordnet ist
     *
     * @param channel Channel
     *
     * @return Liste der Adressen
     *
     * @throws Exception 
     */
    public static DBObjectList<Address> getAllRel(Channel channel) throws Exception {
        DBFactory factory = channel.getDBFactory();
    	// Same join as for a device, but restricted to one channel id.
    	String stmnt = "SELECT distinct a.* FROM " +factory.getSchema()+"."+mainTable+" a,"+factory.getSchema()+".addressdatasource ad,"+factory.getSchema()+".channel c "+
		" where c.channelid=?  and c.channelid=ad.channelid  and ad.addressid=a.addressid order by a.name,a.lastName,a.FirstName,a.city";
		Object[] param = new Object[1];
		param[0]=channel.getid();
       

        return factory.getSelect(Address.class,new Address(factory),stmnt,param);
    }
   
    
    /**
     * gibt alle Adressen zurueck, denen die Messstelle zugeordnet ist
     *
     * @param measurePos Messstelle
     *
     * @return Liste der Adressen
     *
     * @throws Exception 
     */
    public static DBObjectList<Address> getAllRel(MeasurePos measurePos) throws Exception {
        DBFactory factory = measurePos.getDBFactory();
    	// Measure positions are referenced directly in addressdatasource, so no further table is
    	// joined.
    	String stmnt = "SELECT distinct a.* FROM " +factory.getSchema()+"."+mainTable+" a,"+factory.getSchema()+".addressdatasource ad"+
		" where ad.measureposid=?  and ad.addressid=a.addressid order by a.name,a.lastName,a.FirstName,a.city";
		Object[] param = new Object[1];
		param[0]=measurePos.getid();
       

        return factory.getSelect(Address.class,new Address(factory),stmnt,param);
    }

    public static DBObjectList<Address> getAll(DBFactory factory,AddressFilter filter) throws Exception {

    	// Both filter values are LIKE patterns compared case-insensitively. A row with a null city
    	// is only kept when the city filter is exactly '%'. Example: name "%" and city "%" return
    	// every row; city "Ber%" drops rows without a city.
    	String stmnt = "SELECT * FROM " +factory.getSchema()+"."+mainTable+" where upper(name) like upper(?)"+
			" and (upper(city) like upper(?)"+
			" or (city is null and ?='%')) order by name,lastName,FirstName,city";
    	Object[] param = new Object[3];
    	param[0]=filter.getName();
    	param[1]=filter.getCity();
    	// The city filter is bound twice, once for the LIKE and once for the '%' check.
    	param[2]=filter.getCity();
    	
    	
    	return factory.getSelect(Address.class,new Address(factory),stmnt,param);
    }
    
    /**
     * gibt alle Adressen zurueck, denen der Kanal zugeordnet ist
     *
     * @param channel Channel
     *
     * @return Liste der Adressen
     *
     * @throws Exception 
     */
    public static DBObjectList<Address> getAll(Channel channel) throws Exception {
    	DBFactory factory = channel.getDBFactory();

		// Same tables, conditions and order as getAllRel(Channel), so both return the same rows.
		String stmnt = "SELECT distinct a.* FROM " +factory.getSchema()+"."+mainTable+" a,"+factory.getSchema()+".channel c,"+factory.getSchema()+".addressdatasource s"+
		" where a.addressid=s.addressid "+
		" and s.channelid=c.channelid and c.channelid=?"+
		" order by a.name,a.lastName,a.FirstName,a.city";
		Object[] param = new Object[1];
		param[0]=channel.getid();
       

        return factory.getSelect(Address.class,new Address(factory),stmnt,param);
    }
    
    public static Address get(DBFactory factory,long pId) throws Exception {
       
    	// Looks up by primary key and casts the single object returned by getSelectObject.
    	String stmntGet = "SELECT * FROM " +factory.getSchema()+"."+mainTable+" WHERE AddressID=?";
    	Object[] param = new Object[1];
    	param[0] = new Long(pId);
    	
    	Address a=(Address)factory.getSelectObject(new Address(factory),stmntGet,param);
		return a;
    }

    public ArrayList<Integer> contractTypes() throws Exception {
        
    	// The first branch reaches contracts through the address's channels, the second through
    	// its measure positions; UNION merges both and drops duplicate types.
    	String stmntGet = "select c.type from addressdatasource s,channelcontractrel cr,contract c "+
			" where s.channelid=cr.channelid "+ 
			" and cr.contractid=c.contractid "+
			" and s.addressid=? union "+ 
			" select distinct c.type from addressdatasource s,mpcontractrel mr,contract c "+
			" where s.measureposid=mr.measureposid "+ 
			" and s.addressid=? and mr.contractid=c.contractid";
    	Object[] param = new Object[2];
    	// This address's id binds the addressid placeholder in each union branch.
    	param[0] = getid();
    	param[1] = getid();
    	
    	ArrayList<Integer> ret = getDBFactory().getIntegerSelect(stmntGet,param);
		return ret;
    	
    }


    public static Address find(DBFactory factory,String name) throws Exception {
       
		// The name is a case-insensitive LIKE pattern, so the caller may pass wildcards.
		String stmntGet = "SELECT * FROM " +factory.getSchema()+"."+mainTable+" WHERE upper(name) like upper(?)";
		Object[] param = new Object[1];
		param[0] = name;
    	Address a=(Address)factory.getSelectObject(new Address(factory),stmntGet,param);
		return a;
    }
    
    public static Address getDefault(DBFactory factory) throws Exception {
    
        // Uses the literal name "Default", the same name getDefaultAddress gives an address it
        // creates.
        String stmntGet = "SELECT * FROM " +factory.getSchema()+"."+mainTable+" WHERE Name like ?";
    	Object[] param = new Object[1];
    	param[0] = new String("Default");
    	Address a=(Address)factory.getSelectObject(new Address(factory),stmntGet,param);
		return a;
    }

    public MeasurePos createMeasurePos(Medium medium) throws Exception {
        MeasurePos a = new MeasurePos(this,medium);
        return a;

    }

    public DBObjectList<MeasurePos> measurePoss() throws Exception {
       
        return MeasurePos.getAll(this);

    }

    public AddressDataSource createAddressDataSource() throws Exception {
        
        // Loads the cached list first if needed, then appends the new, not yet stored source so
        // later reads of addressDataSources() include it.
        AddressDataSource a = new AddressDataSource(this);
        this.addressDataSources().add(a);
        return a;

    }
    
    public static Address getDefaultAddress(DBFactory factory) throws Exception {
    	Address a = getDefault(factory);
        // Creates and stores a default address only when none exists and the current user's group
        // is ADMINISTRATOR; for other users the result stays null.
        if ( a == null && (factory.getDBUser().getDBGroup().getType() == DBGroup.ADMINISTRATOR)) {
        	// Erzeuge eine Default
			a = new Address(factory);
			a.setName("Default");
			a.setDescription("Nicht zugeordnete Geräte.");
            a.setCity("Unbekannt");
			// Stored at once so the next getDefault query finds it.
			a.store();
        }
            return a;
        
    }
	public boolean containsAddressDataSources(AddressDataSource addressDataSource) throws Exception {
		boolean ret = false;
		for (AddressDataSource d : addressDataSources()) {
			// Membership is decided by AddressDataSource.equals, not by reference.
			if (d.equals(addressDataSource)) {
				ret = true;
				break;
			}
		}
		return ret;
	}

	/**
	 * Liste mit {@link AddressDataSource}Objekten, die der Adresse zugeordnet sind
	 * 
	 * @return the addressDataSources
	 */
	public DBObjectList<AddressDataSource> addressDataSources() throws Exception {
		// Queried once; later calls return the same list until reload clears it.
		if (addressDataSourceList == null) {
			addressDataSourceList = AddressDataSource.getAll(this);
		}
		return addressDataSourceList;
	}
	
	
	public SourceGroup createSourceGroup() throws Exception {
        
        // The group belongs to the factory's current user; it is added to the cached list, which
        // is loaded first if still null.
        SourceGroup s = new SourceGroup(this,getDBFactory().getDBUser());
        this.sourceGroups().add(s);
        return s;

    }
	public SourceGroup createSourceGroup(DBUser dbUser) throws Exception {
        
        SourceGroup s = new SourceGroup(this,dbUser);
        this.sourceGroups().add(s);
        return s;

    }
    public DBObjectList<SourceGroup> sourceGroups() throws Exception {
		if (sourceGroupList == null) {
			// Groups are loaded for the factory's current user.
			sourceGroupList = SourceGroup.getAll(this, getDBFactory().getDBUser());
		}
		return sourceGroupList;
	}
	
    public DBObjectList<SourceGroup> sourceGroups(DBUser dbUser) throws Exception {
		// Shares the cache with sourceGroups(): once either call has filled it, the dbUser
		// argument is no longer used until reload resets it.
		if (sourceGroupList == null) {
			sourceGroupList = SourceGroup.getAll(this, dbUser);
		}
		return sourceGroupList;
	}
    
    public DBObjectList<Medium> mediums() throws Exception {
    	
    	// For each source only one branch counts: measure position first, then channel, then
    	// clearing point; addDistinct keeps each medium once.
    	DBObjectList<Medium> list = new DBObjectList<Medium>();
    	for (AddressDataSource source: addressDataSources()) {
    		if (source.getMeasurePos() != null) {
    			list.addDistinct(source.getMeasurePos().getMedium());
    		}
    		else if (source.getChannel() != null) {
    			list.addDistinct(source.getChannel().getMedium());
    		}
    		else if (source.getClearingPoint() != null) {
    			
    			for (Medium medium:source.getClearingPoint().mediums()) {
        			list.addDistinct(medium);
        		}
    			
    		}
    	}
    	return list;
    }
    
    public DBObjectList<Contract> contracts() throws Exception {
    	
    	// Contracts are reached through measure position relations, channel relations or the
    	// clearing point, with the same per-source priority as mediums().
    	DBObjectList<Contract> list = new DBObjectList<Contract>();
    	for (AddressDataSource source: addressDataSources()) {
    		if (source.getMeasurePos() != null) {
    			for (MPContractRel m:source.getMeasurePos().mpContractRels()) {
    				list.addDistinct(m.getContract());
    			}
    			
    		}
    		else if (source.getChannel() != null) {
    			for (ChannelContractRel m:source.getChannel().channelContractRels()) {
    				list.addDistinct(m.getContract());
    			}
    		}
    		else if (source.getClearingPoint() != null) {
    			
    			for (Contract contract:source.getClearingPoint().contracts()) {
        			list.addDistinct(contract);
        		}
    			
    		}
    	}
    	return list;
    }
  
    
    public DBObjectList<Contract> contracts(long from) throws Exception {
    	
    	DBObjectList<Contract> list = new DBObjectList<Contract>();
    	for (AddressDataSource source: addressDataSources()) {
    		if (source.getMeasurePos() != null) {
    			// The from argument is passed on to each relation lookup, so the set of contracts
    			// depends on that time.
    			for (MPContractRel m:source.getMeasurePos().mpContractRels(from)) {
    				list.addDistinct(m.getContract());
    			}
    		}
    		else if (source.getChannel() != null) {
    			
    			for (ChannelContractRel m:source.getChannel().channelContractRels(from)) {
    				list.addDistinct(m.getContract());
    				
    			}
    		}
    		else if (source.getClearingPoint() != null) {
    			
    			for (Contract contract:source.getClearingPoint().contracts(from)) {
        			list.addDistinct(contract);
        		}    			
    		}
    	}
    	return list;
    }
  
    
    public DBObjectList<DBObject> subList() {
		
		// Rebuilt on every call from the cached lists as they are, which may still be null if
		// never loaded.
		subList = new DBObjectList<DBObject>();
		subList.addSub(addressDataSourceList);
		subList.addSub(sourceGroupList);
		return subList;
	
	}
    @Override
    public void store() throws Exception {
    	super.store();
    	

    }
	public ArrayList<String> units() {
		ArrayList<String> list = new ArrayList<String>();
		try {
		for (AddressDataSource source: addressDataSources()) {
			// Keeps each unit once, in the order of first appearance; an exception ends the loop
			// and the units collected so far are returned.
			if (list.contains(source.getUnit()) == false) {
				list.add(source.getUnit());
			}
		}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}
	
	public ArrayList<TimeValue> timeValues(Medium medium,long from, long till) {
		TreeMap<Long,TimeValue> map = new TreeMap<Long,TimeValue>(); 
		
		int period=900;
	
		try {
		TimeValue sum=null;
		double vn=0.0;
		long myFrom=0;
		long myTill=0;
		for (AddressDataSource source: addressDataSources()) {
			if (source.getPeriod() > period) {
				period = source.getPeriod();
			}

			// Clips the request to the source's validity. Example: from=1000, till=5000,
			// validFrom=1500, validTill=3000 gives a query over 1500..3000.
			if (source.getValidFrom() > from) {
				myFrom=source.getValidFrom();
			}
			else {
				myFrom=from;
			}
			
			if (source.getValidTill() < till) {
				myTill=source.getValidTill();
			}
			else {
				myTill = till;
			}
			for (TimeValue v:source.timeValues(medium,myFrom,myTill)) {
				vn=v.getValue();
				
				// Values from all sources at the same timestamp are added together; the TreeMap
				// keeps the result sorted by time ascending.
				Long o=new Long(v.getTime());
				sum = map.get(o);
				if (sum == null) {
					sum = new TimeValue(v.getTime(),vn);
					map.put(o,sum);
				}
				else {
					// The TimeValue already in the map is changed in place, so no second put is
					// needed.
					sum.setValue(sum.getValue()+vn);
				}
			}
		}
		

		}
		catch (Exception e) {
			e.printStackTrace();
		}
		
		ArrayList<TimeValue> list = new ArrayList<TimeValue>(map.values());
		
		
		return list;
	}
	
	public ArrayList<MeterCountValue> getMeterCountValues(Medium medium,long from, long till) throws Exception {
		ArrayList<MeterCountValue> list = new ArrayList<MeterCountValue>();
		
		MeterCountValue tv=null;
		// Four days in milliseconds: 4*24*60*60*1000 = 345,600,000.
		long toleranz = 4*24*60*60*1000L;
		double dif = 0.0;
		ChannelDataSet fromChannelDataSet=null;
		ChannelDataSet tillChannelDataSet=null;
		int i=0;
		for (AddressDataSource source: addressDataSources()) {
			// The channel is tested before the measure position; a source whose channel has a
			// different medium can still be counted through its measure position.
			if (source.getChannel() != null&&source.getChannel().getMedium().equals(medium)) {
				if (source.getChannel().isMeterCount()) {
				
					// Periods are in seconds. Channels with a period below one week (604,800 s)
					// and not 0 use the first and last data set inside from..till; all others use
					// readings searched within four days either side of from and of till.
					if (source.getChannel().getPeriod() < 7*24*3600	&&	source.getChannel().getPeriod() != 0) {
						//Zählerstandskanäle					
						fromChannelDataSet=source.getChannel().getChannelDataSetStart(from,till);
						tillChannelDataSet=source.getChannel().getChannelDataSetEnd(from,till);
						
						if (fromChannelDataSet !=null && tillChannelDataSet != null) {
						
							// Consumption is the difference of the corrected counter readings,
							// e.g. 1250.5 − 1200.0 = 50.5, and the entry carries the actual
							// timestamps of both readings.
							dif = tillChannelDataSet.getCorrectedValue()-fromChannelDataSet.getCorrectedValue();
							
							FODebug.println("fromChannelDataSet:"+DateTool.getTimeString(fromChannelDataSet.getTimeStamp())+" tillChannelDataSet:"+DateTool.getTimeString(tillChannelDataSet.getTimeStamp()));
							tv = new MeterCountValue(source.getChannel(),fromChannelDataSet.getTimeStamp(),tillChannelDataSet.getTimeStamp(),dif);
							tv.setFromChannelDataSet(fromChannelDataSet);
							tv.setTillChannelDataSet(tillChannelDataSet);
							list.add(tv);
						}
					}
					else {
						// The window reaches from from−toleranz to from+toleranz, and likewise
						// around till.
						fromChannelDataSet=source.getChannel().getChannelDataSet(from,from-toleranz,from+toleranz);
						tillChannelDataSet=source.getChannel().getChannelDataSet(till,till-toleranz,till+toleranz);
						if (fromChannelDataSet !=null && tillChannelDataSet != null) {

							dif = tillChannelDataSet.getCorrectedValue()-fromChannelDataSet.getCorrectedValue();

							tv = new MeterCountValue(source.getChannel(),fromChannelDataSet.getTimeStamp(),tillChannelDataSet.getTimeStamp(),dif);
							tv.setFromChannelDataSet(fromChannelDataSet);
							tv.setTillChannelDataSet(tillChannelDataSet);
							list.add(tv);

						}
					}
					
				}
				else {
					FODebug.println("source n:"+source.getChannel().getName());
					// Channels that are not counters contribute their sum over the full requested
					// range.
					dif = source.getChannel().getSum(from,till);
					tv = new MeterCountValue(source.getChannel(),from,till,dif);
					list.add(tv);
				}
			}
			else if (source.getMeasurePos() != null&& source.getMeasurePos().getMedium().equals(medium)) {
				// Measure positions also contribute their sum over the unclipped from..till.
				dif = source.getMeasurePos().getSum(from,till);
				tv = new MeterCountValue(source.getMeasurePos(),from,till,dif);
				list.add(tv);
				
				
			}
		}
		return list;
	}
	
	/**
	 * liefert eine leere Liste
	 * 
	 * @param medium
	 * @param from
	 * @param till
	 * @return leere Liste
	 */
	public ArrayList<HTNTValue> htntValues(Medium medium,long from, long till)  throws Exception  {
		// Always returns an empty list, whatever the arguments.
		ArrayList<HTNTValue> list = new ArrayList<HTNTValue>();

		
		return list;
	}
	
	
	/**
	 * summiert die HT/NT-Werte aller zugeordneten Quellen des Mediums je Zeitpunkt
	 * 
	 * @param medium
	 * @param period
	 * @param from
	 * @param till
	 * @return nach Zeit sortierte Liste der Summen
	 */
	public ArrayList<HTNTValue> htntValues(Medium medium,int period,long from, long till)  throws Exception  {
		ArrayList<HTNTValue> list = new ArrayList<HTNTValue>();
		HTNTValue sum=null;
		// A HashMap has no order, so the result is sorted by time at the end.
		HashMap<Long,HTNTValue> map = new HashMap<Long,HTNTValue>(); 
		double valueHT=0.0;
		double valueNT=0.0;
		double priceHT=0.0;
		double priceNT=0.0;
		long myFrom=0;
		long myTill=0;
		
		for (AddressDataSource source: addressDataSources()) {
		
			// Same clipping to the source's validity as in timeValues.
			if (source.getValidFrom() > from) {
				myFrom=source.getValidFrom();
			}
			else {
				myFrom=from;
			}
			
			if (source.getValidTill() < till) {
				myTill=source.getValidTill();
			}
			else {
				myTill = till;
			}
			if (source.getMeasurePos() != null&& source.getMeasurePos().getMedium().equals(medium)) {
			
				for (HTNTValue v:source.getMeasurePos().htntValues(period,myFrom,myTill)) {	
					
					valueHT=v.getValueHT();
					valueNT=v.getValueNT();
					priceHT=v.getPriceHT();
					priceNT=v.getPriceNT();
					Long o=new Long(v.getTime());
					sum = map.get(o);
					if (sum == null) {
						// The first value at a timestamp supplies the costs; later values at that
						// time add only to the HT/NT values and prices, not to the costs.
						sum = new HTNTValue(v.getTime(),valueHT,valueNT,priceHT,priceNT,v.getCostHT(),v.getCostNT());
						map.put(o,sum);
					}
					else {
						sum.setValueHT(sum.getValueHT()+valueHT);
						sum.setValueNT(sum.getValueNT()+valueNT);
						sum.setPriceHT(sum.getPriceHT()+priceHT);
						sum.setPriceNT(sum.getPriceNT()+priceNT);
					}
				}
			}
			else if (source.getChannel() != null&&
					source.getChannel().getMedium().equals(medium) &&
						source.getChannel().channelContractRels().size()>0) {
			    FODebug.println("source.getChannel():"+source.getChannel().getName()+" "+DateTool.getTimeString(myFrom));
			    for (HTNTValue v:source.getChannel().htntValues(period, myFrom, myTill)) {	
					Long o=new Long(v.getTime());
					
					sum = map.get(o);
					valueHT=v.getValueHT();
					valueNT=v.getValueNT();
					priceHT=v.getPriceHT();
					priceNT=v.getPriceNT();
					if (sum == null) {
						
						sum = new HTNTValue(v.getTime(),valueHT,valueNT,priceHT,priceNT,v.getCostHT(),v.getCostNT());
						map.put(o,sum);
					}
					else {
						
						sum.setValueHT(sum.getValueHT()+valueHT);
						sum.setValueNT(sum.getValueNT()+valueNT);
						sum.setPriceHT(sum.getPriceHT()+priceHT);
						sum.setPriceNT(sum.getPriceNT()+priceNT);
					}
				}
			}
			else if (source.getClearingPoint() != null) {
				
				// A clearing point is asked for the medium itself, since it can cover more than
				// one.
				for (HTNTValue v:source.getClearingPoint().htntValues(medium,period, myFrom, myTill)) {	
					Long o=new Long(v.getTime());
					sum = map.get(o);
					valueHT=v.getValueHT();
					valueNT=v.getValueNT();
					priceHT=v.getPriceHT();
					priceNT=v.getPriceNT();					
					if (sum == null) {
						
						sum = new HTNTValue(v.getTime(),valueHT,valueNT,priceHT,priceNT,v.getCostHT(),v.getCostNT());
						map.put(o,sum);
					}
					else {
						sum.setValueHT(sum.getValueHT()+valueHT);
						sum.setValueNT(sum.getValueNT()+valueNT);
						sum.setPriceHT(sum.getPriceHT()+priceHT);
						sum.setPriceNT(sum.getPriceNT()+priceNT);
					}
				}
			}
		}
		list = new ArrayList<HTNTValue>(map.values());
		// Sorting is needed because the values come out of a HashMap.
		HTNTValue.sortByTime(list);
		return list;
	}
	

	
	/**
	 * liefert SV9State-Objekte, die die Adresse betreffen  
	 * fuer den Zeitraum [from,till] zurueck
	 *  
	 * @param from
	 * @param till
	 * @return Liste der SV9State Objekte 
	 */
	public DBObjectList<SV9State> sv9States(long from,long till) throws Exception {
		
		return SV9State.getAll(this,from,till);
	}	
	
	

	public DBObjectList<SV9State> sv9States(DBUser dbUser,long from,long till) throws Exception {
		
		return SV9State.getAll(dbUser,this,from,till);
	}	
	
	
	/**
	 * einlesen des Objektes
	 * 
	 * @throws Exception 
	 */
	public void reload() throws Exception {
		// Both caches are cleared before the base reload, so the next access queries them again.
		addressDataSourceList = null;
		
		sourceGroupList =null;
		super.reload();
		
	}

	/**
	 * gibt fuer den uebergebenen Zeitpunkt den letzten Wert des angegebenen Typs
	 * vom Kanal der ersten zugeordneten Datenquelle zurueck
	 * @param refTime
	 * @param type
	 * @return ZaehlerstandCamping
	 * @throws Exception
	 */
	public TimeValue getCampingMeterCount(long refTime,int type) throws Exception {
		TimeValue tv = null;
		AddressDataSource s = null;
		// Only the first data source is used; without a source or a channel the result is null.
		if (addressDataSources().size() > 0) {
			s = addressDataSources().get(0);	
		 	frontoffice.Database.Communication.Channel channel =s.getChannel();
		 	if (channel != null) {
		 		tv = channel.getLastValueByType(refTime, type);
		 	}
		}
		return tv;
	}
	
	

	/**
	 * @return true - Campingversion
	 * @throws Exception
	 */
	public boolean isCamping() throws Exception {
		boolean ret=false;
		// Decided by the system parameter CAMPING_VERSION, not by data of this address.
		ret = SysPara.getBooleanValue(getDBFactory(), "CAMPING_VERSION");
		
		return ret;
	}

	/* 
	 * liefert fuer die Addresse die Werte aller zugeordneten Datenquellen je Zeitpunkt als DataRows
	 * fuer den uebergebenen Zeitraum zurueck, bei groesserer Periode verdichtet.
	 */
	public ArrayList<DataRow> dataRows(int period,long from, long till) throws Exception {
		ArrayList<DataRow> list = null;
		DataRow r = null;
		// Starts at Integer.MAX_VALUE; with no sources it stays there, so no condensing happens
		// and an empty list is returned.
		int minPeriod=Integer.MAX_VALUE;
	
		int size=addressDataSources().size();
		int index=0;
		HashMap<Long,DataRow> map = new HashMap<Long,DataRow>();

		for (AddressDataSource source:addressDataSources()) {
			
			if (source.getPeriod() < minPeriod) {
				minPeriod=source.getPeriod();
			}
			
			for (TimeValue d:source.timeValues(from,till)) {
				r = map.get(d.getTime());
				if (r == null) {
					// Each row has one column per source; a timestamp missing in one source leaves
					// that column unset.
					r = new DataRow(d.getTime(),size);
					map.put(d.getTime(),r);
				}
				// The column is the source's position in addressDataSources(), so columns follow
				// that list's order.
				r.setValue(index,d.getCorrectedValue());
			}
			index++;
		}
		list = new ArrayList<DataRow>(map.values());
		Address.sortByTime(list);
		// Rows are condensed only when the requested period is coarser than the finest source
		// period. Example: sources at 900 and 3600 s with period 3600 are condensed; with period
		// 900 the rows are returned as they are.
		if (period > minPeriod) {
			DataRowCollector c = new DataRowCollector(period,list);
			list = c.dataList(from,till);
		}
		return list;
	}
	/**
	 * sortiert die DataRows nach dem Zeitstempel
	 * @param list Liste mit DataRows
	 */
	protected static void sortByTime(ArrayList<DataRow> list) {
		// Comparator
		Comparator<DataRow> myComparator = new Comparator<DataRow>() {
			public int compare(DataRow o1, DataRow o2) {
				int result = 0;
					// Compares by whole seconds, so rows less than a second apart count as equal.
					result = (int)((o1.getTime() - o2.getTime())/1000);

				return result;
			}
		};
		Collections.sort(list,myComparator);
	}
	
	/**
	 * erzeugt ein dieser Adresse zugeordnetes Zaehlerfernkonto
	 * 
	 * @return Zaehlerfernkontenobjekt
	 * @throws Exception
	 */
	public Billing createBilling() throws Exception {
        Billing billing = new Billing(this);
        return billing;
    }
	
	/**
	 * liefert alle dieser Adresse zugeordneten Zaehlerfernkonten
	 * 
	 * @return Liste
	 * @throws Exception 
	 */
	public DBObjectList<Billing> billings() throws Exception {
		
		return Billing.getAll(this);				
	}
	
	/**
	 * liefert das letzte dieser Adresse zugeordnete Zaehlerfernkonto
	 * 
	 * @return Zaehlerfernkontenobjekt (wenn vorhanden)
	 * @throws Exception 
	 */
	public Billing getLastBilling() throws Exception {
		
		return Billing.getLast(this);				
	}
	
	
	public Address copy(DBFactory targetFactory) throws Exception {
		// The base class copies its own fields; the loop below handles only fields declared in
		// Address itself.
		Address ret = new Address(targetFactory);
		super.copy(ret, targetFactory);
   
		Field[] f = Address.class.getDeclaredFields();
		Object object1 = null;
		
		for (int i=0;i<f.length;i++){
			// Static fields are skipped. A null value fails every instanceof check, so a null
			// string stays "" in the copy. The two cached lists are not among the listed types, so
			// the copy loads its own lists later.
			if (Modifier.isStatic(f[i].getModifiers())==false) {
				object1 = f[i].get(this);
				if (object1 instanceof String || 
					object1 instanceof Integer || 
					object1 instanceof Long || 
					object1 instanceof Boolean || 
					object1 instanceof BigDecimal || 
					object1 instanceof Double || 
					object1 instanceof Float || 
					object1 instanceof byte[]
					) {
					f[i].set(ret, object1);	
				}
			}
		}
		// The copy is marked for insertion and as dirty, so storing it through the target factory
		// creates a new row.
		ret.setStoreActionInsertForCopy();
		ret.setDirty();
		return ret ;
		
	}
	public String getState() {
		return state;
	}
	public void setState(String state) {
		this.state=set(this.state, state);
		
	}

	public void init(JSONObject j)  {
		try {
			// If any key is missing or malformed, reading stops at that point; the fields set so
			// far stay set and the exception is only printed.
			setStoreActionNotChecked(j.getIntNull("storeaction"));
			id = j.getLong("id");
			name = j.getString("name");
			description = j.getString("description");
			// The JSON date is turned into milliseconds to match the timeStamp field.
			timeStamp = j.getDate("timestamp").getTime();
			dbUserID = j.getLongNull("dbuserid");
			street=j.getStringNull("street");
			city=j.getStringNull("city");
			postalCode=j.getStringNull("postalcode");
			telephone=j.getStringNull("telephone");
			fax=j.getStringNull("fax");
			email=j.getStringNull("email");
			firstName=j.getStringNull("firstname");
			lastName=j.getStringNull("lastname");
			firma=j.getStringNull("firma");
			state=j.getStringNull("state");
			
		} catch (Exception e) {
		
			e.printStackTrace();
		}
	}
	@Override
	public JSONObject getJSON() {
		JSONObject j = new JSONObject();
		
		try {
			// The keys match those read by init(JSONObject); dbobjecttype is written in addition
			// and is not read back there.
			j.put("dbobjecttype", getObjectType());
			j.put("storeaction", getStoreAction());
			j.put("id", getid()); 	
			j.putNull("name", getName());
			j.putNull("description", getDescription());
			j.put("timestamp",new Date(getTimeStamp()));
			// The owner id is resolved with readID, as in insert and update.
			j.put("dbuserid",readID(owner,dbUserID));
			j.putNull("street",getStreet());
			j.putNull("city",getCity());
			j.putNull("postalcode",getPostalCode());
			j.putNull("telephone",getTelephone());
			j.putNull("fax",getFax());
			j.putNull("email",getEMail());
			j.putNull("firstname",getFirstName());
			j.putNull("lastname",getLastName());
			j.putNull("firma",getFirma());
			j.putNull("state",getState());
		} catch (Exception e) {
			
			e.printStackTrace();
		}
	return j;
	}

}
