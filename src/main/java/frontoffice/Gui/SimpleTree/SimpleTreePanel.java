/*
 * Shows a tree of SimpleNode objects in a scroll pane, with a search bar below it, and passes
 * selection, click and rename events to registered SimpleTreeListener objects. setRootTreeNode
 * must come first, because it builds the model and a fresh JTree that the other methods work on.
 * Reloads rebuild the model from rootNode, then restore expanded paths, selection and scroll
 * position by matching user objects along each path. Searches by text or by database object fill
 * searchList, which the Next and Back buttons cycle through. The visible subtree can also be
 * written to an Excel sheet with one row per node.
 */
package frontoffice.Gui.SimpleTree;

import frontoffice.Database.Clearing.CPDataSource;
import frontoffice.Database.Clearing.CPMedium;
import frontoffice.Database.Clearing.ClearingGroup;
import frontoffice.Database.Clearing.ClearingPoint;
import frontoffice.Database.Communication.Channel;
import frontoffice.Database.Communication.Device;
import frontoffice.Database.Communication.DeviceLocation;
import frontoffice.Database.Curve.Curve;
import frontoffice.Database.DBFactory;
import frontoffice.Database.DBObject;
import frontoffice.Database.FODebug;
import frontoffice.Database.Loader;
import frontoffice.Database.Measure.InOutObject;
import frontoffice.Database.Measure.MPDataSource;
import frontoffice.Database.Measure.MeasurePos;
import frontoffice.Database.Measure.Medium;
import frontoffice.Database.Monitoring.Monitoring;
import frontoffice.Database.Reporting.Report;
import frontoffice.Database.Reporting.ReportGroup;
import frontoffice.Database.Structure.FactorGroup;
import frontoffice.Database.Structure.Ratio;
import frontoffice.Database.Structure.Structure;
import frontoffice.Database.Structure.StructureDataSource;
import frontoffice.Gui.Common.MyTextField;
import frontoffice.Gui.Common.NetBrowser.NetFile;
import frontoffice.Gui.Common.SwingStarter;
import frontoffice.Gui.F5Listener;
import frontoffice.Gui.MainFrame;
import frontoffice.Gui.Tools.ButtonFactory;
import frontoffice.Gui.Tools.ExcelFileFilter;
import frontoffice.Main;
import frontoffice.Util.DateTool;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.ResourceBundle;
import java.util.regex.Pattern;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.Timer;
import javax.swing.ToolTipManager;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.ExpandVetoException;
import javax.swing.tree.TreeCellEditor;
import javax.swing.tree.TreeCellRenderer;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Row;

/**
 * Lets the panel hear the end of in-place node editing and the main frame's F5 refresh.
 */
public class SimpleTreePanel extends JPanel implements CellEditorListener, F5Listener {

	private static final long serialVersionUID = 4276575679007556655L;

	static ResourceBundle res = ResourceBundle.getBundle("res.frontoffice.Gui.SimpleTree.Res");

    BorderLayout borderLayout1 = new BorderLayout();

    JScrollPane jScrollPane1 = new JScrollPane();
    JTree jTree1 = new JTree();

    DefaultTreeModel model = null;

    TreeCellRenderer renderer = null;
    TreeCellEditor editor = null;

    ArrayList<SimpleTreeListener> simpleListenerList = new ArrayList<SimpleTreeListener>();

    /**
     * Hits of the last search in tree order; null means the next Next/Back press must run the
     * search again from the text field.
     */
    ArrayList<SimpleNode> searchList = null;

    SimpleNode rootNode = null;
    /**
     * Position in searchList of the node last selected by the search buttons; each find call
     * resets it to 0.
     */
    int searchIndex = -1;
    JPanel jPanel1 = new JPanel();
    MyTextField jTFSearch = new MyTextField();
    ImageIcon imageSearch;
    BorderLayout borderLayout2 = new BorderLayout();
    JPanel jPanel3 = new JPanel();
    JLabel jLSearch = new JLabel();
    BorderLayout borderLayout4 = new BorderLayout();
    JPanel jPanel2 = new JPanel();
    JButton jBNext = new JButton();
    JButton jBBefore = new JButton();
    FlowLayout flowLayout = new FlowLayout();

    /**
     * True from a programmatic node selection until a 500 ms timer clears it, so callers can tell
     * search-driven selections from user clicks.
     */
    boolean isInFindMode = false;

    DBFactory factory = null;

    /**
     * Decides whether location nodes include the city in their Excel export names; it is read from
     * the tree settings of the factory.
     */
    boolean isShowCity = true;
    /**
     * With a null factory nothing is built: no renderer, icons or layout. Both navigation buttons
     * start disabled and are enabled only once a search is started from the field. Exceptions
     * during setup are printed, not thrown.
     */
    public SimpleTreePanel(DBFactory factory)
    {
        super();
        try
        {
        	this.factory = factory;
			if(factory!=null) {
	            isShowCity = TreePara.getDefault(factory).isShowCityActive();
	            initRenderer();
	            Loader loader = Loader.getDefault();
	            jBNext = ButtonFactory.getButton(ButtonFactory.NEXT, false);
	            jBBefore = ButtonFactory.getButton(ButtonFactory.BACK, false);
	            jBNext.setEnabled(false);
	            jBBefore.setEnabled(false);
	            imageSearch = loader.loadIcon("find");
	            jLSearch.setIcon(imageSearch);
	            jbInit();
			}
        }
        catch(Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Listeners registered here go on the initial JTree only; init() replaces that tree and
     * registers them again on the new one.
     */
    void jbInit()
    throws Exception
    {
        setLayout(borderLayout1);

        jTree1.addTreeSelectionListener(new frontoffice.Gui.SimpleTree.SimpleTreePanel_jTree1_treeSelectionAdapter(this));
        jTree1.addMouseListener(new frontoffice.Gui.SimpleTree.SimpleTreePanel_jTree1_mouseAdapter(this));

        jPanel1.setLayout(borderLayout2);
        jTFSearch.setText("");
        jTFSearch.addKeyListener(new frontoffice.Gui.SimpleTree.SimpleTreePanel_jTFSearch_keyAdapter(this));
        jTFSearch.addFocusListener(new frontoffice.Gui.SimpleTree.SimpleTreePanel_jTFSearch_focusAdapter(this));
        jPanel3.setLayout(borderLayout4);

        jTree1.addTreeWillExpandListener(new frontoffice.Gui.SimpleTree.SimpleTreePanel_jTree1_treeWillExpandAdapter(this));


        jBBefore.addActionListener(new SimpleTreePanel_jBBefore_actionAdapter(this));

        jBNext.addActionListener(new SimpleTreePanel_jBNext_actionAdapter(this));

        add(jScrollPane1, BorderLayout.CENTER);


        add(jPanel1, BorderLayout.SOUTH);
        jScrollPane1.getViewport().add(jTree1, null);

        jPanel3.add(jLSearch, BorderLayout.WEST);

        jPanel3.add(jTFSearch, BorderLayout.CENTER);

        jPanel1.add(jPanel3, BorderLayout.CENTER);
        jPanel2.setLayout(flowLayout);
        flowLayout.setVgap(0);
        jPanel2.add(jBBefore);
        jPanel2.add(jBNext);

        jPanel1.add(jPanel2, BorderLayout.EAST);

    }


	/**
	 * Hides the whole search bar, including the field and both buttons.
	 */
	public void disableSearch() {
        jPanel1.setVisible(false);
    }

    /**
     * The renderer is built once, at construction, so later changes to the show-city setting only
     * reach it through a new panel.
     */
    private void initRenderer() {
        renderer = new SimpleRenderer(TreePara.getDefault(factory).isShowCityActive());
    }

    /**
     * Duplicate registrations are skipped, tested by the listener's equals.
     */
    public void addListener(SimpleTreeListener listener) {
        if(!(simpleListenerList.contains(listener))) {
            simpleListenerList.add(listener);
        }
    }

    public void removeListener(SimpleTreeListener listener) {
        simpleListenerList.remove(listener);
    }

    /**
     * The node must be a SimpleNode or the cast fails. Each call rebuilds the tree and registers
     * this panel with the main frame for F5 refreshes.
     */
    public void setRootTreeNode(DefaultMutableTreeNode node) {
        this.rootNode = (SimpleNode)node;
        init();
        MainFrame.getDefault().addF5Listener(this);
    }

    /**
     * Throws away the current JTree and creates a new one over rootNode. That is why every
     * listener, the renderer, the editor and tooltip support are wired again here. The editor
     * reuses the renderer, which must therefore be a DefaultTreeCellRenderer. Editing starts off,
     * and setEditable switches it on.
     */
    public void init() {

        jScrollPane1.getViewport().removeAll();

        model = new DefaultTreeModel(rootNode);
        jTree1 = new JTree(model);
        jTree1.setCellRenderer(renderer);
        jTree1.setCellEditor(new SimpleEditor(jTree1,(DefaultTreeCellRenderer)renderer));
        jTree1.getCellEditor().addCellEditorListener(this);

        ToolTipManager.sharedInstance().registerComponent(jTree1);
        jTree1.addMouseListener(new frontoffice.Gui.SimpleTree.SimpleTreePanel_jTree1_mouseAdapter(this));
        jTree1.addTreeSelectionListener(new frontoffice.Gui.SimpleTree.SimpleTreePanel_jTree1_treeSelectionAdapter(this));
        jTree1.addTreeWillExpandListener(new frontoffice.Gui.SimpleTree.SimpleTreePanel_jTree1_treeWillExpandAdapter(this));
        jTree1.setEditable(false);
        jScrollPane1.getViewport().add(jTree1, null);

        jScrollPane1.getVerticalScrollBar().setMaximum(1000);

        jScrollPane1.getHorizontalScrollBar().setMaximum(1000);

        validate();

    }

    public void setEditable(boolean flag) {
        jTree1.setEditable(flag);
    }


    /**
     * Walks every node returned by root.allChilds() and stops at the first one that reports a
     * change.
     */
    public boolean isChanged() {
        boolean ret = false;
        SimpleNode node = (SimpleNode)model.getRoot();
        ArrayList<SimpleNode> all = node.allChilds();
        for (Iterator it = all.iterator(); it.hasNext() && !ret;) {
            node = (SimpleNode)(it.next());
            if(node.hasChanged()){
                ret = true;
            }
        }
        return ret;
    }


    public void setAllUnchanged() {
        SimpleNode node = (SimpleNode)model.getRoot();
        ArrayList<SimpleNode> all = node.allChilds();
        for (Iterator it = all.iterator(); it.hasNext();) {
            node = (SimpleNode)(it.next());
            node.setHasChanged(false);
        }
    }


    /**
     * Returns the user object of the lead selected node, or null when nothing is selected.
     */
    public Object getCurrentObject() {

        Object ret = null;
        TreePath treePath = getTree().getSelectionPath();
        DefaultMutableTreeNode m = null;
        if(treePath!=null) {
            m = (DefaultMutableTreeNode)(treePath.getLastPathComponent());

            ret = m.getUserObject();
        }
        return ret;


    }

    /**
     * Fires change events for the selected node and its subtree so the tree redraws it, then puts
     * back the full multi-selection taken beforehand.
     */
    public void reloadCurrentPath() {
        TreePath treePath = getTree().getSelectionPath();
        DefaultMutableTreeNode m = null;
        TreePath[] selected =jTree1.getSelectionPaths();
        if(treePath!=null) {
            m = (DefaultMutableTreeNode)(treePath.getLastPathComponent());

            model = (DefaultTreeModel) getTree().getModel();
            model.nodeChanged(m);
            model.nodeStructureChanged(m);
        }
        if(selected!=null) {
            jTree1.setSelectionPaths(selected);
        }
    }

    /**
     * A node must be selected, or getParentPath fails. When the root is selected there is no
     * parent path and nothing happens. Otherwise the node is removed, its old parent is refreshed
     * and then selected.
     */
    public void deleteAndReloadParentPath() {
        TreePath treePath = getTree().getSelectionPath();
        TreePath parentPath=null;
        if(treePath.getParentPath()!=null) {
            parentPath = treePath.getParentPath();
        }
        DefaultMutableTreeNode m = null;
        if(parentPath!=null) {
            m = (DefaultMutableTreeNode)(treePath.getLastPathComponent());
            model.removeNodeFromParent(m);
            m = (DefaultMutableTreeNode)(parentPath.getLastPathComponent());
            model = (DefaultTreeModel) getTree().getModel();
            model.nodeChanged(m);
            model.nodeStructureChanged(m);
        }
        if(parentPath!=null) {
            jTree1.setSelectionPath(parentPath);
        }
    }

    /**
     * expandTest is called on the selected SimpleNode before the refresh so that its children are
     * in place. model.reload() redraws the whole tree, so the path is expanded again and the saved
     * selection is reapplied afterwards.
     */
    public void expandCurrentPath() {
        TreePath treePath = getTree().getSelectionPath();
        TreePath[] selected =jTree1.getSelectionPaths();
        DefaultMutableTreeNode m = null;
        if(treePath!=null) {
            m = (DefaultMutableTreeNode)(treePath.getLastPathComponent());
            if(m instanceof SimpleNode) {
                ((SimpleNode)m).expandTest();
            }
            model = (DefaultTreeModel) getTree().getModel();
            model.nodeChanged(m);
            model.reload();
            model.nodeStructureChanged(m);
            getTree().expandPath(treePath);
        }
        if(selected!=null) {
            jTree1.setSelectionPaths(selected);
        }
    }

    Thread reloadTree = null;
    /**
     * A new Thread object wraps each reload, and only the most recent one is kept in the field. It
     * is handed to SwingStarter.start rather than started directly.
     */
    public void reloadCurrentTree() {

    	reloadTree = new Thread () {
    		@Override
            public void run() {
    			invalidate();
    			realReloadCurrentTree();
    			validate();
    			repaint();
    		}
    	};
    	SwingStarter.start(reloadTree);

    }

    /**
     * True only while realReloadCurrentTree runs, so listeners can ignore the selection events the
     * rebuild fires.
     */
    boolean isReloadMode = false;
    /**
     * Saves the scroll values, the selection and its parent, plus every expanded path under row 0,
     * before rootNode.reload(). Then it installs a new model over the same root and reapplies the
     * editable flag. Expanded state is rebuilt by comparing each saved path with the path of every
     * node through equal(), so it costs expanded paths times nodes.
     */
    public void realReloadCurrentTree() {
        isReloadMode = true;

        int h = jScrollPane1.getHorizontalScrollBar().getValue();
        int v = jScrollPane1.getVerticalScrollBar().getValue();

        TreePath oldSelectedTreePath = getTree().getSelectionPath();
        TreePath oldSelectedParentPath = null;
        if(oldSelectedTreePath!=null && oldSelectedTreePath.getParentPath()!=null) {
            oldSelectedParentPath = oldSelectedTreePath.getParentPath();
        }

        TreePath toSelectTreePath = null;

        DefaultMutableTreeNode m = null;

        // Row 0 is the root row, so the enumeration covers every expanded path in the tree.
        TreePath rootPath = jTree1.getPathForRow(0);
        Enumeration e = jTree1.getExpandedDescendants(rootPath);
        ArrayList<Object> expanded = new ArrayList<Object>();
        Object o = null;
        if(e!=null) {
            while(e.hasMoreElements()) {
                o = e.nextElement();
                expanded.add(o);
            }
        }
        rootNode.reload();
        boolean editAble = jTree1.isEditable();
        model = new DefaultTreeModel(rootNode);
        jTree1.setModel(model);
        jTree1.setEditable(editAble);
        TreePath t = null;
        TreeNode[] path = null;
        TreePath p = null;
        // restore the expanded state and selection on the rebuilt model
        for(int i = 0; i< expanded.size(); i++) {
            // The old selection and its parent are only matched inside this loop. With no expanded
            // paths, toSelectTreePath stays null and the old parent path object is selected
            // unchanged.
            t = (TreePath)expanded.get(i);
            for(SimpleNode node:rootNode.allChilds()) {
                path = node.getPath();
                p = new TreePath(path);
                if(equal(t, p)) {
                    jTree1.expandPath(p);
                }
                if((toSelectTreePath==null && oldSelectedTreePath!=null) && (equal(oldSelectedTreePath,p))) {
                    try {
                        toSelectTreePath = p;
                    }catch(Exception ex) {
                        ex.printStackTrace();
                    }
                }
                if((oldSelectedParentPath!=null) && (equal(oldSelectedParentPath,p))) {
                    try {
                        oldSelectedParentPath = p;
                    }catch(Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }
            try {
                // Pauses 40 ms after each expanded path, so a tree with 5 expanded paths takes at
                // least 200 ms to restore.
                Thread.currentThread().sleep(40);
            }
            catch(InterruptedException e1) {
                e1.printStackTrace();
            }
        }
        // The old node is preferred; when no node with the same user objects exists any more, its
        // parent is selected instead.
        if(toSelectTreePath!=null) {
            jTree1.setSelectionPath(toSelectTreePath);
        }
        else if(oldSelectedParentPath!=null) {
            jTree1.setSelectionPath(oldSelectedParentPath);
        }
        try {
            jScrollPane1.getVerticalScrollBar().setValue(v);
            jScrollPane1.getHorizontalScrollBar().setValue(h);
        }catch(Exception ex) {
            ex.printStackTrace();
        }
        isReloadMode = false;
        this.validate();
    }

    /**
     * Same rebuild as realReloadCurrentTree, but it always ends on the parent of the old
     * selection. It returns at once when nothing is selected or the root is selected. isReloadMode
     * is not set here, and the pause per expanded path is 20 ms.
     */
    public void selectParentNode() {
        int h = jScrollPane1.getHorizontalScrollBar().getValue();
        int v = jScrollPane1.getVerticalScrollBar().getValue();

        TreePath oldSelectedTreePath = getTree().getSelectionPath();
        TreePath oldSelectedParentPath = null;
        if(oldSelectedTreePath!=null && oldSelectedTreePath.getParentPath()!=null) {
            oldSelectedParentPath = oldSelectedTreePath.getParentPath();
        }
        else {
            return;
        }

        TreePath toSelectTreePath = null;

        DefaultMutableTreeNode m = null;

        TreePath rootPath = jTree1.getPathForRow(0);
        Enumeration e = jTree1.getExpandedDescendants(rootPath);
        ArrayList<Object> expanded = new ArrayList<Object>();
        Object o = null;
        if(e!=null) {
            while(e.hasMoreElements()) {
                o = e.nextElement();
                expanded.add(o);
            }
        }
        rootNode.reload();
        boolean editAble = jTree1.isEditable();
        model = new DefaultTreeModel(rootNode);
        jTree1.setModel(model);
        jTree1.setEditable(editAble);
        TreePath t = null;
        TreeNode[] path = null;
        TreePath p = null;
        for(int i = 0; i< expanded.size(); i++) {
            t = (TreePath)expanded.get(i);
            for(SimpleNode node:rootNode.allChilds()) {
                path = node.getPath();
                p = new TreePath(path);
                if(equal(t, p)) {
                    jTree1.expandPath(p);
                }
                if((toSelectTreePath==null && oldSelectedTreePath!=null) && (equal(oldSelectedTreePath,p))) {
                    try {
                        toSelectTreePath = p;
                    }catch(Exception ex) {
                        ex.printStackTrace();
                    }
                }
                if((oldSelectedParentPath!=null) && (equal(oldSelectedParentPath,p))) {
                    try {
                        oldSelectedParentPath = p;
                    }catch(Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }
            try {
                Thread.currentThread().sleep(20);
            }
            catch(InterruptedException e1) {
                e1.printStackTrace();
            }
        }
        jTree1.setSelectionPath(oldSelectedParentPath);
        try {
            jScrollPane1.getVerticalScrollBar().setValue(v);
            jScrollPane1.getHorizontalScrollBar().setValue(h);
        }catch(Exception ex) {
            ex.printStackTrace();
        }
        this.validate();
    }



    /**
     * Paths match when they have the same length and equal user objects at each position from
     * index 1 on. The root at index 0 is ignored, so [root, A, B] equals [otherRoot, A', B'] when
     * A.equals(A') and B.equals(B'). Every component must be a SimpleNode.
     */
    public boolean equal(TreePath p1, TreePath p2) {
        boolean ret = false;
        Object o1 = null;
        Object o2 = null;
        if(p1.getPath().length != p2.getPath().length) {
            ret = false;
        }
        else {
            ret = true;
            for(int i = 1; i< p1.getPath().length && ret; i++) {
                o1 = ((SimpleNode)p1.getPath()[i]).getUserObject();
                o2 = ((SimpleNode)p2.getPath()[i]).getUserObject();
                if(!o1.equals(o2)) {
                    ret = false;
                }
            }
        }
        return ret;
    }

    /**
     * Returns null when nothing is selected.
     */
    public SimpleNode getCurrentTreeNode() {
        TreePath treePath = jTree1.getSelectionPath();
        SimpleNode m = null;
        if(treePath!=null) {
            m = (SimpleNode)treePath.getLastPathComponent();
        }
        return m;
    }

    /**
     * A node must be selected. If it is not yet expanded, it is expanded instead of receiving n.
     * The element at position 1 of its allChilds() list is selected when the list has more than
     * one entry. n is then not added at all.
     */
    public void addNewTreeNode(SimpleNode n) {

        if(!getCurrentTreeNode().isExpanded()) {
            getCurrentTreeNode().expand();
            if(getCurrentTreeNode().allChilds().size()>1) {
                selectNode(getCurrentTreeNode().allChilds().get(1));
            }
            if(jTree1.isEditable()) {
                jTree1.startEditingAtPath(jTree1.getSelectionPath());
            }
            return;
        }
        // add already appends n. insertNodeInto then puts it again at the last index
        // (DefaultMutableTreeNode.insert detaches it from its parent first), which leaves n last
        // and tells the tree about the insertion.
        getCurrentTreeNode().add(n);
        model.insertNodeInto(n, getCurrentTreeNode(), getCurrentTreeNode().getChildCount()-1);
        if(jTree1.getSelectionPath() == null) {
            this.selectFirstNode();
        }
        jTree1.expandPath(jTree1.getSelectionPath());
        // The new node becomes the selection so that editing, when enabled, starts on it.
        jTree1.setSelectionPath(new TreePath(model.getPathToRoot(n)));

        if(jTree1.isEditable()) {
            jTree1.startEditingAtPath(jTree1.getSelectionPath());
        }
    }

    public void printPath(TreeNode[] p) {
        String s = "";
        if(p!=null) {
            for(int i = 0; i<p.length; i++) {
                s+="/"+p[i].toString();
            }
        }
    }

    public void printPath(TreePath p) {
        String s = "";
        if(p!=null) {
            Object[] o = p.getPath();
            for(int i = 0; i<o.length; i++) {
                s+="/"+o[i].toString();
            }
        }
    }

    public void printPath(TreePath[] pa) {
        if(pa!=null) {
            String s = "";
            Object[] o = null;
            for(TreePath p:pa) {
                o = p.getPath();
                for(int i = 0; i<o.length; i++) {
                    s+="/"+o[i].toString();
                }
            }
        }
    }

    /**
     * A node must be selected. Removing the root throws IllegalArgumentException from
     * DefaultTreeModel, which is logged. In either case the parent path is then expanded and
     * selected.
     */
    public void deleteNode() {
        TreePath p = (jTree1.getSelectionPath()).getParentPath();
        try {
            model.removeNodeFromParent(getCurrentTreeNode());
        }
        catch(IllegalArgumentException e) {
            FODebug.println("this.getCurrentTreeNode():"+getCurrentTreeNode());
        }
        jTree1.expandPath(p);
        jTree1.setSelectionPath(p);
    }

    public void selectFirstNode() {
        // Row 0 is the root when it is visible, otherwise the first visible child.
        TreePath p = jTree1.getPathForRow(0);
        jTree1.setSelectionPath(p);
    }

    public void addNode(Object node) {
        Thread.dumpStack();
    }

    /**
     * getPreviousNode is the node just before the selected one in preorder: the previous sibling's
     * last descendant, or the parent for a first child. That node is refreshed and the parent path
     * expanded, and the old selection is put back.
     */
    public void expandParentPath() {

        TreePath treePath = getTree().getSelectionPath();
        TreePath[] selected =jTree1.getSelectionPaths();
        DefaultMutableTreeNode m = null;
        if(treePath!=null) {
            m = (DefaultMutableTreeNode)(treePath.getLastPathComponent());
            DefaultMutableTreeNode p = m.getPreviousNode();
            model = (DefaultTreeModel) getTree().getModel();
            model.nodeChanged(p);
            model.nodeStructureChanged(p);
            this.getTree().expandPath(treePath.getParentPath());
        }
        if(selected!=null) {
            jTree1.setSelectionPaths(selected);
        }
    }

    public void closeTree() {
        TreeNode[] path = rootNode.getPath();
        TreePath p = new TreePath(path);
        jTree1.collapsePath(p);
    }

    /**
     * Clearing searchList makes the next Next/Back press search again from the now empty field.
     */
    public void reloadTree() {
        jTree1.treeDidChange();
        jTFSearch.setText("");
        searchList = null;
    }

    public JTree getTree() {
        return jTree1;
    }
    /**
     * Set while listeners are being told of a selection. Selection events arriving meanwhile,
     * including those from restoring the selection afterwards, are dropped instead of notifying
     * again.
     */
    boolean changeActive = false;

    void jTree1_valueChanged(TreeSelectionEvent e) {
    	if(!changeActive) {
    		changeActive = true;
    		// On the event thread the listeners run at once, so a selection made by a caller such
    		// as a chart's selectDBObject reaches them while that caller is still running.
    		if(javax.swing.SwingUtilities.isEventDispatchThread()) {
    			try{
    				realTree1_valueChanged();
    			}
    			catch(Exception ex){
    				ex.printStackTrace();
    			}
    			finally{
    				changeActive = false;
    			}
    			return;
    		}
    		// Off the event thread, the notice is passed on after a 1 ms pause and run on the
    		// event thread through invokeAndWait. Selection changes made before it finishes
    		// produce no further notice.
    		Thread t=new Thread() {
    			@Override
                public void run() {
            		try {
						sleep(1);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}

    	    		try{
    	    			// The listeners build Swing editors, so they run on the event thread.
    	    			javax.swing.SwingUtilities.invokeAndWait(() -> realTree1_valueChanged());
    	    		}
    	    		catch(Exception e){
    	    			e.printStackTrace();
    	    		}
    	    		finally{
    	    			changeActive = false;
    	    		}
    			}
    		};
    		t.start();
    		
    		
    	}
    }

    /**
     * The selection is saved before the listeners run and put back afterwards, because a listener
     * may change it. Each listener receives the same lead selected object, which may be null.
     */
    void realTree1_valueChanged() {

        TreePath[] selected =jTree1.getSelectionPaths();
        Iterator<SimpleTreeListener> it = this.simpleListenerList.iterator();
        SimpleTreeListener l = null;
        Object o = getCurrentObject();
        int i = 0;
        while(it.hasNext()) {
            l = it.next();
            l.simpleTreeValueChanged(o);
            i++;
        }
        if(selected!=null) {
        	try {
        		jTree1.setSelectionPaths(selected);
			} catch (Exception e) {
				e.printStackTrace();
			}
        }
    }

    /**
     * Button 3 is checked first, so a right double click counts only as a right click. Left or
     * middle clicks with a count of 1 or 2 go to the matching callback; higher counts notify no
     * one.
     */
    void jTree1_mouseClicked(MouseEvent e) {
        if(e.getButton()==MouseEvent.BUTTON3) {
            Iterator it = this.simpleListenerList.iterator();
            SimpleTreeListener l = null;
            Object o = getCurrentObject();
            while(it.hasNext()) {
                l = (SimpleTreeListener) it.next();
                l.simpleTreeRightMouse(e, o);
            }
        }
        else if((e.getClickCount()==2)) {
            Iterator it = this.simpleListenerList.iterator();
            SimpleTreeListener l = null;
            Object o = getCurrentObject();
            while(it.hasNext()) {
                l = (SimpleTreeListener) it.next();
                l.simpleTreeDoubleClick(e, o);
            }
        }
        else if((e.getClickCount()==1)) {
            Iterator it = this.simpleListenerList.iterator();
            SimpleTreeListener l = null;
            Object o = getCurrentObject();
            while(it.hasNext()) {
                l = (SimpleTreeListener) it.next();
                l.simpleTreeOneClick(e, o);
            }
        }
    }

    /**
     * Applies a fixed sequence of regex replacements: text is lower-cased, and parentheses and
     * line breaks become underscores.
     */
    public String replaceForSearch(String text) {
        String ret = text;
        ret = ret.replaceAll("\\.","_").toLowerCase();
        ret = ret.replaceAll("\\*",".*").toLowerCase();
        ret = ret.replaceAll("\\?",".?");
        ret = ret.replaceAll("\\(","_");
        ret = ret.replaceAll("\\)","_");
        ret = ret.replaceAll("\\.","_");
        ret = ret.replaceAll("\\r","_");
        ret = ret.replaceAll("\\n","_");
        return ret;
    }

    /**
     * Each DBObject or NameObject node is tested against its name joined directly to its
     * description or alternative text. For example, "Pump" plus "Hall 1" is tested as "pumphall
     * 1". The first hit is selected and the index reset, so Next then moves to the second hit.
     */
    public ArrayList<SimpleNode> find(String name) {
        searchList = new ArrayList<SimpleNode>();
        SimpleNode node = null;
        Iterator it = rootNode.allChilds().iterator();
        Object o = null;
        DBObject dbObject = null;
        NameObject nameObject = null;
        // wildcards: '*' matches any text, '?' an optional character; other characters match literally
        String text = Pattern.quote(name.replaceAll("\\.","_").toLowerCase()).replace("*","\\E.*\\Q");
        text = text.replace("?","\\E.?\\Q");
        // For the input "Ab*c" the text becomes \Qab\E.*\Qc\E and the pattern .*\Qab\E.*\Qc\E.*,
        // which matches "xxabyyc". Dots become underscores on both sides, so a dot still matches a
        // dot.
        Pattern p = Pattern.compile(".*"+text+".*");
        String m = null;
        boolean first = true;
        while(it.hasNext()) {
            node = (SimpleNode)it.next();
            o = node.getUserObject();
            if(o instanceof DBObject) {
                dbObject = (DBObject)o;
                m = dbObject.getName();

                if(m==null) {
                    m = dbObject.getDescription();
                }else if(dbObject.getDescription()!= null){
                	m+=dbObject.getDescription();
                }
                if(m!=null){
                	m = m.replaceAll("\\.", "_");
                	m = m.replaceAll("\\r", "_");
                	m = m.replaceAll("\\n", "_");
                }
                if(m!=null && p.matcher(m.toLowerCase()).matches()) {
                    this.searchList.add(node);
                    if(first) {
                        selectNode(node);
                        first = false;
                        searchIndex = 0;
                    }

                }
            }
            else if(o instanceof NameObject) {
                nameObject = (NameObject)o;
                m = nameObject.getName();
                if(m==null) {
                    m = nameObject.getAltText();
                }
                else if(nameObject.getAltText()!= null){
                	m+=nameObject.getAltText();
                }
                if(p.matcher(m.toLowerCase()).matches()) {
                    this.searchList.add(node);
                    if(first) {
                        selectNode(node);
                        first = false;
                        searchIndex = 0;
                    }
                }
            }
            int s = searchList.size();
        }
        return this.searchList;
    }


    /**
     * Matches nodes whose DBObject has the same listed type as the given object and the same id. A
     * StructureDataSource node also matches a MeasurePos when its own measure position has that
     * id. A null object matches nothing. The first hit is selected.
     */
    public ArrayList<SimpleNode> find(DBObject object) {
        searchList = new ArrayList<SimpleNode>();
        SimpleNode node = null;
        Iterator it = rootNode.allChilds().iterator();
        Object o = null;
        DBObject dbObject = null;
        String m = null;
        boolean first = true;
        while(it.hasNext()) {
            node = (SimpleNode)it.next();
            o = node.getUserObject();
            if(o instanceof DBObject) {
                dbObject = (DBObject)o;
            }
            else {
            	dbObject = null;
            }
			boolean ok = false;
			if((dbObject != null) && (object != null)){
				if((dbObject instanceof Device) && (object instanceof Device) && (dbObject.getid() == object.getid()))ok = true;
				else if((dbObject instanceof Channel) && (object instanceof Channel) && (dbObject.getid() == object.getid()))ok = true;
				else if((dbObject instanceof MeasurePos) && (object instanceof MeasurePos) && (dbObject.getid() == object.getid()))ok = true;
				else if((dbObject instanceof Report) && (object instanceof Report) && (dbObject.getid() == object.getid()))ok = true;
				else if((dbObject instanceof Monitoring) && (object instanceof Monitoring) && (dbObject.getid() == object.getid()))ok = true;
				else if((dbObject instanceof Structure) && (object instanceof Structure) && (dbObject.getid() == object.getid()))ok = true;
				else if((dbObject instanceof StructureDataSource) && (object instanceof StructureDataSource) && (dbObject.getid() == object.getid()))ok = true;
				else if((dbObject instanceof StructureDataSource) && (object instanceof MeasurePos) ){
					StructureDataSource s = (StructureDataSource) dbObject;
					if(s.getMeasurePos()!=null && s.getMeasurePos().getid() == object.getid())ok = true;
				}
				else if((dbObject instanceof ClearingGroup) && (object instanceof ClearingGroup) && (dbObject.getid() == object.getid()))ok = true;
				else if((dbObject instanceof ClearingPoint) && (object instanceof ClearingPoint) && (dbObject.getid() == object.getid()))ok = true;
				else if((dbObject instanceof CPDataSource) && (object instanceof CPDataSource) && (dbObject.getid() == object.getid()))ok = true;
				else if((dbObject instanceof Curve) && (object instanceof Curve) && (dbObject.getid() == object.getid()))ok = true;
				else if((dbObject instanceof FactorGroup) && (object instanceof FactorGroup) && (dbObject.getid() == object.getid()))ok = true;

			}

            if(ok) {
                this.searchList.add(node);
                if(first) {
                    selectNode(node);
                    first = false;
                    searchIndex = 0;
                }
            }
        }
        return this.searchList;
    }
    /**
     * searchList must have been filled by a find call. The index wraps to the start: with 3 hits,
     * moving on from index 2 selects index 0. With no hits nothing is selected.
     */
    public void findNext() {
        int s = searchList.size();
        searchIndex++;
        if(searchIndex>=s) {
            searchIndex = 0;
        }
        if(s>0) {
            this.selectNode(searchList.get(searchIndex));
        }
    }

    /**
     * Wraps backwards: with 3 hits, stepping back from index 0 selects index 2.
     */
    public void findBefore() {
        int s = searchList.size();
        searchIndex--;
        if(searchIndex<0) {
            searchIndex = s-1;
        }
        if(s>0) {
            this.selectNode(searchList.get(searchIndex));
        }
    }


    /**
     * The selection is handed to SwingStarter.start instead of being made directly.
     */
    public void selectNode(SimpleNode node) {
    	SwingStarter.start(()-> realSelectNode(node));
    }

    /**
     * Scrolls the node's full path into view and selects it, keeping isInFindMode true for 500 ms
     * through a one-shot Swing timer that clears it on the event thread.
     */
    private void realSelectNode(SimpleNode node) {
    	if(node==null) {
    		return;
    	}
        isInFindMode = true;
        TreeNode[] path = node.getPath();
        TreePath p = new TreePath(path);
        jTree1.scrollPathToVisible(p);
        jTree1.setSelectionPath(p);
        Timer timer = new Timer(500,(e)->{isInFindMode = false;});
        timer.setRepeats(false);
        timer.start();

    }

    /**
     * Walks down from rootNode, matching each path component's toString against the children's
     * getNode().toString() and taking the first match. When a level has no match, the walk stays
     * at the same parent and tests the next component against its children. The deepest node
     * reached is selected.
     */
    public void selectPath(TreePath t) {
        SimpleNode parent = rootNode;
        Object[] o = t.getPath();
        SimpleNode child = null;
        Enumeration<TreeNode> en = null;
        for(int i = 1; i<o.length; i++) {
            en = parent.children();
            while(en.hasMoreElements()) {

                child = (SimpleNode)en.nextElement();
                if((o[i].toString()==null) && (child.getNode().toString()==null)) {
                    parent = child;
                    break;
                }
                else if((o[i].toString()!=null) && (o[i].toString().equals(child.getNode().toString()))) {
                    parent = child;
                    break;
                }
            }
        }
        selectNode(parent);
    }

    /**
     * Runs the search first when the list was cleared, so a text typed since the last search is
     * used.
     */
    void jBBefore_actionPerformed(ActionEvent e) {
        if(searchList==null) {
            find();
        }
        findBefore();
    }

    protected void find() {
        String text = jTFSearch.getText();
        if(text!=null) {
            find(text);
        }
    }

    void jBNext_actionPerformed(ActionEvent e) {
        if(searchList==null) {
            find();
        }
        findNext();
    }

    /**
     * Leaving the field discards the old hits, so the next button press searches with whatever
     * text the field holds now.
     */
    void jTFSearch_focusLost(FocusEvent e) {
        searchList = null;
        jBNext.setEnabled(true);
        jBBefore.setEnabled(true);
    }

    /**
     * Only Enter starts a search; typing alone leaves the previous hits in place.
     */
    void jTFSearch_keyPressed(KeyEvent e) {
        if(e.getKeyCode()==KeyEvent.VK_ENTER) {
            find();
            jBNext.setEnabled(true);
            jBBefore.setEnabled(true);
        }
    }

    /**
     * Returns one user object per selected path, in the tree's selection order.
     */
    public ArrayList<Object> selectedObjects() {
        ArrayList<Object> list = new ArrayList<Object>();
        TreePath[] t = getTree().getSelectionPaths();
        for(TreePath element:t) {
            list.add(((SimpleNode)element.getLastPathComponent()).getUserObject());
        }
        return list;
    }

    /**
     * Loads the children of a not yet expanded SimpleNode just before Swing expands it, then
     * reloads that subtree so the new children show. If anything was selected, the expanding node
     * becomes the selection.
     */
    void jTree1_treeWillExpand(TreeExpansionEvent e) throws ExpandVetoException {
        TreePath selected = this.jTree1.getSelectionPath();
        SimpleNode t = (SimpleNode)(e.getPath().getLastPathComponent());

        if(!t.isExpanded()) {
            t.expand();
            this.model.reload(t);
        }
        if(selected!=null) {
            try {
                selectNode(t);
            }catch(Exception ex) {
                ex.printStackTrace();
            }
        }
    }
    public boolean isInFindMode() {
        return isInFindMode;
    }
    public void setInFindMode(boolean isInFindMode) {
        this.isInFindMode = isInFindMode;
    }
    @Override
    public void editingCanceled(ChangeEvent arg0) {
    }

    DBObject o = null;
    @Override
    public void editingStopped(ChangeEvent arg0) {
    	if(getCurrentObject()!=null && (getCurrentObject() instanceof DBObject)){
        	Thread t = new Thread("SimpleTreeEditingStopped"){
        		@Override
                public void run() {
        			try {
						sleep(100);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
        			Iterator<SimpleTreeListener> it = SimpleTreePanel.this.simpleListenerList.iterator();
               	 SimpleTreeListener l = null;
               	 while(it.hasNext()){
               		 l = it.next();
               		 l.simpleTreeNameChanged(SimpleTreePanel.this.getCurrentObject());
               	 }

        		}
        	};
        	t.start();

    	}
    }

    
    /**
     * The chooser opens at the file system root. A name without a dot gets ".xls" appended, so
     * "tree" becomes "tree.xls" while "tree.csv" is kept as typed. The export starts at the
     * selected node, so a node must be selected.
     */
    public void saveExcel() throws Exception{
    	File file = null;

		// In welchem Verzeichnis wird der FileChooser an welcher Position geöffnet
		File rootFile = new File(File.separator);
		JFileChooser chooser = new JFileChooser(rootFile);
		Rectangle rec = Main.getDefaultBounds(400,400);

		chooser.setLocation(rec.x,rec.y);

		chooser.setDialogTitle("Speichern");
		ExcelFileFilter filter = new ExcelFileFilter();

		chooser.setFileFilter(filter);

		int returnVal = chooser.showSaveDialog(this);
		if(returnVal == JFileChooser.APPROVE_OPTION) {
			file = chooser.getSelectedFile();

			// Wird die Dateiendung mit eingegeben - sonst wird diese angefügt
			if(file.getName().toLowerCase().indexOf('.') < 0) {
				file = new File(chooser.getSelectedFile().getAbsolutePath()+".xls");
			}

			FileOutputStream fileOut = new FileOutputStream(file);
			HSSFWorkbook wb = new HSSFWorkbook();
			wb.getCreationHelper();
			HSSFSheet sheet = wb.createSheet("Tree");

			SimpleNode root = getCurrentTreeNode();
			int index = 0;
			int col = 0;
			Row row=null;
			Cell cell=null;
			Cell cellID=null;
			String lastText = null;
			String text = null;
			int maxCol = 0;
			col = 0;
			HashMap<Integer,String> map = new HashMap<Integer, String>();
			ArrayList<SimpleNode> parentList = null;

			// one row per node; repeated parent names in the same column are left empty
			for(SimpleNode child:root.allChilds()){
				col = 0;

				row = sheet.createRow(index);
				parentList = child.parentSimpleNodes();
				// A node without ancestors starts a new group, so no remembered text from earlier
				// rows hides its cells.
				if(parentList.size()==0){
					map.clear();
				}
				for(SimpleNode p:parentList){

					lastText = map.get(col);
					text = getNodeName(p);
					if(lastText==null || (!lastText.equals(text))){
						cell = row.createCell(col);
						cell.setCellValue(text);
					}
					map.put(col,text);
					col++;
				}

				lastText = map.get(col);
				cell = row.createCell(col);
				if(col>maxCol){
					maxCol = col;
				}
				text = getNodeName(child);
				long id = getNodeID(child);
				// Only nodes with a positive id from getNodeID get a second cell, placed right of
				// their name.
				if(id>0){
					cellID = row.createCell(col+1);
					cellID.setCellValue(""+id);
				}
				if(lastText==null || (!lastText.equals(text))){
					cell.setCellValue(text);
				}
				map.put(col,text);

				index++;
			}

			// Sizing reaches maxCol+1 so the id column beside the deepest name is included.
			for(int i = 0; i<=maxCol+1;i++){
				sheet.autoSizeColumn(i);
			}
			wb.write(fileOut);
			fileOut.close();
		}
    }

	/**
	 * Only StructureDataSource and Channel objects report their id; every other object gives 0 and
	 * so gets no id cell in the export.
	 */
	public long getNodeID(SimpleNode simpleNode) {
		long ret = 0;
		Object object = simpleNode.getUserObject();
		if(object instanceof StructureDataSource || object instanceof Channel){
			ret = ((DBObject)object).getid();
		}
		return ret;
	}

	/**
	 * Checks run in order and the first match wins, so the generic DBObject and toString cases
	 * apply only when no earlier type matches. "XXX" stays when a Medium lookup throws. Relation
	 * nodes add unit and validity range, giving for example "Name [kWh] 01.01.2020 00:00 -
	 * 31.12.2020 23:59".
	 */
	public String getNodeName(SimpleNode simpleNode) {
		Object object = simpleNode.getUserObject();
		String ret = "XXX";
		if(object instanceof String){
			ret = (String) object;
		}else if(object instanceof DeviceLocation){
			DeviceLocation location = (DeviceLocation) object;
			ret = location.getNameInTree(isShowCity);
		}else if(object instanceof Medium){
			Medium medium = (Medium) object;
			try {
				ret = medium.getName()+" ["+medium.getUnit()+"]";
			} catch (Exception e) {
				e.printStackTrace();
			}
		}else if(object instanceof Ratio){
			Ratio ratio = (Ratio) object;
			ret = ratio.getName();
		}else if(object instanceof InOutObject){
			InOutObject inOutObject = (InOutObject) object;
			ret = inOutObject.getName();
		}else if(object instanceof MPDataSource){
			MPDataSource mpDataSource = (MPDataSource) object;
			if((simpleNode instanceof ChannelRelNode)||(simpleNode instanceof MeasureRelNode) ){
				ret = mpDataSource.getName()+" ["+mpDataSource.getUnit()+"] "+DateTool.getTimeString("dd.MM.yyyy HH:mm", mpDataSource.getValidFrom())+" - "+
						DateTool.getTimeString("dd.MM.yyyy HH:mm", mpDataSource.getValidTill());
			}else{
				ret = mpDataSource.getName();
			}
		}else if(object instanceof StructureDataSource){
			StructureDataSource structureDataSource = (StructureDataSource) object;
			if((simpleNode instanceof ChannelRelNode)||(simpleNode instanceof MeasureRelNode) ){
				ret = structureDataSource.getName()+" ["+structureDataSource.getUnit()+"] "+DateTool.getTimeString("dd.MM.yyyy HH:mm", structureDataSource.getValidFrom())+" - "+
						DateTool.getTimeString("dd.MM.yyyy HH:mm", structureDataSource.getValidTill());
			}else{
				ret = structureDataSource.getName();
			}
		}else if(object instanceof CPMedium){
			Medium medium = ((CPMedium) object).getMedium();
			try {
				ret = medium.getName();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}else if(object instanceof StructureMedium){
			Medium medium = ((StructureMedium) object).getMedium();
			try {
				ret = "Summe "+medium.getName();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}else if(object instanceof NameObject){
			ret = ((NameObject) object).getName()+" "+((NameObject) object).getAltText();
		}else if(object instanceof ReportGroup){
			ReportGroup reportGroup = (ReportGroup) object;
			ret = reportGroup.getName();
		}else if(object instanceof NetFile){
			NetFile netFile = (NetFile)object;
			ret = netFile.getName();
		}else if(object instanceof DBObject){
			ret = ((DBObject)object).getName();
		}else{
			ret = object.toString();
		}
		return ret;
	}

	/**
	 * Lets listeners tell selection events caused by a full reload from user selections.
	 */
	public boolean isReloadMode(){
		return isReloadMode;
	}


	/**
	 * F5 in the main frame rebuilds this tree through the same path as reloadCurrentTree.
	 */
	@Override
	public void f5Pressed() {
		reloadCurrentTree();
	}

}
