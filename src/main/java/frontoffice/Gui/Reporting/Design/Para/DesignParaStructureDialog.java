package frontoffice.Gui.Reporting.Design.Para;

import frontoffice.Database.DBFactory;
import frontoffice.Database.DBObject;
import frontoffice.Database.Structure.Structure;
import frontoffice.Gui.SimpleTree.SimpleTreeListener;
import frontoffice.Gui.SimpleTree.StructureTreePanel;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;

/**
 * Modal chooser of the object (structure) a pie chart shows. It starts with the given object;
 * "Loeschen" clears it (the report's object is used then), Cancel keeps the start object. The
 * caller reads getDBObject after setVisible returns.
 */
public class DesignParaStructureDialog extends JDialog implements SimpleTreeListener
{
	private static final long serialVersionUID = 3960142066356090312L;
	static ResourceBundle res = ResourceBundle.getBundle("res.frontoffice.Gui.Reporting.Res");

	DBObject dbObject = null;
	DBObject selected = null;
	StructureTreePanel structureTreePanel = null;

	public DesignParaStructureDialog(JDialog dialog, DBFactory factory, DBObject dbObject)
	{
		super(dialog, res.getString("auswahl"), true);
		this.dbObject = dbObject;
		this.selected = dbObject;
		setBounds(100, 100, 450, 400);
		getContentPane().setLayout(new BorderLayout());
		structureTreePanel = new StructureTreePanel(factory);
		structureTreePanel.addListener(this);
		getContentPane().add(structureTreePanel, BorderLayout.CENTER);

		JPanel buttonPane = new JPanel();
		buttonPane.setLayout(new FlowLayout(FlowLayout.RIGHT));
		JButton bDelete = new JButton(res.getString("loeschen"));
		bDelete.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				DesignParaStructureDialog.this.dbObject = null;
				dispose();
			}
		});
		JButton okButton = new JButton("OK");
		okButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				DesignParaStructureDialog.this.dbObject = selected;
				dispose();
			}
		});
		JButton cancelButton = new JButton(res.getString("abbrechen"));
		cancelButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				dispose();
			}
		});
		buttonPane.add(bDelete);
		buttonPane.add(okButton);
		buttonPane.add(cancelButton);
		getRootPane().setDefaultButton(okButton);
		getContentPane().add(buttonPane, BorderLayout.SOUTH);
	}

	public DBObject getDBObject()
	{
		return dbObject;
	}

	public void simpleTreeValueChanged(Object source)
	{
		if (source instanceof Structure)
			selected = (Structure) source;
	}

	public void simpleTreeDoubleClick(MouseEvent e, Object source)
	{
		if (source instanceof Structure)
		{
			dbObject = (Structure) source;
			dispose();
		}
	}

	public void simpleTreeOneClick(MouseEvent e, Object source)
	{
	}

	public void simpleTreeRightMouse(MouseEvent e, Object source)
	{
	}

	public void simpleTreeNameChanged(Object source)
	{
	}
}
