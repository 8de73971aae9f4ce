/*
 * Lets the user apply one correction type to a device's channel data over a date range. The
 * constructor builds the shared date formatter and lays out absolutely positioned fields and
 * buttons in jbInit. It then fills the type combo box together with a parallel list of type codes,
 * copies the range from the parent dialog and preselects the parent's channel. Pressing the set
 * button runs setValue. setValue writes the chosen type for the selected channel, or for every
 * channel of the device when none is selected.
 */
package frontoffice.Gui.CheckData;

import frontoffice.Database.Communication.Channel;
import frontoffice.Database.Communication.ChannelData;
import frontoffice.Database.Communication.Device;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.text.DateFormatter;

/**
 * A dialogue setting the corrected type of the data of a single channel (or all channels)
 * within a time range.
 * 
 */
public class CorrectedTypeDialog extends JDialog
{

	static ResourceBundle res = ResourceBundle.getBundle("res.frontoffice.Gui.CheckData.Res"); 
	private ChannelSelect channelSelect;
	private JLabel kanalLabel;
	private JButton abbrechenButton;
	private JButton wertSetzenButton;
	private JLabel typeLabel;
	private JComboBox comboBox;
	private JFormattedTextField jFTTill;
	private JLabel bisLabel;
	private JLabel vonLabel;
	CheckDataDialog frame = null;
	Device device = null;
	Channel channel = null;
	static ResourceBundle res2 = ResourceBundle.getBundle(
			"res.frontoffice.Gui.Communication.Res"); 
	/**
	 * Type values in the order of the combo box entries.
	 */
	ArrayList<Integer> list = new ArrayList<>();

	private static final long serialVersionUID = -6586111121518483253L;
	private JFormattedTextField jFTFrom;

	/**
	 * Formatter shared by both date fields; it shows day, month, year, hours and minutes.
	 */
	DateFormatter df = null;


	public CorrectedTypeDialog(CheckDataDialog frame)
	{
		super(frame);
		this.setTitle(res.getString("korrekturtyp_setzen"));
		this.frame = frame;
		this.setBounds(100, 100, 500, 375);
		this.device = frame.getDevice();
		channel = frame.getChannel();



		// The formatter must exist before jbInit, which hands it to both date fields. Likewise
		// device must be set before jbInit builds the ChannelSelect from it.
		DateFormat format = new SimpleDateFormat("dd.MM.yyyy HH:mm");
		invalidate();
		df = new DateFormatter(format);


		jbInit();
		initComboBox();
		initTime();



		if (channel != null)
		{
			// Preselects the channel shown in the parent dialog.
			channelSelect.select(channel);
		}
	}

	public void initTime()
	{
		invalidate();
		// Starts with the parent dialog's range; the field format leaves seconds out of the
		// display.
		jFTFrom.setValue(frame.getFrom());
		jFTTill.setValue(frame.getTill());
		validate();
	}

	/**
	 * Methode getFrom
	 * 
	 * @return Date
	 */
	public Date getFrom()
	{
		// Returns the field's last committed value, which is the parent's from date until the user
		// commits an edit.
		return (Date) jFTFrom.getValue();
	}

	/**
	 * Methode getTill
	 * 
	 * @return Date
	 */
	public Date getTill()
	{
		return (Date) jFTTill.getValue();
	}


	/**
	 * Each combo entry is paired with a type code appended in the same step, so combo index i maps
	 * to list.get(i); for example, picking the third entry yields CORRECT_TYPE_MANUAL.
	 */
	protected void initComboBox()
	{
		comboBox.addItem(res2.getString("original"));
		list.add(Integer.valueOf(ChannelData.CORRECT_TYPE_NONE));
		comboBox.addItem(res2.getString("peak"));
		list.add(Integer.valueOf(ChannelData.CORRECT_TYPE_PEAK));
		comboBox.addItem(res2.getString("manuell"));
		list.add(Integer.valueOf(ChannelData.CORRECT_TYPE_MANUAL));
		comboBox.addItem(res2.getString("job"));
		list.add(Integer.valueOf(ChannelData.CORRECT_TYPE_JOB));
		comboBox.addItem(res2.getString("nullwert"));
		list.add(Integer.valueOf(ChannelData.CORRECT_TYPE_ZERO));
		comboBox.addItem(res2.getString("komprimiert"));
		list.add(Integer.valueOf(ChannelData.CORRECT_TYPE_COMPRESSED));
		comboBox.addItem("Fix");
		list.add(Integer.valueOf(ChannelData.CORRECT_TYPE_FIX));
		comboBox.addItem("Add");
		list.add(Integer.valueOf(ChannelData.CORRECT_TYPE_ADD));

	}

	private void jbInit()
	{
		// With a null layout, every component is placed by its setBounds values.
		this.getContentPane().setLayout(null);

		jFTFrom = new JFormattedTextField(df);
		jFTFrom.setBounds(24, 42, 143, 25);
		getContentPane().add(jFTFrom);

		vonLabel = new JLabel();
		vonLabel.setText(res.getString("von_"));
		vonLabel.setBounds(24, 20, 66, 16);
		getContentPane().add(vonLabel);

		bisLabel = new JLabel();
		bisLabel.setText(res.getString("bis_"));
		bisLabel.setBounds(206, 20, 66, 16);
		getContentPane().add(bisLabel);

		jFTTill = new JFormattedTextField(df);
		jFTTill.setBounds(206, 42, 143, 25);
		getContentPane().add(jFTTill);

		comboBox = new JComboBox<Object>();
		comboBox.setBounds(89, 138, 260, 25);
		getContentPane().add(comboBox);

		typeLabel = new JLabel();
		typeLabel.setText(res.getString("typ_"));
		typeLabel.setBounds(24, 142, 66, 16);
		getContentPane().add(typeLabel);

		wertSetzenButton = new JButton();
		wertSetzenButton.addActionListener(new WertSetzenButtonActionListener());
		wertSetzenButton.setText(res.getString("wert_setzen"));
		wertSetzenButton.setBounds(24, 208, 118, 26);
		getContentPane().add(wertSetzenButton);

		abbrechenButton = new JButton();
		abbrechenButton.addActionListener(new AbbrechenButtonActionListener());
		abbrechenButton.setText(res.getString("beenden"));
		abbrechenButton.setBounds(243, 208, 106, 26);
		getContentPane().add(abbrechenButton);

		kanalLabel = new JLabel();
		kanalLabel.setText(res.getString("kanal_"));
		kanalLabel.setBounds(24, 106, 66, 16);
		getContentPane().add(kanalLabel);

		channelSelect = new ChannelSelect(device);
		channelSelect.setBounds(89, 102, 260, 25);
		getContentPane().add(channelSelect);
	}



	private class WertSetzenButtonActionListener implements ActionListener
	{
		public void actionPerformed( ActionEvent e)
		{

			// Stays disabled while setValue runs on the event thread.
			wertSetzenButton.setEnabled(false);
			setValue();
		}
	}

	public void setValue()
	{
		try
		{
			// Translates the combo index into the type code through the parallel list.
			int type = list.get(comboBox.getSelectedIndex()).intValue();
			// no channel selected: apply to all channels of the device
			if (channelSelect.getChannel() == null)
			{
				for (Channel channel : device.channels())
				{
					// Both fields are reread for every channel, and the range is passed as epoch
					// milliseconds.
					channel.updateCorrectedType(getFrom().getTime(), getTill().getTime(), type);
					// Type value 0 also triggers updateChannelData over the same range.
					if (type == 0)
					{
						channel.updateChannelData(getFrom().getTime(), getTill().getTime());
					}

				}


			} else
			{
				channelSelect.getChannel().updateCorrectedType(getFrom().getTime(), getTill().getTime(),
						type);
				if (type == 0)
				{
					channelSelect.getChannel().updateChannelData(getFrom().getTime(),
							getTill().getTime());
				}

			}

			// Re-enabled only after every update has returned without an exception.
			wertSetzenButton.setEnabled(true);
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	private class AbbrechenButtonActionListener implements ActionListener
	{
		public void actionPerformed( ActionEvent e)
		{
			// Closes the dialog without undoing updates already applied.
			dispose();
		}
	}


}
