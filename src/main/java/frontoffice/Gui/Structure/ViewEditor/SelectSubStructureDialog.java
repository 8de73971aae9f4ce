package frontoffice.Gui.Structure.ViewEditor;

import frontoffice.Database.Structure.Structure;
import frontoffice.Gui.MyFont;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;

/**
 * Dieses Fenster erscheint, um ein Unterobjekt der Struktur fuer die Visualisierung auszuwaehlen.
 * After OK getSubStructure() gives the chosen child, after cancel null.
 */
public class SelectSubStructureDialog extends JDialog implements SubStructureListListener
{
	private static final long serialVersionUID = 3870290213866420184L;
	static ResourceBundle res = ResourceBundle.getBundle("res.frontoffice.Gui.Structure.Res");

	Structure structure = null;
	Structure subStructure = null;
	SubStructureListPanel subStructureListPanel = null;

	public SelectSubStructureDialog(Structure structure)
	{
		setTitle(res.getString("objekte"));
		this.structure = structure;
		jbInit();
	}

	private void jbInit()
	{
		getContentPane().setLayout(new BorderLayout());
		subStructureListPanel = new SubStructureListPanel(structure, this);
		getContentPane().add(subStructureListPanel, BorderLayout.CENTER);

		JPanel buttonPane = new JPanel();
		buttonPane.setPreferredSize(new Dimension(10, 30));
		buttonPane.setLayout(null);
		JButton okButton = new JButton("OK");
		okButton.setFont(MyFont.getDefault());
		okButton.setBounds(289, 5, 74, 23);
		okButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				dispose();
			}
		});
		JButton cancelButton = new JButton(res.getString("abbrechen"));
		cancelButton.setFont(MyFont.getDefault());
		cancelButton.setBounds(382, 5, 119, 23);
		cancelButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				subStructure = null;
				dispose();
			}
		});
		buttonPane.add(okButton);
		buttonPane.add(cancelButton);
		getRootPane().setDefaultButton(okButton);
		getContentPane().add(buttonPane, BorderLayout.SOUTH);
	}

	public void subStructureChanged(Structure structure)
	{
		subStructure = structure;
	}

	public Structure getSubStructure()
	{
		return subStructure;
	}
}
