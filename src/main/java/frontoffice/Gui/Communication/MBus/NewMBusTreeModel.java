package frontoffice.Gui.Communication.MBus;

import frontoffice.Database.Communication.IMBusDevice;
import frontoffice.Database.Communication.MBusData;

import javax.swing.event.TreeModelListener;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

/**
 * The root is the string "MBus". Its children are the headers of mBusDevice between from and till.
 * Each header's children are the data rows with the header's timestamp. Listeners are ignored, so
 * a new range needs a new model.
 */
public class NewMBusTreeModel implements TreeModel
{
	private IMBusDevice mBusDevice;
	long from = 0;
	long till = 0;
	
	public NewMBusTreeModel(IMBusDevice mBusDevice, long from, long till)
	{
		this.mBusDevice = mBusDevice;
		// Headers are reloaded once, when the model is built.
		this.mBusDevice.reloadmBusDataHeader();
		this.from = from;
		this.till = till;
	}
	
	public void addTreeModelListener(TreeModelListener treeModelListener)
	{
	}

	
	/**
	 * @see javax.swing.tree.TreeModel#getChild(Object, int)
	 */
	public Object getChild(Object o, int i)
	{
		Object ret = null;
		try{
			// Any String node counts as the root. On error, the trace is printed and null is
			// returned.
			if(o instanceof String){
				ret = mBusDevice.mBusDataHeader(from, till).get(i);
			}else{
				MBusData d = (MBusData)o;
				// wann kann es sich nicht um einen Header handeln
				if(d.getMBusDevice() != null){
					ret = d.getMBusDevice().mBusData(d.getTimeStamp()).get(i);
				}else{
					ret = d.getDevice().mBusData(d.getTimeStamp()).get(i);
				}
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		return ret;
	}

	/**
	 * @see javax.swing.tree.TreeModel#getChildCount(Object)
	 */
	public int getChildCount(Object o)
	{
		/**
		 * es kann sein das es ein parent hat, meint ist wenn der
		 * wert ein array enthaelt, in diesem hall muessen die kinder
		 * angelegt werden, und damit verknuepft werden.
		 */
		
		int ret = 0;
		try{
			if(o instanceof String){
				ret = mBusDevice.mBusDataHeader(from, till).size();
			}else{
				MBusData d = (MBusData)o;
				// wann kann es sich nicht um einen Header handeln
				
				// !!! Treeview VersionImplementierung
				if(d.getMBusDevice() != null){
					// Times are reloaded on every count query, before the rows with the header's
					// timestamp are sized.
					d.getMBusDevice().reloadMBusDataListTime();
					ret = d.getMBusDevice().mBusData(d.getTimeStamp()).size();
				}else{
					d.getDevice().reloadMBusDataListTime();
					ret = d.getDevice().mBusData(d.getTimeStamp()).size();
				}
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		return ret;
	}

	/**
	 * @see javax.swing.tree.TreeModel#getIndexOfChild(Object, Object)
	 */
	public int getIndexOfChild(Object parent, Object child)
	{
		int ret = 0;
		try{
			// Any other parent type yields 0. A child missing from the list yields -1 through
			// indexOf.
			if(parent instanceof String){
				MBusData d = (MBusData)child;
				ret = mBusDevice.mBusDataHeader(from, till).indexOf(d);
			}else if(parent instanceof IMBusDevice){
				IMBusDevice device = (IMBusDevice)parent;
				MBusData d = (MBusData)child;
				ret = device.mBusData(d.getTimeStamp()).indexOf(d);
			}else if(parent instanceof MBusData){
				MBusData p = (MBusData)parent;
				if(p.getMBusDevice() != null){
					ret = p.getMBusDevice().mBusData(p.getTimeStamp()).indexOf(child);
				}else{
					ret = p.getDevice().mBusData(p.getTimeStamp()).indexOf(child);
				}
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		return ret;
	}

	/**
	 * @see javax.swing.tree.TreeModel#getRoot()
	 */
	public Object getRoot()
	{
		return "MBus";
	}

	/**
	 * @see javax.swing.tree.TreeModel#isLeaf(Object)
	 */
	public boolean isLeaf(Object node)
	{
		
		// Treeview Version Implementierung
		if(node instanceof MBusData){
			// An MBusData is a leaf unless it is a parent; the root is never a leaf.
			return !(((MBusData) node).isParent());
		}
		return false;
	}

	/**
	 * @see javax.swing.tree.TreeModel#removeTreeModelListener(javax.swing.event.TreeModelListener)
	 */
	public void removeTreeModelListener(TreeModelListener paramTreeModelListener)
	{
	}

	/**
	 * @see javax.swing.tree.TreeModel#valueForPathChanged(javax.swing.tree.TreePath, Object)
	 */
	public void valueForPathChanged(
			TreePath paramTreePath,
			Object paramObject)
	{
	}
}
