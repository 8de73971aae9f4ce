/*
 * Stores a name and its text, both fixed by the constructor.
 */
package frontoffice.Gui.Reporting.PDF;

class HTMLElement {
	  

	HTMLElement(String name,String text){
	    this.name = name;
	    this.text = text;
	  }
	  String name = null;
	  String text = null;

}
