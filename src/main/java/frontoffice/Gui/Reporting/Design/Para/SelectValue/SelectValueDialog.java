package frontoffice.Gui.Reporting.Design.Para.SelectValue;

import frontoffice.Database.DBFactory;
import frontoffice.Gui.Reporting.Design.DesignValue;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;

/**
 * Modal editor of a design value (fixed value or data source, value type, measure type) in the
 * SelectFixValuePanel. getDesignValue() gives the edited value after OK and the value it started
 * with otherwise.
 */
public class SelectValueDialog extends JDialog
{
	private static final long serialVersionUID = 5526618741924705127L;
	static ResourceBundle res = ResourceBundle.getBundle("res.frontoffice.Gui.Reporting.Res");

	DesignValue designValue = null;
	SelectFixValuePanel selectFixValuePanel = null;

	public SelectValueDialog(JDialog dialog, DesignValue designValue)
	{
		super(dialog, res.getString("wert"), true);
		this.designValue = designValue;
		setBounds(100, 100, 460, 340);
		getContentPane().setLayout(new BorderLayout());
		selectFixValuePanel = new SelectFixValuePanel(this);
		getContentPane().add(selectFixValuePanel, BorderLayout.CENTER);

		JPanel buttonPane = new JPanel();
		buttonPane.setLayout(new FlowLayout(FlowLayout.RIGHT));
		JButton okButton = new JButton("OK");
		okButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				SelectValueDialog.this.designValue = selectFixValuePanel.getDesignValue();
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
		buttonPane.add(okButton);
		buttonPane.add(cancelButton);
		getRootPane().setDefaultButton(okButton);
		getContentPane().add(buttonPane, BorderLayout.SOUTH);
	}

	public DesignValue getDesignValue()
	{
		return designValue;
	}

	public DBFactory getFactory()
	{
		return designValue.getDBFactory();
	}
}
