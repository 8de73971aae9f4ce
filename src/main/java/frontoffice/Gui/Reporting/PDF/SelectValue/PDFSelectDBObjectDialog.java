/*
 * Shows six tabs of tree panels, all built on the same factory, and registers itself as their
 * listener so that a tree selection replaces the held object. A single selection only stores the
 * object, while a double-click stores it and closes the dialog at once. The delete button clears
 * the object before closing, so getDBObject then returns null. OK keeps whatever the trees last
 * set.
 */
package frontoffice.Gui.Reporting.PDF.SelectValue;

import frontoffice.Database.DBFactory;
import frontoffice.Database.DBObject;
import frontoffice.Gui.SimpleTree.ChannelTreePanel;
import frontoffice.Gui.SimpleTree.ClearingTreePanel;
import frontoffice.Gui.SimpleTree.DeviceTreePanel;
import frontoffice.Gui.SimpleTree.MeasureTreePanel;
import frontoffice.Gui.SimpleTree.SimpleTreeListener;
import frontoffice.Gui.SimpleTree.StructureTreePanel;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.border.EmptyBorder;

/**
 * Modal chooser for a data source. Callers read getDBObject after setVisible returns. It starts
 * with the passed object, and Cancel or closing the window returns that object again, so a tree
 * selection made before cancelling is dropped.
 */
public class PDFSelectDBObjectDialog extends JDialog implements SimpleTreeListener{
	
	private static final long serialVersionUID = 2412834173798322898L;
	private final JPanel contentPanel = new JPanel();
	
	DeviceTreePanel deviceTreePanel = null;
	ChannelTreePanel channelTreePanel = null;
	StructureTreePanel structureDataSourceSelectPanelSource = null;
	StructureTreePanel structureDataSourceSelectPanel = null;
	MeasureTreePanel measurePosSelectPanel = null;
	ClearingTreePanel clearingSelectPanel = null;
	
	/**
	 * Starts as the constructor argument. The tree callbacks overwrite it, and the buttons decide
	 * what is left for getDBObject.
	 */
	DBObject dbObject = null;
	DBFactory factory = null;

	static ResourceBundle res = ResourceBundle.getBundle("res.frontoffice.Gui.Reporting.Res");

	/**
	 * Konstruktor
	 * @param dialog 
	 * 
	 * @param factory
	 * @param dbObject
	 */
	public PDFSelectDBObjectDialog(JDialog dialog, DBFactory factory, DBObject dbObject) {
		// The dialog is modal, so setVisible blocks the caller until the dialog is disposed or
		// hidden.
		super(dialog, res.getString("auswahl"), true);
		this.dbObject = dbObject;
		this.factory = factory;
		setBounds(100, 100, 500, 400);
		getContentPane().setLayout(new BorderLayout());
		contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
		getContentPane().add(contentPanel, BorderLayout.CENTER);
		contentPanel.setLayout(new BorderLayout(0, 0));
		
		JTabbedPane tabbedPane = new JTabbedPane(JTabbedPane.TOP);
		contentPanel.add(tabbedPane);
		
		{
			// Each panel gets the factory passed in, not one derived from the starting object.
			deviceTreePanel = new DeviceTreePanel(factory);
			deviceTreePanel.addListener(this);
			tabbedPane.addTab(res.getString("geraet"), null, deviceTreePanel, null);
		}
		{
			channelTreePanel = new ChannelTreePanel(factory);
			channelTreePanel.addListener(this);
			tabbedPane.addTab(res.getString("kanal"), null, channelTreePanel, null);
		}
		{
			// The two structure tabs use the same panel type and differ only in the integer
			// argument.
			structureDataSourceSelectPanel = new StructureTreePanel(factory,1);
			structureDataSourceSelectPanel.addListener(this);
			tabbedPane.addTab("Objekt", null, structureDataSourceSelectPanel, null);
		}
		{
			structureDataSourceSelectPanelSource = new StructureTreePanel(factory,2);
			structureDataSourceSelectPanelSource.addListener(this);
			tabbedPane.addTab("Objektquelle", null, structureDataSourceSelectPanelSource, null);
		}
		{
			measurePosSelectPanel = new MeasureTreePanel(factory);
			measurePosSelectPanel.addListener(this);
			tabbedPane.addTab(res.getString("messstelle"), null, measurePosSelectPanel, null);
		}
		{
			clearingSelectPanel = new ClearingTreePanel(factory,2);
			clearingSelectPanel.addListener(this);
			tabbedPane.addTab(res.getString("kostenstellen"), null, clearingSelectPanel, null);
		}
		{
			JPanel buttonPane = new JPanel();
			buttonPane.setLayout(new FlowLayout(FlowLayout.RIGHT));
			getContentPane().add(buttonPane, BorderLayout.SOUTH);
			{
				JButton okButton = new JButton("OK");
				okButton.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						// OK only closes the dialog; the field already holds the latest tree
						// selection or the starting object.
						PDFSelectDBObjectDialog.this.dispose();
					}
				});
				JButton bDelete = new JButton(res.getString("loeschen"));
				bDelete.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						// A null result makes SelectValuePanel show its default text and load
						// measure types from the factory.
						PDFSelectDBObjectDialog.this.dbObject = null;
						PDFSelectDBObjectDialog.this.dispose();
					}
				});
				buttonPane.add(bDelete);
				okButton.setActionCommand("OK");
				buttonPane.add(okButton);
				// Pressing Enter triggers OK, which keeps the current tree selection.
				getRootPane().setDefaultButton(okButton);
			}
			{
				JButton cancelButton = new JButton(res.getString("abbrechen"));
				cancelButton.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						// Cancel drops a tree selection and keeps the passed object.
						PDFSelectDBObjectDialog.this.dbObject = dbObject;
						PDFSelectDBObjectDialog.this.dispose();
					}
				});
				cancelButton.setActionCommand("Cancel");
				buttonPane.add(cancelButton);
			}
		}
		// windowClosing does not dispose. JDialog's default HIDE_ON_CLOSE hides the dialog, which
		// also ends the modal setVisible call.
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				// Closing the window acts like Cancel.
				PDFSelectDBObjectDialog.this.dbObject = dbObject;
			}
		});
	}
	
	
	/***********************************************************************************************************************
	 * Nachricht wird vom Baum gesendet
	 */
	public void simpleTreeValueChanged(Object source) {
		// Sources that are not a DBObject are ignored, so the previous choice stays.
		if(source instanceof DBObject) {
			dbObject = (DBObject)source;
		}
	}

	public void simpleTreeDoubleClick(java.awt.event.MouseEvent e,Object source) {
		if(source instanceof DBObject) {
			dbObject = (DBObject)source;
			// Disposing ends the modal wait, so the caller reads this object right away.
			this.dispose();
		}
	}
	
	/**
	 * The remaining tree events need no handling in this dialog.
	 */
	public void simpleTreeOneClick(java.awt.event.MouseEvent e,Object source) {
	}
	
	public void simpleTreeRightMouse(java.awt.event.MouseEvent e,Object source) {
	}
	
	public void simpleTreeNameChanged(Object source) {
	}
	
	/**
	 * Meant to be read after the dialog closes; reading it earlier gives the selection in
	 * progress.
	 */
	public DBObject getDBObject() {
		return dbObject;
	}

}
