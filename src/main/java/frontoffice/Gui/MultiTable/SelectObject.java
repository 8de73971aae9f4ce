/*
 * Runs a modal dialog for collecting a list of database objects that carry time values. Three
 * tabbed trees (structure objects, channels, measuring points) report to this dialog as listener,
 * and a double-click on a suitable node adds it as a row to the table on the right. Pressing
 * Delete while the table has focus removes the selected rows. OK copies the table's objects into
 * the result list and Cancel empties it; after the modal call returns, the caller reads the list
 * through dbObjects.
 */
package frontoffice.Gui.MultiTable;

import frontoffice.Database.DBFactory;
import frontoffice.Database.DBObject;
import frontoffice.Database.DBObjectList;
import frontoffice.Database.FODebug;
import frontoffice.Database.NameInterface;
import frontoffice.Gui.SimpleTree.ChannelTreePanel;
import frontoffice.Gui.SimpleTree.MeasureTreePanel;
import frontoffice.Gui.SimpleTree.SimpleTreeListener;
import frontoffice.Gui.SimpleTree.StructureTreePanel;
import frontoffice.Gui.Tools.DBObjectTableModel;
import frontoffice.Util.TimeValueInterface;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.border.EmptyBorder;

public class SelectObject extends JDialog implements SimpleTreeListener,KeyListener{

	private static final long serialVersionUID = 3730493248823574742L;
	private final JPanel contentPanel = new JPanel();
	DBFactory factory=null;
	DBObjectTableModel model=null;
	private JTable table;
	/**
	 * The result list returned by dbObjects; only OK fills it and Cancel clears it, so it stays
	 * empty unless OK was pressed.
	 */
	DBObjectList<DBObject> list = new DBObjectList<DBObject>();

	public static void main(String[] args) {
		EventQueue.invokeLater(new Runnable() {
			public void run() {
				try {
					DBFactory factory = MultiTableFrame.initFactory("localhost","webdb","Administrator","<password>");
					SelectObject frame = new SelectObject(factory);
					frame.setBounds(100, 100, 791, 369);
					frame.setVisible(true);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
	/**
	 * Create the dialog.
	 */
	public SelectObject(DBFactory factory ) {
		this.factory = factory;
		setBounds(100, 100, 450, 300);
		setModal(true);
		setAlwaysOnTop(true);
		getContentPane().setLayout(new BorderLayout());
		contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
		getContentPane().add(contentPanel, BorderLayout.CENTER);
		contentPanel.setLayout(new BorderLayout(0, 0));

		JSplitPane splitPane = new JSplitPane();
		contentPanel.add(splitPane);


		JTabbedPane tabbedPane = new JTabbedPane(JTabbedPane.TOP);
		tabbedPane.setPreferredSize(new Dimension(200,5));
		splitPane.setLeftComponent(tabbedPane);

		StructureTreePanel structureTreePanel = new StructureTreePanel(factory,2);

		tabbedPane.addTab("Objekte", null, structureTreePanel, null);
		structureTreePanel.addListener(this);

		
		ChannelTreePanel channelTreePanel = new ChannelTreePanel(factory);
		tabbedPane.addTab("Kanäle", null, channelTreePanel, null);
		channelTreePanel.addListener(this);

		MeasureTreePanel measureTreePanel = new MeasureTreePanel(factory);
		tabbedPane.addTab("Messtellen", null, measureTreePanel, null);

		JScrollPane scrollPane = new JScrollPane();
		splitPane.setRightComponent(scrollPane);

		table = new JTable();
		try {
			model = new DBObjectTableModel();
		} catch (Exception e) {
			e.printStackTrace();
		}
		table.setModel(model);
		// This key listener on the table lets a typed Delete key remove the selected rows through
		// keyTyped.
		table.addKeyListener(this);
		scrollPane.setViewportView(table);
		measureTreePanel.addListener(this);


		{
			JPanel buttonPane = new JPanel();
			buttonPane.setPreferredSize(new Dimension(10,30));
			getContentPane().add(buttonPane, BorderLayout.SOUTH);
			{
				JButton okButton = new JButton("OK");
				okButton.setBounds(271, 5, 65, 23);
				okButton.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent e) {
	
						// Copies the chosen rows into the result; any model entry that is not a
						// DBObject is skipped.
						for (NameInterface n:model.values())
						{
							if (n instanceof DBObject)list.add((DBObject)n);											
						}
						dispose();

					}
				});
				buttonPane.setLayout(null);
				okButton.setActionCommand("OK");
				buttonPane.add(okButton);
				getRootPane().setDefaultButton(okButton);
			}
			{
				JButton cancelButton = new JButton("Cancel");
				cancelButton.setBounds(346, 5, 83, 23);
				cancelButton.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						list.clear();
						dispose();
					}
				});
				cancelButton.setActionCommand("Cancel");
				buttonPane.add(cancelButton);
			}
		}
	}

	/**
	 * Only double-clicks act; selection, right-click, rename and single-click events are ignored.
	 */
	@Override
	public void simpleTreeValueChanged(Object source) {
	}

	public DBObjectList<DBObject> dbObjects() {
		return list;
	}


	@Override
	public void simpleTreeDoubleClick(MouseEvent e,Object source) {
		// A node is accepted only if it is both a DBObject and a TimeValueInterface; any other
		// double-clicked tree node is ignored.
		if ((source instanceof DBObject)&&(source instanceof TimeValueInterface))
		{
			model.addRow((DBObject)source);
		}
		
	}


	@Override
	public void simpleTreeRightMouse(MouseEvent e,Object source) {
	}


	@Override
	public void simpleTreeNameChanged(Object source) {
	}
	/**
	 * Walks the selection from last to first, so that if a removal shifts the later rows, the
	 * lower indices still to be removed keep pointing at the same rows; for example, with rows 1
	 * and 3 selected, row 3 goes first.
	 */
	public void remove()
	{
		if (table!=null)
		{
		int[] s = table.getSelectedRows();
		if (s!=null)
		{
			for (int i=s.length-1;i>=0;i--)
			{
				FODebug.println(i+" "+model.getRow(s[i]));
				model.removeRow(s[i]);
			}
		}
		}
	}
	
	@Override
	public void keyPressed(KeyEvent e) {
	}
	@Override
	public void keyReleased(KeyEvent e) {
	}
	@Override
	public void keyTyped(KeyEvent k) {
		// VK_DELETE equals the code of the DEL character, so the typed Delete key is matched here
		// by its character.
		if (k.getKeyChar()==KeyEvent.VK_DELETE) remove();		
	}
	@Override
	public void simpleTreeOneClick(MouseEvent e, Object source) {
	}
}
