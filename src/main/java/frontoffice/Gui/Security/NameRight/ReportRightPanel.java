/*
 * A panel for editing the blocked menu areas of one user or group. The left side is a tree of menu
 * entries built from MainFrame's menu relations, and the right side is a table backed by
 * NameRightTableModel. Double-clicking a tree node adds a right, and the remove button deletes the
 * selected rows. The export button writes the rights to a text file. Both constructors build the
 * buttons, then jbInit, initTree and initModel in that order. When dbGroup is set the model works
 * on the group; otherwise it works on the user.
 */
package frontoffice.Gui.Security.NameRight;

import frontoffice.Database.DBFactory;
import frontoffice.Database.Security.DBGroup;
import frontoffice.Database.Security.DBUser;
import frontoffice.Database.Security.NameRight;
import frontoffice.Database.Toolbox;
import frontoffice.Gui.MainFrame;
import frontoffice.Gui.MenueIDRel;
import frontoffice.Gui.SimpleTree.NameObject;
import frontoffice.Gui.SimpleTree.NameObjectTreePanel;
import frontoffice.Gui.SimpleTree.SimpleTreeListener;
import frontoffice.Gui.Tools.ButtonFactory;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;

public class ReportRightPanel extends JPanel implements SimpleTreeListener
	{
	private static final long serialVersionUID = -4504378686716306449l;
	BorderLayout borderLayout1 = new BorderLayout();
	DBFactory factory=null;
	DBUser user=null;
	DBGroup dbGroup=null;
	JSplitPane jSplitPane1 = new JSplitPane();
	JPanel jPTable = new JPanel();
	JPanel jPTree = new JPanel();
	JPanel jToolBar1 = new JPanel();
	JButton jBClose = new JButton();
	JButton jBExport = new JButton();
	BorderLayout borderLayout2 = new BorderLayout();
	BorderLayout borderLayout3 = new BorderLayout();
	/**
	 * The model stays null until initModel runs; the export, remove and double-click handlers all
	 * go through it.
	 */
	NameRightTableModel model=null;
	JScrollPane jScrollPane1 = new JScrollPane();
	JTable jTable1 = new JTable();
	JButton jBRemove = new JButton();
	/**
	 * This is the dialog that the close button disposes.
	 */
	JDialog dialog=null;
	static ResourceBundle res=ResourceBundle.getBundle("res.frontoffice.Gui.Res");
	
	/**
	 * Default Constructor
	 */
	public ReportRightPanel()
		{
		try
			{
			jbInit();
			}
		catch(Exception exception)
			{
			exception.printStackTrace();
			}
		}
	
	/**
	 * Standard Kostruktor
	 */
	public ReportRightPanel(JDialog dialog,DBUser user)
		{
		this.user=user;
		this.factory=user.getDBFactory();
		this.dialog=dialog;
		try
			{
			// The buttons are replaced before jbInit, so the bounds and listeners are attached to
			// the factory-made buttons.
			this.jBRemove=ButtonFactory.getButton(ButtonFactory.REMOVE);
			this.jBClose=ButtonFactory.getButton(ButtonFactory.END);
			this.jBExport=new JButton("Export");
			// The export button is always hidden for a single user.
			this.jBExport.setVisible(false);
			jbInit();
			this.initTree();
			this.initModel();
			}
		catch(Exception exception)
			{
			exception.printStackTrace();
			}
		}
	
	public ReportRightPanel(JDialog dialog,DBGroup dbGroup)
	{
		this.dbGroup=dbGroup;
		this.factory=dbGroup.getDBFactory();
		this.dialog=dialog;
		try
			{
			this.jBRemove=ButtonFactory.getButton(ButtonFactory.REMOVE);
			this.jBClose=ButtonFactory.getButton(ButtonFactory.END);
			// Export is shown only when the current database user is an administrator and the
			// group id is 1.
			this.jBExport.setVisible(factory.getDBUser().isAdministrator() && dbGroup.getid()==1);
			jbInit();
			// initModel runs after jbInit because it swaps in a new table for the one jbInit
			// placed in the scroll pane.
			this.initTree();
			this.initModel();
			}
		catch(Exception exception)
			{
			exception.printStackTrace();
			}
	}
	
/**
 * Each call builds a new tree, replaces the left panel's contents and registers this panel as the
 * listener for double clicks.
 */
public void initTree()
		{
		NameObjectTreePanel tree=new NameObjectTreePanel(factory,getRoot());
		jPTree.invalidate();
		jPTree.removeAll();
		jPTree.add(tree,BorderLayout.CENTER);
		jPTree.validate();
		tree.addListener(this);
		}
	
	public void initModel() throws Exception
	{
		if(dbGroup!=null){
			model=new NameRightTableModel(dbGroup);
		}else{
			model=new NameRightTableModel(user);
		}
		// jTable1 is reassigned, so jBRemove_actionPerformed reads the selection of the table now
		// shown.
		jTable1=new JTable();
		jTable1.setModel(model);
		
		jPTable.invalidate();
		jScrollPane1.getViewport().removeAll();
		jScrollPane1.setViewportView(jTable1);
		jPTable.validate();
	}
	
	/**
	 * The tree has two levels: each menu relation sits under the root, and its childs sit one
	 * level below.
	 */
	public NameObject getRoot()
		{
		ArrayList<MenueIDRel>list=MainFrame.getDefault().menuIDRels();
		NameObject n=new NameObject(null,"Men\u00fc");
		NameObject m1;
		NameObject child;
		for (MenueIDRel rel : list)
			{
			m1=n.addChild(rel.getId(),rel.getName());
			m1.setFullName(rel.getName());
			for(MenueIDRel c:rel.childs())
				{
				child=m1.addChild(c.getId(),c.getName());
				// A child's full name is the parent name, a slash and its own name; a parent "A"
				// with a child "B" gives "A/B". The model stores this name as the right's name.
				child.setFullName(rel.getName()+"/"+c.getName());
				}
			}
		return n;
		}
	
	/**
	 * Baut die Oberfl\u00e4che des Panels auf
	 */	
	private void jbInit() throws Exception
		{
		this.setLayout(borderLayout1);
		jBClose.setBounds(10, 5, 109, 25);
		jBClose.addActionListener(new NameRightPanel_jBClose_actionAdapter(this));
		jPTree.setLayout(borderLayout2);
		jPTable.setLayout(borderLayout3);
		jBRemove.setBounds(134, 5, 109, 25);
		jBRemove.addActionListener(new NameRightPanel_jBRemove_actionAdapter(this));
		jBExport.setText("Export");
		jBExport.setBounds(300, 5, 109, 25);
		jBExport.setPreferredSize(new Dimension(80, 25));
		jBExport.addActionListener(new NameRightPanel_jBExport_actionAdapter(this));
		this.add(jSplitPane1, BorderLayout.CENTER);
		jSplitPane1.add(jPTable, JSplitPane.RIGHT);
		jSplitPane1.add(jPTree, JSplitPane.LEFT);
		jToolBar1.setPreferredSize(new Dimension(13, 30));
		this.add(jToolBar1, BorderLayout.NORTH);
		jToolBar1.setLayout(null);
		jToolBar1.add(jBClose);
		jToolBar1.add(jBRemove);
		jToolBar1.add(jBExport);
		jScrollPane1.setViewportView(jTable1);
		jPTable.add(jScrollPane1, BorderLayout.CENTER);
		// The tree on the left starts 250 pixels wide.
		jSplitPane1.setDividerLocation(250);
		}
	
	/**
	 * Schlie\u00dft den Dialog
	 */	
	public void jBClose_actionPerformed(ActionEvent e)
		{
		dialog.dispose();
		}
	
	public void jBExport_actionPerformed(ActionEvent e)
	{
		try{
			// A null or empty selection writes nothing.
			String fileName = Toolbox.selectFile(MainFrame.getDefault(), File.separator);
			if (fileName != null && fileName.length() > 0) 
			{
				// A name without any dot gets ".txt"; for example, "rights" becomes "rights.txt".
				if(fileName.indexOf(".")<0){
					fileName=fileName+".txt";	
				}
				OutputStreamWriter w=Toolbox.getFileWriter(fileName);
				w.write("#F\u00fcr automatische Insterlation in den CD-Ordner web\\menue kopieren\r\n");
				w.write("DefaultUser=Kunde\r\n");
				w.write("DefaultPassword=CHANGE_ME\r\n");
				// After three fixed header lines, each right gives one line of name;uniqueID;type
				// ending in CRLF, in table order.
				for(NameRight n:model.values())
				{
					w.write(n.getName()+";"+n.getUniqueID()+";"+n.getType()+"\r\n");	
				}
				w.close();
			}
		
		} catch(Exception ex){
		ex.printStackTrace();
	}	
	}
	
	@Override
	public void simpleTreeValueChanged(Object source) {}
	
	/**
	 * Only NameObject sources are handled; addRow skips a node whose id already matches a row's
	 * unique id, so a double click never adds a duplicate.
	 */
	public void simpleTreeDoubleClick(MouseEvent e,Object source)
		{
		if(source instanceof NameObject)
			{
			NameObject n=(NameObject)source;
			try
				{
				model.addRow(n);
				}
			catch(Exception ex)
				{
				ex.printStackTrace();
				}
			}
		}
	
	@Override
	public void simpleTreeRightMouse(MouseEvent e, Object source) {}

	@Override
	public void simpleTreeNameChanged(Object source) {}
	
	@Override
	public void simpleTreeOneClick(MouseEvent e, Object source) {}


	public void jBRemove_actionPerformed(ActionEvent e) {
		int[] r=jTable1.getSelectedRows();
		// remove from the last selected row so earlier indices stay valid
		for(int i=0;i<r.length;i++){
			// With rows 1 and 3 selected, row 3 is removed first and then row 1. The model deletes
			// each right from the database before dropping its row.
			model.removeRow(r[r.length-i-1]);	
		}
	}
}
