/*
 * A modal dialog that lists history entries in a HistoryTable and lets the user pick one. A
 * double-click stores the selected row's MyContainer and closes the dialog, and the cancel button
 * closes it without a selection. Because the dialog is modal, a caller can read the choice through
 * getMyContainer once it returns. If nothing was chosen, the caller gets the previous value, which
 * is null unless setMyContainer was called.
 */
package frontoffice.Gui.History;

import frontoffice.Gui.MyContainer;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class HistoryDialog extends JDialog {
  private static final long serialVersionUID = -588042360148904997L;
  static ResourceBundle res = ResourceBundle.getBundle("res.frontoffice.Gui.History.Res");
  JPanel panel1 = new JPanel();
  BorderLayout borderLayout1 = new BorderLayout();
  JPanel jPanel1 = new JPanel();
  JScrollPane jScrollPane1 = new JScrollPane();
  JButton jBCancel = new JButton();
  HistoryTable jTChart = null;
  MyContainer myContainer = null;

  /**
   * Standard-Konstruktor
   *
   * @param owner
   */
  public HistoryDialog( JFrame owner ) {
    // The third argument makes the dialog modal; an exception while building is printed and leaves
    // a partly built dialog.
    super( owner, res.getString( "history" ), true );
    try {
      setDefaultCloseOperation( DISPOSE_ON_CLOSE );
      jbInit();
      pack();
      // init runs after pack, so the table is created and installed in the scroll pane only after
      // the layout has been sized.
      init();
    }
    catch ( Exception exception ) {
      exception.printStackTrace();
    }
  }

  /**
   * @throws Exception
   * 
   */
  private void jbInit() throws Exception {
    panel1.setLayout( borderLayout1 );
    jBCancel.setText( res.getString( "abbrechen" ) );
    jBCancel.addActionListener( new RemoveChartDialog_jBCancel_actionAdapter( this ) );
    getContentPane().add( panel1 );
    jPanel1.add( jBCancel );
    panel1.add( jScrollPane1, BorderLayout.CENTER );
    // jTChart is still null at this point, and init later puts the real table into the viewport.
    jScrollPane1.setViewportView( jTChart );
    panel1.add( jPanel1, java.awt.BorderLayout.SOUTH );

  }

  public void init() {
    // Building the table also builds its model, which loads the history list.
    jTChart = new HistoryTable();
    jTChart.addMouseListener( new MouseAdapter() {

      public void mouseClicked( MouseEvent e ) {
        // Only a double-click selects an entry; a single click just moves the table selection.
        if ( e.getClickCount() > 1 ) {
          select();
        }
      }
    } );
    jScrollPane1.setViewportView( jTChart );
  }

  /**
   * @param e
   */
  public void jBCancel_actionPerformed( ActionEvent e ) {
    dispose();
  }

  public void select() {
    int i = jTChart.getSelectedRow();
    // With no selected row getSelectedRow returns -1, so myContainer keeps its previous value
    // while the dialog still closes.
    if ( i >= 0 )
      myContainer = jTChart.getTableModel().getRow( i );
    dispose();
  }

  /**
   * @return the myContainer
   */
  public MyContainer getMyContainer() {
    return myContainer;
  }

  /**
   * @param myContainer the myContainer to set
   */
  public void setMyContainer( MyContainer myContainer ) {
    this.myContainer = myContainer;
  }

}
