/*
 * Table of location devices for the device search, set up for a LocationTableModel: it sets a
 * sorter on the connection address column, left-aligns row numbers and fixes some column widths. A
 * right-click popup with Ctrl shortcuts offers copy, save, print and moving devices, and each item
 * reaches actionPerformed through its action command. Copying and moving work on the devices of
 * the selected rows. After a move, the factory, the search panel and the main frame are told to
 * reload.
 */
package frontoffice.Gui.Communication.Search;

import frontoffice.Database.Communication.Device;
import frontoffice.Database.Communication.LocationDevice;
import frontoffice.Database.DBFactory;
import frontoffice.Database.DBObjectList;
import frontoffice.Gui.Common.MyBasicTable;
import frontoffice.Gui.Communication.SearchChannel.MoveDeviceDialog;
import frontoffice.Gui.MainFrame;
import frontoffice.Gui.Tools.ClipBoard;

import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.print.PrinterException;
import java.util.ArrayList;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

public class LocationTable extends MyBasicTable {

  public static final int STRING     = 1;

  public static final int DATE       = 2;

  public static final int TIMESTAMP  = 3;

  public static final int BIGDECIMAL = 4;

  public static final int DOUBLE     = 5;

  /**
   * moveDevice passes this to the move dialog and uses it to flag the reload.
   */
  DBFactory factory = null;

  /**
   * Told to refresh after devices are moved.
   */
  DeviceSearchPanel panel = null;


  private static final long serialVersionUID = 7153698621449681107L;


  /**
   *
   *
   *
   * Constructor.
   *
   *
   * @param factory
   *          The factory to use
   *
   * @param panel
   *          The DeviceSearchPanel
   */

  public LocationTable(DBFactory factory, DeviceSearchPanel panel) {

    this.factory = factory;

    this.panel = panel;

  }


  public String getToolTipText(MouseEvent event) {

    return "";

  }


  public void lostOwnership(Clipboard c, Transferable t) {

  }


  public void setModel(TableModel m) {

    super.setModel(m);

    if (m instanceof LocationTableModel) {

      // Column 8 is the connection address column of LocationTableModel.
      this.setIPSorter(8);

      DefaultTableCellRenderer leftRenderer = new DefaultTableCellRenderer();

      leftRenderer.setHorizontalAlignment(SwingConstants.LEFT);

      // Align the row numbers to the left
      this.getColumnModel().getColumn(0).setCellRenderer(leftRenderer);

      initColumnSizes();

    }

  }


  /**
   *
   * Init column sizes of the table.
   *
   *
   */

  public void initColumnSizes() {

    // Column 12 is the last data time; the model has 13 columns, so every index used here exists.
    this.setAutoResizeMode(AUTO_RESIZE_NEXT_COLUMN);

    TableColumn column = null;

    column = this.getColumnModel().getColumn(0);

    column.setPreferredWidth(25);

    column = this.getColumnModel().getColumn(1);

    column.setPreferredWidth(150);

    column = this.getColumnModel().getColumn(2);

    column.setPreferredWidth(120);

    column = this.getColumnModel().getColumn(12);

    column.setPreferredWidth(90);

  }


  public void copyObjectsToClipboard() {

    // With rows selected, copies their devices; with none selected, copies the device of every row
    // in the model.
    int selected[] = this.getRealSelectedRows();

    ArrayList<Object> list = new ArrayList<Object>();

    LocationTableModel model = (LocationTableModel)this.getModel();

    if (selected != null && selected.length > 0) {

      for (int i : selected) {

        list.add(model.getRow(i).getDevice());

      }

    } else {

      for (LocationDevice s : model.values()) {

        list.add(s.getDevice());

      }

    }

    ClipBoard.addToClip(list);

  }


  public void initPopup() {

    // Each item's action command picks its branch in actionPerformed, and the accelerators give
    // the items Ctrl+C, Ctrl+S, Ctrl+P and Ctrl+M.
    popUpMenu = new JPopupMenu();

    JMenuItem m1 = new JMenuItem("Kopieren");

    m1.setActionCommand("copy");

    m1.addActionListener(this);

    JMenuItem m2 = new JMenuItem("Speichern");

    m2.addActionListener(this);

    m2.setActionCommand("save");

    JMenuItem m3 = new JMenuItem("Drucken");

    m3.addActionListener(this);

    m3.setActionCommand("print");

    JMenuItem m4 = new JMenuItem("Gerät verschieben");

    m4.addActionListener(this);

    m4.setActionCommand("movedevice");

    popUpMenu.add(m1);

    popUpMenu.add(m2);

    popUpMenu.add(m3);

    popUpMenu.add(m4);

    m1.setAccelerator(KeyStroke.getKeyStroke(
        KeyEvent.VK_C, ActionEvent.CTRL_MASK));

    m2.setAccelerator(KeyStroke.getKeyStroke(
        KeyEvent.VK_S, ActionEvent.CTRL_MASK));

    m3.setAccelerator(KeyStroke.getKeyStroke(
        KeyEvent.VK_P, ActionEvent.CTRL_MASK));

    m4.setAccelerator(KeyStroke.getKeyStroke(
        KeyEvent.VK_M, ActionEvent.CTRL_MASK));

    add(popUpMenu);

    addMouseListener(new MouseAdapter() {
      public void mousePressed(MouseEvent e) {

        // The menu opens on a mouse press whose modifiers include the third button.
        if ((e.getModifiers() & MouseEvent.BUTTON3_MASK) == MouseEvent.BUTTON3_MASK) {

          showPopUpMenu(e);

        }

      }
    });

  }


  public void actionPerformed(ActionEvent e) {

    String s = e.getActionCommand();

    if (s.equals("copy")) {

      this.copyToClipboard();

    } else if (s.equals("save")) {

      this.saveToFile(".");

    } else if (s.equals("print")) {

      // Print and move errors are printed and not shown to the user.
      try {

        this.print();

      } catch (PrinterException e1) {

        e1.printStackTrace();

      }

    } else if (s.equals("movedevice")) {

      try {

        this.moveDevice();

      } catch (Exception e1) {

        e1.printStackTrace();

      }

    }

  }


  /**
   * Move selected device to a different location.
   *
   * @throws Exception
   *           in case of a database error
   */

  public void moveDevice() throws Exception {

    int selected[] = this.getRealSelectedRows();

    // Devices are collected from every selected row with addDistinct; with no row selected, the
    // dialog gets an empty list.
    DBObjectList<Device> list = new DBObjectList<Device>();

    LocationTableModel model = (LocationTableModel)this.getModel();

    if (selected != null && selected.length > 0) {

      for (int i : selected) {

        list.addDistinct(model.getRow(i).getDevice());

      }

    }

    MoveDeviceDialog d = new MoveDeviceDialog(
        MainFrame.getDefault(), factory, list);

    // The reloads below run after setVisible returns, whether or not anything was moved.
    d.setVisible(true);

    factory.setLocationDeviceChannelHasToReload(true);

    panel.doChange();

    MainFrame.getDefault().reload();

  }


}
