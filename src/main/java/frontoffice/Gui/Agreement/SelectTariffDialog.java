/*
 * Lets the user collect tariffs and pick a validity range. Double-clicking a Tariff in the tree on
 * the left adds it to the table on the right, and two date-time pickers set the start and end
 * times. The full constructor builds the factory-backed tree and the table model first, then lays
 * out the window, then fills the pickers with default dates. After the dialog closes, callers read
 * values(), getValidFrom() and getValidTill(). Cancel clears the collected list before closing; Ok
 * only closes.
 */
package frontoffice.Gui.Agreement;

import frontoffice.Database.Agreement.Tariff;
import frontoffice.Database.DBFactory;
import frontoffice.Database.DBObject;
import frontoffice.Database.NameInterface;
import frontoffice.Gui.MyFont;
import frontoffice.Gui.SimpleTree.SimpleTreeListener;
import frontoffice.Gui.SimpleTree.TariffTreePanel;
import frontoffice.Gui.Tools.DBObjectTableModel;
import frontoffice.Gui.Tools.JXDateTimePicker;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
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
import javax.swing.JTable;

public class SelectTariffDialog
    extends JDialog
    implements SimpleTreeListener
{
    /**
     * Supplies the localized texts for the labels and the Cancel button.
     */
    static ResourceBundle res = ResourceBundle.getBundle(
        "res.frontoffice.Gui.Agreement.Res");

    private static final long serialVersionUID = -6138107607489322172L;
    JPanel panel1 = new JPanel();
    BorderLayout borderLayout1 = new BorderLayout();
    JPanel jPanel1 = new JPanel();
    JLabel jLabel1 = new JLabel();
    JXDateTimePicker jFTFrom = new JXDateTimePicker();
    JLabel jLabel2 = new JLabel();
    JXDateTimePicker jFTTill = new JXDateTimePicker();
    JButton jBOk = new JButton();
    JButton jBCancel = new JButton();
	DBFactory factory = null;
    JSplitPane jSplitPane1 = new JSplitPane();


	/**
	 * Holds the chosen tariffs shown in jTable1 and returned by values(); it stays null in the two
	 * shorter constructors.
	 */
	DBObjectTableModel model = null;
    JScrollPane jScrollPane1 = new JScrollPane();
    JTable jTable1 = new JTable();
    /**
     * Placeholder without a factory; the full constructor replaces it before jbInit adds it to the
     * split pane.
     */
    TariffTreePanel tariffTreePanel1 = new TariffTreePanel((frontoffice.Database.DBFactory)null);

    public SelectTariffDialog(Frame frame, String title, boolean modal)
    {
        super(frame, title, modal);
        try
        {
            jbInit();
            pack();
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }
    
    
    public SelectTariffDialog(Frame frame, String title, boolean modal, DBFactory factory, long from)
    {
       super(frame, title, modal);
		this.factory = factory; 
       try
       {
       	// Must run before jbInit, because jbInit places whatever panel this field holds into the
       	// split pane.
       	tariffTreePanel1 = new TariffTreePanel(factory);
	    tariffTreePanel1.addListener(this);
		   
	    model = new DBObjectTableModel();
	    jTable1.setModel(model);
			
           jbInit();
           pack();
           // default start: January 1st of the previous year, midnight
           Calendar calendar = Calendar.getInstance();
           calendar.set(Calendar.SECOND, 0);
           calendar.set(Calendar.MINUTE, 0);
           calendar.set(Calendar.DAY_OF_MONTH, 1);
           calendar.set(Calendar.HOUR_OF_DAY, 0);
           calendar.set(Calendar.MONTH, Calendar.JANUARY);
           calendar.add(Calendar.YEAR, -1);
           // Both pickers show dates in the same pattern, for example 01.01.2100 00:00.
           DateFormat df = new SimpleDateFormat("dd.MM.yyyy HH:mm");
           jFTFrom.setFormats(new DateFormat[] {df});
           jFTTill.setFormats(new DateFormat[] {df});
           // A start below 10000 ms, such as 0, counts as no start given and gets the computed
           // default; any larger value is taken as epoch milliseconds.
           if (from < 10000){
               jFTFrom.setDate(calendar.getTime());            	   
           }
           else {
               jFTFrom.setDate(new Date(from));
           	   
           }
           // The calendar still holds January 1st, 00:00, so this gives January 1st 2100, 00:00,
           // which becomes the default end.
           calendar.set(Calendar.YEAR, 2100);
           // Only when the given start is exactly that instant, including the milliseconds left
           // from Calendar.getInstance, does the end move one year later, to January 1st 2101.
           if(calendar.getTimeInMillis()==from){
               calendar.add(Calendar.YEAR, 1);            	   
           }
           jFTTill.setDate(calendar.getTime());
       }
       catch (Exception ex)
       {
           ex.printStackTrace();
       }

   }

    public SelectTariffDialog()
    {
       this(null, "", false);
    }

    Component component1;
    /**
     * Builds a bottom bar with null layout; its 650x35 preferred size fixes the bar height.
     * Labels, pickers and buttons sit at absolute positions in it, and the split pane, with its
     * divider at 400 px, fills the centre.
     */
    private void jbInit() throws Exception
    {
        component1 = Box.createHorizontalStrut(8);
        component1.setBounds(new Rectangle(0, 0, 0, 0));
        panel1.setLayout(borderLayout1);
        jLabel1.setFont(MyFont.getDefault());
        jLabel1.setBounds(new Rectangle(10, 9, 45, 17));
        jLabel1.setText(res.getString("von_"));
        jFTFrom.setBounds(new Rectangle(53, 6, 160, 25));
        jFTFrom.setMinimumSize(new Dimension(120, 20));
        jLabel2.setFont(MyFont.getDefault());
        jLabel2.setBounds(new Rectangle(218, 9, 34, 17));
        jLabel2.setText(res.getString("bis_"));
        jFTTill.setBounds(new Rectangle(262, 5, 160, 25));
        jFTTill.setMinimumSize(new Dimension(120, 20));
        jFTTill.addActionListener(new SelectTariffDialog_jFTTill_actionAdapter(this));
        jBOk.setFont(MyFont.getDefault());
        jBOk.setBounds(new Rectangle(444, 6, 52, 23));
        jBOk.setText("Ok");
        jBOk.addActionListener(new SelectTariffDialog_jBOk_actionAdapter(this));
        jBCancel.setFont(MyFont.getDefault());
        jBCancel.setBounds(new Rectangle(519, 6, 100, 23));
        jBCancel.setText(res.getString("abbrechen"));
        jBCancel.addActionListener(new SelectTariffDialog_jBCancel_actionAdapter(this));
        getContentPane().add(panel1);
        jPanel1.setPreferredSize(new Dimension(650, 35));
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
        jSplitPane1.add(tariffTreePanel1, JSplitPane.LEFT);
        jScrollPane1.setViewportView(jTable1);
        jSplitPane1.setDividerLocation(400);
    }

	@Override
	public void simpleTreeValueChanged(Object source) {
		
		
	}

	@Override
	public void simpleTreeDoubleClick(MouseEvent e, Object source) {
		// Other node objects from the tree are ignored, so only Tariff instances reach the table.
		if(source instanceof Tariff){
			// The contains check, based on the objects' equals, keeps the same tariff from being
			// added twice.
			if(!model.values().contains(source)){
				model.addRow((DBObject)source);
			}
		}
	}

	@Override
	public void simpleTreeRightMouse(MouseEvent e, Object source) {
		
	}
	
	/**
	 * Clears the list returned by model.values() before closing; Ok closes without this step.
	 */
	void jBCancel_actionPerformed(ActionEvent e) {
		model.values().clear();
		dispose();
	}
	
	void jFTTill_actionPerformed(ActionEvent e) {

	}
	
    public ArrayList<NameInterface> values(){
    	return model.values();
    }
    
    /**
     * Returns the start picker's date as epoch milliseconds.
     */
    public long getValidFrom(){
    	return jFTFrom.getDate().getTime();
    }
    

    public long getValidTill(){
    	return jFTTill.getDate().getTime();
    }
    
	/**
	 * Only closes the dialog; the chosen tariffs and dates can still be read through values(),
	 * getValidFrom() and getValidTill() after disposal.
	 */
	void jBOk_actionPerformed(ActionEvent e) {
		dispose();
	}
	
	@Override
	public void simpleTreeNameChanged(Object source) {
		
	}
	
	@Override
	public void simpleTreeOneClick(MouseEvent e, Object source) {
		
	}



}
