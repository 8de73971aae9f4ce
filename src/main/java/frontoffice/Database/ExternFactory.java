/*
 * Caches DBFactory objects for external databases, one per distinct server, instance, user and
 * password. getFactory returns a cached factory or builds one through DBCallCenter, records when
 * it was last used, and either resets the wait time of a live CheckExtern thread or starts a new
 * one. check closes and drops factories idle longer than CheckExtern.MAXTIME, and closeAll closes
 * every cached one. The entries are held in the map of the instance returned by getDefault.
 */
package frontoffice.Database;

import java.util.ArrayList;
import java.util.HashMap;

public class ExternFactory{
	static ExternFactory externFactory=null;
	HashMap<String, DBFactory> map = new HashMap<String, DBFactory>();
	static CheckExtern checkExtern=null;
	
	private ExternFactory(){
		
	}

	public static ExternFactory getDefault(){
		if(externFactory==null){
			externFactory = new ExternFactory();
		}
		return externFactory;
	}
	
	/**
	 * Length prefixes keep keys distinct: ("ab","c") gives "2:ab1:c" while ("a","bc") gives
	 * "1:a2:bc", and null becomes "-".
	 */
	private static String keyPart(String s){
		return s==null ? "-" : s.length()+":"+s;
	}

	public synchronized DBFactory getFactory(String server, String instance, String user, String password) throws Exception{
		DBFactory factory = null;
		// The cache key is the four values joined in order, each prefixed by its length, so only
		// calls with identical values share one factory.
		String name = keyPart(server)+keyPart(instance)+keyPart(user)+keyPart(password);
		factory= map.get(name);
		try {
			if(factory==null){
				factory = DBCallCenter.getExternFactory(server, instance, user, password);
				map.put(name, factory);
			}
			factory.setLastUse(System.currentTimeMillis());
			if(checkExtern!=null && checkExtern.isAlive()){
				checkExtern.setWaitTime(CheckExtern.WAITTIME);
			}
			else{
				checkExtern = new CheckExtern(this);
				checkExtern.start();
			}
			return factory;
		}
		catch (Exception e) {
			// A failure after the lookup drops the key, so the next call for the same values
			// builds a fresh factory.
			if(factory != null) map.remove(name);
			throw e;
		}
	}
	
	public synchronized void check(){
		try {
			ArrayList<String> l = new ArrayList<String>();
			l.addAll(map.keySet());
			DBFactory c=null;
			for (String server : l){
				c=map.get(server);
				// getLastUse is compared in milliseconds. A factory whose close throws stays
				// cached and is tried again on the next check.
				if(c!=null && c.getLastUse() < (System.currentTimeMillis()-CheckExtern.MAXTIME)){
					 try {
						 c.closeAllConnections();
						 map.remove(server);
						 c=null;
					 }
					 catch (Exception e) {
						e.printStackTrace(); 
					 }
				}
			}
		} catch (Exception e) {
			e.printStackTrace(); 
		}
	}

	public void closeAll(){
		DBFactory c=null;
		// iterate over a copy, entries are removed from the map inside the loop
		for (String server : new ArrayList<String>(map.keySet())){
			c=map.get(server);
			if(c!=null ){
				 try {
					 c.closeAllConnections();
					 map.remove(server);
					 c=null;
				 }
				 catch (Exception e) {
					e.printStackTrace(); 
				 }
			}
		}
	}
}
