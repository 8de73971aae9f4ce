/*
 * Holds one parameter parsed from "name=value" text, with the name normalised and the value kept
 * as raw text, and offers typed readers that print parse errors and fall back to defaults.
 */
package frontoffice.Database.Reporting;

import java.io.Serializable;

public class ReportPara implements Serializable {
  private static final long serialVersionUID = -702911817733784523L;

  private String name=null;
  private String value=null;

  
  /**
   * Splits at the first '='. "  Max = 5" gives the name "MAX" and the value " 5". Text with no
   * '=', or text starting with it, leaves both fields null.
   */
  public ReportPara(String text){
    int pos=text.indexOf("=");
    if(pos>0){
      name=text.substring(0,pos).trim().toUpperCase();
      value=text.substring(pos+1);
      }
  }
  
  public void setValue(String value){
    this.value=value;
  }
  
  public void setValue(long value){
    this.value=value+"";
  }
  
  /**
   * Leading and trailing whitespace is tolerated. Unparsable text prints an error and returns 0,
   * and a null value throws NullPointerException, which is not caught.
   */
  public double getDoubleValue(){
    double ret=0;
    try{
      ret=Double.parseDouble(value);
    }
    catch(NumberFormatException ex){
      ex.printStackTrace();
    }
    return ret;
  }
  
  public int getIntValue(){
    int ret = 0;
    try{
      // Parses as a double and truncates toward zero, so "2.9" gives 2.
      ret=(int)Double.parseDouble(value);
    }
    catch(NumberFormatException ex){
      ex.printStackTrace();
    }
    return ret;
  }
  
  public long getLongValue(){
    long ret=0;
    try{
      // Stricter than the other readers: "2.0" or " 5" fails and returns 0.
      ret=Long.parseLong(value);
    }
    catch(NumberFormatException ex){
      ex.printStackTrace();
    }
    return ret;
  }
  public boolean getBooleanValue(){
    boolean ret=false;
    try{
      // Never throws: only "true" in any letter case gives true, and " true" gives false.
      ret=Boolean.parseBoolean(value);
    }
    catch(NumberFormatException ex){
      ex.printStackTrace();
    }
    return ret;
  }
  
  
  public String getValue(){
    return value;
  }
  
  public String getName(){
    return name;
  }
  
  public String toString(){
    return name+"="+value;
  }
  
  /**
   * An overload that takes a ReportPara, not an override of Object.equals, so collections do not
   * call it. Names are compared ignoring case, and a null name throws.
   */
  public boolean equals(ReportPara p){
    return name.equalsIgnoreCase(p.getName());
  }

  public static void main(String[] args) {
    ReportPara para=new ReportPara("max=");
    frontoffice.Database.FODebug.println("reportpara:"+para);
  }
  

}
