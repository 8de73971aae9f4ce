package frontoffice.Gui.Reporting.Design.Para;

import frontoffice.Gui.Tools.JXDateTimePicker;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;

/**
 * Modal editor of a date parameter. getDate() gives the chosen date after OK and the parameter's
 * date otherwise.
 */
public class DesignParaDateDialog extends JDialog
{
	private static final long serialVersionUID = -4026311779440416406L;
	static ResourceBundle res = ResourceBundle.getBundle("res.frontoffice.Gui.Reporting.Res");

	Date date = null;
	JXDateTimePicker picker = new JXDateTimePicker();

	public DesignParaDateDialog(JDialog dialog, DesignPara designPara)
	{
		super(dialog, designPara.getName(), true);
		date = designPara.getDate();
		setBounds(100, 100, 300, 140);
		getContentPane().setLayout(new BorderLayout());
		JPanel panel = new JPanel();
		panel.setLayout(null);
		picker.setFormats(new DateFormat[] { new SimpleDateFormat("dd.MM.yyyy HH:mm") });
		picker.setBounds(20, 15, 200, 25);
		picker.setDate(date != null ? date : new Date());
		panel.add(picker);
		getContentPane().add(panel, BorderLayout.CENTER);

		JPanel buttonPane = new JPanel();
		buttonPane.setLayout(new FlowLayout(FlowLayout.RIGHT));
		JButton okButton = new JButton("OK");
		okButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				date = picker.getDate();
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

	public Date getDate()
	{
		return date;
	}
}
