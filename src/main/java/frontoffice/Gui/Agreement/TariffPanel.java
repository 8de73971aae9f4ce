/*
 * Maintains tariffs and tariff groups in a split view: a TariffTreePanel on the left reports
 * selection and right-clicks back to this panel, which swaps a matching input panel into jPInput
 * on the right. Toolbar buttons and tree popup items reach create, delete and save through small
 * adapter classes. setOptions enables these by selection type, but only for users whose group can
 * write and isn't a web user. The input panel in jPInput is the shared state: saveData and
 * dataHasChanged forward to it, and after a save the current tree is reloaded. Constructors must
 * put the ButtonFactory buttons in place before jbInit wires listeners and layout.
 */
package frontoffice.Gui.Agreement;

import frontoffice.Database.Agreement.Tariff;
import frontoffice.Database.Agreement.TariffGroup;
import frontoffice.Database.DBFactory;
import frontoffice.Database.DBObject;
import frontoffice.Database.Security.DBGroup;
import frontoffice.Gui.DBInputPanel;
import frontoffice.Gui.Help.HelpIcon;
import frontoffice.Gui.SimpleTree.SimpleTreeListener;
import frontoffice.Gui.SimpleTree.TariffTreePanel;
import frontoffice.Gui.Tools.ButtonFactory;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.ResourceBundle;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JSplitPane;
import javax.swing.KeyStroke;

/**
 * <p>Panel zur Verwaltung der Tarife
 * </p>
 */
public class TariffPanel
    extends DBInputPanel
    implements SimpleTreeListener, ActionListener
{
  //Resource laden
  static ResourceBundle res = ResourceBundle.getBundle("res.frontoffice.Gui.Agreement.Res");

  private static final long serialVersionUID = 585511855334757086L;
  BorderLayout borderLayout1 = new BorderLayout();
  /**
   * Supplies the user's permissions in setOptions and the top-level groups in createTariffGroup;
   * it stays null with the no-argument constructor.
   */
  DBFactory factory = null;
  JPanel jToolBar1 = new JPanel();
  JButton jBSave = new JButton();
  JButton jBNewGroup = new JButton();
  JButton jBNewContract = new JButton();
  JButton jBDelete = new JButton();
  JSplitPane jSplitPane1 = new JSplitPane();
  /**
   * Both factory constructors replace this with a tree bound to the factory; this instance, built
   * without a factory, remains only with the no-argument constructor.
   */
  TariffTreePanel tariffTreePanel = new TariffTreePanel( (DBFactory) null);
  /**
   * Holds at most one input panel, as component 0; setTariffGroupPanel and setTariffPanel clear it
   * before adding.
   */
  JPanel jPInput = new JPanel();
  /**
   * Popup shown on right-click in the tree; setOptions gives its items the same enabled state as
   * the matching toolbar buttons.
   */
  JPopupMenu jPMTree = new JPopupMenu();
  JMenuItem jMINewTariffGroup = new JMenuItem();
  JMenuItem jMINewTariff = new JMenuItem();
  JMenuItem jMIDelete = new JMenuItem();
  BorderLayout borderLayout2 = new BorderLayout();
  /**
   * Handed to each TariffInputPanel; it stays null unless the two-argument constructor or setFrame
   * sets it.
   */
  JFrame frame = null;
  ImageIcon imageSave;
  private HelpIcon helpIcon;

  /**
   * Konstruktor
   */
  public TariffPanel()
  {
    try
    {
      // Lays out the field-initialized buttons; with no factory set, setOptions is not called
      // here.
      jbInit();
    }
    catch (Exception ex)
    {
      ex.printStackTrace();
    }

  }

  /**
   * Hauptfenster setzen
   * @param frame JFrame
   */
  public void setFrame(JFrame frame)
  {
    this.frame = frame;
  }

  /**
   * Konstruktor
   * @param frame JFrame
   * @param factory DBFactory
   */

  public TariffPanel(JFrame frame, DBFactory factory)
  {
    // Same setup as the factory-only constructor, but it also keeps the frame for tariff input
    // panels and registers no save key binding.
    this.frame = frame;
    this.factory = factory;
    tariffTreePanel = new TariffTreePanel(factory);
    // From here on the tree calls back into the SimpleTreeListener methods of this panel.
    tariffTreePanel.addListener(this);

    setName("Tarife");

    try
    {
      // The factory buttons must replace the field buttons before jbInit, because jbInit adds
      // listeners to, and places, whatever buttons the fields hold at that moment.
      jBSave = ButtonFactory.getButton(ButtonFactory.SAVE);
      jBNewGroup = ButtonFactory.getButton(ButtonFactory.NEW_GROUP);
      jBNewContract = ButtonFactory.getButton(ButtonFactory.NEW_TARIFF);
      jBDelete = ButtonFactory.getButton(ButtonFactory.DELETE);
      // Starting state with nothing selected: only a new group can be created.
      setOptions(false, true, false, false);
      jbInit();
    }
    catch (Exception ex)
    {
      ex.printStackTrace();
    }
  }

  /**
   * Konstruktor
   * @param factory DBFactory
   */

  public TariffPanel(DBFactory factory)
  {
    this.factory = factory;
    setName("Tarife");
    tariffTreePanel = new TariffTreePanel(factory);
    tariffTreePanel.addListener(this);

    try
    {
      jBSave = ButtonFactory.getButton(ButtonFactory.SAVE);
      jBNewGroup = ButtonFactory.getButton(ButtonFactory.NEW_GROUP);
      jBNewContract = ButtonFactory.getButton(ButtonFactory.NEW_TARIFF);
      jBDelete = ButtonFactory.getButton(ButtonFactory.DELETE);
      setOptions(false, true, false, false);
      // Binds a window-wide keystroke on the save button that calls actionPerformed with the
      // command "Save"; actionPerformed acts on it only while the save button is enabled.
      KeyStroke save = KeyStroke.getKeyStroke(KeyEvent.VK_UNDEFINED, 0);

      jBSave.registerKeyboardAction(this, "Save", save,
                                           JComponent.WHEN_IN_FOCUSED_WINDOW);
      jbInit();
    }
    catch (Exception ex)
    {
      ex.printStackTrace();
    }
  }

  /**
   * Buttons enablen und disablen
   * @param save boolean
   * @param newGroup boolean
   * @param newTariff boolean
   * @param delete boolean
   */
  public void setOptions(boolean save, boolean newGroup, boolean newTariff,
                         boolean delete)
  {
    try
    {
      // Buttons take the requested states only for a user whose group isn't a web user and can
      // write; every other user gets all of them disabled. An exception while reading the
      // permissions, for example with no factory, is printed and no button changes.
      if (factory.getDBUser().getDBGroup().getType() != DBGroup.WEBUSER
          && factory.getDBUser().getDBGroup().canWrite())
      {
        jBSave.setEnabled(save);
        jMINewTariffGroup.setEnabled(newGroup);
        jMINewTariff.setEnabled(newTariff);
        jMIDelete.setEnabled(delete);
        jMIDelete.setEnabled(delete);
        jBNewGroup.setEnabled(newGroup);
        jBNewContract.setEnabled(newTariff);
        jBDelete.setEnabled(delete);
      }
      else
      {
        jBSave.setEnabled(false);
        jMINewTariffGroup.setEnabled(false);
        jMINewTariff.setEnabled(false);
        jMIDelete.setEnabled(false);
        jMIDelete.setEnabled(false);
        jBNewGroup.setEnabled(false);
        jBNewContract.setEnabled(false);
        jBDelete.setEnabled(false);
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }

  }

  void jbInit() throws Exception
  {
    this.setLayout(borderLayout1);
    // These bounds are absolute pixel positions, because the toolbar gets a null layout further
    // down.
    jBSave.setBounds(16, 5, 125, 29);
    jBSave.addActionListener(new TariffPanel_jBSave_actionAdapter(this));
    jBNewGroup.setBounds(176, 5, 125, 29);
    jBNewGroup.addActionListener(new TariffPanel_jBNewGroup_actionAdapter(this));
    jBNewContract.setBounds(313, 5, 125, 29);
    jBNewContract.addActionListener(new TariffPanel_jBNewContract_actionAdapter(this));
    jBDelete.setBounds(502, 5, 109, 29);
    jBDelete.addActionListener(new TariffPanel_jBDelete_actionAdapter(this));
    jMINewTariffGroup.setText(res.getString("neue_tarifgruppe"));
    jMINewTariffGroup.addActionListener(new TariffPanel_jMINewTariffGroup_actionAdapter(this));
    jMINewTariff.setText(res.getString("neuer_tarif"));
    jMINewTariff.addActionListener(new TariffPanel_jMINewTariff_actionAdapter(this));
    jMIDelete.setText(res.getString("loeschen"));
    jMIDelete.addActionListener(new TariffPanel_jMIDelete_actionAdapter(this));
    jPInput.setLayout(borderLayout2);
    jSplitPane1.setLastDividerLocation(230);
    // Only the height of 40 counts here, since the NORTH slot of a BorderLayout stretches the
    // toolbar to the panel's width.
    jToolBar1.setPreferredSize(new Dimension(10, 40));
    this.add(jToolBar1, BorderLayout.NORTH);
    jToolBar1.setLayout(null);
    jToolBar1.add(jBSave, null);
    jToolBar1.add(jBNewGroup, null);
    jToolBar1.add(jBNewContract, null);
    jToolBar1.add(jBDelete, null);
    // getHelpIcon creates the help icon on this first call.
    jToolBar1.add(getHelpIcon(), null);
    this.add(jSplitPane1, BorderLayout.CENTER);
    jSplitPane1.add(tariffTreePanel, JSplitPane.LEFT);
    jSplitPane1.add(jPInput, JSplitPane.RIGHT);
    jPMTree.add(jMINewTariffGroup);
    jPMTree.add(jMINewTariff);
    jPMTree.add(jMIDelete);
    // Gives the tree 230 pixels on the left.
    jSplitPane1.setDividerLocation(230);
  }

  /**
   * simpleTreeValueChanged
   * @param source Object
   */
  public void simpleTreeValueChanged(Object source)
  {
    // checkSave runs while the previous input panel is still in jPInput, before the branches below
    // replace it.
    checkSave();
    // Root string node: only new groups, and the input panel is left as it was. Group: everything.
    // Tariff: save and delete only.
    if (source instanceof String)
    {
      setOptions(false, true, false, false);
    }
    else if (source instanceof TariffGroup)
    {
      setOptions(true, true, true, true);
      setTariffGroupPanel( (TariffGroup) source);
    }
    else if (source instanceof Tariff)
    {
      setOptions(true, false, false, true);
      setTariffPanel( (Tariff) source);
    }
  }

  /**
   * simpleTreeOneClick
   * @param e MouseEvent
   * @param source Object
   */
  public void simpleTreeOneClick(MouseEvent e, Object source)
  {
  }

  /**
   * simpleTreeDoubleClick
   * @param e MouseEvent
   * @param source Object
   */
  public void simpleTreeDoubleClick(MouseEvent e, Object source)
  {
  }

  /**
   * simpleTreeRightMouse
   * @param e MouseEvent
   * @param source Object
   */
  public void simpleTreeRightMouse(MouseEvent e, Object source)
  {
    // Works from the tree's current object rather than source, sets the options for that object
    // and opens the popup at the click point, relative to the clicked component. Any other object,
    // including none, opens no popup.
    Object o = tariffTreePanel.getCurrentObject();
    if (o instanceof String)
    {
      setOptions(false, true, false, false);
      jPMTree.show( (Component) e.getSource(), e.getX(), e.getY());
    }
    else if (o instanceof TariffGroup)
    {
      setOptions(true, true, true, true);
      jPMTree.show( (Component) e.getSource(), e.getX(), e.getY());
    }
    else if (o instanceof Tariff)
    {
      setOptions(true, false, false, true);
      jPMTree.show( (Component) e.getSource(), e.getX(), e.getY());
    }
  }

  /**
   * simpleTreeNameChanged
   */
  public void simpleTreeNameChanged(Object source)
  {
  }

  /**
   * Eingabepanel für die Tarifgruppe anzeigen
   * @param tariffGroup TariffGroup
   */
  protected void setTariffGroupPanel(TariffGroup tariffGroup)
  {
    // removeAll keeps jPInput at a single panel, so component 0 in getInputPanel is the one shown;
    // validate lays the new panel out.
    jPInput.removeAll();
    jPInput.add(new TariffGroupInputPanel(tariffGroup), BorderLayout.CENTER);
    this.validate();
  }

  /**
   * Eingabepanel für den Tarif anzeigen
   * @param tariff Tariff
   */
  protected void setTariffPanel(Tariff tariff)
  {
    jPInput.removeAll();
    // The tariff panel receives the main frame; the group panel does not.
    TariffInputPanel panel=new TariffInputPanel(tariff);
    panel.setFrame(frame);
    jPInput.add(panel, BorderLayout.CENTER);
    this.validate();
  }

  /**
   * getInputPanel
   * @return DBInputPanel
   */
  public DBInputPanel getInputPanel()
  {
    // Returns null until a panel has been shown. The cast relies on every panel added to jPInput
    // being a DBInputPanel, as the two setters above ensure.
    DBInputPanel p = null;
    if (jPInput.getComponentCount() > 0)
    {
      p = (DBInputPanel) jPInput.getComponent(0);
    }
    return p;
  }

  //Änderungen speichern
  public void saveData()
  {
    // A failed save is printed and the current tree is still reloaded afterwards; with no input
    // panel nothing happens.
    DBInputPanel p = getInputPanel();
    if (p != null)
    {
      try
      {
        p.saveData();
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
      tariffTreePanel.reloadCurrentTree();
    }
  }

  //Prüfen, ob im Eingabepanel Änderungen vorliegen
  public boolean dataHasChanged()
  {
    boolean ret = false;
    // instanceof is false for null, so with no input panel the result is false.
    if (getInputPanel() instanceof DBInputPanel)
    {
      ret = getInputPanel().dataHasChanged();
    }
    return ret;

  }

  /**
   * Neue Tarifgruppe anlegen
   * @param e ActionEvent
   */
  void jMINewTariffGroup_actionPerformed(ActionEvent e)
  {
    // Popup items and toolbar buttons call the same createTariffGroup, createTariff and delete, so
    // both paths behave alike.
    createTariffGroup();
  }

  /**
   * Neue Tarifgruppe anlegen
   */
  public void createTariffGroup()
  {
    // With nothing selected, the first node is selected and used as the parent.
    Object o = tariffTreePanel.getCurrentObject();
    if (o == null)
    {
      tariffTreePanel.selectFirstNode();
      o = tariffTreePanel.getCurrentObject();
    }

    TariffGroup tariffGroup = null;
    // The root string node gets a top-level group from the factory, and a selected group gets a
    // subgroup from itself. A failed creation is printed and returns before the tree or input
    // panel changes.
    if (o instanceof String)
    {
      try
      {
        tariffGroup = factory.createTariffGroup();
      }
      catch (Exception ex)
      {
        ex.printStackTrace();
        return;
      }
    }
    else if (o instanceof TariffGroup)
    {
      TariffGroup p = (TariffGroup) o;
      try
      {
        tariffGroup = p.createTariffGroup();
      }
      catch (Exception ex)
      {
        ex.printStackTrace();
        return;
      }
    }
    // The new group goes into the tree and opens at once for input.
    tariffTreePanel.addNode(tariffGroup);
    setTariffGroupPanel(tariffGroup);
  }

  /**
   * Neue Tarife anlegen
   * @param actionEvent ActionEvent
   */
  void jMINewTariff_actionPerformed(ActionEvent actionEvent)
  {
    createTariff();
  }

  /**
   * Neue Tarife anlegen
   */
  public void createTariff()
  {
    // Requires a tariff group as the current object; setOptions enables new tariff only when a
    // group is selected.
    TariffGroup tariffGroup = (TariffGroup) tariffTreePanel.getCurrentObject();
    Tariff clearingPos = null;
    try
    {
      clearingPos = tariffGroup.createTariff();
    }
    catch (Exception ex)
    {
      ex.printStackTrace();
      return;
    }

    tariffTreePanel.addNode(clearingPos);
    setTariffPanel(clearingPos);
  }

  /**
   * jMIDelete_actionPerformed
   * @param e ActionEvent
   */
  void jMIDelete_actionPerformed(ActionEvent e)
  {
    delete();
  }

  /**
   * delete
   */
  public void delete()
  {
    // forceDelete runs first; if it throws, deleteNode is skipped and the node stays in the tree.
    DBObject g = (DBObject) tariffTreePanel.getCurrentObject();
    try
    {
      g.forceDelete();
      tariffTreePanel.deleteNode();
    }
    catch (Exception ex)
    {
      ex.printStackTrace();
    }
  }

  /**
   * jBSave_actionPerformed
   * @param e ActionEvent
   */
  void jBSave_actionPerformed(ActionEvent e)
  {
    try
    {
      save();
    }
    catch (Exception e1)
    {
      e1.printStackTrace();
    }
  }

  /**
   * actionPerformed
   * @param e ActionEvent
   */
  public void actionPerformed(ActionEvent e)
  {
    // Reached through the key binding from the one-argument constructor; gating on the save
    // button's enabled state applies the same permission and selection rules as a click.
    if (jBSave.isEnabled())
    {
      if (e.getActionCommand().compareTo("Save") == 0)
      {
        try
        {
          save();
        }
        catch (Exception e1)
        {
          e1.printStackTrace();
        }
      }
    }
  }

  /**
   * jBNewGroup_actionPerformed
   * @param e ActionEvent
   */
  void jBNewGroup_actionPerformed(ActionEvent e)
  {
    createTariffGroup();
  }

  /**
   * jBNewContract_actionPerformed
   * @param e ActionEvent
   */
  void jBNewContract_actionPerformed(ActionEvent e)
  {
    createTariff();
  }

  /**
   * jBDelete_actionPerformed
   * @param e ActionEvent
   */
  void jBDelete_actionPerformed(ActionEvent e)
  {
    delete();
  }
	/**
	 * creates the help Icon
	 */
	protected HelpIcon getHelpIcon() {
	  // Created once, on the first call from jbInit. The empty text leaves only the icon, and the
	  // absolute bounds place it right of the delete button in the layout-less toolbar.
	  if (helpIcon == null) {
	      helpIcon = new HelpIcon(factory, "tariffpanel");
	      helpIcon.setText("");

	      helpIcon.setBounds(729, 3, 32, 32);
	  }
	  return helpIcon;
	}

}
