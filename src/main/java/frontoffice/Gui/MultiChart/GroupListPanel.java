/*
 * Shows the chart-type groups of a DBFactory in a scrolling list and reports each settled
 * selection to a GroupListListener. The two-argument constructor builds the components, then init
 * fills a fresh model from the factory. The no-argument constructor only installs an empty model.
 * Selection events arrive through GroupListPanel_jList_listSelectionAdapter at jList_valueChanged,
 * which records the index in lastIndex before notifying the listener, and select later uses that
 * index to re-select an entry.
 */
package frontoffice.Gui.MultiChart;

import frontoffice.Database.DBFactory;
import frontoffice.Database.Online.OnlineGroup;

import java.awt.BorderLayout;
import java.util.ResourceBundle;

import javax.swing.DefaultListModel;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.ListSelectionEvent;

 public class GroupListPanel extends JPanel
{
  private static final long serialVersionUID = -6556553982422997221L;

  BorderLayout      borderLayout1  = new BorderLayout();

  JScrollPane       jScrollPane1   = new JScrollPane();

  JList<OnlineGroup>      jList          = new JList<>();

  DBFactory         factory        = null;

  DefaultListModel<OnlineGroup>  model          = null;

  GroupListListener listener       = null;

  JLabel            jLabel1        = new JLabel();

  /**
   * -1 until a selection has been recorded by jList_valueChanged.
   */
  int               lastIndex      = -1;
  
  static ResourceBundle res = ResourceBundle.getBundle("res.frontoffice.Gui.MultiChart.Res");  

  // Construct the panel
  public GroupListPanel()
  {
    try
    {
      jbInit();

      // With no factory to read from, the list only gets an empty model.
      initTest();
    }
    catch (Exception ex)
    {
      ex.printStackTrace();
    }
  }

  // Construct the panel
  public GroupListPanel(DBFactory factory, GroupListListener listener)
  {
    this.listener = listener;
    this.factory = factory;

    try
    {
      jbInit();
      init();
    }
    catch (Exception ex)
    {
      ex.printStackTrace();
    }
  }

  // Component initialization
  void jbInit() throws Exception
  {
    this.setLayout(borderLayout1);
    jList.addListSelectionListener( new GroupListPanel_jList_listSelectionAdapter(this));
    jLabel1.setText(res.getString("gruppen_"));
    add(jScrollPane1, BorderLayout.CENTER);
    add(jLabel1, BorderLayout.NORTH);
    jScrollPane1.getViewport().add(jList, null);
  }

  public void initTest()
  {
    model = new DefaultListModel<>();
    jList.setModel( model);
  }

  /**
   * Re-selects by lastIndex - 1; the selection event notifies the listener. Does nothing while
   * lastIndex is 0 or below.
   */
  public void select()
  {
    if (lastIndex > 0)
    {
      jList.setSelectedIndex( lastIndex-1);      

      jList.setSelectionInterval( lastIndex-1, lastIndex-1);
    }
  }  
  
  public void init()
  {
    if (factory != null)
    {
      // A new model replaces the old one on each call, so repeated calls reload the list instead
      // of appending duplicates.
      model = new DefaultListModel<OnlineGroup>();
      jList.setModel( model);

      try
      {
        // Only groups of type TYPE_CHART are listed; if loading throws, the groups added so far
        // stay in the list.
        for (OnlineGroup group : factory.onlineGroups( OnlineGroup.TYPE_CHART))
          model.addElement(group);
      }
      catch (Exception ex)
      {
        ex.printStackTrace();
      }
    }
  }

	void jList_valueChanged(ListSelectionEvent e)
	{
    // Reacts only to events that report the value as no longer adjusting and leave an entry
    // selected; the cleared selection when init sets a new model is ignored.
    if ( !e.getValueIsAdjusting() && jList.getSelectedIndex() >= 0)
    {
      lastIndex = jList.getSelectedIndex();
      
      listener.sourceChanged(jList.getSelectedValue());
    }
  }

  public void refresh()
  {
    invalidate();
    // Paints at once with the panel's current graphics instead of waiting for a queued repaint.
    paint(getGraphics());
    validate();
  }
}
