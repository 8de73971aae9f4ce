/*
 * Panels for the data-source structure tree. The first two are rooted at a label; the third is
 * rooted at a given structure.
 */
package frontoffice.Gui.Tree;

import frontoffice.Database.DBFactory;
import frontoffice.Database.Structure.Structure;

import java.awt.Dimension;
import java.util.ResourceBundle;

/**
 * JPanel mit Tree in dem die Structur Elemente dargestellt werden
 */
public class StructureDataSourceTreePanel extends MarkTreePanel {
	
	private static final long serialVersionUID = -4063457391386247713L;
	/**
	 * Loaded when the class is initialised; a missing bundle fails that initialisation.
	 */
	static ResourceBundle res = ResourceBundle.getBundle("res.frontoffice.Gui.SimpleTree.Res");

	/**
	 * Erzeugt Tree zur Strukturverwaltnung
	 * @param dbFactory
	 */
	public StructureDataSourceTreePanel(DBFactory dbFactory) {
		super(dbFactory);
		if (dbFactory!=null){
			// The root label comes from the bundle key "objekte".
			setRootTreeNode(new StructureDataSourceNode(dbFactory, res.getString("objekte")));
			setMinimumSize(new Dimension(20, 50));
			setPreferredSize(new Dimension(300, 250));
		}
	}
	
	/**
	 * Erzeugt Tree zur Strukturverwaltnung
	 * @param dbFactory
	 * @param name
	 */
	public StructureDataSourceTreePanel(DBFactory dbFactory, String name) {
		super(dbFactory);
		if (dbFactory!=null){
			setRootTreeNode(new StructureDataSourceNode(dbFactory, name));
			setMinimumSize(new Dimension(20, 50));
			setPreferredSize(new Dimension(300, 250));
		}
	}
  
	/**
	 * The structure must not be null. Its factory is used without a null check, and the root is
	 * the structure itself instead of a label.
	 */
	public StructureDataSourceTreePanel(Structure structure) {
		super(structure.getDBFactory());
		setRootTreeNode(new StructureDataSourceNode(structure));
		setMinimumSize(new Dimension(20, 50));
		setPreferredSize(new Dimension(300, 250));
	}
}
