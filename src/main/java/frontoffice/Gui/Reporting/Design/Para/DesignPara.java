/*
 * Holds one named parameter of a report design object as a string plus a numeric type code, and
 * converts that string to and from the typed forms the designer uses. The constructor and setters
 * write a fixed text form, such as "dd.MM.yyyy HH:mm:ss" for dates, "RR GG BB" hex for colours and
 * "type;id" for database objects, and the matching getters parse it back. The owning design object
 * supplies the database factory used to resolve references.
 */
package frontoffice.Gui.Reporting.Design.Para;

import frontoffice.Database.DBFactory;
import frontoffice.Database.DBObject;
import frontoffice.Database.Toolbox;
import frontoffice.Gui.Reporting.Design.DesignValue;
import frontoffice.Gui.Reporting.Design.Objects.DesignObject;
import frontoffice.Util.DateTool;
import frontoffice.Util.MyTokenizer;

import java.awt.Color;
import java.util.Date;

public class DesignPara {
  public static final int TYPE_TEXT = 1;
  public static final int TYPE_INTEGER = 2;
  public static final int TYPE_DOUBLE = 3;
  public static final int TYPE_COLOR = 4;
  public static final int TYPE_DBOBJECT = 5;
  public static final int TYPE_IMAGE = 6;
  public static final int TYPE_DATE = 7;
  public static final int TYPE_TIME_RANGE = 8;
  public static final int TYPE_TIME_RANGE_YEAR = 9;
  public static final int TYPE_BOOLEAN = 10;
  public static final int TYPE_DESIGN_VALUE = 11;
  public static final int TYPE_TIME_RANGE_WEEK_MONTH = 12;


  DBFactory factory=null;
  int type=0;
  String name=null;
  String value=null;
  DesignObject designObject=null;

  /**
   * designObject must not be null, because its database factory is read at once; a null
   * valueObject leaves the value null.
   */
  public DesignPara(DesignObject designObject, int type, String name,
		  Object valueObject) {
    super();
    this.designObject=designObject;
    factory=designObject.getDBFactory();
    this.type=type;
    this.name=name;
    if (valueObject!=null){
      if (valueObject instanceof String){
        value=(String)valueObject;
      }else
      if (valueObject instanceof Date){
        value=DateTool.getTimeString("dd.MM.yyyy HH:mm:ss", (Date)valueObject);
      }else
      if  (valueObject instanceof Integer) {
        value=""+valueObject;
      }else
      if  (valueObject instanceof Boolean) {
          value=""+valueObject;
      }else
      if  (valueObject instanceof Color) {
      	Color c = (Color)valueObject;
        // A colour becomes space-separated hex pairs, e.g. (255,128,0) is stored as "FF 80 00".
        value=getHex(c.getRed())+" "+getHex(c.getGreen())+" "+getHex(c.getBlue());
      }else
      {
    	value=""+valueObject;
      }

    }
  }


  public String getName(){
    return name;
  }

  public void setName(String name){
	  this.name=name;
  }

  public String getValue(){
    return value;
  }

  /**
   * A null or empty value gives 0; a non-numeric value prints the stack trace and also gives 0.
   */
  public int getValueInt(){
    int ret=0;
    try{
      if (value!=null&&value.length()>0) ret=Integer.parseInt(value);
    } catch(Exception e){
      e.printStackTrace();
    }
    return ret;
  }

  /**
   * The default applies only to a null or empty value; a value that fails to parse still yields 0.
   */
  public int getValueInt(int defaultValue){
    int ret=0;
    try{
      if (value!=null&&value.length()>0) ret=Integer.parseInt(value);
      else ret=defaultValue;
    } catch(Exception e){
      e.printStackTrace();
    }
    return ret;
  }

  public boolean getValueBoolean(){
    boolean ret=false;
    try{
      // Boolean.parseBoolean is true only for "true" in any letter case; anything else gives
      // false.
      if (value!=null&&value.length()>0) ret=Boolean.parseBoolean(value);
    } catch(Exception e){
      e.printStackTrace();
    }
    return ret;
  }

  /**
   * Drops every character from a '<' up to the next '>', e.g. "<b>Hi</b>" becomes "Hi"; a '>'
   * outside a tag is kept, and an unclosed '<' drops the rest. A null value returns "".
   */
  public String getValueRemoveHTML(){
	  String ret="";
	  String c="";
	  boolean ok=true;
	  if (value!=null){
		  for (int i=0;i<value.length();i++){
			  c=value.substring(i, i+1);
			  if (c.equals("<")){
				  ok=false;
			  } else
			  if (!ok && c.equals(">")){
				  ok=true;
			  } else
			  if (ok){
				  ret+=c;
			  }
		  }
		  return ret;
	  }
	  return ret;
  }

  public void setValue(Object value){
	  if (value instanceof String){
		  this.value=(String)value;
	  }else{
		  this.value=value.toString();
	  }
  }

  public int getType(){
    return type;
  }

  public void setType(int type){
	  this.type=type;
  }
  
  public String getHex(int v){
	  String ret = Integer.toHexString(v);
	  ret = ret.toUpperCase();
	  if (ret.length()<2) ret = "0"+ret;
	  return ret;
  }

  public void setColor(Color c){
    value=getHex(c.getRed())+" "+getHex(c.getGreen())+" "+getHex(c.getBlue());

  }

  /**
   * Removes spaces, then reads the first six characters as three hex pairs, e.g. "FF 80 00"
   * becomes "FF8000", giving 255, 128, 0. The default is parsed the same way only when the value
   * is null or empty, and fewer than six characters give null.
   */
  public Color getColor(String defaultColor){
    Color c=null;
    if (value!=null && value.length()>0){
      String t=Toolbox.removeChar(value, ' ');
      t=t.trim();
      if (t.length()>5){
        int r=Integer.parseInt(t.substring(0, 2),16);
        int g=Integer.parseInt(t.substring(2, 4),16);
        int b=Integer.parseInt(t.substring(4, 6),16);
        c=new Color(r,g,b);
      }
    } else {
      String t=Toolbox.removeChar(defaultColor, ' ');
      t=t.trim();
      if (t.length()>5){
        int r=Integer.parseInt(t.substring(0, 2),16);
        int g=Integer.parseInt(t.substring(2, 4),16);
        int b=Integer.parseInt(t.substring(4, 6),16);
        c=new Color(r,g,b);
      }
    }
    return c;
  }

  /**
   * Unlike the string variant, an unparsable value gives white, an empty value gives the default
   * colour, and a non-empty value shorter than six characters gives null.
   */
  public Color getColor(Color defaultColor){
    Color c=null;
    if (value!=null && value.length()>0){
      String t=Toolbox.removeChar(value, ' ');
      t=t.trim();
      if (t.length()>5){
    	try{
	        int r=Integer.parseInt(t.substring(0, 2),16);
	        int g=Integer.parseInt(t.substring(2, 4),16);
	        int b=Integer.parseInt(t.substring(4, 6),16);
	        c=new Color(r,g,b);
    	} catch (Exception e){
    		c=new Color(255,255,255);
    	}
      }
    } else {
    	c=defaultColor;
    }
    return c;
  }

  public DBObject getDBObject(){
    DBObject ret=null;
    int objectTypeID=0;
    long objectID=0;
    // indexOf above 0 needs a semicolon after at least one character, matching the "type;id" form
    // from setDBObject, e.g. "3;42" looks up object 42 of type 3; lookup failures print the trace
    // and return null.
    if (value!=null && value.indexOf(";")>0){
      MyTokenizer t=new MyTokenizer(value);
      objectTypeID=t.getInt(0);
      objectID=t.getLong(1);
      try{
        ret=DBObject.getDBObject(factory, objectTypeID, objectID);
      }catch (Exception e){
        e.printStackTrace();
      }
    }
    return ret;
  }

  public void setDBObject(DBObject dbObject){
    if (dbObject!=null){
      value=""+dbObject.getObjectType()+";"+dbObject.getid();
    } else {
      value="";
    }
  }

  public DesignValue getDesignValue(){
	    DesignValue ret=null;
	    if (value!=null && value.indexOf(";")>0){
	       ret=new DesignValue(factory, value);
	    } else {
	    	// Without such a separator the result is a DesignValue built from 0.0.
	    	ret=new DesignValue(factory, 0.0);
	    }
	    return ret;
  }

  public void setDesignValue(DesignValue designValue){
    if (designValue!=null){
      value=""+designValue;
    } else {
      value="";
    }
  }
  
  
  public DesignTimeRange getDesignTimeRange(){
	  DesignTimeRange ret=null;
	  // The value holds only the range's type code; its From and Till dates live in separate
	  // parameters on the owner.
	  ret = DesignTimeRange.get(getValueInt());
	  return ret;
	  
  }
  public void setDesignTimeRange(DesignTimeRange r){
	  if (r!=null){
	    this.value = ""+r.getType();
	    // Storing a range also writes its bounds onto the owning design object, so this setter
	    // changes more than this parameter.
	    designObject.setParaDate("From", r.getFrom());
	    designObject.setParaDate("Till", r.getTill());
	  } else {
	    value="";
	  }
	  
  }

  public Date getDate(){
    // A value of one character or less counts as no date and gives null.
    if (value!=null&&value.length()>1){
      Date d=new Date(DateTool.getUTC(value, "dd.MM.yyyy HH:mm:ss"));
      return d;
    }
    return null;
  }
  public void setDate(Date date){
    if (date!=null){
      value=DateTool.getTimeString("dd.MM.yyyy HH:mm:ss",date);
    } else {
      value="";
    }
  }
  public void setDate(long date){
	if (date > 0) {
		value = DateTool.getTimeString("dd.MM.yyyy HH:mm:ss", date);
	} else {
		value = "";
	}
  }


  public DesignObject getDesignObject() {
    return designObject;
  }

  public void setDesignObject(DesignObject designObject) {
    this.designObject = designObject;
  }
}
