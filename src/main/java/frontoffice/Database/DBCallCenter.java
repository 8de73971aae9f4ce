/*
 * Opens a database factory for a host and checks the login against the stored users, keeping the
 * first successful instance as the shared default center. init chooses a direct factory or a web
 * factory, depending on whether the host contains a slash. It then resolves the user and throws a
 * DBException on an unknown user, a wrong password or an inactive user. A static listener receives
 * log messages and the ready factory. changeUser, getCenter and reload all work on that shared
 * default and on the factory it holds.
 */
package frontoffice.Database;

import frontoffice.Database.Gate.WebFactory;
import frontoffice.Database.Security.DBGroup;
import frontoffice.Database.Security.DBUser;
import frontoffice.Util.MainLogin;
import frontoffice.Util.MyTokenizer;

import java.net.InetSocketAddress;
import java.net.Socket;

public class DBCallCenter extends Thread
{
  /**
   * Static, so one listener receives the messages of every center.
   */
  static ConnectListener connectListenner = null;
  protected DBFactory factory = null;
  protected String host = "localhost";
  protected String instance = "orcl";
  protected String user = null;
  protected String password = null;
  /**
   * Main account used to open the connection. Logging in with it and its password counts as the
   * admin user, which is user id 1.
   */
  protected static String mainUser = "web";
  protected static String mainPassword = "web";
  DBUser dbUser = null;
  /**
   * Set by getCenter to the first center whose factory opened. It is cleared again when a later
   * getCenter call gets no factory.
   */
  protected static DBCallCenter defaultCenter = null;
  protected boolean active = false;
  long lastUse = 0l;
  static boolean noWeb = false;
  
  public static void setMainPassword(String password)
  {
    mainPassword = password;
  }
  
  public void stopIt()
  {
    active = false;
  }
  
  public DBFactory getFactory()
  {
    return factory;
  }

  protected DBCallCenter(String host,String instance,String user,String password) throws Exception
  {
    this.host = host;
    this.instance = instance;
    this.user = user;
    this.password = password;
    init();
  }

  protected DBCallCenter(String host,String instance,String user,String password,boolean isExtern) throws Exception
  {
    this.host = host;
    this.instance = instance;
    this.user = user;
    this.password = password;
    init();
  }

  public String getHost()
  {
    return host;
  }

  public static DBCallCenter getDefaultCenter()
  {
    return defaultCenter;
  }
  
  /**
   * The factory is built only while it is null. The user checks run on every call.
   */
  protected void init() throws Exception
  {
    try
    {
      if (factory == null)
      {
        FODebug.println("host:" + host + " instance:" + instance + " user:" + user);
        // A user other than the main login connects with the main login's stored password. The
        // main login user connects with the password given.
        if (user == null || !user.equalsIgnoreCase(MainLogin.getDefault().getMainUser()))
          mainPassword = MainLogin.getDefault().getMainPassword();
        else
          mainPassword = password;
        writeLog("Connect to " + host + "/" + instance);
        // A host without a slash opens a direct factory. A host with a slash, such as a URL, uses
        // the web factory, which is dropped when its connection check fails.
        if (host.indexOf("/") < 0)
          factory = Factory.getFactory(host,instance,mainUser,mainPassword,user);
        else
        {
          Thread.dumpStack();
          factory = new frontoffice.Database.Gate.WebFactory(host,user,
                password);
          boolean ok = ((WebFactory)factory).checkWebConnection();
          if (!ok)
            factory = null;
        }
      }
    }
    catch (DBException d)
    {
      d.printStackTrace();
      // A missing driver is not an error: the factory stays null, and callers such as getCenter
      // treat that as a failed connection. Every other DBException is passed on.
      if (d.getID() != DBException.NODRIVER) throw d;
      writeLog("Keine Datenbank Treiber in ./lib. (classes111.zip)");
      factory = null;
    }
    if (factory != null)
    {
      boolean isAdmin = false;
      try
      {
        FODate.init(factory);
        if (user.equalsIgnoreCase(mainUser) && password.equals(mainPassword))
        {
          dbUser = DBUser.get(factory,1);
          isAdmin = true;
        }
        else
        {
          // The user is looked up by login first, then by the other lookup. With noWeb set, users
          // of the WEBUSER group are refused.
          dbUser = DBUser.findByLogin(factory,user);
          if (dbUser == null)
            dbUser = DBUser.find(factory,user);
          if (dbUser != null && isNoWeb() && dbUser.getDBGroup().getType() == DBGroup.WEBUSER)
            dbUser = null;
        }
        if (dbUser != null)
        {
          try
          {
            factory.setDBUser(dbUser);
          }
          catch (Exception ex2)
          {
            ex2.printStackTrace();
          }
        }
      }
      catch (Exception ex1)
      {
        // A failed lookup closes the connections and drops the factory. It throws unknown user
        // only when no user was found before the failure.
        ex1.printStackTrace();
        if (factory != null)
          factory.closeAllConnections();
        factory = null;
        if (dbUser == null)
          throw new frontoffice.Database.DBException("unknown user",
              frontoffice.Database.DBException.USER_EXISTS);
      }
      if (dbUser == null)
      {
        if (factory != null)
          factory.closeAllConnections();
        throw new frontoffice.Database.DBException("unknown user",
            frontoffice.Database.DBException.USER_EXISTS);
      }
      // The admin user skips the password and active checks.
      if (!isAdmin && !dbUser.getPassword().equals(password))
        throw new frontoffice.Database.DBException("wrong password",
            frontoffice.Database.DBException.WRONG_PASSWORD);
      if (!isAdmin && !dbUser.isActive())
        throw new frontoffice.Database.DBException("invalid user",
            frontoffice.Database.DBException.INVALID_USER);
    }
  }
  
  /**
   * Switches the user on the existing factory without reconnecting. The factory, the channel
   * reload and the listener are changed only when the user exists and is admin, or has a matching
   * password and is active. The checks afterwards throw for every rejected case, while this.user
   * and this.password already hold the new values.
   */
  public void changeUser(String user,String password) throws frontoffice.Database.DBException
  {
    this.user = user;
    this.password = password;
    writeLog("change to user " + user);
    boolean isAdmin = false;
    try
    {
      dbUser = null;
      if (this.user.equalsIgnoreCase(mainUser) && password != null && password.equals(mainPassword))
      {
        dbUser = DBUser.get(factory,1);
        isAdmin = true;
      }
      else
      {
        dbUser = DBUser.findByLogin(factory,this.user);
        if (dbUser == null)
          dbUser = DBUser.find(factory,this.user);
      }
      // the user is switched only when the checks at the end will pass
      if (dbUser != null && (isAdmin || (dbUser.getPassword().equals(password) && dbUser.isActive())))
      {
        try
        {
          factory.setDBUser(dbUser);
          factory.reloadLocationDeviceChannels();
          connectListenner.callCenterReady(factory);
       }
        catch (Exception ex2)
        {
          ex2.printStackTrace();
        }
      }
    }
    catch (Exception ex1)
    {
      ex1.printStackTrace();
      if (dbUser == null)
        throw new frontoffice.Database.DBException("unknown user",
            frontoffice.Database.DBException.USER_EXISTS);
    }
    if (dbUser == null)
      throw new frontoffice.Database.DBException("unknown user",
          frontoffice.Database.DBException.USER_EXISTS);
    if (!isAdmin && !dbUser.getPassword().equals(password))
      throw new frontoffice.Database.DBException("wrong password",
          frontoffice.Database.DBException.WRONG_PASSWORD);
    if (!isAdmin && !dbUser.isActive())
      throw new frontoffice.Database.DBException("invalid user",
          frontoffice.Database.DBException.INVALID_USER);
 }
  
  /**
   * Reads positional arguments in the order host, instance, user, password. Missing ones default
   * to localhost, webdb and the main login's credentials.
   */
  public static DBCallCenter getCenter(String[] args) throws Exception
  {
    String host = "localhost";
    String instance = "webdb";
    String user = MainLogin.getDefault().getMainUser();
    String password = MainLogin.getDefault().getMainPassword();
    if (args.length > 0)
      host = args[0];
    if (args.length > 1)
      instance = args[1];
    if (args.length > 2)
      user = args[2];
    if (args.length > 3)
      password = args[3];
    DBCallCenter center = new DBCallCenter(host,instance,user,password,false);
    if (defaultCenter == null && center.getFactory() != null)
      defaultCenter = center;
    return center;
  }
  
  public static DBCallCenter getCenter(String host,String instance,String user,String password) throws Exception
  {
    DBCallCenter center = new DBCallCenter(host,instance,user,password);
    if (defaultCenter == null && center.getFactory() != null)
      defaultCenter = center;
    // A usable factory loads the locations, devices and channels, except for web factories, and is
    // then passed to the listener. A null factory is reported to the listener as null.
    DBFactory factory = center.getFactory();
    if (factory != null)
    {
      if (factory.getDBType() != DBFactory.WEB)
        factory.locationDeviceChannels();
      if (connectListenner != null)
        connectListenner.callCenterReady(factory);
    }
    else
    {
      // defaultCenter muss auf null gesetzt werde da die factory ungueltig ist
      defaultCenter = null;
      if (connectListenner != null)
        connectListenner.callCenterReady(null);
    }
    return center;
  }
  
  public static DBCallCenter getCenterExtern(String host,String instance,String user,String password) throws Exception
  {
    DBCallCenter center = new DBCallCenter(host,instance,user,password,true);
    return center;
  }
  
  public static DBFactory getExternFactory(String host,String instance,String user,String password) throws Exception
  {
    String mainUser = "web";
    String mainPassword = "web";
    if (user.equalsIgnoreCase("web"))
      mainPassword = password;
    DBFactory factory = null;
    if (host.indexOf("/") < 0)
    {
      if (host.toLowerCase().indexOf(".") > 0)
        host = "https://" + host;
      else
        host = "http://" + host;
    }
    factory = new frontoffice.Database.Gate.WebFactory(host,user,
          password);
    boolean ok = ((WebFactory)factory).checkWebConnection();
    if (!ok)
      factory = null; 
    return factory;
  }
 
  /**
   * Returns true when the JDBC driver class for the instance cannot be loaded, or when a TCP
   * connect within 6000 ms fails. It returns false only after a successful connect.
   */
  public static boolean checkServerIsInvalid(String host,String instance)
  {
    boolean ret = true;
    int port = 1521;
    Socket s = null;
    boolean noDriver = false;
    try
    {
      // A host:port value splits off the port. For example, "db:1600" with instance orcl connects
      // to port 1600.
      if (host.indexOf(":") > 0)
      {
        MyTokenizer t = new MyTokenizer(host,":");
        host = t.get(0);
        port = t.getInt(1);
      }
      if (instance.equalsIgnoreCase("webdb"))
      {
        noDriver = !(Loader.getDefault()
            .forName(Factory.MYSQLDB_DRIVER8));
        FODebug.println("noDriver:"+noDriver);
      }
      else if (instance.equalsIgnoreCase("mswebdb"))
        noDriver = !(Loader.getDefault()
            .forName("com.microsoft.sqlserver.jdbc.SQLServerDriver"));
      else
        noDriver = !(Loader.getDefault()
            .forName("oracle.jdbc.driver.OracleDriver"));
    }
    catch (Exception ex1)
    {
      noDriver = true;
    }
    if (noDriver)
      return true;
    if (host != null)
    {
      try
      {
        // These instance names force their fixed ports: webdb uses 3306 and mswebdb uses 1433.
        // They override both the default 1521 and a port given in the host.
        if (instance.equalsIgnoreCase("webdb"))
          port = 3306;
        else if (instance.equalsIgnoreCase("mswebdb"))
          port = 1433;
        s = new Socket();
        s.connect(new InetSocketAddress(host,port), 6000);
        ret = false;
      }
      catch (Exception e)
      {
        e.printStackTrace();
        FODebug.println("3: "+System.currentTimeMillis());
      }
      finally
      {
        try
        {
          s.close();
        }
        catch (Exception e1)
        {
        }
      }
    }
    return ret;
  }
  
  /**
   * Closes the default center's connections and runs its init again. Returns the resulting
   * factory, or null when there is no default center.
   */
  public static DBFactory reload() throws Exception
  {
      if (defaultCenter != null)
      {
        if (defaultCenter.getFactory() != null)
        {
          try
          {
            defaultCenter.getFactory().closeAllConnections();
          }
          catch (Exception e)
          {
            e.printStackTrace();
          }
        }
       defaultCenter.init();
       return defaultCenter.getFactory();
      }
      return null;
  }
  
  public static ConnectListener getConnectListenner()
  {
    return connectListenner;
  }

  public static void setConnectListenner(ConnectListener listenner)
  {
    connectListenner = listenner;
  }

  /**
   * Log text only goes to the listener, and is dropped when none is registered.
   */
  public void writeLog(String text)
  {
    if (connectListenner != null)
      connectListenner.callCenterMessage(text);
  }

  public long getLastUse()
  {
    return lastUse;
  }

  public void setLastUse(long lastUse)
  {
    this.lastUse = lastUse;
  }

  public static boolean isNoWeb()
  {
    return noWeb;
  }

  public static void setNoWeb(boolean noWeb)
  {
    DBCallCenter.noWeb = noWeb;
  }
}
