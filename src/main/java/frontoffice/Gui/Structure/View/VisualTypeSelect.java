/*
 * Lists five visual types in a combo box, each localized label paired with a numeric type code
 * held as a string. init fills the table and the items and selects the first row; each newly
 * selected row reports its code to the registered VisualTypeSelectListener, and select chooses a
 * row by code.
 */
package frontoffice.Gui.Structure.View;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ResourceBundle;

import javax.swing.JComboBox;

public class VisualTypeSelect extends JComboBox 
{


	private static final long serialVersionUID = -1211276280879353526L;

	static ResourceBundle res = ResourceBundle
			.getBundle("res.frontoffice.Gui.Structure.Res");		

	// display text and visual type code per entry
	String[][] types = new String[5][2];	
	
	VisualTypeSelectListener listener = null;
	
	public VisualTypeSelectListener getListener() {
		return listener;
	}

	public void setListener(VisualTypeSelectListener listener) {
		this.listener = listener;
	}

	public VisualTypeSelect()
	{
		addItemListener(new ItemListener()
		{
			public void itemStateChanged(ItemEvent e)
			{
				if (listener!=null && e.getStateChange() == ItemEvent.SELECTED)
				{
					listener.changeVisualType(getVisualType());
				}
			}
		});

		
		// init runs after the item listener is attached, but no listener is registered yet, so the
		// initial selection is not reported.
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
		// Column 0 holds the shown text, column 1 the code returned by getVisualType; row order
		// must match the order in which the items are added.
		types[0][0] = res.getString("symobol_waehlen");
		types[0][1] = "0";
		types[1][0] = res.getString("medium_punkt");
		types[1][1] = "7";
		types[2][0] = res.getString("punkt");
		types[2][1] = "5";
		types[3][0] = res.getString("text");
		types[3][1] = "6";
		types[4][0] = "Tacho";
		types[4][1] = "4";
		for (String[] element : types) 
		{
			addItem(element[0]);
		}
		setSelectedIndex(0);
	}
	
	public String getVisualTypeText()
	{
		String ret = null;
		int i = getSelectedIndex();
		if (i >= 0)
		{
			ret = types[i][0];
		}
		return ret;
	}

	
	/**
	 * Parses column 1 of the selected row, for example row 2 gives 5; with nothing selected it
	 * returns 0.
	 */
	public int getVisualType()
	{
		int ret = 0;
		int i = getSelectedIndex();
		if (i >= 0)
		{
			ret = Integer.valueOf(types[i][1]);
		}
		return ret;
	}
	
	
	
	
	/**
	 * Compares the code as a string; an unknown code leaves the selection unchanged, and a change
	 * of selection notifies the listener.
	 */
	public void select(int type)
	{
		String text = ""+type;
		for (int i=0;i<types.length;i++)
		{
			if (types[i][1].equalsIgnoreCase(text))
			{
				setSelectedIndex(i);
			}
		}
	}
	
	private void jbInit() throws Exception 
	{
	}
	
}
