/*
 * Builds, once per process, the list of plugins found in a plugin root directory and serves it
 * from static state. list() calls initList on first use, and initList loads each top-level .class
 * file in the root through one shared MyClassLoader.
 */
package frontoffice.Gui.Plugin;

import frontoffice.Database.FODebug;
import frontoffice.Util.InterfaceFOPlugin;

import java.io.File;
import java.util.ArrayList;

public class PluginManager 
{
	static ArrayList<InterfaceFOPlugin> list=null;
	static File root=null;
	
	public static ArrayList<InterfaceFOPlugin> list() 
	{
		if (list==null)
			initList();
		
		return list;
	}
	
	public static File getRoot()
	{
		if (root==null)
		{
			// Candidates are tried in order, the fixed absolute path only when FODebug.show() is
			// true; if none exists, the last one tried is kept.
			root=new File("..\\foplugin");
			if (!root.exists())
			{
				root=new File("foplugin");
			}
			if (!root.exists() && FODebug.show())
			{
				root=new File("c:\\work\\WS_FOF\\FOPlugin\\classes\\foplugin");
			}
		}
		
		return root;
	}
	
	public static boolean isPluginActive()
	{
		if (getRoot().exists() && getRoot().listFiles()!=null)
			return true;
		return false;
	}
	
	public static void initList()
	{
		try
		{
			list=new ArrayList<>();
			File root=getRoot();
			if (root.exists() && root.listFiles()!=null)
			{			
				MyClassLoader my=new MyClassLoader();
				InterfaceFOPlugin pl=null;
				
				for (File f:root.listFiles())
				{
					// Subdirectories are skipped here; findClass reads the helper directories
					// itself.
					if (f.isFile() && f.getName().endsWith(".class"))
					{
						pl=my.findClass(f);
						list.add(pl);
					}
				}	
			}
		}catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	public static void main(String[] args)
	{
		try
		{
			for (InterfaceFOPlugin p:list())
			{
				FODebug.println("P:"+p.getPluginName());
			}
		}catch (Exception e)
		{
			e.printStackTrace();
		}
		
		System.exit(0);
	}
	
}
