/*
 * Holds two boolean system settings in one shared instance, reading each from SysPara on first
 * request and caching it. Each setter updates the cache and writes the value back through the
 * factory that was passed when the instance was first created.
 */
package frontoffice.Gui.SimpleTree;

import frontoffice.Database.DBFactory;
import frontoffice.Database.SysPara;

public class TreePara {
	public static TreePara treePara = null;

	DBFactory factory = null;

	Boolean isMSL4DeviceChannelActiveMessorte = null;

	Boolean isShowCityActive = null;

	private TreePara(DBFactory factory) { 	this.factory = factory;	}

	/**
	 * Only the first call's factory is kept. Later calls return the same instance and ignore their
	 * argument.
	 */
	public static TreePara getDefault(DBFactory factory){
		if(treePara == null){treePara = new TreePara(factory);}
		return treePara;
	}

	public boolean isMSL4DeviceChannelActiveMessorte(){
		// Null means not read yet. Once loaded, later calls reuse the cached value without asking
		// SysPara again.
		if(isMSL4DeviceChannelActiveMessorte == null){
			try {
				isMSL4DeviceChannelActiveMessorte = SysPara.getBooleanValue(factory,"MSL4DeviceChannelActiveMessorte");
			} catch (Exception e) { e.printStackTrace();}
		}
		return isMSL4DeviceChannelActiveMessorte;
	}

	public void setMSL4DeviceChannelActiveMessorte(boolean active){
		try {
			// The cache is updated before the write, so it holds the new value even when
			// SysPara.setValue throws.
			isMSL4DeviceChannelActiveMessorte = active;
			SysPara.setValue(factory,"MSL4DeviceChannelActiveMessorte", active);
		} catch (Exception e) { e.printStackTrace();}
	}

	public boolean isShowCityActive(){
		// Read lazily in the same way, with true passed as an extra argument to the lookup.
		if(isShowCityActive == null){
			try {
				isShowCityActive = SysPara.getBooleanValue(factory,"SHOW_CITY_ACTIVE", true);
			} catch (Exception e) { e.printStackTrace();}
		}
		return isShowCityActive;
	}

	public void setShowCityActive(boolean active){
		try {
			isShowCityActive = active;
			SysPara.setValue(factory,"SHOW_CITY_ACTIVE", active);
		} catch (Exception e) { e.printStackTrace();}
	}
}
