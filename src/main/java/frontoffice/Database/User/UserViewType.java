/*
 * Lists the chart view types the application offers and makes each one behave like a database
 * object without being stored. `list` rebuilds a static list of concrete chart subtypes on every
 * call and sorts it by name. `get` searches that list for the entry whose `getType` matches a
 * code. The persistence overrides do nothing and return null or 0, and the id is the type code
 * itself. `create` and `userViews` link a type to the `UserView` records stored for a user
 * location.
 */
package frontoffice.Database.User;

import frontoffice.Database.DBFactory;
import frontoffice.Database.DBKeyGenerator;
import frontoffice.Database.DBObject;
import frontoffice.Database.DBObjectList;
import frontoffice.Database.FODebug;
import frontoffice.Database.Licence.LicenceCheck;
import frontoffice.Database.Reporting.ReportType;
import frontoffice.Database.Security.DBUserLocation;
import frontoffice.Database.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;

public class UserViewType extends DBObject implements Serializable
{	
	/**
	 * Shared by every caller and replaced with a new list, holding new instances, each time
	 * `list(factory)` runs.
	 */
	public static ArrayList<UserViewType>list = null;
	
	public ArrayList<UserView>reportList = null;

	
	/**
	 * Type codes in two blocks, 3001–3011 and 4001–4004. `get` compares these with what each
	 * subclass returns from `getType`.
	 */
	public final static int
	ISO_BAR_CHART=3001
	,ISO_PIE_CHART=3002
	,ISO_COMPARE_CHART=3003
	,ISO_COMPARE_MIN_MAX_CHART=3004
	,ISO_COMPARE_TWO_CHART=3005
	,ISO_BAR_STACK_CHART=3006
	,ISO_COMPARE_BAR_CHART=3007
	,ISO_PROGRESSION_CHART=3008
	,ISO_LIMIT_VALUE_CHART=3009
	,ISO_MULTI_CHART=3010
	,ISO_COMPARE_YEARS_CHART=3011
	

	
	,CONSULTING_YEAR_MONTH_PEAK 	= 4001
	,CONSULTING_MONTH_DAY_PEAK		= 4002
	,CONSULTING_MONTH_COST			= 4003
	,CONSULTING_SCATTER				= 4004
	; 
	
	
	boolean isActive=true;
	
	static int local=0;
	
	boolean isMainGroup=false;

	
	public UserViewType( DBFactory factory) throws Exception
  	{
  		super(factory);
  	}
	
	/**
	 * The licence check runs before the list is replaced. If a subtype constructor throws, the
	 * exception is printed and the list keeps the entries added before it. Sorting still runs.
	 */
	public static ArrayList<UserViewType> list(DBFactory factory)
	{
		try
		{
			LicenceCheck.getDefault(factory);
			
			list =new ArrayList<UserViewType>();
			
			list.add(new UvtISOBarChart(factory));	
			list.add(new UvtISOPieChart(factory));
			list.add(new UvtISOLimitValueChart(factory));
			
			list.add(new UvtISOCompareBarChart(factory));
			list.add(new UvtISOCompareYearsChart(factory));
			list.add(new UvtISOCompareMinMaxChart(factory));
			list.add(new UvtISOCompareChart(factory));
			list.add(new UvtISOCompareTwoChart(factory));
			list.add(new UvtISOStackBarChart(factory));
			
			list.add(new UvtISOMultiChart(factory));
			
			

			
		}
		catch(Exception ex){ex.printStackTrace();}
				
		// Sorting makes the returned order depend on the names, not on the order in which the
		// entries were added.
		sortByName(list);
		
		return list;
	}
	/**
	 * Compares names with `String.compareTo`, so it is case-sensitive and every entry must have a
	 * non-null name.
	 */
	public synchronized static void sortByName(ArrayList<UserViewType> list)
	{
	    Comparator<UserViewType> myComparator = new Comparator<UserViewType>()
	    {			
			public int compare(UserViewType o1, UserViewType o2)
			{
	    		int result = 0;
					    		
	    		result = o1.getName().compareTo(o2.getName());
	    	    			
	    		return result;
			}    	    
	    };			
	    	    
	    Collections.sort(list, myComparator);
	}
	/**
	 * Builds a fresh list on each call, so every lookup constructs all subtypes again. Returns the
	 * first entry whose code matches, or null if none does. For example, `get(factory, 3002)`
	 * returns the entry whose `getType` is 3002.
	 */
	public static UserViewType get(DBFactory factory, int type)
	{
		UserViewType reportType = null;
		
		for(UserViewType r:list(factory))
		{
			if(r.getType()==type)
			{
				reportType=r;
				break;
			}
		}
		
		return reportType;
	}	   
	
	/**
	 * Logs a message, prints the current stack and returns -1. A subclass that does not override
	 * this never matches a real code in `get`.
	 */
	public int getType()
	{
		FODebug.pe("Nich \u00fcberschrieben");
		Thread.dumpStack();
		
		return -1;
	}
	
	public String toString()
	{
		return this.getName();
	}

	
	@Override
	public DBObject getNew() 
	{
		return null;
	}
	@Override
	public int getObjectType()
	{		
		return USERVIEWTYPE;
	}

	@Override
	public String getMainTable() 
	{
		return null;
	}

	@Override
	public long insert() throws Exception
	{
		return 0;
	}

	@Override
	public int update() throws Exception 
	{
		return 0;
	}

	
	@Override
	public DBObjectList<DBObject> subList()
	{

		return null;
	}
	@Override
	public DBKeyGenerator getKeyGenerator() 
	{	
		return null;
	}
	/**
	 * The id is the type code, so a type whose code is 3001 reports id 3001.
	 */
	@Override
	public long getid() 
	{
		return new Long(this.getType());
	}
	@Override
	public Long getID() 
	{
		return new Long(this.getType());
	}
	
	
	/**
	 * Reads the same keys that `getJSON` writes. If reading one field throws, the exception is
	 * printed and the fields after it keep their previous values.
	 */
	@Override
	public void init(JSONObject j)
	{
		try
		{
			this.setStoreActionNotChecked(j.getIntNull("storeaction"));
			
			id = j.getLong("id");
			name = j.getString("name");
			description = j.getString("description");
			
			timeStamp = j.getDate("timestamp").getTime();
			
			isActive =j.getBooleanNull("isactive");
			isMainGroup = j.getBooleanNull("ismaingroup");
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
	}
	/**
	 * `id` carries `getID()`, which is the type code, so `init` on this output sets `id` to that
	 * code.
	 */
	@Override
	public JSONObject getJSON()
	{
		JSONObject j  = new JSONObject();
		
		try
		{
			j.put("dbobjecttype",getObjectType());	
			j.put("storeaction",getStoreAction());	
			
			j.put("id",getID());
			
			j.putNull("name",getName());
			j.putNull("description",getDescription());
			
			j.put("timestamp",new Date(getTimeStamp()));
			
			j.put("isactive",isActive);
			j.put("ismaingroup",isMainGroup);
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
		return j;
	}
	

	/**
	 * The new view starts inactive, with time type 3 and both name and title copied from this
	 * type. It is stored before it is returned, and a failing store propagates to the caller.
	 */
	public UserView create(DBUserLocation dbUserLocation) throws Exception
	{		
		UserView userView = new UserView(dbUserLocation);
		 
		userView.setUserViewType(this);
		userView.setName(this.getName());
		userView.setTitle(this.getName());
		 
		 
		 userView.setActive(false);
		 
		userView.setTimeType(3);
		 
		 
		userView.store();
	
		 
		return userView;
	}
	
	public DBObjectList<UserView> userViews(DBUserLocation dbUserLocation) throws Exception
	{
		DBObjectList<UserView> list = UserView.getAll(dbUserLocation, this);
		
		return list;
	}
	/**
	 * Uses `currentDBUserLocation`, which is null until `setCurrentDBUserLocation` has been
	 * called.
	 */
	public DBObjectList<UserView> userViews() throws Exception
	{
		DBObjectList<UserView> list = UserView.getAll(getCurrentDBUserLocation(), this);
		
		return list;
	}
		
	String demoName = null;
	/**
	 * Fetched lazily from the `ReportType` with the same code. It is cached only when non-null, so
	 * a missing report type is looked up again on every call.
	 */
	public String getDemoName()
		{
			if(demoName==null)
			{
				ReportType r = ReportType.get(getDBFactory(), getType());
				if(r!=null)demoName=r.getDemoName();
			}
			return demoName;
		}
			
	/**
	 * Both source-count bounds return -1 here.
	 */
	public int getMinSourceCount()
	{
		return -1;
	}
	public int getMaxSourceCount()
	{
		return -1;
	}
	DBUserLocation currentDBUserLocation = null;
	public DBUserLocation getCurrentDBUserLocation()
	{
		return currentDBUserLocation;
	}
	public void setCurrentDBUserLocation(DBUserLocation currentDBUserLocation)
	{
		this.currentDBUserLocation = currentDBUserLocation;
	}
}
