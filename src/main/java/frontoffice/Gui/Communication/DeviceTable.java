/*
 * Table of devices with a copy action, a right-click popup, in-place sorting and column sizing.
 * Copy, from the C key or the popup item, puts the DeviceTableModel's devices for the selected
 * rows into the application's ClipBoard. Both sort methods classify the column with getColType()
 * and then reorder the model itself by swapping whole rows through setValueAt, so the model must
 * accept writes to every cell. initColumnSizes() sizes columns from header and column-name widths,
 * while initColumnSizesData() only changes the resize mode.
 */
package frontoffice.Gui.Communication;

import frontoffice.Gui.Common.MyBasicTable;
import frontoffice.Gui.System.ErrorHandler;
import frontoffice.Gui.Tools.BDCellEditor;
import frontoffice.Gui.Tools.BDCellRenderer;
import frontoffice.Gui.Tools.ClipBoard;

import java.awt.Component;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.math.BigDecimal;
import java.sql.Timestamp;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.ResourceBundle;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

public class DeviceTable
extends MyBasicTable
implements ClipboardOwner,
KeyListener, ActionListener {

  private static final long serialVersionUID = -236349487569766524L;

  static ResourceBundle res = ResourceBundle.
                                     getBundle("res.frontoffice.Gui.Communication.Res");

  /**
   * Column type codes returned by getColType(); 0 means no sort comparison applies.
   */
  public static final int STRING = 1;
  public static final int DATE = 2;
  public static final int TIMESTAMP = 3;
  public static final int BIGDECIMAL = 4;
  public static final int DOUBLE = 5;
  javax.swing.JPopupMenu popUpMenu = null;

  /**
   * Both constructors install the same key listener, popup and BigDecimal renderer and editor.
   * This one reports jbInit() errors through ErrorHandler, the no-arg one prints them.
   */
  public DeviceTable(TableModel model)
  {
    super(model);
    this.addKeyListener(this);
    initPopup();
 	NumberFormat n = NumberFormat.getInstance();
	// Grouping off, so a value like 12345 is shown and edited without a thousands separator.
	n.setGroupingUsed(false);
	this.setDefaultRenderer(BigDecimal.class,new BDCellRenderer(n));
	this.setDefaultEditor(BigDecimal.class, new BDCellEditor(n));    
    
    try
    {
      jbInit();
    }
    catch (Exception e)
    {
      ErrorHandler.getDefault().add(e);
    }
  }

  public DeviceTable()
  {
    this.addKeyListener(this);
    initPopup();
 	NumberFormat n = NumberFormat.getInstance();
	n.setGroupingUsed(false);
	this.setDefaultRenderer(BigDecimal.class,new BDCellRenderer(n));
	this.setDefaultEditor(BigDecimal.class, new BDCellEditor(n));    
    try
    {
      jbInit();
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  @Override
  public void initColumnSizes()
  {
    // With auto-resize off, the preferred widths set below stay as set and the table can scroll
    // horizontally.
    this.setAutoResizeMode(this.AUTO_RESIZE_OFF);
    TableColumn column = null;
    Component comp = null;
    int headerWidth = 0;
    int cellWidth = 0;
    TableCellRenderer headerRenderer =
        getTableHeader().getDefaultRenderer();

    for (int i = 0; i < this.getColumnModel().getColumnCount(); i++)
    {

      column = this.getColumnModel().getColumn(i);
      // Header width comes from the header renderer. Cell width comes from the column class's
      // renderer drawing the column name at row 0, not from the cell data.
      comp = headerRenderer.getTableCellRendererComponent(
          null, column.getHeaderValue(),
          false, false, 0, 0);
      headerWidth = comp.getPreferredSize().width;

      Class columnClass = this.getModel().getColumnClass(i);
      // Classes whose name contains the bundle's blob text are measured with the String renderer,
      // and that component is then installed as the class's default renderer. The cast holds only
      // when the component is itself a renderer, as with DefaultTableCellRenderer.
      if(columnClass.getName().toLowerCase().indexOf(res.getString("blob")) >= 0)
      {
        comp = this.getDefaultRenderer(String.class)
            .getTableCellRendererComponent(
            this, this.getModel().getColumnName(i),
            false, false, 0, i);
        this.setDefaultRenderer(columnClass,(TableCellRenderer)comp);
      }
      else
      {
        comp = this.getDefaultRenderer(columnClass)
            .getTableCellRendererComponent(
            this, this.getModel().getColumnName(i),
            false, false, 0, i);
      }
      cellWidth = comp.getPreferredSize().width;
      // Date-like classes get at least 100 pixels.
      if((this.getModel().getColumnClass(i).getName()).toLowerCase().
          indexOf(res.getString("date")) > 0 )
      {
        if(cellWidth < 100)
          cellWidth = 100;
      }
      // Example: header 40 and cell 30 give a cell width of 50, a preferred width of 50 and a
      // minimum of 60. TableColumn raises the preferred width to the new minimum, so the column
      // ends at 60.
      if(cellWidth < 50) cellWidth = 50;
      column.setPreferredWidth( Math.max(headerWidth, cellWidth) );
      column.setMinWidth(Math.max(headerWidth, cellWidth)+10);
    }
  }

  /**
   * Wird beim Entfernen des Contents von der Zwischenablage aufgerufen.
   */
  public void lostOwnership(Clipboard c, Transferable t)
  {
  }

  /**
   * Replaces the ClipBoard contents with the Device objects of the selected rows, found through
   * getRealSelectedRows(). The cast requires a DeviceTableModel. With no selection, the clip list
   * is cleared and an empty list is added.
   */
  public void copyToClipboard()
  {
    ClipBoard.clearClipList();
    ArrayList<Object> list = new ArrayList<Object>();
    DeviceTableModel model = (DeviceTableModel)this.getModel();
    for(int element : this.getRealSelectedRows())
    {
      list.add(model.getDevice(element));
    }
    ClipBoard.addToClip(list);
  }

  public void initPopup()
  {
    JMenuItem m1 = null;
    popUpMenu = new JPopupMenu();

    m1 = new JMenuItem(res.getString("ausschneiden"));
    // The action command comes from the same bundle key that actionPerformed() compares against.
    m1.setActionCommand(res.getString("copy"));
    m1.addActionListener(this);
    popUpMenu.add(m1);
    this.add(popUpMenu);
    //Add listener to components that can bring up popup menus.
    MouseListener popupListener = new MouseAdapter()
    {
      @Override
      public void mousePressed(MouseEvent e)
      {
        // AWT sets META_MASK in getModifiers() for the right mouse button, so a right-button press
        // or Meta-click opens the popup at the pointer.
        if ((e.getModifiers() & InputEvent.META_MASK) == InputEvent.META_MASK)
        {
          popUpMenu.show((Component) e.getSource(), e.getX(), e.getY());
        }
      }

    };
    this.addMouseListener(popupListener);
    DeviceSelectionModel sm = new DeviceSelectionModel(this);
    this.getColumnModel().addColumnModelListener(sm);
  }

  /**
   * Invoked when a key has been pressed.
   */
  public void keyPressed(KeyEvent e)
  {
    // Any press of C copies, with or without Ctrl.
    if (e.getKeyCode() == KeyEvent.VK_C)
    {
      copyToClipboard();
    }
  }

  /**
   * Invoked when a key has been released.
   */
  public void keyReleased(KeyEvent e)
  {
  }

  /**
   * Invoked when a key has been typed.
   */
  public void keyTyped(KeyEvent e)
  {
  }

  /**
   * Invoked when an action occurs.
   */
  public void actionPerformed(ActionEvent e)
  {
    String s = e.getActionCommand();
    // Matches the command set on the popup item in initPopup().
    if (s.equals(res.getString("copy")))
    {
      copyToClipboard();
    }
  }

  public void copyObjectsToClipboard()
  {
  }

  /**
   * Matches on the lowercased fully qualified class name. indexOf > 0 works because the package
   * prefix keeps a match away from index 0. "date" is tested before "timestamp", and double
   * columns are reported as DOUBLE. Unmatched classes return 0, which leaves the sorts with
   * nothing to compare.
   */
  public int getColType(int col)
  {
    int colType = 0;
    TableModel model = this.getModel();
    if(model.getColumnClass(col).getName().toLowerCase().
                  indexOf("string") > 0)
    {
      colType = STRING;
    }
    else if(model.getColumnClass(col).getName().toLowerCase().
                       indexOf("date") > 0)
    {
      colType = DATE;
    }
    else if(model.getColumnClass(col).getName().toLowerCase().
                       indexOf("timestamp") > 0)
    {
      colType = TIMESTAMP;
    }
    else if(model.getColumnClass(col).getName().toLowerCase().
    		indexOf("bigdecimal") > 0)
    {
      colType = BIGDECIMAL;
    }
    else if(model.getColumnClass(col).getName().toLowerCase().
    		indexOf("double") > 0)
    {
      colType = DOUBLE;
    }
    return colType;
  }

  /**
   * Ascending exchange sort inside the model. Pass s compares row s with each later row and swaps
   * whenever row s is greater, so row s ends with the smallest remaining value. The scan direction
   * over rows s+1..k-1 flips each pass, which changes only the order of comparisons.
   */
  public void sortByColumn(int col)
  {
    TableModel model = this.getModel();
    int colType = getColType(col);
    Object o1 = null;
    Object o2 = null;
    int k = model.getRowCount();
    int startValue = 0;
    int endValue = 0;
    int direction = 1;

    // Trace for 3,1,2: pass 0 scans up, 3>1 swaps to 1,3,2, then 1<2 keeps it. Pass 1 scans down
    // from row 2, and 3>2 swaps to 1,2,3.
    for (int s = 0; s < k - 1; s++)
    {
      o1 = model.getValueAt(s, col);
      // Null strings compare as empty. Other null values skip the comparison, so a null in row s
      // stays there for the whole pass.
      if(colType == STRING && o1 == null)
      {
        o1 = "";
      }
      if(direction == 1)
      {
        startValue = s+1;
        endValue = k;
      }
      else
      {
        // The downward scan stops before row s, so its last comparison is with row s+1.
        startValue = k-1;
        endValue = s;
      }

      for (int v = startValue; v != endValue; v = v + direction)
      {
        o2 = model.getValueAt(v, col);
        if(colType == STRING && o2 == null)
        {
          o2 = "";
        }

        if(o1 != null && o2 != null)
        {
          if (colType == STRING)
          {
            if( ( (String) o1).compareToIgnoreCase( (String) o2)>0)
            {
              swap(s, v);
              // Row s now holds o2, so later comparisons in this pass use the new value.
              o1 = o2;
            }
          }
          else if (colType == DATE)
          {
            if ( ( (java.util.Date) o1).compareTo( ( (java.util.Date) o2)) > 0)
            {
              swap(s, v);
              o1 = o2;
            }
          }
          else if (colType == DOUBLE )
          {
            if ( ( (Double) o1).compareTo( ( (Double) o2)) > 0)
            {
              swap(s, v);
              o1 = o2;
            }
          } else if (colType == BIGDECIMAL )
          {
            if ( ( (BigDecimal) o1).compareTo( ( (BigDecimal) o2)) > 0)
            {
              swap(s, v);
              o1 = o2;
            }
          }
          else if (colType == TIMESTAMP)
          {
            if ( ( (Timestamp) o1).compareTo( ( (Timestamp) o2)) > 0)
            {
              swap(s, v);
              o1 = o2;
            }
          }
        }
      }
      direction = direction * -1;
    }
    this.repaint();
  }

  /**
   * Descending version of sortByColumn(): swaps when row s is smaller, so pass s puts the largest
   * remaining value in row s. Direction is never flipped here, so every pass scans upward and the
   * else branch is not reached.
   */
  public void sortByColumnDec(int col)
  {
    TableModel model = this.getModel();
    int colType = getColType(col);
    Object o1 = null;
    Object o2 = null;
    int k = model.getRowCount();
    int startValue = 0;
    int endValue = 0;
    int direction = 1;

    for (int s = 0; s < k - 1; s++)
    {
      o1 = model.getValueAt(s, col);
      if(colType == STRING && o1 == null)
      {
        o1 = "";
      }
      if(direction == 1)
      {
        startValue = s+1;
        endValue = k;
      }
      else
      {
        startValue = k-1;
        endValue = s+1;
      }

      for (int v = startValue; v != endValue; v = v + direction)
      {
        o2 = model.getValueAt(v, col);
        if(colType == STRING && o2 == null)
        {
          o2 = "";
        }

        if(o1 != null && o2 != null)
        {
          if (colType == STRING)
          {
            if( ( (String) o1).compareToIgnoreCase( (String) o2)<0)
            {
              swap(s, v);
              o1 = o2;
            }
          }
          else if (colType == DATE)
          {
            if ( ( (java.util.Date) o1).compareTo( ( (java.util.Date) o2)) < 0)
            {
              swap(s, v);
              o1 = o2;
            }
          }
          else if (colType == DOUBLE )
          {
            if ( ( (Double) o1).compareTo( ( (Double) o2)) < 0)
            {
              swap(s, v);
              o1 = o2;
            }
          } else if (colType == BIGDECIMAL )
          {
            if ( ( (BigDecimal) o1).compareTo( ( (BigDecimal) o2)) < 0)
            {
              swap(s, v);
              o1 = o2;
            }
          }
          else if (colType == TIMESTAMP)
          {
            if ( ( (Timestamp) o1).compareTo( ( (Timestamp) o2)) < 0)
            {
              swap(s, v);
              o1 = o2;
            }
          }
        }
      }
    }
    this.repaint();
  }

  /**
   * Exchanges rows i and k column by column through getValueAt and setValueAt. This changes the
   * model's data, not just the view, with two writes per column. A model that ignores setValueAt
   * for a column leaves those cells unswapped.
   */
  protected void swap(int i, int k)
  {
    Object b = null;
    TableModel model = this.getModel();
    for (int j = 0; j < model.getColumnCount(); j++)
    {
      b = model.getValueAt(i, j);
      model.setValueAt(model.getValueAt(k, j), i, j);
      model.setValueAt(b, k, j);
    }
  }

  private void jbInit() throws Exception
  {

    // Only ancestorAdded is forwarded, to this_ancestorAdded(), which has an empty body.
    this.addAncestorListener(new AncestorListener()
    {

      @Override
      public void ancestorAdded(AncestorEvent e)
      {
        this_ancestorAdded(e);
      }

      @Override
      public void ancestorMoved(AncestorEvent e)
      {
      }

      @Override
      public void ancestorRemoved(AncestorEvent e)
      {
      }
    });
  }

  void this_ancestorAdded(AncestorEvent e)
  {
  }

  public void initColumnSizesData()
  {
    // With AUTO_RESIZE_NEXT_COLUMN, dragging a column border resizes only the neighbouring column
    // and keeps the total width.
    this.setAutoResizeMode(this.AUTO_RESIZE_NEXT_COLUMN);
  }
}
