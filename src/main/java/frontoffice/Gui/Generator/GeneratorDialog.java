/*
 * Dialog for choosing which structure data sources get a generated value, with a tree on the left
 * and a table of the stored structure values on the right. On startup, the data source of each
 * existing value is marked in the tree. Marking a data source or a whole structure creates the
 * matching values through the table model. Unmarking deletes them and then runs check(). The
 * generate button runs the hour, month and last-value updates of StructureValueThread on a
 * background thread, then reloads the table from the factory.
 */
package frontoffice.Gui.Generator;

import frontoffice.Database.DBFactory;
import frontoffice.Database.DBObject;
import frontoffice.Database.DBObjectList;
import frontoffice.Database.FODebug;
import frontoffice.Database.InitPara;
import frontoffice.Database.Structure.Structure;
import frontoffice.Database.Structure.StructureDataSource;
import frontoffice.Database.Structure.StructureValue;
import frontoffice.Database.TestFactory;
import frontoffice.Gui.Tree.StructureDataSourceTreePanel;
import frontoffice.Gui.Tree.TreeListener;
import frontoffice.Service.StructureValueThread;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;

public class GeneratorDialog extends JDialog implements TreeListener
{
  private JSplitPane splitPane;
  private StructureDataSourceTreePanel structureTreePanel;
  private JPanel panel;
  DBFactory factory = null;
  JFrame frame = null;
  InitPara initPara = null;
  private JPanel panel_1;
  private JButton btnNewButton;
  private JScrollPane scrollPane;

  /**
   * The table and its model are built in init(), not in the layout getters. Both stay null until
   * then, and treeMarked and generate rely on the model.
   */
  StructureValueTable table = null;
  StructureValueTableModel model = null;


  /**
   * Standalone launch with a test factory; FODebug is initialised before the dialog is built on
   * the event thread.
   */
  public static void main(String[] args)
  {
    FODebug.init();
    EventQueue.invokeLater(new Runnable()
    {
      public void run()
      {
        try
        {
          DBFactory factory = TestFactory.getFactory();
          GeneratorDialog dialog = new GeneratorDialog(new JFrame(),factory);
          dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
          dialog.setVisible(true);
        }
        catch (Exception e)
        {
          e.printStackTrace();
        }
      }
    });
  }

  public GeneratorDialog(JFrame frame,DBFactory factory)
  {
    super(frame);
    setTitle("Datengenerator");
    this.frame=frame;
    this.factory=factory;
    // jbInit must come first because init() uses the structureTreePanel field directly, and only
    // the layout getters create it. The factory must already be set, because the tree panel is
    // built from it.
    jbInit();
    init();
  }


  public void init()
  {
    try
    {
      // Any failure in this block is only printed, which leaves the dialog open with whatever part
      // was built.
      initPara=InitPara.getInitPara(factory.getDBUser(), getClass().getName());
      model=new StructureValueTableModel(factory);
      table=new StructureValueTable(factory);
      table.setModel(model);
      getScrollPane().setViewportView(table);


      // Marks the data source of each remaining value, so the tree starts out matching the stored
      // values.
      DBObjectList<DBObject> list=getStructureDataSources();
      structureTreePanel.mark(list, false);
      structureTreePanel.addListener(this);
    }
    catch(Exception e)
    {
      e.printStackTrace();
    }
  }

  // Collects the data sources of all values; values without a data source are deleted
  private DBObjectList<DBObject> getStructureDataSources() throws Exception
  {
    DBObjectList<DBObject> l=new DBObjectList<DBObject>();
    for(StructureValue v:factory.structureValues())
    {
      if(v.getStructureDataSource()!=null)
      {
        l.add(v.getStructureDataSource());
      }
      else
      {
        v.delete();
      }
    }
    return l;
  }
  
  private void jbInit()
  {
    setBounds(100, 100, 1324, 600);
    getContentPane().add(getSplitPane(), BorderLayout.CENTER);
  }
  protected JSplitPane getSplitPane() {
    if (splitPane == null) {
      splitPane = new JSplitPane();
      splitPane.setLeftComponent(getStructureTreePanel());
      splitPane.setRightComponent(getPanel());
      splitPane.setDividerLocation(0.5d);
    }
    return splitPane;
  }
  protected StructureDataSourceTreePanel getStructureTreePanel() {
    if (structureTreePanel == null) {
      structureTreePanel = new StructureDataSourceTreePanel(factory);
    }
    return structureTreePanel;
  }
  protected JPanel getPanel() {
    if (panel == null) {
      panel = new JPanel();
      panel.setLayout(new BorderLayout(0, 0));
      panel.add(getPanel_1(), BorderLayout.NORTH);
      panel.add(getScrollPane(), BorderLayout.CENTER);
    }
    return panel;
  }
  protected JPanel getPanel_1() {
    if (panel_1 == null) {
      panel_1 = new JPanel();
      panel_1.setPreferredSize(new Dimension(10, 50));
      panel_1.setMinimumSize(new Dimension(10, 50));
      // Null layout: the button is placed by the absolute bounds set in getBGenerate, inside a
      // panel held at 50 pixels high.
      panel_1.setLayout(null);
      panel_1.add(getBGenerate());
    }
    return panel_1;
  }
  protected JButton getBGenerate() {
    if (btnNewButton == null) {
      btnNewButton = new JButton("Daten generieren");
      btnNewButton.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          generate();
        }
      });
      btnNewButton.setBounds(12, 13, 185, 28);
    }
    return btnNewButton;
  }
  protected JScrollPane getScrollPane() {
    if (scrollPane == null) {
      scrollPane = new JScrollPane();
    }
    return scrollPane;
  }
  
  /**
   * The button stays disabled for the whole run, so a second generation cannot start while one is
   * running. The three updates run in the order hour, month, last on a new thread. Only after all
   * three is the model reloaded from the factory and the button enabled again.
   */
  public void generate()
  {
    getBGenerate().setEnabled(false);
    Thread t=new Thread(){
      public void run()
      {
        StructureValueThread s=StructureValueThread.getDefault(factory);
        s.runUpdateHourValues();
        s.runUpdateMonthValues();
        s.runUpdateLastValues();
        model.init();
        getBGenerate().setEnabled(true);
      }
    };
    t.start();
  }
  
  @Override
  public void treeMarked(Object source, int status)
  {
    try
    {
      FODebug.p("treeDoubleClick:"+status+" "+source.getClass());
      // Status 2 adds a value for each affected data source; any other status removes them and
      // then runs check(). A Structure covers its own data sources plus those of every structure
      // returned by allChilds(). create skips sources that already have a value, so marking
      // overlapping structures makes no duplicates.
      if(source instanceof StructureDataSource)
      {
        if(status==2)
        {
          StructureDataSource s=(StructureDataSource)source;
          model.create(s);
        }
        else
        {
          StructureDataSource s=(StructureDataSource)source;
          model.delete(s);
          check();
        }
      }
      else
      if(source instanceof Structure)
      {
        if(status==2)
        {
          Structure structure = (Structure)source;
          for(StructureDataSource s:structure.structureDataSources())
          {
            model.create(s);
          }
          for(Structure so:structure.allChilds())
          {
            for(StructureDataSource s:so.structureDataSources())
            {
              model.create(s);
            }
          }
        }
        else
        {
          Structure structure = (Structure)source;
          for(StructureDataSource s:structure.structureDataSources())
          {
            model.delete(s);
          }
          for(Structure so:structure.allChilds())
          {
            for(StructureDataSource s:so.structureDataSources())
            {
              model.delete(s);
            }
          }
          check();
        }
      }
    }
    catch(Exception ex)
    {
      ex.printStackTrace();
    }
    
  }
  
  /**
   * Removes every value whose data source is not among the tree's checked user objects, compared
   * with equals.
   */
  public void check()
  {
    try
    {
      // Called only to delete values that have no data source; the returned list is dropped.
      getStructureDataSources();
      ArrayList<Object> oList= getStructureTreePanel().getCheckedUserObjects();
      boolean ok=false;
      // Loops over a copy of the factory's values, so the loop does not depend on any change
      // forceDelete makes to that list.
      ArrayList<StructureValue> l=new ArrayList<StructureValue>(factory.structureValues());
      for(StructureValue v:l)
      {
        if(v.getStructureDataSource()!=null)
        {
          // Reset for each value; it becomes true only when some checked object equals this
          // value's data source. For example, with sources A and B checked, a value on C is
          // force-deleted.
          ok=false;
          for(Object o: oList)
          {
            if(o instanceof StructureDataSource)
            {
              if(((StructureDataSource)o).equals(v.getStructureDataSource()))
              {
                ok=true;
                break;
              }
            }
          }
          if(!ok)
          {
            v.forceDelete();
          }
        }
      }
    }
    catch(Exception ex)
    {
      ex.printStackTrace();
    }
  }
}
