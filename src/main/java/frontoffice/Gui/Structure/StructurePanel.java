/*
 * Swing panel that shows a structure tree on the left and, on the right, an input panel for
 * whichever structure or data source is selected. Tree events arrive through the
 * SimpleTreeListener callbacks, which swap the right-hand panel, enable or hide popup menu
 * entries, and prompt to save pending edits. Cut, copy and paste keep shared state across calls:
 * cutList holds structures to re-parent, the static ClipBoard holds data sources or one structure
 * to copy, and copyMode plus cutAndPastMode decide which branch paste() takes. Saving goes through
 * save(), which either flushes the sub-panels or just reloads the tree.
 */
package frontoffice.Gui.Structure;

import frontoffice.Database.Communication.LocationDeviceChannel;
import frontoffice.Database.DBFactory;
import frontoffice.Database.DBObject;
import frontoffice.Database.DBObjectList;
import frontoffice.Database.FODebug;
import frontoffice.Database.Licence.LicenceCheck;
import frontoffice.Database.Measure.MeasurePos;
import frontoffice.Database.Reporting.Customer.Alunna.Gas.AlunnaGasValue;
import frontoffice.Database.Security.DBGroup;
import frontoffice.Database.Structure.Structure;
import frontoffice.Database.Structure.StructureDataSource;
import frontoffice.Gui.Common.SwingStarter;
import frontoffice.Gui.DBInputPanel;
import frontoffice.Gui.Evaluation.ChartDialog;
import frontoffice.Gui.FlowChart.FlowChartDialog;
import frontoffice.Gui.FlowChart.FlowChartFrame;
import frontoffice.Gui.Help.HelpIcon;
import frontoffice.Gui.MainFrame;
import frontoffice.Gui.SimpleTree.SimpleTreeListener;
import frontoffice.Gui.SimpleTree.StructureTreePanel;
import frontoffice.Gui.Structure.Create.CreateStructureDialog;
import frontoffice.Gui.Structure.Export.ExportDialog;
import frontoffice.Gui.Structure.SourceList.SourceListDialog;
import frontoffice.Gui.Structure.WebLink.WebLinkDialog;
import frontoffice.Gui.Tools.ButtonFactory;
import frontoffice.Gui.Tools.ClipBoard;
import frontoffice.Gui.Tools.DelOkDialog;
import frontoffice.Gui.Tools.GUITools;
import frontoffice.Main;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.ResourceBundle;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JSplitPane;
import javax.swing.KeyStroke;

public class StructurePanel extends DBInputPanel implements SimpleTreeListener, ActionListener
{
	private JButton jBDelete;
	private JButton jBStructure;
	/**
	 * Structures picked by cut(); paste() re-parents them and then empties the list, so it stays
	 * filled only between a cut and the next paste.
	 */
	ArrayList<Structure> cutList = new ArrayList<Structure>();
	/**
	 * Set by cutSource() so that pasteSource() moves the clipboard data sources instead of copying
	 * them; reset after a paste or a save.
	 */
	boolean cutAndPastMode = false;

	private static final long serialVersionUID = -8868375118765860823L;

	/**
	 * Localised menu texts are looked up here by key; a missing key makes getString throw, which
	 * the constructors' catch blocks only print.
	 */
	static ResourceBundle res = java.util.ResourceBundle
			.getBundle("res.frontoffice.Gui.Structure.Res");
	BorderLayout borderLayout1 = new BorderLayout();
	DBFactory factory = null;
	JPanel jToolBar1 = new JPanel();
	JButton jBSave = new JButton();
	JSplitPane jSplitPane1 = new JSplitPane();
	/**
	 * Replaced in every constructor except the no-argument one, so the null-factory tree built
	 * here is only used by that constructor.
	 */
	StructureTreePanel structureTreePanel = new StructureTreePanel(null);
	JPanel jPInput = new JPanel();
	JPopupMenu jPMTree = new JPopupMenu();
	JPopupMenu jPMTreeSource = new JPopupMenu();
	JMenuItem jMINewStructure = new JMenuItem();
	JMenuItem jMIDelete = new JMenuItem();
	JMenuItem jMICut = new JMenuItem();
	JMenuItem jMICutSource = new JMenuItem();
	JMenuItem jMIPaste = new JMenuItem();
	JMenuItem jMISaveTreeExcel = new JMenuItem();
	JMenuItem jMIDeleteSource = new JMenuItem();
	JMenuItem jMICopySource = new JMenuItem();
	JMenuItem jMICopyStructure = new JMenuItem();
	JMenuItem jMIPasteStructure = new JMenuItem();
	JMenuItem jMIShowChart = new JMenuItem();
	JMenuItem jMIShowChannel = new JMenuItem();
	JMenuItem jMIShowRelated = new JMenuItem();
	JMenuItem jMIExport = new JMenuItem();
	JMenuItem jMICreateChilds = new JMenuItem();
	JMenuItem jMIFlowChart = new JMenuItem();
	JMenuItem jMIEdit = new JMenuItem();
	JMenuItem jMISourceList = new JMenuItem();
	JMenuItem jMIWebLink = new JMenuItem();
	BorderLayout borderLayout2 = new BorderLayout();
	JFrame frame = null;
	ImageIcon imageSave;
	/**
	 * Right-hand editor for the selected Structure; kept while the same structure stays selected
	 * so unsaved edits survive reselection.
	 */
	StructureMainInputPanel structureMainInputPanel = null;
	StructureSourceMainInputPanel structureSourceMainInputPanel = null;

	/**
	 * No-argument constructor leaves factory null, so any path that calls userCanWrite() on this
	 * instance throws; setOptions catches and prints that.
	 */
	public StructurePanel()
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

	@Override
	public String getName()
	{
		return "Objekte";
	}

	@Override
	public void setFrame(JFrame frame)
	{
		this.frame = frame;
	}

	/**
	 * Builds the panel for a factory with an editable tree; web users and groups without write
	 * rights get Save and Delete disabled before the first setOptions call.
	 */
	public StructurePanel(JFrame frame, DBFactory factory)
	{
		this.frame = frame;
		this.factory = factory;

		structureTreePanel = new StructureTreePanel(factory, 2);
		structureTreePanel.setEditable(true);
		structureTreePanel.addListener(this);

		try
		{
			jBSave = ButtonFactory.getButton(ButtonFactory.SAVE);

			if (factory.getDBUser().getDBGroup().getType() == DBGroup.WEBUSER
					|| !factory.getDBUser().getDBGroup().canWrite())
			{
				jBSave.setEnabled(false);
				jMIDelete.setEnabled(false);
			}

			KeyStroke save = KeyStroke.getKeyStroke(KeyEvent.VK_S, KeyEvent.CTRL_MASK);
			// Ctrl+S anywhere in the focused window sends the command "Save" to actionPerformed,
			// which only acts while the Save button is enabled.
			jBSave.registerKeyboardAction(this, "Save", save, JComponent.WHEN_IN_FOCUSED_WINDOW);

			jbInit();
			// Initial state with nothing selected: only "new structure" is requested, and
			// setOptions still vetoes it if the user cannot write.
			setOptions(false, true, false, false, false, false);
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}

	/**
	 * Same setup as the factory constructor, taking the factory from the structure and then
	 * selecting that structure in the tree; a null structure would already fail at getDBFactory.
	 */
	public StructurePanel(JFrame frame, Structure structure)
	{
		this.frame = frame;
		factory = structure.getDBFactory();

		structureTreePanel = new StructureTreePanel(factory, 2);
		structureTreePanel.setEditable(true);
		structureTreePanel.addListener(this);

		try
		{
			jBSave = ButtonFactory.getButton(ButtonFactory.SAVE);

			if (factory.getDBUser().getDBGroup().getType() == DBGroup.WEBUSER
					|| !factory.getDBUser().getDBGroup().canWrite())
			{
				jBSave.setEnabled(false);
				jMIDelete.setEnabled(false);
			}

			KeyStroke save = KeyStroke.getKeyStroke(KeyEvent.VK_S, KeyEvent.CTRL_MASK);
			jBSave.registerKeyboardAction(this, "Save", save, JComponent.WHEN_IN_FOCUSED_WINDOW);

			jbInit();
			setOptions(false, true, false, false, false, false);

			if (structure != null)
				structureTreePanel.find(structure);
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}

	/**
	 * Same setup, opening the tree at the given data source.
	 */
	public StructurePanel(JFrame frame, StructureDataSource structureDataSource)
	{
		this.frame = frame;
		factory = structureDataSource.getDBFactory();

		structureTreePanel = new StructureTreePanel(factory, 2);
		structureTreePanel.setEditable(true);
		structureTreePanel.addListener(this);

		try
		{
			jBSave = ButtonFactory.getButton(ButtonFactory.SAVE);

			if (factory.getDBUser().getDBGroup().getType() == DBGroup.WEBUSER
					|| !factory.getDBUser().getDBGroup().canWrite())
			{
				jBSave.setEnabled(false);
				jMIDelete.setEnabled(false);
			}

			KeyStroke save = KeyStroke.getKeyStroke(KeyEvent.VK_S, KeyEvent.CTRL_MASK);
			jBSave.registerKeyboardAction(this, "Save", save, JComponent.WHEN_IN_FOCUSED_WINDOW);

			jbInit();
			setOptions(false, true, false, false, false, false);

			if (structureDataSource != null)
				structureTreePanel.find(structureDataSource);
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}

	/**
	 * Read-only variant: the tree is not made editable and no Ctrl+S binding is registered.
	 */
	public StructurePanel(DBFactory factory)
	{
		this.factory = factory;
		setName("Objekte");
		structureTreePanel = new StructureTreePanel(factory);
		structureTreePanel.addListener(this);

		try
		{
			jBSave = ButtonFactory.getButton(ButtonFactory.SAVE);

			jbInit();
			setOptions(false, true, false, false, false, false);
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}

	/**
	 * Lays out the toolbar, split pane and both popup menus; must run after jBSave is assigned,
	 * since it positions and wires that button.
	 */
	void jbInit() throws Exception
	{
		this.setLayout(borderLayout1);
		jBSave.setBounds(new Rectangle(6, 5, 162, 28));
		jBSave.addActionListener(new StructurePanel_jBSave_actionAdapter(this));
		jMINewStructure.setText(res.getString("neue"));
		jMINewStructure.addActionListener(new StructurePanel_jMINewStructure_actionAdapter(this));
		jMIDelete.setText(res.getString("loeschen"));
		jMIDelete.addActionListener(new StructurePanel_jMIDelete_actionAdapter(this));
		jMICut.setText(res.getString("ausschneiden"));
		jMICut.addActionListener(new StructurePanel_jMICut_actionAdapter(this));
		jMICutSource.setText(res.getString("ausschneiden"));
		jMICutSource.addActionListener(new StructurePanel_jMICutSource_actionAdapter(this));
		jMIPaste.setText(res.getString("einfuegen"));
		jMIPaste.addActionListener(new StructurePanel_jMIPaste_actionAdapter(this));
		jMISaveTreeExcel.setText("Tree->Excel");
		jMISaveTreeExcel.addActionListener(new StructurePanel_jMISaveTreeExcel_actionAdapter(this));

		jMIDeleteSource.setText(res.getString("loeschen"));
		jMIDeleteSource.addActionListener(new StructurePanel_jMIDeleteSource_actionAdapter(this));
		jMICopySource.setText(res.getString("kopieren"));
		jMICopySource.addActionListener(new StructurePanel_jMICopySource_actionAdapter(this));
		jMIFlowChart.setText("FlowChart");
		jMIFlowChart.addActionListener(new StructurePanel_jMIFlowChart_actionAdapter(this));
		jMICopyStructure.setText(res.getString("kopieren"));
		jMICopyStructure.addActionListener(new StructurePanel_jMICopyStructure_actionAdapter(this));

		jMISourceList.setText(res.getString("liste_eingehend"));
		jMISourceList.addActionListener(new StructurePanel_jMISourceList_actionAdapter(this));

		jMIShowChart.setText(res.getString("chart"));
		jMIShowChart.addActionListener(new StructurePanel_jMIShowChart_actionAdapter(this));
		jMIShowChannel.setText(res.getString("kanal_anzeigen"));
		jMIShowChannel.addActionListener(new StructurePanel_jMIShowChannel_actionAdapter(this));
		jMIShowRelated.setText(res.getString("abhaengigkeiten"));
		jMIShowRelated.addActionListener(new StructurePanel_jMIShowRelated_actionAdapter(this));

		jMIWebLink.setText("Web-Link");
		jMIWebLink.addActionListener(new StructurePanel_jMIWebLink_actionAdapter(this));

		jMICreateChilds.setText(res.getString("objekte_erzeugen"));
		jMICreateChilds.addActionListener(new StructurePanel_jMICreateChilds_actionAdapter(this));
		jMICreateChilds.setToolTipText("");
		jMIEdit.setText(res.getString("bearbeiten"));
		jMIEdit.addActionListener(new StructurePanel_jMIEdit_actionAdapter(this));

		jPInput.setLayout(borderLayout2);
		jSplitPane1.setLastDividerLocation(350);

		this.add(jToolBar1, BorderLayout.NORTH);
		jToolBar1.setPreferredSize(new Dimension(0, 40));
		// Null layout, so the setBounds calls on the Save, new-structure and help components fix
		// their toolbar positions.
		jToolBar1.setLayout(null);
		jToolBar1.add(jBSave);
		jToolBar1.add(getJBStructure());
		jToolBar1.add(getHelpIcon());
		this.add(jSplitPane1, BorderLayout.CENTER);
		jSplitPane1.add(structureTreePanel, JSplitPane.LEFT);
		jSplitPane1.add(jPInput, JSplitPane.RIGHT);

		jMIExport.setText("Export");
		jMIExport.addActionListener(new StructurePanel_jMIExport_actionAdapter(this));

		// jPMTree is shown for the root node and for structures; jPMTreeSource, filled below, is
		// shown for data sources.
		jPMTree.add(jMINewStructure);
		jPMTree.add(jMIDelete);
		jPMTree.add(jMICut);
		jPMTree.add(jMICopyStructure);
		jPMTree.add(jMIPaste);
		jPMTree.add(jMICreateChilds);
		jPMTree.add(new JPopupMenu.Separator());
		jPMTree.add(jMIFlowChart);
		jPMTree.add(jMISourceList);
		jPMTree.add(new JPopupMenu.Separator());
		jPMTree.add(jMISaveTreeExcel);

		jPMTree.add(jMIWebLink);

		jPMTreeSource.add(jMICopySource);
		jPMTreeSource.add(jMICutSource);
		jPMTreeSource.add(jMIShowChart);
		jPMTreeSource.add(jMIShowChannel);
		jPMTreeSource.add(jMIShowRelated);
		jPMTreeSource.add(jMIExport);
		jPMTreeSource.add(new JPopupMenu.Separator());
		jPMTreeSource.add(jMIDeleteSource);
		jPMTreeSource.add(jMIEdit);

		jSplitPane1.setDividerLocation(330);

	}

	/**
	 * Last Structure selected in the tree; the Save button and pasteSource() act on it, and it is
	 * not cleared when a data source is selected instead.
	 */
	Structure currentStructure = null;

	@Override
	public void simpleTreeValueChanged(Object source)
	{
		if (source == null)
			return;

		if (structureMainInputPanel != null && structureMainInputPanel.dataHasChanged()
				&& userCanWrite())
		{
			int r = JOptionPane.showConfirmDialog(this, "Jetzt speichern?");
			if (r == JOptionPane.YES_OPTION)
			{
				try
				{
					structureMainInputPanel.save();
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
		}

		// Chart, channel and related entries are hidden first and re-shown only for a data source
		// that has what they need.
		jMIShowChart.setVisible(false);
		jMIShowChannel.setVisible(false);
		jMIShowRelated.setVisible(false);
		// A String node is the tree root; only "new structure" is offered there.
		if (source instanceof String)
		{
			setOptions(false, true, false, false, false, false);
		}
		else if (source instanceof Structure)
		{
			boolean canWrite = ((Structure) source).canWrite();
			// For a structure, save, new, delete and cut follow its own write right, paste stays
			// off and copying a structure is allowed.
			setOptions(canWrite, canWrite, canWrite, canWrite, false, true);
			setStructureMainPanel((Structure) source);
			currentStructure = (Structure) source;
		}
		else if (source instanceof StructureDataSource)
		{
			setStructureSourceMainPanel((StructureDataSource) source);

			boolean canWrite = ((StructureDataSource) source).getStructure().canWrite();

			setOptions(canWrite, canWrite, false, false, false, false);
			jMIShowChart.setVisible(true);
			// Channel view and the related-objects entry need a channel; editing needs a measure
			// position, which also enables the related entry.
			if (((StructureDataSource) source).getChannel() != null)
			{
				jMIShowRelated.setVisible(true);
				jMIShowChannel.setVisible(true);
			}

			if (((StructureDataSource) source).getMeasurePos() != null)
			{
				jMIShowRelated.setVisible(true);
				jMIEdit.setVisible(true);
			}
			else
				jMIEdit.setVisible(false);
		}
	}

	/**
	 * Opens the measure position editor for the selected data source; does nothing for other node
	 * types.
	 */
	void jMIEdit_actionPerformed(ActionEvent e)
	{
		Object o = structureTreePanel.getCurrentObject();
		if (o instanceof StructureDataSource)
		{
			StructureDataSource structureDataSource = (StructureDataSource) o;

			editMeasurePos(structureDataSource.getStructure(), structureDataSource.getMeasurePos());
		}
	}

	/**
	 * Shows the modal dialog, which blocks until closed, then stores the measure position and runs
	 * save(); failures of either step are only printed, so the second still runs if the first
	 * fails.
	 */
	public void editMeasurePos(Structure structure, MeasurePos measurePos)
	{
		StructureMeasureDialog dialog = new StructureMeasureDialog(frame, structure, measurePos);
		Rectangle r = Main.getDefaultBounds(800, 600);
		dialog.setBounds(r);
		dialog.setModal(true);
		dialog.setVisible(true);

		try
		{
			measurePos.store();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		try
		{
			save();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	@Override
	public void simpleTreeDoubleClick(MouseEvent e, Object source)
	{
	}

	@Override
	public void simpleTreeOneClick(MouseEvent e, Object source)
	{
	}

	@Override
	public void simpleTreeRightMouse(MouseEvent e, Object source)
	{
		Object o = structureTreePanel.getCurrentObject();
		jMIPaste.setVisible(false);
		jMIExport.setVisible(false);
		jMISourceList.setVisible(false);
		if (o instanceof String)
		{
			boolean paste = false;
			// At the root, Paste is offered only when cut structures are waiting, so they can be
			// moved to top level.
			paste = cutList.size() > 0;
			setOptions(false, true, false, false, paste, false);
			jPMTree.show((Component) e.getSource(), e.getX(), e.getY());
		}
		else if (o instanceof Structure)
		{
			jMISourceList.setVisible(true);
			boolean canWrite = ((Structure) o).canWrite();
			setOptions(canWrite, canWrite, canWrite, canWrite, canWrite, true);
			jPMTree.show((Component) e.getSource(), e.getX(), e.getY());
		}
		else if (o instanceof StructureDataSource)
		{
			jMIExport.setVisible(true);

			boolean canWrite = ((StructureDataSource) o).getStructure().canWrite();

			// Cutting a data source is offered only when the user may write its owning structure.
			jMICutSource.setEnabled(canWrite);
			jMICutSource.setVisible(canWrite);
			jPMTreeSource.show((Component) e.getSource(), e.getX(), e.getY());
		}

		// Tree->Excel needs a selected node.
		jMISaveTreeExcel.setEnabled(structureTreePanel.getCurrentObject() != null);
	}

	@Override
	public void simpleTreeNameChanged(Object source)
	{
		if (source instanceof Structure)
		{
			structureMainInputPanel.reload();
		}
		else if (source instanceof StructureDataSource)
		{
			structureSourceMainInputPanel.reload();
		}
	}

	/**
	 * Web users never write; others may write when their group can write or, with a Structure
	 * selected, when that structure grants writing. Example: group without write rights plus a
	 * writable selected structure gives true.
	 */
	public boolean userCanWrite()
	{
		boolean ret = false;
		if (factory.getDBUser().getDBGroup().getType() == DBGroup.WEBUSER)
			return false;

		ret = factory.getDBUser().getDBGroup().canWrite();

		Object o = structureTreePanel.getCurrentObject();
		if (o != null && o instanceof Structure)
		{
			ret = ret || ((Structure) o).canWrite();
		}
		return ret;
	}

	/**
	 * zum Sperren der Popup-Menus
	 * 
	 * @param copy
	 *            Ausschneiden
	 * @param paste
	 *            Einfuegen
	 * @param newStructure
	 *            Neue Struktur
	 * @param delete
	 *            Loeschen
	 */
	public void setOptions(boolean save, boolean newStructure, boolean delete, boolean copy,
			boolean paste, boolean copyStructure)
	{
		try
		{
			if (!userCanWrite())
			{
				jBSave.setEnabled(false);
				jMIDelete.setEnabled(false);
				jMICut.setEnabled(false);
				jMIPaste.setVisible(false);
				jMIPaste.setEnabled(false);

				jMICopyStructure.setVisible(false);

				getJBStructure().setEnabled(false);
				getJBDelete().setEnabled(false);
				jMINewStructure.setVisible(false);

			}
			else
			{
				jBSave.setEnabled(save);
				jMIDelete.setEnabled(delete);
				jMICut.setEnabled(copy);

				// Paste visibility is only changed while the clipboard or cutList holds something;
				// otherwise the item keeps its previous state.
				if (ClipBoard.clipList().size() > 0 || cutList.size() > 0)
				{
					jMIPaste.setVisible(paste);
					jMIPaste.setEnabled(paste);
				}

				// Copying a structure is only made visible when the clipboard holds exactly one
				// Structure.
				if (ClipBoard.clipList().size() == 1
						&& ClipBoard.clipList().get(0) instanceof Structure)
				{
					jMICopyStructure.setVisible(copyStructure);
				}

				getJBStructure().setEnabled(newStructure);
				getJBDelete().setEnabled(delete);
				jMINewStructure.setVisible(newStructure);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Static, so one permit is shared by every StructurePanel instance and only one of them swaps
	 * in a structure editor at a time.
	 */
	static Semaphore semaphore = new Semaphore(1);

	/**
	 * Shows the editor for the given structure: the existing editor is re-added when it already
	 * holds an equal structure, otherwise a new one is built; the data-source editor is told it
	 * lost focus either way.
	 */
	protected void setStructureMainPanel(Structure structure)
	{
		try
		{
			// Waits up to one second for the permit; without it the right-hand area is left
			// unchanged.
			if (semaphore.tryAcquire(1, TimeUnit.SECONDS))
			{
				if (structureMainInputPanel != null)
				{
					if (structureMainInputPanel.getStructure().equals(structure))
					{
						jPInput.removeAll();
						if (structureSourceMainInputPanel != null)
							structureSourceMainInputPanel.lostFocus();
						invalidate();
						jPInput.add(structureMainInputPanel, BorderLayout.CENTER);
						structureMainInputPanel.repaint();
						validate();
						return;
					}
				}
				jPInput.removeAll();
				if (structureSourceMainInputPanel != null)
					structureSourceMainInputPanel.lostFocus();
				structureMainInputPanel = new StructureMainInputPanel(this, frame, structure);
				structureMainInputPanel.setFrame(frame);
				jPInput.add(structureMainInputPanel, BorderLayout.CENTER);

				validate();
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			semaphore.release();
		}
	}

	/**
	 * Always builds a fresh data-source editor through StructureSourceMainInputPanel.create, after
	 * notifying the previous one.
	 */
	protected void setStructureSourceMainPanel(StructureDataSource structureDataSource)
	{
		jPInput.removeAll();
		if (structureSourceMainInputPanel != null)
			structureSourceMainInputPanel.lostFocus();

		structureSourceMainInputPanel = StructureSourceMainInputPanel.create(this, frame,
				structureDataSource);
		jPInput.add(structureSourceMainInputPanel, BorderLayout.CENTER);

		validate();
	}

	/**
	 * Returns the first component of the input area cast to DBInputPanel, or null when the area is
	 * empty.
	 */
	public DBInputPanel getInputPanel()
	{
		DBInputPanel p = null;
		if (jPInput.getComponentCount() > 0)
			p = (DBInputPanel) jPInput.getComponent(0);
		return p;
	}

	@Override
	public void saveData()
	{
		if (structureMainInputPanel != null)
			structureMainInputPanel.saveData();
		if (structureSourceMainInputPanel != null)
			structureSourceMainInputPanel.saveData();

		Thread t = new Thread()
		{
			@Override
			public void run()
			{
				try
				{
					sleep(500);
				}
				catch (InterruptedException e)
				{
					e.printStackTrace();
				}
				structureTreePanel.reloadCurrentTree();
			}
		};
		t.start();

		cutAndPastMode = false;
	}

	/**
	 * Reloads the tree at once, then refreshes the structure editor's tab through SwingStarter.
	 */
	public void reloadTree()
	{
		structureTreePanel.reloadCurrentTree();

		Thread t = new Thread()
		{
			@Override
			public void run()
			{
				if (structureMainInputPanel != null)
					structureMainInputPanel.reloadTab();
			}
		};
		SwingStarter.start(t);
	}

	/**
	 * Selects the tree node of the measure position, which fires the selection handler like a user
	 * click.
	 */
	public void openMeasurePos(MeasurePos measurePos)
	{
		FODebug.p("openMeaasurePos: " + measurePos.getName());
		structureTreePanel.find(measurePos);
	}

	@Override
	public boolean dataHasChanged()
	{
		boolean ret = false;
		if (structureMainInputPanel != null)
		{
			boolean a = structureMainInputPanel.dataHasChanged();
			ret = ret || a;
		}
		if (structureSourceMainInputPanel != null)
		{
			boolean a = structureSourceMainInputPanel.dataHasChanged();
			ret = ret || a;
		}
		return ret;
	}

	@Override
	public void reload()
	{
		if (structureMainInputPanel != null)
			structureMainInputPanel.reload();
	}

	void jMINewStructure_actionPerformed(ActionEvent e)
	{
		createStructure();
	}

	/**
	 * Adds a child under the selected structure, or a top-level structure when the root or a data
	 * source is selected, and opens its editor. If creation throws, a null structure goes on to
	 * addNode.
	 */
	public void createStructure()
	{

		Structure parent = null;
		if (structureTreePanel.getCurrentObject() instanceof Structure)
			parent = (Structure) structureTreePanel.getCurrentObject();

		Structure structure = null;

		try
		{
			if (parent != null)
				structure = parent.createChild();
			else
				structure = factory.createStructure();
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}

		// With nothing selected the first node is selected first, so addNode has a place to attach
		// the new node.
		if (structureTreePanel.getCurrentObject() == null)
			structureTreePanel.selectFirstNode();
		structureTreePanel.addNode(structure);

		setStructureMainPanel(structure);
	}

	/**
	 * Reload hook for the child-creation dialog, which is handed this panel.
	 */
	public void createReady()
	{
		structureTreePanel.reloadCurrentTree();
	}

	void jMIDelete_actionPerformed(ActionEvent e)
	{
		delete();
	}

	void jMICut_actionPerformed(ActionEvent e)
	{
		cut();
	}

	void jMICutSource_actionPerformed(ActionEvent e)
	{
		cutSource();
	}

	void jMIPaste_actionPerformed(ActionEvent e)
	{
		paste();
	}

	void jMISaveTreeExcel_actionPerformed(ActionEvent e)
	{
		try
		{
			structureTreePanel.saveExcel();
		}
		catch (Exception e1)
		{
			e1.printStackTrace();
		}
	}

	/**
	 * Opens the dialog to create child structures of the selected structure, placed 100/50 pixels
	 * from the frame's corner.
	 */
	void jMICreateChilds_actionPerformed(ActionEvent e)
	{
		Object o = structureTreePanel.getCurrentObject();
		if (o instanceof Structure)
		{
			CreateStructureDialog dialog = new CreateStructureDialog(frame, this, (Structure) o);
			dialog.setLocation(frame.getX() + 100, frame.getY() + 50);
			dialog.setVisible(true);
		}
	}

	/**
	 * After confirmation, force-deletes every selected data source, skipping other node types; one
	 * failure is printed and the loop goes on.
	 */
	void jMIDeleteSource_actionPerformed(ActionEvent e)
	{
		if (!userCanWrite())
			return;
		copyMode = 0;
		DelOkDialog d = new DelOkDialog(frame, res.getString("loeschen"), true);
		d.setLocation(frame.getX() + 100, frame.getY() + 50);
		d.setVisible(true);

		if (d.isOK())
		{
			for (Object object : structureTreePanel.selectedObjects())
			{
				if (object instanceof StructureDataSource)
				{
					try
					{
						((StructureDataSource) (object)).forceDelete();
					}
					catch (Exception e1)
					{
						e1.printStackTrace();
					}
				}
			}
			structureTreePanel.reloadCurrentTree();
		}
	}

	/**
	 * Replaces the clipboard with the selected data sources only, for a later paste in the source
	 * panel.
	 */
	void jMICopySource_actionPerformed(ActionEvent e)
	{
		copyMode = COPY_MODE_SOURCE;
		ClipBoard.clearClipList();
		ArrayList<Object> l = new ArrayList<Object>();
		for (Object object : structureTreePanel.selectedObjects())
		{
			if (object instanceof StructureDataSource)
				l.add(object);
		}
		ClipBoard.addToClip(l);
		jMIPaste.setEnabled(ClipBoard.clipList().size() > 0);
	}

	/**
	 * Copy modes: 0 means none or cut, COPY_MODE_SOURCE marks copied data sources,
	 * COPY_MODE_STRUCTURE marks one copied structure. paste() only tests for the structure mode.
	 */
	static int COPY_MODE_SOURCE = 1;
	static int COPY_MODE_STRUCTURE = 2;
	int copyMode = 0;

	/**
	 * Puts the selected Structure alone on the clipboard; if another node is selected the
	 * clipboard stays empty and Paste is disabled.
	 */
	void jMICopyStructure_actionPerformed(ActionEvent e)
	{
		copyMode = COPY_MODE_STRUCTURE;
		ClipBoard.clearClipList();
		ArrayList<Object> l = new ArrayList<Object>();
		Object p = structureTreePanel.getCurrentObject();
		if (p instanceof Structure)
		{
			l.add(p);
			ClipBoard.addToClip(l);
		}
		jMIPaste.setEnabled(ClipBoard.clipList().size() > 0);
	}

	/**
	 * Opens the export dialog titled with the data source's name.
	 */
	void jMIExport_actionPerformed(ActionEvent e)
	{
		copyMode = 0;
		Object o = structureTreePanel.getCurrentObject();
		if (o instanceof StructureDataSource)
		{
			StructureDataSource s = (StructureDataSource) o;
			ExportDialog dialog = new ExportDialog(s, frame, "Export " + s.getName(), true);
			dialog.setLocation(frame.getX() + 100, frame.getY() + 50);
			dialog.setVisible(true);
		}
	}

	/**
	 * Opens a chart dialog for the selected data source, sized from this panel's bounds less
	 * margins.
	 */
	void jMIShowChart_actionPerformed(ActionEvent e)
	{
		Object o = structureTreePanel.getCurrentObject();
		if (o instanceof StructureDataSource)
		{
			try
			{
				ChartDialog chartFrame = new ChartDialog(frame, factory);
				chartFrame.pack();
				chartFrame.select((StructureDataSource) o, false);
				chartFrame.setBounds(getX() + 20, getY() + 20, getWidth() - 10, getHeight() - 50);
			}
			catch (Exception ex)
			{
				ex.printStackTrace();
			}
		}
	}

	void jMIShowChannel_actionPerformed(ActionEvent e)
	{
		// Opens the channel viewer for all channels of the owning structure, starting at the
		// selected one.
		Object o = structureTreePanel.getCurrentObject();
		if (o instanceof StructureDataSource)
		{
			StructureDataSource s = (StructureDataSource) o;
			if (s.getChannel() == null)
				return;
			try
			{
				ArrayList<LocationDeviceChannel> list = new ArrayList<LocationDeviceChannel>();
				int i = 0;
				int index = 0;
				LocationDeviceChannel l = null;
				// index counts only the data sources that have a channel
				for (StructureDataSource d : s.getStructure().structureDataSources())
				{
					if (d.getChannel() != null)
					{
						l = new LocationDeviceChannel(d.getChannel());
						list.add(l);
						if (s.equals(d))
							index = i;
						i++;
					}
				}

				ShowDeviceChannelFrame showFrame = new ShowDeviceChannelFrame(MainFrame.getDefault(),
						this, list, index);
				Rectangle r = Main.getDefaultBounds(1100, 800);
				showFrame.setBounds(r);
				showFrame.setVisible(true);

			}
			catch (Exception ex)
			{
				ex.printStackTrace();
			}
		}
	}

	/**
	 * The related-objects dialog is built from the channel when there is one, otherwise from the
	 * measure position.
	 */
	void jMIShowRelated_actionPerformed(ActionEvent e)
	{
		Object o = structureTreePanel.getCurrentObject();
		if (o instanceof StructureDataSource)
		{
			StructureDataSource structureDataSource = (StructureDataSource) o;

			RelatedStructureDialog frame = null;
			if (structureDataSource.getChannel() != null)
			{
				frame = new RelatedStructureDialog(getFrame(), structureDataSource.getChannel());
			}
			else if (structureDataSource.getMeasurePos() != null)
			{
				frame = new RelatedStructureDialog(getFrame(), structureDataSource.getMeasurePos());
			}

			Rectangle r = Main.getDefaultBounds(550, 400);
			frame.setBounds(r);

			frame.setVisible(true);

		}
	}

	void jMIWebLink_actionPerformed(ActionEvent e)
	{
		Object o = structureTreePanel.getCurrentObject();
		if (o instanceof Structure)
		{

			WebLinkDialog dialog = new WebLinkDialog((MainFrame) frame, (Structure) o);
			Rectangle r = Main.getDefaultBounds(700, 400);
			dialog.setBounds(r);

			dialog.setVisible(true);
		}
	}

	/**
	 * Asks for medium and time range in a modal dialog; the flow chart opens only when a medium
	 * was chosen.
	 */
	void jMIFlowChart_actionPerformed(ActionEvent e)
	{
		Object o = structureTreePanel.getCurrentObject();
		if (o instanceof Structure)
		{

			FlowChartDialog dialog = new FlowChartDialog((MainFrame) frame, (Structure) o);
			Rectangle r = Main.getDefaultBounds(400, 300);
			dialog.setBounds(r);

			dialog.setVisible(true);

			if (dialog.getMedium() != null)
			{

				FlowChartFrame frame = new FlowChartFrame((Structure) o, dialog.getMedium(),
						dialog.getFrom(), dialog.getTill());
				r = Main.getDefaultBounds(1200, 800);
				frame.setBounds(r);
				frame.setVisible(true);

			}
		}
	}

	/**
	 * Structures go to cutList, cleared first; selected data sources are appended to the shared
	 * clipboard without clearing it. Paste is enabled only when structures were cut.
	 */
	public void cut()
	{
		copyMode = 0;
		cutList.clear();
		for (Object object : structureTreePanel.selectedObjects())
		{
			if (object instanceof Structure)
				cutList.add((Structure) object);
			else if (object instanceof StructureDataSource)
				ClipBoard.clipList().add((StructureDataSource) object);
		}
		jMIPaste.setEnabled(cutList.size() > 0);
	}

	/**
	 * Replaces the clipboard with the selected data sources and marks them to be moved, not
	 * copied, at paste time.
	 */
	public void cutSource()
	{
		copyMode = 0;
		ClipBoard.clearClipList();
		for (Object object : structureTreePanel.selectedObjects())
		{
			if (object instanceof StructureDataSource)
				ClipBoard.clipList().add((StructureDataSource) object);
		}
		cutAndPastMode = true;
	}

	/**
	 * In structure copy mode, copies the single clipboard structure under the selected structure.
	 * Otherwise moves the cut structures to top level when the root is selected, or under the
	 * selected structure, and then pastes clipboard data sources there. Cut, clipboard and mode
	 * state are cleared at the end in every case.
	 */
	public void paste()
	{
		Object p = structureTreePanel.getCurrentObject();
		try
		{
			if (copyMode == COPY_MODE_STRUCTURE)
			{
				if (ClipBoard.clipList().size() == 1 && p instanceof Structure
						&& ClipBoard.clipList().get(0) instanceof Structure)
				{
					Structure s = (Structure) (ClipBoard.clipList().get(0));
					s.createCopy((Structure) p);
				}
			}
			else
			{
				if (p != null && p instanceof String)
				{
					for (Structure structure : cutList)
					{
						structure.setParent(null);
						structure.store();
					}
				}
				else if (p != null && p instanceof Structure)
				{
					for (Structure structure : cutList)
					{
						// The old parent's cached children are cleared so it does not keep listing
						// the moved structure.
						if (structure.getParent() != null)
							structure.getParent().clearChilds();
						Structure parent = (Structure) p;
						// A structure is never made its own parent; such a case is only logged.
						if (parent.getid() != structure.getid())
						{
							structure.setParent(parent);
							structure.store();
						}
						else
						{
							FODebug.println("Structure: " + structure.getName() + " equal parent");
						}
					}
					if (ClipBoard.clipList().size() > 0)
						pasteSource();
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		jMIPaste.setEnabled(false);
		cutList.clear();
		ClipBoard.clearClipList();
		structureTreePanel.reloadCurrentTree();
		copyMode = 0;
	}

	/**
	 * Pastes clipboard data sources into the source panel of the open structure editor, moving
	 * them in cut mode and copying otherwise, then stores the current structure if it exists in
	 * the database. Tab 1 is selected before and after.
	 */
	public void pasteSource()
	{
		SourcePanel sourcePanel = structureMainInputPanel.getSourcePanel();
		if (sourcePanel != null)
		{
			structureMainInputPanel.setTab(1);

			if (ClipBoard.clipList().size() > 0 && cutAndPastMode)
			{
				sourcePanel.cutAndPaste();
			}
			else
				sourcePanel.paste();
			cutAndPastMode = false;

			if (currentStructure.exists())
			{
				try
				{
					currentStructure.store();
				}
				catch (Exception e1)
				{
					e1.printStackTrace();
				}
			}

		}
		structureMainInputPanel.setTab(1);
	}

	/**
	 * After confirmation, deletes each selected node. For a structure, any measure position with
	 * dependants asks first; answering anything but yes sets ok false, which also skips every
	 * later selected node.
	 */
	public void delete()
	{
		if (userCanWrite())
		{
			GUITools.lockButton(jBDelete);
			DelOkDialog d = new DelOkDialog(frame, res.getString("loeschen"), true);
			d.setLocation(frame.getX() + 100, frame.getY() + 50);
			d.setVisible(true);

			if (d.isOK())
			{
				boolean ok = true;
				for (Object g : structureTreePanel.selectedObjects())
				{
					if (g instanceof Structure)
					{
						Structure structure = (Structure) g;
						try
						{
							for (StructureDataSource s : structure.structureDataSources())
							{
								if (s.getMeasurePos() != null)
								{
									DBObjectList<MeasurePos> relMeasurePoss = s.getMeasurePos()
											.relMeasurePoss();
									if (relMeasurePoss.size() > 0)
									{
										String text = "";
										for (MeasurePos m : relMeasurePoss)
										{
											text += "\r\nMessstelle:" + m.getName();
										}
										int c = JOptionPane
												.showConfirmDialog(
														this,
														"Es gibt Abhängigkeiten von der Messtelle: "
																+ s.getMeasurePos().getName() + text
																+ "\r\n\r\nDennoch löschen?");
										// Yes only moves on to the next data source; the structure
										// is deleted once all dependants were accepted.
										if (c == JOptionPane.YES_OPTION)
											continue;
										else
											ok = false;
										break;
									}
								}
							}
							// Child structures are removed before the structure itself is
							// force-deleted below.
							if (ok)
								structure.deleteAllChilds();
						}
						catch (Exception ex)
						{
							ex.printStackTrace();
						}
					}
					if (ok && g instanceof DBObject)
					{
						try
						{
							((DBObject) g).forceDelete();
						}
						catch (Exception ex)
						{
							ex.printStackTrace();
						}
						structureTreePanel.reloadCurrentTree();
					}
				}
			}
		}
	}

	/**
	 * Opens the list of incoming sources for the selected structure, centred at 1200x900.
	 */
	void jMISourceList_actionPerformed(ActionEvent e)
	{
		if (structureTreePanel.getCurrentObject() instanceof Structure)
		{
			Structure parent = (Structure) structureTreePanel.getCurrentObject();
			SourceListDialog dialog = new SourceListDialog(frame, parent);
			MainFrame.getDefault().openCenter(dialog, 1200, 900);
			dialog.setVisible(true);
		}
	}

	void jBSave_actionPerformed(ActionEvent e)
	{
		// After saving, the norm-factor check runs for the current structure only with debug
		// output on or when the licence's customer ID equals 58.
		GUITools.lockButton(jBSave);

		try
		{
			save();
			if (currentStructure != null)
			{
				try
				{
					LicenceCheck check = LicenceCheck.getDefault(factory);
					if (FODebug.show() || check.getCustomerID() == 58)
						AlunnaGasValue.checkNormFactors(currentStructure);
				}
				catch (Exception ex)
				{
					ex.printStackTrace();
				}
			}
		}
		catch (Exception e1)
		{
			e1.printStackTrace();
		}
	}

	@Override
	public void save() throws Exception
	{
		if (dataHasChanged())
			saveData();
		else
			reloadTree();
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		if (jBSave.isEnabled() && e.getActionCommand().compareTo("Save") == 0)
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

	@Override
	public void lostFocus()
	{
		if (structureSourceMainInputPanel != null)
			structureSourceMainInputPanel.lostFocus();
	}

	/**
	 * Created on first use; setOptions may call this before or after jbInit has added it to the
	 * toolbar.
	 */
	protected JButton getJBStructure()
	{
		if (jBStructure == null)
		{
			jBStructure = ButtonFactory.getButton(ButtonFactory.NEW_STRUCTURE);
			jBStructure.setBounds(new Rectangle(180, 5, 123, 28));
			jBStructure.addActionListener(new JBStructureActionListener());
		}
		return jBStructure;
	}

	/**
	 * Created on first use with a listener that calls delete(); setOptions enables it with the
	 * delete flag.
	 */
	protected JButton getJBDelete()
	{
		if (jBDelete == null)
		{
			jBDelete = ButtonFactory.getButton(ButtonFactory.DELETE);
			jBDelete.addActionListener(new JBDeleteActionListener());
		}
		return jBDelete;
	}

	private class JBDeleteActionListener implements ActionListener
	{

		@Override
		public void actionPerformed(ActionEvent e)
		{
			delete();
		}

	}

	private class JBStructureActionListener implements ActionListener
	{

		@Override
		public void actionPerformed(ActionEvent e)
		{
			// The button is locked through GUITools before the structure is created.
			GUITools.lockButton(getJBStructure());
			createStructure();
		}

	}

	private HelpIcon helpIcon;

	/**
	 * Lazily built help icon at a fixed toolbar position, linked to the "structurepanel" topic.
	 */
	protected HelpIcon getHelpIcon()
	{
		if (helpIcon == null)
		{
			helpIcon = new HelpIcon(factory, "structurepanel");
			helpIcon.setText("");
			helpIcon.setBounds(587, 3, 32, 32);
		}
		return helpIcon;
	}

}
