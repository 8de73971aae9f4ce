/*
 * Parses one name=value parameter from text and converts the value when asked. The name is the
 * trimmed, upper-cased text before the first '='. The value is everything after it, untrimmed. The
 * numeric getters return 0 for a null, empty or unparseable value.
 */
package frontoffice.Database.Monitoring;

import frontoffice.Database.FODebug;

import java.io.Serializable;

public class MonitoringPara   implements Serializable {
	private static final long serialVersionUID = -702912810733784523L; 
	private String name = null;
	private String value = null;
	
	
	public MonitoringPara(String  text){
		int pos = text.indexOf("=");
		// Needs a non-empty name: "=5" or text without '=' leaves both name and value null.
		if(pos>0){
			name = text.substring(0,pos).trim().toUpperCase();
			value = text.substring(pos+1);
		}
	}

	public void setValue(String value) {
		this.value = value;
	}

	public double getDoubleValue() {
		double ret = 0.0;
		if(value!=null && value.length()>0){
			try{
				// The comma becomes a decimal point, so "1,5" yields 1.5.
				ret = Double.parseDouble(value.replace(',','.'));   
			}catch(NumberFormatException ex){
				ex.printStackTrace();
			}
		}
		return ret;
	}

	public int getIntValue() {
		int ret = 0;
		if(value!=null && value.length()>0){
			try{
				// For example, "2.7" fails as an int, is retried as a double and is truncated to
				// 2.
				ret = Integer.parseInt(value);   
			}catch(NumberFormatException ex){
				 //try as double
				try{
					 ret = (int)Double.parseDouble(value);   
				}catch(NumberFormatException ex2){
					ex.printStackTrace();
				}
			}
		}
		return ret;
	}

	public long getLongValue() {
		long ret = 0;
		if(value!=null && value.length()>0){
			try{
				ret = Long.parseLong(value);   
			}catch(NumberFormatException ex){
				 //try as double
				try{
					 ret = (long)Double.parseDouble(value);   
				}catch(NumberFormatException ex2){
					ex.printStackTrace();
				}
			}
		}
		return ret;
	}

	public boolean getBooleanValue() {
		boolean ret = false;
		try{
			// True only for "true" in any case; null gives false.
			ret = Boolean.parseBoolean(value);   
		}catch(NumberFormatException ex){
			ex.printStackTrace();
		}
		return ret;
	}

	
	public String getValue() {
		return value;
	}

	public String getName() {
		return name;
	}

	public String toString(){
		return name+"="+value;
	}
	
	public boolean equals(MonitoringPara p){
		// Compares names only, ignoring case; the values play no part.
		return name.equalsIgnoreCase(p.getName());
	}
	public static void main(String[] args) {
		// "max=" gives name MAX and an empty value, printed as "MAX=".
		MonitoringPara monitoringpara = new MonitoringPara("max=");
		FODebug.println("monitoringpara:"+monitoringpara);
		
	}
	
	
}
