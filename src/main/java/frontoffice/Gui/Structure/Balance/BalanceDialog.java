/*
 * Shows a modal dialog with a tree of balances on the left and, on the right, a BalanceInputPanel
 * for whichever balance is selected in that tree. Tree selections arrive in
 * simpleTreeValueChanged, which calls init to rebuild the right side and remember the selection in
 * currentBalance. The save, export and allocate buttons all act on that remembered balance. The
 * input panel reports edits back through balanceObjectChanged and balanceMediumChanged, which pass
 * them to the shared BalanceCreator for recalculation.
 */
package frontoffice.Gui.Structure.Balance;

import frontoffice.Database.Balance.Balance;
import frontoffice.Database.Balance.BalanceCreator;
import frontoffice.Database.Balance.BalanceMedium;
import frontoffice.Database.Balance.BalanceObject;
import frontoffice.Database.InitPara;
import frontoffice.Database.Toolbox;
import frontoffice.Gui.SimpleTree.BalanceTreePanel;
import frontoffice.Gui.SimpleTree.SimpleTreeListener;

import java.awt.BorderLayout;
import java.awt.Desktop;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.border.EmptyBorder;

public class BalanceDialog extends JDialog implements SimpleTreeListener {

	private static final long serialVersionUID = 567929665671304156L;
	private final JPanel contentPanel = new JPanel();
	BalanceTreePanel balanceTreePanel = null;
	JFrame frame = null;
	Balance balance = null;
	JPanel rightPanel = null;
	BalanceInputPanel balanceInputPanel = null;
	private JButton bExport;
	Balance currentBalance = null;
	/**
	 * Per-user settings for this dialog class; export reads and writes its ROOT key as the start
	 * directory.
	 */
	InitPara initPara = null;
	private JButton bAllocate;
	static ResourceBundle res = ResourceBundle
			.getBundle("res.frontoffice.Gui.Structure.Res");

	/**
	 * Launch the application.
	 */
	public static void main(String[] args) {
		try {
			BalanceDialog dialog = new BalanceDialog();
			dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
			dialog.setVisible(true);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Create the dialog.
	 * 
	 * @param balance
	 */
	public BalanceDialog(JFrame frame, Balance balance) {
		super(frame, res.getString("bilanz"), true);
		this.frame = frame;
		this.balance = balance;
		try {
			jBInit();
			// Runs in the same try as jBInit, so if building the layout throws, these settings are
			// not loaded and initPara stays null.
			initPara = InitPara.getInitPara(balance.getDBFactory().getDBUser(),
					this.getClass().getName());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Used by main; balance stays null, so the tree panel is built with a null balance and no
	 * settings are loaded.
	 */
	public BalanceDialog() {
		try {
			jBInit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void jBInit() throws Exception {
		setBounds(100, 100, 931, 393);
		getContentPane().setLayout(new BorderLayout());
		contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
		getContentPane().add(contentPanel, BorderLayout.CENTER);
		contentPanel.setLayout(new BorderLayout(0, 0));
		{
			JSplitPane splitPane = new JSplitPane();
			contentPanel.add(splitPane);
			{
				balanceTreePanel = new BalanceTreePanel(balance);
				// Registering here is what routes tree selections into simpleTreeValueChanged and
				// so into init.
				balanceTreePanel.addListener(this);
				splitPane.setLeftComponent(balanceTreePanel);
			}
			{
				rightPanel = new JPanel();
				splitPane.setRightComponent(rightPanel);
				rightPanel.setLayout(new BorderLayout(0, 0));
			}
		}
		{
			JPanel buttonPane = new JPanel();
			buttonPane.setPreferredSize(new Dimension(10, 35));
			getContentPane().add(buttonPane, BorderLayout.SOUTH);
			{
				JButton cancelButton = new JButton(res.getString("beenden"));
				cancelButton.setBounds(816, 5, 89, 23);
				cancelButton.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent arg0) {
						BalanceDialog.this.dispose();
					}
				});
				// With no layout manager, the setBounds calls place the buttons by pixel: export
				// at x 10, allocate at 438, save at 694 and close at 816.
				buttonPane.setLayout(null);
				cancelButton.setActionCommand("Cancel");
				buttonPane.add(cancelButton);
				buttonPane.add(getBExport());
			}
			{
				JButton btnSpeichern = new JButton(res.getString("speichern"));
				btnSpeichern.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent arg0) {
						save();
					}
				});
				btnSpeichern.setBounds(694, 5, 89, 23);
				buttonPane.add(btnSpeichern);
			}
			buttonPane.add(getBAllocate());
		}
	}

	/**
	 * Each selection builds a fresh input panel, and removeAll before add keeps only one panel on
	 * the right. Allocate is enabled only when the balance has at least one child, e.g. two
	 * children enable it and none disables it. If childs throws, the button keeps its previous
	 * state.
	 */
	public void init(Balance balance) {
		balanceInputPanel = new BalanceInputPanel(this, balance);
		this.currentBalance = balance;
		rightPanel.invalidate();
		rightPanel.removeAll();
		rightPanel.add(balanceInputPanel, BorderLayout.CENTER);
		rightPanel.validate();
		try {
			if (currentBalance.childs().size() > 0)
				bAllocate.setEnabled(true);
			else
				bAllocate.setEnabled(false);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void simpleTreeValueChanged(Object source) {
		// String nodes are ignored; only a Balance node changes the right side.
		if (source instanceof String) {

		} else if (source instanceof Balance)
			init((Balance) source);
	}

	@Override
	public void simpleTreeOneClick(MouseEvent e, Object source) {
	}

	@Override
	public void simpleTreeDoubleClick(MouseEvent e, Object source) {
	}

	@Override
	public void simpleTreeRightMouse(MouseEvent e, Object source) {
	}

	@Override
	public void simpleTreeNameChanged(Object source) {
	}

	public void balanceObjectChanged(BalanceObject balanceObject) {
		try {
			BalanceCreator.getDefault().reCalculate(balanceObject);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void balanceMediumChanged(BalanceMedium balanceMedium) {
		try {
			BalanceCreator.getDefault().reCalculateBalanceMedium(balanceMedium);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private JButton getBExport() {
		if (bExport == null) {
			bExport = new JButton(res.getString("export"));
			bExport.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent arg0) {
					export();
				}
			});
			bExport.setBounds(10, 5, 89, 23);
		}
		return bExport;
	}

	/**
	 * The file chooser starts in ROOT, or in the working directory when ROOT is unset. The .xls
	 * suffix is added only when the name has no dot, so report becomes report.xls while report.csv
	 * is kept. ROOT is set to the full path and then overwritten with its parent, so the folder is
	 * what stays stored. Any exception skips the remaining steps.
	 */
	public void export() {
		try {
			String root = initPara.getString("ROOT");
			if (root == null)
				root = ".";
			String fileName = Toolbox.selectFile(null, root);
			if (fileName.indexOf(".") < 0) {
				fileName += ".xls";
			}
			initPara.setValue("ROOT", fileName);
			File file = new File(fileName);
			initPara.setValue("ROOT", file.getParentFile().getAbsolutePath());
			BalanceExcelWriter writer = new BalanceExcelWriter(file, currentBalance);
			writer.writeExcelFile();
			Desktop.getDesktop().open(file);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Stores the current balance first, then each balance that allChilds returns; the first
	 * failure stops the stores still pending.
	 */
	public void save() {
		if (this.currentBalance != null) {
			try {
				currentBalance.store();
				for (Balance b : currentBalance.allChilds()) {
					b.store();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	public void allocate() {
		if (this.currentBalance != null) {
			try {
				currentBalance.allocate();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Created lazily and disabled at first; init later decides whether it is enabled.
	 */
	protected JButton getBAllocate() {
		if (bAllocate == null) {
			bAllocate = new JButton("Verteilen");
			bAllocate.setEnabled(false);
			bAllocate.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent arg0) {
					allocate();
				}
			});
			bAllocate.setBounds(438, 5, 114, 23);
		}
		return bAllocate;
	}
}
