/*
 * Shows one address record as a fixed-position form and copies the fields back into the Address
 * when asked whether data changed. The constructor has to run in order: the right panel is built
 * from the address, jbInit lays out and creates the components, init fills them, initPopup builds
 * the context menu, and checkCamping shows or hides the check-in button. Addresses that cannot be
 * written get their components disabled. The buttons open a billing frame of the camping or plain
 * kind, a check-in dialog, or a chart frame. The popup menu copies data from a chosen device
 * location and links each of its channels to the address.
 */
package frontoffice.Gui.AddressBook;

import frontoffice.Database.AddressBook.Address;
import frontoffice.Database.AddressBook.AddressDataSource;
import frontoffice.Database.Communication.Channel;
import frontoffice.Database.Communication.Device;
import frontoffice.Database.Communication.DeviceLocation;
import frontoffice.Database.DBFactory;
import frontoffice.Gui.AddressBook.Billing.AccountPrintFrame;
import frontoffice.Gui.AddressBook.Camping.CampingAccountPrintFrame;
import frontoffice.Gui.AddressBook.Camping.CheckInDialog;
import frontoffice.Gui.AddressBook.Chart.AddressChartFrame;
import frontoffice.Gui.Common.MyTextField;
import frontoffice.Gui.DBInputPanel;
import frontoffice.Gui.MainFrame;
import frontoffice.Gui.MyFont;
import frontoffice.Gui.Security.RightPanel;
import frontoffice.Gui.SelectDeviceLocation;
import frontoffice.Util.DateTool;
import frontoffice.Util.TimeValue;

import java.awt.Component;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Calendar;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;

public class AddressInputPanel extends DBInputPanel implements ActionListener
{

  /**
   * Created lazily by getLCheckInDate during jbInit; its text is set only by checkLastCheckIn.
   */
  private JLabel lCheckInDate;

  /**
   * Built by initPopup; ThisMouseListener shows it on any click other than the left button.
   */
  public JPopupMenu popUpMenu = null;

  private JButton einbuchenButton;

  /**
   * Owner panel whose save and reload run after a device location has been applied.
   */
  AddressMainPanel addressMainPanel = null;

  private static final long serialVersionUID = 7463077377478704173L;

  /**
   * Supplies every label, button and message text shown by this panel.
   */
  static ResourceBundle res = ResourceBundle.getBundle("res.frontoffice.Gui.AddressBook.Res");

  Address address = null;

  /**
   * Taken from the address and passed to the device-location selector.
   */
  DBFactory factory = null;

  JLabel jLName = new JLabel();

  MyTextField jTName = new MyTextField();

  JLabel jLLastname = new JLabel();

  JLabel jLStreet = new JLabel();

  MyTextField jTFStreet = new MyTextField();

  JLabel jLPostalcode = new JLabel();

  MyTextField jTFPostalcode = new MyTextField();

  JLabel jLState = new JLabel();

  MyTextField jTFCity = new MyTextField();

  JLabel jLTelephone = new JLabel();

  MyTextField jTFTelephone = new MyTextField();

  JLabel jLEmail = new JLabel();

  MyTextField jTFEmail = new MyTextField();

  MyTextField jTFFirstname = new MyTextField();

  MyTextField jTFLastname = new MyTextField();

  JLabel jLFirstname = new JLabel();

  RightPanel rightPanel1 = null;

  JButton jBCalc = new JButton();

  MainFrame mainFrame = null;

  JLabel jLabel1 = new JLabel();

  MyTextField jTFFirma = new MyTextField();

  /**
   * Cached by checkCamping; jBCalc_actionPerformed uses it to choose the camping or the plain
   * billing frame.
   */
  boolean isCamping = false;

  public AddressInputPanel()
  {
    try
    {
      jbInit();
    } catch (Exception ex)
    {
      ex.printStackTrace();
    }
  }

  /**
   * The address must not be null, because the factory and the right panel are read from it before
   * any layout. rightPanel1 is created before jbInit, which sizes and adds it. checkCamping comes
   * after jbInit, which creates einbuchenButton. Any exception is printed, and the panel keeps
   * whatever was built up to that point.
   */
  public AddressInputPanel(AddressMainPanel addressMainPanel, MainFrame mainFrame, Address address)
  {
    this.mainFrame = mainFrame;
    this.factory = address.getDBFactory();
    this.addressMainPanel = addressMainPanel;
    this.address = address;
    rightPanel1 = RightPanel.create(address);
    try
    {
      jbInit();
      init();
      initPopup();
      checkCamping();
      // Read-only addresses leave every field and button shown but disabled.
      if (!address.canWrite())
        disableAll();
    } catch (Exception ex)
    {
      ex.printStackTrace();
    }
  }

  /**
   * Only the direct children that are JComponents are disabled; components nested inside them are
   * not visited by this loop.
   */
  public void disableAll()
  {
    Component[] c = this.getComponents();
    for (Component element : c)
      if (element instanceof JComponent)
        ((JComponent) element).setEnabled(false);
  }

  public Address getAddress()
  {
    return address;
  }

  private JButton chartButton = new JButton();

  /**
   * Places each component by absolute pixel bounds in two columns, at x=5 and x=226, with the
   * right panel at x=424 and the buttons below them.
   */
  void jbInit() throws Exception
  {
    jLName.setFont(MyFont.getDefault());
    jLName.setText(res.getString("kundennummer_"));
    jLName.setBounds(new Rectangle(5, 5, 167, 19));
    // A null layout gives no automatic sizing, so every component added below needs explicit
    // bounds or it is not visible.
    setLayout(null);
    addMouseListener(new ThisMouseListener());
    jTName.setFont(MyFont.getDefault());
    jTName.setText("");
    jTName.setBounds(new Rectangle(5, 29, 167, 25));
    jLLastname.setFont(MyFont.getDefault());
    jLLastname.setText(res.getString("nachname_"));
    jLLastname.setBounds(new Rectangle(5, 59, 167, 19));
    jLStreet.setFont(MyFont.getDefault());
    jLStreet.setText(res.getString("strasse_"));
    jLStreet.setBounds(new Rectangle(226, 5, 167, 19));
    jTFStreet.setFont(MyFont.getDefault());
    jTFStreet.setText("");
    jTFStreet.setBounds(new Rectangle(226, 29, 167, 25));
    jLPostalcode.setFont(MyFont.getDefault());
    jLPostalcode.setText(res.getString("postleitzahl_"));
    jLPostalcode.setBounds(new Rectangle(226, 59, 167, 19));
    jTFPostalcode.setFont(MyFont.getDefault());
    jTFPostalcode.setText("");
    jTFPostalcode.setBounds(new Rectangle(226, 83, 167, 25));
    jLState.setFont(MyFont.getDefault());
    jLState.setText(res.getString("ort_"));
    jLState.setBounds(new Rectangle(226, 113, 167, 19));
    jTFCity.setFont(MyFont.getDefault());
    jTFCity.setText("");
    jTFCity.setBounds(new Rectangle(226, 136, 167, 25));
    jLTelephone.setFont(MyFont.getDefault());
    jLTelephone.setText(res.getString("telefonnummer_"));
    jLTelephone.setBounds(new Rectangle(5, 166, 167, 19));
    jTFTelephone.setFont(MyFont.getDefault());
    jTFTelephone.setText("");
    jTFTelephone.setBounds(new Rectangle(5, 190, 167, 25));
    jLEmail.setFont(MyFont.getDefault());
    jLEmail.setText(res.getString("email_"));
    jLEmail.setBounds(new Rectangle(5, 220, 167, 19));
    jTFEmail.setFont(MyFont.getDefault());
    jTFEmail.setText("");
    jTFEmail.setBounds(new Rectangle(5, 244, 167, 25));
    jTFFirstname.setFont(MyFont.getDefault());
    jTFFirstname.setText("");
    jTFFirstname.setBounds(new Rectangle(5, 136, 167, 25));
    jTFLastname.setFont(MyFont.getDefault());
    jTFLastname.setText("");
    jTFLastname.setBounds(new Rectangle(5, 83, 167, 25));
    jLFirstname.setFont(MyFont.getDefault());
    jLFirstname.setText(res.getString("vorname_"));
    jLFirstname.setBounds(new Rectangle(5, 113, 167, 19));
    this.setFont(new java.awt.Font("Dialog", 0, 13));
    rightPanel1.setBounds(new Rectangle(424, 4, 314, 297));
    jBCalc.setFont(MyFont.getDefault());
    jBCalc.setBounds(new Rectangle(137, 321, 110, 23));
    jBCalc.setText(res.getString("abrechnung"));
    jBCalc.addActionListener(new frontoffice.Gui.AddressBook.AddressInputPanel_jBCalc_actionAdapter(this));
    jLabel1.setFont(MyFont.getDefault());
    jLabel1.setText(res.getString("firma_"));
    jLabel1.setBounds(new Rectangle(226, 166, 166, 20));
    jTFFirma.setFont(MyFont.getDefault());
    jTFFirma.setBounds(new Rectangle(227, 191, 165, 25));
    this.add(jTFStreet, null);
    this.add(jLPostalcode, null);
    this.add(jTFPostalcode, null);
    this.add(jLState, null);
    this.add(jTFCity, null);
    this.add(jLName, null);
    this.add(jTName, null);
    this.add(jLStreet, null);
    this.add(jLLastname, null);
    this.add(jTFLastname, null);
    this.add(jLFirstname, null);
    this.add(jTFFirstname, null);
    this.add(jLTelephone, null);
    this.add(jTFTelephone, null);
    this.add(jLEmail, null);
    this.add(jTFEmail, null);
    this.add(rightPanel1, null);
    this.add(jBCalc);
    this.add(jLabel1);
    this.add(jTFFirma);
    // The lazy getters create the button and label here, so both exist once jbInit returns.
    this.add(getEinbuchenButton());
    this.add(getLCheckInDate());
    
    chartButton.setFont(MyFont.getDefault());
    this.add(chartButton);
    chartButton.addActionListener(new ChartButtonActionListener());
    chartButton.setText(res.getString("chart"));
    chartButton.setBounds(5, 275, 93, 23);
  }

  /**
   * Copies the address values into the text fields; reload calls this again after refreshing the
   * address.
   */
  public void init()
  {
    jTName.setText(address.getName());
    jTFLastname.setText(address.getLastName());
    jTFFirstname.setText(address.getFirstName());
    jTFStreet.setText(address.getStreet());
    jTFPostalcode.setText(address.getPostalCode());
    jTFCity.setText(address.getCity());
    jTFTelephone.setText(address.getTelephone());
    jTFEmail.setText(address.getEMail());
    jTFFirma.setText(address.getFirma());
  }

  /**
   * Writes every field back into the address before asking it whether it is dirty, so the address
   * holds the edited values even if the caller then does not save. If one setter throws, the
   * exception is printed, the remaining setters are skipped, and the current dirty state is still
   * returned.
   */
  public boolean dataHasChanged()
  {
    try
    {
      address.setName(jTName.getText());
      address.setLastName(jTFLastname.getText());
      address.setFirstName(jTFFirstname.getText());
      address.setStreet(jTFStreet.getText());
      address.setPostalCode(jTFPostalcode.getText());
      address.setCity(jTFCity.getText());
      address.setTelephone(jTFTelephone.getText());
      address.setEMail(jTFEmail.getText());
      address.setFirma(jTFFirma.getText());
    } catch (Exception ex)
    {
      ex.printStackTrace();
    }
    return address.isDirty();
  }

  /**
   * Errors while asking the address are printed, and the button then keeps its current visibility.
   */
  public void checkCamping()
  {
    try
    {
      isCamping = address.isCamping();
      if (isCamping)
      {
        einbuchenButton.setVisible(true);
        checkLastCheckIn();
      } else
        einbuchenButton.setVisible(false);
    } catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  /**
   * Asks for the camping meter count at the current time with argument 1. The label is updated
   * only when a value comes back with a positive time; otherwise it keeps its previous text.
   */
  public void checkLastCheckIn()
  {
    try
    {
      TimeValue meterCountStart = address.getCampingMeterCount(System.currentTimeMillis(), 1);
      if (meterCountStart != null && meterCountStart.getTime() > 0)
        lCheckInDate.setText(res.getString("letzte_einbuchung_")
            + DateTool.getTimeString(meterCountStart.getTime()));
    } catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  /**
   * A failing store is printed and rethrown unchecked, so the caller can tell that saving failed.
   */
  public void saveData()
  {
    try
    {
      address.store();
    } catch (Exception ex)
    {
      ex.printStackTrace();
      throw new RuntimeException(ex);
    }
  }

  /**
   * An address that does not exist yet is saved first, and a failing save is only printed. Both
   * frames are placed 150 and 10 pixels from the main frame's corner. The setSize after pack
   * replaces the packed size: 800x900 for camping, 850x850 otherwise.
   */
  public void jBCalc_actionPerformed(ActionEvent e)
  {
    if (!address.exists())
      try
      {
        save();
      } catch (Exception e1)
      {
        e1.printStackTrace();
      }
    if (isCamping)
    {
      CampingAccountPrintFrame frame = new CampingAccountPrintFrame(mainFrame, address);
      try
      {
        frame.pack();
        frame.setLocation(mainFrame.getX() + 150, mainFrame.getY() + 10);
        frame.setSize(800, 900);
        frame.setVisible(true);
      } catch (Exception ex)
      {
        ex.printStackTrace();
      }
    } else
    {
      AccountPrintFrame frame = new AccountPrintFrame(mainFrame, address);
      try
      {
        frame.pack();
        frame.setLocation(mainFrame.getX() + 150, mainFrame.getY() + 10);
        frame.setSize(850, 850);
        frame.setVisible(true);
      } catch (Exception ex)
      {
        ex.printStackTrace();
      }
    }
  }

  /**
   * reload the address data if changes were made
   */
  public void reload()
  {
    try
    {
      if (address.isDirty())
      {
        address.reload();
        init();
      }
    } catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  /**
   * The check-in label is refreshed once setVisible returns, so it can show the date of the
   * check-in just made.
   */
  public void checkIn()
  {
    CheckInDialog dialog = new CheckInDialog(mainFrame, address);
    dialog.pack();
    dialog.setLocation(mainFrame.getX() + 150, mainFrame.getY() + 100);
    dialog.setSize(400, 400);
    dialog.setVisible(true);
    checkLastCheckIn();
  }

  protected JButton getEinbuchenButton()
  {
    if (einbuchenButton == null)
    {
      einbuchenButton = new JButton();
      einbuchenButton.setFont(MyFont.getDefault());
      einbuchenButton.addActionListener(new EinbuchenButtonActionListener());
      einbuchenButton.setText(res.getString("einbuchen"));
      einbuchenButton.setBounds(5, 322, 110, 23);
    }
    return einbuchenButton;
  }

  private class EinbuchenButtonActionListener implements ActionListener
  {

    /**
     * A check-in needs at least one data source on the address; with none, only a warning dialog
     * is shown.
     */
    public void actionPerformed(ActionEvent event)
    {
      try
      {
        if (address.addressDataSources().size() > 0)
          checkIn();
        else
          JOptionPane.showMessageDialog(mainFrame, res.getString("kein_kanal_zugeordnet"),
              res.getString("warnung"), JOptionPane.WARNING_MESSAGE);
      } catch (Exception e)
      {
        e.printStackTrace();
      }
    }
  }

  public void chart()
  {
    AddressChartFrame frame = new AddressChartFrame(address);
    frame.setBounds(mainFrame.getX() + 50, mainFrame.getY() + 50, 900, 600);
    frame.setVisible(true);
  }
  private class ChartButtonActionListener implements ActionListener
  {
    public void actionPerformed(ActionEvent e)
    {
      chart();
    }    
  }
  /**
   * Opens the device-location selector and copies the name, address and e-mail fields of the
   * chosen location into the form; telephone and company are left as they are. It creates one data
   * source per channel of every device of that location. The owner panel is saved and reloaded
   * even when no location was chosen.
   */
  public void initFromDeviceLocation() throws Exception
  {
    SelectDeviceLocation select = new SelectDeviceLocation(mainFrame, res
        .getString("messort_auswaehlen"), factory);
    select.setBounds(mainFrame.getX() + 50, mainFrame.getY() + 50, 800, 600);

    select.setVisible(true);
    DeviceLocation d = select.getDeviceLocation();
    if (d != null)
    {
      AddressDataSource addressDataSource = null;
      jTFCity.setText(d.getCity());
      jTFEmail.setText(d.getEMail());
      jTFFirstname.setText(d.getFirstName());
      jTFLastname.setText(d.getLastName());
      jTFPostalcode.setText(d.getPostalCode());
      jTFStreet.setText(d.getStreet());
      jTName.setText(d.getName());
      // Builds a validity range from January 1 of the previous year at 00:00 to the same day and
      // time in 2100. For example, a call made in the year Y gives a range from January 1 of Y-1
      // to January 1 of 2100.
      Calendar c = Calendar.getInstance();
      c.set(Calendar.SECOND, 0);
      c.set(Calendar.MINUTE, 0);
      c.set(Calendar.HOUR_OF_DAY, 0);
      c.set(Calendar.DAY_OF_MONTH, 1);
      c.set(Calendar.MONTH, 0);
      c.add(Calendar.YEAR, -1);
      long from = c.getTimeInMillis();
      c.set(Calendar.YEAR, 2100);
      long till = c.getTimeInMillis();

      for (Device device : d.devices())
        for (Channel channel : device.channels())
        {
          // Each data source is named and described as "device/channel", with view type 0 and view
          // factor 1.0.
          addressDataSource = address.createAddressDataSource();
          addressDataSource.setName(channel.getDevice().getName() + "/" + channel.getName());
          addressDataSource.setDescription(channel.getDevice().getName() + "/" + channel.getName());
          addressDataSource.setValidFrom(from);
          addressDataSource.setValidTill(till);
          addressDataSource.setViewType(0);
          addressDataSource.setViewFactor(1.0);
          addressDataSource.setChannel(channel);
        }
    }
    addressMainPanel.save();
    addressMainPanel.reload();
  }

  private class ThisMouseListener extends MouseAdapter
  {
    public void mouseClicked(MouseEvent e)
    {
      // Any button except the primary one opens the menu at the click position on the clicked
      // component.
      if (e.getButton() != MouseEvent.BUTTON1)
        popUpMenu.show((Component) e.getSource(), e.getX(), e.getY());
    }
  }

  public void initPopup()
  {
    popUpMenu = new JPopupMenu();
    JMenuItem m1 = new JMenuItem(res.getString("daten_uebernehmen"));
    m1.setActionCommand("devicelocation");
    m1.addActionListener(this);
    popUpMenu.add(m1);
  }

  /**
   * Only the "devicelocation" command from the popup is handled; any other command is ignored.
   */
  public void actionPerformed(ActionEvent e)
  {
    String s = e.getActionCommand();
    if (s.equals("devicelocation"))
      try
      {
        initFromDeviceLocation();
      } catch (Exception e1)
      {
        e1.printStackTrace();
      }
  }

  /**
   * Sits below the buttons at y=351 and starts with empty text.
   */
  protected JLabel getLCheckInDate()
  {
    if (lCheckInDate == null)
    {
      lCheckInDate = new JLabel();
      lCheckInDate.setBounds(5, 351, 264, 14);
    }
    return lCheckInDate;
  }
}
