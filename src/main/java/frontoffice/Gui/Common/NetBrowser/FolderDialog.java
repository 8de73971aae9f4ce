package frontoffice.Gui.Common.NetBrowser;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;

/**
 * Modal dialog asking for the name of a new folder. After setVisible(true) returns, getFolder()
 * holds the entered name, or null when the dialog was cancelled or closed.
 */
public class FolderDialog extends JDialog
{
	private static final long serialVersionUID = -3702950617862016532L;

	static ResourceBundle res = ResourceBundle.getBundle("res.frontoffice.Gui.Common.Res");

	JTextField jTFFolder = new JTextField();
	JButton jBOK = new JButton("OK");
	JButton jBCancel = new JButton();
	String folder = null;

	public FolderDialog(Window owner)
	{
		super(owner, "Neuer Ordner", ModalityType.APPLICATION_MODAL);
		try
		{
			jbInit();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	private void jbInit() throws Exception
	{
		JPanel content = new JPanel(new BorderLayout(5, 5));
		content.setBorder(new EmptyBorder(10, 10, 10, 10));
		content.add(new JLabel(res.getString("name_")), BorderLayout.WEST);
		content.add(jTFFolder, BorderLayout.CENTER);
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		jBCancel.setText(res.getString("abbrechen"));
		buttons.add(jBOK);
		buttons.add(jBCancel);
		content.add(buttons, BorderLayout.SOUTH);
		setContentPane(content);
		jBOK.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				folder = jTFFolder.getText().trim();
				dispose();
			}
		});
		jBCancel.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				dispose();
			}
		});
		getRootPane().setDefaultButton(jBOK);
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		setSize(320, 130);
	}

	public String getFolder()
	{
		return folder;
	}
}
