package frontoffice.Gui.Structure.Ratio;

import frontoffice.Database.DBFactory;

import java.awt.BorderLayout;
import java.util.ResourceBundle;

import javax.swing.JDialog;
import javax.swing.JFrame;

/**
 * Dialog of the menu entry Kennzahlen: holds the RatioPanel (ratio tree and input panel).
 */
public class RatioDialog extends JDialog
{
	private static final long serialVersionUID = -3329473510914180874L;
	static ResourceBundle res = ResourceBundle.getBundle("res.frontoffice.Gui.Structure.Res");

	DBFactory factory = null;
	JFrame frame = null;
	RatioPanel ratioPanel = null;

	public RatioDialog(JFrame frame, DBFactory factory)
	{
		super(frame);
		this.frame = frame;
		this.factory = factory;
		setTitle(res.getString("kennzahlen"));
		jbInit();
	}

	private void jbInit()
	{
		ratioPanel = new RatioPanel(frame, this, factory);
		getContentPane().add(ratioPanel, BorderLayout.CENTER);
	}

	public DBFactory getFactory()
	{
		return factory;
	}
}
