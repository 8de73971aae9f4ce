package frontoffice.Database;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.HashMap;

/**
 * Class for reading and writing users default setttings (singleton)<br>
 * Can be used to store a Map of properties in a file.<br>
 *
 */
public final class DefaultOption implements Serializable {
	private static final long serialVersionUID = 3814692550980094549L;
	static File optionFile=null;
	protected static DefaultOption DefaultOption=null;
	protected HashMap<String,Object> map=new HashMap<String,Object>();
	
	public static String HOST="HOST";
	public static String INSTANCE="INSTANCE";
	public static String USER="USER";
	public static String PASSWORD="PASSWORD";
	public static String COUNT="COUNT";
	public static String THEME="THEME";
	
	/**
	 * Returns the DefaultOption. Loads from file or creates a new object if there is none.
	 *  
	 * @return The (default) DefaultOption object
	 */
	public static DefaultOption getDefault(){
		if(DefaultOption==null){
			DefaultOption=readDefaultOption();
			if(DefaultOption==null){
				DefaultOption=new DefaultOption();
			}
		}
		return DefaultOption;
	}

	/**
	 * Returns the optionFile where the DefaultOption is stored and read. 
	 *  
	 * @return The (default) optionFile
	 */
	public static File getOptionFile(){
		if(optionFile==null){
			try{
				File f=new File(System.getProperty("user.home")+System.getProperty("file.separator")+"frontoffice");
				if(!f.exists()){
					f.mkdir();
				}
        optionFile=new File(System.getProperty("user.home")+System.getProperty("file.separator")+"frontoffice"+
        System.getProperty("file.separator")+"option.cfg");
				}catch(Exception e){
					e.printStackTrace();
				}
			if(optionFile==null){
				optionFile=new File("option.cfg");
			}
		}
		return optionFile;
	}

	/**
	 * Writes the current DefaultOption to the optionFile.
	 */
	public void write(){
		try{
		ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(getOptionFile()));
			out.writeObject(this);
			out.flush();
			out.close();
		}catch(Exception e){
			e.printStackTrace();
		}

	}

	/**
	 * Reads the last DefaultOption from the optionFile.
	 * 
	 * @return The DefaultOption object or null
	 */
	protected static DefaultOption readDefaultOption(){
		ObjectInputStream in=null;
		DefaultOption result=null;
	  try{
			if(getOptionFile().exists()){
			 in=new ObjectInputStream(new FileInputStream(getOptionFile()));
			 result=(DefaultOption)in.readObject();
			}
		}catch(Exception e){
			if(getOptionFile().exists()){
				getOptionFile().delete();
			}
		}finally{
			try{
				if(in!=null){
					in.close();
				}
			}catch(IOException e){
				e.printStackTrace();
			}
		}
		return result;
	}
	
	/**
	 * Sets a property.
	 * @param name The name of the property
	 * @param value The value
	 */
	public void setValue(String name,Object value){
		if(value!=null){
			if(value instanceof String){
				value=crypt((String) value);
			}				
			map.put(name,value);
		}else{
			map.remove(name);
		}
	}
	
	/**
	 * Gets a property String value. Decrypted if needed.
	 * @param name The name of the property
	 * @return The value
	 */
	public String getValue(String name){
		String ret=(String)map.get(name);
		if(ret!=null){
			ret=decrypt(ret);
		}
		return ret;
	}

	/**
	 * Gets a property Integer value. No decryption.
	 * @param name The name of the property
	 * @return The value
	 */
	public Integer getValueInt(String name){
		return (Integer)map.get(name);
	}

	
  /**
   * Simple obfuscation of a text, prefixed with "PWD_" and padded with random digits
   */
  public static synchronized String crypt(String text){
          char c='\u0000';
          String s="";
          String d="";
          String ret="";
  
      text=text.replaceAll("€","x_-84");
  
          for(int i=0;i<text.length();i++){
  
          c=text.charAt(i);
            d=addN(""+((int)c^(0x6f+i)));
        s=addN(""+((int)c^0x85));
        ret=ret+s+d;
      }
      for(int i=text.length();i<20;i++){
      ret=ret+addN(""+((int)(i)^(int)(Math.random()*100)));
    }
  
      ret="PWD_"+addN(""+((int)(text.length())^(0xca)))+ret;
  
  
          return ret;
  }
  /**
   * Reverses {@link #crypt(String)}; texts without "PWD_" prefix are returned unchanged
   */
  public static synchronized String decrypt(String text){
          String ret=text;
          if(text.startsWith("PWD_")){
          ret="";
          String l=text.substring(4,7);
          int length=Integer.parseInt(l);
          length=length^(0xca);
      char c='\u0000';
      String s=null;
      for(int i=0;i<length;i++){
          s=text.substring(7+i*6,10+i*6);
          c=(char)(Integer.parseInt(s)^0x85);
          ret+=c;
      }
  
      ret=ret.replaceAll("x_-84","€");
      return ret;
  
          }
      return ret;
  }

	private static String addN(String t){
                String ret=t;
                if(ret.length()==1){
                        ret="00"+t;
                }else if(ret.length()==2){
                        ret="0"+t;
                }
 return ret;
}

	
}
