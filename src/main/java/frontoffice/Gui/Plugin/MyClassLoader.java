/*
 * Turns raw .class files into a plugin object. findClass(File) reads the file's bytes, defines
 * every .class file under a sibling "<Name>Package" directory through initPackage and loadClass,
 * then defines the main class and instantiates it as an InterfaceFOPlugin. Both methods take a
 * File, so they overload rather than override the inherited ones; name lookups while linking still
 * follow the standard ClassLoader path, which finds classes this loader has already defined.
 */
package frontoffice.Gui.Plugin;

import frontoffice.Database.FODebug;
import frontoffice.Util.InterfaceFOPlugin;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;

public class MyClassLoader extends ClassLoader
{
	
	public MyClassLoader()
	{
		// Name lookups go to the system class loader first, so shared types such as
		// InterfaceFOPlugin come from the application's classpath.
		super(ClassLoader.getSystemClassLoader());
	}
	
	/**
	 * Returns null, after printing the stack trace, if an Exception is thrown while reading,
	 * defining, instantiating or casting.
	 */
	public InterfaceFOPlugin findClass(File f)
	{
		InterfaceFOPlugin ret=null;			
		String name=null;
        FileInputStream input;
		try {
			input = new FileInputStream(f);
	        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
	        int data = input.read();
	        while(data != -1)
	        {
	            buffer.write(data);
	            data = input.read();
	        }
	        input.close();
	        // Example: "TestPlugin.class" gives "foplugin.TestPlugin"; this must be the class's
	        // real binary name for defineClass to accept it.
	        String fileName=f.getName().substring(0, f.getName().indexOf("."));
	        		
	        name="foplugin."+fileName;
	        FODebug.println("Name:"+name);
	        
	        
	        byte[] classData = buffer.toByteArray();
	        // helper classes of the plugin live in a sibling "<Name>Package" directory
	        String p=f.getParent()+File.separator +fileName+"Package";			
	        FODebug.println("P:"+p);
	        File parent=new File(p);
	        			        
	        if (parent.exists())
	        	initPackage(parent);	        
	        
	        
	        ret=(InterfaceFOPlugin)defineClass(name, classData, 0, classData.length).newInstance();	        	        	
			
		} catch (Exception e) {			
			e.printStackTrace();
		} 
        
        
		return ret;
	}
	
	public void initPackage(File parent)
	{
		for (File f:parent.listFiles())
		{
			if (f.isFile() && f.getName().endsWith(".class")){
				loadClass(f);
			}
			else if (f.isDirectory()){
				initPackage(f);
			}
		}
	}
	
	public void loadClass(File f)
	{
		String name=null;
        FileInputStream input;
		try {
			input = new FileInputStream(f);
	        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
	        int data = input.read();
	        while(data != -1)
	        {
	            buffer.write(data);
	            data = input.read();
	        }
	        input.close();
	        
	        
	        // Example: ".../foplugin/TestPluginPackage/Helper.class" becomes
	        // "foplugin.TestPluginPackage.Helper", starting at the last "foplugin" segment and
	        // stopping before the last dot.
	        int start=f.getAbsolutePath().lastIndexOf("foplugin"+File.separator);
	        int last=f.getAbsolutePath().lastIndexOf(".");
	        
	        name=f.getAbsolutePath().substring(start,last).replace(File.separatorChar,'.');
	        FODebug.println("ClassName:"+name);
	        
	                		        
	        byte[] classData = buffer.toByteArray();
	        
	        // The Class is not returned; the loader keeps it, so later lookups by that name find
	        // it.
	        defineClass(name, classData, 0, classData.length);
	        
		} catch (Exception e) {			
			e.printStackTrace();
		} 
        
        
		return ;
	}
}
