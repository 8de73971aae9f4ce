package frontoffice.Gui;

import frontoffice.Database.Licence.LicenceCheck;
import frontoffice.Util.DateTool;

import java.awt.BorderLayout;

import javax.swing.JEditorPane;
import javax.swing.JPanel;

/**
 * Panel is shown, if no lincence (or not a valid one) was found.
 */
@SuppressWarnings("serial")
public class NoLicencePanel extends JPanel
{
	/**
	 * Contains the display
	 */
	private JEditorPane editorPane;
	LicenceCheck check = null;
	
	/**
	 * Instantiates a new no licence panel.
	 */
	public NoLicencePanel(LicenceCheck check)
	{
		// check must be set before init, which reads it; a null check throws.
		this.check = check;
		jbInit();
		init();
	}
	
	/**
	 * Fills the editor pane with the licence information.
	 */
	public void init()
	{
		String text = "<html><body><center>";
		text += "<br><br><font color=red size=10>Keine g\u00fcltige Lizenz</font><br><br>";
		// When a getValidTill date exists, it is shown below the getFirma text. Otherwise only the
		// getFirma text appears.
		if(check.getValidTill() != null)
		{
			text += "<font color=black size=8>" + check.getFirma() + "</font><br><br>";
			text += "<font color=black size=8>" + DateTool.getTimeString(check.getValidTill()) + "</font><br><br>";
		}
		else
		{
			text += "<font color=black size=8>" + check.getFirma() + "</font><br><br>";
		}
		
		text += "</center></body></html>";
		getEditorPane().setText(text);
	}

	/**
	 * Inits the gui.
	 */
	private void jbInit()
	{
		setLayout(new BorderLayout(0, 0));
		add(getEditorPane(), BorderLayout.CENTER);
	}

	/**
	 * Gets the editor pane.
	 *
	 * @return the editor pane
	 */
	protected JEditorPane getEditorPane()
	{
		// Created lazily so that jbInit and init share one pane regardless of call order.
		if (editorPane == null)
		{
			editorPane = new JEditorPane();
			editorPane.setContentType("text/html");
			editorPane.setEditable(false);
		}
		return editorPane;
	}

}
