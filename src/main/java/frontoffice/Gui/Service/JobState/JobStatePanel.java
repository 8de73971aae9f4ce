/*
 * Shows the jobs of one job type, chosen in a list on the left, in a table on the right, with a
 * text log of running jobs below. Each completed type selection rebuilds the JobTable through
 * loadTable, and the toolbar buttons act on whichever table is current: save it, delete the
 * selected row, start the selected job, or clear jobs with duplicate names. A started job reports
 * back through writeJobLog, which appends to the log, reloads the table when the text is "fertig"
 * and scrolls the log down. The dialog and factory given to the constructor are handed to every
 * table built here.
 */
package frontoffice.Gui.Service.JobState;

import frontoffice.Database.DBFactory;
import frontoffice.Database.DBObjectList;
import frontoffice.Database.FODebug;
import frontoffice.Database.Service.Job;
import frontoffice.Gui.Common.MyTextArea;
import frontoffice.Gui.Service.JobLogDialog;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.text.BadLocationException;

public class JobStatePanel extends JPanel implements JobStarterListener
{
  /**
   * Created lazily by getSpeichernButton, which jbInit calls once while filling the toolbar.
   */
  private JButton speichernButton;
private static final long serialVersionUID = -6054925826860668773L;
BorderLayout borderLayout1 = new BorderLayout();
  JSplitPane jSplitPane1 = new JSplitPane();
  JPanel jToolBar1 = new JPanel();
  JButton jBClose = new JButton();
  JobTypeList jLJobType = new JobTypeList();
  JPanel jPMain = new JPanel();
  BorderLayout borderLayout2 = new BorderLayout();
  /**
   * Both stay null when the no-argument constructor is used; closing, loading a table and opening
   * a log all rely on them.
   */
  DBFactory factory = null;
  JobStateDialog dialog = null;
  JButton jBStart = new JButton();
  /**
   * Null until a job type is first selected, and replaced by a new instance on every loadTable, so
   * the buttons always act on the latest table.
   */
  JobTable table = null;
  JPanel jPanel1 = new JPanel();
  JScrollPane jScrollPane0 = new JScrollPane();
  JScrollPane jScrollPane1 = new JScrollPane();
  MyTextArea jTAText = new MyTextArea();
  BorderLayout borderLayout3 = new BorderLayout();
  protected final JButton bDelete = new JButton("L\u00f6schen");
  protected final JButton bClear = new JButton("Clear");
  
  public JobStatePanel()
  {
    try
    {
      jbInit();
    }
    catch (Exception exception)
    {
      exception.printStackTrace();
    }
  }
  /**
   * Sets dialog and factory before jbInit so that later handlers can use them; any exception is
   * only printed, leaving a partly built panel.
   */
  public JobStatePanel(JobStateDialog dialog, DBFactory factory)
  {
    try
    {
      this.dialog = dialog;
      this.factory = factory;
      jbInit();
      // Start stays disabled until a type that can be started is selected in the list.
      jBStart.setEnabled(false);
  	  // Clear is built in jbInit either way, but shown only when FODebug.show() returns true.
  	  bClear.setVisible(FODebug.show());
    }
    catch (Exception exception)
    {
      exception.printStackTrace();
    }
  }

  private void jbInit() throws Exception
  {
    setLayout(borderLayout1);
    jBClose.setBounds(680,5,97,23);
    jBClose.setText("Beenden");
    jBClose.addActionListener(new JobStatePanel_jBClose_actionAdapter(this));
    
    jPMain.setLayout(borderLayout2);
    jLJobType.addListSelectionListener(new JobStatePanel_jLJobType_listSelectionAdapter(this));
    
    jBStart.setBounds(169,5,79,23);
    jBStart.setText("Start");
    jBStart.addActionListener(new JobStatePanel_jBStart_actionAdapter(this));
    jPanel1.setPreferredSize(new Dimension(10, 100));
    jPanel1.setLayout(borderLayout3);
    this.add(jSplitPane1,  BorderLayout.CENTER);
    jToolBar1.setPreferredSize(new Dimension(10, 35));
    // With a null layout each button is placed only by its setBounds: Speichern at x 24, Start at
    // 169, Clear at 274, Löschen at 452 and Beenden at 680.
    jToolBar1.setLayout(null);
    jToolBar1.add(getSpeichernButton());
    jToolBar1.add(jBStart);
    bDelete.setBounds(452, 5, 90, 23);
    bDelete.addActionListener(new ActionListener() {
    	public void actionPerformed(ActionEvent e) {
    		delete();
    	}
    });
    jToolBar1.add(bDelete);
    bClear.setBounds(274, 5, 71, 23);
    bClear.addActionListener(new ActionListener() {
    	public void actionPerformed(ActionEvent e) {
    		clear();
    	}
    });
    
    jToolBar1.add(bClear);
    jToolBar1.add(jBClose);
    // "left" and "right" are the JSplitPane constraint strings, putting the type list on the left
    // and the table area on the right.
    jSplitPane1.add(jLJobType, "left");
    jSplitPane1.add(jPMain, "right");
    this.add(jPanel1, BorderLayout.SOUTH);
    jScrollPane1.setViewportView(jTAText);
    this.add(jToolBar1, BorderLayout.NORTH);
    jPanel1.add(jScrollPane1, BorderLayout.CENTER);
    jSplitPane1.setDividerLocation(150);
    jPMain.add(jScrollPane0, BorderLayout.CENTER);
  }

  public void jBClose_actionPerformed(ActionEvent e)
  {
    dialog.dispose();
  }

  public void jLJobType_valueChanged(ListSelectionEvent e)
  {
    // Reacts only to the closing event, with adjusting false, which mouse and keyboard changes
    // both send.
    if (!e.getValueIsAdjusting())
    {
      int s = jLJobType.getSelected();
      // only these job types can be started manually
      if (     s == Job.JOBTYPE_REPORT
            || s == Job.JOBTYPE_MONITORING
            || s == Job.JOBTYPE_READDEVICE )
      {
        jBStart.setEnabled(true);
      } else {
        jBStart.setEnabled(false);
      }
      // Runs for every completed selection change, so the table always shows the jobs of the type
      // now selected.
      loadTable();
    }
  }

  public void loadTable()
  {
    // Invalidating before and validating after the swap makes the scroll pane lay out the new
    // table.
    jScrollPane0.getViewport().invalidate();
    
    table = new JobTable(dialog, factory, jLJobType.getSelected());
    // Each new table needs its own listener so that a double-click on it opens the job log.
    table.addMouseListener(new JobStatePanel_table_mouseAdapter(this));
    
    jScrollPane0.getViewport().removeAll();
    jScrollPane0.setViewportView(table);
    
    jScrollPane0.getViewport().validate();
  }

  public void delete() 
  {
	// Only Yes goes on; No, Cancel or closing the dialog keeps the job, and nothing happens while
	// no type has been selected yet.
	int result = JOptionPane.showConfirmDialog(this, "Job wirlich l\u00f6schen?");
	if(result == JOptionPane.YES_OPTION && table != null)
	{
	  table.delJob();
	}
  }
  public void jBStart_actionPerformed(ActionEvent e)
  {
    // Needs a selected row; the JobStarter gets this panel as its listener next to the selected
    // Job.
    if (table != null && table.getRealSelectedRow() >= 0) {
      Job job = table.getJob();
      JobStarter s = new JobStarter(this, job);
      s.start();
    }
  }

  public void showLog() {
    if (table != null && table.getRealSelectedRow() >= 0) {
      Job job = table.getJob();
      JobLogDialog d = new JobLogDialog(dialog, "Joblog", true, job);
      d.pack();
      // The fixed 400 by 400 size replaces the packed size, and the dialog opens 100 px right of
      // and below its owner.
      d.setSize(400, 400);
      d.setLocation(dialog.getX()+100, dialog.getY()+100);
      d.setVisible(true);
    }
  }

  public void writeJobLog(String s) {
    // Job threads call this too: the log text and the table are changed on the Swing event thread.
    if (!SwingUtilities.isEventDispatchThread()) {
      SwingUtilities.invokeLater(() -> writeJobLog(s));
      return;
    }
    try {
      String t = s;
      // A newline is added only when the text has none, so single messages end up on their own
      // lines.
      if (t.indexOf("\n") < 0) t += "\n";
      // "fertig" in any letter case reloads the table so that the job's new state appears.
      if (s != null && s.equalsIgnoreCase("fertig")) {
        loadTable();
      }
      jTAText.getDocument().insertString(jTAText.getDocument().getLength(), t, null);
    } catch (BadLocationException ex) {
      ex.printStackTrace();
    }
    
    // refresh again after a short delay so the new text is scrolled into view
    Thread t = new Thread("JobStatePanelWL") {
      public void run() {
        try { Thread.sleep(1000); } catch (InterruptedException e) {}
        SwingUtilities.invokeLater(() -> refreshPanel());
      }
    };
    t.setPriority(Thread.MAX_PRIORITY);
    t.start();
   
    // Refreshes at once, and the thread above refreshes once more on the event thread about one
    // second later.
    refreshPanel();
  }

  /**
   * Pushes the log view toward its end: with a view at y 200 and height 300, delta is 100, and a
   * text area 900 px high gives a target rectangle at y 800 with height 900.
   */
  public void refreshPanel() {
    jScrollPane1.invalidate();
    jScrollPane1.getVerticalScrollBar().setValue(1000);
    Rectangle rect = jScrollPane1.getViewport().getViewRect();
    int delta = rect.height-rect.y;
    rect.height = jTAText.getHeight();
    rect.y = rect.height - delta;
    try {
      jScrollPane1.scrollRectToVisible(rect);
      jTAText.scrollRectToVisible(rect);
    } catch (Exception e) {
      e.printStackTrace();
      // If scrolling throws, the panel and text area are repainted directly with their current
      // Graphics.
      update(this.getGraphics());
      jTAText.update(jTAText.getGraphics());
    }
    jScrollPane1.validate();
  }

  public void table_mouseClicked(MouseEvent e) {
    // Single clicks only select a row; the log opens on a double-click.
    if (e.getClickCount() == 2) {
      showLog();
    }
  }
  
  /**
   * Storing failures are only printed; the user sees no message.
   */
  public void save(){
	  if (table != null){
		  try
		{
			table.storeJobs();
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	  }
  }
  
  /**
   * Keeps the first job seen for each name and hands the rest to the list's removal: for jobs 1
   * "x", 2 "x" and 3 "y", jobs 1 and 3 are kept and job 2 is removed.
   */
  public void clear(){
	  try
	{
		final DBObjectList<Job> list = Job.getAllForClearing(this.factory);
		final DBObjectList<Job> listOK = new DBObjectList<Job>();
		boolean ok = true;
		
		// keep one job per name, everything else gets removed
		loop1:
		for(Job j : list){
			ok = true;
			
			loop2:
			for(Job k : listOK){
				ok = true;
				// A job never counts as a duplicate of itself, which is matched by equal id.
				if(j.getid() == k.getid()) continue loop2;
				if(!j.getName().equals(k.getName())) continue loop2;
				
				ok = false;
				break loop2;
			}
			
			if(ok) listOK.add(j);
		}
		
		// After this the list holds only the later jobs that share a name with a kept one.
		list.removeAll(listOK);
		
		list.removeAll();
	} catch (Exception e)
	{
		e.printStackTrace();
	}
  }

protected JButton getSpeichernButton()
{
	if (speichernButton == null)
	{
		speichernButton = new JButton();
		speichernButton.setBounds(24, 5, 102, 23);
		speichernButton
				.addActionListener(new SpeichernButtonActionListener());
		speichernButton.setText("Speichern");
	}
	return speichernButton;
}

private class SpeichernButtonActionListener implements java.awt.event.ActionListener{
	public void actionPerformed(java.awt.event.ActionEvent e){
		save();
	}
}

}
