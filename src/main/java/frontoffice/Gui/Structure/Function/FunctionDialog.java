/*
 * Modal dialog that picks one input for a given position of a StructureFunction: either an object
 * double-clicked in one of three tree tabs (objects, functions, measuring sites) or a fixed number
 * typed into the field. The choice is kept in selectedObject, which the caller reads with
 * getSelectedObject after the dialog closes. Cancel and closing the window clear it to null. The
 * main constructor runs jbInit to build the layout and then init to fill the tabs, which needs
 * structureFunction and its factory.
 */
package frontoffice.Gui.Structure.Function;

import frontoffice.Database.Communication.Channel;
import frontoffice.Database.Structure.StructureDataSource;
import frontoffice.Database.Structure.StructureFunction;
import frontoffice.Gui.SimpleTree.ChannelTreePanel;
import frontoffice.Gui.SimpleTree.FunctionTreePanel;
import frontoffice.Gui.SimpleTree.StructureTreePanel;
import frontoffice.Gui.Tools.RTDoubleField;

import java.awt.BorderLayout;
import java.awt.Font;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;

/**
 * Registers itself with all three tree panels but reacts only to double-clicks.
 */
public class FunctionDialog extends javax.swing.JDialog implements
		frontoffice.Gui.SimpleTree.SimpleTreeListener {
	static java.util.ResourceBundle res = java.util.ResourceBundle.getBundle("res.frontoffice.Gui.Structure.Res");

	private static final long serialVersionUID = -7579869991179472713L;

	StructureFunction structureFunction = null;
	StructureFunctionTable table = null;
	frontoffice.Database.DBFactory factory = null;
	int position = 0;
	private JSplitPane splitPane;
	private JTabbedPane tabbedPane;
	private JPanel panel;
	private JLabel lHeader;
	frontoffice.Gui.SimpleTree.StructureTreePanel structureTreePanel = null;
	frontoffice.Gui.SimpleTree.ChannelTreePanel channelTreePanel = null;
	frontoffice.Gui.SimpleTree.FunctionTreePanel functionTreePanel = null;
	private RTDoubleField rtFixValue;
	private JLabel lblNewLabel;
	private JTextField jTFObject;
	private JLabel lblNewLabel_1;
	private JButton bFixValue;
	private JButton bObject;
	/**
	 * Holds the result: a Channel, StructureDataSource or StructureFunction from a double-click,
	 * the fixed value from the field, or null after cancel.
	 */
	Object selectedObject = null;
	private JButton bCancel;

	/**
	 * @param frame
	 * @param table
	 * @param structureFunction
	 * @param position
	 */
	public FunctionDialog(javax.swing.JFrame frame, StructureFunctionTable table,
			StructureFunction structureFunction, int position) {
		// Modal, so setVisible(true) blocks the caller until dispose, after which
		// getSelectedObject holds the result.
		super(frame, "Auswahl", true);
		this.table = table;
		this.structureFunction = structureFunction;
		// structureFunction must not be null, as it is used here right away.
		this.factory = structureFunction.getDBFactory();
		this.position = position;
		jbInit();
		init();
	}
	public void init() {
		// Header text, e.g. position 2 for a function named Sum gives "2. Wert Sum".
		getLHeader().setText(position + ". Wert " + structureFunction.getName());
		structureTreePanel = new StructureTreePanel(factory, 2);
		structureTreePanel.addListener(this);
		structureTreePanel.find(structureFunction.getStructure());
		getTabbedPane().add(structureTreePanel, "Objekte");
		functionTreePanel = new FunctionTreePanel(structureFunction);
		functionTreePanel.addListener(this);
		getTabbedPane().add(functionTreePanel, "Funktionen");
		channelTreePanel = new ChannelTreePanel(factory);
		channelTreePanel.addListener(this);
		getTabbedPane().add(channelTreePanel, "Messorte");
		// Both accept buttons start disabled until a text or an object is chosen.
		getBFixValue().setEnabled(false);
		getBObject().setEnabled(false);

	}
	/**
	 * Builds only the layout; init is not called, so the tabs stay empty and the function fields
	 * stay null.
	 */
	public FunctionDialog() {
		jbInit();
	}

	/**
	 * Initialisiert den Dialog.
	 */
	private void jbInit() {
		this.setBounds(100, 100, 800, 550);
		this.getContentPane().add(getSplitPane(), BorderLayout.CENTER);
		// Closing the window counts as cancel, so the caller gets null.
		addWindowListener(new java.awt.event.WindowAdapter() {
			public void windowClosing(java.awt.event.WindowEvent e) {
				setSelectedObject(null);
			}
		});
	}
	// Inner Classes

	/**
	 * Actionlistener des Buttons Starten....
	 */
	private class StartenButtonActionListener implements
			java.awt.event.ActionListener {

		public void actionPerformed(java.awt.event.ActionEvent e) {
			dispose();
		}
	}

	/**
	 * Actionlistener des Abbrechen-Buttons
	 */
	private class AbbrechenButtonActionListener implements
			java.awt.event.ActionListener {

		public void actionPerformed(java.awt.event.ActionEvent e) {
			dispose();
		}
	}
	protected JSplitPane getSplitPane() {
		if (splitPane == null) {
			splitPane = new JSplitPane();
			splitPane.setLeftComponent(getTabbedPane());
			splitPane.setRightComponent(getPanel());
			splitPane.setDividerLocation(300);
		}
		return splitPane;
	}
	protected JTabbedPane getTabbedPane() {
		if (tabbedPane == null) {
			tabbedPane = new JTabbedPane(JTabbedPane.TOP);
		}
		return tabbedPane;
	}
	protected JPanel getPanel() {
		if (panel == null) {
			panel = new JPanel();
			// With a null layout, each child is placed only by the bounds set in its getter.
			panel.setLayout(null);
			panel.add(getLHeader());
			panel.add(getRtFixValue());
			panel.add(getLblNewLabel());
			panel.add(getJTFObject());
			panel.add(getLblNewLabel_1());
			panel.add(getBFixValue());
			panel.add(getBObject());
			panel.add(getBCancel());
		}
		return panel;
	}
	protected JLabel getLHeader() {
		if (lHeader == null) {
			lHeader = new JLabel("");
			lHeader
					.setFont(new java.awt.Font("SansSerif", Font.BOLD, 14));
			lHeader.setBounds(92, 21, 314, 30);
		}
		return lHeader;
	}
	@Override
	public void simpleTreeValueChanged(Object source) {
	}
	@Override
	public void simpleTreeDoubleClick(java.awt.event.MouseEvent e, Object source) {
		// The button is disabled first, so a double-click on any other type leaves it disabled
		// while selectedObject and the text field keep the previous choice.
		getBObject().setEnabled(false);
		if (source != null) {
			if (source instanceof Channel) {
				Channel channel = (Channel)source;
				setSelectedObject(channel);
				getBObject().setEnabled(true);
				jTFObject.setText(channel.getName());
			} else if (source instanceof StructureDataSource) {
				StructureDataSource structureDataSource = (StructureDataSource)source;
				setSelectedObject(structureDataSource);
				jTFObject.setText(structureDataSource.getName());
				getBObject().setEnabled(true);
			} else if (source instanceof StructureFunction) {
				StructureFunction structureFunction = (StructureFunction)source;
				setSelectedObject(structureFunction);
				jTFObject.setText(structureFunction.getName());
				getBObject().setEnabled(true);
			}
		}
	}

	@Override
	public void simpleTreeRightMouse(java.awt.event.MouseEvent e, Object source) {
	}
	@Override
	public void simpleTreeNameChanged(Object source) {
	}

	/**
	 * Standalone test start: takes the first StructureFunction from the TestFactory, opens the
	 * dialog for position 1 with no table, and exits the VM when the window closes.
	 */
	public static void main(String[] args) {
			java.awt.EventQueue.invokeLater(new Runnable() {
			public void run() {
				try {
					frontoffice.Database.DBFactory factory = frontoffice.Database.TestFactory.getFactory();
					StructureFunction structureFunction = StructureFunction.getAll(factory).get(0);
					FunctionDialog dialog = new FunctionDialog(new javax.swing.JFrame(), null, structureFunction, 1);
					dialog.addWindowListener(new java.awt.event.WindowAdapter() {
							public void windowClosing(java.awt.event.WindowEvent e) {
								System.exit(0);
							}
						});
					dialog.setVisible(true);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
	@Override
	public void simpleTreeOneClick(java.awt.event.MouseEvent e, Object source) {
	}
	protected RTDoubleField getRtFixValue() {
		if (rtFixValue == null) {
			rtFixValue = new RTDoubleField();
			rtFixValue.addKeyListener(new java.awt.event.KeyAdapter() {
				public void keyReleased(
						java.awt.event.KeyEvent e) {
					// Enables the fixed-value button only while the field contains text.
					if (rtFixValue.getText() != null
							&& rtFixValue.getText().length() > 0)
						getBFixValue().setEnabled(true);
					else
						getBFixValue().setEnabled(false);
				}
			});
			rtFixValue.setBounds(93, 189, 116, 28);
		}
		return rtFixValue;
	}
	protected JLabel getLblNewLabel() {
		if (lblNewLabel == null) {
			lblNewLabel = new JLabel("Fix-Wert:");
			lblNewLabel.setBounds(28, 195, 55, 16);
		}
		return lblNewLabel;
	}
	protected JTextField getJTFObject() {
		if (jTFObject == null) {
			jTFObject = new JTextField();
			jTFObject.setBounds(93, 87, 292, 28);
			jTFObject.setColumns(10);
		}
		return jTFObject;
	}
	protected JLabel getLblNewLabel_1() {
		if (lblNewLabel_1 == null) {
			lblNewLabel_1 = new JLabel("Auswahl:");
			lblNewLabel_1.setBounds(28, 93, 55, 16);
		}
		return lblNewLabel_1;
	}
	protected JButton getBFixValue() {
		if (bFixValue == null) {
			bFixValue = new JButton("Übernehmen");
			bFixValue.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					// The result becomes the field's value instead of a tree object.
					setSelectedObject(getRtFixValue().getValue());
					dispose();
				}
			});
			bFixValue.setBounds(93, 219, 116, 28);
		}
		return bFixValue;
	}
	protected JButton getBObject() {
		if (bObject == null) {
			bObject = new JButton("Übernehmen");
			bObject.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					// Only closes the dialog; the object was already stored by the double-click
					// that enabled this button.
					dispose();
				}
			});
			bObject.setBounds(93, 115, 116, 28);
		}
		return bObject;
	}

	public Object getSelectedObject() {
		return selectedObject;
	}

	public void setSelectedObject(Object selectedObject) {
		this.selectedObject = selectedObject;
	}
	protected JButton getBCancel() {
		if (bCancel == null) {
			bCancel = new JButton("Abbrechen");
			bCancel.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					// Cancel clears the result, so the caller receives null.
					setSelectedObject(null);
					dispose();
				}
			});
			bCancel.setBounds(284, 299, 101, 28);
		}
		return bCancel;
	}
}
