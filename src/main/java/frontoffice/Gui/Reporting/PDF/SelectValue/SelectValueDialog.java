package frontoffice.Gui.Reporting.PDF.SelectValue;

import frontoffice.Database.DBFactory;
import frontoffice.Gui.Reporting.PDF.PDFValue;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;

/**
 * Modal chooser of a value variable for the PDF text (SelectValuePanel). After OK getPDFValue()
 * gives the value built in the panel; after cancel or closing it is null.
 */
public class SelectValueDialog extends JDialog
{
	private static final long serialVersionUID = -2731021436040860193L;
	static ResourceBundle res = ResourceBundle.getBundle("res.frontoffice.Gui.Reporting.Res");

	PDFValue pdfValue = null;
	PDFValue retValue = null;
	SelectValuePanel selectValuePanel = null;

	public SelectValueDialog(JDialog dialog, PDFValue pdfValue)
	{
		super(dialog, res.getString("wert"), true);
		this.pdfValue = pdfValue;
		setBounds(100, 100, 460, 340);
		getContentPane().setLayout(new BorderLayout());
		selectValuePanel = new SelectValuePanel(this);
		getContentPane().add(selectValuePanel, BorderLayout.CENTER);

		JPanel buttonPane = new JPanel();
		buttonPane.setLayout(new FlowLayout(FlowLayout.RIGHT));
		JButton okButton = new JButton("OK");
		okButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				retValue = selectValuePanel.getPDFValue();
				dispose();
			}
		});
		JButton cancelButton = new JButton(res.getString("abbrechen"));
		cancelButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				retValue = null;
				dispose();
			}
		});
		buttonPane.add(okButton);
		buttonPane.add(cancelButton);
		getRootPane().setDefaultButton(okButton);
		getContentPane().add(buttonPane, BorderLayout.SOUTH);
	}

	/**
	 * While the panel is being built: the value the dialog starts with; afterwards the chosen
	 * value, null until OK (so null after cancel or closing).
	 */
	public PDFValue getPDFValue()
	{
		return selectValuePanel == null ? pdfValue : retValue;
	}

	public DBFactory getFactory()
	{
		return pdfValue.getDBFactory();
	}
}
