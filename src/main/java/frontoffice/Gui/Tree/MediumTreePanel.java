/*
 * Panel for the medium tree, rooted at a fixed label.
 */
package frontoffice.Gui.Tree;

import frontoffice.Database.DBFactory;

import java.awt.Dimension;

/**
 * JPanel mit Tree in dem die Medien bzw. Messpunkte dargestellt werden
 */
public class MediumTreePanel extends MarkTreePanel {

	private static final long serialVersionUID = 4969610323332986805L;
  long id = 0;
  /**
   * The first call fixes the ID to the current time in milliseconds. Later calls return the same
   * string.
   */
  public String getID(){
    if (id==0){
      id = System.currentTimeMillis(); 
    }
    return ""+id;
  }
  
  public MediumTreePanel(DBFactory factory) {
    super(factory);
    // With a null factory the panel has no root and no sizes.
    if (factory!=null){
      setRootTreeNode(new MediumNode(factory, "Messstellen"));
      setMinimumSize(new Dimension(20, 50));
      setPreferredSize(new Dimension(300, 250));
    }
  }
  
  public void reload(){
    // Builds a new root, which loads all mediums from the database again.
    setRootTreeNode(new MediumNode(factory, "Messstellen"));
  }
}
