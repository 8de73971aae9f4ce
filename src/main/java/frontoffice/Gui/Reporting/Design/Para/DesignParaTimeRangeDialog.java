package frontoffice.Gui.Reporting.Design.Para;

import frontoffice.Gui.Tools.JXDateTimePicker;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Modal chooser of the time range of a design object. kind 0 offers every range, kind 1 (year
 * tables) the year ranges, kind 2 (day tables, labels) the week and month ranges; each kind also
 * offers the free input, whose from and till are edited here. getDesignTimeRange() gives the chosen
 * range after OK and the start range otherwise.
 */
public class DesignParaTimeRangeDialog extends JDialog
{
	private static final long serialVersionUID = 1262893409012860372L;
	static ResourceBundle res = ResourceBundle.getBundle("res.frontoffice.Gui.Reporting.Res");

	DesignTimeRange designTimeRange = null;
	ArrayList<DesignTimeRange> ranges = null;
	JComboBox<DesignTimeRange> jCBRange = new JComboBox<DesignTimeRange>();
	JXDateTimePicker jFTFrom = new JXDateTimePicker();
	JXDateTimePicker jFTTill = new JXDateTimePicker();

	public DesignParaTimeRangeDialog(JDialog dialog, DesignTimeRange designTimeRange, int kind)
	{
		super(dialog, res.getString("zeitraum"), true);
		this.designTimeRange = designTimeRange;
		ranges = ranges(kind);
		jbInit();
		for (DesignTimeRange r : ranges)
			jCBRange.addItem(r);
		if (designTimeRange != null && ranges.contains(designTimeRange))
			jCBRange.setSelectedItem(designTimeRange);
		rangeChanged();
		jCBRange.addItemListener(new ItemListener()
		{
			public void itemStateChanged(ItemEvent e)
			{
				if (e.getStateChange() == ItemEvent.SELECTED)
					rangeChanged();
			}
		});
	}

	/**
	 * The ranges offered for a kind (see the class comment).
	 */
	public static ArrayList<DesignTimeRange> ranges(int kind)
	{
		ArrayList<DesignTimeRange> ret = new ArrayList<DesignTimeRange>();
		for (DesignTimeRange r : DesignTimeRange.list())
		{
			int t = r.getType();
			if (kind == 0 || t == 0 || (kind == 1 && (t == 4 || t == 8))
					|| (kind == 2 && (t == 2 || t == 3 || t == 6 || t == 7)))
				ret.add(r);
		}
		return ret;
	}

	private void jbInit()
	{
		setBounds(100, 100, 360, 200);
		getContentPane().setLayout(new BorderLayout());
		JPanel panel = new JPanel();
		panel.setLayout(null);
		DateFormat format = new SimpleDateFormat("dd.MM.yyyy HH:mm");
		jCBRange.setBounds(20, 15, 300, 25);
		JLabel lFrom = new JLabel(res.getString("von_"));
		lFrom.setBounds(20, 52, 60, 20);
		jFTFrom.setFormats(new DateFormat[] { format });
		jFTFrom.setBounds(90, 50, 200, 25);
		JLabel lTill = new JLabel(res.getString("bis_"));
		lTill.setBounds(20, 87, 60, 20);
		jFTTill.setFormats(new DateFormat[] { format });
		jFTTill.setBounds(90, 85, 200, 25);
		panel.add(jCBRange);
		panel.add(lFrom);
		panel.add(jFTFrom);
		panel.add(lTill);
		panel.add(jFTTill);
		getContentPane().add(panel, BorderLayout.CENTER);

		JPanel buttonPane = new JPanel();
		buttonPane.setLayout(new FlowLayout(FlowLayout.RIGHT));
		JButton okButton = new JButton("OK");
		okButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				ok();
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

	/**
	 * shows the range's dates; only the free input can be edited
	 */
	void rangeChanged()
	{
		DesignTimeRange r = (DesignTimeRange) jCBRange.getSelectedItem();
		if (r == null)
			return;
		boolean free = r.getType() == 0;
		long now = System.currentTimeMillis();
		jFTFrom.setDate(new Date(r.getFrom() > 0 || !free ? r.getFrom() : now));
		jFTTill.setDate(new Date(r.getTill() > 0 || !free ? r.getTill() : now));
		jFTFrom.setEnabled(free);
		jFTTill.setEnabled(free);
	}

	void ok()
	{
		DesignTimeRange r = (DesignTimeRange) jCBRange.getSelectedItem();
		if (r != null && r.getType() == 0)
		{
			r.setFrom(jFTFrom.getDate().getTime());
			r.setTill(jFTTill.getDate().getTime());
		}
		designTimeRange = r;
		dispose();
	}

	public DesignTimeRange getDesignTimeRange()
	{
		return designTimeRange;
	}
}
