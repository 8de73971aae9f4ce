/*
 * Combo box filled with CurveType.list() in order, with the first entry selected. getCurveType and
 * select map between combo index and list position, so both depend on CurveType.list() giving the
 * same order on each call.
 */
package frontoffice.Gui.Curve;

import frontoffice.Database.Curve.CurveType;

import javax.swing.JComboBox;

/**
 * A combo box which displays all curve types.
 */
public class SelectCurveType extends JComboBox
{	
	private static final long serialVersionUID = -4133300022302694539L;

	public SelectCurveType()
	{
		init();
	}

	protected void init()
	{
		for (CurveType curveType: CurveType.list())
		{
			addItem(curveType);
		}
		// Selecting index 0 requires at least one curve type in the list.
		setSelectedIndex(0);
	}

	public CurveType getCurveType()
	{
		CurveType ret = null;
		int i = getSelectedIndex();
		if (i >=0)
		{
			// The index is mapped back through the list and not through getSelectedItem.
			ret =  CurveType.list().get(i);
		}
		return ret;
	}

	public void select(CurveType curveType)
	{
		for (int i=0; i < CurveType.list().size(); i++)
		{
			if (CurveType.list().get(i).equals(curveType))
			{
				// Entries are matched with equals; if none matches, the selection stays unchanged.
				setSelectedIndex(i);
				break;
			}
		}
	}  
}
