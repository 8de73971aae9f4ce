/*
 * Dialog that shows a given text in a scrolling editor pane with a close button below it. The
 * constructor builds the layout, then replaces the editor's placeholder with the supplied text.
 * Each component is created once by its lazy getter and reused afterwards. main opens a sample
 * instance with a throwaway owner dialog.
 */
package frontoffice.Gui.Service.Message;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class TextDialog extends JDialog
{
	private static final long serialVersionUID = 1L;
	private JPanel panel;
	private JButton btnNewButton;
	private JScrollPane scrollPane;
	private JEditorPane textPane;
	
	/**
	 * Launch the application.
	 */
	public static void main(String[] args)
	{
		EventQueue.invokeLater(new Runnable()
		{
			public void run()
			{
				try 
				{
					TextDialog dialog = new TextDialog(new JDialog(), "Hallo");
					dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
					dialog.setVisible(true);
				}
				catch (Exception e) {e.printStackTrace();}
			}
		});
	}
	
	/**
	 * Create the dialog.
	 */
	public TextDialog(JDialog dialog, String text)
	{
		super(dialog);
		jbInit();
		// Must follow jbInit, which creates the pane and sets its placeholder text.
		getTextPane().setText(text);
	}
	
	private void jbInit()
	{
		setBounds(100, 100, 763, 447);
		getScrollPane().setViewportView(getTextPane());
		getContentPane().add(getScrollPane(), BorderLayout.CENTER);
		getContentPane().add(getPanel(), BorderLayout.SOUTH);
	}
	protected JPanel getPanel()
	{
		if (panel == null)
		{
			panel = new JPanel();
			panel.setPreferredSize(new Dimension(10, 40));
			// Null layout places the button by its absolute bounds, so the preferred height of 40
			// is what reserves room for it in the south region.
			panel.setLayout(null);
			panel.add(getBtnNewButton());
		}
		return panel;
	}
	protected JButton getBtnNewButton()
	{
		if (btnNewButton == null)
		{
			btnNewButton = new JButton("Schliessen");
			btnNewButton.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e) {
					// Disposes only this dialog, not its owner.
					dispose();
				}
			});
			btnNewButton.setBounds(607, 11, 106, 23);
		}
		return btnNewButton;
	}
	protected JScrollPane getScrollPane()
	{
		if (scrollPane == null)
		{
			scrollPane = new JScrollPane();
		}
		return scrollPane;
	}
	protected JEditorPane getTextPane()
	{
		if (textPane == null)
		{
			textPane = new JEditorPane();
			textPane.setText("<dynamic>");
		}
		return textPane;
	}
}
