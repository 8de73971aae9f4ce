/*
 * A searchable table of structure functions with controls to filter, remove and store them, and to
 * open the owning object by double-click. The two name fields rebuild a StructureFunctionFilter on
 * every key release and hand it to the table. The table and its model are only created in init, so
 * filtering, opening, storing and removing all depend on init having run first. Write access is
 * decided once in the factory-based constructor from the user's group.
 */
package frontoffice.Gui.Structure.SearchFunction;

import frontoffice.Database.DBFactory;
import frontoffice.Database.Security.DBGroup;
import frontoffice.Database.Structure.Structure;
import frontoffice.Database.Structure.StructureFunction;
import frontoffice.Database.Structure.StructureFunctionFilter;
import frontoffice.Gui.DBInputPanel;
import frontoffice.Gui.MainFrame;
import frontoffice.Gui.Structure.ShowObjectFrame;
import frontoffice.Gui.Structure.StructureMainInputPanel;
import frontoffice.Main;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

public class SearchFunctionPanel extends DBInputPanel {

	private JLabel lText;

	private JPanel panel;
	static ResourceBundle res = ResourceBundle.getBundle("res.frontoffice.Gui.Structure.Res");
	private static final long serialVersionUID = -4212131900650613385L;

	BorderLayout borderLayout1 = new BorderLayout();
	JScrollPane jSPTable = new JScrollPane();
	DBFactory factory = null;
	JFrame frame = null;
	StructureMainInputPanel structureMainInputPanel = null;
	SearchFunctionTable table = null;
	SearchFunctionTableModel model = null;
	private JPanel panel_1;
	private JButton jBSelectFODocument;
	private JButton bRemove;
	boolean isFirstEdit = false;
	private JButton bEdit;
	private JButton bSave;
	private JButton btnNewButton;
	private JLabel lblNewLabel;
	private JLabel lblNewLabel_1;
	private JTextField jTFObjectName;
	private JLabel lblNewLabel_2;
	private JTextField jTFFunctionName;

	public SearchFunctionPanel() {
		try {
			jbInit();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public void setFrame(JFrame frame) {
		this.frame = frame;
	}

	/**
	 * Creates the panel without calling init; the caller still has to run init before the table
	 * exists.
	 */
	static public SearchFunctionPanel create(MainFrame frame, DBFactory factory) {
		SearchFunctionPanel ret = new SearchFunctionPanel(frame, factory);
		return ret;
	}

	private SearchFunctionPanel(MainFrame frame, DBFactory factory) {
		this.factory = factory;
		this.frame = frame;
		// A null frame is replaced by the application's main frame, which selectFunction later
		// casts to MainFrame.
		if (this.frame == null) {
			this.frame = Main.getMainFrame();
		}

		try {
			jbInit();
			// Web users keep full controls; any other group without write permission gets all
			// inputs and the store button disabled.
			if (this.factory.getDBUser().getDBGroup().getType() != DBGroup.WEBUSER) {
				if (!this.factory.getDBUser().getDBGroup().canWrite()) {
					disableAll();
					getBSave().setEnabled(false);
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public void reload() {
		// Both fields go into one filter, so typing "A" in the object field and "B" in the
		// function field asks the table for rows matching both names.
		StructureFunctionFilter filter = new StructureFunctionFilter();
		filter.setFunctionName(getJTFFunctionName().getText());
		filter.setObjectName(getJTFObjectName().getText());
		table.setFilter(filter);
	}

	public DBFactory getDBFactory() {
		return factory;
	}

	public void disableAll() {
		super.disableAll();
		getBRemove().setEnabled(false);
	}

	void jbInit() throws Exception {
		setLayout(borderLayout1);
		add(jSPTable, BorderLayout.CENTER);
		add(getPanel_1(), BorderLayout.NORTH);
	}

	public void init() {
		// The table receives this panel as its owner and supplies its own model, which is kept so
		// selectFunction and dataHasChanged can read rows from it.
		table = new SearchFunctionTable(this, factory);
		model = table.getStructureFunctionTableModel();

		jSPTable.setViewportView(table);
		table.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent arg0) {
				// A click count above 1 treats double-clicks and faster repeated clicks alike.
				if (arg0.getClickCount() > 1) {
					selectFunction();
				}
			}
		});

	}

	public void selectFunction() {
		// A negative index means no row is selected, and nothing is opened.
		int i = table.getRealSelectedRow();
		if (i >= 0) {
			// The returned index is used directly on the model's value list, so it must be a model
			// index, not a view row.
			StructureFunction sf = model.values().get(i);
			Structure s = sf.getStructure();

			ShowObjectFrame showFrame = new ShowObjectFrame((MainFrame) frame, this, s);
			// The object view is sized through Main.getDefaultBounds with a requested 1600 by 900.
			Rectangle r = Main.getDefaultBounds(1600, 900);
			showFrame.setBounds(r);
			showFrame.setVisible(true);

		}
	}

	public boolean dataHasChanged() {
		// Reports no change while init has not yet created the model.
		if (model != null && model.dataHasChanged()) {
			return true;
		}
		return false;
	}

	public void saveData() {
		try {
			// Storage failures are only printed; the user gets no message.
			table.store();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public void onRegisterError(StructureFunction ch, int register) {
		// With register 5 the text reads "Register 5", the bundle's "bereits_in" text, then
		// structure name and function name joined by slashes, then the "vergeben" text; a null
		// function shows nothing.
		if (ch != null) {
			JOptionPane.showMessageDialog(this, "Register " + register + " " + res.getString("bereits_in") + "/"
					+ ch.getStructure().getName() + "/" + ch.getName() + " " + res.getString("vergeben"));
		}
	}

	public void setReady() {
		// Needs setStructureMainInputPanel to have been called, since the field starts null.
		structureMainInputPanel.getStructurePanel().reloadTree();
	}

	public void setInfo(String text) {
		lText.invalidate();
		lText.setText(text);
		lText.validate();
	}

	public StructureMainInputPanel getStructureMainInputPanel() {
		return structureMainInputPanel;
	}

	public void setStructureMainInputPanel(StructureMainInputPanel structureMainInputPanel) {
		this.structureMainInputPanel = structureMainInputPanel;
	}

	protected JPanel getPanel_1() {
		if (panel_1 == null) {
			panel_1 = new JPanel();
			panel_1.setPreferredSize(new Dimension(10, 60));
			panel_1.setLayout(null);
			panel_1.add(getBRemove());
			panel_1.add(getBSave());
			panel_1.add(getLblNewLabel());
			panel_1.add(getLblNewLabel_1());
			panel_1.add(getJTFObjectName());
			panel_1.add(getLblNewLabel_2());
			panel_1.add(getJTFFunctionName());
		}
		return panel_1;
	}

	public void remove() {
		// Any answer other than yes, including closing the confirm box, leaves the table
		// unchanged.
		int response = JOptionPane.showConfirmDialog(this,
				new String[] { res.getString("eintraege_wirklich_entfernen") }, res.getString("entfernen"),
				JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);
		boolean ok = response == JOptionPane.YES_OPTION;

		if (ok) {
			table.delStructureFunctions();
		}

	}

	protected JButton getBRemove() {
		if (bRemove == null) {
			bRemove = new JButton(res.getString("entfernen"));
			bRemove.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent arg0) {
					remove();
				}
			});
			bRemove.setBounds(686, 30, 89, 23);
		}
		return bRemove;
	}

	protected JButton getBSave() {
		if (bSave == null) {
			// Despite its label, this button stores the table data through saveData.
			bSave = new JButton("Reload");
			bSave.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					try {
						saveData();
					} catch (Exception e1) {
						e1.printStackTrace();
					}
				}
			});
			bSave.setBounds(421, 30, 142, 23);
		}
		return bSave;
	}

	protected JLabel getLblNewLabel() {
		if (lblNewLabel == null) {
			lblNewLabel = new JLabel("ModBus-Geräteadresse 5");
			lblNewLabel.setBounds(882, 34, 180, 14);
		}
		return lblNewLabel;
	}

	protected JLabel getLblNewLabel_1() {
		if (lblNewLabel_1 == null) {
			lblNewLabel_1 = new JLabel("Objekt:");
			lblNewLabel_1.setBounds(28, 11, 46, 14);
		}
		return lblNewLabel_1;
	}

	protected JTextField getJTFObjectName() {
		if (jTFObjectName == null) {
			jTFObjectName = new JTextField();
			jTFObjectName.addKeyListener(new KeyAdapter() {
				@Override
				public void keyReleased(KeyEvent e) {
					// Refilters on each key release, so the table follows the text while it is
					// typed.
					reload();
				}
			});
			jTFObjectName.setBounds(28, 29, 161, 24);
			jTFObjectName.setColumns(10);
		}
		return jTFObjectName;
	}

	protected JLabel getLblNewLabel_2() {
		if (lblNewLabel_2 == null) {
			lblNewLabel_2 = new JLabel("Funktion:");
			lblNewLabel_2.setBounds(217, 11, 97, 14);
		}
		return lblNewLabel_2;
	}

	protected JTextField getJTFFunctionName() {
		if (jTFFunctionName == null) {
			jTFFunctionName = new JTextField();
			jTFFunctionName.addKeyListener(new KeyAdapter() {
				@Override
				public void keyReleased(KeyEvent e) {
					reload();
				}
			});
			jTFFunctionName.setBounds(217, 29, 147, 24);
			jTFFunctionName.setColumns(10);
		}
		return jTFFunctionName;
	}
}
