package frontoffice.Gui.SimpleTree;

import frontoffice.Database.Agreement.Contract;
import frontoffice.Database.Agreement.ContractGroup;
import frontoffice.Database.DBFactory;
import frontoffice.Database.DBObject;
import frontoffice.Database.Measure.Medium;

import java.util.Iterator;

/**
 * knoten fuer einen Baum von Vertraegen, Vertragsguppen und Mediums
 */
public class ContractNode extends SimpleNode {
	private static final long serialVersionUID = -3367556947936973291L;

	/**
	 * creates a new ContractNode object without child nodes
	 * 
	 * @param dbFactory
	 *            referenced DBFactory object
	 * @param node
	 *            typically a String object with the name of the root node
	 * @param isRoot
	 *            define if the created node is the root node
	 */
	public ContractNode(DBFactory dbFactory, String node, boolean isRoot) {
		super(dbFactory, node, isRoot);
		// Only the root loads its children here; other nodes are filled when defineChildNodes
		// runs.
		if (isRoot)
			defineChildNodes();
	}

	/**
	 * creates a new ContractNode object without child nodes
	 * 
	 * @param dbObject
	 *            a DBObject object
	 * @param isRoot
	 *            define if the created node is the root node
	 */
	public ContractNode(DBObject dbObject, boolean isRoot) {
		super(dbObject, isRoot);
		if (isRoot)
			defineChildNodes();
	}

	/**
	 * determins if the current node is a leaf
	 * 
	 * @return true if no childs exist
	 */
	public boolean isLeaf() {
		// A Medium is a leaf with no contract groups, a ContractGroup with neither subgroups nor
		// contracts, a Contract always. The String root and any node whose lookup throws are never
		// leaves.
		boolean ret = false;
		if (node instanceof Medium) {
			Medium g = (Medium) node;
			try {
				ret = g.contractGroups().size() == 0;
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (node instanceof ContractGroup) {
			ContractGroup g = (ContractGroup) node;
			try {
				ret = g.contractGroups().size() == 0
						&& g.contracts().size() == 0;
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (node instanceof Contract)
			ret = true;
		else
			ret = false;
		return ret;
	}

	/**
	 * defines the child nodes of the current node
	 */
	protected void defineChildNodes() {
		// Set before loading, so it stays true even if loading fails part way. Contracts and other
		// types get no children.
		isExpanded = true;
		try {

			if (node instanceof String) {
				addRoot();
			} else if (node instanceof Medium) {
				addMedium((Medium) node);
			} else if (node instanceof ContractGroup) {
				addContractGroup((ContractGroup) node);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}

	}

	/**
	 * define the root node of the tree
	 * 
	 * @throws java.lang.Exception
	 *             any exception
	 */
	protected void addRoot() throws Exception {
		// The top level of this tree is the list of mediums from the factory, not the contract
		// groups.
		Iterator it = dbFactory.mediums().iterator();
		while (it.hasNext())
			this.add(new ContractNode((Medium) it.next(), false));
	}

	/**
	 * defines the child nodes of a Medium object
	 * 
	 * @param medium
	 *            an existing Medium object
	 * @throws java.lang.Exception
	 *             any exception
	 */
	protected void addMedium(Medium medium) throws Exception {
		Iterator it = medium.contractGroups().iterator();
		ContractNode c = null;
		ContractGroup contractGroup = null;

		while (it.hasNext()) {
			contractGroup = (ContractGroup) it.next();
			c = new ContractNode(contractGroup, false);

			this.add(c);
		}
	}

	/**
	 * defines the child nodes of a ContractGroup object
	 * 
	 * @param contractGroup
	 *            an existing ContractGroup object
	 * @throws java.lang.Exception
	 *             any exception
	 */
	protected void addContractGroup(ContractGroup contractGroup)
			throws Exception {
		// Subgroups first, then contracts, so groups are listed above contracts.
		Iterator it = contractGroup.contractGroups().iterator();
		while (it.hasNext()) {
			this.add(new ContractNode((ContractGroup) it.next(), false));
		}
		it = contractGroup.contracts().iterator();
		while (it.hasNext()) {
			this.add(new ContractNode((Contract) it.next(), false));
		}
	}

}
