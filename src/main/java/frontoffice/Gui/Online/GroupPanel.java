/*
 * Wraps a SourceTable in a scroll pane and hands it back through getSourceTable; the no-argument
 * form gives an empty white pane.
 */
package frontoffice.Gui.Online;

import java.awt.Color;

import javax.swing.JScrollPane;

public class GroupPanel  extends JScrollPane{
	private static final long serialVersionUID = 312580449607997533L;
	
	SourceTable sourceTable = null;
	public GroupPanel(SourceTable sourceTable ) {
		try {
			this.getViewport().add(sourceTable,null);
			jbInit();
			// The field is set only after the viewport add and jbInit succeed, so a failure there
			// leaves getSourceTable returning null.
			this.sourceTable = sourceTable;
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}
	}
  public SourceTable getSourceTable() {
    return sourceTable;
  }
  public GroupPanel() {
    this.setBackground(Color.white);
    try {
      jbInit();

    }
    catch (Exception ex) {
      ex.printStackTrace();
    }
  }
  void jbInit() throws Exception {
  }
}
