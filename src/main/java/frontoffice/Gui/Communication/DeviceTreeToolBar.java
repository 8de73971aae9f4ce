/*
 * A Swing toolbar panel with seven action buttons that forwards clicks to a DeviceTreeMainPanel.
 * ButtonFactory supplies the buttons, and jbInit wires each one to a one-method adapter class that
 * calls back into this panel. jbInit also sets a null layout and places every button by absolute
 * bounds. The owning panel switches buttons on and off through the enable methods. The client
 * constructor also registers with ClipBoard, so the paste button follows what the clipboard holds.
 */
package frontoffice.Gui.Communication;

import frontoffice.Database.DBFactory;
import frontoffice.Gui.Help.HelpIcon;
import frontoffice.Gui.System.ErrorHandler;
import frontoffice.Gui.Tools.ButtonFactory;
import frontoffice.Gui.Tools.ClipBoard;
import frontoffice.Gui.Tools.ClipBoardClient;
import frontoffice.Gui.Tools.GUITools;

import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.UIManager;

/**
 * Acts as a ClipBoardClient so clipboard additions and clears reach enableInsert.
 */
public class DeviceTreeToolBar extends JPanel implements ClipBoardClient {
    
    private static final long serialVersionUID = 3299123376774824550L;

    
    /**
     * These placeholder buttons are replaced by ButtonFactory buttons in both constructors before
     * any listener is attached.
     */
    JButton jBSave=new JButton();
    /**
     * Set outside the constructor's try block, so it holds the client even if the button setup
     * threw.
     */
    DeviceTreeMainPanel client = null;
    JButton jBDelete=new JButton();
    JButton jBNewDeviceLocation=new JButton();
    JButton jBNewDevice=new JButton();
    JButton jBNewChannel=new JButton();
    JButton jBCut=new JButton();
    JButton jBPaste=new JButton(); 
    GridLayout gridLayout1=new GridLayout();

    private HelpIcon helpIcon;

    /**
     * Stays null in the no-argument constructor, so the help icon built there gets a null factory.
     */
    DBFactory factory=null;
    /**
     * Builds the same buttons without a client. It also sets the save button's minimum size and
     * the background, and does not register with ClipBoard.
     */
    public DeviceTreeToolBar(){
        try{
            
            jBSave = ButtonFactory.getButton(ButtonFactory.SAVE);
            jBSave.setMinimumSize(new Dimension(250, 30));
            jBDelete=ButtonFactory.getButton(ButtonFactory.DELETE);
            jBCut=ButtonFactory.getButton(ButtonFactory.CUT);
            jBPaste=ButtonFactory.getButton(ButtonFactory.PASTE);
            jBNewDeviceLocation=ButtonFactory.getButton(ButtonFactory.NEW_DEVICELOCATION);
            jBNewDevice=ButtonFactory.getButton(ButtonFactory.NEW_DEVICE);
            jBNewChannel=ButtonFactory.getButton(ButtonFactory.NEW_CHANNEL);
            jbInit();
            // This must run after jbInit, because it overrides states that jbInit left enabled.
            disableAll();
            setBackground(UIManager.getColor("Panel.background"));
            // Added after jbInit has set the null layout, so the bounds that getHelpIcon sets take
            // effect.
            add(getHelpIcon());
        }catch(Exception  e){
            ErrorHandler.getDefault().add(e);
        }
    }

    public DeviceTreeToolBar(DeviceTreeMainPanel client) {
        try {
            jBSave = ButtonFactory.getButton(ButtonFactory.SAVE);
            jBDelete = ButtonFactory.getButton(ButtonFactory.DELETE);

            jBCut = ButtonFactory.getButton(ButtonFactory.CUT);
            jBPaste = ButtonFactory.getButton(ButtonFactory.PASTE);

            jBNewDeviceLocation = ButtonFactory
                    .getButton(ButtonFactory.NEW_DEVICELOCATION);
            jBNewDevice = ButtonFactory
                    .getButton(ButtonFactory.NEW_DEVICE);
            jBNewChannel = ButtonFactory
                    .getButton(ButtonFactory.NEW_CHANNEL);

            jbInit();
            disableAll();

            // This must come before getHelpIcon, because the icon is created once, with whatever
            // factory is set at that moment.
            factory = client.getFactory();
            add(getHelpIcon());
        } catch (Exception e) {
            ErrorHandler.getDefault().add(e);
        }
        this.client = client;

        // From here on, ClipBoard calls clipBoardDataAdd and clipBoardDataClear on this toolbar.
        ClipBoard.addListener(this);
    }

    /**
     * The new-device-location button is not touched here, so it keeps its current state.
     */
    public void disableAll() {
        jBSave.setEnabled(false);
        jBDelete.setEnabled(false);
        jBCut.setEnabled(false);
        jBPaste.setEnabled(false);
        jBNewDevice.setEnabled(false);
        jBNewChannel.setEnabled(false);
    }

    /** Paste is only enabled while the clipboard holds data. */
    public void enableInsert(boolean b) {
        // An enable request while the clipboard is empty changes nothing. For example, with
        // clipList().size() == 0, enableInsert(true) leaves paste disabled if it was disabled. A
        // disable request always applies.
        if (b) {
            if (ClipBoard.clipList().size() > 0) {
                jBPaste.setEnabled(b);
            }
        } else {
            jBPaste.setEnabled(b);
        }
    }

    public void enableCut(boolean b){
        jBCut.setEnabled(b);
    }
    public void enableDelete(boolean b) {
        jBDelete.setEnabled(b);
    }

    public void enableSave(boolean b) {
        jBSave.setEnabled(b);
    }

    public void enableNewDeviceLocation(boolean b) {
        jBNewDeviceLocation.setEnabled(b);
    }

    public void enableNewDevice(boolean b) {
        jBNewDevice.setEnabled(b);
    }

    public void enableNewChannel(boolean b) {
        jBNewChannel.setEnabled(b);
    }

    /**
     * Cut and paste start disabled here, and disableAll repeats this in both constructors. The
     * buttons sit in one row at y=8 with height 25, running from x=10 to x=963, where the paste
     * button ends (862+101).
     */
    private void jbInit() throws Exception {
        jBSave.addActionListener(
            new frontoffice.Gui.Communication.DeviceTreeToolBar_jBSave_actionAdapter(
                this));

        jBNewDeviceLocation.addActionListener(
            new frontoffice.Gui.Communication.DeviceTreeToolBar_jBNewDeviceLocation_actionAdapter(
                this));

        jBNewDevice.addActionListener(
            new frontoffice.Gui.Communication.DeviceTreeToolBar_jBNewDevice_actionAdapter(
                this));

        jBNewChannel.addActionListener(
            new frontoffice.Gui.Communication.DeviceTreeToolBar_jBNewChannel_actionAdapter(
                this));

        jBDelete.addActionListener(
            new frontoffice.Gui.Communication.DeviceTreeToolBar_jBDelete_actionAdapter(
                this));

        jBCut.setEnabled(false);
        jBCut.addActionListener(
            new frontoffice.Gui.Communication.DeviceTreeToolBar_jBCut_actionAdapter(
                this));
        jBPaste.setEnabled(false);
        jBPaste.addActionListener(
            new frontoffice.Gui.Communication.DeviceTreeToolBar_jBPaste_actionAdapter(
                this));

        jBNewDeviceLocation.setHorizontalAlignment(SwingConstants.LEFT);
        jBNewDevice.setHorizontalAlignment(SwingConstants.LEFT);
        jBNewChannel.setHorizontalAlignment(SwingConstants.LEFT);

        jBSave.setBounds(new Rectangle(10, 8, 109, 25));

        jBNewDeviceLocation.setBounds(new Rectangle(140, 8, 168, 25));
        jBNewDevice.setBounds(new Rectangle(318, 8, 142, 25));
        jBNewChannel.setBounds(new Rectangle(470, 8, 130, 25));

        jBDelete.setBounds(new Rectangle(610, 8, 101, 25));

        jBCut.setBounds(new Rectangle(721, 8, 131, 25));
        jBPaste.setBounds(new Rectangle(862, 8, 101, 25));
        // With a null layout, the setBounds calls above decide where each component appears.
        this.setLayout(null);
        this.add(jBSave, null);
        this.add(jBNewDeviceLocation, null);
        this.add(jBNewDevice, null);
        this.add(jBNewChannel, null);
        this.add(jBDelete, null);
        this.add(jBCut, null);
        this.add(jBPaste, null);
    }

    /**
     * Exceptions from save are passed to the ErrorHandler and not rethrown.
     */
    void jBSave_actionPerformed(ActionEvent e) {
        try {
            client.save();
        } catch (Exception e1) {
            ErrorHandler.getDefault().add(e1);
        }
    }

    void jBNewDeviceLocation_actionPerformed(ActionEvent e) {
        // New device location, new device, new channel and delete each pass their button to
        // GUITools.lockButton before the client call.
        GUITools.lockButton(jBNewDeviceLocation);
        client.createNewDeviceLocation();
    }

    void jBNewDevice_actionPerformed(ActionEvent e) {
        GUITools.lockButton(jBNewDevice);

        client.createNewDevice();
    }

    void jBNewChannel_actionPerformed(ActionEvent e) {
        GUITools.lockButton(jBNewChannel);
        client.createNewChannel();
    }

    void jBDelete_actionPerformed(ActionEvent e) {
        GUITools.lockButton(jBDelete);
        client.delete();
    }

    /**
     * Paste and cut call the client directly, without lockButton.
     */
    void jBPaste_actionPerformed(ActionEvent e) {
        client.paste();
    }

    void jBCut_actionPerformed(ActionEvent e) {

        client.cut();
    }

    /**
     * Enabling goes through enableInsert, so paste turns on only if clipList() is non-empty.
     */
    @Override
    public void clipBoardDataAdd() {
        enableInsert(true);
    }

    @Override
    public void clipBoardDataClear() {
        enableInsert(false);
    }

    /**
     * Created lazily and cached, so later calls return the same icon. Its x of 1060 places it to
     * the right of the paste button.
     */
    protected HelpIcon getHelpIcon() {
        if (helpIcon == null) {
            helpIcon = new HelpIcon(factory, "devicetreetoolbar");
            helpIcon.setBounds(1060, 4, 32, 32);
            helpIcon.setHorizontalAlignment(SwingConstants.RIGHT);
            helpIcon.setText("");
        }
        return helpIcon;
    }
}
