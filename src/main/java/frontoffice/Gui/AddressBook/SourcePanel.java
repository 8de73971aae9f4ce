/*
 * Shows and edits the data sources of one address. A SourceTable sits under a toolbar. The
 * channel, M-Bus channel, measure position and clearing point buttons each open a modal selection
 * dialog. Every item chosen there is passed to sourceTable.createNewAddressDataSource along with
 * the validity range picked in that dialog. Nothing is written to the database until saveData
 * calls storeAddressDataSources. The user's group and the licence decide which buttons can be used
 * or are shown. All dialogs are placed relative to frame, so frame must be set before any action
 * runs.
 */
package frontoffice.Gui.AddressBook;

import frontoffice.Database.AddressBook.Address;
import frontoffice.Database.Clearing.ClearingPoint;
import frontoffice.Database.Communication.Channel;
import frontoffice.Database.Communication.MBusChannel;
import frontoffice.Database.DBFactory;
import frontoffice.Database.Licence.LicenceCheck;
import frontoffice.Database.Measure.MeasurePos;
import frontoffice.Database.NameInterface;
import frontoffice.Database.Security.DBGroup;
import frontoffice.Gui.AddressBook.Chart.AddressChartFrame;
import frontoffice.Gui.AddressBook.Check.CheckDialog;
import frontoffice.Gui.DBInputPanel;
import frontoffice.Gui.Tools.ButtonFactory;
import frontoffice.Main;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.ResourceBundle;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;

public class SourcePanel extends DBInputPanel
{
  /**
   * Labels for every button and dialog title come from this bundle by key.
   */
  static ResourceBundle res = ResourceBundle.getBundle( "res.frontoffice.Gui.AddressBook.Res" );
  /**
   * Created in jbInit rather than here, so jbInit must run before the constructor disables this
   * button.
   */
  private JButton mbuskanalButton;
  private static final long serialVersionUID = 4734436239251449360L;


  BorderLayout borderLayout1 = new BorderLayout();


  private JButton neueMessstelleButton = new JButton();


  private JButton chartButton = ButtonFactory.getButton(ButtonFactory.CHART);
  JToolBar jToolBar1 = new JToolBar();
  JScrollPane jSPTable = new JScrollPane();
  JButton jBMeasurePos = ButtonFactory.getButton(ButtonFactory.MEASURE);
  /**
   * Holds the toolbar spacer. jbInit replaces it with a wider strut before the chart button.
   */
  Component component1;
  JButton jBRemove = ButtonFactory.getButton(ButtonFactory.REMOVE);
  DBFactory factory = null;
  Address address = null;
  /**
   * Only the Address constructor creates this. Panels built with the no-argument constructor have
   * no table for the data methods below.
   */
  SourceTable sourceTable = null;
  /**
   * Parent for every dialog opened here. Dialog positions are taken from its bounds.
   */
  JFrame frame = null;
  JButton jBClearing = ButtonFactory.getButton(ButtonFactory.CLEARING);
  JButton jBChannel = ButtonFactory.getButton(ButtonFactory.CHANNEL);
  AddressInputPanel addressInputPanel = null;

  public SourcePanel()
  {
    try
    {
      jbInit();
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  /**
   * Replaces the dialog parent, which the Address constructor sets to the main frame.
   */
  public void setFrame( JFrame frame )
  {
    this.frame = frame;
  }

  /**
   * Builds the table for the given address, lays out the toolbar, and then restricts the buttons
   * according to user rights and licence.
   */
  public SourcePanel(Address address)
  {
    this.address = address;
    this.factory = address.getDBFactory();
    this.sourceTable = new SourceTable(this, address);
    // A new panel has no frame yet, so dialogs fall back to the application's main frame until
    // setFrame is called.
    if (this.frame == null)
      this.frame = Main.getMainFrame();
    try
    {
      jbInit();
      // The table is created before jbInit but only placed in the scroll pane afterwards, once the
      // layout exists.
      this.jSPTable.setViewportView(sourceTable);
      // Web users and groups without write permission get every editing button disabled. The chart
      // button stays usable.
      if (factory.getDBUser().getDBGroup().getType() == DBGroup.WEBUSER || !factory.getDBUser().getDBGroup().canWrite())
      {
        jBRemove.setEnabled(false);
        jBMeasurePos.setEnabled(false);
        jBClearing.setEnabled(false);
        jBChannel.setEnabled(false);
        mbuskanalButton.setEnabled(false);
        neueMessstelleButton.setEnabled(false);
      }
      // Licence checks hide the measure and clearing buttons completely instead of disabling them.
      LicenceCheck check = LicenceCheck.getDefault(factory);
      if (!check.measureActive())
        jBMeasurePos.setVisible(false);
      if (!check.clearingActive())
        jBClearing.setVisible(false);
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  public void setAddressInputPanel(AddressInputPanel addressInputPanel)
  {
    this.addressInputPanel = addressInputPanel;
  }

  /**
   * Wires each button to its handler and lays out the toolbar in this order: channel, M-Bus
   * channel, measure position, new measure position, clearing, remove, then chart after a wider
   * gap.
   */
  void jbInit() throws Exception
  {
    component1 = Box.createHorizontalStrut(8);
    this.setLayout(borderLayout1);
    jBMeasurePos.setText(res.getString("messstelle"));
    jBMeasurePos.addActionListener(new SourcePanel_jBMeasurePos_actionAdapter(this));
    this.neueMessstelleButton.addActionListener(new SourcePanel.NeueMessstelleButtonActionListener());
    this.neueMessstelleButton.setText(res.getString("neue_messstelle"));
    this.chartButton.addActionListener(new SourcePanel.ChartButtonActionListener());
    this.chartButton.setText(res.getString("chart"));
    mbuskanalButton = new JButton();
    mbuskanalButton.addActionListener(new SourcePanel.MbuskanalButtonActionListener());
    mbuskanalButton.setText(res.getString("mbus_kanal"));
    jBRemove.setText(res.getString("entfernen"));
    jBRemove.addActionListener(new SourcePanel_jBRemove_actionAdapter(this));
    jBClearing.setText(res.getString("kostenstelle"));
    jBClearing.addActionListener(new SourcePanel_jBClearing_actionAdapter(this));
    jBChannel.setText(res.getString("kanal"));
    jBChannel.addActionListener(new SourcePanel_jBChannel_actionAdapter(this));
    this.add(jToolBar1, BorderLayout.NORTH);
    this.add(jSPTable, BorderLayout.CENTER);
    jToolBar1.add(jBChannel, null);
    jToolBar1.add(mbuskanalButton);
    jToolBar1.add(jBMeasurePos, null);
    jToolBar1.add(neueMessstelleButton);
    jToolBar1.add(component1, null);
    jToolBar1.add(jBClearing, null);
    jToolBar1.add(component1, null);
    jToolBar1.add(jBRemove, null);
    // A fresh 18-pixel strut separates the chart button from the editing buttons.
    component1 = Box.createHorizontalStrut(18);
    jToolBar1.add(component1, null);
    jToolBar1.add(chartButton);


  }

  /**
   * Delegates to the table, which tracks unsaved rows. Requires the Address constructor.
   */
  public boolean dataHasChanged()
  {
    return this.sourceTable.dataHasChanged();
  }

  /**
   * Writes the table's pending rows and then lets the address input panel, if one is attached, run
   * its checkCamping step. Exceptions are only printed, so the call returns normally either way.
   */
  public void saveData()
  {
    try
    {
      this.sourceTable.storeAddressDataSources();
      if(addressInputPanel!=null)
        addressInputPanel.checkCamping();
    }
    catch (Exception ex)
    {
      ex.printStackTrace();
    }
  }

  /**
   * The modal dialog blocks until it is closed. Each selected item is then added as a measure
   * position source, and all of them share the dialog's validFrom and validTill.
   */
  void jBMeasurePos_actionPerformed(ActionEvent e)
  {
    SelectMeasurePosDialog d = new SelectMeasurePosDialog(frame, res.getString("messstellenauswahl"), true, factory);
    d.setBounds(frame.getBounds().x + 5, frame.getBounds().y + 5, 650, 500);
    d.setVisible(true);
    invalidate();
    if (d.values().size() > 0)
    {
      for (NameInterface measurePos : d.values())
      {
        this.sourceTable.createNewAddressDataSource((MeasurePos) measurePos, d.getValidFrom(), d.getValidTill());
      }
      validate();
    }
  }

  public void reload()
  {
    this.sourceTable.reload();
  }

  /**
   * Deletes the table's current selection through delMPDataSource and then tells the model to
   * redraw all rows.
   */
  void jBRemove_actionPerformed(ActionEvent e)
  {
    validate();
    this.sourceTable.delMPDataSource();
    this.sourceTable.model.fireTableDataChanged();
    invalidate();
  }

  /**
   * Works like the measure position action, but casts each selected item to ClearingPoint.
   */
  void jBClearing_actionPerformed(ActionEvent e)
  {
    SelectClearingPointDialog d = new SelectClearingPointDialog(frame, res.getString("kostenstellen"), true, factory);
    d.setBounds(frame.getBounds().x + 5, frame.getBounds().y + 5, 650, 500);
    d.setVisible(true);
    invalidate();
    if (d.values().size() > 0)
    {
      ClearingPoint clearingPoint = null;
      for (Iterator<NameInterface> it = d.values().iterator(); it.hasNext();)
      {
        clearingPoint = (ClearingPoint) it.next();
        this.sourceTable.createNewAddressDataSource(clearingPoint, d.getValidFrom(), d.getValidTill());
      }
      validate();
    }
  }

  /**
   * Collects the chosen channels and, for each one, every address returned by Address.getAll. When
   * any pairs exist, CheckDialog lists them, and the channels it returns are dropped before the
   * rest are added. For example, if channels A and B are picked and A yields addresses X and Y,
   * the dialog gets pairs (A,X) and (A,Y). If it returns A, only B becomes a source.
   */
  public void jBChannel_actionPerformed(ActionEvent e)
  {
    SelectChannelDialog d = new SelectChannelDialog(frame, res.getString("kanal_auswahl"), true, factory);
    d.setBounds(frame.getBounds().x + 5, frame.getBounds().y + 5, 650, 500);
    d.setVisible(true);
    ArrayList<Channel> channelList = new ArrayList<Channel>();
    ArrayList<Address> dataList = new ArrayList<Address>();
    ArrayList<ChannelAddress> channelAddressList = new ArrayList<ChannelAddress>();
    if (d.values().size() > 0)
    {
      Channel channel = null;
      Iterator<NameInterface> it = d.values().iterator();
      invalidate();
      while (it.hasNext())
      {
        channel = (Channel) it.next();
        try
        {
          // The channel is added before the lookup, so a failing Address.getAll still leaves it in
          // the list to be added.
          channelList.add(channel);
          dataList = Address.getAll(channel);
          for (Address a : dataList)
          {
            channelAddressList.add(new ChannelAddress(channel, a));
          }
        }
        catch (Exception ex)
        {
          ex.printStackTrace();
        }
      }
// checkdialog - do toho dat kanaly kde jsou uz pouzite v jinych adresach
      if (channelAddressList.size() > 0)
      {
        CheckDialog checkDialog = new CheckDialog(frame,
                                                  res.getString("hinweis_diese_kanaele_werden_bereits_in_anderen_"),
                                                  true, channelAddressList);
        checkDialog.setBounds(frame.getBounds().x + 5,
                              frame.getBounds().y + 5, 600, 500);
        checkDialog.setVisible(true);
        channelList.removeAll(checkDialog.channels());
      }
      for (Channel c : channelList)
      {
        this.sourceTable.createNewAddressDataSource(c, d.getValidFrom(), d.getValidTill());
      }
      validate();
    }
  }

  /**
   * Adds every chosen M-Bus channel with the dialog's validity range. There is no check against
   * other addresses here, and validate runs even when nothing was chosen.
   */
  public void selectMBusChannel()
  {
    SelectMBusChannelDialog d = new SelectMBusChannelDialog(frame, res.getString("mbuskanal_auswahl"), true, factory);
    d.setBounds(frame.getBounds().x + 5, frame.getBounds().y + 5, 650, 500);
    d.setVisible(true);
    ArrayList<MBusChannel> channelList = new ArrayList<MBusChannel>();
    new ArrayList<>();
    invalidate();
    if (d.values().size() > 0)
    {
      MBusChannel channel = null;
      for (Iterator<NameInterface> it = d.values().iterator(); it.hasNext();)
      {
        channel = (MBusChannel) it.next();
        try
        {
          channelList.add(channel);
        }
        catch (Exception ex)
        {
          ex.printStackTrace();
        }
      }
      for (MBusChannel c : channelList)
      {
        this.sourceTable.createNewAddressDataSource(c, d.getValidFrom(), d.getValidTill());
      }
    }
    validate();
  }

  /**
   * Opens the measure dialog with no measure position so that a new one is created. If the dialog
   * returns one, it is stored and attached as a source. It is valid from midnight on January 1 of
   * the previous year until the same day and time in year 2100. For example, in year Y, from is
   * January 1 of Y-1. Then the inherited save() is called.
   */
  public void newMeasurePos()
  {
   AddressMeasureDialog dialog = new AddressMeasureDialog(frame, address, null);
   dialog.setBounds(frame.getX() + 100, frame.getY() + 50, 800, 600);
   dialog.setModal(true);
   dialog.setVisible(true);
   MeasurePos measurePos = dialog.getMeasurePos();
   if (measurePos != null)
   {
     invalidate();
     Calendar c = Calendar.getInstance();
     c.set(Calendar.SECOND, 0);
     c.set(Calendar.MINUTE, 0);
     c.set(Calendar.HOUR_OF_DAY, 0);
     c.set(Calendar.MONTH, 0);
     c.set(Calendar.DAY_OF_MONTH, 1);
     c.add(Calendar.YEAR, -1);
     long from = c.getTimeInMillis();
     c.set(Calendar.YEAR, 2100);
     long till = c.getTimeInMillis();
     try
     {
       // A store failure is only printed, and the position is still attached as a source
       // afterwards.
       measurePos.store();
     }
     catch (Exception e)
     {
       e.printStackTrace();
     }
     this.sourceTable.createNewAddressDataSource(measurePos, from, till);
     try
     {
       save();
     }
     catch (Exception e)
     {
       e.printStackTrace();
     }
     validate();
   }
  }

  /**
   * Stores the given measure position and calls save() after the modal dialog closes, however the
   * dialog was closed.
   */
  public void editMeasurePos(MeasurePos measurePos)
  {
    AddressMeasureDialog dialog = new AddressMeasureDialog(frame, address, measurePos);
    dialog.setBounds(frame.getX() + 100, frame.getY() + 50, 800, 600);
    dialog.setModal(true);
    dialog.setVisible(true);
    try
    {
     measurePos.store();
    }
    catch (Exception e)
    {
     e.printStackTrace();
    }
    try
    {
      save();
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  private class NeueMessstelleButtonActionListener implements ActionListener
  {
    public void actionPerformed(ActionEvent e)
    {
      newMeasurePos();
    }
  }

  /**
   * The local frame is the new chart window. The panel's own frame, reached through this.frame,
   * only gives the offset. The chart window is not modal.
   */
  public void chart()
  {
     AddressChartFrame frame = new AddressChartFrame(address);
     frame.setBounds(this.frame.getX() + 50, this.frame.getY() + 50, 900, 650);
     frame.setVisible(true);
  }

  /**
   * Routes the chart button to chart(), which can also be called directly.
   */
  private class ChartButtonActionListener implements ActionListener
  {
    public void actionPerformed(ActionEvent e)
    {
      chart();
    }
  }

  /**
   * Routes the M-Bus channel button to selectMBusChannel, which can also be called directly.
   */
  private class MbuskanalButtonActionListener implements ActionListener
  {
    public void actionPerformed(ActionEvent e)
    {
      selectMBusChannel();
    }
  }
}
