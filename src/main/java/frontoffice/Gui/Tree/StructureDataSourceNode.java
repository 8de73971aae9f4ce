/*
 * Builds a structure tree whose leaves are data sources. A String root lists the factory's
 * structures. Each Structure node adds its child structures first and then its data sources.
 * Because child structures are built with the same constructor, the whole structure hierarchy is
 * loaded when the root is created.
 */
package frontoffice.Gui.Tree;

import frontoffice.Database.DBFactory;
import frontoffice.Database.DBObject;
import frontoffice.Database.Structure.Structure;
import frontoffice.Database.Structure.StructureDataSource;

/**
 * Baumaufbau für den Tree mit den Elementen
 * einer Struktur
 */
public class StructureDataSourceNode extends MarkNode {

	private static final long serialVersionUID = 1362100709922152647L;

	/**
	 * Wurzelknoten mit der Factory der DB
	 * @param factory
	 * @param node
	 */
	public StructureDataSourceNode(DBFactory factory, String node) {
		super(factory, node);
		defineChildNodes();
	}

	/**
	 * Only Structure objects load children; a StructureDataSource node stays empty.
	 */
	public StructureDataSourceNode(DBObject dbObject){
		super(dbObject);
		if (dbObject instanceof Structure){
			defineChildNodes();
		}
	}

	public StructureDataSourceNode() {
		super();
	}

	public boolean isLeaf(){
		if (node instanceof StructureDataSource){
			return true;
		}
		else{
			return false;		
		}
	}

	/**
	 * Errors are printed; children added before the failure remain.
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
			add(new StructureDataSourceNode((Structure)d));
		}
	}

	protected void addStructure(Structure structure) throws Exception{
		// Child structures come before data sources in the child order.
		for (Structure s : structure.childs()){
			add(new StructureDataSourceNode(s));
		}
		for (StructureDataSource s : structure.structureDataSources()){
			add(new StructureDataSourceNode(s));
		}

	}
}
