/*
 * Lists the jobs of one job type, loaded by JobTableModel, and colours each row from the mark
 * array: red for a job with an error, yellow for an error whose last run was OK. mark is indexed
 * by model row, so it must be rebuilt through initError after every change to the model's rows, as
 * createNewJob and delJob do, because prepareRenderer reads it for each painted cell. BigDecimal
 * and Date values get fixed formats, columns get fixed widths, and a popup menu can switch the
 * main frame to the report or monitoring behind the selected job.
 */
package frontoffice.Gui.Service.JobState;

import frontoffice.Database.Communication.Device;
import frontoffice.Database.DBFactory;
import frontoffice.Database.Service.Job;
import frontoffice.Gui.Common.MyBasicTable;
import frontoffice.Gui.MainFrame;
import frontoffice.Gui.Monitoring.MonitoringPanel;
import frontoffice.Gui.Reporting.ReportPanel;
import frontoffice.Gui.Tools.BDCellEditor;
import frontoffice.Gui.Tools.BDCellRenderer;
import frontoffice.Gui.Tools.DateCellEditor;
import frontoffice.Gui.Tools.DateCellRenderer;

import java.awt.Color;
import java.awt.Component;
import java.awt.ComponentOrientation;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.math.BigDecimal;
import java.text.NumberFormat;
import java.util.Date;
import java.util.Vector;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

public final class JobTable extends MyBasicTable implements CellEditorListener {

  private static final long serialVersionUID = -5173334668799252033L;
  JobTableModel model = null;
  DBFactory factory = null;
  /**
   * Holds one entry per model row: 0 for no colour, ERROR or NO_GAPS.
   */
  public int[] mark = null;
  int ERROR = 1;
  int NO_GAPS = 2;
  int NO_LOGS = 3;
  JobStateDialog dialog = null;

  /**
   * The type number goes to the model, which picks the jobs to show; if the model fails, the error
   * is printed and the renderers and editors are still installed.
   */
  public JobTable(JobStateDialog dialog, DBFactory factory, int jopType) {
    try {
      this.dialog = dialog;
      this.factory = factory;
      model = new JobTableModel(factory, jopType);
      setModel(model);
      initError();
      
      setFont(new Font("Dialog", Font.PLAIN, 13));
      setRowHeight(18);
      
    } catch (Exception ex) {
      ex.printStackTrace();
    }
    
    java.text.NumberFormat n = java.text.NumberFormat.getInstance();
    n.setGroupingUsed(false);
    // No grouping and exactly four decimals, so 1234.5 is shown as 1234.5000 with the default
    // locale's decimal sign.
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

    // Dates are shown and edited day first, with hours, minutes and seconds.
    setDefaultRenderer(Date.class, new DateCellRenderer("dd.MM.yyyy HH:mm:ss"));
    DateCellEditor dateEditor = new DateCellEditor("dd.MM.yyyy HH:mm:ss");
    setDefaultEditor(Date.class, dateEditor);
    
    initColumnSizes();
  }

  /**
   * Walks the rows in the order of model.values(): rows without error, with an error but last run
   * OK, and with an error give mark 0, 2 and 1.
   */
  public void initError() {
    Vector<JobRow> list = model.values();
    int i = 0;
    mark = new int[list.size()];
    for (JobRow row : list) {
      if (row.hasError()) {
        if (row.isLastOK()) {
          mark[i] = NO_GAPS;
        } else {
          mark[i] = ERROR;
        }
      }
      i++;
    }
  }

  public void initColumnSizes() {
    // AUTO_RESIZE_OFF keeps these widths; a table wider than its viewport scrolls sideways instead
    // of shrinking.
    this.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
    TableColumn column = null;
    int headerWidth = 0;
    int cellWidth = 0;
    for (int i = 0; i < this.getColumnModel().getColumnCount(); i++) {
      column = this.getColumnModel().getColumn(i);
      if (i == 0) {
        headerWidth = 400;
        cellWidth = 400;
      } else if (i == 1 || i == 2) {
        headerWidth = 100;
        cellWidth = 100;
      } else if (i == 3) {
        headerWidth = 130;
        cellWidth = 130;
      } else if (i == 4) {
        headerWidth = 140;
        cellWidth = 140;
      } else if (i == 5) {
        headerWidth = 140;
        cellWidth = 140;
      } else if (i == 6) {
        headerWidth = 200;
        cellWidth = 200;
      } else if (i == 8) {
        headerWidth = 100;
        cellWidth = 100;
      } else {
        headerWidth = 50;
        cellWidth = 50;
      }
      column.setPreferredWidth(Math.max(headerWidth,cellWidth));
      // The minimum is 10 px above the preferred width, e.g. column 0 prefers 400 but needs 410;
      // column 7 and any beyond column 8 get 50 and 60.
      column.setMinWidth(Math.max(headerWidth,cellWidth)+10);
    }
  }

  public JobTableModel getJobTableModel(){return model;}

  public DBFactory getFactory(){return factory;}

  public void editingStopped(ChangeEvent changeEvent) {
    super.editingStopped(changeEvent);
  }

  /**
   * Returns null when no row is selected.
   */
  public Job getJob()
  {
    int i = getRealSelectedRow();
    Job jobData = null;
    if (i >= 0)
    {
      jobData = model.getRow(i).getJob();
    }
    return jobData;
  }


  public void createNewJob(Device device)
  {
    model.createNew(device);
    initError();
  }


  /**
   * Deletes the job from the database only if it exists there; the row leaves the model even when
   * the job was never stored or its deletion threw.
   */
  public void delJob()
  {
    int i = getRealSelectedRow();
    Job job = null;
    if (i >= 0) {
      job = model.getRow(i).getJob();
      if (job != null && job.exists()) {
        try {
          job.forceDelete();
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
      model.removeRow(i);
      model.fireTableDataChanged();
      initError();
    }
  }

  public void storeJobs() throws Exception {
    model.store();
  }
  
  /**
   * Colours only unselected cells, so a selected row keeps the selection colours.
   */
  public Component prepareRenderer(TableCellRenderer renderer, int rowIndex, int vColIndex) {
    Component c = super.prepareRenderer(renderer, rowIndex, vColIndex);
    // Sorting can reorder view rows, and mark follows model order, so the view row is converted
    // first.
    int i = convertRowIndexToModel(rowIndex);
    if (mark[i] == ERROR && !isCellSelected(rowIndex, vColIndex)) {
      c.setBackground(Color.red);
    } else if (mark[i] == NO_GAPS && !isCellSelected(rowIndex, vColIndex)) {
      c.setBackground(Color.yellow);
    } else if (!isCellSelected(rowIndex, vColIndex)) {
      c.setBackground(Color.white);
      c.setForeground(Color.black);
    }
    return c;
  }
  
  public void copyObjectsToClipboard() {
}
  
  /**
   * Fills the inherited popUpMenu and miShowSource fields; each item sends its action command to
   * this table's actionPerformed.
   */
  public void initPopup() {
  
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
  	
  	miShowSource = new JMenuItem("Report \u00f6ffnen");
  	miShowSource.addActionListener(this);
  	miShowSource.setActionCommand("opensource");
  	miShowSource.setAccelerator(KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_Q, java.awt.Event.CTRL_MASK));
  	
  	popUpMenu.add(m1);
  	popUpMenu.add(m2);
  	popUpMenu.add(m3);
  	popUpMenu.add(miShowSource);
  	
  	m1.setAccelerator(KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_C, java.awt.Event.CTRL_MASK));
  	m2.setAccelerator(KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_S, java.awt.Event.CTRL_MASK));
  	m3.setAccelerator(KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_P, java.awt.Event.CTRL_MASK));
  	
  	add(popUpMenu);
  	this.addMouseListener(new MouseAdapter() { 
  		public void mousePressed(MouseEvent e) { 
  			// For mouse events the right button sets META_MASK, so only right-button presses open
  			// the menu.
  			if ((e.getModifiers() & java.awt.Event.META_MASK) == java.awt.Event.META_MASK)
  	   			showPopUpMenu(e); 
  			}
  		});
  }
  
  /**
   * Labels the last item by what the selected job refers to, with a report taking precedence over
   * a monitoring, and hides it when there is neither or no row is selected.
   */
  public void showPopUpMenu(MouseEvent e) {
  	
  	JobRow r = getJobRow();
  	if (r != null) { 
  		if (r.getJob().getReport() != null) {
  			miShowSource.setText("Report \u00f6ffnen");
  			miShowSource.setVisible(true);
  		} else if (r.getJob().getMonitoring() != null) {
  			miShowSource.setText("\u00dcberwachung \u00f6ffnen");
  			miShowSource.setVisible(true);
  		} else {
  			miShowSource.setVisible(false);	
  		} 
  	} else {
  			if (miShowSource != null) miShowSource.setVisible(false);
  	}	
  	
  	popUpMenu.show((Component)e.getSource(), e.getX(), e.getY());
  }
  
  /**
   * The superclass handles the other commands first; only "opensource" is handled here.
   */
  public void actionPerformed(ActionEvent e) {
  	
  	super.actionPerformed(e);
  	
  	String s = e.getActionCommand();
  	
  	if( s.equals("opensource") ) openSource();
  }
  
  /**
   * Returns null when no row is selected or the lookup throws, after printing the exception.
   */
  public JobRow getJobRow() {
  	
  	JobRow r = null;
  	try {	
  		int i = getRealSelectedRow();
  		if ( i >= 0 ) r = model.getRow(i);
  	} catch(Exception ex) {ex.printStackTrace();}
  		return r;
  }
  
  /**
   * Switches the main frame to the report or monitoring panel, opens the job's item there and then
   * disposes the job dialog; a job with neither is left alone.
   */
  public void openSource() {
  	
  	try {	
  		JobRow r = getJobRow();
  		if (r != null) {
  			MainFrame m = MainFrame.getDefault();
  			if (r.getJob().getReport() != null) {
  				ReportPanel p = m.changeToReportPanel();
  				p.openReport(r.getJob().getReport());
  				dialog.dispose();
  			} else if (r.getJob().getMonitoring() != null) {
  				MonitoringPanel p = m.changeToMonitoringPanel();
  				p.openMonitoring(r.getJob().getMonitoring());
  				dialog.dispose();
  			}
  		}	
  	} catch(Exception ex) {ex.printStackTrace();}
  		
  }

}
