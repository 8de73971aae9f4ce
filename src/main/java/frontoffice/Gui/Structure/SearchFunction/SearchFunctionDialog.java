/*
 * A modal dialog for choosing one input value for a structure function, either an object picked
 * from one of three trees or a typed fixed number. The tree panels report double-clicks back
 * through the SimpleTreeListener callbacks, which store the picked item in selectedObject and fill
 * the read-only style text field. The fixed-value button stores the number instead, and cancelling
 * or closing stores null. Because the dialog is modal, setVisible(true) blocks until one of the
 * buttons calls dispose, after which getSelectedObject holds the result.
 */
package frontoffice.Gui.Structure.SearchFunction;

import frontoffice.Database.Communication.Channel;
import frontoffice.Database.DBFactory;
import frontoffice.Database.Structure.StructureDataSource;
import frontoffice.Database.Structure.StructureFunction;
import frontoffice.Database.TestFactory;
import frontoffice.Gui.SimpleTree.ChannelTreePanel;
import frontoffice.Gui.SimpleTree.FunctionTreePanel;
import frontoffice.Gui.SimpleTree.SimpleTreeListener;
import frontoffice.Gui.SimpleTree.StructureTreePanel;
import frontoffice.Gui.Tools.RTDoubleField;

import java.awt.BorderLayout;
import java.awt.EventQueue;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;

public class SearchFunctionDialog extends JDialog implements SimpleTreeListener {
	private static final long serialVersionUID = -7579869991179472713L;
	static ResourceBundle res = ResourceBundle.getBundle("res.frontoffice.Gui.Structure.Res");
	StructureFunction structureFunction = null;
	SearchFunctionTable table = null;
	DBFactory factory = null;
	int position = 0;

	private JSplitPane splitPane;
	private JTabbedPane tabbedPane;
	private JPanel panel;
	private JLabel lHeader;
	StructureTreePanel structureTreePanel = null;
	ChannelTreePanel channelTreePanel = null;
	FunctionTreePanel functionTreePanel = null;
	private RTDoubleField rtFixValue;
	private JLabel lblNewLabel;
	private JTextField jTFObject;
	private JLabel lblNewLabel_1;
	private JButton bFixValue;
	private JButton bObject;
	Object selectedObject = null;
	private JButton bCancel;

	/**
	 * Runs jbInit before init because init adds its tabs to the tabbed pane that jbInit's split
	 * pane already holds; the factory is taken from the given function, so structureFunction must
	 * not be null.
	 */
	public SearchFunctionDialog(JFrame frame, SearchFunctionTable table, StructureFunction structureFunction,
			int position) {
		super(frame, "Auswahl", true);

		this.table = table;
		this.structureFunction = structureFunction;
		this.factory = structureFunction.getDBFactory();
		this.position = position;

		jbInit();
		init();
	}

	public void init() {
		// For position 1 and a function named "Pumpe" the header reads "1. Wert Pumpe".
		getLHeader().setText(this.position + ". Wert " + this.structureFunction.getName());

		structureTreePanel = new StructureTreePanel(factory, 2);
		structureTreePanel.addListener(this);
		// Opens the object tree at the structure that owns the function being edited.
		structureTreePanel.find(this.structureFunction.getStructure());
		getTabbedPane().add(structureTreePanel, "Objekte");

		functionTreePanel = new FunctionTreePanel(this.structureFunction);
		functionTreePanel.addListener(this);
		getTabbedPane().add(functionTreePanel, "Funktionen");

		channelTreePanel = new ChannelTreePanel(factory);
		channelTreePanel.addListener(this);
		getTabbedPane().add(channelTreePanel, "Messorte");

		// Both accept buttons start disabled: the object button waits for a double-click on a
		// usable tree item, the fixed-value button for typed text.
		getBFixValue().setEnabled(false);
		getBObject().setEnabled(false);
	}

	/**
	 * Only builds the layout; without init there are no tabs, no header text and no function or
	 * factory.
	 */
	public SearchFunctionDialog() {
		jbInit();
	}

	private void jbInit() {
		this.setBounds(100, 100, 800, 550);
		getContentPane().add(getSplitPane(), BorderLayout.CENTER);
		// Closing the window counts as cancel, so the caller gets null.
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				setSelectedObject(null);
			}
		});
	}

	private class StartenButtonActionListener implements ActionListener {
		public void actionPerformed(ActionEvent arg0) {
			SearchFunctionDialog.this.dispose();
		}
	}

	private class AbbrechenButtonActionListener implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			SearchFunctionDialog.this.dispose();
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
			// A null layout means every child is placed by the absolute setBounds calls in its
			// getter.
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
			lHeader.setFont(new Font("SansSerif", Font.BOLD, 14));
			lHeader.setBounds(92, 21, 314, 30);
		}
		return lHeader;
	}

	@Override
	public void simpleTreeValueChanged(Object source) {

	}

	@Override
	public void simpleTreeDoubleClick(MouseEvent e, Object source) {
		getBObject().setEnabled(false);

		// Each of the three accepted types is stored as the raw object and shown by name; the
		// branches differ only in the cast.
		if (source instanceof Channel) {
			Channel channel = (Channel) source;
			this.setSelectedObject(channel);
			getBObject().setEnabled(true);
			this.jTFObject.setText(channel.getName());
		} else if (source instanceof StructureDataSource) {
			StructureDataSource structureDataSource = (StructureDataSource) source;
			this.setSelectedObject(structureDataSource);
			this.jTFObject.setText(structureDataSource.getName());
			getBObject().setEnabled(true);
		} else if (source instanceof StructureFunction) {
			StructureFunction structureFunction = (StructureFunction) source;
			this.setSelectedObject(structureFunction);
			this.jTFObject.setText(structureFunction.getName());
			getBObject().setEnabled(true);
		}
	}

	@Override
	public void simpleTreeRightMouse(MouseEvent e, Object source) {

	}

	@Override
	public void simpleTreeNameChanged(Object source) {

	}

	/**
	 * Test start-up that opens the dialog for the first function from the test factory with no
	 * table; an empty function list throws at get(0), which is caught and printed. Closing this
	 * dialog ends the JVM.
	 */
	public static void main(String[] args) {
		EventQueue.invokeLater(new Runnable() {
			public void run() {
				try {
					DBFactory factory = TestFactory.getFactory();

					StructureFunction structureFunction = (StructureFunction.getAll(factory).get(0));

					SearchFunctionDialog dialog = new SearchFunctionDialog(new JFrame(), null, structureFunction, 1);
					dialog.addWindowListener(new WindowAdapter() {
						public void windowClosing(WindowEvent e) {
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
	public void simpleTreeOneClick(MouseEvent e, Object source) {

	}

	protected RTDoubleField getRtFixValue() {
		if (rtFixValue == null) {
			rtFixValue = new RTDoubleField();
			rtFixValue.addKeyListener(new KeyAdapter() {
				@Override
				public void keyReleased(KeyEvent e) {
					// Re-evaluated on each key release, so deleting all text disables the button
					// again.
					if (rtFixValue.getText() != null && rtFixValue.getText().length() > 0) {
						getBFixValue().setEnabled(true);
					} else {
						getBFixValue().setEnabled(false);
					}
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
			bFixValue.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// Overwrites any object picked in the trees, so the last accept button pressed
					// decides the result.
					setSelectedObject(getRtFixValue().getValue());
					SearchFunctionDialog.this.dispose();
				}
			});
			bFixValue.setBounds(93, 219, 116, 28);
		}
		return bFixValue;
	}

	protected JButton getBObject() {
		if (bObject == null) {
			bObject = new JButton("Übernehmen");
			bObject.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// Only closes the dialog; the object to return was already stored by the
					// double-click handler.
					SearchFunctionDialog.this.dispose();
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
			bCancel.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// Clearing the selection makes a cancel look the same to the caller as closing
					// the window.
					setSelectedObject(null);
					SearchFunctionDialog.this.dispose();
				}
			});
			bCancel.setBounds(284, 299, 101, 28);
		}
		return bCancel;
	}
}
