/*
 * Combo box for picking a city filter: entry 0 means all cities, and the rest are the distinct
 * cities found in factory.addresses(). getCity() turns the selection into a filter value and
 * select() picks an entry by name. When the box is bound to an AddressSearchPanel, each new
 * selection reruns that panel's search.
 */
package frontoffice.Gui.AddressBook;

import frontoffice.Database.AddressBook.Address;
import frontoffice.Database.DBFactory;

import java.awt.event.ItemEvent;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.ResourceBundle;

import javax.swing.JComboBox;

public class CitySelect extends JComboBox
{

    static ResourceBundle res = java.util.ResourceBundle.getBundle("res.frontoffice.Gui.AddressBook.Res");
	private static final long serialVersionUID = 4742894780801888964L;
	/**
	 * After init(), holds each distinct non-null city once in first-seen order, and combo entry i
	 * shows list entry i - 1.
	 */
	ArrayList<String> list = new ArrayList<String>();
    DBFactory factory = null;
    AddressSearchPanel panel = null;

    public CitySelect()
    {
        list.add(res.getString("alle"));
        this.addItem(res.getString("alle"));
        this.setSelectedIndex(0);
        try
        {
            jbInit();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    public CitySelect(DBFactory factory)
    {
        this.factory = factory;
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

    /**
     * The item listener is registered only after init() has filled the entries, so loading them
     * never calls back into the half-built panel.
     */
    public CitySelect(AddressSearchPanel panel)
    {
        this.panel = panel;
        factory = panel.getFactory();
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
        this.addItem(res.getString("alle"));
        try
        {
            Iterator<Address> iAddress = factory.addresses().iterator();
            Address address = null;
            while (iAddress.hasNext())
            {
                address = iAddress.next();
                if (address.getCity() != null && !list.contains(address.getCity()))
                {
                    list.add(address.getCity());
                    this.addItem(address.getCity());
                }
            }
            this.setSelectedIndex(0);
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }

    }

    /**
     * Returns "*" for entry 0 or no selection (index -1); otherwise the matching list entry, e.g.
     * entry 2 gives list.get(1).
     */
    public String getCity()
    {
        String ret = "*";
        int i = this.getSelectedIndex();
        if (i > 0)
        {
            ret = list.get(i - 1);
        }
        return ret;
    }

    /**
     * An unknown or null city leaves the selection unchanged; a changed selection fires the item
     * listener and so a search.
     */
    public void select(String city)
    {
        String c = null;
        for (int i = 0; i < list.size(); i++)
        {
            c = list.get(i);
            if (c.equals(city))
            {
                this.setSelectedIndex(i + 1);
            }
        }

    }

    private void jbInit() throws Exception
    {
        this.addItemListener(new frontoffice.Gui.AddressBook.CitySelect_this_itemAdapter(this));
    }

    /**
     * A change fires DESELECTED for the old entry and SELECTED for the new one; reacting only to
     * SELECTED runs one search per change.
     */
    void this_itemStateChanged(ItemEvent e)
    {
        if (e.getStateChange() == ItemEvent.SELECTED)
        {
            if (panel != null)
            {
                panel.search();
            }
        }

    }

}
