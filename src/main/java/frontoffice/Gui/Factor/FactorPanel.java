/*
 * Edits factor groups in a split pane: a group tree sits on the left, and on the right a tabbed
 * pane holds a general input panel and a data input panel, with a button bar above and a
 * right-click popup on the tree. Selecting a tree node calls simpleTreeValueChanged, which sets
 * which controls are enabled and passes the selected group to both input panels through initPanel.
 * Buttons and popup items both lead into create, delete, save, cut and paste, which change
 * database objects and then update the tree. The factorGroup field holds the group shown in the
 * input panels and is shared by create, the tree callback and the accessors.
 */
package frontoffice.Gui.Factor;

import frontoffice.Database.DBFactory;
import frontoffice.Database.DBObject;
import frontoffice.Database.Security.DBGroup;
import frontoffice.Database.Structure.FactorGroup;
import frontoffice.Gui.SimpleTree.FactorGroupTreePanel;
import frontoffice.Gui.SimpleTree.SimpleTreeListener;
import frontoffice.Gui.Tools.ClipBoard;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;

public class FactorPanel extends JPanel implements SimpleTreeListener {

	private JButton jBSave;
	private static final long serialVersionUID = -6506912762779429051L;
	private JButton jBDelete;
	private JButton jBNewFactorGroup;
	private JPanel panel_1;
	private FactorDataInputPanel factorDataInputPanel;
	private FactorGroupInputPanel factorGroupInputPanel;
	private JTabbedPane tabbedPane;
	private JPanel panel;
	private FactorGroupTreePanel factorGroupTreePanel;
	private JSplitPane splitPane;

	JFrame frame = null;

	// Daten
	FactorGroup factorGroup = null;

	// Datenbank
	DBFactory factory = null;

	/**
	 * Shown by simpleTreeRightMouse; jbInit adds its four items in the order new group, delete,
	 * cut, paste.
	 */
	JPopupMenu jPMTree = new JPopupMenu();

	JMenuItem jMINewFactorGroup = new JMenuItem();

	JMenuItem jMIDelete = new JMenuItem(); 
	//ausschneiden und einfuegen
	JMenuItem jMICut = new JMenuItem();
	JMenuItem jMIPaste = new JMenuItem();

	/**
	 * Shared by all instances and supplies the button and menu texts; a missing key throws
	 * MissingResourceException while jbInit runs.
	 */
	static ResourceBundle res = ResourceBundle.getBundle("res.frontoffice.Gui.Factor.Res");
	
	//fuer jMiCut 
	ArrayList<FactorGroup> cutList = new ArrayList<FactorGroup>();
	boolean cutAndPastMode = false;
	
	/**
	 * factory must be set before jbInit, because jbInit builds the tree panel from it and
	 * setOptions later reads the user from it.
	 */
	public FactorPanel(JFrame frame, DBFactory factory) {
		super();
		this.factory = factory;
		this.frame = frame;
		jbInit();
	}

	private void jbInit() {
		setLayout(new BorderLayout());

		splitPane = new JSplitPane();
		add(splitPane);

		factorGroupTreePanel = new FactorGroupTreePanel(factory);
		splitPane.setLeftComponent(factorGroupTreePanel);
		factorGroupTreePanel.addListener(this); 

		panel = new JPanel();
		panel.setLayout(new BorderLayout());
		splitPane.setRightComponent(panel);

		tabbedPane = new JTabbedPane();
		panel.add(tabbedPane, BorderLayout.CENTER);

		// factorGroup is still null here, so both input panels are built without a group and only
		// receive one through initPanel.
		factorGroupInputPanel = new FactorGroupInputPanel(this, this.factorGroup);
		tabbedPane.addTab(res.getString("allgemein"), null, factorGroupInputPanel, null);

		factorDataInputPanel = new FactorDataInputPanel(this, this.factorGroup);
		tabbedPane.addTab("Daten", null, factorDataInputPanel, null);
 
		panel_1 = new JPanel();
		// With a null layout the buttons are placed by setBounds, and the preferred height of 50
		// keeps space for them in the NORTH slot.
		panel_1.setLayout(null);
		panel_1.setPreferredSize(new Dimension(0, 50));
		add(panel_1, BorderLayout.NORTH);

		jBNewFactorGroup = new JButton();
		jBNewFactorGroup.addActionListener(new NeuesObjektButtonActionListener());
		jBNewFactorGroup.setBounds(162, 10, 131, 26);
		jBNewFactorGroup.setText(res.getString("neue_gruppe"));
		panel_1.add(jBNewFactorGroup);

		jBDelete = new JButton();
		jBDelete.addActionListener(new FactorPanel.JBDeleteActionListener());
		jBDelete.setText(res.getString("loeschen"));
		jBDelete.setBounds(363, 10, 106, 26);
		panel_1.add(jBDelete);

		jBSave = new JButton();
		jBSave.addActionListener(new FactorPanel.JBSaveActionListener());
		jBSave.setText(res.getString("speichern"));
		jBSave.setBounds(10, 10, 106, 26);
		panel_1.add(jBSave);

		
		jMINewFactorGroup.setText(res.getString("neue_gruppe"));
		jMINewFactorGroup.addActionListener(new FactorPanel_jMINewFactorGroup_actionAdapter(this));

		jMIDelete.setText(res.getString("loeschen"));
		jMIDelete.addActionListener(new FactorPanel_jMIDelete_actionAdapter(this));
		
		jMICut.setText(res.getString("ausschneiden"));
		jMICut.addActionListener(new FactorPanel_jMICut_actionAdapter(this));
		
		jMIPaste.setText(res.getString("einfuegen"));
		jMIPaste.addActionListener(new FactorPanel_jMIPaste_actionAdapter(this));
		
		jPMTree.add(jMINewFactorGroup);
		jPMTree.add(jMIDelete);
		jPMTree.add(jMICut);
		jPMTree.add(jMIPaste);

	}

	/**
	 * Targets of the package-private adapter classes; the popup items reach cut, paste, create and
	 * delete only through these methods.
	 */
	void jMICut_actionPerformed(ActionEvent e) {
		cut();
	}
	
	void jMIPaste_actionPerformed(ActionEvent e) {
		paste();
	}
	
	
	/**
	 * Replaces the previous cut list with the FactorGroup objects in the tree selection and skips
	 * any other node type, such as the String root. Paste is enabled only when at least one group
	 * was taken, and nothing moves until paste runs.
	 */
	public void cut() {
		cutList.clear();
		for (Object object : factorGroupTreePanel.selectedObjects()) {
			if (object instanceof FactorGroup) { 
				cutList.add((FactorGroup) object);
			}
		}
		jMIPaste.setEnabled(cutList.size() > 0);
	}

	/**
	 * Moves every cut group under the current node and stores each one at once. A String node, the
	 * root, makes them top level by clearing their parent, and a FactorGroup node becomes their
	 * new parent; any other current object moves nothing. Afterwards the cut list and the shared
	 * clipboard are emptied and the tree is reloaded.
	 */
	public void paste() {
		Object p = factorGroupTreePanel.getCurrentObject();
		try {
			if (p != null && p instanceof String) {
				for (FactorGroup factorGroup : cutList) {
					factorGroup.setParent(null);
					factorGroup.store();
				}
			}
			else if (p != null && p instanceof FactorGroup) {
				for (FactorGroup factorGroup : cutList) {					
					if (factorGroup.getParent() != null) {
						factorGroup.getParent().clearChilds();
					}
					factorGroup.setParent((FactorGroup)p);
					factorGroup.store();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();			
		}
		jMIPaste.setEnabled(false);
		cutList.clear();
		ClipBoard.clearClipList();
		factorGroupTreePanel.reloadCurrentTree();
	}
	
	/**
	 * The toolbar listeners call the same create, delete and save methods as the popup items.
	 */
	private class NeuesObjektButtonActionListener implements
			ActionListener {
		public void actionPerformed(ActionEvent arg0) {
			create();
		}
	}

	private class JBDeleteActionListener implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			delete();
		} // end actionPerformed
	}

	private class JBSaveActionListener implements ActionListener {
		public void actionPerformed(ActionEvent arg0) {
			save();
		} // end method actionPerformed
	}

	/**
	 * Creates the new group as a child of the selected group, or as a top-level group through the
	 * factory when the selection is the root String or empty. If creation throws, the error is
	 * printed and the tree and panels stay as they were. Otherwise the new group becomes
	 * factorGroup, is added to the tree and is shown in both input panels.
	 */
	public void create() {
		FactorGroup parent = null;
		if (factorGroupTreePanel.getCurrentObject() instanceof FactorGroup) {
			parent = (FactorGroup) factorGroupTreePanel.getCurrentObject();
		}

		try {
			if (parent != null) {
				factorGroup = parent.createChild();
			} else {
				factorGroup = factory.createFactorGroup();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			return;
		}
		
		// With no current node the first node is selected, so addNode runs with a current node.
		if (factorGroupTreePanel.getCurrentObject() == null) {
			factorGroupTreePanel.selectFirstNode();
		}

		factorGroupTreePanel.addNode(factorGroup);
		initPanel(); 
	}

	/**
	 * Force-deletes the selected database object and removes its tree node; a null selection does
	 * nothing. The node is removed even when the delete throws, because the exception is only
	 * printed.
	 */
	public void delete() {
		DBObject g = (DBObject) factorGroupTreePanel.getCurrentObject();
		if (g instanceof DBObject) {
			try {
				g.forceDelete();
			} catch (Exception ex) {
				ex.printStackTrace();
			}

			factorGroupTreePanel.deleteNode();
		}

	}

	/**
	 * Each input panel stores its own part of the group, general fields first and then data; the
	 * current tree is reloaded afterwards.
	 */
	public void save() {

		if (factorGroupInputPanel != null) {
			factorGroupInputPanel.save();
		}

		if (factorDataInputPanel != null) {
			factorDataInputPanel.save();
		}

		factorGroupTreePanel.reloadCurrentTree();
	}
	
	public void initPanel() {
		if (factorGroupInputPanel != null) {
			factorGroupInputPanel.setFactorGroup(factorGroup);
		}

		if (factorDataInputPanel != null) {
			factorDataInputPanel.setFactorGroup(factorGroup);
		}
	}
 
	/**
	 * The root String turns off save and delete and turns on new group; a FactorGroup turns
	 * everything on and becomes the current group. On the root, factorGroup keeps the last
	 * selected group, so initPanel shows that group again.
	 */
	public void simpleTreeValueChanged(Object source) { 
		if (source instanceof String) { 
			setOptions(false, true, true, false);
		} else if (source instanceof FactorGroup) {
			setOptions(true, true, true, true);
			this.factorGroup = (FactorGroup) source;
		} 
		
		initPanel(); 
	}

	public void simpleTreeNameChanged(Object source) { 
	}
 
	public void simpleTreeDoubleClick(MouseEvent e, Object source) {
	}

	public void simpleTreeOneClick(MouseEvent e, Object source) {
	}
	
	/**
	 * The flags take effect only when the user's group is not WEBUSER and can write; otherwise
	 * every control is disabled whatever the arguments. newStructure drives both the new-group
	 * button and whether the new-group menu item is visible. An error while reading the user is
	 * printed and leaves the controls unchanged.
	 */
	public void setOptions(boolean save, boolean newGroup, boolean newStructure, boolean delete) {
		try { 
			if (factory.getDBUser().getDBGroup().getType() != DBGroup.WEBUSER && factory.getDBUser().getDBGroup().canWrite()) {
				jBSave.setEnabled(save); 
				jMIDelete.setEnabled(delete);
				jBNewFactorGroup.setEnabled(newStructure);
				jBDelete.setEnabled(delete);
				jMINewFactorGroup.setVisible(newStructure);
			}
			else {
				jBSave.setEnabled(false); 
				jMIDelete.setEnabled(false);
				jBNewFactorGroup.setEnabled(false);
				jBDelete.setEnabled(false);
				jMINewFactorGroup.setVisible(false);
			} 
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void find(DBObject dbObject) {
		factorGroupTreePanel.find(dbObject);
	}
 
 
	/**
	 * Decides from the tree's current object rather than from source. On the root only cut and
	 * paste stay usable, because the new-group item is hidden and delete is disabled; on a group,
	 * delete is enabled and the new-group item is hidden. These states remain after the menu
	 * closes until the next selection.
	 */
	public void simpleTreeRightMouse(MouseEvent e, Object source) {
		Object o = factorGroupTreePanel.getCurrentObject();
		if (o instanceof String) {
			setOptions(false, true, false, false);
			jPMTree.show((Component)e.getSource(), e.getX(), e.getY());
		}
		else if (o instanceof FactorGroup) {
			setOptions(true, false, false, true);
			jPMTree.show((Component)e.getSource(), e.getX(), e.getY());
		}
	}

	void jMINewFactorGroup_actionPerformed(ActionEvent e) {
		create();
	}

	void jMIDelete_actionPerformed(ActionEvent e) {
		delete();
	}

	public FactorGroup getFactorGroup() {
		return factorGroup;
	}

	/**
	 * Does not call initPanel, so the input panels keep the old group until initPanel runs.
	 */
	public void setFactorGroup(FactorGroup factorGroup) {
		this.factorGroup = factorGroup;
	}
}
