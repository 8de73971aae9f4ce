/*
 * Shows a channel's M-Bus data assignments in a table backed by ChannelMBusRelTableModel. It
 * offers the operations the panel calls: add a row from MBusData, delete the selected row, store
 * all rows, and select a row that matches a given one. BigDecimal cells render and edit
 * right-aligned with exactly four fraction digits, and Date cells use the pattern dd.MM.yyyy
 * HH:mm. A popup entry copies the selected device's name and description into the selected row.
 */
package frontoffice.Gui.Communication.MBusRel;

import frontoffice.Database.Communication.Channel;
import frontoffice.Database.Communication.ChannelMBusRel;
import frontoffice.Database.Communication.MBusData;
import frontoffice.Database.Communication.MBusDevice;
import frontoffice.Gui.Common.MyBasicTable;
import frontoffice.Gui.System.ErrorHandler;
import frontoffice.Gui.Tools.BDCellEditor;
import frontoffice.Gui.Tools.BDCellRenderer;
import frontoffice.Gui.Tools.DateCellEditor;
import frontoffice.Gui.Tools.DateCellRenderer;

import java.awt.ComponentOrientation;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.math.BigDecimal;
import java.text.NumberFormat;
import java.util.Date;
import java.util.ResourceBundle;

import javax.swing.JMenuItem;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.TableColumn;

public final class ChannelMBusRelTable extends MyBasicTable
{

  private static final long serialVersionUID = 929118427890111156L;
  static ResourceBundle res = ResourceBundle.getBundle("res.frontoffice.Gui.Communication.Res");
  
  ChannelMBusRelTableModel model = null;
  Channel channel = null;
  boolean isIn = true;

  public ChannelMBusRelTable(Channel channel)
  {

    // If building the model fails, the error is only printed, and the renderers and popup are
    // still installed.
    try
    {
      this.channel = channel;
      model = new ChannelMBusRelTableModel(channel);
      this.setModel(model);
      this.setFont(new Font("Dialog", 0, 13));
    }
    catch (Exception ex)
    {
      ex.printStackTrace();
    }
    
    // Format für BigDecimal-Eingabe
    NumberFormat n = NumberFormat.getInstance();
    n.setGroupingUsed(false);
    // Setting both the minimum and the maximum to 4 forces four digits, so 1.5 shows as 1.5000.
    n.setMinimumFractionDigits(4);
    n.setMaximumFractionDigits(4);

    BDCellRenderer renderer = new BDCellRenderer(n);
    renderer.setHorizontalTextPosition(SwingConstants.RIGHT);
    renderer.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
    this.setDefaultRenderer(BigDecimal.class, renderer);
    BDCellEditor editor = new BDCellEditor(n);
    editor.setHorizontalAlignment(SwingConstants.RIGHT);
    editor.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
    this.setDefaultEditor(BigDecimal.class, editor);

    // zum Datum darstellen und editieren
    this.setDefaultRenderer(Date.class, new DateCellRenderer("dd.MM.yyyy HH:mm"));
    DateCellEditor dateEditor = new DateCellEditor("dd.MM.yyyy HH:mm");
    this.setDefaultEditor(Date.class, dateEditor);
    initPopup();
    initColumnSizes();
  }

  public void copyObjectsToClipboard()
  {

  }

  public void initColumnSizes()
  {
    // Only the first column gets a width, 120 px preferred and minimum; resizing takes space from
    // the next column.
    this.setAutoResizeMode(JTable.AUTO_RESIZE_NEXT_COLUMN);
    TableColumn column = null;

    column = this.getColumnModel().getColumn(0);
    column.setPreferredWidth(120);
    column.setMinWidth(120);

  }

  public ChannelMBusRelTableModel getChannelMBusRelTableModel()
  {
    return model;
  }

  public Channel getChannel()
  {
    return channel;
  }

  /**
   * Both selection getters return null when getRealSelectedRow is negative.
   */
  public ChannelMBusRel getChannelMBusRel()
  {
    int i = getRealSelectedRow();
    ChannelMBusRel channelMBusRel = null;
    if (i >=0)
    {
      channelMBusRel = model.getRow(i).getChannelMBusRel();
    }
    return channelMBusRel;
  }

  public MBusDevice getMBusDevice()
  {
    int i = getRealSelectedRow();
    MBusDevice mBusDevice = null;
    if (i >=0)
    {
    	mBusDevice = model.getRow(i).getMBusDevice();
    }
    return mBusDevice;
  }

  public void createNewChannelMBusRel(MBusData mBusData, long from)
  {

    model.createNew(mBusData,from);
    model.fireTableDataChanged(); // sonst wird Änderung nicht sichtbar

  }

  public void delMPDataMPMBusRel()
  {
    int i = getRealSelectedRow();
    ChannelMBusRel channelMBusRel = null;
    // Only a selected row that the model reports editable in column 0 is removed. A persisted
    // relation is force-deleted first, and the row leaves the model even if that delete fails, in
    // which case the failure is only reported.
    if ((i >=0)&&(model.isCellEditable(i,0)))
    {
      channelMBusRel = model.getRow(i).getChannelMBusRel();
      if ((channelMBusRel!=null)&&(channelMBusRel.exists()))
      {
	      try
	      {
	        channelMBusRel.forceDelete();
	      }
	      catch (Exception e)
	      {
	    	  ErrorHandler.getDefault().add(e);
	      }
      }
      model.removeRow(i);
      model.fireTableDataChanged(); // sonst wird Löschen nicht sichtbar
    }
  }

  public int markRow(ChannelMBusRelRow row)
  {
    ChannelMBusRelRow row2 = null;
    int index = -1;
    // Loop Abbruch wenn gefunden
    for (int i = 0;(i<model.values().size())&&(index == -1);++i)
    {
      row2 = model.getRow(i);
      if (row2.equals(row))
        index = i;
    }
    if (index >= 0)
      setRowSelectionInterval( index, index );
    return index;
  }

  public void storeChannelMBusRels() throws Exception
  { // Speichert alle Daten die in der Tabelle eingetragen sind
    // Exceptions from the model propagate to the caller, which in the panel rethrows them
    // unchecked.
    model.store();
    model.fireTableDataChanged();
  }

  @Override
  public void initPopup()
  {
	  super.initPopup();
	  // Füge Popup-Option für "Daten übernehmen" und Handler hinzu
	  JMenuItem m1 = new JMenuItem("Daten übernehmen");
	  // The table itself listens for this command in actionPerformed below.
	  m1.setActionCommand("readData");
	  m1.addActionListener(this);
	  popUpMenu.add(m1);
  }

  @Override
  public void actionPerformed(ActionEvent e)
  {
	  super.actionPerformed(e);
	  String s = e.getActionCommand();
	  // Without a selected device, the readData command does nothing beyond the base handling.
	  MBusDevice mBusDevice = getMBusDevice();
	  if (s.equals("readData")&&mBusDevice!=null)
	  {
		  try
		  {
			  int i = this.getRealSelectedRow();
			  // Copies the device name and description into model columns 1 and 4 of the selected
			  // row.
			  model.setValueAt(mBusDevice.getName(), i, 1);
			  model.setValueAt(mBusDevice.getDescription(), i, 4);
		  }
		  catch (Exception ex)
		  {
			  ex.printStackTrace();
		  }
	  }
  }
  
}
