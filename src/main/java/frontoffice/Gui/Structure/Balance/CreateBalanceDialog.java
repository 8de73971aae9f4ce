package frontoffice.Gui.Structure.Balance;

import frontoffice.Database.DBObject;
import frontoffice.Database.FODate;
import frontoffice.Database.Measure.Medium;
import frontoffice.Database.Measure.Net;
import frontoffice.Database.Structure.Structure;
import frontoffice.Gui.Tools.JXDateTimePicker;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Asks for the range of a new balance of an object, a medium or a net (modal). After it closes,
 * isOk() tells whether the user confirmed and getFrom()/getTill() give the range.
 */
public class CreateBalanceDialog extends JDialog
{
	private static final long serialVersionUID = -8786702151713553870L;
	static ResourceBundle res = ResourceBundle.getBundle("res.frontoffice.Gui.Structure.Res");

	DBObject object = null;
	boolean ok = false;
	JPanel panel = new JPanel();
	JLabel jLFrom = new JLabel();
	JLabel jLTill = new JLabel();
	JXDateTimePicker jFTFrom = new JXDateTimePicker();
	JXDateTimePicker jFTTill = new JXDateTimePicker();
	JButton jBOk = new JButton();
	JButton jBCancel = new JButton();

	public CreateBalanceDialog(JFrame frame, Structure structure)
	{
		this(frame, (DBObject) structure);
	}

	public CreateBalanceDialog(JFrame frame, Medium medium)
	{
		this(frame, (DBObject) medium);
	}

	public CreateBalanceDialog(JFrame frame, Net net)
	{
		this(frame, (DBObject) net);
	}

	private CreateBalanceDialog(JFrame frame, DBObject object)
	{
		super(frame, res.getString("bilanz_erstellen") + " " + object.getName(), true);
		this.object = object;
		jbInit();
		// the previous month as the first range
		long now = System.currentTimeMillis();
		jFTFrom.setDate(new Date(FODate.getMonth(now, -1)));
		jFTTill.setDate(new Date(FODate.getMonth(now, 0)));
	}

	private void jbInit()
	{
		DateFormat format = new SimpleDateFormat("dd.MM.yyyy HH:mm");
		panel.setLayout(null);
		jLFrom.setText(res.getString("von_"));
		jLFrom.setBounds(20, 20, 60, 20);
		jFTFrom.setFormats(new DateFormat[] { format });
		jFTFrom.setBounds(90, 20, 170, 22);
		jLTill.setText(res.getString("bis_"));
		jLTill.setBounds(20, 55, 60, 20);
		jFTTill.setFormats(new DateFormat[] { format });
		jFTTill.setBounds(90, 55, 170, 22);
		jBOk.setText(res.getString("ok"));
		jBOk.setBounds(20, 100, 110, 25);
		jBCancel.setText(res.getString("abbrechen"));
		jBCancel.setBounds(150, 100, 110, 25);
		jBOk.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				ok = true;
				dispose();
			}
		});
		jBCancel.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				ok = false;
				dispose();
			}
		});
		panel.add(jLFrom);
		panel.add(jFTFrom);
		panel.add(jLTill);
		panel.add(jFTTill);
		panel.add(jBOk);
		panel.add(jBCancel);
		getContentPane().add(panel);
	}

	public boolean isOk()
	{
		return ok;
	}

	public long getFrom()
	{
		return jFTFrom.getDate().getTime();
	}

	public long getTill()
	{
		return jFTTill.getDate().getTime();
	}
}
