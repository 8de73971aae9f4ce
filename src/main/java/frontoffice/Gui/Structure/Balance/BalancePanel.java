/*
 * Lists the balances of one structure, medium or net and lets the user create, open and delete
 * them. Each of the three source constructors sets one of these, and init builds a
 * BalanceTableModel from the first non-null one, in the order structure, medium, net, and installs
 * it in the table. Creating goes through CreateBalanceDialog and BalanceCreator, deleting calls
 * forceDelete on the selected rows, and opening shows a BalanceDialog for one row. The panel
 * registers itself with BalanceCreator so that its create and delete callbacks reload the table
 * through init. Components are built lazily by their getters and placed at fixed positions.
 */
package frontoffice.Gui.Structure.Balance;

import frontoffice.Database.Balance.Balance;
import frontoffice.Database.Balance.BalanceCreator;
import frontoffice.Database.Balance.BalanceCreatorListener;
import frontoffice.Database.DBFactory;
import frontoffice.Database.DBObject;
import frontoffice.Database.FODebug;
import frontoffice.Database.Measure.Medium;
import frontoffice.Database.Measure.Net;
import frontoffice.Database.Structure.Structure;
import frontoffice.Gui.Help.HelpIcon;
import frontoffice.Main;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JScrollPane;

/**
 * Diese Klasse enthält alle Bilanzen für ein Objekt
 */
public class BalancePanel extends javax.swing.JPanel 
                          implements BalanceCreatorListener {
	
    static ResourceBundle res = ResourceBundle.getBundle("res.frontoffice.Gui.Structure.Res");
	private static final long serialVersionUID = 6533905039806357904L;
	private javax.swing.JPanel panel;
	private javax.swing.JButton jBDelete;
	private JScrollPane scrollPane;
	private BalanceTable balanceTable;
	private BalanceTableModel balanceTableModel;
	/**
	 * Only one of structure, medium and net is set per panel; init and createBalance check them in
	 * that order.
	 */
	Structure structure = null;
	Medium medium = null;
	Net net = null;
	JFrame frame = null;
	DBObject object = null;
	private JButton bCreateBalance;
	private HelpIcon helpIcon;
	/**
	 * Taken from the source object and used for the help icon.
	 */
	DBFactory factory = null;
	private JButton bEdit;
	
	/**
	 * Create the panel
	 */
	public BalancePanel() {
		// No source is set here, so init has none to build a model from.
		super();
		jbInit();
		init();
	}
	
	public BalancePanel(JFrame frame, Structure structure) {
		super();
		this.structure = structure;
		this.factory = structure.getDBFactory();
		jbInit();
		// Registered before loading starts, so the create and delete callbacks are already in
		// place while the table loads.
		BalanceCreator.getDefault().setBalanceCreatorListener(this);
        // Read-only structures lose the delete and create buttons; opening a balance stays
        // possible.
        if(structure != null) if(!structure.canWrite()) disableAll();
		// Tabelle im Hintergrund laden, höchstens eine Sekunde darauf warten
		Thread t = new Thread() {
			public void run() {
				BalancePanel.this.init();
			}
		};
		t.start();
		try {
			// If loading takes longer, the constructor returns and init finishes later on the
			// background thread, outside the Swing event thread.
			t.join(1000);
		}
		catch(InterruptedException e) {
			e.printStackTrace();
		}
	}
	
	public void disableAll() {
		getJBDelete().setEnabled(false);
		getBCreateBalance().setEnabled(false);
	}
	
	public BalancePanel(JFrame frame, Medium medium) {
		super();
		this.medium = medium;
		this.factory = medium.getDBFactory();
		jbInit();
		init();
		// Here the table is loaded synchronously before the listener is registered.
		BalanceCreator.getDefault().setBalanceCreatorListener(this);
	}
	
	public BalancePanel(JFrame frame, Net net) {
		super();
		this.net = net;
		this.factory = net.getDBFactory();
		jbInit();
		init();
		BalanceCreator.getDefault().setBalanceCreatorListener(this);
	}
	
	public void init() {
		try {
			if(structure != null) balanceTableModel = new BalanceTableModel(structure);
			else if(medium != null) balanceTableModel = new BalanceTableModel(medium);
			else if(net != null) balanceTableModel = new BalanceTableModel(net);
			getBalanceTable().setModel(balanceTableModel);
			// Edit stays disabled after a reload until the next click on the table enables it.
			getBEdit().setEnabled(false);
		}
		catch(Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Initializes the GUI.
	 */
	private void jbInit() {
		setLayout(new BorderLayout(0,0));
		add(getPanel(), BorderLayout.NORTH);
		add(getScrollPane(), BorderLayout.CENTER);
	}
	private javax.swing.JPanel getPanel() {
		if (panel == null) {
			panel = new javax.swing.JPanel();
			panel.setPreferredSize(new Dimension(10,40));
			// With no layout manager each child needs explicit bounds, which the getters set:
			// create at x 10, edit at 215, delete at 383 and the help icon at 630.
			panel.setLayout(null);
			panel.add(getJBDelete());
			panel.add(getBCreateBalance());
			panel.add(getHelpIcon(), null);
			panel.add(getBEdit(), null);
		}
		return panel;
	}
	private javax.swing.JButton getJBDelete() {
		if (jBDelete == null) {
			jBDelete = new javax.swing.JButton(res.getString("loeschen"));
			jBDelete.addActionListener(new ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent event) {
					delete();
				}
			});
			jBDelete.setBounds(new java.awt.Rectangle(383, 5, 89, 23));
		}
		return jBDelete;
	}
	public void delete() {
		try {
			int s[] = getBalanceTable().getRealSelectedRows();
			if(s != null && s.length > 0) {
				// Selected balances are deleted from the highest selected index down.
				for(int i=s.length-1;i>=0;i--) {
					balanceTableModel.getRow(s[i]).forceDelete();
				}
				// The table is reloaded once, after all selected balances are deleted, as
				// balanceDeleted does; the deleted rows are then gone from it.
				init();
			}
		}
		catch(Exception e) {
			e.printStackTrace();
		}
	}
	public void createBalance() {
		try {
			CreateBalanceDialog dialog = null;
			if(structure != null) {
				dialog = new CreateBalanceDialog(frame, structure);
			}
			else if(medium != null) {
				dialog = new CreateBalanceDialog(frame, medium);
			}
			else if(net != null) {
				dialog = new CreateBalanceDialog(frame, net);
			}
			// isOk is read right after setVisible(true) returns, which relies on the dialog
			// blocking until it is closed.
			dialog.setBounds(Main.getDefaultBounds(350,200));
			dialog.setVisible(true);
			if(dialog.isOk()) {
				if(structure != null) {
					// Every balance is created as TYPE_DEFAULT over the dialog's from and till;
					// nothing here reloads the table, balanceCreated does that when it is called.
					BalanceCreator.getDefault().create(structure, BalanceCreator.TYPE_DEFAULT, dialog.getFrom(), dialog.getTill());
				}
				else if(medium != null) {
					BalanceCreator.getDefault().create(medium, BalanceCreator.TYPE_DEFAULT, dialog.getFrom(), dialog.getTill());
				}
				else if(net != null) {
					BalanceCreator.getDefault().create(net, BalanceCreator.TYPE_DEFAULT, dialog.getFrom(), dialog.getTill());
				}
			}
		}
		catch(Exception e) {
			e.printStackTrace();
		}
	}
	public void openBalance() {
		// A negative index means no selection, so nothing opens.
		int i = getBalanceTable().getRealSelectedRow();
		if(i >= 0) {
			Balance balance = balanceTableModel.getRow(i);
			FODebug.println("Balance:" + balance.getName());
        	BalanceDialog dialog =
        		new BalanceDialog(frame, balance);
        	dialog.setBounds(Main.getDefaultBounds(1100,800));
        	dialog.setVisible(true);	
		}
	}
	/**
	 * This method initializes scrollPane.
	 */
	private JScrollPane getScrollPane() {
		if(scrollPane == null) {
			scrollPane = new JScrollPane();
			scrollPane.setViewportView(getBalanceTable());
		}
		return scrollPane;
	}
	/**
	 * This method initializes balanceTable.
	 */
	private BalanceTable getBalanceTable() {
		if(balanceTable == null) {
			balanceTable = new BalanceTable();
			balanceTable.addMouseListener(new java.awt.event.MouseAdapter() {
				public void mouseClicked(java.awt.event.MouseEvent event) {
					// Any click enables Edit, even one that leaves no row selected; openBalance
					// then checks the selection itself.
					getBEdit().setEnabled(true);
					// A double click opens the selected balance at once.
					if(event.getClickCount() == 2) openBalance();
				}
			});
		}
		return balanceTable;
	}
	/* (non-Javadoc)
	 * @see frontoffice.Database.Balance.BalanceCreatorListener#balanceCreated(frontoffice.Database.Balance.Balance)
	 * 
	 * Wenn eine balance erstellt wurde, wird alles neu initialisiert
	 */
	public void balanceCreated(Balance balance) {
		// Both callbacks rebuild the whole model from the panel's source, whichever balance
		// changed.
		init();
	}
	/* (non-Javadoc)
	 * @see frontoffice.Database.Balance.BalanceCreatorListener#balanceDeleted(frontoffice.Database.Balance.Balance)
	 * 
	 * Wenn eine balance gelöscht wurde, wird alles neu initialisiert
	 */
	public void balanceDeleted(Balance balance) {
		init();
	}
	/**
	 * This method initializes bCreateBalance	
	 * 	
	 * @return javax.swing.JButton	
	 */
	private JButton getBCreateBalance() {
		if(bCreateBalance == null) {
			bCreateBalance = new JButton(res.getString("bilanz_erstellen"));
			bCreateBalance.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent event) {
					createBalance();
				}
			});
			bCreateBalance.setBounds(new java.awt.Rectangle(10, 5, 176, 23));
		}
		return bCreateBalance;
	}
	
	/**
	 * This method initializes helpIcon	
	 * 	
	 * @return frontoffice.Gui.Help.HelpIcon	
	 */
	protected HelpIcon getHelpIcon() {
		if (helpIcon == null) {
			helpIcon = new HelpIcon(factory, "balancepanel");
			helpIcon.setText("");
			helpIcon.setBounds(new java.awt.Rectangle(630,5,32,32));
		}
		return helpIcon;
	}
	
	/**
	 * This method initializes bEdit	
	 * 	
	 * @return javax.swing.JButton	
	 */
	protected JButton getBEdit() {
		if (bEdit == null) {
			bEdit = new JButton();
			bEdit.setText("Bearbeiten");
			bEdit.setBounds(new java.awt.Rectangle(215,5,128,23));
			bEdit.addActionListener(new java.awt.event.ActionListener() { 
				public void actionPerformed(java.awt.event.ActionEvent e) {    
					openBalance();
				}
			});
		}
		return bEdit;
	}
}
