package frontoffice.Gui.SimpleTree;

import frontoffice.Database.DBFactory;
import frontoffice.Database.DBObject;
import frontoffice.Database.DBObjectList;
import frontoffice.Database.Measure.Medium;
import frontoffice.Database.Structure.Structure;
import frontoffice.Database.Structure.StructureDataSource;
import frontoffice.Database.Structure.StructureRatioRel;
import frontoffice.Database.Structure.StructureTempSource;

/**
 * Knoten im Objektbaum (StructureTreePanel): Objekte, ihre Unterobjekte und, je nach leaf, ihre
 * Quellen. Only a root node builds its children in the constructor.
 */
public class StructureNode extends SimpleNode {
	private static final long serialVersionUID = 2213564512084325906L;

	/** Only structures. */
	public static final int LEAF_STRUCTURE = 1;
	/** Structures and all their data sources. */
	public static final int LEAF_STRUCTUREDATASOURCE = 2;
	/** Structures and the data sources of a measure position. */
	public static final int LEAF_MEASUREPOS = 3;
	/** Structures, data sources, the temporary sources and the ratio relations (formula variables). */
	public static final int LEAF_FORMULA = 4;
	/** Structures, per medium a sum node (StructureMedium) and below it the sources of that medium. */
	public static final int LEAF_MEDIUM = 5;
	/** Structures and the data sources of a channel. */
	public static final int LEAF_CHANNEL = 6;

	protected int leaf = LEAF_STRUCTURE;

	public StructureNode(DBFactory dbFactory, String node, int leaf, boolean isRoot, DBObjectList<DBObject> hideList) {
		super(dbFactory, node, isRoot);
		this.leaf = leaf;
		this.hideList = hideList;
		if (isRoot)
			defineChildNodes();
	}

	public StructureNode(DBObject dbObject, int leaf, boolean isRoot, DBObjectList<DBObject> hideList) {
		super(dbObject, isRoot);
		this.leaf = leaf;
		this.hideList = hideList;
		if (isRoot)
			defineChildNodes();
	}

	public StructureNode(StructureMedium structureMedium, int leaf, DBObjectList<DBObject> hideList) {
		super(structureMedium, false);
		this.leaf = leaf;
		this.hideList = hideList;
	}

	/**
	 * A structure is a leaf when nothing of it is shown below it; sources are always leaves.
	 */
	@Override
	public boolean isLeaf() {
		if (node instanceof Structure) {
			Structure s = (Structure) node;
			try {
				return s.childs().size() == 0 && (leaf == LEAF_STRUCTURE || sources(s).size() == 0)
						&& (leaf != LEAF_FORMULA || (s.structureTempSources().size() == 0 && s.structureRatioRels().size() == 0));
			} catch (Exception e) {
				e.printStackTrace();
				return false;
			}
		}
		return !(node instanceof String || node instanceof StructureMedium);
	}

	@Override
	protected void defineChildNodes() {
		isExpanded = true;
		try {
			if (node instanceof String) {
				for (Structure s : dbFactory.structures()) {
					add(new StructureNode(s, leaf, false, hideList));
				}
			} else if (node instanceof Structure) {
				addStructure((Structure) node);
			} else if (node instanceof StructureMedium) {
				StructureMedium m = (StructureMedium) node;
				addSources(m.getStructure().structureDataSources(m.getMedium()));
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	protected void addStructure(Structure structure) throws Exception {
		for (Structure s : structure.childs()) {
			if (!toHide(s))
				add(new StructureNode(s, leaf, false, hideList));
		}
		if (leaf == LEAF_STRUCTURE) {
			return;
		}
		if (leaf == LEAF_MEDIUM) {
			for (Medium medium : structure.mediums()) {
				add(new StructureNode(new StructureMedium(structure, medium), leaf, hideList));
			}
			return;
		}
		addSources(sources(structure));
		if (leaf == LEAF_FORMULA) {
			for (StructureTempSource t : structure.structureTempSources()) {
				add(new StructureNode(t, leaf, false, hideList));
			}
			for (StructureRatioRel r : structure.structureRatioRels()) {
				add(new StructureNode(r, leaf, false, hideList));
			}
		}
	}

	protected void addSources(DBObjectList<StructureDataSource> list) {
		for (StructureDataSource d : list) {
			if (!toHide(d) && !toHide(d.getMeasurePos()) && !toHide(d.getChannel()))
				add(new StructureNode(d, leaf, false, hideList));
		}
	}

	/**
	 * The data sources of structure that this tree shows: only those of a measure position or of
	 * a channel in these modes, else all.
	 */
	protected DBObjectList<StructureDataSource> sources(Structure structure) throws Exception {
		DBObjectList<StructureDataSource> list = new DBObjectList<StructureDataSource>();
		for (StructureDataSource d : structure.structureDataSources()) {
			if ((leaf != LEAF_MEASUREPOS || d.getMeasurePos() != null) && (leaf != LEAF_CHANNEL || d.getChannel() != null))
				list.add(d);
		}
		return list;
	}
}
