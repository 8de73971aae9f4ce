/*
 * Shows the points of one channel from a list of channel locations in a dialog and lets the user
 * step back and forth through that list. The constructor takes the channel at list[index], puts
 * its name in the title, and builds the layout lazily through the get methods: a button bar on top
 * and a DeviceTreeMainPanel for the channel's device in the center. The << and >> buttons move
 * index within the list bounds and then call reload(), which hands the work to a
 * LoadDeviceChannelThread. change() swaps the center panel for the channel at the current index.
 */
package frontoffice.Gui.Structure;

import frontoffice.Database.Communication.Channel;
import frontoffice.Database.Communication.LocationDeviceChannel;
import frontoffice.Gui.Communication.DeviceTreeMainPanel;
import frontoffice.Gui.MainFrame;
import frontoffice.Gui.MyFont;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

/**
 * Ein Frame der die Punkte eines Gerätes anzeigt
 */
public class ShowDeviceChannelFrame extends JDialog {

  private static final long serialVersionUID = 4646984495285470459L;
  private JPanel contentPane;
  Channel channel = null;
  MainFrame frame = null;
  private JPanel panel;
  private JPanel panel_1;
  private JButton jBClose;
  private DeviceTreeMainPanel deviceTreeMainPanel;
  private JButton bBack;
  private JButton bNext;
  /**
   * Channel locations the dialog steps through; index points into it and must stay within
   * 0..size-1 for list.get to succeed.
   */
  ArrayList<LocationDeviceChannel> list = null;
  JPanel structurePanel = null;
  int index = 0;
  /**
   * Loader thread from the latest reload(), kept so that repeated clicks reuse a thread that is
   * still active.
   */
  LoadDeviceChannelThread changeThread = null;
  static ResourceBundle res = ResourceBundle
      .getBundle("res.frontoffice.Gui.Structure.Res");

  /**
   * Create the frame
   */
  public ShowDeviceChannelFrame(MainFrame frame, JPanel structurePanel,
      ArrayList<LocationDeviceChannel> list, int index) {
    super(frame);
    this.structurePanel = structurePanel;
    this.list = list;
    this.index = index;
    // index must be valid for the given list: with 3 entries only 0, 1 or 2 work, otherwise
    // list.get throws before the dialog is built.
    this.channel = list.get(index).getChannel();
    this.frame = frame;
    setTitle(res.getString("kanal_") + " " + channel.getName());
    setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
    setBounds(100, 100, 450, 300);
    contentPane = new JPanel();
    contentPane.setBorder(new EmptyBorder(5, 5, 5, 5));
    contentPane.setLayout(new BorderLayout(0, 0));
    setContentPane(contentPane);
    contentPane.add(getPanel(), BorderLayout.CENTER);
  }

  private JPanel getPanel() {
    if (panel == null) {
      panel = new JPanel();
      panel.setLayout(new BorderLayout(0, 0));
      panel.add(getPanel_1(), BorderLayout.NORTH);
      panel.add(getDeviceTreeMainPanel(), BorderLayout.CENTER);
    }
    return panel;
  }

  private JPanel getPanel_1() {
    if (panel_1 == null) {
      panel_1 = new JPanel();
      panel_1.setPreferredSize(new Dimension(10, 35));
      // Null layout, so the three buttons are placed only by the absolute bounds set in their
      // getters.
      panel_1.setLayout(null);
      panel_1.add(getJBClose());
      panel_1.add(getBBack());
      panel_1.add(getBNext());
    }
    return panel_1;
  }

  private JButton getJBClose() {
    if (jBClose == null) {
      jBClose = new JButton(res.getString("beenden"));
      jBClose.setFont(MyFont.getDefault());
      jBClose.addActionListener(new ActionListener() {
        @Override
        public void actionPerformed(ActionEvent e) {
          ShowDeviceChannelFrame.this.dispose();
        }
      });
      jBClose.setBounds(317, 0, 95, 25);
    }
    return jBClose;
  }

  private DeviceTreeMainPanel getDeviceTreeMainPanel() {
    if (deviceTreeMainPanel == null) {
      deviceTreeMainPanel = new DeviceTreeMainPanel(frame, this, channel
          .getDevice(), channel);
    }
    return deviceTreeMainPanel;
  }

  private JButton getBBack() {
    if (bBack == null) {
      bBack = new JButton("<<");
      bBack.setFont(MyFont.getDefault());
      bBack.addActionListener(new ActionListener() {
        @Override
        public void actionPerformed(ActionEvent e) {
          back();
        }
      });
      bBack.setBounds(10, 1, 64, 23);
    }
    return bBack;
  }

  private JButton getBNext() {
    if (bNext == null) {
      bNext = new JButton(">>");
      bNext.setFont(MyFont.getDefault());
      bNext.addActionListener(new ActionListener() {
        @Override
        public void actionPerformed(ActionEvent e) {
          next();
        }
      });
      bNext.setBounds(97, 1, 64, 23);
    }
    return bNext;
  }

  /**
   * Clearing deviceTreeMainPanel before calling getDeviceTreeMainPanel makes it build a new panel
   * for the new channel instead of returning the old one; the old panel is removed first so the
   * center slot holds one component.
   */
  public void change() {
    this.channel = list.get(index).getChannel();
    this.setTitle(res.getString("kanal_") + " " + channel.getName());
    panel.invalidate();
    panel.remove(deviceTreeMainPanel);
    deviceTreeMainPanel = null;
    panel.add(getDeviceTreeMainPanel(), BorderLayout.CENTER);
    panel.validate();
  }

  public void reload() {
    // A loader that is still active is restarted instead of starting a second one, so rapid clicks
    // do not run several loaders at once.
    if (changeThread != null && changeThread.isActive()) {
      changeThread.restart();
    }
    else {
      changeThread = new LoadDeviceChannelThread(this);
      changeThread.start();
    }
  }

  public void back() {
    // At the first entry index stays 0, but reload() still runs.
    if (index > 0) {
      index--;
    }
    reload();
  }

  public void next() {
    // With 4 entries index stops at 3; reload() runs even when the index did not move.
    if (index < list.size() - 1) {
      index++;
    }
    reload();
  }
}
