/*
 * Modal picker that lets the user collect channels and structure data sources into a list. Two
 * tree tabs report double-clicks back to this dialog, which appends accepted objects to the table
 * on the right, and the Delete key removes the selected rows. Because the dialog is modal,
 * setVisible blocks until OK or Cancel disposes it, and the caller then reads the chosen objects
 * through getDBObjects.
 */
package frontoffice.Gui.User.SourceSelect;

import frontoffice.Database.Communication.Channel;
import frontoffice.Database.DBFactory;
import frontoffice.Database.DBObject;
import frontoffice.Database.FODebug;
import frontoffice.Database.Structure.StructureDataSource;
import frontoffice.Database.TestFactory;
import frontoffice.Gui.SimpleTree.ChannelTreePanel;
import frontoffice.Gui.SimpleTree.SimpleTreeListener;
import frontoffice.Gui.SimpleTree.StructureTreePanel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.border.EmptyBorder;

public class SourceSelectDialog extends JDialog implements SimpleTreeListener {

	private final JPanel contentPanel = new JPanel();
	ChannelTreePanel channelTreePanel=null;
	StructureTreePanel structureTreePanel=null;
	DBFactory factory=null;
	protected JTable table;
	DBObjectTableModel model = null;



	/**
	 * Launch the application.
	 */
	public static void main(String[] args) {
		try {
			FODebug.init();
			DBFactory factory = TestFactory.getFactory();
			SourceSelectDialog dialog = new SourceSelectDialog(new JFrame(),factory);
			dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
			dialog.setVisible(true);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Create the dialog.
	 */
	public SourceSelectDialog(JFrame frame,DBFactory factory) {
		// Passing true makes the dialog modal.
		super(frame, "Auswahl",true);
		
		this.factory=factory;
		
		
		setBounds(100, 100, 542, 300);
		getContentPane().setLayout(new BorderLayout());
		contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
		getContentPane().add(contentPanel, BorderLayout.CENTER);
		contentPanel.setLayout(new BorderLayout(0, 0));
		
		JTabbedPane tabbedPane = new JTabbedPane(JTabbedPane.TOP);
		contentPanel.add(tabbedPane);
		
		channelTreePanel = new ChannelTreePanel(factory);
		// Registering as listener routes tree events to the simpleTree methods below, which is how
		// selections reach the table.
		channelTreePanel.addListener(this);
		tabbedPane.addTab("Kanäle", null, channelTreePanel, null);

		structureTreePanel = new StructureTreePanel(factory,2);
		structureTreePanel.addListener(this);
		tabbedPane.addTab("Objekte", null, structureTreePanel, null);

		
		
		
		JScrollPane scrollPane = new JScrollPane();
		// Both the scroll pane and the table react to Delete, so removal works whichever of them
		// has focus.
		scrollPane.addKeyListener(new KeyAdapter() {
			@Override
			public void keyTyped(KeyEvent arg0) {
				if (arg0.getKeyChar()==KeyEvent.VK_DELETE) {
					remove();
					
				}
			}
		});
	
		// Under BorderLayout.EAST the pane is stretched to full height, so this in effect fixes
		// only the width at 250.
		scrollPane.setPreferredSize(new Dimension(250,2));
		
		contentPanel.add(scrollPane, BorderLayout.EAST);
		
		table = new JTable();
		table.addKeyListener(new KeyAdapter() {
			@Override
			public void keyTyped(KeyEvent arg0) {
				FODebug.println("K:"+arg0.getKeyCode());
				
				if (arg0.getKeyChar()==KeyEvent.VK_DELETE) {
					remove();
					
				}
			}
		});
		// If the model cannot be built, the exception is printed, the table keeps its default
		// model and the model field stays null.
		try {
			model = new DBObjectTableModel();
			table.setModel(model);
		} catch (Exception e) {
			e.printStackTrace();
		}
		scrollPane.setViewportView(table);
		
		
		
		JPanel buttonPane = new JPanel();
		buttonPane.setLayout(new FlowLayout(FlowLayout.RIGHT));
		getContentPane().add(buttonPane, BorderLayout.SOUTH);
		{
			JButton okButton = new JButton("OK");
			okButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// OK leaves the collected rows in place for getDBObjects.
					SourceSelectDialog.this.dispose();
				}
			});
			okButton.setActionCommand("OK");
			buttonPane.add(okButton);
			getRootPane().setDefaultButton(okButton);
		}
		{
			JButton cancelButton = new JButton("Cancel");
			cancelButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// Clearing before dispose makes getDBObjects return an empty list after
					// Cancel.
					model.values().clear();
					SourceSelectDialog.this.dispose();
				}
			});
			cancelButton.setActionCommand("Cancel");
			buttonPane.add(cancelButton);
		}
	}

	@Override
	public void simpleTreeValueChanged(Object source) {
		boolean isDbObject = source instanceof DBObject;
	}

	@Override
	public void simpleTreeDoubleClick(MouseEvent e, Object source) {
		// Only Channel and StructureDataSource objects are added and other tree nodes are ignored.
		// addRow does not check for repeats, so the same object can appear more than once.
		if (source instanceof DBObject) {
			DBObject dbObject=(DBObject) source;
			if ((dbObject instanceof Channel)||(dbObject instanceof StructureDataSource)) {
				model.addRow(dbObject);
			}
		}
	}
	

	@Override
	public void simpleTreeOneClick(MouseEvent e, Object source) {
	}

	@Override
	public void simpleTreeRightMouse(MouseEvent e, Object source) {

		
	}

	@Override
	public void simpleTreeNameChanged(Object source) {
	}
	
	/**
	 * Walks the selected indices from last to first. getSelectedRows returns them in ascending
	 * order, and removing the higher row first keeps the lower indices valid, e.g. selection {1,3}
	 * removes row 3, then row 1.
	 */
	public void remove() {
		if (table!=null) {
			int[] s=table.getSelectedRows();
			if (s!=null) {
				for (int i=s.length-1;i>=0;i--) {
					FODebug.println(i+" "+model.getRow(s[i]));
					
					model.removeRow(s[i]);
				}
			}
		}
		
		
	}
	
	/**
	 * Returns the model's own list, not a copy.
	 */
	public ArrayList<DBObject>getDBObjects() {
		return model.values();
	}

}
