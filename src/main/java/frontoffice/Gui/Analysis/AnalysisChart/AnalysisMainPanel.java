/*
 * Shows a split view with a tree of analyses on the left and an edit panel for the chosen analysis
 * on the right, plus a toolbar and a right-click menu. Tree events from AnalysisTreePanel come in
 * through the SimpleTreeListener callbacks; each offers unsaved edits for saving via checkChanged,
 * then swaps the right side with setAnalysisPanel and refreshes button states with checkToolbar.
 * The toolbar and the menu items both call createNewAnalysis and delete. The field
 * analysesInputPanel holds the most recently built edit panel and is what the save and change
 * checks act on.
 */
package frontoffice.Gui.Analysis.AnalysisChart;

import frontoffice.Database.Common.Analyses;
import frontoffice.Database.Common.AnalysesData;
import frontoffice.Database.Communication.Device;
import frontoffice.Database.DBFactory;
import frontoffice.Database.Security.DBGroup;
import frontoffice.Gui.DBInputPanel;
import frontoffice.Gui.SimpleTree.AnalysisTreePanel;
import frontoffice.Gui.SimpleTree.SimpleTreeListener;
import frontoffice.Gui.System.ErrorHandler;
import frontoffice.Gui.Tools.ClipBoard;
import frontoffice.Gui.Tools.DelOkDialog;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.ResourceBundle;

import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JSplitPane;

/**  main panel for DataAnalysis
 *
 **/
public class AnalysisMainPanel extends DBInputPanel implements SimpleTreeListener
{
  private static final long serialVersionUID = -1930521233614777457L;
  static ResourceBundle res = ResourceBundle.getBundle("res.frontoffice.Gui.Analysis.Res");
  BorderLayout borderLayout1 = new BorderLayout();
  JSplitPane jSplitPane1 = new JSplitPane();
  JFrame frame;
  /**
   * Read by createNewAnalysis and checkToolbar; it stays null when the no-argument constructor is
   * used.
   */
  DBFactory factory = null;
  int maxDeviceCount = 0;

  AnalysisTreeToolBar analysisToolBar = null;
  AnalysisTreePanel analysisTreePanel = new AnalysisTreePanel(null);
  JPanel jPMain = new JPanel();
  BorderLayout borderLayout2 = new BorderLayout();
  /**
   * Set only by setAnalysisPanel and never cleared, so it can still point at a panel that has been
   * removed from jPMain.
   */
  AnalysesInputPanel analysesInputPanel = null;

  public AnalysisMainPanel()
  {
    try
    {
      jbInit();
    }
    catch (Exception ex)
    {
      ex.printStackTrace();
    }
  }

  public AnalysisMainPanel(JFrame frame, DBFactory factory)
  {
    try
    {
      // The frame and factory are stored before the tree panel and toolbar are built, because
      // AnalysisTreeToolBar reads the factory back through getFactory.
      this.frame = frame;
      this.factory = factory;
      analysisTreePanel = new AnalysisTreePanel(this.factory, res.getString("analysen"));
      analysisTreePanel.addListener(this);
      analysisToolBar = new AnalysisTreeToolBar(this);
      this.setName(res.getString("analysen"));
      jbInit();
    }
    catch (Exception ex)
    {
      ex.printStackTrace();
    }
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void simpleTreeValueChanged(Object source)
  {
    // Pending edits are handled before the old panel is removed; if the new source is not an
    // Analyses, jPMain stays empty and checkToolbar then disables save and delete.
    checkChanged();
    jPMain.invalidate();
    jPMain.removeAll();
    if (source instanceof Analyses)
      setAnalysisPanel((Analyses) source);
    checkToolbar();
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void simpleTreeNameChanged(Object source)
  {
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void simpleTreeDoubleClick(MouseEvent e, Object source)
  {
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void simpleTreeOneClick(MouseEvent e, Object source)
  {
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void simpleTreeRightMouse(MouseEvent e, Object source)
  {
    checkChanged();
    analysisTreePanel.getCurrentObject();
    if (source instanceof Analyses)
      setAnalysisPanel((Analyses) source);
    checkToolbar();
    // The popup opens at the click point, relative to the component that received the mouse event,
    // after the panel and menu states have been updated for the clicked node.
    jPMTree.show((Component) e.getSource(), e.getX(), e.getY());
  }

  public void setMaxDeviceCount(int count)
  {
    maxDeviceCount = count;
  }

  public DBFactory getFactory()
  {
    return factory;
  }

  void jbInit() throws Exception
  {
    this.setLayout(borderLayout1);
    jPMain.setLayout(borderLayout2);
    // The menu items are already built here even though they are declared further down, because
    // all instance field initializers run before any constructor body.
    jMINewAnalysis.setText(res.getString("neu_analyse"));
    jMINewAnalysis.addActionListener(new AnalysisMainPanel_jMINewAnalysis_actionAdapter(this));
    jMIDelete.setText(res.getString("loeschen"));
    jMIDelete.addActionListener(new AnalysisMainPanel_jMIDelete_actionAdapter(this));

    jSplitPane1.add(analysisTreePanel, JSplitPane.LEFT);
    jSplitPane1.add(jPMain, JSplitPane.RIGHT);
    jPMTree.add(jMINewAnalysis);
    jPMTree.add(jMIDelete);

    this.add(jSplitPane1, java.awt.BorderLayout.CENTER);
    analysisToolBar.setPreferredSize(new Dimension(40, 40));
    this.add(analysisToolBar, java.awt.BorderLayout.NORTH);
  }

  public void checkChanged()
  {
    if (analysesInputPanel != null)
      analysesInputPanel.checkSave();
  }

  public boolean dataHasChanged()
  {
    boolean ret = false;

    // With no edit panel opened yet, this reports false.
    if (analysesInputPanel != null)
      ret = analysesInputPanel.dataHasChanged();
    return ret;
  }

  /**
   * A failed save is reported to the ErrorHandler. The finally block restores the cursor even on that early
   * return.
   */
  public void saveData()
  {
    setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

    try
    {
      // When no analysis has been opened, nothing is saved and only the cursor changes.
      if (analysesInputPanel != null)
        analysesInputPanel.saveData();
    }
    catch (Exception ex)
    {
      ErrorHandler.getDefault().add(ex);
      return;
    }
    finally
    {
      setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    }
  }

  public void createNewAnalysis()
  {
    Analyses analyses;
    AnalysesData anData;

    checkChanged();
    try
    {
      // A new record is stored first so the name search below and the tree node refer to a
      // persisted analysis.
      analyses = factory.createAnalyses();

      String name;

      // append "1" until the name is not used by another analysis
      for (name = res.getString("neu"); Analyses.find(factory, name) != null; name = name + "1")
      {
      }
      analyses.setName(name);
      analyses.store();

      // Each new analysis gets one AnalysesData entry with its work value set to 0.0 before it is
      // stored.
      anData = analyses.createAnalysesData(2008, 1);

      anData.setWork(0.0);

      anData.store();
      // addNode adds below the selected node; the tree opens with none selected
      if (analysisTreePanel.getCurrentObject() == null)
        analysisTreePanel.selectFirstNode();
      analysisTreePanel.addNode(analyses);
      analysisTreePanel.reloadCurrentTree();
      setAnalysisPanel(analyses);
    }
    catch (Exception e)
    {
      ErrorHandler.getDefault().add(e);
    }
  }

  public void delete()
  {
    // isOK is read only after setVisible returns, so the deletion depends on the answer the user
    // gave in the dialog.
    DelOkDialog d = new DelOkDialog(frame, res.getString("loeschen"), true);
    d.setLocation(getX() + 100, getY() + 50);
    d.setVisible(true);
    setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
    try
    {
      if (d.isOK())
      {
        Analyses a;

        Object o = analysisTreePanel.getCurrentObject();

        try
        {
          // Only Analyses nodes are deleted; for any other node type nothing is removed, but the
          // tree is still reloaded.
          if (o instanceof Analyses)
          {
            a = (Analyses) o;
            a.forceDelete();
          }
        }
        catch (Exception ex)
        {
          ex.printStackTrace();
          ex.printStackTrace();
        }
        // The reload also runs when forceDelete failed, because the inner catch swallows the
        // error.
        analysisTreePanel.reloadCurrentTree();
      }
    }
    catch (Exception ex)
    {
      ex.printStackTrace();
      return;
    }
    finally
    {
      setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    }
  }

  public void copyToClipboard()
  {
    // The clipboard is cleared first, so a selection without any Device leaves it holding one
    // empty list.
    ClipBoard.clearClipList();
    ArrayList<Object> list = new ArrayList<Object>();

    for (Object o : analysisTreePanel.selectedObjects())
    {
      if (o instanceof Device)
        list.add(o);
    }
    ClipBoard.addToClip(list);
  }
  JPopupMenu jPMTree = new JPopupMenu();
  JMenuItem jMINewAnalysis = new JMenuItem();
  JMenuItem jMIDelete = new JMenuItem();

  public void checkToolbar()
  {
    Component p = null;

    // Save and delete are offered only while the right side shows an AnalysesInputPanel; new
    // analysis is enabled in every branch.
    if (jPMain.getComponentCount() > 0)
      p = jPMain.getComponent(0);
    if (p instanceof AnalysesInputPanel)
    {
      analysisToolBar.enableSave(true);
      analysisToolBar.enableDelete(true);
      analysisToolBar.enableNewAnalysis(true);
      jMINewAnalysis.setEnabled(true);
      jMIDelete.setEnabled(true);
    }
    else
    {
      analysisToolBar.enableSave(false);
      analysisToolBar.enableDelete(false);
      analysisToolBar.enableNewAnalysis(true);
      jMINewAnalysis.setEnabled(true);
      jMIDelete.setEnabled(false);
    }
    try
    {
      // Web users and groups without write access lose save and delete on top of the checks above;
      // if the user lookup throws, the earlier states stay in place.
      if (factory.getDBUser().getDBGroup().getType() == DBGroup.WEBUSER || !factory.getDBUser().getDBGroup().canWrite())
      {
        analysisToolBar.enableDelete(false);
        analysisToolBar.enableNewAnalysis(true);
        analysisToolBar.enableSave(false);
        jMIDelete.setEnabled(false);
        jMINewAnalysis.setEnabled(true);
      }
    }
    catch (Exception ex)
    {
      ex.printStackTrace();
    }
  }

  public void setAnalysisPanel(Analyses analyses)
  {
    setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

    try
    {
      // The field is assigned before the layout changes; if the constructor throws, both the field
      // and jPMain keep their previous content.
      analysesInputPanel = new AnalysesInputPanel(frame, analyses);
      jPMain.invalidate();
      jPMain.removeAll();
      jPMain.add(analysesInputPanel, BorderLayout.CENTER);
      // validate after removeAll and add makes the new panel lay out and appear without a manual
      // resize.
      jPMain.validate();
    }
    catch (Exception ex)
    {
      ex.printStackTrace();
      return;
    }
    finally
    {
      setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    }
  }

  public void jMINewAnalysis_actionPerformed(ActionEvent e)
  {
    createNewAnalysis();
  }

  public void jMIDelete_actionPerformed(ActionEvent e)
  {
    delete();
  }
}
