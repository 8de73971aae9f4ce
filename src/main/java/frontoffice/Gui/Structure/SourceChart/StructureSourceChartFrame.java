/*
 * Window that shows the chart panel for one data source in the center of its content pane, titled
 * with the source's name. The main method builds a local database factory, looks up a structure by
 * a fixed name and opens a frame for its second data source.
 */
package frontoffice.Gui.Structure.SourceChart;

import frontoffice.Database.DBCallCenter;
import frontoffice.Database.DBFactory;
import frontoffice.Database.Structure.Structure;
import frontoffice.Database.Structure.StructureDataSource;

import java.awt.BorderLayout;

import javax.swing.JFrame;

/**
 * Darstellung eines Datenquellenchart.
 */
public class StructureSourceChartFrame extends JFrame
{
  
  StructureDataSource structure = null;
  private static final long serialVersionUID = 1847405751213135141L;

  public static void main(String[] args)
  {
    DBFactory factory = null;
    try
    {
      factory = initFactory();
      Structure structure = Structure.find(factory, "AAA");
      StructureDataSource structureDataSource = structure.structureDataSources().get(1);
      StructureSourceChartFrame frame = new StructureSourceChartFrame(structureDataSource);
      frame.setBounds(100, 100, 850, 600);
      frame.setVisible(true);
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }
  /**
   * Prints the stack trace and returns null when the connection cannot be made.
   */
  public static DBFactory initFactory()
  {
    DBFactory factory = null;
    try
    {
      DBCallCenter c = DBCallCenter.getCenter("localhost", "webdb", "web", "PASSWORD_PLACEHOLDER");
      factory = c.getFactory();
    }
    catch (Exception ex)
    {
      ex.printStackTrace();
      factory = null;
    }
    return factory;
  }

  public StructureSourceChartFrame(StructureDataSource structure)
  {
    this.structure = structure;
    // Always-on-top is on only while the panel is built and is switched off before the constructor
    // returns.
    setAlwaysOnTop(true);
    setTitle(structure.getName());
    // Closing disposes only this window instead of exiting the application.
    setDefaultCloseOperation(DISPOSE_ON_CLOSE);
    jbInit();
    setAlwaysOnTop(false);
  }

  private StructureSourceChartPanel structureChartPanel = null;

  private void jbInit()
  {
    structureChartPanel = new StructureSourceChartPanel(this, structure);
    getContentPane().add(structureChartPanel, BorderLayout.CENTER);
  }

}
