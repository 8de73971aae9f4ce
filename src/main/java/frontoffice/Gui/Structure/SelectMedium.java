/*
 * Combo box that lists the factory's mediums, each shown as a localized name plus its unit,
 * optionally after a Default entry. That extra entry sits at index 0, so getMedium and select
 * shift indices by one when showDefault is set, keeping combo positions aligned with mediumList.
 */
package frontoffice.Gui.Structure;

import frontoffice.Database.DBFactory;
import frontoffice.Database.DBObjectList;
import frontoffice.Database.Measure.Medium;

import java.util.ResourceBundle;

import javax.swing.JComboBox;

public class SelectMedium extends JComboBox {
	private static final long serialVersionUID = 3149496302096251202L;
	static ResourceBundle res=ResourceBundle.getBundle("res.frontoffice.Gui.Tools.Res");
	
	DBFactory factory = null;
	DBObjectList<Medium> mediumList = null;
	boolean showDefault=true;
	
	public SelectMedium() {
		try {
	      jbInit();
	    }
	    catch(Exception e) {
	      e.printStackTrace();
	    }
	}
	public SelectMedium(DBFactory factory,boolean showDefault) {
		this.factory = factory;
		this.showDefault = showDefault;  
		init();
		try {
			jbInit();
		}
		catch(Exception e) {
			e.printStackTrace();
		}
	}

	  protected void init() {
		  try {
			  mediumList = factory.mediums();
			  String name = null;
			  if(showDefault)
				  addItem("Default");
			  for(Medium medium:mediumList) {
				  try {
				  // The resource key is the lower-case name with spaces and slashes turned into
				  // underscores, so Hot Water/Steam becomes hot_water_steam; if the key is
				  // missing, the raw name is used.
				  name = res.getString(medium.getName().toLowerCase().replace(' ','_').replace('/','_'));
				  } catch(Exception e) {
					  name = medium.getName();
				  } 
				  addItem(name + " - " + medium.getUnit());
			  }
		  } catch(Exception e) {
			  e.printStackTrace();
		  }
		  setSelectedIndex(0);
	  }
	  
	  public Medium getMedium() {
		  Medium ret = null;
		  int i = getSelectedIndex();
		  // With showDefault, index 0 yields null and index 3 maps to mediumList.get(2); without
		  // it the index maps directly, and no selection (-1) yields null.
		  if(showDefault) {
			  if(i > 0)
				  ret = mediumList.get(i-1);
		  } else {
			  if(i >= 0)
				  ret = mediumList.get(i);
		  }
		  return ret;
	  }

	  public void select(Medium medium) {
		  Medium m = null;
		  // A null medium falls back to Medium.STROM. The loop below does not stop at a match, so
		  // the last equal entry decides the selection.
		  if(medium == null) {
			  try { 
				  medium = Medium.get(factory,Medium.STROM);
			  } catch(Exception ex) {
				  ex.printStackTrace();
			  }
		  }
		  for(int i=0;i<mediumList.size();i++) {
			  m = mediumList.get(i);
			  if(medium.equals(m)) {
				  if(showDefault)
					  setSelectedIndex(i+1);
				  else
					  setSelectedIndex(i);
			  }
		  }
	  }
	  
	  private void jbInit() throws Exception  {
	  }
	}
