/*
 * Builds the medium tree. A String root lists all mediums from the factory. A Medium node adds its
 * nets when it is built. A Net node gets its sub-nets and measuring points only when
 * defineChildNodes is called for it. Only MeasurePos nodes are leaves.
 */
package frontoffice.Gui.Tree;

import frontoffice.Database.DBFactory;
import frontoffice.Database.DBObject;
import frontoffice.Database.Measure.MeasurePos;
import frontoffice.Database.Measure.Medium;
import frontoffice.Database.Measure.Net;

public class MediumNode extends MarkNode {
  
	private static final long serialVersionUID = 2344725683929360347L;

	public MediumNode(DBFactory dbFactory, String node) {
    super(dbFactory, node);
    defineChildNodes();
  }
  
  /**
   * Children are loaded here only for a Medium, so Net and MeasurePos nodes start empty.
   */
  public MediumNode(DBObject dbObject){
    super(dbObject);
    if (dbObject instanceof Medium){
      defineChildNodes();
    }
  }
   
  public MediumNode() {
    super();
  }
  
  public boolean isLeaf(){
    if (node instanceof MeasurePos){
      return true;
    }
    else{
      return false;    
    }
  }
  
  /**
   * Dispatches on the type of node. Loading errors are printed, and the node keeps whatever
   * children were added before the failure.
   */
  protected void defineChildNodes(){
    areChildrenDefined = false;
    isExpanded = true;
    try {
      if (node instanceof String){
        addRoot();
      }
      else if (node instanceof Medium){
        addMedium((Medium)node);
      }
      else if (node instanceof Net){
        addNet((Net)node);
      }
    }
    catch (Exception ex){
      ex.printStackTrace();
    }
  }
  
  protected void addRoot() throws Exception{
    for (Object o : factory.mediumsFillAll()){
      add(new MediumNode((Medium)o));
    }
  }
  
  protected void addMedium(Medium medium) throws Exception{
    for (Net net : medium.nets()){
      // Stays false for a medium without nets.
      areChildrenDefined = true;
      add(new MediumNode(net));
    }
  }
  
  protected void addNet(Net net) throws Exception{
    net.nets().iterator();
    for (Net subNet : net.nets()){
      add(new MediumNode(subNet));
    }
    for (MeasurePos measurePos : net.measurePoss()){
      add(new MediumNode(measurePos));
    }
  }
}
