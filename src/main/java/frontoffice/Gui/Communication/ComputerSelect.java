/*
 * Combo box of all computers from the factory, with an "all computers" entry at index 0. list
 * holds the Computer objects in the same order as their names, so combo index i matches list index
 * i-1.
 */
package frontoffice.Gui.Communication;

import frontoffice.Database.Communication.Computer;
import frontoffice.Database.DBFactory;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.ResourceBundle;

import javax.swing.JComboBox;


public class ComputerSelect extends JComboBox{

	private static final long serialVersionUID = -2780159743803000009L;
	static ResourceBundle res = ResourceBundle.getBundle("res.frontoffice.Gui.Communication.Res");
	
	ArrayList<Computer> list = new ArrayList<Computer>();
	DBFactory factory = null;

	/**
	 * The list stays empty, so getComputer can only return null.
	 */
	public ComputerSelect()
	{
		addItem(res.getString("alle_computer"));
		setSelectedIndex(0);
	}

	public ComputerSelect(DBFactory factory)
	{
		this.factory = factory;
		init();
	}

	protected void init()
	{
		addItem(res.getString("alle_computer"));
		try {
			Iterator<Computer> it = factory.computers().iterator();
			while(it.hasNext())
			{
				Computer computer = it.next();
				list.add(computer);
				addItem(computer.getName());
			}
			setSelectedIndex(0);
		} catch (Exception ex) {ex.printStackTrace();}
	}


	/**
	 * Returns null when "all computers" is selected or nothing is selected.
	 */
	public Computer getComputer()
	{
		Computer ret = null;

		int i = getSelectedIndex();
		if(i>0)
			ret = list.get(i-1);

		return ret;
	}



	/**
	 * Matches with equals and stops at the first hit; for a null or unknown computer the selection
	 * stays as it was.
	 */
	public void select(Computer computer)
	{
		int i = 0;
		if(computer != null){
			for(Computer c : list){
				if(c.equals(computer)){
					setSelectedIndex(i+1);
					return;
				}
				i++;
			}
		}
	}
}
