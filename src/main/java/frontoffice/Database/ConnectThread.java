/*
 * Opens a database connection on a background thread and relays progress to a caller-supplied
 * listener. The thread registers itself as the call center's connect listener, fills any unset
 * connection values from the stored defaults, and then either switches user on the existing
 * default center or requests a new one. Messages and the ready factory pass through this object to
 * the wrapped listener.
 */
package frontoffice.Database;

public class ConnectThread extends Thread implements ConnectListener
{
  String host = null;
  String instance = null;
  String user = null;
  String password = null;
  boolean hasError = false;
  ConnectListener  connectListenner = null;
  DBFactory factory = null;
  
  /**
   * The listener must be non-null before run starts, because every message is forwarded to it.
   */
  public ConnectThread(ConnectListener connectListenner)
  {
    super();
    this.connectListenner = connectListenner;
  }

  public ConnectThread(ConnectListener connectListenner,String user, String password, String host, 
                      String instance)
  {
    super();
    this.connectListenner = connectListenner;
    this.user = user;
    this.password = password;
    this.host = host;
    this.instance = instance;
  }

  public void run()
  {
    // set this as the callback for the messages of the connect process
    DBCallCenter.setConnectListenner(this);
    
    // read default connect values
    DefaultOption l = DefaultOption.getDefault();
    // Only null values take the default; an empty string passed in is kept as is.
    if (host == null)
      host = l.getValue(DefaultOption.HOST);
    if (instance == null)
      instance = l.getValue(DefaultOption.INSTANCE);
    if (user == null)
      user = l.getValue(DefaultOption.USER);
    if (password == null)
      password = l.getValue(DefaultOption.PASSWORD);
    // try to connect
    try
    {
      // If host and instance match the current default center, ignoring case, that center is
      // reused with the new user; otherwise a center is requested for this host and instance.
      if (DBCallCenter.getDefaultCenter() != null && 
          DBCallCenter.getDefaultCenter().getHost().equalsIgnoreCase(host) &&
          DBCallCenter.getDefaultCenter().instance.equalsIgnoreCase(instance))
        DBCallCenter.getDefaultCenter().changeUser(user,password);
      else
        DBCallCenter.getCenter(host,instance,user,password);
    }
    catch (Exception e)
    {
      e.printStackTrace();
      // Lets callers that poll after the thread ends tell a failed attempt apart.
      hasError = true;
      callCenterMessage("Error:" + e.getMessage());
    }
  }

  public void callCenterMessage(String text)
  {
    connectListenner.callCenterMessage(text);
  }

  public void callCenterReady(DBFactory factory)
  {
    // Kept so the factory stays reachable from this thread after it is handed on.
    this.factory = factory;
    connectListenner.callCenterReady(factory);
  }

  public ConnectListener getConnectListenner()
  {
    return connectListenner;
  }

  public void setConnectListenner(ConnectListener connectListenner)
  {
    this.connectListenner = connectListenner;
  }

  public boolean hasError()
  {
    return hasError;
  }

  public void setHasError(boolean hasError)
  {
    this.hasError = hasError;
  }
  
  
}
