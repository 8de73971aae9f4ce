/*
 * JTable over MailLogTableModel for the mail log dialog. The constructor installs the model, sets
 * number and date renderers and editors, and fixes the column widths. The range getters and setter
 * pass through to the model, which refetches on each change. A popup menu sends its commands to
 * actionPerformed; everything is passed to the superclass first, and "opensource" switches the
 * main frame to the report or monitoring panel of the selected entry and disposes the dialog.
 */
package frontoffice.Gui.Service.MailLog;

import frontoffice.Database.Common.MailLog;
import frontoffice.Database.DBFactory;
import frontoffice.Gui.Common.MyBasicTable;
import frontoffice.Gui.MainFrame;
import frontoffice.Gui.Monitoring.MonitoringPanel;
import frontoffice.Gui.Reporting.ReportPanel;
import frontoffice.Gui.Tools.BDCellEditor;
import frontoffice.Gui.Tools.BDCellRenderer;
import frontoffice.Gui.Tools.DateCellEditor;
import frontoffice.Gui.Tools.DateCellRenderer;

import java.awt.ComponentOrientation;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.math.BigDecimal;
import java.text.NumberFormat;
import java.util.Date;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.event.CellEditorListener;
import javax.swing.table.TableColumn;

public final class MailLogTable extends MyBasicTable implements CellEditorListener
{
    private static final long serialVersionUID = -5173334668799252033L;
    MailLogTableModel model = null;
    DBFactory factory = null;
    MailLogDialog dialog = null;
    
    public MailLogTable(MailLogDialog dialog,DBFactory factory)
    {
	super();
	
	// If creating the model fails, the exception is only printed and construction continues with
	// the renderer and column setup below.
	try
	{
	    this.dialog = dialog;
	    this.factory = factory;
	    
	    model = new MailLogTableModel(factory);
	    setModel(model);
	    
	    setFont(new Font("Dialog", 0, 13));
	    setRowHeight(18);
	}
	catch (Exception ex)
	{
	    ex.printStackTrace();
	}

	// One format serves both the BigDecimal renderer and editor: four fixed decimals and no
	// grouping, so 1234.5 appears as 1234.5000, with the default locale's decimal separator.
	NumberFormat n = NumberFormat.getInstance();
	n.setGroupingUsed(false);
	n.setMinimumFractionDigits(4);
	n.setMaximumFractionDigits(4);
	BDCellRenderer renderer = new BDCellRenderer(n);
	renderer.setHorizontalTextPosition(SwingConstants.RIGHT);
	renderer.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
	setDefaultRenderer(BigDecimal.class, renderer);
	
	BDCellEditor editor = new BDCellEditor(n);
	editor.setHorizontalAlignment(SwingConstants.RIGHT);
	editor.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
	setDefaultEditor(BigDecimal.class, editor);
	
	// Date cells are shown and edited with day, month, four-digit year, and 24-hour time to the
	// second.
	setDefaultRenderer(Date.class, new DateCellRenderer("dd.MM.yyyy HH:mm:ss"));
	DateCellEditor dateEditor = new DateCellEditor("dd.MM.yyyy HH:mm:ss");
	setDefaultEditor(Date.class, dateEditor);
	
	
	initColumnSizes();
    }
    
    public void copyObjectsToClipboard()
    {
	
    }
    
    public long getFrom()
    {
	return model.getFrom();
    }
    
    public long getTill()
    {
	return model.getTill();
    }
    
    /**
     * The model reloads its entries for the new range and fires a data change, so the table
     * repaints.
     */
    public void setFromTill(long from, long till)
    {
	model.setFromTill(from, till);
    }
    
    /**
     * Auto-resize is off, so these widths stay fixed and the pane scrolls sideways; the nine
     * widths add up to 1590 pixels, which fits in the dialog's 1620-pixel width. Indexes 0 to 8
     * must exist in the model, or getColumn throws.
     */
    public void initColumnSizes() 
    {
	setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
	TableColumn column = null;
	int headerWidth = 0;
	int cellWidth = 0;

	column = getColumnModel().getColumn(0);
	column.setPreferredWidth(130);
	column = getColumnModel().getColumn(1);
	column.setPreferredWidth(220);
	column = getColumnModel().getColumn(2);
	column.setPreferredWidth(220);
	column = getColumnModel().getColumn(3);
	column.setPreferredWidth(180);
	column = getColumnModel().getColumn(4);
	column.setPreferredWidth(80);
	column = getColumnModel().getColumn(5);
	column.setPreferredWidth(80);
	column = getColumnModel().getColumn(6);
	column.setPreferredWidth(130);
	column = getColumnModel().getColumn(7);
	column.setPreferredWidth(300);
	column = getColumnModel().getColumn(8);
	column.setPreferredWidth(250);
    }

    public MailLogTableModel getMailLogTableModel()
    {
       return model;
    }
    
    public DBFactory getFactory()
    {
       return factory;
    }
    
    /**
     * Builds four items (copy, save, print, source) with Ctrl+C, Ctrl+S, Ctrl+P and Ctrl+Q
     * accelerators. Each item's action command reaches this table's actionPerformed.
     */
    public void initPopup()
   {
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

     JMenuItem m4 = new JMenuItem("Quelle");
     m4.addActionListener(this);
     m4.setActionCommand("opensource");

     popUpMenu.add(m1);
     popUpMenu.add(m2);
     popUpMenu.add(m3);
     popUpMenu.add(m4);

     m1.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_C, InputEvent.CTRL_MASK));
     m2.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_S, InputEvent.CTRL_MASK));
     m3.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_P, InputEvent.CTRL_MASK));
     m4.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_Q, InputEvent.CTRL_MASK));
     
     add(popUpMenu);
     addMouseListener(new MouseAdapter()
     {
	 public void mousePressed(MouseEvent e)
	 {
	     // Only a press whose modifiers include the right mouse button shows the menu.
	     if ((e.getModifiers() & InputEvent.BUTTON3_MASK) == InputEvent.BUTTON3_MASK)
	     {
		 showPopUpMenu(e);
	     }
	 }
     });
   }
    
    /**
     * The superclass handles its own commands first; only "opensource" has extra handling here.
     */
    public void actionPerformed(ActionEvent e) 
    {
	super.actionPerformed(e);
	
	String s = e.getActionCommand();
	if (s.equals("opensource")) 
	{
	    openSource();
	}
    }
    
    /**
     * Uses the index from getRealSelectedRow, where a negative value means no selection. A report
     * takes precedence over monitoring, matching the order of the source column. The dialog is
     * disposed only when one of the two panels was opened, so an entry with neither leaves it
     * open. Any exception is printed and the dialog stays as it was.
     */
    public void openSource()
    {
       try
       {
          int i = getRealSelectedRow();
          if (i >= 0)
          {
             MainFrame m = MainFrame.getDefault();
             
             MailLog r = model.getRow(i);
             if (r.getReport() != null)
             {
        	ReportPanel p = m.changeToReportPanel();
        	p.openReport(r.getReport());
        	dialog.dispose();
             }
             else  if (r.getMonitoring() != null)
             {
        	MonitoringPanel p = m.changeToMonitoringPanel();
        	p.openMonitoring(r.getMonitoring());
        	dialog.dispose();
             }
          }
       }
       catch (Exception ex)
       {
	   ex.printStackTrace();
       }
    }
    
   
}
