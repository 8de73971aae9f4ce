package frontoffice.Gui.SimpleTree;

import frontoffice.Database.Balance.Balance;
import frontoffice.Database.DBFactory;
import frontoffice.Database.DBObject;
import frontoffice.Database.Structure.Structure;

/**
 * Knoten fuer Bilanzen
 */
public class BalanceNode extends SimpleNode
{
	private static final long serialVersionUID = 3159681242857704972L;

	/** Knoten mit der angegebenen Bezeichnung. isRoot fuer Root-Node */
	public BalanceNode(DBFactory dbFactory, String node, boolean isRoot)
	{
		super(dbFactory, node, isRoot);
		if (isRoot)
			defineChildNodes();
	}

	/** Knoten fuer DBObject. isRoot fuer Root-Node */
	public BalanceNode(DBObject dbObject, boolean isRoot)
	{
		super(dbObject, isRoot);
		if (isRoot)
			defineChildNodes();
	}

	/**
	 * Eintrag ohne Childs
	 */
	@Override
	public boolean isLeaf()
	{
		// A Balance decides for itself whether it is a leaf. The String root and Structure nodes
		// never count as leaves.
		if (node instanceof frontoffice.Database.Balance.Balance)
			return ((Balance) node).isLeaf();
		else
			return false;
	}

	/** Testet welcher Knoten vorliegt und erzeugt dann die entsprechenden
	 * Child nodes. */
	@Override
	protected void defineChildNodes()
	{
		// Marked expanded before loading, so the flag stays set even if loading throws.
		isExpanded = true;
		try 
		{
			// The String root adds nothing, a Structure adds its balances, and a Balance adds its
			// child balances.
			if (node instanceof String)
				addRoot();
			else if (node instanceof frontoffice.Database.Structure.Structure)
				addStructure((Structure) node);
			else if (node instanceof frontoffice.Database.Balance.Balance)
				addBalance((Balance) node);
		}
		catch (Exception ex) {ex.printStackTrace();}
	}

	/**
	 * Erzeugt die child nodes unter Root
	 */
	protected void addRoot() throws Exception
	{}

	/**
	 * Erzeugt die child nodes unter der Struktur
	 */
	protected void addStructure(Structure structure) throws Exception
	{
		for (Balance g: structure.balances())
			add(new BalanceNode(g, false));
	}

	/**
	 * Erzeugt die child nodes unter der Bilanz
	 */
	protected void addBalance(Balance parent) throws Exception
	{
		for (Balance g: parent.childs())
			add(new BalanceNode(g, false));
	}
}
