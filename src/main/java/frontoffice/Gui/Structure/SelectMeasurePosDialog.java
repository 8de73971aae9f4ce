/*
 * Lets the user collect measuring points (MeasurePos) into a table and choose a From/Till validity
 * range before the dialog closes. Double-clicks in either tree tab arrive through the
 * SimpleTreeListener callbacks and add rows to the shared DBObjectTableModel, skipping rows
 * already present. Typing Delete in the table removes the selected rows. OK stores the From time
 * per user in InitPara under LASTFROM so the next dialog opens with it, while Cancel clears the
 * collected list. After the dialog is disposed the caller reads values(), getValidFrom() and
 * getValidTill().
 */
package frontoffice.Gui.Structure;

import frontoffice.Database.DBFactory;
import frontoffice.Database.DBObject;
import frontoffice.Database.FODebug;
import frontoffice.Database.InitPara;
import frontoffice.Database.Measure.MeasurePos;
import frontoffice.Database.Measure.Medium;
import frontoffice.Database.NameInterface;
import frontoffice.Database.Structure.StructureDataSource;
import frontoffice.Gui.MyFont;
import frontoffice.Gui.SimpleTree.MeasureTreePanel;
import frontoffice.Gui.SimpleTree.SimpleTreeListener;
import frontoffice.Gui.SimpleTree.StructureTreePanel;
import frontoffice.Gui.Tools.DBObjectTableModel;
import frontoffice.Gui.Tools.JXDateTimePicker;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.ResourceBundle;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;

public class SelectMeasurePosDialog extends JDialog implements SimpleTreeListener, KeyListener {
  private static final long serialVersionUID = 21851504525780762L;
  JPanel  panel1  = new JPanel();
  BorderLayout borderLayout1 = new BorderLayout();
  JPanel jPanel1 = new JPanel();
  JLabel jLabel1 = new JLabel();
  JXDateTimePicker jFTFrom = new JXDateTimePicker();
  JLabel jLabel2 = new JLabel();
  JXDateTimePicker jFTTill = new JXDateTimePicker();
  JButton jBOk = new JButton();
  JButton jBCancel = new JButton();
  DBFactory factory=null;
  JSplitPane jSplitPane1 = new JSplitPane();
  DBObjectTableModel model=null;
  JScrollPane jScrollPane1 = new JScrollPane();
  JTable jTable1 = new JTable();
  MeasureTreePanel measureTreePanel1 = new MeasureTreePanel((DBFactory)null);
  StructureTreePanel structureTreePanel = new StructureTreePanel(null);
  Component component1;
  InitPara initPara=null;
  /**
   * From time restored from InitPara, in milliseconds; InitPara holds it as whole seconds.
   */
  long lastFrom=0;
  
  static ResourceBundle res=ResourceBundle.getBundle("res.frontoffice.Gui.Structure.Res");
  
  /**
   * Builds the layout only: the tree panels keep their null-factory instances, no listeners are
   * attached and model stays unset.
   */
  public SelectMeasurePosDialog (Frame frame, String title, boolean modal) {
    super(frame, title, modal);
    try {
        jbInit();
        pack();
    }
    catch(Exception ex) {
      ex.printStackTrace();
    }
  }

  public SelectMeasurePosDialog (Frame frame, String title, boolean modal, DBFactory factory) {
	    super(frame, title, modal);
	    this.factory=factory;
	    try {
	    	// Settings are keyed by the user and this class's canonical name, so each user keeps a
	    	// separate LASTFROM.
	    	initPara=InitPara.getInitPara(factory.getDBUser(),this.getClass().getCanonicalName());
            lastFrom = ((long)initPara.getInt("LASTFROM"))*1000L;
	    	// Tree panels and the table model must exist before jbInit, because jbInit places
	    	// these fields into the tab pane and scroll pane; creating them afterwards would leave
	    	// the null-factory panels on screen.
	    	measureTreePanel1 = new MeasureTreePanel(factory);
		    measureTreePanel1.addListener(this);
		    structureTreePanel = new StructureTreePanel(factory, 3);
		    structureTreePanel.addListener(this);
		    model=new DBObjectTableModel();
		    jTable1.setModel(model);
		    jTable1.addKeyListener(this);
		    
	        jbInit();
	        pack();
	        
	        // Default From is 1 January of the previous year at midnight, so in year Y it is 1
	        // January of Y-1 at 00:00.
	        Calendar d = Calendar.getInstance();
	        d.set(Calendar.SECOND, 0);
	        d.set(Calendar.MINUTE, 0);
	        d.set(Calendar.DAY_OF_MONTH,1);
	        d.set(Calendar.HOUR_OF_DAY,0);
	        d.set(Calendar.MONTH, 0);
	        d.add(Calendar.YEAR, -1);
	        
	        // A stored value of 1000 seconds becomes 1,000,000 ms and fails this test, so a zero
	        // or unset LASTFROM falls back to the default date.
	        if(lastFrom > 1000000)
	        	jFTFrom.setDate(new Date(lastFrom));
	        else
	        	jFTFrom.setDate(d.getTime());
	        // Till reuses the same calendar, so it keeps 1 January at midnight and only the year
	        // changes to 2100.
	        d.set(Calendar.YEAR, 2100);
	        jFTTill.setDate(d.getTime());
	    }
	    catch(Exception ex) {
	      ex.printStackTrace();
	    }
	  }

  /**
   * Variant limited to one medium: the measuring-point tree is built from it. The objects tab
   * keeps the structure panel created with null and no listener, so only the measuring-point tab
   * feeds the table.
   */
  public SelectMeasurePosDialog (Frame frame, String title, boolean modal, Medium medium) {
	    super(frame, title, modal);
	    factory=medium.getDBFactory();
	    try {
	    	initPara=InitPara.getInitPara(factory.getDBUser(),this.getClass().getCanonicalName());
            lastFrom = ((long)initPara.getInt("LASTFROM"))*1000L;
	    	measureTreePanel1 = new MeasureTreePanel(medium);
		    measureTreePanel1.addListener(this);
		    model=new DBObjectTableModel();
		    jTable1.setModel(model);
		    jTable1.addKeyListener(this);
		    
	        jbInit();
	        pack();
	        
	        Calendar d = Calendar.getInstance();
	        d.set(Calendar.SECOND, 0);
	        d.set(Calendar.MINUTE, 0);
	        d.set(Calendar.DAY_OF_MONTH,1);
	        d.set(Calendar.HOUR_OF_DAY,0);
	        d.set(Calendar.MONTH, 0);
	        d.add(Calendar.YEAR, -1);
	        
	        if(lastFrom > 1000000)
	        	jFTFrom.setDate(new Date(lastFrom));
	        else
	        	jFTFrom.setDate(d.getTime());

	        d.set(Calendar.YEAR, 2100);
	        jFTTill.setDate(d.getTime());
	    }
	    catch(Exception ex) {
	      ex.printStackTrace();
	    }
	  }
  
  
  /**Construct the dialog*/

  public SelectMeasurePosDialog() {
    // Builds the layout without pack(), a factory, listeners or a table model.
    try {
        jbInit();
    }
    catch(Exception e) {
        e.printStackTrace();
    }
  }

  /**Component initialization*/

  private void jbInit() throws Exception  {
    // jPanel1 uses a null layout, so each setBounds call below fixes the absolute position of a
    // label, picker or button in the bottom strip.
    component1 = Box.createHorizontalStrut(8);
    component1.setBounds(0, 0, 0, 0);
    panel1.setLayout(borderLayout1);
    jLabel1.setFont(MyFont.getDefault());
    jLabel1.setBounds(10, 11, 47, 14);
    jLabel1.setText(res.getString("von_"));
    jFTFrom.setBounds(67, 6, 160, 25);
    jFTFrom.setMinimumSize(new Dimension(125, 20));
    jLabel2.setFont(MyFont.getDefault());
    jLabel2.setBounds(237, 11, 30, 14);
    jLabel2.setText(res.getString("k_bis_"));
    jFTTill.setBounds(281, 6, 160, 25);
    jFTTill.setMinimumSize(new Dimension(125, 20));
    jFTTill.addActionListener(new SelectMeasurePosDialog_jFTTill_actionAdapter(this));
    jBOk.setFont(MyFont.getDefault());
    jBOk.setBounds(464, 7, 55, 23);
    jBOk.setText("Ok");
    jBOk.addActionListener(new SelectMeasurePosDialog_jBOk_actionAdapter(this));
    jBCancel.setFont(MyFont.getDefault());
    jBCancel.setBounds(541, 7, 104, 23);
    jBCancel.setText(res.getString("abbrechen"));
    jBCancel.addActionListener(new SelectMeasurePosDialog_jBCancel_actionAdapter(this));
    this.getContentPane().add(panel1);
    // The bottom strip is 35 pixels high, and its children are placed by setBounds rather than by
    // a layout manager.
    jPanel1.setPreferredSize(new Dimension(500, 35));
    panel1.add(jPanel1, BorderLayout.SOUTH);
    jPanel1.setLayout(null);
    jPanel1.add(jLabel1);
    jPanel1.add(jFTFrom);
    jPanel1.add(jLabel2);
    jPanel1.add(jFTTill);
    jPanel1.add(jBOk);
    jPanel1.add(jBCancel);
    jPanel1.add(component1);
    // The centre area holds the tree tabs on the left and the collected table on the right, with
    // the divider 350 pixels from the left edge.
    panel1.add(jSplitPane1, BorderLayout.CENTER);
    jSplitPane1.add(jScrollPane1, JSplitPane.RIGHT);
    JTabbedPane tab = new JTabbedPane();
    tab.add(structureTreePanel,res.getString("objekte"));
    tab.add(measureTreePanel1,res.getString("messstellen"));
    jSplitPane1.add(tab, JSplitPane.LEFT);
    jScrollPane1.setViewportView(jTable1);
    jSplitPane1.setDividerLocation(350);
  }

  @Override
public void simpleTreeValueChanged(Object source) {
  }
  @Override
public void simpleTreeDoubleClick(MouseEvent e,Object source) {
	  // Measuring points are added as they are; the contains check keeps a row from being added
	  // twice when the same node is double-clicked again.
	  if(source instanceof MeasurePos && !model.values().contains(source)) {
		  model.addRow((DBObject)source);
	  }
	  // A structure data source is resolved to its own measuring point, which is added under the
	  // same duplicate check.
	  if(source instanceof StructureDataSource) {
		  MeasurePos measurePos = ((StructureDataSource)source).getMeasurePos(); 
		  if(!model.values().contains(measurePos)) model.addRow(measurePos);
	  }
  }
  @Override
public void simpleTreeOneClick(MouseEvent e,Object source) {
  }
  @Override
public void simpleTreeRightMouse(MouseEvent e,Object source) {
  }

  void jBCancel_actionPerformed(ActionEvent e) {
    // Emptying the collected list means a caller reading values() after a cancel finds no
    // selection.
    model.values().clear();
    dispose();
  }

  void jFTTill_actionPerformed(ActionEvent e) {

  }
  /**
   * Returns the model's list of collected rows; read it after the dialog closes.
   */
  public ArrayList<NameInterface> values() {
	return model.values();
  }
  /**
   * Both bounds are epoch milliseconds, read from the pickers at the time of the call.
   */
  public long getValidFrom() {
	  return jFTFrom.getDate().getTime();
  }
  public long getValidTill() {
	  return jFTTill.getDate().getTime();
  }

  void jBOk_actionPerformed(ActionEvent e) {
	  try {
		  // Saved as seconds in an int, so 1,700,000,000,123 ms is stored as 1,700,000,000, and
		  // the constructor multiplies it by 1000 to restore it. A failure here is printed and the
		  // dialog still closes.
		  initPara.setValue("LASTFROM",(int)(getValidFrom()/1000L));
	  } catch(Exception ex) {
		  ex.printStackTrace();
	  }
	  
    dispose();
  }
  @Override
public void simpleTreeNameChanged(Object source) {
  }

public void remove() {
    int s[];
 	if(jTable1!=null && (s=jTable1.getSelectedRows())!=null) {
  		// Walks the selected rows from last to first, so each removal leaves the lower pending
  		// indices valid; with rows 2 and 5 selected, removing 5 first keeps row 2 in place.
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
	// Compares the typed character with the Delete key code, so pressing Delete in the table
	// removes the selected rows.
	if(k.getKeyChar()==KeyEvent.VK_DELETE) remove();
}

}
