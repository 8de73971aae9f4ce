/*
 * Reads and writes named option values for one class name, backed by LastOption rows. Each
 * constructor loads the matching options once into lastOptions, scoped by factory alone, by user,
 * or by user and computer IP. The getters search that in-memory list. The setters find or create
 * an option, store it only when its value changed, and then reload the list with the constructor's
 * scope. Values that are not ints are kept as text, so longs and doubles round-trip through their
 * string form.
 */
package frontoffice.Database;

import frontoffice.Database.Security.DBUser;

import java.net.InetAddress;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Iterator;

public class InitPara{
	String className=null;
	DBFactory factory=null;
	String computerIP=null;
	DBUser dbUser=null;
	ArrayList<LastOption> lastOptions=null;
	
	public InitPara(DBFactory factory, String className) throws RemoteException {
		this.className=className;
		this.factory=factory;
		// If loading fails, the error is printed and lastOptions stays null.
		try {
			lastOptions = LastOption.getAll(factory, className);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public InitPara(DBUser dbUser, String className) throws RemoteException {
		this.className=className;
		this.factory=dbUser.getDBFactory();
		this.dbUser=dbUser;
		try {
			lastOptions = LastOption.getAll(dbUser, className);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public InitPara(DBUser dbUser, String className, String computerIP) throws RemoteException {
		this.className=className;
		this.factory=dbUser.getDBFactory();
		this.dbUser=dbUser;
		this.computerIP=computerIP;
		try {
			lastOptions = LastOption.getAll(dbUser, className, computerIP);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Stored as text, so 2.5 becomes "2.5", which getDouble parses back.
	 */
	public void setValue(String name, double value) throws Exception{
		setValue(name, ""+value);
	}
	public void setValue(String name, long value) throws Exception{
		setValue(name, ""+value);
	}

	public void setValue(String name, String value) throws Exception{
		Iterator<LastOption> it = lastOptions.iterator();
		LastOption option=null;
		LastOption o = null;
		// first check, if a lastoption exists for an owner
		while(it.hasNext() && o==null){
			option = it.next();
			// An option owned by this user wins over one with the same name owned by someone else
			// or by nobody. Names match ignoring case.
			if(option.getName().equalsIgnoreCase(name) &&  (option.getOwner()!=null && option.getOwner().equals(dbUser))){
				o = option;
			}
		}
		// second check, if a lastoption exists
		if(o==null){
			it = lastOptions.iterator();
			while(it.hasNext() && o==null){
				option = it.next();
				if(option.getName().equalsIgnoreCase(name)){
					o = option;
				}
			}
		}
		// A new option takes this InitPara's user and computer IP, and either of them may be null.
		if(o==null){
			o = LastOption.createNew(factory);
			o.setOwner(dbUser);
			o.setComputerIP(computerIP);
		}
		// The store is skipped when the text is unchanged. A failed store is printed, not thrown,
		// and the list is then not reloaded.
		if(o.getStringValue()==null || !o.getStringValue().equals(value) ){
			try {
				o.setClassName(className);
				o.setName(name);
				o.setStringValue(value);
				o.store();
				// Reloads with the same scope as the constructor, so later lookups see the stored
				// row.
				if(dbUser!=null && computerIP!=null){
					lastOptions = LastOption.getAll(dbUser, className, computerIP);					
				}
				else if(dbUser!=null){
					lastOptions = LastOption.getAll(dbUser, className);					
				}
				else{
					lastOptions = LastOption.getAll(factory, className);
				}
			}
			catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Booleans are stored as the int 1 or 0, and getBoolean treats only 1 as true.
	 */
	public void setValue(String name, boolean value) throws Exception{
		if(value){
			setValue(name, 1);
		}
		else{
			setValue(name, 0);
		}
	}

	public void setValue(String name, int value) throws Exception{

		Iterator it = lastOptions.iterator();
		LastOption option=null;
		LastOption o = null;
		// first check, if a lastoption exists for an owner
		while(it.hasNext() && o==null){
			option = (LastOption)it.next();
			if(option.getName().equalsIgnoreCase(name) && (option.getOwner()!=null && option.getOwner().equals(dbUser))){
				o = option;
			}
		}
		// second check, if a lastoption exists
		if(o==null){
			it = lastOptions.iterator();
			while(it.hasNext() && o==null){
				option = (LastOption)it.next();
				if(option.getName().equalsIgnoreCase(name)){
					o = option;
				}
			}
		}
		if(o==null){
			o = LastOption.createNew(factory);
			o.setComputerIP(computerIP);
			o.setOwner(dbUser);
		}
		// An option not yet in the database is stored even when value equals its current intValue,
		// such as the initial 0.
		if(!o.exists() || o.getIntValue()!=value ){
			try {
				o.setClassName(className);
				o.setName(name);
				o.setIntValue(value);
				o.store();
				if(dbUser!=null && computerIP!=null){
					lastOptions = LastOption.getAll(dbUser, className, computerIP);					
				}
				else if(dbUser!=null){
					lastOptions = LastOption.getAll(dbUser, className);					
				}
				else{
					lastOptions = LastOption.getAll(factory, className);
				}
			}
			catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Returns the value of the first option with exactly this name, or null if there is none. The
	 * match is case-sensitive, unlike the one in setValue.
	 */
	public String getString(String name){
		String ret=null;
		Iterator it = lastOptions.iterator();
		LastOption option=null;
		while(it.hasNext() && ret==null){
			option = (LastOption)it.next();
			if(option.getName().equals(name)){
				ret= option.getStringValue();
			}
		}
		return ret;
	}

	public String getString(String name, String defaultValue){
		String ret=null;
		Iterator it = lastOptions.iterator();
		LastOption option=null;
		while(it.hasNext() && ret==null){
			option = (LastOption)it.next();
			if(option.getName().equals(name)){
				ret= option.getStringValue();
			}
		}
		if(ret==null) ret=defaultValue;
		return ret;
	}

	public boolean getBoolean(String name){
		// A missing option gives -1 from getInt, so it reads as false.
		if(getInt(name)==1) return true;
		return false;
	}
	
	public int getInt(String name){
		int ret=-1;
		Iterator it = lastOptions.iterator();
		LastOption option=null;
		while(it.hasNext() && ret==-1){
			option = (LastOption)it.next();
			if(option.getName().equals(name)){
				ret= option.getIntValue();
				break;
			}
		}
		return ret;
	}

	/**
	 * A stored -1 cannot be told apart from a missing option, so it also yields defaultValue.
	 */
	public int getInt(String name, int defaultValue){
		int ret=-1;
		Iterator it = lastOptions.iterator();
		LastOption option=null;
		while(it.hasNext() && ret==-1){
			option = (LastOption)it.next();
			if(option.getName().equals(name)){
				ret= option.getIntValue();
				break;
			}
		}
		if(ret==-1) ret=defaultValue;
		return ret;
	}

	public double getDouble(String name){
		double ret=0;
		Iterator it = lastOptions.iterator();
		LastOption option=null;
		while(it.hasNext()){
			option = (LastOption)it.next();
			if(option.getName().equals(name)){
				try {
					// A comma is accepted as the decimal separator, so "3,5" parses as 3.5. A null
					// or unparsable string gives 0.
					ret= Double.parseDouble(option.getStringValue().replace(',','.'));
				}
				catch (Exception e) {
					e.printStackTrace();
					ret=0;
				}
				break;
			}
		}
		return ret;
	}

	public long getLong(String name){
		long ret=0;
		Iterator it = lastOptions.iterator();
		LastOption option=null;
		while(it.hasNext()){
			option = (LastOption)it.next();
			if(option.getName().equals(name)){
				try {
					// Parses the text written by setValue(long). A null or unparsable string gives
					// 0.
					ret= Long.parseLong(option.getStringValue());
				}
				catch (Exception e) {
					e.printStackTrace();
					ret=0;
				}
				break;
			}
		}
		return ret;
	}

	
	
	public static InitPara getInitPara(DBFactory factory, String className)throws RemoteException{
		InitPara initPara = new InitPara(factory, className);
		return initPara;
	}

	public static InitPara getInitPara(DBUser dbUser, String className)throws RemoteException{
		InitPara initPara = new InitPara(dbUser, className);
		return initPara;
	}

	public static InitPara getInitParaForComputer(DBUser dbUser, String className)throws Exception{
		// This machine's host address scopes the options to one computer as well as to the user.
		InetAddress inetAddress = Toolbox.getHost();
		String computerIP = inetAddress.getHostAddress();
		InitPara initPara = new InitPara(dbUser, className, computerIP);
		return initPara;
	}
	
}
