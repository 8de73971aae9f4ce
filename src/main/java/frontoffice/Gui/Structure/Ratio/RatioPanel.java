/*
 * Builds a split view with a ratio tree on the left and an input panel for the selected ratio on
 * the right, above a bar of fixed-position buttons (save, new, delete, help) plus a popup menu for
 * the tree. The tree reports selection through the SimpleTreeListener callbacks, and
 * simpleTreeValueChanged stores the chosen Ratio in the shared ratio field, relabels and enables
 * the new action, then calls initPanel to rebuild the right side. create, delete and save act on
 * the tree's current object or the current input panel and then update the tree. setOptions
 * applies the requested button states only for writing, non-web-user groups.
 */
package frontoffice.Gui.Structure.Ratio;

import frontoffice.Database.DBFactory;
import frontoffice.Database.DBObject;
import frontoffice.Database.Security.DBGroup;
import frontoffice.Database.Structure.Ratio;
import frontoffice.Database.Structure.Structure;
import frontoffice.Gui.Help.HelpIcon;
import frontoffice.Gui.SimpleTree.RatioTreePanel;
import frontoffice.Gui.SimpleTree.SimpleTreeListener;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;

public class RatioPanel extends JPanel implements SimpleTreeListener
{

	private JButton jBSave;
	private static final long serialVersionUID = -6506912762779429051L;
	private JButton jBDelete;
	private JButton jBNewRatio;
	private JPanel panel_1;
	private RatioMainInputPanel ratioInputPanel;
	private JTabbedPane tabbedPane;
	private JPanel panel;
	private RatioTreePanel ratioTreePanel;
	private JSplitPane splitPane;

	/**
	 * frame is handed on to each RatioMainInputPanel; ratio is the ratio being edited, shared by
	 * create, the tree callbacks and initPanel.
	 */
	JFrame frame = null;
	Ratio ratio = null;
	DBFactory factory = null;

	JPopupMenu jPMTree = new JPopupMenu();
	JMenuItem jMINewRatio = new JMenuItem();
	JMenuItem jMIDelete = new JMenuItem();
	static ResourceBundle res =
		ResourceBundle.getBundle("res.frontoffice.Gui.Structure.Res");
	private HelpIcon helpIcon;
	JDialog dialog = null;

	public RatioPanel(
		JFrame frame,
		JDialog dialog,
		DBFactory factory) {
		this.dialog = dialog;
		this.factory = factory;
		this.frame = frame;
		// The fields are assigned before jbInit because the tree panel is built from factory and
		// the help icon from factory and dialog.
		jbInit();
	}

	private void jbInit() {

		
		setLayout(new BorderLayout());

		splitPane = new JSplitPane();
		add(splitPane);

		ratioTreePanel = new RatioTreePanel(factory);
		splitPane.setLeftComponent(ratioTreePanel);
		// Registering this panel is what makes tree selections and right-clicks reach the
		// SimpleTreeListener methods below.
		ratioTreePanel.addListener(this);

		panel = new JPanel();
		panel.setLayout(new BorderLayout());
		splitPane.setRightComponent(panel);

		
		panel_1 = new JPanel();
		// A null layout lets the buttons use the fixed bounds set below; the preferred height of
		// 50 reserves the bar's space because a null layout reports no size of its own.
		panel_1.setLayout(null);
		panel_1.setPreferredSize(new Dimension(0,50));
		add(panel_1, BorderLayout.NORTH);
		
		jBNewRatio = new JButton();
		jBNewRatio.addActionListener(new NeuesObjektButtonActionListener());
		jBNewRatio.setBounds(162, 10, 131, 26);
		// The label starts as the group label; simpleTreeValueChanged switches it to the ratio
		// label when a Ratio is selected.
		jBNewRatio.setText(res.getString("neue_gruppe"));
		panel_1.add(jBNewRatio);
		
		jBDelete = new JButton();
		jBDelete.addActionListener(new JBDeleteActionListener());
		jBDelete.setText(res.getString("loeschen"));
		jBDelete.setBounds(363, 10, 106, 26);
		panel_1.add(jBDelete);
		
		jBSave = new JButton();
		jBSave.addActionListener(new JBSaveActionListener());
		jBSave.setText(res.getString("speichern"));
		jBSave.setBounds(10, 10, 106, 26);
		panel_1.add(jBSave);

		panel_1.add(getHelpIcon());
		
		// The popup items call the same create and delete methods as the buttons; the menu is
		// shown only from simpleTreeRightMouse.
		jMINewRatio.setText(res.getString("neue_gruppe"));		
		jMINewRatio.addActionListener(
			new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					jMINewRatio_actionPerformed(e);
				}
			});

		jMIDelete.setText(res.getString("loeschen"));
		
		jMIDelete.addActionListener(
			new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					jMIDelete_actionPerformed(e);
				}
			});

		
		jPMTree.add(jMINewRatio);
		jPMTree.add(jMIDelete);

	}

	private class NeuesObjektButtonActionListener
		implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			create();
		}
	}

	private class JBDeleteActionListener implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			delete();
		}
	}

	private class JBSaveActionListener implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			save();
		}
	}

	/**
	 * A selected Ratio becomes the parent of the new ratio; any other selection, or none, creates
	 * a top-level ratio from the factory. If creation throws, the trace is printed and the method
	 * goes on with whatever ratio then holds.
	 */
	public void create()
	{
		Ratio parent = null;	
		if(ratioTreePanel.getCurrentObject() instanceof Ratio)
			parent = (Ratio)ratioTreePanel.getCurrentObject();
		
		
		try
		{
			if(parent != null)
				ratio = parent.createChild();
			else
				ratio = factory.createRatio();
		}catch(Exception ex)
		{
			ex.printStackTrace();
		}

		if(ratioTreePanel.getCurrentObject() == null)
			ratioTreePanel.selectFirstNode();

		// The new ratio is added to the tree, and initPanel then opens it in the input panel.
		ratioTreePanel.addNode(ratio);
		initPanel();
	}

	public void delete()
	{
		// The tree's current object is deleted from the database with forceDelete, and its node is
		// then removed from the tree whether or not forceDelete threw.
		DBObject object = (DBObject)ratioTreePanel.getCurrentObject();
		
		if(object instanceof DBObject)
		{
			try
			{
				object.forceDelete();
			}catch(Exception ex)
			{
				ex.printStackTrace();
			}

			ratioTreePanel.deleteNode();
		}
	}

	public void save()
	{
		if(ratioInputPanel != null)
		{
			try
			{
				ratioInputPanel.save();
			}catch(Exception e)
			{
				e.printStackTrace();
				// On a failed save the error is shown in a dialog titled with the save label, and
				// the return skips the tree reload.
				JOptionPane.showMessageDialog(this, e.toString(), res.getString("speichern"), JOptionPane.ERROR_MESSAGE);
				return;
			}
		}	
		
		// The tree is reloaded even when there is no input panel; a failed save keeps the panel as it is.
		ratioTreePanel.reloadCurrentTree();
	}


	/**
	 * Replaces the right side with a fresh RatioMainInputPanel for the current ratio; with ratio
	 * null the old panel stays. invalidate and validate around the swap make the container lay out
	 * the new child.
	 */
	public void initPanel()
	{
		if(ratio != null)
		{		
			panel.invalidate();
			panel.removeAll();

			ratioInputPanel = new RatioMainInputPanel(this, frame, ratio);
			panel.add(ratioInputPanel, BorderLayout.CENTER);
			
			panel.validate();
		}
	}

	
	/**
	 * A String source is a non-ratio node: save and delete are disabled and only a new group can
	 * be made. A Ratio source enables all actions and offers a new ratio, but only a ratio without
	 * a parent may get children, so selecting a child ratio disables both new controls. For a
	 * String source ratio keeps the last selection, so initPanel shows that ratio again.
	 */
	public void simpleTreeValueChanged(Object source)
	{	
		if(source instanceof String)
		{			
			setOptions(false,true,true,false);
			jMINewRatio.setText(res.getString("neue_gruppe"));
			jBNewRatio.setText(res.getString("neue_gruppe"));
			jMINewRatio.setEnabled(true);
			jBNewRatio.setEnabled(true);
		}else if(source instanceof Ratio)
		{
			setOptions(true,true,true,true);

			ratio = (Ratio)source;
			jMINewRatio.setText(res.getString("neue_kennzahl"));
			jBNewRatio.setText(res.getString("neue_kennzahl"));
			
			if(ratio.getParent() != null )
			{
				jBNewRatio.setEnabled(false);				
				jMINewRatio.setEnabled(false);		
			}else
			{
				jBNewRatio.setEnabled(true);				
				jMINewRatio.setEnabled(true);		
			}
		}

		initPanel();
	}
	
	public void simpleTreeDoubleClick(MouseEvent e, Object source)
	{
	}
	
	/**
	 * The flags are applied only when the user's group type is not DBGroup.WEBUSER and the group
	 * canWrite; otherwise save, new and both deletes are disabled and the new popup item is
	 * hidden. If reading the user or group throws, the controls keep their current state.
	 */
	public void setOptions(
		boolean save,
		boolean newGroup,
		boolean newStructure,
		boolean delete)
	{
		try {
			if (factory.getDBUser().getDBGroup().getType()
				!= DBGroup.WEBUSER
				&& factory.getDBUser().getDBGroup().canWrite()) {
				jBSave.setEnabled(save);
				jMIDelete.setEnabled(delete);
				jBNewRatio.setEnabled(newStructure);
				jBDelete.setEnabled(delete);
				jMINewRatio.setVisible(newStructure);
			} else {
				jBSave.setEnabled(false);
				jMIDelete.setEnabled(false);
				jBNewRatio.setEnabled(false);
				jBDelete.setEnabled(false);
				jMINewRatio.setVisible(false);
			}
		}catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * A String node offers only new, with save and delete off; a Structure node offers save and
	 * delete. The popup opens at the mouse position on the clicked component, and nodes of other
	 * types show no menu.
	 */
	public void simpleTreeRightMouse(MouseEvent e, Object source)
	{
		Object o = ratioTreePanel.getCurrentObject();
		if(o instanceof String)
		{
			setOptions(false,true,false,false);
			jPMTree.show((Component) e.getSource(), e.getX(), e.getY());
		}else if(o instanceof Structure)
		{
			setOptions(true,false,false,true);
			jPMTree.show((Component) e.getSource(), e.getX(), e.getY());
		}
	}
	
	void jMINewRatio_actionPerformed(ActionEvent e) {
		create();
	}

	void jMIDelete_actionPerformed(ActionEvent e) {
		delete();
	}
	
	public void simpleTreeNameChanged(Object source)
	{
	}
	
	public Ratio getRatio() {
		return ratio;
	}

	public void setRatio(Ratio ratio) {
		this.ratio = ratio;
	}
	
	public void simpleTreeOneClick(MouseEvent e, Object source)
	{
	}

	
	 /**
	  * Created once on first call; the fixed bounds place it on the null-layout button bar, and
	  * "ratiopanel" is passed to the HelpIcon with the factory and dialog.
	  */
	 protected HelpIcon getHelpIcon() {
		    if (helpIcon == null) {
		      helpIcon = new HelpIcon(factory,dialog, "ratiopanel");
		      helpIcon.setText("");
			  helpIcon.setBounds(589, 4, 32, 32);
		     }
		    return helpIcon;
		  }
	
}
