/*
 * Finds an autostart text file, reads login settings from it and exposes them through one lazily
 * created shared instance. The first getDefault call runs the constructor, which runs init. init
 * searches fixed paths for foautostart.txt and falls back to foautostart.txt.txt, then parses the
 * file with readFile and initPara. Settings may be key=value lines, or bare lines taken in order
 * as user and then password. The instance is valid only when a non-empty user and a non-null
 * password were read; the setters can change any value afterwards.
 */
package frontoffice;

import frontoffice.Database.FODebug;
import frontoffice.Util.MyTokenizer;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;

public class FOAutostart {
  
  /**
   * Shared instance, created by the first getDefault call and returned by every later one.
   */
  static FOAutostart foAutostart=null;
 
  String user=null;
  String password=null;
  String host=null;
  String instance=null;
  
  /**
   * Set true by init only when the file gave a non-empty user and a password; stays false when no
   * file is found.
   */
  boolean isValid=false;
  
  private FOAutostart() {
  	init();
  }
  
  public void init() {
  	try {
  	  String fileName=getStartFile();
  	  
  	  // The doubled-extension name is searched only when no foautostart.txt was found anywhere.
  	  if (fileName==null)
  	    fileName=getStartFile2();
  	  
  	  if (fileName!=null && fileName.length()>0) {
  	  	FODebug.println("Autostart File: "+fileName);
  	  	File file=new File(fileName);
  	  	if (file.exists() && file.canRead()) {
  	  		readFile(file);    
  	  		// An empty password is accepted here, but a missing one leaves the instance invalid.
  	  		if (user!=null && user.length()>0 && password!=null) 
  	  			setValid(true);
  	  		}
  	  	
  	  	}    
  	  }catch (Exception e) {
  	  	// Any failure while searching or reading marks the instance invalid, even if some fields
  	  	// were already filled.
  	  	e.printStackTrace();
      setValid(false);
        }
  	
  	}
  
  /**
   * Key=value lines go to initPara and other content lines are taken by position; blank lines,
   * one-character lines and lines starting with '#' are skipped.
   */
  public void readFile(File file) throws Exception {
  	String line=null;
		BufferedReader f = new BufferedReader(new FileReader(file));
		int row=0;
		while ((line=f.readLine())!=null) {
		 	line=line.trim();
		 	// A line counts as a setting only if '=' appears after its first character, so a line
		 	// starting with '=' is treated as a positional line.
		 	if (line.length( )>1 && !line.startsWith("#") && line.indexOf("=")>0)
		 	  initPara(line);
		 	else
			if (line.length( )>1 && !line.startsWith("#")) {
			  // row counts only positional lines, so key=value lines between them don't shift the
			  // order. For example, the lines 'u1', 'Host=srv', 'pw1' give user u1, host srv and
			  // password pw1; a third positional line is ignored.
			  row=row+1;
			  if (row==1) 
			 	user=line.trim();
			  if (row==2)
				password=line.trim();
			  }
			}
		f.close();
		
  	}
  
  /**
   * Splits the line at '=' with MyTokenizer and assigns the trimmed second token to the field
   * matching the key. Keys are compared case-insensitively and unknown keys are ignored; for
   * example 'Server = db1' sets host to db1.
   */
  public void initPara(String line) {
    MyTokenizer s=new MyTokenizer(line,"=");
    String name=s.get(0).trim();
    String value=s.get(1).trim();
    // Several keys map to the same field, and the last branch takes any key starting with 'dat',
    // so 'Daten=x' also sets instance.
    if (name.equalsIgnoreCase("User"))
      user=value;
    else 
    if (name.equalsIgnoreCase("Benutzer"))
      user=value;
    else
    if (name.equalsIgnoreCase("Login"))
      user=value;
    else 
    if (name.equalsIgnoreCase("Password"))
      password=value;
    else
    if (name.equalsIgnoreCase("Passwort"))
      password=value;
    else 
    if (name.equalsIgnoreCase("Host"))
      host=value;    	
    else
    if (name.equalsIgnoreCase("Server"))
      host=value;    	
    else
    if (name.equalsIgnoreCase("Rechner"))
      host=value;    	
    else 
    if (name.equalsIgnoreCase("Instance"))
      instance=value;    	
    else
    if (name.equalsIgnoreCase("Instanz"))
      instance=value;    	 
    else
    if (name.equalsIgnoreCase("Datenbank"))
      instance=value;    	     	
    else
    if (name.toLowerCase().startsWith("dat"))
      instance=value;    	
    	          
  }

  /**
   * Because the constructor runs init, the file is read only once; later changes to it are seen
   * only if init is called again.
   */
  public static FOAutostart getDefault() {
  	if (foAutostart==null)
  		foAutostart=new FOAutostart();
  	return foAutostart;
  	
  	}
  
  /**
   * Returns the absolute path of the first existing candidate from the fixed list. Failing that,
   * it returns a match under directories next to the home directory, then one under c:\Users, or
   * null.
   */
  public static String getStartFile() {
  	String ret=null;
  	File f=null;
  	String t=System.getProperty("file.separator");
  	String[] s=new String[10];
  	String userHome=System.getProperty("user.home");
  	// Only when user.home is unset are c:/web and then d:/web tried as the home directory.
  	if (userHome==null) {
  	  File x=new File("c:"+t+"web");
  	  if (x.exists())
  	  	userHome="c:"+t+"web";
  	 }
  	if (userHome==null) {
  	  File x=new File("d:"+t+"web");
  	  if (x.exists())
  	  	userHome="d:"+t+"web";
  	 }
  	
  	// Candidates are checked in this order and the first existing one wins; the entry without a
  	// directory resolves against the working directory.
  	s[0]=userHome+t+"frontoffice"+t+"foautostart.txt";
  	s[1]="foautostart.txt";
  	s[2]=userHome+t+"foautostart.txt";
  	s[3]=userHome+t+"foautostart.txt";
  	s[4]=userHome+t+"Desktop"+t+"foautostart.txt";
  	s[5]="c:"+t+"foautostart.txt";
  	s[6]="d:"+t+"foautostart.txt";
  	s[7]="c:"+t+"web"+t+"foautostart.txt";
  	s[8]="d:"+t+"web"+t+"foautostart.txt";
  	s[9]=t+"web"+t+"foautostart.txt";
  	for (String name:s) {
  		f=new File(name);
  		if (f.exists()) {
  			ret=f.getAbsolutePath();
  			break;
  			}
  		}
  	if (ret==null) {
  		try {
  		  File fb=new File(userHome);
  		  File dummy=null;
  		  // Checks every directory next to the home directory for frontoffice/foautostart.txt. A
  		  // later match overwrites an earlier one, so the result depends on listing order. A
  		  // failure, such as a home path with no parent, is printed and the search continues.
  		  File[] p=fb.getParentFile().listFiles();
  		  if (p!=null && p.length>0) {
  		    String name=null;
  		    for (int i=0;i<p.length;i=i+1) {
  		    	if (p[i].isDirectory()) {
  		    	  name=p[i].getAbsolutePath()+File.separator+"frontoffice"+File.separator+"foautostart.txt";
  		    	  dummy=new File(name);
  		    	  if (dummy.exists())
  		    	  	ret=name;
  		    	  }
  		    	
  		    	}
  		    }
  		 }catch (Exception ex) {
  			 ex.printStackTrace();
  		   }
  	 	}
  	if (ret==null) {
  		try {
  		  // Last resort: the same per-directory search under c:\Users, skipped when that path
  		  // doesn't exist.
  		  File fb=new File("c:\\Users");
  		  if (fb.exists()) {
  		    File dummy=null;
  		    File[] p=fb.listFiles();
  		    if (p!=null && p.length>0) {
  		      String name=null;
  		      for (int i=0;i<p.length;i=i+1) {
  		    	if (p[i].isDirectory()) {
  		    	  name=p[i].getAbsolutePath()+File.separator+"frontoffice"+File.separator+"foautostart.txt";
  		    	  dummy=new File(name);
  		    	  if (dummy.exists())
  		    	  	ret=name;
  		    	  }
  		    	
  		    	}
  		      }
  		   }
  		 } catch (Exception ex) {
  		  ex.printStackTrace();
  		}
  	  }
  	return ret;
  	}
  
  
  /**
   * Same search order as getStartFile, but for the name foautostart.txt.txt.
   */
  public static String getStartFile2() {
  	String ret=null;
  	File f=null;
  	String t=System.getProperty("file.separator");
  	String[] s=new String[10];
  	String userHome=System.getProperty("user.home");
  	if (userHome==null) {
  	  File x=new File("c:"+t+"web");
  	  if (x.exists())
  	  	userHome="c:"+t+"web";
  	 }
  	if (userHome==null) {
  	  File x=new File("d:"+t+"web");
  	  if (x.exists())
  	  	userHome="d:"+t+"web";
  	 }
  	
  	s[0]=userHome+t+"frontoffice"+t+"foautostart.txt.txt";
  	s[1]="foautostart.txt.txt";
  	s[2]=userHome+t+"foautostart.txt.txt";
  	s[3]=userHome+t+"foautostart.txt.txt";
  	s[4]=userHome+t+"Desktop"+t+"foautostart.txt.txt";
  	s[5]="c:"+t+"foautostart.txt.txt";
  	s[6]="d:"+t+"foautostart.txt.txt";
  	s[7]="c:"+t+"web"+t+"foautostart.txt.txt";
  	s[8]="d:"+t+"web"+t+"foautostart.txt.txt";
  	s[9]=t+"web"+t+"foautostart.txt.txt";
  	for (String name:s) {
  		f=new File(name);
  		if (f.exists()) {
  			ret=f.getAbsolutePath();
  			break;
  			}
  		}
  	if (ret==null) {
  		try {
  		  File fb=new File(userHome);
  		  File dummy=null;
  		  File[] p=fb.getParentFile().listFiles();
  		  if (p!=null && p.length>0) {
  		    String name=null;
  		    for (int i=0;i<p.length;i=i+1) {
  		    	if (p[i].isDirectory()) {
  		    	  name=p[i].getAbsolutePath()+File.separator+"frontoffice"+File.separator+"foautostart.txt.txt";
  		    	  dummy=new File(name);
  		    	  if (dummy.exists())
  		    	  	ret=name;
  		    	  }
  		    	
  		    	}
  		    }
  		 }catch (Exception ex) {
  			 ex.printStackTrace();
  		   }
  	 	}
  	if (ret==null) {
  		try {
  		  File fb=new File("c:\\Users");
  		  if (fb.exists()) {
  		    File dummy=null;
  		    File[] p=fb.listFiles();
  		    if (p!=null && p.length>0) {
  		      String name=null;
  		      for (int i=0;i<p.length;i=i+1) {
  		    	if (p[i].isDirectory()) {
  		    	  name=p[i].getAbsolutePath()+File.separator+"frontoffice"+File.separator+"foautostart.txt.txt";
  		    	  dummy=new File(name);
  		    	  if (dummy.exists())
  		    	  	ret=name;
  		    	  }
  		    	
  		    	}
  		      }
  		   }
  		 } catch (Exception ex) {
  		  ex.printStackTrace();
  		}
  	  }
  	return ret;
  	}
  
  
	public String getUser() {
		return user;
	}
	
	public void setUser(String user) {
		this.user = user;
	}
	
	public String getPassword() {
		return password;
	}
	
	public void setPassword(String password) {
		this.password = password;
	}
	
	/**
	 * Reflects the outcome of init or of any later setValid call.
	 */
	public boolean isValid() {
		return isValid;
	}
	
	public void setValid(boolean isValid) {
		this.isValid = isValid;
	}

	public String getHost() {
		return host;
	}

	public void setHost(String host) {
		this.host = host;
	}

	public String getInstance() {
		return instance;
	}

	public void setInstance(String instance) {
		this.instance = instance;
	}
	
}
