/*
 * Combo box that lists the mediums read from a DBFactory, each shown as a localized name plus
 * unit, and maps the selected index back to a Medium. The factory constructor fills the list
 * through init, so item positions match mediumList positions. getMedium and select both depend on
 * that match, and select picks a default medium when given null.
 */
package frontoffice.Gui.Tools;

import frontoffice.Database.DBFactory;
import frontoffice.Database.DBObjectList;
import frontoffice.Database.Measure.Medium;

import java.util.Iterator;
import java.util.ResourceBundle;

import javax.swing.JComboBox;

public class MediumSelect extends JComboBox {
	private static final long serialVersionUID = 3149496302096251202L;
	static ResourceBundle res = ResourceBundle.getBundle(
			  "res.frontoffice.Gui.Tools.Res");
	DBFactory factory = null;
	DBObjectList<Medium> mediumList = null;

	public MediumSelect() {
		 try  {
		      jbInit();
		   } catch (Exception e)  {
		      e.printStackTrace();
		   }

	}
	public MediumSelect(DBFactory factory) {
		this.factory=factory;
		init();
	    try  {
	        jbInit();
	    } catch (Exception e)  {
	        e.printStackTrace();
	    }
	  }
	
	
	protected void init() {
		Medium medium = null;
		try {
			mediumList = factory.mediums();
			String name=null;
			for (Iterator<?> iter = mediumList.iterator(); iter.hasNext();) {
				medium = (Medium) iter.next();
				try {
					// The key is the lowercase name with spaces and slashes turned into
					// underscores, so "Hot Water/Steam" becomes "hot_water_steam"; if getString
					// throws, the plain name is shown instead.
					name=res.getString(medium.getName().toLowerCase().replace(' ','_').replace('/','_'));
				} catch (Exception e) {
					name=medium.getName() ;
				}
				addItem( name+ " - " +medium.getUnit());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		setSelectedIndex(0);
	}

	public Medium getMedium() {
		Medium ret = null;
		int i = getSelectedIndex();
		if (i >= 0) {
			ret = mediumList.get(i);
		}
		return ret;
	}

	public void select(Medium medium) {
		Medium m = null;
		if (medium == null) {
            try {
				medium =  Medium.get(factory,1);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
        }
		// There is no break, so if several entries equal the medium the last one stays selected;
		// if none matches, the selection is left unchanged.
		for (int i = 0; i < mediumList.size(); i++) {
			m = mediumList.get(i);
			if (medium.equals(m)) {
				setSelectedIndex(i);
			}
		}
	}

	public void select(int i) {
		setSelectedIndex(i);
	}
  
	private void jbInit() throws Exception {
	}
}
