/*
 * Panel listing the billings of an address, clearing point or structure, newest first. It has a
 * delete button, and a double-click opens a billing's source frame. The two-argument constructor
 * builds the components, disables them when the object is not writable, registers the panel with
 * the default BillingCreator, and loads the list through SwingStarter. init rebuilds the table
 * model from scratch, and the creator callbacks call it again after any billing is created or
 * deleted.
 */
package frontoffice.Gui.Clearing.Billing;

import frontoffice.Database.AddressBook.Address;
import frontoffice.Database.Clearing.Billing;
import frontoffice.Database.Clearing.BillingCreator;
import frontoffice.Database.Clearing.BillingCreatorListener;
import frontoffice.Database.Clearing.ClearingPoint;
import frontoffice.Database.DBObject;
import frontoffice.Database.DBObjectList;
import frontoffice.Database.DBRightObject;
import frontoffice.Database.FODebug;
import frontoffice.Database.Structure.Structure;
import frontoffice.Gui.Common.SwingStarter;
import frontoffice.Gui.MyFont;
import frontoffice.Main;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class BillingPanel extends JPanel implements BillingCreatorListener {

	private static final long serialVersionUID = 6533905039806357904L;
	private JPanel panel;
	private JButton jBDelete;
	private JScrollPane scrollPane;
	private BillingTable billingTable;
	private BillingTableModel billingTableModel;
  /**
   * Only the no-argument constructor sets this to an empty list. For an object of any other type
   * it stays null, and init then fails in sortByDate and only prints the exception.
   */
  DBObjectList<Billing> billingList = null;
	JFrame frame = null;
	DBObject object=null;
	static ResourceBundle res = ResourceBundle.getBundle("res.frontoffice.Gui.Clearing.Res");
	
	/**
	 * No object is set and no listener is registered, so init just shows the empty list.
	 */
	public BillingPanel() {
		try {
			billingList = new DBObjectList<Billing>();
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		jbInit();
		init();		
	}
	
	
	public BillingPanel(JFrame _f,DBRightObject _object) {
		object=_object;
		jbInit();
		
		BillingCreator.getDefault().setBillingCreatorListener(this);
			
			if (_object!=null && !_object.canWrite()) {
				disableAll();
			}
			
			// Billings load on the event thread, which builds their table.
			Thread t = new Thread() {
				public void run() {
					init();
				}
			};
			SwingStarter.start(t);	
		}
	

/**
 * Disabling a container does not disable its children, so the delete button inside the top panel
 * is switched off on its own.
 */
public void disableAll() {
	Component[] c = getComponents();
	for (Component cc : c) {
		if (cc instanceof JComponent)
			((JComponent)cc).setEnabled(false);
			
	}
	getJBDelete().setEnabled(false);
}

	
	/**
	 * Picks the billing source by the runtime type of object and replaces the table model each
	 * time it runs.
	 */
	public void init() {
		try {
			if (object!=null) {
				if (object instanceof Address) {
					billingList=((Address)object).billings();
				}
				else if (object instanceof ClearingPoint) {
					billingList=((ClearingPoint)object).billings();
				}
				else if (object instanceof Structure) {
					billingList=((Structure)object).billings();
				}
			}
			sortByDate(billingList);
			
			billingTableModel = new BillingTableModel(billingList);
			getBillingTable().setModel(billingTableModel);
		}
		
		catch (Exception e) {
			e.printStackTrace();
		}
	}


	
	 /**
	  * Sorts in place with the latest timestamp first. The difference is divided by 1000 before
	  * the int cast, so o1=5000 and o2=2000 gives -3, putting o1 first. Differences below 1000
	  * give 0, and Collections.sort, being stable, keeps those entries in their current order.
	  */
	 public synchronized static void sortByDate(ArrayList<Billing> arrayList) {
	
	  Comparator<Billing> myComparator = new Comparator<Billing> () {
	   public int compare(Billing o1, Billing o2) {
	    int ret = 0;
	    
	    // Sorting by Date
	    ret = (int)((o2.getTimeStamp() - o1.getTimeStamp()) / 1000);
	    
	    return ret;
	   }
	  };
	  Collections.sort(arrayList, myComparator);


	 }

	private void jbInit() {
		setLayout(new BorderLayout(0, 0));
		add(getPanel(), BorderLayout.NORTH);
		add(getScrollPane(), BorderLayout.CENTER);
	}
	private JPanel getPanel() {
		if (panel == null) {
			panel = new JPanel();
			panel.setPreferredSize(new Dimension(10, 40));
			panel.setLayout(null);
			panel.add(getJBDelete());
		}
		return panel;
	}
	private JButton getJBDelete() {
		if (jBDelete == null) {
			jBDelete = new JButton(res.getString("loeschen"));
			jBDelete.setFont(MyFont.getDefault());
			jBDelete.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent arg0) {
					delete();
				}
			});
			jBDelete.setBounds(180, 5, 89, 23);
		}
		return jBDelete;
	}
	
	/**
	 * Walks the selection from the highest index down, so removing a row never shifts an index
	 * still to be handled. For selected rows 2 and 5, row 5 goes first. Each billing is
	 * force-deleted before its row is dropped from the model.
	 */
	public void delete() {
		try {
			int[] s = getBillingTable().getRealSelectedRows();
			if (s != null && s.length > 0) {
				for (int i = s.length - 1; i >= 0; i--) {
					billingTableModel.getRow(s[i])
							.forceDelete();
					billingTableModel.removeRow(s[i]);
				}
				billingTableModel.fireTableDataChanged();
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * getRealSelectedRow returns -1 when nothing is selected, and then nothing opens.
	 */
	public void openBilling() {
		Billing b = null;
		int i = -1;
		
		i = getBillingTable().getRealSelectedRow();
		if (i >= 0) {
			b = billingTableModel.getRow(i);
			FODebug.println("Billing:" + b.getName());
			BillingSourceFrame bsf=new BillingSourceFrame(b,false);
			bsf.setBounds(Main.getDefaultBounds(900,800));
			bsf.setVisible(true);
		}
	}
	
	private JScrollPane getScrollPane() {
		if (scrollPane == null) {
			scrollPane = new JScrollPane();
			scrollPane.setViewportView(getBillingTable());
		}
		return scrollPane;
	}
	private BillingTable getBillingTable() {
		if (billingTable == null) {
			billingTable = new BillingTable();
			
			billingTable.addMouseListener(new MouseAdapter() {
				public void mouseClicked(MouseEvent arg0) {
					if (arg0.getClickCount() == 2) {
						openBilling();
					}	
				}
			});
		}
		return billingTable;
	}
	
	/**
	 * Both callbacks reload the full list from the object rather than patching in the single
	 * billing passed in.
	 */
	public void billingCreated(Billing _b) {
		init();
	}
	
	public void billingDeleted(Billing _b) {
		init();
	}
}
