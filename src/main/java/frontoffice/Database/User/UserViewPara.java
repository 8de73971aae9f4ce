/*
 * Holds one NAME=value parameter parsed from text, with typed readers for the value. The
 * constructor splits at the first '=': the name is trimmed and uppercased, the value keeps
 * everything after it untrimmed, so "max=" gives name MAX and an empty value. Text without '=' or
 * starting with it leaves both null.
 */
package frontoffice.Database.User;

import frontoffice.Database.FODebug;
import frontoffice.Database.Toolbox;

import java.awt.Color;
import java.io.Serializable;

public class UserViewPara implements Serializable {
  private static final long serialVersionUID = -702911817733784523L;
  private String name=null;
  private String value=null;

  public UserViewPara(String text){
    int pos=text.indexOf("=");
    if (pos>0){
      name=text.substring(0,pos).trim().toUpperCase();
      value=text.substring(pos+1);
     }
  }

  public void setValue(String value) {
    this.value = value;
  }

  public void setValue(long value) {
    this.value = ""+value;
  }
  
  /**
   * Parse failures are printed and yield 0.
   */
  public double getDoubleValue(){
    double ret=0;    
    try {
        ret=Double.parseDouble(value);
     }
      catch(NumberFormatException ex){
        ex.printStackTrace();
      }
      return ret;
  }

  public int getIntValue(){
    int ret=0;    
    try {
        // Parsed as a double and truncated, so "3.7" gives 3.
        ret=(int)Double.parseDouble(value);
     }
      catch(NumberFormatException ex){
        ex.printStackTrace();
      }
      return ret;
  }

  public long getLongValue(){
    long ret=0;    
    try {
        ret=Long.parseLong(value);
     }
      catch(NumberFormatException ex){
        ex.printStackTrace();
      }
      return ret;
  }

  public boolean getBooleanValue(){
    boolean ret=false;    
    try {
        // Boolean.parseBoolean does not throw; only "true" in any letter case gives true.
        ret=Boolean.parseBoolean(value);
     }
      catch(NumberFormatException ex){
        ex.printStackTrace();
      }
      return ret;
  }

  public Color getColorValue(){
    Color ret=null;   
    try {
        // Same RRGGBB reading as UserObject.getColor; fewer than six characters after removing
        // spaces give null.
        String t=Toolbox.removeChar(value,' ');
        if(t!=null){
          t=t.trim();
          if(t.length()>5){
           int r = Integer.parseInt(t.substring(0,2),16);
           int g = Integer.parseInt(t.substring(2,4),16);
           int b = Integer.parseInt(t.substring(4,6),16);
           ret=new Color(r,g,b);
          }
        }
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
   * Overloads rather than overrides Object.equals, so collections comparing with equals(Object) do
   * not use it; names compare ignoring case.
   */
  public boolean equals(UserViewPara p){
    return (name.equalsIgnoreCase(p.getName()));    
  }

  public static void main(String[] args){
    UserViewPara para = new UserViewPara("max=");
    FODebug.println("reportpara:" + para);
  }
  
}
