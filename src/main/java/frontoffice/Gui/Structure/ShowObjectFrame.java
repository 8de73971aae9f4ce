/*
 * Shows one structure in a dialog, with a StructurePanel below a bar that holds a close button.
 * The constructor stores the structure and builds the layout lazily through getPanel, getPanel_1
 * and getStructurePanel. back() and next() move index within the bounds of list and then call
 * reload(). reload() starts a LoadStructureThread or restarts one that is still active. change()
 * replaces the center panel with a new StructurePanel for the structure at list[index].
 */
package frontoffice.Gui.Structure;

import frontoffice.Database.Structure.Structure;
import frontoffice.Gui.MainFrame;
import frontoffice.Gui.MyFont;
import frontoffice.Gui.Structure.SearchFunction.SearchFunctionPanel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

/**
 * Ein Dialog der eine Struktur anzeigt
 */
public class ShowObjectFrame extends JDialog {

  private static final long serialVersionUID = 4646984495285470459L;
  private JPanel contentPane;
  Structure structure = null;
  MainFrame frame = null;
  private JPanel panel;
  private JPanel panel_1;
  private JButton jBClose;
  private StructurePanel structurePanel;
  /**
   * Structures that index points into; change() and next() read it.
   */
  ArrayList<Structure> list = null;
  SearchFunctionPanel searchFunctionPanel = null;
  int index = 0;
  LoadStructureThread changeThread = null;
  static ResourceBundle res = ResourceBundle
      .getBundle("res.frontoffice.Gui.Structure.Res");

  /**
   * Create the frame
   */
  public ShowObjectFrame(MainFrame frame,
      SearchFunctionPanel searchFunctionPanel, Structure structure) {

    super(frame);

    this.searchFunctionPanel = searchFunctionPanel;
    this.structure = structure;
    this.frame = frame;
    setTitle(res.getString("kanal_") + " " + structure.getName());
    setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
    setBounds(100, 100, 877, 469);
    contentPane = new JPanel();
    contentPane.setBorder(new EmptyBorder(5, 5, 5, 5));
    contentPane.setLayout(new BorderLayout(0, 0));
    setContentPane(contentPane);
    contentPane.add(getPanel(), BorderLayout.CENTER);
  }

  private JPanel getPanel() {
    if (panel == null) {
      panel = new JPanel();
      panel.setLayout(new BorderLayout(0, 0));
      panel.add(getPanel_1(), BorderLayout.NORTH);
      panel.add(getStructurePanel(), BorderLayout.CENTER);
    }
    return panel;
  }

  private JPanel getPanel_1() {
    if (panel_1 == null) {
      panel_1 = new JPanel();
      panel_1.setPreferredSize(new Dimension(10, 35));
      // Null layout, so the close button is placed only by the bounds set in getJBClose.
      panel_1.setLayout(null);
      panel_1.add(getJBClose());
    }
    return panel_1;
  }

  private JButton getJBClose() {
    if (jBClose == null) {
      jBClose = new JButton(res.getString("beenden"));
      jBClose.setFont(MyFont.getDefault());
      jBClose.addActionListener(new ActionListener() {
        @Override
        public void actionPerformed(ActionEvent e) {
          ShowObjectFrame.this.dispose();
        }
      });
      // Absolute position near the right edge of the 877-pixel-wide dialog.
      jBClose.setBounds(746, 0, 95, 25);
    }
    return jBClose;
  }

  private StructurePanel getStructurePanel() {
    if (structurePanel == null) {
      structurePanel = new StructurePanel(frame, structure);
    }
    return structurePanel;
  }

  /**
   * Clearing structurePanel before calling getStructurePanel forces a new panel for the structure
   * at index; the old panel is removed first so the center slot holds only one component.
   */
  public void change() {
    structure=list.get(index);
    this.setTitle(res.getString("kanal_") + " " + structure.getName());
    panel.invalidate();
    panel.remove(structurePanel);
    structurePanel=null;
    panel.add(getStructurePanel(), BorderLayout.CENTER);
    panel.validate();
  }

  public void reload() {
    // A loader that is still active is restarted instead of a second one being started alongside
    // it.
    if (changeThread != null && changeThread.isActive()) {
      changeThread.restart();
    }
    else {
      changeThread = new LoadStructureThread(this);
      changeThread.start();
    }
  }

  public void back() {
    // index stays at 0 on the first entry; reload() runs even when it did not change.
    if (index > 0) {
      index--;
    }
    reload();
  }

  public void next() {
    // index is capped at size-1, so with 5 structures it never passes 4.
    if (index < list.size() - 1) {
      index++;
    }
    reload();
  }
}
