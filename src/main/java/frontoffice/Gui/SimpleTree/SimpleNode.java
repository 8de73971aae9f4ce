/*
 * Base class for lazily filled JTree nodes: each constructor stores the displayed object in node
 * (and, except for the no-argument one, as the Swing user object) and takes the DBFactory from
 * that object or from the first list element when there is one. Subclasses supply
 * defineChildNodes, which expand runs only while isExpanded is false and reload runs after
 * clearing the children. allChilds walks the whole subtree, expanding each node and recording the
 * parent links that parentSimpleNodes later follows back up.
 */
package frontoffice.Gui.SimpleTree;

import frontoffice.Database.Clearing.CPMedium;
import frontoffice.Database.Communication.DeviceLocation;
import frontoffice.Database.DBFactory;
import frontoffice.Database.DBObject;
import frontoffice.Database.DBObjectList;
import frontoffice.Database.Measure.InOutObject;
import frontoffice.Database.Monitoring.MonitoringType;
import frontoffice.Database.Reporting.ReportType;
import frontoffice.Database.Security.DBGroup;

import java.util.ArrayList;
import java.util.Enumeration;

import javax.swing.tree.DefaultMutableTreeNode;

@SuppressWarnings("serial")
public abstract class SimpleNode extends DefaultMutableTreeNode{
  /**
   * Stays null for the constructors taking InOutObject, MonitoringType, ReportType, CPMedium or a
   * plain Object, and for an empty list.
   */
  protected DBFactory dbFactory = null;
  protected Object node = null;
  protected boolean hasChanged = false;
  boolean isExpanded = false;
  boolean isRoot = false;
  SimpleNode parentSimpleNode = null;
  /**
   * Objects listed here are reported by toHide; while it is null, nothing counts as hidden.
   */
  DBObjectList<DBObject> hideList = null;
  
  public SimpleNode(){
  }
  public SimpleNode(Object userObject,boolean allowsChildren,boolean isRoot ){
    super(userObject,allowsChildren);
    this.isRoot = isRoot;
  }
  
  public SimpleNode(DBFactory dbFactory,String node,boolean isRoot){
    super(node,true);
    this.dbFactory = dbFactory;
    this.node = node;
    this.isRoot = isRoot;
  }
  public SimpleNode(DBObjectList<DeviceLocation> list,String node,boolean isRoot){
    super(node,true);
    // An empty list leaves dbFactory null, since there is no element to ask for it.
    if(list.size() > 0) dbFactory = list.get(0).getDBFactory();
    this.node = node;
    this.isRoot = isRoot;
  }
  
  public SimpleNode(ArrayList<DBGroup> list,String node,boolean isRoot){
    super(node,true);
    if(list.size() > 0) dbFactory = list.get(0).getDBFactory();
    this.node = node;
    this.isRoot = isRoot;
  }
  
  public SimpleNode(DBObject dbObject,boolean isRoot){
    super(dbObject);
    dbFactory = dbObject.getDBFactory();
    node = dbObject;
    this.isRoot = isRoot;
  }
  
  public SimpleNode(InOutObject inOut,boolean isRoot){
    super(inOut);
    node = inOut;
    this.isRoot = isRoot;

  }
  
  public SimpleNode(MonitoringType m,boolean isRoot){
    super(m);
    node = m;
    this.isRoot = isRoot;
  }
  
  public SimpleNode(Object object,boolean isRoot){
    super(object);
    node = object;    
    this.isRoot = isRoot;
  }
  
  public SimpleNode(ReportType reportType,boolean isRoot){
    super(reportType);
    node = reportType;    
    this.isRoot = isRoot;
  }

  public SimpleNode(CPMedium object,boolean isRoot){
    super(object);
    node = object;    
    this.isRoot = isRoot;
  }
  
  public boolean toHide(DBObject o){
    boolean ret = false;
    if(hideList != null){
      ret = hideList.contains(o);
    }
    return ret;
  }
  
  public void setHasChanged(boolean changed){
    hasChanged = changed;
  }
  
  public boolean hasChanged(){
    return hasChanged;
  }
  
  public ArrayList<SimpleNode> allChilds(){
    return allChilds(this);
  }
  
  /**
   * Pre-order walk: the node itself, then each child's subtree in child order, so a root R with
   * children X (holding Z) and Y yields [R, X, Z, Y]. Expanding first makes defineChildNodes build
   * the children before they are enumerated, and each child gets its parent link set on the way
   * down.
   */
  protected ArrayList<SimpleNode>allChilds(SimpleNode simpleNode){
    SimpleNode lNode = null;
    ArrayList<SimpleNode>list = new ArrayList<SimpleNode>();
    list.add(simpleNode);
    simpleNode.expand();
    Enumeration e = simpleNode.children();
    while(e.hasMoreElements()){
      lNode = (SimpleNode)e.nextElement();
      lNode.setParentSimpleNode(simpleNode);
      list.addAll(allChilds(lNode));
    }
    return list;
  }
    
  public Object getNode(){
    return node;
  }
  
  protected abstract void defineChildNodes();
  
  public boolean isExpanded(){
    return isExpanded;
  }

  /**
   * Clears the children and rebuilds them unconditionally, resetting isExpanded first; the
   * children list of DefaultMutableTreeNode stays null until a child is added, hence the null
   * check.
   */
  public void reload(){
    isExpanded = false;
    if(children != null) children.clear();
    defineChildNodes();
  }
  
  /**
   * Builds children only while isExpanded is false; expandTest skips this check and always calls
   * defineChildNodes.
   */
  public void expand(){
    if( ! isExpanded ){
      defineChildNodes();
    }
  }
    
  public void expandTest(){
    defineChildNodes();
  }

  public SimpleNode getParentSimpleNode(){
    return parentSimpleNode;
  }
    public void setParentSimpleNode(SimpleNode parentSimpleNode){
    this.parentSimpleNode = parentSimpleNode;
  }
  
  
  /**
   * Follows parentSimpleNode links upward, then reverses them so the result runs from the topmost
   * ancestor to the direct parent and leaves this node out: for C under B under A it gives [A, B].
   * Links exist only where allChilds or setParentSimpleNode set them, so an unset link ends the
   * walk early.
   */
  public ArrayList<SimpleNode> parentSimpleNodes(){
    ArrayList<SimpleNode> listRec = new ArrayList<SimpleNode>();
    SimpleNode n = null;
    ArrayList<SimpleNode> list = new ArrayList<SimpleNode>();
    for(n = this;n.getParentSimpleNode() != null;n= n.getParentSimpleNode()){
      listRec.add(n.getParentSimpleNode());
    }
    for(int i = listRec.size() -1;i>= 0;i--){
      list.add(listRec.get(i));
    }
    return list;
  }
}
