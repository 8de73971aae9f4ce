/*
 * A combo box offering four password-period choices, each pairing a bundle-loaded label with a
 * numeric code kept as a string; callers read and set the selection by code.
 */
package frontoffice.Gui.Security;

import java.util.ResourceBundle;

import javax.swing.JComboBox;

public class SelectPasswordType extends JComboBox
{
  static ResourceBundle res = ResourceBundle.getBundle("res.frontoffice.Gui.Security.Res");

  private static final long serialVersionUID = -4133300022302694539L;
  /**
   * Each row holds the display label and its code; the row index equals the combo item index.
   */
  String periods[][] = new String[4][2];
  public SelectPasswordType()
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
  
  /**
   * Display order differs from code order: the second item has code 2 and the third has code 1.
   */
  protected void init()
  {
    periods[0][0] = res.getString("nie");
    periods[0][1] = "0";
    periods[1][0] = res.getString("einmalig");
    periods[1][1] = "2";
    periods[2][0] = res.getString("monatlich");
    periods[2][1] = "1";
    periods[3][0] = res.getString("verboten");
    periods[3][1] = "3";

    for (String[] entry : periods)
    {
      addItem(entry[0]);
    }
    setSelectedIndex(0);
  }
  
  public String getPeriodText()
  {
    String ret = null;
    int i = getSelectedIndex();
    if(i >= 0)
    {
      ret = periods[i][0];
    }
    return ret;
  }

  public int getPeriod()
  {
    // Returned as-is when nothing is selected (index -1).
    int ret = 900;
    int i = getSelectedIndex();
    if(i >= 0)
    {
      ret = Integer.valueOf(periods[i][1]).intValue();
    }
    return ret;
  }
  
  /**
   * Matches by code rather than by position, so select(1) picks the third item; an unknown code
   * leaves the selection unchanged.
   */
  public void select(int period)
  {
    String p = ""+period;
    for(int i = 0;i < periods.length;i++)
    {
      if (periods[i][1].equalsIgnoreCase(p))
      {
        setSelectedIndex(i);
      }
    }
  }
  
  private void jbInit() throws Exception
  {
  }

}
