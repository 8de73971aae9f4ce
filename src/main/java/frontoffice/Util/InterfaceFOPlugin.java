package frontoffice.Util;

/**
 * The contract of a plug-in class that the plug-in dialog loads from a class file
 * (Gui.Plugin.MyClassLoader) and starts.
 */
public interface InterfaceFOPlugin {

    public String getPluginName();

    public String getPluginDescription();

    public void execute();
}
