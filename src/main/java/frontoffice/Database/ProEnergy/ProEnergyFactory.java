/*
 * Reads devices, channels and timestamped readings from a SQL Server database through the jTDS
 * driver and turns them into ProEnergyDevice, ProEnergyChannel and ProEnergyData objects. The
 * constructor builds the JDBC URL from host, instance text and credentials. connect() must then
 * load the driver and open the single shared connection. Every query method reuses that connection
 * through getConnection(), which reopens it when it is null or closed. getDefault with arguments
 * creates and connects a static default instance, and reset clears it. Query methods close their
 * statements but leave the shared connection open until close().
 */
package frontoffice.Database.ProEnergy;

import frontoffice.Database.DBException;
import frontoffice.Database.FODebug;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Locale;
import java.util.TimeZone;

public class ProEnergyFactory {
    
    /**
     * Created lazily by getGMTCalendar and shared by every timestamp that is read or bound, so
     * reads and writes use one fixed offset.
     */
    protected Calendar gmtCalendar=null;
    protected String host=null;
    protected String instance=null;
    protected String driver=null;
    protected String url=null;
    protected String user=null;
    protected String password=null;
    
    /**
     * The one shared connection: opened by connect(), reopened by getConnection() when it is null
     * or closed, and closed by close().
     */
    private Connection con = null;
    /**
     * Cleared by getConnection() whenever con is null or closed, and set again once a reopen
     * attempt yields an open connection.
     */
    private boolean connect_ok=true;

    /**
     * Default instance for getDefault and reset; it stays null until a getDefault call connects
     * successfully.
     */
    static ProEnergyFactory factory=null;

    public ProEnergyFactory(String host, String instance, String user, String password) {
        this.host=host;
        // Stores the full argument, e.g. "PROENERGY/EBOX"; the split below changes only the local
        // parameter, so getInstance returns the unsplit text.
        this.instance=instance;
        String dataBase=instance;
        try {
            FODebug.println("instance:"+instance);

            String temp=instance;
            // The database part follows the first backslash, or else the first slash:
            // "PROENERGY/EBOX" gives instance "PROENERGY" and database "EBOX". With no separator,
            // or one only at position 0, the whole text is the database name and there is no
            // instance. A null instance throws inside this try and leaves url null.
            int index=temp.indexOf("\\");
            if (index<=0) index=temp.indexOf("/");
            if (index>0) {
                instance=temp.substring(0, index);
                dataBase=temp.substring(index+1);
            } else {
                instance=null;
            }
            driver="net.sourceforge.jtds.jdbc.Driver";
            // There are three URL forms. Without an instance the URL uses port 1433. A
            // one-character instance keeps port 1433 and adds the instance. A longer instance
            // drops the port, and an instance equal to "test" in any case also gets a backslash
            // after the host.
            if (instance==null) {
                url="jdbc:jtds:sqlserver://"+host+":1433;User="+user+";Password="+password+";DatabaseName="+dataBase;
            } else if (instance.length()<2) {
                url="jdbc:jtds:sqlserver://"+host+":1433;User="+user+";Password="+password+";DatabaseName="+dataBase+";instance="+instance;
            } else {
                if (instance.equalsIgnoreCase("test")){
                    url="jdbc:jtds:sqlserver://"+host+"\\;User="+user+";Password="+password+";DatabaseName="+dataBase+";instance="+instance;
                }else{
                    url="jdbc:jtds:sqlserver://"+host+";User="+user+";Password="+password+";DatabaseName="+dataBase+";instance="+instance;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Logs the URL with the password masked; hidePassword returns null for a null url.
        FODebug.println("url:"+hidePassword(url, password));
        this.user=user;
        this.password=password;
    }

    /**
     * Liefert die URL ohne Klartext-Passwort, fuer Ausgaben.
     */
    private static String hidePassword(String url, String password) {
        // Masks only the exact segment ";Password=" plus the password plus ";", as the constructor
        // builds it with DatabaseName always following; a null url stays null.
        if (url==null) return null;
        return url.replace(";Password="+password+";", ";Password=***;");
    }

    public String getHost() {
        return host;
    }

    public String getInstance() {
        return instance;
    }

    public String getUser() {
        return user;
    }

    public String getPassword() {
        return password;
    }

    public static ProEnergyFactory getDefault(){
        return factory;
    }
    /**
     * Closes the default instance's shared connection and drops the instance, so the next
     * getDefault with arguments builds and connects a new one.
     */
    public static void reset(){
        if (factory!=null) factory.close();
        factory=null;
        
    }
    /**
     * Creates and connects the default instance only when none exists; later calls return it and
     * ignore their arguments. If connect returns false or throws DBException, the default stays
     * null and the next call tries again.
     */
    public static ProEnergyFactory getDefault(String host, String instance, String user, String password) {
        if (factory==null){
            factory=new ProEnergyFactory(host, instance,user,password);
            try {
                if (!factory.connect()) factory=null;
            } catch (DBException ex) {
                ex.printStackTrace();
                factory = null;
            }
        }
        return factory;
    }
    
      public String getSchema() throws SQLException,DBException {
          // A fixed name, independent of the database name parsed from the instance text.
          String schema = "EBOX";
        return schema;
    }      
      
    /**
     * Registriert den zu verwendenden JDBC-Driver.
     */
    public boolean connect() throws DBException{
        try {
            // Loading the jTDS class registers it with DriverManager through its static
            // initializer, which is what lets the URL be opened.
            Class.forName(driver);
        }catch(ClassNotFoundException ce){
            throw new DBException("No Database-Driver",DBException.NODRIVER);
        }
       // Returns true only if a connection was opened; on false, getDefault discards the instance.
       con = getNewConnection();
       if (con!=null) return true;
       return false;
    }
      
    public Connection getNewConnection() throws DBException{
        Connection c=null;
        boolean ok=false;
        int count=0;
        // The condition count<1 is false after the first pass, so only one attempt is made. A
        // SQLException with code 0, 1033, 1034 or 17002 sleeps and returns null, and any other
        // code sleeps 2 s and throws DBException. getConnection(url,user,password) already turns
        // its own SQLExceptions into null or DBException.
        do {
            try{
                count++;
                c = getConnection(url, user, password);
                ok=true;
            }catch(SQLException se){
                c=null;
                if (se.getErrorCode()!=0 && se.getErrorCode()!=17002)FODebug.println("se.getErrorCode():"+se.getErrorCode());
                if (se.getErrorCode()==17002 && count<2){
                    try{
                        Thread.sleep(2000);
                    }catch(Exception e){}
                }else if (se.getErrorCode()==1033 || se.getErrorCode()==1034) {
                    try{
                        Thread.sleep(2000);
                    }catch(Exception e){}
                }else if (se.getErrorCode()==0) {
                    try{
                        Thread.sleep(3000*count);
                    }catch(Exception e){}
                }else{
                    try{
                        Thread.sleep(2000);
                    }catch(Exception e){}
                    ok=false;
                    throw new DBException("No connection. Url:"+hidePassword(url, password)+" User:"+user+". Wrong password? ErrorCodeID:"+se.getErrorCode());
                }
            }
        }while(!ok && count<1);
        return c;
    }

    /**
     * Liefert eine Verbindung zur Datenbank.
     */
    public Connection getConnection(String url, String user, String password) throws SQLException,DBException{
        // Connects with the fields this.url, this.user and this.password; the arguments are not
        // read.
        Connection c=null;
        boolean ok=false;
        int count=0;
        do {
            try{
                count++;
                c = DriverManager.getConnection(this.url, this.user, this.password);
                ok=true;
            }catch(SQLException se){
                c=null;
                if (se.getErrorCode()!=0 && se.getErrorCode()!=17002)FODebug.println("se.getErrorCode():"+se.getErrorCode());
                se.printStackTrace();
                // Codes 17002, 1033, 1034 and 0 sleep and leave the single-pass loop with c null;
                // code 0 on the first pass sleeps 3000*1 = 3 s. Any other code throws DBException
                // with the password masked.
                if (se.getErrorCode()==17002 && count<2){
                    try{
                        Thread.sleep(2000);
                    }catch(Exception e){}
                }else if (se.getErrorCode()==1033 || se.getErrorCode()==1034) {
                    try{
                        Thread.sleep(2000);
                    }catch(Exception e){}
                }else if (se.getErrorCode()==0) {
                    try{
                        Thread.sleep(3000*count);
                    }catch(Exception e){}
                }else{
                    se.printStackTrace();
                    try{
                        Thread.sleep(2000);
                    }catch(Exception e){}
                    ok=false;
                    throw new DBException("No connection. Url:"+hidePassword(this.url, this.password)+" User:"+this.user+". Wrong password? ErrorCodeID:"+se.getErrorCode());
                }
            }
        }while(!ok && count<1);
        return c;
    }
    
    /**
     * Liefert die bestehende Verbundung oder eine neue.
     */
    public Connection getConnection() throws SQLException,DBException{
        int i=0;
        if (con==null){
            connect_ok=false;
        }else if(con.isClosed()){
            connect_ok=false;
        }
        // Reopens up to 100 times, 10 ms apart, until an open connection comes back. Each failed
        // attempt also sleeps 2 to 3 s inside getConnection(url,user,password), so 100 failures
        // with code 0 block for about 100*(3 s + 10 ms), roughly 5 minutes. A DBException ends the
        // loop at once. If every attempt fails, the null or closed con is returned.
        if (!connect_ok){
            for(i=0;!connect_ok && i<100;i++){
                con = getNewConnection();
                if (con!=null && !con.isClosed()){
                    connect_ok=true;
                }
                try{
                    Thread.sleep(10);
                }catch(InterruptedException e){}
            }
        }
        return con;
    }
    
     public ArrayList<ProEnergyDevice> hexisDevices() throws Exception {
        PreparedStatement stmnt=null;
        ArrayList<ProEnergyDevice> list=new ArrayList<ProEnergyDevice>();
        Connection connect = null;
        // Reads every address-book row and skips rows whose RUFNUMMER is null, so every device has
        // a non-null name, which find relies on.
        String pStmnt = "select ADRID,RUFNUMMER from ADRESSBUCH";
        try {
            connect = getConnection();
            stmnt = connect.prepareStatement(pStmnt);
            ResultSet rs = stmnt.executeQuery();
            ProEnergyDevice device = null;
            long id=0;
            String text=null;
            while (rs.next()) {
                id=rs.getLong(1);
                text=rs.getString(2);
              if (text!=null){
                device = new ProEnergyDevice(this,id,text);
                list.add(device);
              }

            }
            // Sorted by the number parsed from each name; names without a usable number get 0 and
            // come before any positive number.
            sortByNr(list);
        } catch (SQLException se) {
            FODebug.println("stmnt: " + pStmnt);
            se.printStackTrace();
        } finally {
            // Closing the statement also closes its ResultSet; the shared connection stays open
            // for later queries.
            if (stmnt != null) {
                try {stmnt.close();} catch (Exception ex) {ex.printStackTrace();}
                stmnt = null;
            }
        }
        return list;
    }
     
      public ArrayList<ProEnergyChannel> ogpChannels(ProEnergyDevice device) throws Exception {
         PreparedStatement stmnt=null;
         ArrayList<ProEnergyChannel> list=new ArrayList<ProEnergyChannel>();
         Connection connect = null;
         // The query has no device filter, so each device gets one channel for every DATENKANAELE
         // row, each bound to the given device. The list comes back unsorted, and
         // ProEnergyDevice.channels() sorts it.
         String pStmnt = "select DATENKANALID,BEZEICHNUNG from DATENKANAELE";
         try {
             connect = getConnection();
             stmnt = connect.prepareStatement(pStmnt);
             ResultSet rs = stmnt.executeQuery();
             ProEnergyChannel channel = null;
             while (rs.next()) {
                 channel = new ProEnergyChannel(device,rs.getInt(1),rs.getString(2));
                 list.add(channel);
             }

         } catch (SQLException se) {
             FODebug.println("stmnt: " + pStmnt);
             se.printStackTrace();
         } finally {
             if (stmnt != null) {
                 try {stmnt.close();} catch (Exception ex) {ex.printStackTrace();}
                 stmnt = null;
             }
         }
         return list;
     }
      public Calendar getGMTCalendar(){
          // A fixed offset one hour ahead of GMT with the German locale, so no daylight-saving
          // shift is applied when database times are converted.
          if (gmtCalendar==null)gmtCalendar=Calendar.getInstance(TimeZone.getTimeZone("GMT+01:00"),Locale.GERMANY);
          return gmtCalendar;
      }
      
      public long getDATE(ResultSet rs, String column)throws SQLException{
        long ret = 0L;
        // Reads the stored time in that fixed offset; a NULL column gives 0, the epoch start.
        Timestamp d = rs.getTimestamp(column, getGMTCalendar());
        if (d!=null) ret = d.getTime();
        return ret;
    }
     
      /**
       * Same as the column-name form but takes a 1-based index; the proEnergyData methods use
       * index 1 for DATUM.
       */
      public long getDATE(ResultSet rs, int index)throws SQLException{
        long ret = 0L;
        Timestamp d = rs.getTimestamp(index, getGMTCalendar());
        if (d!=null) ret = d.getTime();
        return ret;
    }
     
      public ArrayList<ProEnergyData> proEnergyData(ProEnergyChannel channel) throws Exception {
         PreparedStatement stmnt=null;
         ArrayList<ProEnergyData> list=new ArrayList<ProEnergyData>();
         Connection connect = null;
         String pStmnt;
         // Joins readings with their headers, filtered by the channel's device id and channel
         // number, oldest first. The channel must carry a device, since its id is bound below.
         pStmnt="select DATUM,WERT from ANLAGENDATEN a,ANLAGENWERTE w where a.ADID=w.ADID and a.ADRID=? and w.DATENKANALID=? order by DATUM";
         try {
             connect = getConnection();
             stmnt = connect.prepareStatement(pStmnt);
             stmnt.setLong(1,channel.getProEnergyDevice().getID());
             stmnt.setInt(2,channel.getChannelNr());
             ResultSet rs = stmnt.executeQuery();
             ProEnergyData data = null;
             while (rs.next()) {
                 // Each reading keeps a reference to the queried channel, and DATUM goes through
                 // getDATE, so a NULL date becomes time 0.
                 data = new ProEnergyData(channel,getDATE(rs,1),rs.getDouble(2));
                 list.add(data);
             }
         } catch (SQLException se) {
             FODebug.println("stmnt: " + pStmnt);
             se.printStackTrace();
         } finally {
             if (stmnt != null) {
                 try {stmnt.close();} catch (Exception ex) {ex.printStackTrace();}
                 stmnt = null;
             }
         }
         return list;
     }
     
      /**
       * The window excludes from and includes till, so back-to-back windows (a,b] and (b,c]
       * neither overlap nor skip a row. The bounds are bound through getGMTCalendar, as rows are read.
       */
      public ArrayList<ProEnergyData> proEnergyData(ProEnergyChannel channel,long from,long till) throws Exception {
         PreparedStatement stmnt=null;
         ArrayList<ProEnergyData> list=new ArrayList<ProEnergyData>();
         Connection connect = null;
         String pStmnt="select DATUM,WERT from ANLAGENDATEN a,ANLAGENWERTE w where a.ADID=w.ADID and a.ADRID=? and w.DATENKANALID=? and DATUM>? and DATUM<=? order by DATUM";
         try {
             connect = getConnection();
             stmnt = connect.prepareStatement(pStmnt);
             stmnt.setLong(1,channel.getProEnergyDevice().getID());
             stmnt.setInt(2,channel.getChannelNr());
             // Both bounds use the same calendar that getDATE reads with, so a returned time can
             // be fed back unchanged. Passing the last row's time t as from on the next call
             // excludes that row, since the test is DATUM > t.
             stmnt.setTimestamp(3,new Timestamp(from),getGMTCalendar());
             stmnt.setTimestamp(4,new Timestamp(till),getGMTCalendar());
             ResultSet rs = stmnt.executeQuery();
             ProEnergyData data = null;
             while (rs.next()) {
                 data = new ProEnergyData(channel,getDATE(rs,1),rs.getDouble(2));
                 list.add(data);
             }
         } catch (SQLException se) {
             FODebug.println("stmnt: " + pStmnt);
             se.printStackTrace();
         } finally {
             if (stmnt != null) {
                 try {stmnt.close();} catch (Exception ex) {ex.printStackTrace();}
                 stmnt = null;
             }
         }
         return list;
     }
      
      
    /**
     * Orders the list in place by ascending device number, re-parsing both names on each
     * comparison. Collections.sort is stable, so devices with equal numbers, such as several at 0,
     * keep their query order.
     */
    public static synchronized void sortByNr(ArrayList<ProEnergyDevice> list) {
        Comparator<ProEnergyDevice> myComparator = new Comparator<ProEnergyDevice>() {
            public int compare(ProEnergyDevice o1, ProEnergyDevice o2) {
                int result=0;
                result = o1.getDeviceNr()-o2.getDeviceNr();
                return result;
            }
        };
        Collections.sort(list, myComparator);
    }
        
    /**
     * Runs a fresh hexisDevices query on each call and returns the first device whose name matches
     * the argument ignoring case. It returns null if nothing matches or if a SQLException cut the
     * list short.
     */
    public ProEnergyDevice find(String name)throws Exception{
        ProEnergyDevice ret=null;
        ArrayList<ProEnergyDevice> al=hexisDevices();
        for (ProEnergyDevice d:al){
            if (d.getName().equalsIgnoreCase(name)) {
                ret=d;
                break;
            }
        }
        return ret;
    }
        
    
     /**
      * Connects the default instance and prints, for each device whose name contains the fixed
      * text, its channels and their readings. If connecting fails, getDefault returns null and the
      * first hexisDevices call throws a NullPointerException, which the catch prints.
      */
     public static void main(String[] args){
            FODebug.println("START...");
            ProEnergyFactory ogpfactory = ProEnergyFactory.getDefault("db.example", "PROENERGY/EBOX", "sa", "<password>");
            try{
                for (ProEnergyDevice d: ogpfactory.hexisDevices()){
                    if (d.getName().indexOf("9368")<0) continue;
                    FODebug.println("Device:"+d.getName()+" Nr.: "+d.getDeviceNr());
                    for(ProEnergyChannel c:d.channels()){
                        FODebug.println("\tChannel: "+c.getName()+" Nr.: "+c.getChannelNr());
                        for (ProEnergyData dd: c.proEnergyData()){
                            FODebug.println("\t\tData: "+dd);
                        }
                    }
                }
            }catch(Exception ex){
                ex.printStackTrace();
            }
    }
     /**
      * Closes the shared connection but keeps the reference, so a later getConnection() sees it
      * closed and reopens it. The default instance stays set unless reset() is called.
      */
     public void close(){
         if(con!=null){
            try {
                con.close();
            } catch (SQLException e) {
                e.printStackTrace();
            }
         }
     }
}
