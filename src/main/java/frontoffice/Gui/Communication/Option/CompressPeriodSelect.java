/*
 * A drop-down offering the compression periods of fifteen minutes, one hour and one day, each
 * tagged with its length in seconds, limited to those at least as long as the period given to the
 * constructor. The constructor stores that lower bound and calls init, which fills the parallel
 * periods table and the combo items in the same order, so a combo index is also a row index.
 * getPeriod, getPeriodText and select all rely on that alignment.
 */
package frontoffice.Gui.Communication.Option;

import java.util.ResourceBundle;

import javax.swing.JComboBox;

public class CompressPeriodSelect extends JComboBox
{
	static ResourceBundle res = ResourceBundle.getBundle("res.frontoffice.Gui.Tools.Res"); //$NON-NLS-1$
	private static final long serialVersionUID = -4133300022302694539L;
	
	/**
	 * Rows of {display text, seconds as a decimal string}, in the same order as the combo items.
	 */
	String periods[][] = null;
	int currentPeriod = 900;
	
	
	public CompressPeriodSelect(int currentPeriod)
	{
		super();
		
		this.currentPeriod = currentPeriod;
		
		init();
		try 
		{
			jbInit();
		}
		catch (Exception e) 
		{
			e.printStackTrace();
		}
	}
	
	protected void init()
	{
		int i = 0;
		
		// Each test admits the option when currentPeriod is no longer than it, and the array is
		// sized by the first option that fits. For example 61 gives all three rows, 901 gives two
		// and 3601 gives only the day.
		if(currentPeriod <= 900)
		{
			periods = new String[3][2];
			periods[i][0] = res.getString("fuenfzehn_minuten"); //$NON-NLS-1$
			periods[i][1] = "900";	 //$NON-NLS-1$
			i++;
		}
		if(currentPeriod <= 3600)
		{
			if(periods == null)
				periods = new String[2][2];
			periods[i][0] = res.getString("eine_stunde"); //$NON-NLS-1$
			periods[i][1] = "3600";	 //$NON-NLS-1$
			i++;
		}
		if(currentPeriod <= 86400)
		{
			if(periods == null)
				periods = new String[1][2];
			periods[i][0] = res.getString("einen_tag"); //$NON-NLS-1$
			periods[i][1] = "86400";	 //$NON-NLS-1$
			i++;
		}
		
		// Still null only when currentPeriod exceeds a day.
		if(periods == null)
		{
			// Period is longer than a day: only the fixed current period is offered
			periods = new String[1][2];
			if(currentPeriod >= 2592000)
				periods[0][0] = res.getString("einen_monat");
			else if(currentPeriod >= 604800)
				periods[0][0] = res.getString("eine_woche");
			else if(currentPeriod >= 86400)
				periods[0][0] = res.getString("einen_tag");
			// This single locked entry carries currentPeriod itself as its value, so getPeriod
			// returns exactly what was passed in.
			periods[0][1] = ""+currentPeriod;
			addItem(periods[0][0]);
			setSelectedIndex(0);
			this.setEnabled(false);
		}
		else
		{
			for(String p[] : periods)
				addItem(p[0]);
			setSelectedIndex(0);
		}
	}
	

	public String getPeriodText()
	{
		String ret = null;
		
		int i = getSelectedIndex();
		if(i >= 0)
			ret = periods[i][0];
		
		return ret;
	}
	
	public int getPeriod()
	{
		// With nothing selected this falls back to 900 seconds.
		int ret = 900;
		
		int i = getSelectedIndex();
		if(i >= 0)
			ret = Integer.valueOf(periods[i][1]);

		return ret;
	}
	
	/**
	 * Compares the string form of the seconds; when no row matches, the current selection stays
	 * unchanged.
	 */
	public void select(int period)
	{
		String p = ""+period;
		for(int i=0;i<periods.length;i++) 
			if(periods[i][1].equalsIgnoreCase(p)) 
				setSelectedIndex(i);
	}
	
	private void jbInit() throws Exception 
	{
		
	}
}
