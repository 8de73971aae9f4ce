/*
 * Describes one variable for the generator (static flag, type, name and an optional accessor
 * function) and classifies it with case-insensitive checks. Each type check compares the type
 * string against one type name, while isTime, isID and isDBObject look at the name and reject
 * listed exceptions.
 */
package frontoffice.Generator;

public class MyVariable {
	String type = null;
	String name = null;
	String function = null;
	boolean isStatic = false;

	public MyVariable(boolean isStatic, String type, String name, String function) {
		super();
		this.isStatic = isStatic;
		this.type = type;
		this.name = name;
		this.function = function;
	}
	public MyVariable(boolean isStatic, String type, String name) {
		super();
		this.isStatic = isStatic;
		this.type = type;
		this.name = name;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getFunction() {
		return function;
	}
	/**
	 * A function gives the call form, e.g. getId gives getId(); a null or empty function gives the
	 * plain name.
	 */
	public String getFunctionOrName() {
		if (this.function!=null && this.function.length()>0){
			return this.function+"()";
		} else {
			return this.name;
		}
	}
	public void setFunction(String function) {
		this.function = function;
	}
	public String toString(){
		return this.isStatic+" "+this.type+" "+this.name+" "+this.function;
	}
	public boolean isStatic() {
		return isStatic;
	}
	public void setStatic(boolean isStatic) {
		this.isStatic = isStatic;
	}
	/**
	 * Names that contain time or date but that isTime still rejects; matched ignoring case.
	 */
	static String [] noTime = {"timetype","timerange","retrytime","usetimerange","timebase","namedateformat","namedatetype"}; 
	public boolean isTime() {
		boolean ret = false;
		// A name counts when it lacks update and holds time, date or lastchange: startTime is
		// true, updateTime is false, and timeType is false through noTime.
		if (this.name.toLowerCase().indexOf("update")<0 &&( this.name.toLowerCase().indexOf("time")>=0
				|| this.name.toLowerCase().indexOf("date")>=0
				|| this.name.toLowerCase().indexOf("lastchange")>=0
				)){
			
			for (String t: MyVariable.noTime){
				if (t.equalsIgnoreCase(this.name)){
					return false;
				}
			}
			
			
			ret = true;
		}
		return ret;
		
	}
	public boolean isInt() {
		boolean ret = false;
		if (this.type.equalsIgnoreCase("int")){
			ret = true;
		}
		return ret;
	}
	public boolean isInteger() {
		boolean ret = false;
		if (this.type.equalsIgnoreCase("integer")){
			ret = true;
		}
		return ret;
	}
	public boolean isLong() {
		boolean ret = false;
		if (this.type.equalsIgnoreCase("long")){
			ret = true;
		}
		return ret;
	}
	public boolean isBoolean() {
		boolean ret = false;
		if (this.type.equalsIgnoreCase("boolean")){
			ret = true;
		}
		return ret;
	}
	public boolean isBinary() {
		boolean ret = false;
		if (this.type.equalsIgnoreCase("byte[]")){
			ret = true;
		}
		return ret;
	}
	public boolean isBigDecimal() {
		boolean ret = false;
		if (this.type.equalsIgnoreCase("BigDecimal")){
			ret = true;
		}
		return ret;
	}
	public boolean isDouble() {
		boolean ret = false;
		if (this.type.equalsIgnoreCase("double")){
			ret = true;
		}
		return ret;
	}
	/**
	 * Long-typed names ending in id that isID must still reject; matched ignoring case.
	 */
	static String [] noID = {"objectid","strom1id","strom2id","strom3id","gas1id","gas2id","warmwasser1id","warmwasser2id","kaltwasser1id","kaltwasser2id","grauwasser1id","grauwasser2id","sourceJobID","externID","dbObjectID"}; 
	public boolean isID() {
		boolean ret = false;
		// Needs both an id suffix and type long: userID of type Long is true, objectid of type
		// long is false through noID, and userID of type int is false.
		if (this.name.toLowerCase().endsWith("id") && this.type.equalsIgnoreCase("long")){
			for (String n: MyVariable.noID){
				if (this.name.equalsIgnoreCase(n)){
					return false;
				}
			}
			ret = true;
		}
		return ret;
	}
	public boolean isDBObject() {
		boolean ret = false;
		// True when a lowercase i is followed by an uppercase character: iUser is true, index is
		// false. A name starting with i must have at least two characters here.
		if (this.name.startsWith("i")){
			char c1 = this.name.charAt(1);
			char c2 = this.name.toUpperCase().charAt(1);
			if (c1==c2){
				ret = true;
			}
		}
		return ret;
	}
	public String getObjectName() {
		// Prefixes i, capitalises the first letter and drops a trailing id: userID becomes iUserID
		// and then iUser.
		String ret ="i"+this.name.substring(0, 1).toUpperCase()+this.name.substring(1);
		if (ret.toLowerCase().endsWith("id")){
			ret = ret.substring(0,ret.length()-2);
		}
		// Sonderfälle
		if (ret.equalsIgnoreCase("iDBDocument")){
			ret = "iDBDocument";
		} else if (ret.equalsIgnoreCase("iFaqGroup")){
			ret = "iFAQGroup";
		} else if (ret.equalsIgnoreCase("iDbUser")){
			ret = "iDBUser";
		} else if (ret.equalsIgnoreCase("iDBGroup")){
			ret = "iDBGroup";
		} else if (ret.equalsIgnoreCase("iDBCalendar")){
			ret = "iDBCalendar";
		} else if (ret.equalsIgnoreCase("iDbChart")){
			ret = "iDBChart";
		} else if (ret.equalsIgnoreCase("iFODocument")){
			ret = "iFODocument";
		} else if (ret.equalsIgnoreCase("iMpDataSource")){
			ret = "iMPDataSource";
		}
		
		// Known names now carry fixed capitalisation: dbUserId becomes iDbUser and ends as
		// iDBUser.
		return ret;
	}
	
	

}
