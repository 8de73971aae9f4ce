/*
 * Test window that connects to a database through DBCallCenter and shows a ChannelTreePanel above
 * a Reload button in a vertical split pane. On Reload it marks the factory's mediums in the tree,
 * minus the one at index 2. The factory lives in a static field, so initFactoryTest must set it
 * before init builds the panel from it.
 */
package frontoffice.Gui.Tree;

import frontoffice.Database.DBCallCenter;
import frontoffice.Database.DBFactory;
import frontoffice.Database.DBObjectList;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.UIManager;

public class Frame extends JFrame {
  private static final long serialVersionUID = -8202039607032888438L;
  static Frame mainFrame = null;
  static DBFactory factory = null;
  JSplitPane jSplitPane1 = new JSplitPane();
  BorderLayout borderLayout1 = new BorderLayout();
  /**
   * Placeholder that init replaces before jbInit adds the panel to the split pane.
   */
  MarkTreePanel treePanel = new MarkTreePanel(null);
  JPanel jPanel1 = new JPanel();
  JButton jBReload = new JButton();
  public Frame() {
    try {
      initFactoryTest();
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }
    // init must run before jbInit so that the ChannelTreePanel, not the placeholder, is the
    // component placed in the split pane.
    try {
      init();
      jbInit();
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }
  public void initFactoryTest() {
    try {
        DBCallCenter c = DBCallCenter.getCenter("localhost", "webdb", "Administrator",
            "<DB_PASSWORD>");
        factory = c.getFactory();
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  

  public static void main(String[] args) {
    openMainFrame();

  }
  protected static void openMainFrame() {
    try {
      UIManager.setLookAndFeel(
          UIManager.getSystemLookAndFeelClassName());
      mainFrame = new Frame();
      mainFrame.setVisible(true);
      // pack computes a preferred size, then setSize overrides it with a fixed 500 by 400 window.
      mainFrame.pack();
      mainFrame.setSize(500, 400);
      mainFrame.setVisible(true);
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }

  private void jbInit() throws Exception {
    jSplitPane1.setOrientation(JSplitPane.VERTICAL_SPLIT);
    jSplitPane1.setLastDividerLocation(200);
    this.getContentPane().setLayout(borderLayout1);
    jBReload.setText("Reload");
    jBReload.addActionListener(new Frame_jBReload_actionAdapter(this));
    this.getContentPane().add(jSplitPane1, BorderLayout.CENTER);
    jSplitPane1.add(jPanel1, JSplitPane.BOTTOM);
    jSplitPane1.add(treePanel, JSplitPane.TOP);
    jPanel1.add(jBReload, null);
    jSplitPane1.setDividerLocation(200);

  }
   void init() {
   this.treePanel = new ChannelTreePanel(factory);
 }

  void jBReload_actionPerformed(ActionEvent e) {
     testMark();
  }
  public void testMark(){
	  try {
		  DBObjectList list = factory.mediums();
        // Drops the entry at index 2, so that medium is left out of the list passed to mark; any
        // exception here is caught and printed below.
        list.remove(2);
        treePanel.mark(list, false);
	  }
	  catch (Exception ex1) {
		  ex1.printStackTrace();
	  }
	  
  }
  
}
