/*
 * Modal dialog that builds a channel list for a report; the caller reads channels() and
 * getMeasureType() after it closes. OK runs close, which scans every device of every device
 * location from the report's factory. It keeps channels by measure type and, when the start date
 * passes a cutoff, by activity since that date. The clipboard button runs closeFromClipboard,
 * which takes channels or devices from ClipBoard instead. Cancel only disposes, leaving
 * channelList as it was, empty on first use.
 */
package frontoffice.Gui.Reporting.SelectPanel;

import frontoffice.Database.Communication.Channel;
import frontoffice.Database.Communication.Device;
import frontoffice.Database.Communication.DeviceLocation;
import frontoffice.Database.DBObjectList;
import frontoffice.Database.Measure.MeasureType;
import frontoffice.Database.Reporting.Report;
import frontoffice.Gui.Common.MyCalendar.MyDateField;
import frontoffice.Gui.Common.MyCalendar.MyTimeChangeListener;
import frontoffice.Gui.Tools.ClipBoard;
import frontoffice.Gui.Tools.MeasureTypeSelect;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Calendar;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

public class FilterChannelDialog extends JDialog implements MyTimeChangeListener
{
  private final JPanel contentPanel = new JPanel();
  JFrame frame=null;
  Report report=null;
  private JLabel lblNewLabel;
  private MeasureTypeSelect measureTypeSelect;
  MeasureType measureType=null;
  private JButton bSelectClipBoard;
  boolean useClipBoardData=false;
  DBObjectList<Channel> channelList = new DBObjectList<Channel>();
  private JLabel lblNewLabel_1;
  private MyDateField myFromDate;
  /**
   * Set by the date field listener; only closeFromClipboard reads it, to decide whether the date
   * filters clipboard channels.
   */
  boolean timeChanged=false;

  /**
   * Create the dialog.
   */
  public FilterChannelDialog(JFrame frame,Report report)
  {
    super(frame,"Filter",true);
    this.frame = frame;
    this.report = report;
    setBounds(100, 100, 450, 300);
    getContentPane().setLayout(new BorderLayout());
    contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
    getContentPane().add(contentPanel, BorderLayout.CENTER);
    // Absolute layout: each child's position comes from setBounds in its lazy getter.
    contentPanel.setLayout(null);
    contentPanel.add(getLblNewLabel());
    contentPanel.add(getMeasureTypeSelect());
    contentPanel.add(getBSelectClipBoard());
    contentPanel.add(getLblNewLabel_1());
    contentPanel.add(getMyFromDate());
    {
      JPanel buttonPane = new JPanel();
      buttonPane.setLayout(new FlowLayout(FlowLayout.RIGHT));
      getContentPane().add(buttonPane, BorderLayout.SOUTH);
      {
        JButton okButton = new JButton("OK");
        okButton.addActionListener(new ActionListener()
        {
          public void actionPerformed(ActionEvent arg0)
          {
            close();
          }
        });
        okButton.setActionCommand("OK");
        buttonPane.add(okButton);
        // Makes Enter trigger OK and so close.
        getRootPane().setDefaultButton(okButton);
      }
      {
        JButton cancelButton = new JButton("Cancel");
        cancelButton.addActionListener(new ActionListener()

        {
          public void actionPerformed(ActionEvent e)
          {
            dispose();
          }
        });
        cancelButton.setActionCommand("Cancel");
        buttonPane.add(cancelButton);
      }
    }
    init();
  }
  /**
   * The default start date set here is a year earlier than the cutoff close builds, so leaving it
   * untouched sets min to 0 there and disables time filtering. The clipboard button shows only
   * when the clipboard has channels or devices. The listener is added after setDate, so the
   * default date cannot fire timeChanged.
   */
  public void init()
  {
    boolean check = ClipBoard.channels().size() > 0;
    Calendar c = Calendar.getInstance();
    c.set(Calendar.MILLISECOND,0);
    c.set(Calendar.SECOND,0);
    c.set(Calendar.MINUTE,0);
    c.set(Calendar.HOUR_OF_DAY,0);
    c.set(Calendar.DAY_OF_MONTH,1);
    c.set(Calendar.MONTH,0);
    c.set(Calendar.YEAR,2000);
    getMyFromDate().setDate( c.getTime() );
    if (!check) check = ClipBoard.devices().size() > 0;
    getBSelectClipBoard().setVisible(check);
    getMyFromDate().addListener( this );
  }
  /**
   * Clipboard channels take precedence over devices. Channels are all kept when the date was never
   * changed; otherwise only those whose last time stamp is at or after it are kept, and the
   * measure type is not checked. Device channels are kept only when their measure type equals the
   * selected one, so with no type selected none qualify, and the date is ignored there.
   */
  public void closeFromClipboard()
  {
    measureType = getMeasureTypeSelect().getMeasureType();
    channelList.clear();
    try {
      long min = getMyFromDate().getDate().getTime();
      if (ClipBoard.channels().size()>0) {
        for ( Channel c: ClipBoard.channels() ) {
          // Example: timeChanged true and a stamp before min fails here, and the else branch then
          // skips it, because only unchanged dates add unconditionally.
          if ( timeChanged && c.getLastTimeStamp() >= min ) {
            channelList.add( c );
          } else {
            if (!timeChanged) channelList.add( c );
          }
        }
      } else if (ClipBoard.devices().size()>0) {
        for ( Device device:ClipBoard.devices() ) {
          for (Channel channel:device.channels()) {
            if (channel.getMeasureType() != null && channel.getMeasureType().equals( measureType ))
              channelList.add( channel);
          }
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    dispose();
  }
  /**
   * A start date before the cutoff built below sets min to 0. This disables both the device
   * time-stamp check and the positive-sum check, so every device is scanned.
   */
  public void close()
  {
    channelList.clear();
    measureType = getMeasureTypeSelect().getMeasureType();
    try {
      long min = getMyFromDate().getDate().getTime();
      Calendar c = Calendar.getInstance();
      c.set(Calendar.MILLISECOND,0);
      c.set(Calendar.SECOND,0);
      c.set(Calendar.MINUTE,0);
      c.set(Calendar.HOUR_OF_DAY,0);
      c.set(Calendar.DAY_OF_MONTH,1);
      c.set(Calendar.MONTH,0);
      c.set(Calendar.YEAR,2001);
      if ( min < c.getTimeInMillis() )
        min = 0;
      DBObjectList<Channel> channelTmpList=null;
      for (DeviceLocation dl:report.getDBFactory().allDeviceLocations()) {
        for ( Device device:dl.devices()) {
          if ( min == 0 || device.getLastTimeStamp() >= min ) {
            channelTmpList = new DBObjectList<Channel>(device.channels());
            for ( Channel channel:channelTmpList ) {
              // With a measure type, every matching channel with a positive sum from min to now is
              // kept. Without one, a channel qualifies by its medium being summable instead.
              if ( measureType != null ) {
                if (channel.getMeasureType() != null 
                    && channel.getMeasureType().equals( measureType ) &&
                    ( min == 0 || channel.getSum( min,System.currentTimeMillis() )>0 )) {
                  channelList.add(channel);
                }
              } else {
                if ( channel.getMedium().canSum() && 
                    ( min == 0 || channel.getSum( min,System.currentTimeMillis() )>0 )) {
                  channelList.add(channel);
                  // Keeps at most one channel per device when no measure type is chosen.
                  break;
                }
              }
            }

          }
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    dispose();
  }
  protected JLabel getLblNewLabel() {
    if (lblNewLabel == null) {
      lblNewLabel = new JLabel("Messtyp:");
      lblNewLabel.setBounds(24, 24, 76, 14);
    }
    return lblNewLabel;
  }
  protected MeasureTypeSelect getMeasureTypeSelect() {
    if (measureTypeSelect == null) {
      measureTypeSelect = new MeasureTypeSelect(report.getDBFactory());
      measureTypeSelect.setBounds(23, 49, 367, 25);
    }
    return measureTypeSelect;
  }
  /**
   * Captured when OK or the clipboard button closes the dialog; null until then, and Cancel leaves
   * it unchanged.
   */
  public MeasureType getMeasureType() {
    return measureType;
  }
  protected JButton getBSelectClipBoard() {
    if (bSelectClipBoard == null) {
      bSelectClipBoard = new JButton("Daten aus ClipBoard selektieren");
      bSelectClipBoard.addActionListener(new ActionListener()
      {
        public void actionPerformed(ActionEvent arg0)
        {
          closeFromClipboard();
        }
      });
      bSelectClipBoard.setBounds(24, 158, 239, 23);
    }
    return bSelectClipBoard;
  }
  /**
   * Returns the field itself, which both closing paths clear and refill.
   */
  public DBObjectList<Channel> channels() 
  {
    return channelList;
  }
  protected JLabel getLblNewLabel_1() {
    if (lblNewLabel_1 == null) {
      lblNewLabel_1 = new JLabel("Daten nach:");
      lblNewLabel_1.setBounds(24, 102, 76, 25);
    }
    return lblNewLabel_1;
  }
  /**
   * Lazy getters create each component once; the constructor's add calls are the first use.
   */
  protected MyDateField getMyFromDate() {
    if (myFromDate == null) {
      myFromDate = new MyDateField();
      myFromDate.setBounds(113, 102, 186, 25);
    }
    return myFromDate;
  }
  @Override
  public void timeChanged(MyDateField myDateField) 
  {
    timeChanged=true;
  }
}
