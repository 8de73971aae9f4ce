/*
 * Builds a structure tree whose leaves are structure functions. A String root lists all
 * structures. Each Structure node adds its child structures and then its functions. Since children
 * are built with the same constructor, the full hierarchy is loaded when the root is created.
 */
package frontoffice.Gui.Tree;

import frontoffice.Database.DBFactory;
import frontoffice.Database.DBObject;
import frontoffice.Database.Structure.Structure;
import frontoffice.Database.Structure.StructureFunction;

/**
 * Baumaufbau für den Tree mit den Elementen
 * einer Struktur
 */
public class StructureFunctionNode extends MarkNode {

	private static final long serialVersionUID = 1362100709922152647L;

	/**
	 * Wurzelknoten mit der Factory der DB
	 * @param dbFactory
	 * @param node
	 */
	public StructureFunctionNode(DBFactory dbFactory, String node) {
		super(dbFactory, node);
		defineChildNodes();
	}

	/**
	 * Children load only for a Structure; StructureFunction nodes are leaves.
	 */
	public StructureFunctionNode(DBObject dbObject){
		super(dbObject);
		if (dbObject instanceof Structure){
			defineChildNodes();
		}
	}

	public StructureFunctionNode() {
		super();
	}

	public boolean isLeaf(){
		if (node instanceof StructureFunction){
			return true;
		}
		else{
			return false;		
		}
	}

	/**
	 * Errors are printed, and the children added before the failure stay in the node.
	 */
	protected void defineChildNodes(){
		areChildrenDefined = false;
		isExpanded = true;
		try {
			if (node instanceof String){
				addRoot();
			}
			else if (node instanceof Structure){
				addStructure((Structure)node);
			}
		}
		catch (Exception ex){
			ex.printStackTrace();
		}
	}

	protected void addRoot() throws Exception{
		for (Object d : factory.structures()){
			add(new StructureFunctionNode((Structure)d));
		}
	}

	protected void addStructure(Structure structure) throws Exception{
		// Sub-structures are added before the functions.
		for (Structure s : structure.childs()){
			add(new StructureFunctionNode(s));
		}
		for (StructureFunction s : structure.structureFunctions()){
			add(new StructureFunctionNode(s));
		}

	}
}
