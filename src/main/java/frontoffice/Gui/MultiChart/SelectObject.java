/*
 * Modal dialog for gathering a list of database objects. Three tree tabs report events to this
 * dialog as their SimpleTreeListener. A double-click adds the clicked object to the
 * DBObjectTableModel shown in the table, provided the object is both a DBObject and a
 * TimeValueInterface. Pressing Delete in the table removes the selected rows. OK copies the
 * table's DBObject rows into list and Cancel empties it, so once the modal dialog returns,
 * dbObjects gives the chosen objects or an empty list.
 */
package frontoffice.Gui.MultiChart;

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

public class SelectObject extends JDialog 
	implements SimpleTreeListener , KeyListener
{

    private static final long serialVersionUID = 3730493248823574742L;
    private final JPanel contentPanel = new JPanel();
    DBFactory factory = null;
    DBObjectTableModel model = null;
    private JTable table;
    /**
     * Filled only by the OK handler and emptied by Cancel; dbObjects hands this same instance to
     * the caller.
     */
    DBObjectList<DBObject> list = 
	new DBObjectList<DBObject>();

    /**
     * Opens the dialog on the event thread with a factory from MultiChartFrame.initFactory, so it
     * can run on its own.
     */
    public static void main(String[] args)
    {
	EventQueue.invokeLater(new Runnable()
	{
	    public void run()
	    {
		try
		{
		    DBFactory factory = MultiChartFrame.initFactory(
			    "localhost", "webdb",  "Administrator", "PASSWORD");
		    SelectObject frame = new SelectObject(factory);
		    frame.setBounds(100, 100, 791, 369);
		    frame.setVisible(true);
		}
		catch (Exception e)
		{
		    e.printStackTrace();
		}
	    }
	});
    }

    /**
     * Create the dialog.
     */
    public SelectObject(DBFactory factory)
    {
	this.factory = factory;
	setBounds(100, 100, 450, 300);
	// Modal, so the opener blocks in setVisible until the dialog is disposed.
	setModal(true);
	setAlwaysOnTop(true);
	getContentPane().setLayout(new BorderLayout());
	contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
	getContentPane().add(contentPanel, BorderLayout.CENTER);
	contentPanel.setLayout(new BorderLayout(0, 0));

	JSplitPane splitPane = new JSplitPane();
	contentPanel.add(splitPane);

	JTabbedPane tabbedPane = new JTabbedPane(JTabbedPane.TOP);
	tabbedPane.setPreferredSize(new Dimension(200, 5));
	splitPane.setLeftComponent(tabbedPane);
	StructureTreePanel structureTreePanel =	new StructureTreePanel(
		factory, 2);
	tabbedPane.addTab("Objekte", null, structureTreePanel, null);
	// Each tree panel reports to this dialog, but only double-clicks are acted on; the other
	// callbacks are empty.
	structureTreePanel.addListener(this);
	ChannelTreePanel channelTreePanel = new ChannelTreePanel(factory);
	tabbedPane.addTab("Kanäle", null, channelTreePanel, null);
	channelTreePanel.addListener(this);
	MeasureTreePanel measureTreePanel = new MeasureTreePanel(factory);
	tabbedPane.addTab("Messtellen", null, measureTreePanel, null);

	JScrollPane scrollPane = new JScrollPane();
	splitPane.setRightComponent(scrollPane);

	table = new JTable();
	try
	{
	    model = new DBObjectTableModel();
	}
	catch (Exception e)
	{
	    e.printStackTrace();
	}
	table.setModel(model);
	// Key events from the table reach keyTyped, which handles the Delete key.
	table.addKeyListener(this);
	scrollPane.setViewportView(table);
	measureTreePanel.addListener(this);
	JPanel buttonPane = new JPanel();
	buttonPane.setPreferredSize(new Dimension(10, 30));
	getContentPane().add(buttonPane, BorderLayout.SOUTH);
	{
	    JButton okButton = new JButton("OK");
	    okButton.setBounds(271, 5, 65, 23);
	    okButton.addActionListener(new ActionListener()
	    {
		public void actionPerformed(ActionEvent arg0)
		{
		    // Rows are read as NameInterface, and anything that is not a DBObject is skipped.
		    for (NameInterface n: model.values())
		    {
			if (n instanceof DBObject)
			{
			    list.add((DBObject)n);
			}
		    }
		    
		    SelectObject.this.dispose();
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
	    cancelButton.addActionListener(new ActionListener()
	    {
		public void actionPerformed(ActionEvent arg0)
		{
		    // An empty list tells the caller that nothing was chosen.
		    list.clear();
		    SelectObject.this.dispose();
		}
	    });
	    cancelButton.setActionCommand("Cancel");
	    buttonPane.add(cancelButton);
	}
    }

    
    public void simpleTreeValueChanged(Object source)
    {
	
    }

    public DBObjectList<DBObject> dbObjects()
    {
	return list;
    }

    public void simpleTreeDoubleClick(MouseEvent e, Object source)
    {
	// Both checks must hold: a tree node that is not a DBObject carrying time values is ignored.
	if (source instanceof DBObject
		&& source instanceof TimeValueInterface )
	    model.addRow((DBObject)source);
	
    }

    public void simpleTreeRightMouse(MouseEvent e, Object source)
    {
	
    }

    public void simpleTreeNameChanged(Object source)
    {
	
    }

    public void simpleTreeOneClick(MouseEvent e, Object source)
    {
	
    }

    public void remove()
    {
	if (table !=  null)
	{
	    // JTable returns the selected indices in ascending order.
	    int [] s = table.getSelectedRows();
	    if (s != null)
		for (int i = s.length-1; i >= 0 ; i--)
		{
		    // Removing from the highest index down keeps the lower indices valid. With rows 1 and
		    // 3 selected, row 3 goes first and then row 1; in the other order, old row 3 would
		    // already have shifted to 2.
		    FODebug.println(i +" "+model.getRow(s[i]));
		    model.removeRow(s[i]);   
		}
	}
    }
    public void keyPressed(KeyEvent arg0)
    {
	
    }

    public void keyReleased(KeyEvent arg0)
    {
	
    }

    public void keyTyped(KeyEvent k)
    {
	// Compares the typed character with the VK_DELETE code, and a match removes the selected rows.
	if ( k.getKeyChar() ==  KeyEvent.VK_DELETE)
	   remove();
	
    }

}
