/*
 * Toolbar with save, new-analysis and delete buttons plus a help icon, placed at fixed pixel
 * positions in a panel that has no layout manager. Button clicks go through small adapter classes
 * to the handlers here, which call back into the owning AnalysisMainPanel. All buttons start
 * disabled; the owner turns them on through the enable methods from its checkToolbar. It also
 * registers itself as a clipboard listener, but both clipboard callbacks do nothing.
 */
package frontoffice.Gui.Analysis.AnalysisChart;

import frontoffice.Database.DBFactory;
import frontoffice.Gui.Help.HelpIcon;
import frontoffice.Gui.System.ErrorHandler;
import frontoffice.Gui.Tools.ButtonFactory;
import frontoffice.Gui.Tools.ClipBoard;
import frontoffice.Gui.Tools.ClipBoardClient;

import java.awt.GridLayout;
import java.awt.event.ActionEvent;

import javax.swing.JButton;
import javax.swing.JPanel;

/**
 * toolbar for AnalyseTree
 * 
 */
public class AnalysisTreeToolBar extends JPanel implements ClipBoardClient
{
  private static final long serialVersionUID = 3299123376774824550L;
  JButton jBSave = new JButton();
  /**
   * Set by the one-argument constructor; the button handlers call it, so with the no-argument
   * constructor it stays null.
   */
  AnalysisMainPanel client = null;
  JButton jBDelete = new JButton();
  JButton jBNewAnalysis = new JButton();
  GridLayout gridLayout1 = new GridLayout();
  private HelpIcon helpIcon;
  DBFactory factory = null;

  public AnalysisTreeToolBar()
  {
    try
    {
      // The positions set here are set again in jbInit.
      jBSave = ButtonFactory.getButton(ButtonFactory.SAVE);
      jBSave.setBounds(10, 8, 109, 25);
      jBDelete = ButtonFactory.getButton(ButtonFactory.DELETE);
      jBDelete.setBounds(308, 8, 101, 25);
      jBNewAnalysis = ButtonFactory.getButton(ButtonFactory.NEW_ANALYSIS);
      jBNewAnalysis.setBounds(150, 8, 129, 25);
      jbInit();
      disableAll();
    }
    catch (Exception e)
    {
      ErrorHandler.getDefault().add(e);
    }
  }

  public AnalysisTreeToolBar(AnalysisMainPanel client)
  {
    try
    {
      // The factory is taken before jbInit runs, because jbInit builds the help icon through
      // getHelpIcon, and the icon is created with this factory.
      factory = client.getFactory();
      jBSave = ButtonFactory.getButton(ButtonFactory.SAVE);
      jBDelete = ButtonFactory.getButton(ButtonFactory.DELETE);
      jBNewAnalysis = ButtonFactory.getButton(ButtonFactory.NEW_ANALYSIS);
      jbInit();
      // Buttons start disabled until the owner calls checkToolbar.
      disableAll();
    }
    catch (Exception e)
    {
      ErrorHandler.getDefault().add(e);
    }
    // This runs outside the try, so the client is set and the listener registered even when
    // building the buttons failed.
    this.client = client;
    ClipBoard.addListener(this);
  }

  public void disableAll()
  {
    jBSave.setEnabled(false);
    jBDelete.setEnabled(false);
    jBNewAnalysis.setEnabled(false);
  }

  public void enableDelete(boolean flag)
  {
    jBDelete.setEnabled(flag);
  }

  public void enableSave(boolean flag)
  {
    jBSave.setEnabled(flag);
  }

  public void enableNewAnalysis(boolean flag)
  {
    jBNewAnalysis.setEnabled(flag);
  }

  private void jbInit() throws Exception
  {
    jBSave.addActionListener(new AnalysisTreeToolBar_jBSave_actionAdapter(this));
    jBNewAnalysis.addActionListener(new AnalysisTreeToolBar_jBNewAnalysis_actionAdapter(this));
    jBDelete.addActionListener(new AnalysisTreeToolBar_jBDelete_actionAdapter(this));
    jBNewAnalysis.setHorizontalAlignment(JButton.LEFT);

    jBSave.setBounds(10, 8, 109, 25);
    jBDelete.setBounds(308, 8, 101, 25);
    jBNewAnalysis.setBounds(150, 8, 129, 25);
    // With a null layout, each child is shown only at the bounds set on it; a component without
    // bounds has zero size.
    this.setLayout(null);
    this.add(jBSave);
    this.add(jBNewAnalysis);
    this.add(jBDelete);

    this.add(getHelpIcon());

  }

  void jBSave_actionPerformed(ActionEvent e)
  {
    try
    {
      // Any exception from the client's save is passed to the ErrorHandler instead of reaching the
      // event thread.
      client.save();
    }
    catch (Exception e1)
    {
      ErrorHandler.getDefault().add(e1);
    }
  }

  void jBNewAnalysis_actionPerformed(ActionEvent e)
  {
    client.createNewAnalysis();
  }

  void jBDelete_actionPerformed(ActionEvent e)
  {
    client.delete();
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void clipBoardDataAdd()
  {
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void clipBoardDataClear()
  {
  }

  /**
   * Created on first call and then reused; the first call comes from jbInit, so the factory must
   * already be set.
   */
  protected HelpIcon getHelpIcon()
  {

    if (helpIcon == null)
    {
      helpIcon = new HelpIcon(factory, "analysistreetoolbar", 1000, 900);
      helpIcon.setText("");
      helpIcon.setBounds(592, 4, 32, 32);
    }
    return helpIcon;
  }
}
