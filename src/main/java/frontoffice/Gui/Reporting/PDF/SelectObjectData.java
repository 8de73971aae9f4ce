/*
 * Offers report placeholders for address and object fields in a combo box. The list and the combo
 * items are built in the same order, so the selected index maps straight to the placeholder string
 * that getAddress returns.
 */
package frontoffice.Gui.Reporting.PDF;

import java.util.ArrayList;

import javax.swing.JComboBox;

public class SelectObjectData extends JComboBox<String>{
	ArrayList<AddressElement> list = new ArrayList<AddressElement>();
	public SelectObjectData(){
		init();
	}
	public void init(){

		  // Index 0 is a heading entry with a null placeholder. New entries must be appended after
		  // it, or the combo indices and list indices drift apart.
		  list.add(new AddressElement("Objektdaten",null));
		  list.add(new AddressElement("Name","$A{name}"));
		  list.add(new AddressElement("Beschreibung","$A{description}"));
		  list.add(new AddressElement("Einheit Arbeit","$A{unit}"));
		  list.add(new AddressElement("Einheit Leistung","$A{powerunit}"));
		  list.add(new AddressElement("Strasse","$A{street}"));
		  list.add(new AddressElement("Ort","$A{city}"));
		  list.add(new AddressElement("Postleitzahl","$A{postalcode}"));
		  list.add(new AddressElement("Vorname","$A{firstname}"));
		  list.add(new AddressElement("Nachname","$A{lastname}"));
		  list.add(new AddressElement("Firma","$A{company}"));
		  list.add(new AddressElement("Telefon","$A{telephone}"));
		  list.add(new AddressElement("eMail","$A{email}"));
		  
		  	for(AddressElement s:list){
			  addItem(s.name);
		  }
	}
	
	public String getAddress() { 
		if(getSelectedIndex()>=0) return list.get(getSelectedIndex()).text;
		return null;
	}
}
