/*
 * Dialog that sets a correction type on channel data within a time range, either for one channel
 * or for every channel of the current device. It takes the device, channel and from/till dates
 * from the owning CheckDeviceLocationDialog and places the date fields, type combo box and channel
 * selector at fixed positions. It then preselects the dialog's channel. The set button runs
 * setValue, which calls updateCorrectedType on the chosen channels and, for the none type, also
 * calls updateChannelData. Both date fields share one DateFormatter using the pattern dd.MM.yyyy
 * HH:mm.
 */
package frontoffice.Gui.CheckDeviceLocation;

import frontoffice.Database.Communication.Channel;
import frontoffice.Database.Communication.ChannelData;
import frontoffice.Database.Communication.Device;
import frontoffice.Database.Communication.DeviceLocation;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.text.DateFormatter;

public class CorrectedTypeDialog extends JDialog {

    static ResourceBundle res = ResourceBundle.
                                getBundle("res.frontoffice.Gui.CheckData.Res");

    private ChannelSelect channelSelect;
    private JLabel kanalLabel;
    private JButton abbrechenButton;
    private JButton wertSetzenButton;
    private JLabel typeLabel;
    private JComboBox comboBox;
    private JFormattedTextField jFTTill;
    private JLabel bisLabel;
    private JLabel vonLabel;

    CheckDeviceLocationDialog frame = null;
    DeviceLocation deviceLocation = null;
    Device device = null;
    Channel channel = null;
	private JFormattedTextField jFTFrom;
	DateFormatter df = null;

	/**
	 *
	 * @param frame CheckDeviceLocationDialog
	 */
    public CorrectedTypeDialog(CheckDeviceLocationDialog frame) {
		super(frame);
        this.setTitle(res.getString("korrekturtyp_setzen"));
		this.frame = frame;
		setBounds(100, 100, 500, 375);

		deviceLocation = frame.getDeviceLocation();
		// Device and channel are both null when the parent has no channel, and the channel
		// selector is then built with a null device.
		device = frame.getChannel() != null ? frame.getChannel().getDevice() : null;
        channel = frame.getChannel();
        DateFormat format = new SimpleDateFormat("dd.MM.yyyy HH:mm");
        invalidate();
        // The formatter must exist before jbInit, because the two date fields are created with it.
        // initComboBox and initTime in turn need the components that jbInit creates.
        df = new DateFormatter(format);
        jbInit();
        initComboBox();
        initTime();
        if (channel != null) {
            channelSelect.select(channel);
        }
	}

    /**
     * Copies the parent dialog's current from/till dates into the two fields. setValue later reads
     * these fields, not the parent's dates.
     */
    public void initTime() {
        this.invalidate();
        jFTFrom.setValue(frame.getFrom());
        jFTTill.setValue(frame.getTill());
        this.validate();
    }

    /**
     *
     * @return Date
     */
    public Date getFrom() {
        return (Date) jFTFrom.getValue();
    }

    /**
     *
     * @return Date
     */
    public Date getTill() {
        return (Date) jFTTill.getValue();
    }

    /**
     * The selected index, not the text, is passed on as the correction type. The order of these
     * items therefore fixes the numbers: kein is 0, Peak 1, Manuel 2, Job 3.
     */
    protected void initComboBox() {
        comboBox.addItem("kein");
        comboBox.addItem("Peak");
        comboBox.addItem("Manuel");
        comboBox.addItem("Job");
    }
    private static final long serialVersionUID = -6586111121518483253L;

    private void jbInit() {
		// Null layout: every component is placed with setBounds in pixels inside the 500 by 375
		// dialog.
		getContentPane().setLayout(null);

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

		comboBox = new JComboBox<String>();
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

	private class WertSetzenButtonActionListener implements ActionListener {
        public void actionPerformed(ActionEvent e) {
            // Disabled before setValue runs; setValue re-enables it in its finally block whether
            // or not the update succeeds.
            wertSetzenButton.setEnabled(false);
            setValue();
        }
	}

    /**
     * Sets the correction type for the selected channel, or for all channels
     * of the device if none is selected. Type 0 also updates the channel data.
     */
    public void setValue() {
        try {
			int type = comboBox.getSelectedIndex();
            // When the selector gives no channel, every channel of the device captured in the
            // constructor gets the same type and range.
            if (channelSelect.getChannel() == null) {
                for (Channel channel : device.channels()) {
					channel.updateCorrectedType(getFrom().getTime(), getTill().getTime(), type);
                    // For the type equal to CORRECT_TYPE_NONE, updateChannelData also runs over
                    // the same range, for each channel right after its type is written.
                    if (type == ChannelData.CORRECT_TYPE_NONE) {
                        channel.updateChannelData(getFrom().getTime(),
                                getTill().getTime());
                    }
                }
            } else {
                channelSelect.getChannel().updateCorrectedType(getFrom().getTime(),
						getTill().getTime(),type);
                if (type == ChannelData.CORRECT_TYPE_NONE) {
                    channelSelect.getChannel().updateChannelData(getFrom().getTime(),
                            getTill().getTime());
                }
            }
		}  catch (Exception e) {
			e.printStackTrace();
		} finally {
            wertSetzenButton.setEnabled(true);
        }

	}

	private class AbbrechenButtonActionListener implements ActionListener {
        public void actionPerformed(ActionEvent e) {
			// Closing only disposes the dialog; updates already made stay as they are.
			dispose();
		}
	}

}
