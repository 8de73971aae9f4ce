/*
 * Builds the OPC variable tree. A String root lists the factory's variables. Each OPCVariable node
 * loads its own sub-variables when it is constructed, so the whole hierarchy is read recursively
 * when the root is created.
 */
package frontoffice.Gui.Tree;

import frontoffice.Database.Communication.OPCVariable;
import frontoffice.Database.DBFactory;
import frontoffice.Database.DBObject;

public class OPCVariableNode extends MarkNode {
  
	private static final long serialVersionUID = 7570783794746516085L;

	public OPCVariableNode(DBFactory factory, String node) {
    super(factory, node);
    defineChildNodes();
  }
  
  public OPCVariableNode(DBObject dbObject){
    super(dbObject);
    if (dbObject instanceof OPCVariable){
      defineChildNodes();
    }
  }
   
  public OPCVariableNode() {
    super();
  }
  
  /**
   * Queries the sub-variables on each call. A failing query counts as size 0 and makes the node a
   * leaf. A String root is never a leaf.
   */
  public boolean isLeaf(){
    if (node instanceof OPCVariable){
      OPCVariable o = (OPCVariable)node;
      int size = 0;
      try {
        size = o.opcVariables().size();
      } catch (Exception e) {
        e.printStackTrace();
      }
      if (size == 0){
        return true;
      }
      
    }
    return false;    
  }
  
  /**
   * Errors while loading are printed, and the node keeps the children added so far.
   */
  protected void defineChildNodes(){
    areChildrenDefined = false;
    isExpanded = true;
    try {
      if (node instanceof String){
        addOPCVariable();
      }
      else if (node instanceof OPCVariable){
        addOPCVariable((OPCVariable)node);
      }
    }
    catch (Exception ex){
      ex.printStackTrace();
    }
  }
  
  protected void addOPCVariable() throws Exception{
    for (OPCVariable o : factory.opcVariables()){
      add(new OPCVariableNode(o));
    }
  }
  
  protected void addOPCVariable(OPCVariable parent) throws Exception{
    for (OPCVariable o : parent.opcVariables()){
      add(new OPCVariableNode(o));
    }
  }
}
