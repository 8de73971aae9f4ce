/*
 * Shows a channel's name, the name of its device and the name of that device's location in three
 * labeled text fields. The constructor follows channel to device to location once and keeps all
 * three. It then builds the fixed layout in jbInit and fills the fields in init, which can be
 * called again later to refresh the texts from the same objects.
 */
package frontoffice.Gui.Structure.View.Dialog;

import frontoffice.Database.Communication.Channel;
import frontoffice.Database.Communication.Device;
import frontoffice.Database.Communication.DeviceLocation;
import frontoffice.Gui.Common.MyTextField;
import frontoffice.Gui.MyFont;

import java.util.ResourceBundle;

import javax.swing.JLabel;
import javax.swing.JPanel;

public class ChannelInfoPanel extends JPanel
{
    private static final long serialVersionUID = -1861158075842209131L;

    /**
     * Set once in the constructor from the channel. Because these references are dereferenced
     * there and in init, the channel, its device and the device's location must all be non-null or
     * construction throws a NullPointerException.
     */
    DeviceLocation            deviceLocation   = null;
    Device                    device           = null;
    Channel                   channel          = null;
    private MyTextField       jTFChannelName;
    private MyTextField       jTFDeviceName;
    private MyTextField       jTFDeviceLocationName;

    static ResourceBundle     res              = ResourceBundle.getBundle("res.frontoffice.Gui.Structure.Res");

    public ChannelInfoPanel(final Channel channel)
    {
        super();
        this.channel = channel;
        device = channel.getDevice();
        deviceLocation = device.getDeviceLocation();
        // jbInit must run before init, because init writes into the text fields that jbInit
        // creates.
        jbInit();
        init();
    }

    public void init()
    {
        jTFChannelName.setText(channel.getName());
        jTFDeviceName.setText(device.getName());
        jTFDeviceLocationName.setText(deviceLocation.getName());
    }

    private void jbInit()
    {
        // Absolute layout: each row places a 99-pixel-wide label at x 21 and a 198-pixel-wide
        // field at x 120, and the rows are 51 pixels apart (fields at y 24, 75 and 126).
        setLayout(null);
        final JLabel lblName = new JLabel(res.getString("name_"));
        lblName.setFont(MyFont.getDefault());
        lblName.setBounds(21, 27, 99, 14);
        add(lblName);

        jTFChannelName = new MyTextField();
        jTFChannelName.setBounds(120, 24, 198, 25);
        add(jTFChannelName);
        jTFChannelName.setColumns(10);

        final JLabel lblGeraet = new JLabel(res.getString("geraet_"));
        lblGeraet.setFont(MyFont.getDefault());
        lblGeraet.setBounds(21, 78, 99, 14);
        add(lblGeraet);

        jTFDeviceName = new MyTextField();
        jTFDeviceName.setBounds(120, 75, 198, 25);
        add(jTFDeviceName);
        jTFDeviceName.setColumns(10);

        final JLabel lblOrt = new JLabel(res.getString("messort_"));
        lblOrt.setFont(MyFont.getDefault());
        lblOrt.setBounds(21, 129, 99, 14);
        add(lblOrt);

        jTFDeviceLocationName = new MyTextField();
        jTFDeviceLocationName.setBounds(120, 126, 198, 25);
        add(jTFDeviceLocationName);
        jTFDeviceLocationName.setColumns(10);

    }
}
