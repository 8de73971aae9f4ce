/*
 * Offers a fixed list of time spans in a combo box and maps the chosen entry to a number of
 * seconds. init fills a 13-row table of localized labels and seconds text, then adds the labels as
 * items in the same order and selects the first. getPeriod, getPeriodText and select translate
 * between combo index and table row, so both must keep that order.
 */
package frontoffice.Gui.Tools;

import java.util.ResourceBundle;

import javax.swing.JComboBox;

/**
 *
 * Class to Select a Period
 * 
 *
 */
public class PeriodSelect extends JComboBox
{
    static ResourceBundle res = ResourceBundle.getBundle("res.frontoffice.Gui.Tools.Res");
	private static final long serialVersionUID = -4133300022302694539L;
	
	/**
	 * Each row holds the display label at [0] and the span in seconds as decimal text at [1]; the
	 * row index equals the combo item index.
	 */
	String[][] periods = new String[13][2];


    public PeriodSelect()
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
        
    	// display text, Value  => value in sec
    	 // Nullwert
        periods[0][0] = res.getString("frei");
        periods[0][1] = "0";
    	// 1 minute
        periods[1][0] = res.getString("eine_minute");
        periods[1][1] = "60";
    	// 5 minuten
        periods[2][0] = res.getString("fuenf_minuten");
        periods[2][1] = "300";
        // 15 minuten
        periods[3][0] = res.getString("fuenfzehn_minuten");
        periods[3][1] = "900";
        // 30 minuten
        periods[4][0] = res.getString("dreizig_minuten");
        periods[4][1] = "1800";
        
    	// 1 Stunde
        periods[5][0] = res.getString("eine_stunde");
        periods[5][1] = "3600";
    	// 2 Stunden
        periods[6][0] = res.getString("zwei_stunden");
        periods[6][1] = "7200";
    	
    	// 1 Tag
        periods[7][0] = res.getString("einen_tag");
        periods[7][1] = "86400";
    	// 2 days
        periods[8][0] = res.getString("zwei_tage");
        periods[8][1] = "172800";
    	
    	// 1 Woche
        periods[9][0] = res.getString("eine_woche");
        periods[9][1] = "604800";
      
    	// 30 Tage
        periods[10][0] = res.getString("einen_monat");
        // Month and year are fixed multiples of a day: 30 × 86400 = 2592000, and 360 × 86400 =
        // 31104000.
        periods[10][1] = "2592000";
        
    	// 90 Tage
        periods[11][0] = res.getString("quartal");
        periods[11][1] = "7776000";

    	// 360 Tage
        periods[12][0] = res.getString("ein_jahr");
        periods[12][1] = "31104000";
        
    	// Items are added in row order so that combo index i refers to periods[i].
    	for(String[] element : periods)
    	{
    		addItem(element[0]);
    	}
    	
        
        setSelectedIndex(0);
    }
    

    
    public String getPeriodText()
    {
    	String ret = null;
    	int i = getSelectedIndex();
    	if(i>=0)
    	{
    		ret = periods[i][0];
    	}
    	return ret;
    }

    public int getPeriod()
    {
    	// Falls back to 900 seconds when nothing is selected (index -1).
    	int ret = 15*60; // 15 Minuten
    	
    	int i = getSelectedIndex();
    	if(i>=0)
    	{
    		ret = Integer.valueOf(periods[i][1]);
    	}
    	
    	return ret;
    }
    
    public void select(int period)
    {
    	// Matches on the seconds text, e.g. 3600 finds row 5; a value with no matching row leaves
    	// the selection unchanged.
    	String p = ""+period;
    	for(int i=0; i<periods.length; i++)
    	{
    	  if(periods[i][1].equalsIgnoreCase(p))
    	  {
    		  setSelectedIndex(i);
    	  }
    	}
    }
  
    
    private void jbInit() throws Exception
    {
    }
}
