/*
 * Offers fixed HTML snippets in a combo box. The item order matches the list order, so the
 * selected index picks the snippet text.
 */
package frontoffice.Gui.Reporting.PDF;

import java.util.ArrayList;

import javax.swing.JComboBox;

public class SelectHTML extends JComboBox<String>{
	ArrayList<HTMLElement> list = new ArrayList<HTMLElement>();
	public SelectHTML(){
		init();
	}
	public void init(){

		  // The prompt entry sits at index 0 with a null snippet. A JComboBox selects its first
		  // added item by default, so this entry starts selected.
		  list.add(new HTMLElement("Auswahl HTML",null));
		  list.add(new HTMLElement("Enter","<br />"));
		  list.add(new HTMLElement("Div","<div style=\"padding-left:10px;padding-top:10px\"></div>"));
		  list.add(new HTMLElement("Tabelle","<table border=0>\r\n" + 
		  		"<tr><td></td></tr>\r\n" + 
		  		"<tr><td></td></tr></table>"));
		  list.add(new HTMLElement("Bild","<img src=\"C:/PfadAufServer/BildName\" width=\"300px\" height=\"100px\" />"));
		  	for(HTMLElement s:list){
			  addItem(s.name);
		  }
	}
	
	public String getHTML() { 
		// The check is needed because getSelectedIndex returns -1 when nothing is selected.
		if(getSelectedIndex()>=0) return list.get(getSelectedIndex()).text;
		return null;
	}
}
