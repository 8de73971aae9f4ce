/*
 * A combo box choosing a visual database name; the first entry is a placeholder whose code is
 * empty.
 */
package frontoffice.Gui.Security;

import java.util.ResourceBundle;

import javax.swing.JComboBox;

public class SelectVisualDB extends JComboBox
{
  static ResourceBundle res = ResourceBundle.getBundle("res.frontoffice.Gui.Security.Res");

  private static final long serialVersionUID = -4133300022302694539L;
  String visualDBs[][] = new String[2][2];
  public SelectVisualDB()
  {
    init();
	try
	{
    	jbInit();
	}
	catch(Exception e)
	{
		e.printStackTrace();
	}
  }
  
  protected void init()
  {
    // Picking the placeholder makes getVisualDB return an empty string rather than null.
    visualDBs[0][0] = "Auswahl";
    visualDBs[0][1] = "";

    visualDBs[1][0] = "VenteHolzGesamt";
    visualDBs[1][1] = "VenteHolzGesamt";
    
    for (String[] entry : visualDBs)
    {
      addItem(entry[0]);
    }
    setSelectedIndex(0);
  }
  
  public String getVisualDB()
  {
    String ret = null;
    int i = getSelectedIndex();
    if(i >= 0)
    {
      ret = visualDBs[i][1];
    }
    return ret;
  }

  /**
   * Case-insensitive match on the code; an empty string selects the placeholder, and a null or
   * unknown name leaves the selection unchanged.
   */
  public void select(String visualDB)
  {
    for(int i = 0;i < visualDBs.length;i++)
    {
      if (visualDBs[i][1].equalsIgnoreCase(visualDB)) 
        setSelectedIndex(i);
    }
  }
  
  private void jbInit() throws Exception
  {
  }

}
