/*
 * Builds tree nodes for tariff groups and tariffs. A root node labelled by a string lists the
 * factory's top-level tariff groups, and a group node lists its subgroups and then its tariffs.
 * Only nodes made with isRoot true load their children in the constructor; others start empty
 * until defineChildNodes runs.
 */
package frontoffice.Gui.SimpleTree;

import frontoffice.Database.Agreement.Tariff;
import frontoffice.Database.Agreement.TariffGroup;
import frontoffice.Database.DBFactory;
import frontoffice.Database.DBObject;

import java.util.Iterator;

public class TariffNode extends SimpleNode {
    private static final long serialVersionUID = 2385444769642931343L;

	/**
	 * With isRoot true the children are filled at once; with false the node starts without
	 * children.
	 */
	public TariffNode(DBFactory dbFactory, String node, boolean isRoot){
    	super(dbFactory, node, isRoot);
    	if( isRoot){
            defineChildNodes();
    	}

    }

	public TariffNode(DBObject dbObject, boolean isRoot){
		super(dbObject, isRoot);
    	if( isRoot){
            defineChildNodes();
    	}
	}

	/**
	 * A group is a leaf only when it has neither subgroups nor tariffs, and a tariff is always a
	 * leaf. Any other node, including the string root, is not. If reading the group throws, the
	 * trace is printed and false is returned.
	 */
	public boolean isLeaf() {
    	boolean ret = false;
		if( node instanceof TariffGroup ){
    		TariffGroup t = (TariffGroup) node;
        	try { ret = ( t.tariffGroups().size() == 0 && t.tariffs().size() == 0); } catch (Exception e) {e.printStackTrace();}
    	}
    	else if( node instanceof Tariff ){
    		ret = true;
    	}
        return ret;
	}

    protected void defineChildNodes(){
		// Set before loading, so the node stays marked expanded even when loading throws; the
		// children added before the exception remain.
		isExpanded = true;
    	try {
			if( node instanceof String){
				addRoot();
			} else if( node instanceof TariffGroup ){
    			addTariffGroup( (TariffGroup) node);
    		}
    	}catch (Exception ex){ ex.printStackTrace(); }
    }

    protected void addRoot() throws Exception{
		Iterator<TariffGroup> it = dbFactory.tariffGroups().iterator();
		while( it.hasNext() ) { this.add(new TariffNode( it.next(), false)); }
    }

    /**
     * Subgroups are added before tariffs, so they come first among the children.
     */
    protected void addTariffGroup(TariffGroup tariffGroup) throws Exception{
		Iterator<TariffGroup> it = tariffGroup.tariffGroups().iterator();
		while( it.hasNext() ) { this.add(new TariffNode( it.next(), false) ); }

		Iterator<Tariff> it2 = tariffGroup.tariffs().iterator();
		while( it2.hasNext() ) { this.add(new TariffNode( it2.next(), false) ); }
    }

}
