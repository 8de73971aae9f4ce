/*
 * Combo box of the names from RatioType.list(), added in list order so each item's index equals
 * its position in list. The selected index maps back to the RatioType for its name or type code,
 * and select goes the other way.
 */
package frontoffice.Gui.Structure.Ratio;

import frontoffice.Database.Structure.RatioType;

import java.util.ArrayList;
import java.util.ResourceBundle;

import javax.swing.JComboBox;

public class SelectRatioType extends JComboBox
{
	static ResourceBundle res =
		ResourceBundle.getBundle("res.frontoffice.Gui.Structure.Res");
	private static final long serialVersionUID = -4133300022302694539L;

	ArrayList<RatioType> list = RatioType.list();
	
	public SelectRatioType()
	{
		init();
		
		try
		{
			jbInit();			
		}catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	
	protected void init()
	{
		for(RatioType r : list)
			addItem(r.getName());
		
		// Selects the first entry; with an empty list JComboBox.setSelectedIndex(0) throws
		// IllegalArgumentException.
		setSelectedIndex(0);
	}

	public String getRatioTypeText()
	{
		String ret = null;
		int i = getSelectedIndex();
		if(i >= 0)
			ret = list.get(i).getName();
			
		return ret;
	}
	
	/**
	 * Returns 0 when nothing is selected.
	 */
	public int getRatioType()
	{
		int ret = 0;
		int i = getSelectedIndex();
		if(i >= 0)
			ret = list.get(i).getType();

		return ret;
	}

	/**
	 * Every matching entry is selected in turn, so when several share a type the last one wins;
	 * with no match the selection is unchanged.
	 */
	public void select(int ratioType)
	{
		String p = ratioType + "";
		
		for(int i=0; i < list.size(); i++)
			if(list.get(i).getType() == ratioType)
				setSelectedIndex(i);
	}

	private void jbInit() throws Exception {
				
	}
}
