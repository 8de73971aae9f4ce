/*
 * Decides which optional program functions are switched on, and turns activation codes into stored
 * switches. One shared instance maps every known FOFunction by id and learns once whether the
 * licence is a demo. isFunctionActive reads a function's sysPara row the first time that function
 * is asked about. getCodeForFunction builds a 16-digit string of time, function id and random
 * digits and scrambles it with code. setFunctionActive reverses it with deCode, checks its age and
 * id, and stores a sysPara row so the function stays active.
 */
package frontoffice.Database.Security;

import frontoffice.Database.DBFactory;
import frontoffice.Database.FODebug;
import frontoffice.Database.Licence.LicenceCheck;
import frontoffice.Database.SysPara;
import frontoffice.Database.TestFactory;
import frontoffice.Util.DateTool;

import java.util.Calendar;
import java.util.HashMap;

public class FunctionManager
{

  static FunctionManager functionManager = null;

  DBFactory factory = null;

  HashMap<Integer, FOFunction>map=new HashMap<Integer, FOFunction>();
  
  boolean demo=false;
  
  /**
   * FunctionManager
   *
   * @param factory DBFactory
   */
  protected FunctionManager(DBFactory factory)
  {
    this.factory = factory;
    // A failing licence check is only printed, so demo stays false and the map is still built.
    try
    {
      LicenceCheck check=LicenceCheck.getDefault(factory);
      demo=check.isDemo();
      
    }
    catch(Exception e)
    {
      e.printStackTrace();
    }    
    for(FOFunction f: FOFunction.list()) map.put(f.getId(), f);
  }

  /**
   * Only the factory of the first call is used; later calls get the same instance whatever factory
   * they pass.
   */
  public static FunctionManager getDefault(DBFactory factory)
  {
    if (functionManager == null)
    {
      functionManager = new FunctionManager(factory);
    }

    return functionManager;
  }

  /**
   * isFunctionActive
   * Diese methode schaut in der tabelle sysPara nach, ob das entsprechende Modul freigeschaltet ist.
   * Im demo-modus sind die funktionen 1 und 2 immer aktiv.
   *
   * @param functionID int
   * @return boolean
   */
  public boolean isFunctionActive(int functionID)
  {
    boolean ret=false;
    
    if(demo) if(functionID==1||functionID==2) return true;
    
    FOFunction f=map.get(functionID);
    
    if(f!=null)
    {
      try
      {
        // The row is read at most once per function: hasRead is set even when no row exists, so a
        // missing row leaves the cached state as it is. If SysPara.get throws, hasRead stays false
        // and the next call tries again.
        if(!f.hasRead())
        {
          SysPara p = SysPara.get(factory, f.getName());
          f.setHasRead(true);
          if(p!=null)
          {
            f.setActive(p.getBooleanValue());

            FODebug.println("f2:"+f.getId()+" n:"+f.getName());
          }
          
        }
        
      }
      catch(Exception e)
      {
        e.printStackTrace();
      }
      ret=f.isActive();
    }
    return ret;
  }

  /**
   * setFunctionActive
   *
   * @param code String
   * @return FOFunction
   */
  public FOFunction setFunctionActive(String code) throws Exception
  {
    // deCode yields at least 16 digits: the first 8 are the creation time in units of 100000 ms,
    // the next 4 the function id, e.g. 0001 for function 1; the rest is ignored.
    String decode=deCode(code);
    
    long time=Long.parseLong(decode.substring(0, 8));
    time*=100000;
    DateTool.getTimeString(time);
    
    int functionID=Integer.parseInt(decode.substring(8, 12));
    
    FOFunction f=map.get(functionID);
    
    Calendar c=Calendar.getInstance();
    // Codes older than one year are ignored: f is returned but not activated.
    c.add(Calendar.YEAR, -1);

    if (f != null)
    {
      if (time > c.getTimeInMillis())
      {
        SysPara p = SysPara.get(factory, f.getName());

        // An existing row is left untouched; only a missing one is created, keeping the code as
        // its description.
        if(p==null)
        {
          SysPara s=SysPara.createNew(factory);
          s.setName(f.getName());
          s.setBooleanValue(true);
          s.setIntValue(f.getId());
          s.setDescription(code);
          s.setStringValue(""+factory.getDBVersionFirst());
          s.store();
        }
        f.setActive(true);        
      }
      
    }

    return f;
  }
  
  /**
   * Each character becomes one entry, then entries at consecutive positions of order are swapped
   * pairwise, a chain of 15 swaps, so s needs at least 16 characters. The result is read as a
   * decimal long, so s must be all digits and leading zeros are lost; it is then written as
   * upper-case hex with a dash after the sixth hex digit.
   */
  public static String code(String s)//s=0123456789abcdef; map={13,1,11,15,2,5,8,3,12,10,14,7,0,9,4,6}
  {
    String ret="";
    
    
    int order[] = new int[16];

    order[0]=13;
    order[1]=1;
    order[2]=11;
    order[3]=15;
    order[4]=2;
    order[5]=5;
    order[6]=8;
    order[7]=3;
    order[8]=12;
    order[9]=10;
    order[10]=14;
    order[11]=7;
    order[12]=0;
    order[13]=9;
    order[14]=4;
    order[15]=6;
    
    String chars[] = new String[s.length()];

    for (int k = 0; k < s.length(); k++)
    {
      chars[k] = "" + ( (s.charAt(k)));
    }


    String temp = null;

    //swap all
    for (int k = 0; k < order.length-1; k++)
    {
      temp = chars[order[k]];
      chars[order[k]] = chars[order[k + 1]];
      chars[order[k + 1]] = temp;
    }
    
    
    for (int i=0; i<chars.length; i++)
    {
      ret+=chars[i];
    }
    
    ret=getHex(ret);
    ret = ret.substring(0, 6) + "-" + ret.substring(6);
    return ret;
    
  }
  
  public static synchronized String getHex(String s)
  {
    long v=Long.parseLong(s);
    String ret=Long.toHexString(v).toUpperCase();
    
    if(ret.length()==1) ret="0"+ret;
    return ret;
  }  
  
  /**
   * The hex is read back as decimal and left-padded to 16 digits, restoring zeros lost in code.
   * The same swaps then run in reverse order; each swap undoes itself, so this rebuilds the string
   * that code started from.
   */
  public static String deCode(String s)
  {
    s=s.replaceAll("-", "");
    
    s=""+Long.parseLong(s, 16);
    
    while(s.length()<16) s="0"+s;
    
    String ret="";
    
    
    int order[] = new int[16];

    order[0]=13;
    order[1]=1;
    order[2]=11;
    order[3]=15;
    order[4]=2;
    order[5]=5;
    order[6]=8;
    order[7]=3;
    order[8]=12;
    order[9]=10;
    order[10]=14;
    order[11]=7;
    order[12]=0;
    order[13]=9;
    order[14]=4;
    order[15]=6;
    
    String chars[] = new String[s.length()];

    for (int k = 0; k < s.length(); k++)
    {
      chars[k] = "" + ( (s.charAt(k)));
    }


    String temp = null;

    //swap all
    for (int k = order.length-1; k >0 ; k--)
    {
      temp = chars[order[k]];
      chars[order[k]] = chars[order[k-1]];
      chars[order[k-1]] = temp;
    }
    
    
    for (int i=0; i<chars.length; i++)
    {
      ret+=chars[i];
    }
    
    
    return ret;
    
  }  
  
  
  /**
   * getCodeForFunction
   * liefert code-kuerzel fuer eine funktion. dieser string enthaelt datum, funktions-id und zufallsziffern.
   *
   * @param functionID int
   * @return String
   */
  public static final String getCodeForFunction(int functionID)
  {
    String ret=null;
    
    String date=""+(System.currentTimeMillis()/100000);
    
    String f=""+functionID;
    
    while(f.length()<4) f="0"+f;
    
    ret=date+f;
    
    while(ret.length()<16) ret+=(int)(Math.random()*9);
    
    ret=code(ret);
    return ret;
  }

  public static void main(String[] args)
  {
    String code=getCodeForFunction(1);
    FODebug.println("Code:"+code+"  "+deCode(code));
    
    try
    {
      FunctionManager functionManager=getDefault(TestFactory.getFactory());
      FODebug.println("IsActive:"+code+"  "+functionManager.isFunctionActive(1));
    }
    catch(Exception e)
    {
      e.printStackTrace();
    }
    
    
  }
  
}
