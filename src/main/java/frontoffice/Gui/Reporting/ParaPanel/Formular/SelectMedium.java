/*
 * Combo box that offers the measurement media loaded from the factory, each shown as a localized
 * name plus its unit, behind a placeholder entry at index 0. Because of that placeholder, combo
 * index i always corresponds to mediumList position i-1, and both getMedium and select rely on
 * this offset of one.
 */
package frontoffice.Gui.Reporting.ParaPanel.Formular;

import frontoffice.Database.DBFactory;
import frontoffice.Database.DBObjectList;
import frontoffice.Database.Measure.Medium;

import java.util.ResourceBundle;

import javax.swing.JComboBox;

public class SelectMedium extends JComboBox {

	private static final long serialVersionUID = 3149496302096251202L;
	
	static ResourceBundle res = ResourceBundle.getBundle("res.frontoffice.Gui.Tools.Res");

	DBFactory factory = null;
	
	DBObjectList<Medium> mediumList = null;
	
	/**
	 * No list is loaded here, so the box only receives the placeholder from jbInit.
	 */
	public SelectMedium() 
	 {
	
		try 
		{
			jbInit();
		}
		catch (Exception e) 
		{
			e.printStackTrace();
		}
	}
	
	// Konstruktor, der alle Informationen vom Server holt
		public SelectMedium(DBFactory factory) 
		 {
			this.factory = factory;
			
			init();
		
			try 
			{
				// init has already added "Auswahl", so the item-count check in jbInit keeps a
				// second placeholder from being added.
				jbInit();
			}
			catch (Exception e) 
			{
				e.printStackTrace();
			}
		}
		
		protected void init()
		{
			try 
			{
				mediumList = factory.mediums();
				String name = null;

				addItem("Auswahl");
				
				for (Medium medium : mediumList) 
				{
					try
					{
						// The bundle key is the name in lower case with spaces and slashes turned
						// into underscores, e.g. "Cold Water/Out" becomes "cold_water_out"; a
						// missing key throws and the raw name is used instead.
						name = res.getString(medium.getName().toLowerCase().replace(' ', '_').replace('/','_'));
					}
					catch (Exception e)
					{
						name = medium.getName();
					}
					
					addItem(name + " - " + medium.getUnit());
				}
			} 
			catch (Exception e)
			{
				e.printStackTrace();
			}
			
			setSelectedIndex(0);
		}
		
		public Medium getMedium()
		{
			Medium ret = null;
			
			int i = getSelectedIndex();
			
			// Index 0 is the placeholder, so it yields null; index 3 returns mediumList entry 2.
			if (i>0) ret = mediumList.get(i-1); 
			
			return ret;
		}
	
		// Medium vorgeben
		public void select(Medium medium)
		{
			Medium m = null;
			
			// A null argument falls back to the STROM medium read through the factory.
			if (medium == null){
				try 
				{
					medium = Medium.get(factory, Medium.STROM);
				}catch (Exception ex){
					ex.printStackTrace();
				}
			}
			
			for (int i=0;i<mediumList.size();i++)
			{
				m = mediumList.get(i);
				
				// A match selects combo index i+1; if nothing matches, the current selection stays
				// as it is.
				if (medium.equals(m)) setSelectedIndex(i+1);
			}	
		}
		
		// Medium vorgeben
				public void select(int i)
				{
					// Takes a raw combo index, so 0 selects the placeholder.
					setSelectedIndex(i);
				}

		private void jbInit() throws Exception 
		{
			if (getItemCount() == 0) addItem(res.getString("auswahl"));
		}
	}
