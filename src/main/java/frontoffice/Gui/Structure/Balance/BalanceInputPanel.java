/*
 * Shows the editing view for one balance: a table of balance objects in the centre and a table of
 * balance mediums below it, each in a scroll pane. The constructor builds the layout, then init
 * gives both tables models built from the same balance and registers this panel as their listener.
 * Each edit is forwarded to the owning BalanceDialog for recalculation, and then the tables
 * showing derived values are redrawn.
 */
package frontoffice.Gui.Structure.Balance;

import frontoffice.Database.Balance.Balance;
import frontoffice.Database.Balance.BalanceMedium;
import frontoffice.Database.Balance.BalanceMediumChangeListener;
import frontoffice.Database.Balance.BalanceObject;
import frontoffice.Database.Balance.BalanceObjectChangeListener;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class BalanceInputPanel extends JPanel implements BalanceObjectChangeListener,BalanceMediumChangeListener {

	private static final long serialVersionUID = -1504207986974155759L;
	BalanceDialog balanceDialog = null;
	Balance balance = null;
	private JPanel panel;
	private JPanel panel_1;
	private JScrollPane scrollPane;
	private BalanceObjectTable balanceObjectTable;
	private BalanceObjectTableModel balanceObjectTableModel;
	private BalanceMediumTable balanceMediumTable;
	private BalanceMediumTableModel balanceMediumTableModel;
	private JScrollPane scrollPaneSum;
	public BalanceInputPanel(BalanceDialog balanceDialog, Balance balance) {
		this.balanceDialog = balanceDialog;
		this.balance = balance;
		jbInit();
		init();
	}

	/**
	 * An exception skips the rest of init, so a failure on the object model also leaves the medium
	 * table without a new model.
	 */
	public void init() {
		try {
			balanceObjectTableModel = new BalanceObjectTableModel(balance);
			balanceObjectTableModel.setListener(this);
			getBalanceObjectTable().setModel(balanceObjectTableModel);
			
			balanceMediumTableModel = new BalanceMediumTableModel(balance);
			balanceMediumTableModel.setListener(this);
			getBalanceMediumTable().setModel(balanceMediumTableModel);
			
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}

	
	private void jbInit() {
		setLayout(new BorderLayout(0, 0));
		add(getPanel());
		add(getPanel_1(), BorderLayout.SOUTH);
	}
	private JPanel getPanel() {
		if (panel == null) {
			panel = new JPanel();
			panel.setLayout(new BorderLayout(0, 0));
			panel.add(getScrollPane(), BorderLayout.CENTER);
		}
		return panel;
	}
	private JPanel getPanel_1() {
		if (panel_1 == null) {
			panel_1 = new JPanel();
			// Under BorderLayout SOUTH only the preferred height of 200 counts; the layout
			// stretches the width to fit the panel.
			panel_1.setPreferredSize(new Dimension(10, 200));
			panel_1.setLayout(new BorderLayout(0, 0));
			panel_1.add(getScrollPaneSum());
		}
		return panel_1;
	}
	private JScrollPane getScrollPane() {
		if (scrollPane == null) {
			scrollPane = new JScrollPane();
			scrollPane.setViewportView(getBalanceObjectTable());
		}
		return scrollPane;
	}
	
	private BalanceObjectTable getBalanceObjectTable() {
		if(balanceObjectTable==null) {
			balanceObjectTable = new BalanceObjectTable();
		}
		return balanceObjectTable;
	}
	
	private BalanceMediumTable getBalanceMediumTable() {
		if(balanceMediumTable==null) {
			balanceMediumTable = new BalanceMediumTable();
		}
		return balanceMediumTable;
	}
	
	
	@Override
	public void balanceObjectChanged(BalanceObject balanceObject) {
		balanceDialog.balanceObjectChanged(balanceObject);
		try {
		balanceObject.getBalance().calculateBalanceMediums();
		} catch(Exception e) {
			e.printStackTrace();
		}
		balanceMediumTableModel.fireTableDataChanged();
	}
	@Override
	public void balanceMediumChanged(BalanceMedium balanceMedium) {
		balanceDialog.balanceMediumChanged(balanceMedium);
		balanceObjectTableModel.fireTableDataChanged();
		balanceMediumTableModel.fireTableDataChanged();
	}
	private JScrollPane getScrollPaneSum() {
		if (scrollPaneSum == null) {
			scrollPaneSum = new JScrollPane();
			scrollPaneSum.setViewportView(getBalanceMediumTable());
		}
		return scrollPaneSum;
	}

}
