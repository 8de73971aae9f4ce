/*
 * Opens a DBFactory through DBCallCenter.getCenter and keeps it in one static field shared by
 * every getter. Each getter connects only while that field is null, so the first successful call
 * decides the connection. Later calls return that factory whatever host, instance or user they
 * pass. A failed connect is printed and leaves the field null, so the next call tries again. main
 * connects through getWebFactory and prints each device location with its direct children.
 */
package frontoffice.Database;

import frontoffice.Database.Communication.DeviceLocation;

public class TestFactory
{
	static DBFactory factory=null;
	public static DBFactory getFactory()
	{
		if(factory==null)
		{			
			String host = "localhost";
			String instance = "webdb";
			String user = "web";
			String password = "<password>";
			try
			{
				DBCallCenter c = DBCallCenter.getCenter(host, instance, user, password);
				factory=c.getFactory();
				FODebug.println("Connected:"+factory.isValid());
			}
			catch (Exception ex)
			{
				ex.printStackTrace();
				factory=null;
			}
		}
		return factory;
	}
	public static DBFactory getWebFactory()
	{
		if(factory==null)
		{
			String host = "http://dbserver.example/FOWeb";
			String instance = "webdb";
			String user = "administrator";
			String password = "<password>";
			try
			{
				DBCallCenter c = DBCallCenter.getCenter(host, instance, user, password);
				factory=c.getFactory();
				FODebug.println("Fpassword:"+factory);
			}
			catch (Exception ex)
			{
				ex.printStackTrace();
				factory=null;
			}
		}
		return factory;
	}
	public static DBFactory getFactory(String host)
	{
		if(factory==null)
		{			
			String instance = "webdb";
			String user = "Administrator";
			String password = "<password>";
			try
			{
				DBCallCenter c = DBCallCenter.getCenter(host, instance, user, password);
				factory=c.getFactory();
				FODebug.println("Fpassword:"+factory.getHost()+" "+factory.isValid());
			}
			catch (Exception ex)
			{
				ex.printStackTrace();
				factory=null;
			}
		}
		return factory;
	}
	public static DBFactory getFactory(String host,String instance)
	{
		if(factory==null)
		{			
			String user = "web";
			String password = "<password>";
			try
			{
				DBCallCenter c = DBCallCenter.getCenter(host, instance, user, password);
				factory=c.getFactory();
				FODebug.println("Fpassword:"+factory);
			}
			catch (Exception ex)
			{
				ex.printStackTrace();
				factory=null;
			}
		}
		return factory;
	}
	public static DBFactory getFactory(String host,String instance,String user,String password)
	{
		FODebug.println("xxxxxxxxFactory:"+factory);
		if(factory==null)
		{
			try
			{
				FODebug.println("HOST:"+host);
				DBCallCenter c = DBCallCenter.getCenter(host, instance, user, password);
				factory=c.getFactory();
				FODebug.println("Fpassword:"+ factory);
			}
			catch (Exception ex)
			{
				ex.printStackTrace();
				factory=null;
			}
		}
		return factory;
	}
	public static void main(String[] args)
{
		FODebug.init();
		try
		{
			DBFactory w = getWebFactory();
			// Walks two levels: each location, then its children prefixed by an arrow.
			for(DeviceLocation dl:w.deviceLocations())
			{
				FODebug.p(""+dl.getName());
				for(DeviceLocation dlc : dl.childs())
				{
					FODebug.p("-> "+dlc.getName());
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
}

}
