/*
 * Lets the user collect ratios into a table by double-clicking in a single ratio tree tab; typing
 * Delete removes the selected rows. OK just closes the dialog, while Cancel first clears the
 * collected list. The caller then reads values(), which returns only the Ratio entries.
 */
package frontoffice.Gui.Structure;

import frontoffice.Database.DBFactory;
import frontoffice.Database.DBObject;
import frontoffice.Database.FODebug;
import frontoffice.Database.InitPara;
import frontoffice.Database.NameInterface;
import frontoffice.Database.Structure.Ratio;
import frontoffice.Gui.SimpleTree.RatioTreePanel;
import frontoffice.Gui.SimpleTree.SimpleTreeListener;
import frontoffice.Gui.Tools.DBObjectTableModel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.ResourceBundle;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;

public class SelectRatioDialog extends JDialog implements SimpleTreeListener, KeyListener {
  private static final long serialVersionUID = 21851504525780762L;
  JPanel  panel1  = new JPanel();
  BorderLayout borderLayout1 = new BorderLayout();
  JPanel jPanel1 = new JPanel();
  JButton jBOk = new JButton();
  JButton jBCancel = new JButton();
  DBFactory factory=null;
  JSplitPane jSplitPane1 = new JSplitPane();
  DBObjectTableModel model=null;
  JScrollPane jScrollPane1 = new JScrollPane();
  JTable jTable1 = new JTable();
  RatioTreePanel ratioTreePanel = new RatioTreePanel(null);
  Component component1;
  InitPara initPara=null;
  long lastFrom=0;
  
  static ResourceBundle res=ResourceBundle.getBundle("res.frontoffice.Gui.Structure.Res");
  
  public SelectRatioDialog (Frame frame, String title, boolean modal, DBFactory factory) {
	    super(frame, title, modal);
	    this.factory=factory;
	    try {
	    	initPara=InitPara.getInitPara(factory.getDBUser(),this.getClass().getCanonicalName());
            lastFrom = ((long)initPara.getInt("LASTFROM"))*1000L;
	    	// The tree panel must be replaced before jbInit, which puts the ratioTreePanel field
	    	// into the tab pane.
	    	ratioTreePanel = new RatioTreePanel(factory);
	    	ratioTreePanel.addListener(this);
		    model=new DBObjectTableModel();
		    jTable1.setModel(model);
		    jTable1.addKeyListener(this);
		    
	        jbInit();
	        pack();
	    }
	    catch(Exception ex) {
	      ex.printStackTrace();
	    }
	  }
  
  /**Construct the dialog*/

  public SelectRatioDialog() {
    // Builds the layout only, with no factory, listener or table model.
    try {
        jbInit();
    }
    catch(Exception e) {
        e.printStackTrace();
    }
  }

  /**Component initialization*/

  private void jbInit() throws Exception  {
    // The bottom strip uses a null layout, so the buttons are placed by setBounds.
    component1 = Box.createHorizontalStrut(8);
    component1.setBounds(0, 0, 0, 0);
    panel1.setLayout(borderLayout1);
    jBOk.setBounds(455, 6, 45, 23);
    jBOk.setText("Ok");
    jBOk.addActionListener(new SelectRatioDialog_jBOk_actionAdapter(this));
    jBCancel.setBounds(529, 6, 92, 23);
    jBCancel.setText(res.getString("abbrechen"));
    jBCancel.addActionListener(new SelectRatioDialog_jBCancel_actionAdapter(this));
    this.getContentPane().add(panel1);
    jPanel1.setPreferredSize(new Dimension(500, 32));
    panel1.add(jPanel1, BorderLayout.SOUTH);
    jPanel1.setLayout(null);
    jPanel1.add(jBOk);
    jPanel1.add(jBCancel);
    jPanel1.add(component1);
    panel1.add(jSplitPane1, BorderLayout.CENTER);
    jSplitPane1.add(jScrollPane1, JSplitPane.RIGHT);
    JTabbedPane tab = new JTabbedPane();
    tab.add(ratioTreePanel, res.getString("kennzahlauswahl"));
    jSplitPane1.add(tab, JSplitPane.LEFT);
    jScrollPane1.setViewportView(jTable1);
    jSplitPane1.setDividerLocation(350);
  }

  @Override
public void simpleTreeValueChanged(Object source) {
  }
  @Override
public void simpleTreeDoubleClick(MouseEvent e,Object source) {
	  if(source instanceof Ratio) {
		  Ratio ratio = (Ratio)source;
		  // A top-level ratio (one with no parent) is not added itself; its children are added
		  // instead, each skipped if already present, so a root with children A and B adds two
		  // rows.
		  if(ratio.getParent() == null) {
			  try {
				  for(Ratio r:ratio.childs())
					  if(!model.values().contains(r))
						  model.addRow(r);
			  } catch(Exception ex) {
				  ex.printStackTrace();
			  }
		  }
		  else if(!model.values().contains(source))
		  	model.addRow((DBObject)source);
	  }
  }
  @Override
public void simpleTreeOneClick(MouseEvent e,Object source) {
  }
  @Override
public void simpleTreeRightMouse(MouseEvent e,Object source) {
  }

  void jBCancel_actionPerformed(ActionEvent e) {
    // Emptying the collected list means values() after a cancel returns an empty list.
    model.values().clear();
    dispose();
  }

  public ArrayList<Ratio> values() {
	// Builds a new list holding only the Ratio rows of the model and drops any other NameInterface
	// entries.
	ArrayList<Ratio> list = new ArrayList<>();
	Ratio r = null;
	for(NameInterface n:model.values())
		if(n instanceof Ratio) {
			r = (Ratio)n;
			list.add(r);
		}
	return list;
  }
  void jBOk_actionPerformed(ActionEvent e) {
	  
    // Nothing is saved; the collected rows stay in the model for values().
    dispose();
  }
  @Override
public void simpleTreeNameChanged(Object source) {
  }

public void remove() {
    int s[];
 	if(jTable1!=null && (s=jTable1.getSelectedRows())!=null) {
  		// Walks the selected rows from last to first so each removal leaves the lower pending
  		// indices valid.
  		for(int i=s.length-1;i>=0;i--) {
  	 		FODebug.println(""+i+" "+model.getRow(s[i]));
  	 		model.removeRow(s[i]);
  		}		
  	}
}

@Override
public void keyPressed(KeyEvent event) {
	
}
@Override
public void keyReleased(KeyEvent event) {
	
}
@Override
public void keyTyped(KeyEvent k) {
	// Pressing the Delete key in the table removes the selected rows.
	if(k.getKeyChar()==KeyEvent.VK_DELETE) remove();
}

}
