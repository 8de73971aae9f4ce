/*
 * Shows one StructureChartPanel for a given structure in a dialog owned by a frame and disposed on
 * close. main runs it on its own: it builds a DBFactory through initFactory and opens the chart
 * for the factory's first structure, printing any exception.
 */
package frontoffice.Gui.Structure.Chart;

import frontoffice.Database.DBCallCenter;
import frontoffice.Database.DBFactory;
import frontoffice.Database.Structure.Structure;

import java.awt.BorderLayout;

import javax.swing.JDialog;
import javax.swing.JFrame;

public class StructureChartDialog extends JDialog
 {
  Structure structure=null;
  JFrame frame=null;

  private final static long serialVersionUID=1847405751213135141l;

  public static void main(String[] args)
   {
    DBFactory factory=null;

    try
     {
      factory=initFactory();
      Structure structure=factory.structures().get(0);
      StructureChartDialog frame=new StructureChartDialog(new JFrame(),
          structure);
      frame.setBounds(100,100,850,600);
      frame.setVisible(true);
     }
    catch(Exception e)
     {
      e.printStackTrace();
     }
   }

  public static DBFactory initFactory()
   {
    DBFactory factory=null;
    try
     {
      // Connects with fixed settings; on failure the trace is printed and null is returned, and
      // main's structures() call then throws into its catch block.
      DBCallCenter c=DBCallCenter.getCenter("localhost","webdb","web","<db-password>");
      factory=c.getFactory();
     }
    catch(Exception ex)
     {
      ex.printStackTrace();
      factory=null;
     }
    return factory;
   }

  public StructureChartDialog(JFrame frame,Structure structure)
   {
    super(frame);
    this.frame=frame;
    this.structure=structure;
    setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
    jbInit();
   }

  private StructureChartPanel structureChartPanel=null;

  private void jbInit()
   {
    structureChartPanel=new StructureChartPanel(frame,structure);
    this.getContentPane().add(structureChartPanel,BorderLayout.CENTER);
   }
 }
