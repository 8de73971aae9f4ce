/*
 * Offers a combo box whose first item is a prompt and whose remaining items show the entries of a
 * GradTag list in order. Item i+1 stands for list element i. getGradTag and select convert between
 * the two with that offset of one. The list comes either from the factory or from the caller, and
 * init fills the items from it.
 */
package frontoffice.Gui.Structure;

import frontoffice.Database.DBFactory;
import frontoffice.Database.DBObjectList;
import frontoffice.Database.Structure.GradTag;

import java.util.ResourceBundle;

import javax.swing.JComboBox;

public class SelectGradTag extends JComboBox {

	private static final long serialVersionUID = 3149496302096251202L;
	
	/**
	 * Provides the text for the first, prompt item.
	 */
	static ResourceBundle res = ResourceBundle.getBundle("res.frontoffice.Gui.Tools.Res");
	DBFactory factory = null;
	/**
	 * Its order must match the combo items after index 0, because selection indices are mapped
	 * directly onto it.
	 */
	DBObjectList<GradTag> gradTagList = null;
	
	
	// Konstruktor
	public SelectGradTag() {
		try {
			jbInit();
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	public SelectGradTag(DBFactory factory) {
		this.factory = factory;
		try {
			gradTagList = this.factory.gradTags();
			init();
			jbInit();
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Konstruktor
	 * @param factory
	 * @param gradTagList
	 */
	public SelectGradTag(DBFactory factory,DBObjectList<GradTag> gradTagList) {
		this.factory = factory;
		try {
			this.gradTagList = gradTagList;
			init();
			jbInit();
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}


	
	/**
	 * init
	 */
	protected void init() {
		try {
			String name = null;
			addItem(res.getString("auswahl"));
			for (GradTag gradTag:gradTagList) {
				try {
					// If reading the postal code or city throws, the entry is labelled by its name
					// instead.
					name = gradTag.getPostalCode()+" "+gradTag.getCity();
				} catch (Exception e) {
					name = gradTag.getName();
				}
				addItem(name);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Starts on the prompt item, so getGradTag returns null until the user picks an entry.
		setSelectedIndex(0);
	}
	
	/**
	 * Methode gibt den ausgewählten GradTag zurück. 
	 * @return null, wenn nichts ausgewählt wurde oder GradTag
	 */
	public GradTag getGradTag() {
		GradTag ret = null;
		int i = getSelectedIndex();
		// Index 0 is the prompt and yields null; for example, index 3 returns list element 2.
		if (i>0)
			ret = gradTagList.get(i-1);
		return ret;
	}
	
	/**
	 * Methode stellt den angegebenen GradTag ein
	 * @param gradTag
	 */
	public void select(GradTag gradTag) {
		GradTag m = null;
		if (gradTag != null) {
			for (int i=0; i<gradTagList.size(); i++) {
				m = gradTagList.get(i);
				// The loop does not stop at a match, so the last equal entry wins; with no match,
				// the current selection stays unchanged.
				if (gradTag.equals(m)) {
					setSelectedIndex(i+1);
				}
			}
		} 
		else
			setSelectedIndex(0);
	}
	
	/**
	 * Initialisierung der Oberfläche
	 * @throws Exception
	 */
	private void jbInit() throws Exception {
	}
} // end of class SelectGradTag
