/*
 * Dialog for choosing contracts from a contract tree together with a validity period.
 * Double-clicking a contract in the tree on the left adds it to the table on the right unless it
 * is already listed. After the dialog closes, the caller reads the collected contracts with
 * values() and the period with getValidFrom and getValidTill. OK just closes the dialog, while
 * Cancel empties the list first, so a cancelled dialog yields no contracts. Only the factory and
 * medium constructors set up the tree listener, the table model and the default dates.
 */
package frontoffice.Gui.Communication.Contract;

import frontoffice.Database.Agreement.Contract;
import frontoffice.Database.DBFactory;
import frontoffice.Database.DBObject;
import frontoffice.Database.Measure.Medium;
import frontoffice.Database.NameInterface;
import frontoffice.Gui.SimpleTree.ContractTreePanel;
import frontoffice.Gui.SimpleTree.SimpleTreeListener;
import frontoffice.Gui.Tools.DBObjectTableModel;
import frontoffice.Gui.Tools.RTDateField;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.ResourceBundle;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;

public class SelectContractDialog extends JDialog implements SimpleTreeListener {
    
	private static final long serialVersionUID = -2721430103154556834L;

	static ResourceBundle res = 
        ResourceBundle.getBundle("res.frontoffice.Gui.Communication.Res");

    JPanel panel1 = new JPanel();
    BorderLayout borderLayout1 = new BorderLayout();
    JPanel jPanel1 = new JPanel();
    JLabel jLabel1 = new JLabel();
    RTDateField jFTFrom = new RTDateField();
    JLabel jLabel2 = new JLabel();
    RTDateField jFTTill = new RTDateField();
    JButton jBOk = new JButton();
    JButton jBCancel = new JButton();
    DBFactory factory = null;
    JSplitPane jSplitPane1 = new JSplitPane();
    DBObjectTableModel model = null;
    JScrollPane jScrollPane1 = new JScrollPane();
    JTable jTable1 = new JTable();
    /**
     * The factory and medium constructors replace this panel before jbInit adds it to the split
     * pane.
     */
    ContractTreePanel contractTreePanel1 = new ContractTreePanel((DBFactory)null);
    Component component1;

    //Construct the dialog
    public SelectContractDialog(Frame frame, String title, boolean modal) {
        super(frame, title, modal);
        try {
            jbInit();
            pack();
        }
        catch(Exception ex) {
            ex.printStackTrace();
        }
    }
    
    /**
     * Constructor: needs a database factory
     * 
     * @param frame
     * @param title
     * @param modal
     * @param factory
     */
    public SelectContractDialog(Frame frame, String title, boolean modal, DBFactory factory) {
        super(frame, title, modal);
        this.factory = factory;
        
        try {
            // Must be created before jbInit, otherwise the split pane would receive the field's
            // default panel.
            contractTreePanel1 = new ContractTreePanel(factory);
            contractTreePanel1.addListener(this);
            
            model = new DBObjectTableModel();
            jTable1.setModel(model);
            jbInit();

            pack();
            
            //set date from January 1st of last year till 2100
            Calendar d = Calendar.getInstance();
            // The fields are set one by one to midnight on January 1st of the current year;
            // subtracting a year then gives the from-date.
            d.set(Calendar.SECOND, 0);
            d.set(Calendar.MINUTE, 0);
            d.set(Calendar.DAY_OF_MONTH, 1);
            d.set(Calendar.HOUR_OF_DAY, 0);
            d.set(Calendar.MONTH, 0);
            
            d.add(Calendar.YEAR, -1);
            jFTFrom.setDate(d.getTime());
            
            // The same Calendar is reused and only the year changes, so the till-date is January
            // 1st 2100 at 00:00:00.
            d.set(Calendar.YEAR, 2100);
            jFTTill.setDate(d.getTime());
        }
        catch(Exception ex) {
            ex.printStackTrace();
        }
    }
    
    /**
     * Constructor: needs medium
     * 
     * @param frame
     * @param title
     * @param modal
     * @param medium
     */
    public SelectContractDialog(Frame frame, String title, boolean modal, Medium medium) {
        super(frame, title, modal);
        // The factory comes from the medium, while the tree panel is built from the medium itself.
        this.factory = medium.getDBFactory();
        
        try {
            // As in the factory constructor, this panel must exist before jbInit lays it out.
            contractTreePanel1 = new ContractTreePanel(medium);
            contractTreePanel1.addListener(this);
            
            model = new DBObjectTableModel();
            jTable1.setModel(model);
            jbInit();

            pack();
            
            //set date from January 1st of last year till 2100
            Calendar d = Calendar.getInstance();
            d.set(Calendar.SECOND, 0);
            d.set(Calendar.MINUTE, 0);
            d.set(Calendar.DAY_OF_MONTH, 1);
            d.set(Calendar.HOUR_OF_DAY, 0);
            d.set(Calendar.MONTH, 0);
            
            d.add(Calendar.YEAR, -1);
            jFTFrom.setDate(d.getTime());
            
            d.set(Calendar.YEAR, 2100);
            jFTTill.setDate(d.getTime());
        }
        catch(Exception ex) {
            ex.printStackTrace();
        }
    }
    
    /**
     * Empty constructor
     */
    public SelectContractDialog() {
        // Delegates to the basic constructor, so there is no table model, no tree listener and no
        // default dates.
        this(null, "", false);
    }
    
    //Component initialization
    private void jbInit() throws Exception  {
        component1 = Box.createHorizontalStrut(8);
        component1.setBounds(0,0,0,0);
        panel1.setLayout(borderLayout1);
        jLabel1.setBounds(new Rectangle(10, 9, 30, 14));
        jLabel1.setText(res.getString("von_"));
        jFTFrom.setBounds(new Rectangle(40, 4, 106, 24));
        jFTFrom.setMinimumSize(new Dimension(120, 20));
        jFTFrom.setText("");
        jLabel2.setBounds(new Rectangle(156, 9, 35, 14));
        jLabel2.setText(res.getString("bis_"));
        jFTTill.setBounds(new Rectangle(201, 4, 115, 24));
        jFTTill.setMinimumSize(new Dimension(120, 20));
        jFTTill.setText("");
        // The listeners call the package-private handlers through the small adapter classes.
        jFTTill.addActionListener(new SelectContractDialog_jFTTill_actionAdapter(this));
        jBOk.setBounds(new Rectangle(350, 5, 45, 23));
        jBOk.setText(res.getString("ok"));
        jBOk.addActionListener(new SelectContractDialog_jBOk_actionAdapter(this));
        jBCancel.setBounds(new Rectangle(405, 5, 123, 23));
        jBCancel.setText(res.getString("abbrechen"));
        jBCancel.addActionListener(new SelectContractDialog_jBCancel_actionAdapter(this));
        
        this.getContentPane().add(panel1);
        jPanel1.setPreferredSize(new Dimension(500, 30));
        panel1.add(jPanel1, BorderLayout.SOUTH);
        jPanel1.setLayout(null);
        jPanel1.add(jLabel1);
        jPanel1.add(jFTFrom);
        jPanel1.add(jLabel2);
        jPanel1.add(jFTTill);
        jPanel1.add(jBOk);
        jPanel1.add(jBCancel);
        jPanel1.add(component1);
        panel1.add(jSplitPane1, BorderLayout.CENTER);
        jSplitPane1.add(jScrollPane1, JSplitPane.RIGHT);
        jSplitPane1.add(contractTreePanel1, JSplitPane.LEFT);
        jScrollPane1.setViewportView(jTable1);
        // The divider sits 400 pixels from the left edge.
        jSplitPane1.setDividerLocation(400);
    }
    

    /**
     * Only double-clicks are used; this and the other tree callbacks are empty and ignore their
     * events.
     */
    public void simpleTreeValueChanged(Object source){
        
    }
    
    public void simpleTreeDoubleClick(MouseEvent e, Object source){
        // Only Contract objects are added, and the contains check keeps each contract in the table
        // once.
        if(source instanceof Contract && ! model.values().contains(source)){
            model.addRow((DBObject) source);
        }
    }
    
    public void simpleTreeRightMouse(MouseEvent e, Object source){
        
    }
    
    public void simpleTreeNameChanged(Object source){
        
    }
    
    public void simpleTreeOneClick(MouseEvent e, Object source){
        
    }

    void jBCancel_actionPerformed(ActionEvent e) {
        // Clearing before dispose makes values() return an empty list to the caller.
        model.values().clear();
        dispose();
    }

    void jFTTill_actionPerformed(ActionEvent e) {
        
    }
    
    /**
     *  Returns the Contracts of the Table
     */
    public ArrayList<NameInterface> values(){
        // Contracts collected by double-click; empty after Cancel.
        return model.values();
    }
    
    /**
     *  Returns the from-date of the dialog
     */
    public long getValidFrom(){
        // Milliseconds of the date in the from field, in the form
        // ChannelContractTable.createNewChannelContractRel expects.
        return jFTFrom.getDate().getTime();
    }
    
    /**
     *  Returns the till-date of the dialog
     */
    public long getValidTill(){
        return jFTTill.getDate().getTime();
    }
    
    void jBOk_actionPerformed(ActionEvent e) {
        // Closes without touching the list, so the chosen contracts stay available to the caller.
        dispose();
    }
}
