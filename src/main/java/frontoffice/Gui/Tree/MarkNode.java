/*
 * Base tree node that carries a check status and loads its children lazily. Setting a status
 * pushes FULLCHECKED or UNCHECKED down to every child, then recomputes each ancestor from its
 * children. As a result, a parent shows ALLCHECKED when all its children are checked and
 * PARTIALCHECKED when only some are. Subclasses supply defineChildNodes, which expand and
 * allChilds use to load children on demand.
 */
package frontoffice.Gui.Tree;

import frontoffice.Database.DBFactory;
import frontoffice.Database.DBObject;
import frontoffice.Database.Monitoring.MonitoringType;

import java.util.ArrayList;
import java.util.Enumeration;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;

public abstract class MarkNode extends DefaultMutableTreeNode  {
  protected DBFactory factory = null;
  protected Object node=null;
  protected boolean areChildrenDefined = false;
	protected boolean hasChanged=false;
	protected boolean isExpanded=false;
  ArrayList<MarkNode> allChilds=null;
  
  public final static int UNCHECKED=0;
  public final static int PARTIALCHECKED=1;
  public final static int FULLCHECKED=2;
  /**
   * ALLCHECKED is derived from children, while FULLCHECKED is set directly and checkAllSelected
   * keeps it unchanged.
   */
  public final static int ALLCHECKED=4;
  protected int checkStatus=0;

  
  public MarkNode() {
  }
  
  public int getCheckStatus(){
	return checkStatus;  
  }

  public MarkNode(Object userObject, boolean allowsChildren) {
    super(userObject,allowsChildren);
  }
  
  public MarkNode(DBFactory factory,String node){
	  super(node,true);
      this.factory=factory;
      this.node=node;
	  
  }
  
  public MarkNode(DBObject dbObject) {
      super(dbObject);
      factory = dbObject.getDBFactory();
      node=dbObject;
   }
  
  public MarkNode(MonitoringType node){
    super(node,true);
    this.node=node;
  }

  public void setCheckStatus(int status){
    checkStatus=status;
    checkChilds(status);
	// Each parent is cast to MarkNode, so every node above this one must be a MarkNode.
	if(parent!=null)
		((MarkNode)parent).checkAllSelected();
  }
  
  public void setCheckStatusNoChilds(int status){
	    checkStatus=status;
		if(parent!=null)
			((MarkNode)parent).checkAllSelected();
	  }
  
  public void setHasChanged(boolean changed){
	  hasChanged=changed; 
  }
  
  public boolean hasChanged(){
	  return hasChanged; 
  }
  
  /**
   * Derives this node's status from its children and propagates the check up to the root.
   */
  public void checkAllSelected(){
	Enumeration<TreeNode> e = children(); 
	MarkNode node=null;
	int selectCount=0;
	int selectPCount=0;
	int totalCount=0;
	while(e.hasMoreElements()){
		node=(MarkNode)e.nextElement();
		if(node.getCheckStatus()==MarkNode.FULLCHECKED||node.getCheckStatus()==MarkNode.ALLCHECKED)
			selectCount++;
		else if(node.getCheckStatus()==MarkNode.PARTIALCHECKED)
			selectPCount++;
		totalCount++;
	}
	
	// A directly set FULLCHECKED is never downgraded here. Otherwise, three children with two
	// FULLCHECKED and one UNCHECKED give PARTIALCHECKED, and three checked children give
	// ALLCHECKED. With no checked or partial children, a derived status falls back to UNCHECKED.
	if(checkStatus!=MarkNode.FULLCHECKED){
		if(selectCount>0){
			if(totalCount==selectCount)
				checkStatus=MarkNode.ALLCHECKED;
			else
				checkStatus=MarkNode.PARTIALCHECKED;
		}
		else if(selectPCount>0)
			checkStatus=MarkNode.PARTIALCHECKED;
		else if(checkStatus==MarkNode.PARTIALCHECKED||checkStatus==MarkNode.ALLCHECKED)
			checkStatus=MarkNode.UNCHECKED;
	}
	
	// Repeats at each level, so every ancestor up to the root is recomputed.
	if(parent!=null)
		((MarkNode)parent).checkAllSelected();
}
  
  public abstract boolean isLeaf();

  public ArrayList<MarkNode> allChilds(){
    // Built on the first call and returned from the cache afterwards.
    if(allChilds==null)
    allChilds=allChilds(this);
    return allChilds;
  }
  
  /**
   * Pre-order list starting with markNode itself; expanding each node first loads its children, so
   * the whole subtree is included.
   */
  protected ArrayList<MarkNode> allChilds(MarkNode markNode){
    ArrayList<MarkNode> list=new ArrayList<MarkNode>();
    list.add(markNode);
    markNode.expand();
    MarkNode lNode=null;
    Enumeration<TreeNode> e=markNode.children();
    while(e.hasMoreElements()){
      lNode=(MarkNode)e.nextElement();
      list.addAll(allChilds(lNode));
    }
    return list;
  }
   
  public void checkChilds(int status) {
	    MarkNode lNode=null;
		// Only FULLCHECKED and UNCHECKED reach children; each child repeats this for its own
		// children, so the whole subtree is set.
		if(status==MarkNode.FULLCHECKED||status==MarkNode.UNCHECKED){
		   Enumeration<TreeNode> e=children();
		   while(e.hasMoreElements()){
			 lNode=(MarkNode)e.nextElement();
			 lNode.setCheckStatus(status);
		   }
		   return;
		 }
	  }
  
  protected abstract void defineChildNodes();
  
  public void expand(){
	// The subclasses here set isExpanded in defineChildNodes, so their children are loaded at most
	// once.
	if(!isExpanded){
	  defineChildNodes();	
	}
  }
    
}
