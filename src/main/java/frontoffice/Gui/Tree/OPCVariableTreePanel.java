/*
 * Panel for the OPC variable tree; with a null factory it stays empty and unsized.
 */
package frontoffice.Gui.Tree;

import frontoffice.Database.DBFactory;

import java.awt.Dimension;

/**
 * JPanel mit Tree in dem die OPC-Variablen dargestellt werden
 */
public class OPCVariableTreePanel extends MarkTreePanel {

  private static final long serialVersionUID = -6504581469933070940L;
  
  public OPCVariableTreePanel(DBFactory factory) {
    super(factory);
    if (factory!=null){
      setRootTreeNode(new OPCVariableNode(factory, "OPC"));
      setMinimumSize(new Dimension(20, 50));
      setPreferredSize(new Dimension(300, 250));
    }
  }
}
