/*
 * Fills a combo box with measure type names from the current source: a device, a structure, or
 * else the factory. Item 0 is a prompt or a no-types message, so combo index i maps to list index
 * i-1. The list is cached with a timestamp. init reuses it for one second, and measureTypeList
 * reuses it for two minutes or until the static reset flag is set. setDBObject and setFactory both
 * rebuild the items through init.
 */
package frontoffice.Gui.Reporting.PDF.SelectValue;

import frontoffice.Database.Communication.Device;
import frontoffice.Database.DBFactory;
import frontoffice.Database.DBObject;
import frontoffice.Database.FODebug;
import frontoffice.Database.Measure.MeasureType;
import frontoffice.Database.Structure.Structure;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.ResourceBundle;

import javax.swing.JComboBox;

public class PDFMeasureTypeSelect extends JComboBox{

	private static final long serialVersionUID = 3149496302096251202L;
	static ResourceBundle res = ResourceBundle.getBundle("res.frontoffice.Gui.Reporting.Res"); 
	DBFactory factory = null;
	DBObject dbObject = null;
	ArrayList<MeasureType> measureTypeList = null;
	
	/**
	 * This form shows only a placeholder item and loads nothing until setDBObject or setFactory is
	 * called.
	 */
	public PDFMeasureTypeSelect() {
		try{
			addItem("Auswahl");
		}catch(Exception e){
			e.printStackTrace();
		}
		
	}
	public PDFMeasureTypeSelect(DBObject dbObject) {
		// Only the factory is taken from the object and dbObject stays null, so init loads the
		// factory's full list.
		factory = dbObject.getDBFactory();
		FODebug.p("factory2:"+factory);
		init();
		try {
			jbInit();
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void setDBObject(DBObject dbObject){
		this.dbObject = dbObject;
		if(dbObject!=null){
			factory = this.dbObject.getDBFactory();
		}
		measureTypeList = null;
		init();
		revalidate();
	}
	
	long last = 0;
	/**
	 * Initialisierung
	 */
	protected void init() {
		removeAllItems();
		try {
			// Example: a second init 400 ms after the last load reuses the cached list, while one
			// at 1500 ms reloads it.
			if(measureTypeList==null || System.currentTimeMillis()-last>1000) {
				if(dbObject instanceof Device){
					Device device = (Device)dbObject;
					measureTypeList = device.measureTypes();
				}
				else if(dbObject instanceof Structure){
					Structure structure = (Structure)dbObject;
					measureTypeList = structure.measureTypes();
				}
				else if(factory!=null){
					measureTypeList = factory.measureTypes();
				}
				last = System.currentTimeMillis();
			}
			MeasureType measureType = null;
			String name = null;
			if(measureTypeList!=null && measureTypeList.size()>0){
				addItem(res.getString("auswahl"));
			}
			else{
				addItem(res.getString("kein_messtyp"));
			}
			if(measureTypeList!=null) {
				for(Iterator it = measureTypeList.iterator();it.hasNext();) {
					measureType = (MeasureType)it.next();
					name = measureType.getName();
					addItem(name);
				}
			}
		}
		catch(Exception e) {
			e.printStackTrace();
		}
		setSelectedIndex(0);        
	}
	
	
	/**
	 * gibt die Liste der Messarten zurück
	 * @return
	 */
	public ArrayList<MeasureType> measureTypeList() {
		// A reload here always asks the factory and ignores any device or structure. If the load
		// fails, the old list and toReset are kept.
		if(toReset || measureTypeList==null || System.currentTimeMillis()-last>1000*60*2) {
			try {
				measureTypeList = factory.measureTypes();
				last = System.currentTimeMillis();
				toReset = false;
			}
			catch(Exception e) {
				e.printStackTrace();
			}
		}
		return measureTypeList;
	}
	
	/**
	 * The flag is shared by all instances and cleared by the first one that reloads, so the others
	 * wait for their own two-minute window.
	 */
	static boolean toReset = false;
	
	public static void reset() {
		toReset = true;
	}
	
	/**
	 * gibt die Messart zurück, welche ausgewählt wurde
	 * @return
	 */
	public MeasureType getMeasureType() {
		MeasureType ret = null;
		int i = getSelectedIndex();
		// Index 0 is the prompt; for example, combo index 3 returns list element 2.
		if(i>0) {
			ret = measureTypeList.get(i-1);
		}
		return ret;
	}
	
	/**
	 * setzt die Auswahl auf die übergebene Messart
	 * wenn null wird Index 0 gewählt
	 * @param measureType
	 */
	public void select(MeasureType measureType) {
		if (measureType==null) {
			setSelectedIndex(0);
		}
		else {
			MeasureType m = null;
			if(measureTypeList!=null) {
				// There is no break, so with equal entries the last match wins. With no match, the
				// current selection is left as it was.
				for(int i=0;i<measureTypeList.size();i++) {
					m = measureTypeList.get(i);
					if(measureType.equals(m)) {
						setSelectedIndex(i+1);
					}
				}
			}
			else {
				setSelectedIndex(0);
			}
		}
	}
	
	/**
	 * setzt die Auswahl auf den übergebenen Index
	 * @param i
	 */
	public void select(int i) {
		setSelectedIndex(i);
	}
	
	/**
	 * Initialisierung der Maske
	 * @throws Exception
	 */
	private void jbInit() throws Exception {
	}
	public DBFactory getFactory() {
		return factory;
	}
	public void setFactory(DBFactory factory) {
		this.factory = factory;
		init();
	}
	
}
