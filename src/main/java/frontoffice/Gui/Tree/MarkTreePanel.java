/*
 * Shows a tree of MarkNode objects in a scroll pane and lets callers mark, query and reset the
 * check status of its nodes. The constructor builds the renderer and editor once, and each
 * setRootTreeNode call replaces the JTree and its model while reusing them. Until setRootTreeNode
 * has run, model and jTree1 are null, so the marking, query and expansion methods need a root
 * first. Expansion goes through the adapter to jTree1_treeWillExpand, which lets the node load its
 * children. Registered TreeListeners get changes through noteChanged, and F5 reloads the model.
 */
package frontoffice.Gui.Tree;

import frontoffice.Database.DBFactory;
import frontoffice.Database.DBObject;
import frontoffice.Gui.F5Listener;
import frontoffice.Gui.MainFrame;
import frontoffice.Gui.SimpleTree.TreePara;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.ExpandVetoException;
import javax.swing.tree.TreeCellEditor;
import javax.swing.tree.TreeCellRenderer;
import javax.swing.tree.TreePath;

public class MarkTreePanel  extends JPanel implements F5Listener{
  
  private static final long serialVersionUID = -5445596351233245134L;
  
  BorderLayout borderLayout1 = new BorderLayout();
  JScrollPane jScrollPane1 = null;
  JTree jTree1 = null;
  DefaultTreeModel model = null;
  TreeCellRenderer renderer = null;
  TreeCellEditor editor = null;
  /**
   * Plain list: the same listener can be added twice and is then notified twice.
   */
  ArrayList<TreeListener> listenerList = new ArrayList<>();

  DBFactory factory = null;
	 
  //--------------------------------------------------------------------------
  //	constructor
  //--------------------------------------------------------------------------
  public MarkTreePanel(DBFactory factory) {
    // Any exception here is printed and swallowed, so the panel can be left without a renderer or
    // without the F5 registration.
    try {
    	this.factory = factory;
    	// Must run before setRootTreeNode, which casts editor to MarkEditor and installs both
    	// objects on each new tree.
    	initRenderer();
    	jbInit();
    	MainFrame.getDefault().addF5Listener(this);
    }
    catch(Exception ex) {
      ex.printStackTrace();
    }
  }  // public MarkTreePanel(...)

   
  //--------------------------------------------------------------------------
  //	Methods
  //--------------------------------------------------------------------------
  void jbInit() throws Exception {
    this.setLayout(borderLayout1);
    jScrollPane1 = new JScrollPane();
    this.add(jScrollPane1, BorderLayout.CENTER);
    jScrollPane1.getViewport().add(jTree1, null);
  }

  public void initRenderer(){
	  // The show-city setting is read once here; trees built later keep it even if the parameter
	  // changes.
	  boolean isShowCity = TreePara.getDefault(factory).isShowCityActive();
	  renderer = new MarkRenderer(isShowCity);
	  editor = new MarkEditor(isShowCity);
  }
  
 
  /** 
   * Setzt die rootNode des Tree
   */
  public void setRootTreeNode(MarkNode node) {
    // Clears the old tree from the viewport, since a fresh JTree is created for every root.
    jScrollPane1.getViewport().removeAll();
    model = new DefaultTreeModel(node); 
    jTree1 = new JTree(model);
    jTree1.setCellRenderer(renderer);
    jTree1.setCellEditor(editor);
    // Without this listener nodes are not asked to load their children when expanded.
    jTree1.addTreeWillExpandListener(new MarkTreePanel_jTree1_treeWillExpandAdapter(this));
    ((MarkEditor)editor).setTree(this, jTree1);
    jTree1.setEditable(true);
    jScrollPane1.getViewport().add(jTree1, null);
    this.validate();
  }  // public void setRootTreeNode(...)

  public void setNodeRenderer(DefaultMarkRenderer r){
	  ((MarkRenderer)renderer).setNodeRenderer(r);
	  ((MarkEditor)editor).setNodeRenderer(r);
  }
  
  /**
   * Checks every node below the root whose DBObject equals an entry of toCompareList and sets its
   * changed flag to hasChanged. The root is set UNCHECKED first. Returns the node list it scanned.
   * Example: list {A}, nodes A and B gives A FULLCHECKED; B is not set by the loop.
   */
  public ArrayList<MarkNode> mark(List<DBObject> toCompareList, boolean hasChanged){
    ArrayList<MarkNode> list = new ArrayList<>();
    MarkNode node = (MarkNode)model.getRoot();
    node.setCheckStatus(MarkNode.UNCHECKED);
    list = node.allChilds();
    Iterator<MarkNode> it = list.iterator();
    Object o = null;
    while(it.hasNext()){
      node = it.next();
      o = node.getUserObject();
      if (o instanceof DBObject){
        // Nodes holding a String or another non-DBObject are never marked.
        if(isIn(toCompareList, (DBObject)o)){
          node.setCheckStatus(MarkNode.FULLCHECKED);
          node.setHasChanged(hasChanged);
        }
      }
    }
    jTree1.treeDidChange();
    return list;
  }
  
  /**
   * Same matching as mark, but sets the status through setCheckStatusNoChilds and leaves the
   * changed flags alone.
   */
  public ArrayList<MarkNode> markNoChilds(List<DBObject> toCompareList){
    ArrayList<MarkNode> list = new ArrayList<>();
    MarkNode node = (MarkNode)model.getRoot();
    node.setCheckStatus(MarkNode.UNCHECKED);
    list = node.allChilds();
    Iterator<MarkNode> it = list.iterator();
    Object o = null;
    while(it.hasNext()){
      node = it.next();
      o = node.getUserObject();
      if (o instanceof DBObject){
        if(isIn(toCompareList, (DBObject)o)){
          node.setCheckStatusNoChilds(MarkNode.FULLCHECKED);
        }
      }
    }
    jTree1.treeDidChange();
    return list;
  }


  /**
   * Versucht den uebergebene DBObject in der Liste zu finden
   * @param list
   * @param o
   * @return
   */
  protected boolean isIn(List list, DBObject o){
    boolean ret = false;
    Object co = null;
    DBObject dbo = null;
    Iterator it = list.iterator();
    while(it.hasNext()){
      co = it.next();
      if (co instanceof DBObject){
        dbo = (DBObject)co;
        if (o.equals(dbo)){
          ret=true;
        }
      }
    }
    return ret;
  }

  public synchronized ArrayList<Object> getCheckedUserObjects(){
    ArrayList<Object> list = new ArrayList<>();
    MarkNode node = (MarkNode)model.getRoot();
    Iterator it = node.allChilds().iterator();
    while(it.hasNext()){
      node = (MarkNode)it.next();
      if (node.getCheckStatus() == MarkNode.FULLCHECKED){
        list.add(node.getUserObject());
      }
    }
    // List.sort is stable, so pairs compared as 0 (a non-DBObject or a null name) keep their tree
    // order. Example: "B", "A" becomes "A", "B".
    list.sort((o1, o2) -> {
int result = 0;
if (o1 instanceof DBObject && o2 instanceof DBObject) {
  DBObject d1 = (DBObject) o1;
  DBObject d2 = (DBObject) o2;
  if (d1.getName() != null && d2.getName() != null) {
    result = d1.getName().compareTo(d2.getName());
  }
}
return result;
});
    return list;
  }


  /**
   * Same ordering as in getCheckedUserObjects, with null elements also treated as equal. Being
   * static synchronized, it locks the class, not a panel.
   */
  public synchronized static void sortByDBObject(ArrayList<Object> list){
	  Comparator<Object> myComparator = new Comparator<Object>() {
		    @Override
      public int compare(Object o1, Object o2) {
	  		  int result = 0;
			  if (o1!=null && o2!=null){
				  if (o1 instanceof DBObject && o2 instanceof DBObject){
					  DBObject d1 = (DBObject)o1;
					  DBObject d2 = (DBObject)o2;
					  if (d1.getName()!=null && d2.getName()!=null){
						  result = d1.getName().compareTo(d2.getName());
					  }
				  }
			  }  
		      return result;
		    }};	  
	  
	  Collections.sort( list, myComparator );
  }
 
  public boolean isChanged(){
  boolean ret = false;
  MarkNode node = (MarkNode)model.getRoot();
    Iterator it = node.allChilds().iterator();
    // Stops at the first changed node found.
    while(it.hasNext() && !ret){
      node = (MarkNode)it.next();
      if (node.hasChanged()){
        ret = true;
      }
    }
    return ret;
  }
  
  public void setAllUnchanged(){
    MarkNode node = (MarkNode)model.getRoot();
    Iterator it = node.allChilds().iterator();
    while(it.hasNext()){
      node = (MarkNode)it.next();
      node.setHasChanged(false);
    }
  }
  
  public synchronized ArrayList<MarkNode> getCheckedNodes(){
  ArrayList<MarkNode> list = new ArrayList<>();
  MarkNode node = (MarkNode)model.getRoot();
    Iterator it = node.allChilds().iterator();
    while(it.hasNext()){
      node = (MarkNode)it.next();
      if (node.getCheckStatus() == MarkNode.FULLCHECKED){
        list.add(node);
      }
    }
    return list;
  }
  
  public void initTree(){
    jTree1.treeDidChange();
  }

  public JTree getTree(){
    return jTree1;
  }
  void jTree1_treeWillExpand(TreeExpansionEvent e) throws ExpandVetoException {
    MarkNode t = (MarkNode)e.getPath().getLastPathComponent();
    // Lets the node build its children before Swing expands it; reload then tells the tree that
    // this subtree changed.
    t.expand();
    model.reload(t);
  }
  
  public ArrayList allChilds(){
    MarkNode node = (MarkNode)model.getRoot();
    return node.allChilds();
  }
  
  public Object getCurrentObject(){
  Object ret = null;
  // Returns null when nothing is selected.
  TreePath treePath = getTree().getSelectionPath();
  DefaultMutableTreeNode m = null;
	  if (treePath!=null){
		  m = ((DefaultMutableTreeNode)treePath.getLastPathComponent());
		  ret = m.getUserObject();
	  }
	  return ret;
  }
 
  
  public void addListener(TreeListener listener){
    listenerList.add(listener);
  }
  
  public void removeListener(TreeListener listener){
    listenerList.remove(listener);
  }
  
  public void noteChanged(Object o, int status){
    // Listeners are called in the order they were added.
    for (TreeListener l: listenerList){
      l.treeMarked(o,status);
    }
  }
  
  /* (non-Javadoc)
   * @see frontoffice.Gui.F5Listener#f5Pressed()
   */
  @Override
  public void f5Pressed() {
	  // Guards panels whose root was never set, for example when a subclass got a null factory.
	  if (model!=null){
		  model.reload();
	  }
  }
  
}
