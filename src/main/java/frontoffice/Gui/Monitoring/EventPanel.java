/*
 * Shows the events of a monitoring record in a scrollable table, with refresh and delete buttons
 * in a fixed-layout strip at the top. The monitoring constructor starts a thread that waits one
 * second and then calls myInit, which builds a fresh EventTable and EventTableModel and sets them
 * as the scroll pane's view. Refresh repeats myInit, while reload only reloads the existing model.
 * Delete asks for confirmation, then a background thread removes all events and rebuilds the table
 * through myInit.
 */
package frontoffice.Gui.Monitoring;

import frontoffice.Database.DBFactory;
import frontoffice.Database.Monitoring.Monitoring;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Shows the list of events produced by monitoring checks.
 */
public class EventPanel extends JPanel {

  private static final long serialVersionUID = -329414299015837264L;
  BorderLayout borderLayout1 = new BorderLayout();
  //DB
  DBFactory factory = null;
  Monitoring monitoring = null;
  JFrame frame = null;
  JScrollPane jSPMain = new JScrollPane();
  boolean active = true;
  private JPanel panel;
  private JButton bRefresh;
  static ResourceBundle res =  ResourceBundle.getBundle( "res.frontoffice.Gui.Monitoring.Res" );
  private JButton bDelete;
  EventTableModel model = null;

  public EventPanel() {
    try {
      jbInit();
    } catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  /**
   * The table is not built here but on a separate thread after one second; an interrupted sleep is
   * printed and myInit still runs.
   */
  public EventPanel(JFrame frame, final Monitoring monitoring) {
    this.frame = frame;
    this.monitoring = monitoring;
    factory = monitoring.getDBFactory();
    try {
      jbInit();

      Thread t = new Thread() {
        public void run() {
          try {
            sleep(1000);
          } catch (InterruptedException e) {
            e.printStackTrace();
          }
          myInit();
        }
      };
      t.start();

    } catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  public void setFrame(JFrame frame) {
    this.frame = frame;
  }

  void jbInit() throws Exception {
    this.setLayout(borderLayout1);
    add(jSPMain, BorderLayout.CENTER);
    add(getPanel(), BorderLayout.NORTH);
  }

  /**
   * Shows the wait cursor, empties the viewport and builds a new table and model. If that fails,
   * it tries once more with a fresh table, and the finally block restores the default cursor in
   * every case.
   */
  public void myInit() {
    this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
    jSPMain.invalidate();
    jSPMain.getViewport().removeAll();
    EventTable table = null;
    try {
      table = new EventTable(frame, monitoring);
      model = new EventTableModel(monitoring);
      table.setModel( model);
      jSPMain.setViewportView(table);
      jSPMain.validate();
    } catch (Exception e) {
      //retry reading exactly once
      jSPMain.getViewport().removeAll();
      // This constructor call sits outside the inner try, so an exception here leaves the method,
      // although the finally block still resets the cursor.
      table = new EventTable(frame, monitoring);
      try {
          model = new EventTableModel(monitoring);
          table.setModel( model);
          jSPMain.setViewportView(table);
          jSPMain.validate();
      }
      catch (Exception ex) {
        ex.printStackTrace();
      }
    }finally{
      this.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    }
  }
  
  @Override
  public void finalize() throws Throwable{
    active = false;
    super.finalize();
  }
  /**
   * The strip gets a preferred height of 35 pixels so the buttons, placed by absolute bounds, fit
   * in the NORTH area.
   */
  protected JPanel getPanel() {
    if (panel == null) {
      panel = new JPanel();
      panel.setPreferredSize(new Dimension(10, 35));
      panel.setLayout(null);
      panel.add(getBRefresh());
      panel.add(getBDelete());
    }
    return panel;
  }
  protected JButton getBRefresh() {
    if (bRefresh == null) {
      bRefresh = new JButton(res.getString("aktualisieren"));
      bRefresh.setBounds(307, 5, 116, 23);
      bRefresh.addActionListener(new ActionListener(){
        public void actionPerformed(ActionEvent arg0) {
          myInit();
        }});
    }
    return bRefresh;
  }
  protected JButton getBDelete() {
    if (bDelete == null) {
      bDelete = new JButton(res.getString("loeschen"));
      bDelete.addActionListener(new ActionListener(){
        public void actionPerformed(ActionEvent arg0) {
          delete();
        }});
      bDelete.setBounds(29, 5, 108, 23);
    }
    return bDelete;
  }
  
  
  /**
   * Only a YES answer proceeds. The deletion runs on a new thread, so the button's event handler
   * returns right away while the wait cursor is shown.
   */
  public void delete(){
    try{
      int result = JOptionPane.showConfirmDialog( this, res.getString("alle_ereignisse_loeschen"));
      if ( result == JOptionPane.YES_OPTION){
        this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        Thread t = new Thread(){
          public void run(){
            realDelete();
          }
        };
        t.start();
      }
    }catch( Exception e){
      e.printStackTrace();
    }
  }
  
  /**
   * Does nothing until myInit has created a model.
   */
  public void reload(){
    if ( model != null){
      model.reload();
    }
  }
  /**
   * Removes every event of the record and then rebuilds the table through myInit.
   */
  public void realDelete() {
    try{
      monitoring.monitoringEvents().removeAll();
      myInit();
      this.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    }catch( Exception e){
      e.printStackTrace();
    }
  }
}
