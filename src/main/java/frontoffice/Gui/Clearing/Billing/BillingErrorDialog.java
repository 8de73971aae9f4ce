/*
 * Modal dialog that shows what is wrong with one billing. It has one tab per medium that the
 * billing reports as having errors, each holding a source table, and one more tab listing objects
 * without a contract when there are any. The Billing constructor fills the tabs, the title and the
 * period label through init. Each button stores its choice in status and then disposes the dialog.
 * Because the dialog is modal, getStatus read after it closes reports that choice.
 */
package frontoffice.Gui.Clearing.Billing;

import frontoffice.Database.Clearing.Billing;
import frontoffice.Database.FODebug;
import frontoffice.Database.Measure.Medium;
import frontoffice.Gui.MyFont;
import frontoffice.Util.DateTool;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.border.EtchedBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class BillingErrorDialog extends JDialog {

	
	public final static int STATUS_IGNORE=0;
	public final static int STATUS_DELETE=1;
	
	static ResourceBundle res = ResourceBundle.getBundle	   ("res.frontoffice.Gui.Clearing.Res");

	
	
	private static final long serialVersionUID = -8698927782888277466L;
	
	private JPanel contentPane;
	private JPanel panel;
	private JPanel panel_1;
	Billing billing=null;
	private JTabbedPane tabbedPane;
	private JScrollPane scrollPane;
	ArrayList<Medium> mediumList=null;
	private JLabel lblAbrechnungVon;
	/**
	 * Starts as STATUS_IGNORE. Closing the window with its close box leaves it unchanged, so that
	 * path counts as ignoring the errors.
	 */
	int status=STATUS_IGNORE;
	private JButton jBDelete;
	private JButton jBIgnore;
	
	/**
	 * Create the dialog.
	 */
	public BillingErrorDialog() {
		// Builds only the layout. With no billing set, init must not be called on an instance made
		// this way, so its tabs stay empty.
		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		setBounds(100, 100, 643, 459);
		contentPane = new JPanel();
		contentPane.setBorder(new EtchedBorder(EtchedBorder.LOWERED, new Color(255, 0, 0), Color.RED));
		contentPane.setLayout(new BorderLayout(0, 0));
		setContentPane(contentPane);
		contentPane.add(getPanel(), BorderLayout.NORTH);
		contentPane.add(getPanel_1(), BorderLayout.SOUTH);
		contentPane.add(getTabbedPane(), BorderLayout.CENTER);
		// Being modal makes setVisible block until a button or the close box disposes the dialog,
		// so status can be read right after it returns.
		setModal(true);
	}
	
	/**
	 * this() must run first so the components exist, and billing must be assigned before setTitle
	 * and init, since both dereference it.
	 */
	public BillingErrorDialog(Billing _b) {
		this();
		billing=_b;
		setTitle(res.getString("fehler_in_abrechnung") + " " + billing.getName());
		init();
	}
	
	
	
	/**
	 * Each call appends tabs without clearing old ones, so a second call would duplicate them. The
	 * medium tabs come first, in mediumList order, which is what tabChanged relies on. Any
	 * exception is only printed and leaves the tabs built so far.
	 */
	public void init() {
		try {
			BillingSourceTable st=null;
			BillingSourceTableModel stm=null;
			
			mediumList=billing.mediumsWithError();
			FODebug.println("mediumList:" + mediumList.size());
			
			for (Medium medium : mediumList) {
				scrollPane = new JScrollPane();
				st=new BillingSourceTable();
				
				stm=new BillingSourceTableModel(billing,medium,true);
				st.setModel(stm);
				
				scrollPane.setViewportView(st);
				getTabbedPane().addTab(medium.getName(), null, scrollPane, null);
			}
			
			// The no-contract tab is added only for a non-empty list and always comes after the
			// medium tabs.
			if (billing.objectsWithoutContract() != null && billing.objectsWithoutContract().size() > 0) {
				scrollPane = new JScrollPane();
        JTable objectTable = new JTable();
        DBObjectTableModel tableModel = new DBObjectTableModel(
            billing.objectsWithoutContract());
        objectTable.setModel(tableModel);
        
				scrollPane.setViewportView(objectTable);
				getTabbedPane().addTab(res.getString("kein_vertrag"), null, scrollPane, null);
			}
			
			// Produces " <fehler_vom> <from> <bis> <till>", using the resource strings and the
			// billing period formatted by DateTool.
			getLblAbrechnungVon().setText(" " + res.getString("fehler_vom")+" "
					+ DateTool.getTimeString(billing.getFromTime())+" "+res.getString("bis")+" "
					+ DateTool.getTimeString(billing.getTillTime()));
		}
  
		catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private JPanel getPanel() {
		if (panel == null) {
			panel = new JPanel();
			panel.setPreferredSize(new Dimension(10, 30));
			// With a null layout, the label and buttons are placed only by their setBounds values.
			panel.setLayout(null);
			panel.add(getLblAbrechnungVon());
		}
		return panel;
	}
	private JPanel getPanel_1() {
		if (panel_1 == null) {
			panel_1 = new JPanel();
			panel_1.setPreferredSize(new Dimension(10, 100));
			panel_1.setLayout(null);
			panel_1.add(getJBDelete());
			panel_1.add(getJBIgnore());
		}
		return panel_1;
	}
	private JTabbedPane getTabbedPane() {
		if (tabbedPane == null) {
			tabbedPane = new JTabbedPane(JTabbedPane.TOP);
			tabbedPane.addChangeListener(new ChangeListener() {
				public void stateChanged(ChangeEvent arg0) {
					tabChanged();
				}
			});
		}
		return tabbedPane;
	}
	
	/**
	 * Maps the selected tab index onto mediumList. The range check rejects -1 (no tab selected)
	 * and the no-contract tab. For example, with two media plus that tab, index 2 fails size() >
	 * i.
	 */
	public void tabChanged() {
		Medium medium=null;
		
		int i=getTabbedPane().getSelectedIndex();
		if (mediumList != null && mediumList.size() > i && i>=0) {
			try {
				medium=mediumList.get(i);
			}	catch (Exception ex) { ex.printStackTrace();}
		}		
	}
	private JLabel getLblAbrechnungVon() {
		if (lblAbrechnungVon == null) {
			lblAbrechnungVon = new JLabel("Abrechnung von:...");
			lblAbrechnungVon.setFont(MyFont.getDefault());
			lblAbrechnungVon.setBounds(47, 13, 476, 14);
		}
		return lblAbrechnungVon;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}
	private JButton getJBDelete() {
		if (jBDelete == null) {
			jBDelete = new JButton("Abrechnung löschen");
			jBDelete.setFont(MyFont.getDefault());
			jBDelete.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent arg0) {
					// status is set before dispose, so the value is already in place when the
					// blocked setVisible call returns.
					status=STATUS_DELETE;
					dispose();
				
				}
			});
			jBDelete.setBounds(51, 40, 153, 23);
		}
		return jBDelete;
	}
	private JButton getJBIgnore() {
		if (jBIgnore == null) {
			jBIgnore = new JButton("Fehler ignorieren");
			jBIgnore.setFont(MyFont.getDefault());
			jBIgnore.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent arg0) {
					status=STATUS_IGNORE;
					dispose();
					
				}
			});
			jBIgnore.setBounds(301, 40, 153, 23);
		}
		return jBIgnore;
	}
}
