/*
 * Manual check: loads one plugin class from a fixed absolute path through MyClassLoader, runs
 * execute, logs the plugin's name, waits two seconds and exits.
 */
package frontoffice.Gui.Plugin;

import frontoffice.Database.FODebug;
import frontoffice.Util.InterfaceFOPlugin;

import java.io.File;

public class PluginTest 

{
	public static void main(String []args)
	{
		try
		{
			FODebug.init();
			File f=new File("c:\\work\\WS_FOF\\FOPlugin\\classes\\foplugin\\TestPlugin.class");
			FODebug.println("F:"+f.exists());
			
			
			MyClassLoader my=new MyClassLoader();
			InterfaceFOPlugin o=my.findClass(f);

			
			o.execute();
			
			FODebug.println("Name:"+o.getPluginName());
			
			
			Thread.sleep(2000);
			
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
		
		System.exit(0);
		
	}
}
